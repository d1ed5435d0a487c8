/*
 * Callback that lets a post list row refresh its shown comments after a reply succeeds.
 */
package com.nd.schoollife.ui.post.view.inter;

import android.view.View;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

/**
 * 帖子列表项: 回帖成功后由操作面板通知列表项刷新评论显示.
 */
public interface IPostListItemView {
    void updateCommentInfoInPostListItem(View view, ThreadInfoBean cib);
}
