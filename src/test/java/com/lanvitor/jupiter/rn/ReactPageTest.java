/*
 * Checks React Native pages against a stub bundle server. Before App's own start, the application
 * starts the server, publishes an empty RNCarBrandSelect 1.0.2 and points the hosts at the server.
 * It also writes 1.0.0 bundles and branch versions for JPTCityChoice and RNCarBrandSelect into the
 * N3JSBundle directory. awaitUpdates waits for the start's bundle updates to finish. The tests
 * then open pages through the app's launchers and routers, build the page activity from the
 * recorded Intent, and call SCCBridgePackage's native modules directly, capturing each answer with
 * Answer.
 */
package com.lanvitor.jupiter.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.naughty.activity.SCRNActivity;
import com.lanvitor.android.sdk.naughty.core.SCCBridgePackage;
import com.lanvitor.android.sdk.naughty.core.UpdaterContext;
import com.lanvitor.android.sdk.naughty.module.SCCRNAppDataBridgeModule;
import com.lanvitor.android.sdk.naughty.module.SCCRNControlBridgeModule;
import com.lanvitor.android.sdk.naughty.module.SCCRNLifeCycleBridge;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.mall.util.CarSeriesRouter;
import com.lanvitor.jupiter.mall.util.CityChoiceLauncher;
import com.lanvitor.jupiter.mine.MineRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.RnEndpoints;
import stubs.server.StubServer;

/**
 * React Native pages (route reactnative, ReactLauncher, RNManager): the bundles updated from the
 * bundle server at the app's start, a page opened with its parameters from the buy list's city
 * chooser, and the native modules answering the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReactPageTest.ServerApp.class)
public class ReactPageTest {

    /** The app with its hosts on the stubs server, set before it starts (RNManager reads them then). */
    public static class ServerApp extends App {
        /**
         * Static so tests can reach the server that the application Robolectric created has
         * started.
         */
        static StubServer server;

        @Override
        public void onCreate() {
            try {
                server = new StubServer().start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // a newer brand picker whose file is empty
            RnEndpoints.of(server).publish("RNCarBrandSelect", "master", "1.0.2", new byte[0]);
            LocalHosts.pointAt(this, server.url());
            // The bundles an earlier start released from the app's assets (under Robolectric,
            // AssetManager.list names the files below a directory, not its children, so the
            // start's own release finds no module).
            for (String module : new String[]{"JPTCityChoice", "RNCarBrandSelect"}) {
                // For each module, writes a one-line UTF-8 bundle at
                // N3JSBundle/<module>/index.android.jsbundle and stores branch master, version
                // 1.0.0 and an empty last field, later read back as "master&&1.0.0&&". An existing
                // directory is fine; mkdirs's result is not checked.
                File dir = new File(getDir("N3JSBundle", MODE_PRIVATE), module);
                try {
                    dir.mkdirs();
                    Files.write(new File(dir, "index.android.jsbundle").toPath(), ("// " + module + " 1.0.0\n").getBytes("UTF-8"));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                UpdaterContext.storeBranchVersion(this, module, "master", "1.0.0", "");
            }
            // Runs last, so the app starts with the seeded bundles and the local hosts already in
            // place.
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ServerApp.server.stop();
    }

    /**
     * Reads a module's bundle as UTF-8 text; Files.readAllBytes throws if the file does not exist
     * yet.
     */
    private String bundle(String module) throws Exception {
        File file = new File(app.getDir("N3JSBundle", Context.MODE_PRIVATE), module + "/index.android.jsbundle");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Runs the main looper until the server was asked for both bundles and the updates are done. */
    private void awaitUpdates() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Loops while the 1.0.2 brand picker file has not been requested or the city chooser
        // bundle is not yet 1.0.1, giving up after 15 s. Each round idles the looper, then sleeps
        // 50 ms.
        while (ServerApp.server.received("/rn/bundles/RNCarBrandSelect/master/1.0.2/index.android.jsbundle").isEmpty()
                || !bundle("JPTCityChoice").contains("1.0.1")) {
            assertTrue("bundle updates", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more pause and idle after both conditions hold, so work that finishes after the last
        // request or file write has run before the tests assert.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps every callback invocation's arguments. map reads the second argument of the latest
     * call, so it throws if there was no call or that argument is not a ReadableMap.
     */
    private static final class Answer implements Callback {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        ReadableMap map() {
            return (ReadableMap) calls.get(calls.size() - 1)[1];
        }
    }

    /**
     * Returns the first module of the given type; if none exists, fails with an AssertionError
     * naming the class.
     */
    private static <T extends NativeModule> T module(List<NativeModule> modules, Class<T> type) {
        for (NativeModule m : modules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void theCityChooserPageOpensWithItsParametersAndItsModulesAnswerIt() throws Exception {
        awaitUpdates();
        // the brand picker's empty update is refused: the page keeps the bundle it had
        assertTrue(bundle("RNCarBrandSelect").contains("1.0.0"));
        // Stored versions read as branch&&version&&, with an empty last field; the refused brand
        // picker stays at 1.0.0.
        assertEquals("master&&1.0.0&&", UpdaterContext.getBranchVersion(app, "RNCarBrandSelect"));
        assertEquals("master&&1.0.1&&", UpdaterContext.getBranchVersion(app, "JPTCityChoice"));

        final String[] chosen = new String[2];
        // canGoBack and hideCountry go to the page as properties. The listener keeps only the city
        // code and name for the checks below.
        CityChoiceLauncher.create(app).setCanGoBack(true).setHideCountry(true).launch(new CityChoiceLauncher.CityChoiceListener() {
            @Override
            public void onCityChosen(String cityCode, String cityName, String provinceCode, String provinceName, boolean closeResult) {
                chosen[0] = cityCode;
                chosen[1] = cityName;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JupiterReactActivity.class.getName(), started.getComponent().getClassName());
        JupiterReactActivity page = Robolectric.buildActivity(JupiterReactActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The React root is the first child of the content view. String.valueOf makes the check
        // hold whether hideCountry arrives as a boolean or as a string.
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("JPTCityChoice", root.getJSModuleName());
        assertEquals("true", String.valueOf(root.getAppProperties().get("hideCountry")));

        // the page's modules, as its script calls them
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Resuming the context with the page makes it the current activity, which the close call
        // below is expected to finish.
        context.onHostResume(page);
        List<NativeModule> modules = new SCCBridgePackage().createNativeModules(context);

        Answer params = new Answer();
        // An empty map is passed. The answer must name the module and carry canGoBack among its
        // props as the string "true".
        module(modules, SCCRNLifeCycleBridge.class).getPageParams(new JavaOnlyMap(), params);
        assertEquals("JPTCityChoice", params.map().getString("module"));
        assertEquals("true", params.map().getMap("props").getString("canGoBack"));

        Answer appData = new Answer();
        module(modules, SCCRNAppDataBridgeModule.class).getAppData(appData);
        assertEquals("0", appData.map().getString("env"));

        SCCRNControlBridgeModule control = module(modules, SCCRNControlBridgeModule.class);
        // The listener is expected to run during this call, since the chosen city is checked
        // without idling the looper.
        control.SCCRNTriggleCallBack(JavaOnlyMap.of("cityCode", "330100", "cityName", "杭州"), new Answer());
        assertEquals("330100", chosen[0]);
        assertEquals("杭州", chosen[1]);
        control.SCCRNCloseView(new JavaOnlyMap(), new Answer());
        assertTrue(page.isFinishing());
    }

    /** Runs the main looper until the tasks queued before (DecompressionTask) have ended. */
    private void drainTasks() throws Exception {
        final boolean[] done = {false};
        // AsyncTask.execute uses a serial executor, so when this empty task's onPostExecute runs
        // on the main looper, tasks queued before it have finished. The loop below idles the
        // looper for up to 10 s until that happens.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        long end = System.currentTimeMillis() + 10000;
        while (!done[0]) {
            assertTrue("tasks", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPageNotYetReleasedComesFromTheAppsBundlesAndAMissingOneOpensNothing() throws Exception {
        awaitUpdates();

        // the brand menu's page, released and updated at the start, opens at once
        CarSeriesRouter.openBrandSelect(app, "{\"showBrand\":1}", new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JupiterReactActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the bind-card page is released from the app's bundles first, then opened
        MineRouter.getInstance().openBindCard(app, 42L);
        Intent started = null;
        long end = System.currentTimeMillis() + 10000;
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SCRNActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(bundle("DSTBindCard").contains("DSTBindCard 1.0.0"));
        assertEquals("master&&1.0.0&&", UpdaterContext.getBranchVersion(app, "DSTBindCard"));

        // a module the app doesn't have opens nothing
        Router.open(app, "jpt://open/reactnative?module=NoSuchPage");
        drainTasks();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getDir("N3JSBundle", Context.MODE_PRIVATE), "NoSuchPage/index.android.jsbundle").exists());
    }
}
