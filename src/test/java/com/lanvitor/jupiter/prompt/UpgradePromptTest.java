/*
 * Tests the upgrade flow that opening MainActivity sets off against a local stub server: the
 * version check, the prompt JupiterPromptActivity shows, and the download that the upgrade button
 * starts. Each test publishes a release through server.splash, opens MainActivity, waits with
 * awaitStarted for the prompt's intent and builds the prompt from it, because started activities
 * are only recorded and not launched. Download progress is seeded and read back through PromeUtils
 * records at FileUtils paths. Free space and the active network are set through Robolectric
 * shadows to steer the no-space and Wi-Fi cases.
 */
package com.lanvitor.jupiter.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradePromptTest {

    /**
     * The app code under which every test publishes its release.
     */
    private static final String APP_CODE = "dafengche";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, which tearDown stops.
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        // Points the app's hosts at the server, so the version check and the download both reach
        // it.
        LocalHosts.pointAt(app, server.url());
        // A device with room for the download.
        ShadowStatFs.registerStats(FileUtils.getDefaultSaveRootPath(), 100_000, 50_000, 50_000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds deterministic content where byte i is (i*31+7) truncated to a byte, so the first
     * bytes are 7, 38 and 69. Because the content varies from byte to byte, comparing whole files
     * would catch a resumed download that appends at the wrong offset.
     */
    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + 7);
        }
        return bytes;
    }

    /**
     * Each round idles the main looper, then drains every activity start recorded on the
     * application. An intent matches by its component's class name or, when it has no component,
     * by its action, and non-matching intents are thrown away for good. If nothing matches after
     * all rounds, with 25 ms of sleep between them, the method returns null.
     */
    private Intent awaitStarted(String className, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null ? next.getComponent().getClassName().equals(className)
                        : className.equals(next.getAction())) {
                    return next;
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    private JupiterPromptActivity openPromptFromMain() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // 800 rounds gives the check at least about 20 seconds to come back.
        Intent prompt = awaitStarted(JupiterPromptActivity.class.getName(), 800);
        assertNotNull("a newer version opens the upgrade prompt", prompt);
        // The extra defaults to 0 when it is missing, which fails unless the intent carries
        // TYPE_SHOW_UPGRADE.
        assertEquals(JupiterPromptActivity.TYPE_SHOW_UPGRADE, prompt.getIntExtra(JupiterPromptActivity.EXT_TYPE, 0));
        return Robolectric.buildActivity(JupiterPromptActivity.class, prompt).setup().get();
    }

    @Test
    public void newerVersionShowsThePromptWithItsNotes() throws Exception {
        // Version 1.1 is newer than the app's 1.0, and the notes have two lines separated by \n.
        server.splash.publishRelease(APP_CODE, "1.1", "ADVICE", "修复问题\n新增功能", apk(2048));

        JupiterPromptActivity prompt = openPromptFromMain();

        StubServer.Request check = server.received("/app/piebridge/version").get(0);
        assertEquals("1.0", check.param("version"));
        assertEquals("android", check.param("osType"));
        assertEquals("发现新版本 1.1", ((TextView) prompt.findViewById(R.id.prome_upgrade_title)).getText().toString());
        RecyclerView notes = prompt.findViewById(R.id.rv_upgrade_info);
        // One item for each line of the notes, which makes two.
        assertEquals(2, notes.getAdapter().getItemCount());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        server.splash.publishRelease(APP_CODE, "1.0", "FORCE", "当前版本", apk(16));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 800 × 25 ms until the version check has reached the server.
        for (int i = 0; i < 800 && server.received("/app/piebridge/version").isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals(1, server.received("/app/piebridge/version").size());
        // With the check already answered, a short wait is enough to show that no prompt follows.
        assertNull(awaitStarted(JupiterPromptActivity.class.getName(), 20));
        // No upgrade file is written when the version is not newer.
        assertFalse(new File(FileUtils.getUpgradeFilePath()).exists());
    }

    @Test
    public void downloadResumesAndInstallsTheFileWhoseMd5Matches() throws Exception {
        byte[] apk = apk(300 * 1024);
        // publishRelease returns the release map; its downloadUrl is later used to find the
        // download requests on the server.
        String url = (String) server.splash.publishRelease(APP_CODE, "1.1", "ADVICE", "新版本", apk).get("downloadUrl");
        // An earlier download stopped after 100 KB.
        FileDownloadModel earlier = PromeUtils.create(PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath()) == null
                ? newInfo(url) : PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath()));
        try (FileOutputStream out = new FileOutputStream(earlier.getTempFilePath())) {
            // The first 100 × 1024 = 102400 bytes are written to the temp file.
            out.write(apk, 0, 100 * 1024);
        }
        earlier.setSoFar(100 * 1024);
        earlier.setTotal(apk.length);
        earlier.setStatus(1);
        // The saved record, with soFar at 102400 and total at the full length, is what lets the
        // download continue from that offset.
        PromeUtils.saveLocal(earlier);

        JupiterPromptActivity prompt = openPromptFromMain();
        prompt.findViewById(R.id.tv_upgrade_btn).performClick();
        // Not on Wi-Fi: the data hint first, then the download goes on over mobile data.
        prompt.findViewById(R.id.prome_wifi_hint_resume_download).performClick();

        // 1200 rounds, because the download runs before the installer intent is started.
        Intent install = awaitStarted(Intent.ACTION_VIEW, 1200);
        assertNotNull("the checked APK goes to the installer", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download path is the URL from "/files" onward, and the Range header asks for byte
        // 102400 to the end.
        assertEquals("bytes=102400-", server.received(url.substring(url.indexOf("/files"))).get(0).range);
        // The whole file matching shows that the resumed bytes were appended right after the first
        // 100 KB.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(earlier.getTargetFilePath()).toPath())));
    }

    @Test
    public void downloadWhoseMd5DoesNotMatchIsDeleted() throws Exception {
        Map<String, Object> release = server.splash.publishRelease(APP_CODE, "1.1", "ADVICE", "新版本", apk(4096));
        // Gives the release an md5 that cannot match the file that will be downloaded.
        release.put("newMd5", "0123456789abcdef0123456789abcdef");

        JupiterPromptActivity prompt = openPromptFromMain();
        // Read after the prompt opens, because the version check saves the upgrade info by then.
        FileDownloadModel model = PromeUtils.create(PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath()));
        prompt.findViewById(R.id.tv_upgrade_btn).performClick();
        prompt.findViewById(R.id.prome_wifi_hint_resume_download).performClick();

        // The download ends (its record says finished) and the file that fails the check is gone.
        for (int i = 0; i < 800; i++) {
            FileDownloadModel done = PromeUtils.getDownloadModelFromLocal(model.getInfoFilePath());
            if (done != null && done.getStatus() == 2) {
                break;
            }
            Thread.sleep(25);
        }
        assertEquals(2, PromeUtils.getDownloadModelFromLocal(model.getInfoFilePath()).getStatus());
        // No installer intent follows a failed check.
        assertNull(awaitStarted(Intent.ACTION_VIEW, 40));
        assertFalse(new File(model.getTargetFilePath()).exists());
        assertFalse(new File(model.getTempFilePath()).exists());
    }

    @Test
    public void noRoomForTheDownloadOffersTheInstalledAppsToFreeSpace() throws Exception {
        // With only 1 available block, the 300 KB download cannot fit.
        ShadowStatFs.registerStats(FileUtils.getDefaultSaveRootPath(), 100_000, 1, 1);
        // The device's settings: an app's details (for a package: URI) and the list of installed apps.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The settings activity is registered so that both the app-details intent and the
        // installed-apps intent resolve on this device.
        packages.addActivityIfNotPresent(settings);
        IntentFilter details = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("package");
        packages.addIntentFilterForActivity(settings, details);
        IntentFilter apps = new IntentFilter(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        apps.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(settings, apps);
        server.splash.publishRelease(APP_CODE, "1.1", "ADVICE", "新版本", apk(300 * 1024));

        JupiterPromptActivity prompt = openPromptFromMain();
        prompt.findViewById(R.id.tv_upgrade_btn).performClick();
        prompt.findViewById(R.id.prome_wifi_hint_resume_download).performClick();
        // The no-space screen is a second instance of the prompt, identified by its type.
        Intent noSpace = awaitStarted(JupiterPromptActivity.class.getName(), 800);
        assertEquals(JupiterPromptActivity.TYPE_NO_SPACE, noSpace.getIntExtra(JupiterPromptActivity.EXT_TYPE, 0));
        JupiterPromptActivity full = Robolectric.buildActivity(JupiterPromptActivity.class, noSpace).setup().get();
        full.findViewById(R.id.prome_no_space_manager_btn).performClick();
        // One round is enough because the click starts the settings screen synchronously.
        assertNotNull(awaitStarted(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, 1));
    }

    @Test
    public void wifiLostDuringTheDownloadShowsTheDataHintAndTheDownloadGoesOnFromThere() throws Exception {
        byte[] apk = apk(300 * 1024);
        String url = (String) server.splash.publishRelease(APP_CODE, "1.1", "ADVICE", "新版本", apk).get("downloadUrl");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The test starts on Wi-Fi, so the upgrade button downloads right away.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JupiterPromptActivity prompt = openPromptFromMain();
        FileDownloadModel model = PromeUtils.create(PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath()));

        // The server (one request at a time) is kept busy until the device has left Wi-Fi.
        final CountDownLatch busy = new CountDownLatch(1);
        // The route blocks its request until the latch is released.
        server.route("/busy", r -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        new Thread(() -> {
            try {
                new java.net.URL(server.url() + "busy").openStream().close();
            } catch (java.io.IOException ignored) {
            }
        }).start();
        // Waits until the server has really received /busy; otherwise the download could be served
        // before the switch to mobile data.
        for (int i = 0; i < 400 && server.received("/busy").isEmpty(); i++) {
            Thread.sleep(25);
        }
        // On Wi-Fi the download starts at once, for Wi-Fi only.
        prompt.findViewById(R.id.tv_upgrade_btn).performClick();
        // The download request is queued behind /busy at this point, so it is served only after
        // the device has left Wi-Fi.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        busy.countDown();

        Intent hint = awaitStarted(JupiterPromptActivity.class.getName(), 800);
        assertNotNull("leaving Wi-Fi stops the download and shows the data hint", hint);
        assertEquals(JupiterPromptActivity.TYPE_WIFI_HINT, hint.getIntExtra(JupiterPromptActivity.EXT_TYPE, 0));
        FileDownloadModel stopped = null;
        // Polls until the stopped download's record has been saved.
        for (int i = 0; i < 400 && stopped == null; i++) {
            Thread.sleep(25);
            stopped = PromeUtils.getDownloadModelFromLocal(model.getInfoFilePath());
        }
        // The download stopped partway, with neither zero bytes nor the whole file.
        assertTrue(stopped.getSoFar() > 0 && stopped.getSoFar() < apk.length);

        // Going on over mobile data resumes where it stopped.
        JupiterPromptActivity hintPrompt = Robolectric.buildActivity(JupiterPromptActivity.class, hint).setup().get();
        hintPrompt.findViewById(R.id.prome_wifi_hint_resume_download).performClick();
        assertNotNull(awaitStarted(Intent.ACTION_VIEW, 1200));
        List<StubServer.Request> downloads = server.received(url.substring(url.indexOf("/files")));
        // The last request resumes from the saved soFar.
        assertEquals("bytes=" + stopped.getSoFar() + "-", downloads.get(downloads.size() - 1).range);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(model.getTargetFilePath()).toPath())));
    }

    /**
     * Upgrade info with only the download URL set, used when none is saved locally.
     */
    private static com.lanvitor.android.sdk.prome.model.UpgradeInfo newInfo(String url) {
        com.lanvitor.android.sdk.prome.model.UpgradeInfo info = new com.lanvitor.android.sdk.prome.model.UpgradeInfo();
        info.setDownloadUrl(url);
        return info;
    }
}
