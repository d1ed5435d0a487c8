package com.nd.schoollife.ui.square.task;

import android.content.Context;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.schoollife.ui.common.base.BaseMutiAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncMutilTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

public class MyCommunityProcessTask extends BaseMutiAsyncTask {

	private IForumSectionService mForumService;
	public final static int SUBTASK_GET_ALL = 11;
	public final static int SUBTASK_GET_ALL_TEAM = 12;
	public final static int SUBTASK_GET_ALL_COMMUNITY = 13;
	public final static int SUBTASK_GET_MANAGE = 21;
	public final static int SUBTASK_GET_MANAGE_TEAM = 22;
	public final static int SUBTASK_GET_MANAGE_COMMUNITY = 23;

	public MyCommunityProcessTask(Context ctx, int code, CallStyle callStyle, AsyncMutilTaskCallback cb) {
		super(ctx, code, callStyle, cb);
		mForumService = ForumServiceFactory.INSTANCE.getForumSectionService();
	}

	public MyCommunityProcessTask(Context ctx, IProcessView4Task v, int code, CallStyle callStyle,
			AsyncMutilTaskCallback cb) {
		super(ctx, v, code, callStyle, cb);
		mForumService = ForumServiceFactory.INSTANCE.getForumSectionService();
	}

	@Override
	protected Object doInBackground(String... params) {
		boolean b = false;
		int pageIndex = -1;
		int pageSize = -1;
		if (params.length == 2) {
			pageIndex = Integer.parseInt(params[0]);
			pageSize = Integer.parseInt(params[1]);
		}
		switch (mCode) {
		case SUBTASK_GET_ALL: {// 我关注的版块列表
			try {
				ForumSectionList result = mForumService.getMyFollowSectionList(pageIndex, pageSize, true);
				publishProgress(MyCommunityProcessTask.SUBTASK_GET_ALL_COMMUNITY, result);
				b = true;
			} catch (DaoException e) {
				publishProgress(MyCommunityProcessTask.SUBTASK_GET_ALL_COMMUNITY, CommunityUtils.getErrorBean(e));
				b = false;
			}
		}
			break;
		case SUBTASK_GET_MANAGE: {// 我管理的版块列表
			try {
				ForumSectionList result = mForumService.getMyManageSectionList(pageIndex, pageSize, true);
				publishProgress(MyCommunityProcessTask.SUBTASK_GET_MANAGE_COMMUNITY, result);
				b = true;
			} catch (DaoException e) {
				publishProgress(MyCommunityProcessTask.SUBTASK_GET_MANAGE_COMMUNITY, CommunityUtils.getErrorBean(e));
				b = false;
			}
		}
			break;
		}

		boolean result = false;
		result = new Boolean(b);

		return result;
	}
}
