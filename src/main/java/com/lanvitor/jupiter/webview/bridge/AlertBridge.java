/*
 * Shows a two-button message dialog for a web page call and reports back how the dialog was
 * closed. handle reads the button titles, title, message and a cancel flag from the call's map,
 * then builds and shows a MessageDialog. Each button and the cancel listener lead into sendResult,
 * which completes the same wrapper with a one-entry map. The only state the bridge keeps is the
 * activity given to its constructor.
 */
package com.lanvitor.jupiter.webview.bridge;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.jupiter.baselib.segment.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹出提示对话框,并把点击结果回传给网页
 */
public class AlertBridge extends BridgeBase<Map<String, Object>> {

    private static final String TAP_KEY = "tap";
    private static final String LEFT_VALUE = "left";
    private static final String RIGHT_VALUE = "right";
    private static final String LEFT_BUTTON_TITLE_KEY = "leftButtonTitle";
    private static final String RIGHT_BUTTON_TITLE_KEY = "rightButtonTitle";
    private static final String MESSAGE_KEY = "message";
    private static final String TITLE_KEY = "title";
    private static final String CANCEL_VALUE = "cancel";
    private static final String CANCEL_ABLE_KEY = "cancelAble";


    private Activity activity;

    public AlertBridge(Activity activity) {
        this.activity = activity;
    }

    @Override
    String getBridgeName() {
        return "AlertViewBridge";
    }

    @Override
    public void handle(final ResponseWrapper<Map<String, Object>, Object> wrapper) {

        // With no usable activity or no parameters, handle returns without showing anything, and
        // the wrapper is never completed.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Map<String, Object> param = wrapper.getValue();
        if (param == null) {
            return;
        }

        String rightButtonTitle = MapParams.getString(param, RIGHT_BUTTON_TITLE_KEY, null);
        String leftButtonTitle = MapParams.getString(param, LEFT_BUTTON_TITLE_KEY, null);
        String title = MapParams.getString(param, TITLE_KEY, null);
        String message = MapParams.getString(param, MESSAGE_KEY, null);
        // Only the integer 1 turns cancelling on. A value of 0, a missing key or any other number
        // leaves it off; for example, cancelAble=2 gives false.
        boolean cancelAble = (MapParams.getInt(param, CANCEL_ABLE_KEY, 0) == 1);
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setRightButton(rightButtonTitle, new OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Each button dismisses the dialog first and then reports "left" or "right" on the
                // same wrapper.
                dialog.dismiss();
                sendResult(wrapper, RIGHT_VALUE);
            }
        }).setLeftButton(leftButtonTitle, new OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                dialog.dismiss();
                sendResult(wrapper, LEFT_VALUE);
            }
        }).setContentText(message).setTitleText(title);

        // The same flag controls cancelling by touching outside and cancelling through the
        // dialog's cancelable setting, so with a flag of 0 neither gesture is enabled.
        dialog.setCanceledOnTouchOutside(cancelAble);
        dialog.setCancelable(cancelAble);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendResult(wrapper, CANCEL_VALUE);
            }
        });

        dialog.show();
    }

    /**
     * Builds a new map such as {"tap": "cancel"} on each call and passes it to the wrapper's
     * complete.
     */
    private void sendResult(ResponseWrapper<Map<String, Object>, Object> wrapper, String r) {
        Map<String, Object> result = new HashMap<>();
        result.put(TAP_KEY, r);
        wrapper.complete(result);
    }


}
