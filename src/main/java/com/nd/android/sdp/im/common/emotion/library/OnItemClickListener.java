/*
 * Callback invoked with the emotion that was selected.
 */
package com.nd.android.sdp.im.common.emotion.library;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

public interface OnItemClickListener {
	public void onItemClick(Emotion emotion);
}
