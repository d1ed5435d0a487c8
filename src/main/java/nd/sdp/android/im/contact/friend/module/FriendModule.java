/*
 * Keeps friends, friend requests and friend groups in step between server calls and local database
 * operators. Full initialisation methods page through server results and then replace the matching
 * local table. Incremental sync methods fetch change batches of up to 100 starting from a
 * revision, apply each item by its action code (1 add, 2 update, 3 delete) and return the last
 * revision reached. Database operators and the config are built on first use from the global SDK
 * context and kept in fields. Most single-item changes call the server first and touch the local
 * store only after that call returns without throwing.
 */
package nd.sdp.android.im.contact.friend.module;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.FriendConfig;
import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.dao.FriendGroupsDao;
import nd.sdp.android.im.contact.friend.dao.FriendRequestsDao;
import nd.sdp.android.im.contact.friend.db.FriendDbOperator;
import nd.sdp.android.im.contact.friend.db.FriendGroupDbOperator;
import nd.sdp.android.im.contact.friend.db.FriendRequestsDbOperator;
import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.http.FriendGroupDaoManager;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.FriendRequestResult;
import nd.sdp.android.im.contact.friend.model.FriendRequestSyn;
import nd.sdp.android.im.contact.friend.model.FriendRequestSynResult;
import nd.sdp.android.im.contact.friend.model.FriendSyn;
import nd.sdp.android.im.contact.friend.model.FriendSynResult;
import nd.sdp.android.im.contact.friend.model.GetFriendGroupResult;
import nd.sdp.android.im.contact.friend.model.OrgFriendPolicy;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.friend.model.ResultGetOrgPolicy;
import nd.sdp.android.im.contact.friend.model.TagSyn;
import nd.sdp.android.im.contact.friend.model.TagSynResult;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * 好友管理模块（对好友增删改查）
 */
public class FriendModule {
	/**
	 * Null until getFriendDbOperator first runs, so it is read only through that getter.
	 */
	private FriendDbOperator mFriendDbOperator;
	/**
	 * Filled on first use by getFriendRequestsDbOperator.
	 */
	private FriendRequestsDbOperator mFriendRequestsDbOperator;

	/**
	 * Built by getFriendConfig; stores the org id and add-friend policy written by
	 * initFriendPolicy.
	 */
	private FriendConfig mFriendConfig;
	
	/**
	 * Filled on first use by getFriendGroupDbOperator.
	 */
	private FriendGroupDbOperator mFriendGroupDbOperator;

	public FriendModule(){
	}

	/**
	 * 通过会话Id拿到好友对象
	 * @param convId 会话Id
	 * @return 被查询到的好友
	 */
	public Friend getFriendByConvId(String convId){
	    return getFriendDbOperator().getFriendByConvId(convId);
	}

    /**
     * 通过好友UID获取好友对象
     * @param uri 好友UID
     * @return 本地查询到的好友，不存在时为null
     */
    public Friend getFriendById(String uri){
        return getFriendDbOperator().get(uri);
    }
	
	  /**
		 * 新的好友请求分页列表，拉取成功后覆盖本地请求列表
		 *
		 * @param pt 分页标识
		 * @param nPage 起始偏移
		 * @param nPerPage 每页长度。若为-1，则从起始偏移开始每次200条拉取剩余所有请求
		 * @return 请求列表，失败或没有数据时为null
		 */
		public List<FriendRequest> getFriendRequestListByPage(String pt, int nPage, int nPerPage){
			// Any exception is caught and printed, and null is returned, which leaves the local
			// request table as it was.
			try {
				FriendRequestsDao friendRequestsDao = new FriendRequestsDao();
				List<FriendRequest> items = null;
				FriendRequestResult result;
				if(nPerPage == -1){//如果size为-1，拉取剩余所有请求
					nPerPage = 200;
					// After each page, the next request size becomes the server total minus what
					// has been gathered, and the offset moves on by the page length. With a total
					// of 450: the first call asks for offset 0 and size 200. The second call asks
					// for offset 200 and size 250. The loop then stops because 450 - 450 = 0.
					while(true){
						result = friendRequestsDao.get(pt, nPage, nPerPage);
						if(result == null || result.items == null){
							break;
						}

						// The first page's list becomes the accumulator, and later pages are
						// appended to it.
						if (items == null) {
							items = result.items;
						} else {
							items.addAll(result.items);
						}
						nPerPage = result.total - items.size();
						// An empty page also ends the loop, so a total that is larger than the
						// data actually returned cannot make it spin forever.
						if (nPerPage <= 0 || result.items.isEmpty()) {
							break;
						}
						nPage += result.items.size();
					}
				}else{
					// A single page is fetched as-is; if result.items is null, nothing is saved
					// and null is returned.
					result =friendRequestsDao.get(pt, nPage, nPerPage);
					if(result != null) {
						items = result.items;
					}
				}				
				
				// Even an empty, non-null list reaches the operator and replaces the stored order.
				if(items != null){
					FriendRequestsDbOperator operator = FriendFactory.getFriendRequestDbOperator(IMSDKGlobalVariable.getContext()); 		
					operator.clearAndSaveKeepOrignalOrder(items);
					return items;
				}

			}catch(Exception e) {
				e.printStackTrace();
			}
			return null;						
		}

	/**
	 * 初始化好友请求列表
	 * @return true表示成功，false表示失败
	 */
	public boolean initFriendsRequest() {
		// Passes a null page tag, offset 0 and -1, so every request is pulled and stored.
		List<FriendRequest> result = getFriendRequestListByPage(null, 0,-1);
		return result != null;
	}

	/**
	 * 好友请求增量包同步，每次请求最多拉取100条
	 * @param rev 同步版本号
	 * @return 返回了增量同步后的新的version
	 * @throws DaoException 如果发生异常
	 */
	public long synFriendRequest(long rev) throws DaoException {
		FriendRequestSynResult result;
		long begin = rev;
		final long size = 100;
		// Each batch is applied locally before begin moves to the rev of its last item. The loop
		// repeats until the server marks end as 1. For example, from rev 10 a batch ending at rev
		// 110 with end 0 leads to the next call starting at 110.
		do {
			result = FriendDaoManager.getFriendRequestSyn(begin, size);

			List<FriendRequestSyn> friendSyns = result.requestSyns;
			int count = friendSyns.size();
			onSyn(friendSyns, count);
			// An empty batch returns the current begin at once, even when end is not 1.
			if (count == 0) {
				return begin;
			}
			begin = friendSyns.get(count - 1).rev;
		} while (result.end != 1);
		return begin;
	}

	/**
	 * 想通讯录数据库添加一个新的请求
	 * @param friendRequest 新的请求
	 * @return false（暂时未能确定什么时候添加失败），保留返回值，以后可能增加异常机制
	 */
	public boolean addFriendRequest(final FriendRequest friendRequest) {
		// The return value does not depend on what save did.
		getFriendRequestsDbOperator().save(friendRequest);
		return false;
	}

	/**
	 * 更新好友申请状态
	 * @param friendRequest 请求对象
	 * @return 返回数据库中更新后的Request
	 */
	public FriendRequest updateFriendRequest(FriendRequest friendRequest) {
		return getFriendRequestsDbOperator().updateState(friendRequest);
	}

	/**
	 * 删除本地已申请的好友请求（但对方可能仍然看到）
	 * @param uri Request的Uri
	 * @return 总是返回true
	 */
	public boolean removeLocalFriendRequest(String uri) {
		getFriendRequestsDbOperator().delete(uri);
		return true;
	}

	/**
	 * 删除好友申请（将从好友申请列表中移除）
	 * @param uri 申请的Uri
	 * @throws DaoException 如果删除失败
	 */
	public void removeFriendRequest(String uri) throws DaoException {
		// If the server call throws, the local request is kept.
		FriendDaoManager.removeFriendRequest(uri);
		getFriendRequestsDbOperator().delete(uri);
	}

	/**
	 * 初始化好友列表
	 * @return true表示成功，false表示失败
	 */
	public boolean initFriends(){
		// Uses the same paging scheme as getFriendRequestListByPage, always starting at offset 0
		// with pages of 200.
		int bPage = 0;
		int bPerPage = 200;
		int size;
		ResultGetFriends result;
		List<Friend> items = new ArrayList<Friend>();
		try {
			while(true){
				result = FriendDaoManager.getFriends(bPage, bPerPage, -1L);
				// A null first result still falls through to clearAndSave with an empty list and
				// returns true.
				if(result == null || result.getList() == null){
					break;
				}
				items.addAll(result.getList());
				bPerPage = result.getTotal() - items.size();
				if (bPerPage <= 0 || result.getList().isEmpty()) {
					break;
				}
				size = result.getList().size();
				bPage = bPage + size;
			}
			FriendDbOperator dbOperator = FriendFactory.getFriendDbOperator(IMSDKGlobalVariable.getContext()); 
			// The local friend table is replaced only after every page has been gathered. A
			// DaoException part-way through leaves it untouched and returns false.
			dbOperator.clearAndSave(items);
			return true;
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 为好友增量同步，每次请求最多拉取100条
	 * @param rev 本地版本号
	 * @return 同步完后新的版本号
	 * @throws DaoException 如果没有能更新
	 */
	public long synFriends(long rev) throws DaoException {
		FriendSynResult result;
		long begin = rev;
		final long size = 100;
		do {
			result = FriendDaoManager.getFriendSyn(begin, size);

			List<FriendSyn> friendSyns = result.friendSyns;
			int count = friendSyns.size();
			onFriendSyn(friendSyns, count);
			// Breaks instead of returning, but the result is the same: the unchanged begin.
			if (count == 0) {
				break;
			}
			begin = friendSyns.get(count - 1).rev;
		} while (result.end != 1);
		return begin;
	}

	/**
	 * 初始化好友分组列表，全量获取所有好友分组
	 * @return 好友分组列表，失败时为null
	 */
	public List<FriendGroup> initFriendGroup() throws Exception{
		FriendGroupsDao groupsDao = new FriendGroupsDao();
		// Exceptions from the DAO propagate to the caller. The list is returned only when
		// clearAndSave reports success; otherwise the result is null.
		List<FriendGroup> list = ((GetFriendGroupResult) groupsDao.get(null)).getList();
		if(null != list) {
			FriendGroupDbOperator operator = FriendFactory.getFriendGroupDbOperator(IMSDKGlobalVariable.getContext());
			if(operator.clearAndSave(list)){
				return list;
			}
		}
		return null;
	}

	/**
	 * 好友分组增量同步，每次请求最多100条
	 * @param rev 本地版本号
	 * @return 同步完毕后的新版本号
	 * @throws DaoException 如果没有更新成功
	 */
	public long synFriendGroup(long rev) throws DaoException {
		// Same batch loop as synFriendRequest, applied to group tags through onGroupTagSyn.
		TagSynResult result;
		long begin = rev;
		final long size = 100;
		do {
			result = FriendGroupDaoManager.getTagSyn(begin, size);

			List<TagSyn> friendSyns = result.tagSyns;
			int count = friendSyns.size();
			onGroupTagSyn(friendSyns, count);
			if (count == 0) {
				return begin;
			}
			begin = friendSyns.get(count - 1).rev;
		} while (result.end != 1);

		return begin;
	}

	/**
	 * 初始化对于加为好友许可的设定与组织号
	 */
	public void initFriendPolicy() throws Exception {
		FriendConfig config = getFriendConfig();
		// The org id comes from the currently logged-in UC user. It is saved before the policy
		// request, so it stays stored even if that request fails.
		long newOrgId = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode().getOrgId();
		//保存组织号
		config.saveOrgId(newOrgId);
		//更新添加好友配置信息
		ResultGetOrgPolicy resultGetOrgPolicy = FriendDaoManager.getPoclicy(newOrgId + "");

		if (null != resultGetOrgPolicy) {
			List<OrgFriendPolicy> list = resultGetOrgPolicy.getList();
			for (OrgFriendPolicy policy : list) {
				// Only the "friend_without_approval" entry is stored; if several entries match,
				// the last one wins.
				if (policy.policy.equals("friend_without_approval")) {
					config.saveAddFriendPolicy(policy.policy_value);
				}
			}
		}

	}

	/**
	 * 发送申请添加好友的HTTP请求
	 * @param friendRequest 创建的FriendRequest
	 * @param polices 请求附带的策略
	 * @return 请求发送后总是返回true
	 * @throws DaoException 如果请求发生异常，则抛出异常
	 */
	public boolean addFriend(final FriendRequest friendRequest, String[] polices) throws
			DaoException {
		// true is reached only when the request did not throw.
		FriendDaoManager.addFriendRequest(friendRequest, polices);
		return true;
	}

	/**
	 * 删除好友
	 * @param uri 被删除好友的好友Uri
	 * @return 删除后总是返回true
	 * @throws DaoException 如果删除发生异常
	 */
	public boolean removeFriend(String uri) throws DaoException {
		// Local removal happens only after the server delete succeeds.
		FriendDaoManager.deleteFriend(uri);
		getFriendDbOperator().delete(uri);
		return true;
	}

	/**
	 * 从服务器获取好友并保存到本地
	 * @param friendId 好友Uid
	 * @return 返回新的好友对象
	 * @throws DaoException 如果获取失败
	 */
	public Friend onAddFriend(String friendId) throws DaoException {
		// A null friend from the server is returned as-is, and addLocalFriend skips saving it.
		Friend friend = FriendDaoManager.getFriend(friendId);
		addLocalFriend(friend);
		return friend;
	}

	/**
	 * 增加本地好友（不记录进申请列表与同意列表）
	 * @param friend 本地新增的好友
	 */
	public void addLocalFriend(Friend friend) {
		if(friend != null) {
			getFriendDbOperator().save(friend);
		}
	}

	/**
	 * 删除本地好友
	 * @param friendId 本地好友Uid
	 * 增量同步 synFriends 中收到删除时调用这个方法清除本地好友
	 */
	public void removeLocalFriend(String friendId){
		getFriendDbOperator().delete(friendId);
	}

	/**
	 * 更新好友资料
	 * @param friend 新的好友
	 * 增量同步 synFriends 中收到更新时调用这个方法更新本地好友
	 */
	public void onEditFriend(Friend friend){
		// save is used for both insert and update, so an unknown friend is stored as new.
		getFriendDbOperator().save(friend);
	}

	/**
	 * 更新好友备注
	 * @param friendId  更改备注的好友Uid
	 * @param remarkName 新的备注名
	 * @return 新的好友对象
	 * @throws DaoException 如果更新失败
	 */
	public Friend updateRemarkName(String friendId, String remarkName) throws DaoException {
		// The local copy changes only when the server returns the edited friend.
		Friend friend = FriendDaoManager.changeFriendNote(friendId, remarkName);

		if(friend != null){
			onEditFriend(friend);
		}
		
		return friend;
	}

	private FriendDbOperator getFriendDbOperator() {
		// Created once per FriendModule instance from the global SDK context, then reused.
		if (mFriendDbOperator == null) {
			Context context = IMSDKGlobalVariable.getContext();
			mFriendDbOperator = FriendFactory.getFriendDbOperator(context);
		}
		return mFriendDbOperator;
	}

	private FriendRequestsDbOperator getFriendRequestsDbOperator() {
		if (mFriendRequestsDbOperator == null) {
			Context context = IMSDKGlobalVariable.getContext();
			mFriendRequestsDbOperator = FriendFactory.getFriendRequestDbOperator(context);
		}
		return mFriendRequestsDbOperator;
	}

	private FriendConfig getFriendConfig() {
		if (mFriendConfig == null) {
			mFriendConfig = new FriendConfig();
		}
		return mFriendConfig;
	}

	/**
	 * 创建好友分组，用户操作
	 * @param name 创建名字
	 * @return 新创建的好友分组
	 * @throws DaoException 如果失败
	 */
	public FriendGroup createFriendGroup(String name) throws DaoException {
		// Only the server is called; the local group cache is left for sync to fill.
		FriendGroup newFriendGroup = FriendGroupDaoManager.create(name);
		return newFriendGroup;
	}

	/**
	 * 删除好友分组
	 * @param groupId 非0的组Id
	 * @throws DaoException
	 */
	public void deleteFriendGroup(long groupId) throws DaoException {
		FriendGroupDaoManager.delete(groupId);
	}

	/**
	 * 修改好友分组
	 * @param groupId 修改好友分组Id，为0时不修改
	 * @param name 修改的名字
	 * @return 新的组对象
	 * @throws DaoException
	 */
	public FriendGroup editFriendGroup(long groupId, String name) throws DaoException {
		FriendGroup newFriendGroup = null;
		// Group 0 gets no server call and the method returns null.
		if(groupId == 0){
			//组Id为0的组，默认为我的好友，服务器不允许修改
		}else{
			//非0的组，允许修改
			newFriendGroup = FriendGroupDaoManager.update(groupId,name);
			if(newFriendGroup != null){
				// Notifies the MyFriendsImpl singleton; this method does not write the group to
				// the local database.
				MyFriendsImpl.getInstance().onEditFriendGroup(newFriendGroup);
			}
		}

		return newFriendGroup;
	}

	/**
	 * 获得好友分组列表
	 * @return 好友分组列表
	 */
	public List<FriendGroup> getFriendGroupList() throws Exception  {
		List<FriendGroup> list = getFriendGroupDbOperator().getList();
		// Falls back to a full server fetch only when the local list is null or empty and a
		// network is available; otherwise the local result is returned even if empty.
		if((null == list || list.size() == 0) && NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())){
			list = initFriendGroup();
		}
		return list;
	}

	/**
	 * 获取“加为好友”的权限
	 * @return 权限
	 */
	public int getAddFriendPolicy() {
		return getFriendConfig().getAddFriendPolicy();
	}

	/**
	 * 获取配置列表所属组
	 * @return 组织号Id
	 */
	public long getOrgId() {
		return getFriendConfig().getOrgId();
	}
	
	private FriendGroupDbOperator getFriendGroupDbOperator(){
		if(null == mFriendGroupDbOperator){
			mFriendGroupDbOperator = FriendFactory.getFriendGroupDbOperator(IMSDKGlobalVariable.getContext());
		}
		return mFriendGroupDbOperator;
	}
	
	/**
	 * 编辑本地好友分组
	 * @param friendGroup 修改后的好友分组
	 * @return 保存结果
	 */
	public boolean editLocalFriendGroup(final FriendGroup friendGroup){
		return getFriendGroupDbOperator().save(friendGroup);
	}
	
	/**
	 * 添加好友分组缓存，本地已存在时不添加
	 * @param friendGroup 新的好友分组
	 */
	public void addLocalFriendGroup(final FriendGroup friendGroup){
		FriendGroupDbOperator heap = getFriendGroupDbOperator();
		// Lookup by group id: an existing group is not overwritten, whereas editLocalFriendGroup
		// always saves.
		FriendGroup memoryFriendGroup = heap.get(friendGroup.getFriendGroupId());
		if(null == memoryFriendGroup){
			heap.save(friendGroup);
		}
	}
	
	/**
	 * 删除好友分组缓存
	 * @param groupId 好友分组Id
	 */
	public void removeLocalFriendGroup(long groupId){
		FriendGroupDbOperator heap = getFriendGroupDbOperator();
		heap.delete(groupId);				
	}

	/**
	 * 同步好友申请，属于增量同步
	 * @param friendSyns 好友申请同步列表
	 * @param count 同步列表的项数
	 */
	private void onSyn(List<FriendRequestSyn> friendSyns, int count) {
		// Action 1 adds, 2 updates and 3 deletes; any other code is ignored. count is the size of
		// the batch list.
		for (int i = 0; i < count; i += 1) {
			FriendRequestSyn friendSyn = friendSyns.get(i);
			FriendRequest friendRequest = friendSyn.info;
			switch (friendSyn.action) {
				case 1:
					addFriendRequest(friendRequest);
					break;

				case 2:
					updateFriendRequest(friendRequest);
					break;

				case 3:
					// Deletion is keyed by the request uri and goes through onDeleteFriendRequest,
					// which skips requests not stored locally.
					onDeleteFriendRequest(friendRequest.uri);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 同步好友，属于增量同步
	 * @param friendSyns 好友同步列表
	 * @param count 同步列表的项数
	 */
	private void onFriendSyn(List<FriendSyn> friendSyns, int count) {
		for (int i = 0; i < count; i += 1) {
			FriendSyn friendSyn = friendSyns.get(i);
			Friend friend = friendSyn.info;
			switch (friendSyn.action) {
				case 1:
					addLocalFriend(friend);
					break;

				case 2:
					onEditFriend(friend);
					break;

				case 3:
					// The delete key is the friend's user id, taken from the sync item's info.
					removeLocalFriend(friend.getUserId());
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 同步好友分组，属于增量同步
	 * @param tagSyns 好友分组同步列表
	 * @param count 同步列表的项数
	 */
	private void onGroupTagSyn(List<TagSyn> tagSyns, int count) {
		for (int i = 0; i < count; i += 1) {
			TagSyn tagSyn = tagSyns.get(i);
			FriendGroup friendGroup = tagSyn.info;
			switch (tagSyn.action) {
				case 1:
					addLocalFriendGroup(friendGroup);
					break;

				case 2:
					editLocalFriendGroup(friendGroup);
					break;

				case 3:
					// Removes by the group's friendGroupId field.
					removeLocalFriendGroup(friendGroup.friendGroupId);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 删除好友申请，本方法可在本地直接调用，也可在同步过程中调用
	 * @param uri 需要删除好友uri 申请
	 * @return true表示此好友申请在本地存在，false表示该好友申请在本地不存在
	 */
	public boolean onDeleteFriendRequest(final String uri){
		// Returns false without deleting when the request is not stored locally.
		FriendRequest friendRequest = getFriendRequestsDbOperator().get(uri);
		if(friendRequest == null){
			return false;
		}
		// Long.valueOf requires a numeric uri; a non-numeric one throws NumberFormatException
		// before the delete runs.
		long friendUID = Long.valueOf(uri);
		getFriendRequestsDbOperator().delete(uri);
		return  true;
	}

	public List<FriendRequest> getAllFriendRequestLocal(){
		// Reads only the local store; no server call is made.
		return getFriendRequestsDbOperator().getAll();
	}

	public FriendRequest getFriendRequest(String uri){
		return getFriendRequestsDbOperator().get(uri);
	}

	public boolean isMyFriend(String userId){
		// A friend counts as "mine" only when the local friend table has the user id, so before
		// initFriends or sync this is false.
		Friend friend = getFriendDbOperator().get(userId);
		return friend != null;
	}
}
