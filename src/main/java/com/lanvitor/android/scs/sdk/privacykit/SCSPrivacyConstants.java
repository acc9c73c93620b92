/*
 * Maps Android permission names to small integer types and back. permissionTypeOf folds several
 * permission strings into one type. permissionNameOf returns one name per type: a group name for
 * location and storage, a single permission for the others. So the round trip is not exact; for
 * example, ACCESS_FINE_LOCATION maps to 1, and 1 maps back to permission_group.LOCATION.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import android.Manifest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SCSPrivacyConstants {

    /**
     * This annotation has no members and source retention only, so it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionType {
    }

    /**
     * 没有任何权限
     */
    public static final int NONE = -1;

    /**
     * 位置权限
     */
    public static final int LOCATION = 1;

    /**
     * 读、写文件权限
     */
    public static final int STORAGE = 2;


    /**
     * 照相权限
     */
    public static final int CAMERA = 3;

    /**
     * 录音声
     */
    public static final int MICROPHONE = 4;

    /**
     * 监听电话状态权限
     */
    public static final int PHONE_STATE = 5;

    /**
     * 预留6
     */
    public static final int RESERVED_6 = 6;

    /**
     * 预留7
     */
    public static final int RESERVED_7 = 7;

    public static int permissionTypeOf(String permission) {
        // Any string not listed below yields NONE (-1).
        int type = NONE;
        // A switch on a null String throws NullPointerException.
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission_group.LOCATION:
                type = LOCATION;
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
                type = STORAGE;
                break;

            case Manifest.permission.CAMERA:
                type = CAMERA;
                break;

            case Manifest.permission.RECORD_AUDIO:
                type = MICROPHONE;
                break;

            case Manifest.permission.READ_PHONE_STATE:
                type = PHONE_STATE;
                break;
            default:
                break;
        }
        return type;
    }

    public static String permissionNameOf(int type) {
        // Types with no mapping, including NONE and both reserved values, return this initial
        // empty name.
        String name = "";
        switch (type) {
            case LOCATION:
                name = Manifest.permission_group.LOCATION;
                break;
            case STORAGE:
                name = Manifest.permission_group.STORAGE;
                break;
            case CAMERA:
                name = Manifest.permission.CAMERA;
                break;
            case MICROPHONE:
                name = Manifest.permission.RECORD_AUDIO;
                break;
            case PHONE_STATE:
                name = Manifest.permission.READ_PHONE_STATE;
                break;
            case RESERVED_6:
                break;
            case RESERVED_7:
                break;
            default:
                break;
        }
        return name;
    }
}
