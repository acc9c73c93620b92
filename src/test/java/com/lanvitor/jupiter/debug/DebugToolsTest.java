/*
 * Checks the debug tools App starts: the watchdog service with its floating window and plugin
 * menu, the track centre, the scanner and the network capture centre. startWatchdog takes the
 * service intent App already started and creates PluginCenter from it, so every test begins there.
 * windows lists the views added through the window manager shadow. rows lays a RecyclerView out by
 * hand to read its row texts. field reads private fields by reflection to reach the scan plugin's
 * callback and the scanner view.
 */
package com.lanvitor.jupiter.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvitor.android.appcenter.scanplugin.ScanActivity;
import com.lanvitor.android.appcenter.trackplugin.TrackPluginActivity;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.networkplugin.activity.CaptureNetActivity;
import com.lanvitor.jupiter.login.ui.LoginActivity;
import com.lanvitor.watchdog.service.PluginCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/**
 * The debug tools as App starts them in a debug build: the watchdog's floating window with its
 * plugins, the track centre and the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The watchdog service App asked for, created as the system would. */
    private PluginCenter startWatchdog() {
        // Takes only the next started service and fails if it is not PluginCenter.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PluginCenter.class.getName(), started.getComponent().getClassName());
        // Only create is run. The first test expects that alone to leave one floating window.
        return Robolectric.buildService(PluginCenter.class, started).create().get();
    }

    private static List<View> windows(Context context) {
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        // Returns a new list so callers can keep it while windows are added or removed.
        return new ArrayList<>(wm.getViews());
    }

    private static List<TextView> rows(RecyclerView list) {
        // The 600 width and maximum height of 2000 leave room for every row. Without measure and
        // layout the list has no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast assumes each row view is itself a TextView.
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void theFloatingWindowListsThePluginsAndOpensTheOneTapped() {
        PluginCenter center = startWatchdog();
        List<View> windows = windows(center);
        assertEquals(1, windows.size());

        // Tapping the floating view adds the plugin menu as a second window, read at index 1.
        windows.get(0).performClick();
        List<View> shown = windows(center);
        assertEquals(2, shown.size());
        RecyclerView menu = (RecyclerView) shown.get(1).findViewById(com.lanvitor.watchdog.WatchdogResources.IdRes.recy_function_checked);
        List<TextView> rows = rows(menu);
        assertEquals("Host配置中心", rows.get(0).getText().toString());
        assertEquals("埋点中心", rows.get(1).getText().toString());
        assertEquals("抓包中心", rows.get(2).getText().toString());
        assertEquals("扫一扫", rows.get(3).getText().toString());

        // Tapping the second row closes the menu window and starts TrackPluginActivity.
        rows.get(1).performClick();
        assertEquals(1, windows(center).size());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackPluginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theTrackCentreListsTrackedEventsNewestFirstAndTakesNewOnesLive() {
        startWatchdog();
        // Same events as in the tracking tests, but with vals already URL-encoded inline.
        Router.open(app, "jpt://open/DataEmbedding?typeId=BUY_CLICK&vals=%7B%22carId%22%3A%2242%22%7D");
        Router.open(app, "jpt://open/DataEmbedding?typeId=SELL_CLICK");

        ActivityController<TrackPluginActivity> page = Robolectric.buildActivity(TrackPluginActivity.class).setup();
        RecyclerView list = (RecyclerView) page.get().findViewById(com.lanvitor.android.appcenter.trackplugin.R.id.recy);
        assertEquals(2, list.getAdapter().getItemCount());
        ViewGroup first = (ViewGroup) list.getLayoutManager().findViewByPosition(0);
        // Newest first means the later route, SELL_CLICK, sits at position 0.
        assertEquals("SELL_CLICK", ((TextView) first.findViewById(com.lanvitor.android.appcenter.trackplugin.R.id.tv_title)).getText().toString());

        // An event sent while the page is open joins the list once the looper runs, without
        // rebuilding the activity.
        Router.open(app, "jpt://open/DataEmbedding?typeId=CALL_CLICK");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aScannedRouteIsOpenedAndAnEmptyScanKeepsScanning() throws Exception {
        startWatchdog();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, ScanActivity.createIntent(app, scanCallback())).setup().get();
        ZXingScannerView scanner = scannerOf(scan);

        // An empty scan result is ignored and the scanner activity keeps running.
        scanner.decoded(new Result("", null, null, BarcodeFormat.QR_CODE));
        assertFalse(scan.isFinishing());

        scanner.decoded(new Result("jpt://open/loginDispatch", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scan.isFinishing());
        Intent opened;
        boolean login = false;
        // Drains every started activity, because opening the route may start more than one. Any
        // whose class is in the login package counts.
        while ((opened = shadowOf(app).getNextStartedActivity()) != null) {
            login |= opened.getComponent() != null && opened.getComponent().getClassName().startsWith("com.lanvitor.jupiter.login");
        }
        assertTrue(login);
    }

    @Test
    public void theCaptureCentreListsTheAppsRequestsInTheOrderChosen() throws Exception {
        PluginCenter center = startWatchdog();
        StubServer server = new StubServer().start();
        try {
            OkHttpClient client = NetworkSdk.getOkHttpClient();
            // The two requests differ only in udid, which lets the order checks tell them apart.
            for (String udid : new String[]{"a1", "b2"}) {
                // close releases each response.
                client.newCall(new Request.Builder().url(server.url() + "v1/loginApi/getForcedLogin.json?udid=" + udid).build()).execute().close();
            }
        } finally {
            // The server is stopped in finally, so it is stopped even if a request fails.
            server.stop();
        }
        // Clicking the plugin with a view from the service's context starts CaptureNetActivity,
        // whose intent is taken next.
        com.lanvitor.networkplugin.capture.NetworkCapturePlugin.getInstance(app).onPluginClick(new View(center));
        Intent opened = shadowOf(app).getNextStartedActivity();
        CaptureNetActivity page = Robolectric.buildActivity(CaptureNetActivity.class, opened).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) page.findViewById(com.lanvitor.networkplugin.R.id.lv_records);
        assertEquals(2, list.getAdapter().getCount());
        // In the switch's starting state the earlier request, a1, is listed first.
        assertTrue(list.getAdapter().getItem(0).toString().contains("udid=a1"));

        ((Switch) page.findViewById(com.lanvitor.networkplugin.R.id.sw_order)).setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unchecking the order switch reverses the list, so b2 comes first.
        assertTrue(list.getAdapter().getItem(0).toString().contains("udid=b2"));

        // Clicking the first row opens an AlertDialog, and its message is expected to include
        // is_forced_login from the stub server's reply.
        list.performItemClick(null, 0, 0);
        String shown = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(shown.contains("is_forced_login"));

        // The clear button empties the records, and the adapter shows zero once the looper runs.
        page.findViewById(com.lanvitor.networkplugin.R.id.btn_clear).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The callback App gave the scan plugin. */
    private static com.lanvitor.android.appcenter.scanplugin.ScanCallback scanCallback() throws Exception {
        // instance is static, so null is passed as its owner.
        Object plugin = field(com.lanvitor.android.appcenter.scanplugin.ScanPlugin.class, null, "instance");
        return (com.lanvitor.android.appcenter.scanplugin.ScanCallback) field(plugin.getClass(), plugin, "callback");
    }

    private static ZXingScannerView scannerOf(ScanActivity scan) throws Exception {
        return (ZXingScannerView) field(ScanActivity.class, scan, "scannerView");
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so type must be the
        // class that declares the field.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
