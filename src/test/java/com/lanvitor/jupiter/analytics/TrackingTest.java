/*
 * Drives tracking through router calls and the activity lifecycle, then checks what reached the
 * upload layer by reading log lines. The uploaded helper picks ShadowLog entries tagged
 * UploadManager that start with a code and parses the rest of each message as JSON. Event routes
 * are checked under code 10010 and page stays under 10008. Mob-click routes are checked
 * separately, against the MobclickAgent tag.
 */
package com.lanvitor.jupiter.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.lanvitor.android.router.core.Router;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking as the app wires it in App: the routes the screens call, and page stays from the
 * activity lifecycle, reaching the upload layer under their plugin codes.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * An empty activity whose simple class name the page-stay test expects to see as the reported
     * pageID.
     */
    public static class OrderPage extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Empties the log first, so the counts from uploaded include only what this test sent.
        ShadowLog.clear();
    }

    /** What UploadManager sent under a plugin code, as JSON objects. */
    private static List<JSONObject> uploaded(String code) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UploadManager")) {
            // A message matches only if it starts with the code and then a space, so one code
            // cannot match a longer code that begins the same way. The substring skips
            // code.length() + 1 characters, which for code 10010 means six, leaving just the JSON.
            if (item.msg.startsWith(code + " ")) {
                out.add(new JSONObject(item.msg.substring(code.length() + 1)));
            }
        }
        return out;
    }

    @Test
    public void eventRoutesReachTheirTrackersWithTheirAttributes() throws Exception {
        // The vals JSON is URL-encoded so its braces and quotes arrive as one query parameter. The
        // second open sends no vals at all.
        Router.open(app, "jpt://open/DataEmbedding?typeId=BUY_CLICK&vals=" + Uri.encode("{\"carId\":\"42\"}"));
        Router.open(app, "jpt://open/DataEmbedding?typeId=SELL_CLICK");

        List<JSONObject> events = uploaded("10010");
        // The indexes below rely on the two events arriving in the order they were opened.
        assertEquals(2, events.size());
        assertEquals("BUY_CLICK", events.get(0).getString("eventId"));
        JSONObject attrs = new JSONObject(events.get(0).getString("attributes"));
        assertEquals("42", attrs.getString("carId"));
        // the roadmap's interceptor marks it as an event and adds the app's global attributes
        assertEquals("event", attrs.getString("type"));
        assertTrue(attrs.has("udid"));
        // each event names the one before it
        assertEquals("BUY_CLICK", events.get(1).getString("preEventId"));

        Router.open(app, "jpt://event/MobClick?name=TAB_MINE&attributes=" + Uri.encode("{\"index\":\"3\"}"));
        boolean seen = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // The whole message is compared, name plus attributes in {key=value} form. The |=
            // keeps seen true once any entry matches.
            seen |= item.msg.equals("TAB_MINE {index=3}");
        }
        assertTrue(seen);
    }

    @Test
    public void aPageStayIsReportedWhenThePageGoes() throws Exception {
        // setup runs the activity through create, start and resume, and pause then ends the stay.
        // The test expects exactly one upload from it.
        Robolectric.buildActivity(OrderPage.class).setup().pause();

        List<JSONObject> pages = uploaded("10008");
        assertEquals(1, pages.size());
        assertEquals("OrderPage", pages.get(0).getString("pageID"));
        // Lifecycle-reported stays carry pageType 0, whereas the route test passes 1 explicitly.
        assertEquals(0, pages.get(0).getInt("pageType"));
    }

    @Test
    public void aTrackPageEndWithoutItsStartReportsNothing() throws Exception {
        // An end with no earlier start for the same pageID is dropped, so nothing appears under
        // code 10008.
        Router.open(app, "jpt://trackPage/DataEmbedding?pageID=Detail&pageType=1&pageAction=end");
        assertEquals(0, uploaded("10008").size());

        Router.open(app, "jpt://trackPage/DataEmbedding?pageID=Detail&pageType=1&pageAction=start");
        // After a start, the matching end yields exactly one record, and the earlier unmatched end
        // still adds none.
        Router.open(app, "jpt://trackPage/DataEmbedding?pageID=Detail&pageType=1&pageAction=end");
        List<JSONObject> pages = uploaded("10008");
        assertEquals(1, pages.size());
        assertEquals("Detail", pages.get(0).getString("pageID"));
    }
}
