/*
 * A video list screen with one player slot. onCreate parses the VideoVO JSON, fills the title and
 * a horizontal list, and plays entry 0. A row click reads the row's position from the view's tag
 * and calls play. play releases the old fragment's player, marks the row selected and swaps in a
 * new autoplaying VideoPlayerFragment. play depends on videoVO and adapter, so it must run only
 * after onCreate has set them.
 */
package com.lanvitor.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitor.videoplayer.data.VideoVO;
import com.lanvitor.videoplayer.fragment.VideoPlayerFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

/**
 * A car's videos (route carVideos): the player on top and the list of videos under it. The videos
 * come as VideoVO JSON (title, videos); the first plays, a tapped row plays in its place.
 */
public class VideoActivity extends AppCompatActivity {
    private static final String KEY_VIDEOS = "videos";

    VideoPlayerFragment playerFragment;
    private VideoVO videoVO;
    private VideoListAdapter adapter;

    public static void start(Context context, String videos) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_VIDEOS, videos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_videos);
        String json = getIntent().getStringExtra(KEY_VIDEOS);
        videoVO = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, VideoVO.class);
        // A missing extra, JSON null or an empty videos list leads to a toast and finish before
        // the list or player exists, so play is never reached.
        if (videoVO == null || videoVO.videos == null || videoVO.videos.isEmpty()) {
            Toast.makeText(this, R.string.no_url, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(videoVO.title);
        RecyclerView list = findViewById(R.id.recy);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new VideoListAdapter(videoVO.videos);
        adapter.setDisplayMode(2);
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The cast requires each row's tag to be its position as an Integer.
                play((Integer) v.getTag());
            }
        });
        list.setAdapter(adapter);
        play(0);
    }

    private void play(int position) {
        // playerFragment is null on the first call from onCreate. After that, the previous
        // fragment's player is released before the fragment is replaced.
        if (playerFragment != null) {
            playerFragment.releasePlayer();
        }
        adapter.setSelectedPosition(position);
        VideoVO.VideoInfoVO video = videoVO.videos.get(position);
        playerFragment = VideoPlayerFragment.newInstance(video.thumb,
                video.sources == null ? null : new ArrayList<>(video.sources), position);
        playerFragment.setAutoPlay(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_container, playerFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // Leaves full screen first if the player is in it; otherwise the activity handles Back.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
