/*
 * Serializable record that AppSessionManager stores as Gson JSON under the spm key in the app
 * store.
 */
package com.lanvitor.jupiter.sdk.appsession.dao;

import java.io.Serializable;

public class SpmDAO implements Serializable {
    public boolean isFinished = false;
    public String uuid;
    public String firstVisitTime;
    public String spm;
    public String type;
}
