/*
 * A ReactRootView that adds no behaviour. Only the Context constructor exists, so the view cannot
 * be inflated from XML with attributes.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * The root view of a naughty page, made by SCRNActivityDelegate.
 */
public class SCReactRootView extends ReactRootView {

    public SCReactRootView(Context context) {
        super(context);
    }
}
