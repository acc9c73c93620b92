/*
 * Loads a network image into a SimpleDraweeView through Fresco. It asks the image server for a
 * copy scaled by height, decodes it at the target size and auto-rotates it.
 */
package com.lanvitor.android.carcard;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoadUtils {

    private static final String OSS_SUFFIX = "?x-oss-process=image/resize,h_";

    public static void loadImgWithProperSize(
            SimpleDraweeView simpleDraweeView, String imgUrl, int dstWidth, int dstHeight) {
        // A null URL becomes an empty string with no suffix. Otherwise the suffix plus three times
        // the target height is appended, so a 264 px target adds 792.
        if (imgUrl == null) {
            imgUrl = "";
        } else {
            // 统一添加oss后缀，按目标高度的3倍缩放
            imgUrl = imgUrl + OSS_SUFFIX + dstHeight * 3;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setResizeOptions(new ResizeOptions(dstWidth, dstHeight))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        // Passing the old controller lets Fresco reuse it when the view is rebound in a recycled
        // list row.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .build();


        simpleDraweeView.setController(controller);
    }
}
