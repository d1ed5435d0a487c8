/*
 * Holds four per-user notification settings as ints: new-message notice, sound, vibration and
 * light. They are cached in fields and persisted in a SharedPreferences file named after the
 * current user. Each getter and setter first checks whether IMGlobalVariable's current user
 * differs from the one last loaded and, if it does, reloads all four values from that user's file.
 * Setters write only when the new value differs from the cached one; they commit synchronously and
 * then update the cache.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;

/**
 * 通用配置类
 */
public class CommonConfig {
    /**
     * Eager singleton. Its constructor runs synConfig at class load, and synConfig returns early
     * if no global context exists yet, leaving the field defaults in place.
     */
    public static CommonConfig instance = new CommonConfig();

    private int mNewmsgNotification = 1;
    private int mSilent = 0;
    private int mTouchVibrate = 0;
    private int mLightReminder = 1;

    /**
     * Null until the first successful sync, so needSyn reports true on the next call in that case.
     */
    private String mCurrUid;
    private Context mContext;

    public static CommonConfig getInstance() {
        return instance;
    }

    private CommonConfig() {
        synConfig();
    }

    private String NEWMSG_NOTIFY = "com_cfg_newmsgnotify";
    private String SILENT = "com_cfg_slient";
    private String VIBRATE = "com_cfg_vibrate";
    private String LEDREMIND = "com_cfg_LedRemind";
    public static int DO_NOT_NOTICE_NEW_MESSAGE = 0; //不使用提醒新消息
    public static int NOTICE_NEW_MESSAGE = 1;        //提醒新消息
    public static int NOTICE_SOUND = 1;              //声音提醒
    public static int NOTICE_VIBRATE = 1;            //振动提醒
    public static int NOTICE_LIGHT = 0;              //闪光灯提醒

    private boolean needSyn() {
        // Compares the current global user against the user whose file was loaded last.
        return !IMGlobalVariable.getCurrentUri().equals(mCurrUid);
    }

    private void synConfig() {
        // Without a context the cached values and mCurrUid stay as they were.
        if (IMGlobalVariable.getContext() == null)
            return;
        mContext = IMGlobalVariable.getContext();
        mCurrUid = IMGlobalVariable.getCurrentUri();
        SharedPreferences configSharePre = mContext.getSharedPreferences("common_config_" + mCurrUid, Context.MODE_PRIVATE);//按用户保存的配置
        // A user with no stored sound or vibration value gets defaults derived from IMComConfig:
        // true becomes 1. Light and new-message notice default to 1.
        mSilent = configSharePre.getInt(SILENT, IMComConfig.getMessageVoiceRemind() ? 1 : 0);//是否设定了消息免打扰配置（声音）
        mTouchVibrate = configSharePre.getInt(VIBRATE, IMComConfig.getMessageVibrateRemind() ? 1 : 0);//是否设定了消息免打扰配置（振动）
        mLightReminder = configSharePre.getInt(LEDREMIND, 1);//是否设定了消息免打扰配置（灯光）
        mNewmsgNotification = configSharePre.getInt(NEWMSG_NOTIFY, 1); //是否设定了消息免打扰配置
    }

    private void updateConfig(String key, int value) {
        // Relies on mContext and mCurrUid set by an earlier successful synConfig; the file name
        // must match the one synConfig reads.
        SharedPreferences configSharePre = mContext.getSharedPreferences("common_config_" + mCurrUid, Context.MODE_PRIVATE);//按用户保存的配置
        SharedPreferences.Editor editor = configSharePre.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns only after the file is updated.
        editor.commit();
    }

    public void setNewMsgNotify(int pNewMsgNotify) {
        if (pNewMsgNotify != mNewmsgNotification) {
            if (needSyn())
                synConfig();
            updateConfig(NEWMSG_NOTIFY, pNewMsgNotify);
            mNewmsgNotification = pNewMsgNotify;
        }
    }

    public void setSilent(int pSilent) {
        if (pSilent != mSilent) {
            if (needSyn())
                synConfig();
            updateConfig(SILENT, pSilent);
            mSilent = pSilent;
        }
    }


    public void setVibrate(int pVibrate) {
        if (mTouchVibrate != pVibrate) {
            if (needSyn())
                synConfig();
            updateConfig(VIBRATE, pVibrate);
            mTouchVibrate = pVibrate;
        }
    }

    public void setLedremind(int pReminder) {
        if (mLightReminder != pReminder) {
            if (needSyn())
                synConfig();
            updateConfig(LEDREMIND, pReminder);
            mLightReminder = pReminder;
        }
    }

    public int getSilent() {
        if (needSyn())
            synConfig();
        return mSilent;
    }

    public int getVibrate() {
        if (needSyn())
            synConfig();
        return mTouchVibrate;
    }

    public int getLedRemind() {
        if (needSyn())
            synConfig();
        return mLightReminder;
    }

    public int getNewMsgNotify() {
        if (needSyn())
            synConfig();
        return mNewmsgNotification;
    }

}
