/*
 * The media upload service of the stand-in server (what the picker's uploader posts to,
 * ".../upload/aliyun"): a multipart form with the file (and the folder to keep it in); the file is
 * kept under a new name in that folder and served back from this server, and the answer is the
 * service's own form {success: 1, path: "<url of the kept file>"}; an empty or missing file is
 * {success: 0, msg}.
 * And the object storage the upload bridge writes to (OSS): its token service hands out a
 * short-lived key (STS form: StatusCode, AccessKeyId, AccessKeySecret, SecurityToken,
 * Expiration), and a PUT of an object under the bucket keeps it and serves it back.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class UploadEndpoints {

    private UploadEndpoints() {
    }

    public static void install(StubServer server) {
        for (String bucket : new String[]{"vendor", "vendor-sts"}) {
            server.route("/aliyun_oss/" + bucket + "/sts_token", r -> {
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("StatusCode", 200);
                token.put("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
                token.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
                token.put("SecurityToken", UUID.randomUUID().toString());
                java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
                iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                token.put("Expiration", iso.format(new java.util.Date(System.currentTimeMillis() + 3600_000L)));
                return new StubServer.Bare(200, token);
            });
            // objects are addressed path-style: PUT /<bucket>/<key>
            server.route("/" + bucket + "/*", r -> {
                // Aliyun OSS accepts a PutObject with an empty body and stores a zero-byte object,
                // but this stub answers 400 to it and keeps nothing.
                if (!"PUT".equals(r.method) || r.body == null || r.body.length == 0) {
                    return new StubServer.Bare(400, new LinkedHashMap<String, Object>());
                }
                server.putFile(r.path, r.body);
                return new StubServer.Bare(200, new LinkedHashMap<String, Object>());
            });
        }
        server.route("/upload/aliyun", r -> {
            Map<String, byte[]> parts = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            parseMultipart(r.body, r.contentType, parts, fileNames);
            Map<String, Object> answer = new LinkedHashMap<>();
            byte[] file = parts.get("file");
            if (file == null || file.length == 0) {
                answer.put("success", 0);
                answer.put("msg", "没有文件");
                return new StubServer.Bare(200, answer);
            }
            String name = fileNames.get("file");
            int dot = name == null ? -1 : name.lastIndexOf('.');
            String dir = parts.containsKey("dir") ? new String(parts.get("dir"), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "") : "";
            String key = (dir.isEmpty() ? "" : dir + "/") + UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot));
            answer.put("success", 1);
            answer.put("path", server.putFile("/media/" + key, file));
            return new StubServer.Bare(200, answer);
        });
    }

    /** Splits a multipart/form-data body into its parts (by name), and the file names given. */
    static void parseMultipart(byte[] body, String contentType, Map<String, byte[]> parts, Map<String, String> fileNames) {
        if (body == null || contentType == null || !contentType.contains("boundary=")) {
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headersEnd = indexOf(body, crlf2, start);
            if (headersEnd < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // the part's content ends before the CRLF that precedes the next delimiter
            content.write(body, headersEnd + 4, Math.max(0, next - 2 - (headersEnd + 4)));
            if (name != null) {
                parts.put(name, content.toByteArray());
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                }
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + name + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
