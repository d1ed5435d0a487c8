package nd.sdp.android.im.sdk.friend;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

/**
 * 我的好友
 */
public interface MyFriends {
	
    /**
     * 添加好友变动事件监听器
     *
     * @param listener 监听器
     */
    public void addFriendChangedObserver(IFriendChangedObserver listener);

    /**
     * 删除好友变动事件监听器
     *
     * @param listener 监听器
     */
    public void removeFriendChangedObserver(IFriendChangedObserver listener);

    /**
     * 添加好友请求列表变动事件监听器
     *
     * @param listener 监听器
     */
    public void addFriendRequestChangedObserver(IFriendRequestChangedObserver listener);

    /**
     * 移除好友请求列表变动事件监听器
     *
     * @param listener 监听器
     */
    public void removeFriendRequestChangedObserver(IFriendRequestChangedObserver listener);

    /**
     * 添加黑名单设置改变的事件监听器
     *
     * @param listener 监听器
     */
    public void addBlackListChangedObserver(IBlackListChangedObserver listener);

    /**
     * 移除黑名单设置改变的事件监听器
     *
     * @param listener 监听器
     */
    public void removeBlackListChangedObserver(IBlackListChangedObserver listener);

    /**
     * 添加好友分组改变的事件监听器
     *
     * @param listener 监听器
     */
    public void addFriendGroupChangedObserver(IFriendGroupChangedObserver listener);

    /**
     * 移除好友分组改变的事件监听器
     *
     * @param listener 监听器
     */
    public void removeFriendGroupChangedObserver(IFriendGroupChangedObserver listener);

    /**
     * 添加用户关注变动事件监听器
     *
     * @param listener 监听器
     */
    public void addConcernObserver(IConcernObserver listener);

    /**
     * 删除用户关注变动事件监听器
     *
     * @param listener 事件监听器
     */
    public void removeConcernObserver(IConcernObserver listener);

    /**
     * 获取好友Uri
     *
     * @param userId 用户Id
     * @return 好友Uri
     */
    public String getUri(String userId);

    /**
     * 获取会话Id
     *
     * @param userId 用户Id
     * @return 会话Id
     */
    public String getConversationId(String userId);

    /**
     * 获取组织Id
     *
     * @return 组织Id
     */
    public long getOrgId();

    /**
     * 是否是我的好友
     *
     * @param userId 用户Id
     * @return True，是我的好友；False,不是我的好友
     */
    public boolean isMyFriend(String userId);

    /**
     * 获取指定分组的好友列表
     *
     * @param friendGroupId 好友分组Id
     * @return 指定分组的好友列表
     */
    public ResultGetFriends getFriendListByPage(long friendGroupId, int pageNo, int pageNum);

    /**
     * 获取本地好友
     *
     * @param userId 用户id
     * @return 好友信息
     */
    public Friend getFriendLocal(String userId);

    /**
     * 获取好友验证信息
     *
     * @param userId 用户Id
     * @return 好友验证信息列表
     */
    public List<FriendRequest> getFriendRequestListByPage(String userId, int pageNo, int pageNum);

    /**
     * 创建社区内新的好友分组
     *
     * @param friendGroupName 好友分组名称
     * @return 好友分组
     * @throws DaoException
     */
    public FriendGroup createFriendGroup(String friendGroupName) throws DaoException;

    /**
     * 删除社区内的好友分组
     *
     * @param friendGroupId 好友分组Id
     * @throws DaoException
     */
    public void deleteFriendGroup(long friendGroupId) throws DaoException;

    /**
     * 添加好友
     *
     * @param friendRequest 好友邀请请求
     * @throws DaoException
     */
    public boolean addFriend(FriendRequest friendRequest) throws DaoException;

    /**
     * 同意添加好友
     *
     * @param userId        用户Uri
     * @param friendGrouprId 好友分组id
     * @return true 成功 ; false 失败
     * @throws DaoException
     */
    public boolean acceptFriend(String userId, long friendGrouprId) throws DaoException;

    /**
     * 拒绝添加好友
     *
     * @param userId 用户id
     * @return true 成功 ; false 失败
     * @throws DaoException
     */
    public boolean rejectFriend(String userId) throws DaoException;

    /**
     * 删除好友信息
     *
     * @param userId 用户Id
     * @throws DaoException
     */
    public boolean removeFriend(String userId) throws DaoException;

    /**
     * 拉黑一个用户
     *
     * @param userId 用户Id
     * @return 拉黑结果
     * @throws DaoException
     */
    public boolean addBlackList(String userId) throws DaoException;

    /**
     * 将一个好友从黑名单中移除
     *
     * @param userId 用户Id
     * @return 从黑名单中删除的结果
     * @throws DaoException
     */
    public boolean removeBlackList(String userId) throws DaoException;

    /**
     * 查看是否在用户的黑名单中
     *
     * @param userId 用户Id
     * @return 查看结构 true或false
     */
    public boolean isInBlackList(String userId);

    /**
     * 获取分页的黑名单列表
     *
     * @param pageNo  第几页
     * @param pageNum 每页中有多少数量
     * @return 返回分页黑名单列表
     */
    public List<String> getBlackListByPage(int pageNo, int pageNum);

    /**
     * 获取本地好友请求列表
     *
     * @param pageNo  页数
     * @param pageNum 每页数量
     * @return 返回请求好友记录并列表
     */
    public List<FriendRequest> getLocalFriendRequestListByPage(int pageNo, int pageNum);

    /**
     * 获取本地所有好友请求
     *
     * @return 好友请求列表
     */
    List<FriendRequest> getAllFriendRequestListLocal();

    /**
     * 获取所有好友分组信息
     *
     * @return 好友分组信息
     * @throws Exception 获取失败
     */
    public List<FriendGroup> getFriendGroupList() throws Exception;

    /**
     * 删除用户关注
     *
     * @param userId 用户id
     * @return true 操作成功 ; false 操作失败
     * @throws DaoException
     */
    public boolean removeConcern(String userId) throws DaoException;

    /**
     * 获取添加好友策略
     */
    public int getAddFriendPolicy();

    /**
     * 获取某个好友的关注
     *
     * @param userId 用户id
     */
    Concern getConcernLocal(String userId);

    /**
     * 获取/更新某一个好友的关注
     *
     * @param userId 用户id
     * @throws DaoException
     */
    public Concern getConcern(String userId) throws DaoException;

    /**
     * 获取当前所有关注备份数据
     *
     * @return 关注备份列表数据
     */
    List<Concern> getAllConcernLocal();

    /**
     * 更新某关注的铃声
     *
     * @param userId   用户id
     * @param ringPath 铃声路径
     * @return 关注实体
     */
    Concern setConcernRingPath(String userId, String ringPath);

    /**
     * 更新某关注抖动
     *
     * @param userId  用户id
     * @param isShake 0关闭抖动 1打开抖动
     * @return 关注实体
     */
    Concern setConcernShake(String userId, int isShake);

    /**
     * 添加关注
     *
     * @param userId 用户id
     * @throws DaoException
     */
    Concern addConcern(String userId) throws DaoException;

	/** 获取全部 */
	public static int GET_ALL =-1;

	/**
	 * 审批好友请求
	 *
	 * @param userId
	 *            用户Id
	 * @param friendGroupId
	 *            社区好友分组Id
	 * @param isOK
	 *            true 同意好友请求 ; false 拒绝好友请求
	 */
	public void approveFriendRequest(String userId, long friendGroupId,
			boolean isOK) throws DaoException;

	/**
	 * 删除好友请求
	 *
	 * @param userId
	 *            用户Id
	 */
	public boolean deleteFriendRequest(String userId) throws DaoException;

	/**
	 * 删除好友请求
	 *
	 * @param userId
	 *            用户Id
	 */
	public boolean removeFriendRequest(String userId) throws DaoException;
}
