/*
 * Serializable holder for a post's id, praised flag, comment and praise counts, and a
 * normal-or-deleted state.
 */
package com.nd.schoollife.ui.post.bean;

import java.io.Serializable;

/**
 * Description :该类用于存储帖子状态
 */

public class PostStatusInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long postId ;
    private boolean isPraise ;
    private long commentCount ;
    private long praiseCount ;
    private PostStatusState status ;
    
    enum PostStatusState {
        NORMAL , DELETED
    }

}
