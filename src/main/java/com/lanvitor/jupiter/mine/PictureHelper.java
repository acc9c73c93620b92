/*
 * Opens the media picker to upload or preview pictures, and returns the chosen or remaining image
 * URLs to a router callback by id. showPicker starts type 2 for "camera" or type 1 for "album"
 * directly, and otherwise shows a two-option sheet. previewPictures wraps URLs as media entities
 * and opens type 3. Both paths build their picker through buildPicker, which fixes the theme,
 * turns upload on, turns editing extras off, and loads images through Glide with a token header
 * for remote paths.
 */
package com.lanvitor.jupiter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.listener.ImageLoader;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.widgets.popup.SegmentSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture选择器控件封装
 */

public class PictureHelper {
    /**
     * 图片上传
     * 如果知道上传方式只弹对应的一个，不需要弹窗
     */
    public static void showPicker(final Context context, final int callbackId, final Integer uploadCount, String uploadType) {
        // Any other value, including null, falls through to the sheet with both options.
        if (TextUtils.equals(uploadType, "camera")) { //拍照上传
            pickPictures(context, callbackId, 2, uploadCount);
        } else if (TextUtils.equals(uploadType, "album")) { //相册上传
            pickPictures(context, callbackId, 1, uploadCount);
        } else { //两种都可以上传
            new SegmentSheet.SegmentSheetBuilder(context)
                    .left(R.drawable.mine_ic_camera, context.getString(R.string.mine_camera), new SegmentSheet.SegmentClickListener() {
                        @Override
                        public void onSegmentClick(View view, SegmentSheet segmentSheet) {
                            // The sheet is dismissed after the picker starts, and a null sheet is
                            // skipped.
                            pickPictures(context, callbackId, 2, uploadCount);
                            if (segmentSheet != null) {
                                segmentSheet.dismiss();
                            }
                        }
                    }).right(R.drawable.mine_ic_album, context.getString(R.string.mine_pick_album), new SegmentSheet.SegmentClickListener() {
                @Override
                public void onSegmentClick(View view, SegmentSheet segmentSheet) {
                    pickPictures(context, callbackId, 1, uploadCount);
                    if (segmentSheet != null) {
                        segmentSheet.dismiss();
                    }
                }
            }).build().show();
        }
    }

    /**
     * 图片预览
     */
    public static void previewPictures(final Context context, final int callbackId, Boolean enableDelete, String[] picUrls) {
        // Nothing opens for a null or empty array, and the callback is never called.
        if (picUrls == null || picUrls.length == 0) {
            return;
        }
        final List<MediaEntity> mediaEntities = new ArrayList<>();
        for (String path : picUrls) {
            MediaEntity mediaEntity = new MediaEntity();
            mediaEntity.setOnlinePath(path);
            mediaEntities.add(mediaEntity);
        }

        // Preview starts at the first picture, and a null enableDelete allows deletion.
        previewMedia(context, callbackId, 3, mediaEntities, 0, enableDelete == null ? true : enableDelete);
    }

    /**
     * 图片上传
     */
    private static void pickPictures(final Context context, final int callbackId, int type, Integer pictureNum) {
        // A null or zero count means a single picture, and other values pass through unchanged.
        if (null == pictureNum || pictureNum == 0) {
            pictureNum = 1;
        }

        buildPicker()
                .maxPictureNumber(pictureNum)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaEntities) {
                        // Each picked entity contributes its online path, and an empty or null
                        // result sends nothing.
                        if (mediaEntities != null && mediaEntities.size() > 0) {
                            List<String> urls = new ArrayList<>();
                            for (MediaEntity entity : mediaEntities) {
                                urls.add(entity.getOnlinePath());
                            }

                            //保存图片
                            if (callbackId > 0 && urls.size() > 0) {
                                // Picking two images sends both paths under urls and 2 under
                                // count.
                                Map<String, Object> map = new HashMap<>();
                                map.put("urls", urls);
                                map.put("count", urls.size());
                                Router.getCallback(callbackId, map);
                            }
                        }
                    }

                    // Pick failures are ignored here, while preview shows the message.
                    @Override
                    public void onPickFailed(String msg) {
                    }
                }).start(context, type);
    }

    private static void previewMedia(final Context context, final int callbackId, int type, List<MediaEntity> mediaList, int currentIndex, boolean enableDelete) {
        buildPicker()
                .mediaList(mediaList)
                .enableDelete(enableDelete)
                .currentIndex(currentIndex)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> mediaEntities) {
                        // Unlike picking, an empty list is still sent, so deleting every picture
                        // reports an empty urls list and no count.
                        if (callbackId > 0 && mediaEntities != null) {
                            Map<String, Object> map = new HashMap<>();
                            List<String> urls = new ArrayList<>();
                            for (MediaEntity entity : mediaEntities) {
                                urls.add(entity.getOnlinePath());
                            }
                            map.put("urls", urls);
                            Router.getCallback(callbackId, map);
                        }
                    }

                    @Override
                    public void onPickFailed(String msg) {
                        // Shows the failure message as a toast.
                        ToastHelper.show(msg);
                    }
                }).start(context, type);
    }

    /**
     * Returns a new option builder on each call; callers add their own list, count and listener
     * before start.
     */
    private static PhoenixOption buildPicker() {
        return SCPicker.with()
                .theme("tangeche")
                .enableUpload(true)
                .enablePictureBlur(false)
                .enablePictureRotate(false)
                .enablePictureMark(false)
                .enableDownload(false)
                .zoomAnim(false) //跳转图片上传列表页动画
                .openClickSound(false)
                .imageLoader(new ImageLoader() {
                    @Override
                    public void loadImage(Context context, ImageView imageView, String path, int type, String token) {
                        // A null view or an empty path is skipped, which leaves the view as it
                        // was.
                        if (imageView != null && !TextUtils.isEmpty(path)) {
                            // Remote paths with a token are fetched with the token in a security
                            // header, while local paths and tokenless URLs load plainly.
                            if (path.startsWith("http") && !TextUtils.isEmpty(token)) {
                                GlideUrl glideUrl = new GlideUrl(path, new LazyHeaders.Builder()
                                        .addHeader("Lanvitor-Security-Token", token)
                                        .build());
                                Glide.with(context).load(glideUrl).into(imageView);
                            } else {
                                Glide.with(context).load(path).into(imageView);
                            }
                        }
                    }
                });
    }
}
