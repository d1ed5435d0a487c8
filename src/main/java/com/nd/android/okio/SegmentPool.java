package com.nd.android.okio;

/**
 * A collection of unused segments, necessary to avoid GC churn and zero-fill.
 * This pool is a thread-safe static singleton.
 */
final class SegmentPool {
    /** The maximum number of bytes to pool. */
    // TODO: Is 64 KiB a good maximum size? Do we ever have that many idle segments?
    static final long MAX_SIZE = 64 * 1024; // 64 KiB.

    /** Singleton instance of the pool. */
    final static SegmentPool INSTANCE = new SegmentPool();//单例

    /** Total bytes in this pool. */
    long byteCount;

    /** The next segment in this pool. */
    private Segment next;

    private SegmentPool() {
    }

    Segment take() {//返回Segment
        synchronized (this) {
            if (next != null) {
                Segment result = next;
                //下一个取的是当前结果的next
                next = result.next;
                result.next = null;
                
                // Each pooled segment is counted as 2048 bytes, and recycle adds the same amount,
                // so byteCount stays in step.
                byteCount -= 2048L;//更新当前池容量大小
                return result;
            }
        }
        // A new segment is allocated outside the lock, so a slow allocation never blocks other
        // threads using the pool.
        return new Segment(); // Pool is empty. Don't zero-fill while holding a lock.
    }

    void recycle(Segment segment) {//传入Segment
        // Only a segment already unlinked from any list may be pooled, since its next field is
        // reused for the pool chain.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        synchronized (this) {
            // When the pool is full the segment is just dropped: with MAX_SIZE 65536 that allows
            // at most 32 segments.
            if (byteCount + 2048L > MAX_SIZE) return; // Pool is full.
            byteCount += 2048L;//更新当前池容量大小
            segment.next = next;//老老实实回收，该将next送还给segment
            // Resetting pos and limit makes a reused segment look empty to whoever takes it next.
            segment.limit = 0;
            segment.pos = 0;
            next = segment;//下次使用，拿出这个enegment
        }
    }
}
