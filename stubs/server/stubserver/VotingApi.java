package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the voting service the voting web pages call (base URL ${VotingUrl}, which the voting
 * component binds to http://voting.<net>.example/voting/v0.1/, reached through the JVM's HTTP proxy
 * setting). Activities hold options; each
 * user (uid) may vote once per activity; a vote gets a vote log id.
 * <ul>
 * <li>GET activities: {"items":[{id,title}]}</li>
 * <li>GET activities/{id}?uid=: {id,title,options:[{id,name,votes}],my_option_id}</li>
 * <li>POST activities/{id}/votes {option_id, uid}: {vote_log_id,activity_id,option_id,uid};
 * 404 unknown activity or option, 409 already voted, 400 no uid</li>
 * </ul>
 */
public final class VotingApi implements HttpHandler {

    public static final String PREFIX = "/voting/v0.1/";

    private final Map<String, Map<String, Object>> activities = new LinkedHashMap<>();
    /** activity id -> uid -> option id */
    private final Map<String, Map<Long, String>> votes = new HashMap<>();
    private final List<Map<String, Object>> voteLogs = new ArrayList<>();
    private long nextId = 1;

    public static VotingApi register(HttpServer server) {
        VotingApi api = new VotingApi();
        server.createContext("/voting", api);
        return api;
    }

    /** Creates an activity with the named options and returns its id. */
    public synchronized String addActivity(String title, String... optionNames) {
        String id = String.valueOf(nextId++);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("title", title);
        List<Map<String, Object>> options = new ArrayList<>();
        for (String name : optionNames) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(nextId++));
            o.put("name", name);
            o.put("votes", 0);
            options.add(o);
        }
        a.put("options", options);
        activities.put(id, a);
        votes.put(id, new HashMap<Long, String>());
        return id;
    }

    public synchronized List<Map<String, Object>> voteLogs() {
        return new ArrayList<>(voteLogs);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Json.Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                throw new Failure(404, "VOTING/NOT_FOUND", "no such path");
            }
            String[] parts = path.substring(PREFIX.length()).split("/");
            Map<String, String> q = Json.query(ex);
            String method = ex.getRequestMethod();
            synchronized (this) {
                if (parts.length == 1 && "activities".equals(parts[0]) && "GET".equals(method)) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Map<String, Object> a : activities.values()) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", a.get("id"));
                        item.put("title", a.get("title"));
                        items.add(item);
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("items", items);
                    reply = Json.ok(m);
                } else if (parts.length == 2 && "activities".equals(parts[0]) && "GET".equals(method)) {
                    Map<String, Object> a = activity(parts[1]);
                    Map<String, Object> m = new LinkedHashMap<>(a);
                    m.put("my_option_id", uidOf(q.get("uid")) == null ? null
                            : votes.get(parts[1]).get(uidOf(q.get("uid"))));
                    reply = Json.ok(m);
                } else if (parts.length == 3 && "activities".equals(parts[0]) && "votes".equals(parts[2])
                        && "POST".equals(method)) {
                    reply = Json.created(vote(parts[1], body(ex)));
                } else {
                    throw new Failure(404, "VOTING/NOT_FOUND", "no such resource");
                }
            }
        } catch (Failure f) {
            reply = Json.error(f.status, f.code, f.getMessage());
        } catch (RuntimeException e) {
            reply = Json.error(400, "VOTING/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
        Json.send(ex, reply);
    }

    private Map<String, Object> vote(String activityId, Map<String, Object> body) throws Failure {
        Map<String, Object> a = activity(activityId);
        Long uid = uidOf(body.get("uid"));
        if (uid == null || uid <= 0) {
            throw new Failure(400, "VOTING/INVALID_ARGUMENT", "uid required");
        }
        String optionId = String.valueOf(body.get("option_id"));
        Map<String, Object> option = null;
        for (Object o : (List<?>) a.get("options")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) o;
            if (optionId.equals(m.get("id"))) {
                option = m;
            }
        }
        if (option == null) {
            throw new Failure(404, "VOTING/OPTION_NOT_FOUND", "no such option");
        }
        Map<Long, String> byUid = votes.get(activityId);
        if (byUid.containsKey(uid)) {
            throw new Failure(409, "VOTING/ALREADY_VOTED", "already voted");
        }
        byUid.put(uid, optionId);
        option.put("votes", ((Number) option.get("votes")).intValue() + 1);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("vote_log_id", String.valueOf(nextId++));
        log.put("activity_id", activityId);
        log.put("option_id", optionId);
        log.put("uid", uid);
        voteLogs.add(log);
        return log;
    }

    private Map<String, Object> activity(String id) throws Failure {
        Map<String, Object> a = activities.get(id);
        if (a == null) {
            throw new Failure(404, "VOTING/ACTIVITY_NOT_FOUND", "no such activity");
        }
        return a;
    }

    private static Long uidOf(Object v) {
        if (v == null || String.valueOf(v).isEmpty()) {
            return null;
        }
        return Long.valueOf(String.valueOf(v));
    }

    /** The JSON object body; a body sent as a JSON string holding the object is read through. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange ex) throws IOException {
        Object v = Json.MAPPER.readValue(Json.bytes(ex), Object.class);
        if (v instanceof String) {
            v = Json.MAPPER.readValue((String) v, Object.class);
        }
        return (Map<String, Object>) v;
    }

    private static final class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
