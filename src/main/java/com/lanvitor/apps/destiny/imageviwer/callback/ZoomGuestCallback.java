/*
 * Both methods take no arguments; the zoom value itself is never passed.
 */
package com.lanvitor.apps.destiny.imageviwer.callback;

/**
 * Told by a ZoomableDraweeView when its zoom changes and when it goes back to the unzoomed image.
 */
public interface ZoomGuestCallback {

    void onZoomChanged();

    void onZoomReset();
}
