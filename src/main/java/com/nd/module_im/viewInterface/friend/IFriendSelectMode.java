package com.nd.module_im.viewInterface.friend;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 *
 * 选择好友的模式样式
 */
public interface IFriendSelectMode {
    /** 初始化 */
    void initSelectMode(List<String> pSelected, List<Friend> pSelectedFriend, IFriendSelectChangeListener pListener);
    /** 处理添加好友*/
    void onFriendAdded(List<Friend> pFriends);
    /** 处理删除好友*/
    void onFriendDeleted(List<Friend> pFriends);


}
