/*
 * Contract for one server environment: getters for the IM connection host and port, the service
 * base URLs and the avatar service names, plus setEnvConfig to apply them.
 */
package nd.sdp.android.im.sdk.envconfig;

public interface IEnvConfig {

    String IM_LBS_HOST();

    int IM_LBS_PORT();

    String FRIEND_URL();

    String GROUP_URL();

    String ENTITY_GROUP_URL();

    String PSP_URL(); // 公众号服务域名

    String AGENT_URL();

    String HISTORY_MSG_URL();

    String QRCODE_LOGIN_URL();

    String AGENT_AVATAR_SERVICE(); // 小蜜服务

    String GROUP_AVATAR_SERVICE();

    String APP_MENU_URL(); // 应用菜单地址

    String MEETING_URL(); // 会议服务器地址

    void setEnvConfig();

}
