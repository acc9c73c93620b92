/*
 * A Fresco image view that resizes its own layout to match the aspect ratio of the image it loads.
 * loadUrl queues the load on the view, and loadImage builds a controller that carries the current
 * radius as rounded corners. When the final image is set, the listener stores the image's pixel
 * size and calls updateLayoutSize. That method rewrites the layout params from the view's width
 * and reports the new size to the optional callback. Touch events are never handled by this view.
 */
package com.lanvitor.jupiter.mall.segment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AutoSizeDraweeView extends SimpleDraweeView {
    /**
     * Pixel size of the most recent final image; the controller listener writes it and
     * updateLayoutSize reads it.
     */
    protected int imageWidth;
    protected int imageHeight;
    private ImgLoadCallback imgLoadCallback;

    public void setImgLoadCallback(ImgLoadCallback imgLoadCallback) {
        this.imgLoadCallback = imgLoadCallback;
    }

    /**
     * Receives the layout width and height that updateLayoutSize has just applied, once per final
     * image.
     */
    public interface ImgLoadCallback {
        void onSizeChanged(int width, int height);
    }

    /**
     * Read only when loadImage runs, so a new radius takes effect at the next load; 0 gives square
     * corners.
     */
    protected int radius;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public AutoSizeDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AutoSizeDraweeView(Context context) {
        super(context);
    }

    public AutoSizeDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSizeDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void loadUrl(final String url) {
        // The parse and load run later on the view's message queue, not inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                loadImage(Uri.parse(url));
            }
        });
    }

    protected void loadImage(final Uri uri) {
        setScaleType(ScaleType.FIT_END);
        // Passing the current controller as the old one lets Fresco reuse it when the view loads
        // again.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().
                setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build()).setOldController(getController());
        DraweeController controller = builder.setControllerListener(new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String s, Object imageInfoObj, Animatable animatable) {
                // The cast assumes the pipeline always reports an ImageInfo for the final image.
                ImageInfo imageInfo = (ImageInfo) imageInfoObj;
                setImageInfo(s, imageInfo, animatable);
            }

            public void setImageInfo(final String s, ImageInfo imageInfo, Animatable animatable) {
                imageWidth = imageInfo.getWidth();
                imageHeight = imageInfo.getHeight();
                updateLayoutSize();
            }
        }).build();
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
        hierarchy.setRoundingParams(roundingParams);
        controller.setHierarchy(hierarchy);
        setController(controller);
    }

    protected void updateLayoutSize() {
        int width = imageWidth;
        int height = imageHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();


        // A view that has not been measured yet reports width 0. It then measures itself with
        // unspecified specs and uses its natural width as the target.
        int targetWidth = getMeasuredWidth();
        if (targetWidth == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            targetWidth = getMeasuredWidth();
        }
        if (width > 0) {
            // Height keeps the image's aspect ratio at the target width. Example: target 720,
            // image 1080 by 540, so height = 720 / 1080 × 540 = 360. The float factor avoids
            // integer division, which would floor 720/1080 to 0.
            layoutParams.height = (int) (targetWidth * 1f / width * height);
            layoutParams.width = targetWidth;
        } else {
            // With no usable image width, the raw image height is used and the layout width is
            // left unchanged.
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
        if (imgLoadCallback != null) {
            imgLoadCallback.onSizeChanged(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so this view consumes no touches and its parent
        // receives the events.
        return false;
    }

}
