package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the microblog service (the app's weibo SDK, base URL {@code http://127.0.0.1:<port>/weibo/v0.1/}):
 * microblogs, reposts, reports, glances, topics, the timelines (square, user, rss, tags, city), friendships, user
 * counters and upload sessions, kept in memory. Mentions ({@code <M uid>@name</M>}) in a new microblog are told to
 * the comment/interaction family as "AT" interactions when one is linked; picture upload sessions are opened on the
 * linked content-service family.
 */
public class WeiboApi implements HttpHandler {

    public static final String CONTEXT = "/weibo/";
    public static final String PREFIX = "/weibo/v0.1/";

    private static final Pattern MENTION = Pattern.compile("<M (\\d+)>@[^<]*</M>");
    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

    /** The caller of the request being handled, from its MAC token (requests are routed one at a time). */
    private long currentUid;
    private UcApi uc;
    private CmtIrtApi interactions;
    private ContentApi content;

    private long nextMid = 1000;
    private long nextFid = 1;
    private long nextReportId = 1;
    /** mid -> microblog, newest first when listed. */
    private final TreeMap<Long, Map<String, Object>> microblogs = new TreeMap<Long, Map<String, Object>>(Collections.reverseOrder());
    /** fid -> {fid, fans_uid, idol_uid, timestamp} */
    private final TreeMap<Long, Map<String, Object>> friendships = new TreeMap<Long, Map<String, Object>>(Collections.reverseOrder());
    private final Map<String, Integer> glances = new ConcurrentHashMap<String, Integer>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private volatile int failNext;

    /** Serves the family on the server; mentions go to the given comment/interaction family, picture upload
     * sessions are opened on the content family; callers are told by the user centre's MAC check. */
    public static WeiboApi register(HttpServer server, CmtIrtApi interactions, ContentApi content, UcApi uc) {
        WeiboApi api = new WeiboApi();
        api.uc = uc;
        api.interactions = interactions;
        api.content = content;
        server.createContext(CONTEXT, api);
        return api;
    }

    public String baseUrl(int port) {
        return "http://127.0.0.1:" + port + PREFIX;
    }

    /** The next n requests fail with a server error (for error paths). */
    public void failNextRequests(int n) {
        failNext = n;
    }

    /** Puts a microblog of uid straight into the store (test set-up); returns its mid. */
    public synchronized long addMicroblog(long uid, String content) {
        Map<String, Object> blog = newBlog(uid, content, null, null);
        return ((Number) blog.get("mid")).longValue();
    }

    public synchronized Map<String, Object> getMicroblog(long mid) {
        return microblogs.get(mid);
    }

    public synchronized int microblogCount() {
        return microblogs.size();
    }

    public synchronized boolean isFollowing(long fansUid, long idolUid) {
        return findFriendship(fansUid, idolUid) != null;
    }

    public synchronized void follow(long fansUid, long idolUid) {
        if (findFriendship(fansUid, idolUid) == null) {
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            long fid = nextFid++;
            f.put("fid", fid);
            f.put("fans_uid", fansUid);
            f.put("idol_uid", idolUid);
            f.put("timestamp", System.currentTimeMillis());
            friendships.put(fid, f);
        }
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<Map<String, Object>>(reports);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (failNext > 0) {
                failNext--;
                Http.send(ex, 500, Http.error("WEIBO/SERVER_ERROR", "stand-in failure"));
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX)) {
                Http.send(ex, 404, Http.error("WEIBO/NOT_FOUND", path));
                return;
            }
            String[] seg = path.substring(PREFIX.length()).split("/");
            Map<String, String> q = Http.query(ex);
            String method = ex.getRequestMethod();
            Long caller = uc.authenticatedUid(ex);
            if (caller == null) {
                Http.send(ex, 401, Http.error("WEIBO/AUTH_INVALID_TOKEN", "no valid MAC authorization"));
                return;
            }
            Object result;
            synchronized (this) {
                currentUid = caller;
                result = route(method, seg, q, ex);
            }
            if (result == null) {
                Http.send(ex, 404, Http.error("WEIBO/NOT_FOUND", path));
            } else {
                Http.send(ex, 200, result);
            }
        } catch (Exception e) {
            Http.send(ex, 400, Http.error("WEIBO/BAD_REQUEST", String.valueOf(e)));
        }
    }

    private Object route(String method, String[] s, Map<String, String> q, HttpExchange ex) throws IOException {
        String r = s[0];
        if ("microblogs".equals(r)) {
            if (s.length == 1 && "POST".equals(method)) {
                Map<String, Object> body = Http.body(ex);
                Map<String, Object> blog = newBlog(currentUid, (String) body.get("content"), (String) body.get("image_list"), null);
                blog.put("city", body.get("city"));
                blog.put("addition", body.get("addition"));
                if (body.get("source") != null) {
                    blog.put("source", body.get("source"));
                }
                return blog;
            }
            if (s.length == 2 && "detail".equals(s[1]) && "POST".equals(method)) {
                Map<String, Object> body = Http.body(ex);
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                Object ids = body.get("ids");
                if (ids instanceof List) {
                    for (Object id : (List<?>) ids) {
                        Map<String, Object> b = byId(String.valueOf(id));
                        if (b != null) {
                            items.add(b);
                        }
                    }
                }
                return Http.list(items, items.size());
            }
            if (s.length == 2) {
                Map<String, Object> b = byId(s[1]);
                if (b == null) {
                    return null;
                }
                if ("DELETE".equals(method)) {
                    if (((Number) b.get("uid")).longValue() != currentUid) {
                        throw new IllegalArgumentException("not the author");
                    }
                    microblogs.remove(((Number) b.get("mid")).longValue());
                }
                return b;
            }
        } else if ("reposts".equals(r) && "POST".equals(method)) {
            Map<String, Object> body = Http.body(ex);
            Map<String, Object> root = byId(String.valueOf(body.get("id")));
            if (root == null) {
                return null;
            }
            // a repost of a repost points at the first root
            Map<String, Object> first = root.get("root_microblog") instanceof Map ? castMap(root.get("root_microblog")) : root;
            Map<String, Object> firstLive = byId(String.valueOf(first.get("id")));
            if (firstLive != null) {
                firstLive.put("retweet_num", ((Number) firstLive.get("retweet_num")).intValue() + 1);
            }
            Map<String, Object> blog = newBlog(currentUid, (String) body.get("content"), null, firstLive != null ? firstLive : first);
            blog.put("source", body.get("source"));
            blog.put("repost_of", root.get("id"));
            return blog;
        } else if ("reports".equals(r) && "POST".equals(method)) {
            Map<String, Object> body = Http.body(ex);
            Map<String, Object> report = new LinkedHashMap<String, Object>();
            report.put("id", nextReportId++);
            report.put("uid", currentUid);
            report.put("status", 0);
            report.put("count", 1);
            report.put("microblog_info", byId(String.valueOf(body.get("microblog_id"))));
            report.put("report_time", System.currentTimeMillis());
            report.put("type", body.get("type"));
            report.put("desc", body.get("desc"));
            reports.add(report);
            return report;
        } else if ("glances".equals(r) && "POST".equals(method)) {
            Map<String, Object> body = Http.body(ex);
            String mbId = String.valueOf(body.get("mb_id"));
            Map<String, Object> b = byId(mbId);
            if (b == null) {
                return null;
            }
            int n = ((Number) b.get("glance_num")).intValue() + 1;
            b.put("glance_num", n);
            Map<String, Object> g = new LinkedHashMap<String, Object>();
            g.put("id", mbId);
            g.put("mb_id", mbId);
            g.put("glance_num", n);
            return g;
        } else if ("topics".equals(r) && s.length == 2 && "topiclist".equals(s[1])) {
            return topicList(Http.intOf(q.get("page"), 1), Http.intOf(q.get("size"), 20));
        } else if ("timelines".equals(r) && s.length >= 3) {
            return timeline(s[1], Http.decode(s[2]), q);
        } else if ("friendships".equals(r)) {
            return friendship(method, s, q, ex);
        } else if ("user".equals(r) && s.length == 3 && "counter".equals(s[1])) {
            long uid = Long.parseLong(s[2]);
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            int blogs = 0;
            for (Map<String, Object> b : microblogs.values()) {
                if (((Number) b.get("uid")).longValue() == uid) {
                    blogs++;
                }
            }
            c.put("uid", String.valueOf(uid));
            c.put("microblogs_num", blogs);
            c.put("idos_num", idolsOf(uid).size());
            c.put("fans_num", fansOf(uid).size());
            c.put("followed", isFollowing(currentUid, uid));
            c.put("followed_me", isFollowing(uid, currentUid));
            return c;
        } else if ("images".equals(r) && s.length == 2 && "sessions".equals(s[1])) {
            Map<String, Object> session = new LinkedHashMap<String, Object>();
            session.put("uid", currentUid);
            String path = "/weibo/" + currentUid;
            if (content == null) {
                throw new IllegalStateException("no content service linked");
            }
            session.put("session", content.newSession(path));
            session.put("path", path);
            return session;
        }
        return null;
    }

    private Object timeline(String kind, String key, Map<String, String> q) {
        long maxMid = Http.longOf(q.get("max_mid"), Long.MAX_VALUE);
        int limit = Http.intOf(q.get("$limit"), 20);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        Set<Long> rss = null;
        if ("rss".equals(kind)) {
            rss = new LinkedHashSet<Long>(idolsOf(Long.parseLong(key)));
            rss.add(Long.parseLong(key));
        }
        for (Map<String, Object> b : microblogs.values()) {
            long uid = ((Number) b.get("uid")).longValue();
            String content = String.valueOf(b.get("content"));
            boolean in;
            if ("square".equals(kind)) {
                in = true;
            } else if ("user".equals(kind)) {
                in = uid == Long.parseLong(key);
            } else if ("rss".equals(kind)) {
                in = rss.contains(uid);
            } else if ("tags".equals(kind)) {
                in = content.contains("#" + key + "#");
            } else if ("city".equals(kind)) {
                in = key.equals(b.get("city"));
            } else {
                return null;
            }
            if (in) {
                all.add(b);
            }
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : all) {
            if (((Number) b.get("mid")).longValue() < maxMid && page.size() < limit) {
                page.add(b);
            }
        }
        return Http.list(page, all.size());
    }

    private Object topicList(int page, int size) {
        Map<String, Integer> heat = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> b : microblogs.values()) {
            Matcher m = TOPIC.matcher(String.valueOf(b.get("content")));
            while (m.find()) {
                Integer h = heat.get(m.group(1));
                heat.put(m.group(1), h == null ? 1 : h + 1);
            }
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        int i = 0;
        for (Map.Entry<String, Integer> e : heat.entrySet()) {
            if (i >= (page - 1) * size && items.size() < size) {
                Map<String, Object> t = new LinkedHashMap<String, Object>();
                t.put("id", String.valueOf(i + 1));
                t.put("tid", i + 1);
                t.put("name", e.getKey());
                t.put("heat", String.valueOf(e.getValue()));
                items.add(t);
            }
            i++;
        }
        return Http.list(items, heat.size());
    }

    private Object friendship(String method, String[] s, Map<String, String> q, HttpExchange ex) throws IOException {
        if (s.length == 3 && ("followers".equals(s[1]) || "idols".equals(s[1])) && "GET".equals(method)) {
            long uid = Long.parseLong(s[2]);
            long maxFid = Http.longOf(q.get("max_fid"), Long.MAX_VALUE);
            int limit = Http.intOf(q.get("$limit"), 20);
            boolean followers = "followers".equals(s[1]);
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : friendships.values()) {
                long fans = ((Number) f.get("fans_uid")).longValue();
                long idol = ((Number) f.get("idol_uid")).longValue();
                if (followers ? idol == uid : fans == uid) {
                    long other = followers ? fans : idol;
                    Map<String, Object> u = new LinkedHashMap<String, Object>();
                    u.put("fid", f.get("fid"));
                    u.put("uid", other);
                    u.put("fans_num", fansOf(other).size());
                    u.put("idols_num", idolsOf(other).size());
                    u.put("followed", isFollowing(currentUid, other));
                    u.put("followed_me", isFollowing(other, currentUid));
                    u.put("timestamp", f.get("timestamp"));
                    all.add(u);
                    if (((Number) f.get("fid")).longValue() < maxFid && page.size() < limit) {
                        page.add(u);
                    }
                }
            }
            return Http.list(page, all.size());
        }
        if (s.length == 3 && "recommend".equals(s[1])) {
            long me = Long.parseLong(s[2]);
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            Set<Long> seen = new LinkedHashSet<Long>();
            for (Map<String, Object> b : microblogs.values()) {
                long uid = ((Number) b.get("uid")).longValue();
                if (uid != me && !isFollowing(me, uid) && seen.add(uid)) {
                    Map<String, Object> i = new LinkedHashMap<String, Object>();
                    i.put("fid", 0);
                    i.put("fans_uid", me);
                    i.put("idol_uid", uid);
                    items.add(i);
                }
            }
            return Http.list(items, items.size());
        }
        if (s.length == 4 && "relation".equals(s[1])) {
            long me = Long.parseLong(s[2]);
            long other = Long.parseLong(s[3]);
            int relation = (isFollowing(me, other) ? 1 : 0) + (isFollowing(other, me) ? 2 : 0);
            Map<String, Object> rel = new LinkedHashMap<String, Object>();
            rel.put("relation", relation);
            return rel;
        }
        if (s.length == 2 && "POST".equals(method)) {
            long me = Long.parseLong(s[1]);
            Map<String, Object> body = Http.body(ex);
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            Object uids = body.get("idol_uids");
            if (uids instanceof List) {
                for (Object u : (List<?>) uids) {
                    long idol = ((Number) u).longValue();
                    if (idol == me) {
                        throw new IllegalArgumentException("cannot follow oneself");
                    }
                    follow(me, idol);
                    items.add(findFriendship(me, idol));
                }
            }
            return Http.list(items, items.size());
        }
        if (s.length == 3 && "DELETE".equals(method)) {
            Map<String, Object> f = findFriendship(Long.parseLong(s[1]), Long.parseLong(s[2]));
            if (f != null) {
                friendships.remove(((Number) f.get("fid")).longValue());
            }
            return f;
        }
        return null;
    }

    private Map<String, Object> newBlog(long uid, String content, String images, Map<String, Object> root) {
        long mid = nextMid++;
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        b.put("id", String.valueOf(mid));
        b.put("mid", mid);
        b.put("uid", uid);
        b.put("content", content == null ? "" : content);
        b.put("image_list", images);
        b.put("created_at", System.currentTimeMillis());
        b.put("source", "Android");
        b.put("status", 0);
        b.put("retweet_num", 0);
        b.put("glance_num", 0);
        b.put("scope_type", "0");
        b.put("scope_id", "0");
        if (root != null) {
            b.put("root_status", 1);
            b.put("root_microblog", root);
        } else {
            b.put("root_status", 0);
        }
        microblogs.put(mid, b);
        if (interactions != null && content != null) {
            Matcher m = MENTION.matcher(content);
            while (m.find()) {
                interactions.addAt("MICROBLOG", "OBJECT", String.valueOf(mid), uid, Long.parseLong(m.group(1)));
            }
        }
        return b;
    }

    private Map<String, Object> byId(String id) {
        try {
            return microblogs.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> findFriendship(long fans, long idol) {
        for (Map<String, Object> f : friendships.values()) {
            if (((Number) f.get("fans_uid")).longValue() == fans && ((Number) f.get("idol_uid")).longValue() == idol) {
                return f;
            }
        }
        return null;
    }

    private List<Long> idolsOf(long uid) {
        List<Long> r = new ArrayList<Long>();
        for (Map<String, Object> f : friendships.values()) {
            if (((Number) f.get("fans_uid")).longValue() == uid) {
                r.add(((Number) f.get("idol_uid")).longValue());
            }
        }
        return r;
    }

    private List<Long> fansOf(long uid) {
        List<Long> r = new ArrayList<Long>();
        for (Map<String, Object> f : friendships.values()) {
            if (((Number) f.get("idol_uid")).longValue() == uid) {
                r.add(((Number) f.get("fans_uid")).longValue());
            }
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** JSON over HTTP helpers shared by the weibo and comment/interaction families. */
    static final class Http {

        static Map<String, String> query(HttpExchange ex) {
            return Json.query(ex);
        }

        static String decode(String s) {
            return Json.decode(s);
        }

        static Map<String, Object> body(HttpExchange ex) throws IOException {
            return Json.body(Json.bytes(ex));
        }

        static Map<String, Object> list(List<Map<String, Object>> items, int count) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("count", count);
            m.put("items", items);
            return m;
        }

        static Map<String, Object> error(String code, String message) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("code", code);
            m.put("message", message);
            return m;
        }

        static void send(HttpExchange ex, int status, Object body) throws IOException {
            byte[] bytes = Json.MAPPER.writeValueAsBytes(body);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }

        static int intOf(String s, int dflt) {
            try {
                return s == null ? dflt : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        static long longOf(String s, long dflt) {
            try {
                return s == null ? dflt : Long.parseLong(s);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }
}
