/*
 * Opens CarSearchActivity through the "searchCar/open" route from a bare host activity, and
 * answers suggestions from a StubServer. The route starts an intent on the host, which is then
 * built into the real search activity. Picking a suggestion must finish the page, give the keyword
 * to the route's callback and save it in SpfHistory.
 */
package com.lanvitor.jupiter.mall.ui;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.mall.data.spf.SpfHistory;
import com.lanvitor.jupiter.mall.ui.carsearch.CarSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/**
 * Car search as the buy list opens it (route searchCar): suggestions while typing, and the keyword
 * picked is kept in the history and handed back to the route's caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new stub server for each test, with the app pointed at its URL.
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSuggestionIsReturnedToTheCallerAndKeptInTheHistory() throws Exception {
        // The history is emptied first, so the picked keyword is checked at index 0.
        SpfHistory.getInstance().clearKeywords();
        final AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        CarSearchActivity search = open(result);

        // An empty keyword is refused and the page stays.
        search.findViewById(R.id.tv_search_btn).performClick();
        // Tapping search with an empty field neither finishes the page nor calls the route's
        // callback.
        assertFalse(search.isFinishing());
        assertNull(result.get());

        ((EditText) search.findViewById(R.id.et_search)).setText("轩");
        final RecyclerView suggestions = search.findViewById(R.id.recy_suggest);
        // Suggestions come back from the server asynchronously; "轩" gives exactly one.
        await(() -> suggestions.getAdapter().getItemCount() == 1);
        // Idles the main looper so the suggestion list is laid out and row 0 has a view to click.
        shadowOf(Looper.getMainLooper()).idle();
        suggestions.getLayoutManager().findViewByPosition(0).performClick();

        assertTrue(search.isFinishing());
        // The callback's map carries the full suggested name under "keyword", not the typed "轩".
        assertEquals("轩逸", result.get().get("keyword"));
        assertEquals("轩逸", SpfHistory.getInstance().getKeywordsList().get(0).searchName);
    }

    /**
     * Starts the route with an empty keyword and type 1; the callback stores the result map. The
     * activity is built from the intent the route started on the host, so it runs with the extras
     * the route set.
     */
    private CarSearchActivity open(final AtomicReference<Map<String, Object>> result) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteRequest.create("searchCar", "open").addParam("keyword", "").addParam("type", 1)
                .execute(host, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        result.set(map);
                    }
                });
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checks that the route opened CarSearchActivity before that activity is built.
        assertEquals(CarSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CarSearchActivity.class, intent).setup().get();
    }
}
