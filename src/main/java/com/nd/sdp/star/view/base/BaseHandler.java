/*
 * Handler that forwards each message, tagged with a fixed index, to a listener it holds only
 * weakly, so a pending message does not keep the listener alive.
 */
package com.nd.sdp.star.view.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 
 * @FileName BaseHandler.java
 * @Description 带监听的Handler
 * 
 */
public class BaseHandler extends Handler {

	private WeakReference<HandleListener> mListener;

	public <T> T getListener() {

		// Unchecked cast to whatever type the caller assigns the result to, so a wrong target type
		// fails with ClassCastException at the call site.
		return mListener == null ? null : (T) mListener.get();
	}

	private int mIndex = 0;

	public BaseHandler(int index, HandleListener listener) {
		mIndex = index;
		mListener = new WeakReference<HandleListener>(listener);
	}

	public BaseHandler(HandleListener listener) {
		mListener = new WeakReference<HandleListener>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		HandleListener listener = getListener();
		// Messages that arrive after the listener was collected are dropped.
		if (listener != null) {
			listener.handleMessage(mIndex, msg);
		}
	}

	/**
	 * 
	 * @Description 处理消息的监听
	 * 
	 */
	public interface HandleListener {
		public void handleMessage(int index, Message msg);
	}

}
