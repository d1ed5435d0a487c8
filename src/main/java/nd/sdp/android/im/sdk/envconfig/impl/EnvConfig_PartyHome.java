/*
 * Supplies the EnvConfig_PartyHome server settings as constants that its getters return unchanged.
 * The IM host is a host name on port 8080. The inherited setEnvConfig reads each getter once and
 * applies the results to the transport layer and to the friend, group, account, agent, history, QR
 * login, menu and meeting components.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

public class EnvConfig_PartyHome extends EnvConfig_Base {
    /**
     * IM_LBS_HOST
     */
    private static final String IM_LBS_HOST_PartyHome = "lbsim.partner.example"; //IM服务器
    /**
     * Passed to setServerPort by setEnvConfig, after the host goes to setServerAddr.
     */
    private static final int IM_LBS_HOST_PORT_PartyHome = 8080;
    private static final String FRIEND_URL_PartyHome = "http://im-friend.partner.example/v0.1";
    private static final String GROUP_URL_PartyHome = "http://im-group.partner.example/v0.2";
    private static final String ENTITY_GROUP_URL_PartyHome = "http://imcore.partner.example/v0.2/api";
    /**
     * Keeps the trailing slash found in every environment's PSP value; OAComFactory.setBaseUrl
     * receives it unchanged.
     */
    private static final String PSP_URL_PartyHome = "http://official-account.partner.example/";
    private static final String AGENT_URL_PartyHome = "http://im-agent.partner.example/v0.2/api";
    private static final String HISTORY_MSG_URL_PartyHome = "http://im-roam-message.partner.example";
    private static final String QRCODE_LOGIN_URL_PartyHome = "http://im-transfer.partner.example/v2.0";
    /**
     * These service names are shorter than the ones the other environments use; they are passed as
     * strings to the agent and group avatar setters and are not joined to any URL here.
     */
    private static final String AGENT_AVATAR_SERVICE_PartyHome = "im_agent";
    private static final String GROUP_AVATAR_SERVICE_PartyHome = "im_group";
    private static final String APP_MENU_URL_PartyHome = "http://im-tools.partner.example/v0.1";
    private static final String MEETING_URL_PartyHome = "http://im-conference.partner.example";

    /**
     * Returns a host name, not a numeric address; setServerAddr takes it as a plain string, just
     * as it takes the numeric hosts of other environments.
     */
    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_PartyHome;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_PartyHome;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_PartyHome;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_PartyHome;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_PartyHome;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_PartyHome;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_PartyHome;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_PartyHome;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_PartyHome;
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_PartyHome;
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_PartyHome;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_PartyHome;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_PartyHome;
    }
}
