/*
 * Fetches a quiz question for the current user and submits that user's answer, reading the user id
 * from UCService on each call and delegating to the DAO supplied by BaseService.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.JayTestDao;
import com.nd.sdp.star.model.domain.JayTestAnswer;
import com.nd.sdp.star.model.domain.JayTestCommitResult;
import com.nd.sdp.star.model.domain.JayTestQuestion;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.smartcan.frame.exception.DaoException;

public class JayTestService extends BaseService<JayTestDao> {


    public JayTestQuestion getJayTestQuestion() throws DaoException {
        return getDao().getJayTestQuestion(UCService.getUserId());
    }

    /**
     * The answer object goes to the DAO as given.
     */
    public JayTestCommitResult commitAnaser(JayTestAnswer answer) throws DaoException {
        return getDao().commitAnswer(UCService.getUserId(), answer);
    }
}
