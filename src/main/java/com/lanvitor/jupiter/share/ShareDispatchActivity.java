/*
 * Runs one share to a WeChat target inside a transparent activity with no open or close animation,
 * then reports the outcome through the router callback. start packs the parameters into the
 * intent, and onCreate builds a ShareController and picks the target. The controller's callbacks
 * show or hide an optional non-cancelable loading dialog, send a numeric result and finish the
 * activity. Result codes are 0 for success, 1 for failure or an unsupported target, 2 for cancel
 * and 3 when the target app is not installed.
 */
package com.lanvitor.jupiter.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.destiny.model.ShareSDKParams;
import com.lanvitor.apps.destiny.reporter.ReportManager;
import com.lanvitor.apps.destiny.sdk.share.ShareController;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.jupiter.webview.util.AppInstallChecker;
import com.lanvitor.segment.dialog.LoadingDialog2;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class ShareDispatchActivity extends AppCompatActivity implements ShareController.ShareCallback {

    private ShareController shareHelper;
    private LoadingHelper loadingDialog;
    private int requestCode;

    /**
     * @param context               启动用的上下文
     * @param showLoading           是否显示弹框
     * @param shareSDKParams        分享sdk参数
     * @param shareActivityCode     回调结果用的请求码
     * @param shareTo               分享目标
     */
    public static void start(Context context, boolean showLoading, ShareSDKParams shareSDKParams, int shareActivityCode, ShareTo shareTo) {
        Intent shareDispatch = new Intent(context, ShareDispatchActivity.class);
        shareDispatch.putExtra("shareSDKParams", shareSDKParams);
        shareDispatch.putExtra("requestCode", shareActivityCode);
        shareDispatch.putExtra("shareTo", shareTo);
        shareDispatch.putExtra("showLoading", showLoading);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity,
        // such as the application context.
        shareDispatch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareDispatch);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, and again in finish, so the activity opens and closes
        // without a transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        // A missing request code gives -1, which sendResult treats as having no listener, so
        // nothing is reported.
        requestCode = getIntent().getIntExtra("requestCode", -1);
        ShareTo shareTo = (ShareTo) getIntent().getSerializableExtra("shareTo");
        ShareSDKParams shareSDKParams = (ShareSDKParams) getIntent().getSerializableExtra("shareSDKParams");
        // Without share parameters the activity closes at once and sends no result.
        if (shareSDKParams == null) {
            finish();
            return;
        }
        shareHelper = new ShareController(this, shareSDKParams, this);
        // The dialog helper exists only when requested; while it is null, showLoading and
        // dismissLoading do nothing.
        if (getIntent().getBooleanExtra("showLoading", false)) {
            loadingDialog = new LoadingHelper(this);
        }
        switch (shareTo) {
            case WxFri:
                shareHelper.shareToWeixin();
                break;
            case WxFav:
                shareHelper.shareToWeixinFavorite();
                break;
            case WxCir:
                shareHelper.shareToWeixinCircle();
                break;
            default:
                sendResult(1);
                finish();
        }
    }

    @Override
    public void onShareStart(final SHARE_MEDIA platform) {
        // Each controller callback is posted to the UI thread, so dialog and lifecycle calls run
        // on the main thread whatever thread reports the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    private void sendResult(int code) {
        // Only a positive request code has a router listener. The result is sent as a string under
        // the key result, so code 2 becomes "2".
        if (requestCode > 0) {
            HashMap<String, Object> result = new HashMap<>();
//            分享结果，请参考ShareController
            result.put("result", code + "");
            Router.getCallback(requestCode, result);
        }
    }

    private void finishIfNotFinishing() {
        // Keeps finish from running twice when more than one path tries to close the activity.
        if (!isFinishing()) {
            finish();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
            LoadingDialog2 dialog = loadingDialog.getDialog();
            if (dialog != null) {
                // Blocks dismissal by touching outside and by back, so the user cannot leave this
                // screen while the share is in progress.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onShareSuccess(SHARE_MEDIA platform) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                sendResult(0);
                finishIfNotFinishing();
            }
        });

    }

    public enum ShareTo {
        WxFri,/*微信好友*/
        WxFav,/*微信收藏*/
        WxCir/*微信朋友圈*/
    }

    @Override
    public void onShareError(final SHARE_MEDIA platform, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (platform) {
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                    case WEIXIN_FAVORITE:
                        // A missing target app gets its own toast and code 3, and the method
                        // returns before the generic failure handling.
                        if (!AppInstallChecker.isWeixinInstalled(ShareDispatchActivity.this)) {
                            ToastHelper.show("微信未安装");
                            sendResult(3);
                            finishIfNotFinishing();
                            return;
                        }
                        break;
                    case QQ:
                        if (!AppInstallChecker.isQqInstalled(ShareDispatchActivity.this)) {
                            ToastHelper.show("QQ未安装");
                            sendResult(3);
                            finishIfNotFinishing();
                            return;
                        }
                        break;
                    case QZONE:
                        if (!AppInstallChecker.isQqInstalled(ShareDispatchActivity.this) || AppInstallChecker.isQzoneInstalled(ShareDispatchActivity.this)) {
                            ToastHelper.show("QQ未安装");
                            sendResult(3);
                            finishIfNotFinishing();
                            return;
                        }
                        break;
                    case SINA:
                        if (!AppInstallChecker.isSinaInstalled(ShareDispatchActivity.this)) {
                            ToastHelper.show("微博未安装");
                            sendResult(3);
                            finishIfNotFinishing();
                            return;
                        }
                        break;
                    default:
                        break;

                }
                ToastHelper.show(platform == SHARE_MEDIA.WEIXIN_FAVORITE ? "收藏失败" : "分享失败");
                dismissLoading();
                //上报异常
                if (throwable instanceof Exception) {
                    ReportManager.getInstance().onException((Exception) throwable);
                }
                sendResult(1);
                finishIfNotFinishing();

            }
        });

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                sendResult(2);
                finishIfNotFinishing();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            // Forwards activity results so the share SDK can finish flows that launched another
            // activity for a result.
            shareHelper.onActivityResult2(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it was stopped closes it; this path sends no result
        // itself.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to the window of a destroyed activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
