/*
 * Lays children out left to right and wraps when the next child plus its horizontal margins would
 * pass the width. onMeasure and onLayout share that wrapping rule, and onLayout also records
 * availableWidth and the child count of each line. The posted optimize and justify tasks read
 * availableWidth and the children's measured widths from the last layout. They then remove every
 * child and add the children back, either regrouped so each line is as full as possible or padded
 * with SpacerView gaps.
 */
package com.lanvitor.jupiter.mall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout2 extends ViewGroup {

    /**
     * Gap between lines in both measure and layout. Nothing in the class changes it, so lines sit
     * directly on each other.
     */
    private int verticalSpacing = 0;
    /**
     * View width minus horizontal padding. Each onLayout sets it, and the optimize and justify
     * passes read it; it is 0 before the first layout.
     */
    private int availableWidth;
    /**
     * Output of fillBestLines: the non-spacer children in their regrouped order, which
     * optimizeLines consumes and then clears.
     */
    List<View> fittedViews = new ArrayList<>();
    /**
     * Filled by onLayout with the number of non-GONE children placed on each line, one entry per
     * line including the last.
     */
    List<Integer> lineEnds = new ArrayList<>();
    /**
     * Read only by onMeasure, where it limits how many lines add to the measured height; onLayout
     * still places every child.
     */
    private int maxLineCount = Integer.MAX_VALUE;


    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures each non-GONE child against the parent specs, then repeats onLayout's wrapping to
     * add up line heights. The width is always the spec size, whatever the spec mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredWidth = 0;

        int lineCount = 0;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measuredHeight = paddingTop;

        int myMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int myHeightMax = MeasureSpec.getSize(heightMeasureSpec);

        int maxHeight = 0;
        int usedWidth = paddingLeft + paddingRight;
        View childView;
        for (int i = 0; i < getChildCount(); i++) {
            childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            int childMarginX = 0;
            int childMarginY = 0;
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, measuredHeight);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                childMarginX = margin.leftMargin + margin.rightMargin;
                childMarginY = margin.topMargin + margin.bottomMargin;
            } else {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            }

            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();

            int childWidthTotal = childViewWidth + childMarginX;
            int childHeightTotal = childViewHeight + childMarginY;

            // Example: width 300, 10 px padding on each side and 100 px children without margins.
            // usedWidth goes 20, 120, 220, and the third child (320 > 300) wraps. With
            // maxLineCount 2, the second wrap makes lineCount 2, so that child opens no new line.
            if ((usedWidth + childWidthTotal) > myMaxWidth) {  //需要换行，同时换行的 measureHeight 受行数限制
                lineCount++;
                if (lineCount >= maxLineCount) {
                    continue;
                }
                measuredHeight = measuredHeight + verticalSpacing + maxHeight;
                usedWidth = paddingLeft + paddingRight;
                maxHeight = 0;
            }

            maxHeight = (childHeightTotal > maxHeight) ? childHeightTotal : maxHeight;
            usedWidth += childWidthTotal;
        }
        // The last line's height is added here because the loop adds a line's height only when the
        // next line starts. With no visible children the result is just the padding.
        measuredHeight += maxHeight + paddingBottom;
        measuredWidth = myMaxWidth;

        // An exact height spec replaces the computed height. For AT_MOST or UNSPECIFIED, the
        // content height is used even when it exceeds the spec size.
        if (myHeightMode == MeasureSpec.EXACTLY) {
            measuredHeight = myHeightMax;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Places non-GONE children by their measured sizes, using the same wrapping rule as onMeasure.
     * Each child is shifted by its left and top margins, and a line is as tall as its tallest
     * child plus vertical margins.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineTop = 0;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int lineLeft = paddingLeft;
        int myWidth = r - l;
        availableWidth = myWidth - paddingLeft - paddingRight;
        lineEnds.clear();
        lineTop = paddingTop;
        int lineWidthUsed = paddingLeft + paddingRight;
        int lineMaxHeight = 0;
        int childCount = 0;
        View childView;
        int childTop;
        int childLeft;
        int childRight;
        int childBottom;
        int childHeight;
        for (int i = 0; i < getChildCount(); i++) {
            childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            childTop = lineTop;
            childLeft = lineLeft;
            childRight = lineLeft + measuredWidth;
            childBottom = lineTop + measuredHeight;

            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            int childLeftRightMarginTotal = 0;
            int childTopBottomMarginTotal = 0;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) layoutParams;

                childLeftRightMarginTotal = margin.leftMargin + margin.rightMargin;
                childTopBottomMarginTotal = margin.topMargin + margin.bottomMargin;

                childLeft = lineLeft + margin.leftMargin;
                childTop = lineTop + margin.topMargin;
                childRight = lineLeft + margin.leftMargin + measuredWidth;
                childBottom = lineTop + margin.topMargin + measuredHeight;
            }

            int childWidth = measuredWidth + childLeftRightMarginTotal;
            childHeight = measuredHeight + childTopBottomMarginTotal;
            // A child wider than the whole line still wraps on an empty line. lineEnds then gets a
            // 0 entry, and the child starts a line of its own below.
            if ((lineWidthUsed + childWidth) > myWidth) {
                lineEnds.add(Integer.valueOf(childCount));
                lineTop = lineTop + verticalSpacing + lineMaxHeight;
                lineMaxHeight = 0;
                childCount = 0;
                lineWidthUsed = paddingLeft + paddingRight;
                lineLeft = paddingLeft;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
                    childLeft = lineLeft + margin.leftMargin;
                    childTop = lineTop + margin.topMargin;
                    childRight = lineLeft + margin.leftMargin + measuredWidth;
                    childBottom = lineTop + margin.topMargin + measuredHeight;
                } else {
                    childLeft = lineLeft;
                    childTop = lineTop;
                    childRight = lineLeft + measuredWidth;
                    childBottom = lineTop + measuredHeight;
                }
            }
            childView.layout(childLeft, childTop, childRight, childBottom);
            childCount = childCount + 1;
            lineMaxHeight = (childHeight > lineMaxHeight) ? childHeight : lineMaxHeight;
            lineWidthUsed = lineWidthUsed + childWidth;
            lineLeft = lineLeft + childWidth;
        }
        // Records the last line, which the loop never closes. With no visible children this adds a
        // single 0.
        lineEnds.add(Integer.valueOf(childCount));
    }

    /**
     * Posting defers the work to the view's message queue, so availableWidth and the measured
     * widths come from a layout pass that has already finished.
     */
    public void scheduleOptimize() {
        post(new Runnable() {
            @Override
            public void run() {
                optimizeLines();
            }
        });
    }

    /**
     * Collects every non-SpacerView child with its width plus horizontal margins and caps each
     * width at availableWidth. It then regroups the children with fillBestLines and adds them back
     * in that order, so spacers from an earlier justify are dropped.
     */
    private void optimizeLines() {
        int childCount = getChildCount();//总数
        if (childCount == 0) return;

        int realChildCount = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (!(view instanceof SpacerView)) {
                realChildCount++;
            }
        }

        View[] childArray = new View[realChildCount];
        int[] childLengthArray = new int[realChildCount];

        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);//位于index的view
            if (!(childView instanceof SpacerView)) {
                int childLength = 0;//view的长度
                childArray[index] = childView;
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                int measuredWidth = childView.getMeasuredWidth();
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
                    childLength = measuredWidth + margin.leftMargin + margin.rightMargin;
                } else {
                    childLength = measuredWidth;
                }
                childLengthArray[index] = childLength;
                index += 1;
            }
        }

        int resultLength = 0;
        int[] results = new int[childArray.length];
        for (int i = 0; i < childArray.length; i++) {
            // Capping lets each child be picked on its own by the knapsack, so every fillBestLines
            // call places at least one view and the recursion ends.
            resultLength = (childLengthArray[i] > availableWidth) ? availableWidth : childLengthArray[i];//过长的view按可用宽度计
            results[i] = resultLength;
        }

        fillBestLines(childArray, results);
        removeAllViews();
        for (View view : fittedViews) {
            addView(view);
        }
        fittedViews.clear();
    }

    // 01背包：选出最能填满一行的view，剩余的view递归处理
    private void fillBestLines(View[] children, int[] lineLengths) {
        // Each call fills one line: it picks the subset of the given views with the largest total
        // width that does not pass availableWidth. It appends those views to fittedViews in their
        // original order and recurses on the rest. The table costs (n + 1) × (availableWidth + 1)
        // ints per call.
        int size = children.length;

        int[][] measuredTable = new int[size + 1][availableWidth + 1];

        int i, j;
        for (i = 0; i < size + 1; i++) {
            for (j = 0; j < availableWidth; j++) {
                measuredTable[i][j] = 0;
            }
        }

        boolean[] arrStepBack = new boolean[size];
        for (i = 0; i < size; i++) {
            arrStepBack[i] = false;
        }

        // measuredTable[i][j] is the largest total width of the first i views that fits in j
        // pixels. It is the better of skipping view i, or taking view i plus the best fit of the
        // earlier views in j minus its width.
        for (i = 1; i <= size; i++) {
            for (j = 0; j <= availableWidth; j++) {
                if (j < lineLengths[i - 1]) {
                    measuredTable[i][j] = measuredTable[i - 1][j];
                    continue;
                }
                measuredTable[i][j] = (measuredTable[i - 1][j] > measuredTable[i - 1][j - lineLengths[i - 1]] + lineLengths[i - 1]) ? measuredTable[i - 1][j] : (measuredTable[i - 1][j - lineLengths[i - 1]] + lineLengths[i - 1]);
            }
        }

        // Walks back from the full width and takes a view when taking it accounts for the table
        // value. Example: availableWidth 10 and widths 6, 5, 4 give a best fill of 10. The walk
        // takes 4 (j becomes 6), rejects 5 because 0 + 5 is not 6, and takes 6. So this line holds
        // views 0 and 2, and view 1 goes to the next call.
        j = availableWidth;
        i = size;
        while (i > 0) {
            if (j >= lineLengths[i - 1] && measuredTable[i][j] == (measuredTable[i - 1][j - lineLengths[i - 1]] + lineLengths[i - 1])) {
                arrStepBack[i - 1] = true;
                j -= lineLengths[i - 1];
            }
            i--;
        }

        int count = size;
        for (i = 0; i < arrStepBack.length; i++) {
            if (arrStepBack[i]) {
                fittedViews.add(children[i]);
                count--;
            }
        }

        if (count == 0) return;
        View[] otherChildren = new View[count];
        int[] otherChildSizes = new int[count];

        int cursor = 0;

        for (i = 0; i < arrStepBack.length; i++) {
            if (!arrStepBack[i]) {
                otherChildren[cursor] = children[i];
                otherChildSizes[cursor] = lineLengths[i];
                cursor++;
            }
        }

        fillBestLines(otherChildren, otherChildSizes);
    }


    public void scheduleJustify() {
        post(new Runnable() {
            @Override
            public void run() {
                justifyLines();
            }
        });
    }

    /**
     * Rebuilds the children line by line with a greedy fill: views are taken in order until the
     * next one would pass availableWidth. The leftover width is then split evenly into SpacerViews
     * between that line's views. The final line is added without spacers, so it stays
     * left-aligned.
     */
    private void justifyLines() {
        final int childCount = getChildCount();
        if (childCount == 0) return;

        int realChildCount = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (!(view instanceof SpacerView)) {
                realChildCount++;
            }
        }

        View[] childArray = new View[realChildCount];
        int[] childLengthArray = new int[realChildCount];

        int index = 0;

        View childView;
        int childLength;
        ViewGroup.LayoutParams layoutParams;
        int measuredWidth;
        ViewGroup.MarginLayoutParams margin;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);//位于index的view

            if (!(childView instanceof SpacerView)) {

                childLength = 0;//view的长度
                childArray[index] = childView;
                layoutParams = childView.getLayoutParams();
                measuredWidth = childView.getMeasuredWidth();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    margin = (ViewGroup.MarginLayoutParams) layoutParams;
                    childLength = measuredWidth + margin.leftMargin + margin.rightMargin;
                } else {
                    childLength = measuredWidth;
                }
                childLengthArray[index] = childLength;
                index += 1;
            }
        }


        // Every child is removed, old spacers included. Only childArray is added back, together
        // with new spacers.
        removeAllViews();

        int startIndex = 0;
        int endIndex = 0;
        int filledLength = 0;


        while (endIndex < childArray.length) {

            if ((filledLength + childLengthArray[endIndex]) > availableWidth) {//不满足一行要求，移除最后一个后添加

                android.view.ViewGroup.LayoutParams params = null;


                filledLength = availableWidth - filledLength;

                // range is the number of gaps on the line, one less than its view count. A value
                // of -1 means the view at endIndex alone is wider than availableWidth.
                int range = endIndex - 1 - startIndex;
                if (range >= 0) {
                    if (range > 0) {
                        // Example: availableWidth 300 and widths 100, 80, 90, 50. The fourth view
                        // overflows (270 + 50), so a leftover of 30 over 2 gaps gives 15 px
                        // spacers. Integer division leaves any remainder, such as 1 px of 31, at
                        // the end of the line.
                        int j = filledLength / range;
                        params = new ViewGroup.MarginLayoutParams(j, 0);
                        while (startIndex < endIndex - 1) {
                            addView(childArray[startIndex]);
                            addView(new SpacerView(getContext()), params);
                            startIndex += 1;
                        }
                    }

                    addView(childArray[endIndex - 1]);
                    filledLength = 0;
                    // endIndex is not advanced, so the view that overflowed becomes the first view
                    // of the next line.
                    startIndex = endIndex;

                    continue;
                } else {
                    // An oversized view gets a line to itself with no spacers, and both indices
                    // move past it.
                    addView(childArray[endIndex]);

                    filledLength = 0;
                    startIndex += 1;
                    endIndex += 1;

                    continue;
                }
            }

            filledLength += childLengthArray[endIndex];


            endIndex += 1;
        }

        while (startIndex < childArray.length) {
            addView(childArray[startIndex]);
            startIndex += 1;
        }

    }


    /**
     * Runs both passes in one posted task, so justifyLines spaces the regrouped order using the
     * widths measured before the task ran.
     */
    public void scheduleOptimizeAndJustify() {
        post(new Runnable() {
            @Override
            public void run() {
                optimizeLines();
                justifyLines();
            }
        });
    }

    /**
     * Wraps incoming params as MarginLayoutParams, so the margin branches in measure, layout and
     * width collection apply to such children.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    /**
     * Marker type for the gap views that justifyLines adds. Both rebuild passes skip it when they
     * collect children.
     */
    class SpacerView extends View {
        public SpacerView(Context context) {
            super(context);
        }
    }
}
