/*
 * Looks up a point-to-point group on the server by peer URI, by group id or by conversation id.
 * Each public method appends one query parameter to the group_p2p path under the main group base
 * URL and passes the resulting string to a shared private helper. The helper sends a GET with
 * contact headers and returns the first group in the response, or null. Only the URI lookup times
 * its request, and it logs a warning once a call takes a second or more.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.tool.ClientResourceTool;

/**
 * 点对点群信息获取内部接口类
 */
 public class P2PEntityGroupCom {

    //点对点群信息接口路径及查询参数
    private static final String GET_P2P_GROUP_INFO = "/group_p2p";
    private static final String BY_URI = "?to_uri=";
    private static final String BY_GID = "?gid=";
    private static final String BY_CONVERSATION_ID = "?convid=";

    /**
     * 通过URi获取点对点群信息内部接口
     * @param uri 自己或对方的uri
     * @return  返回点对点群信息
     * @throws ResourceException
     */
    public static P2PEntityGroup getP2PEntityGroupByUri(String uri) throws ResourceException {
        // The start time is taken before the URL is built, so the logged duration covers the whole
        // lookup.
        long start = System.currentTimeMillis();

        String uriPath = GroupFactory.MAIN_GROUP_BASEURL + GET_P2P_GROUP_INFO + BY_URI + uri;

        try {
            return getP2PEntityGroup(uriPath);
        }finally {
            // This runs in finally, so the slow-request warning is also written when the GET
            // throws. For example, a call lasting 1200 ms logs time=1200 with the full URL, while
            // a 999 ms call logs nothing.
            long diff = System.currentTimeMillis() - start;
            if (diff >= 1000) {
                Logger.w(P2PEntityGroupCom.class, "handleRequest end, time=" + diff +", uri=" + uriPath);
            }
        }
    }

    /**
     * 通过GID获取点对点群信息内部接口
     * @param gid 点对点群ID
     * @return 点对点群信息
     * @throws ResourceException
     */
    public static P2PEntityGroup getP2PEntityGroupByGid(String gid) throws ResourceException{
        String uriPath = GroupFactory.MAIN_GROUP_BASEURL + GET_P2P_GROUP_INFO + BY_GID + gid;

        return getP2PEntityGroup(uriPath);
    }

    /**
     * 通过会话id获取点对点群信息
     * @param Cid 会话ID
     * @return 点对点群信息
     * @throws ResourceException
     */
    public static P2PEntityGroup getP2PEntityGroupByConversation(String Cid) throws ResourceException{
        String uriPath = GroupFactory.MAIN_GROUP_BASEURL + GET_P2P_GROUP_INFO + BY_CONVERSATION_ID + Cid;

        return getP2PEntityGroup(uriPath);
    }

    private static P2PEntityGroup getP2PEntityGroup(String uriPath) throws ResourceException {
        P2PEntityGroup p2PEntityGroup = null;

        ClientResource clientResource = new ClientResource(uriPath);
        ClientResourceTool.addContactHeader(clientResource);

        // A ResourceException from the GET is not caught here and propagates to every public
        // caller.
        P2PEntityGroupInfo p2PEntityGroupList = clientResource.get(P2PEntityGroupInfo.class);
        if (null != p2PEntityGroupList) {
            List<P2PEntityGroup> memberList = p2PEntityGroupList.getMembers();
            // A null response, a null list and an empty list all leave the result null. When
            // several groups come back, only the first one is returned.
            if (null != memberList && !memberList.isEmpty()) {
                p2PEntityGroup = memberList.get(0);
            }
        }

        return p2PEntityGroup;
    }
}
