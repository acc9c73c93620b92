/*
 * Forwards the route's arguments to SCToast.toast, which maps the icon key to a drawable and draws
 * the QR code.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;

import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * Route wirelessToast.open: shows text with an optional icon key and QR code text.
 */
public class Toast {

    /**
     * Without a duration the toast is short.
     */
    public static void showToast(Context context, Integer routerId, String icon, String text, Integer duration, String qrcodeText) {
        // The null check has to come first, because unboxing a null Integer into the int parameter
        // would throw.
        SCToast.toast(context, icon, text, duration == null ? android.widget.Toast.LENGTH_SHORT : duration, qrcodeText);
    }
}
