/*
 * Static helpers: two user-id conversions that return their input unchanged, and a function
 * splicing two values into one long.
 */
package com.nd.sdp.im.transportlayer.Utils;

public final class PubFunction {
	private PubFunction() {
	}

	public static String conVerS2CUid(String serviceUid) {
		return serviceUid;
	}

	public static String conVerC2SUid(String clientUid) {
		return clientUid;
	}

	/**
	 * Low 32 bits come from low and high 32 bits from high. For example, low -1 and high
	 * 0x100000000 give 0x1FFFFFFFF.
	 */
	public static long combineInt2Long(int low, long high) {
		return (((long) low) & 0xFFFFFFFFL) | (((long) high) & 0xFFFFFFFF00000000L);
	}
}
