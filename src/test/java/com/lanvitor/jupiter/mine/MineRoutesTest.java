/*
 * Exercises the capPic and coinsAnim routes with Robolectric. capPic open is driven through its
 * camera-or-album sheet and the camera page, with the picker's uploader pointed at the class-wide
 * stub server. capPic review is driven through the picture browser. Results from both arrive in
 * the results list through the collect callback. The coins test opens the dialog both by URI and
 * through MineRouter, then steps the main looper's clock to follow the animation.
 */
package com.lanvitor.jupiter.mine;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.ui.camera.CameraActivity;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.mine.segment.AddCoinsDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The mine module's picture routes (capPic: pick through PictureHelper, review) and the coins
 * animation (coinsAnim).
 */
@RunWith(RobolectricTestRunner.class)
public class MineRoutesTest {

    /**
     * Static, so one server serves every test in the class; it is started once and stopped after
     * the last test.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so this list starts empty in each test.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    private final RouteCallback collect = new RouteCallback() {
        @Override
        public void onResult(Map<String, Object> result) {
            results.add(result);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void capPicAsksCameraOrAlbumAndHandsBackTheUploadedPictures() throws Exception {
        // The picker is configured before the route runs, so the pictures taken later are uploaded
        // to the stub server.
        SCPicker.with().mediaUploader(new MediaUploader(server.url() + "upload/aliyun"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteRequest.create("capPic", "open").addParam("maxPicCount", 2).execute(host, collect);
        // Idles the main looper so the route's pending work, including showing the sheet, has run
        // before the popup is read.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertEquals("拍照", ((TextView) sheet.getContentView().findViewById(R.id.tv_left)).getText().toString());
        // The left button is the take-photo choice; choosing it closes the sheet and starts
        // CameraActivity.
        sheet.getContentView().findViewById(R.id.fl_btn_left).performClick();
        assertFalse(sheet.isShowing());

        ActivityController<CameraActivity> camera = started(CameraActivity.class);
        // Two shutter presses reach maxPicCount 2, after which the answer should carry two urls
        // and a count of 2.
        camera.get().findViewById(com.lanvitor.android.sdk.media.R.id.phoenix_shutter).performClick();
        camera.get().findViewById(com.lanvitor.android.sdk.media.R.id.phoenix_shutter).performClick();
        await(() -> !results.isEmpty());
        assertEquals(2, ((List<?>) results.get(0).get("urls")).size());
        assertEquals(2, results.get(0).get("count"));
    }

    @Test
    public void capPicReviewHandsBackThePicturesLeftAndOpensNothingWithoutPictures() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty URL array starts no browser at all.
        RouteRequest.create("capPic", "review").addParam("urls", new String[0]).execute(host, collect);
        assertNull(shadowOf(app).getNextStartedActivity());

        RouteRequest.create("capPic", "review")
                .addParam("urls", new String[]{"http://p/1.jpg", "http://p/2.jpg", "http://p/3.jpg"})
                .execute(host, collect);
        ActivityController<PictureBrowserActivity> browser = started(PictureBrowserActivity.class);
        // Delete removes the picture on show, the first of three. Back then hands the two that are
        // left to the callback as a list.
        browser.get().findViewById(com.lanvitor.android.sdk.media.R.id.phoenix_delete).performClick();
        browser.get().findViewById(com.lanvitor.android.sdk.media.R.id.phoenix_back).performClick();
        assertEquals(Arrays.asList("http://p/2.jpg", "http://p/3.jpg"), results.get(0).get("urls"));
    }

    @Test
    public void coinsAnimShowsTheCoinsForOneRoundOfTheAnimationAndNothingForNone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // integration=0 shows no dialog.
        Router.open(host, "jpt://open/coinsAnim?integration=0");
        assertNull(ShadowDialog.getLatestDialog());

        // Called directly rather than by URI; the value 20 appears in the text as +20.
        MineRouter.getInstance().showCoinsAnim(host, 20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddCoinsDialog);
        TextView coins = dialog.findViewById(R.id.tv_coins);
        assertEquals("积分 +20", coins.getText().toString());
        // After 1100 ms the coins are fully faded in and the dialog still shows. By 2100 ms in
        // all, the dialog has been dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1f, coins.getAlpha(), 0f);
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isShowing());
    }

    /**
     * Checks that the next recorded intent targets the expected activity, then builds and sets up
     * that activity from it so its extras reach the page. Reading the intent also removes it from
     * the queue.
     */
    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
