/*
 * Toolbar button that shows either a text title or a 24dp image, each child created lazily on
 * first use and centered in the frame. Showing one hides the other through visibility, so the same
 * button can switch between text and icon. The context saved at construction is used to build both
 * children and resolve colors.
 */
package com.lanvitor.segment.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.segment.R;

/**
 * 工具栏按钮
 */
public class BarButton extends FrameLayout {
    private Context context;
    private TextView titleView;
    private ImageView imageView;

    public BarButton(Context context) {
        this(context, null);
    }

    public BarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The defStyleAttr argument is not passed on; the toolbar navigation button style
        // attribute is always used as the default style.
        super(context, attrs, R.attr.toolbarNavigationButtonStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setTextSize(16f);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.segment_text_1));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
            addView(titleView);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        // Title and image are exclusive: setting text hides any image.
        if (imageView != null) imageView.setVisibility(GONE);
        titleView.setText(title);
    }

    public void setImageDrawable(Drawable drawable) {
        ensureImageView();
        imageView.setImageDrawable(drawable);
    }

    public void setImageResource(@DrawableRes int resId) {
        ensureImageView();
        imageView.setImageResource(resId);
    }

    private void ensureImageView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            // 24dp converted to pixels for the current density, e.g. 48px at density 2.0; the
            // image is square at that size.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        } else {
            imageView.setVisibility(VISIBLE);
        }
        // Hides the title so only the image shows.
        if (titleView != null) titleView.setVisibility(GONE);
    }

    public ImageView getBarItem() {
        // Builds the same 24dp image view as ensureImageView, but leaves the visibility of both
        // children unchanged, so a title may stay shown.
        if (imageView == null) {
            imageView = new ImageView(context);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
        return imageView;
    }

    /**
     * 设置文字颜色
     * @param colorRes 颜色资源id
     */
    public void setTextColor(int colorRes){
        // Before setTitle has created the title view this does nothing, and the color is not kept
        // for later.
        if(titleView != null && context != null)
            titleView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
