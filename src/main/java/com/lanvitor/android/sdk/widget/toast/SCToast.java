/*
 * Every public toast call ends in show, which turns a platform length or a number of milliseconds
 * into one of two lengths and records it. It then inflates the widget_toast layout, fills in the
 * text and, when present, the icon and a QR bitmap, and shows a centred toast with that view. The
 * QR bitmap is drawn pixel by pixel from a ZXing BitMatrix. When encoding fails the toast still
 * shows, only without the code.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvitor.android.sdk.widget.R;

/**
 * Centred toast with an optional icon, named by a key (done, success, collection, qrcode, failure)
 * or given as a drawable, and an optional QR code of a text under the message.
 */
public class SCToast {
    private static final int SHORT_MS = 2000;
    private static final int LONG_MS = 3500;

    /**
     * Length in milliseconds of the last toast shown.
     */
    private static int duration = SHORT_MS;

    public static void toast(Context context, String iconKey, String text, int duration) {
        toast(context, iconKey, text, duration, null);
    }

    public static void toast(Context context, String iconKey, String text, int duration, String qrcodeText) {
        show(context, iconRes(iconKey), text, duration, qrcodeText);
    }

    public static void toast(Context context, @DrawableRes int icon, String text, int duration) {
        show(context, icon, text, duration, null);
    }

    /**
     * Returns 2000 or 3500 as set by the last show, and 2000 before any toast has been shown.
     */
    public static int getDuration() {
        return duration;
    }

    /**
     * Drawable of an icon key; 0 for no key or an unknown one.
     */
    public static int iconRes(String iconKey) {
        // A null or empty key gives 0 before the switch, because switching on a null String would
        // throw.
        if (TextUtils.isEmpty(iconKey)) {
            return 0;
        }
        switch (iconKey) {
            case "done":
                return R.drawable.widget_toast_ic_done;
            case "success":
                return R.drawable.widget_toast_ic_success;
            case "collection":
                return R.drawable.widget_toast_ic_collection;
            case "qrcode":
                return R.drawable.widget_toast_ic_qrcode;
            case "failure":
                return R.drawable.widget_toast_ic_failure;
            default:
                return 0;
        }
    }

    /**
     * duration is Toast.LENGTH_SHORT/LENGTH_LONG or milliseconds; 3500 ms and more show long.
     */
    private static void show(Context context, int icon, String text, int duration, String qrcodeText) {
        // With LENGTH_SHORT (0) or 3000 the toast is short, and with LENGTH_LONG (1) or 5000 it is
        // long.
        boolean isLong = duration == Toast.LENGTH_LONG || duration >= LONG_MS;
        SCToast.duration = isLong ? LONG_MS : SHORT_MS;

        View view = LayoutInflater.from(context).inflate(R.layout.widget_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.widget_toast_text);
        ImageView iconView = (ImageView) view.findViewById(R.id.widget_toast_icon);
        ImageView qrcodeView = (ImageView) view.findViewById(R.id.widget_toast_qrcode);
        textView.setText(text);
        // With icon 0 the icon view is left untouched, so it keeps the visibility the layout gives
        // it.
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(qrcodeText)) {
            Bitmap qrcode = qrcode(qrcodeText, context.getResources().getDimensionPixelSize(R.dimen.widget_toast_qrcode_size));
            // A failed encoding leaves the QR view as the layout has it, and the toast still
            // shows.
            if (qrcode != null) {
                qrcodeView.setImageBitmap(qrcode);
                qrcodeView.setVisibility(View.VISIBLE);
            }
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The platform toast has only two lengths, so any millisecond value collapses to the same
        // choice recorded above.
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Null when the text does not fit in a QR code.
     */
    private static Bitmap qrcode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix.get takes column then row, while pixels is row-major; with size
                    // 200, x 3 and y 2 land at index 403.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
