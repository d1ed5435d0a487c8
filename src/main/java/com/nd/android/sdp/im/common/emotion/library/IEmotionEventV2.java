package com.nd.android.sdp.im.common.emotion.library;

/**
 * Told when the user picks a picture emotion that is sent on its own (not typed into the text).
 */
public interface IEmotionEventV2 {
	/**
	 * @param emotionEncoded the emotion's code
	 * @param width          image width
	 * @param height         image height
	 * @param size           image file size
	 */
	void onEmotionSend(String emotionEncoded, int width, int height, long size);
}
