/*
 * Opens a picture-and-video flow for the router with upload and compression always on, then
 * returns the uploaded files' online paths through the router callback. capturePic turns the
 * router's nullable arguments into one PhoenixOption. Null counts become 0, and a flag is on only
 * when its argument equals the expected number. Template titles and images are paired into
 * CarModels. The same option object is then started on the camera (2) or album (1) screen, either
 * right away from pickerType or from the button tapped in the chooser dialog.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.CarModel;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SCMediaSDK模块-- 拍摄或选择图片、视频并上传接口路由类
 */
public class VideoUploader {

    /**
     * Like PhotoUploader.capturePic, with videos: supportVideo 1 lets the album offer videos too,
     * up to maxVideoNum. "camera" opens the camera, "album" the album, anything else the chooser.
     * The uploaded files' online paths go back under "urls".
     */
    public static void capturePic(final Context context, final int requestCode, Integer maxPicCount, Integer startNum,
                                  Integer maxVideoNum, Integer startVideoNum, String type, String pickerType,
                                  Integer needEdit, Integer supportVideo, Long videoMaxDuration, String waterMark,
                                  Integer templateType, String[] templateArray, String[] templateArrayVAndroid,
                                  String[] templateArrayHAndroid, String waterMarkImage, Boolean saveAlbum) {
        // needEdit must be exactly 1; null or any other value leaves blur, mark and rotate all
        // off.
        boolean edit = needEdit != null && needEdit == 1;
        List<CarModel> carModels = new ArrayList<>();
        // Templates are paired by position only when both arrays are present and equally long. For
        // example, ["Front","Side"] with ["u1","u2"] gives CarModel(0,"Front","u1") and
        // CarModel(1,"Side","u2"). A missing array or a length mismatch leaves the list empty.
        if (templateArray != null && templateArrayVAndroid != null && templateArray.length == templateArrayVAndroid.length) {
            for (int i = 0; i < templateArray.length; i++) {
                carModels.add(new CarModel(i, templateArray[i], templateArrayVAndroid[i]));
            }
        }
        final PhoenixOption option = SCPicker.with()
                .fileType(supportVideo != null && supportVideo == 1 ? MimeType.ofAll() : MimeType.ofImage())
                .enableUpload(true)
                .enableCompress(true)
                .maxPictureNumber(maxPicCount == null ? 0 : maxPicCount)
                .startPictureIndex(startNum == null ? 0 : startNum)
                .maxVideoNumber(maxVideoNum == null ? 0 : maxVideoNum)
                .videoMaxDuration(videoMaxDuration == null ? 0 : videoMaxDuration)
                .enablePictureBlur(edit)
                .enablePictureMark(edit)
                .enablePictureRotate(edit)
                .waterMarkText(waterMark)
                .waterMarkImage(waterMarkImage)
                .enableCameraReverse(templateType != null && templateType == 2)
                .enableCameraModel(templateType != null && templateType == 2, carModels, startNum == null ? 0 : startNum)
                .onPickerListener(new OnPickerListener() {
                    @Override
                    public void onPickSuccess(List<MediaEntity> medias) {
                        List<String> urls = new ArrayList<>();
                        for (MediaEntity media : medias) {
                            // The callback gets one entry per returned medium, in the picker's
                            // order; a medium whose online path is unset adds null.
                            urls.add(media.getOnlinePath());
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("urls", urls);
                        Router.getCallback(requestCode, params);
                    }

                    @Override
                    public void onPickFailed(String e) {

                    }
                });

        // TextUtils.equals accepts null, so a null pickerType falls through to the chooser dialog.
        if (TextUtils.equals(pickerType, "camera")) {
            option.start(context, 2);
        } else if (TextUtils.equals(pickerType, "album")) {
            option.start(context, 1);
        } else {
            PickerDialog.createAndShowPicDialog(context, new PickerDialog.CustomClickListener<Dialog>() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before a screen opens; a tap on a view other than
                    // the two buttons only dismisses it.
                    getCallerContext().dismiss();
                    if (view.getId() == R.id.baselib_take_photo) {
                        option.start(context, 2);
                    } else if (view.getId() == R.id.baselib_pick_photo) {
                        option.start(context, 1);
                    }
                }
            });
        }
    }
}
