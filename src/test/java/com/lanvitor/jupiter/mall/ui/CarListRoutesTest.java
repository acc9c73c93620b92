/*
 * Calls the carList and mySellCar routes and checks two things: what they write into the shared
 * CarListVM instance, and the events they post on the default EventBus. The test registers itself
 * as a subscriber and records both event types in the order they arrive. Route calls in this test
 * run synchronously, so the assertions follow each execute() directly. The search and filters are
 * cleared before and after the test, because this view model instance is shared with other tests.
 */
package com.lanvitor.jupiter.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.mall.data.event.ReloadCarListEvent;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.ui.AppEventHelper;
import com.lanvitor.jupiter.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The carList and mySellCar routes other pages call on the buy list: each sets the list's search,
 * asks it to reload and brings up its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListRoutesTest {

    /**
     * Events in the order they were posted, so the index says which came first.
     */
    private final List<Object> events = new ArrayList<>();
    private final CarListVM list = CarListVM.getNewCarInstance();

    /**
     * A ReloadCarListEvent is posted when a route asks the list to search again.
     */
    @Subscribe
    public void onReload(ReloadCarListEvent event) {
        events.add(event);
    }

    /**
     * A CarListFilterEvent carries the tab index the app should bring up.
     */
    @Subscribe
    public void onTab(AppEventHelper.CarListFilterEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The test registers itself for both event types before any route runs.
        EventBus.getDefault().register(this);
        // Clearing both the search and the filters makes the keyword checks below start from
        // nothing.
        list.removeAllSearch();
        list.removeAllFilter();
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from collecting events other tests post later.
        EventBus.getDefault().unregister(this);
        list.removeAllSearch();
        list.removeAllFilter();
    }

    @Test
    public void aSearchSentByRouteReachesTheBuyListAndItsTab() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", "朗逸");
        RouteRequest.create("carList", "start").addParam("params", params).execute();
        assertEquals("朗逸", list.getMenuParams().get("keyword").value);
        // The reload event is posted before the tab event.
        assertTrue(events.get(0) instanceof ReloadCarListEvent);
        assertEquals(MainActivity.TAB_BUY, ((AppEventHelper.CarListFilterEvent) events.get(1)).index);

        // A JSON search replaces the keyword; no JSON clears the search.
        RouteRequest.create("carList", "filter").addParam("params", "{\"brandCode\":\"b02\",\"brandName\":\"丰田\"}").execute();
        assertFalse(list.getMenuParams().containsKey("keyword"));
        assertEquals("b02", list.getMenuParams().get("brandCode").value);
        // With no params at all, the search is cleared.
        RouteRequest.create("carList", "filter").execute();
        assertFalse(list.getMenuParams().containsKey("brandCode"));

        // Tagged values keep their labels.
        Map<String, Object> price = new HashMap<>();
        price.put("value", "10-15");
        price.put("showName", "10-15万");
        params.clear();
        params.put("price", price);
        RouteRequest.create("mySellCar", "start").addParam("params", params).execute();
        // The price entry may be stored in the menu params or in the filter params, so both maps
        // are checked; either way its value and label must be kept.
        FilterVO tag = list.getMenuParams().containsKey("price") ? list.getMenuParams().get("price") : list.getMenuFilterParams().get("price");
        assertEquals("10-15", tag.value);
        assertEquals("10-15万", tag.showName);
    }
}
