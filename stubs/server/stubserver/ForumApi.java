/*
 * Handles forum requests in memory. handle first uses up the failNextRequests count, then checks
 * the prefix and asks UcApi for the caller, and runs route under the object lock with currentUid
 * set. route returns a map, which is sent as success; an Integer, which is sent as that error
 * status; or null, which is sent as 404. tick hands out strictly rising times, at least one second
 * apart. Each reply raises its post's thread_num and, unless the author replies to their own post,
 * the author's unread count, which the replies-to-me list clears.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the forum service (the forum SDK, base URL {@code http://127.0.0.1:<port>/forum/v0.1/}): sections
 * with categories, tags and members (follow/unfollow, roles), posts (by section, by city, mine, joined, subscribed,
 * detail lists), threads (replies, replies to me, delete), reports, the unread reply counter and image upload
 * sessions, all kept in memory.
 */
public class ForumApi implements HttpHandler {

    public static final String CONTEXT = "/forum/";
    public static final String PREFIX = "/forum/v0.1/";

    /** Roles as the app numbers them: 0 not a member, 1 creator (owner), 2 admin, 3 member. */
    public static final int ROLE_NONE = 0;
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_MEMBER = 3;
    public static final int ROLE_NOT_APPROVED = 4;

    private ContentApi content;
    private UcApi uc;
    /** The caller of the request being handled, from its MAC token (requests are routed one at a time). */
    private long currentUid;
    private volatile int failNext;

    private long nextSectionId = 100;
    private long nextPostId = 5000;
    private long nextThreadId = 9000;
    private long nextReportId = 1;
    private long clock = 1_700_000_000_000L;

    private final Map<String, Map<String, Object>> sections = new LinkedHashMap<String, Map<String, Object>>();
    /** section id -> (uid -> member record) */
    private final Map<String, Map<Long, Map<String, Object>>> members = new LinkedHashMap<String, Map<Long, Map<String, Object>>>();
    private final List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, Object>> posts = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> threads = new LinkedHashMap<String, Map<String, Object>>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    /** uid -> number of replies to that user's posts not read yet */
    private final Map<Long, Integer> unreadThreads = new LinkedHashMap<Long, Integer>();

    /** content: the content-service family that issues the image upload sessions (may be null); callers are told
     * by the user centre's MAC check. */
    public static ForumApi register(HttpServer server, ContentApi content, UcApi uc) {
        ForumApi api = new ForumApi();
        api.content = content;
        api.uc = uc;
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

    // ---- test set-up and inspection ----

    public synchronized String addCategory(String name) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", "c" + (categories.size() + 1));
        c.put("name", name);
        c.put("intro", name);
        c.put("avatar", "");
        categories.add(c);
        return (String) c.get("id");
    }

    public synchronized void addTag(String name) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("id", "t" + (tags.size() + 1));
        t.put("tid", tags.size() + 1);
        t.put("name", name);
        t.put("heat", 0);
        tags.add(t);
    }

    /** A section created by ownerUid; returns its id. */
    public synchronized String addSection(long ownerUid, String name, String categoryId, String tagList) {
        return createSection(null, ownerUid, name, categoryId, tagList, "", null, 0);
    }

    /** A section under a given id (such as the app's own community); returns the id. */
    public synchronized String addSection(String id, long ownerUid, String name) {
        return createSection(id, ownerUid, name, "", "", "", null, 0);
    }

    /** A post of uid in a section (cityCode may be null); returns its id. */
    public synchronized String addPost(long uid, String sectionId, String article, String cityCode) {
        return (String) newPost(uid, sectionId, article, "", "{}", cityCode).get("id");
    }

    /** A reply of uid to a post; returns the thread id. */
    public synchronized String replyAs(long uid, String postId, String article) {
        return (String) newThread(uid, posts.get(postId), article, "", "{}").get("id");
    }

    /** Makes a post hot (heat grows with praise in the real service); hot sections sort by heat. */
    public synchronized void setSectionHeat(String sectionId, int heat) {
        sections.get(sectionId).put("heat", heat);
    }

    public synchronized List<Map<String, Object>> postsOf(long uid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : posts.values()) {
            if (((Number) p.get("uid")).longValue() == uid) {
                list.add(copy(p));
            }
        }
        return list;
    }

    public synchronized List<Map<String, Object>> threadsOf(String postId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : threads.values()) {
            if (postId.equals(t.get("post_id"))) {
                list.add(copy(t));
            }
        }
        return list;
    }

    public synchronized Map<String, Object> sectionNamed(String name) {
        for (Map<String, Object> sec : sections.values()) {
            if (name.equals(sec.get("name"))) {
                return copy(sec);
            }
        }
        return null;
    }

    public synchronized boolean isMember(String sectionId, long uid) {
        Map<Long, Map<String, Object>> m = members.get(sectionId);
        return m != null && m.containsKey(uid);
    }

    public synchronized int unreadRepliesOf(long uid) {
        Integer n = unreadThreads.get(uid);
        return n == null ? 0 : n;
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<Map<String, Object>>(reports);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (failNext > 0) {
                failNext--;
                Json.send(ex, Json.error(500, "FORUM/SERVER_ERROR", "stand-in failure"));
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX)) {
                Json.send(ex, Json.error(404, "FORUM/NOT_FOUND", path));
                return;
            }
            String[] s = path.substring(PREFIX.length()).split("/");
            Map<String, String> q = Json.query(ex);
            String body = new String(Json.bytes(ex), "UTF-8");
            Long caller = uc.authenticatedUid(ex);
            if (caller == null) {
                Json.send(ex, Json.error(401, "FORUM/AUTH_INVALID_TOKEN", "no valid MAC authorization"));
                return;
            }
            Object result;
            synchronized (this) {
                currentUid = caller;
                result = route(ex.getRequestMethod(), s, q, body);
            }
            if (result instanceof Integer) {
                Json.send(ex, Json.error((Integer) result, "FORUM/REQUEST_ERROR", "status " + result));
            } else if (result == null) {
                Json.send(ex, Json.error(404, "FORUM/NOT_FOUND", path));
            } else {
                Json.send(ex, Json.ok(result));
            }
        } catch (Exception e) {
            Json.send(ex, Json.error(400, "FORUM/BAD_REQUEST", String.valueOf(e)));
        }
    }

    @SuppressWarnings("unchecked")
    private Object route(String method, String[] s, Map<String, String> q, String body) throws IOException {
        String head = s[0];
        int limit = intOf(q.get("$limit"), 20);
        int offset = intOf(q.get("$offset"), 0);
        if ("posts".equals(head)) {
            if (s.length == 1 && "POST".equals(method)) {
                Map<String, Object> p = Json.MAPPER.readValue(body, Map.class);
                String forumId = (String) p.get("forum_id");
                if (forumId == null || !sections.containsKey(forumId)) {
                    return 404;
                }
                String article = (String) p.get("article");
                if (article == null || article.trim().isEmpty()) {
                    return 400;
                }
                Map<String, Object> post = newPost(currentUid, forumId, article, str(p.get("image_list")),
                        str(p.get("addition")), null);
                post.put("title", p.get("title"));
                return post;
            }
            if (s.length == 2 && "detail".equals(s[1]) && "POST".equals(method)) {
                List<String> ids = Json.MAPPER.readValue(body, List.class);
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (String id : ids) {
                    if (posts.containsKey(id)) {
                        items.add(posts.get(id));
                    }
                }
                return list(items, items.size());
            }
            if (s.length == 2 && "mine".equals(s[1])) {
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : byActive()) {
                    if (((Number) p.get("uid")).longValue() == currentUid) {
                        mine.add(p);
                    }
                }
                return page(mine, offset, limit);
            }
            if (s.length == 2 && "joined".equals(s[1])) {
                List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : byActive()) {
                    for (Map<String, Object> t : threads.values()) {
                        if (p.get("id").equals(t.get("post_id")) && ((Number) t.get("uid")).longValue() == currentUid) {
                            joined.add(p);
                            break;
                        }
                    }
                }
                return page(joined, offset, limit);
            }
            if (s.length == 2 && "rss".equals(s[1])) {
                List<Map<String, Object>> rss = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : byActive()) {
                    if (isMember(sectionOf(p), currentUid)) {
                        rss.add(p);
                    }
                }
                return beforeActive(rss, q, limit);
            }
            if (s.length == 3 && "sections".equals(s[1])) {
                List<Map<String, Object>> inSection = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : byActive()) {
                    if (s[2].equals(sectionOf(p))) {
                        inSection.add(p);
                    }
                }
                return beforeActive(inSection, q, limit);
            }
            if (s.length == 3 && "city".equals(s[1])) {
                String forumId = q.get("forum_id");
                List<Map<String, Object>> city = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : byActive()) {
                    boolean sameCity = s[2].equals(p.get("city_code"));
                    boolean inForum = forumId == null || forumId.isEmpty() || "null".equals(forumId)
                            || forumId.equals(sectionOf(p));
                    if (sameCity && inForum) {
                        city.add(p);
                    }
                }
                return beforeActive(city, q, limit);
            }
            if (s.length == 3 && ("top".equals(s[2]) || "recommend".equals(s[2]))) {
                Map<String, Object> p = posts.get(s[1]);
                if (p == null) {
                    return 404;
                }
                if (!isManager(sectionOf(p), currentUid)) {
                    return 403;
                }
                int bit = "top".equals(s[2]) ? 1 : 2;
                int flag = ((Number) p.get("flag")).intValue();
                p.put("flag", "POST".equals(method) ? flag | bit : flag & ~bit);
                return p;
            }
            if (s.length == 2 && "DELETE".equals(method)) {
                Map<String, Object> p = posts.get(s[1]);
                if (p == null) {
                    return 404;
                }
                if (((Number) p.get("uid")).longValue() != currentUid && !isManager(sectionOf(p), currentUid)) {
                    return 403;
                }
                posts.remove(s[1]);
                return p;
            }
            if (s.length == 2 && "GET".equals(method)) {
                Map<String, Object> p = posts.get(s[1]);
                if (p != null) {
                    p.put("glance_num", ((Number) p.get("glance_num")).intValue() + 1);
                }
                return p;
            }
        } else if ("threads".equals(head)) {
            if (s.length == 1 && "POST".equals(method)) {
                Map<String, Object> t = Json.MAPPER.readValue(body, Map.class);
                Map<String, Object> post = posts.get(t.get("post_id"));
                if (post == null) {
                    return 404;
                }
                String article = (String) t.get("article");
                if (article == null || article.trim().isEmpty()) {
                    return 400;
                }
                return newThread(currentUid, post, article, str(t.get("image_list")), str(t.get("addition")));
            }
            if (s.length == 2 && "detail".equals(s[1]) && "POST".equals(method)) {
                List<String> ids = Json.MAPPER.readValue(body, List.class);
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (String id : ids) {
                    if (threads.containsKey(id)) {
                        items.add(threads.get(id));
                    }
                }
                return list(items, items.size());
            }
            if (s.length == 2 && "tome".equals(s[1])) {
                List<Map<String, Object>> toMe = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : newestThreads()) {
                    if (((Number) t.get("post_uid")).longValue() == currentUid
                            && ((Number) t.get("uid")).longValue() != currentUid) {
                        toMe.add(t);
                    }
                }
                unreadThreads.remove(currentUid);
                return beforeThread(toMe, q, limit);
            }
            if (s.length == 3 && "posts".equals(s[1])) {
                if (!posts.containsKey(s[2])) {
                    return 404;
                }
                List<Map<String, Object>> ofPost = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : newestThreads()) {
                    if (s[2].equals(t.get("post_id"))) {
                        ofPost.add(t);
                    }
                }
                return beforeThread(ofPost, q, limit);
            }
            if (s.length == 2 && "DELETE".equals(method)) {
                Map<String, Object> t = threads.get(s[1]);
                if (t == null) {
                    return 404;
                }
                Map<String, Object> post = posts.get(t.get("post_id"));
                long author = ((Number) t.get("uid")).longValue();
                if (author != currentUid && !isManager(sectionOf(post), currentUid)
                        && ((Number) post.get("uid")).longValue() != currentUid) {
                    return 403;
                }
                threads.remove(s[1]);
                post.put("thread_num", ((Number) post.get("thread_num")).intValue() - 1);
                return t;
            }
        } else if ("sections".equals(head)) {
            if (s.length == 1 && "POST".equals(method)) {
                Map<String, Object> p = Json.MAPPER.readValue(body, Map.class);
                String name = (String) p.get("name");
                if (name == null || name.trim().isEmpty()) {
                    return 400;
                }
                for (Map<String, Object> other : sections.values()) {
                    if (name.equals(other.get("name"))) {
                        return 409;
                    }
                }
                String id = createSection(null, currentUid, name, str(p.get("category")), str(p.get("tag_list")),
                        str(p.get("intro")), (String) p.get("image_id"), p.get("check") == null ? 0 : ((Number) p.get("check")).intValue());
                return withRole(sections.get(id));
            }
            if (s.length == 1) {
                String category = q.get("category");
                List<Map<String, Object>> inCategory = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> sec : sections.values()) {
                    if (category != null && category.equals(sec.get("category"))) {
                        inCategory.add(withRole(sec));
                    }
                }
                return page(inCategory, offset, limit);
            }
            if (s.length == 2 && "search".equals(s[1])) {
                String tag = q.get("tag");
                String name = q.get("name");
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> sec : sections.values()) {
                    boolean byTag = tag != null && ("," + sec.get("tag_list") + ",").contains("," + tag + ",");
                    boolean byName = name != null && !name.isEmpty() && ((String) sec.get("name")).contains(name);
                    if (byTag || byName) {
                        found.add(withRole(sec));
                    }
                }
                return page(found, offset, limit);
            }
            if (s.length == 2 && "hot".equals(s[1])) {
                List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> sec : sections.values()) {
                    hot.add(withRole(sec));
                }
                Collections.sort(hot, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return ((Number) b.get("heat")).intValue() - ((Number) a.get("heat")).intValue();
                    }
                });
                return page(hot, offset, limit);
            }
            if (s.length == 2 && ("follow".equals(s[1]) || "manage".equals(s[1]))) {
                boolean manage = "manage".equals(s[1]);
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> sec : sections.values()) {
                    int role = roleOf((String) sec.get("id"), currentUid);
                    if (manage ? isManager((String) sec.get("id"), currentUid) : role != ROLE_NONE) {
                        mine.add(withRole(sec));
                    }
                }
                return page(mine, offset, limit);
            }
            if (s.length >= 2 && !sections.containsKey(s[1])) {
                return 404;
            }
            if (s.length == 2 && "GET".equals(method)) {
                return withRole(sections.get(s[1]));
            }
            if (s.length == 2 && "PUT".equals(method)) {
                if (!isManager(s[1], currentUid)) {
                    return 403;
                }
                Map<String, Object> p = Json.MAPPER.readValue(body, Map.class);
                Map<String, Object> sec = sections.get(s[1]);
                for (String key : new String[]{"name", "intro", "tag_list", "image_id", "category"}) {
                    if (p.get(key) != null) {
                        sec.put(key, p.get(key));
                    }
                }
                return withRole(sec);
            }
            if (s.length == 3 && "members".equals(s[2])) {
                Map<Long, Map<String, Object>> m = members.get(s[1]);
                if ("POST".equals(method)) {
                    if (m.containsKey(currentUid)) {
                        return 409;
                    }
                    boolean needApproval = ((Number) sections.get(s[1]).get("check")).intValue() == 1;
                    Map<String, Object> member = member(s[1], currentUid, needApproval ? ROLE_NOT_APPROVED : ROLE_MEMBER);
                    m.put(currentUid, member);
                    sections.get(s[1]).put("member_num", m.size());
                    return member;
                }
                if ("DELETE".equals(method)) {
                    Map<String, Object> member = m.get(currentUid);
                    if (member == null) {
                        return 404;
                    }
                    if (((Number) member.get("role")).intValue() == ROLE_OWNER) {
                        return 403;
                    }
                    m.remove(currentUid);
                    sections.get(s[1]).put("member_num", m.size());
                    member.put("status", 1);
                    return member;
                }
                return page(new ArrayList<Map<String, Object>>(m.values()), offset, limit);
            }
        } else if ("categories".equals(head)) {
            return page(categories, offset, limit);
        } else if ("tags".equals(head)) {
            return page(tags, offset, limit);
        } else if ("reports".equals(head) && "POST".equals(method)) {
            Map<String, Object> p = Json.MAPPER.readValue(body, Map.class);
            Map<String, Object> post = posts.get(p.get("post_id"));
            if (post == null) {
                return 404;
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("id", nextReportId++);
            r.put("post_info", post);
            r.put("uid", currentUid);
            r.put("count", 1);
            r.put("type", p.get("type"));
            r.put("desc", p.get("desc"));
            r.put("report_time", tick());
            r.put("status", 0);
            reports.add(r);
            return r;
        } else if ("counters".equals(head) && s.length == 2 && "unread".equals(s[1])) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("uid", currentUid);
            Integer n = unreadThreads.get(currentUid);
            c.put("thread_num", n == null ? 0 : n);
            return c;
        } else if ("images".equals(head) && s.length == 2 && "sessions".equals(s[1])) {
            Map<String, Object> session = new LinkedHashMap<String, Object>();
            session.put("uid", currentUid);
            String path = "/forum/" + currentUid;
            session.put("session", content == null ? UUID.randomUUID().toString() : content.newSession(path));
            session.put("path", path);
            return session;
        }
        return null;
    }

    // ---- state helpers ----

    /** id: null for a new "s" + fid. */
    private String createSection(String id, long owner, String name, String category, String tagList, String intro,
            String imageId, int check) {
        long fid = nextSectionId++;
        id = id == null ? "s" + fid : id;
        Map<String, Object> sec = new LinkedHashMap<String, Object>();
        sec.put("id", id);
        sec.put("fid", fid);
        sec.put("uid", owner);
        sec.put("name", name);
        sec.put("intro", intro);
        sec.put("image_id", imageId);
        sec.put("category", category);
        sec.put("tag_list", tagList);
        sec.put("member_num", 1);
        sec.put("post_num", 0);
        sec.put("heat", 0);
        sec.put("grade", 0);
        sec.put("status", 0);
        sec.put("check", check);
        sec.put("add_time", tick());
        sections.put(id, sec);
        Map<Long, Map<String, Object>> m = new LinkedHashMap<Long, Map<String, Object>>();
        m.put(owner, member(id, owner, ROLE_OWNER));
        members.put(id, m);
        return id;
    }

    private Map<String, Object> member(String sectionId, long uid, int role) {
        Map<String, Object> member = new LinkedHashMap<String, Object>();
        member.put("forum_id", sectionId);
        member.put("uid", uid);
        member.put("grade", 0);
        member.put("role", role);
        member.put("status", 0);
        member.put("join_time", tick());
        return member;
    }

    /** ROLE_NONE when uid is not a member of the section. */
    private int roleOf(String sectionId, long uid) {
        Map<Long, Map<String, Object>> m = members.get(sectionId);
        Map<String, Object> member = m == null ? null : m.get(uid);
        return member == null ? ROLE_NONE : ((Number) member.get("role")).intValue();
    }

    private boolean isManager(String sectionId, long uid) {
        int role = roleOf(sectionId, uid);
        return role == ROLE_OWNER || role == ROLE_ADMIN;
    }

    private Map<String, Object> withRole(Map<String, Object> sec) {
        Map<String, Object> copy = copy(sec);
        copy.put("role", roleOf((String) sec.get("id"), currentUid));
        for (Map<String, Object> c : categories) {
            if (c.get("id").equals(sec.get("category"))) {
                copy.put("category_info", c);
            }
        }
        return copy;
    }

    private Map<String, Object> newPost(long uid, String sectionId, String article, String imageList, String addition,
            String cityCode) {
        long pid = nextPostId++;
        Map<String, Object> sec = sections.get(sectionId);
        Map<String, Object> summary = new LinkedHashMap<String, Object>();
        summary.put("id", sectionId);
        summary.put("name", sec.get("name"));
        summary.put("category", sec.get("category"));
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        long now = tick();
        p.put("id", "p" + pid);
        p.put("pid", pid);
        p.put("forum_summary", summary);
        p.put("title", "");
        p.put("uid", uid);
        p.put("created_at", now);
        p.put("active_at", now);
        p.put("summary", article.length() > 140 ? article.substring(0, 140) : article);
        p.put("truncated", article.length() > 140);
        p.put("article", article);
        p.put("content_category", "TEXT");
        p.put("image_list", imageList);
        p.put("source", "android");
        p.put("thread_num", 0);
        p.put("glance_num", 0);
        p.put("flag", 0);
        p.put("status", 0);
        p.put("addition", addition);
        if (cityCode != null) {
            p.put("city_code", cityCode);
        }
        posts.put((String) p.get("id"), p);
        sec.put("post_num", ((Number) sec.get("post_num")).intValue() + 1);
        return p;
    }

    private Map<String, Object> newThread(long uid, Map<String, Object> post, String article, String imageList,
            String addition) {
        long tid = nextThreadId++;
        int floor = ((Number) post.get("thread_num")).intValue() + 1;
        long postUid = ((Number) post.get("uid")).longValue();
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        long now = tick();
        t.put("id", "t" + tid);
        t.put("thread_id", tid);
        t.put("uid", uid);
        t.put("post_id", post.get("id"));
        t.put("post_uid", postUid);
        t.put("floor", floor);
        t.put("created_at", now);
        t.put("article", article);
        t.put("content_category", "TEXT");
        t.put("image_list", imageList);
        t.put("source", "android");
        t.put("addition", addition);
        t.put("status", 0);
        threads.put((String) t.get("id"), t);
        post.put("thread_num", floor);
        post.put("active_at", now);
        if (postUid != uid) {
            Integer n = unreadThreads.get(postUid);
            unreadThreads.put(postUid, n == null ? 1 : n + 1);
        }
        return t;
    }

    private String sectionOf(Map<String, Object> post) {
        return (String) ((Map<?, ?>) post.get("forum_summary")).get("id");
    }

    private List<Map<String, Object>> byActive() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(posts.values());
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(((Number) b.get("active_at")).longValue(), ((Number) a.get("active_at")).longValue());
            }
        });
        return list;
    }

    private List<Map<String, Object>> newestThreads() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(threads.values());
        Collections.reverse(list);
        return list;
    }

    /** Items older than max_active (a time in ms; absent, 0 or less means from the newest). */
    private Map<String, Object> beforeActive(List<Map<String, Object>> sorted, Map<String, String> q, int limit) {
        long max = longOf(q.get("max_active"), 0);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : sorted) {
            if ((max <= 0 || ((Number) p.get("active_at")).longValue() < max) && items.size() < limit) {
                items.add(p);
            }
        }
        return list(items, sorted.size());
    }

    /** Threads with a smaller thread id than max_tid (absent, 0 or less means from the newest). */
    private Map<String, Object> beforeThread(List<Map<String, Object>> newest, Map<String, String> q, int limit) {
        long max = longOf(q.get("max_tid"), 0);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : newest) {
            if ((max <= 0 || ((Number) t.get("thread_id")).longValue() < max) && items.size() < limit) {
                items.add(t);
            }
        }
        return list(items, newest.size());
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int offset, int limit) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = Math.max(0, offset); i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        return list(items, all.size());
    }

    private static Map<String, Object> list(List<Map<String, Object>> items, int count) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("items", items);
        m.put("count", count);
        return m;
    }

    private long tick() {
        clock = Math.max(clock + 1000, System.currentTimeMillis());
        return clock;
    }

    private static Map<String, Object> copy(Map<String, Object> m) {
        return m == null ? null : new LinkedHashMap<String, Object>(m);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longOf(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
