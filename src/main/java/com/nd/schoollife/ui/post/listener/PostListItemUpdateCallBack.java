/*
 * Callback that receives an updated ThreadInfoBean so a list item's comments can be refreshed.
 */
package com.nd.schoollife.ui.post.listener;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

/**
 * Description : (有数据变化时需要异步更新评论的回调接口)
 */
public interface PostListItemUpdateCallBack {
        public void updateCommentInfo(ThreadInfoBean threadItem);
}
