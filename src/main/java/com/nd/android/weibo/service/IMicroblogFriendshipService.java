package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Follow, unfollow and relationship operations between the current user and others.
 */
public interface IMicroblogFriendshipService {
	
	/**
	 * 关注对方
	 * 
	 * @param uid 对方输入uid
	 * @return 对方信息
	 * @throws DaoException
	 */
	public MicroblogIdol followUser(long uid) throws DaoException;
	
	/**
	 * 关注用户组
	 * 
	 * @param uids 用户uid组
	 * @return 用户组信息
	 * @throws DaoException
	 */
	public MicroblogIdolList followUsers(List<Long> uids) throws DaoException;
	
	/**
	 * 取消关注对方
	 * 
	 * @param uid 对方输入uid
	 * @return 对方信息
	 * @throws DaoException
	 */
	public MicroblogIdol unFollowUser(long uid) throws DaoException;

	/**
	 * 获取关注列表
	 * 
	 * @param uid 用户UID
	 * @param maxId 若存在，则仅返回max_id之前的内容
	 * @param size 每页大小
	 * @param isNeedCount 是否需要总数
	 * @return 关注列表
	 * @throws DaoException
	 */
	public MicroblogFriendshipUserList getFollowingList(long uid, long maxId, int size,boolean isNeedCount) throws DaoException;
	
	/**
	 * 获取粉丝列表
	 * 
	 * @param uid 用户UID
	 * @param maxId 若存在，则仅返回max_id之前的内容
	 * @param size 每页大小
	 * @param isNeedCount 是否需要总数
	 * @return 粉丝列表
	 * @throws DaoException
	 */
	public MicroblogFriendshipUserList getFansList(long uid, long maxId, int size,boolean isNeedCount) throws DaoException;
	
	/**
	 * 获取关系结果
	 * 
	 * @param otherUid 对方UID
	 * @return 两人关系
	 * @throws DaoException
	 */
	public MicroblogRelation getRelationShipWithOther(long otherUid) throws DaoException;
	
	/**
	 * 我的推荐
	 * 
	 * @return 推荐列表
	 * @throws DaoException
	 */
	public MicroblogIdolList getRecommendList() throws DaoException;
}
