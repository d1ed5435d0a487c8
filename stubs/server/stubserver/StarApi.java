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
 * {@code http://127.0.0.1:<port>/star}): users' profiles and levels, daily sign-in with history, repair sign, rewards,
 * flowers (stock, sending, totals, rankings, to fans), the mall (products with their pictures and the day's flower
 * limits, gold orders, sdk-pay orders that stay unpaid, order check, list, detail, callback and cancel, delivery
 * addresses with the provinces delivered to and their freight), honours and collections, grade registration, splash
 * pictures and push activities, daily tasks and
 * their rewards, the Jay test, wiki tasks (with picture uploads to the content stand-in) and wallpapers. State lives in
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
        api.port = server.getAddress().getPort();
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
                int amount = rankRewards.getOrDefault(uid(m, 1), 0);
                return obj("can_fetch", amount > 0, "amount", amount);
            }
        });
        route("GET", "/v08/hotlines", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("hotline", hotline);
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
                    items.add(productView(all.get(i), uid(m, 1), false));
                }
                return obj("items", items);
            }
        });
        route("GET", "/v091/store/products/(\\d+)/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return productView(product(m.group(2)), uid(m, 1), true);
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
        mallRoutes();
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
                    if (m.group(2).equals("0") || String.valueOf(c.get("type")).equals(m.group(2))) {
                        items.add(c);
                    }
                }
                int from = Math.min(Integer.parseInt(m.group(3)), items.size());
                return obj("total", String.valueOf(items.size()),
                        "items", items.subList(from, Math.min(from + Integer.parseInt(m.group(4)), items.size())));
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
                List<Object> pictures = new ArrayList<Object>();
                for (Map<String, Object> p : scenePictures) {
                    if (p.get("screen").equals(m.group(1))) {
                        pictures.add(p);
                    }
                }
                return obj("pictures", pictures);
            }
        });
        route("GET", "/v095/pushActivity", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return push == null ? obj("id", "", "type", "99") : push;
            }
        });
        taskRoutes();
        honorRoutes();
        musicRoutes();
        settingRoutes();
        rewardRoutes();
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

    /** A product of the mall: priceType "rmb" or "gold"; type 1 physical goods (sent to an address), else virtual. */
    public synchronized void addProduct(String pid, String name, double price, String priceType, int type, int stock) {
        products.put(pid, obj("pid", pid, "name", name, "introduce", name, "price", price, "price_type", priceType,
                "type", type, "last_num", stock, "sales_volume", 0, "pictures", new ArrayList<Object>()));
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

    // ---- sign-in, flowers, fan rankings, products and sdk-pay orders ----

    private Map<String, Object> sign(long uid) throws ApiError {
        TreeSet<String> days = signed(uid);
        if (days.contains(today)) {
            throw new ApiError(400, "TASK/SIGN_TODAY_SIGNED", "already signed today");
        }
        days.add(today);
        completeTasks(uid, 2);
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
                "repair_sign_begin", month + "-01", "month_rewards", signRewardRows(uid, month));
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
        sentOn(uid).merge(today, amount, Integer::sum);
        completeTasks(uid, 1);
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
        Object orderId = body.get("order_id");
        if (orderId != null && !String.valueOf(orderId).trim().isEmpty()) {
            // paying again for an order made before
            if (((Number) order(uid, String.valueOf(orderId)).get("order_status")).intValue() != ORDER_UNPAID) {
                throw new ApiError(400, "STORE/ORDER_NOT_UNPAID", "the order is not waiting for payment");
            }
            return charge(String.valueOf(orderId), body.get("channel"));
        }
        Map<String, Object> p = product(String.valueOf(body.get("pid")));
        int count = ((Number) body.get("count")).intValue();
        checkCount(p, uid, count);
        Map<String, Object> address = null;
        if (((Number) p.get("type")).intValue() == 1) {
            Object delivery = body.get("delivery_id");
            address = delivery == null ? null : addressBook(uid).get(((Number) delivery).longValue());
            if (address == null) {
                throw new ApiError(400, "STORE/DELIVERY_NOT_FOUND", "choose a delivery address");
            }
        }
        double shipfee = address == null ? 0 : freight(((Number) address.get("area_code")).intValue());
        String id = "O" + (nextOrder++);
        orders.put(id, newOrder(id, uid, p, count, ORDER_UNPAID, shipfee, address));
        return charge(id, body.get("channel"));
    }

    private Map<String, Object> charge(String orderId, Object channel) {
        String amount = String.valueOf(Math.round(((Number) orders.get(orderId).get("amount")).doubleValue() * 100));
        Map<String, Object> charge = obj("Channel", channel, "OrderNo", orderId, "Amount", amount,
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

    // ---- mall: product views, gold orders, order check and callback, delivery addresses, freight ----

    /** uid -> delivery id -> address */
    private final Map<Long, Map<Long, Map<String, Object>>> addresses = new LinkedHashMap<Long, Map<Long, Map<String, Object>>>();
    /** province code -> freight of a parcel sent there; only these provinces are delivered to */
    private final Map<Integer, Double> freights = new LinkedHashMap<Integer, Double>();
    /** "uid:pid:day" -> flowers of a product bought that day */
    private final Map<String, Integer> flowersBought = new LinkedHashMap<String, Integer>();
    private long nextDelivery = 1;

    private void mallRoutes() {
        route("POST", "/v09/store/createorder/" + ORG, new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return goldOrder(body);
            }
        });
        route("GET", "/v08/sdkpay/orderCheck/(\\d+)/pid/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> p = product(m.group(2));
                return obj("result", ((Number) p.get("type")).intValue() == 1 && ((Number) p.get("last_num")).intValue() > 0);
            }
        });
        route("GET", "/v08/users/(\\d+)/orders/([\\w-]+)/actions/callback", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> o = order(uid(m, 1), m.group(2));
                return obj("success", true, "msg", "", "add_exp", ((Number) o.get("order_status")).intValue() == ORDER_PAID,
                        "orderMsg", o, "pblInfo", pbl(uid(m, 1)));
            }
        });
        route("GET", "/v08/delivery/provinces", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                List<Object> delivered = new ArrayList<Object>();
                for (Object a : areasUnder(0)) {
                    if (freights.containsKey(((Map<?, ?>) a).get("code"))) {
                        delivered.add(a);
                    }
                }
                return obj("areas", delivered);
            }
        });
        route("GET", "/v08/freight/shipfee", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                if (caller.get() == null) {
                    throw new ApiError(401, "UC/AUTH_INVALID_TOKEN", "not signed in");
                }
                Map<String, Object> a = defaultAddress(caller.get());
                return obj("shipfee", a == null ? 0 : freight(((Number) a.get("area_code")).intValue()));
            }
        });
        route("GET", "/v08/users/(\\d+)/deliveryaddres", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                List<Object> rows = new ArrayList<Object>(addressBook(uid(m, 1)).values());
                return obj("total", rows.size(), "rows", rows);
            }
        });
        route("POST", "/v08/users/(\\d+)/deliveryaddres", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return saveAddress(uid(m, 1), null, body);
            }
        });
        route("GET", "/v08/users/(\\d+)/deliveryaddres/asdefault", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                Map<String, Object> a = defaultAddress(uid(m, 1));
                return a == null ? obj() : a;
            }
        });
        route("GET", "/v08/users/(\\d+)/deliveryaddres/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return address(uid(m, 1), Long.parseLong(m.group(2)));
            }
        });
        route("PUT", "/v08/users/(\\d+)/deliveryaddres/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return saveAddress(uid(m, 1), (Long) address(uid(m, 1), Long.parseLong(m.group(2))).get("delivery_id"), body);
            }
        });
        route("PUT", "/v08/users/(\\d+)/deliveryaddres/(\\d+)/default", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> a = address(uid(m, 1), Long.parseLong(m.group(2)));
                makeDefault(uid(m, 1), (Long) a.get("delivery_id"));
                return a;
            }
        });
        route("DELETE", "/v08/users/(\\d+)/deliveryaddres/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                long uid = uid(m, 1);
                Map<String, Object> a = address(uid, Long.parseLong(m.group(2)));
                addressBook(uid).remove(a.get("delivery_id"));
                if ((Boolean) a.get("asdefault") && !addressBook(uid).isEmpty()) {
                    makeDefault(uid, addressBook(uid).keySet().iterator().next());
                }
                Map<String, Object> d = defaultAddress(uid);
                return obj("result", true, "delivery_id", d == null ? 0 : d.get("delivery_id"));
            }
        });
    }

    /** Gives a product its description and a number of pictures (served by this stand-in). */
    public synchronized void describeProduct(String pid, String introduce, int pictures) {
        Map<String, Object> p = products.get(pid);
        p.put("introduce", introduce);
        List<Object> urls = new ArrayList<Object>();
        for (int i = 0; i < pictures; i++) {
            urls.add(obj("small_url", picture(pid + "-" + i + "-small.png", 80, 60), "big_url", picture(pid + "-" + i + ".png", 320, 240)));
        }
        p.put("pictures", urls);
    }

    /** Makes a product flowers that a user may buy only so many of a day. */
    public synchronized void setFlowerLimit(String pid, int perDay) {
        products.get(pid).put("day_limit", perDay);
    }

    /** The freight of a parcel to a province; only provinces with a freight are delivered to. */
    public synchronized void setFreight(int provinceCode, double fee) {
        freights.put(provinceCode, fee);
    }

    /** A user's delivery addresses, oldest first. */
    public synchronized List<Map<String, Object>> addresses(long uid) {
        return new ArrayList<Map<String, Object>>(addressBook(uid).values());
    }

    public synchronized Map<String, Object> orderOf(String orderId) {
        return orders.get(orderId);
    }

    /** A product as the list (picture: the first small picture) or the detail (picture: all of them) reads it. */
    private Map<String, Object> productView(Map<String, Object> p, long uid, boolean detail) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(p);
        v.remove("pictures");
        v.remove("day_limit");
        List<?> pictures = (List<?>) p.get("pictures");
        v.put("picture", detail ? pictures : pictures.isEmpty() ? "" : ((Map<?, ?>) pictures.get(0)).get("small_url"));
        v.put("can_buy_num", canBuy(p, uid));
        v.put("success", true);
        return v;
    }

    /** Flowers the user may still buy today, or -1 for goods that are not flowers. */
    private int canBuy(Map<String, Object> p, long uid) {
        Object limit = p.get("day_limit");
        if (limit == null) {
            return -1;
        }
        Integer bought = flowersBought.get(uid + ":" + p.get("pid") + ":" + today);
        return Math.max(0, ((Number) limit).intValue() - (bought == null ? 0 : bought));
    }

    private void checkCount(Map<String, Object> p, long uid, int count) throws ApiError {
        if (count <= 0 || count > ((Number) p.get("last_num")).intValue()) {
            throw new ApiError(400, "STORE/OUT OF STOCK", "not enough goods");
        }
        int canBuy = canBuy(p, uid);
        if (canBuy >= 0 && count > canBuy) {
            throw new ApiError(400, "STORE/FLOWER_LIMIT", "no more flowers today");
        }
    }

    private Map<String, Object> goldOrder(Map<String, Object> body) throws ApiError {
        long uid = ((Number) body.get("user_id")).longValue();
        Map<String, Object> p = product(String.valueOf(body.get("pid")));
        if (!"gold".equals(p.get("price_type"))) {
            throw new ApiError(400, "STORE/PRICE_TYPE_INVALID", "the product is not sold for gold");
        }
        int count = ((Number) body.get("count")).intValue();
        checkCount(p, uid, count);
        int cost = (int) ((Number) p.get("price")).doubleValue() * count;
        Map<String, Object> u = user(uid);
        if (((Number) u.get("gold")).intValue() < cost) {
            return obj("success", false, "pblInfo", pbl(uid));
        }
        u.put("gold", ((Number) u.get("gold")).intValue() - cost);
        p.put("last_num", ((Number) p.get("last_num")).intValue() - count);
        p.put("sales_volume", ((Number) p.get("sales_volume")).intValue() + count);
        if (p.get("day_limit") != null) {
            String key = uid + ":" + p.get("pid") + ":" + today;
            flowersBought.put(key, (flowersBought.containsKey(key) ? flowersBought.get(key) : 0) + count);
            u.put("flowers", ((Number) u.get("flowers")).intValue() + count);
        }
        String id = "O" + (nextOrder++);
        orders.put(id, newOrder(id, uid, p, count, ORDER_PAID, 0, null));
        return obj("success", true, "orderMsg", obj("order_id", id, "status", ORDER_PAID), "pblInfo", pbl(uid));
    }

    private Map<String, Object> newOrder(String id, long uid, Map<String, Object> p, int count, int status, double shipfee,
            Map<String, Object> address) {
        double price = ((Number) p.get("price")).doubleValue();
        List<?> pictures = (List<?>) p.get("pictures");
        Map<String, Object> goods = obj("good_id", p.get("pid"), "title", p.get("name"), "desc", p.get("introduce"),
                "icon", pictures.isEmpty() ? "" : ((Map<?, ?>) pictures.get(0)).get("small_url"), "num", count, "price", price);
        Map<String, Object> o = obj("order_id", id, "user_id", uid, "order_status", status, "goodsprice", price * count,
                "amount", price * count + shipfee, "shipfee", shipfee, "order_time", System.currentTimeMillis(),
                "goods", list(goods), "price_type", p.get("price_type"));
        o.put("delivery", address);
        return o;
    }

    private Map<Long, Map<String, Object>> addressBook(long uid) {
        Map<Long, Map<String, Object>> book = addresses.get(uid);
        if (book == null) {
            book = new LinkedHashMap<Long, Map<String, Object>>();
            addresses.put(uid, book);
        }
        return book;
    }

    private Map<String, Object> address(long uid, long deliveryId) throws ApiError {
        Map<String, Object> a = addressBook(uid).get(deliveryId);
        if (a == null) {
            throw new ApiError(404, "STORE/DELIVERY_NOT_FOUND", "no such address");
        }
        return a;
    }

    private Map<String, Object> defaultAddress(long uid) {
        for (Map<String, Object> a : addressBook(uid).values()) {
            if ((Boolean) a.get("asdefault")) {
                return a;
            }
        }
        return null;
    }

    private void makeDefault(long uid, long deliveryId) {
        for (Map<String, Object> a : addressBook(uid).values()) {
            a.put("asdefault", ((Number) a.get("delivery_id")).longValue() == deliveryId);
        }
    }

    /** Adds (deliveryId null) or changes an address; the first, or one asked for, becomes the default. */
    private Map<String, Object> saveAddress(long uid, Long deliveryId, Map<String, Object> body) {
        String consignee = body.get("consignee") == null ? "" : String.valueOf(body.get("consignee")).trim();
        String mobile = body.get("mobile") == null ? "" : String.valueOf(body.get("mobile")).trim();
        String detail = body.get("detail_addr") == null ? "" : String.valueOf(body.get("detail_addr")).trim();
        int area = body.get("area_code") instanceof Number ? ((Number) body.get("area_code")).intValue() : 0;
        if (consignee.isEmpty() || mobile.isEmpty() || detail.isEmpty()) {
            return obj("success", false, "msg", "the consignee, mobile and address may not be empty");
        }
        if (!areas.containsKey(area) || !freights.containsKey(areaPath(area).get(0).get("code"))) {
            return obj("success", false, "msg", "no delivery to that area");
        }
        long id = deliveryId == null ? nextDelivery++ : deliveryId;
        Map<String, Object> old = addressBook(uid).get(id);
        Map<String, Object> a = obj("delivery_id", id, "user_id", uid, "consignee", consignee, "mobile", mobile,
                "detail_addr", detail, "area_code", area, "asdefault", false, "area_codes", areaPath(area), "success", true,
                "msg", "");
        addressBook(uid).put(id, a);
        if ((old != null && (Boolean) old.get("asdefault")) || Boolean.TRUE.equals(body.get("asdefault"))
                || addressBook(uid).size() == 1) {
            makeDefault(uid, id);
        }
        return a;
    }

    /** An area and the areas above it, province first: {code, name}. */
    private List<Map<String, Object>> areaPath(int code) {
        List<Map<String, Object>> path = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a = areas.get(code); a != null; a = areas.get(((Number) a.get("parent")).intValue())) {
            path.add(0, obj("code", a.get("code"), "name", a.get("name")));
        }
        return path;
    }

    private double freight(int areaCode) {
        Double fee = freights.get(areaPath(areaCode).get(0).get("code"));
        return fee == null ? 0 : fee;
    }

    private Map<String, Object> meInfo(long uid) {
        Map<String, Object> u = user(uid);
        Map<String, Object> userInfo = obj("user_id", uid, "nickname", u.get("nickname"), "sex", value(u, "sex", 1),
                "signature", value(u, "signature", ""),
                "district", u.get("district"), "district_code", u.get("district_code"), "city_code", u.get("district_code"),
                "picture", "");
        return obj("user_info", userInfo, "pbl_info", pbl(uid), "total_exp", taskExp(uid),
                "medal_count", medals(uid).size(), "medal_info", medals(uid), "products", new ArrayList<Object>(), "task_infos", taskList(uid));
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

    // ---- tasks, Jay test, wiki task and wallpapers ----

    /** Task states as the task list reads reward_status: 2 still to do, 1 done with its reward waiting, 0 rewarded. */
    public static final int TASK_TODO = 2;
    public static final int TASK_DONE = 1;
    public static final int TASK_REWARDED = 0;
    /** Right answers in a row that give the Jay test's extra experience. */
    public static final int JAY_TEST_STREAK = 5;
    public static final int JAY_TEST_EXTRA_EXP = 10;

    /** task id -> task (type 1 send flowers, 2 sign, 3 voting, 4 e-learning, 5 wiki, 6 Jay test) */
    private final Map<Long, Map<String, Object>> tasks = new LinkedHashMap<Long, Map<String, Object>>();
    /** uid -> task id -> state */
    private final Map<Long, Map<Long, Integer>> taskStates = new LinkedHashMap<Long, Map<Long, Integer>>();
    /** uid -> experience from task rewards today */
    private final Map<Long, Integer> taskExpToday = new LinkedHashMap<Long, Integer>();
    private final List<Map<String, Object>> jayQuestions = new ArrayList<Map<String, Object>>();
    /** question id -> the right option value */
    private final Map<Long, Integer> jayRightAnswers = new LinkedHashMap<Long, Integer>();
    /** question id -> wrong answers given */
    private final Map<Long, Integer> jayWrongAnswers = new LinkedHashMap<Long, Integer>();
    /** uid -> questions answered / right answers in a row */
    private final Map<Long, Integer> jayAnswered = new LinkedHashMap<Long, Integer>();
    private final Map<Long, Integer> jayStreak = new LinkedHashMap<Long, Integer>();
    private final List<Map<String, Object>> wikiQuestions = new ArrayList<Map<String, Object>>();
    /** uid -> wiki answers given (the body each posted) */
    private final Map<Long, List<Map<String, Object>>> wikiAnswers = new LinkedHashMap<Long, List<Map<String, Object>>>();
    private final List<Map<String, Object>> wallPapers = new ArrayList<Map<String, Object>>();
    /** wallpaper (and other served picture) image path -> {width, height} */
    private final Map<String, int[]> wallPaperImages = new LinkedHashMap<String, int[]>();
    private volatile int port;
    /** The content-service stand-in that holds the wiki uploads (set by the server that starts this one). */
    public ContentApi content;

    private void taskRoutes() {
        route("GET", "/v093/taskinfo/getUserTaskAwardInfo/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> t : userTasks(uid)) {
                    if (((Number) t.get("reward_status")).intValue() != TASK_TODO) {
                        rows.add(t);
                    }
                }
                return obj("time_stamp", dayStamp(), "today_EXP", taskExp(uid), "task_infos", rows);
            }
        });
        // the first form names no day; the second names the day of the reward list it was taken from
        route("POST", "/starapp/tasks/rewards", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return claimTask(((Number) body.get("user_id")).longValue(), ((Number) body.get("task_id")).longValue(),
                        ((Number) body.get("reward_id")).intValue(), null);
            }
        });
        route("POST", "/v091/starapp/tasks/rewards", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return claimTask(((Number) body.get("user_id")).longValue(), ((Number) body.get("task_id")).longValue(),
                        ((Number) body.get("reward_id")).intValue(), body.get("create_time"));
            }
        });
        route("GET", "/v091/jaytest/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return jayQuestion(uid(m, 1));
            }
        });
        route("POST", "/v091/jaytest/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return jayAnswer(uid(m, 1), body);
            }
        });
        route("GET", "/v09/predia/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return wikiQuestion(uid(m, 1));
            }
        });
        route("POST", "/v09/predia/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return wikiAnswer(uid(m, 1), body);
            }
        });
        route("GET", "/v09/session/task/predia/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                String path = "/predia/" + uid(m, 1);
                String session = content.newSession(path);
                return obj("path", path, "session", session, "expire_at", System.currentTimeMillis() + 3600000L);
            }
        });
        route("GET", "/v095/backgroundpicture/prelist/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("success", true, "msg", "", "total", wallPapers.size(), "data", wallPapers);
            }
        });
        route("GET", "/wallpaper/([\\w-]+\\.png)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                int[] size = wallPaperImages.get(m.group(1));
                if (size == null) {
                    throw new ApiError(404, "STAR/NOT_FOUND", m.group(1));
                }
                return png(size[0], size[1]);
            }
        });
    }

    /** A task every user has, waiting to be done, with the experience and gold its reward gives. */
    public synchronized void addTask(long taskId, int type, String name, int exp, int gold, String eventId) {
        Map<String, Object> t = obj("id", taskId, "name", name, "describe", name, "img_url", "", "type", type, "count", 1,
                "progress", "", "reward_id", (int) taskId * 10, "exp", exp, "gold", gold);
        t.put("reward_details", list(obj("reward_type", 1, "reward_nums", exp, "name", "exp"),
                obj("reward_type", 2, "reward_nums", gold, "name", "gold")));
        t.put("ex_info", eventId == null ? null : obj("event_id", eventId));
        tasks.put(taskId, t);
    }

    public synchronized int taskState(long uid, long taskId) {
        Integer s = states(uid).get(taskId);
        return s == null ? TASK_TODO : s;
    }

    public synchronized int gold(long uid) {
        return ((Number) user(uid).get("gold")).intValue();
    }

    /** A Jay test question; options are given text, value, text, value... */
    public synchronized void addJayTestQuestion(long id, String question, int exp, int rightValue, Object... options) {
        List<Object> opts = new ArrayList<Object>();
        for (int i = 0; i + 1 < options.length; i += 2) {
            opts.add(obj("item_text", options[i], "item_value", options[i + 1]));
        }
        jayQuestions.add(obj("question_id", id, "question", question, "type", 0, "difficulty", 1, "exp", exp,
                "options", opts));
        jayRightAnswers.put(id, rightValue);
    }

    /** A wiki question of a type (0 choice, 1 fill in, 2 year wheel, 3 picture upload) with its two buttons. */
    public synchronized void addWikiQuestion(long id, int type, String song, String question, String skip, String answer) {
        Map<String, Object> behavior = obj("behavior", "", "usernum", 0, "options",
                list(obj("item_text", skip, "item_value", 0), obj("item_text", answer, "item_value", 1)),
                "placeholder", "", "begin_year", 2000, "end_year", 2016);
        wikiQuestions.add(obj("question_id", id, "type", type, "question", question, "albums", "album", "albums_icon", "",
                "song_name", song, "short_desc", question, "predia_task", behavior));
    }

    /** The wiki answers a user gave, as posted. */
    public synchronized List<Map<String, Object>> wikiAnswers(long uid) {
        return new ArrayList<Map<String, Object>>(wikiList(uid));
    }

    /** A wallpaper whose original picture is width x height (its thumbnail a quarter of that). */
    public synchronized void addWallPaper(String id, int width, int height) {
        String big = id + "-big.png";
        String small = id + "-small.png";
        wallPaperImages.put(big, new int[] {width, height});
        wallPaperImages.put(small, new int[] {width / 4, height / 4});
        String base = "http://127.0.0.1:" + port + CONTEXT + "wallpaper/";
        wallPapers.add(obj("id", id,
                "smallImage", obj("pic_width", width / 4, "pic_length", height / 4, "icon_url", base + small),
                "bigImage", obj("pic_size", width * height, "pic_width", width, "pic_length", height, "icon_url", base + big)));
    }

    /** Marks the user's tasks of a type done (their rewards wait to be taken). */
    private void completeTasks(long uid, int type) {
        for (Map<String, Object> t : tasks.values()) {
            long id = ((Number) t.get("id")).longValue();
            if (((Number) t.get("type")).intValue() == type && taskState(uid, id) == TASK_TODO) {
                states(uid).put(id, TASK_DONE);
            }
        }
    }

    private List<Map<String, Object>> userTasks(long uid) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : tasks.values()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(t);
            row.remove("exp");
            row.remove("gold");
            row.put("reward_status", taskState(uid, ((Number) t.get("id")).longValue()));
            rows.add(row);
        }
        return rows;
    }

    /** The me page's task list: a summary first (progress, reward state), then the tasks whose reward is not taken. */
    private List<Object> taskList(long uid) {
        List<Object> rows = new ArrayList<Object>();
        int done = 0;
        boolean waiting = false;
        boolean todo = false;
        for (Map<String, Object> t : userTasks(uid)) {
            int state = ((Number) t.get("reward_status")).intValue();
            done += state == TASK_TODO ? 0 : 1;
            waiting |= state == TASK_DONE;
            todo |= state == TASK_TODO;
            if (state != TASK_REWARDED) {
                rows.add(t);
            }
        }
        if (tasks.isEmpty()) {
            return rows;
        }
        rows.add(0, obj("id", 0, "type", 0, "progress", done * 100 / tasks.size() + "%",
                "reward_status", waiting ? TASK_DONE : todo ? TASK_TODO : TASK_REWARDED));
        return rows;
    }

    private Map<String, Object> claimTask(long uid, long taskId, int rewardId, Object createTime) throws ApiError {
        Map<String, Object> t = tasks.get(taskId);
        if (t == null || ((Number) t.get("reward_id")).intValue() != rewardId) {
            throw new ApiError(404, "TASK/NOT_FOUND", "no such task reward");
        }
        if (createTime != null && ((Number) createTime).longValue() != dayStamp()) {
            throw new ApiError(400, "TASK/REWARD_EXPIRED", "the task list is of another day");
        }
        if (taskState(uid, taskId) != TASK_DONE) {
            throw new ApiError(400, "TASK/REWARD_NOT_AVAILABLE", "the task is not done or its reward is taken");
        }
        states(uid).put(taskId, TASK_REWARDED);
        int exp = ((Number) t.get("exp")).intValue();
        Map<String, Object> u = user(uid);
        u.put("gold", ((Number) u.get("gold")).intValue() + ((Number) t.get("gold")).intValue());
        taskExpToday.put(uid, taskExp(uid) + exp);
        return obj("level_up", gainExp(uid, exp), "reward_details", t.get("reward_details"), "reward_message",
                "got " + exp + " exp");
    }

    private Map<String, Object> jayQuestion(long uid) throws ApiError {
        int answered = jayAnswered.containsKey(uid) ? jayAnswered.get(uid) : 0;
        if (answered >= jayQuestions.size()) {
            throw new ApiError(400, "TASK/JAYTEST_NO_QUESTION", "no question left today");
        }
        return jayQuestions.get(answered);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> jayAnswer(long uid, Map<String, Object> body) throws ApiError {
        Map<String, Object> q = jayQuestion(uid);
        long id = ((Number) q.get("question_id")).longValue();
        if (((Number) body.get("question_id")).longValue() != id) {
            throw new ApiError(400, "TASK/JAYTEST_WRONG_QUESTION", "not the question asked");
        }
        List<Object> answer = (List<Object>) body.get("answer");
        boolean right = answer != null && answer.size() == 1
                && ((Number) answer.get(0)).intValue() == jayRightAnswers.get(id);
        jayAnswered.put(uid, jayAnswered.containsKey(uid) ? jayAnswered.get(uid) + 1 : 1);
        int wrong = jayWrongAnswers.containsKey(id) ? jayWrongAnswers.get(id) : 0;
        if (!right) {
            jayWrongAnswers.put(id, wrong + 1);
            jayStreak.put(uid, 0);
            return obj("success", false, "msg", "", "additional", obj("incorrect", wrong + 1, "correct", 0,
                    "remain", JAY_TEST_STREAK, "extra_exp", JAY_TEST_EXTRA_EXP, "exp", 0));
        }
        int streak = (jayStreak.containsKey(uid) ? jayStreak.get(uid) : 0) + 1;
        jayStreak.put(uid, streak);
        int exp = ((Number) q.get("exp")).intValue();
        gainExp(uid, exp + (streak == JAY_TEST_STREAK ? JAY_TEST_EXTRA_EXP : 0));
        completeTasks(uid, 6);
        return obj("success", true, "msg", "", "additional", obj("incorrect", wrong, "correct", streak,
                "remain", Math.max(JAY_TEST_STREAK - streak, 0), "extra_exp", JAY_TEST_EXTRA_EXP, "exp", exp));
    }

    private Map<String, Object> wikiQuestion(long uid) throws ApiError {
        int answered = wikiList(uid).size();
        if (answered >= wikiQuestions.size()) {
            throw new ApiError(400, "TASK/PREDIA_NO_QUESTION", "no wiki task left");
        }
        return wikiQuestions.get(answered);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> wikiAnswer(long uid, Map<String, Object> body) throws ApiError {
        Map<String, Object> q = wikiQuestion(uid);
        if (body.get("question_id") == null
                || ((Number) body.get("question_id")).longValue() != ((Number) q.get("question_id")).longValue()) {
            throw new ApiError(400, "TASK/PREDIA_WRONG_QUESTION", "not the wiki task given");
        }
        Map<String, Object> answer = (Map<String, Object>) body.get("predia_answer");
        int option = answer == null || answer.get("option") == null ? 0 : ((Number) answer.get("option")).intValue();
        if (option == 1 && ((Number) q.get("type")).intValue() == 3) {
            String path = content == null ? null : content.pathOf(String.valueOf(answer.get("img_url")));
            if (path == null || !path.startsWith("/predia/" + uid + "/")) {
                return obj("success", false, "msg", "upload the picture first");
            }
        }
        wikiList(uid).add(body);
        if (option == 1) {
            completeTasks(uid, 5);
        }
        return obj("success", true, "msg", option == 1 ? "thanks for your answer" : "skipped");
    }

    private List<Map<String, Object>> wikiList(long uid) {
        List<Map<String, Object>> l = wikiAnswers.get(uid);
        if (l == null) {
            l = new ArrayList<Map<String, Object>>();
            wikiAnswers.put(uid, l);
        }
        return l;
    }

    private Map<Long, Integer> states(long uid) {
        Map<Long, Integer> s = taskStates.get(uid);
        if (s == null) {
            s = new LinkedHashMap<Long, Integer>();
            taskStates.put(uid, s);
        }
        return s;
    }

    private int taskExp(long uid) {
        Integer e = taskExpToday.get(uid);
        return e == null ? 0 : e;
    }

    /** The time stamp of the server's today (midnight UTC), which a reward claim must name. */
    private long dayStamp() {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return f.parse(today).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(width, 1), Math.max(height, 1),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- honours, collections, rank detail, social events (lottery award, voting, praise) ----

    /** The user centre, to know who calls the routes whose path names no user (set by the server). */
    public UcApi uc;
    /** Who the request being served comes from (from its MAC header), or null. */
    private final ThreadLocal<Long> caller = new ThreadLocal<Long>();
    /** uid -> medals won */
    private final Map<Long, List<Map<String, Object>>> medals = new LinkedHashMap<Long, List<Map<String, Object>>>();
    /** prize log id -> uid of a lottery prize not claimed yet */
    private final Map<Long, Long> prizes = new LinkedHashMap<Long, Long>();
    /** vote log ids (of the voting stand-in) rewarded already */
    private final TreeSet<String> votesRewarded = new TreeSet<String>();
    /** post id -> uids that like it */
    private final Map<String, TreeSet<Long>> likes = new LinkedHashMap<String, TreeSet<Long>>();
    /** Flowers a flower prize of the lottery gives. */
    public static final int PRIZE_FLOWERS = 10;
    /** Experience a vote or a like gives. */
    public static final int SOCIAL_EXP = 2;

    private void honorRoutes() {
        route("GET", "/v09/users/(\\d+)/medals/(\\d+)/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                List<Map<String, Object>> all = medals(uid(m, 1));
                int from = Math.min(Integer.parseInt(m.group(2)), all.size());
                int to = Math.min(from + Integer.parseInt(m.group(3)), all.size());
                return obj("medal_info", new ArrayList<Object>(all.subList(from, to)), "medal_count", all.size());
            }
        });
        route("GET", "/v093/collect/detail/(\\d+)/(\\d+)/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return collected(uid(m, 1), m.group(3));
            }
        });
        route("POST", "/v093/collect/collection/post", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return storeUpload(body);
            }
        });
        route("GET", "/v091/session/suggestionPic/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                String path = "/collect/" + uid(m, 1);
                return obj("path", path, "session", content.newSession(path), "expire_at", System.currentTimeMillis() + 3600000L);
            }
        });
        route("GET", "/v093/allrank/(\\d+)/hall_of_fame/famous/(-?\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return hallOfFame(Integer.parseInt(m.group(2)));
            }
        });
        route("GET", "/v08/users/(\\d+)/honors", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return honors(uid(m, 1));
            }
        });
        route("GET", "/v07/" + ORG + "/users/(\\d+)/prizerecords/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                long logId = Long.parseLong(m.group(2));
                Long owner = prizes.get(logId);
                if (owner == null || owner != uid) {
                    return obj("prize_log_id", logId, "success", false, "user_id", uid, "level_up", pbl(uid));
                }
                prizes.remove(logId);
                Map<String, Object> u = user(uid);
                u.put("flowers", ((Number) u.get("flowers")).intValue() + PRIZE_FLOWERS);
                return obj("prize_log_id", logId, "success", true, "user_id", uid, "level_up", pbl(uid));
            }
        });
        route("POST", "/v071/vote/" + ORG + "/(\\d+)/([\\w-]+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                if (!voteOf(uid, m.group(2)) || !votesRewarded.add(m.group(2))) {
                    return obj("vote_log_id", m.group(2), "success", false, "user_id", uid, "level_up", pbl(uid));
                }
                return obj("vote_log_id", m.group(2), "success", true, "user_id", uid, "level_up", gainExp(uid, SOCIAL_EXP));
            }
        });
        route("POST", "/v095/jaymebar/(like|cancellike)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return praise(m.group(1).equals("like"), body);
            }
        });
    }

    /** Seats of an area's hall of fame, and the level that earns one. */
    public static final int HALL_SEATS = 10;
    public static final int HALL_LEVEL = 5;

    /** The famous fans of an area (0: all), highest experience first, and the seats left. */
    private Map<String, Object> hallOfFame(int areaCode) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Long, Map<String, Object>> e : users.entrySet()) {
            Map<String, Object> u = e.getValue();
            int level = ((Number) u.get("exp")).intValue() / EXP_PER_LEVEL + 1;
            if (level >= HALL_LEVEL && (areaCode <= 0 || ((Number) u.get("district_code")).intValue() == areaCode)) {
                rows.add(obj("uid", e.getKey(), "name", u.get("nickname"), "img_url", "", "level", level,
                        "exp", u.get("exp"), "join_time", 0L));
            }
        }
        java.util.Collections.sort(rows, new java.util.Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Number) b.get("exp")).intValue() - ((Number) a.get("exp")).intValue();
            }
        });
        rows = rows.subList(0, Math.min(rows.size(), HALL_SEATS));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
            rows.get(i).remove("exp");
        }
        return obj("empty_seat", HALL_SEATS - rows.size(), "rows", new ArrayList<Object>(rows));
    }

    /** A medal the user has won. */
    public synchronized void addMedal(long uid, String name, String desc) {
        medals(uid).add(obj("name", name, "desc", desc, "number", medals(uid).size() + 1,
                "img_url", obj("large", "", "small", ""), "reward_details", new ArrayList<Object>()));
    }

    /** A lottery draw of the user that won flowers, to be claimed once. */
    public synchronized void addPrize(long uid, long prizeLogId) {
        prizes.put(prizeLogId, uid);
    }

    public synchronized Map<String, Object> collectedItem(long uid, String goodId) {
        for (Map<String, Object> c : collection(uid)) {
            if (goodId.equals(c.get("good_id"))) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<Long> likers(String postId) {
        return likes.containsKey(postId) ? new ArrayList<Long>(likes.get(postId)) : new ArrayList<Long>();
    }

    private List<Map<String, Object>> medals(long uid) {
        List<Map<String, Object>> l = medals.get(uid);
        if (l == null) {
            l = new ArrayList<Map<String, Object>>();
            medals.put(uid, l);
        }
        return l;
    }

    private Map<String, Object> collected(long uid, String goodId) throws ApiError {
        Map<String, Object> c = collectedItem(uid, goodId);
        if (c == null) {
            throw new ApiError(404, "COLLECT/NOT_FOUND", "no such collection");
        }
        // what the detail screen shows of a good until the owner uploads to it
        Object[] defaults = {"cd_title", c.get("good_id"), "cd_number", "10", "cd_year", "2015", "cd_picture", c.get("picture"),
                "buy_time", 0L, "addr", "", "upload_desc", "", "upload_picture", new ArrayList<Object>()};
        for (int i = 0; i < defaults.length; i += 2) {
            if (!c.containsKey(defaults[i])) {
                c.put((String) defaults[i], defaults[i + 1]);
            }
        }
        return c;
    }

    /** Pictures and words the owner puts to a collected good: an upload turns status 0 to 1 and 2 (bought) to 3. */
    private Map<String, Object> storeUpload(Map<String, Object> body) throws ApiError {
        long uid = ((Number) body.get("user_id")).longValue();
        Map<String, Object> c = collected(uid, String.valueOf(body.get("good_id")));
        List<Object> pictures = new ArrayList<Object>();
        if (body.get("pictures") instanceof List) {
            for (Object p : (List<?>) body.get("pictures")) {
                pictures.add(obj("picture", p, "small_picture", p));
            }
        }
        if (body.get("dentry_ids") instanceof List) {
            for (Object d : (List<?>) body.get("dentry_ids")) {
                String path = content == null ? null : content.pathOf(String.valueOf(d));
                if (path == null) {
                    return obj("success", false, "msg", "no such picture");
                }
                String url = content.baseUrl(port) + "/v0.1/download?dentryId=" + d;
                pictures.add(obj("picture", url, "small_picture", url));
            }
        }
        c.put("upload_desc", body.get("desc") == null ? "" : body.get("desc"));
        c.put("upload_picture", pictures);
        int status = ((Number) c.get("status")).intValue();
        c.put("status", status == 0 ? 1 : status == 2 ? 3 : status);
        return obj("success", true, "msg", "");
    }

    /** A like (or its cancel) of a post by the caller; the body comes encrypted as the app sends it. */
    private Map<String, Object> praise(boolean like, Map<String, Object> body) throws ApiError {
        Long uid = caller.get();
        if (uid == null) {
            throw new ApiError(401, "UC/AUTH_INVALID_TOKEN", "not signed in");
        }
        Map<String, Object> clear = clearBody("v095/jaymebar/" + (like ? "like" : "cancellike"), body);
        String postId = String.valueOf(clear.get("id"));
        TreeSet<Long> who = likes.get(postId);
        if (who == null) {
            who = new TreeSet<Long>();
            likes.put(postId, who);
        }
        if (like) {
            if (!who.add(uid)) {
                return obj("success", false, "msg", "already liked", "pbl_info", pbl(uid));
            }
            if (uid.toString().equals(String.valueOf(clear.get("puid")))) { // one's own post: no experience, no message
                return obj("success", true, "msg", "", "pbl_info", pbl(uid));
            }
            return obj("success", true, "msg", "+" + SOCIAL_EXP + " exp", "pbl_info", gainExp(uid, SOCIAL_EXP));
        }
        return obj("success", who.remove(uid), "msg", "", "pbl_info", pbl(uid));
    }

    /** The clear body of a request the app encrypts with its own URL (a path under the context) as the key. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> clearBody(String path, Map<String, Object> body) throws ApiError {
        try {
            final String url = "http://127.0.0.1:" + port + CONTEXT + path;
            long time = Long.parseLong(String.valueOf(body.get("value"))) - 19860707L;
            String key = new com.nd.sdp.star.util.security.SecurityHelp() {
                protected Object onClearText() {
                    return null;
                }

                protected String onSecretKey() {
                    return url;
                }
            }.getSecretKey(time);
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] aesKey = java.util.Arrays.copyOf(md.digest(key.getBytes("UTF-8")), 16);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(aesKey, "AES"));
            byte[] plain = c.doFinal(java.util.Base64.getMimeDecoder().decode(String.valueOf(body.get("key"))));
            return mapper.readValue(plain, Map.class);
        } catch (Exception e) {
            throw new ApiError(400, "STAR/BAD_REQUEST", "cannot read the request");
        }
    }

    // ---- the Bar tab's music box: songs, listeners online, daily listening rewards ----

    /** Experience a listening reward gives. */
    public static final int MUSIC_EXP = 5;
    private final List<Map<String, Object>> songs = new ArrayList<Map<String, Object>>();
    /** uids listening now */
    private final TreeSet<Long> listeners = new TreeSet<Long>();
    /** uid -> the day it first listened */
    private final Map<Long, String> listenedOn = new LinkedHashMap<Long, String>();
    /** uid -> "day:reward type" of the rewards fetched */
    private final Map<Long, TreeSet<String>> musicRewards = new LinkedHashMap<Long, TreeSet<String>>();

    private void musicRoutes() {
        route("GET", "/v092/musiconline/listall/(\\d+)/([01])", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                Map<String, Object> online = online(uid(m, 1), m.group(2).equals("1"));
                return obj("success", true, "total", songs.size(), "obj", online, "rows", new ArrayList<Object>(songs));
            }
        });
        route("GET", "/v092/musiconline/getinfo/(\\d+)/([01])", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return online(uid(m, 1), m.group(2).equals("1"));
            }
        });
        route("GET", "/v092/musiconline/event/(\\d+)/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                if (m.group(2).equals("1")) {
                    listenedOn.put(uid, today);
                }
                return online(uid, true);
            }
        });
        route("GET", "/v092/musiconline/fetch/(\\d+)/(\\d+)/([01])", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                Map<String, Object> online = online(uid, m.group(3).equals("1"));
                if (!String.valueOf(online.get("reward_type")).equals(m.group(2)) || !(Boolean) online.get("can_fetch")) {
                    return obj("success", false, "msg", "nothing to fetch", "online_info", online);
                }
                musicRewardsOf(uid).add(today + ":" + m.group(2));
                Map<String, Object> up = gainExp(uid, MUSIC_EXP);
                return obj("success", true, "msg", "+" + MUSIC_EXP + " exp", "online_info", online(uid, m.group(3).equals("1")),
                        "upgrade_info", up);
            }
        });
    }

    public synchronized void addSong(String songId, String name, String url) {
        songs.add(obj("song_id", songId, "name", name, "down_url", url, "album_name", name, "album_icon_url", ""));
    }

    public synchronized int listenersOnline() {
        return listeners.size();
    }

    /**
     * What the box shows: listeners online and the reward due next: 1 the first listening of the day, 2, 3, 4
     * once 100, 1000, 10000 listen together, 5 when all of today's are fetched.
     */
    private Map<String, Object> online(long uid, boolean listening) {
        if (listening) {
            listeners.add(uid);
        } else {
            listeners.remove(uid);
        }
        int[] needed = {0, 100, 1000, 10000};
        int type = 5;
        boolean canFetch = false;
        for (int t = 1; t <= 4; t++) {
            if (!musicRewardsOf(uid).contains(today + ":" + t)) {
                type = t;
                canFetch = t == 1 ? today.equals(listenedOn.get(uid)) : listeners.size() >= needed[t - 1];
                break;
            }
        }
        return obj("total", listeners.size(), "reward_type", type, "can_fetch", canFetch, "query_interval", 30000);
    }

    private TreeSet<String> musicRewardsOf(long uid) {
        TreeSet<String> s = musicRewards.get(uid);
        if (s == null) {
            s = new TreeSet<String>();
            musicRewards.put(uid, s);
        }
        return s;
    }

    // ---- personal data and settings: profile, nickname, birthday, district (with change cards), about us ----

    /** code -> {code, name, parent}: the provinces (parent 0), their cities and counties */
    private final Map<Integer, Map<String, Object>> areas = new LinkedHashMap<Integer, Map<String, Object>>();
    /** uid -> district-change cards left */
    private final Map<Long, Integer> areaCards = new LinkedHashMap<Long, Integer>();
    private final List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();

    private void settingRoutes() {
        route("GET", "/v06/subuserinfo/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return profile(uid(m, 1));
            }
        });
        route("PATCH", "/v06/subuserinfo/android/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                return patchProfile(uid(m, 1), body);
            }
        });
        route("GET", "/v09/area/check_modifyarea_authority/" + ORG + "/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                long uid = uid(m, 1);
                boolean accept = ((Number) user(uid).get("district_code")).intValue() == 0 || areaCards(uid) > 0;
                return obj("accept", accept, "msg", accept ? "" : "no district-change card");
            }
        });
        route("GET", "/v08/provinces", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("areas", areasUnder(0));
            }
        });
        route("GET", "/v08/provinces/(\\d+)/citys", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("areas", areasUnder(Integer.parseInt(m.group(1))));
            }
        });
        route("GET", "/v09/provinces/(\\d+)/citys/(\\d+)/countys", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("areas", areasUnder(Integer.parseInt(m.group(2))));
            }
        });
        route("GET", "/v091/aboutus/questions", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return obj("obj", new ArrayList<Object>(questions));
            }
        });
        route("POST", "/v091/aboutus/feedback", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Object view = body.get("view");
                if (view == null || String.valueOf(view).trim().isEmpty()) {
                    throw new ApiError(400, "STAR/FEEDBACK_EMPTY", "say something");
                }
                feedback.add(obj("user_id", body.get("user_id"), "view", view, "picture_url", body.get("picture_url")));
                return obj("success", true, "msg", "");
            }
        });
    }

    /** An area: a province (parent 0), a city of a province or a county of a city. */
    public synchronized void addArea(int code, int parent, String name) {
        areas.put(code, obj("code", code, "name", name, "parent", parent));
    }

    public synchronized void setAreaCards(long uid, int cards) {
        areaCards.put(uid, cards);
    }

    public synchronized void addQuestion(String question, String answer) {
        questions.add(obj("question", question, "answer", answer));
    }

    /** The feedback received, oldest first: {user_id, view, picture_url}. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<Map<String, Object>>(feedback);
    }

    /** A profile field of a user (nickname, sex, signature, birthday, district, district_code). */
    public synchronized Object profileField(long uid, String key) {
        return user(uid).get(key);
    }

    private int areaCards(long uid) {
        Integer c = areaCards.get(uid);
        return c == null ? 0 : c;
    }

    private List<Object> areasUnder(int parent) {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, Object> a : areas.values()) {
            if (((Number) a.get("parent")).intValue() == parent) {
                l.add(obj("code", a.get("code"), "name", a.get("name")));
            }
        }
        return l;
    }

    private Map<String, Object> profile(long uid) {
        Map<String, Object> u = user(uid);
        int district = ((Number) u.get("district_code")).intValue();
        Map<String, Object> area = areas.get(district);
        Map<String, Object> parent = area == null ? null : areas.get(((Number) area.get("parent")).intValue());
        // the city of a county (a county's parent has a parent); else the area itself
        Map<String, Object> city = parent != null && ((Number) parent.get("parent")).intValue() != 0 ? parent : area;
        return obj("user_id", uid, "nickname", u.get("nickname"), "picture", "", "sex", value(u, "sex", 1),
                "signature", value(u, "signature", ""), "birthday", value(u, "birthday", ""),
                "district", u.get("district"), "district_code", district,
                "city_code", city == null ? 0 : city.get("code"), "city_name", city == null ? "" : city.get("name"));
    }

    private static Object value(Map<String, Object> u, String key, Object unset) {
        return u.containsKey(key) ? u.get(key) : unset;
    }

    private Map<String, Object> patchProfile(long uid, Map<String, Object> patch) throws ApiError {
        Map<String, Object> u = user(uid);
        if (patch.containsKey("nickname")) {
            String nick = String.valueOf(patch.get("nickname")).trim();
            if (nick.isEmpty()) {
                throw new ApiError(400, "STAR/NICKNAME_EMPTY", "the nickname may not be empty");
            }
            for (Map.Entry<Long, Map<String, Object>> e : users.entrySet()) {
                if (e.getKey() != uid && nick.equals(e.getValue().get("nickname"))) {
                    throw new ApiError(400, "STAR/NICKNAME_TAKEN", "another fan has that nickname");
                }
            }
        }
        if (patch.containsKey("district_code")) {
            int code = ((Number) patch.get("district_code")).intValue();
            if (!areas.containsKey(code)) {
                throw new ApiError(400, "STAR/AREA_NOT_FOUND", "no such area");
            }
            if (((Number) u.get("district_code")).intValue() != 0) {
                int cards = areaCards(uid);
                if (cards <= 0) {
                    Map<String, Object> r = obj("success", false, "msg", "no district-change card");
                    r.put("user_info", profile(uid));
                    return r;
                }
                areaCards.put(uid, cards - 1);
            }
            u.put("district_code", code);
            u.put("district", areas.get(code).get("name"));
        }
        for (String key : new String[] {"nickname", "sex", "signature", "birthday"}) {
            if (patch.containsKey(key)) {
                u.put(key, key.equals("nickname") ? String.valueOf(patch.get(key)).trim() : patch.get(key));
            }
        }
        Map<String, Object> r = obj("success", true, "msg", "");
        r.put("user_info", profile(uid));
        return r;
    }

    // ---- sign-in rewards, flower rankings and flowers to other fans, rank rewards, fan tiers, hotline, splash
    // pictures, push activity, vote rewards of the voting stand-in ----

    /** The fan tiers the rank detail shows: the level each starts at and its title. */
    public static final int[] TIER_LEVELS = {1, 5, 10, 20, 30};
    public static final String[] TIER_HONORS = {"probation fan", "fan", "hardcore fan", "senior fan", "honour fan"};
    /** reward id -> {reward_id, reward_for_days, exp, gold}: the rewards of a month for its days signed */
    private final Map<Integer, Map<String, Object>> signRewards = new LinkedHashMap<Integer, Map<String, Object>>();
    /** uid -> "yyyy-MM:reward id" of the sign-in rewards taken */
    private final Map<Long, TreeSet<String>> signRewardsTaken = new LinkedHashMap<Long, TreeSet<String>>();
    /** uid -> day -> flowers sent to the star that day */
    private final Map<Long, Map<String, Integer>> flowersSentOn = new LinkedHashMap<Long, Map<String, Integer>>();
    /** "uid:target uid" -> flowers the one sent the other */
    private final Map<String, Integer> flowersToFans = new LinkedHashMap<String, Integer>();
    /** uid -> ranking rewards waiting to be taken */
    private final Map<Long, Integer> rankRewards = new LinkedHashMap<Long, Integer>();
    /** uid -> tier index -> when the user was first seen in that tier */
    private final Map<Long, Map<Integer, Long>> tierSince = new LinkedHashMap<Long, Map<Integer, Long>>();
    private final List<Map<String, Object>> scenePictures = new ArrayList<Map<String, Object>>();
    private String hotline;
    private Map<String, Object> push;
    /** The voting stand-in whose vote logs the vote rewards are given for (set by the server). */
    public VotingApi voting;

    private void rewardRoutes() {
        route("GET", "/v05/signed/" + ORG + "/(\\d+)/rewards/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> r = signReward(uid(m, 1), Integer.parseInt(m.group(2)));
                return obj("reward_img_url", r.get("reward_img_url"), "can_receive", r.get("reward_status").equals(1),
                        "reward_details", r.get("reward_details"));
            }
        });
        route("POST", "/v05/signed/" + ORG + "/(\\d+)/rewards/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                long uid = uid(m, 1);
                Map<String, Object> r = signReward(uid, Integer.parseInt(m.group(2)));
                if (!r.get("reward_status").equals(1)) {
                    return obj("success", false, "msg", "the reward is taken or its days are not signed yet", "pbl_info", pbl(uid));
                }
                signRewardsTakenOf(uid).add(today.substring(0, 7) + ":" + r.get("reward_id"));
                Map<String, Object> u = user(uid);
                u.put("gold", ((Number) u.get("gold")).intValue() + ((Number) r.get("gold")).intValue());
                return obj("success", true, "msg", "got " + r.get("exp") + " exp and " + r.get("gold") + " gold",
                        "pbl_info", gainExp(uid, ((Number) r.get("exp")).intValue()));
            }
        });
        route("GET", "/v05/flowers/" + ORG + "/(\\d+)/ranking/(\\d+)/(\\d+)/([12])", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return flowerRanking(uid(m, 1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(4).equals("1"), -1);
            }
        });
        route("GET", "/v06/flowers/" + ORG + "/ranking_me_fa/(\\d+)/(\\d+)/(\\d+)/([12])", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                return flowerRanking(uid(m, 1), 0, Integer.parseInt(m.group(3)), m.group(4).equals("1"), Integer.parseInt(m.group(2)));
            }
        });
        route("GET", "/v06/flowers/" + ORG + "/todaySentFlowerpeople", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) {
                int people = 0;
                for (Map<String, Integer> days : flowersSentOn.values()) {
                    people += days.containsKey(today) ? 1 : 0;
                }
                return obj("today_num", people);
            }
        });
        route("GET", "/v091/users/(\\d+)/actions/sendflower/(\\d+)", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                long uid = uid(m, 1);
                return obj("nick", fan(uid(m, 2)).get("nickname"), "flowers_owned", user(uid).get("flowers"),
                        "flowers_sent", flowersToFans.getOrDefault(uid + ":" + m.group(2), 0));
            }
        });
        route("POST", "/v093/users/(\\d+)/actions/sendflower", new Handler() {
            public Object handle(Matcher m, Map<String, Object> body) throws ApiError {
                Map<String, Object> clear = clearBody("v093/users/" + m.group(1) + "/actions/sendflower", body);
                long uid = uid(m, 1);
                long target = ((Number) clear.get("t_user_id")).longValue();
                Map<String, Object> to = fan(target);
                int amount = ((Number) clear.get("add_ta_amount")).intValue();
                Map<String, Object> u = user(uid);
                int owned = ((Number) u.get("flowers")).intValue();
                if (((Number) clear.get("user_id")).longValue() != uid || target == uid || amount <= 0 || amount > owned) {
                    return obj("success", false, "msg", "not enough flowers", "pbl_info", pbl(uid));
                }
                u.put("flowers", owned - amount);
                to.put("flowers_received", ((Number) value(to, "flowers_received", 0)).intValue() + amount);
                flowersToFans.merge(uid + ":" + target, amount, Integer::sum);
                return obj("success", true, "msg", "sent " + amount + " flowers to " + to.get("nickname"), "pbl_info", pbl(uid));
            }
        });
    }

    /** A reward of each month for signing in on the given number of its days. */
    public synchronized void addSignReward(int rewardId, int forDays, int exp, int gold) {
        signRewards.put(rewardId, obj("reward_id", rewardId, "reward_for_days", forDays, "exp", exp, "gold", gold,
                "reward_img_url", picture("sign-reward-" + rewardId + ".png", 48, 48)));
    }

    /** Ranking rewards the user has won and not taken. */
    public synchronized void addRankReward(long uid, int amount) {
        rankRewards.put(uid, amount);
    }

    /** A splash picture for a screen size ("height x width") and scene type, shown between two times. */
    public synchronized void addScenePicture(String id, String screen, String sceneType, long startDate, long endDate) {
        scenePictures.add(obj("id", id, "screen", screen, "scene_type", sceneType, "picture_url", picture(id + ".png", 72, 128),
                "picture_order", scenePictures.size() + 1, "start_date", startDate, "end_date", endDate, "valid_tag", 1));
    }

    public synchronized void setHotline(String number) {
        hotline = number;
    }

    /** The push activity served from now on: type 1 opens a forum post, 2 is a picture only, 3 opens a web page. */
    public synchronized void setPush(String id, String type, String postId, String activityUrl) {
        push = obj("id", id, "type", type, "image", picture("push-" + id + ".png", 60, 80), "post_id", postId,
                "activity_url", activityUrl);
    }

    /** The user sends the star flowers, as the app's sending does. */
    public synchronized void sendFlowersAs(long uid, int amount) {
        sendFlowers(uid, amount);
    }

    /** Flowers the user received from other fans. */
    public synchronized int flowersReceived(long uid) {
        return ((Number) value(user(uid), "flowers_received", 0)).intValue();
    }

    /** A picture the server serves (as the wallpapers), by name; its URL. */
    private String picture(String name, int width, int height) {
        wallPaperImages.put(name, new int[] {width, height});
        return "http://127.0.0.1:" + port + CONTEXT + "wallpaper/" + name;
    }

    /** A month's sign-in rewards for the user: 2 while its days are not signed, 1 to take, 0 taken. */
    private List<Object> signRewardRows(long uid, String month) {
        int signedDays = 0;
        for (String d : signed(uid)) {
            signedDays += d.startsWith(month) ? 1 : 0;
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> r : signRewards.values()) {
            int status = signRewardsTakenOf(uid).contains(month + ":" + r.get("reward_id")) ? 0
                    : signedDays >= ((Number) r.get("reward_for_days")).intValue() ? 1 : 2;
            Map<String, Object> row = obj("reward_seq", rows.size() + 1, "reward_status", status, "hint_img_url", "");
            row.putAll(r);
            row.put("reward_details", list(obj("reward_type", 1, "reward_nums", r.get("exp"), "name", "exp"),
                    obj("reward_type", 2, "reward_nums", r.get("gold"), "name", "gold")));
            rows.add(row);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> signReward(long uid, int rewardId) throws ApiError {
        for (Object row : signRewardRows(uid, today.substring(0, 7))) {
            if (((Map<String, Object>) row).get("reward_id").equals(rewardId)) {
                return (Map<String, Object>) row;
            }
        }
        throw new ApiError(404, "TASK/SIGN_REWARD_NOT_FOUND", "no such sign-in reward");
    }

    private TreeSet<String> signRewardsTakenOf(long uid) {
        return signRewardsTaken.computeIfAbsent(uid, k -> new TreeSet<String>());
    }

    private Map<String, Integer> sentOn(long uid) {
        return flowersSentOn.computeIfAbsent(uid, k -> new LinkedHashMap<String, Integer>());
    }

    /** A user the server knows (not one made up by asking). */
    private Map<String, Object> fan(long uid) throws ApiError {
        if (!users.containsKey(uid)) {
            throw new ApiError(404, "STAR/USER_NOT_FOUND", "no such user");
        }
        return users.get(uid);
    }

    /**
     * Fans who sent the star flowers today (or ever), most first, from a start (or, when before is not negative,
     * from that many places above the user's own), with the totals the ranking's header shows.
     */
    private Map<String, Object> flowerRanking(long uid, int start, int count, boolean todayOnly, int before) {
        final Map<Long, Integer> sent = new LinkedHashMap<Long, Integer>();
        int receivedToday = 0;
        int received = 0;
        for (Map.Entry<Long, Map<String, Integer>> e : flowersSentOn.entrySet()) {
            int all = 0;
            for (int n : e.getValue().values()) {
                all += n;
            }
            int ofToday = e.getValue().getOrDefault(today, 0);
            receivedToday += ofToday;
            received += all;
            if ((todayOnly ? ofToday : all) > 0) {
                sent.put(e.getKey(), todayOnly ? ofToday : all);
            }
        }
        List<Long> fans = new ArrayList<Long>(sent.keySet());
        java.util.Collections.sort(fans, (a, b) -> sent.get(b) - sent.get(a));
        int myRank = fans.indexOf(uid) + 1;
        if (before >= 0) {
            start = Math.max(0, myRank - 1 - before);
        }
        List<Object> rows = new ArrayList<Object>();
        for (int i = start; i < fans.size() && i < start + count; i++) {
            rows.add(obj("user_id", fans.get(i), "nickname", user(fans.get(i)).get("nickname"), "picture", "",
                    "rank", i + 1, "sent_flower_num", sent.get(fans.get(i))));
        }
        return obj("rank_type", todayOnly ? 1 : 2, "image_url", "", "rows", rows, "total", fans.size(),
                "ranking_me", obj("user_id", uid, "rank", myRank, "rank_offset", 0,
                        "diff_front", myRank > 1 ? sent.get(fans.get(myRank - 2)) - sent.get(uid) : 0, "profile_photo", ""),
                "total_receive_nums", received, "today_receive_nums", receivedToday, "flowers_sent", user(uid).get("flowers_sent"));
    }

    /** The rank detail: the user's level in its tier, and each tier with when the user was first seen in it. */
    private Map<String, Object> honors(long uid) {
        Map<String, Object> me = meInfo(uid);
        Map<String, Object> pblInfo = pbl(uid);
        int level = ((Number) pblInfo.get("level")).intValue();
        Map<Integer, Long> since = tierSince.computeIfAbsent(uid, k -> new LinkedHashMap<Integer, Long>());
        List<Object> tiers = new ArrayList<Object>();
        for (int i = 0; i < TIER_LEVELS.length; i++) {
            boolean reached = level >= TIER_LEVELS[i];
            boolean current = reached && (i + 1 == TIER_LEVELS.length || level < TIER_LEVELS[i + 1]);
            if (reached && !since.containsKey(i)) {
                since.put(i, System.currentTimeMillis());
            }
            if (current) {
                pblInfo.put("honor", TIER_HONORS[i]);
            }
            tiers.add(obj("id", String.valueOf(i + 1), "min_level", TIER_LEVELS[i], "honor", TIER_HONORS[i],
                    "cur_flag", current ? 1 : 0, "honor_icon", "", "min_level_date", since.getOrDefault(i, 0L),
                    "privilege", ""));
        }
        return obj("pbl_info", pblInfo, "user_info", me.get("user_info"), "pbl_progress", tiers);
    }

    /** Whether the voting stand-in holds the vote log as the user's. */
    private boolean voteOf(long uid, String voteLogId) {
        for (Map<String, Object> log : voting == null ? new ArrayList<Map<String, Object>>() : voting.voteLogs()) {
            if (voteLogId.equals(log.get("vote_log_id")) && ((Number) log.get("uid")).longValue() == uid) {
                return true;
            }
        }
        return false;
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
            caller.set(uc == null ? null : uc.authenticatedUid(ex));
            reply = dispatch(ex.getRequestMethod(), path, readBody(ex));
        } catch (ApiError e) {
            status = e.status;
            reply = obj("code", e.code, "message", e.getMessage());
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : mapper.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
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
