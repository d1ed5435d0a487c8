/*
 * Sends a like or unlike for one microblog in the background and repeats until the last action
 * sent matches the microblog's local praised flag, which may change while a request is in flight.
 * Each successful request fires an app-wide event naming the action, the current user, the
 * microblog and its author. onPostExecute then logs the elapsed time.
 */
package com.nd.android.weiboui.task;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

public class LikeAsyncTask extends WbAsyncTask<Void, Void, Boolean> {

	public static final int ACTION_LIKE = 0;
	public static final int ACTION_UNLIKE = 1;

	private MicroblogInfoExt mTopicInfo;
	private int mAction;

	public LikeAsyncTask(MicroblogInfoExt topicInfo, int action, Context context) {
		super(context);
		this.mTopicInfo = topicInfo;
		this.mAction = action;
	}

	@Override
	protected Boolean doInBackground(Void... ids) {

		String microblogId = mTopicInfo.getId();
		MicroblogInterActionExt interAction;
		boolean actionSuccess = false;
		boolean isActionFinish = false;
		while (!isActionFinish) {
			try {
				if (mAction == ACTION_LIKE) {
					interAction = MicroblogManager.INSTANCE
							.getMicroblogInteractionService().praiseMicroblog(
									mTopicInfo.getUid(), microblogId);
				} else {
					interAction = MicroblogManager.INSTANCE
							.getMicroblogInteractionService()
							.cancelPraiseMicroblog(microblogId);
				}

				if (interAction != null) {
					actionSuccess = true;
				}
			} catch (DaoException e) {
				e.printStackTrace();
				final String code = ErrMsgHelper.getDaoExceptionErrCode(e);
				// An error saying the like already exists, or that the like to remove is not
				// found, means the server is already in the wanted state, so it counts as success.
				if (mAction == ACTION_LIKE
						&& code.equals("INTERACTION_INTERACTION_EXISTS")) {
					actionSuccess = true;
				} else if (mAction == ACTION_UNLIKE
						&& code.equals("INTERACTION_INTERACTION_NOT_FOUND")) {
					actionSuccess = true;
				}
			}
			if (actionSuccess) {
				String eventName = null;
				if (mAction == ACTION_LIKE) {
					eventName = "microblog_praise_microblog";
				} else if (mAction == ACTION_UNLIKE) {
					eventName = "microblog_cancelPraise_microblog";
				}
				MapScriptable param = new MapScriptable();
				param.put("uid", GlobalSetting.getUid());
				param.put("id", microblogId);
				param.put("puid", mTopicInfo.getUid());
				AppFactory.instance().triggerEvent(mContext, eventName, param);
			}

			// Example: the user likes, then taps unlike before the request returns, so isPraised()
			// is false. The action flips to ACTION_UNLIKE and the loop sends a cancel, finishing
			// once the flag is false. A failed request also ends the loop when the flag already
			// matches.
			if (mAction == ACTION_UNLIKE) {
				// 在取消赞的过程中，又点赞，那么就将状态改成点赞成功
				if (!mTopicInfo.getObjectCount().isPraised()) {
					// 取消赞成功
					isActionFinish = true;
				} else {
					mAction = ACTION_LIKE;
				}
			} else if (mAction == ACTION_LIKE) {
				// 在点赞的过程中，又取消赞，那么就将状态改成取消赞成功
				if (mTopicInfo.getObjectCount().isPraised()) {
					// 点赞成功
					isActionFinish = true;
				} else {
					mAction = ACTION_UNLIKE;
				}
			}
		}

		return actionSuccess;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		String action = "";
		// The label follows the last action sent, which may differ from the one the task was
		// created with.
		if (mAction == ACTION_LIKE) {
			action = "赞微博";
		} else {
			action = "取消赞微博";
		}
		OptimizeUtil.log(action, mBeginTime);
	}

}
