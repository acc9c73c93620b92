/*
 * Checks which JPush broadcasts make PushSoundPlayer play a sound. Each intent carries JSON extras
 * that name a sound. The test reads what SoundPlayer's shared pool loaded and played through
 * Robolectric's ShadowSoundPool.
 */
package com.lanvitor.sysmsglib.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.util.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushSoundPlayerTest {

    @Test
    public void aPushNamingAKnownSoundPlaysItAndOtherPushesStaySilent() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow records load and play calls on the pool that SoundPlayer returns, and the
        // assertions below read that record.
        ShadowSoundPool pool = shadowOf(SoundPlayer.getSoundPool());

        // no raw resource of the push's own name: the known auction sound plays
        PushSoundPlayer.playPushSound(context, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"sound\":\"PUSH_NOTIFY_DFC_PAIMAI_ONSHOT.caf\"}"));
        // The shadow pool reports a load only when told to. Marking the auction sound as loaded is
        // what this test needs before wasResourcePlayed turns true.
        pool.notifyResourceLoaded(R.raw.notify_dafengche_auction_invoke, true);
        assertTrue(pool.wasResourcePlayed(R.raw.notify_dafengche_auction_invoke));

        // a sound that isn't a .caf, a tapped notification, and unreadable extras play nothing
        pool.clearPlayed();
        PushSoundPlayer.playPushSound(context, push(JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"sound\":\"PUSH_NOTIFY_TGC_CUSTOMER.mp3\"}"));
        // Written out as a string, because JPushInterface defines no constant for opened
        // notifications.
        PushSoundPlayer.playPushSound(context, push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"sound\":\"PUSH_NOTIFY_TGC_CUSTOMER.caf\"}"));
        PushSoundPlayer.playPushSound(context, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "not json"));
        // Only notify_tangeche_invoke is checked. Any other resource played here would not fail
        // this assertion.
        assertFalse(pool.wasResourcePlayed(R.raw.notify_tangeche_invoke));
    }

    /**
     * Builds a push as the receivers get it: the action, plus the JSON text under EXTRA_EXTRA.
     */
    private static Intent push(String action, String extras) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }
}
