/*
 * Downloads a module's new bundle with RNUtils' shared OkHttp client and reports through an
 * optional UpdaterContext.Interface. It calls updateStart first, then either updateFinished with
 * the module name or updateError. Which file gets replaced depends on whether a smallest bundle
 * already sits in the module's directory; if one does, the full bundle is rebuilt by merging
 * afterwards. Branch, version and hosts are stored only after the write and any merge succeed, so
 * every failure leaves the stored version unchanged.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvitor.android.sdk.naughty.util.RNUtils;

import java.io.File;
import java.io.ByteArrayInputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Title: FetchUpdateTask
 * <p>
 * Description: 下载模块的新版 bundle：模块以最小包释放时下载的是最小包，与公共包合并；成功后记下新的分支和版本。
 * 下载失败或内容为空时保留原来的 bundle
 */
public class FetchUpdateTask extends AsyncTask<Void, Void, Boolean> {
    private final UpdaterContext.Interface mInterface;
    private final Context mContext;
    private final String mComponentName;
    private final String mUrl;
    private final String mBranch;
    private final String mVersion;
    private final String mHosts;

    public FetchUpdateTask(UpdaterContext.Interface anInterface, Context context, String componentName, String url, String branch, String version, String hosts) {
        mInterface = anInterface;
        mContext = context;
        mComponentName = componentName;
        mUrl = url;
        mBranch = branch;
        mVersion = version;
        mHosts = hosts;
    }

    @Override
    protected void onPreExecute() {
        // The interface may be null, in which case the task runs without any callbacks.
        if (mInterface != null) {
            mInterface.updateStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File dir = new File(mContext.getDir(UpdaterContext.RN_STORED_JS_FOLDER, Context.MODE_PRIVATE), mComponentName);
        // This is checked before the download. Whether the smallest bundle exists decides both the
        // name of the file written and whether a merge follows.
        boolean small = new File(dir, UpdaterContext.RN_STORED_JS_SMALL_FILENAME).exists();
        try {
            Response response = RNUtils.client().newCall(new Request.Builder().url(mUrl).build()).execute();
            try {
                // An unsuccessful status and a missing body both become an empty array, so they
                // share the single failure path below, which logs the HTTP code.
                byte[] bundle = response.isSuccessful() && response.body() != null ? response.body().bytes() : new byte[0];
                if (bundle.length == 0) {
                    RNUtils.log("下载bundle失败：" + mUrl + " " + response.code());
                    return false;
                }
                // RNUtils.write goes through a temporary file, so the existing bundle stays in
                // place if writing breaks.
                RNUtils.write(new ByteArrayInputStream(bundle), dir, small ? UpdaterContext.RN_STORED_JS_SMALL_FILENAME : UpdaterContext.RN_STORED_JS_FILENAME);
            } finally {
                // Closing in finally releases the connection even when the early return above is
                // taken.
                response.close();
            }
        } catch (Exception e) {
            RNUtils.log("下载bundle失败：" + mUrl + " " + e.getMessage());
            return false;
        }
        // A failed merge returns false before the version is stored.
        if (small && !RNUtils.mergeBundleByName(mContext, mComponentName)) {
            return false;
        }
        UpdaterContext.storeBranchVersion(mContext, mComponentName, mBranch, mVersion, mHosts);
        RNUtils.log("bundle已更新：" + mComponentName + "_" + mVersion);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (mInterface == null) {
            return;
        }
        if (success) {
            mInterface.updateFinished(mComponentName);
        } else {
            mInterface.updateError();
        }
    }
}
