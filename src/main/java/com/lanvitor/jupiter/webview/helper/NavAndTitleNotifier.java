/*
 * Maps a page's request onto the web screen's showNavBar and ignores any other context. Every
 * non-zero value, for example 2, counts as show.
 */
package com.lanvitor.jupiter.webview.helper;

import android.content.Context;

import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;

/**
 * Route controllerNavAndTitle.open: the page shows (isShow 1, or no value) or hides (0) the title
 * bar of the web screen it is in.
 */
public class NavAndTitleNotifier {

    public static void postNavAndTitle(Context context, Integer isShow) {
        if (context instanceof JupiterWebViewActivity) {
            ((JupiterWebViewActivity) context).showNavBar(isShow == null || isShow != 0);
        }
    }
}
