/*
 * Handles the push SDK's callbacks for opening a notification. It ignores the protocol argument
 * and sends the message to the msgReceiver/handlePushClick route, which JPushMessageReceiver also
 * uses. Exceptions from the open flow are reported to Bugtags.
 */
package com.lanvitor.jupiter.jpush.vo;

import android.content.Context;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.fengche.sdk.scjpush.SCOpenActivityAction;

public class JpushOpenActivityAction implements SCOpenActivityAction {
    @Override
    public void onActionProtocol(Context context, String protocol, String msg) {
        RouteRequest.create("msgReceiver", "handlePushClick")
                .addParam("msg", msg)
                .execute(context);
    }

    @Override
    public void onSendOpenException(Context context, Exception e) {
        Bugtags.sendException(e);
    }
}
