/*
 * Polls a condition on the given Handler: the first check runs after polledInterval ms, and the
 * runnable reposts itself every interval until isReady returns true, then calls onReady once for
 * that chain.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.filter;

import android.os.Handler;

public abstract class RepeatingTask{
    private Handler handler;

    public RepeatingTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param polledInterval 単位：ms
     */
    public void startPolling(int polledInterval) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    onReady();
                } else {
                    handler.postDelayed(this, polledInterval);
                }
            }
        };
        handler.postDelayed(task, polledInterval);
    }

    public abstract boolean isReady();

    public abstract void onReady();
}
