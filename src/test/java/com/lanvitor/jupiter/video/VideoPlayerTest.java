/*
 * Plays a small file from a local StubServer through one VideoPlayerFragment hosted in a bare
 * activity, checking the player's state after each tap. The steps must run in order. The first
 * start tap only raises the mobile-network hint and leaves the state NORMAL. The hint button then
 * starts loading, which the test polls for. Only after PLAYING do the start taps toggle between
 * PAUSE and PLAYING.
 */
package com.lanvitor.jupiter.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanvitor.videoplayer.R;
import com.lanvitor.videoplayer.fragment.VideoPlayerFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * A video page (VideoPlayerFragment with JptVideoPlayer): on a mobile network the first start asks
 * first, going on plays, and the start button then pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Empty host activity. The fragment only needs a support FragmentManager and the
     * android.R.id.content container to attach to.
     */
    public static class Host extends AppCompatActivity {
    }

    @Test
    public void startAsksOnMobileThenPlaysAndPauses() throws Exception {
        StubServer server = new StubServer().start();
        String url = server.putFile("/car.mp4", new byte[1024]);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(
                "http://127.0.0.1/cover.jpg", url, 0);
        // commitNow attaches the fragment at once, so fragment.player and its start button exist
        // for the lookup just below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View start = fragment.player.findViewById(R.id.img_start);

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.player.findViewById(R.id.ll_wifi_hint).getVisibility());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, fragment.player.getCurrentState());

        fragment.player.findViewById(R.id.tv_hint_btn).performClick();
        // Polls for up to 10 s, sleeping so loading can progress and then running what was posted
        // to the main looper. On timeout the loop just ends, and the PLAYING assertion below
        // reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (fragment.player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_PLAYING
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the assertions, so it is stopped whether or not playback
        // was reached.
        server.stop();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, fragment.player.getCurrentState());
        assertTrue(fragment.player.getGSYVideoManager().isPlaying());

        // No looper idle follows these taps: the pause and the resume are asserted straight after
        // each click.
        start.performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, fragment.player.getCurrentState());
        assertTrue(!fragment.player.getGSYVideoManager().isPlaying());

        start.performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, fragment.player.getCurrentState());
    }
}
