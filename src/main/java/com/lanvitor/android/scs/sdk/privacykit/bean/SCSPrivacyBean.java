/*
 * Immutable pair of the protocol and permission lists that PrivacyManager.init stores. The lists
 * are kept as given rather than copied, so later changes by the caller show through; either list
 * may be null.
 */
package com.lanvitor.android.scs.sdk.privacykit.bean;

import java.util.List;

/**
 * What the consent dialog shows: the protocols and the permissions.
 */
public class SCSPrivacyBean {

    private final List<ProtocolBean> protocolBeanList;
    private final List<PermissionBean> permissionBeanList;

    public SCSPrivacyBean(List<ProtocolBean> protocolBeanList, List<PermissionBean> permissionBeanList) {
        this.protocolBeanList = protocolBeanList;
        this.permissionBeanList = permissionBeanList;
    }

    public List<ProtocolBean> getProtocolBeanList() {
        return protocolBeanList;
    }

    public List<PermissionBean> getPermissionBeanList() {
        return permissionBeanList;
    }
}
