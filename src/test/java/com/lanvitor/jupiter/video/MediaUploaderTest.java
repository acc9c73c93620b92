/*
 * Runs the scmedia_uploader routes against the stub server's upload endpoint, which is set into
 * SCPicker before each test. upload sends a file by route and records every status callback in
 * statuses. route sends pause or cancel and keeps the answer in answers, and query reads
 * queryStateByKey. await polls statuses until the last entry has the wanted status, because the
 * callbacks come from other threads; that is also why both lists are copy-on-write.
 */
package com.lanvitor.jupiter.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.android.sdk.scmedia.core.uploader.SCUploadStatusInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubServer;

/**
 * The uploader routes (scmedia_uploader): a video uploaded to the stubs server's media upload
 * service with its progress, paused and uploaded again, cancelled, its state queried, and a file
 * that isn't there.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploaderTest {

    /**
     * Static, so one server started in startServer serves every test in the class.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<SCUploadStatusInfo> statuses = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> answers = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void uploadToTheStubsServer() {
        // Each test points the picker at server.url() + "upload/aliyun".
        SCPicker.with().mediaUploader(new MediaUploader(server.url() + "upload/aliyun"));
    }

    @Test
    public void aVideoIsUploadedWithItsProgress() throws Exception {
        byte[] video = bytes(300_000);
        upload("car-1", file("car1.mp4", video), null);
        await(SCUploadStatusInfo.STATUS_SUCCESS);

        // The first callback is uploading, the second-to-last carries progress 100, and the last
        // is success.
        assertEquals(SCUploadStatusInfo.STATUS_UPLOADING, statuses.get(0).status);
        assertEquals(100, statuses.get(statuses.size() - 2).progress);
        // Reading remoteUrl back from the server returns exactly the file's bytes.
        assertArrayEquals(video, read(last().remoteUrl));
    }

    @Test
    public void aPausedUploadIsKeptAndGoesOnLaterACancelledOneIsForgotten() throws Exception {
        String path = file("car2.mp4", bytes(500_000));
        // pause is sent from within the first progress callback, before the 500_000-byte upload
        // can finish.
        upload("car-2", path, new Runnable() {
            @Override
            public void run() {
                route("pause", "car-2");
            }
        });
        await(SCUploadStatusInfo.STATUS_PAUSED);
        // answers.get(0) is the pause route's answer.
        assertEquals(true, answers.get(0).get("isSuccess"));
        List<?> infos = query("car-2");
        assertEquals(1, infos.size());
        // Each info is a map holding the SCUploadStatusInfo under "statusInfo".
        assertEquals(SCUploadStatusInfo.STATUS_PAUSED, ((SCUploadStatusInfo) ((Map<?, ?>) infos.get(0)).get("statusInfo")).status);

        statuses.clear();
        // Same id and path again; once this succeeds, no state is kept for car-2.
        upload("car-2", path, null);
        await(SCUploadStatusInfo.STATUS_SUCCESS);
        assertTrue(query("car-2").isEmpty());

        statuses.clear();
        // A cancelled upload also leaves no state behind.
        upload("car-3", path, new Runnable() {
            @Override
            public void run() {
                route("cancel", "car-3");
            }
        });
        await(SCUploadStatusInfo.STATUS_CANCELED);
        assertTrue(query("car-3").isEmpty());
    }

    @Test
    public void aFileThatIsNotThereFails() throws Exception {
        upload("car-4", new File(app.getCacheDir(), "none.mp4").getAbsolutePath(), null);
        await(SCUploadStatusInfo.STATUS_FAILED);
        // The error message names the missing file.
        assertTrue(last().errorMsg, last().errorMsg.contains("none.mp4"));
    }

    /** Uploads by route; onFirstProgress runs inside the first progress callback. */
    private void upload(String id, String localUrl, final Runnable onFirstProgress) {
        RouteRequest.create("scmedia_uploader", "upload").addParam("id", id).addParam("localUrl", localUrl)
                .addParam("compressLevel", 0).execute(app, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        SCUploadStatusInfo info = (SCUploadStatusInfo) result.get("statusInfo");
                        statuses.add(info);
                        // Runs only on the first callback; later ones just record their status.
                        if (onFirstProgress != null && statuses.size() == 1) {
                            onFirstProgress.run();
                        }
                    }
                });
    }

    private void route(String method, String id) {
        // pause and cancel send an empty localUrl and are keyed by id.
        RouteRequest.create("scmedia_uploader", method).addParam("id", id).addParam("localUrl", "")
                .execute(app, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        answers.add(result);
                    }
                });
    }

    private List<?> query(String id) {
        // A one-slot array lets the callback set a value. It is read as soon as execute returns,
        // so the result is null unless the callback ran before then.
        final Object[] infos = new Object[1];
        RouteRequest.create("scmedia_uploader", "queryStateByKey").addParam("id", id).execute(app, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                infos[0] = result.get("infos");
            }
        });
        return (List<?>) infos[0];
    }

    private SCUploadStatusInfo last() {
        return statuses.get(statuses.size() - 1);
    }

    /**
     * A 10-second deadline, polling every 20 ms; on timeout it fails with the last status seen.
     */
    private void await(int status) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (statuses.isEmpty() || last().status != status) {
            assertTrue("timed out, last " + (statuses.isEmpty() ? "none" : last().status),
                    System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private String file(String name, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file.getAbsolutePath();
    }

    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        // Seeded with the size, so the same size always gives the same bytes.
        new Random(size).nextBytes(b);
        return b;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }
}
