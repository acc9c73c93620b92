package com.nostra13.universalimageloader.core.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Provides pause-feature for {@link AbsListView} during scrolling. Can be used as
 * {@linkplain AbsListView#setOnScrollListener(OnScrollListener) listener} for
 * {@link AbsListView list view} displaying images using {@link ImageLoader}
 * to prevent hold up during fast scrolling. Also you can set another
 * custom listener for scroll events.
 */
public class PauseOnScrollListener implements OnScrollListener {

    private ImageLoader imageLoader;

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    /**
     * May be null; both callbacks check before forwarding.
     */
    private final OnScrollListener externalListener;

    /**
     * Constructor
     *
     * @param imageLoader   {@link ImageLoader} instance for controlling
     * @param pauseOnScroll Whether ImageLoader will be paused during scrolling
     * @param pauseOnFling  Whether ImageLoader will be paused during fling
     */
    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     *
     * @param imageLoader   {@link ImageLoader} instance for controlling
     * @param pauseOnScroll Whether ImageLoader will be paused during scrolling
     * @param pauseOnFling  Whether ImageLoader will be paused during fling
     * @param customListener Your custom {@link OnScrollListener} for {@link AbsListView} which also
     *                       will be get scroll events
     */
    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
            OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Idle always resumes, even when neither flag is set, so a pause started elsewhere
                // also ends here once the list stops.
                imageLoader.j();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    // i() and j() are paired as pause and resume here; nothing else on this class
                    // tracks whether loading is paused.
                    imageLoader.i();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.i();
                }
                break;
            default:
        }
        // The wrapped listener runs after the loader state changes, for every state including
        // unknown ones that fall through the default branch.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll position is never used for pausing; it is only forwarded when a listener was
        // given.
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
