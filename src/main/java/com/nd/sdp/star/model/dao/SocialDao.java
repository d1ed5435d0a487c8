/*
 * Makes server calls for social features: award records, Q&A, votes and praise. It also keeps a
 * local log so that failed vote and award calls can be retried. storyHandleLog records a pending
 * entry keyed by the current user id joined to a serial number. doAgainFailObtain later reads that
 * user's pending entries of one type, re-sends each request through the shared instance, and calls
 * updateHandleLog to mark an entry done once the server reports success. Praise requests encrypt
 * their body, using the request URL as the key, before posting.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.dao.database.HandleLogDao;
import com.nd.sdp.star.model.domain.AwardInfo;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.FaqInfo;
import com.nd.sdp.star.model.domain.FaqInfoResult;
import com.nd.sdp.star.model.domain.HandleLog;
import com.nd.sdp.star.model.domain.SocialPraiseInfo;
import com.nd.sdp.star.model.domain.SocialPraiseParamInfo;
import com.nd.sdp.star.model.domain.VoteInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.sdp.star.util.security.SecurityHelp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialDao extends BaseDao<FansRankUser> {
    /**
     * Shared instance created at class load; the static retry method makes its network calls
     * through it.
     */
    private static SocialDao instance = new SocialDao();
    /**
     * Static local store of HandleLog records, used by the static log and retry methods.
     */
    private static HandleLogDao handleLogDao = new HandleLogDao();

    public static SocialDao getInstance() {
        if (instance == null)
            instance = new SocialDao();
        return instance;
    }

    /**
     * 生成中奖记录
     */
    public AwardInfo obainAward(Long userId, Long awardId) throws DaoException {
        Object[] urlArray = {userId, awardId};
        String url = URLUtil.getCompleteUrl(URLConstans.PRIZE_RECORDS_URL_V06, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        AwardInfo awardInfo = doGet(url, param, AwardInfo.class);
        // Logged after any return from doGet, since the award result is not checked.
        LogUtils.i("TAG_SOCIAL","服务端查询中奖记录回调成功!");
        return awardInfo;
    }


    /**
     * 发起小星问答
     */
    public FaqInfoResult getFaqInfo(Long uid, FaqInfo faqInfo) throws DaoException {
        Object[] urlArray = {uid};
        String url = URLUtil.getCompleteUrl(URLConstans.FAQ_INFO_V08, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        FaqInfoResult faqInfoResult = doPost(url, faqInfo, param, FaqInfoResult.class);
        LogUtils.i("TAG_SOCIAL","服务端小星问答结果回调成功!");
        return faqInfoResult;
    }

    /**
     * 发起投票
     */
    public VoteInfo obainVote(Long uid, String voteLogId) throws DaoException {
        Object[] urlArray = {uid, voteLogId};
        String url = URLUtil.getCompleteUrl(URLConstans.VOTE_V07, urlArray);
        Map<String, Object> param = new HashMap<String, Object>();
        VoteInfo voteInfo = doPost(url, null, param, VoteInfo.class);
        LogUtils.i("TAG_SOCIAL","服务端评选接口查询成功!");
        return voteInfo;
    }

    /**
     * 保存待补偿记录，已存在则跳过
     */
    public static void storyHandleLog(String serialNumber, String type, String desc) {
        try {
            // The key is the user id joined as text with the serial number, e.g. user 1001 and
            // serial "42" give "100142". A match means this failure is already recorded, so
            // nothing is written.
            List<HandleLog> handleLogs = handleLogDao.query("id", UCService.getUserId() + serialNumber);
            if (handleLogs != null && handleLogs.size() > 0) {
                LogUtils.i("TAG_SOCIAL","数据已经存在!");
            } else {
                HandleLog handleLog = new HandleLog();
                handleLog.setUid(UCService.getUserId());
                handleLog.setDesc(desc);
                handleLog.setCreateTime(new Date());
                handleLog.setSerialNumber(serialNumber);
                handleLog.setType(type);
                // status false marks the entry as pending; updateHandleLog later writes it as
                // true.
                handleLog.setStatus(false);
                handleLog.setId(UCService.getUserId() + serialNumber);
                handleLogDao.insert(handleLog);
                LogUtils.i("TAG_SOCIAL","存入新数据成功!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改补偿记录
     */
    public static void updateHandleLog(String id, String type, String description) {
        try {
            // A new record is built instead of loading the stored one, so createTime becomes now.
            // The id is rebuilt from the current user id and the given serial in the same way as
            // storyHandleLog.
            HandleLog handleLog = new HandleLog();
            handleLog.setUid(UCService.getUserId());
            handleLog.setDesc(description);
            handleLog.setCreateTime(new Date());
            handleLog.setSerialNumber(id);
            handleLog.setType(type);
            handleLog.setStatus(true);
            handleLog.setId(UCService.getUserId() + id);
            handleLogDao.update(handleLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 再次触发之前失败的中奖回调
     *
     * @param type 当前字段类型
     */
    public static void doAgainFailObtain(String type) throws DaoException {
        LogUtils.i("TAG_SOCIAL","开始执行(" + type + ")补偿!");
        Long uid = UCService.getUserId();
        String sql = "select * from HandleLog where uid=? and type=? and status=?";
        // Only this user's entries of the given type with status "0" are fetched; a null or empty
        // list goes straight to the final log line.
        List<HandleLog> handleLogList = handleLogDao.query(sql, String.valueOf(uid), type, "0");
        if (handleLogList != null && handleLogList.size() > 0) {
            for (HandleLog handleLog : handleLogList) {
                // Each entry has its own try, so a failed request or an unparsable serial number
                // skips only that entry.
                try {
                    if (type.equals("vote"))//评选数据补偿
                    {
                        VoteInfo voteInfo = SocialDao.getInstance()
                                .obainVote(uid, handleLog.getSerialNumber());
                        if (voteInfo != null && voteInfo.isSuccess()) {
                            // The entry is closed with the vote log id from the response, not with
                            // the stored serial number.
                            updateHandleLog(voteInfo.getVoteLogId(), "vote", "评选");
                        }
                    }
                    if (type.equals("award"))//投票抽奖
                    {
                        AwardInfo awardInfo = SocialDao.getInstance()
                                .obainAward(uid, Long.parseLong(handleLog.getSerialNumber()));
                        if (awardInfo != null && awardInfo.isSuccess()) {
                            updateHandleLog(String.valueOf(awardInfo.getAwardId()),
                                    "award", "领取social奖品");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtils.i("TAG_SOCIAL","完成(" + type + ")补偿!");
    }

    /**
     * 确认点赞
     */
    public SocialPraiseInfo doPraiseOk(long uid, String voteLogId, Long puid) throws DaoException {
        SocialPraiseParamInfo praiseParamInfo = new SocialPraiseParamInfo();
        praiseParamInfo.setId(voteLogId);
        praiseParamInfo.setPuid(puid);
        Object[] urlArray = {NDConstants.SERVICE_SITE};
        String url = URLUtil.getCompleteUrl(URLConstans.SOCIAL_PRAISE_OK_2, urlArray);
        // The praise parameters are encrypted into a Map keyed by the final URL, and that Map is
        // posted as the body.
        return doPost(url, doEncrypt(url, praiseParamInfo), null, SocialPraiseInfo.class);
    }

    /**
     * 取消点赞
     */
    public SocialPraiseInfo doPraiseCancel(long uid, String voteLogId, Long puid) throws DaoException {
        SocialPraiseParamInfo praiseParamInfo = new SocialPraiseParamInfo();
        praiseParamInfo.setId(voteLogId);
        praiseParamInfo.setPuid(puid);
        Object[] urlArray = {NDConstants.SERVICE_SITE};
        String url = URLUtil.getCompleteUrl(URLConstans.SOCIAL_PRAISE_CANCEL_2, urlArray);
        return doPost(url, doEncrypt(url, praiseParamInfo), null, SocialPraiseInfo.class);
    }

    /**
     * Builds an anonymous SecurityHelp whose clear text and key come from the arguments and
     * returns its encrypt() result. Any exception is turned into a DaoException with code 400, so
     * an encryption failure reaches the caller like a failed request.
     */
    private Map doEncrypt(final String cipherUrl, final SocialPraiseParamInfo clearText)
            throws DaoException {
        try {
            return new SecurityHelp() {
                @Override
                protected Object onClearText() {
                    return clearText;
                }

                @Override
                protected String onSecretKey() {
                    return cipherUrl;
                }
            }.encrypt();
        } catch (Exception e) {
            e.printStackTrace();
            throw new DaoException(400, "点赞失败");
        }
    }
}
