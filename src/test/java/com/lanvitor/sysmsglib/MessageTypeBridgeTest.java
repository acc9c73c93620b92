/*
 * Asks MsgCenterManager for the message type list through a route and deletes a type through
 * another route, checking the results against the stub endpoints. route() runs a route URI with a
 * callback and waits for its first answer. Seeding uses two published types with one unread
 * message each, so the list size and the unread counts after a deletion follow directly from it.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.SysMsgEndpoints;

/** The type list other modules ask for through MsgCenterManager, and deleting a type. */
@RunWith(RobolectricTestRunner.class)
public class MessageTypeBridgeTest {

    @Test
    public void deletingATypeClearsItsMessagesAndAnUnknownTypeIsRefused() throws Exception {
        SysMsgEndpoints center = SysMsgTestSupport.setUp("u-bridge");
        String app = Sdk.getHostInfo().getAppName();
        center.publishType(app, "notice", "公告", null, "jpt://open/msgCenter?type=notice&title=公告");
        center.publishType(app, "coupon", "优惠券", null, null);
        center.sendMessage("u-bridge", "notice", "停机维护", MessageCentreTest.textCard("维护", "停机维护"));
        center.sendMessage("u-bridge", "coupon", "新券到账", MessageCentreTest.textCard("到账", "新券到账"));

        Map<String, Object> types = route("jpt://getMessageTypeList/MsgCenterManager");
        assertTrue((Boolean) types.get("success"));
        // Both published types come back.
        assertEquals(2, ((List<?>) types.get("list")).size());

        // Deleting notice drops its unread count to 0 and leaves coupon's single unread message
        // alone.
        assertTrue((Boolean) route("jpt://deleteMsgType/MsgCenterManager?code=notice").get("success"));
        assertEquals(0, center.unreadCount("u-bridge", "notice"));
        assertEquals(1, center.unreadCount("u-bridge", "coupon"));

        // A code no type carries is refused.
        Map<String, Object> refused = route("jpt://deleteMsgType/MsgCenterManager?code=nosuch");
        assertFalse((Boolean) refused.get("success"));
        // The stub's not-found code is passed through in the result's "code" entry.
        assertEquals(SysMsgEndpoints.CODE_NOT_FOUND, refused.get("code"));
    }

    /**
     * Collects callback results in a list, waits until one has arrived and returns the first; any
     * later answers are ignored.
     */
    private static Map<String, Object> route(String uri) throws Exception {
        final List<Map<String, Object>> answers = new ArrayList<>();
        Router.parseRoute(uri).executeWithCallback(RuntimeEnvironment.getApplication(), new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answers.add(result);
            }
        });
        SysMsgTestSupport.await(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
