/*
 * Seeds three cards of different kinds into one type and opens that type's list with a page size
 * of 2, so the list is loaded in two requests. The test then checks the paging cursors, that
 * opening the type clears its unread count on the server and through the unread route, that each
 * card kind renders its own fields, and that clicking a card follows its link and sends a mark
 * request. unreadCountByRoute and lastMark read the answers and requests that the stub server
 * received.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import stubs.server.SysMsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MsgListTest {

    @Test
    public void aTypesMessagesArePagedAndReadingThemLowersTheUnreadCount() throws Exception {
        SysMsgEndpoints center = SysMsgTestSupport.setUp("u-list");
        String app = Sdk.getHostInfo().getAppName();
        center.publishType(app, "trade", "交易消息", null, null);

        // Item-list card with one name/value row and its footer turned off.
        Map<String, Object> itemList = new LinkedHashMap<>();
        itemList.put("cardType", "itemList");
        itemList.put("title", "订单明细");
        itemList.put("isShowFooter", false);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", "车型");
        row.put("value", "轩逸 2019");
        itemList.put("bodyList", new Object[]{row});
        center.sendMessage("u-list", "trade", "订单明细", itemList);

        // Sticker card with a single tag, so only the first sticker slot is filled.
        Map<String, Object> sticker = new LinkedHashMap<>();
        sticker.put("cardType", "sticker");
        sticker.put("title", "降价提醒");
        sticker.put("bodyText", "关注的车降价了");
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("text", "降价");
        tag.put("color", "#FFFFFF");
        tag.put("background", "#FF571A");
        sticker.put("stickers", Collections.singletonList(tag));
        center.sendMessage("u-list", "trade", "关注的车降价了", sticker);

        // Text card with a visible footer and a link to the settings screen; it is the last one
        // sent, so it is the newest.
        Map<String, Object> text = MessageCentreTest.textCard("订单已签收", "您的订单已签收");
        text.put("isShowFooter", true);
        text.put("bodyLink", "jpt://setting/msgCenter?title=消息设置");
        Map<String, Object> footer = new LinkedHashMap<>();
        footer.put("text", "查看详情");
        footer.put("color", "#FF571A");
        text.put("footer", footer);
        // The id of the newest message is kept for the cursor and mark checks below.
        long newest = center.sendMessage("u-list", "trade", "您的订单已签收", text);

        // All three messages are unread before the list is opened.
        assertEquals(3, unreadCountByRoute(app));

        // pageSize=2 with three messages forces a second page request.
        Router.open(RuntimeEnvironment.getApplication(), "jpt://open/msgCenter?type=trade&title=交易消息&pageSize=2");
        MsgListActivity screen = SysMsgTestSupport.startedActivity(MsgListActivity.class);
        assertEquals("交易消息", ((TextView) screen.findViewById(R.id.msgsdk_title)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.msgsdk_list);
        // two pages of two: the second asked for the messages older than the first page's last
        SysMsgTestSupport.await(() -> list.getAdapter().getCount() == 3);
        // Only the last two list requests are inspected, because any earlier requests to the same
        // path are still in the recorded list.
        List<StubServer.Request> pages = SysMsgTestSupport.server.received("/v1/util/message/list");
        assertEquals("0", pages.get(pages.size() - 2).param("cursor"));
        // The first page holds newest and newest-1, so the second request is expected to carry
        // newest-1 as its cursor.
        assertEquals(String.valueOf(newest - 1), pages.get(pages.size() - 1).param("cursor"));

        // opening the type read it
        assertEquals(0, center.unreadCount("u-list", "trade"));
        // The route sees the same zero as the server.
        assertEquals(0, unreadCountByRoute(app));

        // each card in its renderer, newest first
        ListAdapter adapter = list.getAdapter();
        View textCard = adapter.getView(0, null, list);
        assertEquals("您的订单已签收", MessageCentreTest.text(textCard, R.id.tv_msg));
        assertEquals("查看详情", MessageCentreTest.text(textCard, R.id.tv_bottom));
        View stickerCard = adapter.getView(1, null, list);
        assertEquals("降价", MessageCentreTest.text(stickerCard, R.id.tv_sticker0));
        // With a single tag, the second sticker slot stays hidden.
        assertEquals(View.GONE, stickerCard.findViewById(R.id.tv_sticker1).getVisibility());
        View itemCard = adapter.getView(2, null, list);
        assertEquals("轩逸 2019", MessageCentreTest.text(itemCard, R.id.tv_right));

        // opening a message follows its link and turns its card to the read form
        int unclicked = adapter.getItemViewType(0);
        // Clicking the title follows the card's bodyLink to the subscribe settings screen.
        textCard.findViewById(R.id.title).performClick();
        MessageSubscribeSettingActivity opened = SysMsgTestSupport.startedActivity(MessageSubscribeSettingActivity.class);
        assertEquals("消息设置", ((TextView) opened.findViewById(R.id.msgsdk_title)).getText().toString());
        assertNotEquals(unclicked, adapter.getItemViewType(0));
        // Waits for a mark request that carries isClick; mark requests without it are not enough
        // to end the wait.
        SysMsgTestSupport.await(() -> !SysMsgTestSupport.server.received("/v1/util/message/mark").isEmpty()
                && lastMark().param("isClick") != null);
        // The message marked on click is the newest one, the card at position 0.
        assertEquals(String.valueOf(newest), lastMark().param("messageId"));
    }

    private static StubServer.Request lastMark() {
        // Returns the most recent mark request; callers must make sure at least one has arrived.
        List<StubServer.Request> marks = SysMsgTestSupport.server.received("/v1/util/message/mark");
        return marks.get(marks.size() - 1);
    }

    /** The unread count as the app's other modules ask for it (route unreadMessageCount/fetch). */
    private static int unreadCountByRoute(String appName) throws Exception {
        final List<Map<String, Object>> answers = new ArrayList<>();
        Router.parseRoute("jpt://fetch/unreadMessageCount?appName=" + appName)
                .executeWithCallback(RuntimeEnvironment.getApplication(), new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        answers.add(result);
                    }
                });
        SysMsgTestSupport.await(() -> !answers.isEmpty());
        assertTrue((Boolean) answers.get(0).get("success"));
        // The unread count comes back as an Integer in the result map and is unboxed for the
        // caller.
        return (Integer) answers.get(0).get("unreadMessageCount");
    }
}
