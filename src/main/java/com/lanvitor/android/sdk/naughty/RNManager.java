/*
 * Runs React Native pages inside a host Android app. init stores the application and an Interface
 * of host-app hooks, registers lifecycle callbacks and starts a hot-update fetch task. The
 * callbacks keep a most-recent-first stack of weak Activity references and tell JS when the app
 * crosses into the foreground or background. A singleton carries chained launch settings
 * (component name, props, callback id, orientation) that the launch methods put into intents;
 * startActivity waits for the fetch task, and a missing bundle file goes to DecompressionTask.
 * Most static calls forward to the Interface and do nothing, or return defaults, before init.
 */
package com.lanvitor.android.sdk.naughty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.shell.MainReactPackage;
import com.lanvitor.android.sdk.naughty.activity.SCRNActivity;
import com.lanvitor.android.sdk.naughty.activity.SCRNDebugActivity;
import com.lanvitor.android.sdk.naughty.core.DecompressionTask;
import com.lanvitor.android.sdk.naughty.core.FetchUploadTask;
import com.lanvitor.android.sdk.naughty.core.SCCBridgePackage;
import com.lanvitor.android.sdk.naughty.core.UpdaterContext;
import com.lanvitor.android.sdk.naughty.exception.RouterException;
import com.lanvitor.android.sdk.naughty.util.MapUtil;
import com.lanvitor.android.sdk.naughty.util.RNUtils;
import com.lanvitor.android.sdk.naughty.widget.menu.FloatBuilder;
import com.lanvitor.android.sdk.naughty.widget.menu.FloatWindow;
import com.lanvitor.android.sdk.naughty.widget.zxing.activity.JumpActivity;
import com.lanvitor.android.sdk.naughty.widget.zxing.activity.ZXingLibrary;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNManager {
    /**
     * Intent extra keys that the launch methods use for the screen orientation and the callback
     * (window) id.
     */
    public static final String KEY_ORIENTATION = "KEY_ORIENTATION";
    public static final String KEY_CALLBACK_ID = "KEY_CALLBACK_ID";
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile RNManager sInstance = null;
    private static Application sApplication;
    private static Interface sInterface;
    private static boolean sIsDev;
    private static String sHost;
    /**
     * Set only at the end of the first init; later init calls are ignored whatever their
     * arguments.
     */
    private static boolean sHasInit = false;

    // activity栈
    private static LinkedList<WeakReference<Activity>> sActivityRecords = new LinkedList<>();
    /**
     * Starts as an empty map, so getProps returns null only if setProps was given null.
     */
    private Map<String, Object> mProps = Collections.emptyMap();
    /**
     * Must be set through setReactNativeHost before events can reach JS.
     */
    private ReactNativeHost mReactNativeHost;
    private String mComponentName;
    private int mCallBackId;
    private String mOrientation;

    /**
     * Hot-update fetch started by init; startActivity clears it once it has seen it FINISHED, so
     * later launches take the direct path.
     */
    private static FetchUploadTask sFetchUploadTask;
    private static RouterInterface sRouterInterface;

    /**
     * Receives router data found in a bundle, and must be registered before handleRouterData runs.
     */
    public interface RouterInterface {
        void handleData(String filedName, String data);

        void onComplete();
    }

    private RNManager() {
    }

    /**
     * 非调试模式，不带host地址
     *
     * @param application must not be null
     * @param anInterface must not be null
     */
    public static void init(@NonNull Application application, @NonNull Interface anInterface) {
        init(application, false, anInterface);
    }

    /**
     * 不带host地址
     *
     * @param application must not be null
     * @param isDev       是否调试模式
     * @param anInterface must not be null
     */
    public static void init(@NonNull Application application, boolean isDev, @NonNull Interface anInterface) {
        init(application, isDev, null, anInterface);
    }

    /**
     * 带有host地址
     *
     * @param application must not be null
     * @param isDev       是否调试模式
     * @param anInterface must not be null
     * @param host        自定义host地址
     */
    public static synchronized void init(@NonNull Application application, boolean isDev, String host, @NonNull Interface anInterface) {
        // The guard plus synchronized makes the first call win: init(app, true, ...) followed by
        // init(app, false, ...) leaves sIsDev true.
        if (!sHasInit) {
            sApplication = application;
            sInterface = anInterface;
            sIsDev = isDev;
            sHost = host;
            // 只有debug状态才去初始化二维码
            if (sIsDev) {
                ZXingLibrary.initDisplayOpinion(sApplication);
            }
            // 注册app生命周期
            sApplication.registerActivityLifecycleCallbacks(new RNLifecycleCallbacks());

            // 先拉取热更新信息
            sFetchUploadTask = new FetchUploadTask(application);
            // Uses the shared thread pool rather than AsyncTask's default serial executor.
            sFetchUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            sHasInit = true;
        }
    }

    @NonNull
    public static List<ReactPackage> getReactPackages() {
        // Built-in packages come first, followed by the Interface's custom packages in the order
        // it returns them.
        List<ReactPackage> packages = new ArrayList<>(8);

        packages.add(new MainReactPackage());
        packages.add(new SCCBridgePackage());

        // 追加自定义Package
        if (sInterface != null && sInterface.getCustomPackages() != null && !sInterface.getCustomPackages().isEmpty()) {
            packages.addAll(sInterface.getCustomPackages());
        }
        return packages;
    }

    public static RNManager getInstance() {

        // Reading the volatile field once into a local keeps the common path to a single volatile
        // read. The second check inside the lock stops two threads from each creating an instance.
        RNManager localInstance = sInstance;
        if (localInstance == null) {
            synchronized (RNManager.class) {
                localInstance = sInstance;
                if (localInstance == null) {
                    sInstance = localInstance = new RNManager();
                }
            }
        }

        return localInstance;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 实现监听并且保存当前Activity，设置悬浮窗
     */
    private static class RNLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The floating debug menu is handled only in dev mode. In plugin mode, or when the
            // builder has no window for this activity, nothing is shown.
            if (sIsDev) {
                FloatBuilder floatBuilder = FloatBuilder.getInstance();
                FloatWindow floatWindow = floatBuilder.getFloatWindow(activity);
                if (floatBuilder.isPlugin() || floatWindow == null) { // 插件模式或没有悬浮窗时不处理
                } else {
                    if (!floatWindow.isShowing()) { // 不是插件模式，并且菜单按钮未显示，则显示
                        floatWindow.show();
                    }
                }
            }
        }

        /**
         * Count of activities started but not yet stopped across the whole app; it is static, so
         * every callback shares it.
         */
        private static int sCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {

            Log.d("test", sCount + "");
            // Going from 0 to 1 means the app came to the foreground. Launching the first activity
            // posts ToForegroundAction once; starting a second one on top only raises the count to
            // 2.
            if (sCount == 0) {
                RNManager.getInstance().postNativeEvent("ToForegroundAction");
            }
            sCount++;
            pushActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Dropping back to 0 means no activity is visible, so ToBackgroundAction is posted
            // before the activity is removed from the stack.
            sCount--;
            if (sCount == 0) {
                RNManager.getInstance().postNativeEvent("ToBackgroundAction");
            }
            popActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    private static void pushActivity(Activity activity) {
        if (activity == null || sActivityRecords == null) {
            return;
        }
        // The newest activity goes to the head, which currentActivity reads as the current one.
        sActivityRecords.offerFirst(new WeakReference<>(activity));
    }

    private static void popActivity(Activity activity) {
        if (sActivityRecords == null) {
            return;
        }
        // When the activity is not found, the lookup returns a fresh empty reference.
        // WeakReference compares by identity, so it matches no list element and remove changes
        // nothing.
        WeakReference<Activity> infoReference = findTargetActivityInfo(activity, sActivityRecords);
        sActivityRecords.remove(infoReference);
    }

    /**
     * Scans head to tail for the reference holding targetActivity, removing references whose
     * activity has been collected along the way. Cleared entries after the match are left for a
     * later scan. Always returns a reference, empty when nothing matches.
     */
    @Nullable
    private static WeakReference<Activity> findTargetActivityInfo(@Nullable Activity targetActivity, @Nullable LinkedList<WeakReference<Activity>> activityRecords) {
        if (targetActivity == null || activityRecords == null) {
            return new WeakReference<>(null);
        }
        Iterator<WeakReference<Activity>> iterator = activityRecords.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> next = iterator.next();
            if (next.get() != null && next.get().equals(targetActivity)) {
                return next;
            }
            if (next.get() == null) {
                iterator.remove();
            }
        }
        return new WeakReference<>(null);
    }

    public Activity currentActivity() {
        // The head of the stack is the most recently started activity still recorded. The result
        // is null when the stack is empty or that activity has been collected.
        return sActivityRecords != null && !sActivityRecords.isEmpty() ? sActivityRecords.getFirst().get() : null;
    }

    public static void loadScanBundle(Context context) {
        Intent intent = new Intent(context, JumpActivity.class);
        intent.putExtra("REQUEST_TYPE", 1);
        context.startActivity(intent);
    }

    public static void loadLocalBundle(final Context context) {
        // The dialog needs an Activity window, so without a recorded current activity the call
        // does nothing.
        final Activity activity = getInstance().currentActivity();
        if (activity != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.naughty_view_module_prompts, null);
            final EditText inputName = (EditText) view.findViewById(R.id.naughty_prompts_key);
            // Pre-fills the prompt with the module name saved on the last confirmation.
            inputName.setText(RNUtils.getLastModuleName(context));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("设置模块名").setView(view);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                // The entered name is saved for the next prompt and also used as the component for
                // a local debug launch.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 保存上次使用的module
                    RNUtils.saveModuleName(context, inputName.getText().toString());
                    // 开始调试
                    getInstance().setComponentName(inputName.getText().toString())
                            .startLocalActivity(context);
                }
            });
            builder.show();
        }
    }

    public static void loadRemoteBundle(Context context, String moduleName) {
        // 获取当前Props信息
        Map<String, Object> propsMap = new HashMap<>(12);
        String props = RNUtils.getConfigProps(context);
        String[] entry = props.split("\n");
        for (String str : entry) {
            String[] keyValue = str.split("=");
            // Props come one key=value per line, and lines that do not split into exactly two
            // parts are dropped. For example, "a=1\nb\nc=x=y" yields only {a=1}. Values stay
            // strings.
            if (keyValue.length == 2) {
                propsMap.put(keyValue[0], keyValue[1]);
            }
        }
        RNManager.getInstance().setComponentName(moduleName).setProps(propsMap)
                .startActivity(context);
    }

    public static void mergeProtocolData(Activity activity, String url, ReadableMap param, final Callback callback) {
        url = url + transData(param);
        parseProtocol(activity, url, callback);
    }

    /**
     * Builds a query string. Arrays repeat key[]=v for each element, empty arrays emit the bare
     * key, and other values are URL-encoded; keys are not encoded. For example, {a:"x y", b:[1,2],
     * c:[]} gives "?a=x+y&b[]=1&b[]=2&c", in the JSONObject's key order.
     */
    public static String transData(ReadableMap param) {
        String queryData = "";
        try {
            JSONObject jsonObject = MapUtil.toJSONObject(param);
            for (Iterator it = jsonObject.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONArray) {
                    JSONArray valueList = (JSONArray) value;
                    if (valueList.length() == 0) {
                        queryData += key + "&";
                        continue;
                    }
                    for (int i = 0; i < valueList.length(); i++) {
                        String v = valueList.getString(i);
                        queryData += key + "[]" + "=" + encodeString(v) + "&";
                    }
                } else {
                    queryData += key + "=" + encodeString(value) + "&";
                }
            }

        } catch (JSONException e) {
            // On a JSON error, the pairs appended so far are kept.
            e.printStackTrace();
        }
        // Drops the trailing '&' and adds a leading '?'. An empty param yields an empty string, so
        // nothing is appended to the URL.
        return queryData.length() > 0 ? ("?" + queryData.substring(0, queryData.length() - 1)) : queryData;
    }

    public static String encodeString(Object value) {
        String result = null;
        try {
            // UTF-8 is a standard charset on every Java platform, so the raw-text fallback below
            // is not expected to run.
            result = URLEncoder.encode(value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = value.toString();
        }
        return result;
    }

    /**
     * -------------------------------RN基础接口-----------------------------------------
     */
    private static void parseProtocol(Activity activity, String url, Callback callback) {
        // Like the other forwarding calls below, this does nothing until init has supplied an
        // Interface.
        if (sInterface != null) {
            sInterface.parseProtocol(activity, url, callback);
        }
    }

    /**
     * 分享
     */
    public static void toShare(Activity activity, String title, String content, String imgUrl, String shareUrl, Callback callback) {
        if (sInterface != null) {
            sInterface.toShare(activity, title, content, imgUrl, shareUrl, callback);
        }
    }

    /**
     * JSBridge转发的接口
     */
    public static void handleData(int type, Map<String, Object> params) {
        if (sInterface != null) {
            sInterface.handleData(type, params);
        }
    }

    /**
     * RN页面生命周期
     */
    public static void handleLifeCycle(Activity activity, String state, Map<String, Object> result) {
        if (sInterface != null) {
            sInterface.handleLifeCycle(activity, state, result);
        }
    }

    /**
     * 判断是否是调试模式
     */
    public static boolean isDev() {
        return sIsDev;
    }

    /**
     * 获取自定义host地址
     */
    public static String getCustomHost() {
        return sHost;
    }

    /**
     * 自定义映射常量
     */
    public static Map<String, Object> getConstants() {
        // Returns the Interface's constants, or an empty map before init.
        return sInterface == null ? Collections.<String, Object>emptyMap() : sInterface.getConstants();
    }

    public static String getEnv() {
        // Maps the "env" constant: "0" to dev, "1" to prod, "2" to prepub, and anything else to
        // prod. Throws IllegalArgumentException when the key is absent, for example before init.
        if (!getConstants().containsKey("env")) {
            throw new IllegalArgumentException("缺少运行环境参数");
        }
        switch (getConstants().get("env").toString()) {
            case "0":
                return "dev";
            case "1":
                return "prod";
            case "2":
                return "prepub";
            default:
                return "prod";
        }
    }

    /**
     * app名
     */
    public static String getAppName() {
        if (sInterface != null) {
            // The fallback name is used only when there is no Interface; an Interface that does
            // not override getAppName yields null.
            return sInterface.getAppName();
        }
        return "naughty";
    }

    /**
     * app版本
     */
    public static String getAppVersion() {
        if (sInterface != null) {
            // The fallback is used only when there is no Interface; an Interface that does not
            // override getAppVersion yields null.
            return sInterface.getAppVersion();
        }
        return "1.3.84";
    }

    /**
     * 异常回调
     */
    public void handleException(Exception e, String type) {
        if (sInterface != null) {
            sInterface.handleException(e, type);
        }
    }

    /**
     * 域名映射
     */
    public Map<String, String> handleHost() {
        if (sInterface != null) {
            return sInterface.handleHost();
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * 模块列表数据
     */
    public void handleModulesData(String modulesData) {
        if (sInterface != null) {
            sInterface.handleModulesData(modulesData);
        }
    }

    /**
     * js中showLoading是否生效
     */
    public boolean isShowLoading() {
        // Defaults to true both with no Interface and in the Interface base class.
        return sInterface != null ? sInterface.isShowLoading() : true;
    }

    /**
     * 发送事件
     */
    public void postEvent(String type, @Nullable WritableMap data) {
        // The stored host must already be set, because this path has no null check, unlike
        // postNativeEvent.
        postEvent(mReactNativeHost, type, data);
    }

    /**
     * 发送事件
     */
    public void postEvent(ReactNativeHost reactNativeHost, String type, @Nullable WritableMap data) {
        // Events go through RCTDeviceEventEmitter. If the React context does not exist yet, the
        // event is dropped.
        ReactContext reactContext = reactNativeHost.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(type, data);
        }
    }

    public void syncHost() {
        // Tells JS that the host mapping returned by handleHost may have changed.
        postNativeEvent("kEventEmitterHostsListChange");
    }

    public void postNativeEvent(String type) {
        // Lifecycle callbacks can call this before any host is set, so the guard turns those early
        // events into no-ops.
        if (mReactNativeHost == null || mReactNativeHost.getReactInstanceManager() == null) {
            return;
        }
        ReactContext reactContext = mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(RCTNativeAppEventEmitter.class)
                    .emit(type, null);
        }
    }

    //------------------------------------------RNManager链式调用------------------------------------------

    public void setReactNativeHost(ReactNativeHost reactNativeHost) {
        mReactNativeHost = reactNativeHost;
    }

    /**
     * Setters return this so launch settings can be chained, for example
     * setComponentName(name).setProps(map).startActivity(ctx). The settings stay on the singleton
     * until changed.
     */
    public RNManager setCallBackId(int callBackId) {
        mCallBackId = callBackId;
        return this;
    }

    public String getComponentName() {
        RNUtils.log("获取bundle模块名：" + mComponentName);
        return mComponentName;
    }

    public RNManager setComponentName(String component) {
        mComponentName = component;
        return this;
    }

    public Map<String, Object> getProps() {
        return mProps;
    }

    public RNManager setProps(Map<String, Object> props) {
        mProps = props;
        return this;
    }

    public RNManager setOrientation(String orientation) {
        mOrientation = orientation;
        return this;
    }

    public void startLocalActivity(Context context) {
        // Points the saved server at the local packager address before opening the debug activity.
        RNUtils.saveServer(context, "localhost:8081");
        Intent intent = getRNDebugIntent(context);
        context.startActivity(intent);
    }

    public void startRemoteActivity(Context context) {
        // Keeps whatever server was saved before.
        Intent intent = getRNDebugIntent(context);
        context.startActivity(intent);
    }

    @NonNull
    private Intent getRNDebugIntent(Context context) {
        Intent intent = new Intent(context, SCRNDebugActivity.class);
        intent.putExtra(KEY_CALLBACK_ID, mCallBackId); // RN窗口号
        // NEW_TASK lets a non-Activity context start it. CLEAR_TOP reuses an existing instance in
        // the task and finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // ------------------------------------智能跳转-----------------------------------------------
    @NonNull
    private Intent getRNIntent(Context context) {
        Intent intent = new Intent(context, SCRNActivity.class);
        return intent;
    }

    public void startActivity(final Context context) {
        startActivity(context, getRNIntent(context));
    }

    public void startActivity(final Context context, final Intent intent) {
        // Records that no dev server is used for this launch path.
        RNUtils.saveServer(context, "no_http_server");
        // NEW_TASK is needed because context may be the Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_CALLBACK_ID, mCallBackId); // RN窗口号
        intent.putExtra(KEY_ORIENTATION, mOrientation); // 屏幕方向
        // 1、没有热更新拉取任务时直接跳转
        if (sFetchUploadTask == null) {
            // 2、简单跳入Activity
            goTargetAcvity(context, intent);
        } else {
            // Once the fetch has finished, dropping the task sends later calls down the direct
            // path.
            if (sFetchUploadTask.getStatus() == AsyncTask.Status.FINISHED) {
                goTargetAcvity(context, intent);
                sFetchUploadTask = null; // 销毁
            } else {
                // 拉取未完成，等待完成后再跳转
                sFetchUploadTask.setOnTaskCompleted(new FetchUploadTask.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted() {
                        goTargetAcvity(context, intent);
                    }
                });
            }
        }
    }

    /**
     * Launches only when the component's bundle file exists. Otherwise it passes the component to
     * DecompressionTask together with this manager and the context.
     */
    public void goTargetAcvity(Context context, Intent intent) {
        // 2、判断模块是否存在
        String filePath = getJSBundleFile();
        if (!TextUtils.isEmpty(filePath)) {
            RNUtils.log("bundle存放路径：" + filePath);
            RNUtils.log("加载bundle信息:" + mComponentName + "_" + UpdaterContext.getBranchVersion(context, mComponentName));
            context.startActivity(intent);

        } else {
            RNUtils.log("本地bundle不存在");
            // 3、模块不存在执行解析流程
            new DecompressionTask(RNManager.this, context, mComponentName).execute();
        }
    }

    /**
     * getJSBundleFile:(获取文件路径)
     */
    public String getJSBundleFile() {
        // The path is <app dir "N3JSBundle">/<componentName>/index.android.jsbundle, for example
        // .../N3JSBundle/home/index.android.jsbundle for "home". Returns null for an empty name or
        // a missing file, and relies on sApplication set by init.
        File dir;
        String filePath = null;
        if (!TextUtils.isEmpty(mComponentName)) {
            dir = new File(sApplication.getDir("N3JSBundle", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + mComponentName);

            File file = new File(dir, "index.android.jsbundle");
            if (file.exists()) {
                RNUtils.log("bundle文件大小：" + file.length());
                filePath = file.getAbsolutePath();
            }
        }

        return filePath;
    }

    /**
     * ---------------------------暴露router接口
     */
    public static void setRouterInterface(RouterInterface aInterface) {
        sRouterInterface = aInterface;
    }

    public static void handleRouterData(String filedName, String data) {
        // Router data must be handled: a bundle that carries it fails with RouterException when no
        // router interface is set. completeRouterData, by contrast, just skips.
        if (sRouterInterface == null) {
            throw new RouterException("bundle 中存在 router信息，请调用 RNManager.setRouterInterface()");
        }
        sRouterInterface.handleData(filedName, data);
    }

    public static void completeRouterData() {
        if (sRouterInterface != null) {
            sRouterInterface.onComplete();
        }
    }

    /**
     * Every hook has a default (no-op, empty collection, null or true), so a subclass overrides
     * only what the host app needs.
     */
    public static abstract class Interface {
        public void parseProtocol(Activity activity, String url, Callback callback) {
        }

        public void toShare(Activity activity, String title, String content, String imgUrl, String shareUrl, Callback callback) {
        }

        public Map<String, Object> getConstants() {
            return Collections.emptyMap();
        }

        public void handleData(int type, Map<String, Object> data) {
        }

        public String getAppName() {
            return null;
        }

        public String getAppVersion() {
            return null;
        }

        public void handleException(Exception e, String type) {
        }

        public List<ReactPackage> getCustomPackages() {
            return Collections.emptyList();
        }

        public void handleLifeCycle(Activity activity, String state, Map<String, Object> result) {
        }

        public Map<String, String> handleHost() {
            return Collections.emptyMap();
        }

        public void handleModulesData(String modulesData) {
        }

        public boolean isShowLoading() {
            return true;
        }
    }
}
