/*
 * Loads a picture into an ImageView from a local path or a URL, with a type code and a token
 * passed through to the implementation.
 */
package com.lanvitor.android.sdk.media.core.listener;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picture (local path or URL) into a view of the picker's screens.
 */
public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String path, int type, String token);
}
