/*
 * Indents only the first line of a TextView's text by the given dp, leaving every later line at
 * zero margin. It does this by covering the whole string with a LeadingMarginSpan, after
 * converting dp to pixels with the given context.
 */
package com.lanvitor.android.carcard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.util.DpUtils;

public class TextUtil {
    public static void setTextWithSpacing(Context context, TextView textView, String content, int dp) {
        SpannableString spannableString = new SpannableString(content);
        LeadingMarginSpan.Standard lms = new LeadingMarginSpan.Standard(DpUtils.dp2px(dp, context), 0);
        spannableString.setSpan(lms, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
