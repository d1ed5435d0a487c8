package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Timeline queries that share the same paging: maxID, a page size in limit, and count to request a
 * total.
 */
public interface IMicroblogTimeLineService {

	/**
	 * 获取广场微博列表
	 * 
	 * @param maxID 分页的最大maxId
	 * @param limit 每页数据条数
	 * @param count 是否需要计算
	 * @return 微博数据列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareMicroblogList(long maxID,int limit,boolean count) throws DaoException;
	
	/**
	 * 获取用户微博消息
	 * 
	 * @param uid 用户UID
	 * @param maxID 分页的最大maxId
	 * @param limit 每页数据条数
	 * @param count 是否需要计算
	 * @return 微博数据列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getUserMicroblogList(long uid,long maxID,int limit,boolean count) throws DaoException;
	
	/**
	 * 获取关注用户的微博
	 * 
	 * @param maxID 分页的最大maxId
	 * @param limit 每页数据条数
	 * @param count 是否需要计算
	 * @return 微博数据列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getFollowUserMicroblogList(long maxID,int limit,boolean count) throws DaoException;

	/**
	 * 获取某话题下的微博
	 * 
	 * @param keyWord 话题名称
	 * @param maxID 分页的最大maxId
	 * @param limit 每页数据条数
	 * @param count 是否需要计算
	 * @return 微博数据列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getTopicMicroblogList(String keyWord, long maxID, int limit, boolean count) throws DaoException;
	
	/**
	 * 同城微博
	 * 
	 * @param city 市id
	 * @param maxID 分页的最大maxId
	 * @param limit 每页数据条数
	 * @param count 是否需要计算
	 * @return 同城微博列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getSameCityMicroblogList(String city, long maxID, int limit, boolean count) throws DaoException;
}
