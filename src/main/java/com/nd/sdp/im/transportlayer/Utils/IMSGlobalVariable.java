/*
 * Keeps transport-layer session state in one shared instance: login, heartbeat and forced-offline
 * flags, counters, session fields, and two maps keyed by wseq. One map links a request to its
 * method id; the other links it to the contact id and local message id awaiting acknowledgement.
 * Both maps are created lazily as synchronized HashMaps and are emptied together. Server time is
 * kept in seconds along with the local millisecond clock reading taken when it was set, and both
 * are persisted to SharedPreferences so computeServertime can extrapolate after a restart.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IMSGlobalVariable {
    private static final String SERVERTIMESP = "serverTimeSp";
    private static final String SERVERTIMEKEY = "serverTimekey";
    private static final String STARTUPDATETIMEKEY = "StartUpdateTimeKey";
    private String packageName = null;
    private int loseheartreplycount = 0;
    private boolean isLoginingFlag = false;
    private boolean isheatbeatTimeoutFlag;
    private boolean isForceOffline = false;
    private int mGetGrouplistErrorCount = 0;

    private String mUid = null;
    private long mServerTime = 0;
    private long mStartUpdatetime;
    private final static long MIL2SEC = 1000;
    private Map<Integer, Integer> mMethIdMap;
    private Map<Integer, String[]> mAckMessageMap;

    public String mSession = null;
    public String mNonce = null;
    public long mPointId = -1;


    private static IMSGlobalVariable instance = new IMSGlobalVariable();

    public boolean needRefreshToken = false;

    public static IMSGlobalVariable getInstance() {
        if (instance == null) {
            instance = new IMSGlobalVariable();
        }
        return instance;
    }

    public void add2MethIdMap(int 	wseq, int mMethId) {
        if (mMethIdMap == null) {
            mMethIdMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
        }
        mMethIdMap.put(wseq, mMethId);
    }

    public int getMethIdMapValue(int wseq) {
        if (mMethIdMap == null) {
            mMethIdMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
        }
        // An unknown wseq returns 0, which cannot be told apart from a stored method id of 0.
        return (mMethIdMap.containsKey(wseq)) ? mMethIdMap.get(wseq) : 0;
    }

    public void removeMethIdMapValue(int wseq){
        if ((mMethIdMap != null) && mMethIdMap.containsKey(wseq)){
            mMethIdMap.remove(wseq);
        }
    }

    public void add2AckMessageMap(int wseq, String contactId, String localMsgId) {
        if (mAckMessageMap == null) {
            mAckMessageMap = Collections.synchronizedMap(new HashMap<Integer, String[]>());
        }
        // Element 0 holds the contact id and element 1 the local message id. A later put with the
        // same wseq replaces the earlier pair.
        String[] msgAry = new String[2];
        msgAry[0] = contactId;
        msgAry[1] = localMsgId;
        mAckMessageMap.put(wseq, msgAry);
    }

    public String[] getAckMessageMapValue(int wseq) {
        if (mAckMessageMap == null) {
            mAckMessageMap = Collections.synchronizedMap(new HashMap<Integer, String[]>());
        }
        // Returns null for an unknown wseq; otherwise returns the stored array itself, so changes
        // to it show in the map.
        return (mAckMessageMap.containsKey(wseq)) ? mAckMessageMap.get(wseq) : null;
    }

    public void removeAckMessageMapValue(int wseq){
        if ((mAckMessageMap != null) && mAckMessageMap.containsKey(wseq)){
            mAckMessageMap.remove(wseq);
        }
    }

    /**
     * Only the two maps are emptied; flags, counters, session fields and server time stay
     * unchanged.
     */
    public void clearIMSMemory() {
        if (mMethIdMap != null) {
            mMethIdMap.clear();
        }
        if (mAckMessageMap != null) {
            mAckMessageMap.clear();
        }
    }

    public boolean isLoginingFlag() {
        return isLoginingFlag;
    }

    public void setLoginingFlag(boolean isLoginingFlag) {
        // Logs the new value and the full current call stack at warning level before storing it.
        Log.w("winnynetwork", "setLoginingFlag:" + isLoginingFlag);
        StringBuilder sb = new StringBuilder("");
        Exception e = new Exception("setLoginingFlag");
        StackTraceElement[] ste = e.getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            sb.append(" " + ste[i] + "\n");
        }
        Log.w("winnynetwork", "who invoke me\n" + sb.toString());
        this.isLoginingFlag = isLoginingFlag;
    }

    public int getLoseheartreplycount() {
        return loseheartreplycount;
    }

    public void setLoseheartreplycount(int loseheartreplycount) {
        this.loseheartreplycount = loseheartreplycount;
    }

   public boolean isheatbeatTimeoutFlag() {
        return isheatbeatTimeoutFlag;
    }

    public void setIsheatbeatTimeoutFlag(boolean isheatbeatTimeoutFlag) {
        this.isheatbeatTimeoutFlag = isheatbeatTimeoutFlag;
    }

    public boolean isForceOffline() {
        return isForceOffline;
    }

    public void setForceOffline(boolean isForceOffline) {
        this.isForceOffline = isForceOffline;
    }

    public void setCwrokTime(long cwrokTime) {
        // Keeping the local clock reading next to the server time lets computeServertime add the
        // time elapsed since. Both values are committed synchronously.
        mServerTime = cwrokTime;
        mStartUpdatetime = System.currentTimeMillis();
        Log.v("DEBUG", "cwrokTime:" + cwrokTime);
        Log.v("DEBUG", "mStartUpdatetime:" + mStartUpdatetime);
        SharedPreferences mSettings = IMSDKGlobalVariable.getContext().getSharedPreferences(
                SERVERTIMESP, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putLong(SERVERTIMEKEY, mServerTime);
        mEditor.putLong(STARTUPDATETIMEKEY, mStartUpdatetime);
        mEditor.commit();
    }

    //服务器时间，单位为秒
    public long computeServertime() {
        long standardTime = mServerTime;
        // Zero means no server time was set in this process, so both values are read back from
        // SharedPreferences on each call. If nothing was saved, the defaults are the local clock
        // in seconds and now, so the result is roughly local time.
        if (mServerTime == 0) {
            SharedPreferences mSettings = IMSDKGlobalVariable.getContext().getSharedPreferences(
                    SERVERTIMESP, android.content.Context.MODE_PRIVATE);
            standardTime = mSettings.getLong(SERVERTIMEKEY, System.currentTimeMillis() / MIL2SEC);
            mStartUpdatetime = mSettings.getLong(STARTUPDATETIMEKEY, System.currentTimeMillis());
            Log.v("DEBUG", "standardTime2:" + standardTime);
            Log.v("DEBUG", "mStartUpdatetime2:" + mStartUpdatetime);
        }
        long nowUpdatetime = System.currentTimeMillis();
        // Example: server time 1000 s set when the local clock read 5000 ms. At 12500 ms this
        // returns 1000 + 7500 / 1000 = 1007; integer division drops any remainder.
        return standardTime + (nowUpdatetime - mStartUpdatetime) / MIL2SEC;
    }

    public int getmGetGrouplistErrorCount() {
        return mGetGrouplistErrorCount;
    }

    public void setmGetGrouplistErrorCount(int mGetGrouplistErrorCount) {
        this.mGetGrouplistErrorCount = mGetGrouplistErrorCount;
    }

    public String getActionKeepalive(Context ctx){
        if (packageName == null && ctx != null){
            // The action string is built from the first non-null context's package name and reused
            // afterwards. Before that, a null context yields null.
            packageName = ctx.getPackageName() + ".action.ACTION_KEEPALIVE";
        }
        return packageName;
    }

}
