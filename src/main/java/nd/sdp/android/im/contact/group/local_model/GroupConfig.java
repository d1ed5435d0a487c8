/*
 * Stores group sync bookkeeping as longs in a per-user SharedPreferences file: the group sync
 * revision, one member sync revision per group, and the time of the last group sync. The file is
 * opened on first use and kept, so an instance stays bound to the uid that was current at that
 * moment. Every getter returns -1 for a key never saved.
 */
package nd.sdp.android.im.contact.group.local_model;

import android.content.Context;
import android.content.SharedPreferences;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * Group 的配置
 */
public class GroupConfig {
    static final String SP_GROUP = "SP_GROUP_CONFIG_";
    private SharedPreferences mSF;

    /**
     * 获取SharedPreferences实例
     *
     * @return SharedPreferences实例
     */
    public SharedPreferences getSp() {
        // The file name joins the prefix and the current uid, e.g. uid 1001 opens
        // SP_GROUP_CONFIG_1001.
        if (mSF == null) {
            mSF = IMSDKGlobalVariable.getContext().getSharedPreferences(SP_GROUP + IMSDKGlobalVariable.getCurrentUid(),
                    Context.MODE_PRIVATE);
        }
        return mSF;
    }


    private void save(String key, long rev) {
        SharedPreferences.Editor sp = getSp().edit();
        sp.putLong(key, rev);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp.apply();
    }

    private long get(String key) {
        // -1 means the key was never saved for this user.
        return getSp().getLong(key, -1);
    }

    static final String KEY_SYN_GROUP_REV = "KEY_SYN_GROUP_REV";

    /**
     * 以SharedPreferences的方式获取群同步的版本号
     *
     * @return 同步群操作版本号
     */
    public long getGroupSynRev() {
        return get(KEY_SYN_GROUP_REV);
    }

    /**
     * 以SharedPreferences的方式保存群同步的版本号
     *
     * @param rev 同步群操作版本号
     */
    public void saveGroupSynRev(long rev) {
        save(KEY_SYN_GROUP_REV, rev);
    }

    static final String KEY_SYN_GROUP_MEMBER_REV = "KEY_SYN_GROUP_MEMBER_REV";

    /**
     * 以SharedPreferences的方式获取群成员同步的版本号
     *
     * @param gid 群 ID
     * @return 同步群成员操作版本号
     */
    public long getGroupMemberSynRev(String gid) {
        // Each group gets its own key, e.g. gid "42" reads KEY_SYN_GROUP_MEMBER_REV_42.
        String KEY = KEY_SYN_GROUP_MEMBER_REV + "_" + gid;
        return get(KEY);
    }

    /**
     * 以SharedPreferences的方式保存群成员同步的版本号
     *
     * @param gid 群 ID
     * @param rev 同步群成员操作版本号
     */
    public void saveGroupMemberSynRev(String gid, long rev) {
        String KEY = KEY_SYN_GROUP_MEMBER_REV + "_" + gid;
        save(KEY, rev);
    }

    static final String KEY_SYN_GROUP_TIME = "KEY_SYN_GROUP_TIME";

    /**
     * 以SharedPreferences的方式保存群同步的时间
     *
     * @param time 时间
     */
    public void saveSynGroupTime(long time) {
        save(KEY_SYN_GROUP_TIME, time);
    }

    /**
     * 以SharedPreferences的方式获取群同步的时间
     *
     * @return 同步群行为的时间
     */
    public long getSynGroupTime() {
        return get(KEY_SYN_GROUP_TIME);
    }


}
