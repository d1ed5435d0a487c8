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
import java.util.Random;

/**
 * Stand-in for the lottery server: jackpots of prize categories with a limited stock, draws that
 * spend one lottery ticket from the backpack stand-in, prize picking for categories with a choice,
 * and the draw records (per user, per rank, marquee, recent). Every request must carry the
 * {@code tenid} header the lottery SDK adds; turn 0 means the current turn; the caller is the user of the
 * request's {@code Authorization: MAC} token (checked by the user centre).
 */
public final class LotteryApi implements HttpHandler {

    public static final int TURN_ID = 1;
    public static final String TENANT = "nd";

    private final BackpackApi backpack;
    private final UcApi uc;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final Map<Long, Integer> stock = new HashMap<>();
    private final Random random = new Random(7);
    private long nextRecordId = 9000;

    public LotteryApi(BackpackApi backpack, UcApi uc) {
        this.backpack = backpack;
        this.uc = uc;
        addCategory(11, 1, "Phone", 1, new Object[][] {{101L, "Phone", 1}});
        addCategory(12, 2, "Book or mug", 3, new Object[][] {{201L, "Book", 1}, {202L, "Mug", 1}});
        addCategory(13, 3, "Pen", 20, new Object[][] {{301L, "Pen", 1}});
    }

    /** Registers the lottery paths, versioned or not, on the server. */
    public static LotteryApi register(HttpServer server, BackpackApi backpack, UcApi uc) {
        LotteryApi api = new LotteryApi(backpack, uc);
        for (String prefix : new String[] {"/c/jackpots", "/c/plogs"}) {
            server.createContext(prefix, api);
            server.createContext("/v0.2" + prefix, api);
        }
        return api;
    }

    /** Leaves only the given stock in every category, e.g. 0 to empty the pool. */
    public synchronized void setStock(long cateId, int amount) {
        stock.put(cateId, amount);
    }

    public synchronized List<Map<String, Object>> recordsOf(long uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (((Number) r.get("uid")).longValue() == uid) {
                mine.add(r);
            }
        }
        return mine;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Json.Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/", "/");
            Map<String, Object> body = Json.body(Json.bytes(ex));
            Long me = uc.authenticatedUid(ex);
            Object out;
            if (!TENANT.equals(ex.getRequestHeaders().getFirst("tenid"))) {
                out = Json.error(403, "LOTTERY/INVALID_TENANT", "missing tenid header");
            } else if (me == null) {
                out = Json.error(401, "LOTTERY/AUTH_DENIED", "no valid MAC token");
            } else {
                synchronized (this) {
                    out = route(me, ex.getRequestMethod(), path, Json.query(ex), body);
                }
            }
            reply = out instanceof Json.Reply ? (Json.Reply) out : Json.ok(out);
        } catch (RuntimeException e) {
            reply = Json.error(500, "LOTTERY/INTERNAL_ERROR", String.valueOf(e));
        }
        Json.send(ex, reply);
    }

    private Object route(long me, String method, String path, Map<String, String> q, Map<String, Object> body) {
        if ("GET".equals(method) && "/c/jackpots".equals(path)) {
            int type = BackpackApi.intOf(q.get("type"), -1);
            List<Map<String, Object>> jackpots = new ArrayList<>();
            if (type == BackpackApi.TYPE_LOTTERY_TICKET) {
                Map<String, Object> jackpot = new LinkedHashMap<>();
                jackpot.put("turnid", TURN_ID);
                jackpot.put("total", totalStock());
                jackpot.put("section", 1);
                jackpot.put("lotterytype", type);
                List<Map<String, Object>> combs = new ArrayList<>();
                for (Map<String, Object> c : categories) {
                    Map<String, Object> comb = new LinkedHashMap<>();
                    comb.put("rank", c.get("rank"));
                    comb.put("cate_id", c.get("cate_id"));
                    comb.put("imgfile_id", "");
                    comb.put("cate_name", c.get("cate_name"));
                    combs.add(comb);
                }
                jackpot.put("items", combs);
                jackpots.add(jackpot);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("items", jackpots);
            r.put("count", jackpots.size());
            return r;
        }
        if (path.startsWith("/c/jackpots/")) {
            String[] parts = path.split("/");
            int turnId = BackpackApi.intOf(parts[3], -1);
            if (turnId != TURN_ID && turnId != 0) {
                return Json.error(404, "LOTTERY/JACKPOT_NOT_FOUND", "no such jackpot");
            }
            if ("GET".equals(method) && parts.length == 5 && "prizes".equals(parts[4])) {
                return prizeList();
            }
            if ("POST".equals(method) && path.endsWith("/actions/lottery")) {
                return draw(me);
            }
        }
        if ("GET".equals(method) && "/c/plogs".equals(path)) {
            List<Map<String, Object>> all = new ArrayList<>();
            long uid = BackpackApi.longOf(q.get("uid"), -1);
            int rank = BackpackApi.intOf(q.get("rank"), -1);
            for (Map<String, Object> r : records) {
                if ((uid < 0 || ((Number) r.get("uid")).longValue() == uid)
                        && (rank < 0 || (Integer) r.get("rank") == rank)) {
                    all.add(r);
                }
            }
            Map<String, Object> page = BackpackApi.page(all, q);
            if (rank >= 0) {
                page.put("rank", rank);
            }
            return page;
        }
        if ("GET".equals(method) && "/c/plogs/marquee".equals(path)) {
            Map<String, String> first = new HashMap<>();
            first.put("$limit", "10");
            return BackpackApi.page(records, first);
        }
        if ("GET".equals(method) && "/c/plogs/recent".equals(path)) {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (int rank = 1; rank <= 3; rank++) {
                List<Map<String, Object>> ofRank = new ArrayList<>();
                for (Map<String, Object> r : records) {
                    if ((Integer) r.get("rank") == rank) {
                        ofRank.add(r);
                    }
                }
                if (!ofRank.isEmpty()) {
                    Map<String, Object> g = BackpackApi.page(ofRank, new HashMap<String, String>());
                    g.put("rank", rank);
                    groups.add(g);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("items", groups);
            r.put("count", groups.size());
            return r;
        }
        if ("PUT".equals(method) && path.matches("/c/plogs/\\d+/prize")) {
            long sid = Long.parseLong(path.split("/")[3]);
            return pick(me, sid, BackpackApi.longOf(String.valueOf(body.get("prize_id")), -1));
        }
        return Json.error(404, "LOTTERY/NOT_FOUND", method + " " + path);
    }

    private Object draw(long me) {
        int total = totalStock();
        if (total <= 0) {
            return Json.error(400, "LOTTERY/JACKPOT_EMPTY", "no prize left");
        }
        if (!backpack.consume(me, BackpackApi.TYPE_LOTTERY_TICKET, 1)) {
            return Json.error(400, "LOTTERY/NO_TICKET", "no lottery ticket");
        }
        int n = random.nextInt(total);
        Map<String, Object> cate = null;
        for (Map<String, Object> c : categories) {
            n -= stock.get(((Number) c.get("cate_id")).longValue());
            if (n < 0) {
                cate = c;
                break;
            }
        }
        long cateId = ((Number) cate.get("cate_id")).longValue();
        stock.put(cateId, stock.get(cateId) - 1);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> prizes = (List<Map<String, Object>>) cate.get("prizes");
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", nextRecordId++);
        rec.put("uid", me);
        rec.put("create_dt", System.currentTimeMillis());
        rec.put("imgfile_id", "");
        rec.put("rank", cate.get("rank"));
        rec.put("comment", "");
        rec.put("flag", 1);
        rec.put("sale", 0);
        rec.put("cate_id", cateId);
        rec.put("turn_id", TURN_ID);
        rec.put("description", "");
        rec.put("select_description", prizes.size() > 1 ? "Pick one" : "");
        if (prizes.size() > 1) {
            rec.put("prize_id", 0L);
            rec.put("prize_name", cate.get("cate_name"));
            rec.put("status", 0);
            rec.put("select_prizes", prizes);
        } else {
            rec.put("prize_id", prizes.get(0).get("prize_id"));
            rec.put("prize_name", prizes.get(0).get("prize_name"));
            rec.put("status", 1);
        }
        records.add(0, rec);
        Map<String, Object> result = new LinkedHashMap<>();
        for (String k : new String[] {"id", "prize_id", "prize_name", "imgfile_id", "rank", "comment", "flag", "cate_id"}) {
            result.put(k, rec.get(k));
        }
        if (prizes.size() > 1) {
            result.put("prizes", prizes);
        }
        return result;
    }

    private Object pick(long me, long sid, long prizeId) {
        for (Map<String, Object> rec : records) {
            if (((Number) rec.get("id")).longValue() != sid) {
                continue;
            }
            if (((Number) rec.get("uid")).longValue() != me || (Integer) rec.get("status") != 0) {
                return Json.error(400, "LOTTERY/CAN_NOT_PICK", "prize already picked");
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> options = (List<Map<String, Object>>) rec.get("select_prizes");
            for (Map<String, Object> p : options) {
                if (((Number) p.get("prize_id")).longValue() == prizeId) {
                    rec.put("prize_id", prizeId);
                    rec.put("prize_name", p.get("prize_name"));
                    rec.put("status", 1);
                    rec.remove("select_prizes");
                    return p;
                }
            }
            return Json.error(400, "LOTTERY/INVALID_PRIZE", "prize not in the choice");
        }
        return Json.error(404, "LOTTERY/RECORD_NOT_FOUND", "no such record");
    }

    private Map<String, Object> prizeList() {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> prizes = (List<Map<String, Object>>) c.get("prizes");
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("rank", c.get("rank"));
            g.put("count", prizes.size());
            g.put("items", prizes);
            groups.add(g);
        }
        Collections.reverse(groups);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("items", groups);
        r.put("count", groups.size());
        return r;
    }

    private void addCategory(long cateId, int rank, String name, int amount, Object[][] prizes) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cate_id", cateId);
        c.put("rank", rank);
        c.put("cate_name", name);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] p : prizes) {
            Map<String, Object> prize = new LinkedHashMap<>();
            prize.put("id", p[0]);
            prize.put("prize_id", p[0]);
            prize.put("prize_name", p[1]);
            prize.put("short_name", p[1]);
            prize.put("cate_name", name);
            prize.put("imgfile_id", "");
            prize.put("rank", rank);
            prize.put("comment", "");
            prize.put("flag", p[2]);
            prize.put("cate_id", cateId);
            prize.put("description", "");
            list.add(prize);
        }
        c.put("prizes", list);
        categories.add(c);
        stock.put(cateId, amount);
    }

    private int totalStock() {
        int total = 0;
        for (int s : stock.values()) {
            total += Math.max(0, s);
        }
        return total;
    }
}
