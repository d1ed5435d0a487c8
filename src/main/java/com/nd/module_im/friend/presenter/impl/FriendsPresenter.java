/*
 * Builds the signed-in user's friend list for a view and keeps it current. Per-group friend lists
 * are cached in friendsList, which onInitFriendGroups clears and onFriendGroup fills.
 * onFriendGroupChanged then flattens that cache in group order and gives each friend a pinyin or
 * plain sort key. Friends still without a name are looked up again, and the list is handed to the
 * view on the main thread. When built with the change flag, the presenter registers as a
 * friend-change observer and reloads on every change; release removes the observer and stops a
 * running load.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.friend.presenter.IFriendsPresenter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *
 * 好友列表业务层
 *
 */
public class FriendsPresenter extends BaseFriendGroupPresenter implements IFriendsPresenter, IFriendChangedObserver {


    /**
     * Holds the running list-building pipeline so that release can unsubscribe it.
     */
    private Subscription mGetUserSubscription;
    private IFriendsPresenter.View mIFriendsView;

    /**
     * Friends per group, keyed by friend group id. Groups with no friends get no entry, so lookups
     * for them return null.
     */
    private LongSparseArray<List<Friend>> friendsList;

    public FriendsPresenter(IFriendsPresenter.View iFriendsView, Resources resources, boolean lisenterChange) {
        super(resources, lisenterChange);

        // Registration happens only when the flag is set, but release removes the observer either
        // way.
        if (lisenterChange) {
            MyFriends myFriends = _IMManager.instance.getMyFriends();
            myFriends.addFriendChangedObserver(this); //监听好友数据变化
        }

        mIFriendsView = iFriendsView;

        friendsList = new LongSparseArray<List<Friend>>();
    }

    @Override
    public void release() {
        super.release();
        MyFriends myFriends = _IMManager.instance.getMyFriends();
        myFriends.removeFriendChangedObserver(this);

        // Cancels a load still in flight so its callbacks no longer reach the view after release.
        if (mGetUserSubscription != null && !mGetUserSubscription.isUnsubscribed()) {
            mGetUserSubscription.unsubscribe();
        }
    }


    @Override
    protected void onFriendGroupChanged(final Throwable e) {

        // Without a view there is nothing to notify, so no load starts.
        if (mIFriendsView != null) {
            mIFriendsView.pending(true);

            final ArrayList<Friend> allFriends = new ArrayList<>();

            // With no groups or no cache, the view gets a null list rather than an empty one, and
            // the pending indicator is turned off first.
            if (mFriendGroupList == null || friendsList == null) {
                mIFriendsView.pending(false);
                mIFriendsView.getFriendListSuccess(null);
                return;
            }

            // The whole chain runs on an io thread. Groups become their cached lists, groups
            // without one are dropped, and the lists are flattened into single friends.
            mGetUserSubscription = Observable.from(mFriendGroupList)
                    .map(new Func1<FriendGroup, List<Friend>>() {
                        @Override
                        public List<Friend> call(FriendGroup friendGroup) {
                            return friendsList.get(friendGroup.getFriendGroupId());
                        }
                    })
                    .filter(new Func1<List<Friend>, Boolean>() {
                        @Override
                        public Boolean call(List<Friend> friends) {
                            return friends != null;
                        }
                    })
                    .flatMapIterable(new Func1<List<Friend>, Iterable<Friend>>() {
                        @Override
                        public Iterable<Friend> call(List<Friend> friends) {
                            return friends;
                        }
                    })
                    .map(new Func1<Friend, Friend>() {
                        @Override
                        public Friend call(final Friend friend) {

                            // The remark name wins. Only when it is null or empty is the cached
                            // user nickname used; if that cache has no user, the name stays empty.
                            String name = friend.getRemarkName();
                            if (TextUtils.isEmpty(name)) {
                                // A user id that is not a number throws here, which ends the
                                // pipeline through the error callback.
                                User user = User.getUserInfoFromCache(Long.parseLong(friend.getUserId()));
                                if (user != null) {
                                    name = user.getNickName();
                                }
                            }

                            setPinyinValue(friend, name);

                            // Every friend is collected here before the next filter, so allFriends
                            // holds the complete list even though only unnamed friends continue
                            // downstream.
                            allFriends.add(friend);

                            return friend;
                        }
                    })
                    .filter(new Func1<Friend, Boolean>() {
                        @Override
                        public Boolean call(Friend friend) {
                            // Keeps only friends whose sort key is still null or empty, meaning
                            // neither the remark name nor the cached nickname gave a name.
                            return TextUtils.isEmpty(friend.getNameSimpleSequencer());
                        }
                    })
                    .toList()
                    .flatMap(new Func1<List<Friend>, Observable<Friend>>() {   //如果用户没有昵称，尝试刷新一下用户数据库
                        @Override
                        public Observable<Friend> call(final List<Friend> friendList) {
                            // Emits no items, only completion or an error. The nicknames it
                            // fetches are written onto the same Friend objects already held in
                            // allFriends.
                            return Observable.create(new Observable.OnSubscribe<Friend>() {
                                @Override
                                public void call(Subscriber<? super Friend> subscriber) {
                                    try {
                                        // Ids are parsed in list order, so ids[i] matches
                                        // friendList.get(i); an empty list yields an empty array.
                                        long[] ids = new long[friendList.size()];
                                        for (int i = 0, friendsSize = friendList.size(); i < friendsSize; i++) {
                                            Friend f = friendList.get(i);
                                            ids[i] = Long.parseLong(f.getUserId());
                                        }
                                        List<User> userInfo = User.getUserInfo(ids, "");
                                        for (int i = 0, userInfoSize = userInfo.size(); i < userInfoSize; i++) {
                                            User u = userInfo.get(i);
                                            for (Friend friend : friendList) {
                                                // Ids are compared as strings, and only the first
                                                // friend with a matching id takes the nickname.
                                                if (friend.getUserId().equals(String.valueOf(u.getUid()))) {
                                                    setPinyinValue(friend, u.getNickName());
                                                    break;
                                                }
                                            }
                                        }

                                        subscriber.onCompleted();
                                    } catch (DaoException e) {
                                        e.printStackTrace();
                                        // A lookup failure reaches the view's error callback, and
                                        // getFriendListSuccess is not called for this load.
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Friend>() {
                        // No items arrive here, because the inner observable only completes or
                        // fails.
                        @Override
                        public void call(Friend friend) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            mIFriendsView.error(throwable);
                            mIFriendsView.pending(false);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Completion is the only success signal. By then allFriends holds
                            // every cached friend with its final sort key.
                            mIFriendsView.getFriendListSuccess(allFriends);
                            mIFriendsView.pending(false);
                        }
                    });
        }
    }

    /**
     * A name whose first character is Chinese is converted to pinyin; any other name, including
     * null or empty, is stored unchanged as the sort key.
     */
    private void setPinyinValue(Friend friend, String name) {
        if (!TextUtils.isEmpty(name) && ChineseHelper.isChinese(name.charAt(0))) {
            try {
                // Converts the whole name without tones or separators, so 张三 becomes zhangsan. If
                // conversion throws, control falls through and the raw name is stored.
                String pinyinString = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
                friend.setNameSimpleSequencer(pinyinString);
                return;
            } catch (PinyinException e) {
                e.printStackTrace();
            }
        }
        friend.setNameSimpleSequencer(name);
    }


    @Override
    public void getFriendList() {
        // Loading is started through the base presenter's getFriendGroups, and nothing is returned
        // to the caller.
        getFriendGroups();
    }


    /**
     * Each friend change callback, whatever it carries, reloads the whole list rather than
     * patching it.
     */
    @Override
    public void onFriendDataInit() {
        getFriendList();
    }

    @Override
    public void onAddFriend(Friend f) {
        getFriendList();
    }

    @Override
    public void onRemoveFriend(String uri) {
        getFriendList();
    }

    @Override
    public void onFriendInfoChanged(Friend friend) {
        getFriendList();
    }

    @Override
    protected void onFriendGroup(FriendGroup friendGroup) {
        MyFriends myFriends = _IMManager.instance.getMyFriends();

        long friendGroupId = friendGroup.getFriendGroupId();
        // Fetches the group's friend list from the SDK. A null or empty result leaves no entry, so
        // the group is skipped when the list is built.
        List<Friend> friends = myFriends.getFriendListByPage(friendGroupId, 0, -1).getList();
        if (friends != null && friends.size() > 0) {
            friendsList.put(friendGroupId, friends);
        }
    }

    @Override
    protected void onInitFriendGroups() {
        // Clearing the cache stops friends of groups that are gone from lingering in the next
        // list.
        friendsList.clear();
    }
}
