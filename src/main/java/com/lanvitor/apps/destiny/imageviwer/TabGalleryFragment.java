/*
 * Hosts a ViewPager of gallery items read from its arguments, uses a GalleryStatePagerAdapter to
 * provide the pages, and reports the current item to a PageChangeListener. The initial position
 * and tap listener are copied into the adapter in onViewCreated, so they must be set before that
 * point. The page listener and pending position are read later, when events fire. Resume, unhide
 * and a visible hint notify the listener and enable rotation for a playing video page, while
 * pause, hide and destroy pause or release the video on the current page. Pager positions are
 * turned into list indexes through adapter.mapPosition.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.lanvitor.apps.destiny.imageviwer.adapter.GalleryStatePagerAdapter;
import com.lanvitor.apps.destiny.imageviwer.helper.SafeViewPager;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableGestureListener;
import com.lanvitor.videoplayer.fragment.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class TabGalleryFragment extends Fragment {
    public static final String EXTRA_LIST = "EXTRA_LIST";

    private SafeViewPager viewPager;

    private List<GalleryItemVO> items;
    private GalleryStatePagerAdapter adapter;
    private ZoomableGestureListener.TapCallback zoomListener;
    private int initialPosition = -1;
    /**
     * A page to jump to on the next onResume; -1 means none, and the field goes back to -1 once
     * the jump is applied.
     */
    private int pendingPosition = -1;
    private PageChangeListener pageListener;

    public TabGalleryFragment() {
        // Required empty public constructor
    }

    public static TabGalleryFragment newInstance(Context context, ArrayList<GalleryItemVO> items) {
        TabGalleryFragment fragment = new TabGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_LIST, items);
        fragment.setArguments(args);
        return fragment;
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    public void setZoomListener(ZoomableGestureListener.TapCallback zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPager();
    }

    private void initPager() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            //获取数据
            items = bundle.getParcelableArrayList(EXTRA_LIST);
        } else {
            // Without arguments the list is empty, so the pager shows no pages.
            items = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_img_viewpager, container, false);
        viewPager = (SafeViewPager) view.findViewById(R.id.viewpager);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here rather than in onCreate because viewPager is only found in
        // onCreateView.
        setupAdapter();
    }

    public int getCurrentPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    private void setupAdapter() {
        //第一项类型为1时，禁止ViewPager拦截子View的触摸事件
        if (items != null && !items.isEmpty() && items.get(0).type == 1) {
            viewPager.setDisallowInterceptTouchEvent(true);
        } else {
            viewPager.setDisallowInterceptTouchEvent(false);
        }

        adapter = new GalleryStatePagerAdapter(getChildFragmentManager(), items);
        adapter.setPendingPosition(initialPosition);
        adapter.setZoomListener(zoomListener);
        // The limit equals the item count; with 8 items, for example, it covers 8 pages on each
        // side, so no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(items.size());
        viewPager.setAdapter(adapter);

        // Item 0 is reported right away. The page listener is registered below, before
        // setCurrentItem, so a different initialPosition can then be reported through
        // onPageSelected.
        if (pageListener != null && !items.isEmpty()) {
            pageListener.onItemChanged(items.get(0), 0, items.size());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GalleryItemVO item = null;

                // Pager positions can differ from list indexes, so the adapter maps them before
                // items is indexed.
                int index = adapter.mapPosition(position);

                if (pageListener != null) {
                    item = items.get(index);
                    pageListener.onItemChanged(item, index, items.size());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(initialPosition);
    }

    private void notifySelected() {
        // Skips the work unless the fragment is attached and visible, which also means
        // onCreateView and onViewCreated have run.
        if (isAdded() && isVisible()) {
            int index = viewPager.getCurrentItem();
            int realIndex = adapter.mapPosition(index);

            GalleryItemVO item;

            if (pageListener != null) {
                item = items.get(realIndex);
                pageListener.onItemChanged(item, realIndex, items.size());
            }

            updateOrientation();
        }
    }

    private void updateOrientation() {
        Fragment fragment = adapter.getCachedFragment(viewPager.getCurrentItem());
        if (fragment instanceof VideoPlayerFragment && fragment.isAdded()) {
            //视频Fragment
            VideoPlayerFragment videoFragment = (VideoPlayerFragment) fragment;
            OrientationUtils orientationUtils = VideoPlayerFragment.class.cast(fragment).getOrientationUtils();

            if (orientationUtils != null) {
                // Rotation is turned on only while the current player is in a playing state or its
                // state equals 6; a null anywhere along the chain leaves rotation off.
                orientationUtils.setEnable(videoFragment.player != null && videoFragment.player.getCurrentPlayer() != null && (videoFragment.player.getCurrentPlayer().isInPlayingState() || videoFragment.player.getCurrentPlayer().getCurrentState() == 6));
            }
        }
    }

    private void pauseVideo() {
        Fragment fragment = adapter.getCachedFragment(viewPager.getCurrentItem());
        if (fragment instanceof VideoPlayerFragment && fragment.isAdded()) {
            VideoPlayerFragment.class.cast(fragment).pausePlayback();
            OrientationUtils orientationUtils = VideoPlayerFragment.class.cast(fragment).getOrientationUtils();

            if (orientationUtils != null) {
                // Rotation stays off until notifySelected turns it on again for a playing video.
                orientationUtils.setEnable(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifySelected();
        // Runs after notifySelected, so the listener first hears about the page shown before the
        // jump; the jump itself is then reported through onPageSelected.
        applyPendingPosition();
    }

    private void applyPendingPosition() {
        // Ignored when negative, outside the adapter's page count, or already the current page.
        // For example, with 5 pages a value of 5 is ignored and 3 moves the pager there without
        // animation. An ignored value is not cleared, so it is tried again on the next resume.
        if (viewPager != null && adapter != null &&
                pendingPosition >= 0 && pendingPosition < adapter.getCount() && pendingPosition != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(pendingPosition, false);
            pendingPosition = -1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            notifySelected();
        } else {
            pauseVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does the same as onHiddenChanged for parents that signal visibility through the
        // user-visible hint instead of hiding the fragment.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            notifySelected();
        } else {
            pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }

    private void releaseVideo() {
        Fragment fragment = adapter.getCachedFragment(viewPager.getCurrentItem());
        if (fragment instanceof VideoPlayerFragment && fragment.isAdded()) {
            VideoPlayerFragment videoPlayerFragment = VideoPlayerFragment.class.cast(fragment);
            videoPlayerFragment.releasePlayer();
        }
    }

    /**
     * Sends volume-key events to the current page's video fragment. It returns false, leaving the
     * event unhandled, when there is no adapter yet or the current page is not a video.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        if (adapter != null) {
            Fragment fragment = adapter.getCachedFragment(viewPager.getCurrentItem());
            if ((fragment instanceof VideoPlayerFragment) && (fragment.isAdded())) {
                VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) fragment;
                return videoPlayerFragment.onVolumeKey(keyCode, event);
            }
        }

        return false;
    }
}
