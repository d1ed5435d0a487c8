package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the IM HTTP services, in memory, sharing conversations with {@link ImServer}:
 * friends ({@code /im/friend/v0.1}: friends, requests, blacklist, org policies), groups
 * ({@code /im/group/v0.2}: groups, members, join requests, invitees, owner/admins, the user's groups),
 * entity groups ({@code /im/core/v0.2/api}: {@code /group_p2p}, a P2P conversation per pair of users) and
 * public accounts ({@code /im/psp/v1.8/api/oas...}: list, search, follow, menus).
 * The caller is told by the request's MAC header, checked by the user-centre stand-in, else by {@link #setCurrentUid}.
 * The socket server ({@link ImServer}) is started with it and stopped by {@link #stop}.
 */
public class ImHttpApi implements HttpHandler {

    public static final String CONTEXT = "/im/";
    /** The account the friend service's notifications come from. */
    public static final String FRIEND_AGENT = "281474976720002";
    public static final String GROUP_AGENT = "281474976720001";

    private final ImState state;
    private final UcApi uc;
    private final ImServer imServer;
    /** The content service the upload sessions of conversations are opened at (may be null). */
    private ContentApi content;
    private volatile String currentUid;

    /** uid -> friend uri -> friend */
    private final Map<String, Map<String, Map<String, Object>>> friends = new HashMap<String, Map<String, Map<String, Object>>>();
    /** uid -> requester uri -> request (requests the user received) */
    private final Map<String, Map<String, Map<String, Object>>> requests = new HashMap<String, Map<String, Map<String, Object>>>();
    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    /** uid -> uri -> special concern */
    private final Map<String, Map<String, Map<String, Object>>> concerns = new HashMap<String, Map<String, Map<String, Object>>>();
    /** Each user's friend tags (friend groups) by tag id; tag 0 holds friends put in no other tag. */
    private final Map<String, Map<Long, Map<String, Object>>> tags = new HashMap<String, Map<Long, Map<String, Object>>>();
    private long nextTagId = 1;
    /** users who take friends without approval */
    private final Set<String> openUsers = new LinkedHashSet<String>();
    /** "a|b" (sorted) -> p2p entity group */
    private final Map<String, Map<String, Object>> p2p = new HashMap<String, Map<String, Object>>();
    private long nextP2pGid = 5000;
    /** gid -> group */
    private final TreeMap<Long, Group> groups = new TreeMap<Long, Group>();
    /** group ids are unique in the process, as the IM SDK keeps groups of earlier sign-ins in memory */
    private static final java.util.concurrent.atomic.AtomicLong NEXT_GID = new java.util.concurrent.atomic.AtomicLong(90000);
    /** oa_id -> account; uid -> followed oa ids */
    private final TreeMap<Long, Map<String, Object>> accounts = new TreeMap<Long, Map<String, Object>>();
    private final Map<Long, List<Map<String, Object>>> menus = new HashMap<Long, List<Map<String, Object>>>();
    private final Map<String, Set<Long>> follows = new HashMap<String, Set<Long>>();
    /** uid -> convid -> {convid, no_disturb, update_time} */
    private final Map<String, Map<String, Map<String, Object>>> noDisturb = new HashMap<String, Map<String, Map<String, Object>>>();

    static final class Group {
        long gid;
        String gname;
        String introduction;
        String owner;
        int requestPolicy;
        /** 0 only the owner and admins invite, 1 every member */
        int invitePolicy = 1;
        int tag;
        long ctime;
        String convid;
        /** member revision: grows with each change of the member list */
        long memberRev;
        /** uri -> grade (1 member, 2 admin, 3 owner) */
        final Map<String, Integer> members = new LinkedHashMap<String, Integer>() {
            public Integer put(String uri, Integer grade) {
                memberRev++;
                return super.put(uri, grade);
            }

            public Integer remove(Object uri) {
                memberRev++;
                return super.remove(uri);
            }
        };
        /** notices, oldest first: {id, content, add_time, poster_uri} */
        final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
        /** uri -> join message */
        final Map<String, String> joinRequests = new LinkedHashMap<String, String>();
    }

    public ImHttpApi(ImState state, UcApi uc, ImServer imServer) {
        this.state = state;
        this.uc = uc;
        this.imServer = imServer;
    }

    /** Registers the HTTP family and starts the socket server, both checking logins with uc. */
    public static ImHttpApi register(HttpServer server, UcApi uc, ContentApi content) {
        ImHttpApi api = register(server, uc);
        api.content = content;
        return api;
    }

    public static ImHttpApi register(HttpServer server, UcApi uc) {
        ImState state = new ImState();
        ImServer socket = new ImServer(state, uc.baseUrl(server.getAddress().getPort()));
        try {
            socket.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ImHttpApi api = new ImHttpApi(state, uc, socket);
        server.createContext(CONTEXT, api);
        return api;
    }

    public ImServer socketServer() {
        return imServer;
    }

    public ImState state() {
        return state;
    }

    /** Stops the socket server. */
    public void stop() {
        imServer.stop();
    }

    public String friendUrl(int port) {
        return "http://127.0.0.1:" + port + "/im/friend/v0.1";
    }

    public String groupUrl(int port) {
        return "http://127.0.0.1:" + port + "/im/group/v0.2";
    }

    public String entityGroupUrl(int port) {
        return "http://127.0.0.1:" + port + "/im/core/v0.2/api";
    }

    public String pspUrl(int port) {
        return "http://127.0.0.1:" + port + "/im/psp/";
    }

    public void setCurrentUid(String uid) {
        currentUid = uid;
    }

    /** The user accepts friends without approval. */
    public synchronized void setAcceptsWithoutApproval(String uid) {
        openUsers.add(uid);
    }

    /** Adds a public account (test set-up); its conversation is opened for followers. */
    public synchronized void addAccount(long oaId, String name, String uri, List<Map<String, Object>> menu) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("oa_id", oaId);
        a.put("oa_name", name);
        a.put("type", "SUB");
        a.put("uri", uri);
        // a one-to-one conversation (type 0) with the account's uri: the client reads type 2 as a conference
        a.put("conv_id", state.createConversation(0, new ArrayList<String>(Arrays.asList(uri))));
        a.put("status", 0);
        a.put("is_visible", 1);
        a.put("description", name);
        accounts.put(oaId, a);
        menus.put(oaId, menu);
    }

    /** The conversation of a public account (test set-up). */
    public synchronized Object accountConversation(long oaId) {
        return accounts.get(oaId).get("conv_id");
    }

    /** A user asks another to be friends, as POST /requests from that user does (test set-up). */
    public synchronized Object requestFriend(String from, String to, String message) {
        Map<String, Object> b = new HashMap<String, Object>();
        b.put("uri", to);
        b.put("message", message);
        return friends("POST", "requests", new HashMap<String, String>(), b, from);
    }

    /** The user's friend entry of the other user (uri, conv_id, tag_id...), null when they are no friends. */
    public synchronized Map<String, Object> friendOf(String uid, String other) {
        return friendsOf(uid).get(other);
    }

    /** Whether the user has the other user among his friends. */
    public synchronized boolean isFriend(String uid, String other) {
        return friendsOf(uid).containsKey(other);
    }

    /** The note of the open request the user received from the requester, null when there is none. */
    public synchronized Object requestNote(String uid, String from) {
        Map<String, Object> r = requestsOf(uid).get(from);
        return r == null ? null : r.get("message");
    }

    /** The open friend requests the user has received, by requester uri. */
    public synchronized Set<String> requestsTo(String uid) {
        return new LinkedHashSet<String>(requestsOf(uid).keySet());
    }

    /** The P2P conversation of two users, opened as /group_p2p opens it (test set-up). */
    public synchronized String conversationOf(String a, String b) {
        return (String) p2pOf(a, b).get("convid");
    }

    /** A user makes a group, as POST /groups does (test set-up); returns its gid. */
    @SuppressWarnings("unchecked")
    public synchronized long createGroup(String owner, String name, int requestPolicy) {
        Map<String, Object> b = new HashMap<String, Object>();
        b.put("gname", name);
        b.put("request_policy", requestPolicy);
        Map<String, Object> d = (Map<String, Object>) groups("POST", "groups", new HashMap<String, String>(), b, owner);
        return ((Number) d.get("gid")).longValue();
    }

    /** A user asks to join a group, as POST /groups/{gid}/requests does (test set-up). */
    public synchronized Object requestToJoin(String uid, long gid, String message) {
        Map<String, Object> b = new HashMap<String, Object>();
        b.put("msg", message);
        return groups("POST", "groups/" + gid + "/requests", new HashMap<String, String>(), b, uid);
    }

    /** The members of a group: uri -> grade (1 member, 2 admin, 3 owner); empty when there is no such group. */
    public synchronized Map<String, Integer> membersOf(long gid) {
        Group g = groups.get(gid);
        return g == null ? new LinkedHashMap<String, Integer>() : new LinkedHashMap<String, Integer>(g.members);
    }

    // ------------------------------------------------------------------ http

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = Json.query(ex);
            String method = ex.getRequestMethod();
            Object body = readBody(ex);
            String uid = caller(ex);
            Object result;
            synchronized (this) {
                if (path.startsWith("/im/friend/v0.1/")) {
                    result = friends(method, path.substring("/im/friend/v0.1/".length()), q, body, uid);
                } else if (path.startsWith("/im/group/v0.2/")) {
                    result = groups(method, path.substring("/im/group/v0.2/".length()), q, body, uid);
                } else if (path.equals("/im/core/v0.2/api/group_p2p")) {
                    result = groupP2p(q, uid);
                } else if (path.startsWith("/im/core/v0.2/api/groups")) {
                    result = entityGroups(method, path.substring("/im/core/v0.2/api/groups".length()), q, uid);
                } else if (path.startsWith("/im/core/v0.2/api/conversations/")) {
                    result = noDisturb(method, path.substring("/im/core/v0.2/api/conversations/".length()), q, body, uid);
                } else if (path.startsWith("/im/agent/agents/users/")) {
                    result = agent(path.substring("/im/agent/agents/users/".length()));
                } else if (path.startsWith("/im/psp/")) {
                    result = psp(method, path.substring("/im/psp/".length()).replace("//", "/"), q, body, uid);
                } else if (path.startsWith("/im/transfer/api/channels/")) {
                    result = loginChannel(method, path.substring("/im/transfer/api/channels/".length()), body);
                } else {
                    result = null;
                }
            }
            if (result == null) {
                Json.send(ex, Json.error(404, "IM/NOT_FOUND", "no such resource"));
            } else if (result instanceof Err) {
                Json.send(ex, Json.error(((Err) result).status, ((Err) result).code, ((Err) result).code));
            } else {
                Json.send(ex, Json.ok(result));
            }
        } catch (Exception e) {
            Json.send(ex, Json.error(500, "IM/INTERNAL", String.valueOf(e)));
        }
    }

    // ------------------------------------------------------------------ QR-code login channels (/im/transfer)

    /** channel id -> {channel_id, app_id, app_name, status, uid, token}: a device waiting for a signed-in user's scan */
    private final Map<String, Map<String, Object>> loginChannels = new HashMap<String, Map<String, Object>>();

    /** A device that wants a login opens a channel for an app, as its QR code page does; returns the channel id. */
    public synchronized String openLoginChannel(String appId, String appName) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("channel_id", java.util.UUID.randomUUID().toString().replace("-", ""));
        c.put("app_id", appId);
        c.put("app_name", appName);
        c.put("status", "waiting");
        loginChannels.put((String) c.get("channel_id"), c);
        return (String) c.get("channel_id");
    }

    /** A copy of the channel's state (null when there is no such channel). */
    public synchronized Map<String, Object> loginChannel(String channelId) {
        Map<String, Object> c = loginChannels.get(channelId);
        return c == null ? null : new LinkedHashMap<String, Object>(c);
    }

    @SuppressWarnings("unchecked")
    private Object loginChannel(String method, String rest, Object body) {
        String[] s = rest.split("/");
        Map<String, Object> c = loginChannels.get(s[0]);
        if (c == null) {
            return new Err(404, "IM/CHANNEL_NOT_FOUND");
        }
        if (s.length == 2 && "apps".equals(s[1]) && "GET".equals(method)) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("errno", "0");
            r.put("channel_id", c.get("channel_id"));
            r.put("app_id", c.get("app_id"));
            r.put("app_name", c.get("app_name"));
            return r;
        }
        if (s.length == 1 && "PATCH".equals(method) && body instanceof Map) {
            Map<String, Object> b = (Map<String, Object>) body;
            if ("confirmed".equals(b.get("status")) && !(b.get("token") instanceof Map)) {
                return new Err(400, "IM/TOKEN_REQUIRED");
            }
            c.putAll(b);
            return new LinkedHashMap<String, Object>(c);
        }
        return null;
    }

    static final class Err {
        final int status;
        final String code;

        Err(int status, String code) {
            this.status = status;
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ friends

    private Map<String, Map<String, Object>> friendsOf(String uid) {
        Map<String, Map<String, Object>> m = friends.get(uid);
        if (m == null) {
            m = new LinkedHashMap<String, Map<String, Object>>();
            friends.put(uid, m);
        }
        return m;
    }

    private Map<String, Map<String, Object>> requestsOf(String uid) {
        Map<String, Map<String, Object>> m = requests.get(uid);
        if (m == null) {
            m = new LinkedHashMap<String, Map<String, Object>>();
            requests.put(uid, m);
        }
        return m;
    }

    private Map<String, Map<String, Object>> concernsOf(String uid) {
        Map<String, Map<String, Object>> m = concerns.get(uid);
        if (m == null) {
            m = new LinkedHashMap<String, Map<String, Object>>();
            concerns.put(uid, m);
        }
        return m;
    }

    /** Whether the user has turned on no-disturb for the conversation. */
    public synchronized boolean isNoDisturb(String uid, String convid) {
        Map<String, Map<String, Object>> mine = noDisturb.get(uid);
        Map<String, Object> n = mine == null ? null : mine.get(convid);
        return n != null && ((Number) n.get("no_disturb")).intValue() != 0;
    }

    /** The users the user has a special concern for. */
    public synchronized Set<String> concernsFor(String uid) {
        return new LinkedHashSet<String>(concernsOf(uid).keySet());
    }

    private Set<String> blacklistOf(String uid) {
        Set<String> s = blacklists.get(uid);
        if (s == null) {
            s = new LinkedHashSet<String>();
            blacklists.put(uid, s);
        }
        return s;
    }

    private void befriend(String a, String b, long tagOfA, long tagOfB, String cmd) {
        String convid = (String) p2pOf(a, b).get("convid");
        friendsOf(a).put(b, friend(b, convid, tagOfA));
        friendsOf(b).put(a, friend(a, convid, tagOfB));
        if (cmd.equals("FRD_APPROVAL")) {
            // a approved b's request: both are told, with the requester and the approver
            Map<String, Object> n = new LinkedHashMap<String, Object>();
            n.put("cmd", cmd);
            n.put("friend_sender", friendsOf(a).get(b));
            n.put("friend_receiver", friendsOf(b).get(a));
            n.put("uri", a);
            tell(a, n);
            tell(b, n);
            return;
        }
        tellFriend(a, cmd, friendsOf(a).get(b));
        tellFriend(b, cmd, friendsOf(b).get(a));
    }

    /** The friend service's notification to the user through the IM server. */
    private void tellFriend(String uid, String cmd, Map<String, Object> friend) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("cmd", cmd);
        n.put("friend", friend);
        n.put("uri", friend.get("uri"));
        tell(uid, n);
    }

    /** Sends a notification of the friend service to the user, from the friend service's account. */
    private void tell(String uid, Map<String, Object> n) {
        try {
            imServer.notifyIn((String) p2pOf(uid, FRIEND_AGENT).get("convid"), FRIEND_AGENT, Json.MAPPER.writeValueAsString(n));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> tag(long id, String title) {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("tag_id", id);
        t.put("title", title);
        return t;
    }

    private static Map<String, Object> friend(String uri, String convid, long tag) {
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        f.put("uri", uri);
        f.put("conv_id", convid);
        f.put("tag_id", tag);
        f.put("description", "");
        return f;
    }

    @SuppressWarnings("unchecked")
    private Object friends(String method, String path, Map<String, String> q, Object body, String uid) {
        String[] p = path.split("/");
        Map<String, Object> b = body instanceof Map ? (Map<String, Object>) body : new HashMap<String, Object>();
        if (p[0].equals("friends")) {
            if (p.length == 1 && method.equals("GET")) {
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> f : friendsOf(uid).values()) {
                    if (q.containsKey("uri") && !q.get("uri").equals(f.get("uri"))) {
                        continue;
                    }
                    if (q.containsKey("tag_id") && !q.get("tag_id").equals(String.valueOf(f.get("tag_id")))) {
                        continue;
                    }
                    items.add(f);
                }
                return page(items, q, "$offset", "$limit");
            }
            Map<String, Object> f = p.length > 1 ? friendsOf(uid).get(p[1]) : null;
            if (f == null) {
                return new Err(404, "IM/FRIEND_NOT_FOUND");
            }
            if (method.equals("PATCH")) {
                f.putAll(b);
                return f;
            }
            if (method.equals("DELETE")) {
                friendsOf(uid).remove(p[1]);
                Map<String, Object> other = friendsOf(p[1]).remove(uid);
                if (other != null) {
                    tellFriend(p[1], "NTF_FRD_DELETE", other);
                }
                return new LinkedHashMap<String, Object>();
            }
        }
        if (p[0].equals("requests")) {
            if (p.length == 1 && method.equals("POST")) {
                String to = String.valueOf(b.get("uri"));
                if (to.equals(uid) || blacklistOf(to).contains(uid)) {
                    return new Err(403, "IM/FRIEND_REQUEST_FORBIDDEN");
                }
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("uri", uid);
                r.put("message", b.get("message"));
                r.put("tag_id", 0);
                boolean noApproval = "friend_without_approval".equals(q.get("policy")) && openUsers.contains(to);
                long tag = b.get("tag_id") instanceof Number ? ((Number) b.get("tag_id")).longValue() : 0;
                if (noApproval) {
                    befriend(uid, to, tag, 0, "NTF_FRD_WITHOUT_APPROVAL");
                    r.put("approval", 0);
                } else {
                    r.put("approval", 2);
                    requestsOf(to).put(uid, r);
                    Map<String, Object> n = new LinkedHashMap<String, Object>();
                    n.put("cmd", "NTF_FRD_REQUEST");
                    n.put("uri", uid);
                    n.put("message", b.get("message"));
                    tell(to, n);
                }
                Map<String, Object> echo = new LinkedHashMap<String, Object>(r);
                echo.put("uri", to);
                return echo;
            }
            if (p.length == 1 && method.equals("GET")) {
                return page(new ArrayList<Object>(requestsOf(uid).values()), q, "$offset", "$limit");
            }
            Map<String, Object> r = p.length > 1 ? requestsOf(uid).get(p[1]) : null;
            if (r == null) {
                return new Err(404, "IM/REQUEST_NOT_FOUND");
            }
            if (method.equals("PATCH")) {
                requestsOf(uid).remove(p[1]);
                if ("0".equals(q.get("approval"))) {
                    long tag = b.get("tag_id") instanceof Number ? ((Number) b.get("tag_id")).longValue() : 0;
                    befriend(uid, p[1], tag, 0, "FRD_APPROVAL");
                    r.put("approval", 0);
                } else {
                    r.put("approval", 1);
                    Map<String, Object> n = new LinkedHashMap<String, Object>();
                    n.put("cmd", "NTF_FRD_DECLINE");
                    n.put("uri", uid);
                    tell(p[1], n);
                }
                return r;
            }
            if (method.equals("DELETE")) {
                requestsOf(uid).remove(p[1]);
                return new LinkedHashMap<String, Object>();
            }
        }
        if (p[0].equals("tags")) {
            Map<Long, Map<String, Object>> mine = tags.get(uid);
            if (mine == null) {
                mine = new LinkedHashMap<Long, Map<String, Object>>();
                mine.put(0L, tag(0, ""));
                tags.put(uid, mine);
            }
            if (p.length == 1 && method.equals("GET")) {
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> t : mine.values()) {
                    int sum = 0;
                    for (Map<String, Object> f : friendsOf(uid).values()) {
                        sum += String.valueOf(t.get("tag_id")).equals(String.valueOf(f.get("tag_id"))) ? 1 : 0;
                    }
                    t.put("friend_sum", String.valueOf(sum));
                    items.add(t);
                }
                Map<String, Object> r = single("items", items);
                r.put("total", items.size());
                return r;
            }
            if (p.length == 1 && method.equals("POST")) {
                Map<String, Object> t = tag(nextTagId++, String.valueOf(b.get("title")));
                mine.put((Long) t.get("tag_id"), t);
                return t;
            }
            Map<String, Object> t = p.length > 1 && !p[1].equals("0") ? mine.get(Long.valueOf(p[1])) : null;
            if (t == null) {
                return new Err(404, "IM/TAG_NOT_FOUND");
            }
            if (method.equals("PATCH")) {
                t.put("title", String.valueOf(b.get("title")));
                return t;
            }
            if (method.equals("DELETE")) {
                for (Map<String, Object> f : friendsOf(uid).values()) {
                    if (p[1].equals(String.valueOf(f.get("tag_id")))) {
                        return new Err(403, "IM/TAG_NOT_EMPTY");
                    }
                }
                mine.remove(Long.valueOf(p[1]));
                return new LinkedHashMap<String, Object>();
            }
        }
        if (p[0].equals("concerns")) {
            Map<String, Map<String, Object>> mine = concernsOf(uid);
            if (p.length == 1 && method.equals("GET")) {
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> c : mine.values()) {
                    if (!q.containsKey("uri") || q.get("uri").equals(c.get("uri"))) {
                        items.add(c);
                    }
                }
                return page(items, q, "$offset", "$limit");
            }
            if (p.length == 1 && method.equals("POST")) {
                String to = String.valueOf(b.get("uri"));
                Map<String, Object> f = friendsOf(uid).get(to);
                if (f == null) {
                    return new Err(403, "IM/CONCERN_NOT_FRIEND");
                }
                Map<String, Object> c = new LinkedHashMap<String, Object>();
                c.put("uri", to);
                c.put("conv_id", f.get("conv_id"));
                mine.put(to, c);
                return c;
            }
            if (p.length > 1 && method.equals("DELETE")) {
                return mine.remove(p[1]) != null ? new LinkedHashMap<String, Object>() : new Err(404, "IM/CONCERN_NOT_FOUND");
            }
        }
        if (p[0].equals("blacklist")) {
            if (method.equals("GET")) {
                List<Object> items = new ArrayList<Object>();
                for (String u : blacklistOf(uid)) {
                    items.add(single("uri", u));
                }
                return page(items, q, "$start", "$size");
            }
            if (method.equals("POST")) {
                blacklistOf(uid).add(String.valueOf(b.get("uri")));
                return single("uri", b.get("uri"));
            }
            if (method.equals("DELETE") && p.length > 1) {
                return blacklistOf(uid).remove(p[1]) ? new LinkedHashMap<String, Object>() : new Err(404, "IM/NOT_IN_BLACKLIST");
            }
        }
        if (p[0].equals("policies")) {
            List<Object> items = new ArrayList<Object>();
            Map<String, Object> policy = new LinkedHashMap<String, Object>();
            policy.put("policy", "friend_without_approval");
            policy.put("policy_value", openUsers.contains(uid) ? 1 : 0);
            items.add(policy);
            return single("items", items);
        }
        return null;
    }

    /** The service accounts (agents) the friend and group services send from. */
    private Object agent(String uri) {
        if (!uri.equals(FRIEND_AGENT) && !uri.equals(GROUP_AGENT)) {
            return null;
        }
        boolean friend = uri.equals(FRIEND_AGENT);
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("uri", uri);
        a.put("agent", friend ? "FRIEND" : "GROUP");
        a.put("agentuser", friend ? "friend" : "group");
        a.put("cachename", friend ? "Friend notices" : "Group notices");
        return a;
    }

    // ------------------------------------------------------------------ p2p

    private Map<String, Object> p2pOf(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        Map<String, Object> g = p2p.get(key);
        if (g == null) {
            g = new LinkedHashMap<String, Object>();
            g.put("gid", String.valueOf(nextP2pGid++));
            g.put("convid", state.createConversation(0, new ArrayList<String>(Arrays.asList(a, b))));
            g.put("member1", a);
            g.put("member2", b);
            g.put("ctime", System.currentTimeMillis());
            p2p.put(key, g);
        }
        return g;
    }

    private Object groupP2p(Map<String, String> q, String uid) {
        List<Object> items = new ArrayList<Object>();
        if (q.containsKey("to_uri")) {
            items.add(p2pOf(uid, q.get("to_uri")));
        } else {
            for (Map<String, Object> g : p2p.values()) {
                if (g.get("convid").equals(q.get("convid")) || g.get("gid").equals(q.get("gid"))) {
                    items.add(g);
                }
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", items.size());
        r.put("items", items);
        return r;
    }

    /**
     * Entity groups of P2P conversations: {@code GET /groups?convid=} finds the pair's group,
     * {@code POST /groups/{gid}/content/session} opens an upload session for its files at the content service.
     */
    private Object entityGroups(String method, String path, Map<String, String> q, String uid) {
        if (path.isEmpty() && method.equals("GET")) {
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> g : p2p.values()) {
                if (g.get("convid").equals(q.get("convid"))) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>(g);
                    item.put("convtype", "0");
                    items.add(item);
                }
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("total", items.size());
            r.put("items", items);
            return r;
        }
        String[] p = path.split("/");
        if (p.length == 4 && p[2].equals("content") && p[3].equals("session") && method.equals("POST")) {
            for (Map<String, Object> g : p2p.values()) {
                if (g.get("gid").equals(p[1])) {
                    return contentSession("/im_p2p/" + p[1], uid);
                }
            }
            return new Err(404, "IM/GROUP_NOT_FOUND");
        }
        return null;
    }

    /** A session of the content service for uploads under the path (a random one when no content service is joined). */
    private Map<String, Object> contentSession(String path, String uid) {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("path", path);
        s.put("session", content == null ? java.util.UUID.randomUUID().toString()
                : uid == null ? content.newSession(path) : content.newSession(path, Long.parseLong(uid)));
        return s;
    }

    // ------------------------------------------------------------------ no-disturb settings

    @SuppressWarnings("unchecked")
    private Object noDisturb(String method, String path, Map<String, String> q, Object body, String uid) {
        Map<String, Map<String, Object>> mine = noDisturb.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<String, Map<String, Object>>();
            noDisturb.put(uid, mine);
        }
        String[] p = path.split("/");
        if (path.equals("policies/nodisturb") && method.equals("GET")) {
            long since = q.containsKey("update_time") ? Long.parseLong(q.get("update_time")) : 0;
            List<Object> items = new ArrayList<Object>();
            long latest = since;
            for (Map<String, Object> n : mine.values()) {
                long t = ((Number) n.get("update_time")).longValue();
                if (t > since) {
                    items.add(n);
                }
                latest = Math.max(latest, t);
            }
            Map<String, Object> r = page(items, q, "$offset", "$limit");
            r.put("update_time", latest);
            return r;
        }
        if (path.equals("policies/nodisturb/actions/query") && method.equals("POST")) {
            List<Object> items = new ArrayList<Object>();
            Object ids = body instanceof Map ? ((Map<String, Object>) body).get("convid") : null;
            if (ids instanceof List) {
                for (Object id : (List<Object>) ids) {
                    Map<String, Object> n = mine.get(String.valueOf(id));
                    items.add(n != null ? n : noDisturbEntry(String.valueOf(id), 0));
                }
            }
            Map<String, Object> r = single("items", items);
            r.put("total", items.size());
            return r;
        }
        if (p.length == 3 && p[1].equals("policies") && p[2].equals("nodisturb") && method.equals("POST")) {
            Map<String, Object> b = body instanceof Map ? (Map<String, Object>) body : new HashMap<String, Object>();
            int value = b.get("no_disturb") instanceof Number ? ((Number) b.get("no_disturb")).intValue() : 0;
            Map<String, Object> n = noDisturbEntry(p[0], value);
            mine.put(p[0], n);
            return n;
        }
        return null;
    }

    private static Map<String, Object> noDisturbEntry(String convid, int value) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("convid", convid);
        n.put("no_disturb", value);
        n.put("update_time", System.currentTimeMillis());
        return n;
    }

    // ------------------------------------------------------------------ groups

    private Map<String, Object> detail(Group g) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("gid", g.gid);
        d.put("gno", String.valueOf(g.gid));
        d.put("gname", g.gname);
        d.put("introduction", g.introduction);
        d.put("owner_uri", g.owner);
        d.put("creatorid", g.owner);
        d.put("member_num", g.members.size());
        d.put("create_time", g.ctime);
        d.put("ctime", g.ctime);
        d.put("convid", g.convid);
        d.put("request_policy", g.requestPolicy);
        d.put("invite_policy", g.invitePolicy);
        d.put("notice", g.notices.isEmpty() ? "" : g.notices.get(g.notices.size() - 1).get("content"));
        d.put("tag", g.tag);
        d.put("full_sequencer", g.gname);
        d.put("simple_sequencer", g.gname);
        return d;
    }

    private Map<String, Object> node(Group g, String uid) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("group_info", detail(g));
        n.put("member_grade", g.members.get(uid));
        n.put("cfg_mobile", 11);
        return n;
    }

    private static Map<String, Object> member(long gid, String uri, int grade) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("gid", gid);
        m.put("uri", uri);
        m.put("grade", grade);
        m.put("note", "");
        return m;
    }

    private void join(Group g, String uri) {
        if (!g.members.containsKey(uri)) {
            g.members.put(uri, 1);
            state.addMember(g.convid, uri);
        }
    }

    /** A notification of the group service to one user, from the group agent's account. */
    private void tellFromGroupAgent(String uid, Map<String, Object> n) {
        try {
            imServer.notifyIn((String) p2pOf(uid, GROUP_AGENT).get("convid"), GROUP_AGENT, Json.MAPPER.writeValueAsString(n));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The group service's notification to the group's members, in the group's conversation. */
    private void tellGroup(Group g, String cmd, List<String> members, Integer grade) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("cmd", cmd);
        n.put("gid", g.gid);
        n.put("members", members);
        if (grade != null) {
            n.put("member_grade", grade);
        }
        try {
            imServer.notifyIn(g.convid, "0", Json.MAPPER.writeValueAsString(n));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object groups(String method, String path, Map<String, String> q, Object body, String uid) {
        String[] p = path.split("/");
        Map<String, Object> b = body instanceof Map ? (Map<String, Object>) body : new HashMap<String, Object>();
        if (p[0].equals("sync") && p.length == 4 && p[1].equals("groups") && p[3].equals("rev")) {
            Group g = groups.get(Long.parseLong(p[2]));
            return g == null ? new Err(404, "GROUP/GROUP_NOT_FOUND") : single("member_rev", g.memberRev);
        }
        if (p[0].equals("recom") && p.length == 2 && p[1].equals("groups")) {
            // recommended: the groups (not discussions) the caller is not in
            List<Object> items = new ArrayList<Object>();
            for (Group g : groups.values()) {
                if (g.tag == 0 && !g.members.containsKey(uid)) {
                    items.add(detail(g));
                }
            }
            return page(items, q, "$offset", "$limit");
        }
        if (p[0].equals("groups") && p.length == 1) {
            if (method.equals("POST")) {
                Group g = new Group();
                g.gid = NEXT_GID.getAndIncrement();
                g.gname = String.valueOf(b.get("gname"));
                g.introduction = b.get("introduction") == null ? "" : String.valueOf(b.get("introduction"));
                g.owner = uid;
                g.requestPolicy = b.get("request_policy") instanceof Number ? ((Number) b.get("request_policy")).intValue() : 2;
                g.tag = b.get("tag") instanceof Number ? ((Number) b.get("tag")).intValue() : 0;
                g.ctime = System.currentTimeMillis();
                g.members.put(uid, 3);
                g.convid = state.createConversation(1, new ArrayList<String>(Arrays.asList(uid)));
                if (b.get("members") instanceof List) {
                    for (Object m : (List<Object>) b.get("members")) {
                        join(g, String.valueOf(m));
                    }
                }
                groups.put(g.gid, g);
                return detail(g);
            }
            List<Object> items = new ArrayList<Object>();
            for (Group g : groups.values()) {
                if ((q.containsKey("gno") && q.get("gno").equals(String.valueOf(g.gid)))
                        || (q.containsKey("convid") && q.get("convid").equals(g.convid))
                        || (q.containsKey("keyword") && g.gname.contains(q.get("keyword")))) {
                    items.add(detail(g));
                }
            }
            return page(items, q, "$offset", "$limit");
        }
        if (p[0].equals("groups")) {
            Group g = groups.get(Long.parseLong(p[1]));
            if (g == null) {
                return new Err(404, "GROUP/GROUP_NOT_FOUND");
            }
            String sub = p.length > 2 ? p[2] : "";
            String target = p.length > 3 ? p[3] : null;
            if (sub.isEmpty()) {
                if (method.equals("GET")) {
                    return detail(g);
                }
                if (method.equals("PATCH")) {
                    if (b.containsKey("gname")) {
                        g.gname = String.valueOf(b.get("gname"));
                    }
                    if (b.containsKey("introduction")) {
                        g.introduction = String.valueOf(b.get("introduction"));
                    }
                    if (b.get("request_policy") instanceof Number) {
                        g.requestPolicy = ((Number) b.get("request_policy")).intValue();
                    }
                    if (b.get("invite_policy") instanceof Number) {
                        g.invitePolicy = ((Number) b.get("invite_policy")).intValue();
                    }
                    return detail(g);
                }
                if (method.equals("DELETE")) {
                    if (!uid.equals(g.owner)) {
                        return new Err(403, "GROUP/PERMISSION_DENIED");
                    }
                    groups.remove(g.gid);
                    return new LinkedHashMap<String, Object>();
                }
            }
            if (sub.equals("members")) {
                if (target == null) {
                    List<Object> items = new ArrayList<Object>();
                    for (Map.Entry<String, Integer> m : g.members.entrySet()) {
                        items.add(member(g.gid, m.getKey(), m.getValue()));
                    }
                    return page(items, q, "$offset", "$limit");
                }
                if (!g.members.containsKey(target)) {
                    return new Err(404, "GROUP/MEMBER_NOT_FOUND");
                }
                if (method.equals("GET")) {
                    return member(g.gid, target, g.members.get(target));
                }
                if (method.equals("DELETE")) {
                    tellGroup(g, "GRP_MB_DELETED", Arrays.asList(target), null);
                    g.members.remove(target);
                    state.removeMember(g.convid, target);
                    return new LinkedHashMap<String, Object>();
                }
                if (method.equals("PUT")) {
                    return member(g.gid, target, g.members.get(target));
                }
            }
            if (sub.equals("requests")) {
                if (method.equals("POST")) {
                    if (g.members.containsKey(uid)) {
                        return single("result", 1);
                    }
                    if (g.requestPolicy == 1) {
                        join(g, uid);
                        return single("result", 1);
                    }
                    if (g.requestPolicy == 3) {
                        return single("result", 3);
                    }
                    g.joinRequests.put(uid, String.valueOf(b.get("msg")));
                    Map<String, Object> n = new LinkedHashMap<String, Object>();
                    n.put("cmd", "NTF_GRP_REQUEST");
                    n.put("uri", uid);
                    n.put("note", String.valueOf(b.get("msg")));
                    n.put("group_info", detail(g));
                    for (Map.Entry<String, Integer> m : g.members.entrySet()) {
                        if (m.getValue() >= 2) {
                            tellFromGroupAgent(m.getKey(), n);
                        }
                    }
                    return single("result", 2);
                }
                if (method.equals("GET")) {
                    List<Object> items = new ArrayList<Object>();
                    for (Map.Entry<String, String> r : g.joinRequests.entrySet()) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("uri", r.getKey());
                        item.put("note", r.getValue());
                        item.put("status", 0);
                        items.add(item);
                    }
                    return page(items, q, "$offset", "$limit");
                }
                if (method.equals("PATCH") && target != null) {
                    if (g.joinRequests.remove(target) == null) {
                        return new Err(404, "GROUP/REQUEST_NOT_FOUND");
                    }
                    if (Integer.valueOf(1).equals(b.get("agree"))) {
                        join(g, target);
                    }
                    return new LinkedHashMap<String, Object>();
                }
            }
            if (sub.equals("notices") && target == null) {
                if (method.equals("POST")) {
                    Integer grade = g.members.get(uid);
                    if (grade == null || grade < 2) {
                        return new Err(403, "GROUP/PERMISSION_DENIED");
                    }
                    Map<String, Object> n = new LinkedHashMap<String, Object>();
                    n.put("id", (long) g.notices.size() + 1);
                    n.put("content", String.valueOf(b.get("content")));
                    n.put("add_time", System.currentTimeMillis());
                    n.put("poster_uri", uid);
                    g.notices.add(n);
                    return n;
                }
                List<Object> items = new ArrayList<Object>(g.notices);
                java.util.Collections.reverse(items);
                return page(items, q, "$offset", "$limit");
            }
            if (sub.equals("invitees") && method.equals("POST")) {
                List<Object> accepted = new ArrayList<Object>();
                for (Object u : (List<Object>) b.get("uris")) {
                    join(g, String.valueOf(u));
                    accepted.add(String.valueOf(u));
                }
                return single("accepted", accepted);
            }
            if (sub.equals("owner") && method.equals("PATCH")) {
                String to = String.valueOf(b.get("uri"));
                if (!uid.equals(g.owner) || !g.members.containsKey(to)) {
                    return new Err(403, "GROUP/PERMISSION_DENIED");
                }
                g.members.put(g.owner, 1);
                g.owner = to;
                g.members.put(to, 3);
                return new LinkedHashMap<String, Object>();
            }
            if (sub.equals("admins")) {
                if (method.equals("POST")) {
                    List<String> made = new ArrayList<String>();
                    for (Object u : (List<Object>) b.get("uris")) {
                        if (g.members.containsKey(String.valueOf(u))) {
                            g.members.put(String.valueOf(u), 2);
                            made.add(String.valueOf(u));
                        }
                    }
                    tellGroup(g, "GRP_MB_GRD_CHANGED", made, 2);
                    return new LinkedHashMap<String, Object>();
                }
                if (method.equals("DELETE") && target != null && g.members.containsKey(target)) {
                    g.members.put(target, 1);
                    return new LinkedHashMap<String, Object>();
                }
            }
            if (sub.equals("content") && method.equals("POST")) {
                Map<String, Object> s = contentSession("/im_group/" + g.gid, uid);
                s.put("avatar_path", "/im_group/" + g.gid + "/avatar");
                return s;
            }
        }
        if (p[0].equals("entities") && p.length >= 3 && p[2].equals("groups")) {
            String who = p[1];
            if (p.length == 3) {
                List<Object> items = new ArrayList<Object>();
                for (Group g : groups.values()) {
                    if (g.members.containsKey(who)) {
                        items.add(node(g, who));
                    }
                }
                return page(items, q, "$offset", "$limit");
            }
            Group g = groups.get(Long.parseLong(p[3]));
            if (g == null || !g.members.containsKey(who)) {
                return new Err(404, "GROUP/MEMBER_NOT_FOUND");
            }
            if (method.equals("DELETE")) {
                g.members.remove(who);
                state.removeMember(g.convid, who);
                return new LinkedHashMap<String, Object>();
            }
            return node(g, who);
        }
        return null;
    }

    // ------------------------------------------------------------------ public accounts

    @SuppressWarnings("unchecked")
    private Object psp(String method, String path, Map<String, String> q, Object body, String uid) {
        String[] p = path.split("/");
        if (!path.startsWith("v1.8/api/oas")) {
            return null;
        }
        Set<Long> mine = follows.get(uid);
        if (mine == null) {
            mine = new LinkedHashSet<Long>();
            follows.put(uid, mine);
        }
        if (p.length == 3) {
            List<Object> items = new ArrayList<Object>();
            String key = q.get("keyword") == null ? "" : q.get("keyword");
            for (Map<String, Object> a : accounts.values()) {
                if (String.valueOf(a.get("oa_name")).contains(key)) {
                    items.add(a);
                }
            }
            return page(items, q, "$offset", "$limit");
        }
        if (p[3].equals("users") && p.length == 6 && p[5].equals("follows")) {
            List<Object> items = new ArrayList<Object>();
            for (Long id : follows.containsKey(p[4]) ? follows.get(p[4]) : new LinkedHashSet<Long>()) {
                items.add(accounts.get(id));
            }
            return single("items", items);
        }
        if (p[3].equals("actions") && method.equals("POST")) {
            List<Object> items = new ArrayList<Object>();
            Object ids = body instanceof Map ? ((Map<String, Object>) body).get("oa_ids") : body;
            if (ids instanceof List) {
                for (Object id : (List<Object>) ids) {
                    Map<String, Object> a = accounts.get(Long.parseLong(String.valueOf(id)));
                    if (a != null) {
                        items.add(a);
                    }
                }
            }
            return single("items", items);
        }
        Long id;
        try {
            id = Long.parseLong(p[3]);
        } catch (NumberFormatException e) {
            return null;
        }
        Map<String, Object> a = accounts.get(id);
        if (a == null) {
            return new Err(404, "OA/NOT_FOUND");
        }
        String sub = p.length > 4 ? p[4] : "";
        if (sub.equals("follows") && method.equals("POST")) {
            mine.add(id);
            state.addMember(String.valueOf(a.get("conv_id")), uid);
            return a;
        }
        if (sub.equals("follows") && method.equals("DELETE")) {
            mine.remove(id);
            state.removeMember(String.valueOf(a.get("conv_id")), uid);
            return a;
        }
        if (sub.equals("menus")) {
            return single("buttons", menus.get(id) == null ? new ArrayList<Object>() : menus.get(id));
        }
        if (sub.equals("follow_counts")) {
            int n = 0;
            for (Set<Long> s : follows.values()) {
                n += s.contains(id) ? 1 : 0;
            }
            return single("follow_count", n);
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private String caller(HttpExchange ex) {
        Long uid = uc.authenticatedUid(ex);
        return uid != null ? String.valueOf(uid) : currentUid;
    }

    private static Map<String, Object> page(List<Object> items, Map<String, String> q, String offsetKey, String limitKey) {
        int offset = q.containsKey(offsetKey) ? Integer.parseInt(q.get(offsetKey)) : 0;
        int limit = q.containsKey(limitKey) ? Integer.parseInt(q.get(limitKey)) : items.size();
        List<Object> pageItems = new ArrayList<Object>();
        for (int i = Math.max(offset, 0); i < items.size() && pageItems.size() < Math.max(limit, 0); i++) {
            pageItems.add(items.get(i));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", items.size());
        r.put("items", pageItems);
        return r;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put(key, value);
        return r;
    }

    private static Object readBody(HttpExchange ex) throws IOException {
        byte[] raw = Json.bytes(ex);
        try {
            return raw.length == 0 ? null : Json.MAPPER.readValue(raw, Object.class);
        } catch (IOException e) {
            return null;
        }
    }
}
