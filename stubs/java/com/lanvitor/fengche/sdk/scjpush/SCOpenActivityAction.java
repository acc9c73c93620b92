/*
 * Part of the in-house JPush wrapper (com.lanvitor.fengche.sdk.scjpush), missing from the tree:
 * what the app does with a notification opened through OpenClickActivity. See SCJPush.
 */
package com.lanvitor.fengche.sdk.scjpush;

import android.content.Context;

public interface SCOpenActivityAction {
    /** The opened push: its protocol and its extras as JSON. */
    void onActionProtocol(Context context, String protocol, String msg);

    /** The opened notification's data could not be read. */
    void onSendOpenException(Context context, Exception e);
}
