/*
 * Loads quiz questions and submits answers against one endpoint. Both methods build the same URL
 * from GET_JAY_TEST_QUESTION_V091, with the fixed value starappjay followed by the user ID, and
 * only the HTTP verb tells the two requests apart.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.JayTestAnswer;
import com.nd.sdp.star.model.domain.JayTestCommitResult;
import com.nd.sdp.star.model.domain.JayTestQuestion;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 答题相关接口
 * */

public class JayTestDao extends BaseDao<JayTestQuestion>{
	
	
	/**
	 * 获取答题列表
	 * */
	public JayTestQuestion getJayTestQuestion(long userId) throws DaoException{
		Object[] urlArray = {"starappjay",userId};
		String url = URLUtil.getCompleteUrl(
				URLConstans.GET_JAY_TEST_QUESTION_V091, urlArray);
		Map<String, Object> param = new HashMap<String, Object>();

		return doGet(url, param, JayTestQuestion.class);
	}
	
	/**
	 * 提交答案
	 * */
	public JayTestCommitResult commitAnswer(long userId,JayTestAnswer answer) throws DaoException{
		Object[] urlArray = {"starappjay",userId};
		String url = URLUtil.getCompleteUrl(URLConstans.GET_JAY_TEST_QUESTION_V091, urlArray);
		Map<String, Object> param = new HashMap<String, Object>();
 
		// The answer object is the POST body and the URL matches getJayTestQuestion's exactly; the
		// reply parses into JayTestCommitResult.
		return doPost(url, answer,param, JayTestCommitResult.class);
	}
	
	
	
	
}
