/*
 * Reads the media path, countdown and jump link from its launch intent. The file is shown as a
 * video when it ends in .mp4, .avi or .3gp, and as a decoded bitmap otherwise. A main-thread
 * handler counts down once a second. The last tick, the skip view, Back and a tap on the media all
 * lead into finishSplash, whose finished flag lets only the first of them reach the SplashManager
 * and finish the activity.
 */
package com.lanvitor.android.sdk.splash.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvitor.android.sdk.splash.R;
import com.lanvitor.android.sdk.splash.SplashConfig;
import com.lanvitor.android.sdk.splash.SplashSDK;

/**
 * Shows the splash picture (or video) that SplashSDK chose, with a countdown that skips on tap.
 * When it ends the host's SplashManager is told; the intent keeps INTENT_DATA_JUMP_LINK only when
 * the user tapped the picture, so the host knows whether to open the link.
 */
public class SplashScreenActivity extends Activity {

    /**
     * Bound to the main looper so that tick can update skipView. finishSplash and onDestroy remove
     * pending ticks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    private int countdown;
    /**
     * Makes finishSplash run once, even when a tap, Back and the last tick all arrive.
     */
    private boolean finished = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Runs one second after each display. With a countdown of 3 the screen shows 3, then
            // 2, then 1, and the third tick reaches 0 and ends the splash.
            countdown--;
            if (countdown <= 0) {
                finishSplash(false);
            } else {
                showCountdown();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to affect the window.
        // -1 leaves the activity's own theme.
        SplashConfig config = SplashSDK.getSplashConfig();
        if (config != null && config.getSplashTheme() != -1) {
            setTheme(config.getSplashTheme());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_screen);

        String localPath = getIntent().getStringExtra(SplashSDK.INTENT_DATA_LOCAL_SPLASH_PATH);
        // A missing extra gives 0: the screen shows 0 and closes on the first tick, one second
        // later.
        countdown = getIntent().getIntExtra(SplashSDK.INTENT_DATA_COUNTDOWN, 0);
        final String jumpLink = getIntent().getStringExtra(SplashSDK.INTENT_DATA_JUMP_LINK);

        ImageView imageView = findViewById(R.id.splash_image);
        VideoView videoView = findViewById(R.id.splash_video);
        View.OnClickListener onOpen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a link, a tap on the media does nothing and the countdown goes on.
                if (!TextUtils.isEmpty(jumpLink)) {
                    finishSplash(true);
                }
            }
        };
        if (isVideo(localPath)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(localPath));
            videoView.setOnClickListener(onOpen);
            videoView.start();
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(localPath));
            imageView.setOnClickListener(onOpen);
        }

        ImageView logoView = findViewById(R.id.splash_logo);
        // The logo keeps the visibility the layout gives it unless a non-zero logo resource is
        // configured.
        if (config != null && config.getAppLogo() != 0) {
            logoView.setImageResource(config.getAppLogo());
            logoView.setVisibility(View.VISIBLE);
        }

        skipView = findViewById(R.id.splash_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash(false);
            }
        });
        showCountdown();
        handler.postDelayed(tick, 1000);
    }

    private static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        // The path is lowercased first, so .MP4 counts too. Only these three endings count as
        // video; every other path, null included, goes to the image branch.
        return lower.endsWith(".mp4") || lower.endsWith(".avi") || lower.endsWith(".3gp");
    }

    private void showCountdown() {
        skipView.setText(getString(R.string.splash_skip_countdown, countdown));
    }

    private void finishSplash(boolean open) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        // The extra is removed before the manager is called, so the intent it receives already
        // lacks the link when the user did not tap.
        if (!open) {
            getIntent().removeExtra(SplashSDK.INTENT_DATA_JUMP_LINK);
        }
        // The manager receives this activity before finish() is called on it.
        SplashSDK.getSplashConfig().getSplashManager().onSplashScreenFinish(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is the skip button.
        finishSplash(false);
    }

    @Override
    protected void onDestroy() {
        // Covers destruction that does not pass through finishSplash, so no tick runs against a
        // destroyed screen.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
