package com.lanvitor.jupiter.baselib.segment;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * 此Helper可以快速弹出自定义Toast
 */
public class ToastHelper extends SCToast {

    // 以下为预定义的常用图标的ID

    /**
     * "完成"
     */
    public static final String DONE = "done";

    /**
     * "成功"
     */
    public static final String SUCCESS = "success";

    /**
     * "收藏"
     */
    public static final String COLLECTION = "collection";

    /**
     * "二维码"
     */
    public static final String QRCODE = "qrcode";

    /**
     * "失败"
     */
    public static final String FAILURE = "failure";

    /**
     * 文字提示方式
     *
     * @param context  上下文
     * @param iconKey  图标ID
     * @param msg      提示信息
     * @param duration 提示时长
     * @param callBack 回调
     */
    public static void toast(Context context, String iconKey, String msg, int duration, String callBack) {
        // The application context keeps the toast from holding a reference to an Activity.
        SCToast.toast(context.getApplicationContext(), iconKey, msg, duration, callBack);
    }

    /**
     * 文字提示方式
     *
     * @param context  上下文
     * @param iconRes  图标ID
     * @param msg      提示信息
     * @param duration 提示时长
     */
    public static void toast(Context context, @DrawableRes int iconRes, String msg, int duration) {
        SCToast.toast(context.getApplicationContext(), iconRes, msg, duration);
    }

    /**
     * 返回 SCToast 的 Duration
     *
     * @return 获取到Duration的int值
     */
    public static int getDuration() {
        return SCToast.getDuration();
    }

    /**
     * 文字提示方式
     *
     * @param context  上下文
     * @param iconKey  图标ID
     * @param msg      提示信息
     * @param duration 提示时长
     */
    public static void toast(Context context, String iconKey, String msg, int duration) {
        // An empty callback string is passed as the callBack argument.
        toast(context.getApplicationContext(), iconKey, msg, duration, "");
    }

}
