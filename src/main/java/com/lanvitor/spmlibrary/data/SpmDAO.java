/*
 * Mutable spm record that is cached, stored as JSON and passed to callbacks.
 */
package com.lanvitor.spmlibrary.data;

public class SpmDAO {

    public boolean isFinished = false;

    public String spm;

    public String spmName;

    public String uuid;

    public String firstVisitTime;

    public String type;

}
