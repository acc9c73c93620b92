/*
 * Sets a Fresco controller on a drawee view that loads a drawable resource and starts any
 * animation as soon as it is loaded.
 */
package com.lanvitor.android.sdk.chat.ui.utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {
    /**
     * Plays an animated picture from the app's resources in the view.
     */
    public static void loadGif(SimpleDraweeView view, int resId) {
        // Replaces whatever controller the view had. Fresco must already be initialised, or
        // newDraweeControllerBuilder fails.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(resId).build())
                .setAutoPlayAnimations(true)
                .build());
    }
}
