/*
 * Stand-in for the piebridge server's splash data and the upgrade server, which can't be had:
 * what an operator publishes (system splashes with their pictures, the user-defined splash, app
 * releases with their APKs) is kept here, and the app's calls are answered from it. The pictures
 * and APKs are served as files (byte ranges too, for a resumed download).
 */
package stubs.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SplashEndpoints {

    private final StubServer server;
    private final List<Map<String, Object>> splashes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<String, Object> userDefinedSplash = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> releases = new ConcurrentHashMap<>();

    private SplashEndpoints(StubServer server) {
        this.server = server;
    }

    static SplashEndpoints install(StubServer server) {
        SplashEndpoints endpoints = new SplashEndpoints(server);
        server.route("/appapi/getSplashScreenInfo", endpoints::splashScreenInfo);
        server.route("/app/piebridge/version", endpoints::version);
        return endpoints;
    }

    /**
     * Publishes a system splash, open from an hour ago to a day from now; the returned map is the
     * splash as kept (a "targetCityCode" entry limits it to that city).
     */
    public Map<String, Object> publishSplash(String id, String fileName, byte[] picture, int countdown, int times, String jumplink) {
        long now = System.currentTimeMillis();
        Map<String, Object> splash = new ConcurrentHashMap<>();
        splash.put("id", id);
        splash.put("title", id);
        splash.put("splashUrl", server.putFile("/files/splash/" + fileName, picture));
        splash.put("splashStart", String.valueOf(now - 3600_000L));
        splash.put("splashEnd", String.valueOf(now + 86400_000L));
        splash.put("times", String.valueOf(times));
        splash.put("countdown", countdown);
        splash.put("sort", 40);
        if (jumplink != null) {
            splash.put("jumplink", jumplink);
        }
        splashes.add(splash);
        return splash;
    }

    /** The splash shown when no system splash can be. */
    public void publishUserDefinedSplash(String fileName, byte[] picture, int countdown, String desc, String jumplink) {
        userDefinedSplash.put("enableUserDefinedSplash", "1");
        userDefinedSplash.put("splashUrl", server.putFile("/files/splash/" + fileName, picture));
        userDefinedSplash.put("countdown", countdown);
        userDefinedSplash.put("desc", desc);
        userDefinedSplash.put("jumplink", jumplink);
    }

    /**
     * Publishes a release of the app with its APK; the returned map is the release as kept
     * (newMd5 and newSize computed from the APK).
     */
    public Map<String, Object> publishRelease(String appCode, String versionName, String strategy, String copy, byte[] apk) {
        Map<String, Object> release = new ConcurrentHashMap<>();
        release.put("newVersionCode", versionName);
        release.put("newVersionName", versionName);
        release.put("upgradeStrategy", strategy);
        release.put("upgradeCopy", copy);
        release.put("downloadUrl", server.putFile("/files/apk/" + appCode + "-" + versionName + ".apk", apk));
        release.put("newMd5", md5(apk));
        release.put("newSize", apk.length);
        releases.put(appCode, release);
        return release;
    }

    private Object splashScreenInfo(StubServer.Request r) {
        String city = r.param("targetCityCode");
        List<Map<String, Object>> system = new ArrayList<>();
        synchronized (splashes) {
            for (Map<String, Object> splash : splashes) {
                Object target = splash.get("targetCityCode");
                if (target == null || target.equals(city)) {
                    system.add(new LinkedHashMap<>(splash));
                }
            }
        }
        if (system.isEmpty() && userDefinedSplash.isEmpty()) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>(userDefinedSplash);
        data.put("backGroundTime", 1800);
        data.put("systemSplashes", system);
        return data;
    }

    private Object version(StubServer.Request r) {
        Map<String, Object> release = releases.get(String.valueOf(r.param("appCode")));
        Map<String, Object> data = new LinkedHashMap<>();
        if (release == null) {
            data.put("needUpgrade", false);
            return data;
        }
        data.putAll(release);
        data.put("needUpgrade", compare(r.param("version"), (String) release.get("newVersionCode")) < 0);
        return data;
    }

    private static int compare(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
