/*
 * Plain holder for a user's online state: uid, iOS push flag, platform codes.
 */
package com.nd.sdp.im.transportlayer.codec;

public class IMOnlineInfo {
	public String uid;
	public boolean isIOsPushing;
	public int[] platforms;
}
