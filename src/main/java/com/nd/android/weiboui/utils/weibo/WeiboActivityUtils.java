/*
 * Opens weibo screens from anywhere in the UI. Each method checks its inputs, builds an Intent for
 * a weibo activity or service, or a page URI through AppFactory, adds its extras and starts it.
 * The detail and forward methods hand over the whole MicroblogInfoExt as the "topicinfo" extra.
 * Around that they call removeSpannableValue before putExtra and restoreSpannableValue after
 * startActivity, so the post and its root travel without their SpannableString content while the
 * caller's object gets it back. The two calls must stay paired and in that order, since the
 * returned array is the only remaining reference to the cleared spans.
 */
package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogTopicListActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.activity.SelectTopicActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboComponent;

public class WeiboActivityUtils {

    /**
     * Does nothing for userId 0 or when avatar clicks are disabled. With no custom avatar page
     * configured it opens MicroblogHomePageActivity with the "uid" extra. Otherwise it appends the
     * id as a query, so a configured page P and uid 42 go to P?uid=42.
     */
    public static void toMicroblogHomePageActivity(Context context,
                                                   long userId) {
        if (userId == 0 || !WeiboComponent.PROPERTY_ABLE_TO_CLICK_AVATAR) {
            return;
        }
        if(TextUtils.isEmpty(WeiboComponent.PROPERTY_ON_CLICK_AVATAR)) {
            Intent intent = new Intent(context, MicroblogHomePageActivity.class);
            intent.putExtra("uid", userId);
            context.startActivity(intent);
        }else{
            AppFactory.instance().goPage(context, WeiboComponent.PROPERTY_ON_CLICK_AVATAR + "?uid=" + userId);
        }
    }

    /**
     * 查看微博详情
     */
    public static void toMicroblogDetailActivity(Context ctx,
                                                 MicroblogInfoExt messageInfo,
                                                 boolean isAutoScrollToComment,
                                                 boolean isFromPraiseList) {
        // Only posts with a positive mid and a user open the detail screen; a local post (mid ≤ 0)
        // is ignored without notice.
        if (ctx == null || messageInfo == null || messageInfo.getMid() <= 0 || messageInfo.getUser() == null) {
            return;
        }

        Intent intent = new Intent(ctx, MicroblogDetailActivity.class);
        SpannableString[] containerSS = removeSpannableValue(messageInfo);
        intent.putExtra("topicinfo", messageInfo);
        intent.putExtra("isAutoScrollToComment", isAutoScrollToComment);
        intent.putExtra("from_msg_praise_list", isFromPraiseList);
        ctx.startActivity(intent);
        restoreSpannableValue(containerSS, messageInfo);
    }

    /**
     * Clears the content spans of the post and of its root, if any, and returns them as {post
     * spans, root spans}. The second entry is null when there is no root. Returns null for a null
     * post.
     */
    public static SpannableString[] removeSpannableValue(MicroblogInfoExt messageInfo) {
        SpannableString containerSS[] = null;
        if (messageInfo != null) {
            SpannableString contentSS = messageInfo.getContentSS();
            messageInfo.setContentSS(null);
            SpannableString rootSS = null;
            MicroblogInfoExt rootExt = messageInfo.getMicroblogRootExt();
            if (rootExt != null) {
                rootSS = rootExt.getContentSS();
                rootExt.setContentSS(null);
            }
            containerSS = new SpannableString[] { contentSS, rootSS };
        }
        return containerSS;
    }

    /**
     * Puts entry 0 back on the post and entry 1 on its root. A null array or null post leaves
     * everything as is.
     */
    public static void restoreSpannableValue(final SpannableString containerSS[],
                                             MicroblogInfoExt messageInfo) {
        if ((containerSS != null) && (messageInfo != null)) {
            messageInfo.setContentSS(containerSS[0]);
            if (messageInfo.getMicroblogRootExt() != null) {
                messageInfo.getMicroblogRootExt().setContentSS(containerSS[1]);
            }
        }
    }

    /**
     * Skips a null context or empty tweetId. The for-result variant below always sets
     * isFromOutside to true.
     */
    public static void toMicroblogCommentActivity(Context context, long uid, String tweetId, String strComment,
                                                    boolean isFromOutSide) {
        if (context == null || TextUtils.isEmpty(tweetId)) {
            return;
        }
        context.startActivity(getToMicroblogCommentIntent(context, uid, tweetId, strComment, isFromOutSide));
    }

    public static void toMicroblogCommentActivityForResult(Activity context, long uid, String tweetId, String strComment,
                                                           int commentRequestCode) {
        if (context == null || TextUtils.isEmpty(tweetId)) {
            return;
        }
        context.startActivityForResult(
                getToMicroblogCommentIntent(context, uid, tweetId, strComment, true),
                commentRequestCode);
    }

    private static Intent getToMicroblogCommentIntent(Context context, long uid, String tweetId, String strComment,
                                                     boolean isFromOutSide) {
        Intent intent = new Intent(context, MicroblogCommentActivity.class);
        intent.putExtra("isFromOutside", isFromOutSide);
        // The comment extra is left out rather than set empty, so the receiving screen finds no
        // "comment" key.
        if (!TextUtils.isEmpty(strComment)) {
            intent.putExtra("comment", strComment);
        }
        intent.putExtra("tweet_id", tweetId);
        intent.putExtra("ownerid", uid);
        return intent;
    }

    public static void toMicroblogForwardActivity(Context context,
                                                  MicroblogInfoExt messageInfo, boolean isNeedForwardBroadcast) {
        if (context == null || messageInfo == null) {
            return;
        }

        // A nonzero id means forwarding is refused: the message is toasted and no screen opens.
        int errMsgId = UiBusinessHelper.filterForbiddenForward(messageInfo);

        if (errMsgId != 0) {
            ToastUtils.display(context, errMsgId);
            return;
        }

        Intent intent = new Intent(context, MicroblogComposeActivity.class);
        SpannableString[] containerSS = removeSpannableValue(messageInfo);
        intent.putExtra("topicinfo", messageInfo);
        intent.putExtra("isNeedForwardBroadcast", isNeedForwardBroadcast);
        context.startActivity(intent);
        restoreSpannableValue(containerSS, messageInfo);
    }

    public static void toMicroblogComposeActivity(Context context, String content, String localBroadcastAction) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MicroblogComposeActivity.class);
        // Both optional extras are omitted when empty.
        if (!TextUtils.isEmpty(localBroadcastAction)) {
            intent.putExtra("localBroadcastAction", localBroadcastAction);
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        context.startActivity(intent);
    }

    public static void toHashTagsListActivity(Context context, String tags){
        Intent intent = new Intent();
        intent.setClass(context, MicroblogTopicListActivity.class);
        intent.putExtra("tags_name", tags);

        context.startActivity(intent);
    }

    /**
     * pos and currentId travel as the "pos" and "uid" extras, and the result returns under
     * requestCode.
     */
    public static void toRelationShipActivity(Activity activity, int pos, long currentId, int requestCode) {
        Intent intent = new Intent(activity, RelationshipActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("uid", currentId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSelectTopicActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectTopicActivity.class);
        // Uses the fixed request code 260, so the calling activity must match its results against
        // 260.
        activity.startActivityForResult(intent, 260);
    }

    /**
     * 启动发布微博服务
     */
    public static void startPostService(Context ctx, PostParam postParam) {
        // The post's parameters reach PostTweetService only through the "postParam" extra of this
        // start intent.
        Intent intent = new Intent(ctx, PostTweetService.class);
        intent.putExtra("postParam", postParam);
        ctx.startService(intent);
    }

    public static void startAtChooseActivityForResult(final Activity activity, final int requestCode) {
            // Opens the contact chooser page through AppFactory for a result. The listener
            // supplies the requesting activity and requestCode, and the caller's result handling
            // must match that requestCode.
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return requestCode;
                }

                @Override
                public Activity getActivityContext() {
                    return activity;
                }
            });
    }
}
