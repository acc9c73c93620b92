/*
 * Connects JavaScript bridge events from a web page to a native navigation bar. When it is built,
 * or given a new bar, it installs a back item, an optional "more" action item and a page listener
 * that copies the title, errors, progress and URL onto the bar. dispatch maps each event name to a
 * bind method, and each bind method registers a Jockey handler that reads page parameters through
 * MapParams and adds, hides or resets bar items. Clicks on right-side items send events back to
 * the page and can open the MoreMenu with items the page supplies plus a refresh entry. The
 * rightBarShown flag links these paths: page starts clear it, SetRightBar sets it, and right
 * clicks read it.
 */
package com.lanvitor.android.webview.component.bridge;

import android.view.View;
import android.widget.ImageView;

import com.jockey.JockeyCallback;
import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.component.MenuComponent;
import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.android.webview.menu.MoreMenu;
import com.lanvitor.webview.JockeyWebView;
import com.lanvitor.webview.client.WebEventAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MenuBridge extends BaseBridge {
    /**
     * dispatch matches these event names exactly, and each bind method registers its handler under
     * the same name, so changing one here changes what the page must send.
     */
    private static final String titleEvent = "SetWebViewTitle";
    private static final String leftBarEvent = "SetLeftBar";
    private static final String closeBarEvent = "SetCloseBar";
    private static final String rightBarEvent = "SetRightBar";
    private static final String rightSubBarEvent = "SetRightSubBar";
    private static final String moreBridgeEvent = "H5MoreBridge";
    private static final String controlEvent = "ControlWebVCBridge";

    /**
     * True once the page has sent SetRightBar since the last onPageStarted. While it is false, a
     * right click also opens the native refresh-only menu.
     */
    private boolean rightBarShown;
    /**
     * May be null. In that case initFragment installs nothing and dispatch reports every event as
     * unhandled.
     */
    private MenuComponent navigationBar;

    /**
     * Runs initFragment again for the new bar, so each call adds another back item, possibly a
     * more item, and another page listener next to any installed before.
     */
    void setNavigationBar(MenuComponent navigationBar){
        this.navigationBar = navigationBar;
        initFragment(getFragment());
    }

    MenuBridge(TowerFragment fragment, MenuComponent navigationBar) {
        super(fragment);
        // Must be assigned before initFragment, because initFragment does nothing while the bar is
        // null.
        this.navigationBar = navigationBar;
        initFragment(fragment);
    }



    /**
     * The "more" action item (id -1) is only added when the config has refresh enabled. The
     * listener keeps the bar in step with each page load for the life of the web view.
     */
    private void initFragment(TowerFragment fragment){
        if (this.navigationBar != null) {
           //添加back
            addLeftItem(new MenuItem());
            if(fragment.getConfig().isRefreshEnabled()) {
                addRightItem(new MenuItem(-1, "更多", "http://static.example/ic_menu_more.png", fragment.getConfig().getMoreIconRes()));
            }
            getWebView().addPageListener(new WebEventAdapter() {
                @Override
                public void onReceivedTitle(String title) {
                    navigationBar.setTitle(title);
                }

                @Override
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    navigationBar.showMessage(failingUrl, errorCode, description);
                }

                @Override
                public void onPageFinished(String url) {
                    // The right text is overwritten with the finished URL on every page load, even
                    // after the page set its own right item.
                    navigationBar.setRightText(url);
                    // show the close button only once there is history to go back through
                    if (getFragment().getConfig().isAutoShowClose()) {
                        if (getWebView().canGoBack()) {
                            addCloseItem();
                        } else {
                            // When there is no history, showMenu runs instead, which is the same
                            // call bindCloseBar makes when asked to hide the close item.
                            navigationBar.showMenu();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    navigationBar.setProgress(newProgress);
                }

                @Override
                public void onPageStarted(String url) {
                    // Clearing the flag here means every newly started page falls back to the
                    // native refresh menu until it sends SetRightBar again.
                    rightBarShown = false;
                    navigationBar.setSubtitle(url);
                }
            });
        }
    }

    @Override
    protected boolean dispatch(String event) {

        boolean handled = false;
        if (this.navigationBar != null) {
            switch (event) {

                case titleEvent:
                    bindTitle();
                    handled = true;
                    break;
                case leftBarEvent:
                    bindLeftBar();
                    handled = true;
                    break;
                case closeBarEvent:
                    bindCloseBar();
                    handled = true;
                    break;
                case rightBarEvent:
                    bindRightBar();
                    handled = true;
                    break;
                case moreBridgeEvent:
                    bindMoreBridge();
                    handled =true;
                    break;
                case controlEvent:
                    bindControlBridge();
                    handled = true;
                    break;
                case rightSubBarEvent:
                    bindRightSubBar();
                    handled = true;
                    break;
            }
        }
        return handled;
    }


    /**
     * A missing "title" parameter sets an empty title.
     */
    private void bindTitle(){
        getJockey().on(titleEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                String title = MapParams.getString(params, "title", "");
                navigationBar.setTitle(title);
            }
        });
    }

    /**
     * "show" defaults to 1, so a call without it shows the back item. Any other value, such as 0,
     * hides it through hideMenu. A missing title falls back to the fixed back label, and a missing
     * imageUrl is passed on as null.
     */
    private void bindLeftBar(){
        getJockey().on(leftBarEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                int show = MapParams.getInt(params, "show", 1);
                if (show == 1) {
                    String imageUrl = MapParams.getString(params, "imageUrl", null);
                    String title = MapParams.getString(params, "title", "返回");
                    addLeftItem(new MenuItem(title, imageUrl));
                } else {
                    navigationBar.hideMenu();
                }
            }
        });
    }

    /**
     * With show 1 the existing title view becomes the close target, and any other value calls
     * showMenu.
     */
    private void bindCloseBar(){
        getJockey().on(closeBarEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                int show = MapParams.getInt(params, "show", 1);
                if (show == 1) {
                    addCloseItem();
                } else {
                    navigationBar.showMenu();
                }
            }
        });
    }

    /**
     * The flag is set before branching, so even a hide request (show 0, which hides the whole
     * title bar) stops the native refresh menu on later right clicks until the next page starts.
     */
    private void bindRightBar(){
        getJockey().on(rightBarEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                int show = MapParams.getInt(params, "show", 1);
                rightBarShown = true;
                if (show == 1) {
                    String imageUrl = MapParams.getString(params, "imageUrl", null);
                    String title = MapParams.getString(params, "title", null);
                    addRightItem(new MenuItem(title, imageUrl));
                } else {
                    navigationBar.hideTitleBar();
                }
            }
        });
    }

    /**
     * Ignores its parameters and starts the same page round trip as the native "more" path.
     */
    private void bindMoreBridge(){
        getJockey().on(moreBridgeEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                showMoreMenu();
            }
        });
    }

    /**
     * The page's call is completed with null before the action is read, so the page gets a reply
     * even when "action" is missing or not one of the five listed values, which then do nothing.
     */
    private void bindControlBridge(){
        getJockey().on(controlEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                listener.onCompleted(null);
                String action = MapParams.getString(params, "action",null);
                if(action==null){return;}
                switch (action){
                    case "close":
                        getFragment().finishActivity();
                        break;
                    case "ShowShare":
                        addRightSubItem(new MenuItem("分享"));
                        break;
                    case "showBack":
                        addLeftItem(new MenuItem());
                        break;
                    case "hideBack":
                        navigationBar.hideMenu();
                        break;
                    case "onHideSubRight":
                        navigationBar.reset();
                        break;
                }
            }
        });
    }

    /**
     * With show 1 it adds a sub item whose clicks go back to the page. Any other value resets the
     * bar.
     */
    private void bindRightSubBar(){
        getJockey().on(rightSubBarEvent, new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> params, OnCompletedListener listener) {
                int show = MapParams.getInt(params, "show", 1);
                if (show == 1) {
                    String imageUrl = MapParams.getString(params, "imageUrl", null);
                    String title = MapParams.getString(params, "title", null);
                    addRightSubItem(new MenuItem(title, imageUrl));
                } else {
                    navigationBar.reset();
                }
            }
        });
    }

        /**
         * createMenuView may return null, and then no click handler is attached. A click goes
         * through the fragment's back handling rather than closing the page directly.
         */
        private void addLeftItem(MenuItem item) {
        View v = navigationBar.createMenuView(item);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragment().handleBackPress();
                }
            });
        }
    }

    /**
     * Reuses the bar's title view instead of creating a view. Because setOnClickListener replaces
     * any earlier listener, repeated calls leave one close handler.
     */
    private void addCloseItem() {
        View v = navigationBar.getTitleView();
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragment().finishActivity();
                }
            });
        }
    }

    private void addRightSubItem(MenuItem item) {
        View v = navigationBar.createMenuButton(item);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightSubClick();
                }
            });
        }
    }

    /**
     * Clicks on the action view go to onRightClick, which decides between the native menu and the
     * page's reply.
     */
    private void addRightItem(MenuItem item) {
        View v = navigationBar.createActionView(item);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    private void onRightSubClick() {
        // Only notifies the page; the reply is ignored.
        getJockey().send("RightSubBarEvent", getWebView(), new JockeyCallback() {
            @Override
            public void call(Map<Object, Object> params) {

            }
        });
    }

    /**
     * Two things can happen on one click. If the page has not configured the right bar and refresh
     * is enabled, a refresh-only menu opens at once. The RightBarEvent is then always sent, and a
     * reply whose "native" is 1 or missing also opens the more menu. A reply of {native: 0} leaves
     * the menu to the page.
     */
    private void onRightClick() {

        if (!rightBarShown && getFragment().getConfig() != null) {
            if (getFragment().getConfig().isRefreshEnabled()) {
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(32767, "刷新", null, getFragment().getConfig().getRefreshIconRes()));
                showMenu(menuItems);
            }
        }

        getJockey().send("RightBarEvent", getWebView(), new JockeyCallback() {
            @Override
            public void call(Map<Object, Object> params) {
                int result = MapParams.getInt(params, "native", 1);
                if (result == 1) {
                    showMoreMenu();
                }
            }
        });
    }

    private void showMoreMenu() {
        // Asks the page for its menu items, builds them in the reply callback, and always adds a
        // refresh entry at the end.
        getJockey().send("moreInfoBridge", getWebView(), new JockeyCallback() {
            @Override
            public void call(Map<Object, Object> params) {
                try {
                    List<MenuItem> menuItems = new ArrayList<MenuItem>();
                    // Any cast or parsing failure in this block is caught below and printed, and
                    // then no menu is shown.
                    List<Map> items = (List<Map>) params.get("items");
                    if (items != null) {
                        for (Map item : items) {
                            // the id may arrive either as a string or as a number
                            String idString = MapParams.getString(item, "id", "0");
                            int menuId = 0;
                            // When getString returns "0", whether the id is missing or really "0",
                            // getInt is tried instead. Otherwise the text is parsed: "12" gives
                            // 12, and "abc" falls back to 0.
                            if("0".equals(idString)) {
                                menuId = MapParams.getInt(item, "id", 0);
                            }else {
                                try{
                                    menuId = Integer.valueOf(idString);
                                }catch (Exception e){
                                    menuId = 0;
                                }
                            }
                            // A missing "text" gives an empty title, and a missing "image" gives a
                            // null image URL.
                            String title = MapParams.getString(item, "text", "");
                            String imageUrl = MapParams.getString(item, "image", null);
                            menuItems.add(new MenuItem(menuId, title, imageUrl));
                        }
                    }

                    TowerFragment fragment = getFragment();
                    // The refresh entry uses the same id as the one in onRightClick and comes
                    // after all page items. So with a config present, the menu has at least this
                    // entry even when "items" is missing.
                    if (fragment.getConfig() != null) {
                        menuItems.add(new MenuItem(32767, "刷新", null, fragment.getConfig().getRefreshIconRes()));
                    }

                    showMenu(menuItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing when the fragment has no router helper. Icons in the menu load through the
     * navigation bar.
     */
    private void showMenu(List<MenuItem> menuItems){
        final MoreMenu moreMenu = getFragment().getRouterHelper();
        if (moreMenu != null) {
            moreMenu.showMenu(menuItems, new MoreMenu.IconLoader() {
                @Override
                public void loadIcon(ImageView imageView, String url) {
                    navigationBar.loadIcon(imageView, url);
                }
            });
        }
    }

    /**
     * Every send in this class targets the view that createWebView returns for the fragment's
     * context.
     */
    private JockeyWebView getWebView() {
        return getFragment().createWebView(getFragment().getContext());
    }
}
