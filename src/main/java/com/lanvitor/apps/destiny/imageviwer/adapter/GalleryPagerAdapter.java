/*
 * Supplies a ViewPager with one GalleryGridFragment per GalleryPageVO. Each fragment is built from
 * the shared gallery and that page's count, and the number of pages is the list size.
 */
package com.lanvitor.apps.destiny.imageviwer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvitor.apps.destiny.imageviwer.GalleryGridFragment;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryPageVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;

import java.util.List;

public class GalleryPagerAdapter extends FragmentPagerAdapter {

    private List<GalleryPageVO> items;
    private GalleryVO gallery;
    public GalleryPagerAdapter(FragmentManager fm, GalleryVO gallery, List<GalleryPageVO> items) {
        super(fm);
        this.gallery = gallery;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
        // position must be a valid index into items.
        return GalleryGridFragment.newInstance(gallery, items.get(position).count);

    }

    @Override
    public int getCount() {
        return items.size();
    }
}
