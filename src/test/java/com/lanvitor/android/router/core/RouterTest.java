/*
 * Exercises the router end to end under Robolectric. setUp sends every reported failure into the
 * errors list and registers a module named calc with two methods, and each Invocable records the
 * arguments it receives in calls. Tests open routes by URI or by RouteRequest, then check both the
 * returned values and what landed in calls and errors. tearDown clears the listener and removes
 * the module, so tests do not share registrations.
 */
package com.lanvitor.android.router.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Context context;
    /**
     * Each reported failure becomes one line, prefixed param, route or spec after the listener
     * method that received it, so tests can compare exact order and text.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * One array per invocation of a calc method, holding the arguments that reached it; its size
     * shows whether a route got past parsing and conversion.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Router.setErrorListener(new Router.ErrorListener() {
            @Override public void onParamError(Exception e, List<String> params, RouteMethod entry) {
                errors.add("param " + entry.getName() + ": " + e.getMessage());
            }
            @Override public void onRouteError(Exception e, List<RouteIntent> intents, int index) {
                errors.add("route " + index + ": " + e.getMessage());
            }
            @Override public void onSpecError(Exception e, RouteMethod entry) {
                errors.add("spec " + entry.getName() + ": " + e.getMessage());
            }
        });
        // Registered again before every test; the Invocables read their arguments by parameter
        // name from the map the router fills.
        RouteModule calc = RouteModuleRegistry.newModule("calc");
        // price(int base, Long extra optional, boolean vip): the way the generated modules declare typed params
        calc.declareMethod(false, String.class, "price", new RouteMethod.RouteParam[]{
                new RouteMethod.RouteParam("base", int.class, false),
                new RouteMethod.RouteParam("extra", Long.class, true),
                new RouteMethod.RouteParam("vip", boolean.class, false),
        }, new Invocable() {
            @Override public Object invoke(Map<String, Object> args) {
                // Slot 0 is the entry under the null key, which the first test finds to be the
                // calling Context.
                calls.add(new Object[]{args.get(null), args.get("base"), args.get("extra"), args.get("vip")});
                // An absent optional extra counts as 0; a negative one throws, which the router
                // reports through onSpecError rather than to the caller.
                long extra = args.get("extra") == null ? 0 : (Long) args.get("extra");
                if (extra < 0) throw new IllegalStateException("negative extra");
                long total = (Integer) args.get("base") + extra;
                // vip takes a tenth off: base=120 with no extra gives 120 * 9 / 10 = 108, so the
                // route returns "108 yuan"; integer division drops any fraction.
                return ((Boolean) args.get("vip") ? total * 9 / 10 : total) + " yuan";
            }
        });
        // pick(String city): answers later through the __RouterId__ it was given
        calc.declareMethod(false, void.class, "pick", new RouteMethod.RouteParam[]{
                new RouteMethod.RouteParam("city", String.class, false),
                new RouteMethod.RouteParam("__RouterId__", int.class, false),
        }, new Invocable() {
            @Override public Object invoke(Map<String, Object> args) {
                calls.add(new Object[]{args.get("__RouterId__"), args.get("city")});
                // Returns void.class as its result; the caller's answer comes later through
                // Router.getCallback with the recorded id.
                return void.class;
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the static listener and removes calc, so the next test's setUp registers them
        // again.
        Router.setErrorListener(null);
        RouteModuleRegistry.removeModule("calc");
    }

    @Test
    public void typedRouteReturnsItsValueToTheCaller() throws Exception {
        // No extra is given and vip=yes is read as true, so base 120 becomes 108.
        RouteExecutor<?> route = Router.parseRoute("jpt://price/calc?base=120&vip=yes");
        assertEquals("108 yuan", route.execute(context));
        assertSame(context, calls.get(0)[0]);
        assertEquals(120, calls.get(0)[1]);
        assertNull(calls.get(0)[2]);

        // the same method through a request built in code, values converted to the declared types
        String viaRequest = RouteRequest.create("calc", "price")
                .addParam("base", "100").addParam("extra", "20.0").addParam("vip", false)
                .execute(context);
        assertEquals("120 yuan", viaRequest);
        // The text "20.0" arrives as a Long, the type price declares for extra.
        assertEquals(20L, calls.get(1)[2]);
        // a trailing '&' and a doubled one add no parameter
        assertEquals("108 yuan", Router.parseRoute("jpt://price/calc?base=120&&vip=yes&").execute(context));

        // a generated module from the tree: SCCLog's Long time comes from the URI's text
        assertEquals(0, Router.open(context, "jpt://open/SCCLog?level=w&tag=net&msg=slow&time=86400000"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("net").get(0);
        assertEquals(Log.WARN, item.type);
        // 86400000 ms is one day past the epoch; the pattern allows day 01 or 02 and any hour
        // because the local time zone shifts the date, while minutes and milliseconds stay zero.
        assertTrue(item.msg, item.msg.matches("1970/01/0[12]_\\d\\d:\\d\\d:00\\.000: slow"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void failuresAreReportedNotThrownPastTheCaller() {
        // a required param is missing
        assertEquals(-1, Router.open(context, "jpt://price/calc?base=120"));
        // a value that can't take the declared type
        assertEquals(-1, Router.open(context, "jpt://price/calc?base=cheap&vip=1"));
        // the target method itself fails
        assertEquals(-1, Router.open(context, "jpt://price/calc?base=1&vip=0&extra=-5"));
        // no such module / method
        assertEquals(-1, Router.open(context, "jpt://price/nosuch"));
        assertEquals(-1, Router.open(context, "jpt://nosuch/calc"));
        assertEquals(-1, Router.open(context, "jpt://open/SCCLog?tag=net&msg=slow"));

        // Only the extra=-5 route reached the Invocable; every other failure stopped before the
        // method ran.
        assertEquals(1, calls.size());
        assertEquals("param price: lack of necessary param: vip", errors.get(0));
        // The conversion message for "cheap" is not fixed here, so only its prefix is checked.
        assertTrue(errors.get(1).startsWith("param price: "));
        assertEquals("spec price: negative extra", errors.get(2));
        assertEquals("route 0: Can't find module that names: nosuch", errors.get(3));
        assertEquals("route 0: Can't find method that names: nosuch", errors.get(4));
        assertEquals("param open: lack of necessary param: level", errors.get(5));
        // SCCLog without level was never invoked, so nothing was logged under the tag.
        assertTrue(ShadowLog.getLogsForTag("net").isEmpty());
    }

    @Test
    public void callbackRouteAnswersThroughRouterId() {
        final List<Map<String, Object>> answers = new ArrayList<>();
        RouteExecutor<?> route = Router.parseRoute("jpt://pick/calc?city=Hangzhou");
        route.executeWithCallback(context, new RouteCallback() {
            @Override public void onResult(Map<String, Object> result) {
                answers.add(result);
            }
        });
        // Nothing answers during execution; the callback waits until the target replies.
        assertTrue(answers.isEmpty());
        // The router put __RouterId__ into pick's arguments, and that id is the key for replying.
        int routerId = (Integer) calls.get(0)[0];
        assertEquals("Hangzhou", calls.get(0)[1]);

        // the target answers later, under the id it was handed
        Map<String, Object> result = new HashMap<>();
        result.put("cityCode", "330100");
        // getCallback hands the result to the waiting callback and returns non-null when one is
        // registered under this id.
        assertNotNull(Router.getCallback(routerId, result));
        assertEquals(1, answers.size());
        assertEquals("330100", answers.get(0).get("cityCode"));
        // the callback was popped: a second answer reaches no one
        assertNull(Router.getCallback(routerId, result));
        assertEquals(1, answers.size());
    }

    @Test
    public void defaultInterceptorKeepsOneEntryPerModuleInAGroup() {
        // two modules on one path: the unknown one fails alone, at its own index
        int ran = Router.open(context, "jpt://price/nosuch/calc?base=10&vip=no");
        // Router.open returns how many routes ran: the calc entry ran, while nosuch failed alone
        // at index 0.
        assertEquals(1, ran);
        assertEquals(1, calls.size());
        assertEquals(10, calls.get(0)[1]);
        assertEquals("route 0: Can't find module that names: nosuch", errors.get(0));
    }
}
