/*
 * Declares the token and user id the SDKs read for the current account.
 */
package com.lanvitor.android.sdk.sdkbase;

/**
 * The signed-in account as the host app sees it; both values are null or empty when no one is
 * signed in.
 */
public interface AccountInfo {

    String getToken();

    String getUserId();
}
