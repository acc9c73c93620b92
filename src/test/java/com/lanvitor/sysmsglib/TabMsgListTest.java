/*
 * Checks the tabbed message list for one group. The test publishes two types in the dealer group,
 * then sends the user one order message and two clue messages. It opens msgCenterTab for that
 * group and checks three things: the title from the route, one tab per type in the order
 * published, and that the second tab's page lists both clues, newest first.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SysMsgEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TabMsgListTest {

    @Test
    public void aGroupsTypesAreTabsEachWithItsMessages() throws Exception {
        SysMsgEndpoints center = SysMsgTestSupport.setUp("u-tabs");
        center.publishType("dealer", "dealer_order", "订单", null, null);
        center.publishType("dealer", "dealer_clue", "线索", null, null);
        center.sendMessage("u-tabs", "dealer_order", "新订单", MessageCentreTest.textCard("新订单", "您有一个新订单"));
        center.sendMessage("u-tabs", "dealer_clue", "新线索", MessageCentreTest.textCard("线索一", "有人咨询轩逸"));
        center.sendMessage("u-tabs", "dealer_clue", "新线索", MessageCentreTest.textCard("线索二", "有人咨询朗逸"));

        // The title goes in the route as raw Chinese text, and the screen shows it unchanged.
        Router.open(RuntimeEnvironment.getApplication(), "jpt://open/msgCenterTab?type=dealer&title=商家消息");
        TabMsgListActivity screen = SysMsgTestSupport.startedActivity(TabMsgListActivity.class);
        assertEquals("商家消息", ((TextView) screen.findViewById(R.id.msgsdk_title)).getText().toString());
        final TabLayout tabs = (TabLayout) screen.findViewById(R.id.msgsdk_tabs);
        // Tabs come from the server's types, so the test waits for their count before reading
        // them.
        SysMsgTestSupport.await(() -> tabs.getTabCount() == 2);
        assertEquals("订单", tabs.getTabAt(0).getText().toString());
        assertEquals("线索", tabs.getTabAt(1).getText().toString());

        ViewPager pager = (ViewPager) screen.findViewById(R.id.msgsdk_pager);
        // Moving to page 1 makes the pager create that page's fragment, and its list then loads
        // that type's messages on its own.
        pager.setCurrentItem(1);
        final ListView clues = (ListView) currentPage(screen, pager).getView().findViewById(R.id.msgsdk_list);
        SysMsgTestSupport.await(() -> clues.getAdapter().getCount() == 2);
        // Position 0 holds the text of 线索二 although it was sent last, so the list shows the newest
        // message first. getView is called with no recycled view, to build that row directly.
        assertEquals("有人咨询朗逸", MessageCentreTest.text(clues.getAdapter().getView(0, null, clues), R.id.tv_msg));
    }

    /**
     * The tag is the one FragmentPagerAdapter gives its pages, android:switcher:<pager
     * id>:<position>. The wait covers the time before the pager adds the fragment for the current
     * item.
     */
    private static Fragment currentPage(TabMsgListActivity screen, ViewPager pager) throws Exception {
        SysMsgTestSupport.await(() -> screen.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()) != null);
        // Looked up again after the wait, because the wait's lambda only yields a boolean.
        return screen.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }
}
