/*
 * Creates and at once shows a centred toast whose view is an inflated layout with one tip text
 * view; setText writes into that same view.
 */
package com.lanvitor.segment.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.segment.SegmentResources;

public class TipToast extends Toast {
  public TipToast(Context context) {
    super(context);
  }

  public static Toast makeTipToast(Context context, CharSequence text,
      int duration) {
    // Built as TipToast so later setText calls go through the override below.
    Toast result = new TipToast(context);
    result.setGravity(Gravity.CENTER, 0, 0);
    result.setDuration(duration);
    View v = LayoutInflater.from(context)
        .inflate(SegmentResources.Layout2.segment_toast, null);
    TextView tv = v.findViewById(SegmentResources.Id.tv_tip);
    result.setView(v);
    tv.setText(text);
    // Shown before returning, so the caller gets a toast already on screen.
    result.show();
    return result;
  }

  public static Toast makeTipToast(Context context, int resId,
      int duration) {
    return makeTipToast(context, context.getString(resId), duration);
  }

  @Override
  public void setText(CharSequence text) {
    // Throws when there is no custom view or it lacks the tip text view, instead of using the
    // stock toast text.
    if (getView() == null) {
      throw new RuntimeException("This Toast was not created with LanvitorToast.makeLanvitorText()");
    }
    TextView tv = getView().findViewById(SegmentResources.Id.tv_tip);
    if (tv == null) {
      throw new RuntimeException("This Toast was not created with LanvitorToast.makeLanvitorText()");
    }
    tv.setText(text);
  }
}
