/*
 * Base for picture rows. Each bind shows the local file, through the subclass's
 * thumbFromSourceFile path, when the file exists, and otherwise the attachment's URL.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.ImageAttachment;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.File;

/**
 * A picture message: the local file while it is there, else the uploaded picture.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    private SimpleDraweeView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView(IMMessage message) {
        // The message's attachment must be an ImageAttachment, or this cast throws.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        String path = attachment.getPath();
        // An empty path or a file that has since been removed falls back to the URL; the existence
        // check runs on every bind.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            thumbnail.setImageURI(Uri.fromFile(new File(thumbFromSourceFile(path))));
        } else {
            thumbnail.setImageURI(attachment.getUrl());
        }
    }
}
