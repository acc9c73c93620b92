/*
 * Exercises the appReceiver routes from two sides. Direct Router calls cover the pay callback, the
 * login channel and spm, and the city-picker flag. A page in JupiterWebViewActivity sends Jockey
 * messages to moduleHandler to pick dates and to dial. The web view is the scripted shadow named
 * in Config, so page.eval runs script in the page and returns its value as a string. askDate is
 * the shared step for both date cases: it resets a page variable, asks for the picker and returns
 * the dialog.
 */
package com.lanvitor.jupiter.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.login.router.AppRouter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The app's own routes (appReceiver) as the pay module, the login code and the web pages call them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class AppReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payAndLoginRoutesReachTheApp() throws Exception {
        // the pay module's result is taken by the app (0: a plain route that ran)
        assertEquals(0, Router.open(app, "dst://payCallback/appReceiver?result=0"));

        // the login code's channel and spm come from the app's channel table, not its fallbacks
        assertEquals("jiaxuan_c", AppRouter.getInstance().getChannel());
        assertEquals("306001.11.7.8.19.1.6781292", AppRouter.getInstance().getSpm());

        // the city picker is remembered as shown
        Router.open(app, "jpt://setShowedCityPicker/appReceiver?showed=true");
        // Unlike open, parseRoute(...).execute returns the route's own result, which is how the
        // stored flag is read back.
        assertEquals(Boolean.TRUE, Router.parseRoute("jpt://getShowedCityPicker/appReceiver").execute(app));
    }

    @Test
    public void pagePicksADateAndDialsThroughTheApp() throws Exception {
        // Opening the webv route only starts an intent. The activity is then built from that next
        // started intent so the page loads under Robolectric.
        Router.parseRoute("jpt://open/webv?url=" + Uri.encode("http://127.0.0.1/web/receiver.html")).execute(app);
        JupiterWebViewActivity activity = Robolectric.buildActivity(JupiterWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets the page finish loading before its web view is looked up.
        ShadowLooper.idleMainLooper();
        ShadowScriptedWebView page = Shadow.extract(
                JupiterWebViewActivityTest.find(activity.getWindow().getDecorView(), WebView.class));

        Calendar given = Calendar.getInstance();
        // Only the date is set here, so the time of day stays at the current time. Calendar month
        // constants are zero-based.
        given.set(2026, Calendar.MARCH, 5);
        DatePickerDialog dialog = askDate(page, given.getTimeInMillis());
        assertEquals(2026, dialog.getDatePicker().getYear());
        assertEquals(Calendar.MARCH, dialog.getDatePicker().getMonth());
        assertEquals(5, dialog.getDatePicker().getDayOfMonth());
        // Changes the picker's date before confirming, so the check below proves the picked value
        // is sent, not the initial one.
        dialog.updateDate(2026, Calendar.APRIL, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Calendar picked = Calendar.getInstance();
        // The page callback stored the answer in picked, and its time field is read back as
        // milliseconds.
        picked.setTimeInMillis(Long.parseLong(page.eval("picked.time")));
        // Calendar.MONTH is zero-based, so the APRIL picked above reads back as 3 in the middle
        // part of the string.
        assertEquals("2026-3-20", picked.get(Calendar.YEAR) + "-" + picked.get(Calendar.MONTH) + "-"
                + picked.get(Calendar.DAY_OF_MONTH));

        // a page that gives no date starts the picker on today
        Calendar today = Calendar.getInstance();
        // A time of 0 counts as no date, so the picker opens on today rather than on time zero.
        dialog = askDate(page, 0);
        assertEquals(today.get(Calendar.YEAR), dialog.getDatePicker().getYear());
        assertEquals(today.get(Calendar.MONTH), dialog.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
        dialog.dismiss();

        // dialling opens the dialer; without one, the user is told
        page.eval("Jockey.send('moduleHandler', { protocol: 'jpt://dial/appReceiver', data: { phone: '4001234567' } })");
        ShadowLooper.idleMainLooper();
        // The dial intent is started from the web activity, so it is taken from that activity's
        // shadow rather than the application's.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // With checkActivities(true), starting an activity that nothing resolves throws. That
        // forces the no-dialer path for the second send.
        shadowOf(app).checkActivities(true);
        page.eval("Jockey.send('moduleHandler', { protocol: 'jpt://dial/appReceiver', data: { phone: '4001234567' } })");
        ShadowLooper.idleMainLooper();
        // The toast uses a custom view, so its message is read from that view's text field.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.lanvitor.segment.R.id.widget_toast_text);
        assertEquals("未安装拨号程序，无法拨打电话", toast.getText().toString());
    }

    private static DatePickerDialog askDate(ShadowScriptedWebView page, long time) {
        // picked is reset before every request so an answer from an earlier call cannot satisfy
        // the check. The time is sent as a quoted string, and the callback stores the answer in
        // picked.
        page.eval("var picked = null; Jockey.send('moduleHandler', { protocol: 'jpt://selectTime/appReceiver',"
                + " data: { time: '" + time + "' } }, function (a) { picked = a; })");
        ShadowLooper.idleMainLooper();
        // The cast assumes the latest dialog is the date picker this route opened.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }
}
