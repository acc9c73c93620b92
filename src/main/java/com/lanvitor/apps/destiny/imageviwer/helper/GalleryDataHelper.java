/*
 * Flattens a GalleryVO's images and videos into GalleryItemVO entries appended to the caller's
 * list. With both lists present they are merged by ascending tab, in the manner of a merge-sort
 * step, so the output is ordered by tab when each input is. On equal tabs the image comes first.
 * Each source object is converted by one of the convert overloads.
 */
package com.lanvitor.apps.destiny.imageviwer.helper;

import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.apps.destiny.imageviwer.vo.ImageVO;
import com.lanvitor.apps.destiny.imageviwer.vo.VideoVO;

import java.util.List;

/**
 * 转换图库数据
 */
public class GalleryDataHelper {

    /**
     * 合并多种多媒体类型为GalleryItemVO
     * {@link ImageVO} {@link VideoVO} return {@link GalleryItemVO}
     */
    public static void mergeInto(GalleryVO galleryVO, List<GalleryItemVO> to) {
        // Without images only videos are copied, and without videos as well nothing is added.
        if (galleryVO.images == null) {
            for (int i = 0; galleryVO.videos != null && i < galleryVO.videos.size(); i++) {
                to.add(convert(galleryVO.videos.get(i)));
            }
            return;
        }
        if (galleryVO.videos == null) {
            for (int i = 0; i < galleryVO.images.size(); i++) {
                to.add(convert(galleryVO.images.get(i)));
            }
            return;
        }

        int imageIndex = 0;
        int videoIndex = 0;
        while (imageIndex < galleryVO.images.size() && videoIndex < galleryVO.videos.size()) {
            ImageVO imageVO = galleryVO.images.get(imageIndex);
            VideoVO videoVO = galleryVO.videos.get(videoIndex);
            // E.g. image tabs [1,3] and video tabs [2,3] yield image 1, video 2, image 3, video 3.
            if (imageVO.tab <= videoVO.tab) {
                to.add(convert(imageVO));
                imageIndex++;
            } else {
                to.add(convert(videoVO));
                videoIndex++;
            }
        }

        // After the loop at most one list has items left, and its remainder is appended in order.
        if (imageIndex == galleryVO.images.size()) {
            for (; videoIndex < galleryVO.videos.size(); videoIndex++) {
                to.add(convert(galleryVO.videos.get(videoIndex)));
            }
        }

        if (videoIndex == galleryVO.videos.size()) {
            for (; imageIndex < galleryVO.images.size(); imageIndex++) {
                to.add(convert(galleryVO.images.get(imageIndex)));
            }
        }

    }

    /**
     * {@link ImageVO} to {@link GalleryItemVO}
     */
    public static GalleryItemVO convert(ImageVO image) {
        GalleryItemVO item = new GalleryItemVO();
        item.tab = image.tab;
        item.url = image.url;
        item.thumb = image.thumb;
        item.checkItemName = image.checkItemName;
        item.whetherDefault = image.whetherDefault;
        item.introduction = image.introduction;
        item.extra = image.extra;
        // Only the string "3" keeps type 3; any other value, including null, becomes 0, while
        // videos always get 1.
        if ("3".equals(image.type)) {
            item.type = 3;
        } else {
            item.type = 0;
        }
        item.markingViews = image.markingViews;
        return item;
    }

    /**
     * {@link VideoVO} to {@link GalleryItemVO}
     */
    public static GalleryItemVO convert(VideoVO video) {
        GalleryItemVO item = new GalleryItemVO();
        item.tab = video.tab;
        // The video's thumbnail becomes the item's url, and the playable target travels in jumpUrl
        // and videosSources.
        item.url = video.thumb;
        item.jumpUrl = video.jumpUrl;
        item.extra = video.extra;
        item.videosSources = video.videosSources;
        item.type = 1;
        return item;
    }
}
