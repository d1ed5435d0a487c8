/*
 * Searches the user's friends by a text key, either locally or through the organization directory,
 * each on its own AsyncTask whose result goes to the view's searchFinish. Starting one kind of
 * search cancels a running search of the other kind, and a new search of the same kind is ignored
 * while one is still running. The local search matches friend fields first, then nicknames from a
 * static user cache shared by all instances, and fetches uncached users in one batch that also
 * fills that cache.
 */
package com.nd.module_im.friend.presenter.impl;

import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.nd.module_im.friend.presenter.IFriendSearchPresenter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.MyFriends;

public class FriendSearchPresenter implements IFriendSearchPresenter {

    private SearchTask mSearchTask;
    private SearchServerTask mSearchServerTask;
    private List<Friend> mFriendList;
    private View mIFriendSearchView;
    /**
     * Static, so users fetched by one presenter serve searches in later instances; the shown code
     * only adds entries and never evicts them.
     */
    private static volatile LongSparseArray<User> UserCache = new LongSparseArray<>();

    public FriendSearchPresenter(View view) {
        this.mIFriendSearchView = view;
    }

    @Override
    public void searchFriend(String key) {
        cancelServerSearch();
        // While a local search runs, the new key is dropped rather than queued; a key that is
        // blank after trimming starts nothing and the view gets no callback.
        if (mSearchTask == null || mSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
            String skey = key.trim();
            if (!TextUtils.isEmpty(skey)) {
                mSearchTask = new SearchTask();
                mSearchTask.execute(skey);
            }
        }
    }

    @Override
    public void searchFriendByServer(String key) {
        cancelLocalSearch();
        if (mSearchServerTask == null || mSearchServerTask.getStatus() != AsyncTask.Status.RUNNING) {
            String skey = key.trim();
            if (!TextUtils.isEmpty(skey)) {
                mSearchServerTask = new SearchServerTask();
                mSearchServerTask.execute(skey);
            }
        }
    }

    @Override
    public void release() {
        cancelLocalSearch();
        cancelServerSearch();
    }


    private void cancelServerSearch() {
        // cancel(true) interrupts the background work, and AsyncTask then skips onPostExecute, so
        // a cancelled search never reaches the view.
        if (mSearchServerTask != null && mSearchServerTask.getStatus() == AsyncTask.Status.RUNNING) {
            mSearchServerTask.cancel(true);
        }
    }

    private void cancelLocalSearch() {
        if (mSearchTask != null && mSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            mSearchTask.cancel(true);
        }
    }

    /**
     * 搜索task
     */
    private class SearchTask extends AsyncTask<String, Void, List<Friend>> {
        @Override
        protected void onPostExecute(List<Friend> friendList) {
            // The list is null when the SDK returns no friend list, so the view must accept null
            // as well as an empty list.
            mIFriendSearchView.searchFinish(friendList);
        }

        @Override
        protected List<Friend> doInBackground(String... params) {
            String skey = params[0];
            List<Friend> list = onSearchFriends(skey);
            return list;
        }
    }


    private class SearchServerTask extends AsyncTask<String, Void, List<Friend>> {
        @Override
        protected void onPostExecute(List<Friend> friendList) {
            mIFriendSearchView.searchFinish(friendList);
        }

        @Override
        protected List<Friend> doInBackground(String... params) {
            String skey = params[0];
            try {
                // Any failure in this chain, including a missing current user or organization, is
                // caught and ends in a null result for the view.
                User mUser = UCManager.getInstance().getCurrentUser().getUserInfo();
                OrgNode mOrgNode = mUser.getOrgNode();
                List<User> userList = mOrgNode.getOrgnization().searchUsers(skey, -1, 0);
                if (userList != null) {
                    ArrayList<Friend> friendList = new ArrayList<>(userList.size());
                    // Each directory user becomes a new Friend on which only the user id is set
                    // here.
                    for (User user : userList) {
                        Friend friend = new Friend();
                        friend.setUserId(String.valueOf(user.getUid()));
                        friendList.add(friend);
                    }
                    return friendList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public List<Friend> onSearchFriends(String key) {
        // Lowercasing once here lets the matchers compare case-insensitively; their own
        // lowercasing of the key then changes nothing.
        String skey = key.toLowerCase();
        List<Friend> sFriendList = null;

        final MyFriends sMyFriends = _IMManager.instance.getMyFriends();
        // Overwrites the mFriendList field on every search; a null list makes the whole search
        // return null rather than an empty list.
        mFriendList = sMyFriends.getFriendListByPage(-1, 0, -1).getList();
        if (mFriendList != null) {
            sFriendList = new ArrayList<Friend>();

            // Sized for the case where every friend needs fetching, then trimmed. Example: 5
            // friends with 2 matched locally, 1 cached without a match and 2 uncached give uidIdx
            // 2, so the array is copied down to length 2.
            long[] buildUserIdArray = new long[mFriendList.size()];
            int uidIdx = 0;
            LongSparseArray<Friend> userFriendMap = new LongSparseArray<>();

            for (Friend f : mFriendList) {
                // 首先，备注名、fullname、首字母
                if (isMatchFriend(skey, f)) {
                    sFriendList.add(f);
                    continue;
                }

                // 再次检查在nickname里面的
                final Long uid = Long.valueOf(f.getUserId());
                final User u = UserCache.get(uid.longValue());

                // 先从缓存里对比
                if (isMatchUser(skey, u)) {
                    sFriendList.add(f);
                    continue;
                }

                // 对于没有的，就从服务器查询
                if (u == null) {
                    buildUserIdArray[uidIdx] = uid;
                    userFriendMap.append(uid, f);
                    ++uidIdx;
                }
            }
            if (uidIdx > 0) {
                buildUserIdArray = Arrays.copyOf(buildUserIdArray, uidIdx);
                List<User> users = null;
                try {
                    // One batch call covers all uncached ids; on DaoException users stays null, so
                    // those friends are left out of this result and are requested again on the
                    // next search.
                    users = User.getUserInfo(buildUserIdArray, "");
                } catch (DaoException e) {
                    e.printStackTrace();
                }
                if (users != null) {
                    for (User u : users) {
                        if (u != null) {
                            // Every fetched user is cached whether or not it matches, so later
                            // searches compare its nicknames without another request.
                            UserCache.put(u.getUid(), u);
                            if (isMatchUser(skey, u)) {
                                final Friend targetFriend = userFriendMap.get(u.getUid());
                                if (targetFriend != null) {
                                    // Matches from fetched users are appended after all local and
                                    // cached matches, so the result is not in plain friend-list
                                    // order.
                                    sFriendList.add(targetFriend);
                                }
                            }
                        }
                    }
                }
            }
        }

        return sFriendList;
    }

    /**
     * Case-insensitive substring test on nickname, then full nickname, then short nickname,
     * stopping at the first hit; a null user never matches.
     */
    private static boolean isMatchUser(String skey, User user) {
        boolean isMatch = false;
        if (user != null) {
            String str = user.getNickName();
            isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
            if (!isMatch) {
                str = user.getNickNameFull();
                isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
                if (!isMatch) {
                    str = user.getNickNameShort();
                    isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
                }
            }
        }

        return isMatch;
    }

    /**
     * Same substring test over user id, full sequencer, simple sequencer and remark name, in that
     * order. Example: key "ab" matches remark name "Abby" because both sides are lowercased.
     */
    private static boolean isMatchFriend(String skey, Friend friend) {
        boolean isMatch = false;
        if (friend != null) {
            String str = friend.getUserId();
            isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
            if (!isMatch) {
                str = friend.getFullSequencer();
                isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
                if (!isMatch) {
                    str = friend.getSimpleSequencer();
                    isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
                    if (!isMatch) {
                        str = friend.getRemarkName();
                        isMatch = str != null && str.toLowerCase().contains(skey.toLowerCase());
                    }
                }
            }
        }

        return isMatch;
    }
}
