/*
 * Wraps an integer event code, such as one of the click constants, for delivery to plugins through
 * onReceiveEvent.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

public class SessionEvent {

    public static int CLICK_AVATAR = 0;

    public static int LONG_CLICK_AVATAR = 1;

    public static int CLICK_LOGIN_BUTTON = 2;

    private final int EVENT_CODE;

    public SessionEvent(int EVENT_CODE) {
        this.EVENT_CODE = EVENT_CODE;
    }

    public int getEventCode() {
        return EVENT_CODE;
    }
}
