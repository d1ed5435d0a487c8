/*
 * Base message mapped by its ORM annotations onto the message table, which gets a unique index on
 * msgid and an index on time. A stored row keeps the wire payload in rawMessage plus metadata.
 * unpackMessage picks a decoder by contentType, builds the concrete subclass, copies the metadata
 * across and repairs send and file status. Subclasses that carry a file override getUploadFile,
 * setFile, getTransmitFile and packMessage, which the base calls from setFilePath, status repair
 * and toString. Extension values live in the mExtValues JSON string, with a parsed JSONObject and
 * a HashMap cached lazily beside it. Identity is localMsgId, made from the current time and a
 * random UUID when the object is built.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.codec.IMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.httpCom.FileTransmitManager;
import nd.sdp.android.im.core.im.imCore.IMTransportOperationType;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageDecoder;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageDecoderFactory;
import nd.sdp.android.im.core.im.imCore.socketConnection.SynWseq;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类的基类
 * 
 */
@Table(name = "message", 
execAfterTableCreated = "CREATE UNIQUE INDEX unique_index_%s ON %s (msgid);" +
"create index index_%s on %s (time)")
public class SDPMessageImpl implements IMessage, ISDPMessage  {
	/** 会话ID */
	@Column(column = "conversationId")
	private String mConversationId;

	/** 消息ID */
	@Column(column = "msgId")
	private @NotNull
	long msgId;

	/** 消息发送时间 */
	@Column(column = "time")
	protected long time;

	/** 是否已读,1为已读，0为未读 */
	@Column(column = "isRead")
	protected int isRead;

	/** 消息发送者 */
	@Column(column = "sender")
	protected String sender;

	/** 实体群组类型 */
	@Column(column = "entityGroupType")
	protected int mEntityGroupType;

	/** 消息状态 */
	@Column(column = "status")
	protected int messageStatus;

	/** 消息网络传输原始数据 */
	@Column(column = "rawMessage")
	protected String rawMessage;

	/** 已读回执标志 */
	@Column(column = "isAck")
	private int mIsAck;

	/** 转发消息标志：0，不是转发消息 1，是转发消息 */
	@Column(column = "isForwardMsg")
	private int mIsForwardMsg = 0;

	@Transient
	protected boolean isSaveDb = true;

	/** 本地ID */
	@Column(column = "localMsgId")
	@Id
	@NoAutoIncrement
	@NotNull
	String localMsgId = new StringBuffer().append(System.currentTimeMillis()).append("-").append(UUID.randomUUID()).toString();

	/** 本地路径 */
	@Column(column = "localPath")
	private String localPath;

	/** 标识，收件箱消息ID */
	@Column(column = "inBoxMsgId")
	private long inBoxMsgId = 0;

	/** 标识，是否是重发消息 */
	@Column(column = "isResend")
	private int isResend = 0;
	
	@Column(column="replaceId")
	protected String replaceId = "";
	
	@Column(column="recall_flag")
	private int recallFlag = 0;
	
	/**
	 * Each new instance takes a value from SynWseq when constructed; unpackMessage overwrites it
	 * with the stored value, and getSeq returns it.
	 */
	@Column(column="wseq")
	private int wseq = SynWseq.getWseq();
	
	@Transient
	private String contactId;

	// QOS标志
	@Transient
	protected int qosFlag = 0;
	
	// 平台类型
	@Transient
	private int platformType = 0;

	// 发送操作类型
	@Transient
	private IMTransportOperationType transportType = IMTransportOperationType.SendNormalMessage;


	/** 是否是已删除的消息 */
	@Transient
	private boolean isDeleted = false;

	/** 是否需要发送确认报文,默认是 true */
	@Transient
	private boolean isNeedAck = true;

	/** 消息的详细类型 */
	@Column(column = "contentType")
	protected String contentType;

	// 消息编码方式
	@Column(column = "contentEncoding")
	private String contentEncoding;

	@Transient
	boolean isNeedShowInConversation = true;

	@Transient
	protected boolean isNeedFeedback = true;

	@Transient
	protected boolean isLast = false;

	@Transient
	private MessageOrigin messageOrigin = MessageOrigin.ONLINE;

	@Transient
	private boolean isListen = false;

	/** 扩展字段专用存储 */
	@Column(column = "ext_values")
	protected String mExtValues;

	@Column(column = "ext1")
	String ext1;

	@Column(column = "ext2")
	String ext2;

	@Column(column = "searchText")
	String searchText;

	/**
	 * Lazy caches of mExtValues: getExtValues fills both from the string, and addExtValue updates
	 * the map and, when asked, the JSON object and string.
	 */
	@Transient
	protected HashMap<String, String> mExtValueMap;
	@Transient
	protected JSONObject mExtValueJson;
	/**
	 * 构造函数，生成wseq和localMsgId
	 */
	public SDPMessageImpl() {		
		
	}

	/**
	 * 获取消息编码方式
	 * 
	 * @return 消息编码方式
	 */
	@Override
	public String getContentEncoding() {
		return contentEncoding;
	}

	/**
	 * 获得会话ID
	 * 
	 * @return 返回会话ID
	 */
	@Override
	public String getConversationId() {
		return mConversationId;
	}

	/**
	 * 获得消息顺序
	 * 
	 * @return 返回消息顺序
	 */
	@Override
	public int getSeq() {
		return wseq;
	}

	/**
	 * 获得收件箱ID
	 * 
	 * @return 返回收件箱ID
	 */
	@Override
	public long getInboxMsgId() {
		return inBoxMsgId;
	}

	/**
	 * 是否重发消息
	 * 
	 * @return 返回重发标志
	 */
	@Override
	public int getResend() {
		return isResend;
	}

	@Override
	public void setResendAndSave(int nResend){
		isResend = nResend;		
		// Persists the whole message row at once, not just the flag.
		MessageDbOperator.saveOrUpdate(this);
	}
	
	/**
	 * 获取QOS标志
	 * 
	 * @return QOS标志
	 */
	@Override
	public int getQosFlag() {
		return qosFlag;
	}

	/**
	 * 获取localMsgId
	 * 
	 * @return localMsgId
	 */
	@Override
	public String getLocalMsgID() {
		return localMsgId;
	}

	/**
	 * 设置会话ID
	 * 
	 * @param conversationId
	 *            会话ID
	 */
	public void setConversationId(String conversationId) {
		mConversationId = conversationId;
	}

	/**
	 * 获得消息ID
	 * 
	 * @return 返回消息ID
	 */
	@Override
	public long getMsgId() {
		return msgId;
	}

	/**
	 * 获得消息时间
	 * 
	 * @return 返回消息时间
	 */
	@Override
	public long getTime() {
		return time;
	}

	/**
	 * 设置消息时间
	 * 
	 * @param msgTime
	 *            消息时间
	 */
	public void setTime(long msgTime) {
		time = msgTime;
	}

	/**
	 * 获得消息发送者
	 * 
	 * @return 返回消息发送者
	 */
	@Override
	public String getSender() {
		return sender;
	}

	/**
	 * 设置消息发送人
	 * 
	 * @param msgSender
	 *            消息发送人
	 */
	public void setSender(String msgSender) {
		sender = msgSender;
	}

	/**
	 * 获得消息状态
	 * 
	 * @return 返回消息状态
	 */
	@Override
	public MessageStatus getStatus() {
		// Stored as an int column; the enum is rebuilt on each read.
		return MessageStatus.getType(messageStatus);
	}

	/**
	 * 设置消息状态
	 * 
	 * @param status
	 *            消息状态
	 */
	@Override
	public void setStatus(MessageStatus status) {
		// A null status is logged with the message ids and ignored, leaving messageStatus
		// unchanged.
		if (status == null) {
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "input status is null：" + getDebugString()+","+IMSDKGlobalVariable.getCurrentUri());
			return;
		}
		messageStatus = status.getValue();
		// Moving to SEND_FAIL marks the message for resend; no other status clears isResend.
		if(messageStatus == MessageStatus.SEND_FAIL.getValue()){
			isResend = 1 ;
		}
	}

	/**
	 * 获得消息的原始信息
	 * 
	 * @return 原始信息
	 */
	@Override
	public String getRawMessage() {
		return rawMessage;
	}

	/**
	 * 判断是否需要反馈结果
	 * 
	 * @return 返回是否需要反馈，true为需要反馈，否则为false
	 */
	@Override
	public boolean isNeedFeedback() {
		return isNeedFeedback;
	}

	/**
	 * 设置原始消息信息
	 * 
	 * @param text
	 *            原始消息信息
	 */
	public void setRawMessage(String text) {
		rawMessage = text;
	}

	/**
	 * 获得当前消息是否已读
	 * 
	 * @return 已读返回true,未读返回false
	 */
	@Override
	public boolean isRead() {
		// Only the value 1 counts as read; any other stored int reads as unread.
		return isRead == 1;
	}

	/***
	 * 标记消息是否已读
	 * 
	 * @param read
	 *            true为已读，否则false
	 */
	public void setRead(boolean read) {
		if (read) {
			isRead = 1;
		} else {
			isRead = 0;
		}
	}

	/**
	 * 获得是否存储数据库
	 * 
	 * @return true存数据库，否则false
	 */
	public boolean isSaveDb() {
		return isSaveDb;
	}

	/**
	 * 设置是否存储数据库
	 * 
	 * @param isSave
	 *            true存数据库，否则false
	 */
	public void setSaveDb(boolean isSave) {
		isSaveDb = isSave;
	}

	/**
	 * Once built, the cached map itself is returned, not a copy. Otherwise mExtValues is parsed
	 * into mExtValueJson, which is kept, and every key is copied into a new cached map; for
	 * example {"a":"1"} yields a map with a=1. Returns null when mExtValues is empty or not valid
	 * JSON.
	 */
	@Override
	public HashMap<String, String> getExtValues() {

		HashMap<String, String> extValues = null;

		if(mExtValueMap != null){
			extValues = mExtValueMap;
		}else{
			if(mExtValueJson==null){
				if(TextUtils.isEmpty(mExtValues)){
					return extValues;
				}
				try {
					mExtValueJson = new JSONObject(mExtValues);
				} catch (JSONException e) {
					e.printStackTrace();
					return extValues;
				}
			}


			extValues = mExtValueMap;
			Iterator<String> keys = mExtValueJson.keys();
			// In this branch the map is still null, so a fresh one is created and cached before
			// filling.
			if(mExtValueMap == null){
				extValues = new HashMap<String, String>();
				mExtValueMap = extValues;
			}
			while(keys.hasNext()){
				String key = keys.next();
				if(key != null){
					mExtValueMap.put(key,mExtValueJson.optString(key));
				}

			}	
		}

		return extValues;
	}

	@Override
	public void addExtValue(String extName, String extValue, boolean saveToJson) {

		// With no stored string an empty map is enough; otherwise the existing values are parsed
		// first, so the map starts complete.
		if(mExtValueMap == null){
			if(TextUtils.isEmpty(mExtValues)){
				mExtValueMap = new HashMap<String, String>();
			}else{
				getExtValues();
			}
		}
		mExtValueMap.remove(extName);

		// An empty value removes the key from the map and JSON object, and mExtValues is
		// rewritten from the JSON object.
		if(TextUtils.isEmpty(extValue)){
			if(mExtValueJson!=null){
				mExtValueJson.remove(extName);
				mExtValues = mExtValueJson.toString();
			}
		}else{
			mExtValueMap.put(extName, extValue);
			// Without saveToJson, the value exists only in the map and never reaches mExtValues,
			// the stored column.
			if(saveToJson){
				if(mExtValueJson==null){
					mExtValueJson = new JSONObject();
				}
				try {
					mExtValueJson.put(extName, extValue);
					mExtValues = mExtValueJson.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置扩展字对应的属性值
	 * 
	 * @param extValue
	 *            扩展属性值
	 */
	void setExtValue(String extValue) {

		mExtValues = extValue;
	}

	String getExtValueString() {
		return mExtValues;
	}

	/**
	 * 判断消息对象是否相等
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj != null && obj instanceof SDPMessageImpl) {
			SDPMessageImpl temp = (SDPMessageImpl) obj;
			// Equality rests on localMsgId alone, so objects of different subclasses with the same
			// local id are equal. A message from unpackMessage equals its source row because the
			// id is copied.
			if(temp.localMsgId != null && temp.localMsgId.equals(this.localMsgId)){
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Consistent with equals whenever localMsgId is set; the msgId and identity fallbacks
		// apply only to a null local id.
		int ret = 0;
		if(localMsgId != null){
			ret = localMsgId.hashCode();
		}else if(msgId > 0){
			ret = (int)msgId;
		}else{
			ret = super.hashCode();
		}
		return ret;
	}

	/**
	 * 封包消息
	 * 
	 * @hide
	 */
	public void packMessage() {

	}

	/**
	 * 解包消息,对没有解码器的消息类型，解开成自定义消息
	 * 
	 * @return 返回最终的消息，若该消息无法解析，则返回null
	 * 
	 * @hide
	 */
	public SDPMessageImpl unpackMessage() {
		EntityGroupType entityGroupType = EntityGroupType
				.getType(mEntityGroupType);
		// Returns null for an empty rawMessage or an unknown group type code; of the known types,
		// only P2P and GROUP are decoded, and the rest are logged.
		if (entityGroupType != null && !TextUtils.isEmpty(rawMessage)) {
			SDPMessageImpl msg = null;
			switch (entityGroupType) {
			case P2P:// p2p
			case GROUP:
				// A missing content type is treated as rich/xml, the type RichMessageImpl sets.
				if( TextUtils.isEmpty(contentType)) {
					contentType = "rich/xml";
				}

				IMessageDecoder codec = MessageDecoderFactory.instance.getDecoder(contentType);
				if (codec != null) {
					// If a decoder returns null, this method returns null too. With no decoder for
					// the type, a CustomMessageImpl is built, and the raw payload is copied into
					// it below.
					msg = codec.parseMessage(rawMessage);
				} else {
					msg = new CustomMessageImpl();
				}

				// 解包正确
				if (msg != null) {
					// Metadata the decoder cannot know is copied from this stored row, including
					// localMsgId, so the result keeps the row's identity.
					msg.setExtValue(mExtValues);
					msg.setRawMessage(rawMessage);
					msg.setSender(sender);
					msg.setConversationId(mConversationId);
					msg.setTime(time);
					msg.setEntityGroupType(entityGroupType);
					msg.setRead(isRead==1);
					msg.setStatus(getStatus());
					msg.wseq = wseq;
					msg.inBoxMsgId = inBoxMsgId;
					msg.msgId = msgId;
					msg.localMsgId = localMsgId;
					msg.mExtValues = mExtValues;
					msg.isNeedAck = isNeedAck;
					msg.recallFlag = recallFlag;
					msg.isResend = isResend;
					// Runs after the decoder has built any file, so the stored path reaches that
					// file through getUploadFile.
					msg.setFilePath(localPath);
					msg.setIsForwardMsg(mIsForwardMsg == 1);
					setMessageStatus(msg);
					setFileStatus(msg);
				}
				break;
			default:// 消息类型错误，不能解包
				IMErrorLogger.log(IMSDKConst.LOG_TAG,
						"unknown entity group type:"
								+ mEntityGroupType);
				return null;
			}
			return msg;
		}
		return null;
	}

	/**
	 * 设置消息状态
	 * 
	 * @param msg
	 *            待发送信息
	 */
	private void setMessageStatus(SDPMessageImpl msg) {
		// Applies only while the stored row says SEND_SENDING. If the transfer manager still holds
		// the message's file, that live file is reattached. Otherwise the transport manager is
		// asked whether this message is still in flight. If neither holds it, the message is
		// marked SEND_FAIL, which also sets isResend, and then saved.
		if (msg != null
				&& getStatus() == MessageStatus.SEND_SENDING) {
			boolean isSending = false;

			// 找文件看看有没有待定信息在发送中
			SDPFileImpl file = msg.getUploadFile();
			if (file != null) {
				if (FileTransmitManager.instance.contains(file)) {
					// Swaps in the manager's instance, so the new message and the transfer share
					// one file object.
					file = FileTransmitManager.instance.getFile(file);
					file.setMessage(msg);
					msg.setFile(file);
					isSending = true;
				}
			}

			// 找消息看看有没有在发送中
			if (!isSending) {
				isSending = IMMessageTransportManager.getInstance().isMessageSending(this);
			}

			// 都找不到设置为发送失败,消息
			if (!isSending) {
				msg.setStatus(MessageStatus.SEND_FAIL);
				MessageDbOperator.saveOrUpdate(msg);
			}
		}
	}

	/**
	 * 设置文件状态
	 * 
	 * @param message
	 *            消息
	 */
	private void setFileStatus(SDPMessageImpl message) {
		// For any status but RECEIVED, a file that already has a url is marked TRANSMIT_SUCCESS.
		if (message != null
				&& message.getStatus() != MessageStatus.RECEIVED) {
			SDPFileImpl file = message.getUploadFile();
			if (file != null) {
				String url = file.getUrl();
				if (!TextUtils.isEmpty(url)) {
					file.setStatus(FileTransmitStatus.TRANSMIT_SUCCESS);
				}
			}
		}
	}

	/**
	 * 消息比较, 时间早的，排在前面;如果时间相等，保持原顺序
	 */
	@Override
	public int compareTo(ISDPMessage msg) {

		// Orders by time, ascending. A null argument sorts after this message, and equal times
		// return 0, so a stable sort keeps their order; for example, times 100 against 200 give
		// -1.
		if (msg == null) {
			return -1;
		}
		long another = msg.getTime();
		if (time > another) {
			return 1;
		} else if (time == another) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 取得消息文件,若某消息存在文件，子类务必override该方法
	 * 
	 * @return 文件
	 */
	public SDPFileImpl getUploadFile() {
		return null;
	}

	/**
	 * 获得消息类型
	 * 
	 * @return 返回消息类型
	 */
	@Override
	public String getContentType() {
		return contentType;
	}

	/**
	 * 设置文件路径
	 * 
	 * @param path
	 *            文件路径
	 */
	void setFilePath(String path) {
		// Sets both the path of the file from getUploadFile and localPath; a file attached
		// afterwards does not get the path.
		SDPFileImpl file = getUploadFile();
		if(file != null){
			file.setPath(path);
		}
		localPath = path;
	}

	/**
	 * 设置文件
	 * 
	 * @param file
	 *            文件
	 */
	public void setFile(SDPFileImpl file) {

	}

	/**
	 * 获得实体组类型
	 * 
	 * @return 返回实体组类型
	 */
	public EntityGroupType getEntityGroupType() {
		EntityGroupType type = EntityGroupType.getType(mEntityGroupType);
		return type;
	}

	/**
	 * 设置实体组类型
	 * 
	 * @param groupType
	 *            实体组类型
	 */
	public void setEntityGroupType(EntityGroupType groupType) {
		// Once the stored type equals CNF it can no longer change; groupType is dereferenced, so
		// it must not be null.
		if (mEntityGroupType != EntityGroupType.CNF.getValue()) {
			mEntityGroupType = groupType.getValue();
		}
	}

	/**
	 * 已读回执标志
	 * 
	 * @return 已读回执标志
	 */
	public boolean isAck() {
		return mIsAck == 1;
	}

	/**
	 * 设置回执标志
	 * 
	 * @param isAck
	 *            回执
	 */
	public void setIsAck(boolean isAck) {
		mIsAck = isAck ? 1 : 0;
	}

	@Override
	public void setIsForwardMsg(boolean isForwardMsg) {
		mIsForwardMsg = isForwardMsg ? 1 : 0;
	}

	public boolean isForwardMsg() {
		return mIsForwardMsg == 1;
	}

	void setIdToFile() {
		// no proc
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Encodes rawMessage on demand, so the JSON holds a payload even for a message never
			// packed.
			if(rawMessage == null){
				packMessage();
			}
			jsonObject.put("rawMessage", rawMessage);
			jsonObject.put("contentType", contentType);
			jsonObject.put("contentEncoding", contentEncoding);
			jsonObject.put("msgId", msgId);
			jsonObject.put("time", time);
			// The absolute path of an existing transmit file wins over the stored localPath, which
			// is used only when that file is absent.
			File file = getTransmitFile();
			if(file != null &&file.exists()){
				jsonObject.put("localPath", file.getAbsolutePath());	
			}else if(!TextUtils.isEmpty(localPath)){
				jsonObject.put("localPath", localPath);
			}
			jsonObject.put("messageStatus", messageStatus);
			jsonObject.put("isForwardMsg", mIsForwardMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	protected File getTransmitFile() {
		return null;
	}

	/**
	 * 用字符串创建一个消息对象
	 * 
	 * @param arguments
	 *            JSON字符串
	 * @return 返回消息对象
	 * 
	 */
	public static SDPMessageImpl parseFromString(String arguments) {
		// Reads back the keys toString writes into a plain base object, then returns whatever
		// unpackMessage yields, which may be null; empty input or bad JSON also gives null.
		if(!TextUtils.isEmpty(arguments)){
			try {
				JSONObject jsonObject = new JSONObject(arguments);
				SDPMessageImpl instanceMessage = new SDPMessageImpl();
				instanceMessage.setRawMessage(jsonObject.optString("rawMessage"));
				instanceMessage.contentEncoding = jsonObject.optString("contentEncoding");
				instanceMessage.contentType = jsonObject.optString("contentType");
				instanceMessage.time = jsonObject.optLong("time");
				instanceMessage.localPath = jsonObject.optString("localPath");
				instanceMessage.messageStatus = jsonObject.optInt("messageStatus");
				instanceMessage.mIsForwardMsg = jsonObject.optInt("isForwardMsg");
				return instanceMessage.unpackMessage();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean isLast() {		
		return isLast;
	}

	@Override
	public String getReplaceId() {		
		return replaceId;
	}
	
	
	/**
	 * Identifier summary used by the null-status log in setStatus.
	 */
	public String getDebugString(){
		StringBuffer sb = new StringBuffer();
		sb.append("msgid=").append(msgId);
		sb.append(",conversationId=").append(mConversationId);
		sb.append(",localMsgId=").append(localMsgId);
		sb.append(",time=").append(time);
		return sb.toString();
	}

	@Override
	public int getRecallFlag() {		
		return recallFlag;
	}
	
	@Override
	public void setRecallFlag(int pRecallFlag){
		recallFlag = pRecallFlag;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}
	
	@Override
	public boolean isFromSelf(){
		boolean isFromSelf = false;
		// Compares the sender with the current user's uri; a null sender counts as not from self.
		if(sender!=null && sender.equals(IMSDKGlobalVariable.getCurrentUri())){
			isFromSelf = true;
		}
		return isFromSelf;
	}

	public IMTransportOperationType getTransportType() {
		return transportType;
	}

	public void setTransportType(IMTransportOperationType transportType) {
		this.transportType = transportType;
	}
	
	public boolean isNeedShowInConversation(){
		return isNeedShowInConversation;
	}
	
	public String getFilePath() {
		return localPath;
	}
	
	public boolean isDeleted() {
		return isDeleted;
	}
	
	/**
	 * Sets the flag to true; no method here sets it back to false.
	 */
	public void setIsDeleted(){
		isDeleted = true;
	}
	
	public void setMsgId(long pMsgId){
		msgId = pMsgId;
	}
	
	public void setMessageOrigin(MessageOrigin origin){
		messageOrigin = origin;
	}
	
	public MessageOrigin getMessageOrigin(){
		return messageOrigin;
	}
	
	public boolean isNeedAck() {
		return isNeedAck;
	}
	
	public boolean isListen(){
		return isListen;
	}
	
	public void setMessageEncoding(String pMessageEncoding){
		contentEncoding = pMessageEncoding;
	}
	
	public void setInBoxMsgId(long pInBoxMsgId){
		inBoxMsgId = pInBoxMsgId;
	}
	
	public void setLast(){
		isLast = true;
	}
	
	public void setNeedAck(boolean isNeed){
		isNeedAck = isNeed;
	}
	
	public void setContentType(String pContentType){
		contentType = pContentType;
	}
}
