/*
 * Drives the web view screen's picture bridges end to end against a StubServer. A CapturePicBridge
 * request opens the app's CameraActivity. The shots are uploaded through a MediaUploader aimed at
 * the server, and their URLs come back to the page. A BrowsePicBridge request then opens
 * PictureBrowserActivity on those URLs. SCPicker must be given the uploader before the page asks,
 * and each bridge call is followed by an idle so that the started Intent exists before started
 * reads it.
 */
package com.lanvitor.jupiter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.ui.camera.CameraActivity;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivityTest;
import com.lanvitor.webview.ShadowScriptedWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;

import stubs.server.StubServer;

/** A page takes pictures with the app's camera and browses pictures (ImagePickerHandler). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class PagePicturesTest {

    /**
     * Static so that one server takes the uploads and serves them back for the whole class.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pageTakesPicturesUpToWhatItStillNeedsAndBrowsesThem() throws Exception {
        // Points uploads at the server's upload/aliyun path. This is set before the page asks,
        // because the capture flow uploads through it.
        SCPicker.with().mediaUploader(new MediaUploader(server.url() + "upload/aliyun"));
        Router.parseRoute("jpt://open/webv?url=" + Uri.encode("http://127.0.0.1/web/receiver.html")).execute(app);
        JupiterWebViewActivity activity = Robolectric.buildActivity(JupiterWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowScriptedWebView page = Shadow.extract(
                JupiterWebViewActivityTest.find(activity.getWindow().getDecorView(), WebView.class));

        // three pictures wanted, one already there: the camera takes two, uploaded, their URLs to the page
        page.eval("var picked = null; Jockey.send('CapturePicBridge', { maxPicCount: 3, startNum: 1, pickerType: 'camera' },"
                + " function (a) { picked = a; })");
        ShadowLooper.idleMainLooper();
        // started checks that the Intent targets CameraActivity and builds the activity so its
        // shutter can be clicked.
        CameraActivity camera = started(CameraActivity.class);
        // Two shots are taken because maxPicCount 3 less startNum 1 leaves 2, which is the count
        // the page later reads.
        camera.findViewById(R.id.phoenix_shutter).performClick();
        camera.findViewById(R.id.phoenix_shutter).performClick();
        long end = System.currentTimeMillis() + 10000;
        // eval returns the string "null" until the callback sets picked. Uploads finish off the
        // main thread, so the loop sleeps, idles and fails after 10 s.
        while (page.eval("picked").equals("null")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", page.eval("picked.count"));
        // Fetches the second uploaded picture back from the server and checks its first two bytes,
        // 0xFF 0xD8, the JPEG start-of-image marker.
        try (java.io.InputStream in = new URL(page.eval("picked.pics[1]")).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        // browsing them, the user deletes both: the browser closes and the page hears that none is left
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.eval("var browsed = null; Jockey.send('BrowsePicBridge', { pics: picked.pics, index: 0, enableDelete: 1 },"
                + " function (a) { browsed = a; })");
        ShadowLooper.idleMainLooper();
        PictureBrowserActivity browser = started(PictureBrowserActivity.class);
        // Two delete taps remove both pictures. The page then sees isEmpty as "1".
        browser.findViewById(R.id.phoenix_delete).performClick();
        browser.findViewById(R.id.phoenix_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", page.eval("browsed.isEmpty"));
    }

    /**
     * Takes the next Intent the app started, asserts that it targets type and builds that activity
     * from it. It fails if another screen was started first.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
