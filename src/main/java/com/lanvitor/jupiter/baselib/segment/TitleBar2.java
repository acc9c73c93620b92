/*
 * A toolbar view with a navigation button, a title and up to two right-side items, plus an
 * optional bottom divider line it draws itself. The layout is inflated in initAttributes. Divider
 * color, width and visibility come from XML attributes, or from TitleBarBuilder, which overwrites
 * them and rebuilds the paint. Right items are inserted into a holder, and each insertion
 * remeasures the holder to set equal title margins, so the title stays centered and clear of them.
 */
package com.lanvitor.jupiter.baselib.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.res.R;
import com.lanvitor.segment.SegmentResources;
import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * 顶部栏
 */
public class TitleBar2 extends FrameLayout {

    private ToolbarAnimationButton navigationButton;
    private TextView titleView;
    private ViewGroup rightBarHolder;
    private View rightBar;
    private View subRightBar;

    private float dividerSize;
    private int dividerColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only checked in onDraw; false unless set by XML, the builder or setDividerVisibility.
     */
    private boolean dividerVisible;
    /**
     * Height, and minimum width, given to each right-side item: 32dp in pixels.
     */
    private int barHeight;
    private Context context;

    public TitleBar2(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TitleBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // FrameLayout skips onDraw by default, and clearing this flag lets onDraw paint the
        // divider.
        setWillNotDraw(false);
        this.context = getContext();
        LayoutInflater.from(this.context)
                .inflate(R.layout.jpt_toolbar_layout, this);
        navigationButton = (ToolbarAnimationButton) this.findViewById(R.id.toolbar_left_button);

        titleView = (TextView) this.findViewById(R.id.toolbar_title);

        rightBarHolder = (ViewGroup) findViewById(R.id.toolbar_right_btn_holder);
        barHeight = DensityUtils2.dpToPx(this.context, 32f);
        // Without attributes, as from the single-argument constructor, the divider fields keep
        // their zero defaults: no color, no width, hidden.
        if (attrs != null) {
            TypedArray array = context
                    .obtainStyledAttributes(attrs, SegmentResources.StyleableResource.TitleBar);

            dividerColor = array.getColor(SegmentResources.StyleableResource.TitleBar_barDividerColor,
                    ContextCompat.getColor(context, SegmentResources.ColorResource.titlebar_default_divider_color));
            dividerSize = array.getDimensionPixelSize(SegmentResources.StyleableResource.TitleBar_barDividerSize,
                    getResources().getDimensionPixelSize(SegmentResources.DimenResource.titlebar_default_divider_size));
            // The visibility attribute counts as visible only when its value is 0, which is also
            // the default.
            dividerVisible = array
                    .getInt(SegmentResources.StyleableResource.TitleBar_barDividerVisibility, 0) == 0;
            array.recycle();
        }

        initPaint();
    }

    private void initPaint() {
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerSize);
    }

    public void setNavigationIcon(int resId) {
        navigationButton.setImageResource(resId);
        navigationButton.setVisibility(VISIBLE);
    }

    public void setNavigationIcon(Drawable drawable) {
        navigationButton.setImageDrawable(drawable);
        navigationButton.setVisibility(VISIBLE);
    }

    public void hideNavigation() {
        navigationButton.setVisibility(GONE);
    }

    public void showNavigation() {
        navigationButton.setVisibility(VISIBLE);
    }

    public void showCloseView() {
        // 空实现
    }

    public void hideCloseView() {
        // 空实现
    }

    public View getCloseView() {
        return navigationButton;
    }

    public ToolbarAnimationButton getNavigationView() {
        return navigationButton;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Removes a view from the parent holding it so it can be replaced. Null views and views
     * without a parent are ignored.
     */
    private void detachView(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup.class.cast(parent).removeView(view);
            }
        }
    }

    /**
     * Passing the current item again returns it unchanged. Otherwise the old item is removed and
     * the new one goes to index 0 in an empty holder, else index 1, so [sub] becomes [sub, new].
     */
    public View setRightBar(View barItem) {
        if (this.rightBar == barItem) {
            return rightBar;
        }
        detachView(this.rightBar);
        this.rightBar = addRightView(barItem, rightBarHolder.getChildCount() == 0 ? 0 : 1);
        this.rightBar.setVisibility(VISIBLE);

        return rightBar;
    }

    /**
     * The sub item always goes to index 0, left of any right item already in the holder.
     */
    public View setSubRightBar(View barItem) {
        if (this.subRightBar == barItem) {
            return subRightBar;
        }
        detachView(this.subRightBar);
        this.subRightBar = addRightView(barItem, 0);
        this.subRightBar.setVisibility(VISIBLE);

        return subRightBar;
    }

    public void showTitle() {
        titleView.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        titleView.setVisibility(INVISIBLE);
    }

    public void hideSubRightBar() {
        if (subRightBar != null) {
            subRightBar.setVisibility(GONE);
        }
    }

    public void hideRightBar() {
        if (rightBar != null) {
            rightBar.setVisibility(GONE);
        }
    }

    public View getSubRightBar() {
        return subRightBar;
    }

    public View getRightBar() {
        return rightBar;
    }

    /**
     * Sizes the item barHeight tall and at least barHeight wide, adds it at the index, and gives
     * it a 12dp start margin. The cast needs the params attached by addView to support margins.
     */
    private View addRightView(View view, int index) {
        if (view == null) {
            return null;
        }
        view.setMinimumWidth(barHeight);
        rightBarHolder.addView(view, index);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.height = barHeight;
        lp.setMarginStart(DensityUtils2.dpToPx(context, 12f));
        updateTitleMargin();
        return view;
    }

    /**
     * Measures the holder unconstrained to get its natural width, then sets equal title margins of
     * that width plus 8dp. For example, a 100px holder at density 2 gives 116px on each side.
     */
    private void updateTitleMargin() {
        rightBarHolder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        MarginLayoutParams lp = (MarginLayoutParams) titleView.getLayoutParams();
        lp.leftMargin = lp.rightMargin = rightBarHolder.getMeasuredWidth() + DensityUtils2.dpToPx(getContext(), 8f);
    }

    /**
     * Only VISIBLE shows the divider; INVISIBLE and GONE both hide it. invalidate triggers a
     * redraw.
     */
    public void setDividerVisibility(int visibility) {
        this.dividerVisible = visibility == VISIBLE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs the full width at y equal to the view height, the bottom edge, with
        // dividerSize as stroke width.
        if (dividerVisible) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        }
        super.onDraw(canvas);
    }

    /**
     * TitleBar建造器
     */
    public static class TitleBarBuilder {
        private Context context;
        private float dividerSize;
        private int dividerColor;
        private boolean dividerVisible;

        public TitleBarBuilder(Context context) {
            this.context = context;
        }

        public TitleBarBuilder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public TitleBarBuilder setDividerSize(float dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public TitleBarBuilder setDividerVisible(boolean dividerVisible){
            this.dividerVisible = dividerVisible;
            return  this;
        }

        /**
         * Uses the single-argument constructor, so no XML attributes apply. The stored values,
         * zero or false unless set, replace the fields, and initPaint runs again because the paint
         * was configured before.
         */
        public TitleBar2 build() {
            TitleBar2 titleBar2 = new TitleBar2(context);
            titleBar2.dividerColor = this.dividerColor;
            titleBar2.dividerSize = this.dividerSize;
            titleBar2.dividerVisible = this.dividerVisible;
            titleBar2.initPaint();
            titleBar2.invalidate();
            return titleBar2;
        }
    }
}
