/*
 * Exercises the app's start and main screen against a stub server, while a router interceptor
 * records every route as "module/method" in routes. startFromLauncher builds the launcher activity
 * and waits for it to finish. It then builds the MainActivity it started and returns it with the
 * started-activity queue cleared; every test begins there except the deep-link test, which
 * inspects the splash's own intents. MainActivity controllers are kept in screens and torn down
 * after each test. assertBackAtLogin is shared by the relogin route and the session-expired
 * answer, and checks both the signed-out state and the order of activities started.
 */
package com.lanvitor.jupiter.ui;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteExecutor;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteInterceptor;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.network.RetrofitManager;
import com.lanvitor.segment.bottombar.BottomBar;
import com.lanvitor.segment.bottombar.BottomBarTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServer;

/**
 * The start: launcher, start-up calls against the stubs server, the main screen's tabs, the
 * mainReceiver routes and the way back to login when the session has gone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by recorder while routes run; tests look for entries such as "loginDispatch/open" or
     * "MobClick/event".
     */
    private final List<String> routes = new ArrayList<>();
    private final RouteInterceptor recorder = new RouteInterceptor() {
        @Override
        public RouteExecutor<?> intercept(InterceptorChain chain) {
            // Records every intent of the chain, then passes them on unchanged, so routing
            // proceeds as it would without the interceptor.
            for (RouteIntent intent : chain.getIntents()) {
                routes.add(intent.getModuleName() + "/" + intent.getMethodName());
            }
            return chain.proceed(chain.getIntents());
        }
    };
    private StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Consent given on an earlier start (PrivacyStartTest asks for it).
        SpfApp.getInstance().setShowPrivacyWindow(false);
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        // Each test starts signed out; signIn sets a user only where a test needs one.
        AppSessionManager.getInstance().clearUser();
        // Paired with removeInterceptor in tearDown, so one test's recorder does not collect a
        // later test's routes.
        Router.addInterceptor(recorder);
    }

    @After
    public void tearDown() {
        // closed screens take no late answer into their lists after the test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Router.removeInterceptor(recorder);
        server.stop();
    }

    @Test
    public void launcherRunsTheStartUpCallsAndShowsTheTabs() throws Exception {
        // Read before the start so the forced-login request can be matched to this udid below.
        final String udid = AppSessionManager.getInstance().getUdid();
        assertFalse(udid.isEmpty());
        // pointAt has stored the stub server's URL under the "aolai" host key.
        assertEquals(server.url(), SCConfig.with().getHostMap().get("aolai"));

        MainActivity main = startFromLauncher();

        // The start-up calls run off the test thread; await polls until the server has logged both
        // requests.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.received("/v1/loginApi/getForcedLogin.json").isEmpty()
                        && !server.received("/v1/consumerApi/getNewProtocolNew.json").isEmpty();
            }
        });
        // The first recorded getForcedLogin request carries this device's udid as a parameter.
        assertEquals(udid, server.received("/v1/loginApi/getForcedLogin.json").get(0).param("udid"));
        // The server's login setting (not forced for this device) is kept.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpfApp.getInstance().isForceLogin();
            }
        });

        BottomBar bar = main.findViewById(R.id.main_bottom_bar);
        List<String> titles = new ArrayList<>();
        // Walks the tabs from index 0 until getTab returns null, collecting each tab's joined
        // texts through texts().
        for (int i = 0; bar.getTab(i) != null; i++) {
            titles.add(texts(bar.getTab(i)));
        }
        assertEquals("[首页, 买车, 卖车, 消息, 我的]", titles.toString());
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        assertTrue(bar.getTab(MainActivity.TAB_HOME).isSelected());
    }

    @Test
    public void launcherLinkOpensOverTheMainScreenInsteadOfLogin() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.setData(android.net.Uri.parse("jpt://start/systemWebview?url=https%3A%2F%2Fm.example%2Fcar"));
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });

        // The latest first: the link's page, then the main screen under it.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.example/car", view.getDataString());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The link path skips login even though login is forced until the server says otherwise.
        assertFalse(routes.contains("loginDispatch/open"));
    }

    @Test
    public void tappingATabSwitchesToIt() throws Exception {
        MainActivity main = startFromLauncher();
        BottomBar bar = main.findViewById(R.id.main_bottom_bar);

        // Besides switching, a tab tap sends an analytics route, recorded as MobClick/event.
        bar.getTab(MainActivity.TAB_MINE).performClick();
        // The tab switch is posted, so the looper must run before the current tab is read.
        idle();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
        assertTrue(bar.getTab(MainActivity.TAB_MINE).isSelected());
        assertFalse(bar.getTab(MainActivity.TAB_HOME).isSelected());
        assertTrue(routes.contains("MobClick/event"));

        bar.getTab(MainActivity.TAB_BUY).performClick();
        idle();
        assertEquals(MainActivity.TAB_BUY, main.getCurrentTab());
        assertFalse(bar.getTab(MainActivity.TAB_MINE).isSelected());
    }

    @Test
    public void mainReceiverRoutesActOnTheRunningMainScreen() throws Exception {
        MainActivity main = startFromLauncher();
        BottomBar bar = main.findViewById(R.id.main_bottom_bar);

        // The route reaches the running MainActivity through the router; index=3 must leave the
        // message tab selected.
        Router.open(main, "jpt://switchTab/mainReceiver?index=3");
        idle();
        assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTab());

        // A signed-out user has no unread count: a recount hides the badge.
        bar.getTab(MainActivity.TAB_MESSAGE).setUnreadCount(2);
        Router.open(main, "jpt://refreshUnreadMsgCount/mainReceiver");
        idle();
        assertEquals(View.GONE, badge(bar.getTab(MainActivity.TAB_MESSAGE)).getVisibility());

        signIn("t1");
        // The badge is set again so that clearUserInfo hiding it can be seen.
        bar.getTab(MainActivity.TAB_MESSAGE).setUnreadCount(2);
        RouteRequest.create("mainReceiver", "clearUserInfo").execute(main);
        idle();
        assertFalse(AppSessionManager.getInstance().getUser().isLogined());
        // Signing out leaves an empty token, not null.
        assertEquals("", AppSessionManager.getInstance().getToken());
        assertEquals(View.GONE, badge(bar.getTab(MainActivity.TAB_MESSAGE)).getVisibility());

        signIn("t2");
        // Clears queued intents so that assertBackAtLogin sees only what relogin starts.
        shadowOf(app).clearNextStartedActivities();
        RouteRequest.create("mainReceiver", "relogin").execute();
        idle();
        assertBackAtLogin(main);
    }

    @Test
    public void sessionExpiredAnswerBringsTheUserToLogin() throws Exception {
        MainActivity main = startFromLauncher();

        // A session the server keeps: the follow goes through and nothing happens.
        signIn(server.signIn("13800000000"));
        // CODE_OK because the server knows the token it issued to signIn.
        assertEquals(StubServer.CODE_OK, followCar());
        idle();
        assertFalse(main.isFinishing());
        assertTrue(AppSessionManager.getInstance().getUser().isLogined());

        // The server no longer knows the token: code 10001.
        signIn("gone");
        // The token "gone" was never issued, so the server answers with the session-expired code.
        assertEquals(StubServer.CODE_SESSION_EXPIRED, followCar());
        idle();
        assertBackAtLogin(main);
    }

    private int followCar() throws Exception {
        // server.url() ends with a slash, which is why the path is appended without one.
        Request request = new Request.Builder()
                .url(server.url() + "v1/followApi/followCar.json")
                .post(new FormBody.Builder().add("carId", "c1").add("followPrice", "1").add("followStatus", "1").build())
                .build();
        // Sent through the app's own call factory, so the app's client handles the answer. That is
        // how a session-expired code reaches the login flow in the test above. The method returns
        // the JSON "code" field.
        Response response = RetrofitManager.getRxRetrofit(server.url()).callFactory().newCall(request).execute();
        String body = response.body().string();
        return new org.json.JSONObject(body).getInt("code");
    }

    private void assertBackAtLogin(MainActivity oldMain) {
        assertFalse(AppSessionManager.getInstance().getUser().isLogined());
        assertTrue(oldMain.isFinishing());
        List<String> started = new ArrayList<>();
        // The queue yields the latest start first, so each intent is inserted at the front to put
        // the list in start order. E.g. LoginLoadingActivity, then MainActivity, becomes
        // [.ui.MainActivity, .login.ui.LoginLoadingActivity].
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(0, next.getComponent().getShortClassName());
        }
        assertEquals("[.ui.MainActivity, .login.ui.LoginLoadingActivity]", started.toString());
        // The recorded routes are printed as the failure message if login was not routed.
        assertTrue(routes.toString(), routes.contains("loginDispatch/open"));
    }

    /**
     * A fixed user u1/i1; only the token changes between calls.
     */
    private void signIn(String token) {
        UserDAO user = new UserDAO();
        user.setUserId("u1");
        user.setIid("i1");
        user.setToken(token);
        AppSessionManager.getInstance().setUser(user);
    }

    private MainActivity startFromLauncher() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        // The class comes from the launch intent's component and is then checked to be
        // SplashActivity, so a change of launcher fails here.
        final Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        assertTrue(splash instanceof SplashActivity);
        // The splash step ends when the splash data query answers (on the main thread).
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // Main first; with login forced (the default until the server says otherwise) login follows it.
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips any intent queued before MainActivity's; with login forced, the login screen
        // started after Main is cleared below.
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        // Kept in screens so tearDown can pause, stop and destroy it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        screens.add(screen);
        MainActivity main = screen.get();
        idle();
        // Leaves an empty queue, so each test sees only the starts it triggers.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View badge(BottomBarTab tab) {
        // The badge is the tab's second child, at index 1.
        return tab.getChildAt(1);
    }

    /**
     * Joins the text of every TextView under the view, depth first in child order; other leaves
     * add "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
