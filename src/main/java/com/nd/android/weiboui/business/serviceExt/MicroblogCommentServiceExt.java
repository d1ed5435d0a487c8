/*
 * Wraps the comment and interaction services for the MICROBLOG business type. It turns raw
 * comments into extended ones that carry the commenter's user and, for comments on a microblog,
 * that microblog. extendComment handles one comment: depending on ObjectExtOption.isNeedGetSource,
 * it either fetches the microblog at once or appends its id to the option's microblogIdList. The
 * list extenders then batch-fetch those ids through getMicroblogListForCommentList and fill users
 * from the cached user map. The option is mutable state shared by all of these calls, and its id
 * list is only ever appended to here.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroblogCommentServiceExt {

    /**
     * The repost with the same text happens only when creation returned a non-null comment and
     * isForward is set. If creation returns null, extendComment yields null, and so does this
     * method.
     */
    public MicroblogCommentExt createMicroComment(long objectUid, String objectId, String comment, boolean isForward) throws DaoException {
        final String MICROBLOG_COMMENT_OBJECTTYPE = "OBJECT";

        CmtIrtPostComment cmtIrtPostComment = new CmtIrtPostComment();
        cmtIrtPostComment.setContent(comment);
        cmtIrtPostComment.setObjectId(objectId);
        cmtIrtPostComment.setObjectUid(objectUid);
        cmtIrtPostComment.setBizType("MICROBLOG");//表示针对微博回复的评论
        cmtIrtPostComment.setObjectType(MICROBLOG_COMMENT_OBJECTTYPE);
        CmtIrtComment createCmtIrtComment = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(cmtIrtPostComment);
        if(null != createCmtIrtComment && isForward) {
            MicroblogManager.INSTANCE.getMicroBlogService().repostMicroblog(objectUid, objectId, comment, false);
        }
        // Extends with a fresh default option, so user and source handling come from
        // buildDefaultOption rather than from the caller.
        MicroblogCommentExt microblogCommentExt = extendComment(createCmtIrtComment, ObjectExtOption.buildDefaultOption());
        return microblogCommentExt;
    }

    public MicroblogCommentExt deleteComment(String commentId) throws DaoException {
        // The returned object is newly built and empty; nothing from the deleted comment is copied
        // into it.
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment(commentId);
        MicroblogCommentExt microblogCommentExt = new MicroblogCommentExt();
        return microblogCommentExt;
    }

    public MicroblogCommentExtList getMicroblogCommentList(String microId, long lastId, int count, ObjectExtOption microblogExtOption) throws DaoException {
        // Fetches the comments on one microblog after lastId; during conversion the given option
        // both collects microblog ids and supplies users.
        CmtIrtCommentList cmtIrtCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("MICROBLOG", microId, lastId, count, true);
        MicroblogCommentExtList microblogCommentExtList = extendCommentList(cmtIrtCommentList, microblogExtOption);
        return microblogCommentExtList;
    }

    public MicroblogCommentExtList getReplyMeCommentList(long lastId, int count, ObjectExtOption microblogExtOption) throws DaoException {
        CmtIrtCommentList cmtIrtCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getReplyMeCommentList("MICROBLOG", lastId, count, false);
        MicroblogCommentExtList microblogCommentExtList = extendCommentList(cmtIrtCommentList, microblogExtOption);
        return microblogCommentExtList;
    }

    public MicroblogCommentExtList getAtMeCommentList(long lastId, int count, ObjectExtOption microblogExtOption) throws DaoException {
        List<String> objectTypes = new ArrayList<String>();
        objectTypes.add("COMMENT");
        // Only at-me interactions whose object type is COMMENT are requested; each one wraps the
        // comment that mentions the user.
        CmtIrtInterActionList cmtIrtInterActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getAtMeObjectList("MICROBLOG", objectTypes, lastId, count, false);
        MicroblogCommentExtList microblogCommentExtList = extendAtMeCommentList(cmtIrtInterActionList, microblogExtOption);
        return microblogCommentExtList;
    }

    public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportInfo) throws DaoException {
        CmtIrtReportComment cmtIrtReportComment = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().reportComment(reportInfo);
        return cmtIrtReportComment;
    }

    /**
     * 扩展@我的评论列表
     * @param cmtIrtInterActionList
     */
    private MicroblogCommentExtList extendAtMeCommentList(CmtIrtInterActionList cmtIrtInterActionList, ObjectExtOption objectExtOption) throws DaoException {
        //从数据源同时读取MicroblogCommentExt和MicroblogInfoExt
        MicroblogCommentExtList microblogCommentExtList = null;
        // A null option throws here even when the interaction list is null, whereas
        // extendCommentList returns null for a null list before it checks the option.
        if (null == objectExtOption)
            throw new IllegalArgumentException("ObjectExtOption need be initial!");
        if (null == cmtIrtInterActionList) {

        } else {
            List<CmtIrtInterAction> cmtIrtInterActions = cmtIrtInterActionList.getItems();
            int listSize = cmtIrtInterActions.size();
            List<MicroblogCommentExt> microblogCommentExts = new ArrayList<MicroblogCommentExt>(listSize);
            MicroblogCommentExt microblogCommentExtTemp;
            // isNeedGetSource is switched off for the loop, so extendComment queues microblog ids
            // instead of fetching each one. It is restored afterwards to decide on a single batch
            // fetch. For example, mentions on microblogs A, B, A queue A, B, A and lead to one
            // getMicroblogList call.
            boolean needGetSourceBackUp = objectExtOption.isNeedGetSource;
            if (needGetSourceBackUp) {
                objectExtOption.isNeedGetSource = false;
            }
            for (int i = 0; i < listSize; i++) {
                // Interactions without a comment are skipped, so the items can be fewer than the
                // count copied from the server list.
                CmtIrtComment cmtIrtComment = cmtIrtInterActions.get(i).getComment();
                if (null != cmtIrtComment) {
                    microblogCommentExtTemp = extendComment(cmtIrtComment, objectExtOption);
                    if (null != microblogCommentExtTemp) {
                        // Carries the interaction id over from the wrapper, because extendComment
                        // only sees the inner comment.
                        microblogCommentExtTemp.setIrtId(cmtIrtInterActions.get(i).getIrtId());
                        microblogCommentExts.add(microblogCommentExtTemp);
                    }
                }
            }
            objectExtOption.isNeedGetSource = needGetSourceBackUp;
            if (objectExtOption.isNeedGetSource) {
                try {
                    if (objectExtOption.microblogIdList.size() != 0) {
                        getMicroblogListForCommentList(microblogCommentExts, objectExtOption);
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    // The failure is logged and rethrown, so a failed batch aborts the whole list;
                    // the flag was already restored above.
                    throw e;
                }
            }

            //填充用户列表
            setUserForCommentList(microblogCommentExts, objectExtOption);

            //把扩展微博评论列表拼装好返回;
            microblogCommentExtList = new MicroblogCommentExtList();
            microblogCommentExtList.setCount(cmtIrtInterActionList.getCount());
            microblogCommentExtList.setItems(microblogCommentExts);
        }
        return microblogCommentExtList;
    }

    private void setUserForCommentList(List<MicroblogCommentExt> commentList, ObjectExtOption microblogExtOption) {
        // Users come from UserExt's cache for this option; a null or empty map leaves every user
        // as extendComment set it.
        HashMap<Long, User> userHashMap = UserExt.getUserListFromCache(microblogExtOption);
        if (userHashMap == null || userHashMap.isEmpty()) {
            //如果从用户中获取的数据为空
        } else {
            // Up to three users are resolved per comment: the commenter, the author of the
            // attached microblog, and the author of that microblog's root. Each one is replaced
            // only when the map holds its uid.
            for (MicroblogCommentExt microblogCommentExt : commentList) {
                User cmtUser = userHashMap.get(microblogCommentExt.getUid());
                if (null != cmtUser) {
                    microblogCommentExt.setUser(UserExt.getMicroblogUser(cmtUser));
                }
                MicroblogInfoExt microblogInfoExt = microblogCommentExt.getMicroblogInfoExt();
                if (null != microblogInfoExt) {
                    User weiboUser = userHashMap.get(microblogInfoExt.getUid());
                    if (null != weiboUser) {
                        microblogInfoExt.setUser(UserExt.getMicroblogUser(weiboUser));
                    }

                    //如果转发的微博存在, 设置转发微博的用户
                    microblogInfoExt = microblogInfoExt.getMicroblogRootExt();
                    if (null != microblogInfoExt) {
                        weiboUser = userHashMap.get(microblogInfoExt.getUid());
                        if (null != weiboUser) {
                            microblogInfoExt.setUser(UserExt.getMicroblogUser(weiboUser));
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回完整的扩展微博评论列表
     * @param cmtIrtCommentList
     * @return
     * @throws DaoException
     */
    public MicroblogCommentExtList extendCommentList(CmtIrtCommentList cmtIrtCommentList, ObjectExtOption microblogExtOption) throws DaoException {
        //1、扩展评论列表
        //2、根据扩展的评论列表，查找对应的微博
        MicroblogCommentExtList microblogCommentExtList = null;

        // A null list returns null without checking the option; otherwise a null option throws.
        if (null == cmtIrtCommentList) {

        } else {
            if (null == microblogExtOption) {
                throw new IllegalArgumentException("ObjectExtOption need be initial!");
            } else {
                //1、先扩展评论，加入需要获取相关微博的评论id，设置扩展评论列表
                List<CmtIrtComment> cmtIrtComments = cmtIrtCommentList.getItems();
                CmtIrtComment cmtIrtComment;
                List<MicroblogCommentExt> microblogCommentExts = new ArrayList<MicroblogCommentExt>();
                MicroblogCommentExt microblogCommentExt;
                int commentSize = cmtIrtComments.size();
                for (int i = 0; i < commentSize; i++) {
                    cmtIrtComment = cmtIrtComments.get(i);
                    microblogCommentExt = extendComment(cmtIrtComment, microblogExtOption);
                    if (null != microblogCommentExt) {
                        microblogCommentExts.add(microblogCommentExt);
                    }
                }
                // With isNeedGetSource true, extendComment has already fetched each microblog and
                // queued no ids, so this batch runs only if microblogIdList held ids before the
                // call.
                if (microblogExtOption.isNeedGetSource) {
                    //2、如果需要把相关微博等同读出来，需要发送网络请求，获取相关微博
                    if (microblogExtOption.microblogIdList.size() != 0) {
                        getMicroblogListForCommentList(microblogCommentExts, microblogExtOption);
                    }
                }

                //填充用户列表
                setUserForCommentList(microblogCommentExts, microblogExtOption);

                //3、组装获取到的微博列表，一并返回
                microblogCommentExtList = new MicroblogCommentExtList();
                // The count is the server's, not the size of microblogCommentExts, which omits
                // comments that extended to null.
                microblogCommentExtList.setCount(cmtIrtCommentList.getCount());
                microblogCommentExtList.setItems(microblogCommentExts);
            }
        }
        return microblogCommentExtList;
    }

    private void getMicroblogListForCommentList(List<MicroblogCommentExt> microblogCommentExts, ObjectExtOption microblogExtOption) throws DaoException {
        // An empty comment list returns before any network request is made.
        if (null == microblogCommentExts || microblogCommentExts.size() == 0) {
            return;
        }
        MicroblogInfoExtList microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogList(microblogExtOption.microblogIdList, microblogExtOption);//获取微博列表
        if (null == microblogInfoExtList) {
            // A missing list or missing items is raised as a DaoException with the HTTP 404 code,
            // so callers see a failed fetch rather than comments without microblogs.
            throw new DaoException(HttpURLConnection.HTTP_NOT_FOUND, "getMicroblogListForCommentList  getMicroblogList == null");
        } else {
            List<MicroblogInfoExt> microblogInfoExts = microblogInfoExtList.getItems();
            if (null == microblogInfoExts) {
                throw new DaoException(HttpURLConnection.HTTP_NOT_FOUND, "getMicroblogListForCommentList  microblogInfoExtList.getItems() == null");
            } else {
                int microblogSize = microblogInfoExts.size();
                MicroblogCommentExt microblogCommentExtTemp;
                MicroblogInfoExt microblogInfoExtTemp;
                int commentSize = microblogCommentExts.size();
                String commentObjectId;
                // Each OBJECT-type comment gets the first microblog whose id equals its object id,
                // found by a linear scan. For example, comments on A, B, A with microblogs [A, B]
                // receive A, B, A, while a comment with no match keeps its earlier microblog.
                for (int i = 0; i < commentSize; i++) {
                    microblogCommentExtTemp = microblogCommentExts.get(i);
                    if (microblogCommentExtTemp.getObjectType().equals("OBJECT")) {
                        commentObjectId = microblogCommentExtTemp.getObjectId();
                        for (int j = 0; j < microblogSize; j++) {
                            microblogInfoExtTemp = microblogInfoExts.get(j);
                            if (commentObjectId.equals(microblogInfoExtTemp.getId())) {
                                microblogCommentExtTemp.setMicroblogInfoExt(microblogInfoExtTemp);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取微博评论的扩展基本信息,这里放入extOption参数是为获取用户信息和微博信息做准备
     * @param cmtIrtComment
     * @param microblogExtOption
     * @return
     */
    private MicroblogCommentExt extendComment(CmtIrtComment cmtIrtComment, ObjectExtOption microblogExtOption) {
        // A null option throws, and a null comment returns null.
        if (null == microblogExtOption) {
            throw new IllegalArgumentException("extendComment ObjectExtOption need be initial!");
        } else {
            MicroblogCommentExt microblogCommentExt = null;
            if (null == cmtIrtComment) {

            } else {
                microblogCommentExt = new MicroblogCommentExt();
                microblogCommentExt.copyFromSuper(cmtIrtComment);
                // Stores the operation time as epoch milliseconds, taken from the copied opTime.
                microblogCommentExt.setLTimestamp(microblogCommentExt.getOpTime().getTime());
                microblogCommentExt.setUser(UserExt.getMicroblogUserByExtOption(microblogCommentExt.getUid(), microblogExtOption));//设置用户信息
                String commnetObjectType = cmtIrtComment.getObjectType();
                if (microblogExtOption.isNeedGetSource) {
                    if (commnetObjectType.equals("OBJECT")) {
                        // A failed fetch is printed and swallowed, leaving this comment without a
                        // microblog while the others continue.
                        try {
                            microblogCommentExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(microblogCommentExt.getObjectId(), microblogExtOption));
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                    } else if (commnetObjectType.equals("COMMENT")) {
                        // 源微博为评论时，扩展目前不处理
                    }
                } else {
                    //将要获取的微博id放入微博列表，用来在以后用于获取微博信息
                    if (commnetObjectType.equals("OBJECT")) {
                        // Queues the id on the option's shared list for a later batch fetch;
                        // COMMENT-type sources are neither fetched nor queued.
                        microblogExtOption.microblogIdList.add(cmtIrtComment.getObjectId());
                    } else if (commnetObjectType.equals("COMMENT")) {
                        // 源微博为评论时，扩展目前不处理
                    }
                }
            }
            return microblogCommentExt;
        }
    }

}
