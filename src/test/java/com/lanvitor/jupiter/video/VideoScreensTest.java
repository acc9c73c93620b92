/*
 * Opens the video screens the way the app does, through RouteRequest, and plays files that one
 * shared StubServer serves. The server is started once before all tests and stopped after them, so
 * each test registers its own paths. The helper open runs the route from a throwaway caller
 * activity, checks that the started Intent targets the expected screen class and builds that
 * screen from it. Playback is reached off the main thread, so tests wait on the player's state
 * with await.
 */
package com.lanvitor.jupiter.video;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.scmedia.api.standard.SCMediaStandardVideoActivity;
import com.lanvitor.videoplayer.PlayActivity;
import com.lanvitor.videoplayer.R;
import com.lanvitor.videoplayer.VideoActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubs.server.StubServer;

/**
 * The video screens opened by route: a car's video (videoPlayer: PlayActivity) and a car's videos
 * (carVideos: VideoActivity), playing files the stubs server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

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
    public void aCarsVideoAsksOnMobileThenPlaysPausesAndReplaysAfterAnError() throws Exception {
        String url = server.putFile("/video/front.mp4", new byte[4096]);
        // Built from server.url() without registering the file, so the first request for it fails.
        // The same path is only registered later in this test.
        String missing = server.url() + "video/later.mp4";
        // The 'video' param carries the video as JSON: a name, a thumb and a list of sources, each
        // with a definition and a URL.
        PlayActivity screen = open("videoPlayer", "video", "{\"name\":\"前脸\",\"thumb\":\"\",\"sources\":["
                + "{\"definition\":\"高清\",\"url\":\"" + url + "\"}]}", PlayActivity.class);
        GSYVideoPlayer player = screen.findViewById(R.id.video_player);
        // No tap has been made yet: the mobile-network hint is already visible straight after
        // open.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_wifi_hint).getVisibility());

        player.findViewById(R.id.tv_hint_btn).performClick();
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        player.findViewById(R.id.img_start).performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // Back on the paused player finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // a source the server doesn't have fails; once it has it, refresh plays
        PlayActivity second = open("videoPlayer", "video",
                "{\"name\":\"内饰\",\"sources\":[{\"url\":\"" + missing + "\"}]}", PlayActivity.class);
        GSYVideoPlayer failing = (GSYVideoPlayer) second.findViewById(R.id.video_player);
        // No hint tap is made on this screen. The test waits straight for the ERROR state and then
        // checks that the error layout shows.
        await(() -> failing.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR);
        assertEquals(View.VISIBLE, failing.findViewById(R.id.ll_error).getVisibility());
        server.putFile("/video/later.mp4", new byte[4096]);
        // Refresh retries the same source URL. Reaching PLAYING also hides the error layout, which
        // is checked afterwards.
        failing.findViewById(R.id.tv_refresh).performClick();
        await(() -> failing.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, failing.findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void aCarsVideosPlayTheTappedOne() throws Exception {
        // Two files of different sizes under distinct paths, so requests for the second can be
        // counted apart from the first.
        String first = server.putFile("/video/a.mp4", new byte[1024]);
        String second = server.putFile("/video/b.mp4", new byte[2048]);
        VideoActivity screen = open("carVideos", "videos", "{\"title\":\"车辆视频\",\"videos\":["
                + "{\"name\":\"外观\",\"duration\":\"00:10\",\"sources\":[{\"url\":\"" + first + "\"}]},"
                + "{\"name\":\"发动机\",\"duration\":\"00:20\",\"sources\":[{\"url\":\"" + second + "\"}]}]}",
                VideoActivity.class);
        // The list is measured and laid out by hand in a 1000 x 400 box so it binds its rows.
        // Without this, findViewHolderForAdapterPosition would have no holder for position 1.
        RecyclerView list = screen.findViewById(R.id.recy);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        assertEquals(2, list.getAdapter().getItemCount());
        // Counts the requests for the second file before the tap, so the final check sees exactly
        // one new fetch, caused by tapping its row.
        int asked = server.received("/video/b.mp4").size();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GSYVideoPlayer player = (GSYVideoPlayer) screen.findViewById(R.id.video_player);
        player.findViewById(R.id.tv_hint_btn).performClick();
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(asked + 1, server.received("/video/b.mp4").size());
    }

    @Test
    public void theMediaSdksStandardPlayerPlaysAUrlAndBackCloses() throws Exception {
        String url = server.putFile("/video/standard.mp4", new byte[2048]);
        // This screen is routed with method 'play', and its 'url' param holds a plain URL rather
        // than JSON.
        SCMediaStandardVideoActivity screen = open("scmedia_player", "play", "url", url,
                SCMediaStandardVideoActivity.class);
        // The player and back button IDs come from the media SDK's own R. The hint button ID still
        // comes from the video player's R.
        GSYVideoPlayer player = screen.findViewById(com.lanvitor.android.sdk.scmedia.api.R.id.video_view);
        player.findViewById(R.id.tv_hint_btn).performClick();
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        screen.findViewById(com.lanvitor.android.sdk.scmedia.api.R.id.back_iv).performClick();
        assertTrue(screen.isFinishing());

        // An empty URL makes the screen finish during setup and show the no_url toast. The toast
        // is read as the latest one Robolectric recorded.
        assertTrue(open("scmedia_player", "play", "url", "", SCMediaStandardVideoActivity.class).isFinishing());
        assertEquals(app.getString(R.string.no_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoWithoutSourcesSaysSoAndCloses() {
        // An empty sources array gives the same no_url toast and finishes the screen without a
        // tap.
        PlayActivity screen = open("videoPlayer", "video", "{\"name\":\"前脸\",\"sources\":[]}", PlayActivity.class);
        assertEquals(app.getString(R.string.no_url), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Overload for screens whose route method is 'start'.
     */
    private <T extends Activity> T open(String module, String param, String json, Class<T> type) {
        return open(module, "start", param, json, type);
    }

    private <T extends Activity> T open(String module, String method, String param, String json, Class<T> type) {
        // A plain Activity serves only as the caller the route request executes against.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteRequest.create(module, method).addParam(param, json).execute(host);
        // The route starts the screen by Intent. Robolectric records that Intent, and the screen
        // is built from it below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the screen posted during setup, so callers see its first state.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
