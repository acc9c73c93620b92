/*
 * Seeds stub message endpoints and opens the message-centre list, which should show only this
 * app's message types, each with its latest message and its unread count for the signed-in user.
 * Another app's type and another user's message are seeded too, so the test also checks that both
 * are left out. textCard builds the plain text card payload that the other tests in this package
 * reuse.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.SysMsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * The LinkedHashMap keeps the keys in insertion order: cardType first, then title and
     * bodyText.
     */
    static Map<String, Object> textCard(String title, String body) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("cardType", "text");
        card.put("title", title);
        card.put("bodyText", body);
        return card;
    }

    @Test
    public void messageCentreListsTheAppsTypesWithTheirUnreadCounts() throws Exception {
        // Prepares the stub endpoints for user u-centre and returns them for seeding types and
        // messages.
        SysMsgEndpoints center = SysMsgTestSupport.setUp("u-centre");
        String app = Sdk.getHostInfo().getAppName();
        center.publishType(app, "trade", "交易消息", null, null);
        center.publishType(app, "system", "系统通知", null, null);
        // Published under another app name, so it must not appear in the list.
        center.publishType("another-app", "auction", "拍卖", null, null);
        center.sendMessage("u-centre", "trade", "订单已发货", textCard("发货", "订单已发货"));
        center.sendMessage("u-centre", "trade", "订单已签收", textCard("签收", "订单已签收"));
        center.sendMessage("u-centre", "system", "欢迎使用", textCard("欢迎", "欢迎使用"));
        // Sent to another user, so it must not count toward this user's unread totals.
        center.sendMessage("someone-else", "system", "不是你的", textCard("别人", "不是你的"));

        Router.open(RuntimeEnvironment.getApplication(), "jpt://recentMsgList/msgCenter?title=消息中心");
        RecentMsgListActivity screen = SysMsgTestSupport.startedActivity(RecentMsgListActivity.class);
        assertEquals("消息中心", ((TextView) screen.findViewById(R.id.msgsdk_title)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.msgsdk_list);
        // Waits until both of this app's types are listed; another-app's auction type would make
        // it three.
        SysMsgTestSupport.await(() -> list.getAdapter().getCount() == 2);

        View trade = list.getAdapter().getView(0, null, list);
        assertEquals("交易消息", text(trade, R.id.tv_title));
        // The subtitle is the later of the two trade messages.
        assertEquals("订单已签收", text(trade, R.id.tv_subtitle));
        // Both trade messages are unread; the system row shows 1 because someone-else's message is
        // not counted.
        assertEquals("2", text(trade, R.id.tv_unread));
        assertEquals(View.VISIBLE, trade.findViewById(R.id.tv_unread).getVisibility());
        View system = list.getAdapter().getView(1, null, list);
        assertEquals("系统通知", text(system, R.id.tv_title));
        assertEquals("1", text(system, R.id.tv_unread));
        assertEquals(View.GONE, screen.findViewById(R.id.msgsdk_empty).getVisibility());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
