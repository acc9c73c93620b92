/*
 * Builds a text label with a close icon on its right entirely in its constructor: single-line
 * deep-blue 13sp text capped at 10 ems with end ellipsis, fixed padding and side margins.
 */
package com.lanvitor.jupiter.mall.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;

public class TagTextView extends AppCompatTextView {
    private static final int MAX_EMS = 10;

    public TagTextView(Context context) {
        super(context);
        setCompoundDrawablePadding(DensityUtils2.dpToPx(context, 8.0f));
        setEllipsize(TextUtils.TruncateAt.END);
        // The close drawable sits right of the text, spaced 8dp from it by the compound padding
        // set above.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.Drawable2.mall_tag_close, 0);
        setIncludeFontPadding(false);
        setMaxEms(MAX_EMS);
        setBackgroundResource(AppResources.Drawable2.mall_list_bg_white_round);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(ContextCompat.getColor(context, AppResources.ColorIds.mall_list_color_deep_blue));
        final int verticalPadding = DensityUtils2.dpToPx(getContext(), 7.5f);
        // Padding is 16dp left, 8dp right and 7.5dp top and bottom, converted to pixels for the
        // current density.
        setPadding(DensityUtils2.dpToPx(getContext(), 16.0f), verticalPadding, DensityUtils2.dpToPx(context, 8.0f), verticalPadding);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) context.getResources().getDimension(AppResources.Dimen.style_app_margin_6);
        setLayoutParams(layoutParams);
        // Applied last, so this ripple background is the one in effect after construction.
        setBackgroundResource(AppResources.Drawable2.mall_list_ripple_white);
    }
}
