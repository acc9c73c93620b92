/*
 * Opens the web view screen through the webviewReceiver route with map data and checks traffic in
 * both directions. First, the page reads its opener's data and asks app routes through its ask
 * function. Second, app-wide Router.open calls reach the open page, which records them in heard.
 * The page field is only set once the screen is built, so ask can run only after that.
 */
package com.lanvitor.jupiter.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivityTest;
import com.lanvitor.webview.ShadowScriptedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class WebviewRouteReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in the test once the screen is built. ask evaluates through it.
     */
    private ShadowScriptedWebView page;

    /**
     * Declares a page variable named answer, asks the protocol with a callback that stores the
     * reply, idles so the reply can arrive, then returns the variable as JSON text. String results
     * therefore come back quoted.
     */
    private String ask(String protocol, String answer) {
        page.eval("var " + answer + "; ask('" + protocol + "', function (a) { " + answer + " = a; })");
        ShadowLooper.idleMainLooper();
        return page.eval("JSON.stringify(" + answer + ")");
    }

    @Test
    public void pageOpenedWithDataHearsTheAppAndAsksItsRoutes() {
        // Passed as the route's mapData param. The page must see it as its data object.
        HashMap<String, Object> data = new HashMap<>();
        data.put("theme", "car");
        data.put("shopCode", "S100");
        RouteRequest.create("webviewReceiver", "openWebAppWithH5Data")
                .addParam("url", "http://127.0.0.1/web/receiver.html")
                .addParam("mapData", data)
                .execute(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        JupiterWebViewActivity activity = Robolectric.buildActivity(JupiterWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        page = Shadow.extract(JupiterWebViewActivityTest.find(activity.getWindow().getDecorView(), WebView.class));

        // the page reads what its opener gave it, and the signed-in user
        assertEquals("car S100", page.eval("data.theme + ' ' + data.shopCode"));
        assertEquals("true", page.eval("user != null && 'deviceId' in user"));

        // the page asks the app's routes through the bridge: the bars' heights, then hides the title bar
        ask("jpt://getStatusBarConfig/webviewReceiver", "status");
        int statusBar = Integer.parseInt(page.eval("status.statusBarHeight"));
        ask("jpt://open/navOffset", "nav");
        // With the title bar shown, navHeight is the status bar height plus 48. For example, a
        // status bar of 24 gives 72.
        assertEquals(String.valueOf(statusBar + 48), page.eval("nav.navHeight"));
        ask("jpt://open/controllerNavAndTitle?isShow=0", "hidden");
        assertEquals(View.GONE, activity.findViewById(com.lanvitor.jupiter.webview.R.id.title_bar).getVisibility());
        // With the title bar hidden, the same route answers the status bar height alone.
        ask("jpt://open/navOffset", "nav");
        assertEquals(String.valueOf(statusBar), page.eval("nav.navHeight"));
        // a route the app doesn't have leaves the page unanswered
        assertEquals("\"unanswered\"", ask("jpt://open/noSuchPage", "unknown"));

        // what the app learns elsewhere reaches the open page
        Router.open(app, "jpt://updateCity/webviewReceiver?showName=%E6%B7%B1%E5%9C%B3&cityName=%E6%B7%B1%E5%9C%B3&cityCode=440300&provinceCode=440000");
        Router.open(app, "jpt://loginCallback/webviewReceiver");
        Router.open(app, "jpt://payCallback/webviewReceiver?result=2");
        // One idle after all three opens. The page hears them in the order sent: city, login, pay.
        ShadowLooper.idleMainLooper();
        assertEquals("city 深圳 440300,login,pay 2", page.eval("heard.join(',')"));

        // a refresh loads the page again
        Router.open(app, "jpt://refreshFlow/webviewReceiver");
        ShadowLooper.idleMainLooper();
        // Loading again starts heard empty, so its length reads "0".
        assertEquals("0", page.eval("heard.length"));
    }
}
