/*
 * Holds optional listener slots for the privacy kit's consent dialog and permission screen. Each
 * slot has a getter and a setter that returns this, so a host can chain the setters and pass the
 * whole object to PrivacyManager.init. Every slot starts null, so any reader must check for null
 * before calling it.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.ProtocolBean;

import java.util.List;

/**
 * What the host does on the dialog's buttons, protocol links and permission switches; a listener
 * left unset keeps the kit's own behaviour.
 */
public class PrivacyCallbacks {

    public interface OnPositiveClickListener {
        /**
         * Receives the permissions that were selected when the user agreed.
         */
        void onPositiveClick(List<PermissionBean> selectedPermissions);
    }

    public interface OnNegativeClickListener {
        void onNegativeClick();
    }

    /**
     * Kept as a separate interface from the first negative action, so the two refusals can be
     * handled differently.
     */
    public interface OnSecondNegativeClickListener {
        void onSecondNegativeClick();
    }

    public interface OnProtocolClickListener {
        /**
         * Receives the whole tapped protocol, name and url together.
         */
        void onProtocolClick(ProtocolBean protocol);
    }

    /**
     * Opening and closing are split into two interfaces, so a host can listen for only one of them
     * or for both.
     */
    public interface OnPermissionOpenListener {
        void onOpen(PermissionBean permission);
    }

    public interface OnPermissionCloseListener {
        void onClose(PermissionBean permission);
    }

    /**
     * Each slot stays null until its setter runs; a setter given null clears it again.
     */
    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;
    private OnSecondNegativeClickListener secondNegativeListener;
    private OnProtocolClickListener protocolClickListener;
    private OnPermissionOpenListener permissionOpenListener;
    private OnPermissionCloseListener permissionCloseListener;

    public OnPositiveClickListener getPositiveListener() {
        return positiveListener;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public PrivacyCallbacks setPositiveListener(OnPositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public OnNegativeClickListener getNegativeListener() {
        return negativeListener;
    }

    public PrivacyCallbacks setNegativeListener(OnNegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public OnSecondNegativeClickListener getSecondNegativeListener() {
        return secondNegativeListener;
    }

    public PrivacyCallbacks setSecondNegativeListener(OnSecondNegativeClickListener secondNegativeListener) {
        this.secondNegativeListener = secondNegativeListener;
        return this;
    }

    public OnProtocolClickListener getProtocolClickListener() {
        return protocolClickListener;
    }

    public PrivacyCallbacks setProtocolClickListener(OnProtocolClickListener protocolClickListener) {
        this.protocolClickListener = protocolClickListener;
        return this;
    }

    public OnPermissionOpenListener getPermissionOpenListener() {
        return permissionOpenListener;
    }

    public PrivacyCallbacks setPermissionOpenListener(OnPermissionOpenListener permissionOpenListener) {
        this.permissionOpenListener = permissionOpenListener;
        return this;
    }

    public OnPermissionCloseListener getPermissionCloseListener() {
        return permissionCloseListener;
    }

    public PrivacyCallbacks setPermissionCloseListener(OnPermissionCloseListener permissionCloseListener) {
        this.permissionCloseListener = permissionCloseListener;
        return this;
    }
}
