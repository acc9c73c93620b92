/*
 * Gson-filled envelope of the upgrade server's reply; only the success flag and the UpgradeModel
 * data can be read, since code and msg have no getters.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * The upgrade server's envelope.
 */
public class StandResp {

    private boolean success;
    private int code;
    private String msg;
    private UpgradeModel data;

    public boolean isSuccess() {
        return success;
    }

    public UpgradeModel getData() {
        return data;
    }
}
