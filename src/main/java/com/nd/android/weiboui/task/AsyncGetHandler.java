/*
 * Queues user-profile and microblog-counter lookups as Handler messages. When each message is
 * handled on the handler's thread, it starts a ListAsyncGetInfoTask on the shared thread pool to
 * run the lookup. Each send method wraps a non-empty id list, an optional token and a request type
 * into an AsyncRequestInfo. The callback given to the constructor is passed to every task and
 * receives the finished task with its results.
 */
package com.nd.android.weiboui.task;

import android.os.Handler;
import android.os.Message;

import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;

import java.util.List;

public class AsyncGetHandler extends Handler
{
	private ListAsyncGetInfoTask.IGetInfoResult mGetUserCallback;

	/**
	 * Request types 0 and 1 match ListAsyncGetInfoTask.TASK_GET_USER and TASK_GET_COUNTER. The
	 * task casts paramObject to an ArrayList, so the list passed in must be one.
	 */
	public class AsyncRequestInfo
	{
		public AsyncRequestToken requestToken;
		public int requestType; // 0-表示获取用户信息，1-表示获取微博评论数，转发数...
		public Object paramObject; // 对应查询列表
	}
	
	public AsyncGetHandler(ListAsyncGetInfoTask.IGetInfoResult callback)
	{
		mGetUserCallback = callback;
		if ( mGetUserCallback == null )
			throw new NullPointerException("IGetUserCallback is nullpointer! must be initial!");
	}
	
	public void handleMessage(Message msg)
	{
		// Messages whose obj is not an AsyncRequestInfo are ignored. A new task is built per
		// message because an AsyncTask can run only once.
		if ( msg.obj instanceof AsyncRequestInfo )
		{
			ListAsyncGetInfoTask<Long> task = new ListAsyncGetInfoTask<Long>( mGetUserCallback );
	    	WbAsyncTask.executeOnExecutor(task, (AsyncRequestInfo)msg.obj );
		}	
	}
	
	public boolean sendMessageToGetUser(List<Long> uidList)
	{
		return sendMessageToGetUser( null, uidList );
    }
	
	public boolean sendMessageToGetUser(AsyncRequestToken token, List<Long> uidList)
	{
		// Null or empty lists send nothing and return false.
		if ( uidList == null || uidList.size() == 0 )
		{
			return false;
		}
		
		AsyncRequestInfo asyncObject = new AsyncRequestInfo();
		asyncObject.requestToken = token;
		asyncObject.requestType = 0;
		asyncObject.paramObject = uidList;
		
		Message message = obtainMessage( asyncObject.requestType, asyncObject );
        message.sendToTarget();
        
		return true;
    }
	
	public boolean sendMessageToGetUser(ObjectExtOption microblogExtOption)
	{
		return sendMessageToGetUser( null, microblogExtOption );
	}
	
	public boolean sendMessageToGetUser(AsyncRequestToken token,ObjectExtOption microblogExtOption)
	{
		return sendMessageToGetUser( token, microblogExtOption.userIdList );
	}
	
	public boolean sendMessageToGetCounterList(AsyncRequestToken token,List<String> microblogIdList)
	{
		if ( microblogIdList == null || microblogIdList.size() == 0 )
		{
			return false;
		}
		
		AsyncRequestInfo asyncObject = new AsyncRequestInfo();
		asyncObject.requestToken = token;
		asyncObject.requestType = 1;
		asyncObject.paramObject = microblogIdList;
		
		Message message = obtainMessage( asyncObject.requestType, asyncObject );
        message.sendToTarget();
        
		return true;
	}
	
	public boolean sendMessageToGetCounterList(AsyncRequestToken token,ObjectExtOption microblogExtOption)
	{
		return sendMessageToGetCounterList( token, microblogExtOption.microblogIdList );
	}
}
