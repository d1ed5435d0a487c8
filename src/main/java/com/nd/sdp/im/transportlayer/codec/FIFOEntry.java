/*
 * Wraps a comparable value with a creation sequence number taken from a counter shared by all
 * instances. Entries whose values compare equal are then ordered by creation.
 */
package com.nd.sdp.im.transportlayer.codec;

import java.util.concurrent.atomic.AtomicInteger;

public class FIFOEntry<E extends Comparable<? super E>>
        implements Comparable<FIFOEntry<E>> {
    static final AtomicInteger seq = new AtomicInteger();
    final long seqNum;
    final E entry;

    public FIFOEntry(E e) {
        seqNum = seq.getAndIncrement();
        entry = e;
    }

    public E getEntry() {
        return entry;
    }

    @Override
    public int compareTo(FIFOEntry<E> other) {
        int result = entry.compareTo(other.entry);
        // Distinct entries of equal rank are ordered by seqNum; an entry holding the very same
        // object compares as 0.
        if (result == 0 && other.entry != entry) {
            result = (seqNum < other.seqNum ? -1 : 1);
        }
        return result;
    }
}
