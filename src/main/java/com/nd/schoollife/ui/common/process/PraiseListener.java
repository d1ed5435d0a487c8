/*
 * Callbacks for praising a thread or cancelling that praise, each tagged with a PRAISE_TYPE of
 * LIST, DETAIL or BROWSER.
 */
package com.nd.schoollife.ui.common.process;

public interface PraiseListener {
	void onPraise(String threadid, boolean praise, PRAISE_TYPE type);

	void onCancelPraise(String threadid, boolean isPraise, PRAISE_TYPE type);

	enum PRAISE_TYPE {
		LIST, DETAIL, BROWSER
	}
}
