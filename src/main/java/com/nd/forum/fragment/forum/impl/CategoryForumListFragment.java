/*
 * Loads a paged list of forum sections for one category id. newInstance stores the id in the
 * fragment arguments under the key "arg". The base list fragment calls onExecute for each load,
 * which queries with the inherited page counter and a page size of 20.
 */
package com.nd.forum.fragment.forum.impl;

import com.nd.schoollife.R;

import android.os.Bundle;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 按分类搜索版块列表
 *
 */
public class CategoryForumListFragment extends BaseForumListFragment {


    /**
     * Keeps the category id in the arguments bundle, so it survives fragment re-creation and is
     * read back in onExecute.
     */
    public static CategoryForumListFragment newInstance(String categoryId) {
        CategoryForumListFragment fg = new CategoryForumListFragment();
        Bundle args = new Bundle();
        args.putString("arg", categoryId);
        fg.setArguments(args);
        return fg;
    }

    @Override
    protected int getNodataStringResource() {
        return R.string.forum_str_square_search_nodata;
    }

    @Override
    public ForumSectionList onExecute(ForumBaseTask.LoadMode arg0)
            throws DaoException {

        // Falls back to an empty category id when no arguments were ever set.
        String cata = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            cata = bundle.getString("arg");
        }
        return ForumServiceFactory.INSTANCE.getForumSectionService().getSectionListByCategoryId(cata, mPage, 20, true);
    }

    @Override
    protected String fragmentInfo() {
        return "按分类搜索版块列表  ";
    }
}
