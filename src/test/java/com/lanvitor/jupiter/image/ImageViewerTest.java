/*
 * Drives the picture screens through the router. Each test opens a route from a freshly built host
 * Activity, passing a gallery JSON whose picture URLs point at files the shared StubServer serves,
 * then catches the started Activity with started and builds it. Tests act on views found by id and
 * idle the main looper after clicks so tab and pager changes apply. They read results from toasts,
 * dialogs and started intents. Helpers synthesize a long press followed by the save item, a double
 * tap, and a lookup of the page inside the shown TabGalleryFragment; every served picture comes
 * from jpeg.
 */
package com.lanvitor.jupiter.image;

import static com.lanvitor.jupiter.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.destiny.imageviwer.ImgPreviewActivity;
import com.lanvitor.apps.destiny.imageviwer.ImgViewPagerActivity;
import com.lanvitor.apps.destiny.imageviwer.R;
import com.lanvitor.apps.destiny.imageviwer.TabGalleryFragment;
import com.lanvitor.apps.destiny.imageviwer.helper.SafeViewPager;
import com.lanvitor.apps.destiny.imageviwer.segment.CommonTabLayout;
import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableDraweeView;
import com.lanvitor.jupiter.image.ui.CarBookingActivity;
import com.lanvitor.jupiter.image.ui.ImageViewerActivity;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.videoplayer.fragment.VideoPlayerFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

/**
 * The picture viewer (route imageDetail: swipe, tabs of pictures and videos, long press to save)
 * and the album (route carOverlook: a grid per tab, a tapped picture opens in the viewer), opened
 * by the routes' links with pictures the stubs server holds.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last;
     * tests add files to it as they need them.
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

    /**
     * Fresco's native memory has no library on this host: its pipeline is started again on Java
     * buffers, so pictures decode (with the native graphics mode).
     */
    @Before
    public void frescoOnBuffers() {
        // Shutting down first gives each test a pipeline built from this config rather than one
        // left over from an earlier test.
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    private String gallery(int index) throws Exception {
        // Three pictures: a and b in tab 0, c in tab 1, plus a video thumb in tab 2. index picks
        // the first picture shown, counting across all images, so index 1 is b (shown as 2/2 in
        // tab 0) and index 2 is c (shown as 1/1 in tab 1).
        String a = server.putFile("/pics/a.jpg", jpeg());
        String b = server.putFile("/pics/b.jpg", jpeg());
        String c = server.putFile("/pics/c.jpg", jpeg());
        return "{\"tabs\":[\"外观\",\"内饰\",\"视频\"],\"needShowTags\":true,\"isShowAlbumButton\":true,\"index\":" + index
                + ",\"images\":[{\"url\":\"" + a + "\",\"tab\":0,\"introduction\":\"左前\"},{\"url\":\"" + b + "\",\"tab\":0},"
                + "{\"url\":\"" + c + "\",\"tab\":1}],"
                + "\"videos\":[{\"thumb\":\"" + a + "\",\"tab\":2,\"videosSources\":[]}]}";
    }

    private void open(String route, String photos) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON is URL-encoded so its quotes, braces and non-ASCII tab names survive as one
        // photos query value.
        Router.open(host, "jpt://start/" + route + "?photos=" + URLEncoder.encode(photos, "UTF-8"));
    }

    @Test
    public void viewerSwipesSwitchesTabsAndSavesOnLongPress() throws Exception {
        open("imageDetail", gallery(1));
        ImgViewPagerActivity viewer = started(ImgViewPagerActivity.class).get();
        TextView index = viewer.findViewById(R.id.index);
        CommonTabLayout tabs = viewer.findViewById(R.id.tabLayout);
        // Index 1 is b, the second of tab 0's two pictures.
        assertEquals("2/2", index.getText().toString());
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getCurrentTab());

        SafeViewPager pager = viewer.findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        assertEquals("左前", ((TextView) viewer.findViewById(R.id.imageViewer_introduction_tv)).getText().toString());

        // Tab 2 holds only a video, so the index counter hides and the page is a
        // VideoPlayerFragment.
        tabs.getTabView(2).performClick();
        // Idling the main looper runs the work the click posted before the assertions read the new
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(View.GONE, index.getVisibility());
        assertTrue(visiblePage(viewer) instanceof VideoPlayerFragment);

        tabs.getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 has only c, so the counter restarts at 1/1.
        assertEquals("1/1", index.getText().toString());

        // a long press offers to save; without the storage permission it is asked for, and a refusal is told
        longPressAndSave(viewer);
        // No permission was granted in this test, so the save asks for it.
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A denial fed back through the Activity's callback must produce the refusal toast.
        viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTabWithoutPicturesIsLeftOutAndTheStripShowsEachTabsOwnPictures() throws Exception {
        String a = server.putFile("/pics/a.jpg", jpeg());
        open("imageDetail", "{\"tabs\":[\"外观\",\"内饰\",\"细节\"],\"needShowTags\":true,\"index\":2,\"images\":["
                + "{\"url\":\"" + a + "\",\"tab\":0},{\"url\":\"" + a + "\",\"tab\":0},{\"url\":\"" + a + "\",\"tab\":2}]}");
        ImgViewPagerActivity viewer = started(ImgViewPagerActivity.class).get();
        CommonTabLayout tabs = viewer.findViewById(R.id.tabLayout);
        TextView index = viewer.findViewById(R.id.index);
        // Tab 1 has no pictures, so only two tabs appear; index 2 points at the picture in the
        // third source tab, which lands on tab position 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("1/1", index.getText().toString());

        tabs.getTabView(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 0 holds two copies of a, so its counter shows 1/2.
        assertEquals("1/2", index.getText().toString());
        tabs.getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", index.getText().toString());
    }

    @Test
    public void aPictureThatFailsToDownloadIsToldNotSaved() throws Exception {
        // pics/none.jpg was never put on the server, so the download for saving fails.
        open("imageDetail", "{\"tabs\":[\"外观\"],\"needShowTags\":true,\"images\":[{\"url\":\"" + server.url() + "pics/none.jpg\",\"tab\":0}]}");
        ImgViewPagerActivity viewer = started(ImgViewPagerActivity.class).get();
        // Granting the permission up front sends the save straight to downloading.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndSave(viewer);
        // The save finishes asynchronously, so await polls until the failure toast appears.
        await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDoubleTapZoomsThePictureInAndTheNextOneOut() throws Exception {
        open("imageDetail", gallery(2));
        ImgViewPagerActivity viewer = started(ImgViewPagerActivity.class).get();
        final ZoomableDraweeView zoom = visiblePage(viewer).getView().findViewById(R.id.zoom);
        // An exact 800 x 600 size gives the zoomable view bounds to fit the picture into, and puts
        // the taps at 400, 300 in its center.
        zoom.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        zoom.layout(0, 0, 800, 600);
        // The scale is read only after the picture has decoded into the hierarchy.
        await(() -> zoom.getHierarchy().hasImage());
        // The fitted starting scale, which the second double tap must return to.
        float min = zoom.getZoomableController().getScaleFactor();

        doubleTap(zoom);
        // The first double tap zooms to the controller's maximum and the second returns to the
        // starting scale, each within 0.01.
        assertEquals(zoom.getZoomableController().getMaxScaleFactor(), zoom.getZoomableController().getScaleFactor(), 0.01f);
        doubleTap(zoom);
        assertEquals(min, zoom.getZoomableController().getScaleFactor(), 0.01f);
    }

    @Test
    public void aBookingCodeTapWithoutAPhoneLeavesNoLoaderShown() {
        // With no signed-in user there is no phone number for the verification code request.
        AppSessionManager.getInstance().clearUser();
        Intent start = new Intent(app, CarBookingActivity.class).putExtra(SheetWebviewDialog.EXTRA_CAR_CLUE, "{\"modelName\":\"朗逸\"}");
        CarBookingActivity page = Robolectric.buildActivity(CarBookingActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_get_verify_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The click may show no dialog at all or one already dismissed; either passes.
        assertTrue(loader == null || !loader.isShowing());
    }

    @Test
    public void carPhotosViewerSavesThePictureOnLongPress() throws Exception {
        // Replaces the closing brace at the end of the gallery JSON, adding businessParams to its
        // top-level object.
        String photos = gallery(2).replaceFirst("\\}$", ",\"businessParams\":{\"businessType\":\"carDetail\",\"shopCode\":\"S1\",\"carId\":\"42\"}}");
        open("carPhotos", photos);
        ImageViewerActivity viewer = started(ImageViewerActivity.class).get();
        // gallery(2) opens on c, the only picture in tab 1.
        assertEquals(1, ((CommonTabLayout) viewer.findViewById(R.id.tabLayout)).getCurrentTab());
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.index)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's gallery: SDK 35's own media provider refuses the file path the app records
        Robolectric.setupContentProvider(MediaPickerTest.Albums.class, android.provider.MediaStore.AUTHORITY);
        longPressAndSave(viewer);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lanvitor");
        // Polls for up to 10 seconds, idling the main looper each round so the posted save work
        // can finish.
        long end = System.currentTimeMillis() + 10000;
        while (saved(folder) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, folder.listFiles().length);
        // Width 8 matches the picture jpeg writes, so the saved file is the served image.
        assertEquals(8, saved(folder).getWidth());
    }

    @Test
    public void albumOpensTheTappedPictureInTheViewer() throws Exception {
        open("carOverlook", gallery(0));
        ImgPreviewActivity album = started(ImgPreviewActivity.class).get();
        CommonTabLayout tabs = album.findViewById(R.id.tabLayout);
        SafeViewPager pager = album.findViewById(R.id.viewpager);
        // the video tab is left out: the gallery doesn't show videos in the album
        assertEquals(2, tabs.getTabCount());

        tabs.getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the album's tabs map one to one onto pager pages.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView grid = pager.getChildAt(1).findViewById(R.id.recycler);
        // The grid must be measured and laid out before it creates the view holders the tap needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Tab 1 holds only c.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap starts the viewer; its intent is built into a real Activity to check what it
        // shows.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImgViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        ImgViewPagerActivity opened = Robolectric.buildActivity(ImgViewPagerActivity.class, viewer).setup().get();
        // When opened from the album, the viewer hides its tv_gallery view.
        assertEquals(View.GONE, opened.findViewById(R.id.tv_gallery).getVisibility());
        assertEquals(1, ((CommonTabLayout) opened.findViewById(R.id.tabLayout)).getCurrentTab());
        assertEquals("1/1", ((TextView) opened.findViewById(R.id.index)).getText().toString());
    }

    @Test
    public void theAlbumOpensOnTheAskedTabPastAHiddenVideoTabAndShowsAGalleryWithoutTabs() throws Exception {
        String a = server.putFile("/pics/a.jpg", jpeg());
        String image = "{\"url\":\"" + a + "\",\"tab\":";
        open("carOverlook", "{\"tabs\":[\"外观\",\"视频\",\"内饰\",\"细节\"],\"needShowTags\":true,\"tabIndexOfAlbum\":2,\"images\":["
                + image + "0}," + image + "2}," + image + "3}],\"videos\":[{\"thumb\":\"" + a + "\",\"tab\":1,\"videosSources\":[]}]}");
        ImgPreviewActivity album = started(ImgPreviewActivity.class).get();
        // Four source tabs minus the video tab leave three.
        assertEquals(3, ((CommonTabLayout) album.findViewById(R.id.tabLayout)).getTabCount());
        // tabIndexOfAlbum 2 names the third source tab, which becomes page 1 once the video tab
        // before it is dropped.
        assertEquals(1, ((SafeViewPager) album.findViewById(R.id.viewpager)).getCurrentItem());

        open("carOverlook", "{\"images\":[" + image + "0}," + image + "0}]}");
        ImgPreviewActivity plain = started(ImgPreviewActivity.class).get();
        SafeViewPager pager = plain.findViewById(R.id.viewpager);
        // With no tabs, the album shows one page holding both pictures.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aGalleryWithoutPicturesIsRefusedAndAnIndexOutOfRangeShowsNothing() throws Exception {
        open("imageDetail", "{\"tabs\":[\"外观\"],\"needShowTags\":true}");
        ActivityController<ImgViewPagerActivity> empty = started(ImgViewPagerActivity.class);
        // A gallery without images is refused with a toast, and the viewer finishes.
        assertEquals("Wrong data!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.get().isFinishing());
        // started with no gallery at all: both screens close the same way
        Intent noGallery = new Intent().putExtra(ImgPreviewActivity.EXTRA_FINISH_WITH_RESULT, true);
        // Only EXTRA_FINISH_WITH_RESULT is set, with no photos extra.
        assertTrue(Robolectric.buildActivity(ImgViewPagerActivity.class, noGallery).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ImgPreviewActivity.class, noGallery).setup().get().isFinishing());

        open("imageDetail", gallery(7));
        ImgViewPagerActivity viewer = started(ImgViewPagerActivity.class).get();
        assertTrue(!viewer.isFinishing());
        // Index 7 is past the three pictures, so the viewer stays open but puts no page into its
        // container.
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.container)).getChildCount());
    }

    /** The picture saved in the folder, once it is written. */
    private static BufferedImage saved(File folder) throws Exception {
        File[] files = folder.listFiles();
        // Returns null both while the folder does not exist yet and while it is still empty, which
        // keeps the polling loop going.
        return files == null || files.length == 0 ? null : ImageIO.read(files[0]);
    }

    /** A long press on the shown picture, then the sheet's save item. */
    private void longPressAndSave(ImgViewPagerActivity viewer) {
        View zoom = visiblePage(viewer).getView().findViewById(R.id.zoom);
        long down = SystemClock.uptimeMillis();
        // The down and up share one down time, so they form one gesture; the second of idling
        // between them passes the long-press timeout.
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        zoom.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The long press shows a sheet fragment tagged showDownloadDialog; its list is measured
        // and laid out so that child 0, the save item, exists to click.
        RecyclerView sheet = (RecyclerView) viewer.getSupportFragmentManager().findFragmentByTag("showDownloadDialog")
                .getView().findViewById(R.id.recy);
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        sheet.getChildAt(0).performClick();
    }

    /** Two taps in the middle of the view, within the double-tap time, then the zoom's animation. */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two taps at the center, 150 ms apart: the second down at t + 150 follows the first up at
        // t + 50, inside the double-tap timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 400, 300, 0));
        // Idling a second lets the zoom animation finish before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The page of the shown tab (the tabs used here hold one page each). */
    private Fragment visiblePage(ImgViewPagerActivity viewer) {
        for (Fragment tab : viewer.getSupportFragmentManager().getFragments()) {
            // Returns the only child fragment of the visible tab, or null when no
            // TabGalleryFragment is visible.
            if (tab instanceof TabGalleryFragment && tab.isVisible()) {
                assertEquals(1, tab.getChildFragmentManager().getFragments().size());
                return tab.getChildFragmentManager().getFragments().get(0);
            }
        }
        return null;
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black 8 x 6 RGB picture written as JPEG bytes; the save test checks its width.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Idling first lets pending main-looper work run; the next started intent must target the
        // expected class, and setup drives the Activity through create, start and resume.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
