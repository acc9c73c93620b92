/*
 * A Robolectric test of the video call's hermesData routes, run on ImRoutesTest.ChatApp and so
 * against the same local chat server with its buyer and shop jx_s_7. The buyer logs in, sets up a
 * call with the shop, checks who is in its channel, sends the signal that ends it and checks
 * again, then asks for a call with a shop the server has no user for. route waits for the router's
 * callback with await.
 */
package com.lanvitor.jupiter.im;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The video call's server calls through the hermesData routes (HermesDataRouter, RequestHelper):
 * a call set up with a shop (rtc.init), who is in it (rtc.getUserStatus), ended by a signal with its
 * duration (rtc.signaling); a shop code the server does not know fails the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImRoutesTest.ChatApp.class)
public class RtcRoutesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Disconnects before the server ChatApp started for this test is stopped.
        IMClient.getInstance().getConnectManager().disconnect();
        ImRoutesTest.ChatApp.chat.stop();
    }

    private Map<String, Object> route(RouteRequest request) throws Exception {
        AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        // result::set serves as the callback; await polls until it has run.
        request.execute(app, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aCallIsSetUpJoinedAndEndedAndAnUnknownShopRefused() throws Exception {
        AppSessionManager.getInstance().clearUser();
        AppSessionManager.getInstance().setToken("app-token-buyer");
        assertEquals(true, route(RouteRequest.create("IM", "login")).get("result"));

        // The answer carries the channel name, both sides' ids and the room id the signal below is
        // sent with.
        Map<String, Object> call = route(RouteRequest.create("hermesData", "createRTCChat").addParam("imCode", "jx_s_7"));
        assertEquals(true, call.get("success"));
        String channel = (String) call.get("channelName");
        // Read through Number, so whatever numeric type the route puts in the map becomes an int.
        int caller = ((Number) call.get("fromIid")).intValue();
        int shop = ((Number) call.get("toIid")).intValue();
        // After set-up the caller is in the channel and the shop is not.
        assertEquals(true, route(RouteRequest.create("hermesData", "getUserStatusInRTC")
                .addParam("uid", caller).addParam("channelName", channel)).get("inChannel"));
        assertEquals(false, route(RouteRequest.create("hermesData", "getUserStatusInRTC")
                .addParam("uid", shop).addParam("channelName", channel)).get("inChannel"));

        // the caller hangs up after 30 s: nobody is left in the call
        assertEquals(true, route(RouteRequest.create("hermesData", "sendSignaling")
                .addParam("roomId", call.get("roomId")).addParam("channelName", channel)
                .addParam("type", 3).addParam("callingType", 1)
                .addParam("fromIid", caller).addParam("toIid", shop).addParam("duration", 30L)).get("success"));
        // Once the signal has been taken the caller is out of the channel too.
        assertEquals(false, route(RouteRequest.create("hermesData", "getUserStatusInRTC")
                .addParam("uid", caller).addParam("channelName", channel)).get("inChannel"));

        Map<String, Object> refused = route(RouteRequest.create("hermesData", "createRTCChat").addParam("imCode", "jx_s_404"));
        assertEquals(false, refused.get("success"));
        // The error message names the unknown code.
        assertEquals("No shop jx_s_404", refused.get("errorMsg"));
    }
}
