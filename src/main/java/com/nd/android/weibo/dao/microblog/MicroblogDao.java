/*
 * Each public method records the start time and builds a URL from a MicroblogRequireUrl base plus
 * path segments and query parameters. It then calls the inherited get, post or delete with the
 * expected response class, and finally passes the same URL and the start time to
 * WeiboSdkLog.writeLog. The microblogs base from getResourceUri serves publish, detail, delete and
 * batch lookup; reposts, reports, topics, timelines and glances use their own bases. If the
 * request throws a DaoException, the method exits before writeLog runs.
 */
package com.nd.android.weibo.dao.microblog;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.common.MicroblogConstDefine.UrlKeyConst;
import com.nd.android.weibo.common.MicroblogRequireUrl;
import com.nd.android.weibo.dao.microblog.bean.MicroblogGlanceParam;
import com.nd.android.weibo.dao.microblog.bean.MicroblogInfoIds;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPostReport;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博相关接口类
 *
 *
 */
public class MicroblogDao extends RestDao<MicroblogInfo> {

    @Override
    protected String getResourceUri() {

        // This is the base for every call built from getResourceUri, and it resolves to
        // ${MicroBlogUrl}microblogs.
        return MicroblogRequireUrl.MICROBLOG;
    }

    /**
     * 发布微博
     * @param microblogInfo 发布的信息参数
     * @return 返回的微博信息
     * @throws DaoException
     */
    public MicroblogInfo publishMicroblog(MicroblogPublishInfo microblogInfo) throws DaoException {
        long requestTime = System.currentTimeMillis();
        // The publish info is sent as the POST body to the base itself, with no path segment and
        // no query.
        MicroblogInfo info = post(getResourceUri(), microblogInfo, null, MicroblogInfo.class);
        // Receives the requested URL and the start time captured before the call.
        WeiboSdkLog.writeLog(getResourceUri(), requestTime);
        return info;
    }

    /**
     * 获取微博详细
     * @param mid 微博id
     * @return 返回的微博信息
     * @throws DaoException
     */
    public MicroblogInfo getMicroblogDetail(String mid) throws DaoException{
        long requestTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        // A null mid appends the text null, giving ${MicroBlogUrl}microblogs/null.
        url.append(getResourceUri()).append("/").append(mid);
        String destUrl = url.toString();
        MicroblogInfo info = get(destUrl, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(destUrl, requestTime);
        return info;
    }

    /**
     * 删除微博信息
     * @param mid 微博id
     * @return 返回删除的微博信息
     * @throws DaoException
     */
    public MicroblogInfo deleteMicroblogInfo(String mid) throws DaoException {
        long requestTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder();
        url.append(getResourceUri()).append("/").append(mid);
        String destUrl = url.toString();
        // Uses the same path as getMicroblogDetail; only the HTTP method differs, and the response
        // is parsed as the deleted MicroblogInfo.
        MicroblogInfo info = delete(destUrl, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(destUrl, requestTime);
        return info;
    }

    /**
     * 获取微博的转发列表
     * @param mid 微博mid
     * @param maxId 起始的最大微博id
     * @param size 每页长度
     * @param isNeedCount 是否需要返回总数
     * @return 微博列表
     * @throws DaoException
     */
    public MicroblogDetailList getMicroblogRepostList(String mid, long maxId, int size, boolean isNeedCount) throws DaoException{
        long requestTime = System.currentTimeMillis();
        StringBuilder urlBuilder = new StringBuilder();
        // Uses the timelines base, not getResourceUri. For example, mid "42", maxId 100, size 20
        // and isNeedCount true give
        // ${MicroBlogUrl}timelines/reposts/42?max_mid=100&$limit=20&$count=true.
        urlBuilder.append(MicroblogRequireUrl.TIMELINE).append("/").append("reposts").append("/").append(mid);
        urlBuilder.append("?");
        urlBuilder.append(UrlKeyConst.MAX_MID).append("=").append(maxId).append("&");
        urlBuilder.append(UrlKeyConst.$LIMIT).append("=").append(size).append("&");
        // StringBuilder renders the boolean as true or false, and this last parameter gets no
        // trailing ampersand.
        urlBuilder.append(UrlKeyConst.$COUNT).append("=").append(isNeedCount);
        String destUrl = urlBuilder.toString();
        MicroblogDetailList microblogDetailList = get(destUrl, null, MicroblogDetailList.class);
        WeiboSdkLog.writeLog(destUrl, requestTime);
        return microblogDetailList;
    }

    /**
     * 转发微博
     * @param mid 微博mid
     * @param content 转发内容
     * @param source 转发来源
     * @return 转发后的信息
     * @throws DaoException
     */
    public MicroblogInfo repostMicroblog(String mid, String content, String source) throws DaoException {
        // The target id travels in the body rather than the URL, so the request always goes to the
        // bare reposts base.
        long requestTime = System.currentTimeMillis();
        MicroblogRepostInfo microblogRepostInfo = new MicroblogRepostInfo();
        microblogRepostInfo.setId(mid);
        microblogRepostInfo.setContent(content);
        microblogRepostInfo.setSource(source);

        MicroblogInfo info = post(MicroblogRequireUrl.REPOST, microblogRepostInfo, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(MicroblogRequireUrl.REPOST, requestTime);
        return info;
    }

    /**
     * 获取与id对应的微博信息
     * @param list 需要查询的微博id列表
     * @return 微博列表，id列表为空时返回空列表
     * @throws DaoException
     */
    public MicroblogDetailList getMicroblogInfos(List<String> list) throws DaoException {
        long requestTime = System.currentTimeMillis();
        MicroblogDetailList microblogDetailList;
        // Null or empty input returns a new list with an empty items list and sends no request, so
        // this path yields empty items rather than null. writeLog is skipped on this path.
        if (list == null || list.isEmpty()) {
            microblogDetailList = new MicroblogDetailList();
            microblogDetailList.setItems(new ArrayList<>());
            return microblogDetailList;
        }

        // Non-empty ids are POSTed to ${MicroBlogUrl}microblogs/detail inside MicroblogInfoIds, so
        // the ids go in the body and never in the URL.
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/").append("detail");
        MicroblogInfoIds ids = new MicroblogInfoIds();
        ids.setObjectIds(list);
        String destUrl = url.toString();
        microblogDetailList = post(destUrl,  ids, null, MicroblogDetailList.class);
        WeiboSdkLog.writeLog(destUrl, requestTime);
        return microblogDetailList;
    }

    /**
     * 举报微博
     * @param mid 微博mid
     * @param type 举报类别
     * @param content 举报内容意见
     * @return 举报信息
     * @throws DaoException
     */
    public MicroblogReportInfo reportMicroblog(String mid, int type, String content) throws DaoException {
        long requestTime = System.currentTimeMillis();
        // The report target id goes into the body as mbId, together with the numeric type and the
        // free text; the URL is the bare reports base.
        MicroblogPostReport microblogReportInfo = new MicroblogPostReport();
        microblogReportInfo.setMbId(mid);
        microblogReportInfo.setType(type);
        microblogReportInfo.setContent(content);

        // The reply is parsed as MicroblogReportInfo, a different type from the
        // MicroblogPostReport that was sent.
        MicroblogReportInfo reportInfo = post(MicroblogRequireUrl.REPORT, microblogReportInfo, null, MicroblogReportInfo.class);
        WeiboSdkLog.writeLog(MicroblogRequireUrl.REPORT, requestTime);
        return reportInfo;
    }

    /**
     * 获取分页热门话题列表
     * @param page 当前页数
     * @param size 每页数量
     * @param isNeedCount 是否需要返回总数
     * @return 话题列表
     * @throws DaoException
     */
    public MicroblogTopicList getHotTopicList(int page, int size, boolean isNeedCount) throws DaoException {
        long requestTime = System.currentTimeMillis();
        StringBuilder urlBuilder = new StringBuilder();
        // This list is page-based, unlike the max_mid cursor used above. For example, page 2, size
        // 10 and isNeedCount false give
        // ${MicroBlogUrl}topics/topiclist?page=2&size=10&$count=false.
        urlBuilder.append(MicroblogRequireUrl.TOPICS).append("/").append("topiclist").append("?");
        urlBuilder.append(UrlKeyConst.PAGE).append("=").append(page).append("&");
        urlBuilder.append(UrlKeyConst.SIZE).append("=").append(size).append("&");
        urlBuilder.append(UrlKeyConst.$COUNT).append("=").append(isNeedCount);
        String destUrl = urlBuilder.toString();
        MicroblogTopicList hotTopicList = get(destUrl, null, MicroblogTopicList.class);
        WeiboSdkLog.writeLog(destUrl, requestTime);
        return hotTopicList;
    }

    /**
     * 增加微博近照信息
     * @param mid 微博id
     * @return 返回的微博近照信息详情
     * @throws DaoException
     */
    public MicroblogGlanceInfo addMicroblogGlance(String mid) throws DaoException {
        long requestTime = System.currentTimeMillis();
        // Only the post id is set in the parameter body, which is then POSTed to the glances base.
        MicroblogGlanceParam param = new MicroblogGlanceParam();
        param.setMbId(mid);
        MicroblogGlanceInfo info = post(MicroblogRequireUrl.GLANCES, param, null, MicroblogGlanceInfo.class);
        WeiboSdkLog.writeLog(MicroblogRequireUrl.GLANCES, requestTime);
        return info;
    }

}
