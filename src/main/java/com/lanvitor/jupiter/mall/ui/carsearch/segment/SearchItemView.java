/*
 * A single-line text item with 18dp side padding, 13sp text, a drawable background, vertically
 * centred text and an end ellipsis. It also gets margin layout params 32dp high with a right gap
 * of RIGHT_MARGIN_DP, and this styling is applied only when the view is built in code.
 */
package com.lanvitor.jupiter.mall.ui.carsearch.segment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;

public class SearchItemView extends AppCompatTextView {
    //the margin right of the each item
    public static final int RIGHT_MARGIN_DP = 10;

    public SearchItemView(Context context) {
        this(context, null);

        // This runs after the two-argument constructor returns, so a view inflated from XML, which
        // uses that constructor directly, gets none of this styling.
        iniView();
    }

    public SearchItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void iniView() {

        setPadding(DensityUtils2.dpToPx(getContext(), 18f), 0, DensityUtils2.dpToPx(getContext(), 18f), 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setBackground(ContextCompat.getDrawable(getContext(), AppResources.Drawable2.mall_list_bg_searchwords));
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(getResources().getColor(AppResources.ColorIds.mall_list_color_deep_blue));
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        // Width wraps the text, and height is fixed at 32dp converted to pixels.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils2.dpToPx(getContext(), 32f));
        layoutParams.setMargins(0, 0, DensityUtils2.dpToPx(getContext(), RIGHT_MARGIN_DP), 0);
        setLayoutParams(layoutParams);
    }
}
