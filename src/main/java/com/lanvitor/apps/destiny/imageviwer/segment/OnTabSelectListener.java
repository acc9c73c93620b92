/*
 * Callback a tab control uses to report a selected position and a changed current position.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

public interface OnTabSelectListener {

    void onPositionSelected(int position);

    void onPositionChanged(int currentPosition);
}
