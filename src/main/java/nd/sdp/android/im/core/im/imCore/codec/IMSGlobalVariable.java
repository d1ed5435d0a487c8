/*
 * Holds process-wide IM session state in one shared instance: tables keyed by message sequence
 * number, login, heartbeat and forced-offline flags, and a server clock estimate. Each table is
 * used through add, get and remove calls keyed by the same wseq. setCwrokTime stores a server time
 * in seconds with the local millisecond moment it arrived and saves both to shared preferences, so
 * computeServertime can add elapsed local seconds even when the in-memory value is zero.
 */
package nd.sdp.android.im.core.im.imCore.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * <p>Description:IMS全局参数维护类 </p>
 */

public class IMSGlobalVariable {


    /** 用来判断消息协议 */
    private Map<Integer, Integer> mMethIdMap;
    
    /** 测试用 */
    public List<SDPMessageImpl> mUnitTestList;

    /** 用来判断消息确认 */
    private Map<Integer, String[]> mAckMessageMap;

    /**保存包名*/
    private String packageName = null;

    /** 丢失心跳回复计数器 */
    private int loseheartreplycount = 0;

    /** 上次startService是否还未响应回调方法 */
    private boolean isLoginingFlag = false;

    /** 心跳超时标记 */
    private boolean isheatbeatTimeoutFlag;

    /** 是否被强制离线 */
    private boolean isForceOffline = false;

    /** 获取群组列表出错次数 */
    private int mGetGrouplistErrorCount = 0;

    /** 更新时的时刻 */
    private long mStartUpdatetime;

    /** 当前服务器时间的保存 */
    private long mServerTime = 0;

    public String mSession = null;
    public String mNonce = null;
    public long mPointId = -1;

    /**
     * 是否需要刷新Token
     */
    public boolean needRefreshToken = false;

    /**当前用户的Uid**/
    private String mUid = null;


    /** The Constant MIL2SEC. */
    private static final long MIL2SEC = 1000;

    /** The instance. */
    private static IMSGlobalVariable instance = new IMSGlobalVariable();


    /**
     * Preference file name and keys under which setCwrokTime saves the server time and its local
     * receipt time, read back by computeServertime.
     */
    private static final String SERVERTIMEKEY = "serverTimekey";
    private static final String STARTUPDATETIMEKEY = "StartUpdateTimeKey";
    private static final String SERVERTIMESP = "serverTimeSp";



    /**
     * 获取IMSGlobalVariable的单例.
     * 
     * @return the single instance of IMSGlobalVariable
     */
    public static IMSGlobalVariable getInstance() {
        if (instance == null) {
            instance = new IMSGlobalVariable();
        }

        return instance;
    }


    /**
     * 向消息ID与协议ID的对照表中添加新的对应
     * @param wseq 消息ID
     * @param methId 协议ID
     */
    public void add2MethIdMap(int wseq, int methId) {
        // Created on first use by either add or get and wrapped with Collections.synchronizedMap,
        // so each single put, get or remove is synchronized.
        if (mMethIdMap == null) {
            mMethIdMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
        }

        // A later add for the same wseq replaces the earlier protocol ID.
        mMethIdMap.put(wseq, methId);
    }

    /**
     * 获取消息ID对应的协议ID
     * @param wseq 消息ID
     * @return 协议ID
     */
    public int getMethIdMapValue(int wseq) {
        if (mMethIdMap == null) {
            mMethIdMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
        }

        // Checking containsKey first avoids unboxing a null Integer; an unknown wseq yields 0, the
        // same as a stored protocol ID of 0.
        return mMethIdMap.containsKey(wseq) ? mMethIdMap.get(wseq) : 0;
    }

    public void removeMethIdMapValue(int wseq) {
        // Does nothing when the map has not been created yet or holds no entry for wseq.
        if (mMethIdMap != null && mMethIdMap.containsKey(wseq)) {
            mMethIdMap.remove(wseq);
        }
    }

    public void add2AckMessageMap(int wseq, String contactId, String localMsgId) {
        if (mAckMessageMap == null) {
            mAckMessageMap = Collections.synchronizedMap(new HashMap<Integer, String[]>());
        }

        // Index 0 holds the contact ID and index 1 the local message ID; an existing entry for the
        // same wseq is replaced.
        String[] msgAry = {contactId, localMsgId};

        mAckMessageMap.put(wseq, msgAry);
    }

    public String[] getAckMessageMapValue(int wseq) {
        if (mAckMessageMap == null) {
            mAckMessageMap = Collections.synchronizedMap(new HashMap<Integer, String[]>());
        }

        return mAckMessageMap.containsKey(wseq) ? mAckMessageMap.get(wseq) : null;
    }

    public void removeAckMessageMapValue(int wseq) {
        if (mAckMessageMap != null && mAckMessageMap.containsKey(wseq)) {
            mAckMessageMap.remove(wseq);
        }
    }

    public boolean isLoginingFlag() {
        return isLoginingFlag;
    }

    public void setLoginingFlag(boolean isLoginingFlag) {
        this.isLoginingFlag = isLoginingFlag;
    }
	
	public int getLoseheartreplycount() {
		return loseheartreplycount;
	}

	public void setLoseheartreplycount(int losereplycount) {
		this.loseheartreplycount = losereplycount;
	}

	
	/**
	 * Checks if is heatbeat timeout flag.
	 *
	 * @return true, if is heatbeat timeout flag
	 */
	public boolean isheatbeatTimeoutFlag() {
		return isheatbeatTimeoutFlag;
	}

	
	/**
	 * Sets the heatbeat timeout flag.
	 *
	 * @param isheatbeatTimeoutFlag the isheatbeatTimeoutFlag to set
	 */
	public void setIsheatbeatTimeoutFlag(boolean isheatbeatTimeoutFlag) {
		this.isheatbeatTimeoutFlag = isheatbeatTimeoutFlag;
	}

	/**
	 * 检测是否被踢下线
	 *
     * @return
     */
    public boolean isForceOffline() {
        return isForceOffline;
    }

    /**
     * 是否被登录踢下线
     *
     * 如果被踢下线了,待有网络的时候再连接
     *
     * @param isForceOffline
     */
    public void setForceOffline(boolean isForceOffline) {
        this.isForceOffline = isForceOffline;
    }

    /**
     * Sets the cwrok time.
     *
     * @param cwrokTime the new cwrok time
     */
    public void setCwrokTime(long cwrokTime) {
        // The value is treated as seconds, since computeServertime adds elapsed milliseconds
        // divided by MIL2SEC to it; the local clock is sampled in milliseconds at the same moment.
        mServerTime = cwrokTime;
        mStartUpdatetime = System.currentTimeMillis();
        Log.v("DEBUG","cwrokTime:"+cwrokTime);
        Log.v("DEBUG","mStartUpdatetime:"+mStartUpdatetime);

        SharedPreferences mSettings = IMSDKGlobalVariable.getContext().getSharedPreferences(SERVERTIMESP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putLong(SERVERTIMEKEY, mServerTime);
        mEditor.putLong(STARTUPDATETIMEKEY, mStartUpdatetime);
        // commit writes synchronously, so the pair is stored before the method returns.
        mEditor.commit();

    }

    /**
     * Compute servertime.
     *
     * @return the long
     */
    public long computeServertime() {

        long standardTime = mServerTime;

        // Zero means no server time was set in this process, so the last saved pair is loaded;
        // with nothing saved the defaults are now in seconds and now in milliseconds, making the
        // result the local clock in seconds.
        if (mServerTime == 0) {
            SharedPreferences mSettings = IMSDKGlobalVariable.getContext().getSharedPreferences(SERVERTIMESP,
                    Context.MODE_PRIVATE);
            standardTime = mSettings.getLong(SERVERTIMEKEY, System.currentTimeMillis()/MIL2SEC);
            mStartUpdatetime = mSettings.getLong(STARTUPDATETIMEKEY, System.currentTimeMillis());

            Log.v("DEBUG","standardTime2:"+standardTime);
            Log.v("DEBUG","mStartUpdatetime2:"+mStartUpdatetime);

        }

        long nowUpdatetime = System.currentTimeMillis();

        // Example: server time 1000 stored when the local clock read 5,000,000 ms; at 5,012,500 ms
        // the elapsed 12,500 ms becomes 12 by integer division, giving 1012.
        return (nowUpdatetime - mStartUpdatetime) / MIL2SEC + standardTime;
    }

    /**
     * Gets the action keepalive.
     *
     * @param ctx the ctx
     * @return the action keepalive
     */
    public String getActionKeepalive(Context ctx) {
		// Built once from the first non-null Context's package name plus the keepalive suffix;
		// until then a null Context yields null.
		if (packageName == null && ctx != null)
			packageName = ctx.getPackageName() + ".action.ACTION_KEEPALIVE";

		return packageName;
	}
}
