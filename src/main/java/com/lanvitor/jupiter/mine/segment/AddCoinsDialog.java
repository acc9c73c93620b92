/*
 * Shows a short coins-awarded dialog: a GIF plays once, the coins text fades in after a fixed
 * delay, and the dialog closes itself when the GIF's duration has passed. Launcher.showIfNeeded
 * skips null or zero amounts and finishing activities before building and showing one. onCreate
 * builds the views and the GIF during the first show, then show starts the GIF and schedules both
 * runnables on a main-looper Handler, and dismiss stops the GIF and clears that Handler.
 */
package com.lanvitor.jupiter.mine.segment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.jupiter.mine.AppResources;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AddCoinsDialog extends Dialog {

    /**
     * Milliseconds after show before the coins text starts fading in; the auto-dismiss delay is
     * the GIF duration instead.
     */
    private static final long showDelay = 920;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private GifDrawable gifDrawable;
    private int gifDuration;
    private ObjectAnimator coinsAnimator;
    private int coins;

    /**
     * Runs once the GIF duration has passed; does nothing if the dialog is already closed or its
     * activity is finishing, so no dismiss reaches a window on its way out.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) {
                return;
            }

            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            AddCoinsDialog.this.dismiss();
        }
    };

    /**
     * Starts the 100 ms fade-in of the coins text.
     */
    private Runnable startAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (coinsAnimator != null) {
                coinsAnimator.start();
            }
        }
    };


    public AddCoinsDialog(@NonNull Context context, int coins) {
        super(context, AppResources.StyleRes.addCoinsDialog);
        this.context = context;
        this.coins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.mine_layout_add_coins_anim, null);
        setContentView(layout);
        GifImageView gifImageView = (GifImageView) findViewById(AppResources.IdRes.gif);

        TextView tvCoins = (TextView) findViewById(AppResources.IdRes.tv_coins);
        // The string resource is a format pattern that takes the coin count as its single
        // argument.
        tvCoins.setText(String.format(context.getString(AppResources.StringRes.mine_user_info_add_coins_anim), coins));
        coinsAnimator = ObjectAnimator.ofFloat(tvCoins, "alpha", 0.0f, 1f);
        coinsAnimator.setDuration(100);
        try {
            gifDrawable = new GifDrawable(context.getResources(), AppResources.DrawableRes2.mine_add_coins);
            // One loop at 0.8x speed, rewound and stopped so nothing plays until show calls start.
            gifDrawable.setLoopCount(1);
            gifDrawable.seekTo(0);
            gifDrawable.setSpeed(0.8f);
            gifDrawable.stop();
            // This value becomes the auto-dismiss delay in show.
            gifDuration = gifDrawable.getDuration();
            Log.e("tag", "duration: " + gifDuration);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, which builds gifDrawable, so it has to come
        // before start.
        super.show();
        gifDrawable.start();

        // Clears an earlier pending dismiss so a repeated show restarts the timer.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, gifDuration);
        handler.postDelayed(startAnimRunnable, showDelay);
    }

    @Override
    public void dismiss() {
        gifDrawable.stop();
        super.dismiss();
        // Drops both pending runnables, so a manual dismiss also cancels the later fade-in and the
        // auto-dismiss.
        handler.removeCallbacksAndMessages(null);
    }

    public static class Launcher {
        /**
         * Null or zero means nothing was awarded; any other value, negative included, shows the
         * dialog.
         */
        public static void showIfNeeded(Context context, Integer coins) {
            if (coins == null || coins == 0) {
                return;
            }

            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }

            AddCoinsDialog dialog = new AddCoinsDialog(context, coins);
            dialog.show();
        }
    }
}
