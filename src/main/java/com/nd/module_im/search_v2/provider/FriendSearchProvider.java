/*
 * Searches the current user's friend list for a keyword and returns the matching friends as person
 * results. search loads every friend from the IM SDK and passes them to searchFriend. searchFriend
 * finds each friend's user record in a shared in-memory cache or, when it is absent there, fetches
 * it from the account service. It then matches the keyword against that user's names and
 * organisation user code. Fetched users go into the static cache, so later searches in the same
 * process skip the service call for them.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSearchProvider implements SearchProvider<PersonResult> {

    /**
     * Keyed by numeric user id and shared by all instances. This class only adds entries, so a
     * user stays as first fetched until the process ends.
     */
    private static volatile LongSparseArray<User> UserCache = new LongSparseArray<>();//用户信息缓存

    @Override
    public List<PersonResult> search(String keyword, int page, int pageSize) {
        List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();
        // Stays null when the SDK returns no list, so in that case callers get null rather than an
        // empty list.
        List<PersonResult> searchList = null;
        if (friends != null) {
            searchList = searchFriend(keyword, friends);
        }
        return searchList;
    }

    @Override
    public boolean supportPage() {
        return false;
    }

    private static boolean isMatchFriend(String key, Friend friend) {
        boolean isMatchKey = false;
        if (friend != null) {
            String fullSeq = friend.getFullSequencer();
            if (fullSeq != null && fullSeq.contains(key)) {
                isMatchKey = true;
            } else {
                String seq = friend.getSimpleSequencer();
                if (seq != null && seq.contains(key)) {
                    isMatchKey = true;
                } else {
                    String name = friend.getRemarkName();
                    if (name != null && name.contains(key)) {
                        isMatchKey = true;
                    }
                }
            }
        }
        return isMatchKey;
    }

    @NonNull
    public List<PersonResult> searchFriend(String keyWord, List<Friend> friends) {
        // The keyword is lowercased here, and the user fields are lowercased when compared
        // against it.
        keyWord = keyWord.toLowerCase();
        List<PersonResult> searchList = new ArrayList<>();
        List<User> getUserInfoList = new ArrayList<>();
        // Sized for the worst case where every friend needs a fetch. length counts the filled
        // slots and the array is trimmed before use; for example, 10 friends with 3 uncached gives
        // a length of 3.
        long[] getUserInfoIds = new long[friends.size()];
        int length = 0;
        LongSparseArray<Friend> UserConvIdCache = new LongSparseArray<>();
        for (Friend friend : friends) {
            long toUid;
            try {
                // Friends whose user id does not parse as a long are skipped, so they never appear
                // in the results.
                toUid = Long.valueOf(friend.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            User userInfo = UserCache.get(toUid);
            // A cached user that matches is added at once. isMatchUser returns false for a null
            // user, so uncached friends fall through to the else branch.
            if (isMatchUser(keyWord, userInfo)) {
                searchList.add(PersonResult.fromUser(userInfo));
            } else {
                // A cached user that does not match is dropped without a refetch. Only users
                // missing from the cache are queued, along with their friend, so each downloaded
                // user can be tied back to a friend.
                if (userInfo == null) {
                    getUserInfoIds[length++] = toUid;
                    UserConvIdCache.append(toUid, friend);
                }
            }
        }
        if (length > 0) {
            long[] downloadUidList = Arrays.copyOf(getUserInfoIds, length);
            for (long uid : downloadUidList) {
                try {
                    // Fetches run one after another on the calling thread. A failed fetch is
                    // logged and that friend is left out of this search; the user stays uncached,
                    // so the next search tries again.
                    User user = UCManager.getInstance().getUserById(uid, null);
                    getUserInfoList.add(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getUserInfoList.size() > 0) {
                for (User userInfo : getUserInfoList) {
                    if (userInfo != null) {
                        // Every non-null fetched user is cached before matching, so users that do
                        // not match are also remembered and are not fetched again.
                        UserCache.put(userInfo.getUid(), userInfo);
                        if (isMatchUser(keyWord, userInfo)) {
                            Friend contact = UserConvIdCache.get(userInfo.getUid());
                            if (contact != null) {
                                PersonResult userSearchResult = PersonResult.fromUser(userInfo);
                                searchList.add(userSearchResult);
                            }
                        }
                    }
                }
            }
        }
        return searchList;
    }

    /**
     * Tests the display name, then the short nickname, then the full nickname, then org_user_code
     * from the user's extra info. Each value is lowercased and checked with contains against the
     * already-lowercased key, and the first hit wins.
     */
    private static boolean isMatchUser(String key, User user) {
        boolean isMatchKey = false;
        if (user != null) {
            String org_user_code = "";
            try {
                // The extra info is read before any name check. A DaoException or a missing entry
                // falls back to an empty code, so a failure there never stops the name checks.
                org_user_code = (String) user.getUserExInfo().get("org_user_code");
            } catch (DaoException e) {
                e.printStackTrace();
            }
            if (org_user_code == null) {
                org_user_code = "";
            }
            String name = UserHelper.getUserDisplayName(user);
            if (name != null && name.toLowerCase().contains(key)) {
                isMatchKey = true;
            } else {
                name = UserHelper.getNickNameShort(user);
                if (name != null && name.toLowerCase().contains(key)) {
                    isMatchKey = true;
                } else {
                    name = UserHelper.getNickNameFull(user);
                    if ((name != null && name.toLowerCase().contains(key)) || (org_user_code != null && org_user_code.toLowerCase().contains(key))) {
                        isMatchKey = true;
                    }
                }
            }
        }
        return isMatchKey;
    }
}
