/*
 * Drives a push through the app under Robolectric and checks which activity the app starts. A
 * restart route first brings the push side up. Then the push's extras arrive either by an
 * opened-notification broadcast or by the open-click activity. Whether the extras name a list
 * under extra.sms decides between MsgListActivity and RecentMsgListActivity. Every check reads
 * started intents one at a time through nextStarted.
 */
package com.lanvitor.jupiter.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.sysmsglib.MsgListActivity;
import com.lanvitor.sysmsglib.RecentMsgListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push as the app takes it (App starts the push side through MsgSdkInitializer): the receiver
 * and the open-click activity send its extras to the push-click route, which opens the message
 * list the push names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Push extras shared by both tests: the nested extra.sms object carries the name that the
     * assertions look for as "PRICE_DOWN" in the started intent's extras.
     */
    private static final String EXTRAS = "{\"type\":\"default\",\"title\":\"降价\",\"content\":\"您关注的车降价了\","
            + "\"extra\":{\"sms\":{\"name\":\"PRICE_DOWN\",\"value\":\"42\"}}}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs queued main-looper work first, so starts posted by receivers or routes are recorded,
     * then pops one started intent. It returns null when nothing was started, which the "opens
     * nothing" checks rely on. Each call consumes one intent, so calls must match starts in order.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedNotificationOpensTheMessageListItNames() {
        // the message SDK's push side started again, as route pushTrack/restart does
        Router.open(app, "jpt://restart/pushTrack");

        // Package and category are both the app's own package, so the broadcast is addressed only
        // to this app.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.setPackage(app.getPackageName());
        opened.addCategory(app.getPackageName());
        opened.putExtra("cn.jpush.android.EXTRA", EXTRAS);
        app.sendBroadcast(opened);

        Intent list = nextStarted();
        assertEquals(MsgListActivity.class.getName(), list.getComponent().getClassName());
        // Only the string form of the extras is checked, so this holds whatever key the push name
        // is kept under.
        assertTrue(list.getExtras().toString().contains("PRICE_DOWN"));

        // a push only received, not tapped, opens nothing
        Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        received.setPackage(app.getPackageName());
        received.putExtra("cn.jpush.android.EXTRA", EXTRAS);
        app.sendBroadcast(received);
        // This broadcast carries the same extras as the opened one and differs only in its action,
        // so the null shows that the action alone decides whether a list opens.
        assertNull(nextStarted());
    }

    @Test
    public void theOpenClickActivitySendsThePushOnAndClosesAndAPushNamingNoListOpensTheCentre() {
        // JMessageExtra wraps the push as a message: msg_id, n_title, and the push extras under
        // n_extras.
        Intent intent = new Intent(app, JPushOpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"1\",\"n_title\":\"降价\",\"n_extras\":" + EXTRAS + "}");
        JPushOpenClickActivity activity = Robolectric.buildActivity(JPushOpenClickActivity.class, intent).create().get();
        // The activity has already finished once create returns, before any other lifecycle step
        // runs.
        assertTrue(activity.isFinishing());
        assertEquals(MsgListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Here n_extras has only a title and no extra.sms name, so no list is named and the
        // recent-message list opens instead.
        intent = new Intent(app, JPushOpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"2\",\"n_extras\":{\"title\":\"公告\"}}");
        Robolectric.buildActivity(JPushOpenClickActivity.class, intent).create();
        assertEquals(RecentMsgListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a notification without its data opens nothing
        intent = new Intent(app, JPushOpenClickActivity.class);
        // With no JMessageExtra at all, the activity still finishes and starts nothing.
        activity = Robolectric.buildActivity(JPushOpenClickActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }
}
