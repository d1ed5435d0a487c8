/*
 * Fetches the current user's friend request list in one call through the IM manager, passing null,
 * 0 and -1 as the page arguments.
 */
package com.nd.module_im.friend.command;

import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 获取好友请求列表命令
 */
public class FriendRequestsCommand extends RequestCommand<List<FriendRequest>> {
    @Override
    public List<FriendRequest> execute() throws Exception {
        return _IMManager.instance.getMyFriends().getFriendRequestListByPage(null, 0, -1);
    }
}
