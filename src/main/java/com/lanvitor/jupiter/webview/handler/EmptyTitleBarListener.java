/*
 * Implements MenuComponent as an inert title bar. Every setter and every show, hide or reset call
 * returns at once with no effect. Every method that would build or return a view returns null, so
 * callers must accept a null view.
 */
package com.lanvitor.jupiter.webview.handler;

import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.component.MenuComponent;

public class EmptyTitleBarListener implements MenuComponent {


  @Override
  public void setTitle(String s) {
    //do nothing
  }

  @Override
  public void setRightText(String s) {
    //do nothing
  }

  @Override
  public View createMenuButton(MenuItem menuItem) {
    // Returning null means no menu button view exists, and neither createMenuView nor
    // createActionView below supplies one either.
    return null;
  }

  @Override
  public void loadIcon(ImageView imageView, String s) {
    //do nothing
  }

  @Override
  public void showMenu() {
    //do nothing
  }

  @Override
  public void hideTitleBar() {
    //do nothing
  }

  @Override
  public View createMenuView(MenuItem menuItem) {
    return null;
  }

  @Override
  public void hideMenu() {
    //do nothing
  }

  @Override
  public View getTitleView() {
    // A null title view here means there is nothing for a caller to attach or measure.
    return null;
  }

  @Override
  public void showMessage(String s, int i, String s1) {
    //do nothing
  }

  @Override
  public void reset() {
    //do nothing
  }

  @Override
  public void setProgress(int i) {
    //do nothing
  }

  @Override
  public void setSubtitle(String s) {
    //do nothing
  }

  @Override
  public View createActionView(MenuItem menuItem) {
    return null;
  }
}
