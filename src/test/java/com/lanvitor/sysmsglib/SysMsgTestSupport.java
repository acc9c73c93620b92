/*
 * Shared setup for the message-centre tests. A test calls setUp first to get the endpoints of one
 * stubs server that lives for the whole JVM, along with a signed-in user. It then opens a route
 * and fetches the started activity with startedActivity. It uses await wherever the screen waits
 * for the server.
 */
package com.lanvitor.sysmsglib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanvitor.api.ServerUrls;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;
import stubs.server.SysMsgEndpoints;

/**
 * The message centre as the app's start sets it up (App: SDK, SysMsgManager.init with its host
 * config), with a signed-in user and the msgcenter base URL pointed at the stubs server (one server
 * serves all these tests).
 */
final class SysMsgTestSupport {

    /**
     * Static, so every test class in the JVM reuses one server. The first setUp starts it, and
     * nothing here stops it.
     */
    static StubServer server;

    static SysMsgEndpoints setUp(final String userId) throws IOException {
        if (server == null) {
            server = new StubServer().start();
        }
        // Set again on every call, before the test opens any screen, so that the app's msgcenter
        // requests go to this server.
        ServerUrls.setCustomUrl2(server.url());
        UserDAO user = new UserDAO();
        user.setUserId(userId);
        // The token is built from the id: user u-settings signs in with token-u-settings.
        user.setToken("token-" + userId);
        AppSessionManager.getInstance().setUser(user);
        // each test starts with an empty message centre on the shared server
        return SysMsgEndpoints.install(server);
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds. Each round advances the paused main looper by 20 ms so that
        // posted server answers run, checks the condition, then sleeps 10 ms of real time for the
        // server threads. At the deadline it throws an AssertionError instead of returning.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The activity the last route started, built and shown. */
    static <T extends Activity> T startedActivity(Class<T> type) {
        // Takes the next started-activity intent, so each call consumes one. A null intent, or an
        // intent for another class, fails with both names in the message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + " (got " + intent + ")");
        }
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
