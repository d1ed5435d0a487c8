package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.WeiboApi.Http;

/**
 * Stand-in for the comment/interaction service shared by the microblog and forum modules (base URL
 * {@code http://127.0.0.1:<port>/cmtirt/v0.1/}): comments, comment reports, praise/favor/at interactions, object
 * counters, per-user unread counters and the heat filter, kept in memory. Reading the first page of one's received
 * comments, praises or mentions marks them read.
 */
public class CmtIrtApi implements HttpHandler {

    public static final String CONTEXT = "/cmtirt/";
    public static final String PREFIX = "/cmtirt/v0.1/";

    private static final Pattern MENTION = Pattern.compile("<M (\\d+)>@[^<]*</M>");

    /** The caller of the request being handled, from its MAC token (requests are routed one at a time). */
    private long currentUid;
    private UcApi uc;
    private volatile int failNext;
    private long nextCmtId = 1;
    private long nextIrtId = 1;
    private long nextReportId = 1;
    /** cmt_id -> comment, newest first */
    private final TreeMap<Long, Map<String, Object>> comments = new TreeMap<Long, Map<String, Object>>(Collections.reverseOrder());
    /** irt_id -> interaction, newest first */
    private final TreeMap<Long, Map<String, Object>> interactions = new TreeMap<Long, Map<String, Object>>(Collections.reverseOrder());
    /** "biz|uid" -> unread counts */
    private final Map<String, Map<String, Object>> unread = new LinkedHashMap<String, Map<String, Object>>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();

    /** Callers are told by the user centre's MAC check. */
    public static CmtIrtApi register(HttpServer server, UcApi uc) {
        CmtIrtApi api = new CmtIrtApi();
        api.uc = uc;
        server.createContext(CONTEXT, api);
        return api;
    }

    public String baseUrl(int port) {
        return "http://127.0.0.1:" + port + PREFIX;
    }

    public void failNextRequests(int n) {
        failNext = n;
    }

    /** An "AT" interaction: fromUid mentioned atUid in the object (called by the microblog family). */
    public synchronized void addAt(String biz, String objectType, String objectId, long fromUid, long atUid) {
        Map<String, Object> irt = newInteraction("AT", biz, objectType, objectId, fromUid, fromUid);
        irt.put("at_uid", atUid);
        bump(biz, atUid, "COMMENT".equals(objectType) ? "at_comment" : "at_object", 1);
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<Map<String, Object>>(reports);
    }

    public synchronized Map<String, Object> counterOf(String biz, String objectId) {
        return counter(biz, objectId);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (failNext > 0) {
                failNext--;
                Http.send(ex, 500, Http.error("CMTIRT/SERVER_ERROR", "stand-in failure"));
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX)) {
                Http.send(ex, 404, Http.error("CMTIRT/NOT_FOUND", path));
                return;
            }
            String[] s = path.substring(PREFIX.length()).split("/");
            for (int i = 0; i < s.length; i++) {
                s[i] = Http.decode(s[i]);
            }
            Long caller = uc.authenticatedUid(ex);
            if (caller == null) {
                Http.send(ex, 401, Http.error("CMTIRT/AUTH_INVALID_TOKEN", "no valid MAC authorization"));
                return;
            }
            Object result;
            synchronized (this) {
                currentUid = caller;
                result = route(ex.getRequestMethod(), s, Http.query(ex), ex);
            }
            if (result == null) {
                Http.send(ex, 404, Http.error("CMTIRT/NOT_FOUND", path));
            } else {
                Http.send(ex, 200, result);
            }
        } catch (IllegalStateException e) {
            Http.send(ex, 409, Http.error("CMTIRT/CONFLICT", e.getMessage()));
        } catch (Exception e) {
            Http.send(ex, 400, Http.error("CMTIRT/BAD_REQUEST", String.valueOf(e)));
        }
    }

    private Object route(String method, String[] s, Map<String, String> q, HttpExchange ex) throws IOException {
        String r = s[0];
        if ("comments".equals(r)) {
            return comment(method, s, q, ex);
        } else if ("reports".equals(r) && "POST".equals(method)) {
            Map<String, Object> body = Http.body(ex);
            Map<String, Object> report = new LinkedHashMap<String, Object>();
            report.put("id", nextReportId++);
            report.put("uid", currentUid);
            report.put("biz_type", body.get("biz_type"));
            report.put("cmt_info", comments.get(Http.longOf(String.valueOf(body.get("cmt_id")), -1)));
            report.put("report_time", System.currentTimeMillis());
            report.put("status", 0);
            report.put("count", 1);
            report.put("type", body.get("type"));
            report.put("desc", body.get("desc"));
            reports.add(report);
            return report;
        } else if ("counters".equals(r)) {
            if (s.length == 4 && "unread".equals(s[1])) {
                return unreadOf(s[2], Long.parseLong(s[3]));
            }
            if (s.length == 4 && "GET".equals(method)) {
                return counter(s[1], s[3]);
            }
            if (s.length == 3 && "POST".equals(method)) {
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (String id : ids(Http.body(ex).get("object_ids"))) {
                    items.add(counter(s[1], id));
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("items", items);
                return m;
            }
        } else if ("interactions".equals(r)) {
            return interaction(method, s, q, ex);
        } else if ("filters".equals(r) && s.length >= 4 && "hot".equals(s[1])) {
            return hot(s[2], s[3], Http.longOf(q.get("min_score"), 0), Http.intOf(q.get("page"), 1), Http.intOf(q.get("size"), 20));
        }
        return null;
    }

    private Object comment(String method, String[] s, Map<String, String> q, HttpExchange ex) throws IOException {
        if (s.length == 1 && "POST".equals(method)) {
            Map<String, Object> body = Http.body(ex);
            String content = (String) body.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new IllegalArgumentException("empty comment");
            }
            long cmtId = nextCmtId++;
            Map<String, Object> c = new LinkedHashMap<String, Object>(body);
            c.put("id", String.valueOf(cmtId));
            c.put("cmt_id", cmtId);
            c.put("uid", currentUid);
            c.put("op_time", System.currentTimeMillis());
            comments.put(cmtId, c);
            String biz = String.valueOf(body.get("biz_type"));
            bumpCounter(biz, String.valueOf(body.get("object_id")), "comment", 1);
            long owner = Http.longOf(String.valueOf(body.get("object_uid")), 0);
            if (owner != currentUid && owner != 0) {
                bump(biz, owner, "comment", 1);
            }
            Matcher m = MENTION.matcher(content);
            while (m.find()) {
                Map<String, Object> irt = newInteraction("AT", biz, "COMMENT", String.valueOf(cmtId), currentUid, currentUid);
                irt.put("at_uid", Long.parseLong(m.group(1)));
                irt.put("comment", c);
                bump(biz, Long.parseLong(m.group(1)), "at_comment", 1);
            }
            return c;
        }
        if (s.length == 2 && "DELETE".equals(method)) {
            Map<String, Object> c = comments.get(Http.longOf(s[1], -1));
            if (c == null) {
                return null;
            }
            if (((Number) c.get("uid")).longValue() != currentUid
                    && Http.longOf(String.valueOf(c.get("object_uid")), 0) != currentUid) {
                throw new IllegalArgumentException("not allowed");
            }
            comments.remove(((Number) c.get("cmt_id")).longValue());
            bumpCounter(String.valueOf(c.get("biz_type")), String.valueOf(c.get("object_id")), "comment", -1);
            return c;
        }
        if (s.length >= 4 && "list".equals(s[1])) {
            String kind = s[2];
            String biz = s[3];
            long maxId = Http.longOf(q.get("max_cmt_id"), Long.MAX_VALUE);
            int limit = Http.intOf(q.get("$limit"), 20);
            if ("toobj".equals(kind) && s.length == 4 && "POST".equals(method)) {
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                for (String id : ids(Http.body(ex).get("object_ids"))) {
                    result.put(id, commentList(biz, "toobj", id, Long.MAX_VALUE, limit));
                }
                return result;
            }
            if (s.length == 5) {
                Map<String, Object> list = commentList(biz, kind, s[4], maxId, limit);
                if ("tome".equals(kind) && maxId == Long.MAX_VALUE && Long.parseLong(s[4]) == currentUid) {
                    unreadOf(biz, currentUid).put("comment", 0);
                }
                return list;
            }
        }
        return null;
    }

    private Map<String, Object> commentList(String biz, String kind, String key, long maxId, int limit) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : comments.values()) {
            if (!biz.equals(c.get("biz_type")) && !biz.equals(c.get("object_type"))) {
                continue;
            }
            boolean in;
            if ("toobj".equals(kind)) {
                in = key.equals(String.valueOf(c.get("object_id")));
            } else if ("tome".equals(kind)) {
                long uid = Long.parseLong(key);
                in = Http.longOf(String.valueOf(c.get("object_uid")), 0) == uid && ((Number) c.get("uid")).longValue() != uid;
            } else {
                in = ((Number) c.get("uid")).longValue() == Long.parseLong(key);
            }
            if (in) {
                all.add(c);
            }
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : all) {
            if (((Number) c.get("cmt_id")).longValue() < maxId && items.size() < limit) {
                items.add(c);
            }
        }
        return Http.list(items, all.size());
    }

    private Object interaction(String method, String[] s, Map<String, String> q, HttpExchange ex) throws IOException {
        if (s.length == 1 && "POST".equals(method)) {
            Map<String, Object> body = Http.body(ex);
            String type = String.valueOf(body.get("irt_type"));
            String biz = String.valueOf(body.get("biz_type"));
            String objectType = String.valueOf(body.get("object_type"));
            String objectId = String.valueOf(body.get("object_id"));
            if (find(type, biz, objectType, objectId, currentUid) != null) {
                throw new IllegalStateException("already " + type);
            }
            long owner = Http.longOf(String.valueOf(body.get("object_uid")), 0);
            Map<String, Object> irt = newInteraction(type, biz, objectType, objectId, currentUid, owner);
            if ("PRAISE".equals(type)) {
                bumpCounter(biz, objectId, "praise", 1);
                if (owner != currentUid && owner != 0) {
                    bump(biz, owner, "praise", 1);
                }
            } else if ("FAVOR".equals(type)) {
                bumpCounter(biz, objectId, "favor", 1);
            }
            return irt;
        }
        if (s.length == 5 && "DELETE".equals(method)) {
            Map<String, Object> irt = find(s[1], s[2], s[3], s[4], currentUid);
            if (irt == null) {
                return null;
            }
            interactions.remove(((Number) irt.get("irt_id")).longValue());
            if ("PRAISE".equals(s[1])) {
                bumpCounter(s[2], s[4], "praise", -1);
            } else if ("FAVOR".equals(s[1])) {
                bumpCounter(s[2], s[4], "favor", -1);
            }
            return irt;
        }
        long maxId = Http.longOf(q.get("max_irt_id"), Long.MAX_VALUE);
        int limit = Http.intOf(q.get("$limit"), 20);
        if (s.length == 6 && "object_irt_list".equals(s[1])) {
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> irt : interactions.values()) {
                if (s[2].equals(irt.get("irt_type")) && s[3].equals(irt.get("biz_type")) && s[4].equals(irt.get("object_type"))
                        && s[5].equals(irt.get("object_id"))) {
                    all.add(irt);
                }
            }
            Map<String, Object> list = pageByIrtId(all, maxId, limit);
            list.put("object_counter", counter(s[3], s[5]));
            return list;
        }
        if (s.length == 5 && ("user_irt_list".equals(s[1]) || "to_user_list".equals(s[1]))) {
            String type = s[2];
            String biz = s[3];
            long uid = Long.parseLong(s[4]);
            Object types = Http.body(ex).get("object_types");
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> irt : interactions.values()) {
                if (!type.equals(irt.get("irt_type")) || !biz.equals(irt.get("biz_type"))) {
                    continue;
                }
                if (types instanceof List && !((List<?>) types).isEmpty() && !((List<?>) types).contains(irt.get("object_type"))) {
                    continue;
                }
                boolean in;
                if ("user_irt_list".equals(s[1])) {
                    in = ((Number) irt.get("uid")).longValue() == uid;
                } else if ("AT".equals(type)) {
                    in = irt.get("at_uid") != null && ((Number) irt.get("at_uid")).longValue() == uid;
                } else {
                    in = Http.longOf(String.valueOf(irt.get("object_uid")), 0) == uid && ((Number) irt.get("uid")).longValue() != uid;
                }
                if (in) {
                    all.add(irt);
                }
            }
            if ("to_user_list".equals(s[1]) && maxId == Long.MAX_VALUE && uid == currentUid) {
                Map<String, Object> u = unreadOf(biz, uid);
                if ("PRAISE".equals(type)) {
                    u.put("praise", 0);
                } else if ("AT".equals(type)) {
                    if (!(types instanceof List) || ((List<?>) types).isEmpty() || ((List<?>) types).contains("OBJECT")) {
                        u.put("at_object", 0);
                    }
                    if (!(types instanceof List) || ((List<?>) types).isEmpty() || ((List<?>) types).contains("COMMENT")) {
                        u.put("at_comment", 0);
                    }
                }
            }
            return pageByIrtId(all, maxId, limit);
        }
        if (s.length == 5 && "recent_users".equals(s[1])) {
            Set<Long> uids = new LinkedHashSet<Long>();
            long uid = Long.parseLong(s[4]);
            for (Map<String, Object> irt : interactions.values()) {
                if (s[2].equals(irt.get("irt_type")) && s[3].equals(irt.get("biz_type"))
                        && ((Number) irt.get("uid")).longValue() == uid && irt.get("at_uid") != null && uids.size() < limit) {
                    uids.add(((Number) irt.get("at_uid")).longValue());
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("count", uids.size());
            m.put("items", new ArrayList<Long>(uids));
            return m;
        }
        return null;
    }

    private Object hot(String biz, String objectType, long minScore, int page, int size) {
        Map<String, Integer> score = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> c : comments.values()) {
            if (biz.equals(c.get("biz_type")) && objectType.equals(c.get("object_type"))) {
                String id = String.valueOf(c.get("object_id"));
                score.put(id, (score.containsKey(id) ? score.get(id) : 0) + 1);
            }
        }
        for (Map<String, Object> irt : interactions.values()) {
            if ("PRAISE".equals(irt.get("irt_type")) && biz.equals(irt.get("biz_type")) && objectType.equals(irt.get("object_type"))) {
                String id = String.valueOf(irt.get("object_id"));
                score.put(id, (score.containsKey(id) ? score.get(id) : 0) + 1);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(score.entrySet());
        Collections.sort(entries, new java.util.Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Integer> e : entries) {
            if (e.getValue() >= minScore) {
                Map<String, Object> h = new LinkedHashMap<String, Object>();
                h.put("object_id", e.getKey());
                h.put("score", e.getValue());
                items.add(h);
            }
        }
        return page(items, page, size);
    }

    private Map<String, Object> newInteraction(String type, String biz, String objectType, String objectId, long uid, long owner) {
        long irtId = nextIrtId++;
        Map<String, Object> irt = new LinkedHashMap<String, Object>();
        irt.put("id", String.valueOf(irtId));
        irt.put("irt_id", irtId);
        irt.put("uid", uid);
        irt.put("irt_type", type);
        irt.put("biz_type", biz);
        irt.put("object_type", objectType);
        irt.put("object_id", objectId);
        irt.put("object_uid", owner);
        irt.put("op_time", System.currentTimeMillis());
        interactions.put(irtId, irt);
        return irt;
    }

    private Map<String, Object> find(String type, String biz, String objectType, String objectId, long uid) {
        for (Map<String, Object> irt : interactions.values()) {
            if (type.equals(irt.get("irt_type")) && biz.equals(irt.get("biz_type")) && objectType.equals(irt.get("object_type"))
                    && objectId.equals(irt.get("object_id")) && ((Number) irt.get("uid")).longValue() == uid) {
                return irt;
            }
        }
        return null;
    }

    private final Map<String, Map<String, Object>> counters = new LinkedHashMap<String, Map<String, Object>>();

    private Map<String, Object> counter(String biz, String objectId) {
        Map<String, Object> stored = counters.get(biz + "|" + objectId);
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", objectId);
        c.put("comment", stored == null ? 0 : stored.get("comment"));
        c.put("praise", stored == null ? 0 : stored.get("praise"));
        c.put("favor", stored == null ? 0 : stored.get("favor"));
        c.put("is_praised", find("PRAISE", biz, "OBJECT", objectId, currentUid) != null);
        c.put("is_favored", find("FAVOR", biz, "OBJECT", objectId, currentUid) != null);
        return c;
    }

    private void bumpCounter(String biz, String objectId, String key, int by) {
        Map<String, Object> c = counters.get(biz + "|" + objectId);
        if (c == null) {
            c = new LinkedHashMap<String, Object>();
            c.put("comment", 0);
            c.put("praise", 0);
            c.put("favor", 0);
            counters.put(biz + "|" + objectId, c);
        }
        c.put(key, Math.max(0, ((Number) c.get(key)).intValue() + by));
    }

    private Map<String, Object> unreadOf(String biz, long uid) {
        Map<String, Object> u = unread.get(biz + "|" + uid);
        if (u == null) {
            u = new LinkedHashMap<String, Object>();
            u.put("uid", String.valueOf(uid));
            u.put("comment", 0);
            u.put("praise", 0);
            u.put("at_object", 0);
            u.put("at_thread", 0);
            u.put("at_comment", 0);
            unread.put(biz + "|" + uid, u);
        }
        return u;
    }

    private void bump(String biz, long uid, String key, int by) {
        Map<String, Object> u = unreadOf(biz, uid);
        u.put(key, ((Number) u.get(key)).intValue() + by);
    }

    private static List<String> ids(Object raw) {
        List<String> ids = new ArrayList<String>();
        if (raw instanceof List) {
            for (Object o : (List<?>) raw) {
                ids.add(String.valueOf(o));
            }
        }
        return ids;
    }

    private static Map<String, Object> pageByIrtId(List<Map<String, Object>> all, long maxId, int limit) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> irt : all) {
            if (((Number) irt.get("irt_id")).longValue() < maxId && items.size() < limit) {
                items.add(irt);
            }
        }
        return Http.list(items, all.size());
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, int size) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && items.size() < size; i++) {
            items.add(all.get(i));
        }
        return Http.list(items, all.size());
    }
}
