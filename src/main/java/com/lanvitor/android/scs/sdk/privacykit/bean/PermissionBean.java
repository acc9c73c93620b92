/*
 * Immutable description of one requested permission: a display name, a description and
 * permissionSysEnum.
 */
package com.lanvitor.android.scs.sdk.privacykit.bean;

/**
 * A permission the app asks for: what the user reads, and the system permission it stands for.
 */
public class PermissionBean {

    private final String name;
    private final String desc;
    /**
     * Kept as plain text and never checked here against the platform's permission names.
     */
    private final String permissionSysEnum;

    public PermissionBean(String name, String desc, String permissionSysEnum) {
        this.name = name;
        this.desc = desc;
        this.permissionSysEnum = permissionSysEnum;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPermissionSysEnum() {
        return permissionSysEnum;
    }
}
