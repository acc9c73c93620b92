/*
 * A pull-to-refresh frame whose header shows an animated GIF and a hint label, with GIF playback
 * tied to the refresh lifecycle. The constructor reads the GIF resource and hint text from styled
 * attributes, then initViews inflates the header, applies both and registers a UI handler. That
 * handler stops the GIF on reset, rewinds it to the first frame on prepare and starts it when
 * refreshing begins. setPtrIndicator is overridden so the installed indicator is kept locally and
 * returned by getPtrIndicator. Both setLoadingGif overloads write into gifView, so they work only
 * once initViews has run.
 */
package com.lanvitor.segment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DestinyRefreshLayout extends PtrFrameLayout {
    private GifImageView gifView;
    private TextView hintView;
    private int loadingGifRes = R.drawable.segment_jupiter_loading;
    private String loadingHint;
    private GifDrawable loadingGif;
    private PtrIndicator ptrIndicator;

    public DestinyRefreshLayout(Context context) {
        this(context, null);
    }

    public DestinyRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DestinyRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installs a fresh indicator through the override below, so ptrIndicator holds the same
        // instance the parent layout uses.
        setPtrIndicator(new PtrIndicator());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DestinyPtr, 0, 0);
        if (ta != null) {
            // When the attribute is absent, the default resource id from the field initializer is
            // kept.
            loadingGifRes = ta.getResourceId(R.styleable.DestinyPtr_dst_ptr_loading_gif, loadingGifRes);
            String hint = ta.getString(R.styleable.DestinyPtr_dst_ptr_loading_hint_string);
            // A missing or empty hint leaves loadingHint null, so the header keeps the text from
            // its own layout.
            if (!TextUtils.isEmpty(hint)) {
                loadingHint = hint;
            }
            ta.recycle();
        }
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent; setHeaderView then attaches the header to this layout.
        View header =LayoutInflater.from(context).inflate(R.layout.layout_ptr_destiny_header, null);
        gifView = (GifImageView) header.findViewById(R.id.gif);
        hintView = (TextView) header.findViewById(R.id.ptr_destiny_header_hint_tv);
        setHeaderView(header);

        // Loads the GIF in a stopped state; it only plays once onUIRefreshBegin fires.
        setLoadingGif(loadingGifRes);
        if (!TextUtils.isEmpty(loadingHint)) {
            setLoadingText(loadingHint);
        }

        // 下拉刷新状态变化监听，控制 Gif 是否播放
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIPositionChange(PtrFrameLayout refreshLayout, boolean upDirection, byte offset,
                          PtrIndicator indicator) {

            }

            @Override
            public void onUIReset(PtrFrameLayout refreshLayout) {
                if (loadingGif != null) {
                    loadingGif.stop();
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout refreshLayout) {
                if (loadingGif != null) {
                    loadingGif.seekTo(0);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout refreshLayout) {
                if (loadingGif != null) {
                    loadingGif.start();
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout refreshLayout) {

            }
        });
    }

    @Override
    public void setPtrIndicator(PtrIndicator indicator) {
        super.setPtrIndicator(indicator);
        ptrIndicator = indicator;
    }

    /** The indicator that tracks the header's pull position. */
    public PtrIndicator getPtrIndicator() {
        return ptrIndicator;
    }

    // 设置下拉 gif
    public void setLoadingGif(int res) {
        // Zero or negative ids are ignored; a decode failure is printed and the previous GIF stays
        // in place.
        if (res > 0){
            try {
                GifDrawable loadingGif = new GifDrawable(getResources(),
                        res);
                setLoadingGif(loadingGif);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 设置下拉 gif
    public void setLoadingGif(GifDrawable gifDrawable) {
        if (gifDrawable != null) {
            // Stops the old GIF only if it is playing, so it does not keep animating after it is
            // replaced.
            if (loadingGif != null && loadingGif.isPlaying()) {
                loadingGif.stop();
            }

            loadingGif = gifDrawable;
            // A loop count of 0 makes the GIF loop without end while refreshing.
            loadingGif.setLoopCount(0);
            gifView.setImageDrawable(loadingGif);
            // Stopped right after it is attached, so a new GIF shows idle until the next refresh
            // begins.
            loadingGif.stop();
        }
    }

    // 设置下拉 hint 文字
    public void setLoadingText(CharSequence text) {
        hintView.setText(text);
    }
}
