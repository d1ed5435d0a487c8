/*
 * Process-wide hub for post changes: UI parts register a PostChangeListener, and code that changes
 * a post calls notifyPostChange, which passes the event to every registered listener. The enum's
 * single constant holds the shared list, created on the first add, and all three methods lock on
 * that constant.
 */
package com.nd.schoollife.common.receiver;

import com.nd.schoollife.bussiness.bean.PostInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 对帖子变化的接收器
 * 
 */
public enum PostChangeReceiver {
    INSTANCE();

    /**
     * 信息变化监听器列表
     */
    private List<PostChangeListener> mListeners;

    public synchronized void addPostChangeListener(PostChangeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<PostChangeListener>();
        }
        mListeners.add(listener);
    }

    public synchronized void removePostChangeListener(PostChangeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }
    
    public synchronized void notifyPostChange(boolean isDeletePost, PostInfoBean post){
        if(mListeners != null){
            // Listeners run on the caller's thread in registration order, and one added twice is
            // called twice.
            for(PostChangeListener listener : mListeners){
                listener.onDeletePost(isDeletePost, post);
            }
        }
    }

    public interface PostChangeListener {
        /**
         * 是否删除了
         * 
         * @param isDeletePost
         */
        void onDeletePost(boolean isDeletePost, PostInfoBean post);
    }
}
