/*
 * Plain mutable holder of five string fields and a completion flag that starts false.
 */
package com.lanvitor.apps.destiny.sdk.appsession.dao;

public class SpmDAO {
    public String type;
    public String firstVisitTime;
    public String spm;
    public String spmName;
    public String uuid;
    public boolean isFinished = false;
}
