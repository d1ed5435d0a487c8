/*
 * Enum singleton that creates each forum service on first request and then returns that same
 * instance. Every getter is synchronized on INSTANCE, so concurrent first calls still build only
 * one of each. All getters share that one lock.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.service.impl.ForumCounterService;
import com.nd.android.forum.service.impl.ForumPostService;
import com.nd.android.forum.service.impl.ForumSectionService;
import com.nd.android.forum.service.impl.ForumSubscribeService;
import com.nd.android.forum.service.impl.ForumThreadService;
import com.nd.android.forum.service.impl.ForumUserService;

/**
 * 论坛服务工厂: 懒加载并共享各服务实例.
 */
public enum ForumServiceFactory {
	/**
	 * The only instance; as an enum constant it is created once by the JVM.
	 */
	INSTANCE;

	/**
	 * Null until getForumPostService first runs, and never reset afterwards.
	 */
	private IForumPostService mPostService;

	private IForumThreadService mThreadService;

	private IForumSectionService mSectionService;

	private IForumSubscribeService mSubscribeService;

	private IForumCounterService mCounterService;

	private IForumUserService mUserService;

	public synchronized IForumPostService getForumPostService() {
		// The check and the creation happen under the same lock, so two callers cannot both see
		// null and build two services.
		if (mPostService == null) {
			mPostService = new ForumPostService();
		}
		return mPostService;
	}

	public synchronized IForumThreadService getForumThreadService() {
		if (mThreadService == null) {
			mThreadService = new ForumThreadService();
		}
		return mThreadService;
	}

	public synchronized IForumSectionService getForumSectionService() {
		if (mSectionService == null) {
			mSectionService = new ForumSectionService();
		}
		return mSectionService;
	}

	public synchronized IForumSubscribeService getForumSubscribeService() {
		if (mSubscribeService == null) {
			mSubscribeService = new ForumSubscribeService();
		}
		return mSubscribeService;
	}

	public synchronized IForumCounterService getForumCounterService() {
		if (mCounterService == null) {
			mCounterService = new ForumCounterService();
		}
		return mCounterService;
	}

	public synchronized IForumUserService getForumUserService() {
		if (mUserService == null) {
			mUserService = new ForumUserService();
		}
		return mUserService;
	}
}
