/*
 * Forum subclass of the microblog CustomCommentFilter that adds nothing and only forwards the
 * context and text size to it.
 */
package com.nd.schoollife.ui.common.view;

import android.content.Context;

/**
 * 评论/发帖输入框的输入过滤器: the microblog's filter, which turns typed or pasted emotion codes into emotion
 * images sized to the editor's text.
 */
public class CustomCommentFilter extends com.nd.android.weiboui.filter.CustomCommentFilter {

    public CustomCommentFilter(Context context, float textSize) {
        super(context, textSize);
    }
}
