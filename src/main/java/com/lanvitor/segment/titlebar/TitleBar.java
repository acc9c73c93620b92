/*
 * Toolbar that puts its title in its own centered single-line TextView, adds up to two BarButtons
 * at the end, an optional close ImageButton at the start, and a divider line along the bottom
 * edge. Title text, color and size and the divider's color, size and visibility come from XML
 * attributes read once in the constructor, with resource defaults. Child views are created lazily
 * by the set, show and ensure methods and then toggled by visibility. The navigation icon and the
 * close button both route clicks to onClick, which finishes the hosting Activity.
 */
package com.lanvitor.segment.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvitor.segment.R;

import java.util.ArrayList;

/**
 * TitleBar
 * * 补充了对setTitle(int resId)的支持
 *
 * <p>
 * 使用默认的左侧图标：<br/>
 * setDefaultBackIcon();
 * <p>
 * 添加关闭按钮：<br/>
 * showCloseView();<br/>
 * hideCloseView();
 * <p/>
 * 隐藏左测Icon：<br/>
 * clearNavigationIcon();
 */
public class TitleBar extends Toolbar implements View.OnClickListener {

    /**
     * Child indices used when inserting the right-side buttons into the toolbar.
     */
    private static final int POSITION_FIRST = 0;
    private static final int POSITION_SECOND = 1;
    private Context context;
    private TextView titleView;
    /**
     * 标题
     */
    private CharSequence title;
    /**
     * 文字颜色
     */
    private int titleColor;
    /**
     * 文字大小
     */
    private float titleSize;
    /**
     * 分隔栏颜色
     */
    private int dividerColor;
    /**
     * 分隔栏大小
     */
    private float dividerSize;
    /**
     * 分隔栏可见性
     */
    private boolean dividerVisible;
    /**
     * 工具栏高度
     */
    private int barHeight;

    private BarButton rightBar;

    private BarButton subRightBar;

    //标题栏的关闭按钮
    private ImageButton closeButton;

    /**
     * Color and stroke width are set from the divider attributes in initAttributes; onDraw uses it
     * only when dividerVisible is true.
     */
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化属性参数
        initAttributes(context, attrs);
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the divider.
        setWillNotDraw(false);
        title = "";

        // 48dp in pixels, used as the minimum bar height and as the height and minimum width of
        // each right-side button, e.g. 144px at density 3.0; the right padding is a twelfth of it,
        // 12px in that example.
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, getResources().getDisplayMetrics());
        // 右侧内边距
        setPadding(0, 0, barHeight / 12, 0);

        // With XML attributes the layout params are built from them, otherwise defaults are used;
        // either way gravity is set to center vertical.
        Toolbar.LayoutParams layoutParams = attrs != null ? generateLayoutParams(attrs) : generateDefaultLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        title = typedArray.getString(R.styleable.TitleBar_barTitle);

        titleColor = typedArray.getColor(R.styleable.TitleBar_barTitleColor, ContextCompat.getColor(context, R.color.titlebar_default_title_color));
        // The size is read in pixels and later applied with COMPLEX_UNIT_PX so it is not scaled a
        // second time.
        titleSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_barTitleSize, getResources().getDimensionPixelSize(R.dimen.titlebar_default_title_size));

        dividerColor = typedArray.getColor(R.styleable.TitleBar_barDividerColor, ContextCompat.getColor(context, R.color.titlebar_default_divider_color));
        dividerSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_barDividerSize, getResources().getDimensionPixelSize(R.dimen.titlebar_default_divider_size));
        // The attribute is compared with VISIBLE; with no attribute the default INVISIBLE keeps
        // the divider hidden, and any value other than VISIBLE also hides it.
        dividerVisible = typedArray.getInt(R.styleable.TitleBar_barDividerVisibility, INVISIBLE) == VISIBLE;

        typedArray.recycle();
        // If the title view already exists here it was built before titleColor and titleSize were
        // read, so they are applied now.
        if (titleView != null) {
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        setMinimumHeight(barHeight);
        a.recycle();

        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerSize);

        // The attribute may be absent, giving null; isEmpty covers both null and empty text, so no
        // title view is created then.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Navigation clicks go to onClick, which finishes the Activity; a later
        // setNavigationOnClickListener call replaces this.
        setNavigationOnClickListener(this);
    }

    /**
     * 设置第一个工具栏右侧的按钮为图片
     *
     * @param icon 图片
     */
    public void setRightIcon(Drawable icon) {
        ensureRightBar();
        rightBar.setImageDrawable(icon);
    }

    /**
     * 设置第一个工具栏右侧的按钮为图片
     *
     * @param resId 图片资源id
     */
    public void setRightIconResource(@DrawableRes int resId) {
        ensureRightBar();
        rightBar.setImageResource(resId);
    }

    /**
     * 设置标题栏第一个工具栏为纯文本样式
     */
    public void setRightTitle(String title){
        ensureRightBar();
        rightBar.setTitle(title);
    }

    /**
     * 隐藏第一工具栏
     */
    public void hideRightBar() {
        if (rightBar != null)
            rightBar.setVisibility(GONE);
    }

    public View getRightBar() {
        ensureRightBar();
        return rightBar;
    }

    /**
     * 设置第二个工具栏右侧的按钮为图片
     *
     * @param icon 图片
     */
    public void setSubRightIcon(Drawable icon) {
        ensureSubRightBar();
        subRightBar.setImageDrawable(icon);
    }

    /**
     * 设置第二个工具栏右侧的按钮为图片
     *
     * @param resId 图片资源id
     */
    public void setSubRightIconResource(@DrawableRes int resId) {
        ensureSubRightBar();
        subRightBar.setImageResource(resId);
    }

    /**
     * 设置标题栏第二个工具栏为纯文本样式
     */
    public void setSubRightTitle(String title) {
        ensureSubRightBar();
        subRightBar.setTitle(title);
    }

    /**
     * 隐藏第二个工具栏
     */
    public void hideSubRightBar() {
        if (subRightBar != null)
            subRightBar.setVisibility(GONE);
    }

    public View getSubRightBar() {
        ensureSubRightBar();
        return subRightBar;
    }

    private void ensureRightBar(){
        // Created once and inserted at child index 0; later calls only make it visible again,
        // undoing hideRightBar.
        if (rightBar == null) {
            rightBar = new BarButton(context);
            //第一个工具栏添加在0位置
            addBarItem(rightBar, POSITION_FIRST);
        }
        rightBar.setVisibility(VISIBLE);
    }

    private void ensureSubRightBar() {
        if (subRightBar == null) {
            subRightBar = new BarButton(context);
            // The index depends on creation order: if the second bar is created first it takes
            // index 0, and a right bar created later is also inserted at 0, ahead of it.
            if (rightBar == null) {
                //若没有第一个工具栏，则第二个工具栏添加在0位置
                addBarItem(subRightBar, POSITION_FIRST);
            } else {
                //若存在第一个工具栏，则第二个工具栏添加在1位置
                addBarItem(subRightBar, POSITION_SECOND);
            }
        }
        subRightBar.setVisibility(VISIBLE);
    }

    private void addBarItem(BarButton barItem, int viewIndex) {
        // Each button is barHeight tall and at least barHeight wide, aligned to the end and
        // centered vertically.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        barItem.setMinimumWidth(barHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        barItem.setLayoutParams(layoutParams);
        addView(barItem, viewIndex);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Resolves the string and goes through the CharSequence overload so the custom title view
        // is used.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Text goes into this class's own centered TextView, created on the first call with the
        // current size and color; later calls only change the text.
        this.title = title;
        if (titleView == null) {
            titleView = new TextView(getContext());
            // Long titles stay on one line and end with an ellipsis.
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
            addView(titleView);
        }
        titleView.setText(title);
    }

    /**
     * 显示标题
     */
    public void showTitle() {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
    }

    public void setTitleColor(int color) {
        // Stored so a title view created later uses it too.
        this.titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationOnClickListener(final OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
    }

    /**
     * 默认的返回箭头icon
     */
    public void setDefaultBackIcon() {
        setNavigationIcon(R.drawable.segment_ic_navigation_back);
    }

    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        super.setNavigationIcon(resId);
    }

    /**
     * 清空返回按钮的icon
     */
    public void clearNavigationIcon() {
        setNavigationIcon(null);
    }

    public View getNavigationView() {
        // Finds the navigation button by its content description: when none is set, a temporary
        // "navigationIcon" description is applied, the views carrying it are collected, and it is
        // cleared again. For example with no description set, the button is found under
        // "navigationIcon" and its description ends as null. The first match is returned, or null
        // when nothing matches.
        boolean haveTitle = !TextUtils.isEmpty(getNavigationContentDescription());
        CharSequence description = haveTitle ? getNavigationContentDescription() : "navigationIcon";
        setNavigationContentDescription(description);
        ArrayList<View> views = new ArrayList<>();
        findViewsWithText(views, description, FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navigationView = views.size() > 0 ? views.get(0) : null;
        if (!haveTitle) {
            setNavigationContentDescription(null);
        }
        return navigationView;
    }

    /** *************** 以下是标题栏关闭按钮的相关方法 *************** */

    /**
     * 显示标题栏的关闭按钮
     */
    public void showCloseView() {
        // The close button is built once and starts hidden, then shown here.
        if (closeButton == null) {
            ensureCloseView();
        }
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * 创建关闭按钮
     */
    private void ensureCloseView() {
        closeButton = new ImageButton(getContext());
        Toolbar.LayoutParams lp = generateDefaultLayoutParams();
        // Aligned to the start and top of the bar.
        lp.gravity = Gravity.START | Gravity.TOP;
        closeButton.setLayoutParams(lp);
        // API 21 and above use the ripple drawable; older versions take the theme's
        // selectableItemBackground, set with setBackground from API 16 and setBackgroundDrawable
        // before it.
        if (Build.VERSION.SDK_INT >= 21) {
            closeButton.setBackgroundResource(R.drawable.segment_ripple_40dp);
        } else {
            TypedArray ta = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
            Drawable d = ta.getDrawable(0);
            if (Build.VERSION.SDK_INT >= 16) {
                this.closeButton.setBackground(d);
            } else {
                this.closeButton.setBackgroundDrawable(d);
            }
            ta.recycle();
        }
        closeButton.setImageResource(R.drawable.segment_ic_navigation_close);
        // Shares onClick with the navigation icon, so a click finishes the Activity.
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(GONE);
        addView(closeButton);
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseView() {
        if (closeButton != null)
            closeButton.setVisibility(GONE);
    }

    /**
     * 获取关闭按钮视图
     *
     * @return 图片按钮
     */
    public View getCloseView() {
        // Null until showCloseView has created the button.
        return closeButton != null ? closeButton : null;
    }

    /** *************** 标题栏关闭按钮的相关方法结束 *************** */

    /**
     * * 设置标题栏分隔线可见性
     *
     * @param visibility 可见性
     */
    public void setDividerVisibility(int visibility) {
        // Only VISIBLE shows the divider; INVISIBLE and GONE both hide it. invalidate makes onDraw
        // run again with the new flag.
        dividerVisible = (visibility == VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dividerVisible) {
            // The line runs along y = getHeight() with the stroke centered on it, so only the
            // upper half of dividerSize falls inside the view, e.g. 1px of a 2px stroke.
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), dividerPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        // Handles both navigation and close clicks; when the context is not an Activity nothing
        // happens.
        if(getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
