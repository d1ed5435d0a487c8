/*
 * Runs on a looper thread, collecting posted EventInfo objects and handing them in batches to the
 * static EventSave registered through setEventSave. Message 12345 adds one event. After any
 * message, a batch is saved once enough events are pending. Message 12300 drains everything. Two
 * deques share the work: mPendingPost collects new events, and mPendingPostBuff holds the batch
 * offered to the saver until it is emptied.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 数据处理类
 *
 */
public class DataCollectionHandler extends Handler {

	private final static String TAG="DataCollectionHandler";
	
	/**
	 * 最小一次保存量
	 */
	private static final int MIN_BATCH_NUMBER = 3;

	/**
	 * 一次保存量
	 */
	private int mBatchNumber = MIN_BATCH_NUMBER;
	

	private String ua = null;
	
	private static EventSave mEventSave;
	
	private Deque<EventInfo> mPendingPostBuff;
	private Deque<EventInfo> mPendingPost;
	
	public DataCollectionHandler(Looper paramLooper,int batchNumber) {
		super(paramLooper);
		// Values at or below 3 keep the minimum of 3; DataCollection passes 6, so its batches hold
		// 6 events.
		if(batchNumber > MIN_BATCH_NUMBER) {
			this.mBatchNumber = batchNumber;
		}
		this.mPendingPostBuff = new LinkedList<EventInfo>();
		this.mPendingPost = new LinkedList<EventInfo>();
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			try {
				int mWhat = msg.what;
				if (12345 == mWhat) {
					Object mObj = msg.obj;
					if(mObj != null && mObj instanceof EventInfo) {
						EventInfo info = (EventInfo) mObj;
						enqueue(info);
					}
				}
				
				// This runs after every message, including a flush request, so a full batch is
				// offered before the drain loop below.
				if(isDealWithData(mBatchNumber)) {
					boolean ok = checkPendingPost();
					if (ok) {
						// If the saver leaves events in the buffer, the next checkPendingPost
						// returns true without swapping, so those events are offered again before
						// newer ones.
						saveDataToDb(mPendingPostBuff);
					}
				}
				
				//强制存库
				if(12300 == mWhat) {
					// Loops until both deques are empty, or stops when a save leaves the buffer not empty.
					while (checkPendingPost()) {
						saveDataToDb(mPendingPostBuff);
						if (!mPendingPostBuff.isEmpty()) {
							break;
						}
					}
				}
			} catch (Exception e) {
				// Exceptions from enqueueing or saving are logged and swallowed so the looper
				// thread keeps handling later messages.
				Log.w(TAG, "处理日志存储失败" + e.getMessage());
			}
		}
	}

	
	/**
	 * 是否需要存储库
	 * @param mBatchNumber 存储的数量
	 * @return
	 */
	private boolean isDealWithData(int mBatchNumber) {
		// Only newly queued events count, not the buffer; with a batch of 6, the fifth event
		// returns false and the sixth returns true.
		if(mPendingPost.size() >= mBatchNumber) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 存储数据库,通过接口
	 * @param dataIter
	 */
	private void saveDataToDb(Deque<EventInfo> dataIter) {
		Log.d("scj", "------------------saveDataToDb---------------------");
		if(mEventSave != null) {
			// The saver receives the buffer deque itself; events it removes count as done, and any
			// it leaves are offered again.
			mEventSave.save(dataIter);
		}else {
			Log.w(TAG, "mEventSave is null");
		}
	}
	
	/**
	 * 	数据入队
	 * @param post
	 * @return
	 */
	private boolean enqueue(EventInfo post) {
		// Locks on the class object, the same lock used for the swap in checkPendingPost.
		synchronized (DataCollectionHandler.class) {
			this.mPendingPost.addLast(post);
			
		}
		return true;
	}
	
	/**
	 * 解决线程并发问题
	 * @return
	 */
	private boolean checkPendingPost() {
		// A new batch is taken only when the buffer is empty: the pending deque becomes the buffer
		// and a fresh deque takes its place. False means both deques are empty.
		if (mPendingPostBuff.isEmpty()) {
			synchronized (DataCollectionHandler.class) {
				if (mPendingPost.isEmpty()) {
					return false;
				}
				mPendingPostBuff = mPendingPost;
				mPendingPost = new LinkedList<EventInfo>();
			}
		}
		if (!mPendingPostBuff.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 设置存储
	 * @param name 注册名称
	 * @param eventSave 接口
	 */
	public static void setEventSave(String name,EventSave eventSave){
		Log.d(TAG, name+" 设置事件保存");
		if(TextUtils.isEmpty(name)) {
			Log.e(TAG, "注册名不可为空，设置失败");
			return;
		}
		// The saver is static and shared by every handler; a later call replaces it, and a null
		// saver makes each save log a warning.
		mEventSave = eventSave;
	}

}
