/*
 * Opens the web view screen through its jpt route, reaches the page's scripted WebView shadow and
 * drives LoginClueDialogBridge from page script. The sheet is looked up by the dialog's class
 * name, used as its fragment tag. Two waits share one 10 s deadline. The first sleeps in real time
 * while advancing the main looper's clock until the countdown text shows. The second idles until
 * the sheet has removed its own fragment.
 */
package com.lanvitor.jupiter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.webview.bridge.LoginClueBridge;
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

import java.time.Duration;

/** A page shows the login clue sheet: its animation, then a 3 s countdown, then the page's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class LoginClueBridgeTest {

    @Test
    public void sheetCountsDownAfterItsAnimationThenAnswersThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page URL is encoded because it is itself the value of the route's url query
        // parameter.
        Router.parseRoute("jpt://open/webv?url=" + Uri.encode("http://127.0.0.1/web/receiver.html")).execute(app);
        JupiterWebViewActivity activity = Robolectric.buildActivity(JupiterWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // find walks the decor view to the WebView. Shadow.extract then gives its
        // ShadowScriptedWebView, whose eval runs script and returns the result as a string.
        ShadowScriptedWebView page = Shadow.extract(
                JupiterWebViewActivityTest.find(activity.getWindow().getDecorView(), WebView.class));

        // Each callback pushes its own label into clue, so the final join shows which request was
        // answered.
        page.eval("var clue = []; Jockey.send('LoginClueDialogBridge', {}, function (a) { clue.push('first'); });");
        ShadowLooper.idleMainLooper();
        String tag = LoginClueBridge.LoginClueDialog.class.getName();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(sheet.isVisible());
        // asked again while it is up: no second sheet
        page.eval("Jockey.send('LoginClueDialogBridge', {}, function (a) { clue.push('second'); });");
        ShadowLooper.idleMainLooper();
        // Counts the fragments with the tag, because findFragmentByTag alone would still succeed
        // if a second sheet had been added.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> tag.equals(f.getTag())).count());
        TextView timer = sheet.getView().findViewById(R.id.tv_left_time);
        // No answer has reached the page yet, so clue is still empty and eval gives "0".
        assertEquals("0", page.eval("clue.length"));

        // after the (placeholder) animation the countdown shows, and when it is over the sheet closes
        // the animation is loaded off the main thread: let the clock run until the countdown shows
        long end = System.currentTimeMillis() + 10000;
        while (timer.getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Each pass advances the looper's clock by 500 ms so timed UI work runs, while the
            // sleep gives the animation loader real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        while (activity.getSupportFragmentManager().findFragmentByTag(tag) != null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final text is the left-time string formatted with 0, so the sheet stayed up to the
        // end of the countdown.
        assertEquals(app.getString(R.string.webview_login_dialog_dismiss_left_time, 0), timer.getText().toString());
        // the request made while the sheet was up was not answered
        assertEquals("first", page.eval("clue.join(',')"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
