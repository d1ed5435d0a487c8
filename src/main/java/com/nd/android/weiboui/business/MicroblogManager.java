/*
 * Hands out one shared instance of each microblog service wrapper through the enum singleton
 * INSTANCE. Each wrapper is created on its first request, and later calls return that same object.
 * Every getter is synchronized on INSTANCE, so all six lazy fields are read and written under one
 * lock.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.service.impl.MicroblogUserService;
import com.nd.android.weiboui.business.serviceExt.MicroblogCommentServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogFriendshipServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogInteractionServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogTimeLineServiceExt;

/**
 * An enum with a single constant gives one process-wide holder, so every caller reaching services
 * through INSTANCE shares the same service objects.
 */
public enum MicroblogManager {
    INSTANCE;
    public static final String TIME_TAG = "sdk_time";

    public static final int PAGE_SIZE = 20;
    private MicroblogTimeLineServiceExt mMBTimeLineService;
    private MicroblogServiceExt mMicroBlogService;
    private MicroblogUserService mMicroblogUserService;
    private MicroblogFriendshipServiceExt mMicroblogFriendshipService;
    private MicroblogInteractionServiceExt mMicroblogInteractionService;
    private MicroblogCommentServiceExt mMicroblogCommentService;

    
    /**
     * The null check and the assignment must both stay inside the synchronized method. Without the
     * lock, two threads could each see null and each build a service, leaving callers with
     * different objects; the getters below follow the same pattern.
     */
    public synchronized MicroblogTimeLineServiceExt getMBTimeLineService(){
        if (mMBTimeLineService == null) {
            mMBTimeLineService = new MicroblogTimeLineServiceExt();
        }
        return mMBTimeLineService;
    }

    public synchronized MicroblogServiceExt getMicroBlogService(){
        if (mMicroBlogService == null) {
            mMicroBlogService = new MicroblogServiceExt();
        }
        return mMicroBlogService;
    }
    
    /**
     * Unlike the other getters, this one returns the SDK's MicroblogUserService directly, not an
     * Ext class from the serviceExt package.
     */
    public synchronized MicroblogUserService getMicroBlogUserService(){
        if (mMicroblogUserService == null) {
            mMicroblogUserService = new MicroblogUserService();
        }
        return mMicroblogUserService;
    }
    
    public synchronized MicroblogFriendshipServiceExt getMicroblogFriendshipService() {
        if (mMicroblogFriendshipService == null) {
            mMicroblogFriendshipService = new MicroblogFriendshipServiceExt();
        }
        return mMicroblogFriendshipService;
    }
    
    public synchronized MicroblogInteractionServiceExt getMicroblogInteractionService() {
        if (mMicroblogInteractionService == null) {
            mMicroblogInteractionService = new MicroblogInteractionServiceExt();
        }
        return mMicroblogInteractionService;
    }
    
    public synchronized MicroblogCommentServiceExt getMicroblogCommentService() {
        if (mMicroblogCommentService == null) {
            mMicroblogCommentService = new MicroblogCommentServiceExt();
        }
        return mMicroblogCommentService;
    }
    
}
