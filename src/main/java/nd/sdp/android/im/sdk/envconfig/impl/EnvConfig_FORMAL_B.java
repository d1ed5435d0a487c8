/*
 * Returns the FORMAL_B environment's connection host, port, service URLs and avatar service names,
 * one constant per getter. The values take effect only when the inherited setEnvConfig is called,
 * which feeds each getter's result to its consumer, host and port first. The host is a name, as in
 * FORMAL, but the port is 8080 instead of 22200.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

public class EnvConfig_FORMAL_B extends EnvConfig_Base {
    /**
     * IM_LBS_HOST
     */
    private static final String IM_LBS_HOST_FORMAL_B = "lbsimb.platform.example";
    /**
     * Sent to setServerPort by setEnvConfig; it differs from FORMAL's 22200 and matches AWS,
     * PREFORMAL, PartyHome and TEST.
     */
    private static final int IM_LBS_HOST_PORT_FORMAL_B = 8080;
    private static final String FRIEND_URL_FORMAL_B = "http://im-friend_b.web.platform.example/v0.1";
    private static final String GROUP_URL_FORMAL_B = "http://im-group_b.web.platform.example/v0.2";
    private static final String ENTITY_GROUP_URL_FORMAL_B = "http://imcore_b.web.platform.example/v0.2/api";
    /**
     * The only URL here that ends in a slash; it is passed unchanged to OAComFactory.setBaseUrl.
     */
    private static final String PSP_URL_FORMAL_B = "http://official-account_b.web.platform.example/";
    private static final String AGENT_URL_FORMAL_B = "http://im-agent_b.web.platform.example/v0.2/api";
    private static final String HISTORY_MSG_URL_FORMAL_B = "http://im-roam-message.qa.web.platform.example";
    private static final String QRCODE_LOGIN_URL_FORMAL_B = "http://im-transfer_b.edu.web.platform.example/v2.0";
    /**
     * Same avatar service names as FORMAL and AWS; setEnvConfig passes them to AgentUserCom and
     * GroupFactory as names, not as URLs.
     */
    private static final String AGENT_AVATAR_SERVICE_FORMAL_B = "product_content_im_agent_avata";
    private static final String GROUP_AVATAR_SERVICE_FORMAL_B = "im_group_file";
    private static final String APP_MENU_URL_FORMAL_B = "http://im-tools.qa.web.platform.example/v0.1";
    private static final String MEETING_URL_FORMAL_B = "http://im-conference.qa.web.platform.example";

    /**
     * The getters read only static constants, so every instance returns the same values and the
     * calls can happen in any order.
     */
    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_FORMAL_B;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_FORMAL_B;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_FORMAL_B;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_FORMAL_B;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_FORMAL_B;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_FORMAL_B;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_FORMAL_B;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_FORMAL_B;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_FORMAL_B;
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_FORMAL_B;
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_FORMAL_B;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_FORMAL_B;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_FORMAL_B;
    }
}
