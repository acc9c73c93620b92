/*
 * Loads the buy list through CarListVM against a local StubServer serving searchCar, and checks
 * page size, total count, paging, filters and a failed page. Each search gets its own Page
 * callback that records what it was handed. await polls that callback, idling the main looper,
 * until onTerminate or onError runs. setUp starts the server, points hosts at it, gives RxVMConfig
 * a context if it lacks one, and clears the view model's menu params.
 */
package com.lanvitor.jupiter.mall.data.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvitor.android.rxvm2.RxVMConfig;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The buy tab's car list as CarListVM loads it from the stubs server's searchCar: refresh, paging,
 * a filter, and a page that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListVMTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * JUnit makes a new test instance per test, so each test gets the view model from its own
     * getNewCarInstance call.
     */
    private final CarListVM vm = CarListVM.getNewCarInstance();

    /** What one search handed back. */
    private final class Page extends CarListVM.SearchCarCallBack {
        List<CarVO> cars;
        /**
         * Starts at -1, so a search that never reports a count stays visible.
         */
        int count = -1;
        boolean complete;
        String error;
        /**
         * Set by onTerminate; await stops on it or on an error.
         */
        boolean done;

        Page() {
            super(app);
        }

        @Override
        protected void onCompleteWithCarCount(int carCount, boolean loadComplete) {
            count = carCount;
            complete = loadComplete;
        }

        @Override
        public void onNext(List<CarVO> model) {
            cars = model;
        }

        @Override
        public void onError(String errorMsg, Throwable throwable) {
            // String.valueOf turns a null message into "null", so a failure still leaves error
            // non-null for await and the assertions.
            error = String.valueOf(errorMsg);
        }

        @Override
        public void onTerminate() {
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        Field rxContext = RxVMConfig.class.getDeclaredField("appContext");
        rxContext.setAccessible(true);
        // Set only when unset, keeping any context already given.
        if (rxContext.get(null) == null) {
            rxContext.set(null, app);
        }
        vm.getMenuParams().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listLoadsAndPages() throws Exception {
        Page first = new Page();
        vm.refresh(false, false, first);
        await(first);
        // The server holds 25 cars; a page of 20 leaves 5, so this load is not complete and the
        // next one is.
        assertEquals(20, first.cars.size());
        assertEquals(25, first.count);
        assertTrue(!first.complete);
        // The first request asked for pages of 20.
        assertEquals("20", server.received("/v1/searchApi/searchCar.json").get(0).param("pageSize"));

        Page second = new Page();
        vm.loadMore(false, second);
        await(second);
        assertEquals(5, second.cars.size());
        assertTrue(second.complete);
        // After one refresh and one loadMore, the page counter is 2.
        assertEquals(2, vm.getPage());
        List<String> ids = new ArrayList<>();
        for (CarVO car : first.cars) ids.add(car.carId);
        // No car from the second page repeats one from the first.
        for (CarVO car : second.cars) assertTrue(!ids.contains(car.carId));
    }

    @Test
    public void aFilterNarrowsTheListAndAFailedPageIsAskedForAgain() throws Exception {
        FilterVO city = new FilterVO();
        city.value = "330100";
        city.showName = "杭州";
        vm.putParams("mock_city", city);
        FilterVO brand = new FilterVO();
        brand.value = "b01";
        brand.showName = "大众";
        // Each filter is a FilterVO keyed by its parameter name, with a value and a display name.
        vm.putParams("brandCode", brand);
        Page page = new Page();
        vm.refresh(true, false, page);
        await(page);
        for (CarVO car : page.cars) {
            assertEquals("330100", car.cityCode);
            assertEquals("大众", car.brandName);
        }
        assertEquals(3, page.cars.size());
        // Having filters sent hasCondition as 1.
        assertEquals("1", server.received("/v1/searchApi/searchCar.json").get(0).param("hasCondition"));

        // Stopping the server makes the next request fail.
        server.stop();
        Page failed = new Page();
        vm.loadMore(true, failed);
        await(failed);
        assertNotNull(failed.error);
        // The page counter stays at 1, so the failed page is asked for again on the next load.
        assertEquals(1, vm.getPage());
    }

    /**
     * Polls every 20 ms for at most 10 seconds, running main-looper work each time so callbacks
     * posted there can run; it fails with "timed out" past the limit.
     */
    private static void await(Page page) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!page.done && page.error == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
