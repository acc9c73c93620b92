/*
 * Drives the web screen's script bridge end to end under Robolectric, with ShadowScriptedWebView
 * running the page's script so the test can read its globals through eval and hand it URLs through
 * navigate. The screen is reached as the app reaches it, by executing a route and building the
 * activity from the intent it starts. Lifecycle calls on the controller take the screen away and
 * back, and raw bridge messages check what happens with an unknown bridge name and a bad payload.
 */
package com.jockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;
import com.lanvitor.webview.ShadowScriptedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/** The page bridge in a web screen: the page's events answered, the app's events reaching the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class JockeyBridgeTest {

    @Test
    public void pageEventsAreAnsweredAndAppEventsReachThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page URL is encoded so its own slashes and colon stay inside the route's url
        // parameter.
        Router.parseRoute("jpt://open/webv?url=" + Uri.encode("http://127.0.0.1/web/bridge.html")).execute(app);
        // Executing the route only starts the activity; the intent is taken back here so
        // Robolectric can build the screen from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<JupiterWebViewActivity> controller = Robolectric.buildActivity(JupiterWebViewActivity.class, intent).setup();
        // Page loading and the bridge's replies are posted to the main looper, so nothing is on
        // the page until it is idled.
        ShadowLooper.idleMainLooper();
        WebView webView = find(controller.get());
        ShadowScriptedWebView page = Shadow.extract(webView);

        // the page's events: its payload comes back with the app's version fields added
        assertEquals("ready", page.eval("log[0]"));
        assertEquals("sell 1 android", page.eval("version.page + ' ' + version.H5JockeyVersion + ' ' + version.platform"));

        // the app's events: the screen going away and coming back reaches the page
        controller.pause().stop().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("appear", page.eval("log[log.length - 1]"));

        // an event no bridge takes gets no answer, and a payload that is no JSON reaches its
        // handler as an empty one; the page goes on working
        page.eval("Jockey.send('NoSuchBridge', {}, function () { log.push('answered'); })");
        // The unanswered callback stays registered in Jockey.callbacks, which is why the count is
        // one.
        assertEquals("1", page.eval("Object.keys(Jockey.callbacks).length"));
        page.navigate("jockey://JockeyVersionBridge/90?%7Bnot-json");
        page.eval("Jockey.send('JockeyVersionBridge', {}, function (answer) { version = answer; })");
        // page is undefined because the sent payload was empty, while platform is still filled in
        // by the app's answer.
        assertEquals("undefined android", page.eval("version.page + ' ' + version.platform"));
        assertTrue(page.eval("log.join(',')").indexOf("answered") < 0);
    }

    private static WebView find(JupiterWebViewActivity activity) {
        return com.lanvitor.jupiter.webview.ui.JupiterWebViewActivityTest.find(activity.getWindow().getDecorView(), WebView.class);
    }
}
