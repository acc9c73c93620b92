/*
 * Stand-in for android-gif-drawable's GifDrawable: the real one decodes in a native library that
 * has no build for the JVM this app runs on here. This one decodes the GIF in Java with Glide's
 * gifdecoder and plays its frames with their own delays (at the speed asked for).
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean running;
    private int loopCount;
    private int loopsDone;
    private float speed = 1f;

    public GifDrawable(Resources res, int id) throws IOException {
        byte[] data = readAll(res.openRawResource(id));
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            throw new IOException("Not a GIF: resource " + id);
        }
        decoder = new StandardGifDecoder(new Bitmaps(), header, ByteBuffer.wrap(data));
        decoder.advance();
        frame = decoder.getNextFrame();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 0 plays forever; n stops after n rounds.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Plays faster (above 1) or slower (below 1) than the GIF's own frame delays.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * One round of the animation in milliseconds, by the GIF's own frame delays.
     */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            duration += decoder.getDelay(i);
        }
        return duration;
    }

    private long nextDelay() {
        return (long) (decoder.getNextDelay() / speed);
    }

    /**
     * Shows the frame that plays at the given time from the start.
     */
    public void seekTo(int position) {
        decoder.resetFrameIndex();
        decoder.advance();
        int elapsed = 0;
        while (elapsed + decoder.getNextDelay() <= position && decoder.getCurrentFrameIndex() < decoder.getFrameCount() - 1) {
            elapsed += decoder.getNextDelay();
            decoder.advance();
        }
        loopsDone = 0;
        frame = decoder.getNextFrame();
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + nextDelay());
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isPlaying() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        decoder.advance();
        if (decoder.getCurrentFrameIndex() == 0) {
            loopsDone++;
        }
        frame = decoder.getNextFrame();
        invalidateSelf();
        if (loopCount == 0 || loopsDone < loopCount) {
            scheduleSelf(this, SystemClock.uptimeMillis() + nextDelay());
        } else {
            running = false;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class Bitmaps implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
