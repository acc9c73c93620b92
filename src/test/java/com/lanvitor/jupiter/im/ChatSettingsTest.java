/*
 * Logs the shop in to chat through the IM/login route and opens the auto-reply and
 * customer-profile screens through their jpt links, checking each against the chat server. Values
 * changed on a screen are read back both straight from the server, through the chat client's
 * suspend calls, and by opening the screen again. Server errors are checked by the text of the
 * latest toast. The customer test first builds a separate buyer client that logs in and opens a
 * chat with the shop, so the shop has a room with a member whose profile it can open.
 */
package com.lanvitor.jupiter.im;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.AutoReplyActivity;
import com.lanvitor.android.sdk.chat.ui.user.CustomerProfileActivity;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import android.content.Context;

import chat.rocket.android.authentication.storage.TokenRepositoryImpl;
import chat.rocket.common.util.NoOpLogger;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.internal.rest.LoginKt;
import chat.rocket.core.model.AutoReply;
import chat.rocket.core.model.LoginResult;
import chat.rocket.core.model.Room;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import chat.rocket.core.internal.rest.ChannelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The shop's chat settings screens, reached by their routes with the shop logged in to chat: the
 * auto reply (hermesAutoReply/open) and a customer's profile (QiachatCustomerProfile/open).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImRoutesTest.ChatApp.class)
public class ChatSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInAsTheShop() throws Exception {
        AppSessionManager.getInstance().clearUser();
        AppSessionManager.getInstance().setToken("app-token-shop");
        AtomicReference<Object> result = new AtomicReference<>();
        // The route answers through a callback map; result stays null until the login answers, and
        // true means it succeeded.
        RouteRequest.create("IM", "login").execute(app, map -> result.set(map.get("result")));
        await(() -> result.get() != null);
        assertEquals(true, result.get());
    }

    @After
    public void tearDown() throws Exception {
        // The singleton connection is closed before the server is stopped.
        IMClient.getInstance().getConnectManager().disconnect();
        ImRoutesTest.ChatApp.chat.stop();
    }

    private <T extends Activity> T open(String uri, Class<T> screen) {
        // Router.open starts the screen through the application; the recorded intent is checked
        // for the expected class and built with setup.
        Router.open(app, uri);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private AutoReply serverReply() throws Exception {
        // A Kotlin suspend function called from Java: runBlocking on the IO dispatcher with a
        // lambda taking scope and continuation, its Object result cast to AutoReply.
        return (AutoReply) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, cont) -> ChannelKt.getReply(IMClient.getInstance().getRocketChatClient(), cont));
    }

    private static String latestToast() {
        // Toasts here use a custom view, so the text is read from its widget_toast_text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.lanvitor.jupiter.R.id.widget_toast_text))
                .getText().toString();
    }

    @Test
    public void autoReplyIsReadSwitchedAndEditedOnTheServerAndAnEmptyTextRefused() throws Exception {
        AutoReplyActivity screen = open("jpt://open/hermesAutoReply", AutoReplyActivity.class);
        Switch autoReply = screen.findViewById(R.id.sw_auto_reply);
        EditText text = screen.findViewById(R.id.et_reply_content);
        // The switch becoming enabled is taken as the sign the server's setting has loaded; it
        // starts off and the text empty.
        await(autoReply::isEnabled);
        assertFalse(autoReply.isChecked());
        assertEquals("", text.getText().toString());

        autoReply.performClick();
        // Toggling reaches the server without pressing save, as the read-back shows.
        await(() -> serverReply().getAutoReply());

        text.setText("您好，稍后回复您");
        screen.findViewById(R.id.btn_save_reply).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已保存", latestToast());
        // Saving wrote the text on the server as well as showing the toast.
        assertEquals("您好，稍后回复您", serverReply().getReply());

        // the screen opened again reads both back from the server
        AutoReplyActivity again = open("jpt://open/hermesAutoReply", AutoReplyActivity.class);
        await(() -> again.<Switch>findViewById(R.id.sw_auto_reply).isEnabled());
        assertTrue(again.<Switch>findViewById(R.id.sw_auto_reply).isChecked());
        assertEquals("您好，稍后回复您", again.<EditText>findViewById(R.id.et_reply_content).getText().toString());

        // an empty text is refused by the server: its message is shown and the reply kept
        ShadowToast.reset();
        again.<EditText>findViewById(R.id.et_reply_content).setText("");
        again.findViewById(R.id.btn_save_reply).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The server's error text is shown as it comes, and the saved reply stays.
        assertEquals("The 'reply' param is required", latestToast());
        assertEquals("您好，稍后回复您", serverReply().getReply());
    }

    @Test
    public void customerProfileIsReadItsRemarkAndPhoneMarkedAndAWrongCustomerRefused() throws Exception {
        // the buyer opens a chat with the shop
        RocketChatClient buyer = new RocketChatClient(new OkHttpClient(), ImRoutesTest.ChatApp.chat.url(),
                new TokenRepositoryImpl(app.getSharedPreferences("buyer", Context.MODE_PRIVATE), new Moshi.Builder().build()),
                ImRoutesTest.ChatApp.chat.url().replaceFirst("http", "ws") + "/websocket", NoOpLogger.INSTANCE, null, null);
        // The buyer's client, built above with its own token store in a preferences file named
        // buyer and a websocket URL made from the server URL with ws for http, logs in with the
        // buyer's app token; the token is saved next so later calls carry it.
        LoginResult login = (LoginResult) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> LoginKt.login(buyer, "app-token-buyer", cont));
        buyer.getTokenRepository().save(buyer.getRestUrl(), login.getToken());
        // Opening a chat with jx_s_7 gives the room whose id the profile link names.
        Room room = (Room) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> ChannelKt.createChatWithShop(buyer, "jx_s_7", cont));
        // userId comes last so each open can append a different member.
        String profile = "jpt://open/QiachatCustomerProfile?roomId=" + room.getId() + "&shopCode=jx_s_7&userId=";

        CustomerProfileActivity screen = open(profile + login.getUserId(), CustomerProfileActivity.class);
        TextView name = screen.findViewById(R.id.tv_customer_name);
        // The name fills in once the profile has loaded from the server.
        await(() -> name.getText().length() > 0);
        assertEquals("Buyer", name.getText().toString());
        assertEquals("13800000001", screen.<EditText>findViewById(R.id.et_customer_phone).getText().toString());
        // Phone comes from the buyer's account; the remark starts empty.
        assertEquals("", screen.<EditText>findViewById(R.id.et_customer_remark).getText().toString());

        screen.<EditText>findViewById(R.id.et_customer_remark).setText("王先生");
        screen.<EditText>findViewById(R.id.et_customer_phone).setText("13800000002");
        screen.findViewById(R.id.btn_save_profile).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已保存", latestToast());

        // opened again, the profile carries the marks the server keeps
        CustomerProfileActivity again = open(profile + login.getUserId(), CustomerProfileActivity.class);
        await(() -> again.<TextView>findViewById(R.id.tv_customer_name).getText().length() > 0);
        assertEquals("王先生", again.<EditText>findViewById(R.id.et_customer_remark).getText().toString());
        assertEquals("13800000002", again.<EditText>findViewById(R.id.et_customer_phone).getText().toString());

        // someone not in the room has no profile there
        ShadowToast.reset();
        // An id that is not in the room makes the server refuse, and its message becomes the
        // toast.
        open(profile + "nobody", CustomerProfileActivity.class);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No such member of the room", latestToast());
    }
}
