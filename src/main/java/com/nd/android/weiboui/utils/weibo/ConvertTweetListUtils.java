/*
 * Precomputes display text for posts and comments. Each item gets a styled content span from
 * WeiboUtil.resolveAll, wired to one shared click listener, so views can show it without parsing
 * again. For posts, the root post can also be rebuilt according to getRootStatus. For comments, an
 * optional source line can describe the post commented on. Text is resolved against
 * GlobalSetting.applicationContext, and items are changed in place; the list helpers skip null or
 * empty lists, and the single-item methods skip null items.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;
import com.nd.weibo.GlobalSetting;

import java.util.List;

/**
 * 转换列表中的微博内容的工具类
 *
 */
public class ConvertTweetListUtils {

    /**
     * One instance serves the clickable parts of every span built here.
     */
    public static final ClickWeiboContentListener listener = new ClickWeiboContentListener();

    public static void convertTopicList(List<MicroblogInfoExt> microblogInfos, boolean isHandleRoot) {
        if (microblogInfos != null && !microblogInfos.isEmpty()) {
            int length = microblogInfos.size();
            // The size is read once, so the list must not grow or shrink while it is being
            // converted.
            for (int i = 0; i < length; i++) {
                convertTopic(microblogInfos.get(i), isHandleRoot);
            }
        }
    }

    public static void convertReplyTopicList(List<MicroblogCommentExt> replys, boolean isHandleSource) {
        if (replys != null && !replys.isEmpty()) {
            int length = replys.size();
            for (int i = 0; i < length; i++) {
                convertReply(replys.get(i), isHandleSource);
            }
        }
    }

    public static void convertPraiseList(List<MicroblogInterActionExt> data) {
        if (data != null && !data.isEmpty()) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                // Each interaction's post is converted with root handling on; a null post is
                // skipped by convertTopic.
                convertTopic(data.get(i).getMicroblogInfoExt(), true);
            }
        }
    }

    public static void convertTopic(MicroblogInfoExt microblogInfo, boolean isHandleRoot) {

        if (microblogInfo != null) {
            Context context = GlobalSetting.applicationContext;
            String content = UiBusinessHelper.getMicroblogContent(context, microblogInfo, false, false);
            microblogInfo.setContentSS(WeiboUtil.resolveAll(context,
                    content,
                    listener));

            if (isHandleRoot) {
                MicroblogInfoExt temp = null;
                String rootContent = UiBusinessHelper.getRootMicroblogContent(context, microblogInfo, false);
                // 根据原微博的状态生成原微博对象
                switch (microblogInfo.getRootStatus()) {
                    case 1:
                        temp = microblogInfo.getMicroblogRootExt();
                        if (temp == null) {
                            temp = new MicroblogInfoExt();
                            temp.setStatus(MicroblogInfoExt.MicroblogState.NORMAL.getState());
                        }
                        temp.setContentSS(WeiboUtil.resolveAll(context,
                                rootContent,
                                listener));
                        break;
                    case 2:
                        temp = new MicroblogInfoExt();
                        temp.setStatus(MicroblogInfoExt.MicroblogState.AUTHOR_DELETE.getState());
                        temp.setContentSS(new SpannableString(rootContent));
                        break;
                    case 3:
                        temp = microblogInfo.getMicroblogRootExt();
                        if (temp == null) {
                            temp = new MicroblogInfoExt();
                            temp.setStatus(MicroblogInfoExt.MicroblogState.SYSTEM_SHIELD.getState());
                        }
                        temp.setContentSS(new SpannableString(rootContent));
                        break;
                    default:
                        break;
                }
                // Any other status leaves temp null, so for example status 0 clears the root post.
                microblogInfo.setMicroblogRootExt(temp);
            }
        }
    }

    public static void convertReply(MicroblogCommentExt microblogComment, boolean isHandleSource) {
        if (microblogComment != null) {
            Context context = GlobalSetting.applicationContext;
            microblogComment.setContentSS(WeiboUtil.resolveAll(context,
                    microblogComment.getContent(),
                    listener));

            if (isHandleSource) {
                // temp stays empty when the object id is empty, so after the log line the source
                // span is empty.
                String temp = "";

                if (!TextUtils.isEmpty(microblogComment.getObjectId())) {
                    if (microblogComment.getMicroblogInfoExt() != null) {
                        MicroblogInfoExt microblog = microblogComment.getMicroblogInfoExt();
                        // A source post with no user is shown with an empty nickname.
                        temp = String.format(context.getResources().getString(R.string.weibo_comment_someones_weibo),
                                microblog.getUser() != null ? microblog.getUser().getNickname() : "",
                                microblog.getContent());
                    } else {
                        temp = context.getResources().getString(R.string.weibo_has_lost);
                    }
                } else {
                    Log.e("MsgCommentListAdapter", "异常情况：reply =" + microblogComment.toString());
                }

                microblogComment.setSourceToSS(WeiboUtil.resolveAll(context,
                        temp,
                        listener));
            }
        }
    }

}
