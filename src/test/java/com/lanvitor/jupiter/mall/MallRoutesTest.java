/*
 * Runs the PKCar routes through the router and catches the AddPkCarEvent each one posts on the
 * default EventBus. The test class subscribes itself for each test and unsubscribes after it.
 * Events are collected in posting order, so list positions match the order of route calls.
 */
package com.lanvitor.jupiter.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.mall.data.event.AddPkCarEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The PKCar routes other screens (RN pages, H5) call on the car list, as the router runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class MallRoutesTest {

    /**
     * Filled by onPk; EventBus's default posting-thread mode means events are here as soon as
     * execute returns.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPk(AddPkCarEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pkCarRoutesPostTheirActionAndDropAnEmptyId() {
        RouteRequest.create("PKCar", "add").addParam("carId", "c1001").execute();
        RouteRequest.create("PKCar", "delete").addParam("carId", "c1002").execute();
        // An empty carId posts nothing, so two events are expected, not three.
        RouteRequest.create("PKCar", "add").addParam("carId", "").execute();
        assertEquals(2, events.size());
        AddPkCarEvent add = (AddPkCarEvent) events.get(0);
        assertEquals("c1001", add.carId);
        assertEquals(AddPkCarEvent.ACTION_ADD, add.action);
        // fromOutSide is true for events that came through a route.
        assertTrue(add.fromOutSide);
        assertEquals(AddPkCarEvent.ACTION_DELETE, ((AddPkCarEvent) events.get(1)).action);
    }
}
