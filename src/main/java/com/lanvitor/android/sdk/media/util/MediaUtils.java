/*
 * Checks picture and video selections against count limits, returning bit flags, and sums the
 * on-disk size of media files into a readable string. byte2FitMemorySize does the formatting for
 * getMediasSize.
 */
package com.lanvitor.android.sdk.media.util;

import android.text.TextUtils;

import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MediaUtils {


    /**
     * 媒体管理器是否超出最大数量 0表示没有超出,1表示图片数目超出,16表示视频数目超出 ,17表示图片视频数目都超出
     */
    public static final int EXCEED_NOT = 0;
    /**
     * Picture and video flags are separate bits, so OR-ing them gives 17 when both limits are
     * reached.
     */
    public static final int EXCEED_MAX_PICTURE = 1;
    public static final int EXCEED_MAX_VIDEO = 16;
    public static final int EXCEED_MAX_PICTURE_AND_VIDEO = 17;

    //单独指定某个maxCount为0表示该类型不做最大数目限制,两者都为0时视为都超出
    public static int isExceddMaxNumber(List<MediaEntity> pictureList,
                                        List<MediaEntity> videoList,
                                        int maxPictureCount,
                                        int maxVideoCount) {

        // Both limits zero is treated as both exceeded, not as unlimited.
        if (maxPictureCount == 0 && maxVideoCount == 0) {
            return EXCEED_MAX_PICTURE_AND_VIDEO;
        }

        // Reaching the limit already counts as exceeded. Example: 9 pictures with max 9 and 2
        // videos with max 0 gives 1 | 0 = 1.
        return (pictureList.size() >= maxPictureCount && maxPictureCount > 0 ? EXCEED_MAX_PICTURE : EXCEED_NOT)
                | (videoList.size() >= maxVideoCount && maxVideoCount > 0 ? EXCEED_MAX_VIDEO : EXCEED_NOT);
    }


    /**
     * A null list gives 0 bytes, formatted as "0.0B". Entries with an empty path are skipped, and
     * File.length contributes 0 for a missing file.
     */
    public static String getMediasSize(List<MediaEntity> medias) {

        long size = 0;
        if (medias != null) {
            for (MediaEntity media : medias) {
                String localPath = media.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    size += new File(localPath).length();
                }
            }

        }

        return byte2FitMemorySize(size);
    }


    /**
     * Binary units: each step multiplies by 1024.
     */
    private static final int KB = 1024;
    private static final int MB = 1024 * KB;
    private static final int GB = 1024 * MB;

    /**
     * 字节数转合适内存大小
     *
     * @param byteNum 字节数
     * @return 合适内存大小
     */
    public static String byte2FitMemorySize(final long byteNum) {
        // A fixed locale keeps a dot as the decimal separator whatever the device locale.
        Locale locale = new Locale("zh", "CN");
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < KB) {
            // Rounding ×10 then ×0.1 keeps one decimal. Example: 1536 bytes takes the KB branch,
            // 1536×10/1024 = 15 → 1.5 → "1.5KB".
            return String.format(locale, "%.1fB", Math.round(byteNum * 10f) * 0.1f);
        } else if (byteNum < MB) {
            return String.format(locale, "%.1fKB", Math.round(byteNum * 10f / KB) * 0.1f);
        } else if (byteNum < GB) {
            return String.format(locale, "%.1fMB", Math.round(byteNum * 10f / MB) * 0.1f);
        } else {
            return String.format(locale, "%.1fGB", Math.round(byteNum * 10f / GB) * 0.1f);
        }
    }

}
