/*
 * Builds one styled CharSequence from pieces that each have their own text size and, optionally,
 * their own typeface. Calls chain from create through append and end with getText. Each append
 * wraps the text in size and typeface spans and adds it to a single shared builder.
 */
package com.lanvitor.jupiter.mall.segment;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;

public class CarPriceSpanHelper {
    private SpannableStringBuilder builder = new SpannableStringBuilder();


    public static CarPriceSpanHelper create() {
        return new CarPriceSpanHelper();
    }

    public CarPriceSpanHelper append(String text, int textWithPixel) {
        SpannableString spannableString = createSpan(text, textWithPixel, null);
        builder.append(spannableString);
        return this;
    }

    public CarPriceSpanHelper append(String text, int textWithPixel, Typeface typeface) {
        SpannableString spannableString = createSpan(text, textWithPixel, typeface);
        builder.append(spannableString);
        return this;
    }

    private SpannableString createSpan(String text, int textWithPixel, Typeface typeface) {
        // The true flag makes the size count in density-independent pixels. So a value of 14 means
        // 14dp, whatever the parameter name suggests.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textWithPixel, true);
        SpannableString spannableString = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE means text inserted at the piece's start takes the style, and text
        // inserted at its end does not.
        spannableString.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (typeface != null) {
            spannableString.setSpan(new MTypeFaceSpan(typeface), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public CharSequence getText() {
        // Returns the live builder, so later append calls also change text that was returned
        // earlier.
        return builder;
    }

    private static final class MTypeFaceSpan extends TypefaceSpan {
        private Typeface typeface;
        public MTypeFaceSpan(String family) {
            super(family);
        }

        public MTypeFaceSpan(Typeface typeface) {
            // The family name only satisfies the super constructor; the two overrides apply the
            // stored typeface instead.
            super("sans-serif");
            this.typeface = typeface;
        }

        public MTypeFaceSpan(Parcel src) {
            super(src);
        }

        /**
         * Both the draw state and the measure state use the given typeface.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
