/*
 * Drives the media picker routes under Robolectric against one StubServer started for the whole
 * class. Each route test fires a RouteRequest from a bare host Activity, fetches the activity it
 * started with `started`, clicks that activity's views and checks the maps that `collect` appends
 * to `results`. The `Albums` provider, registered under the media store authority, lists whatever
 * paths a test puts in its static `paths`, and `picture` writes the cache files those rows and the
 * upload routes point at. Uploaded or served files are fetched back over HTTP with `read`, so the
 * assertions compare bytes and not only URLs. The gallery tests call Picker directly and feed the
 * activity results in through `handleResult`.
 */
package com.lanvitor.jupiter.image;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.ui.camera.CameraActivity;
import com.lanvitor.android.sdk.media.ui.picker.PickerActivity;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.android.upload.OssConfig;
import com.lanvitor.apps.destiny.gallery.Picker;
import com.lanvitor.apps.destiny.gallery.helper.PickerCallback;
import com.lanvitor.android.upload.OssUploader;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The picker routes (sdk.media): browse and delete, take pictures with the camera, pick from the
 * album, each uploaded to the stubs server's media upload service; cut and upload by route.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * Static and shared by every test, so requests recorded by earlier tests stay in its log;
     * tests that count uploads take a baseline first rather than expecting an absolute number.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test;
     * tests that fire two routes clear it in between.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Adds each delivered result map to `results`; tests assert on the list's size to prove a
     * route delivered exactly once.
     */
    private final RouteCallback collect = new RouteCallback() {
        @Override
        public void onResult(Map<String, Object> result) {
            results.add(result);
        }
    };

    @Test
    public void browserShowsThePicturesAndHandsBackThoseLeftAfterADelete() {
        // A bare host is enough: the route starts its own activity through it, and Robolectric
        // records that start on the application shadow, where `started` picks it up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The index is zero-based, so index 1 of three pictures shows as "2/3"; deleting that
        // picture leaves 1.jpg and 3.jpg, which is what the back button must hand over.
        RouteRequest.create("browserPic", "open")
                .addParam("pics", new String[]{"http://p/1.jpg", "http://p/2.jpg", "http://p/3.jpg"})
                .addParam("index", 1).addParam("enableDelete", 1).execute(host, collect);

        ActivityController<PictureBrowserActivity> browser = started(PictureBrowserActivity.class);
        TextView title = browser.get().findViewById(R.id.phoenix_title);
        assertEquals("2/3", title.getText().toString());
        browser.get().findViewById(R.id.phoenix_delete).performClick();
        assertEquals("2/2", title.getText().toString());
        // Leaving the browser is what delivers the remaining URLs, so the single result is checked
        // only after this click.
        browser.get().findViewById(R.id.phoenix_back).performClick();

        assertEquals(1, results.size());
        assertEquals(list("http://p/1.jpg", "http://p/3.jpg"), results.get(0).get("urls"));
    }

    @Test
    public void cameraPicturesAreUploadedAndTheirUrlsHandedBack() throws Exception {
        // Points uploads at the stub server's upload path, which records each received file and
        // serves it back from the URL it answers.
        SCPicker.with().mediaUploader(new MediaUploader(server.url() + "upload/aliyun"));
        int uploads = server.received("/upload/aliyun").size();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With a limit of two pictures, the two shutter taps use up the quota before the done tap.
        RouteRequest.create("capturePic", "open").addParam("maxPicCount", 2).addParam("pickerType", "camera")
                .execute(host, collect);

        ActivityController<CameraActivity> camera = started(CameraActivity.class);
        camera.get().findViewById(R.id.phoenix_shutter).performClick();
        camera.get().findViewById(R.id.phoenix_shutter).performClick();
        // taps after the last picture deliver nothing more
        camera.get().findViewById(R.id.phoenix_done).performClick();
        camera.get().findViewById(R.id.phoenix_shutter).performClick();

        // The upload runs off the main thread, so the test polls until the callback has added a
        // result.
        await(() -> !results.isEmpty());
        // The sleep and the looper idle give a late second delivery time to arrive, so the size
        // check that follows would catch it rather than pass early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        List<?> urls = (List<?>) results.get(0).get("urls");
        assertEquals(2, urls.size());
        assertEquals(uploads + 2, server.received("/upload/aliyun").size());
        // each URL serves the picture the camera handed over
        byte[] served = read((String) urls.get(0));
        // Only the first two bytes are compared, with fixed values, to check that the served file
        // is the camera's picture and not an empty or placeholder body.
        assertEquals((byte) 0xFF, served[0]);
        assertEquals((byte) 0xD8, served[1]);
        assertTrue(camera.get().isFinishing());
    }

    @Test
    public void albumPicksUpToTheAllowedNumberAndAFailedUploadHandsNothingBack() throws Exception {
        // `picture` writes four bytes of the given value, or an empty file for 0, so a.jpg holds
        // 3s, b.jpg 4s and c.jpg nothing; Albums lists them in this order, giving grid positions
        // 0, 1 and 2.
        Albums.paths = new String[]{picture("a.jpg", 3), picture("b.jpg", 4), picture("c.jpg", 0)};
        // Registers Albums under MediaStore.AUTHORITY, so the picker's media query is answered by
        // Albums.query with the paths above.
        Robolectric.setupContentProvider(Albums.class, MediaStore.AUTHORITY);
        SCPicker.with().mediaUploader(new MediaUploader(server.url() + "upload/aliyun"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteRequest.create("capturePic", "open").addParam("maxPicCount", 2).addParam("pickerType", "album")
                .execute(host, collect);

        ActivityController<PickerActivity> picker = started(PickerActivity.class);
        RecyclerView grid = picker.get().findViewById(R.id.phoenix_recycler);
        // Without a measure and layout pass the RecyclerView has no child views, and
        // `findViewByPosition` in `tap` would find nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, 1);
        tap(grid, 0);
        // A third pick goes over the limit of two; it is refused with a toast formatted with that
        // limit.
        tap(grid, 2);
        assertEquals(picker.get().getString(R.string.phoenix_max_count, 2), ShadowToast.getTextOfLatestToast());
        picker.get().findViewById(R.id.phoenix_done).performClick();

        await(() -> !results.isEmpty());
        List<?> urls = (List<?>) results.get(0).get("urls");
        assertEquals(2, urls.size());
        assertArrayEquals(new byte[]{4, 4, 4, 4}, read((String) urls.get(0)));

        // the empty picture is refused by the upload service: nothing goes back
        results.clear();
        // Lets the main-looper work left over from the first pick run out before the second route
        // starts, so it cannot land in the cleared list.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RouteRequest.create("capturePic", "open").addParam("maxPicCount", 1).addParam("pickerType", "album")
                .execute(host, collect);
        ActivityController<PickerActivity> again = started(PickerActivity.class);
        RecyclerView grid2 = again.get().findViewById(R.id.phoenix_recycler);
        grid2.measure(0, 0);
        grid2.layout(0, 0, 1000, 1000);
        // Position 2 is the empty c.jpg.
        tap(grid2, 2);
        again.get().findViewById(R.id.phoenix_done).performClick();
        // The wait is on the picker finishing, because a refused upload delivers no result that
        // could be waited for.
        await(() -> again.get().isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void cutAndSyncUploadByRoute() throws Exception {
        // This route needs no host and answers at once. With width 200 and height 100, the cut URL
        // is the image URL with "@100h_200w_1e_1c" appended, height before width.
        RouteRequest.create("cutImage", "open").addParam("imageUrl", "http://p/a.jpg")
                .addParam("width", "200").addParam("height", "100").execute(collect);
        assertEquals("http://p/a.jpg@100h_200w_1e_1c", results.get(0).get("url"));

        SCPicker.with().mediaUploader(new MediaUploader(server.url() + "upload/aliyun"));
        // `execute()` with no host or callback runs the sync method and returns its value, here
        // the uploaded file's URL, which `read` fetches back.
        String url = RouteRequest.create("uploadImg", "sync").addParam("localPath", picture("d.jpg", 7)).execute();
        assertArrayEquals(new byte[]{7, 7, 7, 7}, read(url));
        // a file that isn't there gives an empty URL
        assertEquals("", RouteRequest.create("uploadImg", "sync").addParam("localPath", "/no/such.jpg").execute());
    }

    @Test
    public void saveImageDownloadsThePictureIntoTheAppFolder() throws Exception {
        // The stub serves the given bytes at this path and returns the full URL to download from.
        String url = server.putFile("/pics/car.jpg", new byte[]{1, 2, 3});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteRequest.create("saveimage", "open").addParam("url", url).execute(host);

        // Saving ends with a media-scanner broadcast, so its arrival marks the download as done;
        // the path in its data URI is the saved file.
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, java.nio.file.Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void himekaidouUploadsToTheBucketAndAnswersTheUrl() throws Exception {
        OssUploader.swapDefaultInstance(new OssUploader(new OssConfig.Builder()
                .setStsTokenUrl(server.url() + "aliyun_oss/vendor/sts_token").setBucket("vendor")
                .setEndpoint(server.url()).build()));
        RouteRequest.create("himekaidou", "upload").addParam("file", picture("e.jpg", 9))
                .addParam("dir", "/cars/").addParam("filename", "front.jpg").execute(collect);

        await(() -> !results.isEmpty());
        // The result map carries a boolean "success" and, on success, the object's "url".
        assertEquals(true, results.get(0).get("success"));
        assertTrue(((String) results.get(0).get("url")).endsWith("/cars/front.jpg"));
        assertArrayEquals(new byte[]{9, 9, 9, 9}, read(server.url() + "vendor/cars/front.jpg"));

        // a file that isn't there fails with the bridge's message
        results.clear();
        RouteRequest.create("himekaidou", "upload").addParam("file", "/no/such.jpg").execute(collect);
        assertEquals(false, results.get(0).get("success"));
        assertEquals("本地文件不存在", results.get(0).get("msg"));
    }

    @Test
    public void galleryPickerTakesAPhotoThroughTheDeviceCameraAndResolvesAnAlbumPick() throws Exception {
        // Granting both permissions first lets Picker start the capture intent at once, without a
        // permission request in between.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects the callback outcomes in order: index 0 is the camera pick, index 1 the album
        // pick and index 2 the cancel.
        final List<Object> got = new ArrayList<>();
        PickerCallback callback = new PickerCallback() {
            @Override
            public void onSuccess(List<File> files) {
                got.add(files);
            }

            @Override
            public void onPickCanceled(List<File> files) {
                got.add("canceled");
            }

            @Override
            public void onPickFailed(Exception e) {
                got.add(e);
            }
        };

        Picker.from(host).setMode(Picker.MODE_CAMERA).open(Picker.MODE_CAMERA);
        // Only the intent is recorded; no camera app runs, so the test writes the photo itself
        // below.
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the device's camera writes the photo where it was asked to
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lanvitor.jupiter.FileProvider", output.getAuthority());
        // The FileProvider URI's path is the file path with a leading "/root" segment, so cutting
        // that prefix gives the file the picker will read back.
        try (FileOutputStream out = new FileOutputStream(output.getPath().substring("/root".length()))) {
            out.write(new byte[]{5, 5});
        }
        // The camera result carries no data intent: the picker reads the photo from the output
        // file it asked for, so the bytes written above must come back.
        Picker.handleResult(Activity.RESULT_OK, null, host, Picker.MODE_CAMERA, callback);
        File photo = ((List<File>) got.get(0)).get(0);
        assertArrayEquals(new byte[]{5, 5}, java.nio.file.Files.readAllBytes(photo.toPath()));

        Albums.paths = new String[]{picture("f.jpg", 6)};
        Robolectric.setupContentProvider(Albums.class, MediaStore.AUTHORITY);
        Picker.from(host).setMode(Picker.MODE_GALLERY).open(Picker.MODE_GALLERY);
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        // The data URI is the external images URI, which Albums answers with `paths`, so the pick
        // resolves to f.jpg's absolute path.
        Picker.handleResult(Activity.RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI), host, Picker.MODE_GALLERY, callback);
        assertEquals(Albums.paths[0], ((List<File>) got.get(1)).get(0).getAbsolutePath());
        // A canceled result goes to onPickCanceled, which records the marker string.
        Picker.handleResult(Activity.RESULT_CANCELED, null, host, Picker.MODE_GALLERY, callback);
        assertEquals("canceled", got.get(2));
    }

    @Test
    public void anAlbumPickWithoutThePermissionAsksForItAndOpensTheAlbumOnceItIsGiven() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No permission is granted in this test, so with auto permission on, Picker first starts
        // the permission activity, which Robolectric records on the application shadow.
        Picker.from(host).setAutoPermission(true).setMode(Picker.MODE_GALLERY).open(Picker.MODE_GALLERY);
        Intent ask = shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The recorded request intent is turned into a real PermissionActivity, so its own
        // permission request and result handling run.
        PermissionActivity request = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        // Answers the activity's last request with its own request code and a granted result, as
        // the system would.
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The album is opened by work posted after the grant, so the looper is run forward before
        // checking what the host started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    /** The device's pictures, as the media store lists them. */
    public static class Albums extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests set the paths
         * before setupContentProvider. The empty default means no rows.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The only column is DATA, the file path the picker reads for each picture.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // Any other URI gets an empty cursor that still has the DATA column.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
            }
            return cursor;
        }

        /**
         * Read-only: type, insert, delete and update are no-ops.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private String picture(String name, int value) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < (value == 0 ? 0 : 4); i++) {
                out.write(value);
            }
        }
        return file.getAbsolutePath();
    }

    private static void tap(RecyclerView grid, int position) {
        // Laid out again before each tap, since an earlier tap may have changed the rows, and
        // findViewByPosition only sees laid-out children.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getLayoutManager().findViewByPosition(position).performClick();
    }

    private static byte[] read(String url) throws Exception {
        // Blocks the test thread until the whole body is read; Okio buffers the stream and reads
        // it to the end.
        try (java.io.InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    private static List<String> list(String... items) {
        // A plain ArrayList for comparing with the result's "urls" list: List.equals compares
        // elements in order, whatever the implementation.
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Takes the next recorded start from the application shadow, which consumes it; the class
        // check catches a route that opened the wrong screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity with the recorded intent, so the route's extras reach it, and runs
        // setup (create, start, resume) before returning the controller.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
