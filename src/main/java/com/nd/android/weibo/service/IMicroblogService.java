package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Operations on individual microblogs, such as publish, repost, delete, report and topics.
 */
public interface IMicroblogService {

	/**
	 * 删除指定微博消息
	 * 
	 * @param id 微博消息ID
	 * @return 删除后的微博展示
	 * @throws DaoException
	 */
	public MicroblogInfo deleteMicroblog(String id) throws DaoException;

	/**
	 * 创建广场微博信息
	 * 
	 * @param publishInfo 微博数据发送实体
	 * @throws DaoException
	 */
	public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo publishInfo) throws DaoException;
	
	/**
	 * 转发广场微博
	 * 
	 * @param id 要转发的微博Mid
	 * @param content 转发语
	 * @throws DaoException
	 */
	public MicroblogInfo repostMicroblog(String id, String content) throws DaoException;

	/**
	 * 获取微博消息详情
	 * 
	 * @param id 微博消息ID
	 * @return 详情信息
	 * @throws DaoException
	 */
	public MicroblogInfo getMicroblogDetail(String id) throws DaoException;

	/**
	 * 获取转发列表
	 * 
	 * @param id 微博ID
	 * @param maxId 若存在，则仅返回max_id之前的内容
	 * @param size 每页大小
	 * @param isNeedCount 是否需要总数
	 * @return 转发列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getMicroblogRepostList(String id, long maxId,int size, boolean isNeedCount) throws DaoException;
	
	/**
	 * 通过ID列表获取微博数据
	 * 
	 * @param idList 微博ID组
	 * @return 微博数据组
	 * @throws DaoException
	 */
	public MicroblogDetailList getMicroblogDetailList(List<String> idList) throws DaoException;

	/**
	 * 微博被举报
	 * 
	 * @param id 被举报的微博Mid
	 * @param intent 举报意图识别码
	 * @param ext 举报描述
	 * @return 回执
	 * @throws DaoException
	 */
	public MicroblogReportInfo reportMicroblog(String id, int intent, String ext) throws DaoException;

	/**
	 * 获取话题分页列表
	 * 
	 * @param page 页码
	 * @param count 每页数据条数
	 * @param isNeedTotal 是否需要总数
	 * @return 话题列表
	 * @throws DaoException
	 */
	public MicroblogTopicList getHotTopicList(int page, int count, boolean isNeedTotal) throws DaoException;
	
	/**
	 * 添加晒一晒
	 * 
	 * @param id 话题Id
	 * @throws DaoException
	 */
	public MicroblogGlanceInfo addMicroblogGlance(String id) throws DaoException;
}
