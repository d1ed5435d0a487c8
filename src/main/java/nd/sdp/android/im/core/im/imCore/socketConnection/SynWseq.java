/*
 * Hands out socket sequence numbers from one process-wide atomic counter that starts at 2, so
 * generated values differ from the heartbeat sequence 1.
 */
package nd.sdp.android.im.core.im.imCore.socketConnection;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * @类名: SynWseq
 * @描述: 用于同步socket传输中的Seq
 */
public final class SynWseq {
    /** 心跳包的序列号 */
    public final static int HEARTBEATSEQ = 1;

    private static final AtomicInteger seq = new AtomicInteger(2);

    private static int seqnum = 2;

    private SynWseq() {
    }

    /** 获取不重复的序列号 */
    public static int getWseq() {
        // getAndIncrement is atomic, so concurrent callers get distinct values: the first call
        // returns 2 and the next returns 3.
        int value = seq.getAndIncrement();
        seqnum = value;
        return value;
    }
}
