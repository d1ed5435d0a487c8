/*
 * Lists the user's groups for a pinned-header list view, optionally sorted with alphabetic section
 * headers. setData fills mGroups and, when sortAndShowHeader is true, sorts it by the key from
 * getPinYin and builds a StringArrayAlphabetIndexer from the same sorted order. getView reuses a
 * tagged MyGroupsViewHolder, and bindData fills in the name, avatar and section header. The base
 * class filters with doFilter over getOriginalList, and scroll callbacks reach the base class
 * first and then an optional outside listener.
 */
package com.nd.module_im.group.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 我的群组适配器
 */
public class MyGroupsViewAdapter extends
        SearchablePinnedHeaderListViewAdapter<Group> {

    /**
     * Section key given to any group whose sort key starts with neither a digit nor a letter.
     */
    private static final String HASH_KEY = "#";
    /**
     * The adapter owns this list: setData clears and refills it, and getOriginalList hands it to
     * the base class as the unfiltered source.
     */
    private List<Group> mGroups = new ArrayList<>();
    /**
     * When false, setData keeps the caller's order, builds no section indexer, and rows hide their
     * header container.
     */
    private boolean sortAndShowHeader = true;
    /**
     * Optional listener that gets every scroll event after the base class has handled it.
     */
    private AbsListView.OnScrollListener mListener;

    public MyGroupsViewAdapter(boolean showHeader) {
        this.sortAndShowHeader = showHeader;
    }

    /**
     * Does nothing when the group or holder is null, so a recycled row keeps whatever it showed
     * before.
     */
    private void bindData(MyGroupsViewHolder holder, final Group group,
                          int position) {
        if (group == null || holder == null) {
            return;
        }
        holder.groupHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AvatarManger.instance.clickAvatar(MessageEntity.GROUP,
                        String.valueOf(group.getGid()), v.getContext());
            }
        });
        holder.groupName.setText(group.getGroupName());
        // Headers depend on the indexer that setData sets only in sorted mode, so unsorted rows
        // hide the whole header container instead.
        if (sortAndShowHeader) {
            bindSectionHeader(holder.headerView, null, position);
        } else {
            holder.headerContainer.setVisibility(View.GONE);
        }
        AvatarManger
                .instance.displayAvatar(MessageEntity.GROUP,
                String.valueOf(group.getGid()), holder.groupHeadImage, true);
        // A view keeps a single click listener, so this one is the one that runs: it reports an
        // event, then passes the gid as text to the avatar click handling.
        holder.groupHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventAspect.triggerEvent("IM_group_home", "\u7fa4\u7ec4\u8bbe\u7f6e");
                AvatarManger
                        .instance.clickAvatar(MessageEntity.GROUP,
                        "" + group.getGid(), v.getContext());
            }
        });
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Sections come from the StringArrayAlphabetIndexer installed by setData, which is why the
        // cast to AlphaBetSection holds.
        return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex])
                .getName();
    }

    @Override
    public boolean doFilter(Group item, CharSequence constraint) {
        // An empty constraint keeps every item. Otherwise the match is a case-insensitive
        // substring test on the sort key, not on the group name; for example, "AB" matches the key
        // "xabc".
        boolean result = true;
        if (!TextUtils.isEmpty(constraint)) {
            String displayName = getPinYin(item);
            return !TextUtils.isEmpty(displayName)
                    && displayName.toLowerCase(Locale.getDefault()).contains(
                    constraint.toString().toLowerCase(Locale.getDefault()));
        }
        return result;
    }

    @Override
    public List<Group> getOriginalList() {
        return mGroups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without this adapter's holder in its tag is replaced by a fresh
        // inflation with the module theme.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof MyGroupsViewHolder)) {
            convertView = StyleUtils.getThemeInflater(parent.getContext(), R.style.IMModuleTheme).inflate(
                    R.layout.chat_groups_list_item, parent, false);
            convertView.setTag(new MyGroupsViewHolder(convertView));
        }
        MyGroupsViewHolder holder = (MyGroupsViewHolder) convertView.getTag();
        // For a position past the end of mGroups, the view is returned without binding.
        if (mGroups != null && position < mGroups.size()) {
            bindData(holder, mGroups.get(position), position);
        }
        return convertView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mListener = listener;
    }



    /**
     * 首先根据拼音将群组排序并生成拼音索引表，然后将排序的列表更新至列表数据
     *
     * @param groupList 待更新的群组列表
     */
    public void setData(List<Group> groupList) {
        // Clearing first means null or empty input leaves an empty list, and observers are still
        // notified.
        mGroups.clear();
        if (groupList == null || groupList.isEmpty()) {
            this.notifyDataSetChanged();
            return;
        }

        if (!sortAndShowHeader) {
            mGroups.addAll(groupList);
            this.notifyDataSetChanged();
            return;
        }
        // Collections.sort reorders the caller's list in place before it is copied into mGroups.
        final GeneralListComparator comparator = new GeneralListComparator();
        Collections.sort(groupList, new Comparator<Group>() {
            @Override
            public int compare(Group lhs, Group rhs) {
                return comparator.compare(getPinYin(lhs), getPinYin(rhs));
            }
        });
        mGroups.addAll(groupList);
        // Names are built from the already sorted list, so entry i of the indexer lines up with
        // mGroups.get(i).
        final String[] groupNames = generateGroupNames(groupList);
        this.setSectionIndexer(new StringArrayAlphabetIndexer(groupNames, true));
        this.notifyDataSetChanged();
    }

    /**
     * Falls back to the gid in decimal when the sequencer is empty, so the key always has a first
     * character; for example, gid 1024 gives "1024".
     */
    public String getPinYin(Group group) {
        String sequencer = group.getFullSequencer();
        if (TextUtils.isEmpty(sequencer)) {
            sequencer = "" + group.getGid();
        }
        return sequencer;
    }

    /**
     * 获取群组名称排序列表，不是字母或数字开头的用#代替
     *
     * @param groupList 待排序的群组列表
     * @return 群组名称列表
     */
    private String[] generateGroupNames(List<Group> groupList) {
        ArrayList<String> groupNames = new ArrayList<>();
        if (null != groupList) {
            for (Group group : groupList) {
                String firstLetter = getPinYin(group);
                // A key that starts with a letter or digit is added whole, so "zhang" stays
                // "zhang", while "_abc" becomes "#".
                if (!Character.isDigit(firstLetter.charAt(0))
                        && !Character.isLetter(firstLetter.charAt(0))) {
                    groupNames.add(HASH_KEY);
                    continue;
                }
                groupNames.add(firstLetter);
            }
        }
        return groupNames.toArray(new String[groupNames.size()]);
    }

    @Override
    public Group getItem(int position) {
        if (mGroups != null && position < mGroups.size()) {
            return mGroups.get(position);
        }
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The base class handles the event first, then it is forwarded unchanged.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (null != mListener) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (null != mListener) {
            mListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Looks up the row's child views once per inflation, and getView stores it in the row's tag
     * for reuse.
     */
    private class MyGroupsViewHolder {

        ImageView groupHeadImage;

        TextView groupName;

        TextView headerView;
        FrameLayout headerContainer;
        public MyGroupsViewHolder(View convertView) {
            groupHeadImage = (ImageView) convertView
                    .findViewById(R.id.group_head_image);
            groupName = (TextView) convertView.findViewById(R.id.group_name);
            headerView = (TextView) convertView.findViewById(R.id.header_text);
            headerContainer = (FrameLayout) convertView.findViewById(R.id.fl_pinned_header);
        }
    }
}
