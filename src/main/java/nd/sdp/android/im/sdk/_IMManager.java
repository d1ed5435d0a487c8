/*
 * A single enum instance that sets up and drives the IM session for one user. setIMManager stores
 * the uid and context, both locally and in IMSDKGlobalVariable. It also clears in-memory
 * conversations and registers the system-message observer and the person and group message
 * filters. startIM then needs a positive uid, falling back to the global one, and a global
 * context. It hooks a status observer into the transport layer before starting it, so connection
 * changes reach MessageDispatcher. stopIM stops the transport and clears the session caches; most
 * other methods delegate to ConversationManager, MessageDispatcher or the transport layer.
 */
package nd.sdp.android.im.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.IIMConnectionStatusObserver;
import com.nd.sdp.im.transportlayer.ITransportConfigManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.BlacklistFilter;
import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.contact.group.DisableGroupMsgFilter;
import nd.sdp.android.im.contact.psp.observer.IMSysMsgListener;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.httpCom.SessionProvider;
import nd.sdp.android.im.core.im.imCore.codec.IMSConfiguration;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMTransportLayerManager;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.policy.messageFilter.MessageFilter;
import nd.sdp.android.im.core.utils.SystemAndAppInfoUtil;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

/**
 * IMManager
 */
public enum _IMManager {
    /**
     * The sole enum constant serves as the shared instance.
     */
    instance;
    public static final String TAG = "_IMManager";

    Context context;
    /**
     * Set by setIMManager; startIM replaces a non-positive value with the global uid.
     */
    long currentUid;
    int tentId;

    /**
     * Translates each transport-layer status into an IMConnectionStatus and forwards it to
     * MessageDispatcher; it is registered in startIM.
     */
    private IIMConnectionStatusObserver observer = new IIMConnectionStatusObserver() {
        @Override
        public void onConnectionStatusChanged(IMConnectionLayerStatus conStatus) {
            TransportLogUtils.UploadLogW(TAG,
                    "private object observer:" + conStatus.getDesc());
            MessageDispatcher.instance
                    .onIMConnectionStatusChanged(IMConnectionStatus
                            .TranslateStatus(conStatus));
        }
    };
    /**
     * Stores the application context; a later setIMManager call overwrites it with the context
     * passed there, unchanged.
     */
    public void init(Context context){
        IMSDKGlobalVariable.setContext(context.getApplicationContext());
    }

    /**
     * 设置IMManager
     *
     * @param uid 用户登录ID
     * @param context 上下文
     * @return true:操作成功 false:操作失败
     */
    public Boolean setIMManager(long uid, Context context) {
        // The uid goes into both this instance and the global state, so startIM can find it either
        // way; in-memory conversations are cleared before the filters are registered.
        currentUid = uid;
        this.context = context;
        IMSDKGlobalVariable.setUid(uid);
        ConversationManager.instance.clear();
        IMSDKGlobalVariable.setContext(context);

        //注册系统PSP消息
        IMSysMsgListener.getInstance().regIMSysMsgObserver();

        //注册黑名单过滤器
        MessageFilter.instance.registerMessageFilter(MessageEntity.PERSON,
                new BlacklistFilter());

        // Person messages go through BlacklistFilter and group messages through
        // DisableGroupMsgFilter.
        MessageFilter.instance
                .registerMessageFilter(MessageEntity.GROUP,
                        new DisableGroupMsgFilter());
        // No step reports failure, so the result is always true.
        return true;
    }

    /**
     * 根据ID查找会话
     * @return 会话对象
     * @throws IMException IMException
     * */
    public IConversation getConversationByEntity(String conversationId)
            throws IMException {
        // The in-memory lookup is tried first; the server is asked only on a miss, and that call
        // may throw IMException.
        IConversation iConversation = ConversationManager.instance
                .getConversationByEntity(conversationId);
        if (iConversation == null) {
            iConversation = ConversationManager.instance
                    .getConversationByEntityFromServer(conversationId);
        }
        return iConversation;
    }

    /**
     * 根据ID查找会话
     * @return 会话对象
     * @throws IMException IMException
     * */
    public IConversation getConversationByGroup(String gid) throws IMException {
        return ConversationManager.instance.getConversationByGroup(gid);
    }

    /**
     * 根据ID查找会话
     * @return 会话对象
     * @throws IMException IMException
     * */
    public IConversation getConversationByPsp(String pspid, String tempId) throws IMException{
        return ConversationManager.instance.getConversationByPsp(pspid, tempId);
    }

    /**
     * 根据ID查找内存中的会话
     *
     * @param conversationId 会话ID
     * @return IConversation 内存中的会话
     */
    public IConversation getConversation(String conversationId) {
        return ConversationManager.instance.getConversation(conversationId);
    }

    /**
     * 删除会话
     *
     * @param sConversationId 删除的会话ID
     */
    public void removeConversation(String sConversationId) {
        ConversationManager.instance.removeConversation(sConversationId);
    }

    /**
     * 获取所有会话
     *
     * @return List<IConversation> 返回的会话列表
     */
    public List<IConversation> getAllConversations() {
        // The result is a new list, so adding to or removing from it does not change the manager's
        // own list.
        List<IConversation> lstIConversation = new ArrayList<>();
        lstIConversation.addAll(ConversationManager.instance.getAllConversations());
        return lstIConversation;
    }

    /**
     * 获取所有群会话
     * @return 会话对象
     * */
    public List<IConversation> getAllGroupConversations() {
        return ConversationManager.instance.getAllGroupConversations();
    }

    /**
     * 获取用户好友对象
     *
     * @return MyFriends 返回的用户好友对象
     */
    public MyFriends getMyFriends() {
        return MyFriendsImpl.getInstance();
    }

    /**
     * 获取用户群组对象
     *
     * @return MyGroups 返回的用户群组对象
     */
    public MyGroups getMyGroups() {
        return MyGroups.getInstance();
    }

    /**
     * 连接IM
     * @return true:连接IM成功 false:连接IM失败
     */
    public Boolean startIM() {
        // If setIMManager was never called but the global uid is 12345, that uid is used. If both
        // are 0, this throws IllegalArgumentException with "StartIM Wrong Uid:0".
        if (currentUid <= 0) {
            if (IMSDKGlobalVariable.getCurrentUid() > 0) {
                currentUid = IMSDKGlobalVariable.getCurrentUid();
            } else {
                throw new IllegalArgumentException("StartIM Wrong Uid:"
                        + currentUid);
            }
        }

        // A missing context logs an upload error and returns false rather than throwing.
        if (IMSDKGlobalVariable.getContext() == null) {
            TransportLogUtils.UploadLogE(TAG,
                    "StartIM Wrong Argument Context:" + IMSDKGlobalVariable.getContext());
            return false;
        }

        // The start time is recorded before the transport layer is started.
        IMSConfiguration.startIMSTime = System.currentTimeMillis();
        //真正启动IM开启线程
        IMTransportLayerManager.getInstance().addIMConnectionStatusObserver(observer);
        IMTransportLayerManager.getInstance().startIM(currentUid, IMSDKGlobalVariable.getContext());
        return true;

    }

    /**
     * 彻底停止IM
     *
     * @return true:停止IM成功
     */
    public Boolean stopIM() {
        // Only this overload clears MessageDispatcher; stopIM(false) leaves the dispatcher as it
        // is.
        MessageDispatcher.instance.clear();
        return stopIM(true);
    }

    /**
     * 停止IM
     *
     * @param isNormalStop
     *            是否正常停止
     * @return boolean 停止IM结果
     */
    public boolean stopIM(boolean isNormalStop) {
        TransportLogUtils.UploadLogW("trans", "stopIM:" + isNormalStop);
        // The transport is stopped first; then conversation, session, no-disturb and
        // unknown-message caches are cleared and friend sync is closed. The result is true in all
        // cases.
        IMTransportLayerManager.getInstance().stopIM(IMSDKGlobalVariable.getContext(), isNormalStop);
        ConversationManager.instance.clear();
        SessionProvider.instance.clear();
        NoDisturbManager.INSTANCE.clear();
        UnknownMessagePool.instance.clear();
        UnknownContactProcessor.INSTANCE.clear();
        FriendSyner.getInstance().close();
        return true;
    }

    /**
     * 注册IM观察者
     *
     * @param observer the observer
     */
    public void addIMObserver(IIMObserver observer) {
        MessageDispatcher.instance.addIMObserver(observer);
    }

    /**
     * 设置登录信息
     * (设备名称, 版本信息, 客户端网络类型, AppContext)
     */
    public void setTransportLoginClientInfo() {
        // Device name and app version are set only when non-empty. The network type falls back to
        // UNKNOWN's description when detection gives null or UNKNOWN.
        ITransportConfigManager transportConfigManager = TransportLayerFactory.getInstance().getTransportConfigManager();
        if (!TextUtils.isEmpty(Build.MODEL)) {
            transportConfigManager.setDeviceName(Build.MODEL);
        }
        String strAppVersionName = SystemAndAppInfoUtil.getAppVersionName(IMSDKGlobalVariable.getContext());
        if (!TextUtils.isEmpty(strAppVersionName)) {
            transportConfigManager.setAppVersion(strAppVersionName);
        }
        IMNetwokType netwokType = TransportNetWorkUtils.getCurrentNetworkType(IMSDKGlobalVariable.getContext());
        if (netwokType != null && netwokType != IMNetwokType.UNKNOWN) {
            transportConfigManager.setNetworkType(netwokType.getDesc());
        } else {
            transportConfigManager.setNetworkType(IMNetwokType.UNKNOWN.getDesc());
        }
        // 设置AppContext
        transportConfigManager.setAppContext(IMSDKGlobalVariable.getContext());
    }
    /**
     * 反注册IM观察者
     *
     * @param observer the observer
     */
    public void removeIMObserver(IIMObserver observer) {
        MessageDispatcher.instance.removeIMObserver(observer);
    }

    /**
     * 获取IMManager连接成功状态
     *
     * @return IMConnectionStatus 返回当前IM的连接状态
     */
    public IMConnectionStatus getIMConnectStatus() {
        // Reads the live status from the transport layer each time rather than a cached value.
        return IMConnectionStatus.TranslateStatus(
                TransportLayerFactory.getInstance().getTransportManager().getConnectionStatus());
    }

    public List<IConversation> getAllConversationForSearch() {
        return ConversationManager.instance.getAllConversationForSearch();
    }
    public long getServerTime() {
        return IMSGlobalVariable.getInstance().computeServertime();
    }
}
