/*
 * A full-size overlay that shows one of three states: a looping loading GIF, a tip made of an
 * image, text and an optional retry button, or hidden. Each showX method makes the overlay visible
 * and toggles the child views, and startLoading and stopLoading always pair GIF playback with the
 * GIF view's visibility. The retry button switches back to loading and then calls the registered
 * listener. When the overlay is not visible, error tips are passed to a static MessageListener
 * shared by every instance instead of being drawn.
 */
package com.lanvitor.segment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import com.lanvitor.jupiter.mine.helper.StringUtils2;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadDataView extends FrameLayout {

    GifImageView loadingView;
    ImageView tipImage;
    TextView tipText;
    Button retryButton;

    private GifDrawable loadingGif;
    private RetryListener retryListener;

    private Context context;

    public LoadDataView(Context context) {
        super(context);
        initViews(context);
    }

    public LoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        setClickable(true); /* 拦截点击事件 */

        /* 页面元素展示初始化 */
        View content = LayoutInflater.from(getContext()).inflate(R.layout.segment_widget_load_gif_data, null);
        loadingView = (GifImageView) content.findViewById(R.id.gif);
        tipImage = (ImageView) content.findViewById(R.id.img_tip);
        tipText = (TextView) content.findViewById(R.id.tv_tip);
        retryButton = (Button) content.findViewById(R.id.btn_retry);
        addView(content);

        // Loads the default GIF without playing it; playback starts only in startLoading.
        setLoadingGif(R.drawable.segment_jupiter_loading);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the loading state before the listener runs, so the listener's own
                // later showTip or showError call replaces it.
                showLoading();
                if (retryListener != null) {
                    retryListener.onRetry(view);
                }
            }
        });
    }

    public void setLoadingGif(int res) {
        try {
            // On IOException the field keeps its previous value, which is null on the first call;
            // startLoading and stopLoading check for null.
            loadingGif = new GifDrawable(getResources(), res);
            loadingGif.setLoopCount(0);
            loadingView.setImageDrawable(loadingGif);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Button getButton() {
        return retryButton;
    }

    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void hideLoading() {
        // Acts only while visible, and stops the GIF so it does not keep animating while the view
        // is gone.
        if (isShowing()) {
            stopLoading();
            setVisibility(GONE);
        }
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showLoading() {
        // A hidden view is made visible and falls through to start loading. A visible view that
        // already shows the GIF returns early, so the animation is not rewound. A visible view
        // showing a tip switches to loading.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (loadingView.getVisibility() == VISIBLE) {
            return;
        }
        startLoading();
        tipImage.setVisibility(GONE);
        tipText.setVisibility(GONE);
        retryButton.setVisibility(GONE);
    }

    public void hideTipImage() {
        if (tipImage.getVisibility() != GONE) {
            tipImage.setVisibility(GONE);
        }
    }

    public void showNoData() {
        showTip(R.string.segment_no_data);
    }

    public void showTip(int textId) {
        showTip(context.getString(textId));
    }

    public void showTip(String text) {
        // The short overloads default to no custom image (0) and a visible retry button.
        showTip(text, 0, true);
    }

    public void showTip(String text, int drawableId) {
        showTip(text, drawableId, true);
    }

    public void showTip(String text, boolean showBtn) {
        showTip(text, 0, showBtn);
    }

    public void showTip(String text, int drawableId, boolean showBtn) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        stopLoading();
        retryButton.setVisibility(showBtn ? VISIBLE : GONE);
        tipImage.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        tipText.setText(text);
        // A drawableId of 0 selects the default no-data image.
        if (drawableId != 0) {
            tipImage.setImageResource(drawableId);
        } else {
            tipImage.setImageResource(R.drawable.segment_bg_nodata);
        }
    }

    public void showError(Throwable e) {
        // Connected with a non-empty message shows that message. Connected with a null error or an
        // empty message shows the server-error text. With no connection, the no-network text is
        // shown and any message is dropped.
        if (StringUtils2.isNetworkConnected(getContext())) {
            /* 有网络 */
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                showErrorTip(e.getMessage());
            } else {
                showServerError();
            }
        } else {
            showNoNetwork();
        }
    }

    public void showServerError() {
        showErrorTip(getResources().getString(R.string.segment_server_error));
    }

    public void showNoNetwork() {
        showErrorTip(getResources().getString(R.string.segment_no_net), true);
    }

    public void showErrorTip(int textId) {
        showErrorTip(getResources().getString(textId));
    }

    public void showErrorTip(String msg) {
        // The network flag comes from the current connectivity, not from the error itself.
        showErrorTip(msg, !StringUtils2.isNetworkConnected(getContext()));
    }

    public void showErrorTip(String msg, boolean isNetworkError) {
        String text;
        // While hidden, the text goes to the static listener, and network errors are replaced by
        // the shorter no-network tip. With no listener set, nothing is shown.
        if (!isShowing()) {
            /* 未展示, 交给全局回调提示 */
            if (tipListener != null) {
                if (isNetworkError) {
                    text = getResources().getString(R.string.segment_no_net_tip);
                } else {
                    text = msg;
                }
                tipListener.onMessage(text);
            }
        } else {
            // While visible, isNetworkError has no effect: the error image and the retry button
            // are always shown with msg.
            tipImage.setImageResource(R.drawable.segment_bg_error);
            stopLoading();
            retryButton.setVisibility(VISIBLE);
            tipImage.setVisibility(VISIBLE);
            tipText.setVisibility(VISIBLE);
            tipText.setText(msg);
        }
    }

    private void startLoading() {
        loadingView.setVisibility(VISIBLE);
        if (loadingGif != null) {
            loadingGif.seekTo(0);
            loadingGif.start();
        }
    }

    private void stopLoading() {
        loadingView.setVisibility(GONE);
        if (loadingGif != null) {
            loadingGif.stop();
        }
    }

    public interface RetryListener {
        void onRetry(View v);
    }

    public interface MessageListener {
        void onMessage(String message);
    }

    /**
     * Static, so one listener serves every LoadDataView and stays set until it is replaced.
     */
    private static MessageListener tipListener;

    public static void setTipListener(MessageListener listener) {
        LoadDataView.tipListener = listener;
    }

}
