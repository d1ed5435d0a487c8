/*
 * Binds a list of PostInfoBean items from the paging base class to PostListItemView rows. getView
 * reuses a recycled row when one is given, fills it with the item at that position, and then
 * applies the role and top flag held here. Values passed to setRole and setNeedTop therefore reach
 * a row only when that row is next bound.
 */
package com.nd.schoollife.ui.post.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.view.PostListItemView;

public class PostListAdapter extends ActivePageCtrlAdapter<PostInfoBean> {
    private Context mCtx;
    private boolean isNeedTop = false;
    private ForumSectionInfo mRole;
    private InputContentViewManager mInputContentManager;

    public PostListAdapter(Context context, ActivePageInfo pageInfo, InputContentViewManager inputContentManager) {
        super(context, pageInfo);
        this.mCtx = context;
        this.mInputContentManager = inputContentManager;
    }

    @Override
    protected boolean isDuplicate(PostInfoBean oldItem, PostInfoBean newItem) {
        return false;
    }

    public void setRole(ForumSectionInfo role){
        mRole = role;
    }

    public void setNeedTop(boolean is){
        this.isNeedTop = is;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostListItemView piv;
        if (convertView == null) {
            // The input manager is given only to new rows; a recycled row already received the
            // same adapter-wide instance when it was created.
            piv = new PostListItemView(mCtx);
            piv.setInputContentViewManager(mInputContentManager);
        } else {
            piv = (PostListItemView) convertView;
        }

        // getCount and this lookup both read getList(), so position stays within the list the base
        // class holds.
        piv.fillValue(position, getList().get(position));
        piv.setRole(mRole);
        piv.setNeedTop(isNeedTop);
        return piv;
    }

}
