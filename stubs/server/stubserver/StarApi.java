package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the star app's own API (the templates of {@code util/URLConstans}, base URL
 * {@code http://127.0.0.1:<port>/star}): users' profiles and levels, daily sign-in with history and repair sign,
 * flowers (own stock, sending, totals), the mall (products, sdk-pay orders that stay unpaid, order list, detail,
 * cancel), honours and collections, grade registration, splash pictures and push activities. State lives in
 * memory; errors answer a non-2xx status with {code, message} as the app's error parser reads it.
 */
public class StarApi implements HttpHandler {

    public static final String CONTEXT = "/star/";
    public static final String ORG = "starappjay";
    /** Experience a daily sign-in gives. */
    public static final int SIGN_EXP = 5;
    /** Experience per level. */
    public static final int EXP_PER_LEVEL = 100;
    /** Order states as the app reads them: 0 waiting for payment, 2 paid, 4 cancelled. */
    public static final int ORDER_UNPAID = 0;
    public static final int ORDER_PAID = 2;
    public static final int ORDER_CANCELLED = 4;

    private final ObjectMapper mapper = new ObjectMapper();
    private final List<Route> routes = new ArrayList<Route>();

    private final Map<Long, Map<String, Object>> users = new LinkedHashMap<Long, Map<String, Object>>();
    /** uid -> signed days, "yyyy-MM-dd" */
    private final Map<Long, TreeSet<String>> signedDays = new LinkedHashMap<Long, TreeSet<String>>();
    /** uid -> repair-sign cards left */
    private final Map<Long, Integer> repairCards = new LinkedHashMap<Long, Integer>();
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
    /** uid -> collected goods */
    private final Map<Long, List<Map<String, Object>>> collections = new LinkedHashMap<Long, List<Map<String, Object>>>();
    private long nextOrder = 1000;
    private String today;

    public static StarApi register(HttpServer server) {
        StarApi api = new StarApi();
        server.createContext(CONTEXT, api);
        return api;
    }

    public StarApi() {
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        route("GET", "/v095/repairSignCard/signInfos/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return signPage(uid(m, 1), today.substring(0, 7), null);
            }
        });
        route("POST", "/v08/signed/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return sign(uid(m, 1));
            }
        });
        route("GET", "/v08/users/(\\d+)/signedhistory/(\\d{4})-?(\\d{2})", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return signPage(uid(m, 1), m.group(2) + "-" + m.group(3), null);
            }
        });
        route("GET", "/v095/repairSignCard/isAuthorityRepairSign/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                int cards = cards(uid(m, 1));
                Map<String, Object> r = obj("success", cards > 0, "amount", cards);
                r.put("msg", cards > 0 ? "" : "no repair-sign card");
                return r;
            }
        });
        route("POST", "/v095/repairSignCard/sign", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return repairSign(((Number) body.get("user_id")).longValue(), String.valueOf(body.get("sign_day")));
            }
        });
        route("GET", "/v05/levels/" + ORG + "/(\\d+)/ranking/(\\d+)/(\\d+)/(-?\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return fansRanking(uid(m, 1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        Integer.parseInt(m.group(4)));
            }
        });
        route("GET", "/v06/subuserinfo/gold/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("user_id", uid(m, 1), "gold_num", user(uid(m, 1)).get("gold"));
            }
        });
        route("GET", "/starapp/pblinfo/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                Map<String, Object> me = meInfo(uid(m, 1));
                return obj("pbl_info", me.get("pbl_info"), "user_info", me.get("user_info"));
            }
        });
        route("GET", "/v09/rankreward/allcount/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("can_fetch", false, "amount", 0);
            }
        });
        route("GET", "/v08/hotlines", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("hotline", "400-000-0000");
            }
        });
        route("GET", "/v06/flowers/" + ORG + "/overview/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                Map<String, Object> u = user(uid(m, 1));
                return obj("nick", u.get("nickname"), "flowers_owned", u.get("flowers"), "flowers_sent", u.get("flowers_sent"));
            }
        });
        route("POST", "/v06/flowers/" + ORG, new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return sendFlowers(((Number) body.get("user_id")).longValue(), ((Number) body.get("add_amount")).intValue());
            }
        });
        route("GET", "/v091/store/products/(\\d+)/(\\d+)/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                int start = Integer.parseInt(m.group(2));
                int rows = Integer.parseInt(m.group(3));
                List<Object> items = new ArrayList<Object>();
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(products.values());
                for (int i = start; i < all.size() && i < start + rows; i++) {
                    items.add(all.get(i));
                }
                return obj("items", items);
            }
        });
        route("GET", "/v091/store/products/(\\d+)/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return product(m.group(2));
            }
        });
        route("POST", "/v09/store/sdkpay", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return sdkPay(body);
            }
        });
        route("GET", "/v08/users/(\\d+)/orders/(\\d+)/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                int offset = Integer.parseInt(m.group(2));
                int limit = Integer.parseInt(m.group(3));
                List<Object> mine = new ArrayList<Object>();
                for (Map<String, Object> o : orders.values()) {
                    if (((Number) o.get("user_id")).longValue() == uid) {
                        mine.add(0, o);
                    }
                }
                return obj("user_id", uid, "orders", mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size())));
            }
        });
        route("GET", "/v08/users/(\\d+)/orders/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return order(uid(m, 1), m.group(2));
            }
        });
        route("DELETE", "/v08/users/(\\d+)/orders/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> o = order(uid(m, 1), m.group(2));
                if (((Number) o.get("order_status")).intValue() != ORDER_UNPAID) {
                    throw new ApiError(400, "STORE/ORDER_CANNOT_CANCEL", "only an unpaid order can be cancelled");
                }
                o.put("order_status", ORDER_CANCELLED);
                return obj("success", true, "msg", "");
            }
        });
        route("GET", "/store/queryorder/" + ORG + "/(\\d+)/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> o = order(uid(m, 1), m.group(2));
                return obj("success", true, "orderMsg", obj("order_id", o.get("order_id"), "status", o.get("order_status")));
            }
        });
        route("GET", "/v09/users/(\\d+)/profiles", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return meInfo(uid(m, 1));
            }
        });
        route("GET", "/v091/starapp/android/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return meInfo(uid(m, 1));
            }
        });
        route("GET", "/v093/collect/collections/honor/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("honor_num", collection(uid(m, 1)).size());
            }
        });
        route("GET", "/v093/collect/list/(\\d+)/(\\d+)/(\\d+)/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> c : collection(uid(m, 1))) {
                    if (String.valueOf(c.get("type")).equals(m.group(2))) {
                        items.add(c);
                    }
                }
                return obj("items", items);
            }
        });
        route("POST", "/v093/duan/" + ORG + "/(\\d+)/duanRegister", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                user(uid(m, 1)).put("duan_registered", true);
                return obj();
            }
        });
        route("GET", "/v09/scenePicture/([\\w.x]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("pictures", new ArrayList<Object>());
            }
        });
        route("GET", "/v095/pushActivity", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("id", "", "type", "0");
            }
        });
    }

    // ---- set-up and inspection for tests ----

    /** Adds (or resets) a user with a nickname, level experience and gold and flowers in stock. */
    public synchronized void addUser(long uid, String nickname, int exp, int gold, int flowers) {
        Map<String, Object> u = user(uid);
        u.put("nickname", nickname);
        u.put("exp", exp);
        u.put("gold", gold);
        u.put("flowers", flowers);
    }

    /** A product of the mall: priceType "rmb" or "gold"; type 1 virtual, 2 physical goods. */
    public synchronized void addProduct(String pid, String name, double price, String priceType, int type, int stock) {
        products.put(pid, obj("pid", pid, "name", name, "introduce", name, "price", price, "price_type", priceType,
                "type", type, "last_num", stock, "sales_volume", 0, "can_buy_num", stock, "success", true));
    }

    public synchronized void addCollection(long uid, String goodId, int type) {
        collection(uid).add(obj("good_id", goodId, "type", type, "status", 1, "picture", ""));
    }

    public synchronized void setRepairCards(long uid, int cards) {
        repairCards.put(uid, cards);
    }

    /** The day the server takes as today, "yyyy-MM-dd". */
    public synchronized void setToday(String day) {
        today = day;
    }

    public synchronized int flowers(long uid) {
        return ((Number) user(uid).get("flowers")).intValue();
    }

    public synchronized int exp(long uid) {
        return ((Number) user(uid).get("exp")).intValue();
    }

    public synchronized boolean isSigned(long uid, String day) {
        return signed(uid).contains(day);
    }

    public synchronized int orderStatus(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        return o == null ? -1 : ((Number) o.get("order_status")).intValue();
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<String>(orders.keySet());
    }

    // ---- jobs ----

    private Map<String, Object> sign(long uid) throws ApiError {
        TreeSet<String> days = signed(uid);
        if (days.contains(today)) {
            throw new ApiError(400, "TASK/SIGN_TODAY_SIGNED", "already signed today");
        }
        days.add(today);
        return signPage(uid, today.substring(0, 7), gainExp(uid, SIGN_EXP));
    }

    private Map<String, Object> repairSign(long uid, String day) throws ApiError {
        if (day.compareTo(today) >= 0 || !day.substring(0, 7).equals(today.substring(0, 7))) {
            throw new ApiError(400, "TASK/REPAIR_SIGN_DAY_INVALID", "only a past day of this month can be repaired");
        }
        Map<String, Object> r;
        if (signed(uid).contains(day)) {
            r = signPage(uid, today.substring(0, 7), null);
            r.put("success", false);
            r.put("message", "already signed that day");
            return r;
        }
        int cards = cards(uid);
        if (cards <= 0) {
            r = signPage(uid, today.substring(0, 7), null);
            r.put("success", false);
            r.put("message", "no repair-sign card");
            return r;
        }
        repairCards.put(uid, cards - 1);
        signed(uid).add(day);
        r = signPage(uid, today.substring(0, 7), gainExp(uid, SIGN_EXP));
        r.put("success", true);
        r.put("message", "");
        r.put("signed_rewards", list(obj("reward_type", 1, "reward_nums", SIGN_EXP, "name", "exp")));
        return r;
    }

    private Map<String, Object> signPage(long uid, String month, Map<String, Object> levelUp) {
        List<String> days = new ArrayList<String>();
        for (String d : signed(uid)) {
            if (d.startsWith(month)) {
                days.add(d);
            }
        }
        Map<String, Object> r = obj("month_signed_days", days.size(), "signed_days", days, "current_date", today,
                "repair_sign_begin", month + "-01", "month_rewards", new ArrayList<Object>());
        if (levelUp != null) {
            r.put("level_up", levelUp);
        }
        return r;
    }

    private Map<String, Object> sendFlowers(long uid, int amount) {
        Map<String, Object> u = user(uid);
        int owned = ((Number) u.get("flowers")).intValue();
        if (amount <= 0 || amount > owned) {
            return obj("success", false, "msg", "not enough flowers");
        }
        u.put("flowers", owned - amount);
        u.put("flowers_sent", ((Number) u.get("flowers_sent")).intValue() + amount);
        return obj("success", true, "msg", "", "pbl_info", gainExp(uid, amount));
    }

    /** Fans of an area (0: all) by experience, highest first; rank 1 is the top fan. */
    private Map<String, Object> fansRanking(long uid, int start, int count, int areaCode) {
        List<Map.Entry<Long, Map<String, Object>>> fans = new ArrayList<Map.Entry<Long, Map<String, Object>>>();
        for (Map.Entry<Long, Map<String, Object>> e : users.entrySet()) {
            if (areaCode <= 0 || ((Number) e.getValue().get("district_code")).intValue() == areaCode) {
                fans.add(e);
            }
        }
        java.util.Collections.sort(fans, new java.util.Comparator<Map.Entry<Long, Map<String, Object>>>() {
            public int compare(Map.Entry<Long, Map<String, Object>> a, Map.Entry<Long, Map<String, Object>> b) {
                return ((Number) b.getValue().get("exp")).intValue() - ((Number) a.getValue().get("exp")).intValue();
            }
        });
        List<Object> rows = new ArrayList<Object>();
        Map<String, Object> me = obj("user_id", uid, "rank", 0, "rank_offset", 0);
        for (int i = 0; i < fans.size(); i++) {
            long fanUid = fans.get(i).getKey();
            Map<String, Object> u = fans.get(i).getValue();
            if (fanUid == uid) {
                me.put("rank", i + 1);
            }
            if (i >= start && i < start + count) {
                rows.add(obj("user_id", fanUid, "nickname", u.get("nickname"), "picture", "", "rank", i + 1,
                        "level", ((Number) u.get("exp")).intValue() / EXP_PER_LEVEL + 1));
            }
        }
        return obj("success", true, "rows", rows, "total", fans.size(), "area_code", areaCode, "ranking_me", me,
                "area_tabs", list(obj("name", "all", "code", 0)), "can_receive", false, "rank_reward_amount", 0);
    }

    private Map<String, Object> product(String pid) throws ApiError {
        Map<String, Object> p = products.get(pid);
        if (p == null) {
            throw new ApiError(404, "STORE/PRODUCT_NOT_FOUND", "no such product");
        }
        return p;
    }

    private Map<String, Object> sdkPay(Map<String, Object> body) throws ApiError {
        long uid = ((Number) body.get("user_id")).longValue();
        Map<String, Object> p = product(String.valueOf(body.get("pid")));
        int count = ((Number) body.get("count")).intValue();
        int stock = ((Number) p.get("last_num")).intValue();
        if (count <= 0 || count > stock) {
            throw new ApiError(400, "STORE/OUT OF STOCK", "not enough goods");
        }
        String orderId = "O" + (nextOrder++);
        double price = ((Number) p.get("price")).doubleValue();
        Map<String, Object> goods = obj("good_id", p.get("pid"), "title", p.get("name"), "desc", p.get("introduce"),
                "num", count, "price", price);
        orders.put(orderId, obj("order_id", orderId, "user_id", uid, "order_status", ORDER_UNPAID, "goodsprice", price * count,
                "amount", price * count, "shipfee", 0, "order_time", System.currentTimeMillis(), "goods", list(goods),
                "price_type", p.get("price_type")));
        String amount = String.valueOf(Math.round(price * count * 100));
        Map<String, Object> charge = obj("Channel", body.get("channel"), "OrderNo", orderId, "Amount", amount,
                "PayParams", "out_trade_no=" + orderId + "&total_fee=" + amount);
        return obj("ErrorCode", "0", "msg", "success", "ChargeInfo", charge);
    }

    private Map<String, Object> order(long uid, String orderId) throws ApiError {
        Map<String, Object> o = orders.get(orderId);
        if (o == null || ((Number) o.get("user_id")).longValue() != uid) {
            throw new ApiError(404, "STORE/ORDER_NOT_FOUND", "no such order");
        }
        return o;
    }

    private Map<String, Object> meInfo(long uid) {
        Map<String, Object> u = user(uid);
        Map<String, Object> userInfo = obj("user_id", uid, "nickname", u.get("nickname"), "sex", 1, "signature", "",
                "district", u.get("district"), "district_code", u.get("district_code"), "city_code", u.get("district_code"),
                "picture", "");
        return obj("user_info", userInfo, "pbl_info", pbl(uid), "total_exp", u.get("exp"),
                "medal_count", 0, "products", new ArrayList<Object>(), "task_infos", new ArrayList<Object>());
    }

    private Map<String, Object> gainExp(long uid, int exp) {
        Map<String, Object> u = user(uid);
        int before = ((Number) u.get("exp")).intValue() / EXP_PER_LEVEL;
        u.put("exp", ((Number) u.get("exp")).intValue() + exp);
        Map<String, Object> pbl = pbl(uid);
        pbl.put("up", ((Number) u.get("exp")).intValue() / EXP_PER_LEVEL > before);
        return pbl;
    }

    private Map<String, Object> pbl(long uid) {
        Map<String, Object> u = user(uid);
        int exp = ((Number) u.get("exp")).intValue();
        return obj("user_id", uid, "level", exp / EXP_PER_LEVEL + 1, "exp", exp % EXP_PER_LEVEL, "max_exp", EXP_PER_LEVEL,
                "gold", u.get("gold"), "city_code", u.get("district_code"), "city_name", u.get("district"), "up", false);
    }

    private Map<String, Object> user(long uid) {
        Map<String, Object> u = users.get(uid);
        if (u == null) {
            u = obj("nickname", "user" + uid, "exp", 0, "gold", 0, "flowers", 0, "flowers_sent", 0,
                    "district", "", "district_code", 0);
            users.put(uid, u);
        }
        return u;
    }

    private TreeSet<String> signed(long uid) {
        TreeSet<String> s = signedDays.get(uid);
        if (s == null) {
            s = new TreeSet<String>();
            signedDays.put(uid, s);
        }
        return s;
    }

    private int cards(long uid) {
        Integer c = repairCards.get(uid);
        return c == null ? 0 : c;
    }

    private List<Map<String, Object>> collection(long uid) {
        List<Map<String, Object>> c = collections.get(uid);
        if (c == null) {
            c = new ArrayList<Map<String, Object>>();
            collections.put(uid, c);
        }
        return c;
    }

    // ---- HTTP ----

    private interface Handler {
        Object handle(Matcher m, Map<String, Object> body) throws ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(CONTEXT.substring(0, CONTEXT.length() - 1) + path), handler));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        int status = 200;
        Object reply;
        try {
            reply = dispatch(ex.getRequestMethod(), path, readBody(ex));
        } catch (ApiError e) {
            status = e.status;
            reply = obj("code", e.code, "message", e.getMessage());
        }
        byte[] out = mapper.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized Object dispatch(String method, String path, Map<String, Object> body) throws ApiError {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (r.method.equalsIgnoreCase(method)) {
                    return r.handler.handle(m, body);
                }
            }
        }
        throw pathKnown ? new ApiError(405, "STAR/METHOD_NOT_ALLOWED", method + " " + path)
                : new ApiError(404, "STAR/NOT_FOUND", path);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        if (buf.size() == 0) {
            return new LinkedHashMap<String, Object>();
        }
        try {
            return mapper.readValue(buf.toByteArray(), Map.class);
        } catch (IOException e) {
            return new LinkedHashMap<String, Object>();
        }
    }

    private static long uid(Matcher m, int group) {
        return Long.parseLong(m.group(group));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<Object>();
        for (Object o : items) {
            l.add(o);
        }
        return l;
    }
}
