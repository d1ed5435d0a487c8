/*
 * Builds deferred requests for fan rankings, fan rewards and rank-description data. Each public
 * static factory copies its arguments into final parameters and returns an anonymous CmdRequest.
 * That request's mExecute calls its own load, and load resolves FansService through the private
 * getService helper and forwards the arguments unchanged. The class has no fields, so the helper
 * is the only thing the methods share. Because the service is looked up inside load, calling a
 * factory fetches nothing; the call happens only when the returned request executes, and whatever
 * the service returns or throws is passed straight back.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.AwardNumInfo;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.FansMonthAward;
import com.nd.sdp.star.model.domain.FansRank;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.FansWeeklyAward;
import com.nd.sdp.star.model.domain.RankDesc;
import com.nd.sdp.star.model.service.FansService;

/**
 * Extends BaseCmd only for its class-keyed getService(Class) lookup; it declares no fields, so
 * every method here is a stateless static factory.
 */
public class FansCmd extends BaseCmd {

    /**
     * Narrows the inherited lookup to FansService so each load names the service type once; it
     * runs on every execution and keeps no reference here.
     */
    private static FansService getService() {
        return getService(FansService.class);
    }

    /**
     * 获得粉丝排行榜列表
     * @param startNum 开始
     * @param rowNum 行数
     * @return get
     */
    public static CmdRequest<FansRank> getFansRankList(final int startNum, final int rowNum, final int areaCode) {

        // The anonymous request captures copies of the primitives startNum, rowNum and areaCode,
        // so the values fixed at this call are the ones sent later.
        return new CmdRequest<FansRank>() {
            @Override
            public FansRank mExecute() throws Exception {
                // mExecute only delegates to load, so changing what this request fetches means
                // editing load alone.
                return load();
            }

            public FansRank load() throws Exception {
                // Arguments reach the service in the factory's order; for example,
                // getFansRankList(0, 20, code) asks for 20 rows starting at 0 for that area, and
                // no range check is made here, so zero or negative counts go through as given.
                return getService().getFansRankList(startNum, rowNum, areaCode);
            }
        };
    }

    /**
     * 获得粉丝排行榜列表
     * @param uidList 需要查找的uid
     * @param startNum 开始
     * @param rowNum 行数
     * @return get
     */
    public static CmdRequest<FansRank> getFansRankList2(final long uidList, final int startNum, final int rowNum, final int areaCode) {

        // Same shape as getFansRankList, with one more captured value: uidList is a single long,
        // not a collection.
        return new CmdRequest<FansRank>() {
            @Override
            public FansRank mExecute() throws Exception {
                return load();
            }

            public FansRank load() throws Exception {
                // uidList is passed first, ahead of the paging arguments and the area code,
                // matching the service method's parameter order.
                return getService().getFansRankList2(uidList, startNum, rowNum, areaCode);
            }
        };
    }

    /**
     * 获得周奖励
     * @return get
     */
    public static CmdRequest<FansWeeklyAward> getWeeklyaward() {
        return new CmdRequest<FansWeeklyAward>() {
            @Override
            public FansWeeklyAward mExecute() throws Exception {
                return load();
            }

            public FansWeeklyAward load() throws Exception {
                // No arguments are captured, so every request built by getWeeklyaward makes the
                // identical service call.
                return getService().getWeeklyaward();
            }
        };
    }

    /**
     * 获得我的粉丝排名
     * @return get
     */
    public static CmdRequest<FansRankUser> getMyFansRank() {

        return new CmdRequest<FansRankUser>() {
            @Override
            public FansRankUser mExecute() throws Exception {
                return load();
            }

            public FansRankUser load() throws Exception {
                // No user id is passed, so the user whose rank comes back is decided inside
                // FansService, not by this request.
                return getService().getMyFansRank();
            }
        };
    }

    /**
     * 获得我前后的排行情况
     * @param startRank 开始
     * @param rowNum 行数
     * @return get
     */
    public static CmdRequest<FansRank> getMyFansRankList(final int startRank, final int rowNum) {

        return new CmdRequest<FansRank>() {
            @Override
            public FansRank mExecute() throws Exception {
                return load();
            }

            public FansRank load() throws Exception {
                // Only startRank and rowNum are sent; unlike getMyFansRankListByArea, there is no
                // uid or area code to narrow the list.
                return getService().getMyFansRankList(startRank, rowNum);
            }
        };
    }

    /**
     * 根据地域排行榜选择
     * @param uid uid
     * @param startRank 开始
     * @param rowNum 行数
     * @param areaCode 地域code
     * @return get
     */
    public static CmdRequest<FansRank> getMyFansRankListByArea(final long uid, final int startRank, final int rowNum, final int areaCode) {
        return new CmdRequest<FansRank>() {
            @Override
            public FansRank mExecute() throws Exception {
                return load();
            }

            public FansRank load() throws Exception {
                // Sends uid, startRank, rowNum and areaCode in the factory's own parameter order.
                return getService().getMyFansRankListByArea(uid, startRank, rowNum, areaCode);
            }
        };
    }

    /**
     * 获得排行榜开闭状态
     * @return get
     */
    public static CmdRequest<Boolean> getFansRankDescStatus() {
        return new CmdRequest<Boolean>() {
            @Override
            public Boolean mExecute() throws Exception {
                return load();
            }

            public Boolean load() throws Exception {
                // The service's Boolean is returned boxed and untouched; a caller that unboxes a
                // null result would get a NullPointerException.
                return getService().getFansRankDescStatus();
            }
        };
    }

    /**
     * 获得排行规则说明
     * @return get
     */
    public static CmdRequest<RankDesc> getRankDesc() {
        return new CmdRequest<RankDesc>() {
            @Override
            public RankDesc mExecute() throws Exception {
                return load();
            }

            public RankDesc load() throws Exception {
                // Parameterless, like getWeeklyaward; the request carries no state that could
                // change the call.
                return getService().getRankDesc();
            }
        };
    }

    /**
     * 根据地域方式获取月度奖励
     * @param areaCode 地域code
     * @return get
     */
    public static CmdRequest<FansMonthAward> getFansMonthAward(final int areaCode) {
        return new CmdRequest<FansMonthAward>() {
            @Override
            public FansMonthAward mExecute() throws Exception {
                return load();
            }

            public FansMonthAward load() throws Exception {
                // The area code is the only input; getAwardNumInfo below sends the same kind of
                // value to a different service method.
                return getService().getFansMonthAward(areaCode);
            }
        };
    }

    /**
     * 获取粉丝月排行奖励发放结果
     * @param rewardId rewardId
     * @return get
     */
    public static CmdRequest<BaseResult> getFansAward(final String rewardId) {

        return new CmdRequest<BaseResult>() {
            @Override
            public BaseResult mExecute() throws Exception {
                return load();
            }

            public BaseResult load() throws Exception {
                // rewardId is passed on as the same String reference, including null, with no
                // checks here.
                return getService().getFansAward(rewardId);
            }
        };
    }

    /**
     * 根据地域获取月排行奖品
     * @param areaCode 地域code
     * @return get
     */
    public static CmdRequest<AwardNumInfo> getAwardNumInfo(final int areaCode) {
        return new CmdRequest<AwardNumInfo>() {
            @Override
            public AwardNumInfo mExecute() throws Exception {
                return load();
            }

            public AwardNumInfo load() throws Exception {
                // Area-specific counterpart of getAllAwardNumInfo; both return AwardNumInfo.
                return getService().getAwardNumInfo(areaCode);
            }
        };
    }

    /**
     * 获取全部月排行奖品
     * @return get
     */
    public static CmdRequest<AwardNumInfo> getAllAwardNumInfo() {
        return new CmdRequest<AwardNumInfo>() {
            @Override
            public AwardNumInfo mExecute() throws Exception {
                return load();
            }

            public AwardNumInfo load() throws Exception {
                // Sends no area code, in contrast to getAwardNumInfo.
                return getService().getAllAwardNumInfo();
            }
        };
    }
}
