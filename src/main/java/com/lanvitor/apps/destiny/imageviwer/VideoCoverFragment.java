/*
 * Shows a video's cover image with a play button. The image path and video URL come from
 * newInstance's arguments, the play button hands the URL to the router, and taps on the cover go
 * to the inherited tap listener. The cover's aspect ratio is set from each image Fresco delivers,
 * intermediate or final, so the view's height follows the picture's proportions.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanvitor.android.router.core.Router;

public class VideoCoverFragment extends BaseGalleryFragment {
    private static final String IMAGE_KEY = "img";
    private static final String URL_KEY = "url";
    private String videoUrl, imagePath;

    public VideoCoverFragment() {
        // Required empty public constructor
    }

    public static VideoCoverFragment newInstance(String image, String url) {
        Bundle args = new Bundle();
        args.putString(IMAGE_KEY, image);
        args.putString(URL_KEY, url);
        VideoCoverFragment fragment = new VideoCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either value is null when its key is absent; a null videoUrl is still passed to
        // Router.open on click.
        imagePath = getArguments().getString(IMAGE_KEY);
        videoUrl = getArguments().getString(URL_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        view.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is opened through the router, and no playback happens inside this
                // fragment.
                Router.open(v.getContext(), videoUrl);
            }
        });

        final SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.img);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imagePath)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
                        updateAspectRatio(id, info, anim);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo info) {
                        updateAspectRatio(id, info);
                    }

                    // For example, a 1280x720 image gives 1280/720 ≈ 1.78, so the drawee sizes
                    // itself at that width-to-height ratio. The float casts avoid integer
                    // division, which would give 1.
                    public void updateAspectRatio(String id, @Nullable ImageInfo info) {
                        image.setAspectRatio((float) info.getWidth() / (float) info.getHeight());
                    }

                    // Same ratio computation for the final image; anim plays no part in it.
                    public void updateAspectRatio(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
                        image.setAspectRatio((float) info.getWidth() / (float) info.getHeight());
                    }
                })
                .build();
        image.setController(controller);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set is ignored.
                if (listener != null) {
                    listener.onSingleTap();
                }
            }
        });
        return view;
    }
}
