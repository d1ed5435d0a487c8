/*
 * Starts the microblog screens (profile, detail, comment, compose and forward, hashtag list, image
 * viewer, relationship list), passing each its arguments as intent extras under fixed keys. Before
 * a microblog object is put in an intent, removeSpannableValue detaches its SpannableString
 * content and that of the quoted root post when present. These are restored on the same object
 * after startActivity, so the caller keeps its displayed text. Two WeiboComponent properties
 * govern profile navigation: one turns avatar clicks off entirely, and the other redirects to a
 * configured page.
 */
package com.nd.android.weiboui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.HashtagsListActivity;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.activity.TweetFlowImageActivity;
import com.nd.android.weiboui.activity.TweetProfileActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;

/**
 * 微博跳转
 *
 */
public class WeiboActivityUtils {

    /**
     * 跳转微博个人资料界面
     *
     * @param otherUserId 他人id
     * @return void
     */
    public static void toTweetProfileActivity(Context context, long otherUserId) {
        // A uid of 0 is treated as no user.
        if (otherUserId == 0 || !WeiboComponent.PROPERTY_ABLE_TO_CLICK_AVATAR) {
            return;
        }
        if (TextUtils.isEmpty(WeiboComponent.PROPERTY_ON_CLICK_AVATAR)) {
            Intent intent = new Intent(context, TweetProfileActivity.class);
            intent.putExtra("uid", otherUserId);
            context.startActivity(intent);
        } else {
            // The uid is appended as a query parameter. With the property set to P and uid 42, the
            // page opened is P?uid=42.
            String url = WeiboComponent.PROPERTY_ON_CLICK_AVATAR + "?uid=" + otherUserId;
            AppFactory.instance().goPage(context, url);
        }
    }

    /**
     * 启动微博详情界面
     *
     * @param context
     * @param headinfo        微博头信息
     * @param isAutoToComment 是否直接跳到评论
     * @return void
     */
    public static void toMicroblogDetailActivity(Context context,
                                                 MicroblogInfoExt headinfo,
                                                 boolean isAutoToComment,
                                                 boolean isFromPraiseList) {
        // A missing context, post or user, or a mid of 0 or below, makes the call do nothing.
        if (context == null || headinfo == null || headinfo.getMid() <= 0 || headinfo.getUser() == null) {
            return;
        }

        Intent intent = new Intent(context, MicroblogDetailActivity.class);

        // Must run before putExtra so the intent never carries the spans.
        SpannableString[] orignal = removeSpannableValue(headinfo);

        intent.putExtra("topicinfo", headinfo);
        intent.putExtra("isAutoScrollToComment", isAutoToComment);
        intent.putExtra("from_msg_praise_list", isFromPraiseList);
        context.startActivity(intent);

        // This is non-null here because headinfo was checked. The root condition mirrors the one
        // used when removing, so each detached value goes back where it came from.
        if (orignal != null) {
            headinfo.setContentSS(orignal[0]);
            if ((headinfo.getRootStatus() == 1 || headinfo.getRootStatus() == 2) &&
                    headinfo.getMicroblogRootExt() != null) {
                headinfo.getMicroblogRootExt().setContentSS(orignal[1]);
            }
        }
    }

    /**
     * 将原文和转发中的SpannableString值移除，并记录到返回值中，
     * 主要用于消息传递时，避免使用Span的Marshaller失败
     *
     * @param headinfo
     * @return 返回重置前值，可以通过保存重置前值，在合适的时候恢复它们
     */
    public static SpannableString[] removeSpannableValue(MicroblogInfoExt headinfo) {
        // Stays null only for a null argument. Otherwise a two-element array is returned, whose
        // second element is null when there was no root content to clear.
        SpannableString[] strings = null;
        if (headinfo != null) {
            SpannableString contentSS = headinfo.getContentSS();
            headinfo.setContentSS(null);

            SpannableString rootContentSS = null;
            // The root's content is detached only when the root status is 1 or 2 and a root object
            // is present.
            if ((headinfo.getRootStatus() == 1 || headinfo.getRootStatus() == 2) &&
                    headinfo.getMicroblogRootExt() != null) {
                rootContentSS = headinfo.getMicroblogRootExt().getContentSS();
                headinfo.getMicroblogRootExt().setContentSS(null);
            }

            strings = new SpannableString[2];
            strings[0] = contentSS;
            strings[1] = rootContentSS;
        }

        return strings;
    }

    /**
     * 启动到微博评论界面
     *
     * @param context
     * @param ownerId       原微博所有者uid（发布这条微博的人的id）
     * @param microblogId   微博的id
     * @param content       准备评论的内容
     * @param isFromDetail
     */
    public static void toMicroblogCommentActivity(Context context, long ownerId, String microblogId, String content, boolean isFromDetail) {
        if (context == null || TextUtils.isEmpty(microblogId)) {
            return;
        }

        Intent intent = new Intent(context, MicroblogCommentActivity.class);

        // The isFromDetail flag is sent under the isFromOutside key.
        intent.putExtra("isFromOutside", isFromDetail);
        // Empty or null content adds no comment extra.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("comment", content);
        }

        intent.putExtra("tweet_id", microblogId);
        intent.putExtra("ownerid", ownerId);
        context.startActivity(intent);
    }

    public static void toMicroblogCommentActivityForResult(Activity activity, long ownerId, String content, int requestCode) {
        if (activity == null) {
            return;
        }

        // Unlike the method above, this sends no tweet_id and always sets isFromOutside to true.
        // The result comes back to the activity under requestCode.
        Intent intent = new Intent(activity, MicroblogCommentActivity.class);

        intent.putExtra("isFromOutside", true);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("comment", content);
        }

        intent.putExtra("ownerid", ownerId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动到微博转发编辑界面，如果原微博被删除则直接显示提示信息
     *
     * @param context
     * @param microblog
     * @return void
     */
    public static void toMicroblogForwardActivity(Context context, MicroblogInfoExt microblog) {
        // Sends false for the forward broadcast flag.
        toMicroblogForwardActivity(context, microblog, false);
    }

    /**
     * 启动到微博转发编辑界面，如果原微博被删除则直接显示提示信息
     *
     * @param context
     * @param microblog
     * @param isNeedForwardBroadcast
     */
    public static void toMicroblogForwardActivity(Context context, MicroblogInfoExt microblog, boolean isNeedForwardBroadcast) {
        if (context == null || microblog == null) {
            return;
        }
        // Root status 2 or 3 only shows a toast and opens nothing. Any other status, including
        // posts with no root, opens the compose screen with the post to forward.
        if (microblog.getRootStatus() == 2) {
            ToastUtils.display(context, R.string.weibo_lost_forward);
        } else if (microblog.getRootStatus() == 3) {
            ToastUtils.display(context, R.string.weibo_shield_forward);
        } else {
            Intent intent = new Intent(context, MicroblogComposeActivity.class);

            SpannableString[] orignal = removeSpannableValue(microblog);

            intent.putExtra("topicinfo", microblog);
            intent.putExtra("isNeedForwardBroadcast", isNeedForwardBroadcast);
            context.startActivity(intent);

            if (orignal != null) {
                microblog.setContentSS(orignal[0]);

                if ((microblog.getRootStatus() == 1 || microblog.getRootStatus() == 2) &&
                        microblog.getMicroblogRootExt() != null) {
                    microblog.getMicroblogRootExt().setContentSS(orignal[1]);
                }
            }
        }
    }

    /**
     * 启动到微博发布界面
     *
     * @param context
     */
    public static void toMicroblogComposeActivity(Context context, String content) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MicroblogComposeActivity.class);
        // Empty content opens a blank compose screen.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        context.startActivity(intent);
    }

    public static void toHashTagsListActivity(Activity context, String topicName) {
        // Neither the activity nor the topic name is checked here; both are passed as given.
        Intent intent = new Intent();
        intent.setClass(context, HashtagsListActivity.class);
        intent.putExtra("tags_name", topicName);
        context.startActivity(intent);
    }

    public static void toMicroblogFlowImageActivity(Activity activity,
                                                    MicroblogInfo blog, int index, int requestCode) {
        Intent intent = new Intent(activity, TweetFlowImageActivity.class);
        intent.putExtra("position", index);
        // Without a blog, only the position is sent.
        if (blog != null) {

            intent.putExtra("topicinfo", blog);

        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toMicroblogFlowImageActivity(Activity activity,
                                                    ArrayList<String> urls, int index, int requestCode) {
        Intent intent = new Intent(activity, TweetFlowImageActivity.class);
        intent.putExtra("position", index);
        // Image urls are sent instead of a post, and the viewer starts at index.
        intent.putExtra("urls", urls);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toRelationShipActivity(Activity activity, int type, long uid, int requestCode) {
        Intent intent = new Intent(activity, RelationshipActivity.class);
        // The type value is sent under the pos key.
        intent.putExtra("pos", type);
        intent.putExtra("uid", uid);
        activity.startActivityForResult(intent, requestCode);
    }
}
