/*
 * Decodes only the bounds first, picks a power-of-two sample size from them, decodes the smaller
 * bitmap and writes it to a new cache file. Every step that fails returns the input file, so
 * compress always hands back either the new file or the original. The builder only carries the
 * context, and the constructor keeps its application context.
 */
package com.lanvitor.apps.destiny.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked image before it is uploaded: decoded at most MAX_SIDE pixels on its longer side and
 * saved as a JPEG in the cache directory. A file that can't be decoded is returned as it is.
 */
public final class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public File compress(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without allocating pixels; an unreadable file leaves
        // both sizes at or below 0.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For 4000×3000 the size doubles to 2, then 4, and stops because 4000 ≤ 5120, which
        // decodes about 1000×750, under MAX_SIDE.
        while (Math.max(bounds.outWidth, bounds.outHeight) > MAX_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            // Runs after the return value is chosen in every path, so the bitmap's memory is freed
            // whether writing succeeded or not.
            bitmap.recycle();
        }
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ImageCompressor build() {
            return new ImageCompressor(context);
        }
    }
}
