/*
 * Presents forum categories as the groups of an expandable list, each drawn as a radio button that
 * belongs to one shared radio group, so choosing one category unchecks the others. The constructor
 * builds all buttons up front, one per category in list order, and stores each category id as the
 * button's tag. getGroupView returns that same prebuilt button for its position instead of
 * inflating or reusing views. No group has children, so nothing ever expands.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.schoollife.ui.team.view.ExRadioButton;
import com.nd.schoollife.ui.team.view.ExRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建版块时的分类选择: 每个分类一行单选按钮(标签为分类id), 同一时间只选中一个.
 */
public class CommunityCategoryExpandAdapter extends BaseExpandableListAdapter {

    /** 所有分类的单选按钮组, 选中的按钮的 tag 是分类id. */
    public final ExRadioGroup communityTypeRadioGroup = new ExRadioGroup();

    private final Context mContext;

    /**
     * Copied from the list passed to the constructor; it is empty when that list or its items are
     * null, which gives zero groups.
     */
    private final List<ForumCategoryInfo> mCategories = new ArrayList<ForumCategoryInfo>();

    /**
     * Same order as mCategories, so button i belongs to category i.
     */
    private final List<ExRadioButton> mButtons = new ArrayList<ExRadioButton>();

    private OnClickExpandListener mOnClickExpandListener;

    public CommunityCategoryExpandAdapter(Context context, ForumCategoryList list) {
        mContext = context;
        if (list != null && list.getItems() != null) {
            mCategories.addAll(list.getItems());
        }
        for (ForumCategoryInfo info : mCategories) {
            ExRadioButton button = new ExRadioButton(context);
            button.init();
            button.setTitle(info.getName());
            // Callers read the tag of the checked button to get the chosen category id.
            button.setTag(info.getId());
            // The row height is fixed at 44dp, converted to pixels for the current screen density.
            button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(context, 44)));
            // The button is both linked to the group and registered with it, which lets the group
            // keep a single selection across all buttons.
            button.setExRadioGroup(communityTypeRadioGroup);
            communityTypeRadioGroup.addExRadioButton(button);
            mButtons.add(button);
        }
    }

    public void setOnClickExpandListener(OnClickExpandListener listener) {
        mOnClickExpandListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always zero, so no group has children and the child methods below never have real rows
        // to supply.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCategories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; hasStableIds holds because the category list never changes after
        // construction.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Returns the prebuilt button and ignores convertView, so each button keeps its checked
        // state while the list scrolls.
        return mButtons.get(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        return new View(mContext);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /** 点击分类的展开按钮. */
    public interface OnClickExpandListener {
        void clickExpandButton(int groupPosition);
    }
}
