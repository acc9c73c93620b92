/*
 * Network capture plugin that is also an OkHttp interceptor: each intercepted call becomes a
 * NetRecord, stored through RecordPublisher, which notifies its listeners. getInstance must first
 * be called with an Application context. onCreate must run before anything is recorded, because
 * intercept passes calls straight through while pluginHost is null. In non-PROD builds it hooks
 * each created SCRNActivity, waits for its React context, and swaps the React Native networking
 * module's OkHttpClient for one that carries this interceptor. The captureAll and orderEnabled
 * flags are persisted through PluginSettings, and changing them re-notifies listeners.
 */
package com.lanvitor.networkplugin.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.lanvitor.android.sdk.naughty.activity.SCRNActivity;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.networkplugin.activity.CaptureNetActivity;
import com.lanvitor.networkplugin.data.NetRecord;
import com.lanvitor.watchdog.service.plugin.PluginHost;
import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCapturePlugin extends RecordPublisher implements WatchdogPlugin, Interceptor {
    /**
     * Lazily created singleton; volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile NetworkCapturePlugin instance = null;
    /**
     * Set once, from the context passed to the first getInstance call; contexts passed later are
     * ignored.
     */
    private static Application application = null;
    private PluginHost pluginHost;
    private boolean captureAll; // 是否抓所有
    private boolean orderEnabled; // 抓包顺序：顺序或者倒序

    private PluginSettings settings; //配置管理

    /**
     * Request bodies with a declared length above 3072 bytes are shown as a placeholder.
     */
    private int maxRequestBytes = 3072;
    /**
     * Response bodies larger than 64 KiB are shown as a placeholder instead of text.
     */
    private int maxResponseBytes = 64 * 1024;

    /**
     * Holds the React instance listener registered for each hooked activity; entries are dropped
     * in onActivityDestroyed.
     */
    private Map<Activity, ReactInstanceManager.ReactInstanceEventListener> reactListeners = new HashMap<>();

    private NetworkCapturePlugin(Context context) {
        settings = new PluginSettings(context);
        captureAll = settings.getCaptureAll();
        orderEnabled = settings.getOrderEnabled();
    }

    // 单例
    public static NetworkCapturePlugin getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkCapturePlugin.class) {
                if (instance == null) {
                    // The context must be an Application, or this cast throws ClassCastException
                    // on first creation.
                    application = (Application) context;
                    instance = new NetworkCapturePlugin(context);
                }
            }
        }
        return instance;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Until onCreate supplies a host, requests pass through without being recorded.
        if (pluginHost == null) {
            return chain.proceed(chain.request());
        }
        NetRecord rec = new NetRecord();
        Request request = chain.request();
        rec.startTime = System.currentTimeMillis();
        rec.url = request.url().toString();
        rec.method = request.method();
        rec.requestHeaders = request.headers().toString();
        rec.requestBody = HttpLogUtils.readRequestBody(request, maxRequestBytes);
        // The record is tagged with the current host name, which clearRecords uses when captureAll
        // is off.
        rec.host = pluginHost.getHostName();
        // If the call itself fails, the exception propagates and no record is created; only errors
        // while reading the response are recorded.
        Response response = chain.proceed(request);

        try {
            rec.responseHeaders = response.headers().toString();
            rec.responseBody = HttpLogUtils.readResponseBody(response, maxResponseBytes);
            rec.endTime = System.currentTimeMillis();
            // readResponseBody leaves the body readable, so the same response can be returned to
            // the caller.
            addRecord(rec);
        } catch (Throwable th){
            // On a read failure the partial record is still stored along with its error, and the
            // Throwable is rethrown to the caller.
            rec.error = th;
            addRecord(rec);
            throw th;
        }

        return response;
    }

    @Override
    public void onCreate(Context context, PluginHost host) {
        // Setting the host is what enables recording in intercept.
        pluginHost = host;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (Sdk.getHostInfo().getBuildType() != BuildType.PROD) {
                    // naughty module is optional
                    try {
                        // If this class is absent, the ClassNotFoundException is printed and the
                        // activity is left unhooked.
                        Class.forName("com.lanvitor.android.sdk.naughty.activity.SCRNActivity");
                        if (activity instanceof SCRNActivity) {
                            injectInterceptor(activity);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                reactListeners.remove(activity);
            }
        });
    }

    /**
     * Reads the mDelegate field by reflection, searching superclasses through findField, to reach
     * the activity's ReactInstanceManager. It then registers a listener that runs once the React
     * context is ready. Any reflection failure, including a missing field, is printed and the
     * activity stays unhooked.
     */
    private void injectInterceptor(Activity activity) {
        SCRNActivity scrnActivity = (SCRNActivity) activity;
        Class<?> clazz = scrnActivity.getClass();
        try {
            Field delegateField = findField(clazz, "mDelegate");
            delegateField.setAccessible(true);
            ReactActivityDelegate delegate = (ReactActivityDelegate) delegateField.get(scrnActivity);
            ReactInstanceManager.ReactInstanceEventListener reactInstanceEventListener = new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    try {
                        // When the context initializes, the networking module's private mClient
                        // field is replaced by a copy of the provider's client with this
                        // interceptor added. Because instance is the singleton, every hooked
                        // activity feeds the same record list.
                        NetworkingModule nativeModule = context.getCatalystInstance().getNativeModule(NetworkingModule.class);
                        Field mClient = nativeModule.getClass().getDeclaredField("mClient");
                        OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
                        // newBuilder leaves the provider's client unchanged; only the module
                        // receives the intercepted copy.
                        client = client.newBuilder().addInterceptor(instance).build();
                        mClient.setAccessible(true);
                        mClient.set(nativeModule, client);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            delegate.getReactInstanceManager().addReactInstanceEventListener(reactInstanceEventListener);
            reactListeners.put(activity, reactInstanceEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks up the class hierarchy until some class declares the field, and returns null if none
     * does.
     */
    private Field findField(Class<?> type, String fieldName) {
        try {
            return type.getDeclaredField(fieldName);
        } catch (Exception e) {
            Class<?> superClass = type.getSuperclass();
            return superClass != null ? findField(superClass, fieldName) : null;
        }
    }

    @Override
    public String getPluginName() {
        return "抓包中心";
    }

    @Override
    public void onPluginClick(View view) {
        // Opens the capture screen for the current host name; pluginHost must already have been
        // set by onCreate.
        CaptureNetActivity.start(view.getContext(), pluginHost.getHostName());
    }

    /**
     * With captureAll on, every record is removed; otherwise only records tagged with the current
     * host name are. Deleting goes through the iterator, and listeners are not notified here.
     */
    @Override
    public void clearRecords() {
        Iterator<NetRecord> it = records.iterator();
        while (it.hasNext()) {
            NetRecord rec = it.next();
            if (captureAll) {
                it.remove();
            } else if (pluginHost.getHostName().equals(rec.host)) {
                it.remove();
            }
        }
    }

    public boolean getCaptureAll() {
        return captureAll;
    }

    public void setCaptureAll(boolean captureAll) {
        // Listeners are notified and the value is persisted only when it actually changes;
        // listeners receive the full record list again.
        if (this.captureAll != captureAll) {
            this.captureAll = captureAll;
            notifyRecordsChanged();
            settings.setCaptureAll(captureAll);
        }
    }

    public boolean getOrderEnabled() {
        return orderEnabled;
    }

    public void setOrderEnabled(boolean is) {
        // Same pattern as setCaptureAll: a value equal to the current one is ignored.
        if (this.orderEnabled != is) {
            this.orderEnabled = is;
            notifyRecordsChanged();
            settings.setOrderEnabled(this.orderEnabled);
        }
    }
}
