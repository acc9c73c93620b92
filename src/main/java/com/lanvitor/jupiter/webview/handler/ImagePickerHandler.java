/*
 * Serves the web page's image requests through the SCPicker media library. A pick request becomes
 * a clamped picture count. It then opens the album (type 1) or the camera (type 2) directly, or
 * first shows a two-button sheet that starts one of them. A browse request turns URL strings into
 * MediaEntity items and opens the viewer (type 3). Every launch starts from the shared options()
 * configuration, whose Glide-based loader adds a security-token header to http URLs. Results go
 * back through ResponseWrapper.complete, and failures only show a toast.
 */
package com.lanvitor.jupiter.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.listener.ImageLoader;
import com.lanvitor.android.sdk.media.core.listener.OnPickerListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.BrowseImageItem;
import com.lanvitor.android.webview.bean.CutImageItem;
import com.lanvitor.android.webview.bean.PickImageItem;
import com.lanvitor.android.webview.bean.ResultBrowseImageItem;
import com.lanvitor.android.webview.bean.ResultCutImageItem;
import com.lanvitor.android.webview.bean.ResultPickImageItem;
import com.lanvitor.android.webview.component.ImageComponent;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.widgets.popup.SegmentSheet;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ImagePickerHandler implements ImageComponent {


  private Context context;
  /**
   * Null until showPickerDialog builds it, and replaced on every dialog request, so it always
   * refers to the most recently built sheet.
   */
  private SegmentSheet pickerDialog;

  public ImagePickerHandler(Context context) {
    this.context = context;
  }


  @Override
  public void setPickHandler(final ResponseWrapper<PickImageItem, ResultPickImageItem> response) {
    final PickImageItem pickImageItem = response.getValue();
    pickImageByType( pickImageItem, response);
  }

  @Override
  public void setBrowseHandler(final ResponseWrapper<BrowseImageItem, ResultBrowseImageItem> response) {


    //图片浏览
    browseImageInternal(response);
  }


  /**
   * The body is empty, so the response for a cut request is never completed.
   */
  @Override public void setCutHandler(
      ResponseWrapper<CutImageItem, ResultCutImageItem> response) {
  }

  /**
   * Static so it can be called without a handler instance. The callback runs only on success and
   * only if it is non-null. On failure the error message is toasted and the callback is not
   * called.
   */
  public static void showImageBrowser(Context activity,
      List<MediaEntity> datas, int index, boolean enableDelete,
      final Func1<List<MediaEntity>, Void> callback) {
    options().mediaList(datas)
        .currentIndex(index)
        .enableDelete(enableDelete)
        .onPickerListener(new OnPickerListener() {
          @Override public void onPickSuccess(List<MediaEntity> resultList) {
            if (callback != null) {
              callback.call(resultList);
            }
          }

          @Override public void onPickFailed(String errorMessage) {
            ToastHelper.show(errorMessage);
          }
        })
        // type 3: image browser
        .start(activity, 3);
  }

  /**
   * Each picture URL becomes a MediaEntity with only its online path set, and order is kept. When
   * getPics() returns null, no browser opens and the response is never completed.
   */
  private void browseImageInternal(final ResponseWrapper<BrowseImageItem, ResultBrowseImageItem> response) {
    BrowseImageItem browseImageItem = response.getValue();
    List<String> pics = browseImageItem.getPics();

    List<MediaEntity> datas = new ArrayList<>();
    if(pics!= null){
      for (String pic : pics) {
        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setOnlinePath(pic);
        datas.add(mediaEntity);
      }

      showImageBrowser(this.context, datas, browseImageItem.getIndex(), browseImageItem.isDeleteEnable(),
          new Func1<List<MediaEntity>, Void>() {
            @Override public Void call(List<MediaEntity> mediaEntities) {
              ResultBrowseImageItem item;
              // Result code 1 when the list handed back by the browser is empty, 0 when at least
              // one entity remains.
              if (mediaEntities.size() == 0) {
                item = new ResultBrowseImageItem(1);
              } else {
                item = new ResultBrowseImageItem(0);
              }
              response.complete(item);

              return null;
            }
          });
    }
  }

  private void pickImageByType(PickImageItem pickImageItem,
      final ResponseWrapper<PickImageItem, ResultPickImageItem> response) {
    final int maxPicCount = pickImageItem.getMaxPicCount();
    final int startNum= pickImageItem.getStartNum();
    // Clamps the remaining quota at zero. For example, maxPicCount 9 and startNum 3 give 6, while
    // startNum 9 or 12 gives 0.
    final int maxPickCount= (maxPicCount-startNum)>0?(maxPicCount-startNum):0;
    // Type "album" starts picker type 1 and "camera" starts type 2. Any other value, including
    // null, shows the choice sheet, because equals is called on the literal.
    if ("album".equals(pickImageItem.getPickerType())) {
      //从相册选择
      startPicker( response, maxPickCount, 1);
    } else if ("camera".equals(pickImageItem.getPickerType())) {
      // type 2: camera
      startPicker( response, maxPickCount, 2);
    } else {
      //弹出选择dialog
      showPickerDialog( response, maxPickCount);
      // Relies on showPickerDialog having just assigned pickerDialog. Calling show() before that
      // assignment would fail on a null field.
      pickerDialog.show();
    }
  }


  /**
   * maxPicCount here is the already clamped quota. On success the pick result carries the path
   * count and the paths. On failure only a toast appears and the response stays uncompleted.
   */
  private void startPicker(final ResponseWrapper<PickImageItem, ResultPickImageItem> response, int maxPicCount,
      int type) {
    PhoenixOption option = options().maxPictureNumber(maxPicCount)
        .onPickerListener(new OnPickerListener() {
      @Override public void onPickSuccess(List<MediaEntity> resultList) {
        List<String> pathList = toPathList(resultList);
        ResultPickImageItem item = new ResultPickImageItem(pathList.size(), pathList);
        response.complete(item);
      }

      @Override public void onPickFailed(String errorMessage) {
        ToastHelper.show(errorMessage);
      }
    });
    option.start(context, type);

  }


  /**
   * Copies the entities into a new list, then collects each online path in the same order. An
   * empty input gives an empty path list.
   */
  private List<String> toPathList(List<MediaEntity> datas) {
    List<String> pathList = new ArrayList<>();
    List<MediaEntity> finalFiles = new ArrayList<MediaEntity>();
    finalFiles.addAll(datas);

    for (MediaEntity media : finalFiles) {
      pathList.add(media.getOnlinePath());
    }

    return pathList;
  }


  /**
   * Builds a fresh option chain on every call, so picking and browsing share the same theme,
   * enabled upload, disabled extras and image loader.
   */
  private static PhoenixOption options() {
    return SCPicker.with().theme("tangeche")
        .enableUpload(true)
        .openClickSound(false)
        .enablePictureBlur(false)
        .enablePictureMark(false)
        .enablePictureRotate(false)
        .enableDownload(false)
        .imageLoader(new ImageLoader() {
          @Override public void loadImage(Context applicationContext, ImageView imageView,
              String url, int position, String securityToken) {
            // Skips loading when there is no target view or the URL is empty.
            if (imageView == null || TextUtils.isEmpty(url)) {
              return;
            }
            // The "http" prefix also matches https. Such URLs carry the token as a request header
            // only when a token is present. Other URLs, and tokenless http ones, load plainly.
            if (url.startsWith("http") && !TextUtils.isEmpty(securityToken)) {
              GlideUrl glideUrl =
                  new GlideUrl(url, new LazyHeaders.Builder().addHeader("Lanvitor-Security-Token", securityToken).build());
              Glide.with(applicationContext).load(glideUrl).into(imageView);
            } else {
              Glide.with(applicationContext).load(url).into(imageView);
            }
          }
        });
  }

  /**
   * Left button (camera) starts type 2 and right button (album) starts type 1. Both use the same
   * response and quota, and each dismisses the sheet after starting the picker.
   */
  private void showPickerDialog(final ResponseWrapper<PickImageItem, ResultPickImageItem> response, final int maxPickCount) {
    pickerDialog = new SegmentSheet.SegmentSheetBuilder(context)
        .left(R.drawable.webview_ic_camera, "拍照", new View.OnClickListener() {
          @Override public void onClick(View view) {
            startPicker(response, maxPickCount, 2);
            pickerDialog.dismiss();
          }
        })
        .right(R.drawable.webview_ic_album, "相册", new View.OnClickListener() {
          @Override public void onClick(View view) {
            startPicker(response, maxPickCount, 1);
            pickerDialog.dismiss();
          }
        })
        .build();
  }
}
