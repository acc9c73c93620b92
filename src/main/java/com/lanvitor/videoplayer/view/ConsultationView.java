/*
 * A fixed-size consultation button that works like the booking view. During construction it takes
 * a VideoActionCallback from a CallbackProvider Context, shows the consultation text on a yellow
 * rounded background, and hides itself when there is nothing to show. A click pauses the shared
 * player. It then either calls startConsultation directly or, from full screen, parks a
 * ConsultationAction that the next portrait configuration change runs and clears.
 */
package com.lanvitor.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.lanvitor.videoplayer.ResourceIds;
import com.lanvitor.videoplayer.screen.DensityUtils2;

/**
 * 咨询视图。
 */
public class ConsultationView extends AppCompatTextView {
    /**
     * Set only by a full-screen click; consumed by onConfigurationChanged.
     */
    private ConsultationAction pendingAction;
    private VideoActionCallback callback;

    public ConsultationView(Context context) {
        super(context);
        setupView();
    }

    public ConsultationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ConsultationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A null config or any non-portrait orientation keeps the action waiting; it runs at most
        // once because it is cleared right after.
        if (newConfig != null
                && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && null != pendingAction) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    private void setupView() {
        // Resets, then reloads the callback; setup is one-shot, so a provider that changes its
        // callback later is not seen here.
        getListener();

        if (null != callback && !TextUtils.isEmpty(callback.getConsultationText())) {
            pendingAction = null;
            setTextSize(13);
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextColor(ResourcesCompat.getColor(getResources(), ResourceIds.ColorRes.video_ui_text_clr, null));
            setText(null == callback ? "" : callback.getConsultationText());
            setGravity(Gravity.CENTER);
            setBackgroundResource(ResourceIds.DrawableRes.video_btn_bg_yellow_radius);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while not consultable causes no pause and no action; a consultable
                    // click first discards any action still waiting from an earlier full-screen
                    // click.
                    if (null == callback || !callback.isConsultable()) {
                        return;
                    } else {
                        pendingAction = null;
                    }

                    final Context context = getContext();

                    // Playback is paused before the path is chosen, so it stops in both the
                    // full-screen and the inline case.
                    GSYVideoManager.onPause();

                    // Requires an Activity Context, since the Context is cast before the check.
                    if (GSYVideoManager.isFullState((Activity) context)) {
                        // The pending action is stored before the call that leaves full screen, so
                        // a portrait change delivered during that call runs it.
                        pendingAction = new ConsultationAction(callback);
                        GSYVideoManager.backFromWindowFull(context);
                    } else {
                        new ConsultationAction(callback).run();
                    }
                }
            });

            // The text color set above is re-applied with alpha 255 (opaque) or 102 (40 percent)
            // to show whether clicks act.
            if (null != callback && callback.isConsultable()) {
                setTextColor(getTextColors().withAlpha(255));
            } else {
                setTextColor(getTextColors().withAlpha(102));
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void getListener() {
        callback = null;
        Context context = getContext();
        if (context instanceof CallbackProvider) {
            final CallbackProvider provider = CallbackProvider.class.cast(context);
            callback = provider.getCallback();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly 103 by 32 dp, whatever the layout params ask for.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                DensityUtils2.dpToPx(getContext(), 103), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                DensityUtils2.dpToPx(getContext(), 32), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the callback so the consultation can start later, after the orientation change; a null
     * callback makes run do nothing.
     */
    private static class ConsultationAction implements Runnable {
        private VideoActionCallback callback;

        public ConsultationAction(VideoActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (null != callback) {
                callback.startConsultation();
            }
        }
    }
}
