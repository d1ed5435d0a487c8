/*
 * Loads the common-questions content with one parameterless GET and returns the reply as
 * CommonQuestionInfo, after BaseDao.doGet has logged it.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.CommonQuestionInfo;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * CommonQuestionDao Dao类
 */
public class CommonQuestionDao extends BaseDao<CommonQuestionInfo>
{
    /**
     * 获取常见问题的Dao方法
     * 
     * @return 常见问题信息
     */
    public CommonQuestionInfo getCommonQuestionInfo() throws DaoException
    {
        
        return doGet(URLConstans.COMMON_QUESTION_V09,null, CommonQuestionInfo.class);
    }
}
