/*
 * React Native bundle endpoints of the stand-in server (the host the app gives RNManager): the
 * update check takes the modules the app holds and their versions ({env, dependencies: {name:
 * version | {version, branch}}}) and answers the ones the server holds in a newer version on the
 * same branch, each with the address of its bundle file, which the server serves. An operator (a
 * test) may publish more bundles through of(server).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RnEndpoints {

    /** One published bundle: its module, branch, version and file. */
    static final class Bundle {
        final String name, branch, version;
        final byte[] content;

        Bundle(String name, String branch, String version, byte[] content) {
            this.name = name;
            this.branch = branch;
            this.version = version;
            this.content = content;
        }

        String path() {
            return "/rn/bundles/" + name + "/" + branch + "/" + version + "/index.android.jsbundle";
        }
    }

    private static final Map<StubServer, RnEndpoints> installed = new WeakHashMap<>();

    private final StubServer server;
    private final List<Bundle> bundles = new CopyOnWriteArrayList<>();

    private RnEndpoints(StubServer server) {
        this.server = server;
    }

    public static RnEndpoints of(StubServer server) {
        synchronized (installed) {
            return installed.get(server);
        }
    }

    /** Publishes a module's bundle, served once the server has started. */
    public void publish(String name, String branch, String version, byte[] content) {
        bundles.add(new Bundle(name, branch, version, content));
    }

    public static void install(StubServer server) {
        RnEndpoints e = new RnEndpoints(server);
        synchronized (installed) {
            installed.put(server, e);
        }
        for (String name : new String[]{"JPTCityChoice", "RNCarBrandSelect"}) {
            e.publish(name, "master", "1.0.1", ("// " + name + " 1.0.1\n").getBytes(StandardCharsets.UTF_8));
        }
        server.route("/rn/bundles/check", e::check);
    }

    private Object check(StubServer.Request r) {
        JsonObject sent = new Gson().fromJson(new String(r.body, StandardCharsets.UTF_8), JsonObject.class);
        if (sent == null || !sent.has("dependencies")) {
            throw new StubServer.Failure(LoginEndpoints.CODE_REJECTED, "缺少 dependencies");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, JsonElement> d : sent.getAsJsonObject("dependencies").entrySet()) {
            JsonElement held = d.getValue();
            String version = held.isJsonObject() ? held.getAsJsonObject().get("version").getAsString() : held.getAsString();
            String branch = held.isJsonObject() ? held.getAsJsonObject().get("branch").getAsString() : "master";
            Bundle newest = null;
            for (Bundle b : bundles) {
                if (b.name.equals(d.getKey()) && b.branch.equals(branch) && compare(b.version, newest == null ? version : newest.version) > 0) {
                    newest = b;
                }
            }
            if (newest != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", newest.name);
                item.put("repository", server.putFile(newest.path(), newest.content));
                item.put("miniRepository", "");
                item.put("branch", newest.branch);
                item.put("version", newest.version);
                item.put("hosts", "");
                items.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        return data;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
