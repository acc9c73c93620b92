/*
 * Mutable pairing of a permission with its on/off state; the public fields let isOpen change in
 * place without a new object.
 */
package com.lanvitor.android.scs.sdk.privacykit.bean;

/**
 * A permission row of the permission screen, with whether it is granted now.
 */
public class PermissionShowBean {

    public PermissionBean permissionBean;
    public boolean isOpen;

    public PermissionShowBean(PermissionBean permissionBean, boolean isOpen) {
        this.permissionBean = permissionBean;
        this.isOpen = isOpen;
    }
}
