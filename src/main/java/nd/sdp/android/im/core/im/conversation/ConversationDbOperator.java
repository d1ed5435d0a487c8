/*
 * Reads, repairs and writes rows of the "conversation" table through the IMDbUtils default
 * database, giving conversation lists, single lookups, unread totals and bulk deletes. The list
 * loaders select rows whose time is non-zero and then repair rows marked -1: lastMsgTime is
 * refilled from the latest message, or the row is saved as empty and dropped from the result, and
 * orderTime is taken from lastMsgTime. Each list is sorted with ConversationImpl's own ordering
 * before it is returned. Every method catches DbException, prints it and returns an empty list,
 * null, 0 or false instead of throwing.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话数据库操作类
 */
public final class ConversationDbOperator {
	/**
	 * Row cap for getAllConversation, so the cached list starts from at most 100 conversations.
	 */
	private static final int PAGE_COUNT = 100;// 每次读取100条
	/**
	 * Row cap for getAllConversationForSearch, which reads more rows but skips the -1 repair step.
	 */
	private static final int SEARCH_COUNT = 1000;// 搜索时全部读取, 最多读1000条

	private ConversationDbOperator() {
	}

	/**
	 * 获取所有会话列表
	 * @return
	 */
	public static List<IConversation> getAllConversation(boolean isGroupOnly) {
		// A DbException anywhere below leaves conversationList empty, never null.
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		List<IConversation> conversationList = new ArrayList<IConversation>();
		try {
			Selector selector;
			// Group-only reads order by time alone, while the full list orders by upTime first so
			// pinned rows come before the rest.
			if (isGroupOnly) {
				selector = Selector.from(ConversationImpl.class).where("time", "<>", 0)
					.and("entityGroupType", "=", EntityGroupType.GROUP.getValue()).orderBy("time", true);
			} else {
				selector = Selector.from(ConversationImpl.class).where("time", "<>", 0).orderBy("upTime desc,time", true);
			}
            selector = selector.limit(PAGE_COUNT);
			List<ConversationImpl> dataList = iMDb.findAll(selector, "conversation");
			if (dataList != null) {
				// An explicit Iterator is needed because rows are removed while the loop runs,
				// which a for-each loop would reject.
				for (Iterator<ConversationImpl> it = dataList.iterator(); it.hasNext(); ) {
					ConversationImpl conversation= it.next();
					// lastMsgTime = -1说明会话是新近从imsdk数据库读取，帅选出lastMessage为空但lastMsgTime不为0，
					// 说明是会话的lastMessage已被删除。
					if (conversation.getLastMsgTime() == -1) {
						ISDPMessage message = conversation.getLatestMessage();
						// No latest message left: the row is saved with lastMsgTime 0 and removed,
						// so it is left out of this and later loads, because the select needs time
						// <> 0.
						if (message == null) {
							conversation.mLastMsgTime = 0L;
							conversation.setTopTime(getUpTimeFromExtra(conversation.getExtraInfo()));
							updateConversation(conversation);
							it.remove();
							continue;
						} else {
							// This repair stays in memory only; nothing here saves it, so the next
							// load repeats it.
							conversation.mLastMsgTime = message.getTime();
							conversation.setTopTime(getUpTimeFromExtra(conversation.getExtraInfo()));
							conversation.resetUnreadCount();// 读取到失败、已读消息，需要重置未读消息数为0。
						}
					}
					// orderTime = -1说明会话orderTime是新近从imsdk数据库读取
					if (conversation.getOrderTime() == -1) {
						conversation.setOrderTime(conversation.mLastMsgTime);
					}
				}
				// The database order is only a first pass; this sort by ConversationImpl's
				// compareTo decides the final order.
				Collections.sort(dataList);
				conversationList.addAll(dataList);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return conversationList;
	}

	/**
	 * 获取所有群会话列表
	 * @return
	 */
	public static List<IConversation> getAllGroupConversation() {
		// Same repair steps as getAllConversation, but with no row limit and ordered by upTime
		// first, like the full list.
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		List<IConversation> conversationList = new ArrayList<IConversation>();
		try {
			Selector selector = Selector.from(ConversationImpl.class).where("time", "<>", 0).
					and("entityGroupType", "=", EntityGroupType.GROUP.getValue()).orderBy("upTime desc,time", true);
			List<ConversationImpl> dataList = iMDb.findAll(selector, "conversation");
			if (dataList != null) {
				for (Iterator<ConversationImpl> it = dataList.iterator(); it.hasNext(); ) {
					ConversationImpl conversation= it.next();
					// lastMsgTime = -1说明会话是新近从imsdk数据库读取，帅选出lastMessage为空但lastMsgTime不为0，
					// 说明是会话的lastMessage已被删除。
					if (conversation.getLastMsgTime() == -1) {
						ISDPMessage message = conversation.getLatestMessage();
						if (message == null) {
							conversation.mLastMsgTime = 0L;
							conversation.setTopTime(getUpTimeFromExtra(conversation.getExtraInfo()));
							updateConversation(conversation);
							it.remove();
							continue;
						} else {
							conversation.mLastMsgTime = message.getTime();
							conversation.setTopTime(getUpTimeFromExtra(conversation.getExtraInfo()));
							conversation.resetUnreadCount();// 读取到失败、已读消息，需要重置未读消息数为0。
						}
					}
					// orderTime = -1说明会话orderTime是新近从imsdk数据库读取
					if (conversation.getOrderTime() == -1) {
						conversation.setOrderTime(conversation.mLastMsgTime);
					}
				}
				Collections.sort(dataList);
				conversationList.addAll(dataList);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return conversationList;
	}

	/**
	 * 从扩展字段中解析出置顶时间
	 * @param extra
	 * @return
	 */
	private static long getUpTimeFromExtra(String extra) {
		// Stays 0 for empty text, invalid JSON or a missing key, since optLong gives 0 when
		// "upTime" is absent; {"upTime":5} gives 5.
		long upTime = 0;
		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject extraInfoJsonObj = new JSONObject(extra);
				upTime = extraInfoJsonObj.optLong("upTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return upTime;
	}

	/**
	 * 添加单条会话(已存在不会重复添加)
	 * @param conversation
	 * @return
	 */
	public static boolean addConversation(IConversation conversation) {
		// Returns true for a row that was saved or that already exists, and false only for null,
		// an empty id or a DbException.
		if (null == conversation) {
			return false;
		}
		if (TextUtils.isEmpty(conversation.getConversationId())) {
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "add conversation but id is null");
			try {
				// The toast is wrapped in a try block so that a failure to show it, for example
				// off the main thread or with no context, still reaches the return false.
				Toast.makeText(IMSDKGlobalVariable.getContext(), "add conversation but id is null", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		// check exist
		if (null != getConversation(conversation.getConversationId())) {
			// 已存在
			return true;
		}
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		try {
			// The cast requires the caller to pass a ConversationImpl; any other IConversation
			// throws ClassCastException.
			iMDb.saveOrUpdate((ConversationImpl) conversation, "conversation");
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除单条会话
	 * @param conversationId
	 */
	public static void deleteConversation(String conversationId) {
		// Only null is ignored; an empty id still runs a delete that matches no normal row.
		if (null == conversationId) {
			return;
		}
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		try {
			iMDb.delete(ConversationImpl.class, WhereBuilder.b("conversationId", "=", conversationId), "conversation");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取指定会话(ID)
	 * @param entityId
	 * @param entityGroupType
	 * @return
	 */
	public static IConversation getConversation(String entityId, int entityGroupType) {
		// Looks up by contactId and type, not by conversationId, and returns the row with no -1
		// repair.
		if (null == entityId) {
			return null;
		}
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		try {
			// 通过联系人ID和业务类型确定一条会话
			WhereBuilder where = WhereBuilder.b("contactId", "=", entityId).and("entityGroupType", "=", entityGroupType);
			Selector selector = Selector.from(ConversationImpl.class, "conversation").where(where);
			return iMDb.findFirst(selector, "conversation");
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取指定会话
	 * @param conversationId
	 * @return
	 */
	public static IConversation getConversation(String conversationId) {
		if (null == conversationId) {
			return null;
		}
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		try {
			WhereBuilder where = WhereBuilder.b("conversationId", "=", conversationId);
			Selector selector = Selector.from(ConversationImpl.class, "conversation").where(where);
			ConversationImpl conversation = iMDb.findFirst(selector, "conversation");
			// Unlike the list loaders, a row with no messages is still returned, with lastMsgTime
			// 0, and nothing is saved.
			if (conversation != null && conversation.getLastMsgTime() == -1) {
				ISDPMessage message = conversation.getLatestMessage();
				if (message == null) {
					conversation.mLastMsgTime = 0L;
				} else {
					conversation.mLastMsgTime = message.getTime();
				}
				conversation.setTopTime(getUpTimeFromExtra(conversation.getExtraInfo()));
				conversation.resetUnreadCount();// 读取到失败、已读消息，需要重置未读消息数为0。
			}
			return conversation;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更新单条会话
	 */
	public static boolean updateConversation(IConversation conversation) {
		if (null == conversation) {
			return false;
		}
		DbUtils iMDb = IMDbUtils.createDefaultIM();
		try {
			// saveOrUpdate inserts or overwrites by the entity's key, and the same cast rule as
			// addConversation applies.
			iMDb.saveOrUpdate((ConversationImpl) conversation, "conversation");
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取所有未读消息数
	 * @return
	 */
	public static int getAllUnreadMessageCount() {
		int unreadMessageCount = 0;
		DbUtils iMDB = IMDbUtils.createDefaultIM();
		try {
			// Only rows with time > 0 count, so rows left at time 0 add nothing to the total.
			String sql = "select sum(unReadCount) as count from conversation where time>0";
			Cursor c = iMDB.execQuery(sql);
			if (c != null) {
				// The aggregate always yields exactly one row, so the result of moveToFirst is not
				// checked.
				c.moveToFirst();
				unreadMessageCount = c.getInt(c.getColumnIndex("count"));
                c.close();
            }
		} catch (DbException e) {
			e.printStackTrace();
		}
		return unreadMessageCount;
	}

	/**
	 * 清空所有会话
	 * @return
	 */
	public static boolean clearAllConversation() {
		// Deletes every row with no filter, so later getConversation lookups return null until
		// rows are added again.
		boolean ret = false;
        DbUtils iMDB = IMDbUtils.createDefaultIM();
		try {
			String sql = "delete from conversation";
			iMDB.execNonQuery(sql);
			ret = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取有未读消息的会话列表
	 * @return
	 */
	public static List<String> getAllConversationWithUnreadMessage() {
		ArrayList<String> conversationList = new ArrayList<String>();
        DbUtils iMDB = IMDbUtils.createDefaultIM();
		try {
			String sql = "select conversationId from conversation where unReadCount>0";
			Cursor c = iMDB.execQuery(sql);
			if (c != null) {
				while (c.moveToNext()) {
					// Index 0 is the only selected column, conversationId.
					String conversationId = c.getString(0);
					conversationList.add(conversationId);
				}
                c.close();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return conversationList;
	}

    /**
     * 获取所有会话列表<br>
     * 用于搜索<br>
     * 快速获取所有会话用此接口
     * @return
     */
    public static List<IConversation> getAllConversationForSearch() {
        // Returns raw rows in database order, with no -1 repair and no in-memory sort, so
        // lastMsgTime may still read -1.
        DbUtils iMDb = IMDbUtils.createDefaultIM();
        List<IConversation> conversationList = new ArrayList<IConversation>();
        try {
            Selector selector = Selector.from(ConversationImpl.class).where("time", "<>", 0).
                    orderBy("upTime desc,time", true).limit(SEARCH_COUNT);
            List<ConversationImpl> dataList = iMDb.findAll(selector, "conversation");
            if (dataList != null) {
                conversationList.addAll(dataList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return conversationList;
    }
}
