package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-update family: the versions published per package and environment, and their apk files.
 * {@code GET /update/v0.3/manage/android/{package}/{env}/{versionCode}} answers the newest version;
 * {@code GET /update/files/{package}-{versionCode}.apk} serves it.
 */
public class UpdateApi implements HttpHandler {

    public static final String CONTEXT = "/update/";

    private final Map<String, Map<String, Object>> latest = new ConcurrentHashMap<String, Map<String, Object>>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private volatile int port;

    public void register(HttpServer server) {
        server.createContext(CONTEXT, this);
        // the release host (update.example) the app's check names, reached through the JVM's HTTP proxy setting
        server.createContext("/v0.3/manage/", this);
        port = server.getAddress().getPort();
    }

    /** Base of the app's update setting (AppUpdateHandler.VERSION_URL). */
    public String baseUrl(int port) {
        return "http://127.0.0.1:" + port + "/update";
    }

    /** Publishes a version of a package for an environment (e.g. "release"). */
    public void publish(String pkg, String env, int versionCode, String versionName, boolean force, byte[] apk) {
        String file = pkg + "-" + versionCode + ".apk";
        files.put(file, apk);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", pkg + ":" + versionCode);
        data.put("size", String.valueOf(apk.length));
        data.put("version_name", versionName);
        data.put("version_code", String.valueOf(versionCode));
        data.put("is_force_update", force ? "1" : "0");
        data.put("checksum", md5(apk));
        data.put("download_url", "http://127.0.0.1:" + port + CONTEXT + "files/" + file);
        data.put("patch_download_url", "");
        data.put("version_describe", "version " + versionName);
        latest.put(pkg + "/" + env, data);
    }

    /** Serves other bytes than the published ones (and their checksum) for that version: a damaged upload. */
    public void damageFile(String pkg, int versionCode) {
        byte[] apk = files.get(pkg + "-" + versionCode + ".apk");
        byte[] damaged = java.util.Arrays.copyOf(apk, apk.length);
        damaged[0] ^= 1;
        files.put(pkg + "-" + versionCode + ".apk", damaged);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        path = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : path.substring(1);
        String[] s = path.split("/");
        Json.Reply reply;
        if (s.length == 2 && "files".equals(s[0]) && files.containsKey(s[1])) {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            reply = Json.ok(files.get(s[1]));
        } else if (s.length == 6 && "v0.3".equals(s[0]) && "manage".equals(s[1]) && "android".equals(s[2])) {
            Map<String, Object> data = latest.get(s[3] + "/" + s[4]);
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            if (data == null) {
                body.put("code", "1");
                body.put("msg", "no version of " + s[3] + " for " + s[4]);
            } else {
                body.put("code", "0");
                body.put("msg", "ok");
                body.put("data", data);
            }
            reply = Json.ok(body);
        } else {
            reply = Json.error(404, "UPDATE/NOT_FOUND", ex.getRequestURI().getPath());
        }
        Json.send(ex, reply);
    }
}
