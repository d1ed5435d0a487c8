/*
 * Supplies the server values of one environment as compile-time constants, each returned unchanged
 * by its getter. EnvConfig_Base.setEnvConfig reads these getters and hands the values to the
 * transport layer and to the contact, agent, history, QR login, menu and meeting components, so
 * this class only decides the values and never applies them itself.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

public class EnvConfig_AWS extends EnvConfig_Base {
    /**
     * IM_LBS_HOST
     */
    private static final String IM_LBS_HOST_AWS = "203.0.113.10";  //IM服务器
    /**
     * Passed to the transport config manager's setServerPort together with the numeric host above;
     * 8080 is also the port of FORMAL_B, PREFORMAL, PartyHome and TEST.
     */
    private static final int IM_LBS_HOST_PORT_AWS = 8080;
    private static final String FRIEND_URL_AWS = "http://im-friend.aws.platform.example/v0.1";
    private static final String GROUP_URL_AWS = "http://im-group.aws.platform.example/v0.2";
    private static final String ENTITY_GROUP_URL_AWS = "http://imcore.aws.platform.example/v0.2/api";
    /**
     * Ends with a slash, unlike the other URLs here; it reaches OAComFactory.setBaseUrl as
     * written.
     */
    private static final String PSP_URL_AWS = "http://official-account.aws.platform.example/";
    private static final String AGENT_URL_AWS = "http://im-agent.aws.platform.example/v0.2/api";
    private static final String HISTORY_MSG_URL_AWS = "http://im-roam-message.aws.platform.example";
    private static final String QRCODE_LOGIN_URL_AWS = "http://im-transfer.aws.platform.example/v2.0";
    /**
     * These are service names rather than URLs; setEnvConfig passes them to
     * AgentUserCom.setAgentAvatarService and GroupFactory.setGroupAvatarService, and both match
     * the FORMAL values.
     */
    private static final String AGENT_AVATAR_SERVICE_AWS = "product_content_im_agent_avata";
    private static final String GROUP_AVATAR_SERVICE_AWS = "im_group_file";
    private static final String APP_MENU_URL_AWS = "http://im-tools.aws.platform.example/v0.1";
    private static final String MEETING_URL_AWS = "http://im-conference.aws.platform.example";


    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_AWS;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_AWS;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_AWS;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_AWS;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_AWS;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_AWS;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_AWS;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_AWS;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_AWS;
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_AWS;
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_AWS;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_AWS;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_AWS;
    }
}
