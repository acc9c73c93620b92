/*
 * Stand-in for the in-house JPush wrapper (com.lanvitor.fengche.sdk.scjpush), missing from the tree;
 * JPush itself is an outside service (see cn.jpush.android.api.JPushInterface). It keeps the app's
 * two actions: SCJPushReceiver hands JPush's broadcasts to the receiver action, OpenClickActivity
 * hands an opened notification to the open action.
 */
package com.lanvitor.fengche.sdk.scjpush;

import android.content.Context;

public final class SCJPush {

    private static SCJPushReceiverAction receiverAction;
    private static SCOpenActivityAction openActivityAction;

    private SCJPush() {
    }

    public static void init(Context context, SCJPushReceiverAction receiver, SCOpenActivityAction openAction) {
        receiverAction = receiver;
        openActivityAction = openAction;
    }

    static SCJPushReceiverAction getReceiverAction() {
        return receiverAction;
    }

    static SCOpenActivityAction getOpenActivityAction() {
        return openActivityAction;
    }
}
