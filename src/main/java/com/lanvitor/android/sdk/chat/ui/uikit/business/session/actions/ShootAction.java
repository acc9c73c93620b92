/*
 * Camera variant of ImageAction. It shares the same pick-and-send path, but logs IM_TAKE_PHOTO and
 * passes type 2 where ImageAction passes 1.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions;

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;

/**
 * Takes a picture with the camera and sends it.
 */
public class ShootAction extends ImageAction {

    public ShootAction(Container container) {
        super(container, R.drawable.nim_message_plus_shoot_selector, R.string.input_panel_take);
    }

    @Override
    public void onClick() {
        IMUIClientImpl.getInstance().traceLog(getActivity(), "IM_TAKE_PHOTO", null);
        pick(2);
    }
}
