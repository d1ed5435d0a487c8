/*
 * Fetches the common question info with one call to CommonQuestionDao, passing DaoException to the
 * caller.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.CommonQuestionDao;
import com.nd.sdp.star.model.domain.CommonQuestionInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class CommonQuestionService extends BaseService<CommonQuestionDao> {
    public CommonQuestionInfo getCommonQuestionInfo() throws DaoException {
       return getDao().getCommonQuestionInfo();
    }
}
