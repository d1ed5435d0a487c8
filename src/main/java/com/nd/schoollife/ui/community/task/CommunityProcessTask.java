/*
 * Runs one forum-section lookup in the background. doInBackground first checks connectivity. When
 * offline, it returns a SquareErrorBean with code "network_not_connection" and a localized
 * message, without calling any service. Otherwise, code 2 fetches the section info for params[0],
 * and a DaoException becomes an error bean through CommunityUtils. Any other code returns null.
 */
package com.nd.schoollife.ui.community.task;

import android.content.Context;

import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import com.nd.schoollife.R;

public class CommunityProcessTask extends BaseHttpAsyncTask {
	public static final int TASKCODE_GET_COMM_INFO = 2;
	/**
	 * Fetched once in the constructor and reused by doInBackground.
	 */
	IForumSectionService mForumService;
	
	public CommunityProcessTask(Context ctx, int code, CallStyle callStyle,
			AsyncTaskCallback cb) {
		super(ctx, code, callStyle, cb);
		mForumService =ForumServiceFactory.INSTANCE.getForumSectionService();
	}

	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		

		// 判断是否有网络连接
		if (!NetWorkUtils.judgeNetWorkStatus(mCtx)) {
			SquareErrorBean errorBean = new SquareErrorBean();
			errorBean.setErrorCode("network_not_connection");
			errorBean.setMsg(mCtx.getString(R.string.forum_network_error));
			
			result = errorBean;
		}else{
			switch (mCode) {
	    	case TASKCODE_GET_COMM_INFO:
	    		try {
					// params[0] must be present: an empty params array throws
					// ArrayIndexOutOfBoundsException, which the DaoException catch does not
					// handle.
					result = mForumService.getSectionInfo(params[0]);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
	    		break;
	    	}
		}
		
		return result;
	}

	

}
