/*
 * Builds deferred requests for flower ranking, flower information and flower sending. Each factory
 * returns an anonymous CmdRequest whose mExecute calls load, and load fetches FlowerService
 * through getService and passes the captured arguments on unchanged. Two pairs of overloads split
 * on whether a user id is given: getUserFlowerInfo with and without uid, and sendFlower with and
 * without tuid. No state is kept, and nothing is requested until a returned request executes.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.FlowerRank;
import com.nd.sdp.star.model.domain.FlowerRankUser;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;
import com.nd.sdp.star.model.service.FlowerService;

public class FlowerCmd extends BaseCmd {

    /**
     * Resolves FlowerService through the inherited class-keyed lookup each time a load runs.
     */
    private static FlowerService getService() {
        return getService(FlowerService.class);
    }

    /**
     * 获取贡献花朵数量排行榜
     * @param startAt 开始
     * @param itemCnt 行数
     * @param listDateType 日期类型
     * @return get
     */
    public static CmdRequest<FlowerRank> getFlowerRank(final int startAt, final int itemCnt, final int listDateType) {
        // startAt, itemCnt and listDateType are captured as final int copies when this factory is
        // called.
        return new CmdRequest<FlowerRank>() {
            @Override
            public FlowerRank mExecute() throws Exception {
                return load();
            }

            public FlowerRank load() throws Exception {
                // The paging values and the date-type value are forwarded without validation;
                // getFlowerRank(0, 10, type) asks for 10 items from position 0 of that date type's
                // list.
                return getService().getFlowerRank(startAt, itemCnt, listDateType);
            }
        };
    }

    /**
     * 获取我贡献花朵的排行
     * @return get
     */
    public static CmdRequest<FlowerRankUser> getMyFlowerRank() {
        return new CmdRequest<FlowerRankUser>() {
            @Override
            public FlowerRankUser mExecute() throws Exception {
                return load();
            }

            public FlowerRankUser load() throws Exception {
                // No user id is sent; which user's rank is returned is settled inside
                // FlowerService.
                return getService().getMyFlowerRank();
            }
        };
    }

    /**
     * 获取我贡献花朵的排行列表
     * @param startAt 开始
     * @param itemCnt 行数
     * @param flowerDateType 周期类型
     * @return get
     */
    public static CmdRequest<FlowerRank> getMyFlowerRankList(final int startAt, final int itemCnt, final int flowerDateType) {
        return new CmdRequest<FlowerRank>() {
            @Override
            public FlowerRank mExecute() throws Exception {
                return load();
            }

            public FlowerRank load() throws Exception {
                // Same argument layout as getFlowerRank, but calls the "my" list method, with the
                // third value named flowerDateType.
                return getService().getMyFlowerRankList(startAt, itemCnt, flowerDateType);
            }
        };
    }


    /**
     * Overload without a uid: its load calls the no-argument service method, while the overload
     * below sends a specific uid.
     */
    public static CmdRequest<UserFlowerInfo> getUserFlowerInfo() {
        return new CmdRequest<UserFlowerInfo>() {
            @Override
            public UserFlowerInfo mExecute() throws Exception {
                return load();
            }

            public UserFlowerInfo load() throws Exception {
                return getService().getUserFlowerInfo();
            }
        };
    }

    /**
     * 根据uid获取用户花朵信息
     * @param uid uid
     * @return get
     */
    public static CmdRequest<UserFlowerInfo> getUserFlowerInfo(final long uid) {
        return new CmdRequest<UserFlowerInfo>() {
            @Override
            public UserFlowerInfo mExecute() throws Exception {
                return load();
            }

            public UserFlowerInfo load() throws Exception {
                // Picked when a long uid is supplied; the uid goes to the service as is.
                return getService().getUserFlowerInfo(uid);
            }
        };
    }

    /**
     * 赠送花朵
     * @param iNum iNum
     * @return get
     */
    public static CmdRequest<SendFlowerResult> sendFlower(final int iNum) {
        return new CmdRequest<SendFlowerResult>() {
            @Override
            public SendFlowerResult mExecute() throws Exception {
                return load();
            }

            public SendFlowerResult load() throws Exception {
                // Single-argument overload: only the flower count is sent, with no target user.
                return getService().sendFlower(iNum);
            }
        };
    }

    /**
     * 向指定用户赠送花朵
     * @param tuid tuid
     * @param iNum iNum
     * @return get
     */
    public static CmdRequest<SendFlowerResult> sendFlower(final long tuid, final int iNum) {
        // Java picks this overload when a long target and an int count are given, e.g.
        // sendFlower(42L, 3), while sendFlower(3) goes to the one above.
        return new CmdRequest<SendFlowerResult>() {
            @Override
            public SendFlowerResult mExecute() throws Exception {
                return load();
            }

            public SendFlowerResult load() throws Exception {
                // tuid comes first and iNum second, matching the service call; neither value is
                // checked for zero or negative here.
                return getService().sendFlower(tuid, iNum);
            }
        };
    }


}
