/*
 * Opens the push-click route with two pushes. A push whose extra.sms names a message type opens
 * that type's list with the push's title, and its seeded messages are loaded. A push with an empty
 * extra opens the message-centre list instead. The seeded type belongs to this app and holds two
 * messages, so the list is expected to reach two rows.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SysMsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void aTappedPushOpensTheListItNamesOrElseTheMessageCentre() throws Exception {
        SysMsgEndpoints center = SysMsgTestSupport.setUp("u-push");
        center.publishType(Sdk.getHostInfo().getAppName(), "auction", "拍卖提醒", null, null);
        center.sendMessage("u-push", "auction", "您关注的车开拍了", MessageCentreTest.textCard("开拍", "您关注的车开拍了"));
        center.sendMessage("u-push", "auction", "拍卖即将结束", MessageCentreTest.textCard("结束", "拍卖即将结束"));

        // extra.sms.name gives the type code, auction, and value gives the screen title.
        String push = "{\"title\":\"拍卖提醒\",\"extra\":{\"sms\":{\"name\":\"auction\",\"value\":\"拍卖提醒\"}}}";
        // The JSON is URI-encoded so its quotes and braces survive as the msg query parameter.
        Router.open(RuntimeEnvironment.getApplication(), "jpt://handlePushClick/msgReceiver?msg=" + Uri.encode(push));
        MsgListActivity list = SysMsgTestSupport.startedActivity(MsgListActivity.class);
        assertEquals("拍卖提醒", ((TextView) list.findViewById(R.id.msgsdk_title)).getText().toString());
        final ListView messages = (ListView) list.findViewById(R.id.msgsdk_list);
        // Both seeded auction messages are listed.
        SysMsgTestSupport.await(() -> messages.getAdapter().getCount() == 2);

        // a push that names no list (no sms channel) opens the message centre
        Router.open(RuntimeEnvironment.getApplication(),
                "jpt://handlePushClick/msgReceiver?msg=" + Uri.encode("{\"title\":\"活动\",\"extra\":{}}"));
        // Expects the message-centre screen to be the next one started.
        SysMsgTestSupport.startedActivity(RecentMsgListActivity.class);
    }
}
