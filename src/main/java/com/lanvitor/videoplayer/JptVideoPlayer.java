/*
 * Extends the GSYVideoPlayer view with its own layout, an animated top and bottom control bar, a
 * network confirmation panel (wifiHintLayout) and centred progress, volume and brightness
 * indicators that hide on a shared Timer. State changes go through setStateAndUi into the
 * changeUiTo methods, which set the start icon, loading view, thumb, lock, hint and error layouts
 * for each state. Seeking comes from the seek bar (onProgressChanged, then onStopTrackingTouch) or
 * from surface drags (touchSurfaceMoveFullLogic, then touchSurfaceUp); both show the progress
 * indicator and seek the manager on release. When a fullscreen copy is created or left,
 * cloneParams, startWindowFullscreen and backToNormal carry drawables, progress text, the pending
 * network action and a visible network hint to the other instance. setNetState pauses playback on
 * a mobile connection and resumes it on Wi-Fi according to pendingNetAction.
 */
package com.lanvitor.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.videoplayer.screen.NavigationBarUtils;
import com.lanvitor.videoplayer.screen.OrientationHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class JptVideoPlayer extends GSYVideoPlayer {
    /**
     * Marker kept in pendingNetAction meaning "start playback once the network hint is accepted";
     * restoreAfterBackToNormal compares pendingNetAction against player state codes too, so this
     * value has to stay distinct from them.
     */
    private static final int PENDING_START_ACTION = 123;
    /**
     * Duration in milliseconds of every fade-and-slide animation built by createFadeAnimation; it
     * is static, so the inline player and its fullscreen copy share it.
     */
    private static int animationDuration = 300;
    /**
     * -11 means no colour was set; showProgressDialog and copyDrawablesTo skip a colour while it
     * still holds this value.
     */
    protected int currentDurationColor = -11;
    protected int allDurationColor = -11;
    /**
     * Space in dp kept below the video by adjustBottomMargin; it is both the smallest margin used
     * and the fallback when the video size is unknown.
     */
    private int bottomOffsetDp = 0;
    /**
     * Holds a player state saved when playback was paused for the network, or
     * PENDING_START_ACTION, or -1 once restoreAfterBackToNormal has used it; it starts at 0, which
     * restoreAfterBackToNormal treats as a request to return to the normal state.
     */
    private int pendingNetAction = 0;
    /**
     * Delay in milliseconds before the volume and brightness indicators hide; the progress
     * indicator does not use it and is hidden with no delay.
     */
    private int dismissDelay = 2000;
    /**
     * True while a seek-bar drag has a target waiting; onStopTrackingTouch uses it to choose
     * between its own seek and the superclass handling, then clears it together with seekPosition.
     */
    private boolean seekingActive = false;
    private int seekPosition = 0;
    private boolean pausedByUser = false;
    /**
     * Set once adjustBottomMargin has applied a margin, so later rotation info events leave the
     * layout as it is.
     */
    private boolean rotationApplied = false;
    /**
     * bottomShowing and bottomHiding are true only while the matching animation runs; they stop
     * showBottomContainer and hideBottomContainer from restarting an animation that is already
     * under way.
     */
    private boolean bottomShowing = false;
    private boolean bottomHiding = false;
    protected ProgressBar progressDialogProgressBar;
    protected ProgressBar volumeProgressBar;
    protected ProgressBar brightnessProgressBar;
    protected TextView currentDurationTextView;
    protected TextView allDurationTextView;
    protected Drawable bottomProgressDrawable;
    protected Drawable progressDrawable;
    protected Drawable thumbDrawable;
    protected Drawable volumeProgressDrawable;
    protected Drawable progressDialogDrawable;
    private View videoStateLayout;
    private View wifiHintLayout;
    private View startView;
    private View marketingButtons;
    private View progressDialogView;
    private View bottomAnimationContainer;
    private ViewGroup bottomControlContainer;
    private View lightCenterView;
    private View volumeCenterView;
    private View errorLayout;
    private TextView hintButton;
    private View thumbView;
    /**
     * One Timer, created on first use and shared by the three dismiss tasks; each task field is
     * non-null only while its task is scheduled and has neither run nor been cancelled.
     */
    private Timer timer;
    private TimerTask volumeDismissTask;
    private TimerTask brightnessDismissTask;
    private TimerTask progressDismissTask;
    private View bottomPlaceHolder;

    public JptVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public JptVideoPlayer(Context context) {
        super(context);
    }

    public JptVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Posts to the view's queue, so the check and any UI change run on the UI thread after the
     * current pass. When the network needs confirming it records PENDING_START_ACTION, which
     * restoreAfterBackToNormal later turns into a start, and shows the hint instead of playing.
     */
    public void startPlayWithWifiCheck() {
        post(new Runnable() {
            public void run() {
                if (isShowNetConfirm()) {
                    pendingNetAction = PENDING_START_ACTION;
                    showWifiDialog();
                } else {
                    startButtonLogic();
                }
            }
        });
    }

    /**
     * The superclass inflates the layout first; setupBottomUi then finds views by id, so the two
     * calls cannot be swapped.
     */
    protected void initInflate(Context context) {
        super.initInflate(context);
        setupBottomUi();
    }

    /**
     * startWindowFullscreen later moves this view into the fullscreen player as its thumb.
     */
    public void setThumbViewFullscreen(View thumbView) {
        this.thumbView = thumbView;
    }

    public void setBottomOffsetDp(int offsetDp) {
        bottomOffsetDp = offsetDp;
    }

    /**
     * Binds views and listeners, applies any stored drawables to the bars, then inflates the
     * fullscreen or inline bottom-controls layout into the container with attachToRoot true, so
     * the inflated views become children of the container.
     */
    private void setupBottomUi() {
        bindViews();
        if (bottomProgressDrawable != null) {
            mBottomProgressBar.setProgressDrawable(bottomProgressDrawable);
        }

        if (progressDrawable != null) {
            mProgressBar.setProgressDrawable(bottomProgressDrawable);
        }

        if (thumbDrawable != null) {
            mProgressBar.setThumb(thumbDrawable);
        }

        // The layout chosen below depends on whether this instance is the fullscreen one, which is
        // fixed when the instance is built.
        bottomControlContainer = (ViewGroup) findViewById(R.id.fl_bottom_control_container);
        if (this.isIfCurrentIsFullscreen()) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.layout_video_ui_bottom_fullscreen, bottomControlContainer, true);
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.layout_video_ui_bottom, bottomControlContainer, true);
        }

    }

    /**
     * Caches the custom child views; later code dereferences most of these fields without null
     * checks, so every id must exist in the layout returned by getLayoutId.
     */
    private void bindViews() {
        lightCenterView = findViewById(R.id.rl_video_light_center);
        volumeCenterView = findViewById(R.id.rl_video_volume_center);
        progressDialogView = findViewById(R.id.rl_video_progress_center);
        bottomPlaceHolder = findViewById(R.id.view_bottom_place_holder);
        errorLayout = findViewById(R.id.ll_error);
        videoStateLayout = findViewById(R.id.ll_video_state);
        wifiHintLayout = findViewById(R.id.ll_wifi_hint);
        hintButton = (TextView) findViewById(R.id.tv_hint_btn);
        startView = findViewById(R.id.img_start);
        bottomAnimationContainer = findViewById(R.id.rl_bottom_animation_container);
        startView.setVisibility(View.VISIBLE);
        marketingButtons = findViewById(R.id.fl_br_marketing_btns);
        // The marketing buttons and the marketing block inside the state layout appear only in the
        // fullscreen player.
        if (isIfCurrentIsFullscreen()) {
            marketingButtons.setVisibility(View.VISIBLE);
            videoStateLayout.findViewById(R.id.ll_marketing).setVisibility(View.VISIBLE);
        } else {
            marketingButtons.setVisibility(View.GONE);
            videoStateLayout.findViewById(R.id.ll_marketing).setVisibility(View.GONE);
        }

        bindClickListeners();
    }

    /**
     * If the loading view is a LoadDataView it gets a loading GIF.
     */
    protected void init(Context context) {
        super.init(context);
        if (mLoadingProgressBar instanceof LoadDataView) {
            (LoadDataView.class.cast(mLoadingProgressBar)).setLoadingGif(R.drawable.video_gif_loading_back_edge);
            // setClickable(false) is posted so it runs after the current setup finishes, letting
            // taps reach the player instead of the loading view.
            mLoadingProgressBar.post(new Runnable() {
                public void run() {
                    mLoadingProgressBar.setClickable(false);
                }
            });
        }

    }

    /**
     * Reads the fullscreen player's pending action, hint visibility and network type before
     * super.backToNormal runs. Afterwards, if the hint was showing, it re-shows the hint on the
     * player returned by getCurrentPlayer and copies those values across, so an unanswered network
     * prompt survives leaving fullscreen.
     */
    protected void backToNormal() {
        GSYVideoPlayer full = getFullWindowPlayer();
        boolean wifiShow = false;
        String netType = "";
        int pendingAction = -1;
        if (full instanceof JptVideoPlayer) {
            pendingAction = (JptVideoPlayer.class.cast(full)).pendingNetAction;
            wifiShow = (JptVideoPlayer.class.cast(full)).wifiHintLayout.getVisibility() == View.VISIBLE;
            netType = (JptVideoPlayer.class.cast(full)).mNetSate;
        }

        // The values above have to be read before this call, because afterwards getCurrentPlayer
        // refers to the player being returned to.
        super.backToNormal();
        GSYBaseVideoPlayer parent = getCurrentPlayer();
        if (parent instanceof JptVideoPlayer && wifiShow) {
            (JptVideoPlayer.class.cast(parent)).showWifiDialog();
            (JptVideoPlayer.class.cast(parent)).pendingNetAction = pendingAction;
            (JptVideoPlayer.class.cast(parent)).mNetSate = netType;
        }

    }

    /**
     * Runs when the network becomes Wi-Fi. If the hint is showing, a player in a playing state is
     * paused or resumed according to the saved state; otherwise a pending start calls
     * clickStartIcon and a value of 0 returns to the normal state. In all cases the pending action
     * becomes -1 and the hint is hidden.
     */
    private void restoreAfterBackToNormal() {
        GSYBaseVideoPlayer currentPlayer = getCurrentPlayer();
        if (currentPlayer instanceof JptVideoPlayer) {
            JptVideoPlayer parent = JptVideoPlayer.class.cast(currentPlayer);
            if (parent.wifiHintLayout.getVisibility() == View.VISIBLE) {
                if (parent.isInPlayingState()) {
                    if (parent.pendingNetAction == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
                        parent.setStateAndUi(CURRENT_STATE_PAUSE);
                    } else if (parent.pendingNetAction == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                        parent.clickStartIcon();
                    }
                } else if (pendingNetAction == PENDING_START_ACTION) {
                    parent.clickStartIcon();
                } else if (pendingNetAction == 0) {
                    parent.setStateAndUi(GSYVideoPlayer.CURRENT_STATE_NORMAL);
                }
            }
            // Reset even when the hint was not showing, so an old pending action cannot trigger a
            // later resume.
            parent.pendingNetAction = -1;
            parent.wifiHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the network becomes mobile. If the current player is in state 2 or the
     * buffering-start state and the DnsCache flag is not set, the state is saved for
     * restoreAfterBackToNormal, the video is paused and the hint is shown.
     */
    private void pauseOnMobileNet() {
        GSYBaseVideoPlayer player = getCurrentPlayer();
        if (player instanceof JptVideoPlayer) {
            JptVideoPlayer parent = (JptVideoPlayer) player;
            if ((parent.getCurrentState() == 2
                            || parent.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
                            || parent.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START)
                    && !DnsCache.isDnsFlagSet()) {
                // Saving the state before pausing matters: after onVideoPause the current state no
                // longer tells whether playback had been running.
                parent.pendingNetAction = parent.getCurrentState();
                getCurrentPlayer().onVideoPause();
                parent.showWifiDialog();
                showWifiDialog();
            }
        }
    }

    /**
     * Decides what a drag does once the finger passes mThreshold on either axis. When both axes
     * pass, the horizontal branch wins: it starts a position change and saves the start position,
     * unless the touch began within mSeekEndOffset of the right screen edge. A vertical move
     * changes volume unless it began within mSeekEndOffset of the bottom edge; on the first move,
     * a touch on the left half picks brightness instead. Example: on a 1080 px wide screen a
     * vertical drag starting at x 300 takes the brightness path.
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        boolean screenCenterX = true;
        int screenWidth = CommonUtil.getScreenWidth(getContext());
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    mChangePosition = true;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    mShowVKey = true;
                }
            } else {
                boolean changeVolume = Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset;
                if (mFirstTouch) {
                    // Decided only on the first move of a gesture, so one drag cannot switch
                    // between brightness and volume partway through.
                    mBrightness = mDownX < (float) screenWidth * 0.5F && changeVolume;
                    mFirstTouch = false;
                }

                if (!mBrightness) {
                    mChangeVolume = changeVolume;
                    // The current volume of stream 3 is taken as the base that later moves add to.
                    mGestureDownVolume = mAudioManager.getStreamVolume(3);
                }

                // mShowVKey is set only when the drag began near the bottom edge.
                mShowVKey = changeVolume ? false : screenCenterX;
            }
        }

    }

    /**
     * Wires the hint's back button, the hint's confirm button, the start view, and the refresh and
     * replay buttons.
     */
    private void bindClickListeners() {
        wifiHintLayout.findViewById(R.id.back_in_wifi).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    (Activity.class.cast(getActivityContext())).onBackPressed();
                }

            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting the DnsCache flag makes showWifiDialog, clickStartIcon and
                // pauseOnMobileNet skip the network hint from then on, so confirming once is
                // enough.
                DnsCache.setDnsFlag();
                clickStartIcon();
            }
        });
        startView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        // Refresh and replay both hide every hint layout before starting, so a leftover panel does
        // not cover the new playback.
        findViewById(R.id.tv_refresh).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideWifiHint();
                startPlayLogic();
            }
        });
        final LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) findViewById(R.id.tv_replay).getLayoutParams();
        final View back = findViewById(R.id.tv_replay);
        // In the inline player the replay button loses its bottom margin; the change is made on
        // the button's existing LayoutParams object.
        if (!isIfCurrentIsFullscreen()) {
            relativeParams.bottomMargin = 0;
        }

        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideWifiHint();
                startPlayLogic();
            }
        });
    }

    public int getLayoutId() {
        return R.layout.layout_custome_video_player;
    }

    /**
     * Reports the start as a thumb click to the callback, prepares the video and starts the timer
     * that hides the controls.
     */
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onClickStartThumb");
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }

        prepareVideo();
        startDismissControlViewTimer();
    }

    /**
     * Shows the network hint only when a network is available and the user has not confirmed yet;
     * in every other case it starts playback directly.
     */
    protected void showWifiDialog() {
        if (NetworkUtils.isAvailable(this.mContext) && !DnsCache.isDnsFlagSet()) {
            hideAllWidget();
            hideWifiHint();
            setViewShowState(wifiHintLayout, VISIBLE);
            // The hint's back button appears only in fullscreen, and the start view is hidden so
            // it cannot bypass the hint.
            setViewShowState(wifiHintLayout.findViewById(R.id.back_in_wifi), this.mIfCurrentIsFullscreen ? VISIBLE : GONE);
            setViewShowState(startView, GONE);
        } else {
            startPlayLogic();
        }

    }

    /**
     * Hides the error, state and network hint layouts together; each changeUiTo method starts with
     * this call, so none of the three stays visible across a state change.
     */
    private void hideWifiHint() {
        setViewShowState(errorLayout, GONE);
        setViewShowState(videoStateLayout, GONE);
        setViewShowState(wifiHintLayout, GONE);
    }

    /**
     * For user drags it maps the seek-bar value to a position and shows it in the progress
     * indicator; the seek itself waits for onStopTrackingTouch. In state 6 a drag only hides the
     * indicator.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (fromUser) {
            if (this.mCurrentState == 6) {
                seekingActive = false;
                this.dismissProgressDialog();
            } else {
                this.cancelProgressDismiss();
                seekingActive = true;
                int duration = this.getDuration();
                // Example: duration 120000 ms and progress 50 of max 100 give 60000 ms.
                int newPosition = (int) ((float) (duration * progress) * 1.0F / (float) seekBar.getMax());
                // Clamped so the target never passes the end of the video.
                if (newPosition > duration) {
                    newPosition = duration;
                }

                seekPosition = newPosition;
                this.showProgressDialog(0.0F, CommonUtil.stringForTime(newPosition), newPosition, CommonUtil.stringForTime(duration), duration);
            }
        }

    }

    /**
     * When this class tracked the drag, it fires the seek callback, seeks to seekPosition and, if
     * paused in state 5, restarts in state 2 and requests audio focus unless mReleaseWhenLossAudio
     * is set. Without a tracked drag the superclass handles it, except in state 6.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekingActive) {
            if (this.mVideoAllCallBack != null && this.isCurrentMediaListener()) {
                if (this.isIfCurrentIsFullscreen()) {
                    Debuger.printfLog("onClickSeekbarFullscreen");
                    this.mVideoAllCallBack.onClickSeekbarFullscreen(this.mOriginUrl, this.mTitle, this);
                } else {
                    Debuger.printfLog("onClickSeekbar");
                    this.mVideoAllCallBack.onClickSeekbar(this.mOriginUrl, this.mTitle, this);
                }
            }

            // Seeking is tried only once playback has started (mHadPlay); exceptions from the
            // manager are logged and the indicator is still dismissed.
            if (this.getGSYVideoManager() != null && this.mHadPlay) {
                try {
                    this.getGSYVideoManager().seekTo(seekPosition);
                    if (this.mCurrentState == 5) {
                        this.getGSYVideoManager().start();
                        this.setStateAndUi(2);
                        if (this.mAudioManager != null && !this.mReleaseWhenLossAudio) {
                            this.mAudioManager.requestAudioFocus(this.onAudioFocusChangeListener, 3, 2);
                        }
                    }
                } catch (Exception e) {
                    Debuger.printfWarning(e.toString());
                }
            }

            this.dismissProgressDialog();
        } else if (this.mCurrentState != 6) {
            super.onStopTrackingTouch(seekBar);
        }

        // Reset on every path so the next drag starts without a stale target.
        seekPosition = 0;
        seekingActive = false;
    }

    /**
     * Pausing in state 3 sets mPauseBeforePrepared, which makes setStateAndUi turn the next
     * request for state 2 into a pause.
     */
    public void onVideoPause() {
        if (this.mCurrentState == 3) {
            this.mPauseBeforePrepared = true;
        }

        super.onVideoPause();
    }

    /**
     * Sets the paused state before pausing the manager and saves the position that
     * getCurrentPositionWhenPlaying falls back to; exceptions are only printed.
     */
    public void pausePlayback() {
        try {
            if (this.getGSYVideoManager() != null && this.getGSYVideoManager().isPlaying() && this.getCurrentPlayer().isInPlayingState()) {
                this.setStateAndUi(5);
                this.mCurrentPosition = this.getGSYVideoManager().getCurrentPosition();
                if (this.getGSYVideoManager() != null) {
                    this.getGSYVideoManager().pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no URL it only logs an error. In state 3 it toggles mBackUpPlayingBufferState between 2
     * and 5, pausing or restarting the manager and swapping the icon without changing
     * mCurrentState, then returns; the restart needs a saved position above 0. Exceptions, or any
     * other backup value, fall through to the superclass. From states 0, 7 or 5 the network hint
     * comes first when needed.
     */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(this.mUrl)) {
            Debuger.printfError("********" + this.getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_url));
        } else {
            // Both checks target the player returned by getCurrentPlayer, so a tap on the inline
            // player acts on the fullscreen copy's state when that copy is current.
            if (this.getCurrentPlayer().getCurrentState() == 3 && this.getCurrentPlayer().isInPlayingState()) {
                if (this.mBackUpPlayingBufferState == 2) {
                    try {
                        this.pausedByUser = true;
                        this.mBackUpPlayingBufferState = 5;
                        if (this.getGSYVideoManager() != null && this.getGSYVideoManager().isPlaying()) {
                            this.getGSYVideoManager().pause();
                        }

                        this.updateStartIcon(CURRENT_STATE_PAUSE);
                        return;
                    } catch (Exception e) {
                        // fall back to the default handling below
                    }
                } else if (this.mBackUpPlayingBufferState == 5) {
                    try {
                        this.pausedByUser = true;
                        this.mBackUpPlayingBufferState = 2;
                        if (this.mCurrentPosition > 0L && this.getGSYVideoManager() != null) {
                            this.getGSYVideoManager().start();
                            this.updateStartIcon(CURRENT_STATE_PLAYING);
                            if (this.mAudioManager != null && !this.mReleaseWhenLossAudio) {
                                this.mAudioManager.requestAudioFocus(this.onAudioFocusChangeListener, 3, 2);
                            }
                        }

                        return;
                    } catch (Exception e) {
                        // fall back to the default handling below
                    }
                }
            } else if ((this.mCurrentState == 0 || this.mCurrentState == 7 || this.mCurrentState == 5)
                    && this.isShowNetConfirm() && !DnsCache.isDnsFlagSet()) {
                // The hint's confirm button sets the DnsCache flag and calls clickStartIcon again,
                // which then skips this branch.
                this.showWifiDialog();
                return;
            }

            super.clickStartIcon();
        }

    }

    /**
     * If the video was paused before it was prepared, a request for state 2 becomes state 5 and
     * the flag is cleared, so playback does not start by itself.
     */
    protected void setStateAndUi(int state) {
        if (state == 2 && this.mPauseBeforePrepared && this.getCurrentPlayer().isInPlayingState()) {
            super.setStateAndUi(5);
            this.mPauseBeforePrepared = false;
            state = 5;
        } else {
            super.setStateAndUi(state);
        }

        // Any final state 5 also pauses the manager if it is still playing, keeping the engine in
        // step with the UI.
        if (state == 5 && this.getGSYVideoManager().isPlaying()) {
            this.getGSYVideoManager().pause();
        }

    }

    /**
     * Asks the manager only in states 2, 5 and 3. If the manager throws, 0 is returned at once
     * without the fallback below.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (this.mCurrentState == 2 || this.mCurrentState == 5 || this.mCurrentState == 3) {
            try {
                position = (int) this.getGSYVideoManager().getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                return position;
            }
        }

        // Example: paused at 42000 ms while the manager reports 0 gives 42000.
        if (position == 0 && this.mCurrentPosition > 0L) {
            position = (int) this.mCurrentPosition;
        }

        return position;
    }

    /**
     * On release it finishes a surface drag: for a position change it updates the bottom bar,
     * schedules the three indicators to hide, seeks in states 2, 5 or 3, restarts playback from
     * state 5, updates the main bar and fires the callback; otherwise it only reports a brightness
     * or volume gesture.
     */
    protected void touchSurfaceUp() {
        if (this.mChangePosition) {
            int duration = this.getDuration();
            // A duration of 0 is replaced by 1 to avoid dividing by zero. Example: 30000 ms of
            // 120000 ms gives 25.
            int progress = this.mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
            if (this.mBottomProgressBar != null) {
                this.mBottomProgressBar.setProgress(progress);
            }
        }

        this.mTouchingProgressBar = false;
        this.dismissProgressDialog();
        this.dismissVolumeDialog();
        this.dismissBrightnessDialog();
        if (this.mChangePosition && this.getGSYVideoManager() != null
                && (this.mCurrentState == 2 || this.mCurrentState == 5 || this.mCurrentState == 3)) {
            try {
                this.getGSYVideoManager().seekTo(this.mSeekTimePosition);
                if (this.mCurrentState == 5) {
                    this.getGSYVideoManager().start();
                    this.setStateAndUi(2);
                    if (this.mAudioManager != null && !this.mReleaseWhenLossAudio) {
                        this.mAudioManager.requestAudioFocus(this.onAudioFocusChangeListener, 3, 2);
                    }
                } else if(mCurrentState == 3 && mBackUpPlayingBufferState == 5){
                    mBackUpPlayingBufferState = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int duration = this.getDuration();
            int progress = this.mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
            if (this.mProgressBar != null) {
                this.mProgressBar.setProgress(progress);
            }

            if (this.mVideoAllCallBack != null && this.isCurrentMediaListener()) {
                Debuger.printfLog("onTouchScreenSeekPosition");
                this.mVideoAllCallBack.onTouchScreenSeekPosition(this.mOriginUrl, this.mTitle, this);
            }

        } else {
            if (this.mBrightness) {
                if (this.mVideoAllCallBack != null && this.isCurrentMediaListener()) {
                    Debuger.printfLog("onTouchScreenSeekLight");
                    this.mVideoAllCallBack.onTouchScreenSeekLight(this.mOriginUrl, this.mTitle, this);
                }
            } else if (this.mChangeVolume && this.mVideoAllCallBack != null && this.isCurrentMediaListener()) {
                Debuger.printfLog("onTouchScreenSeekVolume");
                this.mVideoAllCallBack.onTouchScreenSeekVolume(this.mOriginUrl, this.mTitle, this);
            }
        }
    }

    /**
     * Shows the seek position only on the current player while it is in a playing state, otherwise
     * hides the indicator. It hides the brightness and volume indicators, binds the indicator's
     * views on first use, updates the texts and both bars, and keeps the bottom controls up while
     * it shows.
     */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                      int totalTimeDuration) {
        if (this.getCurrentPlayer() != this || !this.getCurrentPlayer().isInPlayingState()) {
            hideProgressDialog();
            return;
        }

        Log.d("showProgressDialog", "" + seekTimePosition);
        this.hideBrightnessDialog();
        this.hideVolumeDialog();
        // Binding runs only while the progress bar is unbound, and the colours are applied only
        // here, so setTimeColors after the first show does not recolour the texts.
        if (this.progressDialogProgressBar == null) {
            View localView = this.progressDialogView;
            if (localView.findViewById(this.getProgressDialogProgressId()) instanceof ProgressBar) {
                this.progressDialogProgressBar = (ProgressBar) localView.findViewById(this.getProgressDialogProgressId());
                if (this.progressDialogDrawable != null) {
                    this.progressDialogProgressBar.setProgressDrawable(this.progressDialogDrawable);
                }
            }

            if (localView.findViewById(this.getProgressDialogCurrentDurationTextId()) instanceof TextView) {
                this.currentDurationTextView = (TextView) localView.findViewById(this.getProgressDialogCurrentDurationTextId());
            }

            if (localView.findViewById(this.getProgressDialogAllDurationTextId()) instanceof TextView) {
                this.allDurationTextView = (TextView) localView.findViewById(this.getProgressDialogAllDurationTextId());
            }

            if (this.allDurationColor != -11 && this.allDurationTextView != null) {
                this.allDurationTextView.setTextColor(this.allDurationColor);
            }

            if (this.currentDurationColor != -11 && this.currentDurationTextView != null) {
                this.currentDurationTextView.setTextColor(this.currentDurationColor);
            }
        }

        if (this.currentDurationTextView != null) {
            this.currentDurationTextView.setText(seekTime);
        }

        if (this.allDurationTextView != null) {
            this.allDurationTextView.setText(" / " + totalTime);
        }

        // Bars change only for a positive total. Example: 45000 of 90000 gives 50.
        if (totalTimeDuration > 0) {
            if (this.progressDialogProgressBar != null) {
                this.progressDialogProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
            }

            if (this.mProgressBar != null) {
                this.mProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
            }
        }

        // While the controls are visible, a running hide animation and a pending hide of this
        // indicator are cancelled, so the controls stay up during the seek.
        if (bottomAnimationContainer.getVisibility() == View.VISIBLE) {
            cancelBottomHide();
            this.cancelProgressDismiss();
            bottomAnimationContainer.setVisibility(View.VISIBLE);
        }

        this.progressDialogView.setVisibility(View.VISIBLE);
    }

    /**
     * Goes through the timer with zero delay, so the indicator is hidden on the UI thread shortly
     * after rather than within this call.
     */
    protected void dismissProgressDialog() {
        this.scheduleProgressDismiss();
    }

    /**
     * Drops any scheduled hide and hides the indicator at once; when it is already hidden, only
     * the cancel takes effect.
     */
    protected void hideProgressDialog() {
        this.cancelProgressDismiss();
        if (this.progressDialogView != null && this.progressDialogView.getVisibility() == View.VISIBLE) {
            this.progressDialogView.setVisibility(View.GONE);
            if (bottomAnimationContainer.getVisibility() == View.VISIBLE) {
            }
        }

    }

    /**
     * Uses the same guard and first-use binding as showProgressDialog; the volume drawable is
     * applied only when the bar is first bound. Any pending hide is cancelled, so the indicator
     * stays until dismissVolumeDialog schedules a new one.
     */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (this.getCurrentPlayer() != this || !this.getCurrentPlayer().isInPlayingState()) {
            this.dismissVolumeDialog();
            return;
        }

        this.hideProgressDialog();
        this.hideBrightnessDialog();
        if (this.volumeProgressBar == null) {
            View localView = this.volumeCenterView;
            if (localView.findViewById(this.getVolumeProgressId()) instanceof ProgressBar) {
                this.volumeProgressBar = (ProgressBar) localView.findViewById(this.getVolumeProgressId());
                if (this.volumeProgressDrawable != null && this.volumeProgressBar != null) {
                    this.volumeProgressBar.setProgressDrawable(this.volumeProgressDrawable);
                }
            }
        }

        if (this.volumeProgressBar != null) {
            this.volumeProgressBar.setProgress(volumePercent);
        }

        this.volumeCenterView.setVisibility(View.VISIBLE);
        this.cancelVolumeDismiss();
    }

    protected void dismissVolumeDialog() {
        scheduleVolumeDismiss();
    }

    protected void hideVolumeDialog() {
        this.cancelVolumeDismiss();
        if (this.volumeCenterView != null && this.volumeCenterView.getVisibility() == View.VISIBLE) {
            this.volumeCenterView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows brightness as a fraction of the bar's max. Example: max 100 and percent 0.4 give 40. A
     * hide that is already scheduled is left in place.
     */
    protected void showBrightnessDialog(float percent) {
        if (this.getCurrentPlayer() != this || !this.getCurrentPlayer().isInPlayingState()) {
            this.dismissBrightnessDialog();
            return;
        }

        this.hideProgressDialog();
        this.hideVolumeDialog();
        if (this.brightnessProgressBar == null) {
            // The cast expects the view with id light_progressbar to be a ProgressBar.
            this.brightnessProgressBar = (ProgressBar) this.lightCenterView.findViewById(R.id.light_progressbar);
        }

        this.lightCenterView.setVisibility(View.VISIBLE);
        this.brightnessProgressBar.setProgress((int) ((float) this.brightnessProgressBar.getMax() * percent));
    }

    protected void dismissBrightnessDialog() {
        scheduleBrightnessDismiss();
    }

    protected void hideBrightnessDialog() {
        this.cancelBrightnessDismiss();
        if (this.lightCenterView != null && this.lightCenterView.getVisibility() == View.VISIBLE) {
            this.lightCenterView.setVisibility(View.GONE);
        }

    }

    /**
     * Copies progress, secondary progress and time texts between players; both must be
     * JptVideoPlayer, or the casts throw ClassCastException.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        JptVideoPlayer sf = (JptVideoPlayer) from;
        JptVideoPlayer st = (JptVideoPlayer) to;
        if (st.mProgressBar != null && sf.mProgressBar != null) {
            st.mProgressBar.setProgress(sf.mProgressBar.getProgress());
            st.mProgressBar.setSecondaryProgress(sf.mProgressBar.getSecondaryProgress());
        }

        if (st.mTotalTimeTextView != null && sf.mTotalTimeTextView != null) {
            st.mTotalTimeTextView.setText(sf.mTotalTimeTextView.getText());
        }

        if (st.mCurrentTimeTextView != null && sf.mCurrentTimeTextView != null) {
            st.mCurrentTimeTextView.setText(sf.mCurrentTimeTextView.getText());
        }
        // The pending network action and the backed-up buffering state travel with the video, so
        // clickStartIcon and restoreAfterBackToNormal behave the same on the other player.
        st.pendingNetAction = sf.pendingNetAction;

        st.mBackUpPlayingBufferState = sf.mBackUpPlayingBufferState;
    }

    /**
     * After the superclass builds the fullscreen player, it passes over the lock settings, thumb
     * view, bottom offset and drawables, then hides this player's indicators.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            JptVideoPlayer video = (JptVideoPlayer) gsyBaseVideoPlayer;
            video.setLockClickListener(this.mLockClickListener);
            video.setNeedLockFull(this.isNeedLockFull());
            if (thumbView != null) {
                // A View can have only one parent, so the thumb is removed from its current parent
                // before it is handed to the fullscreen player.
                ViewParent viewParent = thumbView.getParent();
                if (viewParent != null) {
                    ViewGroup.class.cast(viewParent).removeView(thumbView);
                }
                gsyBaseVideoPlayer.setThumbImageView(thumbView);
            }

            if (gsyBaseVideoPlayer instanceof JptVideoPlayer) {
                JptVideoPlayer.class.cast(gsyBaseVideoPlayer).setBottomOffsetDp(this.bottomOffsetDp);
            }

            this.copyDrawablesTo(video);
        }

        // A hint visible here is shown again on the new player, so the prompt is not lost on
        // entering fullscreen.
        if (gsyBaseVideoPlayer instanceof JptVideoPlayer && wifiHintLayout.getVisibility() == View.VISIBLE) {
            JptVideoPlayer.class.cast(gsyBaseVideoPlayer).showWifiDialog();
        }


        hideProgressDialog();
        hideVolumeDialog();
        hideBrightnessDialog();
        return gsyBaseVideoPlayer;
    }

    /**
     * Hides the indicators on this player and on the player returned by getCurrentPlayer before
     * leaving, so none stays visible after the switch.
     */
    protected boolean backFromFull(Context context) {
        hideProgressDialog();
        hideVolumeDialog();
        hideBrightnessDialog();
        GSYBaseVideoPlayer player = getCurrentPlayer();
        if (player instanceof JptVideoPlayer) {
            JptVideoPlayer video = (JptVideoPlayer) JptVideoPlayer.class.cast(player);
            video.hideProgressDialog();
            video.hideVolumeDialog();
            video.hideBrightnessDialog();
        }
        return super.backFromFull(context);
    }

    /**
     * On a tap, a locked fullscreen player only shows the lock button. Otherwise, in states 1, 2,
     * 5, 6 or buffering, it shows the controls if the bottom container is hidden and clears them
     * if it is visible; other states do nothing.
     */
    protected void onClickUiToggle() {
        if (this.mIfCurrentIsFullscreen && this.mLockCurScreen && this.mNeedLockFull) {
            setViewShowState(this.mLockScreen, VISIBLE);
        } else if (this.mCurrentState == 1) {
            if (bottomAnimationContainer != null) {
                if (bottomAnimationContainer.getVisibility() == VISIBLE) {
                    this.changeUiToPreparingClear();
                } else {
                    this.changeUiToPreparingShow();
                }
            }
        } else if (this.mCurrentState == 2) {
            if (bottomAnimationContainer != null) {
                if (bottomAnimationContainer.getVisibility() == VISIBLE) {
                    this.changeUiToPlayingClear();
                } else {
                    this.changeUiToPlayingShow();
                }
            }
        } else if (this.mCurrentState == 5) {
            if (bottomAnimationContainer != null) {
                if (bottomAnimationContainer.getVisibility() == VISIBLE) {
                    this.changeUiToPauseClear();
                } else {
                    this.changeUiToPauseShow();
                }
            }
        } else if (this.mCurrentState == 6) {
            if (bottomAnimationContainer != null) {
                if (bottomAnimationContainer.getVisibility() == VISIBLE) {
                    this.changeUiToCompleteClear();
                } else {
                    this.changeUiToCompleteShow();
                }
            }
        } else if (this.mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START && bottomAnimationContainer != null) {
            if (bottomAnimationContainer.getVisibility() == VISIBLE) {
                this.changeUiToBufferingClear();
            } else {
                this.changeUiToPlayingBufferingShow();
            }
        }

    }

    /**
     * Only the top and bottom bars are hidden here, through the animated path.
     */
    protected void hideAllWidget() {
        hideBottomContainer();
    }

    /**
     * The normal state shows the start view and thumb and hides loading and controls; the lock
     * shows only in fullscreen when locking is needed.
     */
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        hideWifiHint();
        hideBottomContainer();
        setViewShowState(startView, VISIBLE);
        setViewShowState(this.mLoadingProgressBar, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, VISIBLE);
        setViewShowState(this.mLockScreen, this.mIfCurrentIsFullscreen && this.mNeedLockFull ? VISIBLE : GONE);
    }

    /**
     * While preparing, the bottom bar is removed without animation and the loading view shows; the
     * top bar shows only in fullscreen.
     */
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");
        hideWifiHint();
        setViewShowState(this.mTopContainer, this.mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setBottomVisiable(false);
        setViewShowState(this.mLoadingProgressBar, VISIBLE);
        setViewShowState(this.mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(this.mLockScreen, GONE);
        setViewShowState(startView, GONE);
    }

    /**
     * The playing state animates the controls in, hides the start view and thumb, and sets the
     * pause icon through updateStartButton.
     */
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        hideWifiHint();
        showBottomContainer();
        setViewShowState(this.mLoadingProgressBar, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(startView, GONE);
        setViewShowState(this.mLockScreen, this.mIfCurrentIsFullscreen && this.mNeedLockFull ? VISIBLE : GONE);
        updateStartButton();
    }

    /**
     * The paused state keeps the start view over the paused frame and refreshes the cover.
     */
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        hideWifiHint();
        showBottomContainer();
        setViewShowState(startView, VISIBLE);
        setViewShowState(this.mLoadingProgressBar, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, View.INVISIBLE);

        setViewShowState(this.mLockScreen, this.mIfCurrentIsFullscreen && this.mNeedLockFull ? VISIBLE : GONE);
        updateStartButton();
        updatePauseCover();
    }

    /**
     * After completion the indicators are hidden at once rather than on their timers.
     */
    public void onAutoCompletion() {
        super.onAutoCompletion();
        hideProgressDialog();
        hideVolumeDialog();
        hideBrightnessDialog();
    }

    /**
     * After an error the indicators are likewise hidden at once.
     */
    public void onError(int what, int extra) {
        super.onError(what, extra);
        hideProgressDialog();
        hideVolumeDialog();
        hideBrightnessDialog();
    }

    /**
     * Buffering shows the loading view and leaves the control bars as they are.
     */
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        hideWifiHint();
        setViewShowState(startView, INVISIBLE);
        setViewShowState(this.mLoadingProgressBar, VISIBLE);
        setViewShowState(this.mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(this.mLockScreen, GONE);
    }

    /**
     * Both branches clear the animation flags so a forced change does not leave showing or hiding
     * blocked; the container changes without animation.
     */
    private void setBottomVisiable(boolean visiable) {
        if (visiable) {
            this.bottomShowing = false;
            this.bottomHiding = false;
            setViewShowState(bottomAnimationContainer, View.VISIBLE);
        } else {
            this.bottomShowing = false;
            this.bottomHiding = false;
            setViewShowState(bottomAnimationContainer, View.GONE);
        }
    }

    /**
     * Completion shows the thumb and the state layout and removes the bottom bar and all three
     * indicators.
     */
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        hideWifiHint();
        setViewShowState(this.mTopContainer, this.mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setBottomVisiable(false);
        setViewShowState(startView, View.INVISIBLE);
        setViewShowState(this.mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, VISIBLE);
        setViewShowState(this.mLockScreen, View.INVISIBLE);
        setViewShowState(videoStateLayout, VISIBLE);
        hideProgressDialog();
        updateStartButton();
        hideProgressDialog();
        hideVolumeDialog();
        hideBrightnessDialog();
    }

    /**
     * The error layout's refresh button, wired in bindClickListeners, hides it and restarts
     * playback.
     */
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        hideWifiHint();
        setViewShowState(this.mTopContainer, this.mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setBottomVisiable(false);
        setViewShowState(this.mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(startView, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(this.mLockScreen, View.INVISIBLE);
        setViewShowState(errorLayout, VISIBLE);
        updateStartButton();
    }

    /**
     * These ids direct the superclass dialog lookups to this class's layouts; showProgressDialog
     * looks the progress views up inside progressDialogView.
     */
    protected int getProgressDialogLayoutId() {
        return R.layout.layout_video_process_dialog;
    }

    protected int getProgressDialogProgressId() {
        return com.shuyu.gsyvideoplayer.R.id.duration_progressbar;
    }

    protected int getProgressDialogCurrentDurationTextId() {
        return com.shuyu.gsyvideoplayer.R.id.tv_current;
    }

    protected int getProgressDialogAllDurationTextId() {
        return com.shuyu.gsyvideoplayer.R.id.tv_duration;
    }

    protected int getVolumeLayoutId() {
        return R.layout.layout_video_volume_dialog;
    }

    protected int getVolumeProgressId() {
        return R.id.volume_progressbar;
    }

    protected int getBrightnessLayoutId() {
        return R.layout.layout_video_light_dialog;
    }

    /**
     * Clearing while preparing hides everything, the loading view included.
     */
    protected void changeUiToPreparingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");
        hideWifiHint();

        setViewShowState(this.mTopContainer, View.INVISIBLE);
        setBottomVisiable(false);
        setViewShowState(startView, View.INVISIBLE);
        setViewShowState(this.mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(this.mLockScreen, GONE);
    }

    protected void changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear");
        changeUiToClear();
    }

    /**
     * changeUiToClear hides the start view, so it is shown again afterwards to keep the play
     * button while paused.
     */
    protected void changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear");
        changeUiToClear();
        updatePauseCover();
        setViewShowState(startView, VISIBLE);
    }

    protected void changeUiToBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear");
        hideWifiHint();
        setViewShowState(startView, INVISIBLE);
        setViewShowState(this.mLoadingProgressBar, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, INVISIBLE);
        setViewShowState(this.mLockScreen, GONE);
        updateStartButton();
    }

    /**
     * Animates the bars out, hides the overlay views, then initialises the cover again.
     */
    protected void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");
        hideWifiHint();
        hideBottomContainer();
        setViewShowState(startView, INVISIBLE);
        setViewShowState(this.mLoadingProgressBar, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, INVISIBLE);
        setViewShowState(this.mLockScreen, GONE);
        this.initCover();
    }

    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        hideWifiHint();
        setViewShowState(this.mTopContainer, this.mIfCurrentIsFullscreen ? VISIBLE : GONE);
        setBottomVisiable(false);
        setViewShowState(startView, INVISIBLE);
        setViewShowState(this.mLoadingProgressBar, INVISIBLE);
        setViewShowState(this.mThumbImageViewLayout, INVISIBLE);
        setViewShowState(this.mLockScreen, INVISIBLE);
        setViewShowState(videoStateLayout, VISIBLE);
        updateStartButton();
    }

    /**
     * The icon follows mCurrentState; clickStartIcon calls updateStartIcon directly when it
     * changes only the backed-up state.
     */
    protected void updateStartButton() {
        updateStartIcon(this.mCurrentState);
    }

    /**
     * Only state 2 shows the pause icon; every other state shows the play icon, large in
     * fullscreen and small inline.
     */
    private void updateStartIcon(int state) {
        ImageView imageView = (ImageView) this.mStartButton;
        if (state == 2) {
            imageView.setImageResource(isIfCurrentIsFullscreen() ? R.drawable.detail_button_video_pause_big : R.drawable.detail_button_video_pause_smail);
        } else if (state == 7) {
            imageView.setImageResource(isIfCurrentIsFullscreen() ? R.drawable.detail_button_video_play_big : R.drawable.detail_button_video_play_smail);
        } else {
            imageView.setImageResource(isIfCurrentIsFullscreen() ? R.drawable.detail_button_video_play_big : R.drawable.detail_button_video_play_smail);
        }
    }

    /**
     * Copies only values that are set; the progress and thumb drawables go as a pair, and the
     * colours only when both are set.
     */
    private void copyDrawablesTo(JptVideoPlayer video) {
        if (bottomProgressDrawable != null) {
            video.setBottomProgressBarDrawable(bottomProgressDrawable);
        }

        if (progressDrawable != null && thumbDrawable != null) {
            video.setProgressDrawables(progressDrawable, thumbDrawable);
        }

        if (volumeProgressDrawable != null) {
            video.setDialogVolumeProgressBar(volumeProgressDrawable);
        }

        if (progressDialogDrawable != null) {
            video.setDialogProgressBar(progressDialogDrawable);
        }

        if (currentDurationColor != -11 && allDurationColor != -11) {
            video.setTimeColors(currentDurationColor, allDurationColor);
        }

    }

    /**
     * Stored for copying to a fullscreen player, and applied now if the seek bar already exists.
     */
    public void setProgressDrawables(Drawable drawable, Drawable thumbDrawable) {
        this.progressDrawable = drawable;
        this.thumbDrawable = thumbDrawable;
        if (this.mProgressBar != null) {
            this.mProgressBar.setProgressDrawable(drawable);
            this.mProgressBar.setThumb(thumbDrawable);
        }
    }

    public void setBottomProgressBarDrawable(Drawable bottomProgressDrawable) {
        this.bottomProgressDrawable = bottomProgressDrawable;
        if (this.mBottomProgressBar != null) {
            this.mBottomProgressBar.setProgressDrawable(bottomProgressDrawable);
        }
    }

    /**
     * Only stored; showVolumeDialog applies it when it first binds the bar.
     */
    public void setDialogVolumeProgressBar(Drawable drawable) {
        this.volumeProgressDrawable = drawable;
    }

    /**
     * Only stored; showProgressDialog applies it when it first binds the indicator.
     */
    public void setDialogProgressBar(Drawable progressDialogDrawable) {
        this.progressDialogDrawable = progressDialogDrawable;
    }

    /**
     * Both colours take effect when the progress indicator is first bound.
     */
    public void setTimeColors(int currentDurationColor, int allDurationColor) {
        this.currentDurationColor = currentDurationColor;
        this.allDurationColor = allDurationColor;
    }

    public void takeScreenshot(GSYVideoShotListener gsyVideoShotListener) {
        this.takeScreenshot(gsyVideoShotListener, false);
    }

    /**
     * Does nothing when the player returned by getCurrentPlayer has no render proxy; the capture
     * goes through that player.
     */
    public void takeScreenshot(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        if (this.getCurrentPlayer().getRenderProxy() != null) {
            this.getCurrentPlayer().getRenderProxy().taskShotPic(gsyVideoShotListener, high);
        }

    }

    public void saveScreenshot(File fullFile, GSYVideoShotSaveListener gsyVideoShotListener) {
        this.saveScreenshot(fullFile, false, gsyVideoShotListener);
    }

    public void saveScreenshot(File fullFile, boolean high, GSYVideoShotSaveListener gsyVideoShotListener) {
        if (this.getCurrentPlayer().getRenderProxy() != null) {
            this.getCurrentPlayer().getRenderProxy().saveFrame(fullFile, high, gsyVideoShotListener);
        }

    }

    /**
     * Restarts both the progress timer and the timer that hides the controls.
     */
    public void startTimers() {
        startProgressTimer();
        startDismissControlViewTimer();
    }

    /**
     * When the info code equals the manager's rotation flag, extra carries the rotation in
     * degrees, handed to adjustBottomMargin.
     */
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (what == getGSYVideoManager().getRotateInfoFlag()) {
            adjustBottomMargin(extra);
        }
    }

    /**
     * Runs once and only for the inline player. It computes the video's height when scaled to the
     * screen width, capped at the screen height minus the navigation bar, and gives the
     * placeholder a bottom margin equal to the gap below the centred video, using the dp offset
     * when the gap is smaller or the size is unknown. The context must be an Activity for the
     * cast.
     */
    private void adjustBottomMargin(int extra) {
        if (!rotationApplied && !getCurrentPlayer().isIfCurrentIsFullscreen()) {
            GSYVideoViewBridge gsyVideoManager = getGSYVideoManager();
            int height = gsyVideoManager.getCurrentVideoHeight();
            int width = gsyVideoManager.getCurrentVideoWidth();
            int rotatedHeight;
            // 90 or 270 degrees swaps width and height; 0 or 180 keeps them. Example: extra 90
            // gives 1 % 2 = 1.
            if (extra / 90 % 2 != 0) {
                rotatedHeight = gsyVideoManager.getCurrentVideoHeight();
                height = width;
                width = rotatedHeight;
            }

            // Example: a 1080 px wide screen and a 1920x1080 video give 1080 / 1920 * 1080 = 607.
            rotatedHeight = (int) ((float) DensityUtils2.getScreenWidth(getContext()) * 1.0F / (float) width * (float) height);
            int screenHeight = DensityUtils2.getScreenHeight(getContext()) - NavigationBarUtils.getNavigationBarHeight((Activity) getContext());
            if (rotatedHeight > screenHeight) {
                rotatedHeight = screenHeight;
            }

            if (!this.mIfCurrentIsFullscreen) {
                // Example: measured height 800 and video height 607 give bottom 800 - 96 = 704 and
                // a margin of 96, used when it is at least the offset in pixels.
                int bottom = getMeasuredHeight() - (getMeasuredHeight() - rotatedHeight) / 2;
                int margin = bottom <= getMeasuredHeight() - DensityUtils2.dpToPx(getContext(), bottomOffsetDp) && height != 0 && width != 0 ? getMeasuredHeight() - bottom
                        : DensityUtils2.dpToPx(getContext(), bottomOffsetDp);
                ((RelativeLayout.LayoutParams) bottomPlaceHolder.getLayoutParams()).bottomMargin = margin;
                rotationApplied = true;
            }
        }
    }

    /**
     * Combines a vertical slide from yFrom to yTo pixels with an alpha change over
     * animationDuration; fill-before applies the start values before the animation begins.
     */
    private AnimationSet createFadeAnimation(int fromAlpha, int toAlpha, int yFrom, int yTo) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation((float) fromAlpha, (float) toAlpha);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, (float) yFrom, (float) yTo);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(animation);
        animationSet.setDuration((long) animationDuration);
        animationSet.setFillEnabled(true);
        animationSet.setFillBefore(true);
        return animationSet;
    }

    /**
     * Animates in whichever bars are hidden: the top bar (fullscreen only) slides down from its
     * own height above, the bottom bar slides up from its own height below. Visibility is set
     * before starting so the animation is drawn. A call while showing is ignored; a running hide
     * is stopped by clearAnimation and its flag reset.
     */
    private void showBottomContainer() {
        if (!bottomShowing) {
            bottomHiding = false;
            this.mTopContainer.clearAnimation();
            this.bottomAnimationContainer.clearAnimation();
            // The top bar is animated only in fullscreen.
            if (this.mTopContainer.getVisibility() != View.VISIBLE && this.isIfCurrentIsFullscreen()) {
                int height = this.mTopContainer.getHeight();
                this.mTopContainer.setVisibility(View.VISIBLE);
                this.mTopContainer.startAnimation(createFadeAnimation(0, 255, -height, 0));
            }

            if (this.bottomAnimationContainer.getVisibility() != View.VISIBLE) {
                int height = this.bottomAnimationContainer.getHeight();
                this.bottomAnimationContainer.setVisibility(View.VISIBLE);
                AnimationSet animation = createFadeAnimation(0, 255, height, 0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        bottomShowing = true;
                    }

                    // Visibility is set again when the animation ends, so the bars end up visible.
                    public void onAnimationEnd(Animation animation) {
                        bottomShowing = false;
                        if (isIfCurrentIsFullscreen()) {
                            mTopContainer.setVisibility(View.VISIBLE);
                        }

                        bottomAnimationContainer.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                this.bottomAnimationContainer.startAnimation(animation);
            }

        }
    }

    /**
     * Stops a hide in progress, clearing the flag before the animation.
     */
    private void cancelBottomHide() {
        if (this.bottomHiding) {
            this.bottomHiding = false;
            this.bottomAnimationContainer.clearAnimation();
        }
    }

    /**
     * Skipped while already hiding or while the progress indicator is visible, so the controls
     * stay during a seek. At the end the bars become INVISIBLE, not GONE, so they keep their
     * layout space.
     */
    private void hideBottomContainer() {
        if (!bottomHiding && (progressDialogView == null || progressDialogView.getVisibility() != View.VISIBLE)) {
            bottomShowing = false;
            mTopContainer.clearAnimation();
            bottomAnimationContainer.clearAnimation();
            if (mTopContainer.getVisibility() == View.VISIBLE && isIfCurrentIsFullscreen()) {
                int height = mTopContainer.getHeight();
                mTopContainer.startAnimation(createFadeAnimation(255, 0, 0, -height));
            }

            if (bottomAnimationContainer.getVisibility() == View.VISIBLE) {
                AnimationSet animation = createFadeAnimation(255, 0, 0, bottomAnimationContainer.getHeight());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        bottomHiding = true;
                    }

                    public void onAnimationEnd(Animation animation) {
                        bottomHiding = false;
                        mTopContainer.setVisibility(View.INVISIBLE);
                        bottomAnimationContainer.setVisibility(View.INVISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                bottomAnimationContainer.startAnimation(animation);
            }

        }
    }

    /**
     * Moves stream 3's volume by delta fifteenths of its maximum, clamps it to the range 0 to max,
     * shows the percentage and schedules the hide. Example: max 30, volume 16, delta 1: step 2,
     * new volume 18, shown as 60.
     */
    public void adjustVolume(int delta) {
        if (mAudioManager != null) {
            int maxStreamVolume = mAudioManager.getStreamMaxVolume(3);
            int streamVolume = mAudioManager.getStreamVolume(3);
            // Integer division: a maximum below 15 gives a step of 0.
            streamVolume += maxStreamVolume / 15 * delta;
            if (streamVolume > maxStreamVolume) {
                streamVolume = maxStreamVolume;
            } else if (streamVolume < 0) {
                streamVolume = 0;
            }

            mAudioManager.setStreamVolume(3, streamVolume, 0);
            this.showVolumeDialog(0.0F, (int) (1.0F * ((float) streamVolume * 1.0F / (float) maxStreamVolume) * 100.0F));
            this.scheduleVolumeDismiss();
        }
    }

    /**
     * Schedules one hide after dismissDelay; while one is pending, further calls keep the first
     * deadline.
     */
    private void scheduleBrightnessDismiss() {
        if (this.brightnessDismissTask == null) {
            this.cancelBrightnessDismiss();
            this.brightnessDismissTask = new TimerTask() {
                public void run() {
                    // The task runs on the timer thread, so the hide is posted to the UI thread;
                    // without an Activity context nothing happens and the field stays set.
                    if (getActivityContext() != null) {
                        (Activity.class.cast(getActivityContext())).runOnUiThread(new Runnable() {
                            public void run() {
                                brightnessDismissTask = null;
                                hideBrightnessDialog();
                            }
                        });
                    }
                }
            };
            if (this.timer == null) {
                this.timer = new Timer();
            }

            this.timer.schedule(this.brightnessDismissTask, (long) this.dismissDelay);
        }

    }

    /**
     * Same pattern as the brightness hide, but with zero delay.
     */
    private void scheduleProgressDismiss() {
        if (this.progressDismissTask == null) {
            this.cancelProgressDismiss();
            this.progressDismissTask = new TimerTask() {
                public void run() {
                    if (getActivityContext() != null) {
                        (Activity.class.cast(getActivityContext())).runOnUiThread(new Runnable() {
                            public void run() {
                                progressDismissTask = null;
                                hideProgressDialog();
                            }
                        });
                    }
                }
            };
            if (this.timer == null) {
                this.timer = new Timer();
            }

            this.timer.schedule(this.progressDismissTask, 0L);
        }

    }

    /**
     * Same pattern, delayed by dismissDelay; the field is cleared after hiding on the UI thread.
     */
    private void scheduleVolumeDismiss() {
        if (this.volumeDismissTask == null) {
            this.cancelVolumeDismiss();
            this.volumeDismissTask = new TimerTask() {
                public void run() {
                    if (getActivityContext() != null) {
                        (Activity.class.cast(getActivityContext())).runOnUiThread(new Runnable() {
                            public void run() {
                                hideVolumeDialog();
                                volumeDismissTask = null;
                            }
                        });
                    }
                }
            };
            if (this.timer == null) {
                this.timer = new Timer();
            }

            this.timer.schedule(this.volumeDismissTask, (long) this.dismissDelay);
        }

    }

    /**
     * Cancels the pending hide and clears the field so the next schedule can create a new task.
     */
    private void cancelVolumeDismiss() {
        if (this.volumeDismissTask != null) {
            this.volumeDismissTask.cancel();
            this.volumeDismissTask = null;
        }

    }

    private void cancelBrightnessDismiss() {
        if (this.brightnessDismissTask != null) {
            this.brightnessDismissTask.cancel();
            this.brightnessDismissTask = null;
        }

    }

    private void cancelProgressDismiss() {
        if (this.progressDismissTask != null) {
            this.progressDismissTask.cancel();
            this.progressDismissTask = null;
        }

    }

    /**
     * Icon shown on the fullscreen button while in fullscreen, and below the icon shown while
     * inline.
     */
    public int getShrinkImageRes() {
        return R.drawable.detail_button_video_fullscreen_exit;
    }

    public int getEnlargeImageRes() {
        return R.drawable.detail_button_video_fullscreen;
    }

    /**
     * Stores the type; "MOBILE" pauses for confirmation and "WIFI" restores, compared ignoring
     * case; other values are only stored.
     */
    public void setNetState(String netType) {
        this.mNetSate = netType;
        if ("MOBILE".equalsIgnoreCase(netType)) {
            pauseOnMobileNet();
        } else if ("WIFI".equalsIgnoreCase(netType)) {
            restoreAfterBackToNormal();
        }

    }

    /**
     * Creates the network monitor only once, then copies the initial type to the player returned
     * by getCurrentPlayer so both start from the same value.
     */
    protected void createNetWorkState() {
        if (this.mNetInfoModule == null) {
            this.mNetInfoModule = new NetInfoModule(this.getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                public void changed(String state) {
                    // mNetSate must be non-null here; mNetChanged is set only when the type
                    // actually differs.
                    if (!mNetSate.equals(state)) {
                        Debuger.printfError("******* change network state ******* " + state);
                        mNetChanged = true;
                    }

                    mNetSate = state;
                }
            });
            this.mNetSate = this.mNetInfoModule.getCurrentConnectionType();
            GSYBaseVideoPlayer player = this.getCurrentPlayer();
            if (player instanceof JptVideoPlayer) {
                (JptVideoPlayer.class.cast(player)).mNetSate = mNetSate;
            }
        }

    }

    /**
     * Calls the superclass releaseNetWorkState directly, bypassing this class's override, so
     * release frees network state even in state 0.
     */
    public void release() {
        super.release();
        super.releaseNetWorkState();
    }

    /**
     * Other callers skip the release while the state is 0.
     */
    protected void releaseNetWorkState() {
        if (this.getCurrentState() != 0) {
            super.releaseNetWorkState();
        }
    }

    /**
     * The extra setup runs only when the shown player is a JptVideoPlayer, and the context must be
     * an Activity for the cast.
     */
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
        if (gsyVideoPlayer instanceof JptVideoPlayer) {
            OrientationHelper.installOrientationListener((Activity) context, ((JptVideoPlayer) ((JptVideoPlayer) JptVideoPlayer.class.cast(gsyVideoPlayer))).mOrientationUtils, this);
        }
    }

    /**
     * The new delay applies to volume and brightness hides scheduled after this call.
     */
    public void setDismissDialogTime(int time) {
        this.dismissDelay = time;
    }
}
