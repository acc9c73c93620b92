/*
 * Checks the subscription settings screen from server data to server state. The test publishes a
 * trade group with two subscriptions and an activity group with none, then opens the screen
 * through the router. It waits for five rows and lays the list out by hand so that rows exist to
 * read. Finally it taps one switch row and waits until the server records that subscription as
 * off.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.sysmsglib.ui.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SysMsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionSettingsTest {

    @Test
    public void turningASubscriptionOffIsSavedOnTheServer() throws Exception {
        SysMsgEndpoints center = SysMsgTestSupport.setUp("u-settings");
        // Trade has two subscriptions under its header, so its header is row 0 and 订单 is row 1.
        // Activity has none, so it is a switch row itself, found at row 4 of the five rows the
        // test waits for.
        center.publishSubscription("trade", "交易消息", "trade_order", "订单", "trade_pay", "支付");
        center.publishSubscription("activity", "活动推荐");

        // switchColor is URL-encoded: %23 is the '#' of the colour #FF571A.
        Router.open(RuntimeEnvironment.getApplication(), "jpt://open/SWPMsgSetting?switchColor=%23FF571A");
        OldMessageSubscribeSettingActivity screen =
                SysMsgTestSupport.startedActivity(OldMessageSubscribeSettingActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.msgsdk_settings);
        // a header per group, a switch per subscription; a group without any is a switch itself
        SysMsgTestSupport.await(() -> list.getAdapter().getItemCount() == 5);
        // Measuring and laying out at a fixed 480 by 1600 pixels makes the RecyclerView bind its
        // rows, which row() needs, because findViewHolderForAdapterPosition finds no holder for a
        // row that isn't laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertEquals("交易消息", ((TextView) row(list, 0).findViewById(R.id.tips)).getText().toString());
        final View order = row(list, 1);
        assertEquals("订单", ((TextView) order.findViewById(R.id.tv_setting_title)).getText().toString());
        assertTrue(((SwitchButton) order.findViewById(R.id.sb_switch)).isChecked());
        assertEquals("活动推荐", ((TextView) row(list, 4).findViewById(R.id.tv_setting_title)).getText().toString());

        // The click goes to the row's itemView, not to the switch. The change reaches the server
        // only after the main looper runs the request's answer, so the test waits for it instead
        // of asserting at once.
        order.performClick();
        SysMsgTestSupport.await(() -> !center.subscribed("u-settings", "trade_order"));
        assertFalse(((SwitchButton) order.findViewById(R.id.sb_switch)).isChecked());
        // Only the tapped subscription changes: trade_pay, in the same group, stays subscribed.
        assertTrue(center.subscribed("u-settings", "trade_pay"));
    }

    /**
     * Gives the itemView at an adapter position. The holder is null, and this throws, unless the
     * list was measured and laid out first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
