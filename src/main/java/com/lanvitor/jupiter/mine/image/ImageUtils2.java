/*
 * Loads a resized image into a Fresco view with 4 dp rounded corners, and separately caps a
 * followed-car list at nine items.
 */
package com.lanvitor.jupiter.mine.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.jupiter.mine.data.dto.FollowCountViewDTO;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public class ImageUtils2 {

    public static void loadImage(Context context, SimpleDraweeView draweeView, String url, int width, int height) {
        // A null url becomes an empty string, so Uri.parse always gets a string.
        if (url == null) {
            url = "";
        }
        // The request decodes at width by height, and the view's current controller is offered for
        // Fresco to reuse.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                .setResizeOptions(new ResizeOptions(width, height)).build())
                .setOldController(draweeView.getController()).build();
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils2.dpToPx(context, 4.0F)));
        controller.setHierarchy(hierarchy);
        draweeView.setController(controller);
    }

    public static List<FollowCountViewDTO.MyFollowCarView.FollowCar> truncateFollowCars(List<FollowCountViewDTO.MyFollowCarView.FollowCar> rawCars) {
        // Lists longer than eight become a subList view of the first nine items. For example, 12
        // cars yield 9, and a list of 9 is returned whole. Changes made through the view write
        // through to rawCars.
        List<FollowCountViewDTO.MyFollowCarView.FollowCar> followCars = rawCars.size() > 8 ? rawCars.subList(0, 9) : rawCars;
        return followCars;
    }

}
