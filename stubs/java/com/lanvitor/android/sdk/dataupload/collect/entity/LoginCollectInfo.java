package com.lanvitor.android.sdk.dataupload.collect.entity;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

/**
 * Stand-in for the data-upload SDK: the login (true) or logout (false) of a user id.
 */
public class LoginCollectInfo extends DataPacket {
    public final String iid;
    public final boolean login;

    public LoginCollectInfo(String iid, boolean login) {
        this.iid = iid;
        this.login = login;
    }
}
