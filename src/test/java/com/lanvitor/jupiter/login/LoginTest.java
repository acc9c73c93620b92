/*
 * Runs the login flows end to end against a local StubServer that each test starts fresh. The
 * flows are loginDispatch through the loading, phone and code pages; binding a new phone for a
 * user who is already signed in; and the userCenter and loginAction routes called from web pages
 * and the main screen. setUp points hosts at the server and clears the LoginApiManager singleton
 * and the session, so every test starts signed out. Async outcomes are awaited by polling route
 * results, started intents, the server's records or the session token. Toast text is read from the
 * toast's own text view.
 */
package com.lanvitor.jupiter.login;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.login.api.LoginApiManager;
import com.lanvitor.jupiter.login.ui.BindPhoneActivity;
import com.lanvitor.jupiter.login.ui.LoginActivity;
import com.lanvitor.jupiter.login.ui.LoginLoadingActivity;
import com.lanvitor.jupiter.login.ui.VerifyCodeActivity;
import com.lanvitor.jupiter.login.ui.segment.VerifyCodeEditText;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import com.lanvitor.jupiter.event.AccountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.LoginEndpoints;
import stubs.server.StubServer;

/**
 * Login against the stubs server, reached the way the app reaches it: the loginDispatch route, the
 * phone page, the captcha and SMS code, the code page; binding a phone; the session kept by
 * AppSessionManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Login phone for every test; the server's texted codes and sign-ins are looked up by it.
     */
    private static final String PHONE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private LoginEndpoints endpoints;
    /**
     * Plain activity that route requests run from; some started pages are read back from its
     * shadow.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        endpoints = LoginEndpoints.of(server);
        // Hosts are switched before the cached API manager is cleared below, so any instance made
        // later in the test is made after the switch.
        LocalHosts.pointAt(app, server.url());
        // Reflection sets the static instance field to null, so an instance kept from an earlier
        // test, built when hosts named an earlier server, is not reused.
        Field instance = LoginApiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clearing the user makes isLogined false at the start, which the wrong-code checks depend
        // on.
        AppSessionManager.getInstance().clearUser();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void verifyCodeLoginWithAWrongCodeOnceKeepsTheSession() throws Exception {
        final Map<String, Object> result = new HashMap<>();
        // The callback copies the route's result map; the test later waits for success true, which
        // only comes at the end of the whole flow.
        RouteRequest.create("loginDispatch", "open").execute(host, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                result.putAll(map);
            }
        });
        // No carrier gateway for one-key login: the loading page hands over to phone login.
        Intent loading = shadowOf(app).getNextStartedActivity();
        // The route first starts the loading page; setting it up below is what starts
        // LoginActivity next in the app's queue.
        assertEquals(LoginLoadingActivity.class.getName(), loading.getComponent().getClassName());
        Robolectric.buildActivity(LoginLoadingActivity.class, loading).setup();
        Intent phonePage = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), phonePage.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, phonePage).setup().get();

        // The agreement is not ticked yet: no captcha is asked for.
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The first click comes before the agreement box is ticked.
        login.findViewById(R.id.btn_get_code).performClick();
        idle();
        assertEquals(login.getString(R.string.login_agreement_unchecked), toastText());
        // received lists the requests the server got for a path; empty means the click made no
        // network call.
        assertTrue(server.received("/loginApi/getCaptchaUrlByPhone").isEmpty());

        login.findViewById(R.id.cb_agreement).performClick();
        login.findViewById(R.id.btn_get_code).performClick();
        final Intent[] codePage = new Intent[1];
        // Fetching the captcha and sending the SMS are asynchronous, so this polls the login
        // activity's started intents until the code page appears.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                codePage[0] = shadowOf(login).getNextStartedActivity();
                return codePage[0] != null;
            }
        });
        assertEquals(VerifyCodeActivity.class.getName(), codePage[0].getComponent().getClassName());
        assertEquals(PHONE, codePage[0].getStringExtra("phone"));
        // The server keeps the code it would have texted, and the test reads it back to type it
        // in.
        String texted = endpoints.textedCode(PHONE);
        assertNotNull(texted);

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, codePage[0]).setup().get();
        final VerifyCodeEditText code = verify.findViewById(R.id.et_code);
        // Wrong code is the texted one plus one, wrapped at 10000 and zero-padded to four digits:
        // "0042" gives "0043", "9999" gives "0000".
        String wrong = String.format("%04d", (Integer.parseInt(texted) + 1) % 10000);
        type(code, wrong);
        // The code view being emptied is taken as the sign that the wrong code was refused.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.getText().length() == 0;
            }
        });
        assertNotNull(toastText());
        assertFalse(AppSessionManager.getInstance().getUser().isLogined());

        // The same code page still accepts the right code after one wrong try.
        type(code, texted);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(result.get("success"));
            }
        });
        UserDAO user = AppSessionManager.getInstance().getUser();
        assertTrue(user.isLogined());
        assertEquals(PHONE, user.getLoginPhone());
        assertTrue(user.isRegistered());
        // The session manager's token is the same token the stored user holds.
        assertEquals(user.getToken(), AppSessionManager.getInstance().getToken());
        assertTrue(verify.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindPhoneBindsTheSignedInUsersLoginPhone() throws Exception {
        // signIn gives a token the server accepts; setUser marks the app signed in without running
        // the login UI.
        String token = server.signIn(PHONE);
        UserDAO signedIn = new UserDAO();
        signedIn.setToken(token);
        signedIn.setIid("iid-1");
        AppSessionManager.getInstance().setUser(signedIn);
        final String newPhone = "13900000002";

        final Map<String, Object> result = new HashMap<>();
        RouteRequest.create("bindPhone", "open").execute(host, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                result.putAll(map);
            }
        });
        // The bind page is started from host, so its intent is read from host's shadow.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

        ((EditText) bind.findViewById(R.id.et_phone)).setText(newPhone);
        bind.findViewById(R.id.tv_get_code).performClick();
        // The server holding a code for the new phone shows that the send request has arrived.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return endpoints.textedCode(newPhone) != null;
            }
        });
        // No code typed yet: nothing is sent.
        bind.findViewById(R.id.btn_bind).performClick();
        // An empty code is refused before any bind request leaves the app.
        idle();
        assertEquals(bind.getString(R.string.login_code_empty), toastText());
        assertTrue(server.received("/v1/loginApi/bindPhoneForRegister.json").isEmpty());

        ((EditText) bind.findViewById(R.id.et_code)).setText(endpoints.textedCode(newPhone));
        bind.findViewById(R.id.btn_bind).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(result.get("success"));
            }
        });
        // The server's record for the account signed in as PHONE now holds the new login phone.
        assertEquals(newPhone, endpoints.loginPhone(PHONE));
        UserDAO user = AppSessionManager.getInstance().getUser();
        assertEquals(newPhone, user.getLoginPhone());
        assertTrue(user.isHadBindLoginPhone());
        // Binding keeps the same session token.
        assertEquals(token, AppSessionManager.getInstance().getToken());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void accountRoutesAnswerTheirCallers() throws Exception {
        // A web page's login: validatePhone gives the captcha token, the page has the code texted,
        // simpleLogin answers {success} (false for a wrong code).
        final Map<String, Object> captcha = new HashMap<>();
        // validatePhone answers with the captcha token under "token".
        RouteRequest.create("userCenter", "validatePhone").addParam("phone", PHONE).execute(host, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                captcha.putAll(map);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return captcha.get("token") != null;
            }
        });
        String token = (String) captcha.get("token");
        // The code is requested straight over HTTP with the captcha token, as the page would
        // request it; the response is only closed.
        Response sent = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "v1/loginApi/sendCaptchaV2.json")
                .post(new FormBody.Builder().add("msgType", "sms").add("token", token).add("phone", PHONE).build())
                .build()).execute();
        sent.close();
        String texted = endpoints.textedCode(PHONE);

        // Same plus-one wrong code as before; simpleLogin answers success false and leaves the
        // session signed out.
        final Map<String, Object> wrong = simpleLogin(token, String.format("%04d", (Integer.parseInt(texted) + 1) % 10000));
        assertEquals(Boolean.FALSE, wrong.get("success"));
        assertFalse(AppSessionManager.getInstance().getUser().isLogined());

        // A sign-in set directly, needed by the loginAction and updateToken routes below.
        final String sessionToken = server.signIn(PHONE);
        UserDAO signedIn = new UserDAO();
        signedIn.setToken(sessionToken);
        signedIn.setIid("iid-1");
        AppSessionManager.getInstance().setUser(signedIn);

        // The account event the main screen waits on.
        AccountEvents subscriber = new AccountEvents();
        // The subscriber is registered only around execute, so one event means exactly one was
        // posted during the call itself.
        EventBus.getDefault().register(subscriber);
        RouteRequest.create("loginAction", "login").execute(host);
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, subscriber.events.size());

        // updateToken: the session gets a new token; the server no longer takes the old one.
        RouteRequest.create("userCenter", "updateToken").execute(host);
        // updateToken runs asynchronously; the wait ends when the session's token differs from the
        // one set above.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sessionToken.equals(AppSessionManager.getInstance().getToken());
            }
        });
        assertEquals(1, server.received("/v1/loginApi/updateToken.json").size());
        // The single update request was sent carrying the old token.
        assertEquals(sessionToken, server.received("/v1/loginApi/updateToken.json").get(0).token);
    }

    public static class AccountEvents {
        final List<AccountEvent> events = new ArrayList<>();

        @Subscribe
        public void onAccount(AccountEvent event) {
            events.add(event);
        }
    }

    /**
     * Runs the simpleLogin route with phone, captcha and token, and waits until the result has a
     * success key, whatever its value.
     */
    private Map<String, Object> simpleLogin(String token, String code) throws Exception {
        final Map<String, Object> result = new HashMap<>();
        RouteRequest.create("userCenter", "simpleLogin")
                .addParam("phone", PHONE).addParam("captcha", code).addParam("token", token)
                .execute(host, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        result.putAll(map);
                    }
                });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.containsKey("success");
            }
        });
        return result;
    }

    /**
     * Layout gives the view a 400 by 100 size, then drawing onto a bitmap of that size runs its
     * drawing, which Robolectric does not do on its own.
     */
    private static void type(VerifyCodeEditText code, String text) {
        code.setText(text);
        // The boxes report "filled" when they are drawn.
        code.layout(0, 0, 400, 100);
        code.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Returns the latest toast's text from widget_toast_text inside its view, or null when no
     * toast was shown. Within a test an earlier toast is still returned until a newer one replaces
     * it.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.widget_toast_text)).getText().toString();
    }

    /**
     * Runs all main-looper work, for clicks whose refusal is posted rather than done at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
