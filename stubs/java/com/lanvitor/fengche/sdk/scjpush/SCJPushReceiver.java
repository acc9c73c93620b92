/*
 * Stand-in for the in-house JPush wrapper's receiver (com.lanvitor.fengche.sdk.scjpush): JPush's
 * broadcasts (registration, message, notification received, notification opened) go to the app's
 * SCJPushReceiverAction unless its interceptor takes them.
 */
package com.lanvitor.fengche.sdk.scjpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SCJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SCJPushReceiverAction action = SCJPush.getReceiverAction();
        if (action == null || action.OnJPushInterceptor(context, intent)) {
            return;
        }
        action.onJPushMsgReceiver(context, intent.getAction(), intent.getExtras());
    }
}
