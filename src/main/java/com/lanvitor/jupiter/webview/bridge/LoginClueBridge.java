/*
 * Shows a fragment that plays an animation, then counts down and closes itself, and it answers the
 * web call when it closes. handle passes straight to showDialog, which creates a new
 * LoginClueDialog, gives it the call's wrapper and shows it, unless one is already visible. Inside
 * the dialog, onStart plays the animation. When the animation ends, its listener reveals the timer
 * text and starts the countdown. onTick refreshes the text, and onFinish dismisses the dialog.
 * onDismiss then completes the wrapper with an empty map. A show that throws completes the wrapper
 * the same way.
 */
package com.lanvitor.jupiter.webview.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bugtags.library.Bugtags;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.jupiter.baselib.segment.BaseSheetFragment;
import com.lanvitor.jupiter.baselib.segment.CountdownTimer;
import com.lanvitor.jupiter.webview.R;

import java.util.HashMap;

public class LoginClueBridge extends BridgeBase<Object> {

    private FragmentActivity activity;
    private LoginClueDialog dialog;

    public LoginClueBridge(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    String getBridgeName() {
        return "LoginClueDialogBridge";
    }

    @Override
    public void handle(ResponseWrapper<Object, Object> wrapper) {
        showDialog(wrapper);
    }

    private void showDialog(final ResponseWrapper<Object, Object> wrapper) {
        // A second call while a dialog is visible is ignored, and its wrapper is left uncompleted.
        // The field holds only the most recent dialog.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isVisible())) {
            return;
        }

        // Fragment.instantiate builds the fragment from its class name, so LoginClueDialog needs a
        // public no-argument constructor. The wrapper is then set on the new object.
        dialog = (LoginClueDialog) LoginClueDialog.instantiate(activity, LoginClueDialog.class.getName());
        dialog.setCallback(wrapper);
        dialog.show(activity.getSupportFragmentManager(), LoginClueDialog.class.getName());
    }

    @Override
    public void detach() {
        super.detach();

        // Clearing the activity makes every later handle call return at the first check.
        activity = null;
    }

    public static class LoginClueDialog extends BaseSheetFragment implements CountdownTimer.TickListener {
        private ResponseWrapper callback;
        private LottieAnimationView animationView;
        private TextView timerText;
        /**
         * A field initializer, so each new dialog instance gets its own timer, built with 3 and
         * this fragment as its tick listener.
         */
        private CountdownTimer countDownTimer = new CountdownTimer(3, this);

        public void setCallback(ResponseWrapper wrapper) {
            this.callback = wrapper;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.webview_login_clue_dialog, container, false);
            animationView = rootView.findViewById(R.id.animation_view);
            //动画结束后显示倒计时
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The animation may end after the fragment is no longer visible. This check
                    // keeps the timer text hidden and the countdown stopped in that case.
                    if (LoginClueDialog.this.isVisible()) {
                        timerText.setVisibility(View.VISIBLE);
                        countDownTimer.start();
                    }
                }
            });

            timerText = rootView.findViewById(R.id.tv_left_time);
            timerText.setVisibility(View.INVISIBLE);

            return rootView;
        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart runs again each time the fragment returns to the foreground. The check stops
            // an animation that is still running from being restarted.
            if (!animationView.isAnimating()) {
                animationView.playAnimation();
            }
        }

        @Override
        public void onTick(long millisUntilFinished, long secondsLeft) {
            timerText.setText(getResources().getString(R.string.webview_login_dialog_dismiss_left_time, secondsLeft));
        }

        @Override
        public void onFinish() {
            // Sets the text to 0 before closing, whatever the last onTick displayed.
            timerText.setText(getResources().getString(R.string.webview_login_dialog_dismiss_left_time, 0));
            dismissIfVisible();
        }

        private void dismissIfVisible() {
            if (this.isVisible()) {
                this.dismiss();
            }
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // If showing throws, the exception is sent to Bugtags and printed rather than
            // propagated. The animation and timer are stopped, and the callback gets an empty map,
            // so the caller is answered even though nothing appeared.
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                Bugtags.sendException(e);
                e.printStackTrace();
                if (animationView != null) {
                    animationView.cancelAnimation();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (callback != null) {
                    callback.complete(new HashMap<String, Object>());
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs for the countdown close and for any other dismiss. The map passed is always
            // empty.
            if (callback != null) {
                callback.complete(new HashMap<String, Object>());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Assumes onCreateView has run, because animationView is only assigned there.
            animationView.cancelAnimation();
            countDownTimer.cancel();
        }
    }
}
