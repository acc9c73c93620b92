package com.lanvitor.jupiter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.event.AccountEvent;
import com.lanvitor.jupiter.event.NavigationKeys;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.segment.bottombar.BottomBar;
import com.lanvitor.segment.bottombar.BottomBarTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * The main screen: one fragment per tab of the bottom bar (home, buy, sell, message, mine).
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    public static final int TAB_HOME = 0;
    public static final int TAB_BUY = 1;
    public static final int TAB_SELL = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MINE = 4;

    private static final String[] TAB_EVENTS = {NavigationKeys.NAVIGATION_HOME, NavigationKeys.NAVIGATION_BUY_BOTTOM,
            NavigationKeys.NAVIGATION_SELL, NavigationKeys.NAVIGATION_MESSAGE, NavigationKeys.NAVIGATION_MINE};
    private static final int[] TAB_TITLES = {R.string.main_tab_home, R.string.main_tab_buy, R.string.main_tab_sell,
            R.string.main_tab_message, R.string.main_tab_mine};

    private BottomBar bottomBar;
    private final Fragment[] fragments = new Fragment[TAB_EVENTS.length];
    private int currentTab = -1;

    /**
     * Route main/open.
     */
    public static class Launcher {
        public static void start(Context context) {
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        bottomBar = findViewById(R.id.main_bottom_bar);
        int normal = ContextCompat.getColor(this, R.color.main_tab_text_normal);
        int selected = ContextCompat.getColor(this, R.color.main_tab_text_selected);
        for (int title : TAB_TITLES) {
            BottomBarTab tab = new BottomBarTab(this, getString(title), normal, selected,
                    R.drawable.main_tab_icon_normal, R.drawable.main_tab_icon_selected, null);
            bottomBar.addTab(tab);
        }
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabChanged(int order, int statusOrder) {
                showTab(order);
                Router.open(MainActivity.this, "jpt://event/MobClick?name=" + TAB_EVENTS[order]);
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        bottomBar.setCurrentItem(TAB_HOME);
        EventBus.getDefault().register(this);
        onRefreshMsgCountEvent(new AppEventHelper.ResetEvent());
        App.checkUpgrade();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a restore the tab pages are back in the manager under their tags; each is found
        // there rather than added again, and every page but the chosen one is hidden.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_EVENTS[i]);
            }
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTabFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_container, fragments[index], TAB_EVENTS[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Each tab's page as its module offers it; a tab whose module is not in the app stays empty.
     */
    private Fragment createTabFragment(int index) {
        try {
            switch (index) {
                case TAB_BUY:
                    return com.lanvitor.jupiter.mall.ui.carlisting.CarListFragment.newInstance();
                case TAB_SELL:
                    return com.lanvitor.jupiter.webview.ui.SellCarFragment.newInstance();
                case TAB_MESSAGE:
                    return com.lanvitor.jupiter.im.IMFragment.newInstance();
                case TAB_MINE:
                    return RouteRequest.create("fMine", "newInstance").execute(this);
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no page for tab " + TAB_EVENTS[index], e);
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(AccountEvent event) {
        onRefreshMsgCountEvent(new AppEventHelper.ResetEvent());
    }

    @Subscribe
    public void onSwitchTab(AppEventHelper.CarListFilterEvent event) {
        bottomBar.setCurrentItem(event.index);
    }

    /**
     * The message tab's badge: nothing for a signed-out user, else the unread count the message
     * centre answers.
     */
    @Subscribe
    public void onRefreshMsgCountEvent(AppEventHelper.ResetEvent event) {
        if (!AppSessionManager.getInstance().getUser().isLogined()) {
            setUnreadCount(0);
            return;
        }
        try {
            RouteRequest.create("unreadMessageCount", "fetch")
                    .addParam("appName", Sdk.getHostInfo().getAppName())
                    .execute(this, new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> result) {
                            Object count = result.get("unreadMessageCount");
                            if (Boolean.TRUE.equals(result.get("success")) && count instanceof Number) {
                                setUnreadCount(((Number) count).intValue());
                            }
                        }
                    });
        } catch (RuntimeException e) {
            Log.w(TAG, "no unread message count", e);
        }
    }

    private void setUnreadCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomBarTab tab = bottomBar.getTab(TAB_MESSAGE);
                if (tab != null) {
                    tab.setUnreadCount(count);
                }
            }
        });
    }
}
