/*
 * Single shared instance that issues the group service's REST calls. Each method fills
 * placeholders in a RequestConst path template, wraps the URL in a new ClientResource carrying the
 * contact headers, and sends one GET, POST, PATCH, PUT or DELETE, mapping the reply to the
 * requested class. The instance holds no state between calls, and nothing is cached. Paging goes
 * either through page or through placeholders already in a template.
 */
package nd.sdp.android.im.contact.group;

import android.net.Uri;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.server_model.SRelatedGroupList;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.contact.tool.RequestConst;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;

/**
 * The group service's HTTP calls (base URL GroupFactory.BASE_URL, paths in contact/tool/RequestConst).
 * Calls whose callers take no ResourceException log the failure and return null or false.
 */
public final class GroupHttpCom {

    /**
     * Created on first use inside getInstance.
     */
    private static GroupHttpCom INSTANCE;

    private GroupHttpCom() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static GroupHttpCom getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GroupHttpCom();
        }
        return INSTANCE;
    }

    /**
     * Each request gets a new ClientResource. Headers are added before the caller picks the
     * method, so every request carries them.
     */
    private static ClientResource resource(String path) {
        ClientResource cr = new ClientResource(GroupFactory.BASE_URL + path);
        ClientResourceTool.addContactHeader(cr);
        return cr;
    }

    /**
     * Replaces every _gid_ in the path. For example, "a/_gid_/b" with 12 gives "a/12/b".
     */
    private static String gid(String path, long gid) {
        return path.replace("_gid_", String.valueOf(gid));
    }

    /**
     * Adds paging as query parameters, using & when the path already has a query. For example,
     * "x?k=1" with 0 and 20 gives "x?k=1&$offset=0&$limit=20", and "x" gives
     * "x?$offset=0&$limit=20".
     */
    private static String page(String path, long offset, long limit) {
        return path + (path.contains("?") ? "&" : "?") + "$offset=" + offset + "&$limit=" + limit;
    }

    // ---- groups

    public GroupDetail createGroup(String groupName, String introduction, GroupJoinRequestPolicy policy,
                                   List<String> member, int type) throws ResourceException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put(GroupDetail.FIELD_GROUP_NAME, groupName);
        body.put(GroupDetail.FIELD_INTRODUCTION, introduction);
        // A null policy is sent as 0; otherwise its getValue is sent. The member list is sent as
        // given.
        body.put(GroupDetail.FIELD_REQUEST_POLICY, policy == null ? 0 : policy.getValue());
        body.put("members", member);
        body.put(GroupDetail.FIELD_TAG, type);
        // POSTs the body and maps the reply to the created GroupDetail.
        return resource(RequestConst.CREATE_GROUP).post(body, GroupDetail.class);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getGroupDetail(long gid) throws ResourceException {
        // Returns the reply as a raw map, for callers that read fields by name.
        return resource(gid(RequestConst.GET_GROUP_DETAIL, gid)).get(Map.class);
    }

    /** The group as the user sees it (with the user's grade and message setting). */
    public Group getGroup(String uri, long gid) {
        // Fills _uri_ first and then _gid_. Copies the member grade and message setting from the
        // reply into the Group. Returns null when the reply or its group info is missing, and on a
        // ResourceException, which is logged.
        try {
            GroupNode node = resource(RequestConst.GET_ENTITY_GROUP.replace("_uri_", uri)
                    .replace("_gid_", String.valueOf(gid))).get(GroupNode.class);
            if (node == null || node.getGroup_info() == null) {
                return null;
            }
            Group group = node.getGroup_info();
            group.grade = node.getMember_grade();
            group.setGroupMessageConfig(node.getGroupMessageConfig());
            return group;
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "getGroup:" + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> patchGroupInfo(long gid, Map<String, Object> info) throws ResourceException {
        // PATCHes only the entries in info and returns the server's reply as a map.
        return resource(gid(RequestConst.PATCH_GROUP_DETAIL, gid)).patch(info, Map.class);
    }

    public void dissolveGroup(long gid) throws ResourceException {
        resource(gid(RequestConst.DELETE_GROUP, gid)).delete();
    }

    public void transferGroup(long gid, String uri) throws ResourceException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("uri", uri);
        // The PATCH body carries only the given uri.
        resource(gid(RequestConst.PATCH_GROUP_OWNER, gid)).patch(body);
    }

    /**
     * Unlike the other calls, wraps a ResourceException in DaoException, so callers deal with the
     * data-layer exception type; the POST has no body.
     */
    public ContentSession getGroupsContentSession(long gid) throws DaoException {
        try {
            return resource(gid(RequestConst.POST_GROUP_CONTENT_SESSION, gid)).post(ContentSession.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    // ---- the user's groups and settings

    public ResultGetGroupList getGroupList(String uri, int offset, int limit) throws ResourceException {
        // Three placeholders are filled in the template itself rather than through page.
        return resource(RequestConst.GET_ENTITY_GROUPS.replace("_uri_", uri)
                .replace("_offset_", String.valueOf(offset)).replace("_limit_", String.valueOf(limit)))
                .get(ResultGetGroupList.class);
    }

    public GroupUserConf getGroupUserConf(String gid) {
        try {
            // The path uses the current user's uri from currentUri. Returns null when the request
            // fails, and the failure is logged.
            return resource(RequestConst.GET_ENTITY_CONFIG.replace("_uri_", currentUri()))
                    .get(GroupUserConf.class);
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "getGroupUserConf:" + e.getMessage());
            return null;
        }
    }

    public void putGroupUserConf(String gid, GroupUserConf conf) throws ResourceException {
        // PATCHes the whole conf object to the current user's config path.
        resource(RequestConst.PATCH_ENTITY_CONFIG.replace("_uri_", currentUri())).patch(conf);
    }

    public boolean netModGroupMessageConfig(long gid, String uri, GroupMessageConfig config) {
        Map<String, Object> body = new HashMap<String, Object>();
        // config must not be null, because its int value is read before the request is built.
        body.put(GroupDetail.FIELD_MESSAGE_CONFIG, config.getIntValue());
        try {
            resource(RequestConst.PATCH_ENTITY_GROUP_CONFIG.replace("_uri_", uri)
                    .replace("_gid_", String.valueOf(gid))).patch(body);
            // true means the PATCH succeeded; false, after the failure is logged, means a
            // ResourceException.
            return true;
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "netModGroupMessageConfig:" + e.getMessage());
            return false;
        }
    }

    public void userQuitGroup(long gid, String uri) throws ResourceException {
        resource(RequestConst.DELETE_ENTITY_GROUP.replace("_uri_", uri).replace("_gid_", String.valueOf(gid))).delete();
    }

    // ---- members

    public ResultGetGroupMemberList getGroupMemberList(long gid, int offset, int limit) throws ResourceException {
        // Paging is added as $offset and $limit by page.
        return resource(page(gid(RequestConst.GET_GROUP_MEMBER_LIST, gid), offset, limit)).get(ResultGetGroupMemberList.class);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getGroupMemberDetail(long gid, String uri) {
        // Returns null when the request fails, after logging the failure.
        try {
            return resource(gid(RequestConst.GET_GROUP_MEMBER_INFO, gid).replace("_uri_", uri)).get(Map.class);
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "getGroupMemberDetail:" + e.getMessage());
            return null;
        }
    }

    public boolean modGroupMemberInfo(long gid, String uri, Map<String, Object> info) throws ResourceException {
        resource(gid(RequestConst.PUT_GROUP_MEMBER_INFO, gid).replace("_uid_", uri)).put(info);
        // Always true when the method returns; a failure comes out as a ResourceException instead.
        return true;
    }

    public void removeGroupMember(long gid, String uri) throws ResourceException {
        resource(gid(RequestConst.DELETE_GROUP_MEMBER, gid).replace("_uri_", uri)).delete();
    }

    public void addGroupAdmin(long gid, String... uris) throws ResourceException {
        Map<String, Object> body = new HashMap<String, Object>();
        // All admins are added in one request, with the varargs sent as a uris list. For example,
        // addGroupAdmin(7, "a", "b") posts {"uris":["a","b"]}; cancelGroupAdmin removes one uri at
        // a time.
        body.put("uris", Arrays.asList(uris));
        resource(gid(RequestConst.POST_GROUP_ADMIN, gid)).post(body);
    }

    public void cancelGroupAdmin(long gid, String uri) throws ResourceException {
        resource(gid(RequestConst.DELETE_GROUP_ADMIN, gid).replace("_uid_", uri)).delete();
    }

    public ResultGroupInvite inviteGroup(long gid, String... uris) throws ResourceException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("uris", Arrays.asList(uris));
        // The invite uses the same uris body as addGroupAdmin, and the server's reply is mapped to
        // ResultGroupInvite.
        return resource(gid(RequestConst.POST_GROUP_INVITE, gid)).post(body, ResultGroupInvite.class);
    }

    public void userConfirmGroupInvitees(long gid, UserConfirmGroupInviteesCont content) throws ResourceException {
        resource(gid(RequestConst.PATCH_GROUP_INVITE, gid)).patch(content);
    }

    // ---- join requests

    public ResultUserReq userJoinGroupReq(long gid, String msg) throws ResourceException {
        Map<String, Object> body = new HashMap<String, Object>();
        // The join request body holds only the msg text.
        body.put("msg", msg);
        return resource(gid(RequestConst.POST_GROUP_REQUEST, gid)).post(body, ResultUserReq.class);
    }

    public ResultGroupRequestList getGroupJoinRequestListByPage(long gid, int start, int size) {
        try {
            // start and size become $offset and $limit. Returns null when the request fails, after
            // logging the failure.
            return resource(page(gid(RequestConst.GET_GROUP_REQUEST, gid), start, size)).get(ResultGroupRequestList.class);
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "getGroupJoinRequestListByPage:" + e.getMessage());
            return null;
        }
    }

    public void approveGroup(String uri, long gid, PatchGroupApproveCont content) throws ResourceException {
        resource(gid(RequestConst.PATCH_GROUP_REQUEST, gid).replace("_uri_", uri)).patch(content);
    }

    // ---- notices

    public ResultGetGroupNoticeList getGroupNoticeList(long gid, int offset, int limit) {
        try {
            // Returns null on failure, after logging it, instead of throwing.
            return resource(page(gid(RequestConst.GET_GROUP_NOTICES, gid), offset, limit)).get(ResultGetGroupNoticeList.class);
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "getGroupNoticeList:" + e.getMessage());
            return null;
        }
    }

    public GroupNotice postGroupNotice(long gid, PostGroupNotice notice) throws ResourceException {
        // Returns the notice as the server stored it.
        return resource(gid(RequestConst.POST_GROUP_NOTICES, gid)).post(notice, GroupNotice.class);
    }

    public void modifyGroupNotice(long gid, long nid, PostGroupNotice notice) throws ResourceException {
        // Fills both gid and nid into the template before the PATCH.
        resource(gid(RequestConst.MODIFY_GROUP_NOTICES, gid).replace("_nid_", String.valueOf(nid))).patch(notice);
    }

    public GroupNotice deleteGroupNotice(long gid, long nid, PostGroupNotice notice) throws ResourceException {
        // Uses the same path as modifyGroupNotice, with DELETE, and maps the reply to GroupNotice.
        return resource(gid(RequestConst.MODIFY_GROUP_NOTICES, gid).replace("_nid_", String.valueOf(nid)))
                .delete(GroupNotice.class);
    }

    // ---- search and recommendations

    /** searchType 1 looks a group up by its number, any other value by keyword. */
    public ResultSearchGroupList userSearchGroup(int searchType, String keyword, int offset, int limit) {
        try {
            // The keyword is URI-encoded before it is put into the path; for example, a space
            // becomes %20. offset and limit are not used on this branch.
            if (searchType == 1) {
                return resource(RequestConst.GET_GROUP_BY_GROUP_NUMBER.replace("_groupNumber_", Uri.encode(keyword)))
                        .get(ResultSearchGroupList.class);
            }
            // A ResourceException from the keyword search is also caught here, logged, and turned
            // into null.
            return searchGroupByKeyword(keyword, offset, limit);
        } catch (ResourceException e) {
            IMErrorLogger.log(GroupHttpCom.class.getSimpleName(), "userSearchGroup:" + e.getMessage());
            return null;
        }
    }

    public ResultSearchGroupList searchGroup(long gno) throws ResourceException {
        // The group number goes into the path as plain digits, with no encoding.
        return resource(RequestConst.GET_GROUP_BY_GROUP_NUMBER.replace("_groupNumber_", String.valueOf(gno)))
                .get(ResultSearchGroupList.class);
    }

    public ResultSearchGroupList searchGroupByKeyword(String keyword, int offset, int limit) throws ResourceException {
        // The path already contains ?keyword=..., so page adds the paging with &. For example, "k"
        // with 0 and 10 ends in "?keyword=k&$offset=0&$limit=10".
        return resource(page(RequestConst.CREATE_GROUP + "?keyword=" + Uri.encode(keyword), offset, limit))
                .get(ResultSearchGroupList.class);
    }

    public ResultGetRecomGroupList getRecomGroupList(long offset, long limit) throws ResourceException {
        // Recommended groups, with paging added by page.
        return resource(page(RequestConst.GET_RECOM_GROUP_GROUPS, offset, limit)).get(ResultGetRecomGroupList.class);
    }

    // ---- related groups

    public SRelatedGroupList getSRelatedGroups(String uri, int offset, int limit) throws ResourceException {
        // These related-group templates use ${...} placeholders instead of the _name_ form used
        // elsewhere.
        return resource(RequestConst.GET_ENTITY_RELATED_GROUPS.replace("${uri}", uri)
                .replace("${offset}", String.valueOf(offset)).replace("${limit}", String.valueOf(limit)))
                .get(SRelatedGroupList.class);
    }

    public void deleteRelatedGroup(String uri, long gid) throws ResourceException {
        resource(RequestConst.DELETE_ENTITY_RELATED_GROUP.replace("${uri}", uri)
                .replace("${gid}", String.valueOf(gid))).delete();
    }

    // ---- sync

    public ResultGroupSynRev getGroupSynRev(String uri) throws ResourceException {
        // The uri is appended as it is, followed by /group_rev.
        return resource(RequestConst.SYNC_TIME_ENTITIES + uri + "/group_rev").get(ResultGroupSynRev.class);
    }

    public ResultGroupSyn getGroupSyn(String uri, long rev, long limit) throws ResourceException {
        // rev and $limit are built directly into the query string, without page.
        return resource(RequestConst.SYNC_GROUP_ENTITIES + uri + "?rev=" + rev + "&$limit=" + limit)
                .get(ResultGroupSyn.class);
    }

    public ResultGroupSynInfoRev getGroupInfoRev(String gid) throws ResourceException {
        // Appends the gid string and /rev to the SYNC_GROUP_GROUPS base path.
        return resource(RequestConst.SYNC_GROUP_GROUPS + gid + "/rev").get(ResultGroupSynInfoRev.class);
    }

    public ResultGroupMemberSyn getGroupMemberSyn(long gid, long rev, long limit) throws ResourceException {
        // Uses the same SYNC_GROUP_GROUPS base as getGroupInfoRev, followed by gid and the rev and
        // $limit query.
        return resource(RequestConst.SYNC_GROUP_GROUPS + gid + "?rev=" + rev + "&$limit=" + limit)
                .get(ResultGroupMemberSyn.class);
    }

    private static String currentUri() {
        // Read again on every call, so a change of user takes effect on the next request.
        return nd.sdp.android.im.core.IMSDKGlobalVariable.getCurrentUri();
    }
}
