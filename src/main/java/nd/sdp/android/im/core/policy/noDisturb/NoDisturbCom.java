/*
 * Wraps the three do-not-disturb REST calls: an incremental fetch by update time with paging,
 * setting one conversation's flag, and a batch query by conversation ids. Each call builds a URL
 * under the main group base URL, adds contact headers to a new ClientResource and performs one GET
 * or POST. A ResourceException is printed, logged with the request details and turned into a null
 * result, so callers must treat null as failure.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.utils.IMErrorLogger;

/**
 * 会话免打扰内部接口类
 */
public class NoDisturbCom{
    /**
     * This path is POSTed with a body that lists conversation ids, rather than taking query
     * parameters.
     */
    private static final String URL_QUERY_BATCH = "/conversations/policies/nodisturb/actions/query";//批量查询
    /**
     * The %s placeholder takes the conversation id and is filled by String.format in setNoDisturb.
     */
    private static final String URL_SET_NO_DISTURB = "/conversations/%s/policies/nodisturb";//设置会话属性
    /**
     * The three %d placeholders are filled in the order update time, offset, limit. The $ before
     * offset and limit is literal text, not a format specifier.
     */
    private static final String URL_GET_INCREMENT = "/conversations/policies/nodisturb?update_time=%d&$offset=%d&$limit=%d";//获取增量免打扰信息

    /**
     * 增量获取当前免打扰信息
     * @param pTimeStamp  本地的时间戳
     * @return            增量获取当前免打扰信息的结果，失败时为null
     */
    public static NoDisturbSimpleList getIncrement(long pTimeStamp, int tOffset, int tCount){
        NoDisturbSimpleList result = null;
        String url = GroupFactory.MAIN_GROUP_BASEURL + URL_GET_INCREMENT;
        // Example: getIncrement(1500, 0, 20) yields a path ending in
        // update_time=1500&$offset=0&$limit=20, with tCount becoming the limit.
        url = String.format(url, pTimeStamp, tOffset, tCount);
        ClientResource clientResource = new ClientResource(url);
        ClientResourceTool.addContactHeader(clientResource);
        try {
            result = clientResource.get(NoDisturbSimpleList.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            IMErrorLogger.log(IMSDKConst.LOG_TAG, "getIncrement error:" + e.getMessage() + "," + url);
        }
        return result;
    }

    /**
     * 设置会话免打扰
     * @param pConversationId 要设置免打扰的会话id
     * @param pNoDisturb      要设置的免打扰状态
     * @return                返回单个会话免打扰详情，失败时为null
     */
    public static NoDisturbDetail setNoDisturb(String pConversationId, boolean pNoDisturb){
        NoDisturbDetail entity = null;
        String url = GroupFactory.MAIN_GROUP_BASEURL + URL_SET_NO_DISTURB;
        url = String.format(url, pConversationId);
        NoDisturbSimple setNoDisturbBody = new NoDisturbSimple();
        setNoDisturbBody.convid = pConversationId;
        // The flag is sent as an integer, so true becomes 1 and false becomes 0. It travels with
        // the same conversation id that appears in the path.
        setNoDisturbBody.no_disturb = pNoDisturb ? 1 :0;
        ClientResource mClientResource = new ClientResource(url);
        ClientResourceTool.addContactHeader(mClientResource);
        try {
            entity = mClientResource.post(setNoDisturbBody, NoDisturbDetail.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            IMErrorLogger.log(IMSDKConst.LOG_TAG, "setNoDisturb error:" + pConversationId + ",isNoDisturb:" + pNoDisturb + "," + e.getMessage());
        }
        return entity;
    }

    /**
     * 批量查询单个会话免打扰详情
     * @param pConversationIds 批量查询的会话id的集合
     * @return                 查询结果，失败时为null
     */
    public static NoDisturbSimpleList queryNoDisturbInfo(List<String> pConversationIds){
        NoDisturbSimpleList result = null;
        // A null list returns null without sending a request, but an empty list is still sent.
        if(null == pConversationIds) {
            return null;
        }
        String url = GroupFactory.MAIN_GROUP_BASEURL + URL_QUERY_BATCH;
        QueryConversationList body = new QueryConversationList();
        body.conversationIds = pConversationIds;
        ClientResource mClientResource = new ClientResource(url);
        ClientResourceTool.addContactHeader(mClientResource);
        try {
            result = mClientResource.post(body, NoDisturbSimpleList.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            // Ids are joined with trailing commas for the log. For example, ids a and b give
            // ",query list:a,b," followed by the exception message.
            String queryList = ",query list:";
            for (String id : pConversationIds) {
                queryList += id + ",";
            }
            IMErrorLogger.log(IMSDKConst.LOG_TAG, "queryNoDisturbInfo error:" + queryList + e.getMessage());
        }
        return result;
    }

    /**
     * 批量查询会话的内部实体类.
     */
    private static class QueryConversationList {
        /**
         * Serialized as a JSON object whose "convid" key holds the id array.
         */
        @JsonProperty("convid")
        @JsonDeserialize(contentAs = String.class)
        public List<String> conversationIds;
    }

}
