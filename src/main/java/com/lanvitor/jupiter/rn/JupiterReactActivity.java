/*
 * Hosts a React Native screen and covers it with a full-screen loading view until the React root
 * view's content changes. After the base activity is created, it finds the ReactRootView among the
 * content frame's direct children, overlays a LoadDataView, and watches global layout. On the
 * first layout where the root view's child count differs from the count taken at creation, it
 * removes the listener and the overlay. Exceptions are reported through ExceptionReporter instead
 * of being thrown.
 */
package com.lanvitor.jupiter.rn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactRootView;
import com.lanvitor.android.sdk.naughty.activity.SCRNActivity;
import com.lanvitor.jupiter.bridge.ExceptionReporter;
import com.lanvitor.segment.LoadDataView;

public class JupiterReactActivity extends SCRNActivity{

    public static Intent createIntent(Context context) {
        return new Intent(context, JupiterReactActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the search sees the views added during the base class's
        // creation.
        addLoadingOverlay();
    }

    /**
     * Shows a loading view until the ReactRootView's children change
     */
    private void addLoadingOverlay(){
        try{
            final ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

            ReactRootView rootView = null;
            int count = contentView.getChildCount();
            // Only direct children of the content frame are examined, and the first ReactRootView
            // found is used.
            for (int i = 0; i < count; i++) {
                View child = contentView.getChildAt(i);
                if (child instanceof ReactRootView) {
                    rootView = (ReactRootView) child;
                    break;
                }
            }
            if (rootView == null) {
                ExceptionReporter.getInstance().reportException(new Exception("Not found ReactRootView!"));
                return;
            }
            // Any change from this baseline, up or down, ends the overlay.
            final int childCountBefore = rootView.getChildCount();
            final ReactRootView finalRootView = rootView;
            final LoadDataView loadDataView = new LoadDataView(this);
            // Added after the React view, so it is drawn above it.
            contentView.addView(loadDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (childCountBefore != finalRootView.getChildCount()){
                        // Removed before taking the overlay down so the removal happens only once.
                        finalRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try{
                            contentView.removeView(loadDataView);
                        }catch (Exception ex){
                            ExceptionReporter.getInstance().reportException(ex);
                            ex.printStackTrace();
                        }

                    }
                }
            });
        }catch (Exception ex){
            ExceptionReporter.getInstance().reportException(ex);
            ex.printStackTrace();
        }
    }
}
