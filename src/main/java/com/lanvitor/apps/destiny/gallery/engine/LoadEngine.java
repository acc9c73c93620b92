/*
 * Image-loading contract for ImageViews, Parcelable so implementations can ride in Intents and
 * Bundles.
 */
package com.lanvitor.apps.destiny.gallery.engine;

import android.os.Parcelable;
import android.widget.ImageView;

public interface LoadEngine extends Parcelable {

    String ERROR_INIT = "init error,image engine can't be null!";

    void loadImage(ImageView imageView);

    void loadImage(String image, ImageView imageView);

}
