/*
 * Process-wide singleton that caches User records by id string in three tiers: an in-memory map,
 * the account library's local detail cache, then the UC server. getUser returns whatever the first
 * two tiers have, and on a full miss starts a background fetch on the io scheduler. That fetch
 * fills the map and notifies the registered listeners. getUserSync queries the server on the
 * calling thread instead. mQueryingUid records ids whose background fetch is running so repeated
 * getUser calls skip starting another one, and isVip reads a flag from a cached user's realm extra
 * info.
 */
package com.nd.module_im.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public enum UserCache {
    instance;
    /**
     * Used for every lookup and as the prefix of the VIP key, giving "uc.sdp.nd.vip".
     */
    private static final String REALM = "uc.sdp.nd";
    private static final String KEY_REALM_VIP ="vip";
    /**
     * Keyed by the id string exactly as callers pass it.
     */
    private ConcurrentHashMap<String,User> mUserCaches = new ConcurrentHashMap<String,User>();
    /**
     * A plain ArrayList; add and remove hold its lock, and the io thread iterates over a copy
     * taken under that lock.
     */
    private ArrayList<IUserChangeListener> mUserChangerListeners = new ArrayList<IUserChangeListener>();
    /**
     * Guarded by synchronizing on the list itself; an id is added when the fetch task starts and
     * removed in its finally block.
     */
    private ArrayList<String> mQueryingUid = new ArrayList<String>();;
    /**
     * Can return null for an id not cached locally; the user then arrives later through
     * IUserChangeListener once the background fetch completes.
     */
    public User getUser(String id){
        User user = getUserFromCache(id);
        if(user == null){
            user = getUserFromDB(id);
        }
        if(user == null){
            updateUserFromServer(id);
        }
        return user;
    }

    /**
     * Queries the server on the calling thread and throws DaoException on failure; unlike getUser
     * it neither marks the id in flight nor notifies listeners.
     */
    public User getUserSync(String id) throws DaoException {
        User user = getUserFromCache(id);
        if(user == null){
            user = getUserFromDB(id);
        }
        if(user == null){
            user = UCManager.getInstance().getUserById(StringUtils.getLong(id), REALM);
            if(user != null){
                mUserCaches.put(id, user);
            }
        }
        return user;
    }

    /**
     * Null listeners are ignored; the same listener added twice is notified twice.
     */
    public void addUserChangeListener(IUserChangeListener pListener){
        if(pListener != null){
            synchronized (mUserChangerListeners) {
                mUserChangerListeners.add(pListener);
            }
        }
    }

    /**
     * Removes a single occurrence of the listener.
     */
    public void removeUserChangeListener(IUserChangeListener pListener){
        if(pListener != null){
            synchronized (mUserChangerListeners) {
                if(mUserChangerListeners.contains(pListener)){
                    mUserChangerListeners.remove(pListener);
                }
            }
        }
    }
    /**
     * An empty id returns null without touching the map.
     */
    private User getUserFromCache(String id){
        User user = null;
        if(!TextUtils.isEmpty(id)){
            if(mUserCaches.containsKey(id)){
                user = mUserCaches.get(id);
            }
        }
        return user;
    }
    private User getUserFromDB(String id){
        User user = null;
        if(!TextUtils.isEmpty(id)){
            // A hit in the local detail cache is promoted into the memory map so later calls stop
            // at the first tier.
            user = User.getUserDetailFromCache(StringUtils.getLong(id), REALM);
            if(user != null){
                mUserCaches.put(id,user);
            }
        }
        return user;
    }
    private void updateUserFromServer(final String id){
        // Skips a fetch for an id that already has one running; the running fetch will notify
        // listeners.
        if(isQuerying(id)){
            Log.d(UserCache.class.getSimpleName(),id + " is querying");
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                // Lowers the priority of the io scheduler thread running this fetch.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    addToQueryingList(id);
                    User user = UCManager.getInstance().getUserById(StringUtils.getLong(id), REALM);
                    if(user != null){
                        mUserCaches.put(id,user);
                        // Listeners are copied under the lock and called outside it, so a callback
                        // may add or remove listeners; callbacks run on the io thread, not the
                        // main thread.
                        ArrayList<IUserChangeListener> listeners;
                        synchronized (mUserChangerListeners) {
                            listeners = new ArrayList<IUserChangeListener>(mUserChangerListeners);
                        }
                        for(IUserChangeListener pListener : listeners){
                            pListener.OnUserInfoChange(id,user);
                        }
                    }
                } catch (DaoException e) {
                    // A DaoException is only printed, leaving the caches and listeners untouched.
                    e.printStackTrace();
                } finally{
                    pSubscriber.onCompleted();
                    // Runs on success and failure alike, so a later getUser can retry the same id.
                    removeFromQueryingList(id);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void removeFromQueryingList(String uri) {
        synchronized (mQueryingUid) {
            mQueryingUid.remove(uri);
        }
    }

    /**
     * 判断uid是否正在查询
     * @param uid
     * @return
     */
    public boolean isQuerying(String uid) {
        boolean result = false;
        // An empty id is never reported as in flight.
        if(TextUtils.isEmpty(uid)){
            return result;
        }
        synchronized (mQueryingUid) {
            result = mQueryingUid.contains(uid);
        }
        return result;
    }

    private void addToQueryingList(String uri) {
        synchronized (mQueryingUid) {
            mQueryingUid.add(uri);
        }
    }

    /**
     * Called on the background io thread after a server fetch stores a user.
     */
    public interface IUserChangeListener {
        void OnUserInfoChange(String userId, User user);
    };

    /**
     * 判断是否为VIP
     * @param contactID
     * @param isGroup
     * @return
     */
    public boolean isVip(String contactID, Boolean isGroup){
        boolean isVip = false;
        if (!TextUtils.isEmpty(contactID) ) {
            // Only ids classed as PERSON are checked; groups and other entities are never VIP
            // here.
            MessageEntity messageEntity = MessageEntity.getType(contactID, isGroup);
            if (messageEntity != null && messageEntity == MessageEntity.PERSON) {
                //当前联系人
                User user = UserCache.instance.getUser(contactID);
                if (user != null ) {
                    Map<String, Object> realmExinfo = user.getRealmExinfo();
                    if (realmExinfo != null) {
                        String strVip = (String)realmExinfo.get(REALM + "." + KEY_REALM_VIP);
                        // The flag counts only when the value is the string "1", compared ignoring
                        // case.
                        isVip = !TextUtils.isEmpty(strVip) && strVip.equalsIgnoreCase("1");
                    }
                }
            }
        }

        return isVip;
    }

    // 清空内存中的缓存
    public void clearCache() {
        // Clears only the memory tier; the local detail cache and the in-flight list are left as
        // they are.
        if (mUserCaches != null) {
            mUserCaches.clear();
        }
    }
}
