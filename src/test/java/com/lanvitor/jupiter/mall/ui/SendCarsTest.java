/*
 * Drives the shopCars route end to end in Robolectric. Each test starts a fresh stub server,
 * points the app's hosts at it and opens the route from a plain host activity, then builds
 * SendCarsActivity from the intent the route started. The first test clicks rows and the send
 * button, then checks the map the route callback receives. The second checks only the search
 * request the page sends when the shop code is empty.
 */
package com.lanvitor.jupiter.mall.ui;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.mall.ui.carlisting.SendCarsActivity;

import org.json.JSONArray;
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
 * Send cars (route shopCars) against the stubs server: a shop's cars, two picked and handed back
 * to the caller as {"cars": [...]}; without a shop code the list is every shop's cars.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCarsTest {

    /**
     * The Robolectric application; after each route call its queue of started activities is read
     * to build the page the route opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // A new server per test, with the hosts repointed before any page is built, so pages use
        // the current server's URL and each test's received requests start empty.
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        // Routes are executed against this set-up activity. The target page is not started by
        // Robolectric; it is rebuilt from the intent the route queued.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void twoPickedCarsOfTheShopGoBackToTheCaller() throws Exception {
        final Map<String, Object> result = new HashMap<>();
        // The callback only copies the returned map into result, so result stays empty until the
        // page hands something back.
        RouteRequest.create("shopCars", "open").addParam("shopCode", "sh001").execute(host, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                result.putAll(map);
            }
        });
        SendCarsActivity page = Robolectric.buildActivity(SendCarsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView recy = page.findViewById(R.id.recy);
        // The five rows are the shop's cars; waiting on the count also means the search request
        // checked below has reached the server.
        await(() -> recy.getAdapter().getItemCount() == 5);
        assertEquals("pc", server.received("/v1/searchApi/searchCar.json").get(0).param("from"));

        // findViewHolderForAdapterPosition returns null until the RecyclerView has been laid out,
        // so it is measured and given a 1080×1920 frame first.
        recy.measure(0, 0);
        recy.layout(0, 0, 1080, 1920);
        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        recy.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Rows 0 and 2 are picked. Row 1 is clicked twice, picking and then unpicking it, so
        // exactly two cars should be sent.
        recy.findViewHolderForAdapterPosition(1).itemView.performClick();
        recy.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.mall_bt_send_cars).performClick();
        // lets the debounced button's re-enabling run (ButterKnife's debounce is process-wide)
        shadowOf(Looper.getMainLooper()).idle();

        // The value under cars is parsed from its string form, so the check holds whether the page
        // hands back a JSON string or a JSONArray.
        JSONArray cars = new JSONArray(result.get("cars").toString());
        assertEquals(2, cars.length());
        assertEquals("c1001", cars.getJSONObject(0).getString("carId"));
        assertEquals("c1013", cars.getJSONObject(1).getString("carId"));
        assertEquals("sh001", cars.getJSONObject(1).getString("shopCode"));
        assertEquals("杭州", cars.getJSONObject(1).getString("cityName"));
        // Sending also closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withAnEmptyShopCodeTheListHoldsEveryShopsCars() throws Exception {
        // Executed without a callback, so only the outgoing request and the list size are checked.
        RouteRequest.create("shopCars", "open").addParam("shopCode", "").execute(host);
        SendCarsActivity page = Robolectric.buildActivity(SendCarsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView recy = page.findViewById(R.id.recy);
        await(() -> recy.getAdapter().getItemCount() >= 20);
        StubServer.Request request = server.received("/v1/searchApi/searchCar.json").get(0);
        // An empty shop code switches the request's from value to app and drops the shopCode
        // parameter entirely, rather than sending it empty.
        assertEquals("app", request.param("from"));
        assertNull(request.param("shopCode"));
    }
}
