/*
 * Holds viewer-wide display settings in one lazily created shared instance: background, title and
 * mask colors, placeholder and failure drawables, a share callback and an intent factory. Other
 * classes read these through getInstance(), as ImageFragment does for the progress mask color and
 * the placeholder and failure drawables. Setters simply overwrite fields, so a screen picks up
 * whatever values were set before it reads them.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.apps.destiny.imageviwer.vo.ShareParams;

public class GalleryManager {
    /**
     * Shared instance, created on the first getInstance() call and reused after that.
     */
    private static GalleryManager instance;
    private ShareCallback shareCallback;
    private GalleryIntentFactory intentFactory;
    //背景色
    private int backgroundColor = 0xFFFEDB32;
    //标题文字色
    private int titleColor = 0xFFFFFFFF;
    //蒙层颜色
    private int maskColor = 0xFFF01D24;
    //占位图
    private int placeholderRes = R.drawable.place_holder;
    //加载失败占位图
    private int failureRes = R.drawable.place_holder;

    /**
     * Because the constructor is public, a caller can also build a separate instance, and readers
     * that go through getInstance() never see its settings.
     */
    public GalleryManager() {
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setIntentFactory(GalleryIntentFactory intentFactory) {
        this.intentFactory = intentFactory;
    }

    public GalleryIntentFactory getIntentFactory() {
        return intentFactory;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * The null check runs once without the lock for the usual already-created case. It runs again
     * inside the lock so that threads reaching the lock together on the first call do not each
     * build an instance.
     */
    public static GalleryManager getInstance() {
        if (instance == null) {
            synchronized (GalleryManager.class) {
                if (instance == null) {
                    instance = new GalleryManager();
                }
            }
        }

        return instance;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setFailureRes(int failureRes) {
        this.failureRes = failureRes;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getFailureRes() {
        return failureRes;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public interface ShareCallback {
        void onShare(View view, ShareParams shareParams);
    }

    public interface GalleryIntentFactory {
        Intent createIntent(Context context, GalleryVO vo);
    }
}
