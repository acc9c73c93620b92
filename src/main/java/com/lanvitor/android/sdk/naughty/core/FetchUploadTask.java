/*
 * Runs the start-up bundle sync as an AsyncTask. On the UI thread, onPreExecute locates the
 * private bundle directory. doInBackground then copies each asset bundle under rnbundle into local
 * storage when its recorded version calls for it, builds a packages.json-style description from
 * the versions recorded in SharedPreferences, and posts it to Api.HOST_BUNDLE. When the server
 * reports updates, onPostExecute notifies the listener and hands each item to the shared
 * UpdaterContext, which compares versions and starts downloads. mPackageStr carries the posted
 * description from the background step to updateAndMergeBundle, which re-reads local versions from
 * it.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.exception.RouterException;
import com.lanvitor.android.sdk.naughty.model.BundleModel;
import com.lanvitor.android.sdk.naughty.util.RNUtils;
import com.lanvitor.android.sdk.naughty.verdor.Api;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: FetchUploadTask
 * <p>
 * Description: 用于获取所有的本地Bundle信息，并与服务端通信，获取更新等
 */
public class FetchUploadTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Used for asset access, SharedPreferences, the private bundle directory and the debug toast.
     */
    private final Context mContext;
    /**
     * Assigned in onPreExecute and listed by getBundlesInfo, so it is only valid once execute has
     * run onPreExecute.
     */
    private File mBundlesDestDir;
    /**
     * Replaced with a fresh list on every getBundlesInfo call; it holds only directory entries
     * whose stored value splits into at least a branch and a version.
     */
    private List<BundleModel> mBundleModels;
    /**
     * Stays null if getBundlesInfo ends in an IOException before assigning it, which makes
     * doInBackground cancel the task instead of posting.
     */
    private String mPackageStr;
    private OnTaskCompleted onTaskCompleted;

    /**
     * Called first thing in onPostExecute, whether or not the server answered; a cancelled task
     * goes to onCancelled instead, so it is not called then.
     */
    public interface OnTaskCompleted {
        void onTaskCompleted();
    }

    public void setOnTaskCompleted(OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
    }

    public FetchUploadTask(Context context) {
        mContext = context;
    }

    /**
     * 构建请求json数据所需
     */
    private void getBundlesInfo() {
        // Produces two descriptions of the bundles already released to the private directory:
        // mPackageStr, a JSON document with env and dependencies, and a bracketed list with
        // unquoted keys handed to RNManager.handleModulesData.
        RNUtils.log("开始收集所有的bundle信息");
        BufferedReader reader = null;
        try {
            // Each entry name in the private directory is taken as a component name and looked up
            // in SharedPreferences.
            String[] bundles = mBundlesDestDir.list();

            //拼装packages.json的内容
            StringBuffer packageBuffer = new StringBuffer();
            packageBuffer.append("{\n  \"env\": \"" + RNManager.getEnv() + "\",\n  \"dependencies\": {\n");

            mBundleModels = new ArrayList<>(16);
            //拼装packages的内容
            StringBuffer packagesStrBuilder = new StringBuffer("[");
            String bundle;
            for (int i = 0; i < bundles.length; i++) {
                bundle = bundles[i];

                BundleModel model = new BundleModel();
                model.setName(bundle);

                String branchVersion = UpdaterContext.getBranchVersion(mContext, model.getName());

                // The stored value has the form branch&&version&&hosts, so dev&&1.2.0&&h splits
                // into dev, 1.2.0 and h; an empty or unknown entry yields fewer than two parts and
                // is left out of both outputs.
                String[] split = branchVersion.split(UpdaterContext.RN_VERSION_BRANCH_SPLIT);

                if (split.length >= 2) {
                    model.setBranch(split[0]);
                    model.setVersion(split[1]);

                    //判断是否含有最小点bundle包
                    model.setHasMin(false);
                    // Looks for the smallest bundle file in the asset folder named after the
                    // directory entry.
                    String[] list = mContext.getAssets().list("rnbundle" + File.separator + bundle);
                    for (String s : list) {
                        if (TextUtils.equals(s, UpdaterContext.RN_STORED_JS_SMALL_FILENAME)) {
                            model.setHasMin(true);
                            break;
                        }
                    }

                    mBundleModels.add(model);

                    packagesStrBuilder.append("{");
                    packagesStrBuilder.append("name:\"" + model.getName() + "\",");
                    packagesStrBuilder.append("branch:\"" + model.getBranch() + "\",");
                    if (TextUtils.isEmpty(model.getHosts())) {
                        packagesStrBuilder.append("version:\"" + model.getVersion() + "\"");
                    } else {
                        packagesStrBuilder.append("version:\"" + model.getVersion() + "\",");
                        packagesStrBuilder.append("hosts:\"" + model.getHosts() + "\"");
                    }
                    packagesStrBuilder.append("}");


                    //master分支的简单Bundle信息，不需要携带其他信息
                    if ("master".equals(model.getBranch())) {
                        packageBuffer.append("    \"" + model.getName() + "\": \"" + model.getVersion() + "\"");
                    }
                    //其余分支的bundle携带更为详细的信息
                    else {
                        packageBuffer.append("    \"" + model.getName() + "\": {\n")
                                .append("        \"version\": \"" + model.getVersion() + "\",\n")
                                .append("        \"branch\": \"" + model.getBranch() + "\"\n")
                                .append("    }");
                    }

                    //判断是否要换行
                    if (i < bundles.length - 1) {
                        packageBuffer.append(",\n");

                        packagesStrBuilder.append(",\n");
                    } else {
                        packageBuffer.append("\n");
                    }
                }
            }
            //最后的bundle被跳过时，去掉多余的分隔符
            if (packageBuffer.toString().endsWith(",\n")) {
                packageBuffer.setLength(packageBuffer.length() - 2);
                packageBuffer.append("\n");
            }
            // The list only gets comma separators, so only a trailing comma and newline has to be
            // dropped before the closing bracket.
            if (packagesStrBuilder.toString().endsWith(",\n")) {
                packagesStrBuilder.setLength(packagesStrBuilder.length() - 2);
            }
            packageBuffer.append("  }\n}");

            mPackageStr = packageBuffer.toString();

            RNUtils.log(mPackageStr);

            packagesStrBuilder.append("]");

            // Runs on the background thread, since getBundlesInfo is called from doInBackground.
            RNManager.getInstance().handleModulesData(packagesStrBuilder.toString());

        } catch (IOException e) {
            RNUtils.log("FetchUploadTask" + e.getMessage());
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                RNUtils.log(e.getMessage());
            }
        }
    }

    /**
     * 首先定位包含RN容器的文件夹
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // getDir creates the directory when absent; this runs on the UI thread before
        // doInBackground, which needs it in getBundlesInfo.
        mBundlesDestDir = mContext.getDir(UpdaterContext.RN_STORED_JS_FOLDER, Context.MODE_PRIVATE);
    }

    /**
     * Returns the parsed server reply, or null when the description is empty, the reply is empty,
     * or it does not parse; the asset copy step always runs before getBundlesInfo.
     */
    @Override
    protected JSONObject doInBackground(Void... voids) {

        //遍历rnbundle文件夹下的所有bundle配置文件
        try {
            // Each subfolder of rnbundle must hold a module_info.json with name, branch and
            // version; a missing file or key throws, is logged by the generic catch below, and
            // stops processing of the remaining folders, completeRouterData included.
            String[] assetsList = mContext.getAssets().list("rnbundle");
            for (String bundleName : assetsList) {
                //读取bundle配置文件
                BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets()
                        .open("rnbundle" + File.separator + bundleName + File.separator + "module_info.json")));
                StringBuilder sb = new StringBuilder();
                String temp;
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }

                String jsonString = sb.toString();
                JSONObject jsonobj = new JSONObject(jsonString);
                BundleModel bundleModel = new BundleModel();
                //获取基本配置
                bundleModel.setName(jsonobj.getString("name"));
                bundleModel.setBranch(jsonobj.getString("branch"));
                bundleModel.setVersion(jsonobj.getString("version"));

                //获取额外配置
                if (jsonobj.has("hosts")) {
                    bundleModel.setHosts(jsonobj.getString("hosts"));
                }

                //免更新模块添加nativeRouter
                if (jsonobj.has("nativeRouter")) {
                    // Router data is registered per bundle here and finalised by
                    // completeRouterData after the loop; a RouterException from either is rethrown
                    // unchecked and fails the background step.
                    RNManager.handleRouterData(bundleModel.getName(), jsonobj.getString("nativeRouter"));
                }

                //判断资源包是否包含.min版本的bundle文件
                bundleModel.setHasMin(false);
                String[] list = mContext.getAssets().list("rnbundle" + File.separator + bundleName);
                for (String s : list) {
                    if (TextUtils.equals(s, UpdaterContext.RN_STORED_JS_SMALL_FILENAME)) {
                        bundleModel.setHasMin(true);
                        break;
                    }
                }

                // The copy uses the name from module_info.json, while the smallest-file check used
                // the folder name. hasNeedCopy says yes when nothing is stored for the component
                // or the stored version compares as -1 against the asset version.
                String component = bundleModel.getName();
                String version = bundleModel.getVersion();
                String branch = bundleModel.getBranch();
                String hosts = bundleModel.getHosts();

                //判断是否需要拷贝
                if (UpdaterContext.hasNeedCopy(mContext, component, version)) {
                    RNUtils.log("释放Bundle：" + component);

                    //判断是否拷贝有min后缀的js bundle文件
                    if (bundleModel.isHasMin()) {
                        RNUtils.log("开始拷贝（min）：" + component);

                        // The smallest bundle is only merged after its copy reported success; the
                        // full-bundle copy below ignores its result.
                        boolean sucOne = RNUtils.copyLocalAssetsBundle(mContext, component, branch, version, hosts, UpdaterContext.RN_STORED_JS_SMALL_FILENAME);
                        if (sucOne) {
                            RNUtils.mergeBundleByName(mContext, component);
                        }
                    } else {
                        RNUtils.log("开始拷贝（完整）：" + component);

                        RNUtils.copyLocalAssetsBundle(mContext, component, branch, version, hosts, UpdaterContext.RN_STORED_JS_FILENAME);
                    }
                } else {
                    RNUtils.log("本地已释放，不需要拷贝：" + component);
                }
            }
            RNManager.completeRouterData();
        } catch (RouterException re) {
            throw new RuntimeException(re);
        } catch (Exception e) {
            RNUtils.log("FetchUploadTask:" + e.getMessage());
        }

        //运行时获取所有Bundles的基本信息，并格式化为JSON
        getBundlesInfo();

        // Null also reaches onPostExecute when the reply is empty or not JSON, in which case
        // nothing beyond the listener call happens.
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(mPackageStr)) {
            // Calling cancel(true) from inside doInBackground makes AsyncTask call onCancelled
            // rather than onPostExecute, so neither the listener nor the update step runs.
            cancel(true);
        } else {
            // The description is sent as the request body; the reply is expected to be a JSON
            // object.
            String s = RNUtils.postJson(Api.HOST_BUNDLE, mPackageStr);
            try {
                if (!s.isEmpty()) {
                    jsonObject = new JSONObject(s);
                } else {
                    RNUtils.log("接收更新数据为空. Aborting");
                }
            } catch (Exception e) {
                RNUtils.log(e.getMessage());
            }
        }

        return jsonObject;
    }


    @Override
    protected void onPostExecute(JSONObject result) {
        // The listener fires before the reply is examined, so it does not signal that updates have
        // started or finished.
        if (onTaskCompleted != null)
            onTaskCompleted.onTaskCompleted();

        if (result != null) {
            try {
                // Expected reply: success true with data.items as an array of updates, or success
                // false with a debug flag and a data message; a missing key throws JSONException,
                // which is only logged.
                if (result.getBoolean("success")) {
                    //检查是否有更新
                    JSONArray items = result.getJSONObject("data").getJSONArray("items");
                    if (items.length() > 0) {
                        updateAndMergeBundle(items);
                    }
                } else {
                    //debug模式
                    if (result.getBoolean("debug")) {
                        // Shows the server message only when the reply marks debug mode.
                        Toast.makeText(mContext, result.getString("data"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                RNUtils.log(e.getMessage());
            }
        }
    }

    /**
     * 逐个更新和合并Bundle
     */
    private void updateAndMergeBundle(JSONArray items) throws JSONException {
        // Every item configures the same singleton, one after another; checkForUpdates hands the
        // current field values to its own task, so overwriting them for the next item is allowed.
        UpdaterContext updaterContext = UpdaterContext.getInstance(mContext);

        for (int i = 0; i < items.length(); i++) {
            //取出索引出的Bundle详细信息
            JSONObject itemJo = items.getJSONObject(i);
            // All six keys must be present in each item, otherwise getString throws and this and
            // every later item are skipped.
            String name = itemJo.getString("name");
            String repository = itemJo.getString("repository");
            String miniRepository = itemJo.getString("miniRepository");
            String branch = itemJo.getString("branch");
            String version = itemJo.getString("version");
            String hosts = itemJo.getString("hosts");

            //取出packages.json文件中指定major版本
            JSONObject dependencies = new JSONObject(mPackageStr).getJSONObject("dependencies");
            // mPackageStr is re-parsed for every item. A master dependency is a plain string, so
            // optJSONObject returns null and the string itself is the version; "feed": {"version":
            // "2.0.0", "branch": "dev"} gives 2.0.0.
            JSONObject dependency = dependencies.optJSONObject(name);
            // An item whose name is not in dependencies makes getString throw, ending the loop for
            // that and every later item.
            String majorVersion = dependency != null ? dependency.getString("version") : dependencies.getString(name);

            //没有min版本，则拷贝普通版本
            if (TextUtils.isEmpty(miniRepository)) {

                //本地创建Bundle
                boolean success = RNUtils.copyLocalAssetsBundle(mContext, name, branch, majorVersion, hosts, UpdaterContext.RN_STORED_JS_FILENAME);
                // The asset copy is made with the local version, while the server version goes to
                // UpdaterContext, whose checkForUpdates downloads when the two differ; a failed
                // copy skips the update check for that item.
                if (success) {
                    //检测更新
                    updaterContext.setComponentName(name)
                            .setBundleDownloadURL(repository)
                            .setBundleBranch(branch)
                            .setBundleVersion(version)
                            .setBundleHosts(hosts)
                            .checkForUpdates();
                }
            } else {
                //本地拷贝min版本
                boolean success = RNUtils.copyLocalAssetsBundle(mContext, name, branch, majorVersion, hosts, UpdaterContext.RN_STORED_JS_SMALL_FILENAME);
                // Same as above, but with the smallest bundle file and the miniRepository address.
                if (success) {
                    updaterContext.setComponentName(name)
                            .setBundleDownloadURL(miniRepository)
                            .setBundleBranch(branch)
                            .setBundleVersion(version)
                            .setBundleHosts(hosts)
                            .checkForUpdates();
                }
            }
        }
    }
}
