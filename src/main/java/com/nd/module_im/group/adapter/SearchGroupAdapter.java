/*
 * Shows group search results in a RecyclerView. In each group name it colours the first
 * case-insensitive occurrence of the search key, and it shows the member count and introduction
 * when the group's detail map has them. Tapping a row opens SearchGroupDetailActivity with that
 * group's gid. setGroups replaces the results and addGroups appends to them; both record the key
 * that every later bind uses for highlighting.
 */
package com.nd.module_im.group.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.GroupVH> {
    /**
     * Copies of the caller's lists go in here; getGroups returns this list itself.
     */
    private List<Group> mGroups = new ArrayList<>();
    /**
     * Applied to every row when it is bound, including rows that were added under an earlier key.
     */
    private String mKey;
    public SearchGroupAdapter(String key,List<Group> pGroups) {
        setGroups(key,pGroups);
    }

    public List<Group> getGroups() {
        return mGroups;
    }

    /**
     * Appends one page of results; with null or empty input it still stores the key and refreshes,
     * so existing rows are re-highlighted with the new key.
     */
    public void addGroups(String key, List<Group> pPGroupList) {
        mKey = key;
        if(pPGroupList != null && pPGroupList.size() > 0) {
            mGroups.addAll(pPGroupList);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all results; null or empty input leaves the list empty.
     */
    public void setGroups(String key, List<Group> pGroups) {
        mKey = key;
        mGroups.clear();
        if(pGroups != null && pGroups.size() > 0) {
            mGroups.addAll(pGroups);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StyleUtils.getThemeInflater(parent.getContext(), R.style.IMModuleTheme).inflate(R.layout.chat_search_group_list_item, parent, false);
        return new GroupVH(view);
    }

    @Override
    public void onBindViewHolder(final GroupVH holder, final int position) {
        // Binding is skipped for positions outside the list and for null entries.
        if(mGroups == null || mGroups.size() <= position) {
            return;
        }
        Group group = mGroups.get(position);
        if(group == null) {
            return;
        }
        String name = group.getGroupName();
        // Matching ignores case character by character, and the span runs from the first match for the
        // key's length. For example, the key "ab" in the name "xAbc" colours characters 1 to 3.
        int start = TextUtils.isEmpty(mKey) ? -1 : indexOfIgnoreCase(name, mKey);
        // A start of -1, from an empty key or no match, shows the plain name.
        if (start >= 0) {
            SpannableString spannableString = new SpannableString(name);
            int textColor = holder.itemView.getContext().getResources().getColor(R.color.chat_search_group_key_span_color);
            // end never passes the name's length, because indexOfIgnoreCase only returns offsets
            // where the whole key fits.
            int end = start + mKey.length();
            spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvName.setText(spannableString);
        } else {
            holder.mTvName.setText(name);
        }
        if(group.getGroupDetail() != null) {
            Map<String,Object> map = group.getGroupDetail();
            if(map.containsKey("member_num")) {
                // The value is cast to Integer; for example, {"member_num": 12} formats 12 into
                // the member-count string.
                int i = (Integer) map.get("member_num");
                String memberNum = holder.itemView.getContext().getString(R.string.chat_group_member_count_display, Integer.valueOf(i));
                holder.mTvMemberCount.setText(memberNum);
                holder.mTvMemberCount.setVisibility(View.VISIBLE);
            } else {
                holder.mTvMemberCount.setVisibility(View.GONE);
            }
            // The introduction is shown only when the key exists and its text is non-empty.
            if(map.containsKey("introduction") && !TextUtils.isEmpty((String) map.get("introduction"))) {
                holder.mTvIntro.setText((String) map.get("introduction"));
                holder.mTvIntro.setVisibility(View.VISIBLE);
            } else {
                holder.mTvIntro.setVisibility(View.GONE);
            }
        } else {
            // Both fields are hidden explicitly, because a recycled holder may still show a
            // previous group's values.
            holder.mTvMemberCount.setVisibility(View.GONE);
            holder.mTvIntro.setVisibility(View.GONE);
        }
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP,String.valueOf(group.getGid()),holder.mIvAvatar,true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(),SearchGroupDetailActivity.class);
                // Looks up the list again at click time, using the position from when the row was
                // bound.
                intent.putExtra("KEY_GID", mGroups.get(position).getGid());
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Tries each start offset while the key still fits, comparing with regionMatches ignoring
     * case; for example, the name "ab" with the key "abc" never enters the loop and returns -1.
     */
    private static int indexOfIgnoreCase(String name, String key) {
        for (int i = 0; i + key.length() <= name.length(); i++) {
            if (name.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    /**
     * Looks up the avatar, name, member-count and intro views once per created view.
     */
    public static class GroupVH extends RecyclerView.ViewHolder {
        ImageView mIvAvatar;
        TextView mTvName;
        TextView mTvMemberCount;
        TextView mTvIntro;

        public GroupVH(View itemView) {
            super(itemView);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.chat_search_group_result_head_image);
            mTvName = (TextView) itemView.findViewById(R.id.chat_search_group_result_name);
            mTvMemberCount = (TextView) itemView.findViewById(R.id.chat_search_group_member_count);
            mTvIntro = (TextView) itemView.findViewById(R.id.chat_search_group_intro);
        }
    }
}
