/*
 * Writes a Bitmap as a full-quality JPEG into an album folder under the public Pictures directory.
 * It then asks the media scanner to index the file and shows a toast with the outcome. The toast
 * is posted through runOnUiThread, so the method can be called from a background thread.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到SD卡
 */
public class ImageSaver
{
    /**
     * 保存的质量
     */
    private static final int JPEG_QUALITY = 100;
    /**
     * 保存的相册路径
     */
    private static final String ALBUM_DIR = "lanvitor";

    /**
     * 保存图片
     *
     * @param bitmap 要保存的bitmap
     */
    public static void saveBitmap(final Activity activity, Bitmap bitmap)
    {
        File imagePath = null;
        FileOutputStream fos = null;
        try
        {
            File baseFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            imagePath = new File(baseFile.getAbsoluteFile(),  ALBUM_DIR);
            if (!imagePath.exists())
            { // 判断存放照片的文件夹是否存在,不存在则创建
                // Creates the album folder together with any missing parent folders.
                imagePath.mkdirs();
            }

            // The file name is the current time in milliseconds.
            String name = System.currentTimeMillis() + ".jpg";
            imagePath = new File(imagePath, name);

            fos = new FileOutputStream(imagePath);

            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
            fos.flush();

            //将保存的图片添加到图库
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                    new File(imagePath.getPath()))));
        } catch (Exception e)
        {
            // Any exception clears imagePath, which is what marks the save as failed below.
            imagePath = null;
            e.printStackTrace();
        } finally
        {
            try
            {
                if (fos != null)
                {
                    // The stream is closed whether or not the write succeeded.
                    fos.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        final boolean result = imagePath != null;

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //给个保存成功的提示吧。
                if (result)
                {
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
