/*
 * Stores per-user friend settings and sync revision numbers in a private SharedPreferences file
 * whose name ends with the current user id. The file is opened on first use and then reused. Each
 * save writes through apply. Each read returns a fixed default when the key was never saved: 0 for
 * the add-friend policy and org id, and -1 for every sync revision.
 */
package nd.sdp.android.im.contact.friend;

import android.content.Context;
import android.content.SharedPreferences;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * 好友本地配置项
 */
public class FriendConfig {

    static final String SP_FRIEND               = "SP_FRIEND_CONFIG_";
    static final String KEY_ADD_FRIEND_POLICY   = "KEY_ADD_FRIEND_POLICY";
    static final String KEY_TIME_ADD_FRIEND_POLICY   = "KEY_TIME_ADD_FRIEND_POLICY";
    static final String KEY_ORG_ID   = "KEY_ORG_ID";

    //同步版本号相关
    static final String KEY_SYN_TAG_REV         = "KEY_SYN_TAG_REV";
    static final String KEY_SYN_FRIEND_REV      = "KEY_SYN_FRIEND_REV";
    static final String KEY_SYN_FRIENDREQUEST_REV = "KEY_SYN_FRIENDREQUEST_REV";
    static final String KEY_SYN_BLACKLIST_REV = "KEY_SYN_BLACKLIST_REV";
    /**
     * The stored key string lacks the _REV suffix that the other revision keys have. Changing any
     * of these key strings makes values saved under the old string unreadable.
     */
    static final String KEY_SYN_CONCERN_REV = "KEY_SYN_CONCERN";

    //add friend policy 的本地保存在n(ms)失效
    static final long   ADD_FRIEND_POLICY_SAVE_TIMEOUT = 10*1000;

    private SharedPreferences mSF;

    public SharedPreferences getSp() {
        // The file is chosen once per instance, so if the current uid changes, this instance keeps
        // using the earlier user's file; a new FriendConfig is needed to switch users.
        if (mSF == null) {
            mSF = IMSDKGlobalVariable.getContext()
                    .getSharedPreferences(SP_FRIEND + IMSDKGlobalVariable.getCurrentUid(), Context.MODE_PRIVATE);
        }
        return mSF;
    }

    public void saveAddFriendPolicy(int policy) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(KEY_ADD_FRIEND_POLICY, policy);
        editor.putLong(KEY_TIME_ADD_FRIEND_POLICY,System.currentTimeMillis());//add friend policy save timeout
        editor.apply();
    }

    public int getAddFriendPolicy() {
        return getSp().getInt(KEY_ADD_FRIEND_POLICY, 0);
    }

    public void saveOrgId(long org_id) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(KEY_ORG_ID, org_id);
        editor.apply();
    }

    public long getOrgId() {
        return getSp().getLong(KEY_ORG_ID,0);
    }

    private void saveSynRev(String key,long rev) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, rev);
        editor.apply();
    }

    private long getSynRev(String key) {
        // -1 marks a list that has never been synced. FriendSyner reads that as the signal to run
        // a full initialization instead of an incremental sync.
        return getSp().getLong(key,-1);
    }

    public void saveSynTagRev(long rev) {
        saveSynRev(KEY_SYN_TAG_REV,rev);
    }
    public long getSynTagRev() {
        return getSynRev(KEY_SYN_TAG_REV);
    }


    public void saveSynFriendRev(long rev) {
        saveSynRev(KEY_SYN_FRIEND_REV,rev);
    }
    public long getSynFriendRev() {
        return getSynRev(KEY_SYN_FRIEND_REV);
    }


    public void saveSynFriendRequestRev(long rev) {
        saveSynRev(KEY_SYN_FRIENDREQUEST_REV,rev);
    }

    public long getSynFriendRequestRev() {
        return getSynRev(KEY_SYN_FRIENDREQUEST_REV);
    }

    public void saveSynBlackListRev(long rev) {
        saveSynRev(KEY_SYN_BLACKLIST_REV,rev);
    }
    public long getSynBlackListRev() {
        return getSynRev(KEY_SYN_BLACKLIST_REV);
    }

    public void saveSynConcernRev(long rev) {
        saveSynRev(KEY_SYN_CONCERN_REV,rev);
    }
    public long getSynConcernRev() {
        return getSynRev(KEY_SYN_CONCERN_REV);
    }
}
