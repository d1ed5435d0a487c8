/*
 * Builds and sends the REST calls for official accounts: each method joins the base URL from
 * OAComFactory with a path template from RequestConst, fills the _oa_id_ and _user_id_
 * placeholders, adds the contact headers through ClientResourceTool, and maps the response to a
 * bean class. The base URL is read on every call, so a later setBaseUrl changes where subsequent
 * requests go. The class keeps no per-request state, so one lazily created instance serves all
 * callers, and errors surface as ResourceException to the caller.
 */
package nd.sdp.android.im.contact.psp.core;

import android.net.Uri;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.core.etag.EtagClientResource;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.core.IMSDKGlobalVariable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OfficialAccountHttpCom {
    private static OfficialAccountHttpCom INSTANCE;

    private OfficialAccountHttpCom() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances, since the null
     * check and the assignment run under the class lock.
     */
    public synchronized static OfficialAccountHttpCom getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OfficialAccountHttpCom();
        }
        return INSTANCE;
    }

    /**
     * 获取官方账号订阅列表</br>
     */
    public ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException {
        String url = OAComFactory.getmBaseUrl() + RequestConst.GET_OFFICIAL_ACCOUNT_SUB_LIST;
        // The user placeholder is filled with the current session uri at call time, not with the
        // pspUri passed to OAComFactory.getPspOperator.
        url = url.replaceAll("_user_id_", IMSDKGlobalVariable.getCurrentUri());
        // List and menu requests go through EtagClientResource.getWithEtag, while the other
        // requests use a plain ClientResource.
        EtagClientResource cr = new EtagClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.getWithEtag(ResultGetPspSubInfoList.class);
    }

    public OfficialAccountDetail subscribeOfficialAccount(long psp_id) throws ResourceException {
        String url = OAComFactory.getmBaseUrl()
                + RequestConst.POST_FOLLOW_OFFICIAL_ACCOUNT.replaceAll("_oa_id_", String.valueOf(psp_id));
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.post(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail unsubscribeOfficialAccount(long psp_id) throws ResourceException {
        String url = OAComFactory.getmBaseUrl() + RequestConst.DELETE_FOLLOW_OFFICIAL_ACCOUNT
                .replaceAll("_oa_id_", String.valueOf(psp_id))
                .replaceAll("_user_id_", IMSDKGlobalVariable.getCurrentUri());
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.delete(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail collectOfficialAccount(long psp_id) throws ResourceException {
        String url = OAComFactory.getmBaseUrl()
                + RequestConst.POST_COLLECTS_OFFICIAL_ACCOUNT.replaceAll("_oa_id_", String.valueOf(psp_id));
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.post(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail cancelCollectOfficialAccount(long psp_id) throws ResourceException {
        String url = OAComFactory.getmBaseUrl() + RequestConst.DELETE_COLLECTS_OFFICIAL_ACCOUNT
                .replaceAll("_oa_id_", String.valueOf(psp_id))
                .replaceAll("_user_id_", IMSDKGlobalVariable.getCurrentUri());

        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.delete(OfficialAccountDetail.class);
    }

    /**
     * 搜索（或浏览）官方账号</br>
     */
    public ResultGetPspInfoList searchOfficialAccount(String key, int start, int size) throws ResourceException {
        String url = OAComFactory.getmBaseUrl() + RequestConst.GET_SEARCH_OFFICIAL_ACCOUNT;
        // The key is URI-encoded and appended straight after the template's trailing keyword=, so
        // that template must stay last in the query string.
        url += Uri.encode(key);
        // Paging is appended with & because the query has already started; when both start and
        // size are 0 no paging parameters are sent, e.g. key abc, start 0, size 20 gives
        // ...?keyword=abc&$offset=0&$limit=20.
        if (start > 0 || size > 0) {
            url += "&$offset=" + start + "&$limit=" + size;
        }
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetPspInfoList.class);
    }

    /**
     * 通过官方账号ID获取官方账号信息</br>
     * 根据官方帐号ID列表(json数组)、批量获取官方帐号信息
     */
    public ResultGetPspInfoList getOfficialAccountInfo(List<Long> ids) throws ResourceException {
        ResultGetPspInfoList res = null;

        // A null or empty id list returns null without any network request, so callers must handle
        // a null result.
        if(ids != null && ids.size() != 0) {
            StringBuilder sb = new StringBuilder(OAComFactory.getmBaseUrl() + RequestConst.POST_QUERY_OFFICIAL_ACCOUNT);
            ClientResource cr = new ClientResource(sb.toString());
            ClientResourceTool.addContactHeader(cr);

            JSONArray arr = new JSONArray();
            for (Long id : ids) {
                arr.put(id);
            }
            JSONObject jobject = new JSONObject();
            try {
                // The body becomes {"oa_ids":[1,2]} for ids 1 and 2; if building it throws
                // JSONException the error is only printed and the request is still posted without
                // the field.
                jobject.accumulate("oa_ids", arr);
                cr.addField(jobject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = cr.post(ResultGetPspInfoList.class);
        }
        return res;
    }

    /**
     * 获取官方账号菜单
     */
    public ResultOfficialAccountMenu getOfficialAccountMenu(Long pspid) throws ResourceException {
        String url = OAComFactory.getmBaseUrl()
                + RequestConst.GET_OFFICIAL_ACCOUNT_MENU.replaceAll("_oa_id_", String.valueOf(pspid));
        EtagClientResource cr = new EtagClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.getWithEtag(ResultOfficialAccountMenu.class);
    }

    public ResultGetRecommendPspList getRecommendPspList(int start, int size) throws ResourceException {
        StringBuilder sb = new StringBuilder(OAComFactory.getmBaseUrl() + RequestConst.GET_RECOMMEND_ACCOUNT_LIST);

        // Here the template has no query part, so paging starts with ?; with start 0 and size 0
        // the plain list URL is requested.
        if (start > 0 || size > 0) {
            sb.append("?$offset=");
            sb.append(start);
            sb.append("&$limit=");
            sb.append(size);
        }

        ClientResource cr = new ClientResource(sb.toString());
        ClientResourceTool.addContactHeader(cr);
        return cr.get(ResultGetRecommendPspList.class);
    }

    /**
     * 根据官方账号ID获取官方账号关注人数等信息
     *
     * @param pspID 官方账号ID
     */
    public OfficialAccountFollowInfo getOfficialAccountFollowInfo(long pspID) throws ResourceException {
        // Only the id placeholder is filled, since the count path has no user id.
        String url = OAComFactory.getmBaseUrl()
                + RequestConst.GET_SUBOA_FOLLOW_COUNTS.replaceAll("_oa_id_", String.valueOf(pspID));
        ClientResource cr = new ClientResource(url);
        ClientResourceTool.addContactHeader(cr);
        return cr.get(OfficialAccountFollowInfo.class);
    }

}
