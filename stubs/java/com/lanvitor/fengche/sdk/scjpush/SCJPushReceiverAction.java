/*
 * Part of the in-house JPush wrapper (com.lanvitor.fengche.sdk.scjpush), missing from the tree:
 * what the app does with each JPush broadcast. See SCJPush.
 */
package com.lanvitor.fengche.sdk.scjpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface SCJPushReceiverAction {
    /** True when the app consumed the broadcast itself; it then goes no further. */
    boolean OnJPushInterceptor(Context context, Intent intent);

    void onJPushMsgReceiver(Context context, String action, @Nullable Bundle bundle);
}
