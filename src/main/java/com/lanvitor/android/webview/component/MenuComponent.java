/*
 * Contract for the title bar and menu that BridgeManager hands to MenuBridge: it sets bar text and
 * load progress, toggles the menu, builds views from a MenuItem, shows typed timed messages and
 * loads icons into image views.
 */
package com.lanvitor.android.webview.component;

import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.webview.bean.MenuItem;

public interface MenuComponent extends BaseComponent {

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setRightText(String rightText);

    void setProgress(int progress);

    void hideTitleBar();

    View getTitleView();

    void showMenu();

    void hideMenu();

    View createMenuButton(MenuItem menuItem);

    View createMenuView(MenuItem menuItem);

    View createActionView(MenuItem menuItem);

    void showMessage(String type, int duration, String content);

    void reset();

    void loadIcon(ImageView imageView, String icon);
}
