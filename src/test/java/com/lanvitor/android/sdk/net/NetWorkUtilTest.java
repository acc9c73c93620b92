/*
 * Exercises NetWorkUtil's limit on consecutive failures. An anonymous BaseSendImp sends every
 * request to a closed local port. Its two callbacks put either the exception or the response into
 * a one-slot queue, which the test polls after each send. Eleven refused connections must each
 * arrive as an IOException. The send after them must return a 500 response, and afterwards
 * canBeRequest must report that requests may go out again.
 */
package com.lanvitor.android.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    @Test
    public void afterTenFailuresInARowTheNextRequestIsAnsweredLocally() throws Exception {
        // A port that was just free: nothing listens there, so each connect is refused.
        ServerSocket socket = new ServerSocket(0);
        final String url = "http://127.0.0.1:" + socket.getLocalPort() + "/event";
        socket.close();
        // A capacity of one is enough because the queue is polled after every send. A second
        // callback arriving before a poll would make add throw IllegalStateException inside the
        // callback.
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        BaseSendImp<String> send = new BaseSendImp<String>() {
            @Override
            public Request makeRequest() {
                return new Request.Builder().url(url).build();
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                results.add(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                results.add(response);
            }
        };

        // This is a static switch, so it stays on for every other user of NetWorkUtil in the same
        // test process.
        NetWorkUtil.setsNeedLimitFailTime(true);
        for (int i = 0; i < 11; i++) {
            NetWorkUtil.sendEventData(send);
            // poll returns null after ten seconds with no callback, and null also fails the
            // instanceof check. A hang and a wrong result therefore both fail here.
            assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof IOException);
        }
        NetWorkUtil.sendEventData(send);
        // If the twelfth send fails instead of returning a response, this cast throws
        // ClassCastException.
        Response local = (Response) results.poll(10, TimeUnit.SECONDS);
        assertEquals(500, local.code());
        // Any response clears the count, so the next request goes out again.
        assertTrue(NetWorkUtil.canBeRequest());
    }
}
