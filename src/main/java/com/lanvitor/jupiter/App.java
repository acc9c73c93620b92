/*
 * Starts every SDK the app uses when the process begins, in an order where SCConfig is set up
 * before the lines that read its host map and the session is given its context before its ids are
 * read. It also keeps the list of open activities, filled and emptied by the lifecycle callbacks
 * registered at the end of onCreate. The static helpers read that list through sInstance to close
 * every screen, pick a context to start login from, or tell whether the push-opened screen is the
 * only one.
 */
package com.lanvitor.jupiter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.dataexceptionuploader.FieldAssert;
import com.lanvitor.android.appcenter.scanplugin.ScanCallback;
import com.lanvitor.android.appcenter.scanplugin.ScanPlugin;
import com.lanvitor.android.appcenter.trackplugin.TrackPlugin;
import com.lanvitor.android.exposure.ExposureCollectPlugin;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.RxVMConfig;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.sysmsgprovider.SystemMessage;
import com.lanvitor.android.sdk.sysmsgprovider.SystemMessageHolderFactory;
import com.lanvitor.android.sdk.sysmsgprovider.SystemMessageProvider;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.carcard.CarPluginFactory;
import com.lanvitor.android.carcard.SendCarActionFactory;
import com.lanvitor.android.sdk.qichat.plugin.faq.FAQPlugin;
import com.lanvitor.jupiter.im.plugin.CarClueImPluginFactory;
import com.lanvitor.jupiter.im.plugin.ChatToolbarPluginFactory;
import com.lanvitor.jupiter.im.session.ImSessionListener;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.config.plugin.HostConfigPlugin;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.api.ServerUrls;
import com.lanvitor.android.sdk.network.NetworkInterface;
import com.lanvitor.android.sdk.sccroadmap.SCCRoadmap;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.network.retrofit.AddTokenInterceptor;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.jupiter.rn.ReactHostInterface;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.android.utils.TypeToken2;
import com.lanvitor.biz_router.BizRouter;
import com.lanvitor.jupiter.helper.ActivityLifecycleHelper;
import com.lanvitor.jupiter.helper.AppCrashHandler;
import com.lanvitor.jupiter.helper.SplashHelper;
import com.lanvitor.jupiter.network.SessionInterceptor;
import com.lanvitor.jupiter.prompt.PromptSetup;
import com.lanvitor.jupiter.network.UserAgentInterceptor;
import com.lanvitor.jupiter.helper.BTLhelper;
import com.lanvitor.jupiter.helper.ChannelManager;
import com.lanvitor.jupiter.helper.ExceptionReporter;
import com.lanvitor.jupiter.helper.PageTracker;
import com.lanvitor.jupiter.msg.MsgHostConfig;
import com.lanvitor.jupiter.msg.jpush.MsgSdkInitializer;
import com.lanvitor.jupiter.network.SessionInterceptor;
import com.lanvitor.jupiter.plugin.imei.ImeiPluginHolder;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.helper.DeviceIdentifiers;
import com.lanvitor.jupiter.ui.MainActivity;
import com.lanvitor.jupiter.util.NetworkStateMonitor;
import com.lanvitor.segment.SegmentContext;
import com.lanvitor.spmlibrary.SpmManager;
import com.lanvitor.spmlibrary.data.SpmInfo;
import com.lanvitor.spmlibrary.data.SpmDAO;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.network.RetrofitManager;
import com.lanvitor.splash.index.EventSubscriberIndex;
import com.lanvitor.networkplugin.capture.NetworkCapturePlugin;
import com.lanvitor.watchdog.service.PluginCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application: the start-up of the app's SDKs, and the stack of its open activities.
 */
public class App extends Application {

    /**
     * Compared by class name, so the check needs no reference to that activity's class.
     */
    private static final String JPUSH_OPEN_ACTIVITY = "com.lanvitor.jupiter.jpush.JPushOpenClickActivity";

    /**
     * Set first thing in onCreate; the static methods dereference it, so they only work once
     * onCreate has run.
     */
    private static App sInstance;

    /**
     * Open activities in creation order: added when created and removed when destroyed, so the
     * last entry is the most recently created one still alive.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance already answers while the rest of onCreate runs.
        sInstance = this;
        SegmentContext.init(this);
        // Taken from the installed app's debuggable flag, not a build constant; it picks DEV or
        // PROD here and later turns on the capture interceptor, SCConfig's DEBUG type and the
        // watchdog tools.
        final boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // The account is supplied lazily: each getToken or getUserId call asks AppSessionManager
        // at that moment, so a later sign-in or sign-out is seen without initialising the SDK
        // again.
        Sdk.init(this, debug ? BuildType.DEV : BuildType.PROD, new Sdk.LazyInitial() {
            @Override
            public AccountInfo getAccountInfo() {
                return new AccountInfo() {
                    @Override
                    public String getToken() {
                        return AppSessionManager.getInstance().getToken();
                    }

                    @Override
                    public String getUserId() {
                        return AppSessionManager.getInstance().getUser().getUserId();
                    }
                };
            }
        });
        // The locator is handed a factory; newInstance builds a plain Gson with default settings.
        ServiceLocator.getInstance().put(new TypeToken2<Gson>() {
            @Override
            public Gson newInstance() {
                return new Gson();
            }
        });
        // OkHttp runs application interceptors in the order added, so AddTokenInterceptor comes
        // before SessionInterceptor, and the debug-only capture interceptor last, seeing each
        // request after the other two.
        NetworkSdk.addConfiguration(new NetworkSdk.OnConfig() {
            @Override
            public void onOkHttpConfig(OkHttpClient.Builder builder) {
                builder.addInterceptor(new AddTokenInterceptor());
                builder.addInterceptor(new SessionInterceptor(App.this));
                if (debug) builder.addInterceptor(NetworkCapturePlugin.getInstance(App.this));
            }
        });
        ServiceLocator.getInstance().put(new TypeToken2<OkHttpClient>() {
            @Override
            public OkHttpClient newInstance() {
                // The client is taken from NetworkSdk when asked for, after the configuration
                // above has been added.
                return NetworkSdk.getOkHttpClient();
            }
        });

        RxVMConfig.init(this, new RxVMConfig.ReloginHandler() {
            @Override
            public void prepareRelogin(Context context) {
                // On a relogin the stored user is cleared first; navigateToLogin then opens the
                // login route from the given context, or from the application when it is null.
                AppSessionManager.getInstance().clearUser();
            }

            @Override
            public void navigateToLogin(Context context) {
                Router.open(context != null ? context : App.this, "jpt://open/loginDispatch");
            }
        }, new RxVMConfig.UploadListener2() {
            @Override
            public void uploadFieldErrors(String tag, String field, ArrayList<FieldAssert> errors) {
                // The three report kinds map onto ExceptionReporter: field assertion failures,
                // server error codes and throwables.
                ExceptionReporter.reportException(tag, field, errors);
            }

            @Override
            public void reportServerError(String tag, String exceptionType, String exceptionInfo) {
                ExceptionReporter.reportCode(tag, exceptionType, exceptionInfo);
            }

            @Override
            public void reportException(String tag, Throwable throwable) {
                ExceptionReporter.reportThrowable(tag, throwable);
            }
        });
        // The RxJava 1 view-model layer (the pay module's presenters) reports the same way; its
        // observers need no per-screen hook here.
        com.lanvitor.android.rxvm.RxVMConfig.init(this, new com.lanvitor.android.rxvm.RxVMConfig.ViewLifecycle() {
            @Override
            public void attach(Context ctx) {
            }

            @Override
            public void detach(Context ctx) {
            }
        }, new com.lanvitor.android.rxvm.RxVMConfig.ErrorReporter() {
            @Override
            public void reportResponse(String primaryKey, String tag, String type) {
                // The same three ExceptionReporter calls as the layer above, with primaryKey in
                // the tag position.
                ExceptionReporter.reportCode(primaryKey, tag, type);
            }

            @Override
            public void reportFieldFailures(String primaryKey, String front, ArrayList<FieldAssert> failedAssertions) {
                ExceptionReporter.reportException(primaryKey, front, failedAssertions);
            }

            @Override
            public void reportError(String primaryKey, Throwable throwable) {
                ExceptionReporter.reportThrowable(primaryKey, throwable);
            }
        });
        // Activities only start after Application.onCreate returns, so the pay module has its
        // credentials before any pay screen exists.
        com.lanvitor.apps.destiny.pay.PayConfigHolder.getConfigBuilder().setCredentials(com.lanvitor.apps.destiny.config.AppConstants.APP_KEY, com.lanvitor.apps.destiny.config.AppConstants.APP_SECRET);

        AppSessionManager session = AppSessionManager.getInstance();
        // The session gets its context before the getters and setters below use it.
        session.setContext(this);
        // Only an empty udid is replaced; on a first start udid becomes the device id and deviceId
        // then copies it, so both hold the same value.
        if (TextUtils.isEmpty(session.getUdid())) {
            session.setUdid(DeviceIdentifiers.getDeviceId(this));
        }
        if (TextUtils.isEmpty(session.getDeviceId())) {
            session.setDeviceId(session.getUdid());
        }
        // The spm the channel gives (kept by the spm SDK), which the session hands to requests.
        SpmManager.init(this, new SpmManager.SpmListener() {
            @Override
            public SpmInfo getSpmInfo() {
                // Built each time the SDK asks: the channel's spm, the udid set just above,
                // getChannel2's value and the package name.
                return new SpmInfo(ChannelManager.getInstance().initSpm(), AppSessionManager.getInstance().getUdid(),
                        ChannelManager.getInstance().getChannel2(), getPackageName());
            }

            @Override
            public void onSpmResult(SpmDAO spmDAO) {
                // The SDK's SpmDAO and the session's SpmDAO are different classes; the Gson round
                // trip copies fields whose JSON names match and leaves the rest at their defaults.
                Gson gson = new Gson();
                AppSessionManager.getInstance().setSpm(gson.fromJson(gson.toJson(spmDAO),
                        com.lanvitor.jupiter.sdk.appsession.dao.SpmDAO.class));
            }
        });

        // Every host lookup below goes through SCConfig.with().getHostMap(), so this setup comes
        // first.
        SCConfig.setup(this, new SCConfig.ConfigAdapter() {
            @Override
            public SCConfig.BuildType getBuildType() {
                return debug ? SCConfig.BuildType.DEBUG : SCConfig.BuildType.RELEASE;
            }

            @Override
            public SCConfig.AppType getAppType() {
                return SCConfig.AppType.DFC;
            }

            @Override
            public String getTestDefaultHost() {
                return null;
            }
        });
        // the city picker's Retrofit, on the "second" host
        ServiceLocator.forName("second2").put(new TypeToken2<Retrofit>() {
            @Override
            public Retrofit newInstance() {
                // The host is read inside newInstance, so this lookup happens when a Retrofit is
                // asked for, not during onCreate.
                return RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("second"));
            }
        });
        // Version and app name come from the SDK's host info, and the token is read from the
        // session on every call, like the account info above.
        NetworkSdk.setup(new NetworkInterface() {
            @Override
            public String getVersion() {
                return Sdk.getHostInfo().getVersionName();
            }

            @Override
            public String getAppName() {
                return Sdk.getHostInfo().getAppName();
            }

            @Override
            public String getToken() {
                return AppSessionManager.getInstance().getToken();
            }
        });

        try {
            // The generated subscriber index lets the bus find subscriber methods without
            // reflection when a class registers.
            EventBus.builder().addIndex(new EventSubscriberIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Only a host that makes a second Application in one process (a test runner) gets
            // here; the bus the first one installed stays.
        }

        // Comes after the bus install, so the sticky SplashEvent its finish hook posts goes to the
        // default bus built with the index.
        SplashHelper.setup(this);
        PromptSetup.setup(this);
        UploadManager.register(ImeiPluginHolder.getPlugin());
        NetworkStateMonitor.getInstance().init(this);
        // Realm needs init before any Realm instance is opened, and doing it in onCreate covers
        // every later screen.
        io.realm.Realm.init(this);
        UploadManager.register(new ExposureCollectPlugin());

        BizRouter.install(this, new BizRouter.Config() {
            @Override
            public String getHostMapping(String mappingUrl) {
                // BizRouter resolves a mapping key through the host map each time it asks.
                return SCConfig.with().getHostMap().get(mappingUrl);
            }
        });
        BTLhelper.getInstance().registerRouteInterceptor();
        // These three calls read the host map right away, so their hosts are fixed at start-up,
        // unlike the lookups inside the Retrofit factory and BizRouter, which read it again on
        // each call.
        ServerUrls.setCustomUrl2(SCConfig.with().getHostMap().get("msgcenter"));
        IMClient.init(this, SCConfig.with().getHostMap().get("qiachat"), Sdk.getHostInfo().getAppName(), Sdk.getHostInfo().getVersionName());
        RNManager.init(this, debug, SCConfig.with().getHostMap().get("host"), new ReactHostInterface(debug));
        // The chat UI is set up with the car-sending action and the toolbar plugin; the calls
        // after it add the session listener, two card plugin factories and the system message type
        // to the same IMUIClient.
        IMUIClient.getInstance().init(this, new UiConfig.Builder().addActionFactory(new SendCarActionFactory()).setChatToolbarPluginFactory(new ChatToolbarPluginFactory()).build());
        IMUIClient.getInstance().setSessionListener(new ImSessionListener());
        IMUIClient.getInstance().registerImPluginFactory(new CarPluginFactory(true));
        IMUIClient.getInstance().registerImPluginFactory(new CarClueImPluginFactory());
        IMUIClient.getInstance().registerCustomListMessage(SystemMessage.class, new SystemMessageHolderFactory(), new SystemMessageProvider());
        FAQPlugin.register();
        SysMsgManager.init(new MsgHostConfig());
        MsgSdkInitializer.initMsgSdk(this);
        // The roadmap SDK is identified by the udid, both as iid and as the single "udid"
        // attribute, each read when the SDK asks.
        SCCRoadmap.init(this, getPackageName(), new SCCRoadmap.OnInitListener() {
            @Override
            public String getIid() {
                return AppSessionManager.getInstance().getUdid();
            }

            @Override
            public List<String> getWhitePages() {
                return null;
            }

            @Override
            public Map<String, String> getAttrs() {
                return Collections.singletonMap("udid", AppSessionManager.getInstance().getUdid());
            }
        });
        // In a release build none of these plugins is configured or attached.
        if (debug) {
            // the debug tools, in the watchdog's floating window
            PluginCenter.configure(HostConfigPlugin.getInstance());
            PluginCenter.configure(TrackPlugin.getInstance());
            PluginCenter.configure(NetworkCapturePlugin.getInstance(this));
            PluginCenter.configure(ScanPlugin.getInstance(new ScanCallback() {
                @Override
                public void onResult(Context context, String contents) {
                    // Scanned contents are passed straight to Router.open as a link.
                    Router.open(context, contents);
                }
            }));
            // Called after the four configure calls, so every plugin is registered before the
            // application is attached.
            PluginCenter.attachApplication(this);
        }
        // One tracker shared by the create, resume and pause callbacks below.
        final PageTracker pageTracker = new PageTracker();

        AppCrashHandler.getInstance().init(this);
        final ActivityLifecycleHelper statusBarStyle = new ActivityLifecycleHelper();
        // Activities only start after onCreate, so registering last still sees every one and the
        // list holds every live activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on create and removed only on destroy, so a stopped screen in the back
                // stack stays in the list.
                activities.add(activity);
                statusBarStyle.applyStatusBarStyle(activity, savedInstanceState);
                BTLhelper.getInstance().logActivityCreated(activity);
                pageTracker.onPageCreate(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                BTLhelper.getInstance().logActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                BTLhelper.getInstance().logActivityResumed(activity);
                pageTracker.onPageResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                BTLhelper.getInstance().logActivityPaused(activity);
                pageTracker.onPagePause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                BTLhelper.getInstance().logActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                BTLhelper.getInstance().logActivitySaveInstanceState(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // An activity closed by finishAllActivities leaves the list here, when it is
                // destroyed, not when finish is called.
                activities.remove(activity);
                BTLhelper.getInstance().logActivityDestroyed(activity);
            }
        });
    }

    public void finishAllActivities() {
        // A copy is walked so that removals from activities during the loop can't break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * The session is gone: the user is signed out, every screen closes, and the app opens again
     * on the main screen with the login on top. Runs on the main thread.
     */
    public static void restartToLogin() {
        // Posted to the main looper so the list and the activities are used on the main thread,
        // whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The top screen, closing with the others, starts the new ones: login needs an
                // activity to start from.
                List<Activity> open = sInstance.activities;
                // The last created activity still open, or the application when none is; e.g. with
                // the main screen and a detail screen open, the detail screen is used.
                Context context = open.isEmpty() ? sInstance : open.get(open.size() - 1);
                // The user is cleared before any screen closes or opens, so the new screens start
                // signed out.
                AppSessionManager.getInstance().clearUser();
                sInstance.finishAllActivities();
                // The main screen starts first and login second from the same context.
                MainActivity.Launcher.start(context);
                Router.open(context, "jpt://open/loginDispatch");
            }
        });
    }

    public static void checkUpgrade() {
        // Opened from the application, so it needs no open screen.
        Router.open(sInstance, "jpt://hasUpdate/updater");
    }

    /**
     * True when the app's only open screen is the one a push notification opened.
     */
    public static boolean isOnlyJPushOpenActivity() {
        List<Activity> activities = sInstance.activities;
        // Checked by size and class name; e.g. when a push opens the app cold the push screen is
        // the only entry and this is true, while with it and any other screen open the size is 2
        // and it is false.
        return activities.size() == 1 && JPUSH_OPEN_ACTIVITY.equals(activities.get(0).getClass().getName());
    }
}
