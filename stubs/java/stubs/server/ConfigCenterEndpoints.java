/*
 * The config centre of the stand-in server (the host picker's server, SCConfig's HostService):
 * the environments of each app type and the hosts of each environment. It holds the app type
 * "dafengche" with three environments whose hosts all lead back to this server; a test adds others
 * through of(server). An unknown app type or environment gets no data.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ConfigCenterEndpoints {

    private static final Map<StubServer, ConfigCenterEndpoints> INSTANCES = Collections.synchronizedMap(new WeakHashMap<StubServer, ConfigCenterEndpoints>());

    /** The host keys the app reads; piebridge and upgrade take their paths after a "/". */
    private static final String[] KEYS = {"aolai", "qiachat", "nantian", "jptHtml", "jptH5", "mHtml", "sso", "second", "host", "msgcenter"};
    private static final String[] BARE_KEYS = {"piebridge", "upgrade"};

    /** app type key -> env code -> {name, hosts} */
    private final Map<String, Map<String, Env>> appTypes = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Env>>());

    private static final class Env {
        final String name;
        final Map<String, String> hosts;

        Env(String name, Map<String, String> hosts) {
            this.name = name;
            this.hosts = hosts;
        }
    }

    static ConfigCenterEndpoints install(final StubServer server) {
        final ConfigCenterEndpoints center = new ConfigCenterEndpoints();
        INSTANCES.put(server, center);
        // hosts null: every host leads back to this server
        center.putEnv("dafengche", "DEV", "开发环境", null);
        center.putEnv("dafengche", "PREPUB", "预发环境", null);
        center.putEnv("dafengche", "PRO", "线上环境", null);
        server.route("/envs", r -> {
            Map<String, Env> envs = center.appTypes.get(r.param("key"));
            if (envs == null) {
                throw new StubServer.Failure(404, "no such app type: " + r.param("key"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Env> e : envs.entrySet()) {
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("code", e.getKey());
                env.put("name", e.getValue().name);
                list.add(env);
            }
            return list;
        });
        server.route("/hosts", r -> {
            Map<String, Env> envs = center.appTypes.get(r.param("key"));
            Env env = envs == null ? null : envs.get(r.param("env"));
            if (env == null) {
                throw new StubServer.Failure(404, "no such environment: " + r.param("env"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> h : (env.hosts == null ? hostsOf(server.url()) : env.hosts).entrySet()) {
                Map<String, Object> host = new LinkedHashMap<>();
                host.put("key", h.getKey());
                host.put("value", h.getValue());
                list.add(host);
            }
            return list;
        });
        return center;
    }

    public static ConfigCenterEndpoints of(StubServer server) {
        return INSTANCES.get(server);
    }

    /** Adds (or replaces) an environment of an app type, with its hosts. */
    public void putEnv(String appType, String code, String name, Map<String, String> hosts) {
        Map<String, Env> envs = appTypes.get(appType);
        if (envs == null) {
            envs = Collections.synchronizedMap(new LinkedHashMap<String, Env>());
            appTypes.put(appType, envs);
        }
        envs.put(code, new Env(name, hosts == null ? null : new LinkedHashMap<>(hosts)));
    }

    /** Every host key the app reads, set to this server's URL. */
    public static Map<String, String> hostsOf(String url) {
        Map<String, String> hosts = new LinkedHashMap<>();
        for (String key : KEYS) {
            hosts.put(key, url);
        }
        for (String key : BARE_KEYS) {
            hosts.put(key, url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
        }
        return hosts;
    }
}
