/*
 * Wraps the friendship service. Following or unfollowing a user also fires a synchronous app-wide
 * event carrying the uid. Following and fan lists are turned into extended entries with user
 * details attached. extendMicroblogFriendshipUserList converts each entry through
 * extendMicroblogFriendshipUser, which takes a user from the ObjectExtOption.
 * setUserForFriendShipList then replaces those users with any found in the cached user map for the
 * same option.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExt;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExtList;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroblogFriendshipServiceExt {

    public MicroblogIdol followUser(long uid) throws DaoException {
        // The service call runs first, so when it throws DaoException no follow event is fired.
        MicroblogIdol microblogIbst = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(uid);

        // Event failures are printed and ignored, so the follow result is still returned.
        try {
            MapScriptable data = new MapScriptable();
            data.put("uid", uid);
            AppFactory.instance().triggerEventSync(SdkManager.sharedManager().getApp().getApplicationContext(), "follow", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return microblogIbst;
    }

    public MicroblogIdolList followUserList(List<Long> uidList) throws DaoException {
        // Unlike followUser, this batch call fires no follow event.
        MicroblogIdolList followEntitylist = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUsers(uidList);
        return followEntitylist;
    }


    public MicroblogIdol unFollowUser(long microblogIdolId) throws DaoException {

        MicroblogIdol microblogIbst = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(microblogIdolId);

        try {
            MapScriptable data = new MapScriptable();
            // The idol id is sent under the key uid, the same key the follow event uses.
            data.put("uid", microblogIdolId);
            AppFactory.instance().triggerEventSync(SdkManager.sharedManager().getApp().getApplicationContext(), "unFollow", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return microblogIbst;
    }

    public MicroblogFriendshipUserExtList getFollowingList(long microblogUserId, long sequenceId, int count, ObjectExtOption objectExtOption) throws DaoException {
        MicroblogFriendshipUserExtList microblogFriendshipUserExtList = null;
        // Converts one page of followings starting at sequenceId; a null page from the service
        // yields null.
        MicroblogFriendshipUserList microblogFriendshipUserList = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFollowingList(microblogUserId, sequenceId, count, false);
        microblogFriendshipUserExtList = extendMicroblogFriendshipUserList(microblogFriendshipUserList, objectExtOption);
        return microblogFriendshipUserExtList;
    }

    public MicroblogFriendshipUserExtList getFansList(long microblogUserId, long sequenceId, int count, ObjectExtOption objectExtOption) throws DaoException {
        MicroblogFriendshipUserExtList microblogFriendshipUserExtList = null;

        // Uses the same conversion as getFollowingList, applied to the user's fans.
        MicroblogFriendshipUserList microblogFriendshipUserList = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFansList(microblogUserId, sequenceId, count, false);
        microblogFriendshipUserExtList = extendMicroblogFriendshipUserList(microblogFriendshipUserList, objectExtOption);
        return microblogFriendshipUserExtList;
    }

    public MicroblogRelation getRelationShipWithOther(long friendUid) throws DaoException {
        return MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRelationShipWithOther(friendUid);
    }

    public MicroblogIdolList getRecommendList() throws DaoException {
        return MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRecommendList();
    }

    public static MicroblogFriendshipUserExtList extendMicroblogFriendshipUserList(MicroblogFriendshipUserList microblogFriendshipUserList, ObjectExtOption objectExtOption) {
        // The option is checked before the list, so a null option throws even when the list is
        // null.
        if (null == objectExtOption) {
            throw new IllegalArgumentException("ObjectExtOption not be initial!");
        }
        if (null == microblogFriendshipUserList) {
            return null;
        } else {
            MicroblogFriendshipUserExtList microblogFriendshipUserExtList;
            List<MicroblogFriendshipUserInfo> microblogFriendshipUsers = microblogFriendshipUserList.getItems();
            List<MicroblogFriendshipUserExt> microblogFriendshipUserExts = new ArrayList<MicroblogFriendshipUserExt>();
            MicroblogFriendshipUserExt microblogFriendshipUserExt;
            int itemSize = microblogFriendshipUsers.size();
            // Null entries are dropped, so the items can be fewer than the count copied from the
            // server below.
            for (int i = 0; i < itemSize; i++) {
                microblogFriendshipUserExt = extendMicroblogFriendshipUser(microblogFriendshipUsers.get(i), objectExtOption);
                if (null != microblogFriendshipUserExt) {
                    microblogFriendshipUserExts.add(microblogFriendshipUserExt);
                }
            }
            // Runs once after every entry is built, so a single cache lookup serves the whole
            // list.
            setUserForFriendShipList(microblogFriendshipUserExts, objectExtOption);
            microblogFriendshipUserExtList = new MicroblogFriendshipUserExtList();
            microblogFriendshipUserExtList.setCount(microblogFriendshipUserList.getCount());
            microblogFriendshipUserExtList.setItems(microblogFriendshipUserExts);

            return microblogFriendshipUserExtList;
        }
    }

    private static void setUserForFriendShipList(List<MicroblogFriendshipUserExt> microblogFriendshipUserExts, ObjectExtOption microblogExtOption) {
        // A null or empty map leaves the users set by extendMicroblogFriendshipUser; otherwise a
        // cached user replaces one only when its uid is in the map.
        HashMap<Long, User> user = UserExt.getUserListFromCache(microblogExtOption);
        if (user == null || user.isEmpty()) {
            //如果从用户中获取的数据为空
        } else {
            for (MicroblogFriendshipUserExt microblogFriendshipUser : microblogFriendshipUserExts) {
                User friendshipUser = user.get(microblogFriendshipUser.getUid());
                if (null != friendshipUser) {
                    microblogFriendshipUser.setUser(UserExt.getMicroblogUser(friendshipUser));
                }
            }
        }
    }

    private static MicroblogFriendshipUserExt extendMicroblogFriendshipUser(MicroblogFriendshipUserInfo microblogFriendshipUser, ObjectExtOption microblogExtOption) {
        if (null == microblogExtOption) {
            throw new IllegalArgumentException("ObjectExtOption not be initial!");
        } else if (null == microblogFriendshipUser) {
            return null;
        } else {
            MicroblogFriendshipUserExt microblogFriendshipUserExt = new MicroblogFriendshipUserExt();
            microblogFriendshipUserExt.copyFromSuper(microblogFriendshipUser);
            // The user is first resolved from the option by uid, and the timestamp is stored as
            // epoch milliseconds from getTimeStamp.
            microblogFriendshipUserExt.setUser(UserExt.getMicroblogUserByExtOption(microblogFriendshipUser.getUid(), microblogExtOption));
            microblogFriendshipUserExt.setLTimestamp(microblogFriendshipUserExt.getTimeStamp().getTime());

            return microblogFriendshipUserExt;
        }
    }
}
