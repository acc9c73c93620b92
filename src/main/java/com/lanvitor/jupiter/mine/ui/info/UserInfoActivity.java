/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, gender and birthday. On
 * each resume the rows are first filled from the session user in AppSessionManager, then the
 * server result from UserRepository overwrites name, gender and birthday. An avatar change runs
 * through a camera/album sheet, the Picker result callbacks, a file upload, a profile update and a
 * route that passes the new URL on. Birthday edits go through a date picker and update the session
 * user once the server call completes. Name, phone and gender open other screens, and a gender
 * result may carry a coin amount to animate.
 */
package com.lanvitor.jupiter.mine.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.SCDatePicker;
import com.lanvitor.apps.destiny.gallery.Picker;
import com.lanvitor.apps.destiny.gallery.helper.PickerCallback;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R2;
import com.lanvitor.jupiter.mine.data.dto.UserInfoDTO;
import com.lanvitor.jupiter.mine.helper.CountdownTask;
import com.lanvitor.jupiter.mine.repository.FileUploader;
import com.lanvitor.jupiter.mine.repository.UserRepository;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.widgets.popup.SegmentSheet;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends SdkSupportActivity implements PickerCallback {

  @BindView(R2.id.titlebar)
  TitleBar mTitlebar;

  @BindView(R2.id.img_face)
  ImageView mImgFace;

  @BindView(R2.id.fl_btn_face)
  FrameLayout mFlBtnFace;

  @BindView(R2.id.tv_name)
  TextView mTvName;

  @BindView(R2.id.fl_btn_name)
  FrameLayout mFlBtnName;

  @BindView(R2.id.tv_phone)
  TextView mTvPhone;

  @BindView(R2.id.fl_btn_phone)
  FrameLayout mFlBtnPhone;

  @BindView(R2.id.tv_gender)
  TextView mTvGender;

  @BindView(R2.id.fl_btn_gender)
  FrameLayout mFlBtnGender;

  @BindView(R2.id.tv_birth)
  TextView mTvBirth;

  @BindView(R2.id.fl_btn_birth)
  FrameLayout mFlBtnBirth;

  /**
   * Bundle keys for picked and avatarUrl, written in onSaveInstanceState and read back in
   * onCreate.
   */
  private static final String SAVE_PICKED_KEY = "SAVE_PICKED";

  private static final String SAVE_URL_KEY = "SAVE_URL";

  /**
   * Extra key under which the gender edit result carries an int coin count for the coin animation.
   */
  public static final String EXTRA_INTEGRATION = "integration";

  /**
   * Field keys passed to UserRepository uploads for the avatar and birthday values.
   */
  private static final String AVATAR_KEY = "avatar";

  private static final String BIRTH_DATE_KEY = "birthDate";

  private static final String MARRIAGE_KEY = "marriage";

  private static final String DEGREE_KEY = "degree";

  /**
   * Request codes passed to Picker.open and startActivityForResult; onActivityResult dispatches on
   * them, so they must stay distinct.
   */
  private static final int REQUEST_PICK_CAMERA = 100;
  private static final int REQUEST_PICK_ALBUM = 101;
  private static final int REQUEST_EDIT_GENDER = 102;

  /**
   * Set whenever a picked file or a URL is shown in the avatar view, and kept across recreation.
   */
  private boolean picked;

  /**
   * Remote URL of the latest uploaded avatar; when non-null after recreation it replaces the
   * session avatar in onCreate.
   */
  private String avatarUrl;

  /**
   * Built on the first avatar row click and reused on later clicks.
   */
  private SegmentSheet avatarDialog;

  private LoadingHelper loadingDialog;

  private FileUploader imageUploader;

  private RequestOptions avatarOptions;

  private UserRepository userRepository;

  /**
   * Last user returned by loadUserInfo, converted from the server DTO.
   */
  private UserDAO currentUser;

  public static Intent newIntent(Context context) {
    return new Intent(context, UserInfoActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.layout.mine_activity_editinfo);
    ButterKnife.bind(this);
    imageUploader = new FileUploader(this);
    userRepository = new UserRepository();
    loadingDialog = new LoadingHelper(this);
    // Circle-cropped options with the default avatar image as both placeholder and error fallback,
    // shared by every avatar load.
    avatarOptions = RequestOptions.circleCropTransform()
            .placeholder(AppResources.drawable.mine_default_avatar_img)
            .error(AppResources.drawable.mine_default_avatar_img);
    initTitleBar();
    // On recreation the avatar comes from the last uploaded URL instead of the session user.
    // Without a saved URL the session user's avatar is loaded.
    if (savedInstanceState != null) {
      picked = savedInstanceState.getBoolean(SAVE_PICKED_KEY, false);
      avatarUrl = savedInstanceState.getString(SAVE_URL_KEY);
    }
    if (avatarUrl != null) {
      showAvatarUrl(avatarUrl);
    } else {
      Glide.with(this).load(AppSessionManager.getInstance().getUser().getAvatar()).apply(avatarOptions).into(mImgFace);
    }
  }

  /**
   * On success the Object result is cast to UserInfoDTO, converted to a UserDAO, kept in
   * currentUser and bound to the name, gender and birthday rows; on error the error code itself is
   * shown as a toast.
   */
  private void loadUserInfo() {
    userRepository.loadUserInfo(new com.lanvitor.android.rxvm2.ResultCallback(this) {
      @Override
      public void onNext(Object userinfoDTO) {
        onLoaded((UserInfoDTO) userinfoDTO);
      }

      public void onLoaded(UserInfoDTO userinfoDTO) {
        currentUser = userinfoDTO.transform();
        bindUserInfo(currentUser);
      }

      @Override
      public void onError(String errorCode, @Nullable Throwable exception) {
        ToastHelper.show(errorCode);
      }
    });
  }

  private void bindUserInfo(UserDAO dao) {
    mTvName.setText(dao.getNickName());
    // An empty gender shows a blank row; exactly "male" shows the male label; any other non-empty
    // value, e.g. "female" or "x", shows the female label.
    mTvGender.setText(TextUtils.isEmpty(dao.getGender()) ? "" : "male".equals(dao.getGender()) ?
            getString(AppResources.string.mine_gender_male) : getString(AppResources.string.mine_gender_female));
    mTvBirth.setText(dao.getBirthday());
  }

  private void initTitleBar() {
    mTitlebar.setTitle(AppResources.string.mine_title_info);
    mTitlebar.invalidate();
  }

  /**
   * Fills every row except the avatar from the session user so the screen shows values before
   * loadUserInfo answers; unlike bindUserInfo it also sets the phone row.
   */
  private void showCachedUserInfo() {
    UserDAO user = AppSessionManager.getInstance().getUser();
    mTvName.setText(user.getNickName());
    // Shows the login phone only when the session says one is bound, otherwise the unbound tip
    // string.
    mTvPhone.setText(user.isHadBindLoginPhone() ? user.getLoginPhone() : getString(AppResources.string.mine_tip_unbind));
    mTvGender.setText(TextUtils.isEmpty(user.getGender()) ? "" : "male".equals(user.getGender()) ?
            getString(AppResources.string.mine_gender_male) : getString(AppResources.string.mine_gender_female));
    mTvBirth.setText(user.getBirthday());
  }

  @OnClick({R2.id.fl_btn_face, R2.id.fl_btn_name, R2.id.fl_btn_phone, R2.id.fl_btn_gender,
          R2.id.fl_btn_birth})
  public void onViewClicked(View view) {
    int i = view.getId();
    if (i == AppResources.id.fl_btn_face) {
      MineRouter.getInstance().track(this, "JX_MINE_AVATAR", null);
      // The sheet is created once here and shown on this and every later click.
      if (avatarDialog == null) {
        showAvatarDialog();
      }
      avatarDialog.show();
    } else if (i == AppResources.id.fl_btn_name) {
      startActivity(EditOtherInfoActivity.createIntent(this, EditOtherInfoActivity.TYPE_NAME));
    } else if (i == AppResources.id.fl_btn_phone) {
      startActivity(PhoneInfoActivity.createIntent(this));
    } else if (i == AppResources.id.fl_btn_gender) {
      // Only the gender edit is started for a result, so a coin reward it returns can be shown on
      // return; the name and phone screens return nothing this screen reads.
      startActivityForResult(
              EditOtherInfoActivity.createIntentWithPointItem(this, EditOtherInfoActivity.TYPE_GENDER, 0),
              REQUEST_EDIT_GENDER);
    } else if (i == AppResources.id.fl_btn_birth) {
      showBirthdayPicker();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Camera and album results go to Picker with mode 1 and 0, matching the modes set when each
    // was opened; Picker then reports back through onSuccess, onPickFailed or onPickCanceled on
    // this activity.
    if (requestCode == REQUEST_PICK_CAMERA) {
      Picker.handleResult(resultCode, data, this, 1, this);
    } else if (requestCode == REQUEST_PICK_ALBUM) {
      Picker.handleResult(resultCode, data, this, 0, this);
    } else if (requestCode == REQUEST_EDIT_GENDER && resultCode == Activity.RESULT_OK) {
      // A missing intent or missing extras skip the animation; a missing coin key gives getInt's
      // default of 0.
      if (data == null) {
        return;
      }
      Bundle extras = data.getExtras();
      if (extras != null) {
        int coins = extras.getInt(UserInfoActivity.EXTRA_INTEGRATION);
        MineRouter.getInstance().showCoinsAnim(this, coins);
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(SAVE_PICKED_KEY, picked);
    // avatarUrl may be null, in which case onCreate falls back to the session avatar.
    outState.putString(SAVE_URL_KEY, avatarUrl);
  }

  /**
   * Marks the avatar as picked even when file is null, but loads only a non-null file.
   */
  private void showPickedImage(File file) {
    picked = true;
    if (file != null) {
      Glide.with(this).load(file).apply(avatarOptions).into(mImgFace);
    }
  }

  private void showAvatarUrl(String uri) {
    picked = true;
    if (uri != null) {
      Glide.with(this).load(uri).apply(avatarOptions).into(mImgFace);
    }
  }

  /**
   * Sends the remote URL as the profile's avatar value; a null or empty URL sends nothing. Both
   * onNext and onComplete hand the URL to syncAvatarToRouter.
   */
  private void uploadAvatar(final String avatar) {
    if (TextUtils.isEmpty(avatar))
      return;
    userRepository.uploadInfo(AVATAR_KEY, avatar,
            new com.lanvitor.android.rxvm2.ResultCallback<Object>(this) {
              @Override
              public void onNext(Object data) {
                syncAvatarToRouter(avatar);
              }

              @Override
              public void onComplete() {
                syncAvatarToRouter(avatar);
              }
            });
  }

  private void syncAvatarToRouter(String avatar) {
    // The URL is query-encoded so characters such as & or ? inside it stay within the imageUrl
    // parameter; the route's result is ignored.
    Router.parseRoute("jpt://setAvatar/hermesData?imageUrl=" + URLEncoder.encode(avatar))
            .executeWithCallback(this, new RouteCallback() {
              @Override
              public void onResult(Map<String, Object> data) {
              }
            });
  }

  private void showBirthdayPicker() {
    MineRouter.getInstance().track(this, "JX_MINE_BIRTHDAY", null);
    // The picker opens on the saved birthday, or on today when none is saved; both are read and
    // written as yyyy/MM/dd.
    final String birth = AppSessionManager.getInstance().getUser().getBirthday();
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    Calendar calendar = Calendar.getInstance();
    String today = formatter.format(new Date(calendar.getTimeInMillis()));
    final String default_birthday = TextUtils.isEmpty(birth) ? today : birth;
    Calendar instance = Calendar.getInstance();
    final long timeInMillis;
    // A saved birthday in another form, such as "1990-05-01", fails to parse and the method
    // returns without showing the picker.
    try {
      Date defaultDate = formatter.parse(default_birthday);
      instance.setTime(defaultDate);
      timeInMillis = defaultDate.getTime();
    } catch (ParseException e) {
      return;
    }

    // The selectable range runs from 1900/01/01 to today, so future dates cannot be picked; the
    // failure callback only shows a toast.
    new SCDatePicker(this).withType("yyyy/MM/dd")
            .withPickedDate(timeInMillis).withPickedRange("1900/01/01", today)
            .withLeftText("取消").withDatePickedListener(new SCDatePicker.OnDatePickedListener() {
      @Override
      public void onDatePickFailed() {
        ToastHelper.show("请输入指定范围时间");
      }

      @Override
      public void onDatePicked(long pickedDateInLong, final String pickedFormattedDate) {
        // The row text changes at once, while the session user's birthday is written only in
        // onComplete of the upload.
        mTvBirth.setText(pickedFormattedDate);
        userRepository.uploadInfoWithType(BIRTH_DATE_KEY, pickedFormattedDate, 0,
                new com.lanvitor.android.rxvm2.ResultCallback<Object>(UserInfoActivity.this) {
                  @Override
                  public void onNext(Object next) {
                  }

                  @Override
                  public void onComplete() {
                    AppSessionManager.getInstance().getUser().setBirthday(pickedFormattedDate);
                  }
                });
      }
    }).show();
  }

  /**
   * The left camera entry opens Picker in mode 1 with REQUEST_PICK_CAMERA and the right album
   * entry mode 0 with REQUEST_PICK_ALBUM; each lets Picker request permissions itself and
   * dismisses the sheet after opening.
   */
  private void showAvatarDialog() {
    avatarDialog = new SegmentSheet.SegmentSheetBuilder(this).left(AppResources.drawable.mine_ic_camera, getString(AppResources.string.mine_camera), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Picker.from(UserInfoActivity.this).setAutoPermission(true).setCameraTips(getString(AppResources.string.cameraDeniedTips)).setMode(1).open(REQUEST_PICK_CAMERA);
        avatarDialog.dismiss();
      }
    }).right(AppResources.drawable.mine_ic_album, getString(AppResources.string.mine_pick_album), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Picker.from(UserInfoActivity.this).setAutoPermission(true).setStorageTips(getString(AppResources.string.openStorageTips)).setMode(0).open(REQUEST_PICK_ALBUM);
        avatarDialog.dismiss();
      }
    }).build();
  }

  @Override
  public void onPickFailed(Exception e) {
    ToastHelper.showRes(AppResources.string.mine_take_failed);
  }

  @Override
  public void onPickCanceled(@Nullable List<File> files) {
    ToastHelper.showRes(android.R.string.cancel);
    // When a cancel hands back files, the first one is deleted.
    if (files != null && files.size() > 0) {
      files.get(0).delete();
    }
  }

  @Override
  public void onSuccess(List<File> files) {
    DestinyLog.info("选择图片: " + files);
    // Only the first file is used and an empty list does nothing; GIFs are rejected by their name
    // suffix before any upload starts.
    if (files.size() > 0) {
      File file = files.get(0);
      if (file.getName().endsWith(".gif")) {
        ToastHelper.showRes(AppResources.string.mine_failed_git);
        return;
      }
      loadingDialog.showMessage(AppResources.string.mine_uploading);
      // The loading dialog stays up until onUploaded or onError; onNext receives the remote URL as
      // an Object and casts it to String.
      imageUploader.upload(file, true, new CountdownTask(this) {
        @Override
        public void onNext(Object remoteURL) {
          onUploaded((String) remoteURL);
        }

        @Override
        public void onProgress(long current, long total) {
          DestinyLog.debug("Current: " + current + "    Total: " + total);
        }

        // The local file is shown first, the remote URL is kept for saving across recreation and
        // sent as the profile avatar, then written into the session user and stored back with
        // setUser.
        public void onUploaded(String remoteUrl) {
          DestinyLog.info("RemoteUrl: " + remoteUrl);
          showPickedImage(file);
          avatarUrl = remoteUrl;
          uploadAvatar(avatarUrl);
          loadingDialog.dismissLoading();
          UserDAO user = AppSessionManager.getInstance().getUser();
          user.setAvatar(avatarUrl);
          AppSessionManager.getInstance().setUser(user);
        }

        @Override
        public void onError(String errorCode, @Nullable Throwable exception) {
          // An empty error code falls back to a generic upload failure string; either way the
          // loading dialog is closed.
          if (TextUtils.isEmpty(errorCode)) {
            ToastHelper.showRes(AppResources.string.mine_upload_exception);
          } else {
            ToastHelper.show(errorCode);
          }
          loadingDialog.dismissLoading();
        }
      });
    }
  }

  /**
   * Prefixes a one-character string with a zero, e.g. "7" becomes "07"; longer strings come back
   * unchanged.
   */
  private String padZero(String s) {
    return s.length() == 1 ? "0" + s : s;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so after returning from the name or gender screen the rows refresh
    // first from the session user and then from the server.
    showCachedUserInfo();
    loadUserInfo();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both helpers created in onCreate are unbound here when the activity is destroyed.
    imageUploader.unbind();
    userRepository.unbind();
  }
}
