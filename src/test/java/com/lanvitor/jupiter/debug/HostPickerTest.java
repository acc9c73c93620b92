/*
 * Runs under PickerApp, which starts a local stub server and points the config centre at it before
 * App's own start-up, so the picker's requests go there. Each test opens OperationActivity, taps
 * the config button and waits with await. await polls a condition while running the main looper
 * until the condition holds or ten seconds pass. One test picks an environment and checks the
 * resulting host map; the other swaps in an app type the centre rejects and expects only a failure
 * toast.
 */
package com.lanvitor.jupiter.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.config.view.OperationActivity;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.LocalHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StubServer;

/**
 * The host picker (the watchdog's host-config plugin opens OperationActivity): the config centre's
 * environments listed, one picked, and the app's hosts follow it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostPickerTest.PickerApp.class)
public class HostPickerTest {

    /** The app with its config centre at the local server and no host choice saved yet. */
    public static class PickerApp extends App {
        /**
         * Static so tearDown can stop the server that the application started.
         */
        static StubServer server;

        @Override
        public void onCreate() {
            try {
                // The server is started and the config centre pointed at it before super.onCreate,
                // so App's start-up already sees that address.
                server = new StubServer().start();
            } catch (java.io.IOException e) {
                // onCreate cannot throw the checked IOException, so it is rethrown unchecked and
                // the test run fails at start-up.
                throw new IllegalStateException(e);
            }
            LocalHosts.configCenterAt(server.url());
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        PickerApp.server.stop();
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The deadline is 10000 ms, ten seconds of wall-clock time from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // After each short sleep the main looper is idled, so results posted to it, such as
            // the dialog or the toast, can appear.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickingAnEnvironmentSwitchesTheAppsHosts() throws Exception {
        String url = PickerApp.server.url();
        OperationActivity page = Robolectric.buildActivity(OperationActivity.class).setup().get();
        page.findViewById(com.lanvitor.android.sdk.config.R.id.btn_config).performClick();
        // The environment list comes back from the stub server, so the test waits until the dialog
        // exists.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("开发环境", options.getAdapter().getItem(0).toString());
        assertEquals("预发环境", options.getAdapter().getItem(1).toString());
        // performItemClick needs a row view, so one is built from the adapter for position 1, the
        // second environment.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("环境成功切换至：预发环境， 重启应用后生效", ShadowToast.getTextOfLatestToast());

        Map<String, String> hosts = SCConfig.with().getHostMap();
        // The picked environment's hosts point at the stub server, so aolai equals its url.
        assertEquals(url, hosts.get("aolai"));
        // a picked host is copied to the modules that depend on it
        assertEquals(url, hosts.get("msgCenter"));
        // H5Setting holds an environment name, not a URL.
        assertEquals("prepub", hosts.get("H5Setting"));
        RecyclerView list = (RecyclerView) page.findViewById(com.lanvitor.android.sdk.config.R.id.rv_config);
        // The page's list shows one row for each host-map entry.
        assertEquals(hosts.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void anAppTypeTheConfigCentreDoesNotKnowOpensNoPicker() throws Exception {
        final SCConfig.Config config = SCConfig.getConfig();
        // setup is called again with the current build type but AppType.CN, so only the app type
        // changes.
        SCConfig.setup(RuntimeEnvironment.getApplication(), new SCConfig.ConfigAdapter() {
            @Override
            public SCConfig.BuildType getBuildType() {
                return config.getBuildType();
            }

            @Override
            public SCConfig.AppType getAppType() {
                return SCConfig.AppType.CN;
            }
        });
        OperationActivity page = Robolectric.buildActivity(OperationActivity.class).setup().get();
        page.findViewById(com.lanvitor.android.sdk.config.R.id.btn_config).performClick();
        // The failure is reported by a toast, so the test waits for one to appear.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        // Only the start of the failure text is checked, and no dialog may have been shown.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取配置失败"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
