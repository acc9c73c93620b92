/*
 * Route handler that configures the media picker for image capture or album selection with upload
 * and compression enabled, then forwards the uploaded images' online paths to the router. Nullable
 * arguments are first normalised to defaults, the car-model template list is built from the two
 * parallel arrays, and a single listener is shared by every picker launch. The source string
 * selects the camera path, the album path, or a dialog whose two buttons lead to the same two
 * configurations. Whichever path runs, success ends in Router.getCallback with the original
 * request code and a "urls" list.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.CarModel;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.widget.dialog.PickerDialog;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SCMediaSDK模块-- 打开相册或摄像头选择图片并上传接口路由类
 */
public class PhotoUploader {


    /**
     * @param requestCode     路由请求码
     * @param pictureCount    最大可选图片数量
     * @param pictureIndex    第一张选中的图片
     * @param reserved        未使用
     * @param sourceFrom      选择照片的来源("album"为相册，"camera”为相机，其它弹出选择框)
     * @param needEdit        是否进行编辑，如模糊、标记、旋转等（1为需要，0为不需要）
     * @param waterMarkText   加的水印内容
     * @param openClickSound  是否在拍照的时候开启拍照声音。true为开启，false为静音。
     * @param deviceType      摄像头拍照的模式。2为启用车型模板并允许切换摄像头，其它为默认。
     * @param thumbUrl        未使用
     * @param imageDescUrl    对应列表的在线地址。
     * @param imageDescArray  车型模板的标题列表。
     * @param waterMarkImage  加的水印图片
     */
    public static void capturePic(Context context, final int requestCode, Integer pictureCount, Integer pictureIndex, String reserved, String sourceFrom, Integer needEdit, String waterMarkText, Boolean openClickSound, Integer deviceType, String[] thumbUrl, String[] imageDescUrl, String[] imageDescArray, String waterMarkImage) {

        // Null arguments become 0, or false for the sound flag, so later comparisons such as
        // needEditStatus == 1 never unbox a null.
        Integer maxPicNum = pictureCount == null ? 0 : pictureCount;
        Integer startPictureIndex = pictureIndex == null ? 0 : pictureIndex;
        Integer needEditStatus = needEdit == null ? 0 : needEdit;
        Boolean openClickSoundStatus = openClickSound == null ? false : openClickSound;
        Integer typeStatus = deviceType == null ? 0 : deviceType;


        final List<CarModel> carModelArray = new ArrayList<>();
        // Models are built only when both arrays are present and equally long, with each index
        // becoming the model id. For titles {"front","side"} and URLs {"u0","u1"} this gives
        // models 0 and 1, while lengths 2 and 3 give an empty list.
        if (imageDescUrl != null && imageDescArray != null && imageDescUrl.length == imageDescArray.length) {
            for (int i = 0; i < imageDescArray.length; i++) {
                carModelArray.add(new CarModel(i, imageDescArray[i], imageDescUrl[i]));
            }
        }

        // These final copies are what the anonymous listener and the dialog click handler capture.
        final Integer finalMaxPicNum = maxPicNum;
        final Integer finalNeedEditStatus = needEditStatus;
        final String finalWaterMarkText = waterMarkText;
        final String finalWaterMarkImage = waterMarkImage;
        final Integer finalTypeStatus = typeStatus;
        final Integer finalStartPictureIndex = startPictureIndex;
        final Boolean finalOpenClickSoundStatus = openClickSoundStatus;
        // One listener instance serves all three launch paths, so the result format is identical
        // however the images were chosen.
        final OnPickerListener onPickerListener = new OnPickerListener() {
            @Override
            public void onPickSuccess(List<MediaEntity> medias) {
                Map<String, Object> params = new HashMap<>();
                List<String> map = new ArrayList<>();
                // Only online paths are returned, in the order the picker delivered them.
                for (int i = 0; i < medias.size(); i++) {
                    map.add(medias.get(i)
                            .getOnlinePath());
                }
                params.put("urls", map);
                Router.getCallback(requestCode, params);
            }

            @Override
            public void onPickFailed(String e) {

            }
        };

        String hostName = null;
        HostInfo hostInfo = Sdk.getHostInfo();
        hostName = hostInfo == null ? null : hostInfo.getAppName();
        // This is the same host-name fallback as the browser route: no host info or an empty app
        // name selects a fixed default theme.
        if (TextUtils.isEmpty(hostName)) {
            hostName = "dafengche";
        }

        // TextUtils.equals is null-safe, so a null or unrecognised source falls through to the
        // chooser dialog.
        if (TextUtils.equals(sourceFrom, "camera")) {

            // Camera launch: needEdit equal to 1 enables blur, mark and rotate together.
            // deviceType 2 enables both camera reversal and the car-model template, which here
            // receives the start index; the album-only startPictureIndex option is not set.
            SCPicker.with()
                    .theme(hostName)
                    .fileType(MimeType.ofImage())
                    .enableUpload(true)
                    .enableCompress(true)
                    .maxPictureNumber(finalMaxPicNum)
                    .onPickerListener(onPickerListener)
                    .enablePictureBlur(finalNeedEditStatus == 1)
                    .enablePictureMark(finalNeedEditStatus == 1)
                    .enablePictureRotate(finalNeedEditStatus == 1)
                    .waterMarkText(finalWaterMarkText)
                    .waterMarkImage(finalWaterMarkImage)
                    .enableCameraReverse(finalTypeStatus == 2)
                    .enableCameraModel(finalTypeStatus == 2 ? true : false, carModelArray, finalStartPictureIndex)
                    .openClickSound(finalOpenClickSoundStatus)
                    .start(context, 2);


        } else if (TextUtils.equals(sourceFrom, "album")) {

            // The album launch applies the start index through startPictureIndex and leaves out
            // the camera reversal and car-model options.
            SCPicker.with()
                    .theme(hostName)
                    .fileType(MimeType.ofImage())
                    .enableUpload(true)
                    .enableCompress(true)
                    .startPictureIndex(finalStartPictureIndex)
                    .maxPictureNumber(finalMaxPicNum)
                    .onPickerListener(onPickerListener)
                    .enablePictureBlur(finalNeedEditStatus == 1)
                    .enablePictureMark(finalNeedEditStatus == 1)
                    .enablePictureRotate(finalNeedEditStatus == 1)
                    .waterMarkText(finalWaterMarkText)
                    .waterMarkImage(finalWaterMarkImage)
                    .openClickSound(finalOpenClickSoundStatus)
                    .start(context, 1);

        } else {
            // Copied into a final local because hostName is reassigned above and so cannot be
            // captured directly by the anonymous handler.
            final String finalHostName = hostName;
            PickerDialog.createAndShowPicDialog(context, new PickerDialog.CustomClickListener<Dialog>() {

                @Override
                public void onClick(View view) {
                    int i = view.getId();
                    // The dialog is dismissed before the id is checked, so a click on any other
                    // view closes it without launching the picker.
                    getCallerContext().dismiss();
                    // The take-photo button repeats the camera configuration, including the
                    // car-model template.
                    if (i == R.id.baselib_take_photo) {
                        SCPicker.with()
                                .theme(finalHostName)
                                .fileType(MimeType.ofImage())
                                .enableUpload(true)
                                .enableCompress(true)
                                .maxPictureNumber(finalMaxPicNum)
                                .onPickerListener(onPickerListener)
                                .enablePictureBlur(finalNeedEditStatus == 1)
                                .enablePictureMark(finalNeedEditStatus == 1)
                                .enablePictureRotate(finalNeedEditStatus == 1)
                                .enableCameraReverse(finalTypeStatus == 2)
                                .waterMarkText(finalWaterMarkText)
                                .waterMarkImage(finalWaterMarkImage)
                                .enableCameraModel(finalTypeStatus == 2 ? true : false, carModelArray, finalStartPictureIndex)
                                .openClickSound(finalOpenClickSoundStatus)
                                .start(context, 2);


                    } else if (i == R.id.baselib_pick_photo) {

                        // The pick-photo button repeats the album configuration.
                        SCPicker.with()
                                .theme(finalHostName)
                                .fileType(MimeType.ofImage())
                                .enableUpload(true)
                                .enableCompress(true)
                                .startPictureIndex(finalStartPictureIndex)
                                .maxPictureNumber(finalMaxPicNum)
                                .onPickerListener(onPickerListener)
                                .enablePictureBlur(finalNeedEditStatus == 1)
                                .enablePictureMark(finalNeedEditStatus == 1)
                                .enablePictureRotate(finalNeedEditStatus == 1)
                                .openClickSound(finalOpenClickSoundStatus)
                                .waterMarkText(finalWaterMarkText)
                                .waterMarkImage(finalWaterMarkImage)
                                .start(context, 1);
                    }
                }
            });
        }


    }
}
