/*
 * Hosts a React Native root view in an Activity, with the ReactNativeHost either supplied or built
 * from RNManager settings and always registered with RNManager. It loads the app into its own
 * SCReactRootView and converts RNManager props into launch options. On destroy it unmounts the
 * view before telling the instance manager the host is gone.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delegate class for {@link Activity}.
 */
public class SCRNActivityDelegate extends ReactActivityDelegate {
    /**
     * Weakly held so the delegate does not keep a finished Activity alive; getContext reads it on
     * every call.
     */
    @Nullable
    private final WeakReference<Activity> activityWeakReference;
    /**
     * Fallback read by getContext only when the weak reference is cleared; it is passed through
     * Assertions.assertNotNull there.
     */
    @Nullable
    private final FragmentActivity mFragmentActivity = null;
    private ReactNativeHost mReactNativeHost;
    @Nullable
    private ReactRootView mReactRootView;

    /**
     * Uses the caller's host as is and registers it with RNManager so the rest of the SDK shares
     * the same instance.
     */
    public SCRNActivityDelegate(Activity activity, @Nullable String mainComponentName, ReactNativeHost host) {
        super(activity, mainComponentName);
        this.mReactNativeHost = host;
        activityWeakReference = new WeakReference<>(activity);
        RNManager.getInstance().setReactNativeHost(mReactNativeHost);
    }

    public SCRNActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);

        activityWeakReference = new WeakReference<>(activity);

        // The default host takes developer mode, the package list and the bundle file path from
        // RNManager at the time React Native calls these methods.
        mReactNativeHost = new SCRNHost(RNManager.getApplication()) {
            @Override
            public boolean getUseDeveloperSupport() {
                return RNManager.isDev();
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return RNManager.getReactPackages();
            }

            @Override
            protected String getJSBundleFile() {
                return RNManager.getInstance().getJSBundleFile();
            }
        };

        RNManager.getInstance().setReactNativeHost(mReactNativeHost);
    }

    @Override
    protected void loadApp(String appKey) {
        // One root view per delegate: calling loadApp after a successful load throws until
        // onDestroy clears mReactRootView.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        getPlainActivity().setContentView(mReactRootView);
    }

    /**
     * Casts the result of getContext, so it relies on the weak reference still holding an
     * Activity.
     */
    protected Activity getPlainActivity() {
        return ((Activity) getContext());
    }

    protected Context getContext() {
        Context context = (Activity) activityWeakReference.get();
        if (context == null) {
            context = Assertions.assertNotNull(mFragmentActivity);
        }
        return context;
    }

    @Override
    protected ReactRootView createRootView() {
        return new SCReactRootView(getContext());
    }

    @Override
    @Nullable
    protected Bundle getLaunchOptions() {
        // Every non-null prop is copied under its own key; 15 is only the initial capacity.
        Bundle mBundle = new Bundle(15);
        Map<String, Object> mProps = RNManager.getInstance().getProps();

        if (mProps != null && !mProps.isEmpty()) {
            for (Map.Entry<String, Object> entry : mProps.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value == null) {
                    continue;
                }

                //支持的类型
                if (value instanceof Integer) {
                    mBundle.putInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    mBundle.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    mBundle.putLong(key, (Long) value);
                } else if (value instanceof Byte) {
                    mBundle.putByte(key, (Byte) value);
                } else if (value instanceof Short) {
                    mBundle.putShort(key, (Short) value);
                } else if (value instanceof Boolean) {
                    mBundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof String) {
                    mBundle.putString(key, (String) value);
                } else if (value instanceof String[]) {
                    mBundle.putStringArray(key, (String[]) value);
                } else if (value instanceof Serializable || value instanceof List || value instanceof Map) {
                    // This branch must follow the specific ones because boxed numbers, String and
                    // String[] are all Serializable; a Double such as 1.5, having no branch of its
                    // own, lands here. List and Map values are cast, so they must also implement
                    // Serializable.
                    mBundle.putSerializable(key, (Serializable) value);
                } else if (value instanceof JSONArray || value instanceof JSONObject) {
                    // JSON values reach React Native as their text form.
                    mBundle.putString(key, value.toString());
                } else {
                    mBundle.putString(key, value.toString());
                }
            }
        } else {
            // No props means no launch options at all, rather than an empty Bundle.
            mBundle = null;
        }
        return mBundle;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    protected void onDestroy() {
        if (mReactRootView != null) {
            // Unmounting first detaches the view before the instance manager is told the Activity
            // is destroyed; clearing the field allows a later loadApp.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(getPlainActivity());
        }
    }
}
