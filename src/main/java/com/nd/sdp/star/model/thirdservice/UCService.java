/*
 * Wraps the account client singleton for sign-in, registration, password reset, SMS codes, logout
 * and profile reads and writes. A successful login caches the uid in NDConstants.CURRENT_USER_ID
 * and puts it as the global request parameter "_userId". getUserInfo refreshes that parameter, and
 * logout and clearLoginStatus remove it. getUserId falls back to the cached uid when the account
 * client cannot supply one. Login, registration, reset and SMS calls all pass the same fixed app
 * string.
 */
package com.nd.sdp.star.model.thirdservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.nd.sdp.star.model.dao.BaseParam;
import com.nd.sdp.star.model.dao.MeInfoDao;
import com.nd.sdp.star.model.dao.SocialDao;
import com.nd.sdp.star.model.domain.UCUploadPortraitResult;
import com.nd.sdp.star.util.ImageUploadUtils;
import com.nd.sdp.star.util.NDConstants;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;

/**
 * 第三方服务 UC
 */
public class UCService {

    /**
     * 登录
     */
    public static boolean login(String user, String pwd) throws AccountException {
        boolean isLogin = false; // 是否登录成功
        LoginResult loginResult = UCManager.getInstance().login(user, pwd, "starappjay");
        // A null result means a failed login and gives false. A result that carries an
        // AccountException has it rethrown, so callers see account errors as exceptions rather
        // than as false.
        if (null != loginResult) {
            // 帐号异常处理
            AccountException exception = loginResult.getException();
            if (exception != null) {
                throw exception;
            }
            // The post-login work is best-effort: storing the user's info and retrying the "vote"
            // and "award" fetches. Any failure there is only printed, and the login still counts
            // as successful.
            try {
                //加入登陆之后数据的处理
                MeInfoDao.getInstance().loginStoreMeinfo(user);
                //获取鲜花
                SocialDao.doAgainFailObtain("vote");
                SocialDao.doAgainFailObtain("award");
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLogin = true;
            // The uid is cached statically so getUserId can still answer when the account client
            // is null or throws. It is also stored as the global "_userId" for later requests.
            NDConstants.CURRENT_USER_ID = UCManager.getInstance().getCurrentUser().getUser().getUid();
            BaseParam.putGlobal("_userId", NDConstants.CURRENT_USER_ID);
        }

        return isLogin;
    }

    /**
     * 注册
     */
    public static Boolean register(String phone, String pwd, String pin) throws AccountException {
        // A null user means registration failed and nothing else is done. On success,
        // newUserSendFlower is called with whatever uid getUserId returns at that moment.
        User resultUser = UCManager.getInstance().registeUser(phone, pwd, pin, "starappjay", null);
        if (resultUser != null) {
            //新用户注册赠送花朵协议
            MeInfoDao.getInstance().newUserSendFlower(getUserId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重置密码
     */
    public static boolean resetPassword(String phone, String pwd, String pin) throws AccountException {
        return UCManager.getInstance().resetPassword(phone, pwd, pin, "starappjay");
    }

    /**
     * 注册验证码
     */
    public static boolean sendRegSMSCode(String phone) throws AccountException {
        return sendSMSCode(phone, SMSOpType.REGISTER);
    }

    /**
     * 重置密码验证码
     */
    public static boolean sendResetPWDSMSCode(String phone) throws AccountException {
        return sendSMSCode(phone, SMSOpType.RESETPWD);
    }

    /**
     * 发送验证码
     */
    private static boolean sendSMSCode(String phone, SMSOpType optype) throws AccountException {
        // Shared by both SMS senders. Only the SMSOpType differs between them (REGISTER or
        // RESETPWD).
        return UCManager.getInstance().sendSMSCodeToUser(phone, "starappjay", optype);
    }

    /**
     * 获取UC昵称
     */
    public static String getNickName() throws AccountException {
        // Unlike getUserInfo and updateNickName, this calls getUserInfo without the true argument.
        // It assumes a current user exists.
        User ndUser = UCManager.getInstance().getCurrentUser().getUserInfo();
        String nickName = ndUser.getNickName();
        return nickName;
    }

    /**
     * 退出，清除登陆状态
     */
    public static void clearLoginStatus() {
        // Only the account state and "_userId" are cleared. NDConstants.CURRENT_USER_ID keeps its
        // value, so the fallback in getUserId can still return the previous uid.
        UCManager.getInstance().clearLoginState();
        BaseParam.removeGlobal("_userId");
    }

    public static long getUserId() {
        try {
            // Prefers the live uid from the account client. If the singleton is null, or any step
            // of the chain throws (for example when there is no current user), the uid cached at
            // login is returned instead.
            return UCManager.getInstance() == null ? NDConstants.CURRENT_USER_ID : UCManager.getInstance().getCurrentUser().getUser().getUid();
        } catch (Exception e) {
            return NDConstants.CURRENT_USER_ID;
        }
    }

    public static boolean updateNickName(String result) {
        // Sends the new nickname, then re-reads the user info with true so the local copy matches.
        // Only an AccountException is turned into false; other exceptions propagate.
        try {
            UCManager.getInstance().getCurrentUser().updateUserNickName(result);
            UCManager.getInstance().getCurrentUser().getUserInfo(true);
            return true;
        } catch (AccountException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean logout(Context context) throws AccountException {

        // On success, "_userId" is removed and true is returned. If logout throws, clearLogin is
        // attempted and any error from it is ignored. The method then returns false and leaves
        // "_userId" in place.
        try {
            UCManager.getInstance().logout(context);
            BaseParam.removeGlobal("_userId");
            return true;
        } catch (Exception e) {
            try {
                UCManager.getInstance().clearLogin();
            } catch (Exception ex) {
                //do nothing
            }
        }
        return false;
    }

    public static User getUserInfo() throws AccountException {

        // The "vote" and "award" retries run first and are best-effort, the same as after login.
        try {
            //获取鲜花
            SocialDao.doAgainFailObtain("vote");
            SocialDao.doAgainFailObtain("award");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (null != currentUser) {
            // A null current user or null refreshed info returns null and leaves "_userId"
            // untouched. Otherwise "_userId" is updated from the refreshed uid.
            User user = currentUser.getUserInfo(true);

            if (null == user) return null;

            BaseParam.putGlobal("_userId", user.getUid());
            return user;
        }

        return null;
    }

    public static User getLocalUser() throws AccountException {
        // Returns the cached user without refreshing it and without touching "_userId".
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (null != currentUser)
            return currentUser.getUser();

        return null;
    }

    /**
     * 上传用户头像
     */
    public static UCUploadPortraitResult uploadPortraitWithUC(Uri imageUri) {
        UCUploadPortraitResult uuc;
        CurrentUser currentUser;
        User user;
        String returnUrl = "";
        SparseArray<String> mapUrls = null;
        currentUser = UCManager.getInstance().getCurrentUser();
        user = currentUser.getUser();
        try {
            // The image at the Uri is read into bytes and set as the avatar. An empty or null
            // returned URL counts as failure.
            returnUrl = user.setAvatar("", ImageUploadUtils.transferToByteArray(imageUri));
            if (!TextUtils.isEmpty(returnUrl)) {
                // On success, avatar URLs are collected for sizes 0, 80, 120 and 240, each keyed
                // by its size. For example, mapUrls.get(120) holds user.getAvatar("", 120).
                mapUrls = new SparseArray<String>();
                mapUrls.put(0, user.getAvatar("", 0));
                mapUrls.put(80, user.getAvatar("", 80));
                mapUrls.put(120, user.getAvatar("", 120));
                mapUrls.put(240, user.getAvatar("", 240));
                uuc = new UCUploadPortraitResult(true, mapUrls);
            } else {
                uuc = new UCUploadPortraitResult(false, null);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            uuc = new UCUploadPortraitResult(false, null);
        } catch (JSONException e) {
            e.printStackTrace();
            uuc = new UCUploadPortraitResult(false, null);
        }
        return uuc;
    }

    /**
     * 更新用户昵称
     * @param strNewNickName 新昵称
     */
    public static void updateUserNickName(String strNewNickName) throws AccountException {
        // Sends the nickname, then sets it directly on the cached user instead of re-reading it.
        // If the first call throws AccountException, the local copy is left unchanged.
        UCManager.getInstance().getCurrentUser().updateUserNickName(strNewNickName);
        UCManager.getInstance().getCurrentUser().getUser().setNickName(strNewNickName);
    }

    public static CurrentUser getCurrentUser(){
        return UCManager.getInstance().getCurrentUser();
    }

}
