/*
 * Represents one chat conversation, stored as a row in the conversation table keyed by contactId,
 * and routes its messages between the UI, the local message database and the transport layer.
 * Outgoing messages enter sendMessage, which stamps conversation data, time and msgId. Control,
 * sync and tel messages then go through doSendSpecialMsg, and all others through doSend, which
 * stores the message and sends it or uploads its file first. Transport results come back through
 * onMessageSend and onMessageTransmitStatusChanged, and incoming messages through
 * onMessageReceived. checkUpdate and resetLastMsg keep the cached last message, mLastMsgTime and
 * mOrderTime in step, persist the row and resort ConversationManager's list. Observer lists are
 * guarded by synchronizing on the list itself.
 */
package nd.sdp.android.im.core.im.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.httpCom.FileTransmitManager;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.ICommonRequestObserver;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the table is created, an index on contactId is built.
 */
@Table(name = ConversationImpl.TABLE_NAME,execAfterTableCreated ="CREATE INDEX index_name ON conversation (contactId)" )
public class ConversationImpl implements Comparable<ConversationImpl> , IConversation {
    public static final String TABLE_NAME = "conversation";
    public static final int STATUS_UNSET = -1;

    //创建表时，必须手动设置contactId仅为NOT NULL属性
    @Id
    @NoAutoIncrement
    @NotNull
    @Column(column = "contactId")
    protected String contactId;
    /**
     * Holds the int value of EntityGroupType; getEntityGroupType and getEntityGroup convert it
     * back with EntityGroupType.getType.
     */
    @Column(column = "entityGroupType")
    protected int entityGroupValue;
    /**会话ID**/
    @Column(column = "conversationId")
    protected String conversationId;
    /**
     * Built lazily by getEntityGroup and not stored in the table.
     */
    @Transient
    private EntityGroup mEntityGroup;
    /**
     * Stored group id that getEntityGroup copies into the lazily built EntityGroup.
     */
    @Column(column = "entityGroupId")
    private String mEntityGroupId;
    /**
     * 最后一条消息
     */
    @Transient
    ISDPMessage mLastMessage;
    /**文件正在上传的消息队列**/
    private Vector<ISDPMessage> mSendingMessages = new Vector<>();
    /**
     * Stored as 1 for true and 0 for false; setIsListener writes it and isListener() compares it
     * against 1.
     */
    @Column(column = "listener")
    private int isListener = 0;
    /**对话上的消息监听者列表**/
    private final Vector<IConversationObserver> mIConversationObservers = new Vector<>();
    /**
     * 未读数
     */
    @Column(column = "unReadCount")
    private int mUnreadCount = 0;
    /**最新消息时间**/
    @Column(column = "time")
    long mLastMsgTime = 0;
    /**拓展信息**/
    @Column(column = "extra_info")
    private String mExtraInfo;
    /**常用会话时间**/
    @Column(column = "upTime")
    private long mUpTime = 0;

    /**草稿**/
    @Column(column = "draft")
    private String mDraft;

    /**
     * Callers waiting for an online-status answer; queryOnlineStatus adds each observer at most
     * once, and only abortQueryOnlineStatus removes one, so a registered observer gets every later
     * result.
     */
    private ArrayList<ICommonRequestObserver> mQueryStatusObservers = new ArrayList<>();

    /**  降序排序时间，用于草稿重置排列顺序*/
    @Column(column = "orderTime")
    private long mOrderTime;

    public ConversationImpl() {}

    /**
     * conversationId stays null until setConversationId is called, and equals and hashCode depend
     * on it.
     */
    public ConversationImpl(String pContactId,EntityGroupType pEntityGroupType){
        contactId = pContactId;
        entityGroupValue = pEntityGroupType.getValue();
    }

    /**
     * 发送消息
     *
     * @param pMessage 待发送的消息
     */
    @Override
    public boolean sendMessage(ISDPMessage pMessage) {
        // A null message is rejected with no side effects.
        if(pMessage==null){
            return false;
        }
        // Every message must be an SDPMessageImpl; any other implementation fails this cast.
        SDPMessageImpl lMessage = (SDPMessageImpl) pMessage;
        if(lMessage instanceof TextMessageImpl){
            if(((TextMessageImpl) lMessage).getText().equals("#send#db#")){
                //拷贝数据库，不发送该消息
                Context lContext=IMSDKGlobalVariable.getContext();
                File lf=lContext.getDatabasePath("test");
                String lstr =lf.getParent();
                IMFileUtils.copyFolder(lstr, lContext.getCacheDir().toString()+"/copyDb"+System.currentTimeMillis());
                return false;
            }
        }
        // 设置消息信息
        lMessage.setConversationId(conversationId);
        // 设置消息会话类型
        lMessage.setEntityGroupType(EntityGroupType.getType(entityGroupValue));
        // The sender is always the current user, whatever the caller set.
        lMessage.setSender(String.valueOf(IMSDKGlobalVariable.getCurrentUid()));
        // A time of 0 means unset; the server time is shifted left 32 bits so that it fills the
        // high half of the long, and a nonzero caller time is kept as is.
        if(lMessage.getTime() == 0){
            lMessage.setTime(IMSGlobalVariable.getInstance().computeServertime() << 32);
        }
        // Outgoing messages are the user's own, so they are marked read and acked and never add to
        // the unread count.
        lMessage.setRead(true);
        lMessage.setIsAck(true);
        // A msgId of 0 means none was assigned, so one is derived from the latest stored message
        // of this conversation.
        long lId=lMessage.getMsgId();
        if(lId==0) {
            SDPMessageImpl lastMessage=(SDPMessageImpl) MessageDbOperator.getLatestMessage(conversationId);
            if(lastMessage==null){
                // An empty conversation starts numbering at 1.
                lId= 1L;
                Log.d(IMSDKConst.LOG_TAG, "empty database");
            }else{
                Log.d(IMSDKConst.LOG_TAG, "last msgId =" + lastMessage.getMsgId());
                // Example: if the latest message has msgId 5 and status SEND_SUCCESS or RECEIVED,
                // the new id is 5001; with any other status it is 6.
                if(lastMessage.getStatus()==MessageStatus.SEND_SUCCESS||
                        lastMessage.getStatus()==MessageStatus.RECEIVED ){
                    lId=1000*lastMessage.getMsgId()+1;
                }else{
                    lId=lastMessage.getMsgId()+1;
                }
            }
        }
        lMessage.setMsgId(lId);

        // These three kinds skip doSend, the sending queue and the dispatcher, and always report
        // true.
        if(lMessage instanceof ControlMessageImpl||
                lMessage instanceof SyncMessageImpl||
                lMessage instanceof TelMessageImpl) {
            doSendSpecialMsg(lMessage);
            return true;
        }
        else {
            // An IMException from doSend is only printed; the message then stays out of
            // mSendingMessages, but the dispatcher is still told and true is returned.
            try {
                doSend(lMessage);
                // Added only after doSend returns. onMessageSend removes it on SEND_SUCCESS or
                // SEND_FAIL, and onMessageTransmitStatusChanged removes it when an upload fails
                // without a URL.
                mSendingMessages.add(lMessage);
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        //发送消息后通知相关操作
        //将消息发送的回调转到消息派发器中处理
        MessageDispatcher.instance.onMessageSend(lMessage, this);
        return true;
    }

    /**
     * 对消息进行logic层的发送
     * @param pMessage 待发送的消息
     * @throws IMException
     */
    public void doSend(ISDPMessage pMessage) throws IMException {
        if (pMessage == null) {
            // A null message fails with code 9 instead of returning silently.
            throw new IMException(9, "doSend fail:message is lost");
        }
        SDPMessageImpl lMessageImpl = (SDPMessageImpl) pMessage;
        // The message is packed before its upload file is read.
        lMessageImpl.packMessage();
        final SDPFileImpl lFile = lMessageImpl.getUploadFile();
        //网络不通直接修改状态为发送失败
        if (lFile != null && !NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            // With a file to upload and no network, the file and the message are marked failed and
            // saved, and nothing is sent; messages without a file go on even when offline.
            lFile.setStatus(FileTransmitStatus.TRANSMIT_FAIL);
            lFile.setMessage(lMessageImpl);
            lMessageImpl.setStatus(MessageStatus.SEND_FAIL);
            MessageDbOperator.saveOrUpdate(lMessageImpl);
            return;
        }
        // The message is saved as SEND_SENDING before any transport step, so a local record exists
        // before sending or uploading starts.
        lMessageImpl.setStatus(MessageStatus.SEND_SENDING);
        //先存储本地消息
        MessageDbOperator.saveOrUpdate(lMessageImpl);
        /**如果是媒体消息,需要先进行媒体文件的上传**/
        if (lFile != null) {
            //如果文件已有Url且不是转发消息,直接发送消息
            if(!TextUtils.isEmpty(lFile.getUrl()) && !lMessageImpl.isForwardMsg()) {
                // A file that already has a URL and is not part of a forwarded message is not
                // uploaded again; the message is sent straight away.
                lFile.setStatus(FileTransmitStatus.TRANSMIT_SUCCESS);
                IMMessageTransportManager.getInstance().sendMessage(lMessageImpl);
            }
            else {
                //先设置状态为正在转发,转发结束后才能变为成功或失败
                lFile.setStatus(FileTransmitStatus.TRANSMITTING);
                // If the file is already being uploaded this fails with code 6, but only after the
                // status was set to TRANSMITTING and the message was saved as SEND_SENDING.
                if(FileTransmitManager.instance.contains(lFile)) {
                    throw new IMException(6, "file is uploading");
                }
                // The file holds its message before the upload starts.
                lFile.setMessage(lMessageImpl);
                lFile.upload();
            }
        }
        /**如果是图文等文本消息,直接发送**/
        else {
            // Messages without a file are sent right after the local save.
            IMMessageTransportManager.getInstance().sendMessage(lMessageImpl);
        }
    }

    @Override
    public void addConversationObserver(IConversationObserver pIConversationObserver) {
        // A null observer is ignored.
        if(pIConversationObserver==null) return;
        synchronized (mIConversationObservers) {
            mIConversationObservers.add(pIConversationObserver);
        }
    }

    @Override
    public void removeConversationObserver(IConversationObserver pIConversationObserver) {
        if(pIConversationObserver==null) return;
        // A null observer or list is ignored.
        if(mIConversationObservers==null) return;
        synchronized (mIConversationObservers) {
            mIConversationObservers.remove(pIConversationObserver);
        }
    }

    /**
     * 消息设为已读,sdk此时将会将已读标记上传给IM服务器
     *
     * @param pMessage 待设为已读的消息
     * @return 是否已读标记成功
     */
    @Override
    public boolean setMessageRead(ISDPMessage pMessage) {
        // A null message is rejected.
        if(pMessage==null){
            return false;
        }
        SDPMessageImpl lMessageImpl = (SDPMessageImpl) pMessage;
        lMessageImpl.setRead(true);
        // The read mark is sent to the server before the local save; the result is only the result
        // of the save, and mUnreadCount is not changed here.
        IMMessageTransportManager.getInstance().markReadConvMessage(lMessageImpl);
        return MessageDbOperator.saveOrUpdate(lMessageImpl);
    }

    /**
     * 会话上所有消息设为已读
     * @return 未读数有变化且会话更新成功时为true
     */
    @Override
    public boolean setAllMessagesRead() {
        boolean isSuccess= false;
        // Returns true only when the database marks succeed and the count was nonzero; if the
        // count was already 0, the row is not rewritten and false comes back even though messages
        // were marked.
        if(MessageDbOperator.setAllMessageRead(conversationId)&&mUnreadCount!=0){
            mUnreadCount=0;
            isSuccess=ConversationDbOperator.updateConversation(this);
        }
        return isSuccess;
    }

    /**
     * 删除消息接口，本地删除
     *
     * @param pMessage 待删除的消息
     */
    @Override
    public boolean deleteMessage(ISDPMessage pMessage) {
        // A null message counts as already deleted.
        if(pMessage==null)
            return true;
        SDPMessageImpl lMessageImpl = (SDPMessageImpl) pMessage;
        //先将消息状态设置为已删除
        lMessageImpl.setIsDeleted();
        //如果是多媒体消息，应当停止该消息正在传输的媒体文件
        SDPFileImpl lFile = lMessageImpl.getUploadFile();
        if (lFile != null) {
            //只有正在传输状态的文件需要停止传输，状态为未开始下载的文件无需停止下载
            FileTransmitStatus lStatus = lFile.getStatus();
            // Only files in TRANSMITTING are stopped and taken out of FileTransmitManager; files
            // in any other status are left alone.
            if (lStatus != null && lStatus.equals(FileTransmitStatus.TRANSMITTING)) {
                lFile.forceStop();
                FileTransmitManager.instance.remove(lFile);
            }
        }
        boolean isSuccess = MessageDbOperator.deleteMessage(lMessageImpl);
        if (isSuccess) {
            //如果是删除的最后一条消息，需要向前取一条最新前一条消息，并且通知
            mLastMessage = null;
            getLatestMessage();
            // No message left means the conversation is now empty, so the delete-all path runs
            // with KEEP_DRAFT.
            if (mLastMessage == null) {
                //删除的消息是会话里最后一条记录
                MessageDispatcher.instance.onMessageDeleted(null, conversationId);
                onMessageDeleted(null, conversationId, IConversation.DELETE_TYPE.KEEP_DRAFT);
            } else {
                //删除的消息不是最后一条消息
                MessageDispatcher.instance.onMessageDeleted(lMessageImpl, null);
                // Single-message path; mLastMessage is non-null here, and onMessageDeleted's else
                // branch relies on that.
                onMessageDeleted(lMessageImpl, null, IConversation.DELETE_TYPE.KEEP_DRAFT);
            }
        }
        return isSuccess;
    }

    /**
     * 删除该会话空间所有消息
     *
     * @param pType 保留草稿或者删除草稿的类型
     * @return boolean 是否删除成功
     */
    @Override
    public boolean deleteAllMessages(DELETE_TYPE pType) {
        // Listeners hear about the deletion only if the database delete succeeded.
        boolean isSuccess=MessageDbOperator.deleteAllMessage(conversationId);
        if (isSuccess) {
            MessageDispatcher.instance.onMessageDeleted(null, conversationId);
            onMessageDeleted(null, conversationId, pType);
        }
        return isSuccess;
    }

    /**
     * @param pMessage 起始行消息
     * @param pCount   从起始行向前取多少记录（不包含起始行）
     * @return 小于等于pCount行的消息
     */
    @Override
    public List<ISDPMessage> getMessagesBefore(ISDPMessage pMessage, int pCount) {
        // The query is limited to this conversation; the start message must be an SDPMessageImpl.
        List<ISDPMessage> beforeList=MessageDbOperator.getMessagesBefore(conversationId, (SDPMessageImpl) pMessage,pCount);
        return beforeList;
    }

    /**
     * 获取最新的一条消息
     *
     * @return 最新的一条消息
     */
    @Override
    public ISDPMessage getLatestMessage() {
        // Loaded lazily and cached until cleared. A null result leaves the cache null, so the next
        // call queries again, and resetLastMsg(null) keeps mLastMsgTime and copies it into
        // mOrderTime.
        if (mLastMessage == null) {
            mLastMessage = MessageDbOperator.getLatestMessage(conversationId);
            resetLastMsg(mLastMessage);
        }
        return mLastMessage;
    }

    /**
     * 单条消息的更改后需调用该方法存储到DB
     * @param pMessage 待更新的消息
     * @return 更新是否成功
     */
    @Override
    public boolean updateMessage(ISDPMessage pMessage) {
        // A null message is rejected; others are saved or updated as they are.
        if(pMessage==null) return false;
        return MessageDbOperator.saveOrUpdate((SDPMessageImpl) pMessage);
    }

    /**
     * 获取该会话本地计算得到的未读消息数
     *
     * @return 本地计算得到的未读消息数
     */
    @Override
    public int getUnreadMessageAmount() {
        //如果从DB中未初始化过未读数，则查询DB，获取未读数
        if(mUnreadCount<0) {
            // A negative count means not yet loaded, so it is recounted from the database and the
            // row is saved; onMessageReceived sets -1 to force this.
            mUnreadCount = MessageDbOperator.getUnreadMessageCount(conversationId);
            ConversationDbOperator.updateConversation(this);
        }
        return mUnreadCount;
    }

    /**
     *
     * @param pMessage   接收到的消息
     */
    public void onMessageReceived(ISDPMessage pMessage) {
        // A null message is ignored.
        if (pMessage != null) {
            boolean lUpdate = false;
            //对控制消息进行存储处理，并通知会话列表更新
            if(processControlMessage(pMessage)) {
                // Recall control messages end here; no unread change and no observer callback.
                return;
            }
            SDPMessageImpl lMessageImpl = (SDPMessageImpl) pMessage;
            // Messages not shown in the conversation leave the unread count and last message
            // alone, but observers still hear about them.
            if (lMessageImpl.isNeedShowInConversation()) {
                if (!lMessageImpl.isRead()) {
                    if("box/xml".equals(lMessageImpl.getContentType())){
                        // For content type box/xml the count is reset to -1, so
                        // getUnreadMessageAmount recounts it from the database instead of adding
                        // one.
                        mUnreadCount=-1;
                        //获取一次未读消息数
                        mUnreadCount=getUnreadMessageAmount();
                    }else{
                        mUnreadCount += 1;
                    }

                    lUpdate=true;
                } else if (mUnreadCount > 0) {
                    // A read incoming message while unread messages remain: its conversation and
                    // msgId go to syncMessageRead, then the count is taken again from the
                    // database.
                    MessageDbOperator.syncMessageRead(lMessageImpl.getConversationId(),lMessageImpl.getMsgId());
                    //获取一次未读消息数
                    mUnreadCount=MessageDbOperator.getUnreadMessageCount(conversationId);
                    lUpdate=true;
                }
                // Persists and resorts only if the unread count changed or this message becomes
                // the latest.
                checkUpdate(lMessageImpl, lUpdate);
            }
            // Observers get every message that reaches this point, except messages whose origin is
            // COMPLETE.
            notifyMessageToObserver(lMessageImpl);
        }
    }

    /**
     * Observers are called while the list lock is held.
     */
    private void notifyMessageToObserver(SDPMessageImpl lMessageImpl) {
        if (lMessageImpl != null
                && MessageOrigin.COMPLETE != lMessageImpl.getMessageOrigin()
                && mIConversationObservers != null) {
            synchronized (mIConversationObservers) {
                for (IConversationObserver lobserver : mIConversationObservers) {
                    lobserver.onMessageReceived(lMessageImpl);
                }
            }
        }
    }

    /**
     * 对控制消息单独处理
     * @param pMessage 待处理的控制消息
     * @return 是否是控制消息，，是则返回true
     */
    private boolean processControlMessage(ISDPMessage pMessage) {
        // Only RECALL_MESSAGE control messages are consumed; other control messages return false
        // and go through normal handling.
        if(pMessage instanceof ControlMessageImpl) {
            ControlType lControlType=((ControlMessageImpl) pMessage).getControlType();
            if (lControlType == ControlType.RECALL_MESSAGE) {
                processMessageRecall(pMessage);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理撤回消息
     * @param pMessage 远端接收到的撤回回执
     */
    private void processMessageRecall(ISDPMessage pMessage) {
        try {
            // The raw recall message is JSON whose msg_time names the recalled message by time; if
            // no stored message matches, nothing happens, and a parse error is only printed.
            JSONObject lJsonObject= new JSONObject(pMessage.getRawMessage());
            if(lJsonObject != null){
                long lRecallMessageTime = lJsonObject.optLong("msg_time");
                SDPMessageImpl lMessageImpl = MessageDbOperator.getMessageByTime(conversationId, lRecallMessageTime);
                if(lMessageImpl != null) {
                    // The picture key of the recalled message is deleted.
                    PictureKeyTableOperator.deletePictureKey(lMessageImpl,conversationId,true);
                    lMessageImpl.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
                    //撤回消息刷新本地数据库
                    if(lMessageImpl.equals(mLastMessage)){//如果撤回消息是最后一条消息，需要更新Conversation表
                        // The cached last message is replaced by this loaded instance, so later
                        // reads see the recall flag.
                        mLastMessage = lMessageImpl;
                    }
                    if(!lMessageImpl.isRead()){//如果撤回消息是未读消息，需要更新Conversation表
                        // A recalled unread message lowers the count, which is saved before the
                        // message is marked read.
                        mUnreadCount--;
                        ConversationDbOperator.updateConversation(this);
                        lMessageImpl.setRead(true);
                    }
                    // The recall flag and read state are saved to the message row.
                    MessageDbOperator.saveOrUpdate(lMessageImpl);//刷新本地数据库
                    //通知跟新会话列表
                    MessageDispatcher.instance.onMessageSend(lMessageImpl, this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //**************************************上述为logic层使用的接口**********************************//

    /**
     * 处理发送成功的特殊消息
     * @param pMessage 待发送消息
     */
    private void doSendSpecialMsg(SDPMessageImpl pMessage) {
        // The message is packed first. A SHAKING control message is marked SEND_SUCCESS, saved and
        // reported locally before any transport step, whatever the network state.
        pMessage.packMessage();
        if(pMessage instanceof IControlMessage && ((IControlMessage) pMessage).getControlType() == ControlType.SHAKING) {
            pMessage.setStatus(MessageStatus.SEND_SUCCESS);
            MessageDbOperator.saveOrUpdate(pMessage);
            checkUpdate(pMessage, false);
            onMessageSend(pMessage);
        }
        //未被强制下线且网络可用时才发送
        if(!IMSGlobalVariable.getInstance().isForceOffline() && NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            // Other special messages are not saved here, and the send is skipped without notice
            // when forced offline or without network.
            IMMessageTransportManager.getInstance().sendMessage(pMessage);
        }
    }

    public void onMessageSend(SDPMessageImpl pMessageImpl) {
        // Transport callback for a finished or updated send; null is ignored.
        if (pMessageImpl != null) {
            // 如果消息发送成功（包括发送成功后撤回成功）或发送失败，则将该消息从数组中移除
            if(pMessageImpl.getStatus().equals(MessageStatus.SEND_SUCCESS)|| pMessageImpl.getStatus().equals(MessageStatus.SEND_FAIL)) {
                // Messages in any other status stay in the sending queue.
                mSendingMessages.remove(pMessageImpl);
            }
            // Sync messages leave the conversation row and observers untouched.
            if(!(pMessageImpl instanceof SyncMessageImpl)) {
                checkUpdate(pMessageImpl, false);

                if (mIConversationObservers != null) {
                    synchronized (mIConversationObservers) {
                        for (IConversationObserver lobserver : mIConversationObservers) {
                            lobserver.onMessageSend(pMessageImpl);
                        }
                    }
                }
            }
        }
    }

    /**
     * 媒体文件上传状态变化后的相关通知事件
     * @param pMessageImpl 触发文件上传的消息
     * @param pFile        当前上传文件
     */
    public void onMessageTransmitStatusChanged(ISDPMessage pMessageImpl, SDPFileImpl pFile) {
        // Both arguments are required; if either is null nothing happens.
        if(pMessageImpl == null || pFile == null){
            return;
        }
        //文件传输状态的变化需要间接通知上层对话列表做相应的刷新
        if(pFile.getStatus().equals(FileTransmitStatus.TRANSMIT_FAIL) && TextUtils.isEmpty(pFile.getUrl())) {
            // A failed upload with no URL ends the send. checkUpdate gets false, so the unread
            // count plays no part and only a change of latest message causes a save and resort.
            mSendingMessages.remove(pMessageImpl);
            //消息发送/接收失败，但是upTime不可以改变
            checkUpdate((SDPMessageImpl) pMessageImpl, false);
        }
        if (mIConversationObservers != null) {
            synchronized (mIConversationObservers) {
                //复制监听者列表后再回调
                Vector<IConversationObserver> lTempObservers=new Vector<>();
                // The snapshot lets an observer add or remove observers during its callback
                // without disturbing this loop; the lock is still held throughout.
                lTempObservers.addAll(mIConversationObservers);

                for(IConversationObserver lobserver : lTempObservers) {
                    lobserver.onFileTransmitStatusChanged(pMessageImpl,pFile);
                }
            }
        }
    }

    /**
     *
     * @param pMessage        消息
     * @param pIsUnreadChanged 未读数是否变化
     */
    private void checkUpdate(SDPMessageImpl pMessage, boolean pIsUnreadChanged) {
        // Messages hidden from the conversation never change the row.
        if (pMessage == null || !pMessage.isNeedShowInConversation()) {
            return;
        }
        // This may load the latest message from the database.
        SDPMessageImpl lLastOne = (SDPMessageImpl) getLatestMessage();
        String lLocalMsgID =pMessage.getLocalMsgID();
        boolean lUpdate=false;
        // With no latest message, this message becomes the latest.
        if (lLastOne == null) {
            lUpdate=true;
            resetLastMsg(pMessage);
        } else {
            // Same local id as the cached latest: the updated instance replaces it, for example
            // after a status change.
            if(lLocalMsgID.equals(lLastOne.getLocalMsgID())){
                lUpdate=true;
                resetLastMsg(pMessage);
            }else if (pMessage.getTime() > lLastOne.getTime()) {
                // A newer time also makes this message the latest.
                lUpdate=true;
                resetLastMsg(pMessage);
            }
        }
        // Saves and re-adds the conversation to the cache when anything changed, but resorts only
        // when the latest message changed; example: unread count changed by an older message leads
        // to a save and no resort.
        if(lUpdate||pIsUnreadChanged){
            ConversationDbOperator.updateConversation(this);
            //加入会话缓存
            ConversationManager.instance.addConversation(this);
            if(lUpdate){
                ConversationManager.instance.resort(this);
            }
        }
    }

    /**
     * 重置最后一条消息，主要是为了更新时间
     * @param pMessage 待设置的最后一条消息，空时保留原最后一条消息时间
     */
    private void resetLastMsg(ISDPMessage pMessage) {
        // A null message keeps the old time, and mOrderTime always follows mLastMsgTime, which
        // drops any draft-based ordering.
        mLastMessage = pMessage;
        if (pMessage != null) {
            mLastMsgTime = pMessage.getTime();
        }
        mOrderTime = mLastMsgTime;
    }

    /**
     * @param pMessage            被删除的单条消息
     * @param pConversationId          被删除的会话
     * @param pKeepOrRemoveDraft 是否删除草稿
     */
    private void onMessageDeleted(ISDPMessage pMessage, String pConversationId, DELETE_TYPE pKeepOrRemoveDraft) {
        // A non-empty conversation id marks the delete-all path; the unread count and cached last
        // message are cleared.
        if (!TextUtils.isEmpty(pConversationId)) {
            //删除所有消息
            mUnreadCount = 0;
            mLastMessage = null;
            // With KEEP_DRAFT and a draft present, the times stay so the conversation keeps its
            // place by draft; without a draft it is dropped from the cache.
            if(pKeepOrRemoveDraft==IConversation.DELETE_TYPE.KEEP_DRAFT) {
                //如果存在草稿，替换草稿显示为最后一条消息
                if(TextUtils.isEmpty(mDraft)) {
                    mLastMsgTime = 0;
                    mOrderTime = 0;
                    //纯消息，将其从常驻列表中删除
                    ConversationManager.instance.removeFromCache(this);
                }
            }else {
                // Draft and times are cleared, and the conversation leaves the cache.
                mLastMsgTime = 0;
                mDraft = "";
                mOrderTime = 0;
                //消息和草稿都无，将其从常驻列表中删除
                ConversationManager.instance.removeFromCache(this);
            }
            // The row is saved in both cases, and the picture keys of the whole conversation are
            // removed.
            ConversationDbOperator.updateConversation(this);
            PictureKeyTableOperator.deletePictureKey(null, pConversationId, true);
        } else {
            //检查是否需要更新Conversation表
            boolean lIsChanged = false;
            //被删除的是未读消息
            if(mUnreadCount > 0 && !pMessage.isRead()){
                // Only an unread message lowers a positive count.
                mUnreadCount--;
                lIsChanged = true;
            }
            //被删除的是最后一条消息
            if(pMessage.getTime() > mLastMessage.getTime()){//删除的是最后一条消息，这个时候需要更新会话最新消息时间
                // A deleted message newer than the reloaded latest was the latest, so the time
                // falls back to the new latest; mOrderTime was already reset by getLatestMessage.
                mLastMsgTime = mLastMessage.getTime();
                //同步最下级列表
                ConversationManager.instance.resort(this);
                lIsChanged = true;
            }
            if(lIsChanged) {
                ConversationDbOperator.updateConversation(this);
            }
        }

        // Observers get a null message for delete-all, and a null conversation id for a single
        // delete.
        if (mIConversationObservers != null) {
            synchronized (mIConversationObservers) {
                for (IConversationObserver observer : mIConversationObservers) {
                    observer.onMessageDeleted(pMessage, pConversationId);
                }
            }
        }
    }

    //-------------------------IConversation接口-------------------------

    /**
     * 获取该会话在服务器记录的唯一ID
     * @return 该会话在服务器记录的唯一ID
     */
    @Override
    public String getConversationId() {
        return conversationId;
    }

    /**
     * 设置该会话在服务器记录的唯一ID
     */
    public void setConversationId(String pConversationId) {
        // equals and hashCode depend on this value.
        conversationId = pConversationId;
    }

    /**
     * 获取会话的业务类型
     * @return 会话的业务类型
     */
    @Override
    public EntityGroupType getEntityGroupType(){
        // Converts the stored int back to the enum.
        return EntityGroupType.getType(entityGroupValue);
    }
    /**
     * 获取实体组
     * @return EntityGroup 实体组
     */
    @Override
    public EntityGroup getEntityGroup() {
        // Built once; later changes to mEntityGroupId or conversationId do not reach an already
        // built group.
        if(mEntityGroup == null){
            mEntityGroup = new EntityGroup();
            mEntityGroup.setEntityGroupType(EntityGroupType.getType(entityGroupValue).getTypeString());
            mEntityGroup.setGroupId(mEntityGroupId);
            mEntityGroup.setConversationId(conversationId);
        }
        return mEntityGroup;
    }
    public void setEntityGroupId(String pEntityGroupId) {
        mEntityGroupId = pEntityGroupId;
    }
    /**
     * 获取会话的聊天对象
     * @return 会话的聊天对象
     */
    @Override
    public String getChatterURI() {
        // The contactId serves as the chatter URI.
        return contactId;
    }

    public void setIsListener(boolean pIsListener){
        if(pIsListener) isListener=1;
        else isListener=0;
    }

    @Override
    public boolean isListener() {
        return 1==isListener;
    }

    /**
     * 获取该会话扩展信息
     * @return 该会话扩展信息
     */
    @Override
    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * 设置该会话扩展信息
     * @param pKey   扩展信息key
     * @param pValue 扩展信息
     */
    @Override
    public void setExtraInfo(String pKey, String pValue) {
        // An empty key is ignored; the row is saved only when the JSON merge succeeded.
        if(!TextUtils.isEmpty(pKey)) {
            if (setExtraInfoWithoutSaving(pKey, pValue)) {
                ConversationDbOperator.updateConversation(this);
            }
        }
    }
    private boolean setExtraInfoWithoutSaving(String pKey, String pValue) {
        try {
            JSONObject lExtraInfo;
            // Empty extra info starts a new object; otherwise the stored JSON is parsed and the
            // key overwritten. Stored text that is not valid JSON gives false and leaves
            // mExtraInfo unchanged.
            if(TextUtils.isEmpty(mExtraInfo)) {
                lExtraInfo = new JSONObject();
            }
            else {
                lExtraInfo = new JSONObject(mExtraInfo);
            }
            lExtraInfo.put(pKey, pValue);
            mExtraInfo=lExtraInfo.toString();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取最后一条消息的时间
     * @return 最后一条消息的时间
     */
    @Override
    public long getLastMsgTime() {
        return mLastMsgTime;
    }

    /**
     * 获取对话置顶时间
     * @return 对话置顶时间
     */
    @Override
    public long getTopTime() {
        return mUpTime;
    }

    /**
     * 置顶或取消置顶对话数据
     * @param pUpTime 置顶的时间，若为0则取消置顶
     */
    @Override
    public void setTopTime(long pUpTime) {
        // Resorts only when the previous top time was not -1, but always saves; example: an old
        // value of 0 causes a resort.
        boolean isHasTop = mUpTime != -1;
        mUpTime = pUpTime;
        //原置顶时间已设置时立刻重新排序
        if(isHasTop) {
            ConversationManager.instance.resort(this);
        }
        ConversationDbOperator.updateConversation(this);
    }

    /**
     * 判断两个ConversationImpl对象是否相同
     * @param obj Object对象
     * @return 判断两个ConversationImpl对象是否相同
     */
    @Override
    public boolean equals(Object obj) {
        // Equality rests only on conversationId; a null id is never equal to anything, not even to
        // the same object.
        if(obj == null) return false;

        //判断是否为ConversationImpl
        if(obj instanceof ConversationImpl) {
            //检查ConversationId,判断是否相同
            if (((ConversationImpl) obj).getConversationId() == null) {
                return false;
            }
            if (conversationId == null)
                return false;
            return conversationId.equals(((ConversationImpl) obj).getConversationId());
        }
        return false;
    }

    /**
     * 获取会话id的hashcode码
     * @return ConversationId的hashcode码
     */
    @Override
    public int hashCode() {
        // Matches equals: equal objects share a non-null conversationId and so the same hash; with
        // a null id the identity hash is used.
        return (conversationId == null) ? (super.hashCode()) : (conversationId.hashCode()+527);
    }

    /**
     * 重新统计会话未读数
     */
    public void resetUnreadCount() {
        // Recounts from the database and saves, whatever the cached value was.
        mUnreadCount=MessageDbOperator.getUnreadMessageCount(conversationId);
        ConversationDbOperator.updateConversation(this);
    }

    /***
     * 返回负数时，该元素排在前面
     */
    @Override
    public int compareTo(ConversationImpl pConversation) {
        // A null conversation sorts after this one.
        if(pConversation == null){
            return 1;
        }
        //置顶时间优先程度值最高
        if(mUpTime<pConversation.getTopTime()){
            // A higher top time sorts first; example: this 0 against other 100 returns 1, so the
            // other comes first.
            return 1;
        }else if(mUpTime<=pConversation.getTopTime()){
            // With equal top times the larger mOrderTime comes first; example: 200 against 100
            // returns -1.
            if (mOrderTime >pConversation.mOrderTime) {
                return -1;
            } else if(mOrderTime == pConversation.mOrderTime){
                return 0;
            }else{
                return 1;
            }
        }else{
            return -1;
        }
    }

    /**
     * Clears in-memory state only; nothing is saved here.
     */
    public void resetAll() {
        mUnreadCount = 0;
        mLastMsgTime = 0;
        mLastMessage = null;
        mDraft = "";
        mOrderTime = 0;
    }

    @Override
    public boolean recallMessage(ISDPMessage pMessage) {
        // The message is marked RECALLING and handed to the transport, which needs it to be an
        // IMessage; the result is not awaited and false is always returned.
        pMessage.setRecallFlag(RecallFlag.RECALLING.getValue());
        IMMessageTransportManager.getInstance().recallMessage((IMessage) pMessage);
        return false;
    }

    @Override
    public void addDraft(String pDraft) {
        // Null and empty drafts count as the same; example: mDraft null and pDraft empty means no
        // change and nothing is saved.
        if(TextUtils.isEmpty(mDraft)? !TextUtils.isEmpty(pDraft): !mDraft.equals(pDraft)) {
            mDraft = pDraft;
            if (!TextUtils.isEmpty(mDraft)) {
                // The draft time uses the same shifted server time as message times, so the two
                // compare directly. A conversation with no message time takes the draft time and
                // is added to the cache.
                mOrderTime = IMSGlobalVariable.getInstance().computeServertime()<<32;
                if (mLastMsgTime == 0) {
                    mLastMsgTime = mOrderTime;
                    ConversationManager.instance.addConversation(this);
                }
            } else {
                // Clearing the draft restores both times from the latest message, or sets them to
                // 0 when there is none.
                ISDPMessage lMessage = getLatestMessage();
                if (lMessage == null) {
                    mOrderTime = 0;
                    mLastMsgTime = 0;
                } else {
                    mOrderTime = lMessage.getTime();
                    mLastMsgTime = lMessage.getTime();
                }
            }
            ConversationDbOperator.updateConversation(this);
            // Resorts after saving so the list reflects the new order time.
            ConversationManager.instance.resort(this);
        }
    }


    @Override
    public String getDraft() {
        return mDraft;
    }

    /**
     * 查询用户在线状态.群uri无效，只能查询人的uri对应状态
     * @param pObserver 查询用户在线状态回调
     */
    @Override
    public void queryOnlineStatus(ICommonRequestObserver pObserver) {
        //群不支持获取在线状态
        if(entityGroupValue==EntityGroupType.GROUP.getValue()){
            // Group conversations return at once without calling the observer.
            return;
        }
        ArrayList<String> lListUid = new ArrayList<>();
        lListUid.add(contactId);
        synchronized (mQueryStatusObservers) {
            // An observer already registered sends no new query; a new one triggers a query for
            // this contact.
            if(!mQueryStatusObservers.contains(pObserver)){
                mQueryStatusObservers.add(pObserver);
                // Lets ConversationManager find this conversation by contactId when the result
                // arrives.
                ConversationManager.instance.addQueryStatusConversation(contactId,this);
                IMMessageTransportManager.getInstance().queryUserOnlineInfo(lListUid);
            }
        }
    }

    public void onQueryOnlineStatusResult(IMOnlineInfo pUserOnlineStatus) {
        // Every registered observer gets the same JSON object, and none is removed after the
        // result.
        if(pUserOnlineStatus!=null&&mQueryStatusObservers!=null){
            JSONObject jsonObject = new JSONObject();
            if(pUserOnlineStatus.platforms != null && pUserOnlineStatus.platforms.length > 0) {
                try{
                    for(int lPlatform : pUserOnlineStatus.platforms) {
                        // Platform codes map to keys as the code shows: 3 android, 2 ios only when
                        // isIOsPushing is false, 1 pc, 4 web; other codes are skipped, and an
                        // empty or null array yields an empty object.
                        if(lPlatform == 3) {
                            jsonObject.put("android",true);
                        }else if(lPlatform == 2 && !pUserOnlineStatus.isIOsPushing) {
                            jsonObject.put("ios",true);
                        }else if(lPlatform == 1) {
                            jsonObject.put("pc",true);
                        }else if(lPlatform == 4) {
                            jsonObject.put("web",true);
                        }
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            synchronized (mQueryStatusObservers){
                for(ICommonRequestObserver observer:mQueryStatusObservers){
                    observer.onRequestSuccess(jsonObject);
                }
            }
        }
    }
    /** 用于排序的时间getter */
    public long getOrderTime() {
        return mOrderTime;
    }
    /** 用于排序的时间setter */
    public void setOrderTime(long pOrderTime) {
        // Sets the order time without saving or resorting.
        this.mOrderTime = pOrderTime;
    }

    /**
     * 移除在线状态回调
     */
    @Override
    public void abortQueryOnlineStatus(ICommonRequestObserver observer) {
        synchronized (mQueryStatusObservers){
            // After removal the observer gets no further results.
            mQueryStatusObservers.remove(observer);
        }
    }
}
