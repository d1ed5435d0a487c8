/*
 * Gathers the data access behind the Me screen for one user. Most methods build a URL with
 * URLUtil.getCompleteUrl from a URLConstans entry and the user's id, then call the inherited
 * doGet, doPost or doPatch to decode the reply into a domain object. A second group reads and
 * writes local tables through five static table DAOs, storing user, ranking, gold, product and
 * reward-detail rows keyed by uid. In those tables, reward details and products are tied together
 * by a key built from the product's pid and the uid. The remaining methods build objects from
 * fixed values and contact nothing. Callers reach the shared object through getInstance.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.dao.database.GoldInfoDao;
import com.nd.sdp.star.model.dao.database.PblInfoDao;
import com.nd.sdp.star.model.dao.database.ProductInfoDao;
import com.nd.sdp.star.model.dao.database.RewardDetailDao;
import com.nd.sdp.star.model.dao.database.UserInfoDao;
import com.nd.sdp.star.model.domain.FlowerInfo;
import com.nd.sdp.star.model.domain.GoldInfo;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.MeTaskRewardInfo;
import com.nd.sdp.star.model.domain.MsgSurveyResult;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.RetrieveTaskRewardInfo;
import com.nd.sdp.star.model.domain.RetrieveTaskRewardResult;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.SignResult;
import com.nd.sdp.star.model.domain.UpgradeInfo;
import com.nd.sdp.star.model.domain.UserBaseInfo;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeInfoDao extends BaseDao<MeInfo> {

    /**
     * Created when the class loads; getInstance hands out this object.
     */
    private static MeInfoDao instance = new MeInfoDao();

    /**
     * The table DAOs are static so that the static getMeinfoFromDataBase can use them, and every
     * MeInfoDao object shares them.
     */
    private static PblInfoDao pblInfoDao = new PblInfoDao();
    private static UserInfoDao userInDao = new UserInfoDao();
    private static RewardDetailDao rewardDetailDao = new RewardDetailDao();
    private static ProductInfoDao productInfoDao = new ProductInfoDao();
    private static GoldInfoDao goldInfoDao = new GoldInfoDao();

    private static final long ADD_FLOWER_NUM = 3L;

    /**
     * Body object that newUserSendFlower passes to doPost, holding the target user id and the
     * flower count; it has setters only.
     */
    static class FlowerSendRequest {
        private long userId;
        private long flowers;

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setFlowers(long flowers) {
            this.flowers = flowers;
        }
    }

    /**
     * Returns the object created at class load; the null branch builds a new one only if the field
     * is empty.
     */
    public static MeInfoDao getInstance() {
        if (instance == null) {
            instance = new MeInfoDao();
        }
        return instance;
    }

    /**
     * 获取me主界面信息
     * 
     * @param userId
     * @return MeInfo
     */
    public MeInfo getMeInfo(long userId) throws DaoException {
        // The user id fills the URL template, and the query map stays empty; most GET methods
        // below follow this same pattern.
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.MEINFO_URL_GET_V091, params);

        Map<String, Object> param = new HashMap<String, Object>();
        MeInfo info = doGet(url, param, MeInfo.class);
        // Rank and rank offset are copied from the grade data into the ranking block only when the
        // reply carries both parts. If either part is missing, PblInfo keeps what the reply gave.
        if (info.getGradeDataInfo() != null && info.getPblInfo() != null) {
            info.getPblInfo().setGradeRank(info.getGradeDataInfo().getRank());
            info.getPblInfo().setGradeRankOffset(info.getGradeDataInfo().getRankOffset());
        }
        return info;
    }

    /**
     * 获取排位信息
     * 
     * @param userId
     * @return PblInfo
     */
    public PblInfo getPblInfo(long userId) {
        // Returns the fixed ranking from createDemoPblInfo without any request or table read; only
        // the uid follows the argument.
        PblInfo info = createDemoPblInfo(userId);
        return info;
    }

    /**
     * 任务奖励V1
     * 
     * @param userId
     * @param lTaskId
     * @param iRewardId
     * @return RetrieveTaskRewardResult
     */
    public RetrieveTaskRewardResult doRetrieveTaskReward(long userId, long lTaskId, int iRewardId) throws DaoException {
        // The URL takes no placeholders here; the user, task and reward ids travel in the POST
        // body instead.
        String url = URLUtil.getCompleteUrl(URLConstans.TASK_REWARDS_URL);
        Map<String, Object> param = new HashMap<String, Object>();

        RetrieveTaskRewardInfo retrieveInfo = new RetrieveTaskRewardInfo();
        retrieveInfo.setUid(userId);
        retrieveInfo.setTaskId(lTaskId);
        retrieveInfo.setRewardId(iRewardId);

        RetrieveTaskRewardResult result = doPost(url, retrieveInfo, param, RetrieveTaskRewardResult.class);
        return result;
    }

    /**
     * 任务奖励V2
     *
     * @param userId
     * @param lTaskId
     * @param iRewardId
     * @param createTime
     * @return
     * @throws DaoException
     */
    public RetrieveTaskRewardResult doGetTaskReward(long userId, long lTaskId, int iRewardId, long createTime)
            throws DaoException {
        // Builds the same body as doRetrieveTaskReward plus createTime and posts it to a different
        // endpoint.
        String url = URLUtil.getCompleteUrl(URLConstans.TASK_REWARD_GET);
        Map<String, Object> param = new HashMap<String, Object>();

        RetrieveTaskRewardInfo retrieveInfo = new RetrieveTaskRewardInfo();
        retrieveInfo.setUid(userId);
        retrieveInfo.setTaskId(lTaskId);
        retrieveInfo.setRewardId(iRewardId);
        retrieveInfo.setCreateTime(createTime);

        RetrieveTaskRewardResult result = doPost(url, retrieveInfo, param, RetrieveTaskRewardResult.class);
        return result;
    }

    /**
     * 创建升级规则的信息
     * 
     * @param userId
     * @return UpgradeInfo
     */
    public UpgradeInfo getUpgradeInfo(long userId) {
        // Returns the fixed values from createDemoUpgradeInfo; userId is not read.
        UpgradeInfo info = createDemoUpgradeInfo(userId);
        return info;
    }

    /**
     * 获取用户的基础信息
     * 
     * @param userId
     * @return UserBaseInfo
     */
    public UserBaseInfo getUserBaseInfo(long userId) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.GET_USER_INFO_URL, params);
        Map<String, Object> param = new HashMap<String, Object>();

        UserBaseInfo info = doGet(url, param, UserBaseInfo.class);
        return info;
    }

    /**
     * 获取奖励信息
     * 
     * @param userId
     * @return MeTaskRewardInfo
     */
    public MeTaskRewardInfo getTaskRewardInfo(long userId) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.TASK_REWARD_INFO, params);
        Map<String, Object> param = new HashMap<String, Object>();

        MeTaskRewardInfo info = doGet(url, param, MeTaskRewardInfo.class);
        return info;
    }

    /**
     * 获取用户其他属性信息
     * 
     * @param userId
     * @return UserInfo
     */
    public UserInfo getUserSubInfo(long userId) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.GET_USER_BASIC_INFO_URL, params);
        Map<String, Object> param = new HashMap<String, Object>();

        UserInfo info = doGet(url, param, UserInfo.class);

        // CityCode和DistrictCode的取值逻辑
        if (info.getDistrictCode() == 0 && info.getCityCode() > 0) {
            // Example: a reply with districtCode 0 and cityCode 12 ends with districtCode 12. A
            // nonzero districtCode is left as it is, and a cityCode of 0 or below changes nothing.
            info.setDistrictCode(info.getCityCode());
        }
        return info;
    }

    /**
     * 修改个人资料
     * 
     * @param userId
     * @param userInfo
     * @return UserInfoResult
     */
    public UserInfoResult setUserSubInfo(long userId, UserInfo userInfo) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.SET_USER_BASIC_INFO_URL, params);
        Map<String, Object> param = new HashMap<String, Object>();

        // The whole UserInfo object is the POST body, unlike patchUserInfo, which sends only its
        // patch data.
        UserInfoResult result = doPost(url, userInfo, param, UserInfoResult.class);
        return result;
    }

    /**
     * 修改用户资料V1
     * 
     * @param userId
     * @param userInfo
     * @return UserInfoResult
     * @throws DaoException
     */
    public UserInfoResult patchUserInfo(long userId, UserInfo userInfo) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.UPDATE_USER_INFO_V08, params);
        // Sends only the patch data held by userInfo and passes no query map; updateUserInfo
        // builds the identical request.
        UserInfoResult result = doPatch(url, userInfo.getmMPatchData(), null, UserInfoResult.class);
        return result;
    }

    /**
     * 修改用户资料V2
     * 
     * @param userId
     * @param userInfo
     * @return
     */
    public UserInfoResult updateUserInfo(long userId, UserInfo userInfo) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.UPDATE_USER_INFO_V08, params);
        UserInfoResult result = doPatch(url, userInfo.getmMPatchData(), null, UserInfoResult.class);
        return result;
    }

    /**
     * 查询用户信息V1
     * 
     * @param nick
     * @return UserInfoResult
     * @throws DaoException
     */
    public UserInfoResult queryUserInfo(String nick) throws DaoException {
        Object[] params = { nick };
        String url = URLUtil.getCompleteUrl(URLConstans.MEINFO_URL_V09_NICKREPEAT, params);
        Map<String, Object> param = new HashMap<String, Object>();

        UserInfoResult result = doGet(url, param, UserInfoResult.class);
        return result;
    }

    /**
     * 建议系统提交数据
     * 
     * @return UserInfoResult
     */
    public UserInfoResult adviceCommit() throws DaoException {
        Object[] params = { null };
        String url = URLUtil.getCompleteUrl(URLConstans.ABOUT_US, params);
        Map<String, Object> param = new HashMap<String, Object>();

        UserInfoResult result = doGet(url, param, UserInfoResult.class);
        return result;
    }

    /**
     * 获取我的金币数量
     * 
     * @param userId
     * @return 当前我的金币数
     */
    public int getMyGoldNumber(long userId) {
        return 800;
    }

    /**
     * 获取用户问卷信息
     * 
     * @param userId
     * @return MsgSurveyResult
     * @throws DaoException
     */
    public MsgSurveyResult getMsgSurveyInfo(long userId) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.SHOW_SURVEY_V07, params);
        Map<String, Object> param = new HashMap<String, Object>();

        MsgSurveyResult result = doGet(url, param, MsgSurveyResult.class);
        return result;
    }

    /**
     * 发送问卷结果
     * 
     * @param userId
     * @param type
     * @return MsgSurveyResult
     * @throws DaoException
     */
    public MsgSurveyResult sendMsgSurvey(long userId, int type) throws DaoException {
        // Both the user id and the survey type go into the URL, so the POST body is null.
        Object[] params = { userId, type };
        String url = URLUtil.getCompleteUrl(URLConstans.SAVE_SURVEY_V07, params);
        Map<String, Object> param = new HashMap<String, Object>();

        MsgSurveyResult result = doPost(url, null, param, MsgSurveyResult.class);
        return result;
    }

    /**
     * 获取金币信息
     * 
     * @param userId
     * @return GoldInfo
     * @throws DaoException
     */
    public GoldInfo getGoldInfo(long userId) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.GOLD_INFO_V08, params);
        Map<String, Object> param = new HashMap<String, Object>();

        GoldInfo result = doGet(url, param, GoldInfo.class);
        return result;
    }

       /*************************** 数据库操作 **************************************************/

    /**
     * 从数据库获取我的金币信息
     * 
     * @param userId
     * @return GoldInfo
     */
    public GoldInfo getGoldDataBase(long userId) throws DaoException {
        // Starts from an empty GoldInfo, so callers get a non-null object when no row exists for
        // the uid; if there are several rows, only the first is returned.
        GoldInfo result = new GoldInfo();
        List<GoldInfo> goldInfos = goldInfoDao.query("uid", userId);
        if (goldInfos != null && goldInfos.size() > 0) {
            result = goldInfos.get(0);
        }
        return result;
    }

    /**
     * 获取所有用户的基本信息
     * 
     * @return List<UserInfo>
     */
    public List<UserInfo> getAllUserInfo() {
        List<UserInfo> userInfos = userInDao.queryForAll();
        return userInfos;
    }

    /**
     * 根据用户名获得用户的基本信息
     * 
     * @param username
     * @return UserInfo
     */
    public UserInfo getUserInfoByUsername(String username) {
        // Returns the first matching row, or null when the query gives an empty or null list;
        // callers must check for null, unlike with getGoldDataBase.
        List<UserInfo> userInfos = userInDao.query("username", username);
        if (userInfos != null && userInfos.size() > 0) {
            return userInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * 从数据库获取用户的基本信息
     * 
     * @param uid
     * @return UserInfo
     */
    public UserInfo getUserInfoFromDataBase(String uid) {
        // Follows the same first-row-or-null rule as getUserInfoByUsername, matched on the uid
        // column.
        List<UserInfo> userInfos = userInDao.query("uid", uid);
        if (userInfos != null && userInfos.size() > 0) {
            return userInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * 从数据库获取Meinfo信息
     *
     * @param uid
     * @return MeInfo
     */
    public static MeInfo getMeinfoFromDataBase(String uid) {
        // Assembles a MeInfo from the tables only. Parts with no stored rows stay as the new
        // MeInfo leaves them, so an unknown uid yields an empty MeInfo rather than null.
        MeInfo meInfo = new MeInfo();
        List<UserInfo> userInfos = userInDao.query("uid", uid);
        List<PblInfo> pblInfos = pblInfoDao.query("uid", uid);
        List<ProductInfo> productInfos = productInfoDao.query("uid", uid);
        if (productInfos != null && productInfos.size() > 0) {
            for (ProductInfo productInfo : productInfos) {
                // The reward detail is looked up by the pid followed by the uid text; for example,
                // pid 7 and uid "42" give the key "742". Only the first match is attached to the
                // product.
                List<RewardDetail> rewardDetails = rewardDetailDao.query("uuid", productInfo.getPid() + uid);
                if (rewardDetails != null && rewardDetails.size() > 0) {
                    productInfo.setRewardDetail(rewardDetails.get(0));
                }
            }
            ProductInfo[] productInfosArray = new ProductInfo[productInfos.size()];
            meInfo.setProductInfos(productInfos.toArray(productInfosArray));
        }

        if (pblInfos != null && pblInfos.size() > 0) {
            meInfo.setPblInfo(pblInfos.get(0));
        }
        if (userInfos != null && userInfos.size() > 0) {
            // Copies districtCode into cityCode before returning, the reverse direction of the
            // fallback in getUserSubInfo.
            userInfos.get(0).setCityCode(userInfos.get(0).getDistrictCode());
            meInfo.setUserInfo(userInfos.get(0));
        }
        return meInfo;
    }

    /**
     * 用户登陆之后信息存到数据库
     * 
     * @param username
     */

    public void loginStoreMeinfo(String username) {
        // Builds fresh UserInfo and PblInfo objects whose only fields set here are the uid from
        // UCService and the username. Each table is then written on its own: insert when no row
        // has that uid, otherwise update.
        MeInfo meInfo = new MeInfo();
        PblInfo pblInfo = new PblInfo();
        pblInfo.setUid(UCService.getUserId());
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(UCService.getUserId());
        userInfo.setUsername(username);
        meInfo.setPblInfo(pblInfo);
        meInfo.setUserInfo(userInfo);
        List<UserInfo> userInfos = userInDao.query("uid", meInfo.getUserInfo().getUid());
        List<PblInfo> pblInfos = pblInfoDao.query("uid", meInfo.getPblInfo().getUid());
        // The paired checks are complementary, so exactly one of insert or update runs for each
        // table.
        if (userInfos == null || userInfos.size() == 0) {
            userInDao.insert(meInfo.getUserInfo());
        }
        if (userInfos != null && userInfos.size() > 0) {
            userInDao.update(meInfo.getUserInfo());
        }
        if (pblInfos == null || pblInfos.size() == 0) {
            pblInfoDao.insert(meInfo.getPblInfo());
        }
        if (pblInfos != null && pblInfos.size() > 0) {
            pblInfoDao.update(meInfo.getPblInfo());
        }
    }

    /**
     * 增加或者更新金币信息
     * 
     * @param goldInfo
     */
    public void addOrUpdateGoldInfoDataBase(GoldInfo goldInfo) {

        // Upsert keyed on uid: a null or empty query result leads to an insert, and any existing
        // row leads to an update.
        List<GoldInfo> goldInfos = goldInfoDao.query("uid", goldInfo.getUid());
        if (goldInfos == null || goldInfos.size() < 1) {
            goldInfoDao.insert(goldInfo);
        } else {
            goldInfoDao.update(goldInfo);
        }
    }

    /**
     * 增加或者更新meinfo信息
     * 
     * @param meInfo
     */
    public void addOrUpdateMeinfoToDataBase(MeInfo meInfo) {

        // Requires non-null userInfo, pblInfo and productInfos, and a non-null RewardDetail on
        // each product, since all of them are dereferenced below.
        List<UserInfo> userInfos = userInDao.query("uid", meInfo.getUserInfo().getUid());
        List<PblInfo> pblInfos = pblInfoDao.query("uid", meInfo.getPblInfo().getUid());

        // The insert path runs only when neither a user row nor a ranking row exists; if just one
        // of them exists, the else branch updates both.
        if ((userInfos == null || userInfos.size() == 0) && (pblInfos == null || pblInfos.size() == 0)) {
            userInDao.insert(meInfo.getUserInfo());
            pblInfoDao.insert(meInfo.getPblInfo());
            for (ProductInfo productInfo : meInfo.getProductInfos()) {
                RewardDetail rewardDetail = productInfo.getRewardDetail();
                // Each reward detail gets the product's pid and a uuid built from the pid and the
                // ranking uid. The same expression is then stored as the product's
                // productInfoUuid, and the reward detail is inserted before its product.
                rewardDetail.setPid(productInfo.getPid());
                rewardDetail.setUuid(productInfo.getPid() + meInfo.getPblInfo().getUid());
                rewardDetailDao.insert(rewardDetail);
                productInfo.setUid(meInfo.getPblInfo().getUid());
                productInfo.setProductInfoUuid(productInfo.getPid() + meInfo.getPblInfo().getUid());
                productInfoDao.insert(productInfo);
            }

        } else {
            userInDao.update(meInfo.getUserInfo());
            pblInfoDao.update(meInfo.getPblInfo());
            // Stored products for this uid, and their reward details, are deleted before the
            // incoming list is inserted, so stored rows are replaced rather than merged.
            List<ProductInfo> productInfos = productInfoDao.query("uid", String.valueOf(meInfo.getPblInfo().getUid()));
            if (productInfos != null && productInfos.size() > 0) {
                for (ProductInfo productInfo : productInfos) {
                    List<RewardDetail> rewardDetails = rewardDetailDao.query("uuid", (productInfo.getPid()
                            + meInfo.getPblInfo().getUid()));
                    if (rewardDetails != null && rewardDetails.size() > 0) {
                        rewardDetailDao.delete(rewardDetails.get(0).getUuid());
                    }
                    // The product row is deleted by the pid-plus-uid key whether or not a reward
                    // detail was found.
                    productInfoDao.delete(productInfo.getPid() + meInfo.getPblInfo().getUid());
                }
            }
            for (int i = 0; i < meInfo.getProductInfos().length; i++) {
                ProductInfo productInfo = meInfo.getProductInfos()[i];
                RewardDetail rewardDetail = productInfo.getRewardDetail();
                rewardDetail.setPid(productInfo.getPid());
                rewardDetail.setUuid(productInfo.getPid() + meInfo.getPblInfo().getUid());

                // On this path a failed insert is printed and the loop moves on to the next
                // product, unlike the insert branch above, which lets exceptions propagate.
                try {
                    rewardDetailDao.insert(rewardDetail);
                    productInfo.setUid(meInfo.getPblInfo().getUid());
                    productInfo.setProductInfoUuid(productInfo.getPid() + meInfo.getPblInfo().getUid());

                    productInfoDao.insert(productInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 创建签到的返回结果
     * 
     * @param userId
     * @return SignResult
     */
    public SignResult createDemoSignResult(long userId) {
        // Returns a successful sign-in result with a fixed message and the fixed ranking from
        // createDemoPblInfo; nothing is sent or stored.
        SignResult result = new SignResult();
        result.setSuccess(true);
        result.setMsg("签到成功");

        PblInfo info = createDemoPblInfo(userId);
        result.setPblInfo(info);
        return result;
    }

    /**
     * 创建升级信息
     * 
     * @param userId
     * @return UpgradeInfo
     */
    public UpgradeInfo createDemoUpgradeInfo(long userId) {
        // Every field is a fixed value; userId is not read.
        UpgradeInfo info = new UpgradeInfo();
        info.setRankOffset(2000);
        info.setRank(100);
        info.setLevel(2);
        info.setDistrict("福州");
        return info;
    }

    /**
     * 创建排位信息
     * 
     * @param userId
     * @return PblInfo
     */
    public PblInfo createDemoPblInfo(long userId) {
        // Only uid follows the argument; the other values are fixed, for example exp 50 of maxExp
        // 100 at level 2.
        PblInfo info = new PblInfo();
        info.setUid(userId);
        info.setRank(100);
        info.setExp(50);
        info.setMaxExp(100);
        info.setLevel(2);
        info.setRankOffset(2000);
        info.setRewardDesc("升级奖励：鲜花x3");
        info.setRankPercent(38);
        info.setUp(true);
        return info;
    }

    /**
     * 创建用户信息
     * 
     * @param userId
     * @return UserInfo
     */
    public UserInfo createDemoUserInfo(long userId) {
        UserInfo info = new UserInfo();
        info.setUid(userId);
        info.setDistrict("福建·福州");
        info.setNickname("张三");
        info.setPicture("http: //star.example/resource/head@2x.png");
        info.setUsername("100001@DEMO");
        info.setSex(0);
        info.setSignature("感谢大家这么多年的陪伴！");
        return info;
    }

    /**
     * 给新用户赠送鲜花
     *
     * @param userId
     */
    public void newUserSendFlower(long userId) {
        // Posts the user id with ADD_FLOWER_NUM (3) flowers. A DaoException is printed and not
        // rethrown, so callers get no sign of failure, and the decoded FlowerInfo is discarded.
        String url = URLUtil.getCompleteUrl(URLConstans.ADD_FLOWER_V07);
        Map<String, Object> param = new HashMap<String, Object>();

        FlowerSendRequest sendFlower = new FlowerSendRequest();
        sendFlower.setUserId(userId);
        sendFlower.setFlowers(ADD_FLOWER_NUM);
        try {
            doPost(url, sendFlower, param, FlowerInfo.class);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户勋章信息
     *
     * @param userId uid
     * @param offset offset
     * @param limit limit
     * @return MeInfo
     * @throws DaoException
     */
    public MeInfo getMedalInfos(long userId, int offset, int limit) throws DaoException {
        // User id, offset and limit fill the URL template in that order, and the reply is decoded
        // as a MeInfo.
        Object[] params = { userId, offset, limit };
        String url = URLUtil.getCompleteUrl(URLConstans.GET_MEDALS_INFO, params);
        Map<String, Object> param = new HashMap<String, Object>();

        MeInfo infos = doGet(url, param, MeInfo.class);
        return infos;
    }

    /**
     * 版本9获取个人信息
     *
     * @param userId uid
     * @return MeInfo
     * @throws DaoException
     */
    public MeInfo getMeInfoV09(long userId) throws DaoException {
        Object[] params = { userId };
        String url = URLUtil.getCompleteUrl(URLConstans.MEINFO_URL_V09, params);

        Map<String, Object> param = new HashMap<String, Object>();

        // Unlike getMeInfo, this method does not copy rank data into PblInfo from the reply.
        MeInfo info = doGet(url, param, MeInfo.class);
        return info;
    }
}
