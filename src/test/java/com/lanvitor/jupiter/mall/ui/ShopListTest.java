/*
 * Tests the shopList and shopDetail routes against a fresh stub server per test. The list test
 * first seeds the user's chosen city, opens the plain list and checks its header and request. It
 * then opens the list twice more in pick mode with a callback, once for a city with no shops and
 * once for a city with one, and picks that shop. Each page is built from the next intent
 * Robolectric recorded, which also removes that intent from the queue, so each route call must be
 * followed by its own build, in order.
 */
package com.lanvitor.jupiter.mall.ui;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;
import com.lanvitor.jupiter.mall.ui.shop.ShopListActivity;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The shop list (route shopList) against the stubs server: the shops of the city the user chose,
 * and, picking a shop for a caller, the picked shop handed back; a shop's page (route shopDetail).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTheChosenCitysShopsAndAPickedShopGoesBackToTheCaller() throws Exception {
        // The list reads this stored choice: its code 330100 must appear in the list request and
        // its name in the header.
        SpfCity.getInstance().putUserChooseCity("杭州", "杭州", "330100", "330000", "浙江省");
        RouteRequest.create("shopList", "open").execute(host);
        final ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The count text is filled only once the list answer has arrived, so waiting on it also
        // puts the request check below after the request was made.
        await(() -> "共有3家店".equals(text(list, R.id.totalNum)));
        assertEquals("杭州", text(list, R.id.mal_location));
        assertEquals("330100", server.received("/v1/shopApi/getShopList.json").get(0).param("cityCode"));

        // A caller picking a shop in a city without shops gets an empty list, then in one with shops.
        final Map<String, Object> picked = new HashMap<>();
        // One callback serves both pick-mode pages; picked is checked only after the click on the
        // second page.
        RouteCallback callback = new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                picked.putAll(result);
            }
        };
        // In pick mode the city comes from the cityCode parameter, not from the stored choice, and
        // 440300 yields no shops.
        RouteRequest.create("shopList", "open").addParam("type", "chooseTanShop").addParam("cityCode", "440300")
                .execute(host, callback);
        final ShopListActivity none = Robolectric.buildActivity(ShopListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "共有0家店".equals(text(none, R.id.totalNum)));

        RouteRequest.create("shopList", "open").addParam("type", "chooseTanShop").addParam("cityCode", "330200")
                .execute(host, callback);
        final ShopListActivity choose = Robolectric.buildActivity(ShopListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "共有1家店".equals(text(choose, R.id.totalNum)));
        RecyclerView recy = choose.findViewById(R.id.recy);
        // The list must be laid out before a view holder exists at position 0 to click.
        recy.measure(0, 0);
        recy.layout(0, 0, 1080, 1920);
        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The pick hands back the shop's code and name, and the page finishes.
        assertEquals("sh004", picked.get("shopCode"));
        assertEquals("鄞州店", picked.get("shopName"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void shopDetailRouteOpensTheShopsWebPage() {
        // shopDetail starts no native shop page; it opens the web view activity with a URL ending
        // in the shop detail path and the shop's code.
        RouteRequest.create("shopDetail", "open").addParam("shopCode", "sh002").execute(host);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(JupiterWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/shop/detail?shopCode=sh002"));
    }

    /**
     * Used inside the awaits, so it is called repeatedly while the list loads and must not change
     * the view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
