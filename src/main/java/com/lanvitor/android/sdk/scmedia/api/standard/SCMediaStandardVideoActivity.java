/*
 * A full-screen player screen. play passes the url as an intent extra, and onCreate closes the
 * screen with a toast when that url is empty; otherwise it sets up the player and starts playback
 * behind a wifi check. The lifecycle methods pause, resume and release the player, and a back
 * press first leaves the library's full-screen window.
 */
package com.lanvitor.android.sdk.scmedia.api.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvitor.android.sdk.scmedia.api.R;
import com.lanvitor.videoplayer.JptVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The media SDK's standard player screen (route scmedia_player): plays one url full screen, with
 * the player's own controls and a back button.
 */
public class SCMediaStandardVideoActivity extends AppCompatActivity {
    private static final String KEY_URL = "url";

    JptVideoPlayer player;

    public static void play(Context context, String url) {
        Intent intent = new Intent(context, SCMediaStandardVideoActivity.class);
        intent.putExtra(KEY_URL, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application or a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_URL);
        // An empty or missing url ends the screen before the layout is set, so player stays null;
        // the null checks in onPause, onResume and onDestroy rely on that.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, com.shuyu.gsyvideoplayer.R.string.no_url, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.scmedia_activity_smart_video);
        // The back icon goes through onBackPressed below, so it also closes the full-screen window
        // before it closes the screen.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        player = findViewById(R.id.video_view);
        player.setUp(url, false, "");
        player.startPlayWithWifiCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onVideoResume(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        // When backFromWindowFull returns true the press was used to leave full screen, and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
