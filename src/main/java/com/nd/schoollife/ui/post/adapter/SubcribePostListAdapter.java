/*
 * Feeds a paged list of posts into SubscribePostListItemView rows, on top of
 * ActivePageCtrlAdapter, whose getList() holds the items. Two constructor flags, whether to hide
 * the forum and whether to show top and recommend marks, are passed to every row view this adapter
 * creates. The shared input manager is attached once to each new row. isDuplicate tells the base
 * adapter when two items stand for the same main post.
 */
package com.nd.schoollife.ui.post.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.view.SubscribePostListItemView;

/**
 * 订阅/全部/热门/同城帖子列表及版块首页帖子列表的适配器.
 */
public class SubcribePostListAdapter extends ActivePageCtrlAdapter<PostInfoBean> {

    private Context mCtx;

    private InputContentViewManager mInputContentManager;

    private boolean isNeedHideForum;

    private boolean isNeedTopAndRecommend;

    public SubcribePostListAdapter(Context context, ActivePageInfo pageInfo,
            InputContentViewManager inputContentManager, boolean isNeedHideForum, boolean isNeedTopAndRecommend) {
        super(context, pageInfo);
        this.mCtx = context;
        this.mInputContentManager = inputContentManager;
        this.isNeedHideForum = isNeedHideForum;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
    }

    /** 同一个主帖(主帖id相同)只显示一次. */
    @Override
    protected boolean isDuplicate(PostInfoBean oldItem, PostInfoBean newItem) {
        // An item that is missing or has no main post is never treated as a duplicate, so such
        // items are kept.
        if (oldItem == null || newItem == null || oldItem.getMainPost() == null || newItem.getMainPost() == null) {
            return false;
        }
        String oldId = oldItem.getMainPost().getId();
        // A match needs a non-null first id equal to the second; for example ids "12" and "12"
        // match, but two null ids do not.
        return oldId != null && oldId.equals(newItem.getMainPost().getId());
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
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribePostListItemView itemView;
        // A recycled row is reused only if it is a SubscribePostListItemView; otherwise a new row
        // is built with the flags fixed at construction.
        if (convertView instanceof SubscribePostListItemView) {
            itemView = (SubscribePostListItemView) convertView;
        } else {
            itemView = new SubscribePostListItemView(mCtx, isNeedHideForum, isNeedTopAndRecommend);
            // The input manager is set only when a row is created; recycled rows keep the one they
            // got then.
            itemView.setInputContentViewManager(mInputContentManager);
        }
        // Every call refills the row with the item at this position, so a recycled row does not
        // keep showing its old post.
        itemView.fillValue(position, getList().get(position));
        return itemView;
    }
}
