/*
 * Pairs a translucent full-screen dialog with a PopupWindow. The dialog dims what lies behind it
 * at half strength, and from API 19 makes the status bar translucent. Its show listener then opens
 * the popup anchored on the dialog's decor view. When the popup is dismissed, the callback runs
 * and the dialog is dismissed 200 ms later. A popup window must be attached, through the
 * constructor or attachTo, before showAtLocation.
 */
package com.lanvitor.widgets.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 强制全屏一个dialog，让弹出层的框遮住statusbar
 * <p>
 * 先弹出一个dialog，然后在OnShowListener里面弹出popupwindow
 */
public class DialogPopupHelper {
    private Context context;
    private Handler handler;
    private final Dialog dialog;
    private PopupWindow popupWindow;
    private DismissCallback dismissCallback;

    public DialogPopupHelper(Context context) {
        // Leaves no popup window attached; attachTo must be called before showAtLocation.
        this(context, null);
    }


    public DialogPopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        // Bound to the looper of the constructing thread, which is where the delayed dialog
        // dismiss will run.
        this.handler = new Handler();
        Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // 设置背景色，我们这里调整了alpha，让背景有半透明的效果
        WindowManager.LayoutParams wlp = d.getWindow().getAttributes();
        // Half-strength dimming; it takes effect together with the FLAG_DIM_BEHIND added below.
        wlp.dimAmount = 0.5f;
        d.getWindow().setAttributes(wlp);
        d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 让statusbar透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // An empty view serves as content; the dialog only supplies the dim layer and the anchor
        // window.
        d.setContentView(new View(context));
        d.setCanceledOnTouchOutside(true);
        this.dialog = d;

        if (popupWindow != null) {
            attachTo(popupWindow);
        }
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }


    public void attachTo(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        // Replaces any dismiss listener the window had before, so this callback-then-dialog
        // sequence is the one that runs.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                // 等待popupwindow隐藏以后，动画可以按我们预期
                // 因此，dialog最好不要立即隐藏
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });
    }


    public void showAtLocation(final int gravity, final int x, final int y) {
        // The show listener is set again on each call. The popup opens only once the dialog window
        // is showing, so its decor view can serve as the anchor.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                popupWindow.showAtLocation(dialog.getWindow().getDecorView(), gravity, x, y);
            }
        });
        dialog.show();
    }


    public interface DismissCallback {
        void onDismissed();
    }

}
