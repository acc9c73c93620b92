/*
 * Lets a pager report the shown item, its position and page count.
 */
package com.lanvitor.apps.destiny.imageviwer;

import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;

public interface PageChangeListener {

    void onItemChanged(GalleryItemVO item, int currentPosition, int total);
}
