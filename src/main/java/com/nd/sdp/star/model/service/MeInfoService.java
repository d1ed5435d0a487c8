/*
 * Profile, gold, medal, task reward and survey operations for the signed-in user, mostly thin
 * pass-throughs to the DAO supplied by BaseService with the user id from UCService. getMeInfo and
 * getGoldInfo keep a local copy: they write each successful server result to local storage through
 * the DAO. When the server call throws DaoException, they fall back to that stored copy. Several
 * other read methods swallow DaoException, print its trace and return null, so their callers must
 * handle a null result.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.MeInfoDao;
import com.nd.sdp.star.model.domain.GoldInfo;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.MeTaskRewardInfo;
import com.nd.sdp.star.model.domain.MsgSurvey;
import com.nd.sdp.star.model.domain.MsgSurveyResult;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.RetrieveTaskRewardResult;
import com.nd.sdp.star.model.domain.UserBaseInfo;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class MeInfoService extends BaseService<MeInfoDao> {

    /**
     * If the DAO throws, info is still null inside the catch, so the stored copy for this user is
     * returned and nothing is written back. On success, the fresh result overwrites the stored
     * copy before being returned.
     */
    public MeInfo getMeInfo() {
        MeInfo info = null;
        try {
            info = getDao().getMeInfo(UCService.getUserId());
        } catch (DaoException e) {
            e.printStackTrace();
            if (info == null) {
                return info = MeInfoDao.getMeinfoFromDataBase(String.valueOf(UCService.getUserId()));
            }
        }
        getDao().addOrUpdateMeinfoToDataBase(info);
        return info;
    }

    /**
     * Despite the throws clause, a DaoException is caught and printed here, and null is returned.
     */
    public MeTaskRewardInfo getTaskRewardInfo() throws DaoException {
        MeTaskRewardInfo meTaskRewardInfo = null;
        try {
            meTaskRewardInfo = getDao().getTaskRewardInfo(UCService.getUserId());
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return meTaskRewardInfo;
    }

    /**
     * uid must be a decimal number string; for example "1024" becomes 1024L. A non-numeric value
     * makes Long.parseLong throw NumberFormatException, which is not caught, while a DaoException
     * yields null.
     */
    public MeInfo getMeInfoV09(String uid) {
        MeInfo meInfo = null;
        try {
            meInfo = getDao().getMeInfoV09(Long.parseLong(uid));
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return meInfo;
    }

    /**
     * Static, so it works without a service instance; it reads only local storage and never
     * contacts the server.
     */
    public static MeInfo getLocalMeInfo() {
        MeInfo info = MeInfoDao.getMeinfoFromDataBase(String.valueOf(UCService.getUserId()));
        return info;
    }

    public RetrieveTaskRewardResult doRetrieveTaskReward(long taskId, int rewardId) throws DaoException {
        return getDao().doRetrieveTaskReward(UCService.getUserId(), taskId, rewardId);
    }

    public RetrieveTaskRewardResult doGetTaskReward(long taskId, int rewardId, long taskType) throws DaoException {
        return getDao().doGetTaskReward(UCService.getUserId(), taskId, rewardId, taskType);
    }

    public PblInfo getPblInfo() {
        return getDao().getPblInfo(UCService.getUserId());
    }

    public UserBaseInfo getUserBaseInfo() throws DaoException {
        return getDao().getUserBaseInfo(UCService.getUserId());
    }

    public UserInfo getUserSubInfo() throws DaoException {
        return getDao().getUserSubInfo(UCService.getUserId());
    }

    public UserInfoResult setUserSubInfo(UserInfo info) throws DaoException {
        return getDao().setUserSubInfo(UCService.getUserId(), info);
    }

    public UserInfoResult patchUserInfo(UserInfo info) throws DaoException {
        return getDao().patchUserInfo(UCService.getUserId(), info);
    }

    public UserInfoResult queryUserInfo(String nick) throws DaoException {
        return getDao().queryUserInfo(nick);
    }

    public UserInfoResult adviceCommit() throws DaoException {
        return getDao().adviceCommit();
    }

    public int getMyGoldNumber() {
        return getDao().getMyGoldNumber(UCService.getUserId());
    }

    /**
     * Maps the flag to the integer the DAO expects: needMsgSurvey true sends 1, false sends 0.
     */
    public MsgSurveyResult sendMsgSurvey(MsgSurvey info) throws DaoException {
        int isSurveyStatus = 0;
        if( info.isNeedMsgSurvey() ) {
            isSurveyStatus = 1;
        }
        return getDao().sendMsgSurvey(UCService.getUserId(), isSurveyStatus);
    }

    public MsgSurveyResult getMsgSurveyInfo() throws DaoException {
        return getDao().getMsgSurveyInfo(UCService.getUserId());
    }

    public List<UserInfo> getAllUserInfo() {
        return getDao().getAllUserInfo();
    }

    public UserInfo getUserInfoByUsername(String username) {
        return getDao().getUserInfoByUsername(username);
    }

    public MeInfo getMeinfoFromDataBase (){
        return MeInfoDao.getMeinfoFromDataBase(String.valueOf(UCService.getUserId()));
    }

    /**
     * The uid is set on the result so the stored record is keyed by the current user, and the
     * result is saved locally before being returned. On DaoException, the stored gold record is
     * returned in place of a server result and nothing is saved.
     */
    public GoldInfo getGoldInfo() throws DaoException{
        GoldInfo goldInfo = null;
        try{
            goldInfo = getDao().getGoldInfo(UCService.getUserId());
            goldInfo.setUid(UCService.getUserId());
        }catch (DaoException e){
            e.printStackTrace();
            if (goldInfo == null){
                return getDao().getGoldDataBase(UCService.getUserId());
            }
        }
        getDao().addOrUpdateGoldInfoDataBase(goldInfo);
        return goldInfo;
    }

    public UserInfo getUserInfoFromDataBase (){
        return getDao().getUserInfoFromDataBase(String.valueOf(UCService.getUserId()));
    }

    /**
     * A DaoException yields null rather than an exception; getMedalInfosWithUserId does the same
     * for an explicit uid.
     */
    public MeInfo getMedalInfos(int page , int page_size){
        MeInfo meInfo = null;
        try {
            meInfo = getDao().getMedalInfos(UCService.getUserId(), page, page_size);
        }catch(DaoException e){
            e.printStackTrace();
        }
        return meInfo;
    }

    public MeInfo getMedalInfosWithUserId(long uid , int page , int page_size){
        MeInfo meInfo = null;
        try {
            meInfo = getDao().getMedalInfos(uid, page, page_size);
        }catch(DaoException e){
            e.printStackTrace();
        }
        return meInfo;
    }
}
