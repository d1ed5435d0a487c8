/*
 * Persists and queries chat messages, one SQLite table per conversation, named "message" plus the
 * conversation id, through the DbUtils from IMDbUtils.createDefaultIM(). Writes go through
 * saveOrUpdate. saveMessageOnReceived rejects a repeated msgId and sends messages that carry a
 * replaceId to replaceMessage, which swaps out an older stored message. Reads unpack each row with
 * unpackMessage, so callers get concrete message objects, and getLatestMessage reuses
 * getMessagesBefore. Most methods catch DbException, print it and report failure as false, null or
 * zero instead of throwing.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息操作方法类
 */
public final class MessageDbOperator {

	/**
	 * Only static helpers are offered; the private constructor blocks instantiation.
	 */
	private MessageDbOperator(){
		
	}
	
	/**
	 * 保存或更新一条SDPMessage
	 * @param message
	 * @return
	 */
	public static boolean saveOrUpdate(SDPMessageImpl message){
		if(message == null)
			return false;
		// A message flagged not to be stored counts as success without touching the database, so
		// callers treat it as saved.
		if(!message.isSaveDb()){
			return true; 
		}
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// The row goes into the table of the message's own conversation, so the conversation
			// id must be set before saving.
			tdb.saveOrUpdate(message, getTableName(message.getConversationId()));
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "saveOrUpdate error:" + message.getDebugString() + "," + e.getMessage());
		}
		return false;
	}
	
	/**
	 * 保存收到的消息
	 * @param message
	 * @return
	 * @throws IMException 如果该消息已经存在数据库中,则抛出该异常
	 */
	public static boolean saveMessageOnReceived(SDPMessageImpl message) throws IMException{
		if(message == null)
			return false;
		
		if(!message.isSaveDb()){
			return true; 
		}
		// A stored row with the same msgId means the message was already received; error code 23
		// reports the repeat instead of overwriting the row.
		long msgId = message.getMsgId();
		SDPMessageImpl existOne = getMessage(message.getConversationId(), msgId);
		if(existOne != null){
			throw new IMException(23, "receive repeat message:" + message.toString());
		}
		String replaceId = message.getReplaceId();
		// A non-empty replaceId marks a message that supersedes an earlier one, and replaceMessage
		// handles the time check and removes the old row.
		if(!TextUtils.isEmpty(replaceId)){
			return replaceMessage(message, replaceId);
		}else{
			return saveOrUpdate(message);
		}
	}

	/**
	 * 替换消息
	 * @param message 新消息
	 * @param replaceId 替换ID
	 * @return
	 * @throws IMException 如果新消息不比被替换的消息新,则抛出异常
	 */
	public static boolean replaceMessage(SDPMessageImpl message, String replaceId)
			throws IMException {
		if(message == null)
			return false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// Looks up a stored message carrying the same replaceId; if none exists the new
			// message is simply saved.
			SDPMessageImpl toBeReplaced = getReplaceMessage(message.getConversationId(), replaceId);
			if(toBeReplaced == null){
				tdb.saveOrUpdate(message, getTableName(message.getConversationId()));
			}else{
				//替换的消息时间一定要大于被替换的消息,否则认为是过期消息
				if(message.getTime() > toBeReplaced.getTime()){
					// The comparison is strict. With a stored time of 100, an incoming time of 150
					// saves the new row and then deletes the old one, while an incoming 100 or
					// less throws code 24. Saving first means a failed save leaves the old message
					// in place.
					tdb.saveOrUpdate(message, getTableName(message.getConversationId()));
					deleteMessage(toBeReplaced);
				}else{
					throw new IMException(24, "received a message which is older than the message to be replaced:" + message.toString());
				}
			}
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "saveOrUpdate error:" + message.getRawMessage() + "," + e.getMessage());
		}
		return false;
	}

	/**
	 * 将会话中的未读消息置为已读 
	 * 调用该方法的地方,可能需要进一步维护未读标志位
	 * @param conversationID
	 * @return
	 */
	public static boolean setAllMessageRead(String conversationID){
		if(TextUtils.isEmpty(conversationID))
			return false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			// Only rows with isRead 0 are loaded; the flags are flipped in memory and written back
			// by updateAll, which is limited to the isRead column.
			List<SDPMessageImpl> lt =  tdb.findAll(Selector.from(SDPMessageImpl.class,tableName)
					.where("isRead", "=", "0")
					,tableName);
			// No unread rows means nothing to write and no server notification, and this counts as
			// success.
			if(lt == null || lt.isEmpty())
				return true;
			
			//将消息置为已读,并通知服务端
			SDPMessageImpl lastOne = lt.get(lt.size()-1);
			for (SDPMessageImpl sdpMessageImpl : lt) {
				sdpMessageImpl.setRead(true);
			}
			// The server is notified with the last element of the unread list before updateAll
			// runs, so the notification goes out even if the local write then throws.
			IMMessageTransportManager.getInstance().markReadConvMessage(lastOne);
			tdb.updateAll(getTableName(conversationID),lt, "isRead");
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 将msgId不大于lastReadMsgId的未读消息置为已读
	 * @param conversationID
	 * @param lastReadMsgId
	 * @return
	 */
	public static boolean syncMessageRead(String conversationID, long lastReadMsgId){
		// Only null is rejected here, unlike the emptiness checks in the other methods.
		if(conversationID == null)
			return false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			
			StringBuffer sql=new StringBuffer();
			// A single raw UPDATE marks the rows without loading them. msgId < lastReadMsgId+1
			// equals msgId <= lastReadMsgId for integer ids: with 5, unread rows with ids up to 5
			// become read. The table name is quoted because it embeds the conversation id.
			sql.append("update ")
				.append(quoteIdentifier(tableName))
				.append(" set isRead = 1")
			   .append(" where isRead = 0 and msgId < ").append(lastReadMsgId+1);
			
			tdb.execNonQuery(sql.toString());
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除一条消息
	 * @param message
	 * @return
	 */
	public static boolean deleteMessage(SDPMessageImpl message){
		if(message == null)
			return false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// The row is removed from the table of its own conversation.
			tdb.delete(message, getTableName(message.getConversationId()));
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 删除与某人或某一群的所有消息
	 * @param conversationID
	 * @return
	 */
	public static boolean deleteAllMessage(String conversationID){
		if(TextUtils.isEmpty(conversationID))
			return false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// WhereBuilder.b() is given no condition, so the delete targets every row in the
			// conversation's table.
			tdb.delete(SDPMessageImpl.class, WhereBuilder.b(), getTableName(conversationID));
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 从数据库中获取message的前底消息 
	 */
	public static List<ISDPMessage> getMessagesBefore(String conversationID, SDPMessageImpl message, int messageCount){
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// A null anchor uses Long.MAX_VALUE so every row's time passes the strict less-than
			// filter; getLatestMessage calls it this way with a count of 1 and takes element 0.
			long msgtime = message == null ? Long.MAX_VALUE : message.getTime();
			String tableName = getTableName(conversationID);
			// Rows with an empty rawMessage are skipped, and at most messageCount rows come back,
			// ordered on time.
			Selector selector = Selector.from(SDPMessageImpl.class, tableName)
					.where("time", "<", msgtime)
					.and("rawMessage", "<>", "")
					.orderBy("time", true)
					.limit(messageCount); 
			List<SDPMessageImpl> list = tdb.findAll(selector, tableName);
			List<ISDPMessage> l = new ArrayList<ISDPMessage>(); 
			if(list != null){
				int size = list.size();
				for(int i=0; i<size; ++i){
					// A row that fails to unpack gives null and is dropped, so the result can be
					// shorter than messageCount.
					SDPMessageImpl m = getConcreteMessage(list.get(i));
					if(m != null)
						l.add(m);
				}
			}
			return l;
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A DbException gives null, while a query with no matches gives an empty list.
		return null;
	}

	/**
	 * Turns a stored row into its concrete message type; null passes through.
	 */
	private static SDPMessageImpl getConcreteMessage(SDPMessageImpl message) {
		if(message == null)
			return null;
		return message.unpackMessage();
	}
	
	/**
	 * 获取会话中最新的一条消息
	 * @param conversationID
	 * @return
	 */
	public static ISDPMessage getLatestMessage(String conversationID){
		List<ISDPMessage> list = getMessagesBefore(conversationID, null, 1);
		if(list == null || list.size()==0)
			return null;
		return list.get(0);
	}

	public static int getUnreadMessageCount(String conversationID){
		// Counts unread rows (isRead 0) with a non-empty rawMessage, the same content filter that
		// getMessagesBefore uses. The long count is narrowed to int, and an empty id or any error
		// gives 0.
		if(TextUtils.isEmpty(conversationID))
			return 0;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			long n = tdb.count(Selector.from(SDPMessageImpl.class,tableName)
						.where("isRead", "=", 0)
						.and("rawMessage", "<>", "")
						,tableName);
			return (int)n;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 根据会话id和消息id，查找一条消息
	 * @param conversationID 会话ID
	 * @param localMsgID 消息ID
	 * @return
	 */
	public static SDPMessageImpl getMessage(String conversationID, String localMsgID){
		SDPMessageImpl message = null;
		if(TextUtils.isEmpty(conversationID)) {
			return message;
		}
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			// Matches the client-side localMsgId string, where the other overload matches the
			// server msgId; only the first match is returned, unpacked.
			SDPMessageImpl m = tdb.findFirst(Selector.from(SDPMessageImpl.class,tableName)
					.where("localMsgId", "=", localMsgID)
					,tableName);
			if(m != null) {
				message = m.unpackMessage();
			}
		} catch (DbException e) {
			e.printStackTrace();
			// The error is logged only when the exception carries message text; in every case null
			// is returned.
			String spilthMessage = e.getMessage();
			if(!TextUtils.isEmpty(spilthMessage)) {
				IMErrorLogger.log("MessageDbOperator", "getMessage localMsgId error " + spilthMessage);
			}
		}

		return message;
	}

	/**
	 * 根据会话id和消息id，查找一条消息
	 * @param conversationID 会话ID
	 * @param msgID 消息ID
	 * @return
	 */
	public static SDPMessageImpl getMessage(String conversationID, long msgID){
		SDPMessageImpl message = null;
		if(TextUtils.isEmpty(conversationID)) {
			return message;
		}
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			// saveMessageOnReceived uses this lookup by msgId to detect repeated messages.
			SDPMessageImpl m = tdb.findFirst(Selector.from(SDPMessageImpl.class,tableName)
					.where("msgId", "=", msgID)
					,tableName);
			if(m != null) {
				message = m.unpackMessage();
			}
		} catch (DbException e) {
			e.printStackTrace();
			String spilthMessage = e.getMessage();
			if(!TextUtils.isEmpty(spilthMessage)) {
				IMErrorLogger.log("MessageDbOperator", "getMessage error " + spilthMessage);
			}
		}

		return message;
	}
	
	/**
	 * 按照消息时间查询消息
	 * @param conversationID
	 * @param time
	 * @return
	 */
	public static SDPMessageImpl getMessageByTime(String conversationID, long time){
		if(TextUtils.isEmpty(conversationID))
			return null;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			// Exact match on time; if several rows share that time, only the first one found is
			// returned.
			SDPMessageImpl message =  tdb.findFirst(Selector.from(SDPMessageImpl.class,tableName)
					.where("time", "=", time)
					,tableName);
			
			if(message != null){
				return message.unpackMessage();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String getTableName(String conversationID){
		// Each conversation has its own table: id abc maps to messageabc.
		return "message" + conversationID;
	}

	private static String quoteIdentifier(String name){
		// Builds a SQL quoted identifier by surrounding the name with double quotes and doubling
		// each inner double quote, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * 判断会话中是否存在消息
	 * @param conversationID
	 * @return
	 */
	public static boolean hasMessage(String conversationID){
		if(TextUtils.isEmpty(conversationID))
			return false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			// Counts all rows, including those with an empty rawMessage, unlike
			// getUnreadMessageCount.
			long n = tdb.count(Selector.from(SDPMessageImpl.class,tableName), tableName);
			
			if(n > 0)
				return true;
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据替换ID查询被替换的消息
	 * @param conversationID
	 * @param replaceId
	 * @return
	 */
	private static SDPMessageImpl getReplaceMessage(String conversationID, String replaceId){
		// Returns the first stored message whose replaceId matches, unpacked. A DbException is
		// printed and gives null, which replaceMessage treats as nothing to replace.
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			SDPMessageImpl message =  tdb.findFirst(Selector.from(SDPMessageImpl.class,tableName)
					.where("replaceId", "=", replaceId)
					,tableName);
			if(message != null){
				return message.unpackMessage();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取消息数量
	 * @param conversationID
	 * @return
	 */
	public static long getMessageCount(String conversationID) {
		// Counts every row of the table with no filter and returns 0 on error; the id is not
		// checked for emptiness here.
		long n = 0;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			String tableName = getTableName(conversationID);
			n = tdb.count(SDPMessageImpl.class, tableName);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return n;
	}

}
