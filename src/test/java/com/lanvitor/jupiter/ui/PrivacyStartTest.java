/*
 * Checks the privacy consent that SplashActivity asks for on first start, with the app's hosts
 * pointed at a stub server. launch builds the launcher activity and runs the main looper. consent
 * finds the "privacy" dialog fragment only while its dialog is showing, and nextStarted drains the
 * started-activity queue looking for one class. The first test accepts with one permission
 * switched off, checks what SpfApp stored, waits for the splash to finish into MainActivity, and
 * confirms a second launch skips the dialog. The second test refuses twice and checks that the
 * dialog will be asked again.
 */
package com.lanvitor.jupiter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.scs.sdk.privacykit.R;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.data.spf.SpfApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The privacy consent the launcher asks for on the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server for each test; pointAt sends the app's requests to it, so the splash
        // data query gets an answer locally.
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's server starts fresh.
        server.stop();
    }

    private SplashActivity launch() {
        // Resolved from the manifest, so the test starts whichever activity is declared as the
        // launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static View consent(SplashActivity splash) {
        DialogFragment dialog = (DialogFragment) splash.getFragmentManager().findFragmentByTag("privacy");
        // Returns null both when the fragment is absent and when it exists but its dialog is
        // hidden, so assertNull also covers a dismissed dialog.
        return dialog == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    private Intent nextStarted(String className) {
        // Consumes every queued intent up to and including the match; activities started before it
        // are dropped. Returns null once the queue is empty.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                return next;
            }
        }
        return null;
    }

    /** The splash step ends once the splash data query answers. */
    private static void awaitFinishing(SplashActivity splash) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds. The looper is idled each round because the
        // query's answer is posted to the main thread.
        for (int i = 0; i < 400 && !splash.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartAsksAndKeepsTheChoiceThenGoesOnToMain() throws Exception {
        SplashActivity splash = launch();
        View root = consent(splash);
        assertNotNull("the first start asks for consent", root);
        assertFalse(splash.isFinishing());
        assertNull(nextStarted(MainActivity.class.getName()));

        // The privacy policy link opens in the app's web page.
        TextView protocol = root.findViewById(R.id.tv_protocol);
        // Spans come in text order; index 1 is the policy link, as the URL ending in /privacy
        // below confirms.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        links[1].onClick(protocol);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/privacy"));

        // Phone state turned off (rows: app name, separator, location, phone, storage, separator).
        RecyclerView rows = root.findViewById(R.id.rv_content);
        // measure(0, 0) is an unspecified spec of size 0; together with the layout it gives the
        // rows holders, so position 3 can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 2000);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        root.findViewById(R.id.btn_positive).performClick();
        // Lets the positive button's posted work run before the stored choices are read.
        shadowOf(Looper.getMainLooper()).idle();

        // SpfApp is a singleton, so it reads back what the dialog just saved.
        SpfApp spf = SpfApp.getInstance();
        assertFalse(spf.needShowPrivacyWindow());
        assertTrue(spf.isPermissionLocationEnable());
        assertFalse(spf.isPermissionMobileEnable());
        assertTrue(spf.isPermissionStorageEnable());
        awaitFinishing(splash);
        assertNotNull(nextStarted(MainActivity.class.getName()));

        // The next start does not ask again.
        SplashActivity again = launch();
        assertNull(consent(again));
        awaitFinishing(again);
    }

    @Test
    public void refusingTwiceClosesTheLauncherAndAsksAgainNextTime() {
        SplashActivity splash = launch();
        View root = consent(splash);
        root.findViewById(R.id.btn_negative).performClick();
        // The first refusal closes nothing; it shows a second page with its own refuse button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_second_page).getVisibility());
        root.findViewById(R.id.btn_negative_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertNull(nextStarted(MainActivity.class.getName()));
        // The stored flag still says to show the window, which is why the next start asks again.
        assertTrue(SpfApp.getInstance().needShowPrivacyWindow());
    }
}
