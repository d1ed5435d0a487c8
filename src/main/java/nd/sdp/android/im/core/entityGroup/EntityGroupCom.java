/*
 * Wraps three REST calls to group endpoints, each URL built from a static base URL plus a path and
 * sent with the contact headers. getEntityGroup queries groups by conversation id and keeps only
 * the first hit. getSessionByGid and getGroupFileSessionByGid post to the same session path but
 * use different base URLs and result types, and they handle failure differently. The private
 * constructor keeps the class from being instantiated.
 */
package nd.sdp.android.im.core.entityGroup;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.utils.IMErrorLogger;

public final class EntityGroupCom {

    private static final String GET_ENTITY_GROUP = "/groups?convid=";

    private EntityGroupCom() {

    }

    /**
     * 从网络获取
     *
     * @param convid 会话id
     * @return 第一个实体群，没有时为null
     * @throws ResourceException 请求失败
     */
    public static EntityGroup getEntityGroup(final String convid) throws ResourceException {
        EntityGroup group = null;
        // The conversation id is appended as given after "?convid=".
        String url = GroupFactory.MAIN_GROUP_BASEURL + GET_ENTITY_GROUP + convid;
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        EntityGroupInfo info = cr.get(EntityGroupInfo.class);
        if (null != info) {
            List<EntityGroup> groups = info.getMembers();
            // When several groups come back only index 0 is used; a null body or an empty or
            // missing items list yields null.
            if (null != groups && !groups.isEmpty()) {
                group = groups.get(0);
            }
        }

        return group;
    }

    private final static String GET_GROUP_SESSION = "/groups/%s/content/session";

    public static GroupSession getSessionByGid(String gid) throws ResourceException {
        // The base URL is part of the format string, so it must hold no '%'. A gid of "42" gives
        // the base + "/groups/42/content/session".
        String url = String.format(GroupFactory.MAIN_GROUP_BASEURL + GET_GROUP_SESSION, gid);
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        // POST with no body; a ResourceException propagates to the caller, unlike in the
        // file-session variant below.
        GroupSession session = (GroupSession) cr.post(GroupSession.class);
        return session;
    }

    /**
     * Uses GroupFactory.BASE_URL rather than MAIN_GROUP_BASEURL, and on a failed request it logs
     * and returns null instead of throwing.
     */
    public static GroupFileSession getGroupFileSessionByGid(String gid) {
        String url = String.format(GroupFactory.BASE_URL +GET_GROUP_SESSION , gid);
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        GroupFileSession session = null;
        try {
            session = cr.post(GroupFileSession.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            IMErrorLogger.log(IMSDKConst.LOG_TAG, "getGroupFileSessionByGid fail:" + e.getMessage());
        }
        return session;
    }
}
