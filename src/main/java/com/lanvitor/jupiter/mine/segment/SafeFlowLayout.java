/*
 * Flow layout that places children left to right and wraps to a new line when the next one would
 * overflow the width, with each line as tall as its tallest child. onMeasure adds up line heights,
 * stopping after maxLineCount lines, and onLayout places the children and records contentWidth and
 * the number of children per line. balanceLines, justifyLines and balanceAndJustify post work that
 * rebuilds the child list with removeAllViews and addView: balancing packs lines by repeated 0-1
 * knapsack over the widths, and justifying inserts SpacerView gaps so each wrapped line fills the
 * content width. Both read contentWidth and measured widths from an earlier layout pass.
 */
package com.lanvitor.jupiter.mine.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SafeFlowLayout extends ViewGroup {
    // 垂直间距
    private int verticalSpacing = 0;

    /**
     * Children in packed order, filled by splitIntoLines and drained by applyBalancedLayout.
     */
    List<View> pendingViews = new ArrayList<>();
    /**
     * Number of children on each line from the last onLayout, in line order.
     */
    List<Integer> lineCounts = new ArrayList<>();

    /**
     * Lines past this count add no height in onMeasure; the default means no limit.
     */
    private int maxLineCount = Integer.MAX_VALUE;
    /**
     * Width inside the padding, set in onLayout and used as the line capacity by the balance and
     * justify passes; it stays 0 until the first layout.
     */
    private int contentWidth;

    public SafeFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeFlowLayout(Context context) {
        this(context, null);
    }

    public SafeFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // The spec size is taken whatever the mode, so the measured width is always the width
        // offered.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode  = MeasureSpec.getMode(heightMeasureSpec);
        final int sizeHeight  = MeasureSpec.getSize(heightMeasureSpec);

        // The line length starts from both paddings, so the wrap test below compares against the
        // full width.
        int lineLength = paddingLeft + paddingRight;
        int lineHeight = 0;

        int lineCount = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {// 不是gone

                int childWidth = 0;
                int childHeight = 0;

                LayoutParams lp = child.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    // paddingTop is passed as the height already used; it grows line by line, so
                    // children on lower lines are measured with less height left.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, paddingTop);
                    MarginLayoutParams mlp = (MarginLayoutParams) lp;
                    // Margins count toward the child's footprint; children without
                    // MarginLayoutParams have none.
                    childWidth = mlp.leftMargin + mlp.rightMargin;
                    childHeight = mlp.topMargin + mlp.bottomMargin;
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

                childWidth += child.getMeasuredWidth();
                childHeight += child.getMeasuredHeight();

                // Example: width 300, padding 10 + 10, children 120 wide: the first makes 140, the
                // second 260, the third would make 380 > 300 and wraps.
                if (lineLength + childWidth > selfWidth) { // wrap
                    lineCount++;
                    // Past the limit the line is not reset, so every later child also lands here
                    // and adds no height.
                    if (lineCount >= maxLineCount) continue;

                    // paddingTop doubles as the running top of the current line.
                    paddingTop += verticalSpacing + lineHeight;//计算下一行y值，下一行要下移一个垂直间距的距离

                    lineLength = paddingLeft + paddingRight; //reset
                    lineHeight = 0;//reset
                }
                lineHeight = childHeight > lineHeight ? childHeight : lineHeight;//每一行的高度是最高item的高度


                lineLength += childWidth;
            }
        }


        int heightTotal = 0;
        // EXACTLY keeps the parent's height; otherwise the height is the last line's top plus its
        // height plus the bottom padding, with no AT_MOST cap applied.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightTotal = sizeHeight;
        } else {
            heightTotal = paddingTop + lineHeight + paddingBottom;
        }

        setMeasuredDimension(selfWidth, heightTotal);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        int layoutWidth = r - l;
        // Stored for the balance and justify passes, which run later from posted runnables.
        contentWidth = layoutWidth - paddingLeft - paddingRight;
        // Rebuilt from scratch on every layout.
        lineCounts.clear();

        int lineLength = paddingLeft + paddingRight;
        int lineHeight = 0;

        int currentX = 0; //top left
        int currentY = 0;

        currentX = paddingLeft;
        currentY = paddingTop;
        int lineCount = 0;//reset
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                int left, top, right, bottom;
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                LayoutParams params = child.getLayoutParams();

                int marginLinewidth = 0;
                int marginVerticalWidth = 0;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    MarginLayoutParams margin = (MarginLayoutParams) params;
                    marginLinewidth = margin.leftMargin + margin.rightMargin;
                    marginVerticalWidth = margin.topMargin + margin.bottomMargin;

                    left = currentX + margin.leftMargin;
                    top = currentY + margin.topMargin;
                    // right and bottom include only the leading margin; the trailing margin is
                    // counted in the footprint below.
                    right = margin.leftMargin + currentX + childWidth;
                    bottom = currentY + margin.topMargin + childHeight;
                } else {
                    left = currentX;
                    top = currentY;
                    right = currentX + childWidth;
                    bottom = currentY + childHeight;
                }

                int childTotalWidth = childWidth + marginLinewidth;
                int childTotalHeight = childHeight + marginVerticalWidth;

                // Same rule as onMeasure: since the length starts at both paddings, the limit is
                // the full layout width.
                if (lineLength + childTotalWidth > paddingLeft + contentWidth + paddingRight) {// wrap

                    // Closes the current line's count before moving down.
                    lineCounts.add(lineCount);
                    lineCount = 0;//reset


                    currentY += verticalSpacing + lineHeight;//计算下一行y值，下一行要下移一个垂直间距的距离

                    lineLength = paddingLeft + paddingRight; //reset
                    lineHeight = 0;//reset

                    // The bounds computed above used the old row, so they are worked out again
                    // below for the new line.
                    currentX = paddingLeft;//要显示在新的一行，x从layout最左端开始

                    /**
                     * 这里只能够再次判断
                     */
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        MarginLayoutParams margin = (MarginLayoutParams) params;
                        left = currentX + margin.leftMargin;
                        top = currentY + margin.topMargin;
                        right = margin.leftMargin + currentX + childWidth;
                        bottom = currentY + margin.topMargin + childHeight;
                    } else {
                        left = currentX;
                        top = currentY;
                        right = currentX + childWidth;
                        bottom = currentY + childHeight;
                    }
                }

                child.layout(left, top, right, bottom);//摆放child。

                lineCount++;

                lineHeight = childTotalHeight > lineHeight ? childTotalHeight : lineHeight;//每一行的高度是最高item的高度

                lineLength += childTotalWidth;//不停的累加每一行的宽度

                currentX += childTotalWidth;//每个孩子在一个wrap的水平偏移量
            }
        }
        // Adds the last line, so there is one entry per line, and a single 0 when no child is
        // visible.
        lineCounts.add(lineCount);
    }


    /**
     * Posted rather than run inline; the reorder reads contentWidth and measured widths, so a
     * layout pass must have run first.
     */
    public void balanceLines() {
        post(new Runnable() {
            @Override
            public void run() {
                applyBalancedLayout();
            }
        });
    }

    /**
     * Gap filler added by the justify pass; both passes skip it when collecting items and then
     * remove every child, so earlier spacers never survive a new pass.
     */
    class SpacerView extends View {
        public SpacerView(Context context) {
            super(context);
        }
    }

    private void applyBalancedLayout() {
        int itemCount = getChildCount();
        if(itemCount == 0) return;

        // Counts the children that are not spacers, GONE ones included; these are the items to
        // reorder.
        int nonGoneChildCount = 0;
        for (int i = 0; i < itemCount; i++) {
            nonGoneChildCount += getChildAt(i) instanceof SpacerView ? 0 : 1;
        }

        View[] views = new View[nonGoneChildCount];
        int[] intervals = new int[nonGoneChildCount];

        int changeCount = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);

            if(child instanceof SpacerView) continue;

            views[changeCount] = child;

            LayoutParams params = child.getLayoutParams();
            // Measured width plus horizontal margins is the item's weight in the packing.
            int width = child.getMeasuredWidth();

            int marginLinewidth = 0;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) params;
                marginLinewidth = margin.leftMargin + margin.rightMargin;
                width += marginLinewidth;

                intervals[changeCount] = width;
            } else {
                intervals[changeCount] = width;
            }
            changeCount++;
        }

        // 单个元素的宽度不超过一行
        int[] finalIntervals = new int[intervals.length];
        // Clamping keeps every weight within the capacity, so each packing round can place at
        // least one item.
        for (int i = 0; i < finalIntervals.length; i++) {
            if(intervals[i] > contentWidth) {
                finalIntervals[i] = contentWidth;
            } else {
                finalIntervals[i] = intervals[i];
            }
        }

        splitIntoLines(views, finalIntervals);

        // Children come back in the order splitIntoLines produced, one packed line after another,
        // each keeping its own layout params.
        removeAllViews();
        for (View view : pendingViews) {
            addView(view);
        }
        // Emptied so the next pass starts fresh.
        pendingViews.clear();
    }

    /**
     * Fills one line per call: a 0-1 knapsack with capacity contentWidth picks the subset of
     * widths with the largest total, appends those views to pendingViews in their current order,
     * and recurses on the rest. Example: capacity 100 and widths 60, 50, 40 give a best of 100
     * from 60 + 40, so the first line holds items one and three and the next holds item two.
     */
    private void splitIntoLines(View[] views, int[] intervals) {
        int itemCount = views.length;

        // Row i, column j holds the largest total width of a subset of the first i items that fits
        // in j; each round allocates (items + 1) x (contentWidth + 1) ints.
        int[][] valueTable = new int[itemCount + 1][contentWidth + 1];
        for (int i = 0; i < itemCount + 1; i++) {
            for (int j = 0; j < contentWidth; j++) {
                valueTable[i][j] = 0;
            }
        }

        boolean[] choose = new boolean[itemCount];
        for (int i = 0; i < itemCount; i++) {
            choose[i] = false;
        }

        //计算valueTable（0-1背包）
        for (int i = 1; i <= itemCount; i++) {
            // Each item is counted once, using the previous row; widths larger than j copy the
            // previous row's cell.
            for (int j = 0; j < intervals[i - 1] && j <= contentWidth; j++) valueTable[i][j] = valueTable[i - 1][j];
            // Keeps the better of leaving item i out or adding it to the best fit for j minus its
            // width.
            for (int j = intervals[i - 1]; j <= contentWidth; j++) {
                valueTable[i][j] = valueTable[i - 1][j] > valueTable[i - 1][j - intervals[i - 1]] + intervals[i - 1] ? valueTable[i - 1][j] : valueTable[i - 1][j - intervals[i - 1]] + intervals[i - 1];
            }
        }

        //寻找最优解
        int currentIndex = contentWidth;
        // Walks back from the last item and takes it when its cell equals the cell without it plus
        // its width, which rebuilds one best subset; when both options tie, the later item is
        // taken.
        for (int i = itemCount; i > 0; i--) {
            // Items that no longer fit the remaining width are skipped; unchosen items stay for
            // the next line.
            if (currentIndex >= intervals[i - 1]) {
                if (valueTable[i][currentIndex] == valueTable[i - 1][currentIndex - intervals[i - 1]] + intervals[i - 1]) {
                    choose[i - 1] = true;
                    currentIndex -= intervals[i - 1];
                }
            } else {
                continue;
            }
        }

        // itemCount ends up counting the items left for the next line.
        for (int i = 0; i < choose.length; i++) {
            if (choose[i]) {
                pendingViews.add(views[i]);
                itemCount -= 1;
            }
        }

        if (itemCount != 0) {
            View[] pendingChildViews = new View[itemCount];
            int[] pendingIntervals = new int[itemCount];
            int index = 0;
            for (int i = 0; i < choose.length; i++) {
                if (!choose[i]) {
                    pendingChildViews[index] = views[i];
                    pendingIntervals[index] = intervals[i];
                    index++;
                }
            }

            // Each round places at least one item, so the recursion is at most as deep as the item
            // count.
            splitIntoLines(pendingChildViews, pendingIntervals);
        }
    }


    /**
     * Posted like balanceLines, for the same need of contentWidth and measured widths from a prior
     * layout.
     */
    public void justifyLines() {
        post(new Runnable() {
            @Override
            public void run() {
                applyJustifiedLayout();
            }
        });
    }

    /**
     * Rebuilds the children so each line that wraps fills the content width: between its items it
     * inserts zero-height SpacerViews that split the leftover width equally. The last line, and
     * any line holding a single item, is added without spacers. Example: capacity 300 and widths
     * 100, 80, 90, 70: the first three total 270, adding 70 would reach 340, so 30 px goes into
     * two 15 px spacers and the 70 starts the last line.
     */
    private void applyJustifiedLayout() {
        int itemCount = getChildCount();
        if(itemCount == 0) return;

        int nonGoneChildCount = 0;
        for (int i = 0; i < itemCount; i++) {
            nonGoneChildCount += getChildAt(i) instanceof SpacerView ? 0 : 1;
        }

        View[] views = new View[nonGoneChildCount];
        int[] intervals = new int[nonGoneChildCount];

        int changeCount = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);

            if(child instanceof SpacerView) continue;

            views[changeCount] = child;

            LayoutParams params = child.getLayoutParams();
            int width = child.getMeasuredWidth();

            int marginLinewidth = 0;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) params;
                marginLinewidth = margin.leftMargin + margin.rightMargin;
                width += marginLinewidth;

                intervals[changeCount] = width;
            } else {
                intervals[changeCount] = width;
            }
            changeCount++;
        }


        // Every child, old spacers included, is removed; only the collected items come back, with
        // new spacers.
        removeAllViews();

        int lineLength = 0;//reset

        int i = 0, currentIndex = 0;
        while (currentIndex < intervals.length) {
            if (lineLength + intervals[currentIndex] > contentWidth) {
                // Room left on the line without the item that overflowed.
                int finalMaxSpace = contentWidth - lineLength;//移除最后一个，剩余的空间
                // Number of gaps on the line, its item count minus one; negative when the
                // overflowing item is the first on its line.
                int bounds = currentIndex - 1 - i;
                if(bounds >= 0) {
                    if(bounds > 0) {
                        // Integer division drops the remainder, so a line can end up short by less
                        // than one px per gap, e.g. 31 px over 2 gaps gives 15 each.
                        int eachSpace = finalMaxSpace / (bounds);
                        // Width eachSpace and height 0: the spacer takes room only along the line.
                        MarginLayoutParams layoutParams = new MarginLayoutParams(eachSpace, 0);
                        while (i < currentIndex - 1) {//用spacerView充满剩余空白
                            addView(views[i]);
                            addView(new SpacerView(getContext()), layoutParams);
                            i++;
                        }
                    }

                    addView(views[i]);//本行最后一个元素
                    i = currentIndex;
                    // Stepping back one lets the loop's increment visit the overflowing item again
                    // as the first of the next line.
                    currentIndex = currentIndex - 1;
                } else {//一整行只有一个元素
                    // An item wider than contentWidth on its own: it is placed alone and the scan
                    // moves past it.
                    addView(views[i]);
                    i++;
                }

                lineLength = 0;//reset

            } else {
                lineLength += intervals[currentIndex];
            }
            currentIndex++;
        }

        // The last line is never stretched.
        while (i < intervals.length) {//剩余元素放在最后一行
            addView(views[i]);
            i++;
        }
    }

    /**
     * Both run in one posted runnable with no layout between them, so the justify pass sees the
     * balanced order with the measurements from the layout before.
     */
    public void balanceAndJustify() {
        post(new Runnable() {
            @Override
            public void run() {
                applyBalancedLayout();
                applyJustifiedLayout();
            }
        });
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so their margin attributes are honoured
     * by measure and layout.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wraps the base default, WRAP_CONTENT in both directions, with zero margins.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }


    /**
     * 最大的行数，默认一直撑下去
     *
     */
    public void setMaxLineCount(int maxLineCount) {
        // No layout is requested here, so the new limit applies on the next measure; it caps only
        // the measured height, and onLayout still places every child.
        this.maxLineCount = maxLineCount;
    }
}
