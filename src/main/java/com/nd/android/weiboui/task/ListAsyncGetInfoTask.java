/*
 * Runs one user or counter lookup described by an AsyncRequestInfo in the background, then hands
 * itself to an IGetInfoResult callback on the main thread. There the caller reads
 * asyncRequestInfo, userMap or counterList.
 */
package com.nd.android.weiboui.task;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.business.serviceExt.UserExt;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAsyncGetInfoTask<T> extends WbAsyncTask<AsyncGetHandler.AsyncRequestInfo, Void, Void> {
	public static final int TASK_GET_USER = 0;
	public static final int TASK_GET_COUNTER = 1;
	private IGetInfoResult mCallback;
	public CmtIrtObjectCounterList counterList;
	public HashMap<Long, MicroblogUser> userMap = new HashMap<Long, MicroblogUser>();
	public AsyncGetHandler.AsyncRequestInfo asyncRequestInfo;

	public ListAsyncGetInfoTask(IGetInfoResult callback) {
		// A null context means no progress dialog is created.
		super(null);
		mCallback = callback;
	}

	public interface IGetInfoResult {
		public void onGetInfoResult(ListAsyncGetInfoTask<?> task);
	}

	@Override
	protected Void doInBackground(AsyncGetHandler.AsyncRequestInfo... params) {
		asyncRequestInfo = params[0];
		// Any other request type leaves userMap empty and counterList null.
		switch (asyncRequestInfo.requestType) {
		case TASK_GET_COUNTER:
			ArrayList<String> microblogIdList = (ArrayList<String>)asyncRequestInfo.paramObject;
			counterList = ObjectExtProxy
					.getMicroblogInfoListCounterById(microblogIdList);
			break;
		case TASK_GET_USER:
			ArrayList<Long> userIdList = (ArrayList<Long>)asyncRequestInfo.paramObject;
			userMap = UserExt.getMicroblogUserList(userIdList);
			break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		// Keeps the base class dialog handling, which finds no dialog here.
		super.onPostExecute(aVoid);
		if (mCallback != null) {
			mCallback.onGetInfoResult(this);
		}
	}
}
