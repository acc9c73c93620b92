/*
 * Stand-in for the picker SDK's camera view. The camera is a device, and there is none here: the
 * view is a plain frame with a shutter, and each press of the shutter writes a picture file (a
 * frame drawn in place of the sensor's: a solid colour with the time it was taken) and hands its
 * path to the listener, as the real camera hands over each photo it takes.
 */
package com.lanvitor.android.sdk.media.ui.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraFragment extends Fragment {

    public static final String TAG = "CameraFragment";

    private OnPictureEditListener onPictureEditListener;

    public void setOnPictureEditListener(OnPictureEditListener onPictureEditListener) {
        this.onPictureEditListener = onPictureEditListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.DKGRAY);
        TextView shutter = new TextView(inflater.getContext());
        shutter.setId(R.id.phoenix_shutter);
        shutter.setText(R.string.phoenix_shutter);
        shutter.setTextColor(Color.WHITE);
        shutter.setPadding(40, 40, 40, 40);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        frame.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return frame;
    }

    private void takePicture() {
        long now = System.currentTimeMillis();
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(90, 120, 150));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        canvas.drawText(String.valueOf(now), 40, 240, paint);
        File dir = new File(requireContext().getCacheDir(), "camera");
        dir.mkdirs();
        File file;
        try {
            file = File.createTempFile("IMG_" + now + "_", ".jpg", dir);
        } catch (IOException e) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        if (onPictureEditListener != null) {
            onPictureEditListener.onEditSucess(file.getAbsolutePath());
        }
    }
}
