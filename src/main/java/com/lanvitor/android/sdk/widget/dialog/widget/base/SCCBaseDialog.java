/*
 * Base dialog for the widget package. onCreate builds the content once through onCreateView, with
 * no title and a transparent window background, so only the subclass layout shows. onStart then
 * calls setupView each time the dialog appears.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog whose content a subclass makes in onCreateView and fills in setupView; setupView runs on
 * every show, so values set between shows appear on the next one.
 */
public abstract class SCCBaseDialog extends Dialog {

    public SCCBaseDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    public abstract void setupView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView. That is why it comes
        // before onCreateView's result is set as the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(onCreateView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The views from onCreateView exist by now, because onCreate runs before the first
        // onStart.
        setupView();
    }
}
