package stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.XXTEA;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Stand-in for the IM access server: the socket protocol of the app's transport layer on 127.0.0.1.
 * Frame: short 0x444E (big-endian), byte version, byte op (1 request, 2 response, 3 heartbeat, 4 heartbeat
 * answer), int32 body length (little-endian), body (a Package.Body; XXTEA-encrypted with the session key
 * once an encrypted login gave one). Logins are checked with the user-centre stand-in
 * ({@code POST tokens/{token}/actions/valid}, as the real access server asks the user centre); state (conversations, message ids, per-user inboxes, read cursors) is shared with
 * {@link ImHttpApi} through {@link ImState}.
 */
public class ImServer {

    public static final String ERR_INVALID_TOKEN = "UC/AUTH_INVALID_TOKEN";
    public static final String ERR_AUTHDATA = "IMCORE/ACCESS_AUTHDATA_ERROR";
    public static final String ERR_RECALL_TIMEOUT = "IMCORE/DISP_RECALL_MSG_TIMEOUT";
    public static final String ERR_RECALL_FAILED = "IMCORE/DISP_RECALL_MSG_FAILED";
    /** A message can be recalled within this time of sending. */
    public static final long RECALL_LIMIT_MS = 2 * 60 * 1000L;

    /** Private half of the key pair whose public half the client holds (RSA.N, e = 0x10001). */
    private static final BigInteger RSA_N = new BigInteger(com.nd.sdp.im.transportlayer.Utils.RSA.N, 16);
    private static final BigInteger RSA_D = new BigInteger(
            "db4ae33137249a306fc08511b4599d90c2d1dc4556f1b18bc3f965c9652877b1" +
            "c3fb416d867d866b6b14678aad7e363659d200aea67b4d0f287006ac8fc0b94a" +
            "3d577d729fc49b9dff55056f7f7c12b78d6a109b5f8c82c4cb2ed6d4055242e8" +
            "cf873461a2ed23be5056004f3c858624ba68269818c2e58128b3c3b23b0958b3" +
            "78fb5a96af9779878a4e313fe864eec22c8d2a0e90a6cde57b11cff3b88e30fd" +
            "ffa2f9417c3ef6d8c7567f8f1ab25fd750bf04552070024037e4e09feb8086c6" +
            "fc5a9e3f327cbfb421f20ecd6e1a3d06571c9e31ec95aef8cb2d4e8441af4969" +
            "dd9ca8569af31266f8b70e970b301d597decc6b918382165d43dda64ae6b549", 16);

    private final ImState state;
    private final String ucBaseUrl;
    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
    private ServerSocket serverSocket;
    private long nextPointId = 1;
    /** Frames received, by op (for tests of the heartbeat). */
    private final Map<Integer, Integer> received = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /** ucBaseUrl: the user-centre stand-in, e.g. http://127.0.0.1:port/uc/v0.93/ */
    public ImServer(ImState state, String ucBaseUrl) {
        this.state = state;
        this.ucBaseUrl = ucBaseUrl;
    }

    public ImState getState() {
        return state;
    }

    public int start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket s = serverSocket.accept();
                        final Conn c = new Conn(s);
                        conns.add(c);
                        Thread reader = new Thread(new Runnable() {
                            public void run() {
                                c.serve();
                            }
                        }, "im-conn");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "im-accept");
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Number of frames of the given op received so far. */
    public int receivedFrames(int op) {
        Integer n = received.get(op);
        return n == null ? 0 : n;
    }

    /** Whether the user has a logged-in connection. */
    public boolean isOnline(String uid) {
        for (Conn c : conns) {
            if (uid.equals(c.uid) && c.open) {
                return true;
            }
        }
        return false;
    }

    /**
     * Another user's client sends a text message to a conversation (test set-up for the receiving side):
     * stored and pushed like a SendConvMsg from that user. Returns the message id.
     */
    public long postAs(String uid, String convid, String text) {
        ImState.ConvMessage m = state.post(convid, uid, 0, 3, 0, "Content-Type:text/plain\r\n\r\n" + text);
        for (ImState.InboxEntry e : m.deliveries) {
            pushTo(e.owner, convUri(convid), -20486, notifyOf(e).toByteString());
        }
        return m.msgId;
    }

    /** Another user's client sends a message of another content type (box/xml, audio/xml...) to a conversation. */
    public long postContentAs(String uid, String convid, String contentType, String body) {
        ImState.ConvMessage m = state.post(convid, uid, 0, 3, 0, "Content-Type:" + contentType + "\r\n\r\n" + body);
        for (ImState.InboxEntry e : m.deliveries) {
            pushTo(e.owner, convUri(convid), -20486, notifyOf(e).toByteString());
        }
        return m.msgId;
    }

    /**
     * A system notification (content type ntf/json, e.g. {"cmd":"NTF_FRD_WITHOUT_APPROVAL",...}) to the user,
     * in the user's system conversation, as the services send them through the access server.
     */
    public void notifySystem(String uid, String json) {
        notifyIn(state.systemConversation(uid), "0", json);
    }

    /** A system notification from a service account (e.g. the friend agent) in the conversation with it. */
    public void notifyIn(String convid, String sender, String json) {
        ImState.ConvMessage m = state.post(convid, sender, 0, 0, 0,
                "Content-Type:ntf/json\r\n\r\n" + json);
        for (ImState.InboxEntry e : m.deliveries) {
            pushTo(e.owner, convUri(m.convid), -20486, notifyOf(e).toByteString());
        }
    }

    /** The account logged in on another device of the same kind: the server tells each session and drops it. */
    public void kick(String uid) {
        for (Conn c : conns) {
            if (uid.equals(c.uid)) {
                c.push(null, UserAccess.CmdIDs.CmdID_KickedOffline_VALUE,
                        UserAccess.KickedOfflineNotify.newBuilder().setReason("login elsewhere").build().toByteString());
                c.close();
            }
        }
    }

    /** Writes a broken frame header (negative body length) to each session of the user (a corrupt stream). */
    public void sendBadFrame(String uid) throws IOException {
        for (Conn c : conns) {
            if (uid.equals(c.uid)) {
                synchronized (c) {
                    OutputStream out = c.socket.getOutputStream();
                    out.write(new byte[]{0x44, 0x4E, 3, 2, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
                    out.flush();
                }
            }
        }
    }

    /** Drops every connection of the user without a word (a network cut). */
    public void dropConnections(String uid) {
        for (Conn c : conns) {
            if (uid.equals(c.uid)) {
                c.close();
            }
        }
    }

    // ------------------------------------------------------------------ connection

    private final class Conn {
        final Socket socket;
        volatile boolean open = true;
        String uid;
        long pointId;
        int platform;
        String key;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (open) {
                    byte[] head = new byte[8];
                    in.readFully(head);
                    int magic = ((head[0] & 0xff) << 8) | (head[1] & 0xff);
                    int op = head[3];
                    int len = (head[4] & 0xff) | ((head[5] & 0xff) << 8) | ((head[6] & 0xff) << 16) | ((head[7] & 0xff) << 24);
                    if (magic != 0x444E || len < 0 || len > 1024 * 1024) {
                        // not this protocol: the connection is dropped
                        break;
                    }
                    byte[] body = new byte[len];
                    in.readFully(body);
                    synchronized (received) {
                        Integer n = received.get(op);
                        received.put(op, n == null ? 1 : n + 1);
                    }
                    if (op == 3) {
                        send(4, new byte[0]);
                    } else if (op == 1) {
                        if (key != null) {
                            body = XXTEA.XXTeaDecrypt(body, 0, body.length, key);
                            if (body == null) {
                                break;
                            }
                        }
                        onRequest(Package.Body.parseFrom(body));
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
            }
        }

        void close() {
            open = false;
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void send(int op, byte[] body) {
            if (!open) {
                return;
            }
            if ((op == 1 || op == 2) && key != null) {
                body = XXTEA.XXTeaEncrypt(body, key);
            }
            byte[] frame = new byte[8 + body.length];
            frame[0] = 0x44;
            frame[1] = 0x4E;
            frame[2] = 3;
            frame[3] = (byte) op;
            frame[4] = (byte) body.length;
            frame[5] = (byte) (body.length >> 8);
            frame[6] = (byte) (body.length >> 16);
            frame[7] = (byte) (body.length >> 24);
            System.arraycopy(body, 0, frame, 8, body.length);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void respond(Package.Uri from, int seq, int errCode, String errMsg, ByteString data) {
            Package.ResponseMsg.Builder r = Package.ResponseMsg.newBuilder().setSeq(seq);
            if (errCode != 200) {
                r.setErrCode(errCode);
            }
            if (errMsg != null) {
                r.setErrMsg(errMsg);
            }
            if (data != null) {
                r.setData(data);
            }
            Package.Body.Builder b = Package.Body.newBuilder().addMsgs(r.build().toByteString());
            if (from != null) {
                b.setFrom(from);
            }
            send(2, b.build().toByteArray());
        }

        void push(Package.Uri from, int methodId, ByteString data) {
            Package.RequestMsg req = Package.RequestMsg.newBuilder().setMethodId(methodId).setSeq(0).setData(data).build();
            Package.Body.Builder b = Package.Body.newBuilder().addMsgs(req.toByteString());
            if (from != null) {
                b.setFrom(from);
            }
            send(1, b.build().toByteArray());
        }

        void onRequest(Package.Body body) throws IOException {
            Package.Uri target = body.getTargetsCount() > 0 ? body.getTargets(0) : null;
            for (ByteString raw : body.getMsgsList()) {
                Package.RequestMsg req = Package.RequestMsg.parseFrom(raw);
                if (req.getMethodId() != UserAccess.CmdIDs.CmdID_Auth_VALUE && uid == null) {
                    close();
                    return;
                }
                handle(req, target);
            }
        }

        void handle(Package.RequestMsg req, Package.Uri target) throws IOException {
            int seq = req.getSeq();
            ByteString data = req.getData();
            switch (req.getMethodId()) {
                case 12288:
                    auth(seq, UserAccess.AuthRequest.parseFrom(data));
                    break;
                case 16386:
                    respond(null, seq, 200, null, UserAccess.LogoutResponse.getDefaultInstance().toByteString());
                    close();
                    break;
                case 20500: {
                    Sync.GetInboxMsgRequest r = Sync.GetInboxMsgRequest.parseFrom(data);
                    Sync.GetInboxMsgResponse.Builder resp = Sync.GetInboxMsgResponse.newBuilder();
                    for (ImState.InboxEntry e : state.inboxRange(uid, r.getInboxMsgId(), r.getLimit())) {
                        resp.addMsg(notifyOf(e));
                    }
                    respond(null, seq, 200, null, resp.build().toByteString());
                    break;
                }
                case 20501:
                    state.ack(uid, Sync.AckInboxMsgRequest.parseFrom(data).getInboxMsgId());
                    respond(null, seq, 200, null, ByteString.EMPTY);
                    break;
                case 20503: {
                    Sync.QueryOnlineInfoRequest r = Sync.QueryOnlineInfoRequest.parseFrom(data);
                    Sync.QueryOnlineInfoResponse.Builder resp = Sync.QueryOnlineInfoResponse.newBuilder();
                    for (String u : r.getUidList()) {
                        Sync.OnlineInfo.Builder info = Sync.OnlineInfo.newBuilder().setUid(u).setIospushing(false);
                        for (Conn c : conns) {
                            if (u.equals(c.uid)) {
                                info.addOnlinePlatformType(c.platform);
                            }
                        }
                        resp.addOnlineInfos(info.build());
                    }
                    respond(null, seq, 200, null, resp.build().toByteString());
                    break;
                }
                case 28720:
                    sendConvMsg(seq, target, Dispatch.SendConvMsgRequest.parseFrom(data));
                    break;
                case 28721: {
                    String convid = convOf(target);
                    long msgId = Dispatch.MarkreadConvMsgRequest.parseFrom(data).getConvMsgId();
                    state.markRead(convid, uid, msgId);
                    respond(convUri(convid), seq, 200, null, ByteString.EMPTY);
                    ByteString notify = Dispatch.ConvMsgReadNotify.newBuilder().setConvMsgId(msgId).build().toByteString();
                    for (String member : state.members(convid)) {
                        if (!member.equals(uid)) {
                            pushTo(member, convUri(convid), -28720, notify);
                        }
                    }
                    break;
                }
                case 28722: {
                    String convid = convOf(target);
                    long max = state.othersReadCursor(convid, uid);
                    respond(convUri(convid), seq, 200, null,
                            Dispatch.GetMaxReadConvMsgIDResponse.newBuilder().setConvMsgId(max).build().toByteString());
                    break;
                }
                case 28724: {
                    String convid = convOf(target);
                    Dispatch.GetConvMsgRequest r = Dispatch.GetConvMsgRequest.parseFrom(data);
                    Dispatch.GetConvMsgResponse.Builder resp = Dispatch.GetConvMsgResponse.newBuilder();
                    for (ImState.ConvMessage m : state.history(convid, r.getConvMsgId(), r.getLimit())) {
                        resp.addMsgs(com.nd.sdp.im.protobuf.rpc.Persistence.ConvMsg.newBuilder().setSenderUid(m.sender)
                                .setConvMsgId(m.msgId).setMsgTime(m.time).setContent(m.content).build());
                    }
                    respond(convUri(convid), seq, 200, null, resp.build().toByteString());
                    break;
                }
                case 28725: {
                    Dispatch.GetConvReadCursorBatchRequest r = Dispatch.GetConvReadCursorBatchRequest.parseFrom(data);
                    Dispatch.GetConvReadCursorBatchResponse.Builder resp = Dispatch.GetConvReadCursorBatchResponse.newBuilder();
                    for (Common.ConversationID c : r.getConvList()) {
                        resp.addCursors(Dispatch.ConvReadCursor.newBuilder().setConv(c)
                                .setCursor(state.readCursor(c.getConvid(), uid)).build());
                    }
                    respond(target, seq, 200, null, resp.build().toByteString());
                    break;
                }
                case 28726:
                    recall(seq, target, Dispatch.RecallMsgRequest.parseFrom(data).getMsgTime());
                    break;
                default:
                    respond(target, seq, -32601, "IMCORE/METHOD_NOT_FOUND", null);
            }
        }

        void auth(int seq, UserAccess.AuthRequest req) {
            String token;
            String mac;
            String nonce;
            String sessionKey = null;
            try {
                JSONObject info = new JSONObject(req.getLoginInfo());
                boolean encrypt = "1".equals(info.optString("encrypt"));
                if (encrypt) {
                    JSONObject a = new JSONObject(new String(rsaDecrypt(Base64.getDecoder().decode(req.getAuthData())), "UTF-8"));
                    token = a.getString("t");
                    mac = a.getString("m");
                    nonce = a.getString("n");
                    sessionKey = a.getString("k");
                } else {
                    JSONObject a = new JSONObject(req.getAuthData());
                    token = a.getString("access_token");
                    mac = a.getString("mac");
                    nonce = a.getString("nonce");
                }
            } catch (Exception e) {
                respond(null, seq, -32604, ERR_AUTHDATA, null);
                return;
            }
            // the client reads every answer with the key it sent, refusals included
            key = sessionKey;
            String ucError = validWithUc(token, mac, nonce, req.getUid());
            if (ucError != null) {
                if (ucError.startsWith("UC/MAC")) {
                    respond(null, seq, -32604, ERR_AUTHDATA, null);
                } else {
                    respond(null, seq, -32000, ucError, null);
                }
                return;
            }
            // one login per user and platform: an older one is told it was kicked, then dropped
            for (Conn c : conns) {
                if (c != this && req.getUid().equals(c.uid) && c.platform == req.getPlatformType()) {
                    c.push(null, UserAccess.CmdIDs.CmdID_KickedOffline_VALUE,
                            UserAccess.KickedOfflineNotify.newBuilder().setReason("login elsewhere").build().toByteString());
                    c.close();
                }
            }
            synchronized (ImServer.this) {
                pointId = nextPointId++;
            }
            uid = req.getUid();
            platform = req.getPlatformType();
            respond(null, seq, 200, null, UserAccess.AuthResponse.newBuilder().setPointId(pointId)
                    .setServerTime((int) (System.currentTimeMillis() / 1000)).build().toByteString());
            // the messages not yet acknowledged, then how many there are in all
            List<ImState.InboxEntry> pending = state.unacked(uid);
            Sync.InboxMsgArrivedNotifyBatch.Builder batch = Sync.InboxMsgArrivedNotifyBatch.newBuilder()
                    .setMaxInboxId(state.maxInboxId(uid)).setRemain(0);
            for (ImState.InboxEntry e : pending) {
                batch.addMsg(notifyOf(e));
            }
            push(null, -20487, batch.build().toByteString());
        }

        void sendConvMsg(int seq, Package.Uri target, Dispatch.SendConvMsgRequest req) {
            String convid = convOf(target);
            if (convid == null || !state.members(convid).contains(uid)) {
                respond(target, seq, -32604, "IMCORE/DISP_FORBIDDEN", null);
                return;
            }
            ImState.ConvMessage m = state.post(convid, uid, pointId, platform, req.getMsgSeq(), req.getContent().toStringUtf8());
            respond(convUri(convid), seq, 200, null, Dispatch.SendConvMsgResponse.newBuilder()
                    .setMsgId(m.msgId).setMsgTime(m.time).build().toByteString());
            if (m.fresh) {
                for (ImState.InboxEntry e : m.deliveries) {
                    pushTo(e.owner, convUri(convid), -20486, notifyOf(e).toByteString());
                }
            }
        }

        void recall(int seq, Package.Uri target, long msgTime) {
            String convid = convOf(target);
            ImState.ConvMessage m = state.findByTime(convid, uid, msgTime);
            if (m == null) {
                respond(convUri(convid), seq, 200, ERR_RECALL_FAILED, null);
                return;
            }
            if (System.currentTimeMillis() - (m.time >>> 32) * 1000 > RECALL_LIMIT_MS) {
                respond(convUri(convid), seq, 200, ERR_RECALL_TIMEOUT, null);
                return;
            }
            for (ImState.InboxEntry e : state.recall(m)) {
                pushTo(e.owner, convUri(convid), -20486, notifyOf(e).toByteString());
            }
            respond(convUri(convid), seq, 200, "", null);
        }
    }

    private void pushTo(String uid, Package.Uri from, int methodId, ByteString data) {
        for (Conn c : conns) {
            if (uid.equals(c.uid)) {
                c.push(from, methodId, data);
            }
        }
    }

    static Package.Uri convUri(String convid) {
        return Package.Uri.newBuilder().setServiceType("disp").setResourceType(4)
                .setResourceData(Common.UriResourceConversation.newBuilder().setConvid(convid).build().toByteString())
                .build();
    }

    static String convOf(Package.Uri uri) {
        if (uri == null || uri.getResourceType() != 4) {
            return null;
        }
        try {
            return Common.UriResourceConversation.parseFrom(uri.getResourceData()).getConvid();
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    private static Sync.InboxMsgArrivedNotify notifyOf(ImState.InboxEntry e) {
        ImState.ConvMessage m = e.message;
        Package.Uri sender = Package.Uri.newBuilder().setServiceType("sync").setResourceType(1)
                .setResourceData(Common.UriResourceUserPoint.newBuilder().setUid(m.sender).setPointId(m.senderPoint)
                        .setPlatformType(m.senderPlatform).build().toByteString())
                .build();
        Sync.InboxMsgArrivedNotify.Builder b = Sync.InboxMsgArrivedNotify.newBuilder().setConvid(m.convid)
                .setSenderUaUri(sender).setInboxMsgId(e.inboxId).setConvtype(m.convType).setConvMsgId(m.msgId)
                .setMsgTime(m.time).setRead(e.read).setAck(true).setListen(false)
                .setContent(ByteString.copyFromUtf8(m.content));
        if (m.recalled) {
            b.setRecallFlag(true);
        }
        return b.build();
    }

    private static byte[] rsaDecrypt(byte[] data) throws IOException {
        int k = (RSA_N.bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += k) {
            byte[] block = new byte[k];
            System.arraycopy(data, off, block, 0, Math.min(k, data.length - off));
            byte[] em = new BigInteger(1, block).modPow(RSA_D, RSA_N).toByteArray();
            // PKCS#1 v1.5: 00 02 <non-zero padding> 00 <message>; toByteArray drops the leading 00
            int i = em[0] == 2 ? 1 : (em[0] == 0 && em[1] == 2 ? 2 : -1);
            if (i < 0) {
                throw new IOException("bad padding");
            }
            while (i < em.length && em[i] != 0) {
                i++;
            }
            out.write(em, i + 1, em.length - i - 1);
        }
        return out.toByteArray();
    }

    /**
     * Asks the user centre whether the token signed "nonce POST /id=uid uc.im" and belongs to uid.
     * Returns null when it did, else the user centre's error code.
     */
    private String validWithUc(String token, String mac, String nonce, String uid) {
        try {
            JSONObject body = new JSONObject();
            body.put("mac", mac);
            body.put("nonce", nonce);
            body.put("http_method", "POST");
            body.put("request_uri", "/id=" + uid);
            body.put("host", "uc.im");
            HttpURLConnection c = (HttpURLConnection) new URL(ucBaseUrl + "tokens/" + URLEncoder.encode(token, "UTF-8")
                    + "/actions/valid").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject reply = new JSONObject(out.size() == 0 ? "{}" : new String(out.toByteArray(), "UTF-8"));
            if (status >= 400) {
                return reply.optString("code", "UC/AUTH_INVALID_TOKEN");
            }
            return uid.equals(reply.optString("user_id")) ? null : ERR_INVALID_TOKEN;
        } catch (Exception e) {
            return ERR_INVALID_TOKEN;
        }
    }
}
