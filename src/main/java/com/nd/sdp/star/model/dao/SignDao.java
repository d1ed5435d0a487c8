/*
 * Wraps the sign-in endpoints for sign pages, history, rewards and repair signing. Each method
 * calls the inherited doGet or doPost with either a URL constant or an inline template and returns
 * the parsed object without inspecting it. Any DaoException goes straight to the caller.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.SignDateInfo;
import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignPastCheckResult;
import com.nd.sdp.star.model.domain.SignPastResult;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.model.domain.SignRewardResult;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

public class SignDao extends BaseDao<SignDateInfo> {
    public SignPageInfo getSignPageInfo() throws DaoException {
        // The template is passed to doGet without URLUtil.getCompleteUrl, and no query parameters
        // are sent.
        return doGet("${_url}/v095/repairSignCard/signInfos/${_userId}", null, SignPageInfo.class);
    }

    public SignRewardDetailInfo getSignRewardDetailInfo(int rewardId) throws DaoException {
        BaseParam param = new BaseParam("rewardId", rewardId);
        // Uses the same URL constant as sendSignRewardRequest, but reads it with GET and gives
        // rewardId through the BaseParam constructor.
        return doGet(URLConstans.SIGNED_REWARD_URL_POST_V05, param, SignRewardDetailInfo.class);
    }
    /**
     * 签到请求
     */
    public SignPageInfo sendSignRequest() throws DaoException {
        SignPageInfo result = doPost(URLConstans.SIGN_URL_V08, null, null, SignPageInfo.class);
        // This line is logged whenever doPost returns, whatever the result holds, because nothing
        // is checked.
        LogUtils.i("TAG_SIGN","服务端签到接口调用成功!");
        return result;
    }

    /**
     * 领取签到奖励
     *
     * @param rewardId 奖励id
     * @return 领取结果
     */
    public SignRewardResult sendSignRewardRequest(int rewardId) throws DaoException {
        BaseParam param = new BaseParam();
        param.put("rewardId", rewardId);
        SignRewardResult result = doPost(URLConstans.SIGNED_REWARD_URL_POST_V05, null, param, SignRewardResult.class);
        return result;
    }

    /**
     * 请求签到纪录
     *
     * @param month yyyy-MM
     */
    public SignPageInfo getSignHistory(String month) throws DaoException {
        BaseParam param = new BaseParam("month", month);
        SignPageInfo result = doGet(URLConstans.SIGN_HISTORY_V08, param, SignPageInfo.class);
        return result;
    }


    /**
     * 是否有资格补签
     *
     * @return SignPastCheckResult
     */
    public SignPastCheckResult isAuthorityRepairSign() throws DaoException {
        SignPastCheckResult result = doGet("${_url}/v095/repairSignCard/isAuthorityRepairSign/${_userId}", null, SignPastCheckResult.class);
        return result;
    }

    /**
     * 补签
     *
     * @return SignPastResult
     */
    public SignPastResult doRepairSign(long userId, String date) throws DaoException {
        BaseParam param = new BaseParam();
        param.put("user_id", userId);
        param.put("sign_day", date);
        // The BaseParam is passed in the body position, whereas sendSignRewardRequest passes its
        // BaseParam as the third argument.
        SignPastResult result = doPost("${_url}/v095/repairSignCard/sign", param, null, SignPastResult.class);
        return result;
    }
}
