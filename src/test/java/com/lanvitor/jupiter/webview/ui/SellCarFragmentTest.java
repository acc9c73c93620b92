/*
 * Starts the app from its launcher activity, moves on to the main screen, taps the sell tab, and
 * checks four things: the sell fragment is visible, its page-start and click events are recorded,
 * its web page loads from a local stub server, and that page receives the signed-in user through
 * the script bridge. setUp points the app's hosts at the stub server and stores the page host
 * without its closing slash. It also registers a route module under "trackerReceiver" whose three
 * methods all append to the shared tracked list. tearDown removes that module and stops the
 * server, so each test starts with an empty recorder and a fresh server.
 */
package com.lanvitor.jupiter.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.jupiter.ui.MainActivity;
import com.lanvitor.segment.bottombar.BottomBar;
import com.lanvitor.webview.ShadowScriptedWebView;

import com.lanvitor.android.router.core.Invocable;
import com.lanvitor.android.router.core.RouteMethod;
import com.lanvitor.android.router.core.RouteModule;
import com.lanvitor.android.router.core.RouteModuleRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class SellCarFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is the route method name, a space, then the typeId argument or, when that is
     * null, the page argument.
     */
    private final List<String> tracked = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Consent given on an earlier start (PrivacyStartTest asks for it).
        SpfApp.getInstance().setShowPrivacyWindow(false);
        // The server must be running before its URL can be handed to LocalHosts and written into
        // the stored hosts.
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        // the page host is written without the closing slash, as the app's host files give it
        SharedPreferences hosts = app.getSharedPreferences("testCenterHosts.db", Context.MODE_PRIVATE);
        // Rewrites the stored hosts JSON so "jptHtml" holds the server URL with its trailing slash
        // stripped. If the key is missing, getString yields "" and the replace changes nothing.
        // commit writes synchronously, so the new value is stored before any activity reads it.
        hosts.edit().putString("testCenterHosts", hosts.getString("testCenterHosts", "")
                .replace("\"jptHtml\":\"" + server.url() + "\"", "\"jptHtml\":\"" + pageHost() + "\"")).commit();
        // the analytics module is not in this build: a recorder takes its routes
        RouteModule tracker = RouteModuleRegistry.newModule("trackerReceiver");
        // All three methods are declared with the same three parameters and share one recording
        // Invocable, so the recorder only tells them apart by the captured method name.
        for (final String method : new String[]{"track", "onPageStart", "onPageEnd"}) {
            tracker.declareMethod(false, void.class, method, new RouteMethod.RouteParam[]{
                    new RouteMethod.RouteParam("typeId", String.class, true),
                    new RouteMethod.RouteParam("page", String.class, true),
                    new RouteMethod.RouteParam("pageType", Integer.class, true),
            }, new Invocable() {
                @Override
                public Object invoke(Map<String, Object> args) {
                    // A track call with typeId JX_SELL records "track JX_SELL". An onPageStart
                    // call with no typeId and page SellCarFragment records "onPageStart
                    // SellCarFragment".
                    tracked.add(method + " " + (args.get("typeId") != null ? args.get("typeId") : args.get("page")));
                    // Returns void.class to match the void return type given to declareMethod.
                    return void.class;
                }
            });
        }
    }

    @After
    public void tearDown() {
        // Removed so the recorder does not outlive this test.
        RouteModuleRegistry.removeModule("trackerReceiver");
        server.stop();
    }

    @Test
    public void sellTabShowsTheSellPageWhichGetsTheSignedInUser() throws Exception {
        // The user is set before any activity starts, so the page's bridge call finds this user.
        UserDAO user = new UserDAO();
        user.setUserId("u-1024");
        user.setPhone("13800001111");
        AppSessionManager.getInstance().setUser(user);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Builds whatever activity the launcher intent names. The next line takes the intent that
        // this activity started and uses it to build MainActivity. If nothing was started, that
        // intent is null.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the work posted to the main looper during start-up before the bar is touched.
        idle();

        BottomBar bar = main.findViewById(R.id.main_bottom_bar);
        bar.getTab(MainActivity.TAB_SELL).performClick();
        idle();
        assertEquals(MainActivity.TAB_SELL, main.getCurrentTab());
        Fragment sell = null;
        // Keeps the last SellCarFragment among the attached fragments; sell stays null if there is
        // none, which the following assertion reports.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SellCarFragment) {
                sell = fragment;
            }
        }
        assertTrue(sell != null && sell.isVisible());
        // The recorded list is the failure message, so a failing run shows every event that did
        // arrive.
        assertTrue(tracked.toString(), tracked.contains("onPageStart SellCarFragment") && tracked.contains("track JX_SELL"));

        WebView webView = JupiterWebViewActivityTest.find(sell.getView(), WebView.class);
        ShadowScriptedWebView page = Shadow.extract(webView);
        // The expected URL is the stripped host plus the path, with one slash between them; this
        // is why setUp removes the trailing slash.
        assertEquals(pageHost() + "/information/sell-car", webView.getUrl());
        // the page asked for the user through the bridge and got the signed-in one
        assertEquals("u-1024 13800001111", page.eval("user.userId + ' ' + user.phone"));
        // the page is shown: the loading view is gone and the title bar waits for a scroll
        assertEquals(View.GONE, sell.getView().findViewById(R.id.load_view).getVisibility());
        assertEquals(View.INVISIBLE, sell.getView().findViewById(R.id.ll_titlebar).getVisibility());
    }

    private String pageHost() {
        // Removes at most one slash at the very end of the server URL.
        return server.url().replaceAll("/$", "");
    }

    private static void idle() {
        // Runs every task queued on the main looper now, so posted UI work completes before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
