/*
 * A single-video player screen. start packs the video JSON into the intent. onCreate parses it
 * with Gson, stops with a toast if there is nothing to play, and hands the thumb and sources to an
 * autoplaying VideoPlayerFragment. The Back key first leaves full screen before it closes the
 * screen.
 */
package com.lanvitor.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitor.videoplayer.data.VideoVO;
import com.lanvitor.videoplayer.fragment.VideoPlayerFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

/**
 * 视频播放: plays one video of a car (route videoPlayer). The video comes as VideoInfoVO JSON
 * (name, thumb, sources); the first source plays, over the thumb as cover.
 */
public class PlayActivity extends AppCompatActivity {
    private static final String KEY_VIDEO = "video";

    VideoPlayerFragment playerFragment;

    public static void start(Context context, String video) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(KEY_VIDEO, video);
        // Starting from a context that is not an Activity, such as the application or a service,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_play);
        String json = getIntent().getStringExtra(KEY_VIDEO);
        VideoVO.VideoInfoVO video = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, VideoVO.VideoInfoVO.class);
        // An empty extra, JSON null or no sources all end here: the screen finishes and returns
        // before the player is set up.
        if (video == null || video.sources == null || video.sources.isEmpty()) {
            Toast.makeText(this, R.string.no_url, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitle(video.name);
        // The sources are copied into a new ArrayList, and 0 is passed as the third argument.
        playerFragment = VideoPlayerFragment.newInstance(video.thumb, new ArrayList<>(video.sources), 0);
        playerFragment.setAutoPlay(true);
        // commitNow runs the transaction at once instead of queuing it, so the fragment is
        // attached by the time onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_container, playerFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it used the press to leave full-screen playback.
        // Only otherwise does the activity handle Back and close.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
