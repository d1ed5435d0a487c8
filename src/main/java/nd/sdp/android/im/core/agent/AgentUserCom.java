/*
 * Builds request URLs for agent data from two mutable static settings: setBaseUrl feeds
 * getAgentUser, and setAgentAvatarService feeds getAgentAvatarPath. Both settings start empty, so
 * they need to be set before the calls that read them.
 */
package nd.sdp.android.im.core.agent;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.tool.ClientResourceTool;

public class AgentUserCom {

    private static String BASE_URL = "";

    private static final String GET_AGENT_INFO = "/agents/users/";

    //服务
    private static String AGENT_AVATAR_SERVICE = "";

    //头像
    private final static String GET_AGENT_AVATAR = "/%s/agent_user_avatar/%s.jpg";

    public static void setBaseUrl(final String url){
        BASE_URL = url;
    }

    /**
     * Sends a GET to BASE_URL + "/agents/users/" + uri with the contact headers and maps the reply
     * to AgentUser. The uri is appended as given, and request failures surface as
     * ResourceException.
     */
    public static AgentUser getAgentUser(String uri) throws ResourceException{
        String url = BASE_URL + GET_AGENT_INFO + uri;
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        AgentUser info = cr.get(AgentUser.class);
        return info;
    }

    /**
     * For example, service "svc" and uri "u1" give "/svc/agent_user_avatar/u1.jpg", a path with no
     * host.
     */
    public static String getAgentAvatarPath(final String uri){
        return String.format(GET_AGENT_AVATAR, AGENT_AVATAR_SERVICE, uri);
    }

    /**
     * 设置服务名
     * @param avatarService 服务名
     */
    public static void setAgentAvatarService(final String avatarService){
        AGENT_AVATAR_SERVICE = avatarService;
    }

}
