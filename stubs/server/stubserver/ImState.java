package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM stand-in's memory, shared by the socket server ({@link ImServer}) and the HTTP APIs
 * ({@link ImHttpApi}): conversations with their members, messages (ids counted per conversation) and read
 * cursors, and each user's inbox (ids counted per user) with what was acknowledged.
 */
public class ImState {

    public static final class ConvMessage {
        public String convid;
        public String sender;
        public long senderPoint;
        public int senderPlatform;
        public int convType;
        public long msgId;
        public long time;
        public long msgSeq;
        public String content;
        public boolean recalled;
        /** False when the send was a resend of a message the server already had. */
        boolean fresh;
        List<InboxEntry> deliveries = new ArrayList<InboxEntry>();
    }

    public static final class InboxEntry {
        public String owner;
        public long inboxId;
        public ConvMessage message;
        public boolean read;
        public boolean acked;
    }

    static final class Conv {
        String convid;
        int type;
        final Set<String> members = new LinkedHashSet<String>();
        final List<ConvMessage> messages = new ArrayList<ConvMessage>();
        final Map<String, Long> readCursors = new HashMap<String, Long>();
        long lastTime;
    }

    private final Map<String, Conv> convs = new HashMap<String, Conv>();
    private final Map<String, List<InboxEntry>> inboxes = new HashMap<String, List<InboxEntry>>();
    private long nextConvId = 100000;

    private final Map<String, String> systemConvs = new HashMap<String, String>();

    /** The conversation the user's system notifications arrive in. */
    public synchronized String systemConversation(String uid) {
        String convid = systemConvs.get(uid);
        if (convid == null) {
            convid = createConversation(0, new ArrayList<String>(Collections.singletonList(uid)));
            systemConvs.put(uid, convid);
        }
        return convid;
    }

    /** Opens a conversation of the given members; returns its id. */
    public synchronized String createConversation(int type, List<String> members) {
        Conv c = new Conv();
        c.convid = String.valueOf(nextConvId++);
        c.type = type;
        c.members.addAll(members);
        convs.put(c.convid, c);
        return c.convid;
    }

    public synchronized void addMember(String convid, String uid) {
        Conv c = convs.get(convid);
        if (c != null) {
            c.members.add(uid);
        }
    }

    public synchronized void removeMember(String convid, String uid) {
        Conv c = convs.get(convid);
        if (c != null) {
            c.members.remove(uid);
        }
    }

    public synchronized Set<String> members(String convid) {
        Conv c = convs.get(convid);
        return c == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(c.members);
    }

    /**
     * Stores a sent message and puts it in each other member's inbox. A resend (same sender and msg_seq)
     * gets the id and time it had.
     */
    public synchronized ConvMessage post(String convid, String sender, long point, int platform, long msgSeq, String content) {
        Conv c = convs.get(convid);
        for (ConvMessage m : c.messages) {
            if (m.sender.equals(sender) && m.msgSeq == msgSeq && msgSeq != 0) {
                m.fresh = false;
                return m;
            }
        }
        ConvMessage m = new ConvMessage();
        m.convid = convid;
        m.sender = sender;
        m.senderPoint = point;
        m.senderPlatform = platform;
        m.convType = c.type;
        m.msgId = c.messages.size() + 1;
        // Seconds in the upper 32 bits, a sequence within the second in the lower, as the client reads it.
        m.time = Math.max((System.currentTimeMillis() / 1000) << 32, c.lastTime + 1);
        c.lastTime = m.time;
        m.msgSeq = msgSeq;
        m.content = content;
        m.fresh = true;
        c.messages.add(m);
        for (String member : c.members) {
            if (!member.equals(sender)) {
                m.deliveries.add(deliver(member, m));
            }
        }
        return m;
    }

    private InboxEntry deliver(String owner, ConvMessage m) {
        List<InboxEntry> inbox = inboxOf(owner);
        InboxEntry e = new InboxEntry();
        e.owner = owner;
        e.inboxId = inbox.size() + 1;
        e.message = m;
        inbox.add(e);
        return e;
    }

    private List<InboxEntry> inboxOf(String uid) {
        List<InboxEntry> inbox = inboxes.get(uid);
        if (inbox == null) {
            inbox = new ArrayList<InboxEntry>();
            inboxes.put(uid, inbox);
        }
        return inbox;
    }

    public synchronized long maxInboxId(String uid) {
        return inboxOf(uid).size();
    }

    /** Entries not acknowledged yet, oldest first. */
    public synchronized List<InboxEntry> unacked(String uid) {
        List<InboxEntry> result = new ArrayList<InboxEntry>();
        for (InboxEntry e : inboxOf(uid)) {
            if (!e.acked) {
                result.add(e);
            }
        }
        return result;
    }

    /** Up to limit entries counting down from inboxId (inclusive), newest first. */
    public synchronized List<InboxEntry> inboxRange(String uid, long inboxId, int limit) {
        List<InboxEntry> inbox = inboxOf(uid);
        List<InboxEntry> result = new ArrayList<InboxEntry>();
        for (long id = Math.min(inboxId, inbox.size()); id >= 1 && result.size() < Math.max(limit, 1); id--) {
            result.add(inbox.get((int) id - 1));
        }
        return result;
    }

    public synchronized void ack(String uid, long inboxId) {
        List<InboxEntry> inbox = inboxOf(uid);
        if (inboxId >= 1 && inboxId <= inbox.size()) {
            inbox.get((int) inboxId - 1).acked = true;
        }
    }

    public synchronized boolean isAcked(String uid, long inboxId) {
        List<InboxEntry> inbox = inboxOf(uid);
        return inboxId >= 1 && inboxId <= inbox.size() && inbox.get((int) inboxId - 1).acked;
    }

    public synchronized void markRead(String convid, String uid, long msgId) {
        Conv c = convs.get(convid);
        if (c == null) {
            return;
        }
        Long old = c.readCursors.get(uid);
        if (old == null || old < msgId) {
            c.readCursors.put(uid, msgId);
        }
        for (InboxEntry e : inboxOf(uid)) {
            if (e.message.convid.equals(convid) && e.message.msgId <= msgId) {
                e.read = true;
            }
        }
    }

    public synchronized long readCursor(String convid, String uid) {
        Conv c = convs.get(convid);
        Long v = c == null ? null : c.readCursors.get(uid);
        return v == null ? 0 : v;
    }

    /** The highest message id the other members have read. */
    public synchronized long othersReadCursor(String convid, String uid) {
        Conv c = convs.get(convid);
        long max = 0;
        if (c != null) {
            for (Map.Entry<String, Long> e : c.readCursors.entrySet()) {
                if (!e.getKey().equals(uid)) {
                    max = Math.max(max, e.getValue());
                }
            }
        }
        return max;
    }

    /** Up to limit messages older than msgId (all when msgId is 0), newest first. */
    public synchronized List<ConvMessage> history(String convid, long msgId, int limit) {
        Conv c = convs.get(convid);
        List<ConvMessage> result = new ArrayList<ConvMessage>();
        if (c != null) {
            for (int i = c.messages.size() - 1; i >= 0 && result.size() < limit; i--) {
                ConvMessage m = c.messages.get(i);
                if (msgId == 0 || m.msgId < msgId) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    public synchronized ConvMessage findByTime(String convid, String sender, long time) {
        Conv c = convs.get(convid);
        if (c != null) {
            for (ConvMessage m : c.messages) {
                if (m.time == time && m.sender.equals(sender) && !m.recalled) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Marks a message recalled; returns fresh inbox entries telling the other members. */
    public synchronized List<InboxEntry> recall(ConvMessage m) {
        m.recalled = true;
        List<InboxEntry> told = new ArrayList<InboxEntry>();
        for (String member : convs.get(m.convid).members) {
            if (!member.equals(m.sender)) {
                told.add(deliver(member, m));
            }
        }
        return told;
    }
}
