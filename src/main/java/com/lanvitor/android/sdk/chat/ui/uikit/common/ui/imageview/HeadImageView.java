/*
 * Image view for avatars that sets the configured default avatar as placeholder before every load,
 * so it shows while loading and whenever no URL is given.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;

/**
 * A round avatar: the picture at a URL, else the configured default avatar.
 */
public class HeadImageView extends SimpleDraweeView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String url) {
        getHierarchy().setPlaceholderImage(IMUIClient.getInstance().getUiConfig().getAvatarResId());
        // An empty or null URL passes a null URI, leaving only the placeholder.
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
