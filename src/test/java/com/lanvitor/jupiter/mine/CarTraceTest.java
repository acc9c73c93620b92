/*
 * Feeds cars into the carModuleHandler trace through the router and reads the trace back through
 * the same router, with no activity or server involved.
 */
package com.lanvitor.jupiter.mine;

import static org.junit.Assert.assertEquals;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * carModuleHandler: cacheTrace keeps the last 30 cars, most recent first and each once; getTrace
 * answers them under "traceCar".
 */
@RunWith(RobolectricTestRunner.class)
public class CarTraceTest {

    @Test
    public void traceKeepsTheLastThirtyCarsMostRecentFirst() {
        for (int i = 1; i <= 32; i++) {
            // With a null callback, cacheTrace answers nothing. The 32 inserts push car1 and car2
            // out, leaving car32 down to car3.
            RouteRequest.create("carModuleHandler", "cacheTrace").addParam("carId", "car" + i).execute((RouteCallback) null);
        }
        // Re-adding car10 moves it to the front instead of adding a second entry, so the size
        // stays 30.
        RouteRequest.create("carModuleHandler", "cacheTrace").addParam("carId", "car10").execute((RouteCallback) null);

        final List<Object> answers = new ArrayList<>();
        RouteRequest.create("carModuleHandler", "getTrace").execute(new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answers.add(result.get("traceCar"));
            }
        });

        List<?> trace = (List<?>) answers.get(0);
        assertEquals(30, trace.size());
        assertEquals("car10", trace.get(0));
        // Expected order: car10, then car32, car31 … car11, car9 … car3. car3 stays last, at index
        // 29.
        assertEquals("car32", trace.get(1));
        assertEquals("car3", trace.get(29));
    }
}
