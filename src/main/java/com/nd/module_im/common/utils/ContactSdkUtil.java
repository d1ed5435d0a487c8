/*
 * Looks up the current user's groups and friends through _IMManager.instance. Group lookup scans
 * getMyGroups, and the blacklist and friendship checks defer to getMyFriends. The friend and
 * remark lookups fetch the friend list with getFriendListByPage and scan it for a matching user
 * id.
 */
package com.nd.module_im.common.utils;

import android.text.TextUtils;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 联系人sdk工具类
 * 
 */
public class ContactSdkUtil {

	/**
	 * Linear scan by gid; a null list or no match gives null.
	 */
	public static Group getGroupByGid(long gid) {
		List<Group> list = _IMManager.instance.getMyGroups().getGroupList();
		if (list != null) {
			for (Group g : list) {
				if (g.getGid() == gid) {
					return g;
				}
			}
		}

		return null;
	}

	/**
	 * 判断是否在黑名单中
	 * 
	 * @param uid
	 * @return
	 */
	public static boolean isInBlackList(String uid) {
		// An empty or null uid is never treated as blacklisted.
		if (!TextUtils.isEmpty(uid)) {
			return _IMManager.instance.getMyFriends().isInBlackList((uid));
		}
		return false;

	}

	public static boolean isMyFriend(long uid) {
		// The numeric uid is turned into its decimal string for the friend check, so 1001 becomes
		// "1001".
		return _IMManager.instance.getMyFriends().isMyFriend(uid + "");
	}

	/**
	 * 根据userid得到friend
	 */
    public static Friend getFriendById(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}

		Friend honey = null;

		// Any exception while fetching or scanning is printed and yields null, the same as no
		// match.
		try {
			List<Friend> friendList = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();
			for (Friend friend : friendList) {
				if (uri.equals(friend.getUserId())) {
					honey = friend;
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return honey;
	}

	/**
	 * 得到联系人备注名字
	 * 
	 * @param contactId
	 * @return
	 */
    public static String getRemarkName(String contactId) {
		// Falls back to contactId itself when no friend matches, the remark is empty, or fetching
		// fails. A matching friend with an empty remark does not end the scan.
		String name = contactId;
        try {
            List<Friend> friendList = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();
            for (Friend friend : friendList) {
                if (contactId != null && contactId.equals(friend.getUserId())) {
                    if (!TextUtils.isEmpty(friend.getRemarkName())) {
                        name = friend.getRemarkName();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

		return name;
	}


}
