/*
 * Extends the shared image pager with two features: saving an item through ImageSaver, and a
 * consult bar whose actions depend on the gallery's business type. The gallery travels as a
 * Parcelable extra, written by createIntent and read back in onCreate. A shopDetail gallery gets
 * ShopContactAction, a carDetail gallery gets BookingConsultPresenter, and any other type leaves
 * the actions null. The chosen actions object is returned as the VideoActionCallback from
 * getCallback.
 */
package com.lanvitor.jupiter.image.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.apps.destiny.imageviwer.ImgViewPagerActivity;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.jupiter.baselib.image.ImageSaver;
import com.lanvitor.jupiter.image.BookingConsultPresenter;
import com.lanvitor.jupiter.image.ConsultBarActions;
import com.lanvitor.jupiter.image.ShopContactAction;
import com.lanvitor.videoplayer.view.CallbackProvider;
import com.lanvitor.videoplayer.view.VideoActionCallback;

/**
 * 图片查看器页面
 * 扩展了保存图片相关操作
 */

public class ImageViewerActivity extends ImgViewPagerActivity implements CallbackProvider {

    private GalleryVO gallery;
    private ConsultBarActions consultBarActions;

    /**
     * The JSON is parsed with the shared Gson, and the viewer starts only when parsing yields a
     * gallery, so a null result starts nothing.
     */
    public static void startFromJson(Context context, String galleryJson) {
        GalleryVO gallery = ServiceLocator.getInstance().get(Gson.class).fromJson(galleryJson, GalleryVO.class);
        Intent intent = createIntent(context, gallery);
        if (gallery != null) {
            context.startActivity(intent);
        }
    }

    /**
     * A null gallery gives an intent that carries no gallery extra.
     */
    public static Intent createIntent(Context context, GalleryVO gallery) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        if (gallery != null) {
            intent.putExtra("intent_img_pager_gallery", gallery);
        }
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This key must match the extra name written in createIntent.
        this.gallery = getIntent().getParcelableExtra("intent_img_pager_gallery");

        if ("shopDetail".equals(gallery.businessParams.businessType)) {
            consultBarActions = new ShopContactAction(this, gallery);
        } else if ("carDetail".equals(gallery.businessParams.businessType)) {
            consultBarActions = new BookingConsultPresenter(this, gallery);
        }
        // The actions are chosen before super.onCreate, so they already exist while the base class
        // is being created.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void selectTab(int position) {
        super.selectTab(position);
    }

    @Override
    public int getRequestedOrientation() {
        return super.getRequestedOrientation();
    }

    @Override
    public VideoActionCallback getCallback() {
        // This is null for business types other than shopDetail and carDetail.
        return consultBarActions;
    }

    @Override
    protected void saveItem(GalleryItemVO item) {
        // Null items are ignored, and otherwise the image at the item's url is saved.
        if (item != null) {
            ImageSaver.getInstance().saveImage(this, item.url);
        }
    }
}
