/*
 * setTabData rebuilds the tabs as equal-width TextView children, and currentTab is the only
 * selection state: tap listeners, setCurrentTab and onDraw all read or write it. The indicator is
 * not a child view but a rectangle painted in onDraw along the bottom edge, centred under the
 * current child. That is why every change of tab, width or colour ends in invalidate.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标签栏
 * One text tab per TabData, side by side, with an indicator line under the current tab. A tap on
 * another tab makes it current and calls onPositionChanged; a tap on the current tab calls
 * onPositionSelected. setCurrentTab calls neither.
 */
public class CommonTabLayout extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;
    /**
     * In dp; 0 draws the indicator as wide as the tab.
     */
    private float indicatorWidth;
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default; without this line the indicator would never be
        // painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.WHITE);
        indicatorHeight = dp(2);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorWidth(float widthDp) {
        indicatorWidth = widthDp;
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabData(ArrayList<TabData> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs.get(i).getText());
            tabView.setTextColor(Color.WHITE);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentTab) {
                        setCurrentTab(position);
                        if (listener != null) listener.onPositionChanged(position);
                    } else if (listener != null) {
                        listener.onPositionSelected(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the old index when it still fits; for example, tab 3 with a new list of two tabs
        // falls back to 0.
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        invalidate();
    }

    public int getTabCount() {
        return getChildCount();
    }

    public TextView getTabView(int position) {
        // The cast holds only while every child comes from setTabData, which adds nothing but
        // TextViews.
        return (TextView) getChildAt(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        // No child means an empty tab list or an index set out of range through setCurrentTab, and
        // then nothing is drawn.
        if (tab == null) return;
        // A 120-pixel tab with a 20 dp indicator at density 3 gives width 60, so left is the tab's
        // left plus 30.
        float width = indicatorWidth > 0 ? dp(indicatorWidth) : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
