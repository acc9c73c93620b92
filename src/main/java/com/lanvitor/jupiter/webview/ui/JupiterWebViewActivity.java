package com.lanvitor.jupiter.webview.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.bean.ShareAdapterItem;
import com.lanvitor.android.webview.bean.ShareParams;
import com.lanvitor.android.webview.menu.sheet.OnShareItemClickListener;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.helper.TypeHandler;
import com.lanvitor.jupiter.helper.UserInfoParams;
import com.lanvitor.jupiter.webview.WebviewRouteReceiver;
import com.lanvitor.jupiter.webview.bridge.AlertBridge;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.jupiter.webview.handler.ImagePickerHandler;
import com.lanvitor.jupiter.webview.handler.LocationHandler;
import com.lanvitor.jupiter.webview.handler.PageOpenHandler;
import com.lanvitor.jupiter.webview.handler.ShareHandler;
import com.lanvitor.jupiter.webview.handler.TitleBarComponent;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web page screen (route webv.open, and the page a Tower page pushes): a title bar that shows
 * the page title and its menu, the load progress, and the page in a TowerFragment. Back goes
 * through the page's history before the screen closes.
 */
public class JupiterWebViewActivity extends AppCompatActivity implements ShareHandler.ShareCallback {

    /** The WechatSharer routes of the share sheet's entries, in their order. */
    private static final String[] SHARE_ROUTES = {"shareToSession", "shareToTimeline", "shareToFavorite"};

    private TowerFragment towerFragment;
    private LocationHandler locationHandler;
    private PageOpenHandler pageOpenHandler;
    private TitleBar titleBar;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webv.open passes "url"; a page pushed by another page passes the Tower extra
        url = getIntent().getStringExtra("url");
        if (url == null) {
            url = getIntent().getStringExtra(TowerFragment.EXTRA_URL);
        }
        if (getIntent().getIntExtra("isFullScreen", 0) == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.webview_activity_web);

        titleBar = findViewById(R.id.title_bar);
        ProgressBar progressBar = findViewById(R.id.progress);
        LoadDataView loadDataView = findViewById(R.id.load_view);
        if (!getIntent().getBooleanExtra("showNavBar", true)) {
            titleBar.setVisibility(View.GONE);
        }
        String titleColor = getIntent().getStringExtra("titleColor");
        if (!TextUtils.isEmpty(titleColor)) {
            titleBar.setTitleColor(Color.parseColor(titleColor));
        }
        String navigationBg = getIntent().getStringExtra("navigationBg");
        if (!TextUtils.isEmpty(navigationBg)) {
            titleBar.setBackgroundColor(Color.parseColor(navigationBg));
        }
        boolean whiteBackArrow = !getIntent().getBooleanExtra("isBlackBackArrow", true);

        if (savedInstanceState == null) {
            towerFragment = TowerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, towerFragment).commitNow();
        } else {
            towerFragment = (TowerFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
        locationHandler = new LocationHandler(this);
        pageOpenHandler = new PageOpenHandler(this);
        towerFragment.addComponent(new TitleBarComponent(this, titleBar, progressBar, loadDataView, whiteBackArrow))
                .addComponent(locationHandler)
                .addComponent(pageOpenHandler)
                .addComponent(new ShareHandler(this, this))
                .addComponent(new ImagePickerHandler(this));
        // as on the sell tab, the page asks for the user through "UserBridge"
        towerFragment.registerValueEvent("UserBridge", new TypeHandler<Map>() {
            @Override
            public void handle(ResponseWrapper<Map, Object> wrapper) {
                wrapper.complete(UserInfoParams.getUserInfoParams());
            }
        });
        new AlertBridge(this).attach(towerFragment);
        WebviewRouteReceiver.attach(towerFragment);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null && url != null) {
            towerFragment.openUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        towerFragment.handleBackPress();
    }

    @Override
    protected void onDestroy() {
        WebviewRouteReceiver.detach(towerFragment);
        locationHandler.closeAll();
        pageOpenHandler.closeAll();
        super.onDestroy();
    }

    /** The page asked to share: the menu sheet shows WeChat's targets, and a tap shares through its route. */
    @Override
    public void onShareRequest(ResponseWrapper<ShareParams, ShareAdapterItem> response) {
        final ShareParams params = response.getValue();
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(0, "微信好友", 0));
        items.add(new MenuItem(1, "朋友圈", 0));
        items.add(new MenuItem(2, "微信收藏", 0));
        response.complete(new ShareAdapterItem(items, new OnShareItemClickListener() {
            @Override
            public void onShareItemClick(MenuItem menuItem, int position) {
                Map<String, Object> content = new HashMap<>();
                content.put("title", params.getTitle());
                content.put("desc", params.getContent());
                content.put("shareURLString", params.getUrl());
                content.put("thumbURLString", params.getImage());
                content.put("beauty", params.getBeauty());
                RouteRequest.create("WechatSharer", SHARE_ROUTES[menuItem.getId()])
                        .addParam("showLoading", true)
                        .addParam("content", content)
                        .execute(JupiterWebViewActivity.this);
            }
        }));
    }

    /** Shows or hides the title bar (route controllerNavAndTitle). */
    public void showNavBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The height the title bar takes, 0 while it is hidden. */
    public int getNavBarHeight() {
        return titleBar.getVisibility() == View.VISIBLE ? titleBar.getLayoutParams().height : 0;
    }

    /** The page this screen opened, as the page trackers name it. */
    public String getPageTag() {
        return url;
    }
}
