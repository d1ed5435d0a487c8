/*
 * Enum singleton that lazily creates one instance of each of the four service implementations,
 * caches it and returns it through its interface. Each getter is synchronized on INSTANCE, so
 * concurrent first calls still create a single object per field, and later calls return the cached
 * one. The implementations shown have no fields and build a fresh DAO per call, so sharing one
 * instance across threads adds no mutable state here.
 */
package com.nd.android.weibo.service;

import com.nd.android.weibo.service.impl.MicroblogFriendshipService;
import com.nd.android.weibo.service.impl.MicroblogService;
import com.nd.android.weibo.service.impl.MicroblogTimeLineService;
import com.nd.android.weibo.service.impl.MicroblogUserService;

public enum MicroblogServiceFactory {
	INSTANCE;
	
	/**
	 * Each field stays null until its getter is first called, and nothing here resets it
	 * afterwards.
	 */
	private IMicroblogTimeLineService mMBTimeLineService = null;
	
	private IMicroblogService mMicroBlogService = null;
	
	private IMicroblogUserService mMicroblogUserService = null;
	
	private IMicroblogFriendshipService mMicroblogFriendshipService = null;
	
	public synchronized IMicroblogTimeLineService getMicroblogTimeLineService() {
		if (mMBTimeLineService == null) {
			mMBTimeLineService = new MicroblogTimeLineService();
		}
		return mMBTimeLineService;
	}
	
	public synchronized IMicroblogService getMicroblogService() {
		if (mMicroBlogService == null) {
			mMicroBlogService = new MicroblogService();
		}
		return mMicroBlogService;
	}
	
	public synchronized IMicroblogUserService getMicroblogUserService() {
		if (mMicroblogUserService == null) {
			mMicroblogUserService = new MicroblogUserService();
		}
		return mMicroblogUserService;
	}
	
	public synchronized IMicroblogFriendshipService getMicroblogFriendshipService() {
		if (mMicroblogFriendshipService == null) {
			mMicroblogFriendshipService = new MicroblogFriendshipService();
		}
		return mMicroblogFriendshipService;
	}
	
}
