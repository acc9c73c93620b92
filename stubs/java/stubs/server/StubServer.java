/*
 * Stand-in for the app's servers (every host of its host configuration: aolai, nantian, qiachat ...),
 * which can't be had. One small HTTP server on 127.0.0.1 and a free port; the app reaches it through its
 * own host configuration. It keeps what it is sent and answers from that, in the app's envelope
 * {success, code, msg, traceId, data} (code 200 on success, 10001 when the request's token opens no
 * session). Written from the app's own calls; each module adds its endpoints with route(path, handler).
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class StubServer {

    public static final int CODE_OK = 200;
    public static final int CODE_SESSION_EXPIRED = 10001;

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String token;
        /** The Range header of a file request, null when the whole file was asked for. */
        public String range;
        /** The client's IP address. */
        public String address;
        /** The body as sent (files, multipart forms), and its Content-Type header. */
        public byte[] body;
        public String contentType;

        Request(String method, String path, String token) {
            this.method = method;
            this.path = path;
            this.token = token;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** A business failure, answered in the envelope with its code. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler's answer that is written as it is, outside the envelope (a service with its own form). */
    public static final class Bare {
        final int status;
        final Object value;

        public Bare(int status, Object value) {
            this.status = status;
            this.value = value;
        }
    }

    public interface Handler {
        /** Returns the envelope's data. */
        Object handle(Request request);
    }

    /** A signed-in user, as the server keeps it. */
    public static final class User {
        public final String userId;
        public final String phone;
        public Integer carOwnerPattern;
        public final List<Map<String, Object>> attentions = new ArrayList<>();

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> forcedLogin = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> protocols = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<String, int[]> confirmedProtocols = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;
    public final SplashEndpoints splash = SplashEndpoints.install(this);
    public final PatchEndpoints patches = PatchEndpoints.install(this);

    public StubServer() {
        // aolai: device, protocol, login setting, car-owner pattern, attention, follow
        route("/v1/mobileDeviceApi/saveDeviceInfo.json", r -> {
            devices.put(deviceKey(r), new LinkedHashMap<>(r.params));
            return null;
        });
        route("/v1/loginApi/getForcedLogin.json", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_forced_login", Boolean.TRUE.equals(forcedLogin.get(String.valueOf(r.param("udid")))));
            return data;
        });
        route("/v1/consumerApi/getNewProtocolNew.json", r -> {
            int[] confirmed = confirmedProtocols.get(String.valueOf(r.token));
            List<Map<String, Object>> fresh = new ArrayList<>();
            synchronized (protocols) {
                for (Map<String, Object> p : protocols) {
                    int version = (Integer) p.get("version");
                    int seen = confirmed == null ? 0 : "privacy".equals(p.get("type")) ? confirmed[1] : confirmed[0];
                    if (version > seen) {
                        fresh.add(p);
                    }
                }
            }
            return fresh;
        });
        route("/v1/consumerApi/confirmProtocolNew.json", r -> {
            confirmedProtocols.put(String.valueOf(r.token), new int[]{
                    toInt(r.param("customerVersion")), toInt(r.param("privacyVersion"))});
            return null;
        });
        route("/v1/carOwnerApi/getCarOwnerPatternSwitchInfo.json", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("carOwnerPattern", user(r).carOwnerPattern);
            return data;
        });
        route("/consumer/v1/consumerorderapi/getConsumerAttention.json", r -> {
            List<Map<String, Object>> list = user(r).attentions;
            return list.isEmpty() ? null : list.get(list.size() - 1);
        });
        route("/v1/followApi/followCar.json", r -> {
            User u = user(r);
            Map<String, Object> follow = new LinkedHashMap<>();
            follow.put("type", 2);
            follow.put("title", r.param("carId"));
            follow.put("content", r.param("followPrice"));
            if ("1".equals(r.param("followStatus"))) {
                u.attentions.add(follow);
            }
            return null;
        });
        // nantian: ad-transfer monitor, kept as sent
        route("/v1/adTransferMonitorApi/adTransferActive.json", this::keepDevice);
        route("/v1/adTransferMonitorApi/adTransferConfirm.json", this::keepDevice);
        route("/v1/adTransferMonitorApi/adTransferDeepTransfer.json", this::keepDevice);
        LoginEndpoints.install(this);
        SysMsgEndpoints.install(this);
        CityEndpoints.install(this);
        MallEndpoints.install(this);
        MineEndpoints.install(this);
        ConfigCenterEndpoints.install(this);
        UploadEndpoints.install(this);
        FindCarEndpoints.install(this);
        ShopEndpoints.install(this);
        PayEndpoints.install(this);
        RnEndpoints.install(this);
    }

    private Object keepDevice(Request r) {
        devices.put(deviceKey(r), new LinkedHashMap<>(r.params));
        return null;
    }

    private static String deviceKey(Request r) {
        String imei = r.param("imei");
        return imei != null && !imei.isEmpty() ? imei : String.valueOf(r.param("androidid"));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user whose session the request's token opens; a request without one is answered 10001. */
    public User user(Request r) {
        User u = r.token == null ? null : sessions.get(r.token);
        if (u == null) {
            throw new Failure(CODE_SESSION_EXPIRED, "session expired");
        }
        return u;
    }

    /** Opens a session for the phone's user (created on first sign-in) and returns its token. */
    public String signIn(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User(String.valueOf(users.size() + 1), phone);
            users.put(phone, u);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        return token;
    }

    /** The phone of the user whose session the token opens, or null. */
    public String phoneOf(String token) {
        User u = token == null ? null : sessions.get(token);
        return u == null ? null : u.phone;
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    /** Server-side settings an operator makes. */
    public void setForcedLogin(String udid, boolean forced) {
        forcedLogin.put(udid, forced);
    }

    public void publishProtocol(String type, int version, String url) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", type);
        p.put("version", version);
        p.put("url", url);
        protocols.add(p);
    }

    public Map<String, String> device(String key) {
        return devices.get(key);
    }

    /** Serves the bytes as they are at the path (with byte ranges); returns the file's URL. */
    public String putFile(String path, byte[] content) {
        files.put(normalize(path), content);
        return "http://127.0.0.1:" + port() + normalize(path);
    }

    /** The URL of a picture the server names (under /img/): it holds none, so it answers a placeholder. */
    public String picture(String name) {
        return url() + "img/" + name;
    }

    /** A plain PNG of one solid colour, told apart by the path. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.8f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : received()) {
            if (r.path.equals(normalize(path))) {
                out.add(r);
            }
        }
        return out;
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL for the host configuration, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("TT");
        if (token == null) {
            token = exchange.getRequestHeaders().getFirst("_security_token");
        }
        Request r = new Request(exchange.getRequestMethod(), normalize(exchange.getRequestURI().getPath()), token);
        r.address = exchange.getRemoteAddress().getAddress().getHostAddress();
        parse(exchange.getRequestURI().getRawQuery(), r.params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        r.body = readBytes(exchange.getRequestBody());
        r.contentType = contentType;
        String body = new String(r.body, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(body, r.params);
        }
        received.add(r);
        byte[] file = files.get(r.path);
        if (file == null && r.path.startsWith("/img/")) {
            // made once, then served as a held file
            file = placeholder(r.path);
            files.put(r.path, file);
        }
        if (file != null) {
            r.range = exchange.getRequestHeaders().getFirst("Range");
            serveFile(exchange, file, r.range);
            return;
        }
        Handler handler = routes.get(r.path);
        for (int slash = r.path.lastIndexOf('/'); handler == null && slash >= 0; slash = r.path.lastIndexOf('/', slash - 1)) {
            // a route ending in "/*" takes every path below it
            handler = routes.get(r.path.substring(0, slash + 1) + "*");
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        if (handler == null) {
            status = 404;
            envelope.put("success", false);
            envelope.put("code", 404);
            envelope.put("msg", "no such path: " + r.path);
        } else {
            try {
                Object data = handler.handle(r);
                if (data instanceof Bare) {
                    write(exchange, ((Bare) data).status, ((Bare) data).value);
                    return;
                }
                envelope.put("success", true);
                envelope.put("code", CODE_OK);
                envelope.put("msg", "");
                envelope.put("data", data);
            } catch (Failure f) {
                envelope.put("success", false);
                envelope.put("code", f.code);
                envelope.put("msg", f.getMessage());
            }
        }
        envelope.put("traceId", Integer.toHexString(received.size()));
        write(exchange, status, envelope);
    }

    private void write(HttpExchange exchange, int status, Object value) throws IOException {
        byte[] out = gson.toJson(value).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The file, or the part a "bytes=N-" or "bytes=N-M" range asks for (206); a range past the end is 416. */
    private static void serveFile(HttpExchange exchange, byte[] file, String range) throws IOException {
        int from = 0;
        int to = file.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            from = Integer.parseInt(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            status = 206;
            if (from >= file.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, to - from + 1);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(file, from, to - from + 1);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
