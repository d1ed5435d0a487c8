/*
 * Implements the friendship operations by forwarding each call to a newly created DAO. Follow,
 * batch follow and unfollow go to MicroblogFriendUidsDao; following and fan lists go to
 * MicroblogFriendshipUserDao; the relation lookup goes to MicroblogRelationDao; and
 * recommendations go to MicroblogRecommendDao. The class has no fields, so nothing carries over
 * between calls. DaoException from a DAO passes straight to the caller.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.android.weibo.dao.relation.MicroblogFriendUidsDao;
import com.nd.android.weibo.dao.relation.MicroblogFriendshipUserDao;
import com.nd.android.weibo.dao.relation.MicroblogRecommendDao;
import com.nd.android.weibo.dao.relation.MicroblogRelationDao;
import com.nd.android.weibo.service.IMicroblogFriendshipService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class MicroblogFriendshipService implements IMicroblogFriendshipService {

	@Override
	public MicroblogIdol followUser(long uid) throws DaoException 
	{
		MicroblogFriendUidsDao dao = new MicroblogFriendUidsDao();
		return dao.followUser(uid);
	}
	
	@Override
	public MicroblogIdolList followUsers(List<Long> uids) throws DaoException 
	{
		MicroblogFriendUidsDao dao = new MicroblogFriendUidsDao();
		// The list overload of the DAO's followUser sends all uids in one call and returns a
		// single MicroblogIdolList, not one MicroblogIdol per uid.
		return dao.followUser(uids);
	}
	
	@Override
	public MicroblogIdol unFollowUser(long uid) throws DaoException
	{
		MicroblogFriendUidsDao dao = new MicroblogFriendUidsDao();
		return dao.unFollowUser(uid);
	}

	@Override
	public MicroblogFriendshipUserList getFollowingList(long uid,
			long maxId, int size, boolean isNeedCount) throws DaoException 
	{
		MicroblogFriendshipUserDao dao = new MicroblogFriendshipUserDao();
		// maxId, size and isNeedCount pass through unchanged; this layer adds no paging check or
		// default value.
		return dao.getFollowingList(uid, maxId, size, isNeedCount);
	}

	@Override
	public MicroblogFriendshipUserList getFansList(long uid, long maxId,
			int size, boolean isNeedCount) throws DaoException 
	{
		MicroblogFriendshipUserDao dao = new MicroblogFriendshipUserDao();
		// The fan list takes the same paging arguments as the following list and also forwards
		// them untouched.
		return dao.getFansList(uid, maxId, size, isNeedCount);
	}

	@Override
	public MicroblogRelation getRelationShipWithOther(long otherUid)
			throws DaoException
	{
		MicroblogRelationDao dao = new MicroblogRelationDao();
		return dao.getRelationShipWithOther(otherUid);
	}
	

	@Override
	public MicroblogIdolList getRecommendList()
			throws DaoException {
		MicroblogRecommendDao dao = new MicroblogRecommendDao();
		return dao.getRecommendList();
	}

}
