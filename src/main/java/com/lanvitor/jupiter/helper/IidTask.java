/*
 * Returns the iid from doInBackground on a worker thread; AsyncTask then passes it to
 * onPostExecute on the main thread.
 */
package com.lanvitor.jupiter.helper;

import android.os.AsyncTask;

import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

/**
 * Reads the signed-in user's iid off the main thread; subclasses take it in onPostExecute.
 */
public class IidTask extends AsyncTask<Object, Object, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        return AppSessionManager.getInstance().getUser().getIid();
    }
}
