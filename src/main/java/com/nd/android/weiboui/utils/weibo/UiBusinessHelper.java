/*
 * Reads MicroblogInfoExt posts for the weibo UI. It classifies posts, turns a post or the root
 * post it forwards into display text or a fallback string resource, decides whether forwarding is
 * blocked, and queues async user and counter lookups. Root handling combines the getRootStatus
 * codes 0 to 3 with getMicroblogRootExt, which can be null even when the status says a root
 * exists. getRootMicroblogContent and getMicroblogContent share getNormalMicroblogContent for the
 * text of a normal post. No method keeps state.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt.MicroblogState;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.AsyncRequestToken;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

import java.util.ArrayList;
import java.util.List;

import utils.text.AtInputHelper;

public class UiBusinessHelper {

    /**
     * A null list or empty id leaves the list untouched. Only the first element whose id equals id
     * is removed. The loop breaks right after remove because commentCount was cached before the
     * list shrank.
     */
    public static void removeMicroblogById(List<MicroblogInfoExt> msgList, String id) {
        if ((msgList == null) || TextUtils.isEmpty(id)) {
            return;
        }
        int commentCount = msgList.size();
        int commentIndex = 0;
        while (commentIndex < commentCount) {
            MicroblogInfoExt comment = msgList.get(commentIndex);
            if (comment.getId().equals(id)) {
                msgList.remove(comment);
                break;
            }
            commentIndex++;
        }
    }
    /**
     * True only for a non-null post whose image list is non-null and non-empty.
     */
    public static boolean checkHasMicroblogImage(MicroblogInfoExt messageInfo) {
        boolean bRes = false;
        if (null != messageInfo) {
            ArrayList<MicroblogImage> imageList = messageInfo.getMicroblogImages();
            if ((null != imageList) && (!imageList.isEmpty())) {
                bRes = true;
            }
        }

        return bRes;
    }

    /**
     * A post counts as local when its mid is zero or negative, and a null post also counts as
     * local.
     */
    public static boolean checkIsLocalMicroblog(MicroblogInfoExt msg) {
        return (msg == null) || (msg.getMid() <= 0);
    }

    /**
     * 判断该条微博是否为指定的本地微博
     */
    public static boolean checkIsTargetLocalMicroblog(MicroblogInfoExt msg, long localCreateAt) {
        // checkIsLocalMicroblog counts a null msg as local, so null is ruled out first. Only
        // non-null local messages whose post param timestamp matches pass.
        return msg != null && checkIsLocalMicroblog(msg)
                && msg.getPostParam() != null
                && msg.getPostParam().getLocalCreateAt() == localCreateAt;
    }
    /**
     * Returns how many lookups the handler accepted, from 0 to 2. One is for users when
     * isAsyncGetUser is set and one is for counters when isAsyncGetCountInfo is set, and each
     * counts only if its send method returns true. A null handler or option gives 0 and sends
     * nothing.
     */
    public static int postAsyncTask(AsyncGetHandler mAsyncGetUserHandler, AsyncRequestToken token,
                                    ObjectExtOption microblogExtOption) {
        int postAsyncTaskCount = 0;
        if ((mAsyncGetUserHandler != null) && (microblogExtOption != null)) {
            if (microblogExtOption.isAsyncGetUser) {
                if (mAsyncGetUserHandler.sendMessageToGetUser(token, microblogExtOption)) {
                    postAsyncTaskCount++;
                }
            }
            if (microblogExtOption.isAsyncGetCountInfo) {
                if (mAsyncGetUserHandler.sendMessageToGetCounterList(token, microblogExtOption)) {
                    postAsyncTaskCount++;
                }
            }
        }
        return postAsyncTaskCount;
    }
    public static boolean checkIsNormalState(MicroblogInfoExt msg) {
        return (msg != null) && (msg.getStatus() == MicroblogState.NORMAL.getState());
    }
    /**
     * microblog must be non-null. A normal root is rendered with isRoot set, so it gets its
     * author's at-tag prefix. A root status of 0, or any code not listed, returns the empty
     * string.
     */
    public static String getRootMicroblogContent(final Context ctx,
                                                 final MicroblogInfoExt microblog,
                                                 final boolean isShowArticle) {
        String strContent = "";
        switch (microblog.getRootStatus()) {
            case 1: // root normal
                MicroblogInfoExt rootMicroblog = microblog.getMicroblogRootExt();
                // The root status says normal but the root object is absent, so the data-error
                // text is shown instead.
                if (rootMicroblog == null) {
                    strContent = ctx.getResources().getString(R.string.weibo_data_err);
                } else {
                    strContent = getNormalMicroblogContent(rootMicroblog, isShowArticle, true);
                }
                break;
            case 2: // root deleted by author
                strContent = ctx.getResources().getString(R.string.weibo_deleted_by_author);
                break;
            case 3: // root shielded by system
                strContent = ctx.getResources().getString(R.string.weibo_shielded_by_system);
                break;
            default:
                break;
        }
        return strContent;
    }

    /**
     * Builds the text in two parts: an at-tag plus ":" only for a root whose author has a uid
     * above 0, then the body. A share link takes the body over everything. Otherwise the article
     * is used when isShowArticle is set and the article is non-empty, else the plain content. For
     * example, a root by uid 42 yields buildAtTag(nickname, 42) + ":" + body.
     */
    private static String getNormalMicroblogContent(final MicroblogInfoExt microblog,
                                                    final boolean isShowArticle,
                                                    final boolean isRoot) {
        MicroblogUser targetUser = microblog.getUser();
        StringBuilder sbContent = new StringBuilder();
        if (isRoot && targetUser != null && targetUser.getUid() > 0) {
            String tagString = AtInputHelper.buildAtTag(targetUser.getNickname(), targetUser.getUid());
            sbContent.append(tagString).append(":");
        }
        if (MicroblogLinkHolder.isShareLink(microblog)) {
            sbContent.append(MicroblogLinkHolder.getInputContent(microblog));
        } else {
            if (isShowArticle && !TextUtils.isEmpty(microblog.getArticle())) {
                sbContent.append(microblog.getArticle());
            } else {
                sbContent.append(microblog.getContent());
            }
        }
        return sbContent.toString();
    }

    /**
     * Maps the post's own status through MicroblogState.getState. Admin-deleted and
     * system-shielded posts share one message, and any other state yields the empty string.
     */
    public static String getMicroblogContent(final Context ctx,
                                             final MicroblogInfoExt microblog,
                                             final boolean isShowArticle,
                                             final boolean isRoot) {
        String strContent = "";
        MicroblogState state = MicroblogState.getState(microblog.getStatus());
        switch (state) {
            case NORMAL:
                strContent = getNormalMicroblogContent(microblog, isShowArticle, isRoot);
                break;
            case AUTHOR_DELETE:
                strContent = ctx.getResources().getString(R.string.weibo_deleted_by_author);
                break;
            case ADMIN_DELETE:
            case SYSTEM_SHIELD:
                strContent = ctx.getResources().getString(R.string.weibo_shielded_by_system);
                break;
            case CHECK_PENDING:
                strContent = ctx.getResources().getString(R.string.weibo_check_pending);
                break;
            default:
                break;
        }
        return strContent;
    }

    /**
     * Returns a string resource id to show when forwarding must be refused, or 0 when it is
     * allowed; WeiboActivityUtils.toMicroblogForwardActivity toasts a nonzero result. The post's
     * own status is checked only when its root is absent or normal. A deleted or shielded root
     * decides the message on its own.
     */
    public static int filterForbiddenForward(MicroblogInfoExt microblog) {
        int errMsgId = 0;
        switch (microblog.getRootStatus()) {
            case 0: // no root
            case 1: // root normal
                // When the post itself is admin-deleted, the message shown is the shielded-by-system
                // one.
                if (microblog.getStatus() == MicroblogState.AUTHOR_DELETE.getState()) {
                    errMsgId = R.string.weibo_unforward_deleted_by_author;
                } else if (microblog.getStatus() == MicroblogState.SYSTEM_SHIELD.getState()
                        || microblog.getStatus() == MicroblogState.ADMIN_DELETE.getState()) {
                    errMsgId = R.string.weibo_unforward_shielded_by_system;
                }
                break;
            case 2: // root deleted by author
                errMsgId = R.string.weibo_root_unforward_deleted_by_author;
                break;
            case 3: // root shielded by system
                errMsgId = R.string.weibo_root_unforward_shielded_by_system;
                break;
            default:
                break;
        }
        return errMsgId;
    }

    /**
     * Returns null for a null post or root status 0. If a root status is set but no root object
     * was loaded, it builds a blank MicroblogInfoExt whose only data is a status mapped from the
     * root code: 1 to NORMAL, 2 to AUTHOR_DELETE, 3 to SYSTEM_SHIELD. Any other code leaves the
     * new object's status as constructed.
     */
    public static MicroblogInfoExt getRootMicroblog(MicroblogInfoExt msg) {
        MicroblogInfoExt rootMsg = null;
        if ((msg != null) && (msg.getRootStatus() != 0)) {
            rootMsg = msg.getMicroblogRootExt();
            if (rootMsg == null) {
                rootMsg = new MicroblogInfoExt();
                switch (msg.getRootStatus()) {
                    case 1:
                        rootMsg.setStatus(MicroblogState.NORMAL.getState());
                        break;
                    case 2:
                        rootMsg.setStatus(MicroblogState.AUTHOR_DELETE.getState());
                        break;
                    case 3:
                        rootMsg.setStatus(MicroblogState.SYSTEM_SHIELD.getState());
                        break;
                    default:
                        break;
                }
            }
        }
        return rootMsg;
    }
}
