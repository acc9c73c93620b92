/*
 * Robolectric tests that drive the IM and hermesData routes against a local ChatServer, which
 * ChatApp starts and fills with users before App.onCreate runs, so the app's hosts already name
 * it. Each test sets an app token on AppSessionManager, calls IM/login, then checks IMClient's
 * state and the route answers. route turns the router's callback into a blocking return by polling
 * with await, and io moves chat database reads to another thread. tearDown closes IMClient's
 * connection and stops the server this test's application started.
 */
package com.lanvitor.jupiter.im;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import chat.rocket.core.internal.rest.ChannelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import stubs.chat.ChatServer;

/**
 * IM login and logout through the routes IM/login and IM/logout (ImLoginHelper, IMClient), and the
 * hermesData routes (HermesDataRouter), against the chat server the app's hosts name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImRoutesTest.ChatApp.class)
public class ImRoutesTest {

    /** The app, its chat host (read at start) on a local chat server with a buyer and a shop. */
    public static class ChatApp extends App {
        /**
         * Static so the tests and tearDown reach the server; each onCreate replaces it with a new
         * one.
         */
        static ChatServer chat;

        @Override
        public void onCreate() {
            // The server is started and filled before pointAt, which needs its URL, and before
            // super.onCreate, which reads the host.
            chat = new ChatServer();
            try {
                chat.start();
            } catch (java.io.IOException e) {
                // onCreate cannot throw a checked exception, so a failed start is rethrown
                // unchecked and the test fails at startup.
                throw new IllegalStateException(e);
            }
            chat.addUser("buyer_c_1", "Buyer", "13800000001", "app-token-buyer", null);
            // The shop's code jx_s_7 is the one createChatWithShop and createRTCChat name; the
            // buyer is given none.
            chat.addUser("shop_b_7", "Shop Seven", "13900000007", "app-token-shop", "jx_s_7");
            LocalHosts.pointAt(this, chat.url());
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        IMClient.getInstance().getConnectManager().disconnect();
        ChatApp.chat.stop();
    }

    private Map<String, Object> route(String method) throws Exception {
        return route(RouteRequest.create("IM", method));
    }

    private Map<String, Object> route(RouteRequest request) throws Exception {
        // AtomicReference makes the value the callback sets visible to the polling in await.
        final AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        request.execute(app, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                result.set(map);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** The chat database is read off the main thread. */
    private static <T> T io(Callable<T> read) throws Exception {
        // get blocks until the read has returned on the other thread, and rethrows its failure
        // wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    @Test
    public void loginKeepsTheUserAndConnectsAndLogoutClearsUserAndDatabase() throws Exception {
        // Clears the session's user, then sets the token ChatApp registered for the buyer.
        AppSessionManager.getInstance().clearUser();
        AppSessionManager.getInstance().setToken("app-token-buyer");
        IMClient im = IMClient.getInstance();

        assertEquals(true, route("login").get("result"));
        assertTrue(im.isIMLogin());
        assertEquals("buyer_c_1", im.getCurrentUser().getUsername());
        // The token IMClient keeps belongs to the same user id it reports.
        assertEquals(im.getCurrentUserId(), im.getToken().getUserId());
        // the realtime feed is open: a room the buyer opens reaches the chat database through it
        // (opened again until it does: the feed's subscription is made as the login ends)
        await(() -> {
            // Runs the suspend call from Java by passing the continuation runBlocking supplies, on
            // the IO dispatcher; it is repeated on each poll.
            BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> ChannelKt.createChatWithShop(im.getRocketChatClient(), "jx_s_7", cont));
            // The room is named buyer username, @, shop code, so buyer_c_1 and jx_s_7 give
            // buyer_c_1@jx_s_7.
            return io(() -> im.getDatabaseManager().getRoomByName("buyer_c_1@jx_s_7")) != null;
        });

        assertEquals(true, route("logout").get("result"));
        // the user and the database are cleared once the server has logged the user out
        await(() -> io(() -> im.getDatabaseManager().getRoomByName("buyer_c_1@jx_s_7")) == null);
        // Checked only after the await, once the room is gone.
        assertFalse(im.isIMLogin());
        assertNull(im.getCurrentUser());
        assertNull(im.getToken());
    }

    @Test
    public void aTokenTheChatServerDoesNotKnowFailsTheLogin() throws Exception {
        AppSessionManager.getInstance().clearUser();
        // This token was never registered on the chat server.
        AppSessionManager.getInstance().setToken("app-token-nobody");

        assertEquals(false, route("login").get("result"));
        assertFalse(IMClient.getInstance().isIMLogin());
        assertNull(IMClient.getInstance().getCurrentUser());
    }

    /**
     * params alternate name and value, so ("open", false) becomes addParam("open", false); an odd
     * count throws ArrayIndexOutOfBoundsException and a non-String name a ClassCastException.
     */
    private Map<String, Object> hermesData(String method, Object... params) throws Exception {
        RouteRequest request = RouteRequest.create("hermesData", method);
        for (int i = 0; i < params.length; i += 2) {
            request.addParam((String) params[i], params[i + 1]);
        }
        return route(request);
    }

    @Test
    public void avatarPushSwitchAndUserInfoThroughHermesData() throws Exception {
        AppSessionManager.getInstance().clearUser();
        AppSessionManager.getInstance().setToken("app-token-shop");
        assertEquals(true, route("login").get("result"));

        // The avatar set here is what getUserSetting reads back.
        assertEquals(true, hermesData("setAvatar", "imageUrl", "http://127.0.0.1/shop7.png").get("success"));
        Map<String, Object> setting = hermesData("getUserSetting");
        assertEquals("http://127.0.0.1/shop7.png", setting.get("userAvatar"));
        assertEquals(false, setting.get("isAutoReply"));

        // Push starts open for the shop; after the switch getPushStatus reports it closed.
        assertEquals(true, hermesData("getPushStatus").get("open"));
        assertEquals(true, hermesData("switchPushStatus", "open", false).get("success"));
        assertEquals(false, hermesData("getPushStatus").get("open"));

        Map<String, Object> info = hermesData("getUserInfo");
        // getUserInfo hands back IMClient's own user id and auth token.
        assertEquals(IMClient.getInstance().getCurrentUserId(), info.get("uid"));
        assertEquals(IMClient.getInstance().getToken().getAuthToken(), info.get("token"));
    }

    @Test
    public void hermesDataBeforeTheImLoginAnswersNoSuccess() throws Exception {
        // No token is set and no login made here; both routes still call back, with success false.
        assertEquals(false, hermesData("getUserSetting").get("success"));
        assertEquals(false, hermesData("getUserInfo").get("success"));
    }
}
