/*
 * Hands out process-wide sequence numbers from an atomic counter starting at 2, because 1 is kept
 * for heartbeats.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class SynWseq {
	public final static int HEARTBEATSEQ = 1;
	private static final AtomicInteger seq = new AtomicInteger(2);

	private SynWseq() {

	}

	public static int getWseq() {
		// Atomic, so concurrent callers each get a distinct value until the int wraps.
		return seq.getAndIncrement();
	}
}
