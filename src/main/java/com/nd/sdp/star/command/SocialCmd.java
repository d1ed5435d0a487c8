/*
 * Builds CmdRequest objects for social actions: award and vote claims, star Q&A, likes, the forum
 * unread count, and friend or blacklist changes. The award, vote, Q&A and like methods forward to
 * SocialService, the forum count goes through an AppFactory event, and the four friend methods
 * call the IM friend manager directly. A request does nothing until its mExecute runs. The IM
 * requests catch exceptions and report failure inside an IMResult, while the others let exceptions
 * escape mExecute.
 */
package com.nd.sdp.star.command;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.star.model.domain.AwardInfo;
import com.nd.sdp.star.model.domain.FaqInfo;
import com.nd.sdp.star.model.domain.FaqInfoResult;
import com.nd.sdp.star.model.domain.IMResult;
import com.nd.sdp.star.model.domain.SocialPraiseInfo;
import com.nd.sdp.star.model.domain.VoteInfo;
import com.nd.sdp.star.model.service.SocialService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

public class SocialCmd extends BaseCmd {
	private static SocialService getService() {
		return getService(SocialService.class);
	}

	/**
	 * 领取奖励
	 * 
	 * @param awardId
	 *            领取奖励ID
	 * @return
	 */
	public static CmdRequest<AwardInfo> obainAward(final Long awardId) {
		return new CmdRequest<AwardInfo>() {
			@Override
			public AwardInfo mExecute() throws Exception {
				return getService().obainAward(awardId);
			}
		};
	}

	/**
	 * 申请投票奖励
	 * 
	 * @param voteLogId
	 *            投票记录ID
	 * @return
	 */
	public static CmdRequest<VoteInfo> obainVote(final String voteLogId) {
		return new CmdRequest<VoteInfo>() {
			@Override
			public VoteInfo mExecute() throws Exception {
				return getService().obainVote(voteLogId);
			}
		};
	}

	/**
	 * 明星层问答
	 * 
	 * @param faqInfo
	 * @return
	 */
	public static CmdRequest<FaqInfoResult> getFaqInfo(final FaqInfo faqInfo) {
		return new CmdRequest<FaqInfoResult>() {
			@Override
			public FaqInfoResult mExecute() throws Exception {
				return getService().getFaqInfo(faqInfo);
			}
		};
	}

	/**
	 * 执行明星点赞操作
	 * 
	 * @param uid
	 *            用户id
	 * @param id
	 *            点赞的被赞目标ID（如：动态ID，明星ID，礼物ID）
	 * @return
	 */
	public static CmdRequest<SocialPraiseInfo> doPraiseOk(final long uid,
                                                          final String id, final Long puid) {
		// puid is not checked here and is handed to the service together with uid and id. Because
		// it is a Long it may be null, and what null means is decided by SocialService.
		return new CmdRequest<SocialPraiseInfo>() {
			@Override
			public SocialPraiseInfo mExecute() throws Exception {
				return getService().doPraiseOk(uid, id, puid);
			}
		};
	}

	/**
	 * 执行明星取消点赞操作
	 * 
	 * @param uid
	 *            用户id
	 * @param id
	 *            点赞的被赞目标ID（如：动态ID，明星ID，礼物ID）
	 * @return
	 */
	public static CmdRequest<SocialPraiseInfo> doPraiseCancel(final long uid,
                                                              final String id, final Long puid) {
		return new CmdRequest<SocialPraiseInfo>() {
			@Override
			public SocialPraiseInfo mExecute() throws Exception {
				return getService().doPraiseCancel(uid, id, puid);
			}
		};
	}
	
	/**
	 * 获取论坛未读消息数量
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static CmdRequest<Integer> getForumUnreadCount(final Context context) {
		return new CmdRequest<Integer>() {
			@Override
			public Integer mExecute() throws Exception {
				//获取未读消息数量
				MapScriptable param = new MapScriptable();
				// Fires the forum unread-count event synchronously with an empty parameter map and
				// reads the answer from the first returned map only. If the array is empty,
				// indexing maps[0] throws. The value under unread_info must be an Integer, because
				// it is cast and then unboxed to int.
				MapScriptable[] maps = AppFactory.instance().triggerEventSync(context,"f_get_forum_unread_message_num", param);
				Log.d("unreadNum", "unreadNum = " + maps.length);
				int unreadNum = (Integer) maps[0].get("unread_info");
				Log.d("unreadNum", "unreadNum = " + unreadNum);
				return unreadNum;
			}
		};
	}
	
	/**
	 * 添加好友，增加错误信息回调
	 * 将添加好友操作转发至IM层
	 * @param note   验证信息
	 * @param uid    待添加的uid
	 */
	public static CmdRequest<IMResult> addFriend(final String uid, final String note) {
		return new CmdRequest<IMResult>() {
			@Override
			public IMResult mExecute() throws Exception {
				// Builds the IM friend request from the arguments: the uid string goes into the
				// uri field, and the group id is fixed at 0L.
				FriendRequest friendRequest = new FriendRequest();
				friendRequest.uri = uid;
				friendRequest.note = note;
				friendRequest.friendGroupId = 0L;
				
				IMResult result = new IMResult();
				// The result starts as failed so that, when addFriend throws, the caller still
				// gets isSuccess false together with the exception message instead of an exception
				// from mExecute.
				result.setIsSuccess(false);
				try {
					boolean isSuccess = _IMManager.instance.getMyFriends().addFriend(friendRequest);
					result.setIsSuccess(isSuccess);
				} catch (Exception e) {
					result.setMsg(e.getMessage());
				}
				return result;
			}
		};
	}
	
	/**
	 * 删除好友
	 * @param uid   被删除好友的uid
	 */
	public static CmdRequest<IMResult> removeFriend(final String uid) {
		return new CmdRequest<IMResult>() {
			@Override
			public IMResult mExecute() throws Exception {
				// Uses the same pattern as addFriend: the failed default plus the catch turn any
				// IM exception into an IMResult whose message holds the exception text.
				IMResult result = new IMResult();
				result.setIsSuccess(false);
				try {
					boolean isSuccess = _IMManager.instance.getMyFriends().removeFriend(uid);
					result.setIsSuccess(isSuccess);
				} catch (Exception e) {
					result.setMsg(e.getMessage());
				}
				return result;
			}
		};
	}
	
	/**
	 * 加入黑名单
	 * @param uid   加入黑名单的user uid
	 */
	public static CmdRequest<IMResult> addBlackList(final String uid) {
		return new CmdRequest<IMResult>() {
			@Override
			public IMResult mExecute() throws Exception {
				// Blacklisting follows the same result pattern, and the boolean from the IM layer
				// is copied into the result as it is.
				IMResult result = new IMResult();
				result.setIsSuccess(false);
				try {
					boolean isSuccess = _IMManager.instance.getMyFriends().addBlackList(uid);
					result.setIsSuccess(isSuccess);
				} catch (Exception e) {
					result.setMsg(e.getMessage());
				}
				return result;
			}
		};
	}
	
	/**
	 * 黑名单移除出来
	 * @param uid   从黑名单中移除的user uid
	 */
	public static CmdRequest<IMResult> removeBlackList(final String uid) {
		return new CmdRequest<IMResult>() {
			@Override
			public IMResult mExecute() throws Exception {
				IMResult result = new IMResult();
				result.setIsSuccess(false);
				try {
					boolean isSuccess = _IMManager.instance.getMyFriends().removeBlackList(uid);
					result.setIsSuccess(isSuccess);
				} catch (Exception e) {
					result.setMsg(e.getMessage());
				}
				return result;
			}
		};
	}
}
