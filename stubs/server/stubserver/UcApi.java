package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * User-centre family (a plain sign-in stand-in): accounts, SMS codes, MAC tokens with refresh, expiry and
 * validation, the server clock, user info and passwords. Requests on a user's resources must carry a valid
 * {@code Authorization: MAC id="..",nonce="..",mac=".."} header.
 */
public class UcApi implements HttpHandler {

    public static final String CONTEXT = "/uc/";
    public static final String PREFIX = "/uc/v0.93/";

    /** Salt the app adds to a password before hashing it (the app's own setting). */
    private static final String PASSWORD_SALT = "uc.password.salt";
    private static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;
    private static final long MAX_CLOCK_SKEW_MS = 5L * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<Long, Map<String, Object>>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<String, Token>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private long nextUid = 10001;
    private volatile Json.Reply failNext;

    static final class Token {
        final long uid;
        final String accessToken;
        final String refreshToken;
        final String macKey;
        volatile long expiresAt;

        Token(long uid, String accessToken, String refreshToken, String macKey, long expiresAt) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.macKey = macKey;
            this.expiresAt = expiresAt;
        }
    }

    public void register(HttpServer server) {
        server.createContext(CONTEXT, this);
    }

    /** Base URL the app's UCBaseUrl points at. */
    public String baseUrl(int port) {
        return "http://127.0.0.1:" + port + PREFIX;
    }

    // ---- test set-up -------------------------------------------------------------------------------------

    /** Adds an account that signs in with loginName (or mobile) and password; returns its uid. */
    public synchronized long addUser(String loginName, String mobile, String password) {
        long uid = nextUid++;
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("user_id", uid);
        user.put("user_name", loginName);
        user.put("nick_name", loginName);
        user.put("mobile", mobile);
        user.put("password", digest(password));
        users.put(uid, user);
        return uid;
    }

    /**
     * Puts the user in an organisation with the nodes (identities) it may act as, given as id, name, id, name...;
     * the first node is the current one.
     */
    public void setOrgNodes(long uid, long orgId, Object... idsAndNames) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i + 1 < idsAndNames.length; i += 2) {
            Map<String, Object> node = new LinkedHashMap<String, Object>();
            node.put("node_id", idsAndNames[i]);
            node.put("node_name", idsAndNames[i + 1]);
            items.add(node);
        }
        Map<String, Object> org = new LinkedHashMap<String, Object>();
        org.put("org_id", orgId);
        org.put("node_items", items);
        users.get(uid).put("org_exinfo", org);
        if (!items.isEmpty()) {
            setCurrentNode(org, (Map<?, ?>) items.get(0));
        }
    }

    /** The id of the user's current node, or null. */
    public Object currentNode(long uid) {
        Map<?, ?> org = (Map<?, ?>) users.get(uid).get("org_exinfo");
        return org == null ? null : org.get("node_id");
    }

    private static void setCurrentNode(Map<String, Object> org, Map<?, ?> node) {
        org.put("node_id", node.get("node_id"));
        org.put("node_name", node.get("node_name"));
    }

    /** The last SMS code sent to a mobile number. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Makes every token of the user expire now. */
    public void expireTokens(long uid) {
        for (Token t : tokens.values()) {
            if (t.uid == uid) {
                t.expiresAt = System.currentTimeMillis() - 1;
            }
        }
    }

    /** Drops every token of the user, as if revoked on the server. */
    public void revokeTokens(long uid) {
        for (Token t : new ArrayList<Token>(tokens.values())) {
            if (t.uid == uid) {
                tokens.remove(t.accessToken);
            }
        }
    }

    /** The next request answers with this error status and code. */
    public void failNext(int status, String code, String message) {
        failNext = Json.error(status, code, message);
    }

    public Map<String, Object> user(long uid) {
        return users.get(uid);
    }

    public int tokenCount() {
        return tokens.size();
    }

    /**
     * Checks the request's MAC header (for other families too).
     * @return the caller's uid, or null when the header is missing or invalid
     */
    public Long authenticatedUid(HttpExchange ex) {
        Object r = checkMac(ex);
        return r instanceof Long ? (Long) r : null;
    }

    // ---- http --------------------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Json.Reply reply;
        try {
            Json.Reply fail = failNext;
            if (fail != null) {
                failNext = null;
                reply = fail;
            } else {
                String path = ex.getRequestURI().getPath();
                String rest = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
                reply = route(ex.getRequestMethod(), rest.split("/"), ex, Json.body(Json.bytes(ex)));
            }
        } catch (Exception e) {
            reply = Json.error(500, "UC/INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
        Json.send(ex, reply);
    }

    private Json.Reply route(String method, String[] s, HttpExchange ex, Map<String, Object> body) {
        String first = s.length > 0 ? s[0] : "";
        if ("tokens".equals(first)) {
            if (s.length == 1 && "POST".equals(method)) {
                return login(body);
            }
            if (s.length == 2 && "DELETE".equals(method)) {
                tokens.remove(s[1]);
                return new Json.Reply(204, null);
            }
            if (s.length == 4 && "actions".equals(s[2]) && "refresh".equals(s[3]) && "POST".equals(method)) {
                return refresh(s[1]);
            }
            if (s.length == 4 && "actions".equals(s[2]) && "valid".equals(s[3]) && "POST".equals(method)) {
                return valid(s[1], body);
            }
            if (s.length == 4 && "actions".equals(s[2]) && "clone".equals(s[3]) && "POST".equals(method)) {
                // a second token of the same user (a QR-code login hands it to the other device)
                Token t = tokens.get(s[1]);
                return t == null ? Json.error(401, "UC/AUTH_INVALID_TOKEN", "unknown token") : Json.created(tokenBody(newToken(t.uid)));
            }
        } else if ("server".equals(first) && s.length == 2 && "time".equals(s[1]) && "GET".equals(method)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("server_time", time(System.currentTimeMillis()));
            return Json.ok(m);
        } else if ("smses".equals(first) && "POST".equals(method)) {
            String mobile = str(body.get("mobile"));
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return Json.error(400, "UC/PHONE_NUMBER_FORMAT_INVALID", "手机号码格式不正确");
            }
            if ("1".equals(str(body.get("op_type"))) && findUser(mobile) == null) { // a reset-password code
                return Json.error(404, "UC/USER_NOT_EXIST", "选定的用户不存在");
            }
            smsCodes.put(mobile, String.format(Locale.US, "%06d", random.nextInt(1000000)));
            return Json.created(new LinkedHashMap<String, Object>());
        } else if ("users".equals(first)) {
            return users(method, s, ex, body);
        } else if ("organizations".equals(first) && s.length == 5 && "users".equals(s[2])
                && "current_node".equals(s[4]) && "PATCH".equals(method)) {
            return currentNode(s, ex, body);
        } else if ("organizations".equals(first) && s.length >= 2 && "GET".equals(method)) {
            return organization(s, ex);
        }
        return Json.error(404, "UC/RESOURCE_NOT_FOUND", method + " " + ex.getRequestURI().getPath());
    }

    private Json.Reply users(String method, String[] s, HttpExchange ex, Map<String, Object> body) {
        if (s.length == 1 && "POST".equals(method)) {
            return registerUser(body);
        }
        if (s.length == 4 && "password".equals(s[1]) && "PUT".equals(method)) {
            return resetPassword(body);
        }
        Object auth = checkMac(ex);
        if (auth instanceof Json.Reply) {
            return (Json.Reply) auth;
        }
        if (s.length == 3 && "actions".equals(s[1]) && "query".equals(s[2]) && "POST".equals(method)) {
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> u : users.values()) {
                items.add(publicUser(u));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("items", items);
            return Json.ok(m);
        }
        long uid;
        try {
            uid = Long.parseLong(s[1]);
        } catch (RuntimeException e) {
            return Json.error(400, "UC/INVALID_ARGUMENT", "bad user id");
        }
        Map<String, Object> user = users.get(uid);
        if (user == null) {
            return Json.error(404, "UC/USER_NOT_EXIST", "no user " + uid);
        }
        if (s.length == 2 && "GET".equals(method)) {
            return Json.ok(publicUser(user));
        }
        if (s.length == 2 && "PATCH".equals(method)) {
            if (((Long) auth) != uid) {
                return Json.error(403, "UC/AUTH_DENIED", "not your account");
            }
            for (String key : new String[] {"user_name", "nick_name"}) {
                if (body.containsKey(key)) {
                    user.put(key, body.get(key));
                }
            }
            return Json.ok(publicUser(user));
        }
        if (s.length == 3 && "roles".equals(s[2]) && "GET".equals(method)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("items", new ArrayList<Object>());
            return Json.ok(m);
        }
        if (s.length == 5 && "password".equals(s[2]) && "modify".equals(s[4]) && "PUT".equals(method)) {
            if (((Long) auth) != uid) {
                return Json.error(403, "UC/AUTH_DENIED", "not your account");
            }
            if (!user.get("password").equals(body.get("old_password"))) {
                return Json.error(400, "UC/PASSWORD_NOT_CORRECT", "old password wrong");
            }
            if (user.get("password").equals(body.get("new_password"))) {
                return Json.error(400, "UC/PASSWORD_SAME", "same password");
            }
            user.put("password", body.get("new_password"));
            return Json.ok(new LinkedHashMap<String, Object>());
        }
        return Json.error(404, "UC/RESOURCE_NOT_FOUND", method + " " + ex.getRequestURI().getPath());
    }

    /** PATCH organizations/{org}/users/{uid}/current_node {node_id}: the user acts as another of its nodes. */
    @SuppressWarnings("unchecked")
    private Json.Reply currentNode(String[] s, HttpExchange ex, Map<String, Object> body) {
        Object auth = checkMac(ex);
        if (auth instanceof Json.Reply) {
            return (Json.Reply) auth;
        }
        Map<String, Object> user = users.get(auth);
        Map<String, Object> org = user == null ? null : (Map<String, Object>) user.get("org_exinfo");
        if (!s[3].equals(String.valueOf(auth)) || org == null || !s[1].equals(String.valueOf(org.get("org_id")))) {
            return Json.error(403, "UC/AUTH_DENIED", "not a member of organization " + s[1]);
        }
        for (Object item : (List<Object>) org.get("node_items")) {
            Map<String, Object> node = (Map<String, Object>) item;
            if (String.valueOf(node.get("node_id")).equals(str(body.get("node_id")))) {
                setCurrentNode(org, node);
                return Json.ok(new LinkedHashMap<String, Object>(org));
            }
        }
        return Json.error(400, "UC/ORG_NODE_NOT_EXIST", "no node " + body.get("node_id"));
    }

    /**
     * GET organizations/{org}, .../orgnodes/{node}, .../orgnodes/{node}/childnodeamounts, .../orgnodes/{node}/users
     * (paged by $offset/$limit), read from the members' organisation data: the nodes are those the members hold,
     * all children of the root (node 0); a node's users are its members, the root's those of no node.
     */
    @SuppressWarnings("unchecked")
    private Json.Reply organization(String[] s, HttpExchange ex) {
        Object auth = checkMac(ex);
        if (auth instanceof Json.Reply) {
            return (Json.Reply) auth;
        }
        Map<String, Object> me = users.get(auth);
        Map<String, Object> mine = me == null ? null : (Map<String, Object>) me.get("org_exinfo");
        if (mine == null || !s[1].equals(String.valueOf(mine.get("org_id")))) {
            return Json.error(403, "UC/AUTH_DENIED", "not a member of organization " + s[1]);
        }
        Map<String, Map<String, Object>> nodes = new LinkedHashMap<String, Map<String, Object>>();
        Map<String, List<Object>> members = new LinkedHashMap<String, List<Object>>();
        members.put("0", new ArrayList<Object>());
        for (Map<String, Object> u : users.values()) {
            Map<String, Object> org = (Map<String, Object>) u.get("org_exinfo");
            if (org == null || !s[1].equals(String.valueOf(org.get("org_id")))) {
                continue;
            }
            List<Object> held = new ArrayList<Object>((List<Object>) org.get("node_items"));
            if (held.isEmpty()) {
                held.add(null);
            }
            for (Object item : held) {
                String id = item == null ? "0" : String.valueOf(((Map<?, ?>) item).get("node_id"));
                if (!nodes.containsKey(id) && item != null) {
                    Map<String, Object> node = new LinkedHashMap<String, Object>();
                    node.put("node_id", ((Map<?, ?>) item).get("node_id"));
                    node.put("node_name", ((Map<?, ?>) item).get("node_name"));
                    node.put("org_id", org.get("org_id"));
                    node.put("parent_id", 0);
                    nodes.put(id, node);
                    members.put(id, new ArrayList<Object>());
                }
                Map<String, Object> member = publicUser(u);
                members.get(id).add(member);
                if (item != null) {
                    nodes.get(id).put("user_amount", members.get(id).size());
                }
            }
        }
        if (s.length == 2) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("org_id", mine.get("org_id"));
            return Json.ok(m);
        }
        if (s.length < 4 || !"orgnodes".equals(s[2]) || !members.containsKey(s[3])) {
            return Json.error(404, "UC/ORG_NODE_NOT_EXIST", "no node " + (s.length < 4 ? "" : s[3]));
        }
        if (s.length == 4 && nodes.containsKey(s[3])) {
            return Json.ok(nodes.get(s[3]));
        }
        List<Object> all = null;
        if (s.length == 5 && "users".equals(s[4])) {
            all = members.get(s[3]);
        } else if (s.length == 5 && "childnodeamounts".equals(s[4])) {
            all = "0".equals(s[3]) ? new ArrayList<Object>(nodes.values()) : new ArrayList<Object>();
        }
        if (all == null) {
            return Json.error(404, "UC/RESOURCE_NOT_FOUND", "GET " + ex.getRequestURI().getPath());
        }
        Map<String, String> q = Json.query(ex);
        int offset = q.containsKey("$offset") ? Integer.parseInt(q.get("$offset")) : 0;
        int limit = q.containsKey("$limit") ? Integer.parseInt(q.get("$limit")) : all.size();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("items", all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        m.put("count", all.size());
        return Json.ok(m);
    }

    private Json.Reply login(Map<String, Object> body) {
        String login = str(body.get("login_name"));
        Map<String, Object> user = findUser(login);
        if (user == null) {
            return Json.error(400, "UC/ACCOUNT_NOT_EXIST", "no account " + login);
        }
        if (!user.get("password").equals(body.get("password"))) {
            return Json.error(400, "UC/PASSWORD_NOT_CORRECT", "wrong password");
        }
        return Json.created(tokenBody(newToken(((Number) user.get("user_id")).longValue())));
    }

    private Json.Reply refresh(String refreshToken) {
        for (Token t : tokens.values()) {
            if (t.refreshToken.equals(refreshToken)) {
                tokens.remove(t.accessToken);
                return Json.created(tokenBody(newToken(t.uid)));
            }
        }
        return Json.error(401, "UC/REFRESH_TOKEN_INVALID", "unknown refresh token");
    }

    private Json.Reply valid(String accessToken, Map<String, Object> body) {
        Token t = tokens.get(accessToken);
        if (t == null) {
            return Json.error(401, "UC/AUTH_INVALID_TOKEN", "unknown token");
        }
        if (t.expiresAt < System.currentTimeMillis()) {
            return Json.error(401, "UC/AUTH_TOKEN_EXPIRED", "token expired");
        }
        String content = str(body.get("nonce")) + "\n" + str(body.get("http_method")) + "\n"
                + str(body.get("request_uri")) + "\n" + str(body.get("host")) + "\n";
        if (!hmac(t.macKey, content).equals(body.get("mac"))) {
            return Json.error(401, "UC/MAC_SIGN_INVALID", "mac mismatch");
        }
        return Json.created(tokenBody(t));
    }

    private Json.Reply registerUser(Map<String, Object> body) {
        String mobile = str(body.get("mobile"));
        Json.Reply bad = checkSms(mobile, str(body.get("mobile_code")));
        if (bad != null) {
            return bad;
        }
        if (findUser(mobile) != null) {
            return Json.error(400, "UC/PHONE_HAS_REGISTER", "mobile already registered");
        }
        long uid;
        synchronized (this) {
            uid = nextUid++;
        }
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("user_id", uid);
        user.put("user_name", body.containsKey("user_name") ? body.get("user_name") : mobile);
        user.put("nick_name", body.containsKey("nick_name") ? body.get("nick_name") : mobile);
        user.put("mobile", mobile);
        user.put("password", body.get("password"));
        users.put(uid, user);
        smsCodes.remove(mobile);
        return Json.created(publicUser(user));
    }

    private Json.Reply resetPassword(Map<String, Object> body) {
        String mobile = str(body.get("mobile"));
        Json.Reply bad = checkSms(mobile, str(body.get("mobile_code")));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> user = findUser(mobile);
        if (user == null) {
            return Json.error(400, "UC/ACCOUNT_NOT_EXIST", "no account " + mobile);
        }
        user.put("password", body.get("new_password"));
        smsCodes.remove(mobile);
        return Json.ok(new LinkedHashMap<String, Object>());
    }

    private Json.Reply checkSms(String mobile, String code) {
        String expected = mobile == null ? null : smsCodes.get(mobile);
        if (expected == null) {
            return Json.error(400, "UC/SMS_EXPIRED", "no code sent");
        }
        if (!expected.equals(code)) {
            return Json.error(400, "UC/SMS_INVALID", "wrong code");
        }
        return null;
    }

    /** @return the caller's uid (Long) or the error reply. */
    private Object checkMac(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.trim().startsWith("MAC ")) {
            return Json.error(401, "UC/AUTH_INVALID_TOKEN", "no MAC authorization");
        }
        Map<String, String> parts = new LinkedHashMap<String, String>();
        for (String part : header.trim().substring(4).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                parts.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        Token t = parts.get("id") == null ? null : tokens.get(parts.get("id"));
        if (t == null) {
            return Json.error(401, "UC/AUTH_INVALID_TOKEN", "unknown token");
        }
        if (t.expiresAt < System.currentTimeMillis()) {
            return Json.error(401, "UC/AUTH_TOKEN_EXPIRED", "token expired");
        }
        String nonce = parts.get("nonce");
        long nonceTime;
        try {
            nonceTime = Long.parseLong(nonce.substring(0, nonce.indexOf(':')));
        } catch (RuntimeException e) {
            return Json.error(401, "UC/NONCE_INVALID", "bad nonce");
        }
        if (Math.abs(nonceTime - System.currentTimeMillis()) > MAX_CLOCK_SKEW_MS) {
            return Json.error(401, "UC/AUTH_INVALID_TIMESTAMP", "clock skew");
        }
        String uri = ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        String content = nonce + "\n" + ex.getRequestMethod() + "\n" + uri + "\n"
                + ex.getRequestHeaders().getFirst("Host") + "\n";
        if (!hmac(t.macKey, content).equals(parts.get("mac"))) {
            return Json.error(401, "UC/MAC_SIGN_INVALID", "mac mismatch");
        }
        return t.uid;
    }

    private Map<String, Object> findUser(String login) {
        if (login == null) {
            return null;
        }
        for (Map<String, Object> u : users.values()) {
            if (login.equals(u.get("user_name")) || login.equals(u.get("mobile"))
                    || login.equals(String.valueOf(u.get("user_id")))) {
                return u;
            }
        }
        return null;
    }

    private Token newToken(long uid) {
        Token t = new Token(uid, randomString(32), randomString(32), randomString(16),
                System.currentTimeMillis() + TOKEN_LIFE_MS);
        tokens.put(t.accessToken, t);
        return t;
    }

    private static Map<String, Object> tokenBody(Token t) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("user_id", t.uid);
        m.put("access_token", t.accessToken);
        m.put("refresh_token", t.refreshToken);
        m.put("expires_at", time(t.expiresAt));
        m.put("mac_key", t.macKey);
        m.put("mac_algorithm", "hmac-sha-256");
        m.put("server_time", time(System.currentTimeMillis()));
        return m;
    }

    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(user);
        m.remove("password");
        return m;
    }

    private String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(ms));
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static String hmac(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The hash the app sends for a password. */
    static String digest(String password) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((password + PASSWORD_SALT).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
