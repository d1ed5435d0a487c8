package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** JSON over HTTP helpers of the stand-in families. */
final class Json {

    static final ObjectMapper MAPPER = new ObjectMapper();

    private Json() {
    }

    /** A reply: status and body (a Map/List for JSON, byte[] for raw data). */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    static Reply created(Object body) {
        return new Reply(201, body);
    }

    static Reply error(int status, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        m.put("request_id", Long.toHexString(System.nanoTime()));
        m.put("host_id", "127.0.0.1");
        m.put("server_time", UcApi.time(System.currentTimeMillis()));
        return new Reply(status, m);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                } else if (pair.length() > 0) {
                    q.put(decode(pair), "");
                }
            }
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] bytes(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> body(byte[] bytes) throws IOException {
        if (bytes.length == 0) {
            return new HashMap<String, Object>();
        }
        Object v = MAPPER.readValue(bytes, Object.class);
        return v instanceof Map ? (Map<String, Object>) v : new HashMap<String, Object>();
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        if (reply.body instanceof byte[]) {
            bytes = (byte[]) reply.body;
            if (!ex.getResponseHeaders().containsKey("Content-Type")) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            }
        } else if (reply.body == null) {
            bytes = new byte[0];
        } else {
            bytes = MAPPER.writeValueAsBytes(reply.body);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (reply.status == 204 || bytes.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
        }
        ex.close();
    }
}
