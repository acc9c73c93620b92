/*
 * Runs the whole splash flow against a local StubServer. setUp points the app's hosts at the
 * server, makes download callbacks immediate, fakes free storage and binds the FileDownloader
 * services in the test's process. With that in place, SplashActivity can query splash data,
 * download the picture and open SplashScreenActivity. The first test checks which splash is
 * chosen, its countdown, the show count stored in DbHelper, the ticking skip label and the
 * hand-off to MainActivity. The second test checks that a failed query still reaches MainActivity.
 */
package com.lanvitor.android.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvitor.android.sdk.splash.db.DbHelper;
import com.lanvitor.android.sdk.splash.ui.SplashScreenActivity;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.ui.MainActivity;
import com.lanvitor.jupiter.ui.SplashActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Consent given on an earlier start (PrivacyStartTest asks for it).
        SpfApp.getInstance().setShowPrivacyWindow(false);
        // Each test gets its own server, stopped in tearDown, so routes and recorded requests
        // don't leak between tests.
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        LocalHosts.pointAt(app, server.url());
        // Download callbacks reach the main thread at once, not batched on a timer: this host's
        // clock only moves when the test moves it.
        FileDownloader.disableAvoidDropFrame();
        // A device with room for the pictures.
        ShadowStatFs.registerStats(FileDownloadUtils.getDefaultSaveRootPath(), 100_000, 50_000, 50_000);
        // The download service runs in the app's process, as a bound service would.
        for (Class<? extends FileDownloadService> service : java.util.Arrays.asList(FileDownloadService.SharedMainProcessService.class,
                FileDownloadService.SeparateProcessService.class)) {
            // Both download service classes are created here. Their onBind binders are registered
            // with the shadow application, so a bindService for either component gets a live
            // binder back.
            FileDownloadService s = Robolectric.buildService(service).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                    s.onBind(new Intent(app, service)));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Produces a valid 4x6 PNG in memory for the stub server to serve as the splash picture.
     */
    private static byte[] picture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Polls for about ten seconds (400 rounds of 25 ms). Each round first runs pending main-looper
     * work, then drains every recorded activity start and returns the first one whose class
     * matches. Other starts are consumed and discarded. Returns null on timeout, which callers
     * turn into a failed assertNotNull.
     */
    private Intent awaitStarted(Class<?> activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    return next;
                }
                next = shadowOf(app).getNextStartedActivity();
            }
            // The sleep gives the HTTP and download threads time to post their results before the
            // next idle runs them on the main thread.
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void splashFetchedShownWithCountdownAndSkipCountedThenMain() throws Exception {
        // Two splashes are published. The checks below expect s2 to be shown: its countdown
        // matches the 3 given to s2, and only s2's show count rises.
        server.splash.publishSplash("s1", "s1.png", picture(), 5, 2, "jpt://open/carList");
        server.splash.publishSplash("s2", "s2.jpg", picture(), 3, 1, null);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent shown = awaitStarted(SplashScreenActivity.class);
        assertNotNull("the splash screen is opened once its picture is downloaded", shown);
        assertEquals(1, server.received("/appapi/getSplashScreenInfo").size());
        assertEquals(3, shown.getIntExtra(SplashSDK.INTENT_DATA_COUNTDOWN, 0));
        assertEquals(1, DbHelper.getInstance(app).queryShowTimes("s2"));
        assertEquals(0, DbHelper.getInstance(app).queryShowTimes("s1"));

        // The shadow only records the start, so the screen is built by hand from the captured
        // intent with its extras.
        SplashScreenActivity screen = Robolectric.buildActivity(SplashScreenActivity.class, shown).setup().get();
        TextView skip = screen.findViewById(R.id.splash_skip);
        assertEquals("跳过 3", skip.getText().toString());
        // Advancing the main looper's clock by one second lowers the label from 3 to 2, so the
        // countdown runs on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());

        skip.performClick();
        Intent main = awaitStarted(MainActivity.class);
        assertNotNull("the splash event opens the main screen", main);
    }

    @Test
    public void aFailedSplashQueryGoesOnToMain() throws Exception {
        // Every splash query now gets a bare 500 response.
        server.route("/appapi/getSplashScreenInfo", r -> new StubServer.Bare(500, "down"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull("a failed query opens the main screen", awaitStarted(MainActivity.class));
    }
}
