/*
 * Builds deferred requests for grade rankings, grade unlocks, upgrade details, grade honors and
 * upgrade applications. Each factory captures its arguments as finals and returns an anonymous
 * CmdRequest whose mExecute calls load, which resolves GradeService through getService and passes
 * the values on unchanged. Most methods take a uid as a long, and two also take a service id and
 * an honor id. No class state is shared, and no request is sent until a returned CmdRequest
 * executes.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.grade.GradeAcquiredInfo;
import com.nd.sdp.star.model.domain.grade.GradeRank;
import com.nd.sdp.star.model.domain.grade.GradeUpInfo;
import com.nd.sdp.star.model.domain.grade.GradeUpgradeDetail;
import com.nd.sdp.star.model.service.GradeService;

public class GradeCmd extends BaseCmd {

    /**
     * Inherited class-keyed lookup narrowed to GradeService; it is called inside each load, so the
     * service is resolved at execution time.
     */
    private static GradeService getService() {
        return getService(GradeService.class);
    }

    /**
     * 获取贡献学分数排行榜
     * @param uid uid
     * @param start 开始
     * @param num 人数
     * @param areaCode 地域ID
     * @return get
     */
    public static CmdRequest<GradeRank> getGradeRank(final long uid, final int start, final int num, final int areaCode) {
        // uid, start, num and areaCode are captured as final copies, so later changes to the
        // caller's variables do not affect this request.
        return new CmdRequest<GradeRank>() {
            @Override
            public GradeRank mExecute() throws Exception {
                return load();
            }

            public GradeRank load() throws Exception {
                // Forwards in the order uid, start, num, areaCode; getGradeRank(uid, 0, 50, code)
                // asks for 50 entries from position 0 in that area, with no bounds checks here.
                return getService().getGradeRank(uid, start, num, areaCode);
            }
        };
    }

    /**
     *  获取学分解锁情况
     * @param uid uid
     * @param serviceID servicId
     * @param fanGoldHonorId honorId
     * @return get
     */
    public static CmdRequest<GradeAcquiredInfo> getGradeAcquired(final long uid, final int serviceID, final int fanGoldHonorId) {
        return new CmdRequest<GradeAcquiredInfo>() {
            @Override
            public GradeAcquiredInfo mExecute() throws Exception {
                return load();
            }

            public GradeAcquiredInfo load() throws Exception {
                // Uses the same three arguments as getGradeUpgrade below (uid, serviceID,
                // fanGoldHonorId) but calls a different service method and returns a
                // GradeAcquiredInfo.
                return getService().getGradeAcquired(uid, serviceID, fanGoldHonorId);
            }
        };
    }

    /**
     * 获取等级升级和降级详情
     * @param uid uid
     * @param serviceID serviceID
     * @param fanGoldHonorId fanGoldHonorId
     * @return get
     */
    public static CmdRequest<GradeUpgradeDetail> getGradeUpgrade(final long uid, final int serviceID, final int fanGoldHonorId) {
        return new CmdRequest<GradeUpgradeDetail>() {
            @Override
            public GradeUpgradeDetail mExecute() throws Exception {
                return load();
            }

            public GradeUpgradeDetail load() throws Exception {
                // Same inputs as getGradeAcquired, in the same order, returning the upgrade and
                // downgrade detail type instead.
                return getService().getGradeUpgrade(uid, serviceID, fanGoldHonorId);
            }
        };
    }

    /**
     * 根据地域获取我的排名
     * @param uid uid
     * @param startRank 排名
     * @param rowNum 行数
     * @param iAreaCode 需要获取的地域code
     * @return get
     */
    public static CmdRequest<GradeRank> getMyGradeRankListByArea(final long uid, final int startRank, final int rowNum, final int iAreaCode) {
        // Parameter naming differs from getGradeRank (startRank, rowNum, iAreaCode), but the
        // values are forwarded in the same uid-first order.
        return new CmdRequest<GradeRank>() {
            @Override
            public GradeRank mExecute() throws Exception {
                return load();
            }

            public GradeRank load() throws Exception {
                // The area code is taken from iAreaCode and forwarded last.
                return getService().getMyGradeRankListByArea(uid, startRank, rowNum, iAreaCode);
            }
        };
    }

    /**
     * 获取学分荣誉
     * @param uidList uidList
     * @return get
     */
    public static CmdRequest<GradeRank> getGradeHonor(final long uidList) {
        return new CmdRequest<GradeRank>() {
            @Override
            public GradeRank mExecute() throws Exception {
                return load();
            }

            public GradeRank load() throws Exception {
                // uidList is a single long value, sent as is; the result type is the same
                // GradeRank returned by the ranking methods.
                return getService().getGradeHonor(uidList);
            }
        };
    }

    /**
     * 获取等级升级信息
     * @param uFriendId uFriendId
     * @return get
     */
    public static CmdRequest<GradeUpInfo> getGradeUpInfo(final long uFriendId) {
        return new CmdRequest<GradeUpInfo>() {
            @Override
            public GradeUpInfo mExecute() throws Exception {
                return load();
            }

            public GradeUpInfo load() throws Exception {
                // uFriendId is the only input; registerGradeUpInfo below returns the same
                // GradeUpInfo type but sends no id.
                return getService().getGradeUpInfo(uFriendId);
            }
        };
    }

    /**
     * 学分申请升级
     * @return get
     */
    public static CmdRequest<GradeUpInfo> registerGradeUpInfo() {
        return new CmdRequest<GradeUpInfo>() {
            @Override
            public GradeUpInfo mExecute() throws Exception {
                return load();
            }

            public GradeUpInfo load() throws Exception {
                // No argument is sent, so the user the upgrade application applies to is settled
                // inside GradeService.
                return getService().registerGradeUpInfo();
            }
        };
    }

}
