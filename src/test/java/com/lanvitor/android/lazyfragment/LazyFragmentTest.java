/*
 * Checks that a LazyFragment reports lazy init once, and visible or invisible on each change the
 * user would notice: being hidden and shown, its user visible hint being toggled, and the activity
 * pausing and resuming. A child added through the page's child fragment manager must record
 * exactly the same sequence, so every visibility change of the parent has to reach it.
 */
package com.lanvitor.android.lazyfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A LazyFragment (with a child) in an activity: lazy init once, visible and invisible as it is
 * shown, hidden, paged and paused.
 */
@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    /**
     * Public and static so the fragment manager can create it again; it only records its callbacks
     * in order.
     */
    public static class Page extends LazyFragment {
        final List<String> events = new ArrayList<>();

        @Override public void onLazyInitView(Bundle savedInstanceState) {
            events.add("init");
        }

        @Override public void onSupportVisible() {
            events.add("visible");
        }

        @Override public void onSupportInvisible() {
            events.add("invisible");
        }
    }

    @Test
    public void visibilityFollowsTheUsersView() {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Page page = new Page();
        fm.beginTransaction().add(page, "page").commitNow();
        Page child = new Page();
        // Added after the parent is already visible, the child must still init and start visible.
        page.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
        assertTrue(page.isSupportVisible() && child.isSupportVisible());

        fm.beginTransaction().hide(page).commitNow();
        assertFalse(page.isSupportVisible() || child.isSupportVisible());
        fm.beginTransaction().show(page).commitNow();
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        controller.pause().resume();

        // One entry per step: added, hidden, shown, hint false, hint true, paused, resumed.
        assertEquals("[init, visible, invisible, visible, invisible, visible, invisible, visible]",
                page.events.toString());
        assertEquals("[init, visible, invisible, visible, invisible, visible, invisible, visible]",
                child.events.toString());
    }
}
