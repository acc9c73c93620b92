/*
 * Shows one gallery item as a zoomable Fresco image, built from the GalleryItemVO that newInstance
 * puts into the arguments and onCreate reads back. For type 3 items it may show a defects overlay
 * and turns zoom off when the item is a default image. For those items the zoom callbacks hide the
 * overlay while zoomed in and show it again at scale 1 or below. The image request is sent after
 * the view is laid out, so it can be sized to half the view's measured dimensions.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.apps.destiny.imageviwer.callback.ZoomGuestCallback;
import com.lanvitor.apps.destiny.imageviwer.segment.DefectsView;
import com.lanvitor.apps.destiny.imageviwer.segment.CircleProgressDrawable;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableDraweeView;
import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableGestureListener;
import com.lanvitor.videoplayer.screen.DensityUtils2;

public class ImageFragment extends BaseGalleryFragment {
    private static final String ARG_ITEM = "GALLERYITEM";
    private GalleryItemVO item;
    private ZoomableDraweeView zoomView;
    /**
     * Set in onCreateView; updateDefectsVisibility reacts to zoom changes only when this is true.
     */
    private boolean hasDefects = false;
    private DefectsView defectsView;

    public ImageFragment() {
        // Required empty public constructor
    }

    public static ImageFragment newInstance(GalleryItemVO item) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the parcelable is absent, item is null and onCreateView skips all image setup,
        // returning only the inflated layout.
        item = getArguments().getParcelable(ARG_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scale_img, container, false);

        defectsView = (DefectsView) view.findViewById(R.id.view_defects);

        // Zoom stays off unless a branch below turns it on: for any item whose type is not 3, or
        // for a type 3 item that is not a default image.
        boolean zoomEnable = false;

        if (item != null) {
            if (item.type == 3) {
                //判断是否需要显示车型瑕疵
                hasDefects = !(item.markingViews == null || item.markingViews.size() <= 0);

                if (hasDefects) {
                    defectsView.setVisibility(View.VISIBLE);
                    showDefects();
                } else {
                    defectsView.setVisibility(View.GONE);
                }

                if (!item.whetherDefault) {
                    zoomEnable = true;
                } else {
                    // For a default image the defects view is shown even without markings, because
                    // it carries the "no real photo" caption built from checkItemName.
                    defectsView.setVisibility(View.VISIBLE);
                    String msg = item.checkItemName + "·无实拍图";
                    defectsView.setDefaultText(msg);//默认图文案
                }
            } else {
                zoomEnable = true;
            }

            zoomView = (ZoomableDraweeView) view.findViewById(R.id.zoom);
            zoomView.setIsLongpressEnabled(true);
            ZoomableGestureListener gestureListener = new ZoomableGestureListener(zoomView);
            // listener is inherited from BaseGalleryFragment, and taps on the zoom view are
            // forwarded to it.
            gestureListener.setTapCallback(listener);
            zoomView.setTapListener(gestureListener);

            GenericDraweeHierarchy hierarchy = zoomView.getHierarchy();

            hierarchy.setProgressBarImage(new CircleProgressDrawable(DensityUtils2.dpToPx(getContext(), 50.0F), DensityUtils2.dpToPx(getContext(), 4.0F), GalleryManager.getInstance().getMaskColor()));
            // When markings are present, a fixed drawable is used as the failure image instead of
            // the one configured in GalleryManager.
            hierarchy.setFailureImage(hasDefects ? R.drawable.image_detail_icon_detection_carimage_big : GalleryManager.getInstance().getFailureRes());
            hierarchy.setPlaceholderImage(GalleryManager.getInstance().getPlaceholderRes());

            // Both zoom events re-check overlay visibility, so markings hide while zoomed in and
            // come back after a reset.
            zoomView.setZoomGuestCallback(new ZoomGuestCallback() {
                @Override
                public void onZoomChanged() {
                    updateDefectsVisibility();
                }

                @Override
                public void onZoomReset() {
                    updateDefectsVisibility();
                }
            });


            zoomView.setEnableZoom(zoomEnable);

            // Posting runs the request on a later main-loop pass, normally after the first layout,
            // so the measured size used for resizing is available; before measuring, both
            // dimensions are 0.
            zoomView.post(new Runnable() {
                @Override
                public void run() {
                    // The decode is requested at half the view size; for example, a 1080x1920 view
                    // asks for a 540x960 decode.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.url))
                                    .setResizeOptions(new ResizeOptions(zoomView.getMeasuredWidth() / 2, zoomView.getMeasuredHeight() / 2))
                                    .build()).build();
                    zoomView.setController(controller);
                }
            });

        }

        return view;
    }

    private void updateDefectsVisibility() {
        if (hasDefects) {
            float scaleFactor = zoomView.getZoomableController().getScaleFactor();
            Log.d("scaleFactor", scaleFactor + "");
            // For example, at scale 1.0 the overlay is visible and at 1.5 it is gone. Because this
            // runs only when hasDefects is true, a default-image caption shown without markings is
            // never hidden by zooming.
            defectsView.setVisibility(scaleFactor <= 1.0f ? DefectsView.VISIBLE : DefectsView.GONE);
        }
    }

    /**
     * 处理车型瑕疵
     */
    private void showDefects() {
        defectsView.setDefects(item.markingViews);
    }
}
