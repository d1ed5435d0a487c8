/*
 * Builds request paths by appending resource names to a placeholder base, plus query strings for
 * page-number paging or cursor paging.
 */
package com.nd.android.forum.dao;

/**
 * 论坛接口地址, ${ForumUrl} 由 ForumConfigManager 绑定.
 */
public final class ForumRequireUrl {
	public static final String BASE = "${ForumUrl}";
	/**
	 * Appended with no separator, so the value that replaces the placeholder must end with a
	 * slash.
	 */
	public static final String POSTS = BASE + "posts";
	public static final String THREADS = BASE + "threads";
	public static final String SECTIONS = BASE + "sections";
	public static final String CATEGORIES = BASE + "categories";
	public static final String TAGS = BASE + "tags";
	public static final String REPORTS = BASE + "reports";
	public static final String COUNTERS = BASE + "counters";
	public static final String IMAGES = BASE + "images";

	private ForumRequireUrl() {
	}

	/** 按页码分页的参数: $offset=page*size&$limit=size&$count=. */
	public static String pageQuery(int page, int size, boolean isNeedCount) {
		// Page is zero-based: page 2, size 20, with count gives $offset=40&$limit=20&$count=true.
		return "$offset=" + (page * size) + "&$limit=" + size + "&$count=" + isNeedCount;
	}

	/** 按最大id分页的参数. */
	public static String maxQuery(String key, long max, int size, boolean isNeedCount) {
		return key + "=" + max + "&$limit=" + size + "&$count=" + isNeedCount;
	}
}
