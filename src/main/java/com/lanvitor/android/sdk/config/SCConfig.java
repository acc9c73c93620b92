/*
 * Keeps the map of service hosts an Android app should use, choosing among bundled asset JSON
 * files, a host selection saved in SharedPreferences, and host lists fetched from a remote config
 * center through Retrofit. setup must run before anything else, because it stores the Application,
 * the Config, the preferences file and the HostService in static fields that later calls read
 * without null checks. with() then hands out the single instance. showConfig fetches environments
 * and offers them, together with local test files, in an OptionPicker. The picked option becomes a
 * host map, is expanded through ModuleDependencies and is saved. getHostMap then rebuilds the
 * merged hosts, and scanLackRNHost reports keys that .rnjson assets need but the current maps
 * lack.
 */
package com.lanvitor.android.sdk.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.config.model.Env;
import com.lanvitor.android.sdk.config.model.Host;
import com.lanvitor.android.sdk.config.model.ModuleHost;
import com.lanvitor.android.sdk.config.model.TestNativeName;
import com.lanvitor.android.sdk.config.service.BaseResponse;
import com.lanvitor.android.sdk.config.service.HostService;
import com.lanvitor.android.sdk.config.view.IPickerModel;
import com.lanvitor.android.sdk.config.view.LackHostActivity;
import com.lanvitor.android.sdk.config.view.OptionPicker;
import com.lanvitor.android.sdk.network.retrofit.NullStringToEmptyAdapterFactory;
import com.lanvitor.android.sdk.network.retrofit.StandRespGsonConverterFactory;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.compat.ModuleDependencies;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Nearly all state lives in static fields shared by every caller. The one instance only carries
 * the listener passed to the most recent showConfig call.
 */
public class SCConfig {

    /**
     * Base URL for the Retrofit HostService built in setup. getEnvs and getHosts are resolved
     * against it.
     */
    private static final String CONFIG_CENTER_HOST = "https://config.center.example";
    /**
     * Gson converter shared by the HostService. It has NullStringToEmptyAdapterFactory registered,
     * and Retrofit uses it to parse BaseResponse bodies.
     */
    private static final StandRespGsonConverterFactory GSON_CONVERT_INSTANCE = StandRespGsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create());
    private static final String TAG = "SCConfig";
    /**
     * Name of the private SharedPreferences file that holds the picked test hosts.
     */
    private static final String DB_TEST_HOST_CENTER = "testCenterHosts.db";
    /**
     * Preference key under which saveHostToDb writes the host map as one JSON string, and from
     * which getHostFromDb reads it back.
     */
    private static final String TEST_CENTER_HOSTS = "testCenterHosts";
    /**
     * Asset files for the release branch of mergeHost. Entries from PRODUCT_HOSTS override entries
     * from DEFAULT_PRODUCT_HOSTS that share a key.
     */
    private static final String DEFAULT_PRODUCT_HOSTS = "defaultProductHosts.json";
    private static final String PRODUCT_HOSTS = "productHosts.json";
    private static volatile SCConfig sInstance;
    /**
     * A single map object is returned from every getHostMap call, so a reference a caller kept
     * earlier sees the contents rebuilt by later calls.
     */
    private static volatile Map<String, String> sHostMap = new HashMap<>();
    private static volatile Application sApplication;
    private static volatile HostService mHostService;
    private static volatile Gson sGson;
    private static volatile SharedPreferences sSharedPreferences;
    private static volatile Config sConfig;
    /**
     * Set on each showConfig call and read in the async pick callbacks. Because the instance is
     * shared, the latest caller's listener is the one notified.
     */
    private OnHostPickedListener mOnHostPickedListener;

    public static final String ACTION_SCAN_HOST_LIST = "ACTION_SCAN_HOST_LIST";
    public static final String EXTRA_SCAN_HOST_LIST = "EXTRA_SCAN_HOST_LIST";

    /**
     * Must be called before with(), getHostMap, showConfig or scanLackRNHost are used, since those
     * read sApplication, sSharedPreferences and mHostService directly. A later call replaces all
     * of these fields.
     */
    public static void setup(Application application, Config config) {
        sApplication = application;
        sConfig = config;
        sSharedPreferences = application.getSharedPreferences(DB_TEST_HOST_CENTER, Context.MODE_PRIVATE);
        mHostService = new Retrofit.Builder()
                .client(SingleInstanceUtils.getOkhttpClientInstance())
                .baseUrl(CONFIG_CENTER_HOST)
                .addConverterFactory(GSON_CONVERT_INSTANCE)
                .build()
                .create(HostService.class);
    }

    public static SCConfig with() {
        // Double-checked locking. The volatile field makes the second null check under the lock
        // see an instance created by another thread, so only one SCConfig is built.
        if (sInstance == null) {
            synchronized (SCConfig.class) {
                if (sInstance == null) {
                    sInstance = new SCConfig();
                }
            }
        }
        return sInstance;
    }

    public static Config getConfig() {
        return sConfig;
    }

    /**
     * 获取真实的host
     *
     * @return map
     */
    public Map<String, String> getHostMap() {
        // The merge is redone on every call, re-reading assets and preferences, so a selection
        // saved since the last call shows up here.
        Map<String, String> hosts = mergeHost(sApplication);
        // The shared map is cleared and refilled rather than replaced, keeping the same object for
        // callers that hold it.
        sHostMap.clear();
        sHostMap.putAll(hosts);
        return sHostMap;
    }

    public void showConfig(final Context context, OnHostPickedListener onHostPickedListener) {
        this.mOnHostPickedListener = onHostPickedListener;
        // The app type's key and token identify the app to the config center. The request runs
        // asynchronously, and Retrofit on Android delivers these callbacks on the main thread,
        // where the Toast calls run.
        mHostService.getEnvs(getConfigAppType().getKey(), getConfigAppType().getToken()).enqueue(new Callback<BaseResponse<List<Env>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Env>>> call, Response<BaseResponse<List<Env>>> response) {
                // A response with no body, such as an unsuccessful HTTP status, or a body with
                // null data both end in the failure toast with the HTTP code. An empty list still
                // opens the picker.
                List<Env> envs = response.body() == null ? null : response.body().getData();
                if (envs == null) {
                    Toast.makeText(context, "获取配置失败：code " + response.code() + ", message: " + response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                showInner(context, envs);
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Env>>> call, Throwable t) {
                Toast.makeText(context, "获取配置失败： cause" + t.getCause() + ", message: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 扫描rn配置，并和当前配置做比较，获得缺少的配置。
     */
    public void scanLackRNHost(Context ctx) {
        // Scanning is refused when no Config is set or the build type is RELEASE, the cases where
        // isConfigDebug is false.
        if (!isConfigDebug()) {
            Toast.makeText(ctx, "仅支持测试环境下扫描", Toast.LENGTH_SHORT).show();
            return;
        }

        List<ModuleHost> list = scanRNJson(ctx);

        ArrayList<ModuleHost> lackDebugList = new ArrayList<>();
        ArrayList<ModuleHost> lackReleaseList = new ArrayList<>();
        // For each module, its required host keys are checked separately against the debug map and
        // the release map. A module copy holding only the missing keys is added to a list only
        // when at least one key is missing.
        for (ModuleHost moduleHost : list) {
            if (moduleHost.getHosts() == null) {
                continue;
            }

            List<String> lackDebug = new ArrayList<>();
            List<String> lackRelease = new ArrayList<>();

            // Both maps are rebuilt from assets and preferences for every module. For example, if
            // a module needs keys A and B and only A is in the debug map, the debug list gets a
            // copy with hosts [B].
            Map<String, String> hostMap1 = SCConfig.with().getDebugHostMap();
            for (String s : moduleHost.getHosts()) {
                if (!hostMap1.containsKey(s)) {
                    lackDebug.add(s);
                }
            }
            if (!lackDebug.isEmpty()) {
                ModuleHost tmp = moduleHost.copy();
                tmp.setHosts(lackDebug);
                lackDebugList.add(tmp);
            }

            Map<String, String> hostMap2 = SCConfig.with().getReleaseHostMap();
            for (String s : moduleHost.getHosts()) {
                if (!hostMap2.containsKey(s)) {
                    lackRelease.add(s);
                }
            }
            if (!lackRelease.isEmpty()) {
                ModuleHost tmp = moduleHost.copy();
                tmp.setHosts(lackRelease);
                lackReleaseList.add(tmp);
            }
        }

        // Both lists travel as Parcelable extras to LackHostActivity. An empty list is still sent
        // when nothing is missing.
        Intent intent = new Intent(ctx, LackHostActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_LACK_DEBUG", lackDebugList);
        intent.putParcelableArrayListExtra("EXTRA_LACK_RELEASE", lackReleaseList);
        ctx.startActivity(intent);
    }

    /**
     * Parses every root-level asset whose name ends in .rnjson into a ModuleHost. If the asset
     * listing fails, the error is printed and the result is empty.
     */
    private List<ModuleHost> scanRNJson(Context ctx) {
        List<ModuleHost> list = new ArrayList<>();

        List<String> files = new ArrayList<>();
        try {
            String[] ss = ctx.getAssets().list("");
            for (int i = 0; i < ss.length; i++) {
                if (ss[i].endsWith(".rnjson")) {
                    files.add(ss[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String file : files) {
            String json = getHostFromAsset(ctx, file);
            ModuleHost moduleHost = getGson().fromJson(json, ModuleHost.class);
            list.add(moduleHost);
        }

        return list;
    }

    /**
     * Collects root-level assets named like local...Hosts.json as pickable test options. The
     * second constructor argument drops the .json suffix, so localDevHosts.json gives
     * localDevHosts.
     */
    private List<TestNativeName> scanNativeTestJson(Context ctx) {
        List<TestNativeName> list = new ArrayList<>();

        try {
            String[] assets = ctx.getAssets().list("");
            for (String asset : assets) {
                if (asset.startsWith("local") && asset.endsWith("Hosts.json")) {
                    String name = asset.substring(0, asset.length() - ".json".length());
                    TestNativeName testNativeName = new TestNativeName(asset, name);

                    list.add(testNativeName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Local test files are placed before the remote environments in the picker list.
     */
    private void showInner(final Context context, List<Env> envs) {
        List<IPickerModel> dataList = new ArrayList<>();
        dataList.addAll(scanNativeTestJson(context));
        dataList.addAll(envs);

        new OptionPicker(context)
                .withData(dataList)
                .withOptionPickedListener(new OptionPicker.OnOptionPickedListener() {
                    @Override
                    public void onOptionPicked(String key, String name) {
                        // Names accepted by TestNativeName.checkNativeName are loaded from the
                        // bundled asset named by key. Every other pick asks the config center for
                        // that environment's hosts.
                        if (TestNativeName.checkNativeName(name)) {
                            dealWithClickNativeTestHost(context, key);
                        } else {
                            getHostDataByEnv(context, key, name);
                        }
                    }
                })
                .show();
    }

    /**
     * A missing or empty asset saves an empty map, which saveHostToDb still stamps with H5Setting
     * test. The new hosts only take effect after a restart, as the toast says.
     */
    private void dealWithClickNativeTestHost(Context context, String fileName) {
        final String json = getHostFromAsset(context, fileName);
        Map<String, String> map;
        if (TextUtils.isEmpty(json)) {
            map = new HashMap<>();
        } else {
            map = getGson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        saveHostToDb(map, "test");
        // The listener gets the freshly merged map. In a debug build that is the map just saved.
        if (mOnHostPickedListener != null) mOnHostPickedListener.onHostPicked(getHostMap());
        Toast.makeText(context, "环境成功切换至：" + fileName + "， 重启应用后生效", Toast.LENGTH_LONG).show();
    }

    private void getHostDataByEnv(final Context context, final String key, final String displayName) {
        // This guard also protects the string switch below, which would throw on a null key.
        if (TextUtils.isEmpty(key)) return;

        mHostService.getHosts(getConfigAppType().getKey(), getConfigAppType().getToken(), key).enqueue(new Callback<BaseResponse<List<Host>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Host>>> call, Response<BaseResponse<List<Host>>> response) {
                List<Host> hosts = response.body() == null ? null : response.body().getData();
                if (hosts == null) {
                    Toast.makeText(context, "获取配置失败：code " + response.code() + ", message: " + response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the server repeats a key, the later Host entry wins.
                Map<String, String> hostMap = new HashMap<>(hosts.size());
                for (Host host : hosts) {
                    hostMap.put(host.getKey(), host.getValue());
                }

                // Maps the environment key to the default H5Setting value: PREPUB gives prepub,
                // PRO gives online, and any other key gives test.
                String id = "test";
                switch (key) {
                    case "PREPUB":
                        id = "prepub";
                        break;
                    case "PRO":
                        id = "online";
                        break;
                }

                saveHostToDb(hostMap, id);
                if (mOnHostPickedListener != null) mOnHostPickedListener.onHostPicked(getHostMap());
                Toast.makeText(context, "环境成功切换至：" + displayName + "， 重启应用后生效", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Host>>> call, Throwable t) {
                Toast.makeText(context, "获取配置失败： cause" + t.getCause() + ", message: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same selection as the debug branch of mergeHost, which means the saved preference map wins
     * whenever it has any entry. The asset default is parsed even when it is not used.
     */
    private Map<String, String> getDebugHostMap() {
        Map<String, String> resultMap = new HashMap<>();

        String testFile = getTestDefaultHost();
        String json = getHostFromAsset(sApplication, testFile);
        Map<String, String> defaultMap;
        if (TextUtils.isEmpty(json)) defaultMap = new HashMap<>();
        else
            defaultMap = getGson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());

        Map<String, String> localDBMap = getHostFromDb();

        if (localDBMap.size() > 0) {
            resultMap.putAll(localDBMap);
        } else {
            resultMap.putAll(defaultMap);
        }

        return resultMap;
    }

    private Map<String, String> getReleaseHostMap() {
        Map<String, String> resultMap = new HashMap<>();

        String json = getHostFromAsset(sApplication, DEFAULT_PRODUCT_HOSTS);
        Map<String, String> defaultMap;
        if (TextUtils.isEmpty(json)) defaultMap = new HashMap<>();
        else
            defaultMap = getGson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());

        String prodJson = getHostFromAsset(sApplication, PRODUCT_HOSTS);
        Map<String, String> prodMap;
        if (TextUtils.isEmpty(prodJson)) prodMap = new HashMap<>();
        else
            prodMap = getGson().fromJson(prodJson, new TypeToken<Map<String, String>>() {
            }.getType());

        // Same as mergeHost's release branch: prodMap is layered over defaultMap with putAll.
        resultMap.putAll(defaultMap);
        resultMap.putAll(prodMap);

        return resultMap;
    }

    /**
     * True for DEBUG, BETA and PREVIEW. False for RELEASE and when setup has not supplied a
     * Config.
     */
    public static boolean isConfigDebug() {
        return sConfig != null && BuildType.RELEASE != sConfig.getBuildType();
    }

    /**
     * DFC is the fallback identity used for config-center requests when no Config is set.
     */
    public static AppType getConfigAppType() {
        return sConfig != null ? sConfig.getAppType() : AppType.DFC;
    }

    public static String getConfigAppVersion() {
        return sConfig != null ? sConfig.getAppVersion() : null;
    }

    /**
     * The Config's own file name wins when it is non-null. Otherwise the build type picks one, for
     * example PREVIEW gives prepubHosts.json. With no Config, the product file is used.
     */
    public static String getTestDefaultHost() {
        String result;
        if (sConfig != null) {
            result = sConfig.getTestDefaultHost();
            if (null == result) {
                switch (sConfig.getBuildType()) {
                    case DEBUG:
                    case BETA:
                        result = "devaHosts.json";
                        break;
                    case PREVIEW:
                        result = "prepubHosts.json";
                        break;
                    case RELEASE:
                        result = "productHosts.json";
                        break;
                    default:
                        result = PRODUCT_HOSTS;
                }

            }
        } else {
            result = PRODUCT_HOSTS;
        }
        return result;
    }

    /**
     * 合并host文件
     *
     * @param context context
     * @return all hosts
     */
    private Map<String, String> mergeHost(Context context) {
        Map<String, String> resultMap = new HashMap<>();
        // Debug builds use the saved selection when it has any entries and the test default asset
        // otherwise, and the two are never combined. Release builds ignore the saved selection.
        if (isConfigDebug()) {
            String testFile = getTestDefaultHost();
            String json = getHostFromAsset(context, testFile);
            Map<String, String> defaultMap;
            if (TextUtils.isEmpty(json)) defaultMap = new HashMap<>();
            else
                defaultMap = getGson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());

            Map<String, String> localDBMap = getHostFromDb();

            if (localDBMap.size() > 0) {
                resultMap.putAll(localDBMap);
            } else {
                resultMap.putAll(defaultMap);
            }

        } else {
            String json = getHostFromAsset(context, DEFAULT_PRODUCT_HOSTS);
            Map<String, String> defaultMap;
            if (TextUtils.isEmpty(json)) defaultMap = new HashMap<>();
            else
                defaultMap = getGson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());

            String prodJson = getHostFromAsset(context, PRODUCT_HOSTS);
            Map<String, String> prodMap;
            if (TextUtils.isEmpty(prodJson)) prodMap = new HashMap<>();
            else
                prodMap = getGson().fromJson(prodJson, new TypeToken<Map<String, String>>() {
                }.getType());

            resultMap.putAll(defaultMap);
            resultMap.putAll(prodMap);
        }
        return resultMap;
    }


    /**
     * Lines are concatenated without separators, which keeps JSON content intact. A missing asset
     * is logged and yields null, and callers treat that like an empty file through
     * TextUtils.isEmpty.
     */
    private static String getHostFromAsset(Context context, String fileName) {
        String Result = null;
        try {
            InputStream in = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                stringBuilder.append(str);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            Log.d(TAG, "请将host配置文件放置于asset文件夹中，并命名为：" + fileName);
            return Result;
        }
    }

    /**
     * Lazily creates one plain Gson, used for parsing assets and preference JSON. The converter
     * factory above is only used for HTTP responses.
     */
    private static Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    /**
     * Modifies the caller's map in place. For each dependency key with a non-empty host, that host
     * is copied onto every dependent key, overwriting what is there. For example, with
     * dependencies {A: [B, C]} and map {A: h}, the saved map is {A: h, B: h, C: h, H5Setting:
     * defValue}.
     */
    private void saveHostToDb(@NonNull Map<String, String> map, String defValue) {
        Map<String, Set<String>> dependencies = Collections.unmodifiableMap(ModuleDependencies.dependencies);
        for (String key : dependencies.keySet()) {
            String dependencyHost = map.get(key);
            if (TextUtils.isEmpty(dependencyHost)) {
                continue;
            }
            Set<String> dependents = dependencies.get(key);
            if (dependents == null) {
                continue;
            }
            for (String s : dependents) {
                map.put(s, dependencyHost);
            }
        }

        // An H5Setting supplied in the map is kept, and defValue only fills a gap.
        if (!map.containsKey("H5Setting")) {
            map.put("H5Setting", defValue);
        }


        String tmp = getGson().toJson(map);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new JSON, so an immediate getHostMap reads it.
        sSharedPreferences.edit().putString(TEST_CENTER_HOSTS, tmp).apply();
    }

    @NonNull
    private Map<String, String> getHostFromDb() {
        // With nothing saved, the default {} parses to an empty map. That empty map makes the
        // debug merge fall back to the asset defaults.
        return getGson().fromJson(sSharedPreferences.getString(TEST_CENTER_HOSTS, "{}"), new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Pairs an app key with its token for config-center requests. The public constructor allows
     * identities beyond the predefined constants.
     */
    public static class AppType {
        public static AppType DFC = new AppType("dafengche", "<DFC_TOKEN>"),
                CN = new AppType("cheniu", "<CN_TOKEN>"),
                TGC = new AppType("destiny", "<TGC_TOKEN>"),
                WB = new AppType("workbench", "<WB_TOKEN>"),
                POS = new AppType("pos", "<POS_TOKEN>"),
                MCGJ = new AppType("mcgj", "<MCGJ_TOKEN>"),
                GUANGHUI = new AppType("guanghui", "<GUANGHUI_TOKEN>"),
                INFINITI = new AppType("infiniti", "<INFINITI_TOKEN>"),
                YONGDA = new AppType("yongda", "<YONGDA_TOKEN>");

        private final String mKey;
        private final String mToken;

        public AppType(String key, String token) {
            this.mKey = key;
            this.mToken = token;
        }

        public String getKey() {
            return mKey;
        }

        public String getToken() {
            return mToken;
        }
    }

    public enum BuildType {
        DEBUG,
        BETA,
        PREVIEW,
        RELEASE,
    }

    public interface OnHostPickedListener {
        void onHostPicked(Map<String, String> hostMap);
    }

    /**
     * Supplied to setup. The build type decides between debug and release merging, and it also
     * picks the default test file.
     */
    public interface Config {
        BuildType getBuildType();

        AppType getAppType();

        String getAppVersion();

        /**
         * 测试环境下，默认的host文件
         *
         * @return null | host file name.
         */
        String getTestDefaultHost();
    }

    /**
     * Lets implementers provide only getBuildType and getAppType. The null test host here makes
     * getTestDefaultHost choose its file from the build type.
     */
    public static abstract class ConfigAdapter implements Config {
        @Override
        public String getAppVersion() {
            return "";
        }

        @Override
        public String getTestDefaultHost() {
            return null;
        }
    }
}
