/*
 * Turns any environment subclass into live settings: setEnvConfig calls each abstract getter once
 * and passes the result to a static setter on the component that uses it. Subclasses only return
 * constants, so a new environment means extending this class and filling in the thirteen getters.
 * A new server value must be declared in IEnvConfig, here and in every subclass, and then wired
 * into setEnvConfig.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

import com.nd.sdp.im.transportlayer.ITransportConfigManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.core.agent.AgentUserCom;
import nd.sdp.android.im.sdk.AppMenuService;
import nd.sdp.android.im.sdk.CNFService;
import nd.sdp.android.im.sdk.HistoryMsgAddrUtils;
import nd.sdp.android.im.sdk.envconfig.IEnvConfig;
import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;

public abstract class EnvConfig_Base implements IEnvConfig {

    @Override
    public void setEnvConfig() {
        // The transport config manager is fetched from the TransportLayerFactory singleton on each
        // call, and host and port are set on it before any HTTP service address is set.
        ITransportConfigManager mTransportConfigManager = TransportLayerFactory.getInstance().getTransportConfigManager();
        mTransportConfigManager.setServerAddr(IM_LBS_HOST()); //设置IP和端口
        mTransportConfigManager.setServerPort(IM_LBS_PORT());
        // Each setter is called on a class name, so the values go to those classes and not to this
        // instance; calling setEnvConfig later on another subclass passes that subclass's values
        // to the same setters.
        FriendFactory.setBaseUrl(FRIEND_URL()); //设置好友服务器地址
        GroupFactory.setBaseUrlGroup(GROUP_URL()); //设置群组服务器地址
        GroupFactory.setBaseUrlEntityGroup(ENTITY_GROUP_URL()); //设置实体群组服务器地址
        OAComFactory.setBaseUrl(PSP_URL()); //设置服务号服务器地址
        AgentUserCom.setBaseUrl(AGENT_URL()); //设置小蜜服务器地址
        AgentUserCom.setAgentAvatarService(AGENT_AVATAR_SERVICE()); //设置小蜜服务
        GroupFactory.setGroupAvatarService(GROUP_AVATAR_SERVICE()); //设置群头像的服务
        HistoryMsgAddrUtils.setHistoryMsgService(HISTORY_MSG_URL()); //设置历史消息地址
        QrcodeLoginAddrUtils.setBaseUrl(QRCODE_LOGIN_URL());
        AppMenuService.setAppMenuUrl(APP_MENU_URL()); //设置应用菜单地址
        CNFService.setMeetingAddr(MEETING_URL()); //设置会议地址
    }

    @Override
    public abstract String IM_LBS_HOST();

    @Override
    public abstract int IM_LBS_PORT();

    @Override
    public abstract String FRIEND_URL();

    @Override
    public abstract String GROUP_URL();

    @Override
    public abstract String ENTITY_GROUP_URL();

    @Override
    public abstract String PSP_URL();

    @Override
    public abstract String AGENT_URL();

    @Override
    public abstract String HISTORY_MSG_URL();

    @Override
    public abstract String QRCODE_LOGIN_URL();

    @Override
    public abstract String AGENT_AVATAR_SERVICE(); // 小蜜服务

    @Override
    public abstract String GROUP_AVATAR_SERVICE();

    @Override
    public abstract String APP_MENU_URL(); // 应用菜单地址

    @Override
    public abstract String MEETING_URL(); // 会议服务器地址
}
