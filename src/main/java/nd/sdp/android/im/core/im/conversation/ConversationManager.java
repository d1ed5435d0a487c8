/*
 * Keeps the app's conversation state in one enum singleton with two in-memory lists:
 * mConversations holds sorted conversations that have messages and is loaded lazily from the
 * database, and mEmptyConversations holds ones that were created or read but have no messages.
 * Lookups go first to the sorted cache, then to the empty list, then to ConversationDbOperator,
 * and a conversation found to have messages is put into the sorted cache by resort. Entity, group
 * and public-number lookups create and save a new conversation when none exists. syncConversation
 * matches cached group or public-number conversations against the server's id list, sets the
 * sync-finished flags and clears messages of conversations the server no longer lists. Both lists
 * are guarded by synchronizing on the list object itself.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 会话管理类
 */
public enum ConversationManager {

	instance;
	
	private static final String TAG = "_ConversationManager";
	
	/**
	 * Null until the first getAllConversations call; clear sets it back to null so the next access
	 * reloads it from the database.
	 */
	private List<IConversation> mConversations;			// 缓存内存中的会话
	/**
	 * Entries are not removed when a conversation moves into mConversations, so one object can sit
	 * in both lists.
	 */
	private List<IConversation> mEmptyConversations = new ArrayList<IConversation>();		// 缓存内存中的空会话(会话中无消息)
	/**
	 * Set only by syncConversation and reset only by clear.
	 */
	private boolean mIsGroupSyncFinished = false;			// 用于标示群聊未读消息是否同步完 true: 已完成		false: 未完成
	private boolean mIsPspSyncFinished = false;			// 用于标示公共号未读消息是否同步完 true: 已完成	false: 未完成

	/**
	 * Maps a URI to a conversation waiting for an online-status query; it is filled by
	 * addQueryStatusConversation and each entry is read once by getQueryConversation.
	 */
	private HashMap<String, ConversationImpl> mQueryOnlineInfoMap = new HashMap<String, ConversationImpl>();

	/**
	 * 获取缓存的会话
	 * @param pConversationId
	 * @return
	 */
	public IConversation getConversation(String pConversationId) {
		if(pConversationId == null) {
			return null;
		}
		// 从缓存中获取
		IConversation conversation = getConversationFromCache(pConversationId);
		// 缓存中没有,从空会话缓存中获取
		if(conversation == null) {
			conversation = getConversationFromEmptyList(pConversationId);
			// 空会话缓存中没有,从数据库中获取
			if(conversation == null) {
				// A database hit is cached in the empty list first, so a second lookup of the same
				// id does not query the database again.
				conversation = ConversationDbOperator.getConversation(pConversationId);
				if(conversation != null) {
					synchronized (mEmptyConversations) {
						if(!mEmptyConversations.contains(conversation)) {
							mEmptyConversations.add(conversation);
						}
					}
				}
			}
			// 会话中有消息则将其放入缓存中
			if(conversation != null) {
				// Both conditions are needed: the message table must hold rows for the id and
				// lastMsgTime must be positive, which excludes the 0 and -1 values that
				// ConversationDbOperator uses.
				if(MessageDbOperator.hasMessage(pConversationId) && conversation.getLastMsgTime() > 0) {			
					resort((ConversationImpl) conversation);	// 将会话加入缓存
				}
			}
		}
		return conversation;
	}

	/**
	 * 删除会话(仅清空消息还保留会话)
	 * @param pConversationId
	 */
	public void removeConversation(String pConversationId) {
		if(!TextUtils.isEmpty(pConversationId)) {
			// 从缓存中移除
			getAllConversations();
			if(!mConversations.isEmpty()) {
				synchronized (mConversations) {
					for (Iterator<IConversation> iterator = mConversations
							.iterator(); iterator.hasNext();) {
						IConversation conversation = iterator.next();
						if(conversation.getConversationId().equals(pConversationId)) {
							// The loop breaks right after this remove, so the iterator is never
							// advanced over the changed list.
							mConversations.remove(conversation);
							((ConversationImpl)conversation).resetAll();
							// resetAll clears the in-memory fields and the row is saved again, so
							// the conversation keeps its database row with no messages.
							ConversationDbOperator.updateConversation(conversation);
							// 通知会话消息已删除
							MessageDispatcher.instance.onMessageDeleted(null, pConversationId);
							break;
						}
					}
				}
			}
			if(!mEmptyConversations.isEmpty()) {
				synchronized (mEmptyConversations) {
					for (Iterator<IConversation> iterator = mEmptyConversations
							.iterator(); iterator.hasNext();) {
						IConversation conversation = iterator.next();
						if(conversation.getConversationId().equals(pConversationId)) {
							mEmptyConversations.remove(conversation);
							break;
						}
					}
				}
			}		
		}
	}

	/**
	 * 获取所有会话
	 * @return
	 */
	public List<IConversation> getAllConversations() {
		if (mConversations == null) {
			// Only the first 100 rows come from the database; later conversations enter this list
			// through resort or addConversation.
			mConversations =  ConversationDbOperator.getAllConversation(false);
		}
		// Returns the shared live list, not a copy; callers that iterate it must synchronize on it
		// like the code below does.
		return mConversations;
	}

	/**
	 * 获取所有群会话
	 * @return
	 */
	public List<IConversation> getAllGroupConversations() {
		// Reads the database each time and neither reads nor fills the cache.
		return ConversationDbOperator.getAllConversation(true);
	}
	
	/**
	 * 通过业务主体获取会话(ID UID OID)
	 * @param pUri
	 * @return
	 * @throws IMException 
	 */
	public IConversation getConversationByEntity(String pUri) throws IMException {
		if(pUri == null) {
			// Error code 20 is the same one used by getConversationByGroup and
			// getConversationByPsp.
			throw new IMException(20, "empty contact id or type");
		}
		IConversation conversation = getConversationByUri(pUri);
		if(conversation == null) {
			// 从本地好友列表获取
			String conversationId = _IMManager.instance.getMyFriends().getConversationId(pUri);
			if(conversationId == null) {
				// 本地不存在会话ID时不创建会话
			} else {
				// 好友列表中存在
				conversation = getConversation(conversationId);
				if(conversation == null) {
					conversation = createNewConversation(conversationId, pUri, EntityGroupType.P2P);
				}
			}
		}
		return conversation;
	}
	

	/**
	 * 创建会话
	 * @param pEntityURI
	 * @param pEntityGroupType
	 */
	public ConversationImpl createNewConversation(String pConversationId, String pEntityURI,
							  EntityGroupType pEntityGroupType) {
		// The object is created in memory, with only the URI and type known at this point.
		ConversationImpl conversation = new ConversationImpl(pEntityURI, pEntityGroupType);
		conversation.setConversationId(pConversationId);
		// 直接写入数据库
		ConversationDbOperator.addConversation(conversation);
		// 放入空会话缓存
		synchronized (mEmptyConversations) {
			// No contains check here, unlike the other adds, so repeated creation with the same id
			// adds duplicates.
			mEmptyConversations.add(conversation);
		}
		return conversation;
	}

	/**
	 * 从服务器获取conversationId并创建会话
	 * @param pEntityURI
	 * @return
	 */
	public IConversation getConversationByEntityFromServer(String pEntityURI) {
		if(!TextUtils.isEmpty(pEntityURI)) {
			try {
				// A network fetch of the P2P entity group, so this must not run on the main
				// thread; the conversation id comes from the returned convid.
				P2PEntityGroup entityGroup = P2PEntityGroupCom.getP2PEntityGroupByUri(pEntityURI);
				if(entityGroup != null){
					String conversationId = entityGroup.getConvid();
					ConversationImpl conversation = createNewConversation(conversationId, pEntityURI, EntityGroupType.P2P);
					return conversation;
				} else {
					IMErrorLogger.log(IMSDKConst.LOG_TAG + TAG, "getConversationByEntityFromServer fail by null p2p entity group info:uri is:" + IMSDKGlobalVariable.getCurrentUri() + "," + pEntityURI);
				}
			} catch (ResourceException e) {
				e.printStackTrace();
				IMErrorLogger.log(IMSDKConst.LOG_TAG + TAG, "getConversationByEntityFromServer fail by " + e.getMessage() + ":uri is:" + IMSDKGlobalVariable.getCurrentUri() + "," + pEntityURI);
			}
		}
		return null;
	}
	
	/**
	 * 通过群获取会话
	 * @param pEntityURI
	 * @return
	 * @throws IMException 
	 */
	public IConversation getConversationByGroup(String pEntityURI) throws IMException {
		if(TextUtils.isEmpty(pEntityURI)) {
			return null;
		}
		// The URI is parsed as a numeric group id, and the lookup uses the local group list only.
		Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(pEntityURI));
		if(group == null || TextUtils.isEmpty(group.getConvid())) {
			// A group that is missing or has no convid is treated as an error, not as a reason to
			// create one.
			throw new IMException(20, "invalid group：" + pEntityURI);
		}
		IConversation conversation = getConversation(group.getConvid());
		if(conversation == null) {
			conversation = createNewConversation(group.getConvid(), pEntityURI, EntityGroupType.GROUP);
		} 
		return conversation;
	}
	
	/**
	 * 清空
	 */
	public void clear() {
		// The list is emptied under its own lock before the field is cleared, so a thread holding
		// the old reference finds it empty.
		if(mConversations != null) {
			synchronized (mConversations) {
				mConversations.clear();
			}
			mConversations = null;
		}
		
		synchronized (mEmptyConversations) {
			mEmptyConversations.clear();
		}
		
		// After a logout-style clear, the next syncConversation must set these flags again.
		mIsGroupSyncFinished = false;
		mIsPspSyncFinished = false;
	}
	
	/**
	 * 添加会话到缓存中
	 * @param pConversation
	 */
	public void addConversation(IConversation pConversation) {
		if(pConversation != null) {
			getAllConversations();
			synchronized (mConversations) {
				// Appends at the end without sorting; resort is the method that puts a
				// conversation at its ordered position.
				if(!mConversations.contains(pConversation)) {
					mConversations.add(pConversation);
				}
			}
		}
	}
	
	/**
	 * 通过公共号获取会话
	 * 无效会话直接抛出异常
	 * @param pUri
	 * @param pConversationId
	 * @return
	 * @throws IMException
	 */
	public IConversation getConversationByPsp(String pUri, String pConversationId) throws IMException {
		if(pConversationId == null) {
			throw new IMException(20, "empty conversationId or uri");
		}
		IConversation conversation = getConversation(pConversationId);
		if(conversation == null) {
			// Public-number conversations are created with the P2P group type; checkCondition
			// recognises them later by their chatter URI.
			conversation = createNewConversation(pConversationId, pUri, EntityGroupType.P2P);
		}
		return conversation;
	}

	/**
	 * 重新排序
	 */
	public void resort(ConversationImpl pConversation) {
		if(pConversation != null) {
			getAllConversations();
			synchronized (mConversations) {
				// Removing first lets a conversation that is already cached move to its new
				// position instead of appearing twice.
				mConversations.remove(pConversation);
				int count = mConversations.size();
				for(int index = 0; index < count; index ++) {
					ConversationImpl conversation = (ConversationImpl) mConversations.get(index);
					// Inserts before the first entry that pConversation compares as -1 against;
					// for example, if it compares 1 to A and -1 to B in [A, B, C], the result is
					// [A, pConversation, B, C]. Any other result lets the loop go on, and with no
					// -1 the item is appended.
					if(pConversation.compareTo(conversation) == -1) {
						mConversations.add(index, pConversation);
						return;
					}
				}
				mConversations.add(pConversation);
			}
		}
	}
	
	/**
	 * 获取未读消息数
	 * @return
	 */
	public int getUnreadMessageCount() {
		return ConversationDbOperator.getAllUnreadMessageCount();
	}
	
	/**
	 * 从缓存中移除会话
	 * @param pConversation
	 */
	public void removeFromCache(IConversation pConversation) {
		if(pConversation != null) {	
			// Checked against null instead of calling getAllConversations, so a cache that was
			// never loaded is not loaded only to remove from it.
			if(mConversations != null) {
				synchronized (mConversations) {
					mConversations.remove(pConversation);	
				}
			}				
			// 放到空会话缓存中
			synchronized (mEmptyConversations) {
				if(!mEmptyConversations.contains(pConversation)) {
					mEmptyConversations.add(pConversation);
				}
			}			
		}
	}
	
	
	/**
	 * 通过会话ID 在缓存会话列表中获取会话
	 * @param pConversationId
	 * @return
	 */
	private IConversation getConversationFromCache(String pConversationId) {
		// Loads the cache if needed; the search is linear and matches by conversationId only.
		getAllConversations();
		if(!mConversations.isEmpty()) {
			synchronized (mConversations) {
				for(IConversation conversation : mConversations) {
					if(conversation.getConversationId().equals(pConversationId)) {
						return conversation;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 通过会话Id从空会话缓存中获取会话
	 * @param pConversationId
	 * @return
	 */
	private IConversation getConversationFromEmptyList(String pConversationId) {
		synchronized (mEmptyConversations) {
			for(IConversation conversation : mEmptyConversations) {
				if(conversation.getConversationId().equals(pConversationId)) {
					return conversation;
				}
			}	
		}
		return null;
	}
	
	/**
	 * 按服务器返回的会话ID列表同步会话，清除已失效会话的消息
	 * @param pConversationIdList
	 * @param pEntity
	 */
	public void syncConversation(List<String> pConversationIdList, MessageEntity pEntity) {
		if(pConversationIdList == null || pEntity == null) {
			return;
		}
		// 更新需要同步群和公共号信息的标识位
		if(pEntity == MessageEntity.GROUP) {
			mIsGroupSyncFinished = true;
			UnknownMessagePool.instance.processCompleteGroupMessage(pConversationIdList);
		} else if(pEntity == MessageEntity.PUBLIC_NUMBER) {
			mIsPspSyncFinished = true;
			UnknownMessagePool.instance.processCompletePspMessage(pConversationIdList);
		}
		LogUtils.d(IMSDKConst.LOG_TAG + TAG, "mIsGroupSyncFinished:" + mIsGroupSyncFinished + ",mIsPspSyncFinished:" + mIsPspSyncFinished);
		getAllConversations();
		// The loop works on a copy taken under the lock, so deleting messages below does not
		// affect the iteration.
		List<IConversation> conversations = new ArrayList<IConversation>();
		if(!mConversations.isEmpty()) {
			synchronized (mConversations) {
				conversations.addAll(mConversations);
			}
			for (IConversation conversation : conversations) {
				if (checkCondition(conversation, pEntity)) {
					boolean exist = false;
					String cId = conversation.getConversationId();
					// Matched ids are removed from the caller's list, so after the loop it holds
					// only server ids with no cached conversation.
					for (Iterator<String> iterator = pConversationIdList.iterator(); iterator.hasNext(); ) {
						String conversationId = iterator.next();
						if (conversationId.equals(cId)) {		// 仍存在
							exist = true;
							iterator.remove();	
							UnknownMessagePool.instance.processMessage(cId);
							break;
						}
					}
					// 需要删除会话数据
					if (!exist) {
						LogUtils.d(IMSDKConst.LOG_TAG + TAG, "remove invalid conversation:" + conversation.getConversationId());
						// Only messages are deleted; the conversation object stays in the cache
						// and in the database.
						conversation.deleteAllMessages(IConversation.DELETE_TYPE.DELETE_ALL);		// 删除会话中的全部消息
						UnknownMessagePool.instance.abandonMessage(cId);
					}
				}
			}
		}
	}
	
	/**
	 * 判断会话是否属于目标业务类型
	 * @param pConversation
	 * @return
	 */
	private boolean checkCondition(IConversation pConversation, MessageEntity pTargetEntity) {
		boolean result = false;
		// Conversations without an id are never synced or cleared.
		if(TextUtils.isEmpty(pConversation.getConversationId())) {
			result = false;
		} else {
			switch (pTargetEntity) {
			case GROUP:
				if(pConversation.getEntityGroupType() == EntityGroupType.GROUP) {
					result = true;
				}
				break;
			case PUBLIC_NUMBER:
				// Public numbers are told apart by their chatter URI, not by entity group type,
				// which for them is P2P.
				if(MessageEntity.getType(pConversation.getChatterURI(), false) == MessageEntity.PUBLIC_NUMBER) {
					result = true;
				}
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * 群组同步是否完成
	 * @return true:完成  false:未完成
	 */
	public boolean isGroupSyncFinished() {
		return mIsGroupSyncFinished;
	}

	/**
	 * 公共号同步是否完成
	 * @return true:完成  false:未完成
	 */
	public boolean isPspSyncFinished() {
		return mIsPspSyncFinished;
	}
	
	/**
	 * 缓存待查询在线状态的会话
	 * @param pUri
	 * @param pConversation
	 */
	public void addQueryStatusConversation(String pUri, ConversationImpl pConversation) {
		synchronized (mQueryOnlineInfoMap) {
			// The first conversation registered for a URI is kept; later calls for the same URI
			// are ignored.
			if(!mQueryOnlineInfoMap.containsKey(pUri)) {
				mQueryOnlineInfoMap.put(pUri, pConversation);
			}
		}
	}
	
	
	/**
	 * 获取会话
	 * @param pUri
	 * @return
	 */
	public ConversationImpl getQueryConversation(String pUri) {
		synchronized (mQueryOnlineInfoMap) {
			ConversationImpl conversation = mQueryOnlineInfoMap.get(pUri);
			if(conversation != null) {
				// Each entry is handed out once; a second call for the same URI returns null.
				mQueryOnlineInfoMap.remove(pUri);
			}
			return conversation;
		}
	}
	
	/**
	 * 通过业务主体UID OID获取会话
	 * @param pUri
	 * @return
	 */
	private IConversation getConversationByUri(String pUri) {
		if(TextUtils.isEmpty(pUri)) {
			return null;
		}
		// Matches by chatter URI, first in the sorted cache and then in the empty list.
		IConversation conversation = getConversationFromList(pUri, getAllConversations());
		if(conversation == null) {
			conversation = getConversationFromList(pUri, mEmptyConversations);
		}
		return conversation;
	}
	
	/**
	 * 从列表获取会话
	 * @param pUri
	 * @param pList
	 * @return
	 */
	private IConversation getConversationFromList(String pUri, List<IConversation> pList) {
		if(!pList.isEmpty()) {
			// The lock is taken after the isEmpty check, so isEmpty itself runs without the lock.
			synchronized (pList) {
				for(IConversation conversation : pList) {
					if(pUri.equals(conversation.getChatterURI())) {
						return conversation;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 搜索时快速获取所有会话
	 * @return
	 */
	public List<IConversation> getAllConversationForSearch() {
		// Bypasses both caches and reads up to 1000 database rows each call.
		return ConversationDbOperator.getAllConversationForSearch();
	}
}
