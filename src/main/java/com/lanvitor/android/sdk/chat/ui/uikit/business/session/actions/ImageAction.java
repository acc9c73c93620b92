/*
 * Lets the user pick media and sends each picked item to the current room as an image message. The
 * Container supplies both the room id and the activity the picker runs in. The picker is started
 * with upload turned off. ShootAction reuses pick() and passes a different type.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions;

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.util.List;

/**
 * Picks pictures from the album and sends each one; the chat uploads it before sending.
 */
public class ImageAction extends BaseAction {

    /**
     * The default photo icon and title. Subclasses pass their own through the protected
     * constructor.
     */
    public ImageAction(Container container) {
        this(container, R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo);
    }

    protected ImageAction(Container container, int iconResId, int titleId) {
        super(container, iconResId, titleId);
    }

    @Override
    public void onClick() {
        pick(1);
    }

    protected void pick(int type) {
        // The type passed to pick() goes unchanged to SCPicker.start as its second argument.
        SCPicker.with()
                .enableUpload(false)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaList) {
                        // Each picked entity logs one IM_SEND_PIC trace and sends its own message
                        // built from its local path, so three picks give three messages. An empty
                        // list sends nothing.
                        for (MediaEntity entity : mediaList) {
                            IMUIClientImpl.getInstance().traceLog(getActivity(), "IM_SEND_PIC", null);
                            sendMessage(UiMessageBuilder.createImageMessage(getContainer().getRoomId(), entity.getLocalPath()));
                        }
                    }

                    @Override
                    public void onPickFailed(String errorMessage) {
                    }
                }).start(getActivity(), type);
    }
}
