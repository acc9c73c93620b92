/*
 * Releases a module's bundle from the app's assets into the module's private directory off the
 * main thread, then acts on the result on the main thread. doInBackground reads branch, version
 * and hosts from module_info.json, copies the bundle file, and merges it with the common bundle
 * when a smallest bundle is packed. onPostExecute either starts RNManager's activity or passes a
 * FileNotFoundException to RNManager.handleException. Any failure along the way, such as a missing
 * asset, a missing JSON key or an IO error, is caught, logged and turned into false.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.util.RNUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Title: DecompressionTask
 * <p>
 * Description: 打开的模块尚未释放时，从 assets/rnbundle 释放它的 bundle，再打开页面；应用没有这个模块时交给异常回调
 */
public class DecompressionTask extends AsyncTask<Void, Void, Boolean> {
    private final RNManager mRNManager;
    private final Context mContext;
    private final String mComponentName;

    public DecompressionTask(RNManager rnManager, Context context, String componentName) {
        mRNManager = rnManager;
        mContext = context;
        mComponentName = componentName;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String dir = "rnbundle" + File.separator + mComponentName;
        try {
            // The file is read line by line and joined without line breaks, which JSON does not
            // need. A missing module_info.json throws here and leads to the failure path.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(dir + File.separator + "module_info.json")));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONObject info = new JSONObject(sb.toString());
            // getString throws when branch or version is absent, so both keys are required, while
            // optString lets hosts fall back to an empty string.
            String branch = info.getString("branch");
            String version = info.getString("version");
            String hosts = info.optString("hosts");
            // Listing the module's asset folder decides which file is released. When the smallest
            // bundle is present, both the copy and the merge must succeed; otherwise the full
            // bundle is copied as it is.
            if (Arrays.asList(mContext.getAssets().list(dir)).contains(UpdaterContext.RN_STORED_JS_SMALL_FILENAME)) {
                return RNUtils.copyLocalAssetsBundle(mContext, mComponentName, branch, version, hosts, UpdaterContext.RN_STORED_JS_SMALL_FILENAME)
                        && RNUtils.mergeBundleByName(mContext, mComponentName);
            }
            return RNUtils.copyLocalAssetsBundle(mContext, mComponentName, branch, version, hosts, UpdaterContext.RN_STORED_JS_FILENAME);
        } catch (Exception e) {
            RNUtils.log("DecompressionTask:" + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // AsyncTask runs this on the main thread, so both starting the activity and the exception
        // callback happen there.
        if (success) {
            mRNManager.startActivity(mContext);
        } else {
            RNUtils.log("模块不存在：" + mComponentName);
            mRNManager.handleException(new FileNotFoundException("bundle " + mComponentName), "bundle");
        }
    }
}
