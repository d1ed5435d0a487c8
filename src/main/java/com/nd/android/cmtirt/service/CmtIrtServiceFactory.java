/*
 * Gives one shared instance of each of the comment, counter and interaction services. The enum's
 * single constant builds all three when the enum class is first used, and every getter returns
 * that same object for as long as the process lives.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.service.impl.CmtIrtCommentService;
import com.nd.android.cmtirt.service.impl.CmtIrtCounterService;
import com.nd.android.cmtirt.service.impl.CmtIrtInterActionService;

/**
 * Entry point of the comment/interaction SDK: one shared instance of each service.
 */
public enum CmtIrtServiceFactory {
    INSTANCE;

    /**
     * Fields are final and set once per process, so callers may keep a returned service rather
     * than asking again each time.
     */
    private final ICmtIrtCommentService mCommentService = new CmtIrtCommentService();
    private final ICmtIrtCounterService mCounterService = new CmtIrtCounterService();
    private final ICmtIrtInterActionService mInterActionService = new CmtIrtInterActionService();

    public ICmtIrtCommentService getCmtIrtCommentService() {
        return mCommentService;
    }

    public ICmtIrtCounterService getCmtIrtCounterService() {
        return mCounterService;
    }

    public ICmtIrtInterActionService getCmtIrtInterActionService() {
        return mInterActionService;
    }
}
