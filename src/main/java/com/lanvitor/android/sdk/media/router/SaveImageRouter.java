/*
 * Downloads an image from a URL on a background thread into a folder named after the host app.
 * When the caller's context is an Activity, it then asks the media scanner to index the file and
 * shows a success or failure toast on the UI thread. downloadMedia only spawns the thread;
 * downloadMediaRun does the blocking work and reports through OnDownloadListener from that thread.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lanvitor.android.sdk.media.util.DebugUtil;
import com.lanvitor.android.sdk.media.util.PictureFileUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.Toaster;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * SCMediaSDK模块-- 长按保存图片接口路由类
 */
public class SaveImageRouter {


    public static void open(final Context context, String url) {
        downloadMedia(context, url, new OnDownloadListener() {
            @Override
            public void onSuccess(final String path) {
                // The listener fires on the download thread, so UI work is posted to the Activity.
                // With a non-Activity context the file is still saved but neither scanned nor
                // announced.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            galleryAddPic(context, path);
                            Toaster.showShort("图片保存成功");
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toaster.showShort("图片保存失败");
                        }
                    });

                }
            }
        });
    }

    interface OnDownloadListener {
        void onSuccess(String path);

        void onFail();
    }

    /****
     * 下载图片到本地
     */

    public static void downloadMedia(final Context context, final String urlPath, final OnDownloadListener listener) {
        // A new thread is created per call and nothing waits on it, so downloadMedia returns
        // before the image is fetched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadMediaRun(context, urlPath, listener);
            }
        }).start();
    }

    public static void downloadMediaRun(final Context context, final String urlPath, final OnDownloadListener listener) {
        // The target directory is named after the host app. Without host info the save fails.
        if (Sdk.getHostInfo() == null) {
            listener.onFail();
            return;
        }
        // The file is written beneath the external storage root, in a subfolder named after the
        // host app.
        final String dirFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Sdk.getHostInfo().getAppName();
        URL url;
        try {
            url = new URL(urlPath);
            // The file name is the current time in milliseconds plus .png, whatever format the
            // server returns.
            String savePath = PictureFileUtils.createDir(context, System.currentTimeMillis() + ".png", dirFile);

            byte[] buffer = new byte[8192];
            int len = 0;

            int sum = 0;
            long startTime = System.currentTimeMillis();

            BufferedInputStream bis = new BufferedInputStream(url.openStream());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(savePath));

            // Copies the stream in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, len);
                // Speed is logged as bytes per millisecond, which is roughly kilobytes per second:
                // 16384 bytes after 8 ms logs 2048.
                sum += len;
                // 耗时至少按1毫秒计，避免除以0
                DebugUtil.i("Download: " + sum + " byte(s) " +
                        "   avg speed: " + sum / Math.max(1L, System.currentTimeMillis() - startTime) + "  (kb/s)");
            }

            bos.flush();
            bos.close();
            listener.onSuccess(savePath);
        } catch (IOException e) {
            // A malformed URL is also an IOException, so bad input ends in onFail just like a
            // network or file error.
            listener.onFail();
            e.printStackTrace();
        }

    }


    /**
     * 通知媒体库扫描该文件
     */
    public static void galleryAddPic(Context context, String path) {
        // The scan broadcast carries a file URI so the media scanner adds the saved image to the
        // gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
