/*
 * Upload packet describing a data exception: the URL involved, the device model and OS release,
 * the host app version, a type code, and either a free-text error or a list of failed field
 * assertions. The platform and version fields are captured when each instance is created.
 */
package com.lanvitor.android.dataexceptionuploader;

import android.os.Build;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;

public class Data extends DataPacket {
    public String url;
    public String platform = Build.MODEL + "," + Build.VERSION.RELEASE;
    public String version = Sdk.getHostInfo().getVersionName();
    /**
     * Type code: 1 when the three-argument constructor receives "request", and 2 otherwise; the
     * other constructors keep the default of 2.
     */
    public int type = 2;
    public String error;
    public ArrayList<FieldAssert> errorParams;

    public Data() {
    }

    public Data(String url, String type, ArrayList<FieldAssert> errorParams) {
        this();
        this.url = url;
        this.type = "request".equals(type) ? 1 : 2;
        this.errorParams = errorParams;
    }

    public Data(String url, String error) {
        this();
        this.url = url;
        this.error = error;
    }

    @Override
    public String toString() {
        return "Data{" +
                "url='" + url + '\'' +
                ", platform='" + platform + '\'' +
                ", version='" + version + '\'' +
                ", type=" + type +
                ", error='" + error + '\'' +
                ", errorParams=" + errorParams +
                '}';
    }
}
