/*
 * Feeds a ViewPager one full-screen fragment per gallery item: a video player for type 1, and a
 * zoomable image fragment for any other type. Fragments are cached by position while their pages
 * exist, so callers can reach the live one through getCachedFragment. A pending position makes the
 * next video created there start playing.
 */
package com.lanvitor.apps.destiny.imageviwer.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.lanvitor.apps.destiny.imageviwer.ImageFragment;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableGestureListener;
import com.lanvitor.videoplayer.fragment.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class GalleryStatePagerAdapter extends FragmentStatePagerAdapter
{
	private List<GalleryItemVO> items = new ArrayList<>();
	private ZoomableGestureListener.TapCallback zoomListener;
	private int pendingPosition = -1;

	public void setPendingPosition(int pendingPosition) {
		this.pendingPosition = pendingPosition;
	}

	private ArrayMap<Integer, Fragment> fragments;

	public GalleryStatePagerAdapter(final FragmentManager fm, List<GalleryItemVO> items)
	{
		super(fm);

		// Items are copied into this adapter's own list, so later changes to the caller's list do
		// not change the count.
		this.items.addAll(items);
		fragments = new ArrayMap<>(this.items.size() == 0 ? 10 : this.items.size());
	}

	@Override
	public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
		super.destroyItem(container, position, object);
		// Drops the cache entry when the state adapter destroys the page, so getCachedFragment
		// returns null for pages that are no longer kept.
		if (fragments.containsKey(position))
			fragments.remove(position);
	}

	public Fragment getCachedFragment(int position) {
		return fragments.get(position);
	}

	public int mapPosition(int destPosition)
	{
		return destPosition;
	}

	@Override
	public Fragment getItem(int position)
	{
		final int pos = mapPosition(position);

		final GalleryItemVO item = items.get(pos);

		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = createFragment(position, item);
		}

		fragments.put(position, fragment);

		return fragment;
	}

	private Fragment createFragment(final int position, final GalleryItemVO item) {
		Fragment userFragment;
		// type 1 is a video item
		if (item.type == 1) {
			userFragment = VideoPlayerFragment.newInstance(item.url, item.videosSources, position);
			final VideoPlayerFragment vpf = (VideoPlayerFragment) userFragment;
			vpf.setBottomOffsetDp(64);

			// Only the first video fragment created at the pending position autoplays. Resetting
			// to -1 keeps a later rebuild of that page from starting on its own.
			if (position == pendingPosition) {
				vpf.setAutoPlay(true);
				pendingPosition = -1;
			}
		} else {
			// The zoom listener is handed over only at creation, so setZoomListener must run
			// before pages are built for them to receive it.
			userFragment = ImageFragment.newInstance(item);
			((ImageFragment) userFragment).setZoomListener(zoomListener);
		}
		return userFragment;
	}

	public void setZoomListener(final ZoomableGestureListener.TapCallback zoomListener) {
		this.zoomListener = zoomListener;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}
}
