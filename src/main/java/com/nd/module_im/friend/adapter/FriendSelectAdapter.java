/*
 * Adds a checkbox to each friend row and keeps which friends are selected, keyed by user id, plus
 * a set of fixed ids that always show checked and disabled. The owner fills both through
 * initFixedFriends and initSelectedFriends, and can change the selection later through the single
 * or bulk select methods. A click on a checkbox or a row goes through setChecked, which updates
 * the selection map and then calls the listener given to the constructor. Rows are bound from the
 * map and the fixed set, not from their previous checkbox state, so recycled rows always show the
 * current selection.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友列表选择样式适配器
 */
public class FriendSelectAdapter extends FriendNewAdapter implements View.OnClickListener {

    /**
     * 不可改变选中状态的好友列表
     */
    private HashSet<String> mFixedFriend = new HashSet<String>();

    /**
     * 选中列表
     */
    private HashMap<String, Friend> mSelectedFriendMap = new HashMap<String, Friend>();
    /**
     * Called after each user click has already updated mSelectedFriendMap; if null, only the map
     * changes.
     */
    private CompoundButton.OnCheckedChangeListener mCheckChangedListener;

    public FriendSelectAdapter(Context context, CompoundButton.OnCheckedChangeListener
            checkedChangeListener) {
        super(context);
        this.mCheckChangedListener = checkedChangeListener;
    }

    private boolean isFixedFriend(String key) {
        return mFixedFriend != null ? mFixedFriend.contains(key) : false;
    }

    private boolean isSelectedFriend(String key) {
        return mSelectedFriendMap != null ? mSelectedFriendMap.containsKey(key) : false;
    }

    /**
     * 初始化固定联系人
     *
     * @param friends 固定联系人列表
     */
    public void initFixedFriends(List<String> friends) {
        // A null list keeps the previous fixed set; a non-null list replaces it entirely. No
        // refresh is made here, so visible rows change on the next bind.
        if (friends != null) {
            mFixedFriend.clear();
            for (String key : friends) {
                mFixedFriend.add(key);
            }
        }
    }

    /**
     * 初始化设置选中好友列表
     *
     * @param friends 选中列表
     */
    public void initSelectedFriends(List<Friend> friends) {
        if (friends != null) {
            mSelectedFriendMap.clear();
            for (Friend friend : friends) {
                // Entries are keyed by user id, so a duplicate id keeps the last Friend given for
                // it.
                mSelectedFriendMap.put(friend.getUserId(), friend);
            }
        }
    }

    /**
     * 设置选中
     *
     * @param friend 需要选中的好友
     */
    public void selectFriend(Friend friend) {
        if (friend != null) {
            mSelectedFriendMap.put(friend.getUserId(), friend);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消选中
     *
     * @param friend 需要取消选中的好友
     */
    public void unselectFriend(Friend friend) {
        if (friend != null) {
            mSelectedFriendMap.remove(friend.getUserId());
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike initSelectedFriends, this merges into or removes from the current selection rather
     * than replacing it, and refreshes once for the whole batch.
     */
    public void setSelectFriends(List<Friend> friends, boolean bSelected) {
        if (friends != null) {
            if (bSelected) {
                for (Friend friend : friends) {
                    mSelectedFriendMap.put(friend.getUserId(), friend);
                }
            } else {
                for (Friend friend : friends) {
                    mSelectedFriendMap.remove(friend.getUserId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获得选中的好友列表
     *
     * @return 选中的好友列表
     */
    public Collection<Friend> getSelectedFriends() {
        // Returns the HashMap's live values view, so later selection changes show through it
        // without calling again.
        return mSelectedFriendMap.values();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FriendView friendView = (FriendView) view.findViewById(R.id.friendView);
        CheckBox checkBox;
        // Only a freshly built row gets a checkbox attached and the click listeners set; a
        // recycled row takes the same checkbox back from the FriendView's extend view.
        if (convertView == null) {
            checkBox = (CheckBox) View.inflate(parent.getContext(), R
                    .layout.chat_friendlist_friend_select_btn, null);
            friendView.addExtendView(checkBox);
            checkBox.setOnClickListener(this);
            friendView.setOnClickListener(this);
        } else {
            checkBox = (CheckBox) friendView.getExtendView();
        }
        Friend friend = mContacts.get(position);
        if (friend != null) {
            // A fixed id wins over the selection map: it shows checked and disabled even when it
            // is not in mSelectedFriendMap.
            if (isFixedFriend(friend.getUserId())) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
                if (isSelectedFriend(friend.getUserId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } else {
            // A row with no friend is shown disabled and unchecked.
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
        }
        // The tag carries the row's friend to onClick and setChecked; a null tag makes clicks on
        // that row change nothing in the map.
        checkBox.setTag(friend);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For a checkbox click, CompoundButton has already toggled its checked state before
        // onClick runs, so setChecked reads the new state.
        if (id == R.id.user_item_checkbox) {
            setChecked((CheckBox) v);
        } else if (v instanceof FriendView) {
            FriendView item = (FriendView) v;
            CheckBox box = (CheckBox) item.getExtendView();
            Friend friend = (Friend) box.getTag();
            // A row click toggles the box by hand, then records it; fixed friends are skipped
            // here, and their disabled checkbox receives no clicks of its own.
            if (friend != null && !isFixedFriend(friend.getUserId())) {
                box.setChecked(!box.isChecked());
                setChecked(box);
            }
        }
    }

    /**
     * 更改选选中状态发生变化
     *
     * @param view 状态变化的checkbox
     */
    private void setChecked(CheckBox view) {
        // The listener is called even when the tag is null, with the box's current state.
        boolean isChecked = view.isChecked();
        Friend friend = (Friend) view.getTag();
        if (friend != null) {
            if (isChecked) {
                mSelectedFriendMap.put(friend.getUserId(), friend);
            } else {
                mSelectedFriendMap.remove(friend.getUserId());
            }
        }
        if (this.mCheckChangedListener != null) {
            this.mCheckChangedListener.onCheckedChanged(view, isChecked);
        }
    }
}
