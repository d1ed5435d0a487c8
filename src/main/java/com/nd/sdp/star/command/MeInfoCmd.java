/*
 * Wraps each MeInfoService call, plus two UCService calls, in a deferred CmdRequest so a caller
 * can build a request now and run it later through mExecute. Every public factory returns an
 * anonymous CmdRequest whose mExecute forwards to a named helper. That helper looks up the service
 * and makes exactly one call, returning that call's result, except for the nickname update.
 * Arguments are captured as final locals when the request is built, and no service is touched
 * until mExecute runs. Exceptions from the services are not caught here and propagate out of
 * mExecute.
 */
package com.nd.sdp.star.command;

import android.net.Uri;

import com.nd.sdp.star.model.domain.GoldInfo;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.MeTaskRewardInfo;
import com.nd.sdp.star.model.domain.MsgSurvey;
import com.nd.sdp.star.model.domain.MsgSurveyResult;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.RetrieveTaskRewardResult;
import com.nd.sdp.star.model.domain.UCUploadPortraitResult;
import com.nd.sdp.star.model.domain.UserBaseInfo;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.model.service.MeInfoService;
import com.nd.sdp.star.model.thirdservice.UCService;

public class MeInfoCmd extends BaseCmd{

	// 通过CmdRequest方式获取IService的时候,尽量使用getService(IService)的方式
	private static MeInfoService getService(){
		// Resolves the service through the inherited getService(Class) overload. Because each
		// helper calls this, the lookup happens on every execution rather than when the request is
		// built.
		return getService(MeInfoService.class);
	}

	public static CmdRequest<MeInfo> getMeInfo() {

		return new CmdRequest<MeInfo> () {

			@Override
			public MeInfo mExecute() throws Exception {
				// mExecute only delegates to the named fetch method. That method is public, but
				// callers can reach it only through mExecute, since the anonymous type cannot be
				// named outside this expression.
				return fetchMeInfo();
			}

			public MeInfo fetchMeInfo() throws Exception {
				return getService().getMeInfo();
			}
		};
	}

	public static CmdRequest<MeInfo> getMeInfoV09(final String personalUid) {

		return new CmdRequest<MeInfo>() {

			@Override
			public MeInfo mExecute() throws Exception {
				return fetchMeInfoV09();
			}

			public MeInfo fetchMeInfoV09() throws Exception {
				// personalUid is captured when the request is built and passed unchanged to the
				// service's getMeInfoV09 at execution time.
				return getService().getMeInfoV09(personalUid);
			}
		};
	}

	public static CmdRequest<MeTaskRewardInfo> getTaskRewardInfo() {

		return new CmdRequest<MeTaskRewardInfo> () {

			@Override
			public MeTaskRewardInfo mExecute() throws Exception {
				return fetchTaskRewardInfo();
			}

			public MeTaskRewardInfo fetchTaskRewardInfo() throws Exception {
				return getService().getTaskRewardInfo();
			}
		};
	}

	public static CmdRequest<RetrieveTaskRewardResult> doRetrieveTaskReward(final long lTaskId, final int iRewardId) {

		return new CmdRequest<RetrieveTaskRewardResult> () {

			@Override
			public RetrieveTaskRewardResult mExecute() throws Exception {
				return retrieveTaskReward();
			}

			public RetrieveTaskRewardResult retrieveTaskReward() throws Exception {
				// The task id and reward id are forwarded exactly as given, with no range or sign
				// check in this class.
				return getService().doRetrieveTaskReward(lTaskId, iRewardId);
			}
		};
	}

	public static CmdRequest<RetrieveTaskRewardResult> doGetTaskReward(final long lTaskId, final int iRewardId, final long createTime) {
		return new CmdRequest<RetrieveTaskRewardResult>() {

			@Override
			public RetrieveTaskRewardResult mExecute() throws Exception {
				return fetchTaskReward();
			}

			public RetrieveTaskRewardResult fetchTaskReward() throws Exception {
				// Differs from doRetrieveTaskReward by also sending createTime and by calling the
				// separate service method doGetTaskReward, which yields the same result type.
				return getService().doGetTaskReward(lTaskId, iRewardId, createTime);
			}
		};
	}

	/**
	 * 获取粉丝积分等级信息
	 *
	 * @return CmdRequest<PblInfo>
	 */
	public static CmdRequest<PblInfo> getPblInfo() {
		return new CmdRequest<PblInfo>() {

			@Override
			public PblInfo mExecute() throws Exception {
				return fetchPblInfo();
			}

			public PblInfo fetchPblInfo() throws Exception {
				return getService().getPblInfo();
			}
		};
	}

	/**
	 * 获取用户基础信息
	 *
	 * @return CmdRequest<UserBaseInfo>
	 */
	public static CmdRequest<UserBaseInfo> getUserBaseInfo() {

		return new CmdRequest<UserBaseInfo>() {

			@Override
			public UserBaseInfo mExecute() throws Exception {
				return fetchUserBaseInfo();
			}

			public UserBaseInfo fetchUserBaseInfo() throws Exception {
				return getService().getUserBaseInfo();
			}
		};
	}

	/**
	 * 获取用户详细设置信息
	 *
	 * @return CmdRequest<UserInfo>
	 */
	public static CmdRequest<UserInfo> getUserSubInfo() {
		return new CmdRequest<UserInfo>() {

			@Override
			public UserInfo mExecute() throws Exception {
				return fetchUserSubInfo();
			}

			public UserInfo fetchUserSubInfo() throws Exception {
				return getService().getUserSubInfo();
			}
		};
	}

	/**
	 * 提交用户详细信息
	 *
	 * @param userInfo 设置信息
	 * @return CmdRequest<UserInfoResult>
	 */
	public static CmdRequest<UserInfoResult> setUserSubInfo(final UserInfo userInfo) {

		return new CmdRequest<UserInfoResult>() {

			@Override
			public UserInfoResult mExecute() throws Exception {
				return submitUserSubInfo();
			}

			public UserInfoResult submitUserSubInfo() throws Exception {
				// The UserInfo reference is captured, not a copy of it. Any field changes made to
				// userInfo after building the request but before mExecute runs are what the
				// service receives.
				return getService().setUserSubInfo(userInfo);
			}
		};
	}

	/**
	 * 修改用户详细信息
	 *
	 * @param userInfo 设置信息
	 * @return CmdRequest<UserInfoResult>
	 */
	public static CmdRequest<UserInfoResult> patchUserInfo(final UserInfo userInfo) {

		return new CmdRequest<UserInfoResult>() {

			@Override
			public UserInfoResult mExecute() throws Exception {
				return applyUserInfoPatch();
			}

			public UserInfoResult applyUserInfoPatch() throws Exception {
				// Takes the same UserInfo and yields the same UserInfoResult as setUserSubInfo,
				// but calls the service's patchUserInfo instead, so choose the factory by the
				// service method needed.
				return getService().patchUserInfo(userInfo);
			}
		};
	}

	/**
	 * 通过nick获取用户信息
	 *
	 * @param nick 用户昵称
	 * @return CmdRequest<UserInfoResult>
	 */
	public static CmdRequest<UserInfoResult> queryUserInfo(final String nick) {

		return new CmdRequest<UserInfoResult>() {

			@Override
			public UserInfoResult mExecute() throws Exception {
				return fetchUserInfoByNick();
			}

			public UserInfoResult fetchUserInfoByNick() throws Exception {
				// nick is sent as given, including any surrounding whitespace or an empty value.
				return getService().queryUserInfo(nick);
			}
		};
	}

	public static CmdRequest<UserInfoResult> adviceCommit() {

		return new CmdRequest<UserInfoResult>() {

			@Override
			public UserInfoResult mExecute() throws Exception {
				return commitAdvice();
			}

			public UserInfoResult commitAdvice() throws Exception {
				// The request carries no data from the caller; only the service call is made.
				return getService().adviceCommit();
			}
		};
	}

	/**
	 * 上传头像
	 *
	 * @param uriImg 本地头像路径
	 */
	public static CmdRequest<UCUploadPortraitResult> uploadPortrait(final Uri uriImg) {
		return new CmdRequest<UCUploadPortraitResult>() {
			@Override
			public UCUploadPortraitResult mExecute() throws Exception {
				return upload();
			}

			public UCUploadPortraitResult upload() throws Exception {
				// Bypasses MeInfoService and calls the static UCService upload directly with the
				// image Uri.
				return UCService.uploadPortraitWithUC(uriImg);
			}
		};
	}

	/**
	 * 更新用户昵称
	 *
	 * @param strNewNickName 修改后用户昵称
	 * @return 更新完成后返回true
	 */
	public static CmdRequest<Boolean> updateUserNickName(final String strNewNickName) {

		return new CmdRequest<Boolean>() {

			@Override
			public Boolean mExecute() throws Exception {
				return updateNickName();
			}

			public Boolean updateNickName() throws Exception {
				UCService.updateUserNickName(strNewNickName);
				// The request yields true once UCService.updateUserNickName returns normally. A
				// failure surfaces only as an exception thrown from mExecute, never as false.
				return true;
			}
		};
	}

	/**
	 * 获取我的下载金币数目
	 *
	 * @return 金币数目
	 */
	public static CmdRequest<Integer> getMyGoldNumber() {
		return new CmdRequest<Integer>() {

			@Override
			public Integer mExecute() throws Exception {
				return fetchMyGoldNumber();
			}

			public Integer fetchMyGoldNumber() throws Exception {
				return getService().getMyGoldNumber();
			}
		};
	}

	/**
	 * 获取消息推送设置信息
	 *
	 * @return 消息推送设置信息
	 */
	public static CmdRequest<MsgSurveyResult> getMsgSurveyInfo() {
		return new CmdRequest<MsgSurveyResult>() {

			@Override
			public MsgSurveyResult mExecute() throws Exception {
				return fetchMsgSurveyInfo();
			}

			public MsgSurveyResult fetchMsgSurveyInfo() throws Exception {
				return getService().getMsgSurveyInfo();
			}
		};
	}

	/**
	 * 获取金币信息
	 *
	 * @return GoldInfo
	 */
	public static CmdRequest<GoldInfo> getGoldInfo() {

		return new CmdRequest<GoldInfo> () {

			@Override
			public GoldInfo mExecute() throws Exception {
				return fetchGoldInfo();
			}

			public GoldInfo fetchGoldInfo() throws Exception {
				return getService().getGoldInfo();
			}
		};
	}

	/**
	 * 上传消息推送设置的信息
	 * 
	 * @param msgSurvey 消息推送设置信息
	 *
	 * @return 上传结果
	 */
	public static CmdRequest<MsgSurveyResult> sendMsgSurvey(final MsgSurvey msgSurvey) {
		return new CmdRequest<MsgSurveyResult>() {

			@Override
			public MsgSurveyResult mExecute() throws Exception {
				return postMsgSurvey();
			}

			public MsgSurveyResult postMsgSurvey() throws Exception {
				// As with the UserInfo factories, the MsgSurvey reference itself is captured, so
				// its state at execution time is what gets sent.
				return getService().sendMsgSurvey(msgSurvey);
			}
		};
	}

	/**
	 * 从数据库获取用户的基本信息
	 */
	public static CmdRequest<UserInfo> getUserInfoFromDataBase() {

		return new CmdRequest<UserInfo>() {

			@Override
			public UserInfo mExecute() throws Exception {
				return loadUserInfoFromDataBase();
			}

			public UserInfo loadUserInfoFromDataBase() throws Exception {
				// Uses the same service lookup as the other requests. Where the data is read from
				// is decided inside MeInfoService's getUserInfoFromDataBase.
				return getService().getUserInfoFromDataBase();
			}
		};
	}

	/**
	 * 获取自己的勋章集合
	 */
	public static CmdRequest<MeInfo> getMedalInfos(final int offset, final int limit) {
		return new CmdRequest<MeInfo>() {
			@Override
			public MeInfo mExecute() throws Exception {
				return fetchMedalInfos();
			}

			public MeInfo fetchMedalInfos() throws Exception {
				// offset and limit are forwarded unchanged. The result type is MeInfo, as in
				// getMeInfo, not a separate medal type.
				return getService().getMedalInfos(offset, limit);
			}
		};
	}

	/**
	 * 获取指定人的勋章
	 */
	public static CmdRequest<MeInfo> getMedalInfosWithUserId(final long userId, final int offset, final int limit) {
		return new CmdRequest<MeInfo>() {
			@Override
			public MeInfo mExecute() throws Exception {
				return fetchMedalInfosWithUserId();
			}

			public MeInfo fetchMedalInfosWithUserId() throws Exception {
				// Same as getMedalInfos, but with an explicit userId placed ahead of offset and
				// limit.
				return getService().getMedalInfosWithUserId(userId, offset, limit);
			}
		};
	}
}
