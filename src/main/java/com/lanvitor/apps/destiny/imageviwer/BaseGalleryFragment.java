/*
 * Base fragment that stores a tap callback, set through setZoomListener, which subclasses read
 * from the protected listener field.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.support.v4.app.Fragment;

import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableGestureListener;

public abstract class BaseGalleryFragment extends Fragment {
    protected ZoomableGestureListener.TapCallback listener;

    public void setZoomListener(ZoomableGestureListener.TapCallback listener) {
        this.listener = listener;
    }
}
