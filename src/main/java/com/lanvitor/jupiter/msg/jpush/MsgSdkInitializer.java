/*
 * Initialises the push SDK with the application context, so the receiver and the open action are
 * not tied to the context passed in; each call initialises it again with new instances of both.
 */
package com.lanvitor.jupiter.msg.jpush;

import android.content.Context;

import com.lanvitor.fengche.sdk.scjpush.SCJPush;
import com.lanvitor.jupiter.jpush.JPushMessageReceiver;
import com.lanvitor.jupiter.jpush.vo.JpushOpenActivityAction;

/**
 * Starts the push side of the message SDK: JPush's broadcasts go to JPushMessageReceiver and an
 * opened notification to JpushOpenActivityAction. App runs it at start; route pushTrack/restart
 * runs it again.
 */
public class MsgSdkInitializer {

    public static void initMsgSdk(Context context) {
        SCJPush.init(context.getApplicationContext(), new JPushMessageReceiver(), new JpushOpenActivityAction());
    }
}
