/*
 * A short-lived activity. It reads the intent's request type and data URI, saves the development
 * server and opens the remote debug page. It then finishes at once, whether or not anything was
 * opened.
 */
package com.lanvitor.android.sdk.naughty.widget.zxing.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.util.RNUtils;

/**
 * Opens a debug page from a scanned bundle address (REQUEST_TYPE 1): its data is the development
 * server's address, http://host:port/?module=Name. There is no camera here: the address comes as
 * the intent's data, as the scanner would hand it over.
 */
public class JumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri address = getIntent().getData();
        if (getIntent().getIntExtra("REQUEST_TYPE", 0) == 1 && address != null && address.getHost() != null) {
            String server = address.getPort() == -1 ? address.getHost() : address.getHost() + ":" + address.getPort();
            RNUtils.saveServer(this, server);
            // getQueryParameter returns null when module is absent, and that null is passed on as
            // the component name.
            RNManager.getInstance().setComponentName(address.getQueryParameter("module")).startRemoteActivity(this);
        }
        finish();
    }
}
