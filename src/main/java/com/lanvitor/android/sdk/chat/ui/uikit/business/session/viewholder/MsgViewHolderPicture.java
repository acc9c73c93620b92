/*
 * Opens a tapped image message in the media picker as a one-item, non-deletable preview. The
 * preview entity carries both the attachment's local path and its online URL. For the thumbnail,
 * the source path is passed through unchanged.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import com.lanvitor.android.sdk.chat.model.ImageAttachment;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.util.Collections;
import java.util.List;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void onItemClick() {
        // The cast assumes every message bound to this holder carries an ImageAttachment; any
        // other attachment type throws ClassCastException here.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        MediaEntity mediaEntity = MediaEntity.newBuilder()
                .localPath(attachment.getPath())
                .onlinePath(attachment.getUrl())
                .build();

        // Deletion is turned off and GIFs are allowed. The pick callbacks have empty bodies, so
        // any result the picker reports back is discarded.
        SCPicker.with().mediaList(Collections.singletonList(mediaEntity))
                .enableDelete(false)
                .enableGif(true)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaEntityList) {

                    }

                    @Override
                    public void onPickFailed(String errorMessage) {

                    }
                }).start(context, 3);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // The source path is returned as is, so the original image file itself is used as its own
        // thumbnail with no scaled copy made.
        return path;
    }
}
