/*
 * Forwards every click to the subclass's onViewClick with the same view.
 */
package com.lanvitor.apps.destiny.pay.common;

import android.view.View;

/**
 * A click listener for the pay screen's buttons.
 */
public abstract class PayClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View target);
}
