/*
 * An image button with a start look and an end look, each a background plus an image. It switches
 * between them as a progress value crosses one half, fading out toward the switch and back in
 * after it. Drawables come from XML attributes or are loaded by URL with Glide. Any new drawable
 * re-applies the current progress, so the visible state updates at once.
 */
package com.lanvitor.jupiter.baselib.segment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.app.base.res.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvitor.videoplayer.screen.DensityUtils2;

public class ToolbarAnimationButton extends AppCompatImageView {
    private Drawable startBackground;
    private Drawable endBackground;
    private Drawable startImage;
    private Drawable endImage;
    /**
     * Last value passed to setProgress, kept so image changes can redraw the matching state.
     */
    private float progress = 0f;
    private int imageSize;

    public ToolbarAnimationButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ToolbarAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ToolbarAnimationButton(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Size in pixels of 32dp, used as the Glide target size for URL images.
        imageSize = DensityUtils2.dpToPx(context, 32f);
        if (attrs != null && context != null) {
            TypedArray array = context
                    .obtainStyledAttributes(attrs, R.styleable.MallCarDetailAnimationBtn);
            startBackground = array.getDrawable(R.styleable.MallCarDetailAnimationBtn_mall_start_bg);
            endBackground = array.getDrawable(R.styleable.MallCarDetailAnimationBtn_mall_end_bg);
            startImage = array.getDrawable(R.styleable.MallCarDetailAnimationBtn_mall_start_img);
            endImage = array.getDrawable(R.styleable.MallCarDetailAnimationBtn_mall_end_img);
            array.recycle();
        }
        // Starts in the start state. With no attributes, every drawable is still null.
        this.showStartState();
    }

    /**
     * Loaded images are applied only when the context is an Activity that is not finishing. Any
     * other context, such as an application context, never gets them.
     */
    private boolean isActivityAlive() {
        Context context = this.getContext();
        return context != null && context instanceof Activity && !((Activity) Activity.class
                .cast(context)).isFinishing();
    }

    /**
     * Loads the URL center-cropped at imageSize square and, once ready, makes it the start image.
     */
    public void setImg(String imgUrl) {
        Glide.with(getContext()).asDrawable().load(imgUrl).apply(new RequestOptions().centerCrop())
                .into(new SimpleTarget<Drawable>(imageSize, imageSize) {
                    @Override
                    public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                        if (ToolbarAnimationButton.this.isActivityAlive()) {
                            setImgDrawable(resource);
                        }

                    }
                });
    }

    public void setImgEnd(String imgUrl) {
        Glide.with(getContext()).asDrawable().load(imgUrl).apply(new RequestOptions().centerCrop())
                .into(new SimpleTarget<Drawable>(imageSize, imageSize) {
                    @Override
                    public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                        if (ToolbarAnimationButton.this.isActivityAlive()) {
                            setImgDrawableEnd(resource);
                        }
                    }
                });
    }

    public void setImgDrawable(Drawable drawable) {
        this.startImage = drawable;
        setProgress(progress);
    }

    public void setImgDrawableEnd(Drawable drawable) {
        this.endImage = drawable;
        setProgress(progress);
    }

    /**
     * Multiplying by 1f forces float division, so scrollY 60 with max 200 gives 0.3. A max of 0
     * yields an infinite or NaN ratio.
     */
    public void setProgressRatio(int scrollY, int max) {
        setProgress(scrollY * 1f / max);
    }

    /**
     * A value above 0.5 shows the end state, otherwise the start state. Alpha is |1 - 2p|: p 0
     * gives 1, 0.25 gives 0.5, 0.5 gives 0 at the switch, 0.75 gives 0.5 and 1 gives 1 again, so
     * the swap happens while the button is invisible.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (progress > 0.5) {
            showEndState();
        } else {
            showStartState();
        }
        setAlpha(Math.abs(1 - 2 * progress));

    }

    public void showStartState() {
        setBackground(startBackground);
        setImageDrawable(startImage);
    }

    private void showEndState() {
        setBackground(endBackground);
        setImageDrawable(endImage);

    }
}
