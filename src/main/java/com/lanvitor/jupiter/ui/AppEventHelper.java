/*
 * Carries out the main-screen routes by starting MainActivity and posting EventBus events that the
 * main screen handles: a tab switch by index, and a reset. It also answers router callers by id,
 * either from the stored chat times and native actions or with the msgReceiver unregister result.
 * It clears the session, and it schedules the restart to login on the main thread.
 */
package com.lanvitor.jupiter.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Targets of the mainReceiver routes: events for the main screen and the ways to open it.
 */
public class AppEventHelper {

    /**
     * Asks the main screen to show the tab at index.
     */
    public static class CarListFilterEvent {
        public final int index;

        public CarListFilterEvent(int index) {
            this.index = index;
        }
    }

    /**
     * Asks the main screen to count the unread messages again.
     */
    public static class ResetEvent {
    }

    public static void postResetEvent() {
        EventBus.getDefault().post(new ResetEvent());
    }

    public static void postFilterAndOpen(Context context, int index) {
        // The event is posted right after the start request and isn't sticky, so only subscribers
        // already registered at that moment receive it.
        MainActivity.Launcher.start(context);
        postFilter(index);
    }

    public static void postFilter(int index) {
        EventBus.getDefault().post(new CarListFilterEvent(index));
    }

    /**
     * Brings the main screen up with the given intent flags (new task and clear top by default),
     * then sends the pending intent, if any, from there.
     */
    public static void openMainWithIntent(Context context, Integer flag, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, MainActivity.class);
        // A caller's flag replaces the default rather than adding to it. With null, NEW_TASK lets
        // a non-activity context start the screen, and CLEAR_TOP drops screens above an existing
        // main screen.
        intent.addFlags(flag != null ? flag : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (pendingIntent != null) {
            try {
                // The pending intent is sent after the main screen is started, so what it opens
                // comes on top of that screen; a cancelled intent is only printed.
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the user out of the app's session and lets the main screen drop what it showed for them.
     */
    public static void resetApp(Context context) {
        // The user is cleared first, so ResetEvent subscribers already see no user.
        AppSessionManager.getInstance().clearUser();
        postResetEvent();
    }

    public static void postFlagAndOpen(Context context, Boolean isShopMode) {
        // A null mode leaves the stored shop mode as it was.
        if (isShopMode != null) {
            SpfApp.getInstance().setIsShopMode(isShopMode);
        }
        MainActivity.Launcher.start(context);
    }

    /**
     * The session was refused by a server; the restart to login runs on the main thread.
     */
    public static void scheduleRefresh() {
        // Posting to the main looper lets any thread call this method; the restart runs later, not
        // before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                App.restartToLogin();
            }
        });
    }

    public static void routeLastChatTime(int id) {
        Map<String, Object> result = new HashMap<>();
        Map<String, Long> times = SpfApp.getInstance().getLastChatTime();
        if (times != null) {
            // A null stored map gives an empty result, so the caller always receives a map.
            result.putAll(times);
        }
        Router.getCallback(id, result);
    }

    public static void routeNativeAction(Integer id) {
        Map<String, Object> result = new HashMap<>();
        Map<String, String> actions = SpfApp.getInstance().getNativeActionMap();
        if (actions != null) {
            result.putAll(actions);
        }
        Router.getCallback(id, result);
    }

    /**
     * Unregisters from the push centre; msgReceiver answers the caller's callback under its id.
     */
    public static void registerMsgCallback(final Integer id) {
        RouteRequest.create("msgReceiver", "unregisterWithCallback").execute(new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                // The msgReceiver result is forwarded unchanged to the caller registered under id.
                Router.getCallback(id, result);
            }
        });
    }
}
