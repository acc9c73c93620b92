/*
 * Drives the scmedia_cache routes against a stub file server. install runs before every test with
 * the same cache directory and limits. results collects callback maps under a lock because answers
 * may arrive on other threads, and last and surplus read from it. The prefetch test also plays a
 * hand-written HTTP server on a raw socket, to control exactly how many bytes arrive before the
 * cancel.
 */
package com.lanvitor.jupiter.video;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubs.server.StubServer;

/**
 * The media cache routes (scmedia_cache): a video played through the local proxy from the stubs
 * server and then from the cache, prefetch to a percent, cancel, surplus size, clean, and a
 * download to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

    /**
     * Static, so one server started in startServer serves every test in the class.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Map<String, Object>> results = new ArrayList<>();
    /**
     * Callbacks add under the results lock; last reads under the same lock.
     */
    private final RouteCallback collect = new RouteCallback() {
        @Override
        public void onResult(Map<String, Object> result) {
            synchronized (results) {
                results.add(result);
            }
        }
    };
    private File cacheDir;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void install() {
        cacheDir = new File(app.getCacheDir(), "videos");
        // A 10_000_000-byte LRU limit and at most 3 parallel downloads.
        RouteRequest.create("scmedia_cache", "install").addParam("context", app)
                .addParam("cacheDir", cacheDir.getAbsolutePath()).addParam("lruCacheSize", 10_000_000L)
                .addParam("maxParallelRunningCount", 3).execute();
    }

    @Test
    public void aVideoPlaysThroughTheProxyThenFromTheCacheUntilCleaned() throws Exception {
        // 300_000 random bytes; the seed is the size, so the content is the same on every run.
        byte[] video = bytes(300_000);
        String url = server.putFile("/video/cached.mp4", video);

        String proxyUrl = RouteRequest.create("scmedia_cache", "getProxyUrl").addParam("url", url).execute();
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:") && !proxyUrl.contains(":" + server.port() + "/"));
        assertArrayEquals(video, read(proxyUrl));
        // Exactly one request reached the server for the read through the proxy.
        assertEquals(1, server.received("/video/cached.mp4").size());

        // Once cached, getProxyUrl returns a file: URL; await polls because the cache write may
        // finish after the read.
        await(() -> ((String) RouteRequest.create("scmedia_cache", "getProxyUrl").addParam("url", url).execute())
                .startsWith("file:"));
        RouteRequest.create("scmedia_cache", "getSurplusSize").addParam("videoUrl", url).execute(app, collect);
        // A fully cached video has 0 bytes still to fetch.
        assertEquals(0L, results.get(0).get("surplusSize"));

        assertTrue(RouteRequest.create("scmedia_cache", "cleanCache").<Boolean>execute());
        assertEquals(0, cacheDir.list().length);
        // After cleaning, the same proxy URL comes back as before the cache held the file.
        assertEquals(proxyUrl, RouteRequest.create("scmedia_cache", "getProxyUrl").addParam("url", url).execute());
    }

    @Test
    public void prefetchStopsAtItsPercentAndCancelStopsIt() throws Exception {
        String url = server.putFile("/video/prefetch.mp4", bytes(400_000));
        // 25 percent of 400_000 is 100_000 bytes, which leaves at most 300_000 surplus.
        RouteRequest.create("scmedia_cache", "prefetchTask").addParam("downloadList", Arrays.asList(url))
                .addParam("percent", 25).execute();
        await(() -> surplus(url) <= 300_000);
        // Waits longer to show the prefetch stays stopped; the surplus must still be above 0 and
        // at most 300_000.
        Thread.sleep(300);
        long left = surplus(url);
        assertTrue(String.valueOf(left), left > 0 && left <= 300_000);

        // a source that sends a tenth and stalls: cancel stops the prefetch at its next read, keeping the tenth
        try (ServerSocket stalling = new ServerSocket(0)) {
            String slow = "http://127.0.0.1:" + stalling.getLocalPort() + "/slow.mp4";
            RouteRequest.create("scmedia_cache", "prefetchTask").addParam("downloadList", Arrays.asList(slow))
                    .addParam("percent", 100).execute();
            try (Socket socket = stalling.accept()) {
                socket.setSoTimeout(15000);
                readHeaders(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                // Announces 1000 bytes but sends only 100, then holds the connection.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".getBytes("US-ASCII"));
                out.write(new byte[100]);
                out.flush();
                // The partial file's name is derived from the URL by StorageUtils.
                File part = new File(cacheDir, StorageUtils.generateFileNameWithUrl(slow));
                await(() -> part.length() == 100);
                RouteRequest.create("scmedia_cache", "cancelPreDownload").execute();
                out.write(new byte[100]);
                out.flush();
                // -1 means the client closed its side after the cancel.
                assertEquals(-1, socket.getInputStream().read());
                // 1000 announced minus the 100 kept is 900; the second 100 bytes were not stored.
                assertEquals(900L, surplus(slow));
            }
        }
    }

    @Test
    public void aDownloadToTheAlbumReportsProgressAndItsFileOrItsError() throws Exception {
        byte[] video = bytes(100_000);
        String url = server.putFile("/video/album.mp4", video);
        RouteRequest.create("scmedia_cache", "downloadToAlbum").addParam("downloadUrl", url)
                .addParam("isToAlbum", true).execute(app, collect);
        // Events arrive as progress first and onComplete last, so await waits for onComplete.
        await(() -> last() != null && "onComplete".equals(last().get("event")));
        Map<String, Object> done = last();
        assertEquals(true, done.get("isSuccess"));
        assertArrayEquals(video, read("file://" + done.get("fileUrl")));
        assertEquals("onProgress", results.get(0).get("event"));

        results.clear();
        // A path never put on the server, so the download fails.
        RouteRequest.create("scmedia_cache", "downloadToAlbum").addParam("downloadUrl", server.url() + "video/none.mp4")
                .addParam("isToAlbum", true).execute(app, collect);
        await(() -> last() != null);
        assertEquals(false, last().get("isSuccess"));
        // The failed download reports errorCode 0 along with a non-empty message.
        assertEquals(0, last().get("errorCode"));
        assertFalse(String.valueOf(last().get("errorMsg")).isEmpty());
    }

    private Map<String, Object> last() {
        synchronized (results) {
            // null until the first answer arrives.
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }
    }

    /** The surplus size the route reports now (its answer may come on a pool thread). */
    private long surplus(String url) throws Exception {
        // Cleared first so last() can only return this call's answer.
        results.clear();
        RouteRequest.create("scmedia_cache", "getSurplusSize").addParam("videoUrl", url).execute(app, collect);
        await(() -> last() != null);
        return (Long) last().get("surplusSize");
    }

    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        return b;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole stream until it ends.
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    private static void readHeaders(InputStream in) throws Exception {
        // Reads byte by byte up to the blank line that ends the headers, with matched counting how
        // much of \r\n\r\n has been seen. A mismatched \r restarts at 1: after \r\n\r, a further
        // \r gives 1, then \n\r\n reaches 4.
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4) {
            int c = in.read();
            matched = c == end[matched] ? matched + 1 : (c == '\r' ? 1 : 0);
        }
    }
}
