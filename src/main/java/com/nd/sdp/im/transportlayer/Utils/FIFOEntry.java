/*
 * Wraps a comparable element for priority ordering. Entries whose elements compare equal fall back
 * to creation order, taken from a counter shared by all instances.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.util.concurrent.atomic.AtomicInteger;

public class FIFOEntry<E extends Comparable<? super E>>
        implements Comparable<FIFOEntry<E>> {
    static final AtomicInteger  seq = new AtomicInteger();
    final long seqNum;
    final E entry;

    public FIFOEntry(E entry) {
        seqNum = seq.getAndIncrement();
        this.entry = entry;
    }

    public E getEntry() {
        return entry;
    }

    @Override
    public int compareTo(FIFOEntry<E> other) {
        int res = entry.compareTo(other.entry);

        // 优先级相同时按入队顺序排列
        if (res == 0 && other.entry != entry) {
            // The entry with the lower sequence number was created earlier and sorts first.
            res = (seqNum < other.seqNum ? -1 : 1);
        }

        return res;
    }
}
