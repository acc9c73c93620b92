package com.lanvitor.jupiter.bridge;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.DatePicker;

import cn.jpush.android.api.JPushInterface;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dataupload.collect.entity.LoginCollectInfo;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.apps.destiny.reporter.ReportManager;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.helper.ChannelManager;
import com.lanvitor.jupiter.helper.UserInfoParams;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.mine.MineEvents;
import com.lanvitor.jupiter.prompt.PromptManager;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.webview.WebviewRouteReceiver;
import com.lanvitor.segment.toast.ToastHelper;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NavigationHelper {

    public static void cancelMineReceiver() {
        // Fires the mineReceiver cancellation route with the application as context and no result
        // callback.
        RouteRequest
                .create("mineReceiver", "cancellation")
                .execute(App.getInstance());
    }

    public static void reloadApp() {
        App.checkUpgrade();
    }

    public static void showUpgradePrompt() {
        // A finished download is shown at once; otherwise a new upgrade check starts.
        if (PromptManager.getInstance().isDownloadReady()) {
            PromptManager.getInstance().showDownloadPrompt();
        } else {
            PromptManager.getInstance().checkUpgrade();
        }
    }

    /**
     * Records a tracking event named name. phone is added only for a logged-in user, and carId or
     * shopCode only when non-empty.
     */
    public static void openPageWithParams(Context context, String name, String carId, String shopCode) {
        HashMap<String, String> param = new HashMap<>();
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            param.put("phone", AppSessionManager.getInstance().getUser().getUsablePhone());
        }
        if (!TextUtils.isEmpty(carId)) {
            param.put("carId", carId);
        }
        if (!TextUtils.isEmpty(shopCode)) {
            param.put("shopCode", shopCode);
        }
        Tracker.trackEvent(name, param);
    }

    public static void finishAllActivities() {
        App.getInstance().finishAllActivities();
    }

    public static void onLoginSuccess(Context ctx, boolean result) {
        // Reporting user data, notifying webviews and posting the mine event all happen before the
        // iid upload, so an exception there cannot skip them.
        ReportManager.getInstance().onUserData(UserInfoParams.getUserInfoParams());
        WebviewRouteReceiver.onLogin();
        MineEvents.postEmptyEvent();
        Map<String, String> params = new HashMap<>();
        String phone = AppSessionManager.getInstance().getUser().getLoginPhone();
        params.put("phone", phone);
        try {
            String _iid = "";
            if (!TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getIid())) {
                _iid = AppSessionManager.getInstance().getUser().getIid();
            }
            // Login collection is submitted only when the user has a non-empty iid.
            if (!TextUtils.isEmpty(_iid)) { // 登录收集
                UploadManager.submit(new LoginCollectInfo(_iid, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bugtags.sendException(e);
        }
    }

    public static void onLogout(Context ctx) {
        // 登出收集
        try {
            String _iid = "";
            if (!TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getIid())) {
                _iid = AppSessionManager.getInstance().getUser().getIid();
            }
            // Unlike login, logout submits even when the iid is empty, and failures are only
            // printed.
            UploadManager.submit(new LoginCollectInfo(_iid, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MineEvents.postEmptyEvent();
        // The user is cleared last because the iid above is read from it.
        AppSessionManager.getInstance().clearUser();
    }

    public static void callbackTokenUpdate(Context context, String success) {
        Router.open(context, "jpt://updateTokenCallback/webviewReceiver?result=" + success);
    }

    public static void callbackAlipayBind(Context context, String success, Integer type) {
        // String concatenation turns a null type into the text null; for example, success "1" with
        // type 2 gives ?result=1&integration=2.
        Router.open(context, "jpt://bindAlipayCallback/mineReceiver?result=" + success + "&integration=" + type);
    }

    public static void ignoreCallback(Context context, String params) {
    }

    public static String getPrimaryLocation() {
        return ChannelManager.getInstance().getChannel2();
    }

    public static String getSecondaryLocation() {
        return ChannelManager.getInstance().initSpm();
    }

    public static boolean isCityPickerShown() {
        return SpfApp.getInstance().showedCityPicker();
    }

    public static void setCityPickerShown(boolean shown) {
        SpfApp.getInstance().setShowedCityPicker(shown);
    }

    public static void clearRealmData() {
        // Deletes the files of the default Realm configuration, then initialises Realm again with
        // the application.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        Realm.init(App.getInstance());

    }

    public static void stopPushNotifications(final Context context) {
        // Always uses the application context from App; notifications are cleared before push is
        // stopped.
        JPushInterface.clearAllNotifications(App.getInstance().getApplicationContext());
        JPushInterface.stopPush(App.getInstance().getApplicationContext());
    }

    public static void resumePushNotifications(Context context) {
        JPushInterface.resumePush(App.getInstance().getApplicationContext());
    }

    public static void dialPhone(Context context, String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; no call is placed.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException e) {
            ToastHelper.show("未安装拨号程序，无法拨打电话");
        } catch (SecurityException e) {
            ToastHelper.show("暂无拨号权限，无法拨打电话");
        }
    }

    public static void showDatePicker(
            final Context context,
            final int callbackId,
            long time) {
        //获取当前时间
        Calendar calendarNow = Calendar.getInstance();
        // A time of 0 or less keeps the current moment as the initial date.
        if (time > 0) {
            calendarNow.setTime(new Date(time));
        }
        int year = calendarNow.get(Calendar.YEAR);
        // Calendar months run from 0, the same range DatePickerDialog expects, so month is passed
        // unchanged.
        int month = calendarNow.get(Calendar.MONTH);
        int day = calendarNow.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                R.style.Style_AlertDialogStyle,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Starting from now keeps the current time of day. Only year, month and
                        // day are replaced, so the millis sent include the hour and minute at
                        // which the date was set.
                        Calendar monthCalendar = Calendar.getInstance();
                        monthCalendar.set(Calendar.YEAR, year);
                        monthCalendar.set(Calendar.MONTH, month);
                        monthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        final long time = monthCalendar.getTimeInMillis();
                        Map<String, Object> params = new HashMap<>();
                        params.put("time", time);
                        Router.getCallback(callbackId, params);
                    }
                },
                year, month, day);
        datePickerDialog.setTitle(null);
        datePickerDialog.show();
    }

    public static boolean isOnlyJPushOpenActivity() {
        return App.isOnlyJPushOpenActivity();
    }
}
