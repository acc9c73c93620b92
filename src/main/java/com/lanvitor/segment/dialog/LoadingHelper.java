/*
 * Keeps one loading dialog per helper. It is created on the first show and reused with a new
 * message after that. Calls do nothing while the activity is null.
 */
package com.lanvitor.segment.dialog;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.lanvitor.segment.R;

/**
 * Shows and dismisses a loading dialog for an activity.
 *
 */
public class LoadingHelper {
  private Activity activity;

  public LoadingHelper(Activity activity) {
    this.activity = activity;
  }

  private LoadingDialog2 dialog;

  public LoadingDialog2 getDialog() {
    return dialog;
  }

  public void showLoading() {
    showMessage(R.string.segment_loading);
  }

  public void showMessage(@StringRes int resId) {
    if (activity != null) {
      if (dialog == null) {
        dialog = new LoadingDialog2.Builder(activity).setMessage(activity.getString(resId)).create();
      } else {
        dialog.setMessage(activity.getString(resId));
      }
      dialog.show();
    }
  }

  /**
   * Cancels only while showing, so repeated calls are harmless; cancel also fires any cancel
   * listener.
   */
  public void dismissLoading() {
    if (dialog != null && dialog.isShowing()) {
      dialog.cancel();
    }
  }
}
