/*
 * Callback that takes no arguments and returns a string.
 */
package com.nd.android.sdp.im.common.emotion.library;

public interface Function {
	String run();
}
