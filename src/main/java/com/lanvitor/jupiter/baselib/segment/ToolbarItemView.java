/*
 * A centered toolbar slot that shows either a text title or a 32dp ToolbarAnimationButton, never
 * both: showing one hides the other. Both child views are created lazily on first use and after
 * that only change visibility. ToolbarItemViewBuilder creates the view, always sets the title, and
 * then can switch to an image from a resource or from start/end URLs.
 */
package com.lanvitor.jupiter.baselib.segment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.segment.SegmentResources;

public class ToolbarItemView extends FrameLayout {
    private TextView titleView;
    private ToolbarAnimationButton barItem;
    private Context context;
    public ToolbarItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Keeps the view's own context for creating children later.
     */
    private void init() {
        this.context = getContext();
    }

    public ToolbarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * The first call creates a 16sp centered TextView with the segment_text_1 color and adds it;
     * later calls just make it visible again. Any bar item is hidden.
     */
    public void setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(this.context);
            titleView.setTextSize(16);
            titleView.setTextColor(ContextCompat.getColor(this.context, SegmentResources.ColorResource.segment_text_1));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            titleView.setLayoutParams(params);
            this.addView(titleView);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        if (barItem != null) {
            barItem.setVisibility(GONE);
        }
        titleView.setText(title);
    }

    public void setImageDrawable(Drawable drawable) {
        showBarItem();
        barItem.setImageDrawable(drawable);
    }

    public void setImageResource(@DrawableRes int resId) {
        showBarItem();
        barItem.setImageResource(resId);
    }

    /**
     * The button is added only when barItem is still null here. getBarItem creates it without
     * adding it, so a button fetched through getBarItem before this runs is never attached and
     * only has its visibility set.
     */
    private void showBarItem() {
        if (barItem == null) {
            barItem = getBarItem();
            this.addView(barItem);
        } else {
            barItem.setVisibility(VISIBLE);
        }
        if(titleView != null) {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * Creates the button once with 32dp square centered layout params, but does not add it to this
     * view.
     */
    public ToolbarAnimationButton getBarItem() {
        if (barItem == null) {
            barItem = new ToolbarAnimationButton(this.context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
            LayoutParams params = new LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            barItem.setLayoutParams(params);
        }
        return barItem;
    }

    /**
     * Has no effect until setTitle has created the text view.
     */
    public void setTextColor(int color) {
        if (titleView != null && this.context != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Ignored until a bar item exists; otherwise drives its start/end crossfade.
     */
    public void setAnimationProgress(float progress) {
        if (barItem != null) {
            barItem.setProgress(progress);
        }
    }

    public static class ToolbarItemViewBuilder {
        String title;
        /**
         * -1 marks that no color was chosen, so build leaves the default text color.
         */
        int textColor = -1;
        String img;
        String imgEnd;
        int imageRes;
        Context context;

        public ToolbarItemViewBuilder(Context context) {
            this.context = context;
        }

        public ToolbarItemViewBuilder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public ToolbarItemViewBuilder setTextColor2(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ToolbarItemViewBuilder setImg(String img) {
            this.img = img;
            return this;
        }

        public ToolbarItemViewBuilder setImageResource2(int imageRes){
            this.imageRes = imageRes;
            return this;
        }

        public ToolbarItemViewBuilder setImgEnd(String imgEnd) {
            this.imgEnd = imgEnd;
            return this;
        }

        /**
         * setTitle runs even with a null title; a bar item shown after it, for an image resource
         * or URL, hides that title.
         */
        public ToolbarItemView build() {
            ToolbarItemView toolbarItemView = new ToolbarItemView(context);
            toolbarItemView.setTitle(title);
            if (textColor != -1) {
                toolbarItemView.setTextColor(textColor);
            }
            // A positive image resource takes precedence over URLs. For URLs, showBarItem runs
            // before getBarItem so the button is created and attached; each URL then loads into
            // the start or end image.
            if(imageRes > 0) {
                toolbarItemView.setImageResource(imageRes);
            } else if (img != null || imgEnd != null) {
                toolbarItemView.showBarItem();
                ToolbarAnimationButton barItem = toolbarItemView.getBarItem();
                barItem.setImg(img);
                barItem.setImgEnd(imgEnd);
            }
            return toolbarItemView;
        }
    }
}
