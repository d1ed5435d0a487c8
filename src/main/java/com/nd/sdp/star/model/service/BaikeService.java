/*
 * Forwards Baike calls to BaikeDao: fetching a task, committing an answer, and fetching two sets
 * of upload parameters. Each method uses the lazily created DAO and lets DaoException propagate.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.BaikeDao;
import com.nd.sdp.star.model.domain.BaikeAnswerBase;
import com.nd.sdp.star.model.domain.BaikeAnswerResult;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.smartcan.frame.exception.DaoException;

public class BaikeService extends BaseService<BaikeDao> {
    public BaikeTaskInfo getBaikeTaskInfo() throws DaoException {
        return getDao().getBaikeTaskInfo();
    }

    public BaikeAnswerResult commitBaikeAnswer(BaikeAnswerBase answer) throws DaoException {
        return getDao().commitBaikeAnswer(answer);
    }

    /**
     * This method and getOpinionUploadFileParam both return CSUploadFileParam through separate DAO
     * calls.
     */
    public CSUploadFileParam getCSUploadFileParam() throws DaoException {
        return getDao().getCSUploadFileParam();
    }

    public CSUploadFileParam getOpinionUploadFileParam() throws DaoException {
        return getDao().getOpinionUploadFileParam();
    }
}
