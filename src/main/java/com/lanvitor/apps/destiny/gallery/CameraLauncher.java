/*
 * Starts the camera capture intent built by ImageCaptureUtils for a result, from either a fragment
 * or an activity. If both are given, the fragment is used and the result comes back to it. If
 * neither is given, nothing is launched.
 */
package com.lanvitor.apps.destiny.gallery;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class CameraLauncher{

    public final static String TEMP_FILE_URI_KEY = "temp_photo_file_uri";
    public final static String TEMP_FILE_PATH_KEY = "temp_photo_file_path";

    private Context context;

    public void launch(Activity activity, int requestCode) {
        launch(activity, null, requestCode);
    }

    public void launch(Fragment fragment, int requestCode) {
        launch(null, fragment, requestCode);
    }

    public void launch(Activity activity, Fragment fragment, int requestCode) {
        if (fragment != null) {
            // The host activity is the context used to build the intent and its file Uri.
            context = fragment.getActivity();
            fragment.startActivityForResult(ImageCaptureUtils.createCaptureIntent(context), requestCode);
        } else if (activity != null) {
            context = activity;
            activity.startActivityForResult(ImageCaptureUtils.createCaptureIntent(context), requestCode);
        }
    }

}
