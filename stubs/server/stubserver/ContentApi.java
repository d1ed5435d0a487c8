/*
 * Answers content requests from in-memory maps. A session allows writes only under its path
 * prefix. Chunked uploads build up per session and path until every chunk index from 0 to chunks-1
 * is present; the chunks are then joined, stored under their md5, and linked to a dentry for that
 * path, which is created or updated. Quick uploads reuse data already stored under an md5.
 * Downloads go from a dentry to its data by the md5 and honour one bytes= range. failNext makes
 * exactly one following request return a preset error.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Content-service family: sessions (each bound to a path), chunked and quick (md5) uploads, downloads by
 * dentry id or path (with byte ranges), static paths, listing, multi-get, host list. Paths
 * {@code /cs/v0.1/...} and {@code /cssession/v0.1/csession/...}.
 */
public class ContentApi implements HttpHandler {

    public static final String CONTEXT = "/cs/";
    public static final String PREFIX = "/cs/v0.1/";
    public static final String SESSION_CONTEXT = "/cssession/";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final UcApi uc;
    private volatile int port;
    /** session -> the path it may write under */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** session -> the user it was opened for (the owner of what it uploads), where known */
    private final Map<String, Long> sessionUids = new ConcurrentHashMap<String, Long>();
    /** dentry id -> dentry (JSON shape) */
    private final Map<String, Map<String, Object>> dentries = new ConcurrentHashMap<String, Map<String, Object>>();
    /** md5 -> file data */
    private final Map<String, byte[]> inodes = new ConcurrentHashMap<String, byte[]>();
    /** session|path -> chunks received so far */
    private final Map<String, Map<Integer, byte[]>> pending = new ConcurrentHashMap<String, Map<Integer, byte[]>>();
    private volatile Json.Reply failNext;

    public ContentApi(UcApi uc) {
        this.uc = uc;
    }

    public void register(HttpServer server) {
        server.createContext(CONTEXT, this);
        server.createContext(SESSION_CONTEXT, this);
        port = server.getAddress().getPort();
    }

    /** Base of the app's content setting (CsManager.setContentBaseUrl / setContentDownBaseUrl). */
    public String baseUrl(int port) {
        return "http://127.0.0.1:" + port + "/cs";
    }

    // ---- test set-up -------------------------------------------------------------------------------------

    /** Opens a session that may write under path; returns its id. */
    public String newSession(String path) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, path);
        return session;
    }

    /** Opens a session for the user that may write under path; what it uploads is the user's. */
    public String newSession(String path, long uid) {
        String session = newSession(path);
        sessionUids.put(session, uid);
        return session;
    }

    /** The stored file of a dentry found by full path, or null. */
    public byte[] fileAt(String fullPath) {
        Map<String, Object> d = byPath(fullPath);
        return d == null ? null : inodes.get(inodeMd5(d));
    }

    /** The full path of a stored dentry, or null. */
    public String pathOf(String dentryId) {
        Map<String, Object> d = dentryId == null ? null : dentries.get(dentryId);
        return d == null ? null : (String) d.get("path");
    }

    /** The next content request answers with this error. */
    public void failNext(int status, String code, String message) {
        failNext = Json.error(status, code, message);
    }

    // ---- http --------------------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Json.Reply reply;
        try {
            Json.Reply fail = failNext;
            if (fail != null) {
                failNext = null;
                reply = fail;
            } else {
                reply = route(ex);
            }
        } catch (Exception e) {
            reply = Json.error(500, "CS/INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
        Json.send(ex, reply);
    }

    private Json.Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = Json.query(ex);
        if (path.startsWith(SESSION_CONTEXT)) {
            Long uid = uc.authenticatedUid(ex);
            if (uid == null) {
                return Json.error(401, "UC/AUTH_INVALID_TOKEN", "sign in first");
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            String dir = "/" + name + "/" + uid;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("session", newSession(dir));
            m.put("path", dir);
            return Json.ok(m);
        }
        String rest = path.substring(PREFIX.length());
        if (rest.equals("hosts") && "GET".equals(method)) {
            Map<String, Object> def = new LinkedHashMap<String, Object>();
            def.put("upload", baseUrl(port));
            def.put("download", baseUrl(port));
            Map<String, Object> proxy = new LinkedHashMap<String, Object>();
            proxy.put("upload", "");
            proxy.put("download", "");
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("default", def);
            data.put("proxy", proxy);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("ip", "127.0.0.1");
            m.put("data", data);
            return Json.ok(m);
        }
        if (rest.equals("upload") && "POST".equals(method)) {
            return upload(q.get("session"), multipart(ex));
        }
        if (rest.equals("dentries/actions/quick") && "POST".equals(method)) {
            return quick(q.get("session"), form(ex));
        }
        if (rest.equals("download") && "GET".equals(method)) {
            Map<String, Object> d = q.containsKey("dentryId") ? dentries.get(q.get("dentryId")) : byPath(q.get("path"));
            return file(ex, d);
        }
        if (rest.startsWith("static/") || rest.contains("/static/")) {
            String p = rest.substring(rest.indexOf("static/") + "static".length());
            return file(ex, byPath(p));
        }
        if (rest.equals("dentries") && "GET".equals(method)) {
            return list(q);
        }
        if (rest.equals("dentries") && "PATCH".equals(method)) {
            return multiGet(Json.body(Json.bytes(ex)));
        }
        if (rest.startsWith("dentries/")) {
            Map<String, Object> d = dentries.get(rest.substring("dentries/".length()));
            if (d == null) {
                return Json.error(404, "CS/DENTRY_NOT_FOUND", rest);
            }
            if ("GET".equals(method)) {
                return Json.ok(d);
            }
            if ("DELETE".equals(method)) {
                if (!sessions.containsKey(String.valueOf(q.get("session")))) {
                    return Json.error(403, "CS/INVALID_SESSION", "unknown session");
                }
                dentries.remove(d.get("dentry_id"));
                return new Json.Reply(204, null);
            }
        }
        return Json.error(404, "CS/RESOURCE_NOT_FOUND", method + " " + path);
    }

    private Json.Reply upload(String session, Map<String, Object> parts) {
        String base = session == null ? null : sessions.get(session);
        if (base == null) {
            return Json.error(403, "CS/INVALID_SESSION", "unknown session");
        }
        String fullPath = fullPath(parts);
        if (fullPath == null || !fullPath.startsWith(base)) {
            return Json.error(403, "CS/PATH_NOT_ALLOWED", "path outside " + base);
        }
        Object file = parts.get("file");
        if (!(file instanceof byte[])) {
            return Json.error(400, "CS/REQUIRE_ARGUMENT", "no file part");
        }
        int chunks = intOf(parts.get("chunks"), 1);
        int chunk = intOf(parts.get("chunk"), 0);
        String key = session + "|" + fullPath;
        Map<Integer, byte[]> got = pending.get(key);
        if (got == null) {
            got = new ConcurrentHashMap<Integer, byte[]>();
            pending.put(key, got);
        }
        got.put(chunk, (byte[]) file);
        if (got.size() < Math.max(chunks, 1)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("chunk", chunk);
            m.put("chunks", chunks);
            return Json.ok(m);
        }
        pending.remove(key);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < Math.max(chunks, 1); i++) {
            byte[] b = got.get(i);
            if (b == null) {
                return Json.error(400, "CS/CHUNK_MISSING", "chunk " + i + " missing");
            }
            all.write(b, 0, b.length);
        }
        byte[] data = all.toByteArray();
        String md5 = md5(data);
        inodes.put(md5, data);
        return Json.ok(owned(session, store(fullPath, parts, md5, data.length)));
    }

    private Json.Reply quick(String session, Map<String, Object> fields) {
        String base = session == null ? null : sessions.get(session);
        if (base == null) {
            return Json.error(403, "CS/INVALID_SESSION", "unknown session");
        }
        String md5 = fields.get("md5") == null ? null : fields.get("md5").toString();
        byte[] data = md5 == null ? null : inodes.get(md5);
        if (data == null) {
            return Json.error(404, "CS/INODE_NOT_FOUND", "no file with md5 " + md5);
        }
        String fullPath = fullPath(fields);
        if (fullPath == null || !fullPath.startsWith(base)) {
            return Json.error(403, "CS/PATH_NOT_ALLOWED", "path outside " + base);
        }
        return Json.ok(owned(session, store(fullPath, fields, md5, data.length)));
    }

    /** Marks the dentry with the uid of the session's user. */
    private Map<String, Object> owned(String session, Map<String, Object> d) {
        Long uid = sessionUids.get(session);
        if (uid != null) {
            d.put("uid", uid);
        }
        return d;
    }

    private Map<String, Object> store(String fullPath, Map<String, Object> fields, String md5, long size) {
        Map<String, Object> d = byPath(fullPath);
        if (d == null) {
            d = new LinkedHashMap<String, Object>();
            d.put("dentry_id", UUID.randomUUID().toString());
            d.put("create_at", System.currentTimeMillis());
        }
        int slash = fullPath.lastIndexOf('/');
        d.put("path", fullPath);
        d.put("name", fullPath.substring(slash + 1));
        d.put("other_name", fields.get("other_name") != null ? fields.get("other_name") : fullPath.substring(slash + 1));
        d.put("scope", intOf(fields.get("scope"), 0));
        d.put("type", 1);
        d.put("update_at", System.currentTimeMillis());
        Map<String, Object> inode = new LinkedHashMap<String, Object>();
        inode.put("inode_id", UUID.nameUUIDFromBytes(md5.getBytes(UTF8)).toString());
        inode.put("md5", md5);
        inode.put("size", size);
        inode.put("links", 1);
        d.put("inode", inode);
        dentries.put((String) d.get("dentry_id"), d);
        return d;
    }

    private Json.Reply file(HttpExchange ex, Map<String, Object> d) {
        byte[] data = d == null ? null : inodes.get(inodeMd5(d));
        if (data == null) {
            return Json.error(404, "CS/DENTRY_NOT_FOUND", "no such file");
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]);
            int to = r.length > 1 && r[1].length() > 0 ? Integer.parseInt(r[1]) : data.length - 1;
            if (from >= data.length) {
                return Json.error(416, "CS/RANGE_NOT_SATISFIABLE", range);
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            return new Json.Reply(206, Arrays.copyOfRange(data, from, to + 1));
        }
        return Json.ok(data);
    }

    private Json.Reply list(Map<String, String> q) {
        String parent = q.containsKey("dentryId") && dentries.containsKey(q.get("dentryId"))
                ? (String) dentries.get(q.get("dentryId")).get("path") : q.get("path");
        if (parent == null) {
            return Json.error(400, "CS/REQUIRE_ARGUMENT", "dentryId or path");
        }
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> d : dentries.values()) {
            String p = (String) d.get("path");
            if (p.startsWith(parent + "/") && p.indexOf('/', parent.length() + 1) < 0) {
                items.add(d);
            }
        }
        int limit = intOf(q.get("$limit"), Integer.MAX_VALUE);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("items", items.subList(0, Math.min(limit, items.size())));
        return Json.ok(m);
    }

    private Json.Reply multiGet(Map<String, Object> body) {
        List<Object> items = new ArrayList<Object>();
        Object ids = body.get("dentry_ids");
        Object paths = body.get("paths");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> d = dentries.get(String.valueOf(id));
                if (d != null) {
                    items.add(d);
                }
            }
        } else if (paths instanceof List) {
            for (Object p : (List<?>) paths) {
                Map<String, Object> d = byPath(String.valueOf(p));
                if (d != null) {
                    items.add(d);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("items", items);
        return Json.ok(m);
    }

    private Map<String, Object> byPath(String path) {
        if (path == null) {
            return null;
        }
        for (Map<String, Object> d : dentries.values()) {
            if (path.equals(d.get("path"))) {
                return d;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static String inodeMd5(Map<String, Object> d) {
        Object inode = d.get("inode");
        return inode instanceof Map ? String.valueOf(((Map<String, Object>) inode).get("md5")) : null;
    }

    /** The dentry's full path from the upload fields: filePath, or path + "/" + name. */
    private static String fullPath(Map<String, Object> fields) {
        Object filePath = fields.get("filePath");
        if (filePath instanceof String && ((String) filePath).length() > 0) {
            return (String) filePath;
        }
        Object path = fields.get("path");
        Object name = fields.get("name");
        if (path instanceof String && name instanceof String) {
            return path + "/" + name;
        }
        return null;
    }

    private static int intOf(Object o, int dflt) {
        try {
            return o == null ? dflt : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fields of an application/x-www-form-urlencoded or JSON body. */
    private static Map<String, Object> form(HttpExchange ex) throws IOException {
        byte[] body = Json.bytes(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            return parseMultipart(type, body);
        }
        if (type.startsWith("application/json")) {
            return Json.body(body);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String pair : new String(body, UTF8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(Json.decode(pair.substring(0, i)), Json.decode(pair.substring(i + 1)));
            }
        }
        return m;
    }

    /** Parts of a multipart/form-data body: file parts as byte[], others as String. */
    private static Map<String, Object> multipart(HttpExchange ex) throws IOException {
        return parseMultipart(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), Json.bytes(ex));
    }

    private static Map<String, Object> parseMultipart(String contentType, byte[] body) {
        Map<String, Object> parts = new LinkedHashMap<String, Object>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, UTF8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            if (name != null) {
                parts.put(name, attr(headers, "filename") != null ? content : new String(content, UTF8));
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = headers.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int from = i + k.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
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
