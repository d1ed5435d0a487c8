package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.ICommonRequestObserver;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

/**
 * 会话接口
 */
public interface IConversation {

	/**
	 * DELETE_ALL removes the records. KEEP_DRAFT deletes the messages but keeps the draft, leaving
	 * the message slot blank.
	 */
	enum DELETE_TYPE {
		DELETE_ALL, KEEP_DRAFT
	}
	/**
	 * 获取会话ID
	 * @return
	 */
	String getConversationId();

	/**
	 * 获取会话双方URI
	 * @return
	 */
	String getChatterURI();
		
	/**
	 * 获取会话类型
	 * @return
	 */
	EntityGroupType getEntityGroupType();
	
	/**
	 * 获取当前会话的实体组对象
	 * @return EntityGroup
	 */
	EntityGroup getEntityGroup();
	/**
	 * 获取最新一条会话信息：
	 * 注意：这里只获取《没有撤回的时候的最新一次聊天信息》,点击进入会话时建议使用《最后一次消息MessageId》方式（上次关闭会话的MessageId）
	 * @return ISDPMessage
	 */
	ISDPMessage getLatestMessage();

	/**
	 * 获取最后一次消息的时间戳：即发送最新消息或接收最新消息的时间，用于显示在会话列表中,单位ms.<br>
	 * 这里不仅仅是最后一条聊天消息，包括如“发起呼叫”，“文件助手接收信息”也会改变LastMessageTime
	 * @return long
	 */
	long getLastMsgTime();

	/**
	 * 设置当前会话的未读消息状态为已读：这里点击了会话列表调用setCurrentConversation并不调用这个接口
	 */
	boolean setAllMessagesRead();
	
	/**
	 * 删除全部消息.
	 * @param deleteType，删除方式，直接删除记录 || 删除消息保留草稿(消息位置空白).
	 */
	boolean deleteAllMessages(DELETE_TYPE deleteType);
	
	/**
	 * 添加草稿.
	 * @param context 保留草稿.
	 */
	void addDraft(String context);
	
	/**
	 * 读取草稿。
	 * @return 草稿信息.
	 */
	String getDraft();

	/**
	 * 往此会话发送消息<br>
	 *  注意：
	 * <li>>>message的sendURI默认为getChatterURI,EntityGroupType默认为From
	 * <li>>>控制类消息、通知类消息和语音对讲请务必使用通过MessageFactory获取新建Message.否则UI刷新、系统消息不显示等会有问题<br>
	 * <li>>>与SDK消息核心IMessage的区别是多了“会话”概念（可以从如通知类消息扩展的接口得到明显的印证）<br>
	 * 发送状态的message,只是封装了message的基本信息，具体信息数据需要在onOutgoing_start（）通过assembleMessage()回调之前就组装完成整个发送的Message.<br>
	 * @param message
	 * @return {@code boolean}是否本地保存成功
	 */
	boolean sendMessage(ISDPMessage message);
	
	/**
	 * 更新消息
	 * @param message
	 * @return boolean 是否更新成功
	 */
	boolean updateMessage(ISDPMessage message);
	
	/**
	 * 撤回消息<br>
	 * @param message
	 * @return boolean 是否本地删除成功
	 */
	boolean recallMessage(ISDPMessage message);
	
	/**
	 * 设置消息已读<br>
	 * 该API只设置状态未读变成已读,此会话的所有其他消息的未读状态保持不变,也不影响会话列表的未读数量以及蓝点<br>
	 * 
	 * @param message
	 * @return boolean 是否更新成功
	 */
	boolean setMessageRead(ISDPMessage message);

	/**
	 * 删除一条本地消息<br>
	 *
	 * @param message
	 * @return boolean 是否删除成功
	 */
	boolean deleteMessage(ISDPMessage message);

	/**
	 * 查询会话未读消息数<br>
	 *
	 * @return 未读消息数量
	 */
	int getUnreadMessageAmount();

	/**
	 * 向这个会话添加监听 注意：<br>
	 * 不要忘记取消订阅。<br>
	 * 收到新消息需要实时更新界面时在此添加观察者（每个会话一个注册）<br>
	 * 1.聊天页面<br>
	 * 2.消息中心<br>
	 * 3.在线的列表页面<br>
	 * 
	 * @param conversationObserver
	 */
	void addConversationObserver(IConversationObserver conversationObserver);
	
	/**
	 * 判断会话是否处于监听状态
	 * @return
	 */
	boolean isListener();

	/**
	 * 从这个会话移除监听
	 * 
	 * @param conversationObserver
	 *            :会话监听者
	 */
	void removeConversationObserver(IConversationObserver conversationObserver);

	/**
	 * 设置会话的顶置时间
	 * 
	 * @param topTime
	 *            设置的顶置时间
	 */
	void setTopTime(long topTime);

	/**
	 * 获取会话的顶置时间
	 * 
	 * @return 会话顶置时间,long类型
	 */
	long getTopTime();

	/**
	 * 附加信息，由应用自解析和使用
	 * 
	 * @param key
	 *            附加数据的名字
	 * @param value
	 *            附加数据的对应内容
	 */
	void setExtraInfo(String key, String value);

	/**
	 * 获取附加信息，如果没有附加信息则返回null
	 * @return 附加信息；
	 */
	String getExtraInfo();


	/**
	 * 获取会话上一页消息<br>
	 *
	 * @param beginSdpMessage
	 *            开始消息
	 * @param pageSize
	 *            页大小
	 * @return 消息对象列表
	 */
	List<ISDPMessage> getMessagesBefore(ISDPMessage beginSdpMessage, int pageSize);

	/**
	 * 查询会话最新时间的被查看的时间
	 * 
	 * @param commonRequestObserver
	 */
	void queryOnlineStatus(ICommonRequestObserver commonRequestObserver);

	/**
	 * 终止查询会话最新时间的被查看的时间的请求
	 * 
	 * @param commonRequestObserver
	 */
	void abortQueryOnlineStatus(ICommonRequestObserver commonRequestObserver);

}
