/*
 * Lets a dialog report back to its host, either with doRefresh and a result object or with doFail.
 */
package com.nd.android.backpacksystem.listener;

/**
 * Dialog回调
 *
 */
public interface DialogCallBack {
	void doRefresh(Object obj);
	void doFail();
}
