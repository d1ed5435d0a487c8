/*
 * Searches forum sections either by name or by tag, with the mode and keyword kept in the
 * arguments bundle. research replaces the keyword in the existing bundle, so the next load through
 * onExecute uses it without building a new fragment.
 */
package com.nd.forum.fragment.forum.impl;

import android.os.Bundle;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 搜索版块列表
 *
 */
public class SearchForumListFragment extends BaseForumListFragment {
	public static final String SEARCH_KEY = "search_key";

	//根据标签名搜索版块 , 根据版块名称搜索版块
	public static final int NAME = 2;
	/**
	 * Search modes stored under "arg"; NAME is used when the argument or the whole bundle is
	 * missing.
	 */
	public static final int TAG = 1;

	public static SearchForumListFragment newInstance(int type, String search_key) {
		SearchForumListFragment fg = new SearchForumListFragment();
		Bundle args = new Bundle();
		args.putInt("arg", type);
		args.putString(SEARCH_KEY, search_key);

		fg.setArguments(args);
		return fg;
	}

	/**
	 * 当前版块名称搜索  不重新初始化Fragment,而是单独设置参数
	 */
	public void research(String arg) {
		// Creates and attaches a bundle when none exists. This only changes what the next
		// onExecute reads and does not start a load by itself.
		Bundle bundle = getArguments();
		if (bundle == null) {
			bundle=new Bundle();
			setArguments(bundle);
		}
		bundle.putString(SEARCH_KEY, arg);
	}

	@Override
	public ForumSectionList onExecute(ForumBaseTask.LoadMode arg0) throws DaoException {
		String searchkey="";
		int type=NAME;
		Bundle bundle = getArguments();
		if (bundle != null) {
			searchkey = bundle.getString(SEARCH_KEY);
			type=bundle.getInt("arg",NAME);
		}
		// For NAME the keyword goes into the second parameter, and for a tag search into the
		// first, with the other left null. Any type other than NAME counts as a tag search.
		return type==NAME
				? ForumServiceFactory.INSTANCE.getForumSectionService().searchSectionList(null,searchkey, mPage, 20, true)
				: ForumServiceFactory.INSTANCE.getForumSectionService().searchSectionList(searchkey,null, mPage, 20, true);
	}

	@Override
	protected String fragmentInfo() {
		Bundle bundle = getArguments();
		int  type = NAME;
		if (bundle != null) {
			type=bundle.getInt("arg",NAME);
		}
		return type==NAME
				? "按版块名搜索列表  "
				: "按标签名搜索列表  ";
	}
}
