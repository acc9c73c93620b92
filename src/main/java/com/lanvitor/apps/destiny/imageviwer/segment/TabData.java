/*
 * Supplies a tab's label plus drawable resource ids for its normal and selected icons.
 */
package com.lanvitor.apps.destiny.imageviwer.segment;

import android.support.annotation.DrawableRes;

/**
 * TabItem数据
 */

public interface TabData {

  String getText();

  @DrawableRes int getIconRes();

  @DrawableRes int getIconResSelected();
}
