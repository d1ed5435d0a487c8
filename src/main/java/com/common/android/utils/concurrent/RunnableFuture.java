package com.common.android.utils.concurrent;

import java.util.concurrent.Future;

/**
 * A {@link java.util.concurrent.Future Future} whose <tt>run</tt> method
 * performs the computation and completes the <tt>Future</tt>.
 * @param <V> The result type returned by this Future's <tt>get</tt> method
 */
public interface RunnableFuture<V> extends Future<V> {

    /**
     * Sets this Future to the result of its computation
     * unless it has been cancelled.
     */
    void run();

}
