/*
 * Wraps Fresco's image pipeline for splash-screen ad images. setFileToDiskCache prefetches an
 * image into the disk cache, and getFileFromDiskCache later finds the cached file for the same
 * URI; the two clear methods evict one URI or every disk cache. The lookup rebuilds the cache key
 * from the URI string, so the getter must be given the same URI that was prefetched. Every method
 * goes through Fresco's global singletons, so Fresco must be initialized before any call.
 */
package com.lanvitor.android.sdk.splash.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoUtils {

    public static final String URI_SCHEME_FILE = "file://";

    /**
     * 开屏广告预加载
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static void setFileToDiskCache(Context context, String filePath) {
        // A null path is ignored without error. An empty string still reaches Uri.parse.
        if (filePath != null) {
            Uri uri = Uri.parse(filePath);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setRequestPriority(Priority.LOW)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            // Only the encoded bytes are written to disk; no decoded bitmap is kept in memory. The
            // prefetch runs asynchronously, so the file may not be in the cache yet when this
            // returns.
            Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, context);
        }
    }

    /**
     * 获取开屏广告图片
     *
     * @param imageURI 图片地址
     * @return 图片文件
     */
    public static File getFileFromDiskCache(String imageURI) {
        File file = null;
        if (!TextUtils.isEmpty(imageURI)) {
            // Builds the key from a request for the same URI, with no caller context. This is what
            // makes the key match the one the prefetch stored.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(imageURI), null);
            // Fresco keeps two disk caches, and this checks the main one before the small-image
            // one. The result stays null when the URI is empty or the image is in neither cache.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                file = resource.getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                file = resource.getFile();
            }
        }
        return file;
    }

    /**
     * 清除所有缓存
     */
    public static void clearDiskCache(){
        Fresco.getImagePipeline().clearDiskCaches();
    }

    /**
     * 清除图片的磁盘缓存
     *
     * @param remoteUrl  网络地址
     */
    public static void clearCacheByUrl(String remoteUrl) {
        Uri uri = Uri.parse(remoteUrl);
        // Evicts this URI's entries from the disk caches only.
        Fresco.getImagePipeline().evictFromDiskCache(uri);
    }
}
