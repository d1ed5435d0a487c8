/*
 * Routes the three kinds of tappable span to their screens: mentions and topics go to
 * WeiboActivityUtils, and links go through viewUrlBySystem, which is static so it can also be
 * called outside span handling.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

import utils.ContentUtils;

/**
 * What a tap on a link, an @-mention or a #topic# in microblog text opens: the browser, the user's
 * home page or the topic's microblog list.
 */
public class ClickWeiboContentListener implements ContentUtils.OnSpanClickListener {

    @Override
    public void clickUrl(Context ctx, String url) {
        viewUrlBySystem(ctx, url);
    }

    @Override
    public void clickAt(Context ctx, long uid) {
        WeiboActivityUtils.toMicroblogHomePageActivity(ctx, uid);
    }

    @Override
    public void clickTag(Context ctx, String tagKeyword) {
        WeiboActivityUtils.toHashTagsListActivity(ctx, tagKeyword);
    }

    public static void viewUrlBySystem(Context ctx, String url) {
        // A missing context or an empty url opens nothing.
        if (ctx == null || TextUtils.isEmpty(url)) {
            return;
        }
        String target = url.contains("://") ? url : "http://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
