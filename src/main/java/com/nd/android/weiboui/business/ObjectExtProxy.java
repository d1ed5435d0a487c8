/*
 * Turns raw microblog, comment, interaction and follower records from the weibo and
 * comment-interaction services into the "Ext" models the lists show, attaching users, source
 * microblogs, counters and images. MicroblogExtOption carries both the loading flags and shared
 * accumulator lists (user ids, microblog ids, image ids), and the extend methods fill those lists
 * as they go. When an async flag is set, only placeholders are set and ids are collected for a
 * later ListAsyncGetInfoTask; when a flag is off, the data is fetched synchronously during
 * extension. The notify methods take a finished task's users, images or counters, write them into
 * the adapters' existing items by matching ids, and refresh the adapter. Because nothing resets
 * the user and image id lists, an option reused across calls keeps ids from earlier lists.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weiboui.adapter.MsgCommentListAdapter;
import com.nd.android.weiboui.adapter.TweetListAdapterBase;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExt;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExtList;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.android.weiboui.business.dao.MicroBlogImageDao;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.utils.ConvertTweetListUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 组装Object类的代理类，将微博的Object数据类型扩展为扩展后的数据类型
 */
public class ObjectExtProxy {

    /**
     * Options object passed through every extend call: the boolean flags choose between
     * synchronous fetching and deferred placeholders, and the lists are accumulators that the
     * extend methods append to while they run.
     */
    public static class MicroblogExtOption {
        /**
         * When true, getUser returns a placeholder whose names are the uid and appends the uid to
         * userIdList, with no duplicate check, so the same uid can appear several times.
         */
        public boolean isAsyncGetUser = false;
        /**
         * Filled only by getUser in async mode; its uids are what a later batch lookup such as
         * getMicroblogUserListByUids needs.
         */
        public List<Long> userIdList = new ArrayList<Long>();
        /**
         * When true, the list methods collect OBJECT ids into microblogIdList and fetch those
         * microblogs in one batch afterwards; the per-item extend methods fetch a single detail
         * only if this flag is true at the moment they run.
         */
        public boolean needGetSource = false;
        /**
         * Microblog ids to fetch; the list methods append to it, and extendAtMeMicroblogList
         * clears it and refills it with the matched ids plus their source ids.
         */
        public List<String> microblogIdList = new ArrayList<String>();
        /**
         * When false, _extendMicroblogInfo requests one counter per microblog;
         * extendMicroblogInfoList forces it true during the loop and then makes one batch counter
         * request for the whole list instead.
         */
        public boolean isAsyncGetCountInfo = false;
        /**
         * When false, images are loaded at once from the local cache or the content service; when
         * true, items only get id-only placeholders and the ids are collected in imgIdList.
         */
        public boolean isAsyncGetImageInfo = false;
        /**
         * Image ids gathered without duplicates by getImageListForMicroblogInfo from every
         * microblog and root extended with this option.
         */
        public List<String> imgIdList = new ArrayList<String>();
        /**
         * With synchronous images, makes extendMicroBlogInfo load and attach the images right away
         * for the one microblog rather than leaving that to extendMicroblogInfoList.
         */
        public boolean isSingle = false;

        /**
         * 获取消息页——赞我的 列表扩展配置
         */
        public static MicroblogExtOption buildPraiseMeListOption() {
            // Each builder returns a new instance, so its accumulator lists start empty; the four
            // message-page builders all set the same four flags.
            MicroblogExtOption praiseMeOption = new MicroblogExtOption();
            praiseMeOption.isAsyncGetUser = true;
            praiseMeOption.needGetSource = true;
            praiseMeOption.isAsyncGetCountInfo = true;
            praiseMeOption.isAsyncGetImageInfo = true;
            return praiseMeOption;
        }

        /**
         * 获取消息页——评论我的-收到的评论 列表扩展配置
         */
        public static MicroblogExtOption buildCommentMeListOption() {
            MicroblogExtOption commentMeOption = new MicroblogExtOption();
            commentMeOption.isAsyncGetUser = true;
            commentMeOption.needGetSource = true;
            commentMeOption.isAsyncGetCountInfo = true;
            commentMeOption.isAsyncGetImageInfo = true;
            return commentMeOption;
        }

        /**
         * 获取消息页——提到我的-提到我的评论 列表扩展配置
         */
        public static MicroblogExtOption buildCommentAtMeListOption() {
            MicroblogExtOption commentAtMeOption = new MicroblogExtOption();
            commentAtMeOption.isAsyncGetUser = true;
            commentAtMeOption.needGetSource = true;
            commentAtMeOption.isAsyncGetCountInfo = true;
            commentAtMeOption.isAsyncGetImageInfo = true;
            return commentAtMeOption;
        }

        /**
         * 获取消息页——提到我的-提到我的微博 列表扩展配置
         */
        public static MicroblogExtOption buildMicroblogAtMeOption() {
            MicroblogExtOption microblogExtOption = new MicroblogExtOption();
            microblogExtOption.isAsyncGetUser = true;
            microblogExtOption.needGetSource = true;
            microblogExtOption.isAsyncGetCountInfo = true;
            microblogExtOption.isAsyncGetImageInfo = true;
            return microblogExtOption;
        }

        /**
         * 获取微博列表扩展配置
         */
        public static MicroblogExtOption buildMicroblogListOption() {
            // needGetSource stays false here, because extendMicroBlogInfo builds each item's root
            // from the MicroblogInfo itself; users, counters and images are all deferred.
            MicroblogExtOption microblogListOption = new MicroblogExtOption();
            microblogListOption.isAsyncGetUser = true;
            microblogListOption.isAsyncGetCountInfo = true;
            microblogListOption.isAsyncGetImageInfo = true;
            return microblogListOption;
        }

        /**
         * 获取关注、粉丝列表扩展配置
         */
        public static MicroblogExtOption buildRelationUserListOption() {
            MicroblogExtOption relationUserListOption = new MicroblogExtOption();
            // Only names are deferred; extending friendship users touches no counters, images or
            // source microblogs.
            relationUserListOption.isAsyncGetUser = true;
            return relationUserListOption;
        }

    }

    /**
     * 将提到我的互动列表扩展为对应的微博列表
     */
    public static MicroblogInfoExtList extendAtMeMicroblogList(
            CmtIrtInterActionList cmtIrtInterActionList, MicroblogExtOption option) {
        // Stays null when the interaction list is null, and null is also returned when the batch
        // fetch yields no list or no items, or when it throws a DaoException, which is only
        // printed.
        MicroblogInfoExtList microblogInfoExtList = null;
        if (cmtIrtInterActionList != null) {
            if (option == null) {
                throw new IllegalArgumentException("MicroblogExtOption not be initial!");
            }
            List<CmtIrtInterAction> cmtIrtInterActions = cmtIrtInterActionList.getItems();
            // Maps each microblog id to the interaction id that refers to it; if two interactions
            // name the same microblog, the later interaction's id wins.
            HashMap<String, Long> icrIdMap = new HashMap<String, Long>();
            CmtIrtInterAction interActionTemp;
            int interActionSize = cmtIrtInterActions.size();
            String microblogId;

            for (int i = 0; i < interActionSize; i++) {
                interActionTemp = cmtIrtInterActions.get(i);
                // Ids are appended, so any ids already in the option's list from an earlier use
                // are fetched as well.
                option.microblogIdList.add(interActionTemp.getObjectId());
                icrIdMap.put(interActionTemp.getObjectId(), interActionTemp.getIrtId());
            }

            try {
                if (option.microblogIdList.size() != 0) {
                    // A single batch request; passing the option lets its flags decide how the
                    // returned microblogs are themselves extended.
                    microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogList(
                            option.microblogIdList, option);
                    if (microblogInfoExtList == null || microblogInfoExtList.getItems() == null) {
                        return null;
                    }
                    List<MicroblogInfoExt> infoExts = microblogInfoExtList.getItems();
                    ArrayList<MicroblogInfoExt> resultList = new ArrayList<MicroblogInfoExt>();
                    // Cleared so that afterwards the list holds exactly the matched ids plus their
                    // source ids, ready for a later counter request by id.
                    option.microblogIdList.clear();
                    MicroblogInfoExt sourceMicroblogTemp;
                    // The outer loop runs over the interactions, so the result follows their
                    // order: interactions [B, A] with fetched items [A, B] give [B, A]. An
                    // interaction whose microblog is not returned is dropped, and two interactions
                    // naming the same id add the same object twice.
                    for (int i = 0; i < interActionSize; i++) {
                        interActionTemp = cmtIrtInterActions.get(i);
                        int size = infoExts.size();
                        MicroblogInfoExt microblogInfoExtTemp;
                        for (int j = 0; j < size; j++) {
                            microblogInfoExtTemp = infoExts.get(j);
                            microblogId = microblogInfoExtTemp.getId();
                            if (interActionTemp.getObjectId().equals(microblogId)) {
                                microblogInfoExtTemp.setIrtId(icrIdMap.get(microblogId));
                                option.microblogIdList.add(microblogId);
                                resultList.add(microblogInfoExtTemp);

                                sourceMicroblogTemp = microblogInfoExtTemp.getMicroblogRootExt();
                                if (sourceMicroblogTemp != null) {
                                    // A source id is recorded only for a root with a positive mid,
                                    // and only once even if several microblogs share that root.
                                    if (sourceMicroblogTemp.getMid() > 0) {
                                        if (!option.microblogIdList.contains(sourceMicroblogTemp.getId())) {
                                            option.microblogIdList.add(sourceMicroblogTemp.getId());
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    microblogInfoExtList.setItems(resultList);
                } else {
                    // No ids to fetch gives an empty list rather than null, so callers can tell an
                    // empty page from a failure.
                    microblogInfoExtList = new MicroblogInfoExtList();
                    microblogInfoExtList.setItems(new ArrayList<MicroblogInfoExt>());
                }
                // The count is the interaction list's total, not the number of microblogs that
                // were matched.
                microblogInfoExtList.setCount(cmtIrtInterActionList.getCount());
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }
        return microblogInfoExtList;
    }

    /**
     * Extends each non-null item whose mid is zero or more; a DaoException from any one item makes
     * the whole call return null.
     */
    public static MicroblogInfoExtList extendMicroblogInfoList(MicroblogDetailList microblogInfoList,
            MicroblogExtOption microblogExtOption) {
        MicroblogInfoExtList microblogInfoExtList = null;
        if (microblogInfoList != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption not be initial!");
            }
            List<MicroblogInfo> microblogInfos = microblogInfoList.getItems();
            List<MicroblogInfoExt> microblogInfoExts = new ArrayList<MicroblogInfoExt>();
            // The caller's counter flag is saved and forced to true during the loop so
            // _extendMicroblogInfo makes no request per item; the saved value decides below
            // between one batch request and empty counters.
            boolean isAsyncGetCountInfo = microblogExtOption.isAsyncGetCountInfo;
            microblogExtOption.isAsyncGetCountInfo = true;
            int itemSize = microblogInfos.size();
            for (int i = 0; i < itemSize; i++) {
                MicroblogInfo microblogInfoTemp = microblogInfos.get(i);
                if (microblogInfoTemp != null) {
                    if (microblogInfoTemp.getMid() >= 0) {
                        try {
                            microblogInfoExts.add(extendMicroBlogInfo(microblogInfoTemp, microblogExtOption));
                        } catch (DaoException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
            microblogExtOption.isAsyncGetCountInfo = isAsyncGetCountInfo;
            if (!microblogExtOption.isAsyncGetCountInfo) {
                // One batch request covers all items and their roots, and the counters are then
                // matched to items by id; if the request fails the list is null and the items keep
                // no counter.
                CmtIrtObjectCounterList counterList = getMicroblogInfoListCounter(microblogInfoExts);
                setMicroblogInfoListCounter(counterList, microblogInfoExts);
            } else {
                // Deferred counters: each item gets an empty counter object so the view has
                // something to read until the counter task finishes.
                int sizeJ = microblogInfoExts.size();
                for (int j = 0; j < sizeJ; j++) {
                    microblogInfoExts.get(j).setObjectCount(new CmtIrtObjectCounter());
                }
            }

            if (!microblogExtOption.isAsyncGetImageInfo) {
                // Images are loaded once for every id collected in imgIdList across the list, then
                // matched to each item and its root; a failed load is printed and leaves the
                // id-only placeholders in place.
                if (microblogExtOption.imgIdList.size() != 0) {
                    try {
                        List<MicroblogImage> imgList = getMicroBlogImageList(microblogExtOption.imgIdList);
                        int sizeJ = microblogInfoExts.size();
                        for (int j = 0; j < sizeJ; j++) {
                            setMicroBlogImageList(imgList, microblogInfoExts.get(j));
                        }

                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                }
            }
            microblogInfoExtList = new MicroblogInfoExtList();
            // The count is copied from the source list, not taken from the number of items kept.
            microblogInfoExtList.setCount(microblogInfoList.getCount());
            microblogInfoExtList.setItems(microblogInfoExts);
        }
        return microblogInfoExtList;
    }

    /**
     * Extends the comments carried by an at-me interaction list in two phases: each comment is
     * extended with source loading switched off, then all OBJECT sources are fetched in one batch
     * and attached.
     */
    public static MicroblogCommentExtList extendAtMeCommentList(CmtIrtInterActionList cmtIrtInterActionList,
            MicroblogExtOption microblogExtOption) {
        MicroblogCommentExtList commentExtList = null;
        if (cmtIrtInterActionList != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption need be initial!");
            }
            List<CmtIrtInterAction> cmtIrtInterActions = cmtIrtInterActionList.getItems();
            List<MicroblogCommentExt> commentExts = new ArrayList<MicroblogCommentExt>();

            int commentSize = cmtIrtInterActions.size();
            // needGetSource is switched off while extendComment runs, so it does not fetch each
            // source microblog separately; ids are gathered here instead and the flag is restored
            // before the batch step.
            boolean needGetSource = microblogExtOption.needGetSource;
            microblogExtOption.needGetSource = false;

            MicroblogCommentExt commentExtTemp;
            CmtIrtComment cmtIrtCommentTemp;
            for (int i = 0; i < commentSize; i++) {
                cmtIrtCommentTemp = cmtIrtInterActions.get(i).getComment();
                if (cmtIrtCommentTemp != null) {
                    commentExtTemp = extendComment(cmtIrtCommentTemp, microblogExtOption);
                    if (needGetSource) {
                        // Only comments on an OBJECT collect an id; comments whose target is a
                        // COMMENT get no source attached.
                        if (commentExtTemp.getObjectType().equals("OBJECT")) {
                            microblogExtOption.microblogIdList.add(commentExtTemp.getObjectId());
                        } else if (commentExtTemp.getObjectType().equals("COMMENT")) {

                        }
                    }

                    if (commentExtTemp != null) {
                        // The interaction's id is copied onto the comment so the list item keeps a
                        // link back to its interaction.
                        commentExtTemp.setIrtId(cmtIrtInterActions.get(i).getIrtId());
                        commentExts.add(commentExtTemp);
                    }
                }
            }
            microblogExtOption.needGetSource = needGetSource;

            if (microblogExtOption.needGetSource) {
                if (microblogExtOption.microblogIdList.size() != 0) {
                    try {
                        // A failed batch fetch makes the whole call return null instead of a list
                        // without sources.
                        getMicroblogListForCommentList(commentExts, microblogExtOption);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }

            commentExtList = new MicroblogCommentExtList();
            // The count is the interaction list's total; interactions without a comment are
            // skipped, so items can be fewer than the count.
            commentExtList.setCount(cmtIrtInterActionList.getCount());
            commentExtList.setItems(commentExts);
        }
        return commentExtList;
    }

    /**
     * Fetches every id in microblogIdList in one request and gives each OBJECT comment the
     * microblog whose id equals its object id; a null fetch result becomes a DaoException with
     * code 404, and a comment with no match keeps a null microblog.
     */
    private static void getMicroblogListForCommentList(List<MicroblogCommentExt> commentExts,
            MicroblogExtOption microblogExtOption) throws DaoException {
        if (commentExts != null) {
            if (commentExts.size() != 0) {
                MicroblogInfoExtList microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService()
                        .getMicroblogList(microblogExtOption.microblogIdList, microblogExtOption);
                if (microblogInfoExtList == null) {
                    throw new DaoException(404, "getMicroblogListForCommentList  getMicroblogList == null");
                }
                List<MicroblogInfoExt> microblogInfoExts = microblogInfoExtList.getItems();
                int size = commentExts.size();
                MicroblogCommentExt commentExtTemp;
                for (int i = 0; i < size; i++) {
                    commentExtTemp = commentExts.get(i);
                    if (commentExtTemp.getObjectType().equals("OBJECT")) {
                        String objectId = commentExtTemp.getObjectId();
                        MicroblogInfoExt microblogInfoExtTemp;
                        int jSize = microblogInfoExts.size();
                        // Linear search per comment, so the work grows with comments times fetched
                        // microblogs; the first microblog with a matching id is used.
                        for (int j = 0; j < jSize; j++) {
                            microblogInfoExtTemp = microblogInfoExts.get(j);
                            if (objectId.equals(microblogInfoExtTemp.getId())) {
                                commentExtTemp.setMicroblogInfoExt(microblogInfoExtTemp);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same two-phase source loading as extendAtMeCommentList but over plain comments; here a
     * DaoException from the batch fetch goes to the caller instead of becoming null, and no
     * interaction id is set.
     */
    public static MicroblogCommentExtList extendCommentList(CmtIrtCommentList cmtIrtCommentList,
            MicroblogExtOption microblogExtOption) throws DaoException {
        MicroblogCommentExtList microblogCommentExtList = null;
        if (cmtIrtCommentList != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption need be initial!");
            }
            List<CmtIrtComment> cmtIrtComments = cmtIrtCommentList.getItems();
            List<MicroblogCommentExt> commentExtList = new ArrayList<MicroblogCommentExt>();
            int commentSize = cmtIrtComments.size();

            boolean needGetSource = microblogExtOption.needGetSource;
            microblogExtOption.needGetSource = false;

            CmtIrtComment cmtIrtComment;
            MicroblogCommentExt commentExtTemp;
            for (int i = 0; i < commentSize; i++) {
                cmtIrtComment = cmtIrtComments.get(i);
                commentExtTemp = extendComment(cmtIrtComment, microblogExtOption);
                if (needGetSource) {
                    // The object type is read from the raw comment; the extended copy holds the
                    // same value, since it was copied from it.
                    if (cmtIrtComment.getObjectType().equals("OBJECT")) {
                        microblogExtOption.microblogIdList.add(cmtIrtComment.getObjectId());
                    } else if (cmtIrtComment.getObjectType().equals("COMMENT")) {

                    }
                }

                if (commentExtTemp != null) {
                    commentExtList.add(commentExtTemp);
                }
            }
            microblogExtOption.needGetSource = needGetSource;

            if (microblogExtOption.needGetSource) {
                if (microblogExtOption.microblogIdList.size() != 0) {
                    getMicroblogListForCommentList(commentExtList, microblogExtOption);
                }
            }

            microblogCommentExtList = new MicroblogCommentExtList();
            microblogCommentExtList.setCount(cmtIrtCommentList.getCount());
            microblogCommentExtList.setItems(commentExtList);
        }
        return microblogCommentExtList;
    }

    /**
     * Copies the raw comment into a new extended object, stamps the operation time in
     * milliseconds, and attaches a user through getUser; the source microblog is fetched only when
     * needGetSource is true at call time, and a failed fetch leaves it unset. Returns null only
     * for a null comment.
     */
    public static MicroblogCommentExt extendComment(CmtIrtComment cmtIrtComment, MicroblogExtOption microblogExtOption) {
        MicroblogCommentExt microblogCommentExt = null;

        if (cmtIrtComment != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption need be initial!");
            }
            microblogCommentExt = new MicroblogCommentExt();
            microblogCommentExt.copyFromSuper(cmtIrtComment);
            // getOpTime must not be null, since getTime is called on it directly.
            microblogCommentExt.setLTimestamp(microblogCommentExt.getOpTime().getTime());
            microblogCommentExt.setUser(getUser(microblogCommentExt.getUid(), microblogExtOption));
            if (microblogExtOption.needGetSource) {
                if (cmtIrtComment.getObjectType().equals("OBJECT")) {
                    try {
                        microblogCommentExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService()
                                .getMicroblogDetail(microblogCommentExt.getObjectId(), microblogExtOption));
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                } else if (cmtIrtComment.getObjectType().equals("COMMENT")) {

                }
            }
        }
        return microblogCommentExt;
    }

    /**
     * Picks, for each item, between a placeholder plus a deferred id (async) and a synchronous
     * lookup in the account service.
     */
    private static MicroblogUser getUser(long uid, MicroblogExtOption microblogExtOption) {
        MicroblogUser user;
        if (microblogExtOption.isAsyncGetUser) {
            user = getEmulateMicroblogUserByUid(uid);
            microblogExtOption.userIdList.add(uid);
        } else {
            user = getMicroblogUserByUid(uid);
        }
        return user;
    }

    /**
     * Extends each interaction, then, if sources are wanted, fetches every OBJECT microblog in one
     * batch and attaches it by id; returns null if the batch returns null, and lets a DaoException
     * from it reach the caller.
     */
    public static MicroblogInterActionExtList extendInterActionList(CmtIrtInterActionList cmtIrtInterActionList,
            MicroblogExtOption microblogExtOption) throws DaoException {
        MicroblogInterActionExtList interActionExtList = null;
        if (cmtIrtInterActionList != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption need be initial!");
            }
            List<MicroblogInterActionExt> interActionExts = new ArrayList<MicroblogInterActionExt>();
            List<CmtIrtInterAction> interActions = cmtIrtInterActionList.getItems();
            int interActionSize = interActions.size();

            boolean needGetSource = microblogExtOption.needGetSource;
            // Turned off during the loop so extendCmtIrtInterAction does not fetch each source on
            // its own; the ids are gathered below instead.
            microblogExtOption.needGetSource = false;

            MicroblogInterActionExt interActionExtTemp;
            for (int i = 0; i < interActionSize; i++) {
                interActionExtTemp = extendCmtIrtInterAction(interActions.get(i), microblogExtOption);
                if (interActionExtTemp != null) {
                    if (needGetSource) {
                        if (interActionExtTemp.getObjectType().equals("OBJECT")) {
                            microblogExtOption.microblogIdList.add(interActionExtTemp.getObjectId());
                        } else if (interActionExtTemp.getObjectType().equals("COMMENT")) {

                        }
                    }
                    interActionExts.add(interActionExtTemp);
                }
            }
            microblogExtOption.needGetSource = needGetSource;

            if (microblogExtOption.needGetSource) {
                if (microblogExtOption.microblogIdList.size() != 0) {
                    MicroblogInfoExtList microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService()
                            .getMicroblogList(microblogExtOption.microblogIdList, microblogExtOption);
                    if (microblogInfoExtList == null) {
                        return null;
                    }
                    List<MicroblogInfoExt> microblogInfoExts = microblogInfoExtList.getItems();
                    // Pairs each OBJECT interaction with the fetched microblog of the same id;
                    // interactions on a COMMENT, or with no match, keep no microblog.
                    for (int i = 0; i < interActionSize; i++) {
                        interActionExtTemp = interActionExts.get(i);
                        if (interActionExtTemp.getObjectType().equals("OBJECT")) {
                            String objectId = interActionExtTemp.getObjectId();
                            MicroblogInfoExt microblogInfoExtTemp;
                            int size = microblogInfoExts.size();
                            for (int j = 0; j < size; j++) {
                                microblogInfoExtTemp = microblogInfoExts.get(j);
                                if (objectId.equals(microblogInfoExtTemp.getId())) {
                                    interActionExtTemp.setMicroblogInfoExt(microblogInfoExtTemp);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            interActionExtList = new MicroblogInterActionExtList();
            interActionExtList.setCount(cmtIrtInterActionList.getCount());
            interActionExtList.setItems(interActionExts);
        }
        return interActionExtList;
    }

    /**
     * Builds one extended interaction with user and millisecond timestamp; a single source detail
     * is fetched only when needGetSource is true at call time, and a failure there is printed and
     * leaves the microblog unset.
     */
    public static MicroblogInterActionExt extendCmtIrtInterAction(CmtIrtInterAction cmtIrtInterAction,
            MicroblogExtOption microblogExtOption) {
        MicroblogInterActionExt microblogInterActionExt = null;
        if (cmtIrtInterAction != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption need be initial!");
            }
            microblogInterActionExt = new MicroblogInterActionExt();
            microblogInterActionExt.copyFromSuper(cmtIrtInterAction);
            microblogInterActionExt.setUser(getUser(microblogInterActionExt.getUid(), microblogExtOption));
            // getOpTime must not be null, since getTime is called on it directly.
            microblogInterActionExt.setLTimestamp(microblogInterActionExt.getOpTime().getTime());
            if (microblogExtOption.needGetSource) {
                String objectType = microblogInterActionExt.getObjectType();
                if (objectType.equals("OBJECT")) {
                    try {
                        microblogInterActionExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService()
                                .getMicroblogDetail(microblogInterActionExt.getObjectId(), microblogExtOption));
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                } else if (objectType.equals("COMMENT")) {

                }
            }
        }
        return microblogInterActionExt;
    }

    /**
     * Gathers the id of every item with a nonzero mid, plus its root's id when a root exists, and
     * asks for all their counters in one MICROBLOG/OBJECT request. Items A (root R) and B give [A,
     * R, B]; ids are not deduplicated. An empty input or a DaoException gives null.
     */
    public static CmtIrtObjectCounterList getMicroblogInfoListCounter(List<MicroblogInfoExt> microblogInfoExts) {
        CmtIrtObjectCounterList list = null;
        if (microblogInfoExts != null) {
            if (microblogInfoExts.size() != 0) {

                try {
                    List<String> idList = null;
                    MicroblogInfoExt temp;
                    int itemSize = microblogInfoExts.size();
                    for (int i = 0; i < itemSize; i++) {
                        // Created on the first pass, so for a non-empty input the list always
                        // exists before the request, even if every item is skipped.
                        if (idList == null) {
                            idList = new ArrayList<String>();
                        }
                        temp = microblogInfoExts.get(i);
                        if (temp != null) {
                            if (temp.getMid() != 0) {
                                idList.add(temp.getId());
                                if (temp.getMicroblogRootExt() != null) {
                                    idList.add(temp.getMicroblogRootExt().getId());
                                }
                            }

                        }
                    }
                    list = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList(
                            "MICROBLOG", "OBJECT", idList);
                } catch (DaoException e) {
                }
            }
        }
        return list;
    }

    /**
     * Counter request for ids that were already collected, such as an option's microblogIdList; an
     * empty or null list gives null without a request.
     */
    public static CmtIrtObjectCounterList getMicroblogInfoListCounterById(List<String> microblogIdList) {
        CmtIrtObjectCounterList list = null;
        if (microblogIdList != null) {
            if (microblogIdList.size() != 0) {

                try {
                    list = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList(
                            "MICROBLOG", "OBJECT", microblogIdList);
                } catch (DaoException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Writes matching counters into each microblog and its root; a null or empty counter list
     * leaves every item as it was.
     */
    public static void setMicroblogInfoListCounter(CmtIrtObjectCounterList counterList,
            List<MicroblogInfoExt> microblogInfoExts) {
        if (counterList != null && microblogInfoExts != null) {
            List<CmtIrtObjectCounter> counters = counterList.getItems();
            if (counters != null) {
                if (counters.size() != 0) {
                    int sizeJ = microblogInfoExts.size();
                    for (int j = 0; j < sizeJ; j++) {
                        setMicroblogCounterInfo(microblogInfoExts.get(j), counters);
                    }
                }
            }
        }
    }

    /**
     * Applies counters to the source microblog of each comment; comments without a source are
     * passed as null and skipped by setMicroblogCounterInfo.
     */
    public static void setCommentInfoListCounter(CmtIrtObjectCounterList counterList,
            List<MicroblogCommentExt> commentExtList) {
        if (counterList != null && commentExtList != null) {
            List<CmtIrtObjectCounter> counters = counterList.getItems();
            if (counters != null) {
                if (counters.size() != 0) {
                    int sizeJ = commentExtList.size();
                    for (int j = 0; j < sizeJ; j++) {
                        setMicroblogCounterInfo(commentExtList.get(j).getMicroblogInfoExt(), counters);
                    }
                }
            }
        }
    }

    /**
     * Same as for comments, but over the source microblogs of praise interactions.
     */
    public static void setPraiseMeListCounter(CmtIrtObjectCounterList counterList,
            List<MicroblogInterActionExt> interActionExtList) {
        if (counterList != null && interActionExtList != null) {
            List<CmtIrtObjectCounter> counters = counterList.getItems();
            if (counters != null) {
                if (counters.size() != 0) {
                    int sizeJ = interActionExtList.size();
                    for (int j = 0; j < sizeJ; j++) {
                        setMicroblogCounterInfo(interActionExtList.get(j).getMicroblogInfoExt(), counters);
                    }
                }
            }
        }
    }

    // 计数赋值
    public static void setMicroblogCounterInfo(MicroblogInfoExt microblogInfoExt, List<CmtIrtObjectCounter> counters) {
        // Only microblogs with a positive mid take counters; the first counter whose id equals the
        // microblog's id is used, and a microblog with no match keeps its old counter. The root is
        // matched the same way.
        if (microblogInfoExt != null) {
            if (microblogInfoExt.getMid() > 0) {
                CmtIrtObjectCounter counterTemp;
                int size = counters.size();
                for (int i = 0; i < size; i++) {
                    counterTemp = counters.get(i);
                    if (microblogInfoExt.getId().equals(counterTemp.getId())) {
                        microblogInfoExt.setObjectCount(counterTemp);
                        break;
                    }
                }
                MicroblogInfoExt sourceTemp = microblogInfoExt.getMicroblogRootExt();
                if (sourceTemp != null) {
                    if (sourceTemp.getMid() > 0) {
                        size = counters.size();
                        for (int i = 0; i < size; i++) {
                            counterTemp = counters.get(i);
                            if (sourceTemp.getId().equals(counterTemp.getId())) {
                                sourceTemp.setObjectCount(counterTemp);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 扩展微博信息，需要时同步设置图片信息
    public static MicroblogInfoExt extendMicroBlogInfo(MicroblogInfo microblogInfo, MicroblogExtOption microblogExtOption)
            throws DaoException {
        // Returns null only for a null microblog; the root is extended with the same option, so
        // its user, placeholders and counter follow the same flags and its image ids go into the
        // shared imgIdList.
        MicroblogInfoExt microblogInfoExt = null;
        if (microblogInfo != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption not be initial!");
            }
            microblogInfoExt = _extendMicroblogInfo(microblogInfo, microblogExtOption);

            // The root is checked on the extended copy, which holds what copyFromSuper copied from
            // the raw microblog.
            if (microblogInfoExt.getMicroblogRoot() != null) {
                MicroblogInfoExt rootExt = _extendMicroblogInfo(microblogInfo.getMicroblogRoot(), microblogExtOption);
                microblogInfoExt.setMicroblogRootExt(rootExt);
            }

            if (!microblogExtOption.isAsyncGetImageInfo) {
                // The id list at this point holds this microblog's and its root's image ids plus
                // any gathered earlier with the same option, so the request may cover more images
                // than this item uses.
                if (microblogExtOption.isSingle) {// 只显示当前条微博
                    try {
                        List<MicroblogImage> imageList = getMicroBlogImageList(microblogExtOption.imgIdList);
                        setMicroBlogImageList(imageList, microblogInfoExt);
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return microblogInfoExt;
    }

    /**
     * Fills images for the microblog and then its root; a missing root is passed as null and
     * ignored.
     */
    public static void setMicroBlogImageList(List<MicroblogImage> imageList, MicroblogInfoExt microblogInfoExt) {
        _setMicroBlogImageList(imageList, microblogInfoExt);
        _setMicroBlogImageList(imageList, microblogInfoExt.getMicroblogRootExt());
    }

    /**
     * imageList must not be null. Images are filled only when the item has a nonzero mid, a
     * comma-separated image string and placeholders whose first entry is not yet full data. The
     * result follows the order of the image string, and ids with no loaded image are dropped:
     * "a,b,c" with loaded [c, a] gives [a, c].
     */
    public static void _setMicroBlogImageList(List<MicroblogImage> imageList, MicroblogInfoExt microblogInfoExt) {

        if (imageList.size() != 0 && microblogInfoExt != null && microblogInfoExt.getMid() != 0) {
            int imageSize = imageList.size();
            String imgId;
            if (microblogInfoExt != null) {
                if (!TextUtils.isEmpty(microblogInfoExt.getImage())) {
                    String[] imageIds = microblogInfoExt.getImage().split(",");
                    if (imageIds.length != 0) {
                        /*
                         * 若扩展对象中已有图片占位但信息尚不完整，则按图片id从已获取到的图片信息中逐个赋值
                         */
                        if (microblogInfoExt.getMicroblogImages() != null
                                && microblogInfoExt.getMicroblogImages().size() > 0) {
                            // Only the first placeholder is checked; if it is full data the whole
                            // set counts as already filled, which keeps repeated notifications
                            // from rebuilding the list.
                            MicroblogImage imageTemp = (MicroblogImage) microblogInfoExt.getMicroblogImages().get(0);
                            if (imageTemp.isFullData()) {
                                return;
                            }
                        } else {
                            // No placeholders at all means nothing is changed.
                            return;
                        }
                        ArrayList<MicroblogImage> imageArrayList = new ArrayList<MicroblogImage>();
                        MicroblogImage image;
                        int size = imageIds.length;
                        for (int i = 0; i < size; i++) {
                            imgId = imageIds[i];
                            for (int j = 0; j < imageSize; j++) {
                                image = imageList.get(j);
                                if (imgId.equals(image.getId())) {
                                    imageArrayList.add(image);
                                    break;
                                }
                            }
                        }
                        microblogInfoExt.setMicroblogImages(imageArrayList);
                    }
                }
            }
        }
    }

    /**
     * Loads image info in two stages: the local cache first, then the content service for ids the
     * cache lacks, writing each fetched image back to the cache. Cached images come first in the
     * result, then fetched ones; an empty id list gives an empty list, never null.
     */
    public static List<MicroblogImage> getMicroBlogImageList(List<String> imgIdList) throws DaoException {
        List<MicroblogImage> imageList = new ArrayList<MicroblogImage>();
        if (imgIdList.size() != 0) {
            int requestIdSize = imgIdList.size();
            List<MicroblogImage> cacheImages;
            MicroBlogImageDao microBlogImageDao = new MicroBlogImageDao();
            cacheImages = microBlogImageDao.query(microBlogImageDao.getQuerySql(imgIdList));
            List<String> noCacheIdList = new ArrayList<String>();
            if (cacheImages != null && cacheImages.size() != 0) {
                imageList.addAll(cacheImages);
                String imageId;
                for (int i = 0; i < requestIdSize; i++) {
                    imageId = imgIdList.get(i);
                    boolean hasCache = false;
                    int cacheSize = cacheImages.size();
                    for (int j = 0; j < cacheSize; j++) {
                        if (imageId.equals(cacheImages.get(j).getId())) {
                            // Cached entries are marked full so _setMicroBlogImageList later
                            // treats them as complete.
                            cacheImages.get(j).setIsFullData(true);
                            hasCache = true;
                            break;
                        }
                    }

                    // Ids absent from the cache are gathered for one service request; an id that
                    // appears twice in the input is gathered twice.
                    if (!hasCache) {
                        noCacheIdList.add(imageId);
                    }
                }

            } else {
                // With no cache hits, the input list is used directly as the miss list; it is only
                // read from here on.
                noCacheIdList = imgIdList;
            }

            if (noCacheIdList.size() != 0) {
                MicroblogImageSession mSessionInfo = MicroblogUploadCom.getImageSession();
                // A missing or empty upload session raises DaoException 400 before any request,
                // because the session is sent as a UUID with the batch call.
                if (mSessionInfo == null || TextUtils.isEmpty(mSessionInfo.getSession())) {
                    throw new DaoException(400, "uploadSid is empty");
                }
                List<UUID> dentryIds = new ArrayList<UUID>();
                int i = 0;
                int size = noCacheIdList.size();
                for (; i < size; i++) {
                    // Every id must be a UUID string; UUID.fromString throws
                    // IllegalArgumentException otherwise.
                    dentryIds.add(UUID.fromString(noCacheIdList.get(i)));
                }

                // 批量获取文件信息
                DentryList dentryInfoList = Dentry.multiGet(dentryIds, null, "updateAt asc",
                        UUID.fromString(mSessionInfo.getSession()));
                // A null or empty reply adds nothing, so misses simply stay out of the result.
                if (dentryInfoList != null) {
                    if (dentryInfoList.getDentries().size() != 0) {
                        List<Dentry> dentryList = dentryInfoList.getDentries();

                        MicroblogImage temp;
                        INode iNode;
                        Map<String, Object> meta;
                        Dentry dentry;
                        i = 0;
                        size = dentryList.size();
                        for (; i < size; i++) {
                            temp = new MicroblogImage();
                            dentry = dentryList.get(i);
                            temp.setId(dentry.getDentryId().toString());
                            iNode = dentry.getINode();
                            temp.setImageExt(iNode.getExt());
                            meta = iNode.getMeta();

                            if (meta != null) {
                                if (meta.containsKey("width")) {
                                    // Width and height are cast to Integer, so these meta values
                                    // must be stored as Integer.
                                    temp.setImageWidth((Integer) meta.get("width"));
                                }
                                if (meta.containsKey("height")) {
                                    temp.setImageHeight((Integer) meta.get("height"));
                                }
                            }

                            temp.setImageSize(iNode.getSize());

                            temp.setIsFullData(true);
                            imageList.add(temp);
                            // insert cache
                            try {
                                // A failed cache insert is printed and ignored, so the image
                                // fetched in this pass is still returned.
                                microBlogImageDao.insert(temp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return imageList;
    }

    private static MicroblogInfoExt _extendMicroblogInfo(MicroblogInfo microblogInfo, MicroblogExtOption microblogExtOption) {
        MicroblogInfoExt microblogInfoExt = null;

        if (microblogInfo != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption not be initial!");
            }

            // Builds the extended copy: millisecond timestamp from the creation time, id-only
            // image placeholders, and a user from getUser; getCreatedAt must not be null.
            microblogInfoExt = new MicroblogInfoExt();
            microblogInfoExt.copyFromSuper(microblogInfo);
            microblogInfoExt.setLTimestamp(microblogInfoExt.getCreatedAt().getTime());

            getImageListForMicroblogInfo(microblogInfoExt, microblogExtOption.imgIdList);

            microblogInfoExt.setUser(getUser(microblogInfoExt.getUid(), microblogExtOption));

            // Synchronous mode asks for this microblog's counter alone; a failure is printed and
            // an empty counter is used instead, so the item always has a counter object.
            if (!microblogExtOption.isAsyncGetCountInfo) {
                CmtIrtObjectCounter counter = null;
                try {
                    counter = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounter(
                            "MICROBLOG", "OBJECT", microblogInfo.getId());
                } catch (DaoException e) {
                    e.printStackTrace();
                }
                if (counter == null) {
                    counter = new CmtIrtObjectCounter();
                }
                microblogInfoExt.setObjectCount(counter);
            }
        }
        return microblogInfoExt;
    }

    /**
     * Each comma-separated id becomes a placeholder with only its id set, marking the item for
     * later filling, and the id is added once to the shared list. "x,y" gives placeholders [x, y]
     * and adds x and y if not yet present.
     */
    private static void getImageListForMicroblogInfo(MicroblogInfoExt microblogInfo, List<String> imgIdList) {
        if (microblogInfo != null) {
            if (!TextUtils.isEmpty(microblogInfo.getImage())) {
                String[] imageIds = microblogInfo.getImage().split(",");
                if (imageIds.length != 0) {
                    String imageId;
                    ArrayList<MicroblogImage> microblogImages = new ArrayList<MicroblogImage>();
                    MicroblogImage temp;
                    int size = imageIds.length;
                    for (int i = 0; i < size; i++) {
                        imageId = imageIds[i];
                        if (!imgIdList.contains(imageId)) {
                            imgIdList.add(imageId);
                        }
                        temp = new MicroblogImage();
                        temp.setId(imageId);
                        microblogImages.add(temp);
                    }
                    microblogInfo.setMicroblogImages(microblogImages);
                }
            }
        }
    }

    /**
     * Extends each follower or fan entry and skips null entries; the count is copied from the
     * source list.
     */
    public static MicroblogFriendshipUserExtList extendMicroblogFriendshipUserList(MicroblogFriendshipUserList userList,
            MicroblogExtOption microblogExtOption) {
        MicroblogFriendshipUserExtList friendshipUserExtList = null;
        if (userList != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption not be initial!");
            }

            List<MicroblogFriendshipUserInfo> microblogFriendshipUsers = userList.getItems();
            List<MicroblogFriendshipUserExt> friendshipUserExts = new ArrayList<MicroblogFriendshipUserExt>();
            int itemSize = microblogFriendshipUsers.size();
            MicroblogFriendshipUserExt temp;
            for (int i = 0; i < itemSize; i++) {
                temp = extendMicroblogFriendshipUser(microblogFriendshipUsers.get(i), microblogExtOption);
                if (temp != null) {
                    friendshipUserExts.add(temp);
                }
            }
            friendshipUserExtList = new MicroblogFriendshipUserExtList();
            friendshipUserExtList.setCount(userList.getCount());
            friendshipUserExtList.setItems(friendshipUserExts);
        }
        return friendshipUserExtList;
    }

    /**
     * Copies the entry, attaches the user by getUser, and stamps the milliseconds of getTimeStamp,
     * which must not be null; returns null only for a null entry.
     */
    private static MicroblogFriendshipUserExt extendMicroblogFriendshipUser(MicroblogFriendshipUserInfo user,
            MicroblogExtOption microblogExtOption) {
        MicroblogFriendshipUserExt friendshipUserExt = null;
        if (user != null) {
            if (microblogExtOption == null) {
                throw new IllegalArgumentException("MicroblogExtOption not be initial!");
            }

            friendshipUserExt = new MicroblogFriendshipUserExt();
            friendshipUserExt.copyFromSuper(user);

            friendshipUserExt.setUser(getUser(user.getUid(), microblogExtOption));

            friendshipUserExt.setLTimestamp(friendshipUserExt.getTimeStamp().getTime());
        }
        return friendshipUserExt;
    }

    /**
     * A uid of zero gives a user with nickname "0" and no uid or user name set; a failed account
     * lookup falls back to the uid as text for both names.
     */
    public static MicroblogUser getMicroblogUserByUid(long uid) {
        MicroblogUser microblogUser = new MicroblogUser();
        if (uid != 0) {
            microblogUser.setUid(uid);

            User user = getUserFromUcById(uid);
            if (user != null) {
                microblogUser.setNickname(user.getNickName());
                microblogUser.setUserName(user.getUserName());
            } else {
                microblogUser.setNickname("" + uid);
                microblogUser.setUserName("" + uid);
            }

        } else {
            microblogUser.setNickname("" + uid);
        }
        return microblogUser;
    }

    /**
     * One batch account request for all uids, mapped by uid; duplicates are sent as given, and a
     * failure or empty reply gives an empty map, never null.
     */
    public static HashMap<Long, MicroblogUser> getMicroblogUserListByUids(List<Long> uids) {
        int size = uids.size();
        long[] uidArray = new long[size];
        for (int i = 0; i < size; i++) {
            uidArray[i] = uids.get(i);
        }

        List<User> users;
        try {
            users = User.getUserInfo(uidArray, "nickname");
            if (users != null) {
                if (users.size() != 0) {
                    HashMap<Long, MicroblogUser> map = new HashMap<Long, MicroblogUser>();
                    MicroblogUser userTemp;
                    for (User user : users) {
                        userTemp = new MicroblogUser();
                        userTemp.setUid(user.getUid());
                        userTemp.setNickname(user.getNickName());
                        userTemp.setUserName(user.getUserName());
                        map.put(user.getUid(), userTemp);
                    }
                    return map;
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return new HashMap<Long, MicroblogUser>();
    }

    /**
     * Placeholder used in async mode: uid set and both names equal to the uid as text, for example
     * "1001", until the real user arrives.
     */
    private static MicroblogUser getEmulateMicroblogUserByUid(long uid) {
        MicroblogUser microblogUser = new MicroblogUser();
        microblogUser.setUid(uid);

        microblogUser.setNickname(String.valueOf(uid));
        microblogUser.setUserName(microblogUser.getNickname());
        return microblogUser;
    }

    public static User getUserFromUcById(long uid) {
        User user = null;
        try {
            // The uid is narrowed to int for this call, so only uids within the int range are
            // passed unchanged; a failure is printed and null is returned.
            user = UCManager.getInstance().getUserById((int) uid, "nickname");
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Applies one finished task to a message-comment list by its type: 0 users, 1 images, 2
     * counters; any other type does nothing.
     */
    public static void notifyForMsgComment(MsgCommentListAdapter adapter, ListAsyncGetInfoTask task) {
        switch (task.taskType) {
        case 0:
            notifyUserForMsgComment(adapter, task.userMap);
            break;
        case 1:
            notifyImageForMsgComment(adapter, task.imageList);
            break;
        case 2:
            // A null counter list skips both the update and the refresh.
            if (task.counterList != null) {
                List<MicroblogCommentExt> commentExtList = adapter.getData();
                setCommentInfoListCounter(task.counterList, commentExtList);
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Fills images only for comments whose source microblog has a positive mid, then refreshes
     * once.
     */
    public static void notifyImageForMsgComment(MsgCommentListAdapter adapter, List<MicroblogImage> result) {
        if (result != null) {
            if (adapter != null) {
                List<MicroblogCommentExt> oldCommentList = adapter.getData();
                if (oldCommentList != null) {
                    if (oldCommentList.size() != 0) {
                        MicroblogInfoExt microblogInfoExtTemp;
                        for (MicroblogCommentExt temp : oldCommentList) {
                            microblogInfoExtTemp = temp.getMicroblogInfoExt();
                            if (microblogInfoExtTemp != null) {
                                if (microblogInfoExtTemp.getMid() > 0) {
                                    setMicroBlogImageList(result, microblogInfoExtTemp);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Updates only comments whose own uid is in the result; for those, the source microblog's user
     * and the source's root user (positive mid only) are also replaced when their uids are
     * present. A comment whose uid is missing keeps everything, source included.
     */
    public static void notifyUserForMsgComment(MsgCommentListAdapter adapter, HashMap<Long, MicroblogUser> result) {

        if (result != null) {
            if (adapter != null) {
                List<MicroblogCommentExt> oldCommentList = adapter.getData();
                if (oldCommentList != null) {
                    if (oldCommentList.size() != 0) {
                        long uid;
                        MicroblogInfoExt microblogInfoExtTemp;
                        for (MicroblogCommentExt temp : oldCommentList) {
                            uid = temp.getUid();
                            if (result.containsKey(uid)) {
                                temp.setUser(result.get(uid));
                                microblogInfoExtTemp = temp.getMicroblogInfoExt();
                                if (microblogInfoExtTemp != null) {
                                    uid = microblogInfoExtTemp.getUid();
                                    if (result.containsKey(uid)) {
                                        microblogInfoExtTemp.setUser(result.get(uid));
                                    }

                                    microblogInfoExtTemp = microblogInfoExtTemp.getMicroblogRootExt();
                                    if (microblogInfoExtTemp != null) {
                                        if (microblogInfoExtTemp.getMid() > 0) {
                                            uid = microblogInfoExtTemp.getUid();
                                            if (result.containsKey(uid)) {
                                                microblogInfoExtTemp.setUser(result.get(uid));
                                            }
                                        }
                                    }
                                }
                                // Runs only for comments whose user was just replaced, after all
                                // user fields on the comment and its sources are set.
                                ConvertTweetListUtils.convertReply(temp, true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Fills images for every microblog and its root, then refreshes once; items whose placeholders
     * are already full data are left as they are.
     */
    public static void notifyImageForMicroblogList(TweetListAdapterBase adapter, List<MicroblogImage> result) {
        if (result != null) {
            if (adapter != null) {
                List<MicroblogInfoExt> oldTweetList = adapter.getMicroblogData();
                if (oldTweetList != null) {
                    if (oldTweetList.size() != 0) {
                        int sizeJ = oldTweetList.size();
                        for (int j = 0; j < sizeJ; j++) {
                            setMicroBlogImageList(result, oldTweetList.get(j));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Same dispatch for microblog lists; type 2 passes the counters on directly, a null list
     * leaves the items unchanged, and the adapter is refreshed either way.
     */
    public static void notifyForMicroblogList(TweetListAdapterBase adapter, ListAsyncGetInfoTask task) {
        switch (task.taskType) {
        case 0:
            notifyUserForMicroblogList(adapter, task.userMap);
            break;
        case 1:
            notifyImageForMicroblogList(adapter, task.imageList);
            break;
        case 2:
            setMicroblogInfoListCounter(task.counterList, adapter.getMicroblogData());
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * A microblog's user is replaced only when its uid is in the result; the root's user is then
     * replaced when the microblog's mid is positive and the root's uid is present, and
     * convertTopic runs for each replaced item before one refresh.
     */
    public static void notifyUserForMicroblogList(TweetListAdapterBase adapter, HashMap<Long, MicroblogUser> result) {
        if (result != null) {
            if (adapter != null) {
                List<MicroblogInfoExt> oldTweetList = adapter.getMicroblogData();
                if (oldTweetList != null) {
                    if (oldTweetList.size() != 0) {
                        long uid;
                        for (MicroblogInfoExt temp : oldTweetList) {
                            uid = temp.getUid();
                            if (result.containsKey(uid)) {
                                temp.setUser(result.get(uid));

                                if (temp.getMicroblogRootExt() != null) {
                                    if (temp.getMid() > 0) {
                                        uid = temp.getMicroblogRootExt().getUid();
                                        if (result.containsKey(uid)) {
                                            temp.getMicroblogRootExt().setUser(result.get(uid));
                                        }
                                    }
                                }
                                ConvertTweetListUtils.convertTopic(temp, true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
