/*
 * A single bottom-bar tab: an icon above a small title, centred in a frame, with a dot badge laid
 * over it. init builds the views and ends with setSelected(false), and every later selection
 * change goes through the setSelected override, which updates title colour and icon. The icon
 * comes either from two drawable ids or, when both ids are 0 and a listener is given, from the
 * listener. The badge is a plain dot shown or hidden by setUnreadCount.
 */
package com.lanvitor.segment.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.segment.SegmentResources;
import com.lanvitor.videoplayer.screen.DensityUtils2;

public class BottomBarTab extends FrameLayout {

    /**
     * Icon ids for each state; both set to 0 hands icon drawing to iconStateListener.
     */
    private int normalIconRes;
    private int selectedIconRes;
    public int normalColor;
    /**
     * 0 means the title colour does not change on selection.
     */
    public int selectedColor;
    private Context context;
    private ImageView icon;
    private TextView title;
    private TextView badge;
    private IconStateListener iconStateListener;

    public interface IconStateListener {
        void applyIconState(ImageView icon, boolean isSelectedState);
    }

    public BottomBarTab(Context context, CharSequence title, int normalColor, int selectedColor, @DrawableRes int normalIconRes, @DrawableRes int selectedIconRes, IconStateListener listener) {
        super(context);
        init(context, title, normalColor, selectedColor, normalIconRes, selectedIconRes, listener);
    }

    public static BottomBarTab create(Context context, CharSequence title, int normalColor,
                                      int normalIconRes, int selectedIconRes) {
        // selectedColor 0: the title keeps normalColor when selected, and only the icon switches.
        return new BottomBarTab(context, title, normalColor, 0, normalIconRes, selectedIconRes, null);
    }

    public static BottomBarTab create(Context context, CharSequence title, int normalColor,
                                      IconStateListener iconStateListener) {
        // No icon ids and no selected colour: the listener draws the icon and the title never
        // changes colour.
        return new BottomBarTab(context, title, normalColor, 0, 0, 0, iconStateListener);
    }

    public static BottomBarTab create(Context context, CharSequence title, int normalColor,
                                      int selectedColor, IconStateListener iconStateListener) {
        return new BottomBarTab(context, title, normalColor, selectedColor,0, 0, iconStateListener);
    }


    private void init(Context context, CharSequence title, int normalColor, int selectedColor, @DrawableRes int normalIconRes, @DrawableRes int selectedIconRes, IconStateListener listener) {
        this.context = context;
        this.normalColor = normalColor;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.iconStateListener = listener;
        this.selectedColor = selectedColor;

        // The borderless ripple theme attribute is read only from API 21; below that no background
        // is set.
        if (Build.VERSION.SDK_INT >= 21) {
            final int[] attrs = new int[] {
                    android.R.attr.selectableItemBackgroundBorderless
            };

            final TypedArray ta = context.obtainStyledAttributes(attrs);
            final Drawable selectableItemBackgroundBorderless = ta.getDrawable(0);
            ta.recycle();

            setBackground(selectableItemBackgroundBorderless);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(layoutParams);

        icon = new ImageView(context);
        // The icon is a fixed 32 dp square.
        int borderwidth = DensityUtils2.dpToPx(this.context, 32);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(borderwidth, borderwidth);
        icon.setLayoutParams(lp);
        layout.addView(icon);

        this.title = new TextView(context);
        this.title.setText(title);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.title.setTextSize(10);
        // normalColor 0 falls back to a library colour resource.
        this.title.setTextColor(this.normalColor == 0 ? this.getResources().getColor(SegmentResources.ColorResource.segment_text_1) : this.normalColor);
        this.title.setLayoutParams(titleLayoutParams);
        layout.addView(this.title);

        addView(layout);

        int size = DensityUtils2.dpToPx(context, 12);
        badge = new TextView(context);
        badge.setBackgroundResource(SegmentResources.DrawableResource.segment_bg_msg_bubble);
        badge.setMinWidth(size);
        badge.setMinHeight(size);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        // With centre gravity in a FrameLayout, leftMargin moves the badge 17 dp right and
        // bottomMargin moves it 14 dp up from the centre.
        tipLayoutParams.gravity = Gravity.CENTER;
        tipLayoutParams.leftMargin = DensityUtils2.dpToPx(context, 17);
        tipLayoutParams.bottomMargin = DensityUtils2.dpToPx(context, 14);
        badge.setLayoutParams(tipLayoutParams);
        badge.setVisibility(GONE);
        addView(badge);

        // Runs last, after icon and title exist, to apply the unselected look.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Title colour changes only when a selected colour was given; otherwise it keeps the
        // colour init set.
        if (selectedColor != 0) {
            title.setTextColor(selected ? selectedColor : normalColor);
        }
        // The listener path needs both ids to be 0; if either id is set, the ids are used even
        // when a listener exists.
        if (iconStateListener != null && selectedIconRes == 0 && normalIconRes == 0) { //custom check drawable state when state changes
            iconStateListener.applyIconState(icon, selected);
        } else {
            icon.setImageResource(selected ? selectedIconRes : normalIconRes);
        }
    }

    /**
     * 未读数大于0时显示圆点提醒，否则隐藏
     *
     * @param unReadCount 未读数
     */
    public void setUnreadCount(int unReadCount) {
        // Zero or negative hides the dot.
        if (unReadCount <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        // Text is cleared, so the badge shows as an empty dot rather than the number, and
        // getUnreadCount then returns 0.
        badge.setText("");
        badge.setVisibility(View.VISIBLE);
    }

    public int getUnreadCount() {
        int unReadCount = 0;
        // Reads back the badge text: empty gives 0, 99+ gives 99, digits are parsed, and anything
        // that fails to parse leaves 0.
        if (!TextUtils.isEmpty(badge.getText())) {
            if (badge.getText().toString().equals("99+")) {
                unReadCount = 99;
            } else {
                try {
                    unReadCount = Integer.valueOf(badge.getText().toString());
                } catch (Exception e) {
                }
            }
        }
        return unReadCount;
    }
}
