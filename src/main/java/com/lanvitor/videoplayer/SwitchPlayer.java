/*
 * A video player view that lets the user switch between several sources of one video, each
 * labelled with a definition, while keeping the playback time. The current source is the entry at
 * sourcePosition in videoList; the definition label shows its name and toggles a list of the other
 * sources. Choosing one releases the player and, half a second later, sets up the new URL and
 * seeks to the saved time. Full-screen and normal instances hand sourcePosition and the list to
 * each other so the chosen source survives the switch.
 */
package com.lanvitor.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.lanvitor.videoplayer.data.VideoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以切换清晰度的播放器
 *
 */

public class SwitchPlayer extends StandardGSYVideoPlayer {
    //清晰度列表
    private RecyclerView sourceList;
    /**
     * Sources in display order; each entry carries a url and a definition label, and
     * sourcePosition indexes into it.
     */
    private List<VideoVO.Video> videoList = new ArrayList<>();
    private DefinitionAdapter.OnDefinitionClickListener itemClickListener;
    /**
     * Maps each definition label to its index in videoList; a label that appears twice keeps the
     * later index, since buildDefinitionIndex overwrites earlier entries.
     */
    private Map<String, Integer> definitionIndexMap = new HashMap<>();
    /**
     * Index of the playing source in videoList; setUpWithList and setUpWithCacheFile read it
     * before setup, so it must already be in range for the list passed in.
     */
    private int sourcePosition;
    //顯示清晰度
    private TextView sizeText;

    public int getmSourcePosition() {
        return sourcePosition;
    }

    public void setmSourcePosition(int mSourcePosition) {
        this.sourcePosition = mSourcePosition;
    }

    public SwitchPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SwitchPlayer(Context context) {
        super(context);
    }

    public SwitchPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        initViews();
    }

    private void initViews() {
        sizeText = (TextView) findViewById(ResourceIds.ids.switchSize);
        sizeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSourceList();
            }
        });

        sourceList = (RecyclerView) findViewById(ResourceIds.ids.recy);
        sourceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        itemClickListener = new DefinitionAdapter.OnDefinitionClickListener() {
            @Override
            public void onDefinitionClick(View view, final int clickPosition, String definition) {
                sourceList.setVisibility(GONE);
                // A switch is only carried out while playing or paused; in any other state the
                // click just closes the list.
                if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
                    return;
                }
                if (GSYVideoManager.instance().getMediaPlayer() != null) {
                    // clickPosition indexes the adapter list, which omits the current definition;
                    // positions from sourcePosition on are shifted by one to index the full videoList.
                    final String newUrl = videoList.get(clickPosition >= sourcePosition ? clickPosition + 1 : clickPosition).url;
                    onVideoPause();
                    // The playback time is captured before the player is released so the new
                    // source can resume from it.
                    final long currentPosition = mCurrentPosition;
                    GSYVideoManager.instance().releaseMediaPlayer();
                    cancelProgressTimer();
                    Handler handler = new Handler();
                    // The new source is set up 500 ms after the release, on the Handler of the
                    // thread that handled the click.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUp(newUrl, mCache, mCachePath, mTitle);
                            setSeekOnStart(currentPosition);
                            startPlayLogic();
                            cancelProgressTimer();
                            hideAllWidget();
                            getBackButton().setVisibility(VISIBLE);
                        }
                    }, 500);
                    // Label, index and list are updated at once, before the delayed restart runs;
                    // the new index comes from the label, not from clickPosition.
                    sizeText.setText(definition);
                    sourcePosition = definitionIndexMap.get(definition);
                    updateAdapter();
                }

            }
        };

    }

    /**
     * 分享按鈕設置
     */
    public void setUpShare(VideoVO.VideoInfoVO videoInfoVO) {

        ImageView share = (ImageView) findViewById(ResourceIds.ids.share);
        // Without share parameters the button is hidden; with them, binding only happens if a
        // share handler has been registered.
        if (videoInfoVO.shareParams == null) {
            share.setVisibility(GONE);
        } else {
            share.setImageResource(ShareConfig.getInstance().getShareIconRes());
            share.setVisibility(VISIBLE);
            if (ShareConfig.getInstance().getShareHandler()!=null){
                ShareConfig.getInstance().getShareHandler().bindShare(share, videoInfoVO.shareParams);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return ResourceIds.layouts.video_interface;
    }

    @Override
    protected void updateStartImage() {
        // Only an ImageView start button gets the icon swap: the pause icon while playing, the
        // play icon in every other state.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(ResourceIds.drawables.ic_pause);
            } else {
                imageView.setImageResource(ResourceIds.drawables.ic_play);
            }
        }
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            // When the toggle has just hidden the bottom controls, the source list is hidden with
            // them, whether playing or paused.
            if (mBottomContainer.getVisibility() != VISIBLE) {
                sourceList.setVisibility(GONE);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer.getVisibility() != VISIBLE) {
                sourceList.setVisibility(GONE);
            }
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the label, list and index for the current layout; this throws if sourcePosition
        // is outside videoList.
        sizeText.setText(videoList.get(sourcePosition).definition);
        updateAdapter();
        buildDefinitionIndex();
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        SwitchPlayer sampleCoverVideo = (SwitchPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        // The full-screen player gets the same list object and index, so a switch made there is
        // visible here through sourcePosition.
        sampleCoverVideo.sourcePosition = sourcePosition;
        sampleCoverVideo.videoList = videoList;
        // With an index outside the list, the copy keeps the index and list but skips label and
        // adapter setup.
        if (sourcePosition < videoList.size()) {
            sampleCoverVideo.sizeText.setText(videoList.get(sourcePosition).definition);
            sampleCoverVideo.buildDefinitionIndex();
            sampleCoverVideo.updateAdapter();
        }
        return sampleCoverVideo;
    }


    /**
     * 恢复的时候
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SwitchPlayer se = (SwitchPlayer) gsyVideoPlayer;
            // On leaving full screen, the index chosen there is copied back and this player is set
            // up again with its own list and cache settings.
            sourcePosition = se.sourcePosition;
            setUpWithCacheFile(videoList, mCache, mCachePath, mTitle);
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // Hiding all controls also closes the source list.
        sourceList.setVisibility(GONE);
    }

    /**
     * 配置视频列表, 使用当前的sourcePosition作为清晰度的位置, sourcePosition需要与videoList对应
     *  @param videoList   视频列表
     * @param cacheWithPlay 是否边缓存播放
     * @param title         title
     */
    public boolean setUpWithList(List<VideoVO.Video> videoList, boolean cacheWithPlay, String title) {
        // The list replaces any earlier one; sizeText, the index map and the adapter are all
        // rebuilt from it before setup.
        this.videoList = videoList;
        sizeText.setText(videoList.get(sourcePosition).definition);
        buildDefinitionIndex();
        updateAdapter();
        return setUp(videoList.get(sourcePosition).url, cacheWithPlay, title);
    }


    /**
     * Same steps as setUpWithList, but passes an explicit cache directory to setUp.
     */
    public boolean setUpWithCacheFile(List<VideoVO.Video> videoList, boolean cacheWithPlay, File cachePath, String title) {
        this.videoList = videoList;
        sizeText.setText(videoList.get(sourcePosition).definition);
        buildDefinitionIndex();
        updateAdapter();
        return setUp(videoList.get(sourcePosition).url, cacheWithPlay, cachePath, title);
    }

    /**
     * 更新清晰度列表
     */
    private void updateAdapter() {
        // Builds the choices shown to the user: every source except the current one. With [SD, HD,
        // FHD] and sourcePosition 1 the list shows [SD, FHD]; clicking position 1 maps to index 2
        // (FHD), position 0 to index 0 (SD).
        List<VideoVO.Video> datas = new ArrayList<>();
        // A copy is filled so removing the current entry leaves videoList untouched; the int
        // argument selects removal by index, not by value.
        datas.addAll(videoList);
        //去掉当前正在播放的清晰度
        datas.remove(sourcePosition);
        // A new adapter is built on each call and given the shared click listener.
        DefinitionAdapter adapter = new DefinitionAdapter(datas);
        adapter.setOnDefinitionClickListener(itemClickListener);
        sourceList.setAdapter(adapter);
    }

    /**
     * 记录每个清晰度在视频列表中的位置
     */
    private void buildDefinitionIndex() {
        definitionIndexMap.clear();
        for (int i = 0; i < videoList.size(); i++) {
            definitionIndexMap.put(videoList.get(i).definition, i);
        }
    }

    /**
     * 切换清晰度
     */
    private void toggleSourceList() {
        // The list can only be opened once playback has started at least once.
        if (mHadPlay) {
            if (sourceList.getVisibility() == View.VISIBLE) {
                sourceList.setVisibility(GONE);
            } else {
                sourceList.setVisibility(VISIBLE);
                //cancels the hide when click source view
                if (mDismissControlViewTimer != null) {
                    // Cancelling the dismiss timer keeps the controls on screen while the user
                    // picks a source.
                    mDismissControlViewTimer.cancel();
                }
            }
        }
    }
}
