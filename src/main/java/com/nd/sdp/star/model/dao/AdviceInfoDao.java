/*
 * Submits user feedback. doCommitAdvice puts the user id, picture URL and text into an AdviceInfo
 * and POSTs it to the advice endpoint through BaseDao.doPost, which logs the parsed reply before
 * returning it.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.AdviceInfo;
import com.nd.sdp.star.model.domain.AdviceResult;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * AdviceInfo Dao类
 */
public class AdviceInfoDao extends BaseDao<AdviceInfo>
{
    /**
     * 提交意见的Dao方法
     * 
     * @param user_id
     * @param picture_url
     * @param view
     * @return 提交意见的提交结果
     */
    public AdviceResult doCommitAdvice(long user_id, String picture_url, String view) throws DaoException
    {
        AdviceInfo adviceInfo = new AdviceInfo();
        adviceInfo.setUser_id(user_id);
        adviceInfo.setPicture_url(picture_url);
        adviceInfo.setView(view);
        // No query parameters are sent, and the AdviceInfo object is the whole request body.
        return doPost(URLConstans.ADVICE_COMMIT, adviceInfo, null, AdviceResult.class);
    }
}
