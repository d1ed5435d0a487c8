/*
 * Submits advice by passing the id returned by UCService.getUserId(), the picture URL and the view
 * text to the DAO.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.AdviceInfoDao;
import com.nd.sdp.star.model.domain.AdviceResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class AdviceInfoService extends BaseService<AdviceInfoDao> {
    public AdviceResult doCommitAdvice(String picture_url, String view) throws DaoException{
        return getDao().doCommitAdvice(UCService.getUserId(), picture_url, view);
    }
}
