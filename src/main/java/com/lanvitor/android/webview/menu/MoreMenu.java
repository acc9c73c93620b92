/*
 * Drives the bottom-sheet "more" menu of a TowerFragment, with a lower row of page-supplied menu
 * items and an upper row of share targets. showMenu() and showShare() store their data in fields
 * and call refresh(). refresh() builds the MenuDialog and its two MenuAdapters once, reloads both
 * rows from the stored lists and shows the sheet. A lower-row click either reloads the fragment or
 * reports the item id to the page through the Jockey bridge. An upper-row click goes to the share
 * item's own listener.
 */
package com.lanvitor.android.webview.menu;

import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.bean.ShareAdapterItem;
import com.lanvitor.android.webview.helper.util.JsonUtils;
import com.lanvitor.android.webview.menu.sheet.MenuAdapter;
import com.lanvitor.android.webview.menu.sheet.MenuDialog;
import com.lanvitor.android.webview.menu.sheet.OnItemClickListener;
import com.lanvitor.android.webview.menu.sheet.OnShareItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreMenu {

    private TowerFragment fragment;

    //数据源
    private List<MenuItem> menuItems, shareItems;
    private ShareAdapterItem shareItem;
    private IconLoader iconLoader;

    private MenuDialog dialog;
    private MenuAdapter downAdapter, upAdapter;

    public MoreMenu(TowerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 更多按钮
     * Provides data for the more button.
     */
    public void showMenu(List<MenuItem> items, IconLoader loader) {
        this.menuItems = items;
        this.iconLoader = loader;
        refresh();
    }

    public void showShare(ShareAdapterItem shareItem) {
        this.shareItems = shareItem.getShareItemList();
        // Falls back to the built-in refresh item only when no menu items were given earlier. If
        // there is no config or refresh is off, that fallback is null, and refresh() then leaves
        // the lower row with whatever items it already had.
        if (menuItems == null || menuItems.size() <= 0 ){
            menuItems = createDefaultItems();
        }
        this.shareItem = shareItem;
        refresh();
    }


    private void refresh() {
        // Created on first use only, with listeners bound to these two adapters. Later calls reuse
        // the same dialog and just swap the data.
        if (dialog == null) {
            downAdapter = new MenuAdapter(fragment.getContext());
            upAdapter = new MenuAdapter(fragment.getContext());
            dialog = new MenuDialog.Builder(fragment.getContext())
                    .setUpAdapter(upAdapter)
                    .setDownAdapter(downAdapter)
                    .build();

            downAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    int itemId = downAdapter.getMenuItemId(position);
                    onItemSelected(itemId);
                    dialog.dismiss();
                }
            });

            upAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (shareItem == null) return;
                    OnShareItemClickListener listener = shareItem.getListener();
                    if (listener == null) return;
                    // The position indexes the share item's own list, which is the same list
                    // showShare() handed to upAdapter, so rows and entries line up. The sheet
                    // stays open when no listener is set.
                    listener.onShareItemClick(shareItem.getShareItemList().get(position), position);
                    dialog.dismiss();
                }
            });
        }

        if (iconLoader != null) {
            downAdapter.setIconLoader(iconLoader);
        }

        if (menuItems != null) {
            downAdapter.setItems(menuItems);
        }
        if (shareItems != null) {
            upAdapter.setItems(shareItems);
        }

        dialog.show();
    }

    private void onItemSelected(int id) {
        // 32767 is the id of the built-in refresh item
        if (id == 32767) {
            fragment.reload();
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            fragment.getJockey().send(
                    "moreActionBridge",
                    fragment.createWebView(fragment.getContext()), //sender
                    params);
        }
        JsonUtils.debug("Click MoreItem: moreActionBridge  id:" + id);
    }

    /**
     * Returns null rather than an empty list when there is no config or refresh is disabled.
     */
    private List<MenuItem> createDefaultItems() {
        List<MenuItem> defaultItems = null;
        if (fragment.getConfig()!=null && fragment.getConfig().isRefreshEnabled()) {
            defaultItems = new ArrayList<MenuItem>();
            defaultItems.add(new MenuItem(32767, "刷新", fragment.getConfig().getRefreshIconRes()));
        }
        return defaultItems;
    }

    public interface IconLoader {
        void loadIcon(ImageView imageView, String iconUrl);
    }
}
