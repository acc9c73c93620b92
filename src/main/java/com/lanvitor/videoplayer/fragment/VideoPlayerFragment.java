/*
 * Hosts one GSY-based video player for a single URL, or failing that the first entry of a list of
 * videos, with a Fresco cover image as its thumbnail. newInstance packs the arguments and onCreate
 * reads them. onCreateView finds the player view, and onViewCreated then configures it. Playback
 * follows the fragment lifecycle: onPause pauses and remembers whether video was active, onResume
 * resumes only in that case, onStop forgets it, and onDestroy releases the player and the
 * orientation listener. A network listener forwards connection changes to the player. Rotation
 * starts disabled and is switched on when the video is prepared.
 */
package com.lanvitor.videoplayer.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.lanvitor.videoplayer.JptVideoPlayer;
import com.lanvitor.videoplayer.ResourceIds;
import com.lanvitor.videoplayer.screen.OrientationHelper;
import com.lanvitor.videoplayer.data.VideoVO;

import java.util.ArrayList;

public class VideoPlayerFragment extends Fragment {
    private static final String KEY_IMG = "img";
    private static final String KEY_URL = "url";
    private static final String KEY_POS = "pos";
    private static final String KEY_URLS = "urls";

    private int playPosition;
    private String imageUrl;
    private String videoUrl;
    public JptVideoPlayer player;
    public OrientationUtils orientationUtils;
    /**
     * Set true in onPrepared only while the fragment is attached, and cleared on release. It gates
     * resume tracking and the forwarding of configuration changes.
     */
    private boolean isPrepared;
    /**
     * Set by pausePlayback, then consumed and cleared by resumePlayback; onStop clears it as well.
     */
    public boolean resumeOnVisible = false;
    /**
     * Stays false as declared, so the visibility test in onConfigurationChanged always passes.
     */
    private boolean visibleHintEnabled = false;
    private NetInfoModule netInfoModule;
    private ArrayList<VideoVO.Video> videos;
    /**
     * Read once in setupPlayer, so it must be set before onViewCreated runs.
     */
    private int bottomOffsetDp = 0;
    /**
     * Like the bottom offset, it is read only in setupPlayer, so it must be set before the view is
     * created.
     */
    private boolean autoPlay = false;

    public void setBottomOffsetDp(int bottomOffsetDp) {
        this.bottomOffsetDp = bottomOffsetDp;
    }

    public static VideoPlayerFragment newInstance(String img, String videoPath, int position) {
        return newInstance(img, videoPath, null, position);
    }

    public static VideoPlayerFragment newInstance(String img, ArrayList<VideoVO.Video> urls, int position) {
        return newInstance(img, null, urls, position);
    }

    /**
     * Either path or urls may be null. setupPlayer prefers path and falls back to the first list
     * entry.
     */
    public static VideoPlayerFragment newInstance(String img, String path, ArrayList<VideoVO.Video> urls, int position) {
        Bundle args = new Bundle();
        args.putString(KEY_IMG, img);
        args.putString(KEY_URL, path);
        args.putParcelableArrayList(KEY_URLS, urls);
        args.putInt(KEY_POS, position);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreate with the fragment arguments. It returns false and leaves the fields
     * untouched when the bundle is null, as with a fragment built without newInstance.
     */
    private boolean readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }
        imageUrl = savedInstanceState.getString(KEY_IMG);
        videos = savedInstanceState.getParcelableArrayList(KEY_URLS);
        videoUrl = savedInstanceState.getString(KEY_URL);
        playPosition = savedInstanceState.getInt(KEY_POS);
        return true;
    }

    private void initPlayer(View view) {
        player = view.findViewById(ResourceIds.id.video_player);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // player is null until onCreateView runs, which is why the listener checks it before
        // forwarding the network state.
        netInfoModule = new NetInfoModule(getContext(), new NetInfoModule.NetChangeListener() {
            @Override
            public void changed(String state) {
                if (player != null) {
                    player.setNetState(state);
                }
            }
        });
        Bundle args = getArguments();
        readArguments(args);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so player has already been found.
        setupPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_video_player, container, false);
        initPlayer(view);
        return view;
    }

    /**
     * Builds a new view on each call, so the inline and fullscreen thumbnails get separate
     * instances.
     */
    private View createCoverView() {
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl)
                .build();
        draweeView.setController(controller);
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return draweeView;
    }

    private void setupPlayer() {
        // Falls back to the first list entry's url. With no usable URL it returns, leaving the
        // player unconfigured and orientationUtils null.
        if (videoUrl == null) {
            if (videos == null || videos.isEmpty()) {
                return;
            }
            VideoVO.Video defaultVideo = videos.get(0);
            if (defaultVideo == null) {
                return;
            }
            videoUrl = defaultVideo.url;
        }


        if (videoUrl != null) {
            orientationUtils = new OrientationUtils(((Activity) getContext()), player);
            OrientationHelper.installOrientationListener(getActivity(),
                    orientationUtils, player);
            // Rotation stays off until onPrepared, or unlocking the controls, enables it.
            orientationUtils.setEnable(false);
            player.setBottomOffsetDp(bottomOffsetDp);
            new GSYVideoOptionBuilder()
                    .setThumbImageView(new ImageView(getContext()))
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setThumbImageView(createCoverView())
                    .setAutoFullWithSize(false)
                    .setShowFullAnimation(false)
                    .setRotateWithSystem(true)
                    .setNeedLockFull(false)
                    .setPlayPosition(playPosition)
                    .setPlayTag(videoUrl)
                    .setUrl(videoUrl)
                    .setCacheWithPlay(false)
                    .setDismissControlTime(3000)
                    .setVideoTitle("")
                    .setVideoAllCallBack(new PlayerCallback())
                    .setLockClickListener(new LockClickListener() {
                        @Override
                        public void onClick(View view, boolean lock) {
                            // Orientation follows the inverse of the lock state: locked controls
                            // disable rotation and unlocking re-enables it.
                            if (orientationUtils != null) {
                                orientationUtils.setEnable(!lock);
                            }
                        }
                    }).build(player);

            // The fullscreen button first lets orientationUtils handle the click, then opens
            // window fullscreen.
            player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orientationUtils.resolveByClick();
                    player.startWindowFullscreen(getContext(), false, false);
                }
            });
            player.setThumbViewFullscreen(createCoverView());
            // Honoured only if setAutoPlay was called before the view was created.
            if (autoPlay) {
                player.startPlayWithWifiCheck();
            }
        }


    }

    /**
     * Returns true when the key is consumed. Keys other than volume up or down, or a current
     * player whose state is at or below zero, return false so the host handles the key. For
     * example, volume down becomes a step of -1 passed to adjustVolume.
     */
    public boolean onVolumeKey(int keyCode, KeyEvent event) {
        GSYBaseVideoPlayer curVideoPlayer = player.getCurrentPlayer();
        if (curVideoPlayer == null || curVideoPlayer.getCurrentState() <= 0) {
            return false;
        }
        int volume = 0;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volume = -1;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volume = 1;
        }
        if (volume == 0) {
            return false;
        }
        if (curVideoPlayer instanceof JptVideoPlayer) {
            JptVideoPlayer randomVideoPlayer = JptVideoPlayer.class.cast(curVideoPlayer);
            randomVideoPlayer.adjustVolume(volume);
        }
        return true;
    }

    /**
     * Reacts to player events on the fragment's behalf.
     */
    private class PlayerCallback extends GSYSampleCallBack {
        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            // If the fragment was detached while the video was preparing, the player is released
            // rather than left running.
            if (isDetached()) {
                if (player != null && player.getCurrentPlayer() != null) {
                    player.getCurrentPlayer().release();
                }
            } else {
                // If the video was prepared while hidden, not visible or not resumed, it is paused
                // right away so a background fragment does not play.
                if (!getUserVisibleHint() || isHidden() || !isVisible() || !isResumed()) {
                    if (player != null && player.getCurrentPlayer() != null) {
                        player.getCurrentPlayer().onVideoPause();
                    }
                }
                // No null check is needed here: setupPlayer creates orientationUtils before
                // installing this callback.
                orientationUtils.setEnable(true);
                isPrepared = true;
            }
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
        }
    }

    /**
     * Preparing and buffering count as playing, so a pause during loading still marks the video
     * for resuming.
     */
    private boolean isPlayingState() {
        if (player == null || player.getCurrentPlayer() == null) {
            return false;
        }
        int curState = player.getCurrentPlayer().getCurrentState();
        return curState == GSYVideoPlayer.CURRENT_STATE_PLAYING
                || curState == GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
                || curState == GSYVideoPlayer.CURRENT_STATE_PREPAREING;
    }

    public void pausePlayback() {
        if (player == null || player.getCurrentPlayer() == null) {
            return;
        }
        // Computed before pausing, while the current state still reflects what was happening.
        resumeOnVisible = isPrepared && isPlayingState();
        player.getCurrentPlayer().onVideoPause();
    }

    public void resumePlayback() {
        // A hidden fragment returns here without clearing the flag, which keeps it for a later
        // call.
        if (!(isAdded() && isVisible())) {
            return;
        }
        // Resumes only a player this fragment paused that is still paused. The flag is cleared
        // either way, so one pause gives at most one resume.
        if (resumeOnVisible && player.getCurrentPlayer().getCurrentState()
                == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            player.getCurrentPlayer().onVideoResume(false);
        }
        resumeOnVisible = false;
    }

    /**
     * isPrepared resets only when there was a player to release.
     */
    public void releasePlayer() {
        if (player != null && player.getCurrentPlayer() != null) {
            player.getCurrentPlayer().release();
            isPrepared = false;
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // True unless visible-hint checking is on and the hint is false.
        boolean isFragmentVisible = !(visibleHintEnabled && !getUserVisibleHint());
        // Nothing is forwarded until the video is prepared, so rotating before preparation does
        // not reach the player.
        if (!isPrepared || !isFragmentVisible || player == null) {
            return;
        }
        player.onConfigurationChanged(((Activity) getContext()), newConfig, orientationUtils,
                false, false);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public OrientationUtils getOrientationUtils() {
        return orientationUtils;
    }

    @Override
    public void onPause() {
        super.onPause();
        netInfoModule.onHostPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        netInfoModule.onHostResume();
        resumePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        netInfoModule.onHostPause();
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag means that after the fragment comes back from the background, onResume
        // leaves the video paused.
        resumeOnVisible = false;
    }
}
