/*
 * Stand-in for barcodescanner's IViewFinder (me.dm7.barcodescanner): the frame a scanner view
 * draws over its preview. The camera is a device: see ZXingScannerView.
 */
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {
    Rect getFramingRect();

    void setupViewFinder();
}
