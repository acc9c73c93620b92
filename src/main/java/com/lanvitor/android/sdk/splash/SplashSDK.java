/*
 * Keeps a host app's splash screens. It fetches splash data over HTTP and stores the JSON in
 * Prefs. It downloads each referenced image or video into a "splash" folder under the downloader's
 * default root, and records each file's path in Prefs under the hash key of its URL. setup must
 * run first: it wires up DbHelper, the downloader, Fresco and Prefs, keeps the config, starts a
 * periodic refresh and registers a foreground/background listener. querySplashData registers a
 * ready callback and arms a timeout; the main-thread handler turns download results or that
 * timeout into at most one readySuccess or readyFail call. startSplashScreen reads the stored JSON
 * on an IO thread, picks a splash by time window, show count, sort and rotation, and either opens
 * SplashScreenActivity or calls the host's finish hook. All state is static and is shared by the
 * UI thread, the IO pool and the scheduler.
 */
package com.lanvitor.android.sdk.splash;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lanvitor.android.sdk.splash.cache.Prefs;
import com.lanvitor.android.sdk.splash.db.DbHelper;
import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.model.SplashScreen;
import com.lanvitor.android.sdk.splash.network.ServiceAccessor;
import com.lanvitor.android.sdk.splash.ui.SplashScreenActivity;
import com.lanvitor.android.sdk.splash.util.DiskCacheUtils;
import com.lanvitor.android.sdk.splash.util.GroundDetectUtil;
import com.lanvitor.android.sdk.splash.util.Logger;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.android.sdk.splash.util.StringUtils;
import com.lanvitor.android.sdk.splash.util.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * Static-only facade: the private constructor below prevents instances, and every field is shared
 * process-wide.
 */
public class SplashSDK {
    // start splash when back to foreground after {@code backGroundTime}
    private static long backgroundInterval = 0L;

    /**
     * Path of the file last passed to SplashScreenActivity. startDownloadSplashScreen adds it to
     * the kept paths, so clearUselessFile does not delete a file that was just shown, even if the
     * new data no longer lists it.
     */
    private static String lastPlayLocalPath = null;

    private SplashSDK() {
    }

    /**
     * Prefs key for the whole SplashScreen JSON from the latest successful fetch. It is written by
     * startDownloadSplashScreen and read by setup, startSplashScreen and verifySplashInfo.
     */
    public static final String SPLASH_SCREEN_DATA = "SPLASH_SCREEN_DATA";
    /**
     * Prefs key for the ids already shown in the current rotation round. It is written with
     * List.toString(), so ids "a" and "b" are stored as "[a, b]", and it is read back with Gson as
     * a List of String.
     */
    public static final String SPLASH_SCREEN_ROTATION_DATA = "SPLASH_SCREEN_ROTATION_DATA";
    public static final String SHARE_PREFERENCES_NAME = "SHARE_PREFERENCES_NAME";
    /**
     * Intent extra keys put on the SplashScreenActivity launch intent by startSplashScreen.
     */
    public static final String INTENT_DATA_IS_USER_DEFINE = "INTENT_DATA_IS_USER_DEFINE";
    public static final String INTENT_DATA_DESCRIPE = "INTENT_DATA_DESCRIPE";
    public static final String INTENT_DATA_COUNTDOWN = "INTENT_DATA_COUNTDOWN";
    public static final String INTENT_DATA_LOCAL_SPLASH_PATH = "INTENT_DATA_LOCAL_SPLASH_PATH";
    public static final String INTENT_DATA_JUMP_LINK = "INTENT_DATA_JUMP_LINK";
    /**
     * Handler message codes. SUCCESS and FAIL both remove any pending DELAYED message; DELAYED is
     * the timeout that the query methods post after getWaitRequestTime milliseconds.
     */
    public static final int MESSAGE_DOWNLOAD_SUCCESS = 1;
    public static final int MESSAGE_DOWNLOAD_FAIL = 2;
    public static final int MESSAGE_DOWNLOAD_DELAYED = 3;
    //Default region level
    private static final int REGION_DEFAULT_LEVEL = 40;

    /**
     * The single pending ready callback. Each query call replaces it, and the handler nulls it
     * after its first readySuccess or readyFail, so later messages for the same registration do
     * nothing.
     */
    private static SplashDataReadyCallBack splashDataReadyCallBack;
    /**
     * Per-splash show counter store, set in setup. startSplashScreen and startDownloadSplashScreen
     * read counts by id, and startSplashScreen adds one for each system-splash launch.
     */
    private static DbHelper dbHelper;
    /**
     * Hash key of the download whose completion marks the data as ready. It is reset to null at
     * the start of each download batch; if it is still null after the scan, the batch is treated
     * as ready at once.
     */
    private static String nowPlaySplashHashKey;

    /**
     * Set when setup throws. After that, the query methods return immediately and
     * startSplashScreen goes straight to onSplashScreenFinish.
     */
    private static boolean catchException = false;
    private static SplashConfig mSplashConfig;
    /**
     * Region filters from the latest public query or updateScope call. The scheduled refresh
     * resends them on every tick.
     */
    private static String mCityCode;
    private static String mCityName;
    private static String mProvinceCode;
    private static String mProvinceName;
    /**
     * When false, handler messages are consumed without calling the ready callback. The fetch
     * overload sets it from its isCallBack argument, so scheduled and updateScope fetches run
     * silently until a public query sets it back to true.
     */
    private static boolean mIsCallBack = true;
    /**
     * While true, the query methods only re-enable callbacks and leave the result to the fetch
     * already running plus the timeout, and the scheduled task skips its tick. Every failure path,
     * verify match and readiness signal sets it back to false.
     */
    private static boolean mQueryStatus = false;
    /**
     * Single-thread executor for the periodic refresh. The exit listener shuts it down and nulls
     * it, and startSchedule creates a new one when it finds null.
     */
    private static ScheduledExecutorService mScheduleService = new ScheduledThreadPoolExecutor(1);

    /**
     * Bound to the main looper, so ready callbacks and everything posted through runOnUiThread run
     * on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DOWNLOAD_SUCCESS:
                    // Cancels the pending timeout so that, after a success, it cannot still fire
                    // readyFail later.
                    handler.removeMessages(MESSAGE_DOWNLOAD_DELAYED);
                    if (splashDataReadyCallBack != null && mIsCallBack) {
                        splashDataReadyCallBack.readySuccess();
                        // Nulled after use, so a later FAIL or a leftover timeout cannot call the
                        // same callback a second time.
                        splashDataReadyCallBack = null;
                    }
                    break;
                case MESSAGE_DOWNLOAD_FAIL:
                    // There is no break here: this case falls through into the timeout case, so an
                    // early failure and a timeout both report readyFail in the same way.
                    handler.removeMessages(MESSAGE_DOWNLOAD_DELAYED);
                case MESSAGE_DOWNLOAD_DELAYED:
                    if (mIsCallBack && splashDataReadyCallBack != null) {
                        splashDataReadyCallBack.readyFail();
                        splashDataReadyCallBack = null;
                    }
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开屏 Sdk 初始化方法
     *
     */
    public static void setup(Application application, SplashConfig splashConfig) {
        // Any exception from library or DB initialisation is caught and recorded in catchException
        // instead of propagating to the host's Application.
        try {
            dbHelper = DbHelper.getInstance(application);
            FileDownloader.init(application);
            // Fresco is initialised only when its controller builder supplier is still null, which
            // leaves a host's existing Fresco setup untouched.
            if (Fresco.getDraweeControllerBuilderSupplier() == null) {
                Fresco.initialize(application);
            }

            // Builds the Prefs store on default shared preferences in private mode. Every later
            // Prefs get, put and remove call in this class relies on this having run.
            new Prefs.Builder()
                    .setContext(application)
                    .setMode(ContextWrapper.MODE_PRIVATE)
                    .setPrefsName(SHARE_PREFERENCES_NAME)
                    .setUseDefaultSharedPreference(true)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            catchException = true;
            Logger.d("SplashSDK setup exception: " + e.getMessage());
        }
        // A setup failure is reported as a failed download. A callback registered before setup is
        // then released instead of waiting for the timeout. The config is kept so that
        // startSplashScreen can still send the host to its finish path.
        if (catchException) {
            mSplashConfig = splashConfig;
            handler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAIL);
        } else {
            // Throws IllegalArgumentException if the config or its SplashManager is null. This
            // check runs only on the non-exception path, before any state is stored.
            checkArgument(splashConfig);
            mSplashConfig = splashConfig;
            // This must come after mSplashConfig is assigned, because the refresh period is read
            // from getRegularlyUpdateTime.
            startSchedule();
            if (mSplashConfig.isEnableBackgroundStart()) {
                // Seconds the app must stay in the background before a return relaunches the
                // splash. It comes from the cached data, or defaults to 1800 (30 minutes). The
                // value is captured once here, so a newer fetched value only applies after the
                // next setup.
                long backGroundTime;
                String splashScreenJson = Prefs.getString(SPLASH_SCREEN_DATA, null);
                if (TextUtils.isEmpty(splashScreenJson)) {
                    backGroundTime = 1800;
                } else {
                    SplashScreen localSplashScreen = SingleInstanceUtils.getGsonInstance().fromJson(splashScreenJson, SplashScreen.class);
                    // A cached value of 0 is treated as unset and falls back to the 1800-second
                    // default.
                    if (localSplashScreen != null && localSplashScreen.getBackGroundTime() != 0) {
                        backGroundTime = localSplashScreen.getBackGroundTime();
                    } else {
                        backGroundTime = 1800;
                    }
                }
                GroundDetectUtil.init(application);
                GroundDetectUtil.addListener(new GroundDetectUtil.OnGroundChangedListener() {
                    // The first foreground event after registration is the app's own start. It is
                    // skipped so that this listener does not launch the splash a second time on
                    // cold start.
                    private boolean isFirstToForeground = true;

                    @Override
                    public void onGroundChanged(boolean isBackground, Activity activity) {
                        if (isBackground) {
                            // A finishing or destroyed activity at the background transition
                            // counts as app exit and stops the refresh scheduler; otherwise the
                            // time of leaving is stamped.
                            if (isAppExit(activity)) {
                                stopScheduleService();
                            } else {
                                Logger.d("App is in background, backGroundTime: " + backGroundTime
                                        + ", currentTimeMillis: " + System.currentTimeMillis());
                                backgroundInterval = System.currentTimeMillis();
                            }
                        } else {
                            //skip first time case for first start
                            if (isFirstToForeground) {
                                isFirstToForeground = false;
                            } else {
                                Logger.d("App is in foreground, backGroundTime: " + backGroundTime
                                        + ", currentTimeMillis: " + System.currentTimeMillis());
                                // The threshold is in milliseconds. With backGroundTime 1800 it is
                                // 1,800,000 ms: returning after 1,800,001 ms relaunches, while
                                // returning after 1,799,999 ms does not. The check
                                // backgroundInterval > 0 requires that a background stamp was
                                // recorded.
                                if (backgroundInterval > 0
                                        && (System.currentTimeMillis() - backgroundInterval) > backGroundTime * 1000) {
                                    // Reset so that the next relaunch needs a fresh background
                                    // stamp.
                                    backgroundInterval = 0;
                                    Logger.d("restart splash screen");
                                    if (getSplashConfig() != null && getSplashConfig().getSplashManager() != null) {
                                        // With verification on, the splash starts only from
                                        // success, which is called when the fetched list matches
                                        // the cache. On a mismatch, new downloads start and no
                                        // splash is shown this time. failed does nothing, so a
                                        // failed request also shows no splash.
                                        if (mSplashConfig.isEnableBackgroundVerifySplashInfo()) {
                                            Logger.d("SplashSDK: background verify start");
                                            querySplashData(null, new RequestCallBack() {
                                                @Override
                                                public void success(SplashScreen splashScreen) {
                                                    Logger.d("SplashSDK: background verify success ");
                                                    startSplashScreen(activity);
                                                }

                                                @Override
                                                public void failed() {

                                                }
                                            });
                                        } else {
                                            Logger.d("SplashSDK: background no verify ");
                                            startSplashScreen(activity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Without background start, only exit detection is registered, so the scheduler is
                // still stopped when the app exits.
                GroundDetectUtil.init(application);
                GroundDetectUtil.addListener(new GroundDetectUtil.OnGroundChangedListener() {

                    @Override
                    public void onGroundChanged(boolean isBackground, Activity activity) {
                        if (isBackground) {
                            if (isAppExit(activity)) {
                                stopScheduleService();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 启动开屏页
     */
    public static void startSplashScreen(final Activity context) {
        // Throws IllegalArgumentException if setup never stored a config, so setup must be called
        // before this method.
        checkArgument(mSplashConfig);
        if (catchException) {
            // After a setup failure, the host's finish hook is called synchronously on the
            // caller's thread.
            mSplashConfig.getSplashManager().onSplashScreenFinish(context);
        } else {
            // A null context does nothing at all: no splash is launched and no finish hook is
            // called.
            if (context != null) {
                // The Prefs reads, JSON parsing and DB queries run on the IO pool. Every path that
                // ends in onSplashScreenFinish is posted back to the main thread.
                ThreadPoolUtil.IO.execute(new Runnable() {
                    @Override
                    public void run() {
                        String splashScreenJson = Prefs.getString(SPLASH_SCREEN_DATA, null);
                        if (TextUtils.isEmpty(splashScreenJson)) {
                            Logger.d("The json from native is empty");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                                }
                            });
                            return;
                        }
                        SplashScreen localSplashScreen = SingleInstanceUtils.getGsonInstance().fromJson(splashScreenJson, SplashScreen.class);
                        if (localSplashScreen == null) {
                            Logger.d("The SplashScreen from native is null");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                                }
                            });
                            return;
                        }
                        SplashScreen.SystemSplashesBean systemSplashesBean = null;
                        String jumpLink = null;
                        String localSplashPath = null;
                        int countdown = 0;
                        boolean isUserDefine = false;

                        if (localSplashScreen.getSystemSplashes() != null) {
                            // The rotation list holds the ids already shown in this round, so the
                            // least-shown candidate that has not yet appeared is picked next.
                            String rotationInfo = Prefs.getString(SPLASH_SCREEN_ROTATION_DATA, null);

                            List<SplashScreen.SystemSplashesBean> localSystemSplashesBeans = localSplashScreen.getSystemSplashes();

                            //sort id list saving show order
                            List<String> showRotationList = new ArrayList<>();

                            // A missing or empty rotation entry leaves an empty list, which starts
                            // a fresh round.
                            if (!TextUtils.isEmpty(rotationInfo)) {
                                showRotationList = SingleInstanceUtils.getGsonInstance().fromJson(rotationInfo,
                                        new TypeToken<List<String>>() {
                                        }.getType());
                            }

                            List<SplashScreen.SystemSplashesBean> sortSplashesBean = new ArrayList<>();
                            //need to show splash need be preloaded successfully and has best priority
                            int baseSort = REGION_DEFAULT_LEVEL;
                            // Starts false; the first eligible bean the scan meets sets baseSort,
                            // and from then on only beans with that same sort are collected.
                            boolean isBaseSortSet = false;

                            //select a base sort firstly.
                            for (int i = localSystemSplashesBeans.size() - 1; i >= 0; i--) {
                                // The scan runs from the end of the list. A bean is eligible when
                                // now is strictly between start and end, its count is below the
                                // allowed times, and its file has a stored path. A non-numeric
                                // start, end or times stays 0, so that bean never qualifies.
                                // Example: with A (sort 1), B (sort 2) and C (sort 1) all
                                // eligible, C sets baseSort to 1, B is skipped and A is added,
                                // giving [C, A].
                                SplashScreen.SystemSplashesBean bean = localSystemSplashesBeans.get(i);
                                //start time of splash screen
                                long splashStart = 0;
                                //end time of splash screen
                                long splashEnd = 0;
                                //number of show times
                                long allowCount = 0;
                                if (StringUtils.isNumeric(bean.getSplashStart())) {
                                    splashStart = Long.parseLong(bean.getSplashStart());
                                }
                                if (StringUtils.isNumeric(bean.getSplashEnd())) {
                                    splashEnd = Long.parseLong(bean.getSplashEnd());
                                }
                                if (StringUtils.isNumeric(bean.getTimes())) {
                                    allowCount = Long.parseLong(bean.getTimes());
                                }

                                long showCount = dbHelper.queryShowTimes(bean.getId());
                                // The count is stored on the bean so that the comparator below can
                                // order by it.
                                bean.setShowTimes(showCount);

                                // This is non-empty only after a download completed and recorded
                                // its file path under this URL's hash key.
                                String mLocalSplashPath = Prefs.getString(DiskCacheUtils.hashKey(bean.getSplashUrl()), null);

                                if (System.currentTimeMillis() > splashStart
                                        && System.currentTimeMillis() < splashEnd
                                        && showCount < allowCount
                                        && !TextUtils.isEmpty(mLocalSplashPath)) {
                                    if (!isBaseSortSet) {
                                        baseSort = bean.getSort();
                                        sortSplashesBean.add(bean);
                                        isBaseSortSet = true;
                                    } else if (bean.getSort() == baseSort) {
                                        sortSplashesBean.add(bean);
                                    }
                                }
                            }

                            //sort splash by times of show by ASC
                            Collections.sort(sortSplashesBean, new Comparator<SplashScreen.SystemSplashesBean>() {
                                // Orders by ascending show count. Collections.sort is stable, so
                                // ties keep their scan order.
                                public int compare(SplashScreen.SystemSplashesBean arg0, SplashScreen.SystemSplashesBean arg1) {
                                    long x = arg0.getShowTimes();
                                    long y = arg1.getShowTimes();
                                    return (x > y) ? 1 : ((x < y) ? -1 : 0);
                                }
                            });

                            // select splash in the order of sort by ASC, and select old splash to show firstly(rotation mechanism)
                            // if there is no more splash to show, then clean { @code showRotationList}, this may cause one splash to show twice continuously
                            for (int i = 0; i < sortSplashesBean.size(); i++) {
                                SplashScreen.SystemSplashesBean bean = sortSplashesBean.get(i);
                                // Picks the least-shown candidate not yet in this round. Every
                                // entry in the list already carries baseSort.
                                if (!showRotationList.contains(bean.getId())
                                        && bean.getSort() == baseSort) {
                                    systemSplashesBean = bean;
                                    break;
                                }

                                // When the last candidate is also already in the round, the round
                                // resets. The list and stored rotation are cleared, and i = -1
                                // restarts the loop at 0, so the least-shown candidate is picked.
                                // A non-empty candidate list therefore always yields a pick.
                                if (i == sortSplashesBean.size() - 1) {
                                    showRotationList.clear();
                                    Prefs.putString(SPLASH_SCREEN_ROTATION_DATA, "");
                                    i = -1;
                                    continue;
                                }
                            }

                            // Takes the link, countdown and file path of the pick, and appends its
                            // id to the rotation round.
                            if (systemSplashesBean != null) {
                                jumpLink = systemSplashesBean.getJumplink();
                                countdown = systemSplashesBean.getCountdown();
                                localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(systemSplashesBean.getSplashUrl()), null);
                                showRotationList.add(systemSplashesBean.getId());
                                Prefs.putString(SPLASH_SCREEN_ROTATION_DATA, showRotationList.toString());
                            }
                        }

                        // play user defined splash
                        if (TextUtils.isEmpty(localSplashPath)
                                && TextUtils.equals(localSplashScreen.getEnableUserDefinedSplash(), "1")) {
                            // This fallback applies when no system splash was picked, or the pick
                            // had no stored path. The user-defined splash is used only when its
                            // flag equals "1", and it takes the top-level countdown, URL and jump
                            // link.
                            isUserDefine = true;
                            countdown = localSplashScreen.getCountdown();
                            localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(localSplashScreen.getSplashUrl()), null);
                            jumpLink = localSplashScreen.getJumplink();
                        }

                        // A countdown of 0, or no stored file path, means nothing is shown; the
                        // host's finish hook is posted instead.
                        if (!TextUtils.isEmpty(localSplashPath) && countdown != 0) {
                            File localSplashFile = new File(localSplashPath);
                            // The stored file is gone. Its Prefs entry is removed by file name
                            // without extension; downloadFile names files as hash key plus suffix,
                            // so that name is the key. The next fetch will then queue the URL
                            // again.
                            if (!localSplashFile.exists()) {
                                Logger.d("The file in localSplashPath is not exist");
                                //删除已保存的路径,当出现开机图片文件被清空(打卡系统清理时)需删除已保存的路径
                                String fileName = localSplashFile.getName();
                                String hashKey = fileName.substring(0, fileName.lastIndexOf("."));
                                Prefs.remove(hashKey);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                                    }
                                });
                                return;
                            }
                            // Only system splashes are counted. countResult records whether the
                            // increment happened, so it can be undone.
                            boolean countResult = false;
                            if (systemSplashesBean != null) {
                                countResult = dbHelper.addShowTimes(systemSplashesBean.getId(), 1);
                            }
                            // Remembered so that the next download batch keeps this file when it
                            // clears the folder.
                            lastPlayLocalPath = localSplashPath;
                            Logger.d("The data send to SplashScreenActivity, isUserDefine：" + isUserDefine
                                    + " descripe：" + localSplashScreen.getDesc()
                                    + " countdown：" + countdown
                                    + " localSplashPath：" + localSplashPath
                                    + " jumplink" + jumpLink
                            );
                            // If startActivity throws, the +1 added above is reversed with -1, so
                            // a view that never happened is not counted against the splash's
                            // allowed times.
                            try {
                                Intent intent = new Intent(context, SplashScreenActivity.class);
                                intent.putExtra(INTENT_DATA_IS_USER_DEFINE, isUserDefine);
                                intent.putExtra(INTENT_DATA_DESCRIPE, localSplashScreen.getDesc());
                                intent.putExtra(INTENT_DATA_COUNTDOWN, countdown);
                                intent.putExtra(INTENT_DATA_LOCAL_SPLASH_PATH, localSplashPath);
                                intent.putExtra(INTENT_DATA_JUMP_LINK, jumpLink);
                                context.startActivity(intent);
                                Logger.d("startActivity calling");
                            } catch (Exception e) {
                                Logger.d("startActivity calling is error :" + e.getMessage());
                                //start error then don't add mark ,users can see the splash screen.
                                if (countResult) {
                                    dbHelper.addShowTimes(systemSplashesBean.getId(), -1);
                                }
                            }
                        } else {
                            Logger.d("localSplashPath is empty or countdown is 0");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 请求开屏数据
     */
    public static void querySplashData(@Nullable SplashDataReadyCallBack splashDataReadyCallBack) {
        // Query without region filters, which also clears any stored filters.
        querySplashData(splashDataReadyCallBack, null, null, null, null);
    }

    /**
     * Public entry that registers the ready callback and arms the timeout before starting an
     * initial fetch; a null callback simply receives nothing.
     */
    public static void querySplashData(@Nullable SplashDataReadyCallBack splashDataReadyCallBack
            , String cityCode, String cityName, String provinceCode, String provinceName) {
        // After a setup failure this returns without storing the callback; setup has already sent
        // a FAIL message for the earlier callback.
        if (catchException) {
            return;
        }

        // The filters are stored so that the scheduled refresh resends them.
        mCityCode = cityCode;
        mCityName = cityName;
        mProvinceCode = provinceCode;
        mProvinceName = provinceName;
        SplashSDK.splashDataReadyCallBack = splashDataReadyCallBack;

        // timeout fallback, removed by the handler when a download result arrives
        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_DELAYED, mSplashConfig.getWaitRequestTime());

        // While mQueryStatus is set, no new request is sent; callbacks are re-enabled so that the
        // newly stored callback gets the result of the fetch already running, or the timeout.
        if (mQueryStatus) {
            mIsCallBack = true;
            return;
        }

        // isInit true marks this as the initial fetch, to which init verification can apply.
        querySplashData(true, null, true, cityCode, cityName, provinceCode, provinceName);
    }

    /**
     * 修改范围，重新请求开屏接口
     */
    public static void updateScope(String mCityCode, String mCityName, String mProvinceCode, String mProvinceName) {

        // The parameters shadow the static fields, hence the class-qualified assignments.
        SplashSDK.mCityCode = mCityCode;
        SplashSDK.mCityName = mCityName;
        SplashSDK.mProvinceCode = mProvinceCode;
        SplashSDK.mProvinceName = mProvinceName;
        // No callback and no timeout are involved. isCallBack false silences handler callbacks
        // until the next public query turns them back on.
        querySplashData(false, null, false, mCityCode, mCityName, mProvinceCode, mProvinceName);
    }

    //判断是否是退出应用
    private static boolean isAppExit(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so on older versions only isFinishing is
        // checked.
        return activity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Returns null when nothing is cached, because Gson returns null for null input.
     */
    private static SplashScreen getSplashScreenCacheInfo() {
        String splashScreenJson = Prefs.getString(SPLASH_SCREEN_DATA, null);
        return SingleInstanceUtils.getGsonInstance().fromJson(splashScreenJson, SplashScreen.class);
    }

    /**
     * Used by background verification: the RequestCallBack learns whether the fetched data matched
     * the cache or the request failed.
     */
    private static void querySplashData(@Nullable SplashDataReadyCallBack callBack, RequestCallBack requestCallBack) {
        if (catchException) {
            return;
        }

        splashDataReadyCallBack = callBack;
        // timeout fallback, removed by the handler when a download result arrives
        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_DELAYED, mSplashConfig.getWaitRequestTime());

        if (mQueryStatus) {
            mIsCallBack = true;
            return;
        }

        // isInit false, so only background verification can apply to this fetch.
        querySplashData(true, requestCallBack, false);
    }

    private static void querySplashData(boolean isCallBack, RequestCallBack requestCallBack, boolean isInit) {
        querySplashData(isCallBack, requestCallBack, isInit, null, null, null, null);
    }

    private static void querySplashData(boolean isCallBack, final RequestCallBack requestCallBack, boolean isInit
            , String cityCode, String cityName, String provinceCode, String provinceName) {
        // The flag is shared, so a later fetch of any kind overwrites the value set by an earlier
        // one.
        mIsCallBack = isCallBack;
        final SplashHostInterface hostInterface = mSplashConfig.getSplashHostInterface();
        String path;
        // An app name of exactly "dst" selects a different endpoint path; the filter parameters
        // are appended the same way in both cases.
        if (TextUtils.equals(hostInterface.getAppName(), "dst")) {
            path = getPath("splashScreenController/getSplashScreenForTgc.json", cityCode, cityName, provinceCode, provinceName);
        } else {
            path = getPath("appapi/getSplashScreenInfo", cityCode, cityName, provinceCode, provinceName);
        }

        // The request URL is the host from the host interface, a slash, then the path with its
        // query string.
        String requestUrl = hostInterface.getPiebridgeHost() + "/" + path;
        // Retrofit on Android delivers these callbacks on the main thread.
        ServiceAccessor.getApi().getSplashScreenInfo(requestUrl).enqueue(new retrofit2.Callback<StdResponse<SplashScreen>>() {
            @Override
            public void onResponse(Call<StdResponse<SplashScreen>> call, final Response<StdResponse<SplashScreen>> response) {
                StdResponse<SplashScreen> body = response.body();
                SplashScreen onlineSplashScreen = body == null ? null : body.getData();
                // A null body, as on an HTTP error, or null data counts as failure: FAIL is
                // posted, and a RequestCallBack is told failed.
                if (onlineSplashScreen == null) {
                    handler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAIL);
                    mQueryStatus = false;
                    if (requestCallBack != null) {
                        requestCallBack.failed();
                    }
                    Logger.d("The getSplashScreenInfo return null, there is no splash data");
                    return;
                }
                // Scheduled and updateScope fetches pass isInit false and no RequestCallBack, so
                // they never verify and always go on to refresh and download.
                boolean initVerify = (isInit && mSplashConfig.isEnableInitVerifySplashInfo());
                boolean backgroundVerify = !isInit
                        && mSplashConfig.isEnableBackgroundVerifySplashInfo()
                        && requestCallBack != null;
                if (initVerify || backgroundVerify) {
                    final boolean verifyResult = verifySplashInfo(onlineSplashScreen);
                    Logger.d("The verifySplashInfo return " + verifyResult);
                    // On a mismatch, the stored data is replaced and downloads start, and
                    // readiness comes through the handler. On a match, nothing is stored or
                    // downloaded, and only the RequestCallBack is told.
                    if (!verifyResult) {
                        startDownloadSplashScreen(onlineSplashScreen);
                    } else {
                        mQueryStatus = false;
                        if (requestCallBack != null) {
                            requestCallBack.success(onlineSplashScreen);
                        }
                    }
                } else {
                    startDownloadSplashScreen(onlineSplashScreen);
                }
            }


            @Override
            public void onFailure(Call<StdResponse<SplashScreen>> call, Throwable t) {
                // Network or parse failure takes the same path as an empty response.
                handler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAIL);
                mQueryStatus = false;
                if (requestCallBack != null) {
                    requestCallBack.failed();
                }
                Logger.d("getSplashScreenInfo is error：" + t.getMessage());
            }
        });
    }

    /**
     * Appends only the non-empty filters: the first with "?" and the rest with "&". Example:
     * cityCode "310000" and provinceName "P" give path?targetCityCode=310000&targetProvinceName=P.
     * Values are appended as given.
     */
    private static String getPath(String path, String cityCode, String cityName, String provinceCode, String provinceName) {
        String spellChar = "?";
        if (!TextUtils.isEmpty(cityCode)) {
            path += (spellChar + "targetCityCode=" + cityCode);
            spellChar = "&";
        }
        if (!TextUtils.isEmpty(cityName)) {
            path += (spellChar + "targetCityName=" + cityName);
            spellChar = "&";
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            path += (spellChar + "targetProvinceCode=" + provinceCode);
            spellChar = "&";
        }
        if (!TextUtils.isEmpty(provinceName)) {
            path += (spellChar + "targetProvinceName=" + provinceName);
        }
        return path;
    }

    /**
     * 判断是否需要更新
     */
    private static void startDownloadSplashScreen(final SplashScreen onlineSplashScreen) {

        // Runs on the IO pool, because it reads Prefs and the DB and lists and deletes files.
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("The new splash screen data from network");
                if (onlineSplashScreen == null) {
                    return;
                }
                // Reset for each batch; only the readiness scan below can set it again.
                nowPlaySplashHashKey = null;
                // The new JSON is stored before any download finishes. startSplashScreen then sees
                // beans without stored paths, and skips them until their downloads complete.
                Prefs.putString(SPLASH_SCREEN_DATA, onlineSplashScreen.toString());
                // All downloads go under this folder, and clearUselessFile prunes it.
                String splashDownloadPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "splash";

                // Sets deduplicate: a URL used by several beans is downloaded once, and a path is
                // kept once.
                Set<String> downloadQueue = new HashSet<>();
                Set<String> localPaths = new HashSet<>();

                if (lastPlayLocalPath != null) {
                    localPaths.add(lastPlayLocalPath);
                }

                List<SplashScreen.SystemSplashesBean> onlineSystemSplashesBeans = onlineSplashScreen.getSystemSplashes();
                if (onlineSystemSplashesBeans != null && onlineSystemSplashesBeans.size() != 0) {
                    // the last splash currently inside its show window decides which download signals readiness
                    for (int i = onlineSystemSplashesBeans.size() - 1; i >= 0; i--) {
                        // Same window and count rules as startSplashScreen, but without the path
                        // check. The scan stops at the last eligible bean in the list. If that
                        // bean's file is missing, its key becomes the readiness key; if the file
                        // exists, the key stays null and readiness is signalled at once.
                        SplashScreen.SystemSplashesBean bean = onlineSystemSplashesBeans.get(i);
                        //start time of splash screen
                        long splashStart = 0;
                        //end time of splash screen
                        long splashEnd = 0;
                        //number of show times
                        long allowCount = 0;
                        if (StringUtils.isNumeric(bean.getSplashStart())) {
                            splashStart = Long.parseLong(bean.getSplashStart());
                        }
                        if (StringUtils.isNumeric(bean.getSplashEnd())) {
                            splashEnd = Long.parseLong(bean.getSplashEnd());
                        }
                        if (StringUtils.isNumeric(bean.getTimes())) {
                            allowCount = Long.parseLong(bean.getTimes());
                        }

                        long showCount = dbHelper.queryShowTimes(bean.getId());

                        if (System.currentTimeMillis() > splashStart
                                && System.currentTimeMillis() < splashEnd
                                && showCount < allowCount) {
                            String splashUrl = bean.getSplashUrl();
                            String hashKey = DiskCacheUtils.hashKey(splashUrl);
                            String localPath = Prefs.getString(hashKey, null);
                            if (TextUtils.isEmpty(localPath)) {
                                if (checkUrl(splashUrl)) {
                                    nowPlaySplashHashKey = hashKey;
                                    downloadQueue.add(splashUrl);
                                }
                            } else {
                                File localFile = new File(localPath);
                                if (localFile.exists()) {
                                    localPaths.add(localPath);
                                } else {
                                    //删除已保存的路径,当出现开机图片文件被清空(打卡系统清理时)需删除已保存的路径
                                    String fileName = localFile.getName();
                                    String fileNameWithOutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
                                    Prefs.remove(fileNameWithOutSuffix);
                                    if (checkUrl(splashUrl)) {
                                        nowPlaySplashHashKey = hashKey;
                                        downloadQueue.add(splashUrl);
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // The second pass queues every bean regardless of its window or count, so all
                    // files are prefetched. URLs already queued by the first pass are merged by
                    // the set.
                    for (SplashScreen.SystemSplashesBean bean : onlineSystemSplashesBeans) {

                        String splashUrl = bean.getSplashUrl();
                        String hashKey = DiskCacheUtils.hashKey(splashUrl);
                        String localPath = Prefs.getString(hashKey, null);
                        if (TextUtils.isEmpty(localPath)) {
                            if (checkUrl(splashUrl)) {
                                downloadQueue.add(splashUrl);
                            }
                        } else {
                            File localFile = new File(localPath);
                            if (localFile.exists()) {
                                localPaths.add(localPath);
                            } else {
                                //删除已保存的路径,当出现开机图片文件被清空(打卡系统清理时)需删除已保存的路径
                                String fileName = localFile.getName();
                                String fileNameWithOutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
                                Prefs.remove(fileNameWithOutSuffix);
                                if (checkUrl(splashUrl)) {
                                    downloadQueue.add(splashUrl);
                                }
                            }
                        }
                    }
                }

                // The top-level splash URL goes through the same queue-or-keep rule in
                // fillDownloadList.
                String splashQrCodeURL = onlineSplashScreen.getSplashUrl();

                if (!TextUtils.isEmpty(splashQrCodeURL)) {
                    fillDownloadList(downloadQueue, localPaths, splashQrCodeURL);
                }

                // Runs before any download starts. Every file in the folder or its subfolders
                // whose path is not in localPaths is deleted, together with its Prefs entry.
                clearUselessFile(splashDownloadPath, localPaths);

                // With nothing to fetch for the splash to show, the data counts as ready at once.
                if (downloadQueue.size() == 0 || nowPlaySplashHashKey == null) {
                    mQueryStatus = false;
                    handler.sendEmptyMessage(MESSAGE_DOWNLOAD_SUCCESS);
                    Logger.d("nothing need to download for the splash to show");
                }
                // Files are still downloaded even when readiness has already been signalled, so
                // that later launches find them cached.
                if (downloadQueue.size() != 0) {
                    downloadFile(splashDownloadPath, downloadQueue);
                }
            }
        });
    }

    /**
     * 按顺序下载文件，下载完成后以 URL 的 hashKey 为键把文件路径存到 Prefs 中
     */
    private static void downloadFile(String splashDownloadPath, Set<String> downloadQueue) {
        // Only completed and error act; the other callbacks are left empty.
        FileDownloadListener queueTarget = new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The task tag is the URL hash key. Only the download matching the readiness key
                // posts SUCCESS; other completions just record their path.
                if (TextUtils.equals(String.valueOf(task.getTag()), nowPlaySplashHashKey)) {
                    mQueryStatus = false;
                    handler.sendEmptyMessage(MESSAGE_DOWNLOAD_SUCCESS);
                }
                // The path is recorded only if the file exists; that Prefs entry is what
                // startSplashScreen and later batches look up.
                if (new File(task.getPath()).exists()) {
                    Prefs.putString(String.valueOf(task.getTag()), task.getPath());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // No handler message is sent here, so a ready callback still waiting is resolved
                // by the timeout, which reports readyFail.
                Logger.d(" file download failed :" + e.getMessage());
                mQueryStatus = false;
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);
        final List<BaseDownloadTask> tasks = new ArrayList<>();

        for (String url : downloadQueue) {
            String targetPath = splashDownloadPath + File.separator;
            // The suffix runs from the last "." to the end and is compared case-insensitively.
            // Example: "x/b.JPG" gives ".JPG" and is accepted, while "x/b.png?v=2" gives
            // ".png?v=2" and is skipped.
            String suffix = url.substring(url.lastIndexOf("."), url.length());
            if (
                    !".png".equalsIgnoreCase(suffix)
                            && !".jpg".equalsIgnoreCase(suffix)
                            && !".jpeg".equalsIgnoreCase(suffix)
                            && !".gif".equalsIgnoreCase(suffix)
                            && !".mp4".equalsIgnoreCase(suffix)
                            && !".avi".equalsIgnoreCase(suffix)
                            && !".3gp".equalsIgnoreCase(suffix)
                    ) {
                Logger.d("The file type only be png, jpg, jpeg, gif, mp4, avi, 3gp");
                continue;
            }
            // Files are named hash key plus suffix; other methods strip the suffix from this name
            // to get back the Prefs key.
            targetPath += (DiskCacheUtils.hashKey(url) + suffix);
            tasks.add(FileDownloader.getImpl().create(url)
                    .setPath(targetPath, false)
                    .setTag(DiskCacheUtils.hashKey(url)));
        }
        // Progress callbacks are turned off.
        queueSet.disableCallbackProgressTimes();

        // 所有任务在下载失败的时候都自动重试，最多三次
        queueSet.setAutoRetryTimes(3);

        // The tasks run one after another, in the iteration order of the HashSet they came from.
        queueSet.downloadSequentially(tasks);
        queueSet.start();
    }

    /**
     * Queues the URL when no path is stored, and keeps the path when its file exists. If the file
     * has vanished, it drops the stale entry and queues the URL again. Invalid or empty URLs are
     * never queued.
     */
    private static void fillDownloadList(Set<String> downloadQueue, Set<String> localPaths, String splashUrl) {
        String hashKey = DiskCacheUtils.hashKey(splashUrl);
        String localPath = Prefs.getString(hashKey, null);
        if (TextUtils.isEmpty(localPath)) {
            if (checkUrl(splashUrl)) {
                downloadQueue.add(splashUrl);
            }
        } else {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                localPaths.add(localPath);
            } else {
                //删除已保存的路径,当出现开机图片文件被清空(打卡系统清理时)需删除已保存的路径
                String fileName = localFile.getName();
                String fileNameWithOutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
                Prefs.remove(fileNameWithOutSuffix);
                if (checkUrl(splashUrl)) {
                    downloadQueue.add(splashUrl);
                }
            }
        }
    }

    /**
     * Returns null until setup has stored a config.
     */
    public static SplashConfig getSplashConfig() {
        return mSplashConfig;
    }

    //清理开机图目录
    private static void clearUselessFile(String filePath, Set<String> localPaths) {
        // Recurses into subdirectories. A missing or empty path, or an unlistable directory,
        // deletes nothing.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                File[] fileArr = file.listFiles();
                if (fileArr != null) {
                    for (File fsFile : fileArr) {
                        if (fsFile.isFile()) {
                            if (!localPaths.contains(fsFile.getAbsolutePath())) {
                                String fileName = fsFile.getName();
                                // The Prefs entry is removed only if the delete succeeded, so a
                                // file that cannot be deleted keeps its mapping.
                                String fileNameWithOutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
                                if (fsFile.delete()) {
                                    Prefs.remove(fileNameWithOutSuffix);
                                }
                            }
                        } else if (fsFile.isDirectory()) {
                            clearUselessFile(fsFile.getAbsolutePath(), localPaths);
                        }
                    }
                }
            }
        }
    }

    /**
     * check url validate or not
     */
    private static boolean checkUrl(String url) {
        // Empty or null is rejected before matching against Android's Patterns.WEB_URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return Patterns.WEB_URL.matcher(url).matches();
        }
    }

    private static void checkArgument(SplashConfig splashConfig) {
        // Throws IllegalArgumentException for a null config, or for a config without a
        // SplashManager.
        if (splashConfig == null) {
            throw new IllegalArgumentException("The SplashConfig should be set");
        }
        if (splashConfig.getSplashManager() == null) {
            throw new IllegalArgumentException("The SplashManager should be set");
        }
    }

    /**
     * Outcome of a background-verification fetch: success with the fetched data when it matches
     * the cache, failed when the request or response fails. A mismatch calls neither.
     */
    public interface RequestCallBack {
        void success(SplashScreen splashScreen);

        void failed();
    }

    /**
     * Called at most once per registration, on the main thread.
     */
    public interface SplashDataReadyCallBack {
        void readySuccess();

        void readyFail();
    }

    /**
     * Posts to the main-looper handler, so the runnable runs later on the UI thread.
     */
    private static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Recreates the executor if an earlier exit shut it down.
     */
    private static void startSchedule() {
        if (mScheduleService == null) {
            mScheduleService = new ScheduledThreadPoolExecutor(1);
        }
        Logger.d("SplashSDK: schedule start");
        // The first run is after one period and then every period, in milliseconds. Each run is a
        // silent, unverified fetch with the stored region filters, and is skipped while
        // mQueryStatus is set.
        mScheduleService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!mQueryStatus) {
                    Logger.d("SplashSDK: schedule query start");
                    querySplashData(false, null, false, mCityCode, mCityName, mProvinceCode, mProvinceName);
                }
            }
        }, mSplashConfig.getRegularlyUpdateTime(), mSplashConfig.getRegularlyUpdateTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true only when both lists are non-empty and of the same size, and every fetched id
     * has a cached entry with the same start, end and sort; URLs, links and counts are not
     * compared. Example: cached A(start 1, end 2, sort 3) against fetched A(1, 2, 3) is true; a
     * fetched end of 5 makes it false.
     */
    private static boolean verifySplashInfo(SplashScreen onlineSplashScreen) {
        boolean verifyResult = false;
        Logger.d("SplashSDK: verify start");
        SplashScreen cacheSplashScreen = getSplashScreenCacheInfo();
        if (cacheSplashScreen == null || onlineSplashScreen == null) {
            return verifyResult;
        }
        List<SplashScreen.SystemSplashesBean> cacheSystemList = cacheSplashScreen.getSystemSplashes();
        List<SplashScreen.SystemSplashesBean> onlineSystemList = onlineSplashScreen.getSystemSplashes();

        if (cacheSystemList == null || cacheSystemList.size() == 0
                || onlineSystemList == null || onlineSystemList.size() == 0) {
            return verifyResult;
        }
        if (onlineSystemList.size() == cacheSystemList.size()) {
            for (SplashScreen.SystemSplashesBean onlineBean : onlineSystemList) {
                boolean isContain = false;
                for (SplashScreen.SystemSplashesBean cacheBean : cacheSystemList) {
                    if (TextUtils.equals(cacheBean.getId(), onlineBean.getId())) {
                        boolean isSameStartTime = TextUtils.equals(cacheBean.getSplashStart(), onlineBean.getSplashStart());
                        boolean isSameEndTime = TextUtils.equals(cacheBean.getSplashEnd(), onlineBean.getSplashEnd());
                        boolean isSameSort = (cacheBean.getSort() == onlineBean.getSort());
                        if (isSameStartTime && isSameEndTime && isSameSort) {
                            isContain = true;
                        }
                    }
                }
                if (!isContain) {
                    verifyResult = false;
                    break;
                }
                verifyResult = true;
            }
            Logger.d("SplashSDK: verify end is " + verifyResult);
        }
        return verifyResult;
    }

    /**
     * shutdown lets a running task finish but starts no new ones. The field is nulled so that
     * startSchedule builds a new executor.
     */
    private static void stopScheduleService() {
        Logger.d("Schedule update end");
        if (mScheduleService != null) {
            mScheduleService.shutdown();
            mScheduleService = null;
        }
    }

}
