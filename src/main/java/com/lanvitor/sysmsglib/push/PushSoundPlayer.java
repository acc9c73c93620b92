/*
 * Plays a custom sound for received JPush notifications and messages whose extras JSON names a
 * ".caf" file. The name is lowercased and stripped of ".caf" to look up a raw resource of the same
 * name. When no such resource exists, four fixed names map to bundled raw sounds, and any other
 * name stays silent. Playback goes through SoundPlayer.
 */
package com.lanvitor.sysmsglib.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.util.SoundPlayer;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSoundPlayer {
    private static final String CHENIU_AUCTION_SOUND = "PUSH_NOTIFY_CHENIU_PAIMAI_ONSHOT.caf";
    private static final String DFC_AUCTION_SOUND = "PUSH_NOTIFY_DFC_PAIMAI_ONSHOT.caf";
    private static final String TGC_CUSTOMER_SOUND = "PUSH_NOTIFY_TGC_CUSTOMER.caf";
    private static final String USEDCAR_CUSTOMER_SOUND = "PUSH_NOTIFY_USEDCAR_CUSTOMER.caf";

    /**
     * Returns false on every path, including after a sound was started.
     */
    public static boolean playPushSound(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Extras arrive as a JSON string; without a bundle or that key nothing plays.
            String extras = (bundle != null) ? bundle.getString(JPushInterface.EXTRA_EXTRA) : null;
            if (extras != null) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    String sound = jsonObject.optString("sound", "");
                    // The ".caf" check is case-sensitive, so a name ending in ".CAF" is ignored.
                    if (!TextUtils.isEmpty(sound) && sound.endsWith(".caf")) {

                        String soundName = sound.toLowerCase(Locale.US);
                        // Example: "PUSH_NOTIFY_TGC_CUSTOMER.caf" becomes
                        // "push_notify_tgc_customer"; replace drops every ".caf" occurrence, not
                        // only the suffix.
                        String name = soundName.replace(".caf", "");
                        int rawId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
                        // getIdentifier yields 0 when no raw resource has that name.
                        if (rawId != 0) {
                            SoundPlayer.playSound(context, rawId);
                        } else {
                            // These comparisons use the original case-sensitive sound string, not
                            // the lowercased one.
                            if (TextUtils.equals(sound, CHENIU_AUCTION_SOUND)) {
                                SoundPlayer.playSound(context, R.raw.notify_cheniu_auction_invoke);
                            } else if (TextUtils.equals(sound, DFC_AUCTION_SOUND)) {
                                SoundPlayer.playSound(context, R.raw.notify_dafengche_auction_invoke);
                            } else if (TextUtils.equals(sound, TGC_CUSTOMER_SOUND)) {
                                SoundPlayer.playSound(context, R.raw.notify_tangeche_invoke);
                            } else if (TextUtils.equals(sound, USEDCAR_CUSTOMER_SOUND)) {
                                SoundPlayer.playSound(context, R.raw.notify_second_hand_car_invoke);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed extras JSON is only logged, and no sound plays.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
