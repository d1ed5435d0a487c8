/*
 * A lazily created singleton that stores per-user IM settings in a SharedPreferences file named
 * IM_CONFIG_ plus the current user id: the default quick-reply language, a quick-reply init flag,
 * a phone-privilege flag and its update time. The user id is read once, in the constructor.
 * close() drops the instance, so the next getInstance builds a fresh one for whoever is then the
 * current user. Only the language is cached in a field; the other values are read from preferences
 * on each call, and every setter commits through one shared editor.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;

/**
 * IM信息单例配置类。每个用户的信息在相应的xml中
 */
public final class IMConfig {
    public static String IM_CONFIG_SHAREPRE_NAME = "IM_CONFIG_";
    public static String IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE = "DEFAULT_QUICK_REPLY_LANGUAGE";
    public static String IM_CONFIG_KEY_QUICK_REPLY_INIT = "IM_CONFIG_KEY_QUICK_REPLY_INIT";
    public static String IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE = "IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE";
    public static String IM_CONFIG_KEY_PRIVILEGE_UPDATETIME = "IM_CONFIG_KEY_PRIVILEGE_UPDATETIME";

    /**
     * Created on first getInstance without synchronisation, and kept until close() clears it.
     */
    private static IMConfig instance = null;
    private SharedPreferences mIMConfigSharePre;
    private SharedPreferences.Editor mIMConfigEditor;
    private Context mContext;
    private String mCurrUid;    //用户id

    private String mDefaultQuickReplyLanguage;  //默认快捷回复语言


    public static IMConfig getInstance() {
        if (instance == null) {
            instance = new IMConfig();
        }
        return instance;
    }

    private IMConfig() {
        // With no global context the instance is still created and cached, but its preferences,
        // editor and language stay null.
        if (IMGlobalVariable.getContext() == null)
            return;
        mContext = IMGlobalVariable.getContext();
        mCurrUid = IMGlobalVariable.getCurrentUri();
        mIMConfigSharePre = mContext.getSharedPreferences(IM_CONFIG_SHAREPRE_NAME + mCurrUid, Context.MODE_PRIVATE);
        // One editor is reused for every write in this instance; each setter commits right after
        // its put.
        mIMConfigEditor = mIMConfigSharePre.edit();
        mDefaultQuickReplyLanguage = mIMConfigSharePre.getString(IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE, "");
        //如果已有设置值则直接使用；如果没有，则用当前系统语言初始化并保存
        if (TextUtils.isEmpty(mDefaultQuickReplyLanguage)) {
            // The system language is stored at once, so later constructions for the same user read
            // it back instead of following system changes.
            mDefaultQuickReplyLanguage = CommonUtils.getCurrSysLanguage();
            mIMConfigEditor.putString(IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE, mDefaultQuickReplyLanguage);
            mIMConfigEditor.commit();
        }
    }

    /**
     * 获取默认快捷回复语言
     *
     * @return
     */
    public String getDefaultQuickReplyLanguage() {
        return mDefaultQuickReplyLanguage;
    }

    /**
     * 设置默认快捷回复语言
     *
     * @param pLanguage
     */
    public void setDefaultQuickReplyLanguage(String pLanguage) {
        // The cached field is updated before persisting, so getDefaultQuickReplyLanguage reflects
        // the new value even while the commit is still running.
        mDefaultQuickReplyLanguage = pLanguage;
        mIMConfigEditor.putString(IM_CONFIG_KEY_DEFAULT_QUICK_REPLY_LANGUAGE, mDefaultQuickReplyLanguage);
        mIMConfigEditor.commit();
    }

    /**
     * 使用当前系统设置的语言设置为默认回复语言
     */
    public void setDefaultQuickReplyLanguageWithCurr() {
        setDefaultQuickReplyLanguage(CommonUtils.getCurrSysLanguage());
    }

    /**
     * 快捷回复语是否初始化
     * @return
     */
    public boolean getIsQuickReplyInit() {
        // Returns false until setQuickReplyInit has stored a value for this user.
        return mIMConfigSharePre.getBoolean(IM_CONFIG_KEY_QUICK_REPLY_INIT, false);
    }

    /**
     * 设置快捷回复语初始化
     * @param pIsInit 是否已初始化
     */
    public void setQuickReplyInit(boolean pIsInit) {
        mIMConfigEditor.putBoolean(IM_CONFIG_KEY_QUICK_REPLY_INIT, pIsInit);
        mIMConfigEditor.commit();
    }

    /**
     * 设置是否允许打电话的权限
     * @param pHasPrivilege 是否允许
     */
    public void setPhonePrivilege(boolean pHasPrivilege){
        mIMConfigEditor.putBoolean(IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE, pHasPrivilege);
        mIMConfigEditor.commit();
    }

    /**
     * 当前是否有打电话权限
     * @return
     */
    public boolean hasPhonePrivilege(){
        // Defaults to false, so a user with no stored record has no phone privilege.
        return mIMConfigSharePre.getBoolean(IM_CONFIG_KEY_HAS_PHONE_PRIVILEGE, false);
    }

    /**
     * 设置打电话权限记录的更新时间
     * @param pUpdateTime
     */
    public void setPrivilegeUpdateTime(long pUpdateTime){
        mIMConfigEditor.putLong(IM_CONFIG_KEY_PRIVILEGE_UPDATETIME, pUpdateTime);
        mIMConfigEditor.commit();
    }

    /**
     * 获取打电话权限更新时间
     * @return
     */
    public long getPrivilegeUpdateTime(){
        // Returns 0 when no update time has been stored for this user.
        return mIMConfigSharePre.getLong(IM_CONFIG_KEY_PRIVILEGE_UPDATETIME, 0);
    }

    public void close() {
        // Clears only the static reference; nothing is written, and a later getInstance rereads
        // the current user and context.
        instance = null;
    }
}
