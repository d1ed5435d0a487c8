package com.nd.android.forum;

/**
 * 论坛模块配置接口, 由使用论坛模块的组件实现.
 */
public interface IForumConfig {

	/**
	 * @return 论坛服务地址, 以"/"结尾.
	 */
	String getForumUrl();

	/**
	 * @return 当前用户ID.
	 */
	long getCurrentUid();
}
