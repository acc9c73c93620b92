/*
 * Keeps one SpmDAO record and an on/off flag in the SharedPreferences file SpmCenterInfo, behind a
 * lazily built singleton. The record is stored as Gson JSON under the key spm and is also held in
 * memory, so getSpm parses the file at most once per process unless putSpm has already set it.
 */
package com.lanvitor.spmlibrary.data.spf;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.spmlibrary.data.SpmDAO;

public class SpfSpm {
    private static final String SPF_FILE = "SpmCenterInfo";
    private static final String SPF_SPM = "spm";
    private static final String SPF_CONFIG = "spm_config";

    private static volatile SpfSpm INSTANCE;

    private SpfHelper mSpfHelper;

    private Gson mGson;

    private SpmDAO mSpm;

    private SpfSpm() {
        // The first getInstance call needs the host application from Sdk to be available already.
        mSpfHelper = new SpfHelper(Sdk.getHostInfo().getApplication(), SPF_FILE);
        mGson = new Gson();
    }

    public static SpfSpm getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfSpm.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfSpm();
                }
            }
        }
        return INSTANCE;
    }

    public void setSpmConfig(boolean isOpen) {
        mSpfHelper.put(SPF_CONFIG, isOpen);
    }

    public boolean isOpenSpmConfig() {
        return mSpfHelper.get(SPF_CONFIG, false);
    }

    public void putSpm(SpmDAO spm) {
        mSpm = spm;
        mSpfHelper.put(SPF_SPM, mGson.toJson(spm));
    }

    public SpmDAO getSpm() {
        if (mSpm == null) {
            mSpm = mGson.fromJson(mSpfHelper.get(SPF_SPM, ""), SpmDAO.class);
            // When nothing can be parsed, an empty SpmDAO is cached instead, so getSpm never
            // returns null.
            if (mSpm == null) {
                mSpm = new SpmDAO();
            }
        }
        return mSpm;
    }

}
