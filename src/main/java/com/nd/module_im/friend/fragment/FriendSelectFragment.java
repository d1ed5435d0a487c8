/*
 * Friend list in select mode. It supplies a FriendSelectAdapter to the parent list and reports
 * each checkbox change to an IFriendSelectChangeListener. initSelectMode may come before or after
 * the adapter exists: the stored lists are applied when getFriendListAdapter builds the adapter,
 * or pushed to it at once if it already exists. onFriendAdded and onFriendDeleted mark the given
 * friends as selected or unselected in the adapter.
 */
package com.nd.module_im.friend.fragment;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.nd.module_im.friend.adapter.FriendNewAdapter;
import com.nd.module_im.friend.adapter.FriendSelectAdapter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.viewInterface.friend.IFriendSelectChangeListener;
import com.nd.module_im.viewInterface.friend.IFriendSelectMode;

import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSelectFragment extends FriendsNewFragment implements CompoundButton.OnCheckedChangeListener, IFriendSelectMode {

    /**
     * 固定的好友
     */
    private List<String> mFixedFriends;
    /**
     * 已经选中的好友
     */
    private List<Friend> mSelectedFriends;

    /**
     * 选择变化回调器
     */
    private IFriendSelectChangeListener mSelectListener;

    /**
     * 好友列表适配器
     */
    private FriendSelectAdapter mSelectAdapter;

    @Override
    protected boolean isLisenterFriendChanged() {
        return false;
    }

    @Override
    protected FriendNewAdapter getFriendListAdapter() {
        // This fragment is passed as the adapter's check listener, so onCheckedChanged runs after
        // each user toggle.
        mSelectAdapter = new FriendSelectAdapter(this.getActivity(), this);
        mSelectAdapter.initFixedFriends(mFixedFriends);
        mSelectAdapter.initSelectedFriends(mSelectedFriends);
        return mSelectAdapter;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        if (mSelectListener != null && tag != null && tag instanceof Friend) {
            // By this point the adapter has already updated its selection map, so friends already
            // includes or excludes the friend in the tag.
            FriendSelectAdapter selectAdapter = (FriendSelectAdapter) mAdapter;
            Collection<Friend> friends = selectAdapter.getSelectedFriends();
            if (isChecked) {
                mSelectListener.OnFriendSelectAdded(friends, (Friend) tag);
            } else {
                mSelectListener.OnFriendSelectDeleted(friends, (Friend) tag);
            }
        }
    }

    @Override
    public void initSelectMode(List<String> fixedFriends, List<Friend> selectedFriends,
                               IFriendSelectChangeListener listener) {
        this.mFixedFriends = fixedFriends;
        this.mSelectedFriends = selectedFriends;
        this.mSelectListener = listener;
        // If the adapter already exists it gets the new lists now; a null list leaves its previous
        // fixed set or selection in place.
        if (mSelectAdapter != null) {
            mSelectAdapter.initFixedFriends(mFixedFriends);
            mSelectAdapter.initSelectedFriends(mSelectedFriends);
        }
    }

    @Override
    public void onFriendAdded(List<Friend> friend) {
        if (mSelectAdapter != null) {
            // setSelectFriends ignores a null list and otherwise refreshes the list once.
            mSelectAdapter.setSelectFriends(friend, true);
        }
    }

    @Override
    public void onFriendDeleted(List<Friend> friend) {
        if (mSelectAdapter != null) {
            mSelectAdapter.setSelectFriends(friend, false);
        }
    }

    @Override
    public void error(Throwable throwable) {
        // The error is shown as a short toast with the text from ExceptionUtils.
        Toast.makeText(getActivity(), ExceptionUtils.getDisplayMessage(getActivity(), throwable), Toast
                .LENGTH_SHORT).show();
    }
}
