/*
 * Gives each React Native page a component name and props taken once from RNManager's singleton,
 * and runs the page through an SCRNActivityDelegate instead of ReactActivity's default delegate.
 * getMainComponentName fills both fields on its first call, so getProps returns null until that
 * call has happened.
 */
package com.lanvitor.android.sdk.naughty.activity;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.core.SCRNActivityDelegate;

import java.util.Map;

/**
 * A React Native page of the naughty SDK: it shows the component and props RNManager holds when the
 * page is made, and SCRNActivityDelegate runs it.
 */
public abstract class SCRNBaseActivity extends ReactActivity {
    // Set while ReactActivity's constructor asks for the name, so no initializer here.
    private String mComponentName;
    private Map<String, Object> mProps;

    @Override
    public String getMainComponentName() {
        // The null check makes the RNManager read happen only once, so a later change of
        // RNManager's component or props does not alter a page that already exists.
        if (mComponentName == null) {
            mComponentName = RNManager.getInstance().getComponentName();
            mProps = RNManager.getInstance().getProps();
        }
        return mComponentName;
    }

    public Map<String, Object> getProps() {
        return mProps;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new SCRNActivityDelegate(this, getMainComponentName());
    }
}
