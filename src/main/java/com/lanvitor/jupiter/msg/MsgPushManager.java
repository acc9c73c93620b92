/*
 * Registers and unregisters this device with the message library under one fixed channel, using
 * the device token from the library's host config. Unregistering comes in two forms. One is an
 * Observable for reactive callers. The other answers a router caller's callback id with a success
 * flag. A tapped push's payload goes to the library first, and the message centre opens only when
 * the library doesn't handle it.
 */
package com.lanvitor.jupiter.msg;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.sysmsglib.SysMsgManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The app's side of message pushes (route msgReceiver): this device registered with the message
 * centre for the signed-in user and unregistered at logout, the unread counts refreshed, and a
 * tapped push opened.
 */
public class MsgPushManager {

    /**
     * The same channel is sent on registering and on unregistering.
     */
    private static final String CHANNEL = "jpush";

    /** Registers the device for the user who just signed in (updateUser) or for the current one. */
    public static void uploadRegistration(boolean updateUser) {
        // The updateUser flag doesn't change the call: the same token and channel are registered
        // either way.
        SysMsgManager.registerDevice(pushToken(), CHANNEL);
    }

    /** Unregisters the device; emits whether the server took it, then completes. */
    public static Observable<Boolean> unregisterPush() {
        // Nothing runs until subscription, and each subscriber starts its own unregister call.
        // Either callback emits exactly one value and then completes, so the failure message is
        // dropped and no error reaches the subscriber.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                SysMsgManager.unregisterDeviceWithCallback(pushToken(), CHANNEL, new SysMsgManager.RegisterCallback() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /** Unregisters the device and answers the router caller with {success}. */
    public static void sendResultToRouter(final int routerId) {
        // Makes the same unregister call as unregisterPush, but answers through the router: the
        // callback under routerId gets a map with success true or false.
        SysMsgManager.unregisterDeviceWithCallback(pushToken(), CHANNEL, new SysMsgManager.RegisterCallback() {
            @Override
            public void onSuccess() {
                answer(routerId, true);
            }

            @Override
            public void onFailure(String failMsg) {
                answer(routerId, false);
            }
        });
    }

    /** The screens that show unread counts load them again. */
    public static void refreshUnreadCount() {
        SysMsgManager.notifyRefreshListeners();
    }

    /** A tapped push: its message list when the push names one, else the message centre. */
    public static void handlePushExtras(Context context, String msg) {
        // openFromJson returns false when it opens nothing for the payload; in that case the
        // config's message centre is the fallback.
        if (!SysMsgManager.openFromJson(context, msg)) {
            SysMsgManager.getConfig().openMessageCenter(context);
        }
    }

    /**
     * Builds the one-key result map and hands it to the router callback registered under routerId.
     */
    private static void answer(int routerId, boolean success) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        Router.getCallback(routerId, result);
    }

    /** This device's push token; the message centre's host config knows the device. */
    private static String pushToken() {
        return SysMsgManager.getConfig().getDeviceToken();
    }
}
