package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backpack server (gifts, flowers, gift bags, item logs, messages): the paths the backpack
 * SDK calls under {@code http://pack.<env>.example[/<version>]}, with the bags, logs and settings
 * of every user kept in memory. The caller is the user of the request's {@code Authorization: MAC} token
 * (checked by the user centre); voice messages upload through a content-service session opened for the caller.
 */
public final class BackpackApi implements HttpHandler {

    /** Item types seeded at start. */
    public static final int TYPE_FLOWER = 1;
    public static final int TYPE_GIFT_BAG = 2;
    public static final int TYPE_LOTTERY_TICKET = 3;
    public static final int TYPE_CAKE = 4;

    /** Log types of received items: 1 from a user, 2 from a system business. */
    public static final int LOG_FROM_USER = 1;
    public static final int LOG_FROM_SYSTEM = 2;

    public static final long SYS_LOTTERY = 7;

    /** The message_type and delete_type of DELETE /c/message: the ask (receive) or thanks message, its text or voice. */
    public static final int MESSAGE_RECEIVE = 1;
    public static final int MESSAGE_THANK = 2;
    public static final int DELETE_TEXT = 1;
    public static final int DELETE_VOICE = 2;

    private final Map<Integer, Map<String, Object>> itemTypes = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, Object>>> bags = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> logs = new HashMap<>();
    private final Map<Long, Map<String, Object>> sysBusinesses = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> settings = new HashMap<>();
    /** Each user's ask and thanks messages: receive_message, receive_voice, thank_message, thank_voice. */
    private final Map<Long, Map<String, Object>> messages = new HashMap<>();
    /** What a gift bag holds: item type id -> amount. */
    private final Map<Integer, Integer> giftBagContent = new LinkedHashMap<>();
    private int nextItemId = 100;
    private int nextLogId = 500;
    private final UcApi uc;
    private final ContentApi content;

    public BackpackApi(UcApi uc, ContentApi content) {
        this.uc = uc;
        this.content = content;
        addType(TYPE_FLOWER, "Flower", "", new String[] {"Thank you for the flower"}, "A flower for you");
        addType(TYPE_GIFT_BAG, "Gift bag", "cmp://com.nd.social.backpack/openGiftBag", null, "");
        addType(TYPE_LOTTERY_TICKET, "Lottery ticket", "cmp://com.nd.social.lottery/main", null, "");
        addType(TYPE_CAKE, "Cake", "", new String[] {"Thanks for the cake", "Yummy"}, "Happy birthday");
        giftBagContent.put(TYPE_FLOWER, 2);
        giftBagContent.put(TYPE_LOTTERY_TICKET, 1);
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("id", SYS_LOTTERY);
        sys.put("name", "Lottery");
        sysBusinesses.put(SYS_LOTTERY, sys);
    }

    /** Registers the backpack paths, versioned or not, on the server. */
    public static BackpackApi register(HttpServer server, UcApi uc, ContentApi content) {
        BackpackApi api = new BackpackApi(uc, content);
        for (String prefix : new String[] {"/c/items", "/c/itemlog", "/c/itemtypes", "/c/gifts", "/c/flower",
                "/m/flower", "/c/sysbusinesses", "/m/sysbusinesses", "/c/user_setting", "/c/fsession",
                "/c/sendflowerlog", "/c/receiveflowerlog", "/c/message"}) {
            server.createContext(prefix, api);
            server.createContext("/v0.3" + prefix, api);
        }
        return api;
    }

    /** Puts amount items of the type into the user's bag; returns the item id. */
    public synchronized int giveTo(long uid, int itemTypeId, int amount) {
        Map<String, Object> item = findItem(uid, itemTypeId);
        if (item == null) {
            item = new LinkedHashMap<>();
            item.put("item_id", nextItemId++);
            item.put("item_type_id", itemTypeId);
            item.put("amount", 0);
            item.put("expire_enable", 0);
            item.put("expire_time", 0L);
            bag(uid).add(item);
        }
        item.put("amount", (Integer) item.get("amount") + amount);
        return (Integer) item.get("item_id");
    }

    /** Records an item received by uid from a user (sourceUid) or from a system business. */
    public synchronized void addLog(long uid, int logType, int itemTypeId, int amount, long sourceUid, long sourceSysId,
            String text) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("log_id", nextLogId++);
        log.put("log_type", logType);
        log.put("log_time", System.currentTimeMillis());
        log.put("item_id", 0);
        log.put("item_type_id", itemTypeId);
        log.put("amount", amount);
        log.put("source_uid", sourceUid);
        log.put("source_sys_id", sourceSysId);
        log.put("text_message", text);
        log.put("voice_message", "");
        logs.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, log);
    }

    /** How many items of the type the user holds. */
    public synchronized int amountOf(long uid, int itemTypeId) {
        Map<String, Object> item = findItem(uid, itemTypeId);
        return item == null ? 0 : (Integer) item.get("amount");
    }

    /** Takes amount items of the type out of the user's bag; false when there are not enough. */
    public synchronized boolean consume(long uid, int itemTypeId, int amount) {
        Map<String, Object> item = findItem(uid, itemTypeId);
        return item != null && take(uid, item, amount);
    }

    /** The user's ask and thanks messages (a live map: tests may fill it). */
    public synchronized Map<String, Object> messagesOf(long uid) {
        return messages.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    public synchronized List<Map<String, Object>> logsOf(long uid) {
        return new ArrayList<>(logs.getOrDefault(uid, Collections.emptyList()));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Json.Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/", "/");
            Map<String, Object> body = Json.body(Json.bytes(ex));
            Long me = uc.authenticatedUid(ex);
            Object out;
            if (me == null) {
                out = Json.error(401, "BACKPACK/AUTH_DENIED", "no valid MAC token");
            } else {
                synchronized (this) {
                    out = route(me, ex.getRequestMethod(), path, Json.query(ex), body);
                }
            }
            reply = out instanceof Json.Reply ? (Json.Reply) out : Json.ok(out);
        } catch (RuntimeException e) {
            reply = Json.error(500, "BACKPACK/INTERNAL_ERROR", String.valueOf(e));
        }
        Json.send(ex, reply);
    }

    private Object route(long me, String method, String path, Map<String, String> q, Map<String, Object> body) {
        if ("GET".equals(method) && "/c/items".equals(path)) {
            int typeId = intOf(q.get("item_type_id"), 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> item : bag(me)) {
                if (typeId <= 0 || typeId == (Integer) item.get("item_type_id")) {
                    all.add(item);
                }
            }
            return page(all, q);
        }
        if ("GET".equals(method) && path.startsWith("/c/items/")) {
            int itemId = intOf(path.substring("/c/items/".length()), -1);
            Map<String, Object> item = findItemById(me, itemId);
            return item == null ? Json.error(404, "BACKPACK/ITEM_NOT_FOUND", "item not found") : item;
        }
        if ("POST".equals(method) && "/c/items/give".equals(path)) {
            return give(me, body);
        }
        if ("POST".equals(method) && "/c/gifts/open".equals(path)) {
            return openGiftBag(me, intOf(String.valueOf(body.get("item_id")), -1));
        }
        if ("GET".equals(method) && "/c/itemlog/produce".equals(path)) {
            int logType = intOf(q.get("log_type"), 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> log : logs.getOrDefault(me, Collections.emptyList())) {
                if (logType <= 0 || logType == (Integer) log.get("log_type")) {
                    all.add(log);
                }
            }
            return page(all, q);
        }
        if ("GET".equals(method) && "/c/itemtypes".equals(path)) {
            long since = longOf(q.get("updatetime"), 0);
            int group = intOf(q.get("item_group_id"), 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> type : itemTypes.values()) {
                if ((Long) type.get("update_time") >= since
                        && (group <= 0 || group == (Integer) type.get("item_group_id"))) {
                    all.add(type);
                }
            }
            return page(all, q);
        }
        if ("GET".equals(method) && ("/c/sysbusinesses".equals(path) || "/m/sysbusinesses".equals(path))) {
            return page(new ArrayList<>(sysBusinesses.values()), q);
        }
        if ("POST".equals(method) && "/c/flower/send".equals(path)) {
            long dest = longOf(String.valueOf(body.get("dest_uid")), -1);
            int typeId = intOf(String.valueOf(body.get("item_type_id")), TYPE_FLOWER);
            int amount = intOf(String.valueOf(body.get("amount")), 0);
            if (amount <= 0) {
                return Json.error(400, "BACKPACK/INVALID_AMOUNT", "amount must be positive");
            }
            if (!consume(me, typeId, amount)) {
                return Json.error(400, "BACKPACK/ITEM_NOT_ENOUGH", "not enough flowers");
            }
            giveTo(dest, typeId, amount);
            addLog(dest, LOG_FROM_USER, typeId, amount, me, 0, "");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("type", 0);
            return r;
        }
        if ("GET".equals(method) && "/m/flower".equals(path)) {
            long uid = longOf(q.get("uid"), me);
            int typeId = intOf(q.get("item_type_id"), TYPE_FLOWER);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("amount", amountOf(uid, typeId));
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row);
            return page(rows, q);
        }
        if (path.startsWith("/c/user_setting/")) {
            String key = path.substring("/c/user_setting/".length()) + ":"
                    + ("GET".equals(method) ? longOf(q.get("uid"), me) : me) + ":"
                    + ("GET".equals(method) ? q.get("item_type_id") : String.valueOf(body.get("item_type_id")));
            if ("PUT".equals(method)) {
                settings.put(key, body);
                return body;
            }
            Map<String, Object> value = settings.get(key);
            return value == null ? new LinkedHashMap<String, Object>() : value;
        }
        if ("/c/message".equals(path) || "/c/message/".equals(path)) {
            return message(me, method, q, body);
        }
        if ("POST".equals(method) && "/c/fsession".equals(path)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("path", body.get("path"));
            r.put("session", content.newSession(String.valueOf(body.get("path")), me));
            return r;
        }
        return Json.error(404, "BACKPACK/NOT_FOUND", method + " " + path);
    }

    private Object give(long me, Map<String, Object> body) {
        int itemId = intOf(String.valueOf(body.get("item_id")), -1);
        long target = longOf(String.valueOf(body.get("target_uid")), -1);
        int amount = intOf(String.valueOf(body.get("amount")), 0);
        Map<String, Object> item = findItemById(me, itemId);
        if (item == null) {
            return Json.error(404, "BACKPACK/ITEM_NOT_FOUND", "item not found");
        }
        if (target <= 0 || target == me) {
            return Json.error(400, "BACKPACK/INVALID_TARGET", "invalid receiver");
        }
        if (amount <= 0) {
            return Json.error(400, "BACKPACK/INVALID_AMOUNT", "amount must be positive");
        }
        int typeId = (Integer) item.get("item_type_id");
        if (!take(me, item, amount)) {
            return Json.error(400, "BACKPACK/ITEM_NOT_ENOUGH", "not enough items");
        }
        giveTo(target, typeId, amount);
        Object text = body.get("text_message");
        addLog(target, LOG_FROM_USER, typeId, amount, me, 0, text == null ? "" : String.valueOf(text));
        Map<String, Object> log = logs.get(target).get(0);
        Object voice = body.get("voice_message");
        log.put("voice_message", voice == null ? "" : String.valueOf(voice));
        return log;
    }

    /**
     * GET ?uids= reads a user's messages; PATCH sets the caller's from the body's fields; DELETE removes the text
     * or voice (delete_type) of the caller's ask or thanks message (message_type).
     */
    private Object message(long me, String method, Map<String, String> q, Map<String, Object> body) {
        if ("GET".equals(method)) {
            return new LinkedHashMap<>(messagesOf(longOf(q.get("uids"), me)));
        }
        if ("PATCH".equals(method)) {
            for (String key : new String[] {"receive_message", "receive_voice", "thank_message", "thank_voice"}) {
                if (body.containsKey(key)) {
                    messagesOf(me).put(key, body.get(key));
                }
            }
            return new LinkedHashMap<>(messagesOf(me));
        }
        if ("DELETE".equals(method)) {
            int type = intOf(q.get("message_type"), 0);
            int part = intOf(q.get("delete_type"), 0);
            if ((type != MESSAGE_RECEIVE && type != MESSAGE_THANK) || (part != DELETE_TEXT && part != DELETE_VOICE)) {
                return Json.error(400, "BACKPACK/INVALID_ARGUMENT", "message_type and delete_type are required");
            }
            messagesOf(me).remove((type == MESSAGE_RECEIVE ? "receive_" : "thank_")
                    + (part == DELETE_TEXT ? "message" : "voice"));
            return new LinkedHashMap<String, Object>();
        }
        return Json.error(405, "BACKPACK/METHOD_NOT_ALLOWED", method + " /c/message");
    }

    private Object openGiftBag(long me, int itemId) {
        Map<String, Object> bagItem = findItemById(me, itemId);
        if (bagItem == null || (Integer) bagItem.get("item_type_id") != TYPE_GIFT_BAG) {
            return Json.error(404, "BACKPACK/GIFT_BAG_NOT_FOUND", "gift bag not found");
        }
        take(me, bagItem, 1);
        List<Map<String, Object>> got = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : giftBagContent.entrySet()) {
            int id = giveTo(me, e.getKey(), e.getValue());
            Map<String, Object> item = new LinkedHashMap<>(findItemById(me, id));
            item.put("amount", e.getValue());
            got.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", got);
        return r;
    }

    private boolean take(long uid, Map<String, Object> item, int amount) {
        int left = (Integer) item.get("amount") - amount;
        if (amount <= 0 || left < 0) {
            return false;
        }
        if (left == 0) {
            bag(uid).remove(item);
        } else {
            item.put("amount", left);
        }
        return true;
    }

    private void addType(int id, String title, String useActionUrl, String[] receiveMsg, String sendMsg) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("item_type_id", id);
        t.put("item_group_id", 1);
        t.put("title", title);
        t.put("note", title);
        t.put("icon_path", "");
        t.put("need_join", 0);
        t.put("expire_enable", 0);
        t.put("expire_seconds", 0L);
        t.put("update_time", 1L);
        t.put("receive_msg", receiveMsg);
        t.put("send_msg", sendMsg);
        t.put("use_action_url", useActionUrl);
        t.put("usebtn_show_flag", useActionUrl.isEmpty() ? 0 : 1);
        t.put("sendbtn_show_flag", 1);
        itemTypes.put(id, t);
    }

    private List<Map<String, Object>> bag(long uid) {
        return bags.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private Map<String, Object> findItem(long uid, int itemTypeId) {
        for (Map<String, Object> item : bag(uid)) {
            if ((Integer) item.get("item_type_id") == itemTypeId) {
                return item;
            }
        }
        return null;
    }

    private Map<String, Object> findItemById(long uid, int itemId) {
        for (Map<String, Object> item : bag(uid)) {
            if ((Integer) item.get("item_id") == itemId) {
                return item;
            }
        }
        return null;
    }

    /** {items, count} with the $offset/$limit window; count is the total before paging. */
    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q) {
        int offset = Math.max(0, intOf(q.get("$offset"), 0));
        int limit = intOf(q.get("$limit"), all.size());
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = offset; i < all.size() && items.size() < limit; i++) {
            items.add(new LinkedHashMap<>(all.get(i)));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", items);
        r.put("count", all.size());
        return r;
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long longOf(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
