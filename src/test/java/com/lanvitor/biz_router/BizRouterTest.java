package com.lanvitor.biz_router;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lanvitor.android.router.core.QueryParams;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// A plain Application: this test installs BizRouter itself, which the app's App would have installed first.
@Config(application = Application.class)
public class BizRouterTest {
    private static final String PATCH =
            "{\"data\":{\"app\":\"com.lanvitor.jupiter\",\"bundleId\":\"bundle\",\"patchId\":\"7\",\"desc\":\"settings opens the web page\",\"routes\":["
                    + "{\"bizRoute\":\"jpt://page/settings\",\"containerRoute\":\"jpt://open/webv?url={HOST_jptHtml}%2Fsettings\",\"objectId\":8,\"type\":1}]}}";

    private Application app;
    private HttpServer server;
    private final List<String> patchQueries = new ArrayList<>();
    private final List<Exception> uploaded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // versionName 1.0 shows up twice below: as appVersion in the patch query and as the name
        // of the cache file.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Sdk.init(app, BuildType.TEST, new Sdk.LazyInitial() {
            @Override public AccountInfo getAccountInfo() {
                return null;
            }
        });
        // Port 0 lets the system pick a free port, which is read back later with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/publish/bizRoutePatch", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws java.io.IOException {
                patchQueries.add(exchange.getRequestURI().getQuery());
                byte[] body = PATCH.getBytes(StandardCharsets.UTF_8);
                // The declared length equals the body length. Closing the stream completes the
                // exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        BizRouter.setErrorUploader(new BizRouter.ErrorUploader() {
            @Override public void upload(Exception e) {
                uploaded.add(e);
            }
        });
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        // install changes the Router and BizRouter statics: put them back for the next test
        for (com.lanvitor.android.router.core.RouteInterceptor i : Router.getInterceptors()) Router.removeInterceptor(i);
        Router.setParser(null);
        BizRouter.ROUTER_MAP.clear();
        BizRouter.setErrorUploader(null);
        clearBizInterceptors();
    }

    /** The app's host setting: SCConfig-style keys, and the patch server at 127.0.0.1 */
    private BizRouter.Config hosts(final int port) {
        return new BizRouter.Config() {
            // jptHtml gets a fixed H5 host. Every other key passes through replace, so only values
            // containing the patch server URL are redirected and all others come back unchanged.
            @Override public String getHostMapping(String key) {
                if (key.equals("jptHtml")) return "https://h5.test";
                return key.replace("https://patch-server.example", "http://127.0.0.1:" + port);
            }
        };
    }

    /**
     * Waits up to 20 s for onFinish and ignores the other two callbacks. The tests pass port 1,
     * where nothing listens, to make the patch fetch fail.
     */
    private void install(int port) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BizRouter.install(app, hosts(port), new BizRouter.OnInstallListener() {
            @Override public void onBundleInstalled() {}
            @Override public void onPatchInstalled() {}
            @Override public void onFinish() { done.countDown(); }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static RouteIntent parse(String uri) throws Exception {
        // Uses the parser that install registered. Each URI here must turn into exactly one
        // intent.
        RouteIntent[] intents = Router.getParser().parse(uri);
        assertEquals(1, intents.length);
        return intents[0];
    }

    private static Map<String, Object> params(RouteIntent intent) {
        return QueryParams.parseNameValues(intent.getRawParams(), true);
    }

    @Test
    public void pageUriBecomesTheNativeRouteItsMapNames() throws Exception {
        install(1);  // nothing listens there: the bundled map alone

        RouteIntent shop = parse("jpt://page/shopDetail?shopCode=S100");
        assertEquals("shopDetail", shop.getModuleName());
        assertEquals("open", shop.getMethodName());
        assertEquals("S100", params(shop).get("shopCode"));
        // BIZ_ROUTER_KEY set to 1 marks an intent produced from the biz map.
        assertEquals("1", params(shop).get(BizRouter.BIZ_ROUTER_KEY));

        // an optional placeholder with no value leaves the route; an extra param is carried on
        RouteIntent shops = parse("jpt://page/shopList?cityCode=330100&spm=a.b");
        assertEquals("shopList", shops.getModuleName());
        assertFalse(params(shops).containsKey("type"));
        assertEquals("330100", params(shops).get("cityCode"));
        assertEquals("a.b", params(shops).get("spm"));

        // an H5 page gets its host from the host mapping, inside the encoded url
        RouteIntent compare = parse("jpt://page/carCompare");
        assertEquals("webv", compare.getModuleName());
        assertEquals("https://h5.test/carpk/list", params(compare).get("url"));

        // other URIs, and page URIs the map doesn't know, are left as they are
        assertEquals("appReceiver", parse("jpt://checkUpdate/appReceiver").getModuleName());
        assertEquals("nowhere", parse("jpt://page/nowhere").getModuleName());
    }

    @Test
    public void patchFromTheServerReplacesBundledRoutesAndIsCachedForOffline() throws Exception {
        install(server.getAddress().getPort());
        assertEquals(1, patchQueries.size());
        // The query carries the package name, versionName 1.0 and the platform, in that order.
        assertEquals("app=com.lanvitor.jupiter&appVersion=1.0&platform=android", patchQueries.get(0));
        assertEquals("https://h5.test/settings", params(parse("jpt://page/settings")).get("url"));
        // The patch is cached under the files dir in a file named after versionName.
        File cache = new File(app.getFilesDir(), "1.0");
        assertEquals(PATCH, new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
        assertTrue(uploaded.isEmpty());

        // server gone: the bundle comes back, then the cached patch is laid over it, and the failure is reported
        server.stop(0);
        server = null;
        // The same reset as tearDown, so the second install starts from an empty Router, not from
        // the routes the first install left.
        for (com.lanvitor.android.router.core.RouteInterceptor i : Router.getInterceptors()) Router.removeInterceptor(i);
        Router.setParser(null);
        BizRouter.ROUTER_MAP.clear();
        clearBizInterceptors();
        // This fetch fails. settings still opens webv, so the cached patch must have been laid
        // over the bundle. The failed fetch is the single upload.
        install(1);
        assertEquals("webv", parse("jpt://page/settings").getModuleName());
        assertEquals(1, uploaded.size());
    }

    @Test
    public void failedRoutesFromBizProtocolsAreUploaded() throws Exception {
        install(1);
        // install(1) may already have uploaded its fetch failure, so the list is cleared and only
        // route failures are counted from here.
        uploaded.clear();
        // the required shopCode is missing, so the route fails and is reported
        assertEquals(-1, Router.open(app, "jpt://page/shopDetail"));
        assertEquals(1, uploaded.size());
        // an ordinary route that fails is not a biz route: nothing more is uploaded
        assertEquals(-1, Router.open(app, "jpt://open/noSuchModule"));
        assertEquals(1, uploaded.size());
    }

    private static void clearBizInterceptors() {
        try {
            // interceptors is a private static list in BizRouter, so it is cleared through
            // reflection. Any failure here aborts the test as a RuntimeException.
            java.lang.reflect.Field f = BizRouter.class.getDeclaredField("interceptors");
            f.setAccessible(true);
            ((List<?>) f.get(null)).clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
