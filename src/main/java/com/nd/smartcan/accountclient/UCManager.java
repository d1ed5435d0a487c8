/*
 * Manages the signed-in account for the app as a lazily created singleton: it logs in by password,
 * third-party authorization or a shared SSO provider, keeps the resulting user and MAC token in
 * mCurrentUser, and persists them in the local account_info table so the constructor can restore
 * them. Once a user exists, initSecurityDelegate registers this object as the MAC calculator and
 * installs a before-send handler and an error handler. The before-send handler signs each request
 * with the token, and the error handler refreshes the token, resyncs server time or clears the
 * login depending on the error code. Logout, clearLogin and clearLoginState undo this in order:
 * server, provider, database, broadcast, then the in-memory state. Remaining methods wrap
 * user-centre REST calls such as SMS codes, registration and password reset, switch the gateway
 * URLs and delegate user, avatar and cache work to DAOs.
 */
package com.nd.smartcan.accountclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.accountclient.com.nd.smartcan.accountfactoryother.DataEntryptionUtils;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.ILoginCallback;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.RegisterResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.receiver.LoginCancelReceiver;
import com.nd.smartcan.accountclient.receiver.LoginFailReceiver;
import com.nd.smartcan.accountclient.receiver.LoginSuccessReceiver;
import com.nd.smartcan.accountclient.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.smartcan.accountclient.thirdLogin.ThirdPlatformAuthFactoryManager;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供统一账户的用户中心功能单例类
 */
public final class UCManager implements ICalculateMACContent {

    /**
     * Tag
     */
    private final static String TAG = "UCManager";

    /**
     * sso登录的intent动作
     */
    private static final String ACTION_SSO_LOGIN = "com.nd.maf.login";

    /**
     * 登录成功的action
     */
    static final String ACTION_LOGIN_SUCCESS = "com.nd.smartcan.account.login.success";

    /**
     * 登录取消的action
     */
    static final String ACTION_LOGIN_CANCEL = "com.nd.smartcan.account.login.cancel";

    /**
     * 登录失败的action
     */
    static final String ACTION_LOGIN_FAIL = "com.nd.smartcan.account.login.failed";


    /**
     * Broadcast action sent by clearLogin once the stored account has been removed; the intent
     * carries the user who is being logged out.
     */
    private static final String ACTION_LOGOUT_SUCCESS = "com.nd.smartcan.account.logout.success";


    /**
     * Shared content provider holding another app's login; startSSOLogin reads the first row from
     * it, and clearLogin deletes the matching account_id row from it.
     */
    private static final String CONTENT_PROVIDER_URI = "content://com.nd.pad.smartcan.framework/account_info";

    // ISO 8601 时间格式
    private static final SimpleDateFormat UC_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Single instance built by getInstance; releaseInstance resets it so the next getInstance runs
     * the constructor again and re-reads the database.
     */
    private static UCManager sInstance = null;

    /**
     * Null means nobody is logged in. It is read live by the IMember wrapper, by the before-send
     * handler, by the MAC calculation and by isGuest, and it is replaced on every successful login
     * or SSO import.
     */
    private CurrentUser mCurrentUser;

    /**
     * Receivers are kept in fields so the same instances can be reused on a later startSSOLogin
     * and unregistered when no callback is passed or in onDestory.
     */
    private LoginSuccessReceiver mLoginSuccessReceiver;
    private LoginFailReceiver mLoginFailReceiver;
    private LoginCancelReceiver mLoginCancelReceiver;

    /**
     * Created once by initErrorHandler and kept, so clearLoginState can remove exactly the
     * instance that was added to SecurityDelegate.
     */
    private ErrorHandler mErrorHandler;

    /**
     * Created once by initBeforeSendHandler and kept for the same reason as mErrorHandler:
     * clearLoginState deletes this exact instance from SecurityDelegate.
     */
    private BeforeSendHandler mBeforeHandler;

    /**
     * Holds only the last non-empty value passed to setCsDownPreHostAgent; it starts as null until
     * the first such call.
     */
    private String csDownPreHostAgent = null;

    /**
     * At most one listener at a time; the error handler calls it after clearLogin when the server
     * reports an invalid token.
     */
    private OnInvalidTokenListener mOnInvalidTokenListener = null;

    /**
     * 第三方登录授权对象
     */
    private IThirdPlatformAuthBase mAuthBase;

    /**
     * 游客模式的状态标记
     */
    private boolean mIsGuestMode;

    /**
     * 游客模式的监听器
     */
    private OnGuestListener mOnGuestListener;

    /**
     * 开放应用名称
     */
    private String mOrgName;

    /**
     * 自定义登录操作类
     */
    private Login mLogin;

    /**
     * Runs once per instance. It binds default gateway URLs, upgrades the database schema if
     * needed, restores any saved user and registers the member provider.
     */
    private UCManager(){
        // Each default is bound only when no value exists yet, so URLs set through setBaseUrl and
        // the related setters before the first getInstance are kept.
        if (GlobalHttpConfig.getArgument("UCBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("UCBaseUrl", MAFUri.getUcServerUrl() + "v0.93/");
        }
        if (GlobalHttpConfig.getArgument("CSSessionUrl") == null) {
            GlobalHttpConfig.bindArgument("CSSessionUrl", MAFUri.getCsSessionUrl() + "v0.1/");
        }
        if (GlobalHttpConfig.getArgument("CSBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("CSBaseUrl", MAFUri.getCsBaseUrl() + "v0.1/");
        }

        //check if the db is new version, if so, add need table, modfiy need table
        if(isDBNewVersion()){
        	DbConfManager.shareInstance().updateTable(UCManagerConstant.UCMANAGER_JSON_DB);
        }
        
        // Restoring here means a logged-in user from a previous run is available, and requests are
        // signed, as soon as getInstance returns.
        initCurrentUserFromDBIfExisted();

        // The anonymous IMember reads mCurrentUser on every call instead of capturing it, so its
        // answers follow later logins and logouts.
        MemberWrapper.instance().setImplement(new IMember() {
            @Override
            public boolean isLogin() {
                return mCurrentUser != null;
            }

            @Override
            public String memberSeq() {
                // Returns an empty string, not null, when no user or no User object is present, so
                // callers always get a string id.
                if(isLogin() && mCurrentUser.getUser() != null){
                    return String.valueOf(mCurrentUser.getUser().getUid());
                }
                return "";
            }

            @Override
            public String getId() {
                return memberSeq();
            }
        });
    }

    /**
     * 获取UCManager实例
     * 
     * @return UCManager实例
     */
    public static UCManager getInstance() {
        // Lazy creation on first use; the constructor's database and network-config work happens
        // on whichever thread calls this first.
        if (sInstance == null) {
            sInstance = new UCManager();
        }
        return sInstance;
    }

    /**
     * 异步登录
     * 
     * @param login
     *            登录名
     * @param password
     *            密码
     * @param callback
     *            回调
     */
    public void login(String login, String password, LoginCallback callback) {
        this.login(login, password, null, callback);
    }

    /**
     * 异步登录
     *
     * @param login
     *            登录名
     * @param password
     *            密码
     * @param orgName
     *            组织名称
     * @param callback
     *            回调
     */
    @TargetApi(3)
    public void login(String login, String password, String orgName, LoginCallback callback)
            throws IllegalArgumentException {
        this.login(login, password, null, orgName, callback);
    }

    /**
     * 异步登录
     *
     * @param login
     *            登录名
     * @param password
     *            密码
     * @param options
     *            登录参数
     * @param orgName
     *            组织名称
     * @param callback
     *            回调
     */
    public void login(String login, String password, LoginOptions options, String orgName, LoginCallback callback)
            throws IllegalArgumentException {
        // Null checks happen before any work, so a bad call throws synchronously and the callback
        // is never invoked.
        if (login == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The JSON body is assembled by hand. User text passes through escapeJson, so a login of
        // a"b is written as "login_name":"a\"b", while the password goes through
        // UCUtil.encryptMD5WithSalt instead of being sent as typed. The device identifier, type
        // and model are appended, and org_name is added only when non-empty.
        String body = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"",escapeJson(login), UCUtil.encryptMD5WithSalt(password));
        body += String.format(",\"imei\":\"%s\"",Tools.getUniqueIdentification(AppContextUtils.getContext()));
        body += ",\"device_type\":\"android\"";
        body += String.format(",\"device_desc\":\"%s\"",Build.MODEL);
        if(!TextUtils.isEmpty(orgName))
            body += String.format(",\"org_name\":\"%s\"",escapeJson(orgName));

        body += "}";
        // isThird is false, so the built-in password implementation is used unless a custom Login
        // was set; there is no third-party info to attach.
        postData(false,options,body,callback,null,null);

    }

    /**
     * 第三方登录
     * @param activity 第三方登录所使用的Activity，调用onActivityForResult时同样需要这个Activity
     * @param iThirdLoginParam 第三方登录所需参数封装类,具体可以查看{@link ThirdLoginParam.LoginParamBuilder}
     * @param callback 第三方回调
     * @throws ErrorParamException 如果iThirdLoginParam 参数检查失败，则抛出此异常
     * @return iThirdPlatformAuthBase 第三方登录拥有者
     */
    public IThirdPlatformAuthBase loginThirdPlatform(Activity activity, IThirdLoginParam iThirdLoginParam, LoginCallback callback) throws ErrorParamException {

        return this.loginThirdPlatform(activity, iThirdLoginParam, null, callback);

    }

    /**
     * 转发第三方登录所需的onActivityResult 的 requestCode, resultCode 和 data数据
     * @param requestCode activity的requestCode
     * @param resultCode activity的resultCode
     * @param data activity 的Intent data

     */
    public void doActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Forwards only when a third-party login has set mAuthBase; otherwise the result is
        // ignored.
        if (mAuthBase != null) {
            mAuthBase.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * 在后台发送登录数据，完成后回调
     * @param isThird 是否为第三方登录
     * @param options 登录参数
     * @param strBody 请求体
     * @param callback 回调
     */
    @TargetApi(3)
    private void postData(final boolean isThird,final LoginOptions options,final String strBody,final LoginCallback callback,
                          final IThirdPlatformLoginInfo thirdPlatformLoginInfo, final IThirdLoginParam iThirdLoginParam){
        // The request runs in doInBackground and the result is applied in onPostExecute. Because
        // of that, mCurrentUser changes and the callbacks fire on the thread AsyncTask posts
        // results to, not on the worker.
        new AsyncTask<Void, Integer, LoginResult>() {

            @Override
            protected LoginResult doInBackground(Void... params) {
                LoginResult result = null;
                try {
                    // A Login registered through setLogin takes over both password and third-party
                    // logins; only when none is set does isThird choose between the two built-in
                    // implementations.
                    if(mLogin==null){
                        Login login = isThird ? (new ThirdLoginImpl()) : (new LoginImpl());
                        result = login.login(strBody,options);
                    }else {
                        result = mLogin.login(strBody,options);
                    }

                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    result = new LoginResult();
                    result.setException(toAccountException(e));
                }
                return result;
            }

            @Override
            protected void onPostExecute(LoginResult result) {
                // Success requires a non-null result with no exception; only then is the user
                // built and saved before onSuccess receives it.
                if (result != null && result.getException() == null) {
                    convertLoginResultToCurUser(result, thirdPlatformLoginInfo, iThirdLoginParam);
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else if (callback != null) {
                    LoginResult resultRet = result;
                    // A null result is reported as an AccountException with status -1, so onFailed
                    // never gets a null exception.
                    if (resultRet == null) {
                        resultRet = new LoginResult();
                        resultRet.setException(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                    }
                    callback.onFailed(resultRet.getException());
                }
            }

        }.execute();
    }

    /**
     * 转换result -> CurUser
     */
    private void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam iThirdLoginParam){
        // Callers may pass a failed result; this guard leaves the existing mCurrentUser untouched
        // in that case.
        if (result.getException() == null) {
            mCurrentUser = new CurrentUser();
            // Only the uid comes from the login response; other User fields are left as the
            // constructor sets them.
            User user = new User(result.getUid());
            mCurrentUser.setUserInfo(user);

            MacToken token = new MacToken();
            token.setAccessToken(result.getAccessToken());
            token.setRefreshToken(result.getRefreshToken());
            token.setExpireAt(result.getExpireAt());
            token.setMacKey(result.getMacKey());
            token.setMacAlgorithm(result.getMacAlgorithm());
            token.setCurrentTime(result.getServerTime());
            mCurrentUser.setMacToken(token);

            // 记录登录时间戳
            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());

            // Third-party details are kept only when both parts are present; logoutThirdPlatform
            // later needs both to sign the user out of the platform.
            if(loginInfo != null && iThirdLoginParam != null) {
                mCurrentUser.setTPLoginInfo(loginInfo);
                mCurrentUser.setTPLoginParam(iThirdLoginParam);
            }

            // Saving replaces any earlier row, and initSecurityDelegate then starts signing
            // outgoing requests with the new token.
            saveUserToDB(mCurrentUser, true);

            initSecurityDelegate();
        }
    }

    /**
     * Asks the factory for a platform handler and stores it in mAuthBase, which doActivityResult,
     * handleThirdPlatformIntent and logoutThirdPlatform use later. If no factory is registered, it
     * logs, returns null and never calls the callback.
     */
    public IThirdPlatformAuthBase loginThirdPlatform(Activity activity, IThirdLoginParam iThirdLoginParam, String orgName, LoginCallback callback) throws ErrorParamException {

        IThirdPlatformAuthBase iThirdPlatformAuthBase = null;

        IThirdPlatformAuthFactory factory = ThirdPlatformAuthFactoryManager.getInstance().getFactory();
        if(factory == null) {
            LogHandler.e(TAG, "无法获取第三方登录工厂类，请检查是否加载第三方登录组件！");
        } else {
            mAuthBase = factory.getThirdLoginHandler(iThirdLoginParam);

            iThirdPlatformAuthBase = loginThirdPlatform(activity,orgName,callback,mAuthBase);
        }

        return iThirdPlatformAuthBase;
    }



    /**
     * 同步登陆
     *
     * @param login
     *            登录名
     * @param password
     *            密码
     * @return result
     * @throws IllegalArgumentException
     *                if login == null or password == null
     */
    public LoginResult login(String login, String password, String orgName) throws IllegalArgumentException {
        return login(login, password, null, orgName);
    }

    /**
     * 同步登陆
     * 
     * @param login
     *            登录名
     * @param password
     *            密码
     * @param options
     *            登录参数
     * @return result
     * @throws IllegalArgumentException
     *                if login == null or password == null
     */
    public LoginResult login(String login, String password, LoginOptions options, String orgName)
            throws IllegalArgumentException {
        // The same null check as the asynchronous login, but the call then blocks on the network,
        // so it must run off the main thread.
        if (login == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The ${UCBaseUrl} placeholder names the argument bound in the constructor or by
        // setBaseUrl.
        String url = "${UCBaseUrl}tokens";
        ClientResource cr = new ClientResource(url);

        String body = "";
        // Unlike the asynchronous variant, this body carries no device fields; org_name is
        // included only when non-empty.
        if (TextUtils.isEmpty(orgName))
            body = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"}", escapeJson(login), UCUtil.encryptMD5WithSalt(password));
        else
            body = String.format("{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}", escapeJson(login), UCUtil.encryptMD5WithSalt(password), escapeJson(orgName));

        cr.addField(body);

        // A zero option means the value was not set, so ClientResource keeps its own default for
        // that setting.
        if (options != null) {
            int connectionTimeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryAttempts = options.getRetryAttempts();
            int retryDelays = options.getRetryDelays();

            if (connectionTimeout != 0) {
                cr.setConnectionTimeout(connectionTimeout);
            }
            if (readTimeout != 0) {
                cr.setReadTimeout(readTimeout);
            }
            if (retryAttempts != 0) {
                cr.setRetryAttempts(retryAttempts);
            }
            if (retryDelays != 0) {
                cr.setRetryDelay(retryDelays);
            }
        }

        LoginResult result;
        try {
            result = cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            Logger.w(TAG, "login:" + e.getMessage());
            result = new LoginResult();
            result.setException(toAccountException(e));
        }

        // Called even after a failure; the exception check inside makes it a no-op then, so the
        // caller inspects result.getException().
        convertLoginResultToCurUser(result, null, null);

        return result;
    }

    /**
     * 重置密码
     * 
     * @param mobile
     *            手机号
     * @param password
     *            新密码
     * @param smsCode
     *            短信验证码
     * @throws IllegalArgumentException
     *                if mobile == null or password == null or smsCode == null
     */
    public boolean resetPassword(String mobile, String password, String smsCode) throws IllegalArgumentException,
            AccountException {

        return resetPassword(mobile, password, smsCode, null);

    }

    /**
     * 重置密码
     *
     * @param mobile 手机号
     * @param password 新密码
     * @param smsCode 短信验证码
     * @param orgName 组织名称
     * @throws IllegalArgumentException
     *                if mobile == null or password == null or smsCode == null
     */
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName) throws IllegalArgumentException,
            AccountException {

        // All three inputs are required. orgName is optional, and an empty value leaves org_name
        // out of the body.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }

        String url = "${UCBaseUrl}users/password/actions/reset";
        ClientResource cr = new ClientResource(url);

        String body = "";
        if(TextUtils.isEmpty(orgName))
            body = String.format("{\"mobile\":\"%s\",\"mobile_code\":\"%s\",\"new_password\":\"%s\"}", escapeJson(mobile), escapeJson(smsCode), UCUtil.encryptMD5WithSalt(password));
        else
            body = String.format("{\"mobile\":\"%s\",\"mobile_code\":\"%s\",\"new_password\":\"%s\", \"org_name\":\"%s\"}", escapeJson(mobile), escapeJson(smsCode), UCUtil.encryptMD5WithSalt(password), escapeJson(orgName));

        try {
            // A PUT that returns normally means success; any ResourceException is rethrown as
            // AccountException, so false is never returned.
            cr.put(body);
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * Handlers are created only on the first call and reused after that. This object becomes the
     * MAC content source, and the same handler instances are added to SecurityDelegate.
     */
    public void initSecurityDelegate() {
        initBeforeSendHandler();
        initErrorHandler();
        SecurityDelegate.getInstance().setCalculateMACContent(this);
        SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);
        SecurityDelegate.getInstance().addErrorHandler(mErrorHandler);
        LogHandler.i(TAG,"initSecurityDelegate success === ");
    }

    /**
     * Keeps the HTTP status and the server's extra error info, so callers see the server error
     * code.
     */
    private static AccountException toAccountException(ResourceException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * 快捷登陆(采用sso方式)
     * 
     * @param activity
     *            当前展示的activity
     * @param loginCallback
     *            支持callback,如果为null，则不支持回调通知
     * @return 是否已安装sso登录应用
     */
    public boolean startSSOLogin(Context activity, ILoginCallback loginCallback) {
        return startSSOLogin(activity, null, loginCallback);
    }

    /**
     * 快捷登陆（含有orgName参数）(采用sso方式)
     *
     * @param activity
     *            当前展示的activity
     * @param orgName
     *            组织名称
     * @param loginCallback
     *            支持callback,如果为null，则不支持回调通知
     * @return 是否已安装sso登录应用
     */
    public boolean startSSOLogin(Context activity, String orgName, ILoginCallback loginCallback) {
        // When no activity handles the SSO action, nothing is registered or queried and the method
        // returns false.
        if (isSSOAppInstalled(activity, UCManager.ACTION_SSO_LOGIN)) {
            // A null callback detaches any receivers left from an earlier call, so stale callbacks
            // are not notified by this login.
            if (loginCallback == null) {
                if (mLoginSuccessReceiver != null) {
                    activity.unregisterReceiver(mLoginSuccessReceiver);
                    mLoginSuccessReceiver = null;
                }
                if (mLoginFailReceiver != null) {
                    activity.unregisterReceiver(mLoginFailReceiver);
                    mLoginFailReceiver = null;
                }
                if (mLoginCancelReceiver != null) {
                    activity.unregisterReceiver(mLoginCancelReceiver);
                    mLoginCancelReceiver = null;
                }
            } else {

                // Existing receivers are reused and given the new callback, then registered again
                // against this Context for the success, fail and cancel actions.
                if (mLoginSuccessReceiver == null) {
                    mLoginSuccessReceiver = new LoginSuccessReceiver();
                }
                mLoginSuccessReceiver.setCallback(loginCallback);
                activity.registerReceiver(mLoginSuccessReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS));

                if (mLoginFailReceiver == null) {
                    mLoginFailReceiver = new LoginFailReceiver();
                }
                mLoginFailReceiver.setCallback(loginCallback);
                activity.registerReceiver(mLoginFailReceiver, new IntentFilter(ACTION_LOGIN_FAIL));

                if (mLoginCancelReceiver == null) {
                    mLoginCancelReceiver = new LoginCancelReceiver();
                }
                mLoginCancelReceiver.setCallback(loginCallback);
                activity.registerReceiver(mLoginCancelReceiver, new IntentFilter(ACTION_LOGIN_CANCEL));

            }

            // 通过content provider查询用户数据
            CurrentUser user = queryCurrentUserFromContentPrivider(activity);
            if (user != null) {
                setCurrentUser(user);
                // The adopted user is stored like a normal login, replacing any earlier row,
                // before signing starts and the callback is told of success.
                saveUserToDB(user, true);

                // 初始化sdk相关数据
                initSecurityDelegate();
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(user);
                }
            } else {
                // With no shared account, the SSO activity is launched and the result arrives
                // later through the registered receivers.
                Intent it = new Intent(ACTION_SSO_LOGIN);
                if(!TextUtils.isEmpty(orgName)){
                    it.putExtra("org_name",orgName);
                }
                activity.startActivity(it);
            }
            return true;
        }
        return false;
    }

    /**
     * Unregisters whichever receivers exist from the given Context; the fields keep their
     * references.
     */
    public void onDestory(Context activity) {
        if (mLoginSuccessReceiver != null) {
            activity.unregisterReceiver(mLoginSuccessReceiver);
        }
        if (mLoginFailReceiver != null) {
            activity.unregisterReceiver(mLoginFailReceiver);
        }
        if (mLoginCancelReceiver != null) {
            activity.unregisterReceiver(mLoginCancelReceiver);
        }
    }

    /**
     * 退出登录
     * 
     */
    public void logout(Context context) throws AccountException {
        // Does nothing when no one is logged in; the server DELETE is issued on the current access
        // token.
        if (mCurrentUser != null) {
            String url = "${UCBaseUrl}tokens/" + mCurrentUser.getMacToken().getAccessToken();
            ClientResource cr = new ClientResource(url);

            try {
                // Local cleanup runs only after the server accepts the DELETE. On failure the
                // exception is thrown and the local login stays intact.
                cr.delete();
                logoutThirdPlatform(context);
                clearLogin();
            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }

    }



    /**
     * 清除用户登陆状态并删除本地保存的登录信息，如果想重新登陆需要调用login再登陆才可以
     */
    public void clearLogin() {


        // Order matters: the provider row and the local row are deleted and the broadcast is sent
        // while mCurrentUser is still set, because sendLogoutSuccessBroadcast reads it;
        // clearLoginState then nulls it.
        if (mCurrentUser != null) {
            long uid = mCurrentUser.getUser().getUid();
            // Removing the provider row as well stops a later startSSOLogin from importing this
            // account again.
            delUserFromContentPrivider(AppContextUtils.getContext(), mCurrentUser.getUser().getUid());
            deleteUserFromDB(uid);
            sendLogoutSuccessBroadcast(AppContextUtils.getContext());
        }
        clearLoginState();


    }

    /**
     * Platform logout happens only for users who logged in through a third party and only when an
     * auth handler is still held.
     */
    private void logoutThirdPlatform(Context context) {
        if(mCurrentUser != null) {
            IThirdLoginParam loginParam = mCurrentUser.getThirdLoginParam();
            IThirdPlatformLoginInfo loginInfo = mCurrentUser.getTPLoginInfo();

            if(loginParam != null && loginInfo != null) {
                if(mAuthBase != null) {
                    mAuthBase.doLogoutSync(context, loginInfo);
                }
            }
        }
    }

    /**
     * 清除登陆状态,清除之后就需要重新登陆。
     */
    public void clearLoginState(){
        // In guest mode the handlers stay registered, so anonymous requests keep receiving the
        // Orgname header after logout.
        if(!mIsGuestMode) {
            SecurityDelegate.getInstance().deleteBeforeSendHandler(mBeforeHandler);
            SecurityDelegate.getInstance().deleteErrorHandler(mErrorHandler);
        }
        mCurrentUser = null;
    }


    private void sendLogoutSuccessBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_LOGOUT_SUCCESS);
        // Reads the user through the singleton; this works only because clearLogin calls it before
        // clearLoginState.
        CurrentUser curUser = UCManager.getInstance().getCurrentUser();
        intent.putExtra("current_user", curUser);
        Logger.d(TAG, " send broadcast login success ");
        context.sendBroadcast(intent);
    }

    /**
     * 验证token
     * 
     * @param accessToken
     *            待验证的token
     * @return 验证结果
     */
    public boolean validateToken(String accessToken) throws AccountException {
        // Returns false without a network call when there is no token or no logged-in user whose
        // MAC key can sign the check.
        if (accessToken == null || mCurrentUser == null || mCurrentUser.getMacToken() == null) {
            return false;
        }
        String url = "${UCBaseUrl}tokens/" + accessToken + "/actions/valid";
        ClientResource cr = new ClientResource(url);

        String apiUrl = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
        // The nonce uses the stored server time as is, without adding elapsed time as
        // getMACContent does, and appends 8 random characters.
        String nonce = mCurrentUser.getMacToken().getCurrentTime().getTime() + ":" + generateMixRandomCode(8);
        String host = Uri.parse(apiUrl).getAuthority();
        // The signed content is nonce, method, base URL and host, each followed by a newline, and
        // it is HMAC-SHA256 signed with the current MAC key.
        String content = nonce + "\nPOST\n" + apiUrl + "\n" + host + "\n";
        String macContent = encryptHMac256(content, getCurrentUser().getMacToken().getMacKey());

        String body = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",macContent,nonce,"POST",apiUrl,host);

        try {
            // Any non-error response counts as valid; failures are thrown as AccountException
            // rather than returned as false.
            cr.post(body);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
        return true;
    }

    /**
     * 刷新 access token
     * 
     * @param refreshToken
     *            刷新令牌
     * @return 结果
     */
    public boolean refreshToken(String refreshToken) throws AccountException {
        // A null refresh token returns false without a request; other failures are thrown.
        if (refreshToken == null) {
            return false;
        }
        String url = "${UCBaseUrl}tokens/" + refreshToken + "/actions/refresh";
        ClientResource cr = new ClientResource(url);

        try {
            // The POST has no body; the refresh token travels in the URL.
            LoginResult result = cr.post(null, new LoginResult.LoginResultConverter());

            MacToken newToken = new MacToken();
            newToken.setAccessToken(result.getAccessToken());
            newToken.setRefreshToken(result.getRefreshToken());
            newToken.setExpireAt(result.getExpireAt());
            newToken.setMacKey(result.getMacKey());
            newToken.setMacAlgorithm(result.getMacAlgorithm());
            newToken.setCurrentTime(result.getServerTime());
            // The whole MacToken is replaced with the new values and saved again, so a restart
            // restores the refreshed token.
            mCurrentUser.setMacToken(newToken);

            saveUserToDB(mCurrentUser, true);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }

        return true;
    }

    /**
     * 获取验证码地址
     * 
     * @return 验证码地址
     */
    public String getCheckCodeImageUrl() {
        return null;
    }

    /**
     * 发送短信验证码
     * 
     * @param mobile
     *            手机号
     * @param opType
     *            短信类型
     * @throws IllegalArgumentException
     *                if mobile == null or opType == null
     */
    public boolean sendSMSCodeToUser(String mobile, SMSOpType opType) throws IllegalArgumentException, AccountException {
        // mobile and opType are required; the op_type value sent is opType.id.
        if (mobile == null || opType == null) {
            throw new IllegalArgumentException();
        }
        String url = "${UCBaseUrl}smses";
        ClientResource cr = new ClientResource(url);

        String body = String.format("{\"mobile\":\"%s\",\"op_type\":\"%s\"}",escapeJson(mobile),opType.id);

        try {
            cr.post(body);
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 发送短信验证码给非企业员工用户，主要用于企业端邀请非企业员工用户注册和重置密码
     * 
     * @param mobile
     *            手机号
     * @param orgName
     *            组织名称
     * @param opType
     *            短信类型
     * @throws IllegalArgumentException
     *                if mobile == null,orgName == null or opType == null
     */
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType opType)
            throws IllegalArgumentException, AccountException {
        // This overload requires a non-null orgName, unlike resetPassword where orgName is
        // optional.
        if (mobile == null || orgName == null || opType == null) {
            throw new IllegalArgumentException();
        }
        String url = "${UCBaseUrl}smses";
        ClientResource cr = new ClientResource(url);

        String body = String.format("{\"mobile\":\"%s\",\"org_name\":\"%s\",\"op_type\":\"%s\"}",escapeJson(mobile),escapeJson(orgName),opType.id);

        try {
            cr.post(body);
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 提供手机号和密码，注册成为本系统内的注册用户
     * 
     * @param mobile
     *            手机号
     * @param password
     *            密码
     * @param smsCode
     *            短信验证码
     * @return User
     * @throws IllegalArgumentException
     *                if mobile == null or password == null or smsCode == null
     */
    public User registeUser(String mobile, String password, String smsCode) throws IllegalArgumentException,
            AccountException {
        return registeUser(mobile, password, smsCode, null, null);
    }

    /**
     * 提供手机号和密码，注册成为本系统内的注册用户
     * 
     * @param mobile
     *            手机号
     * @param password
     *            密码
     * @param smsCode
     *            短信验证码
     * @param orgName
     *            组织名称
     * @param realm
     *            域
     * @return User
     * @throws IllegalArgumentException
     *                if mobile == null or password == null or smsCode == null
     */
    public User registeUser(String mobile, String password, String smsCode, String orgName, String realm)
            throws IllegalArgumentException, AccountException {
        // orgName and realm are appended only when non-empty, so the body stays valid JSON
        // whichever are given.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        String url = "${UCBaseUrl}users";
        ClientResource cr = new ClientResource(url);
        String body = String.format("{\"mobile\":\"%s\",\"password\":\"%s\",\"mobile_code\":\"%s\"",escapeJson(mobile), UCUtil.encryptMD5WithSalt(password),escapeJson(smsCode));

        if (!TextUtils.isEmpty(orgName)) {
            body += String.format(",\"org_name\":\"%s\"",escapeJson(orgName));
        }

        if (!TextUtils.isEmpty(realm)) {
            body += String.format(",\"realm\":\"%s\"",escapeJson(realm));
        }

        body += "}";

        try {
            // Only the id, nick name and user name from the response are copied into the returned
            // User.
            RegisterResult registerResult = (RegisterResult)cr.post(body,new RegisterResult.LoginResultConverter());
            User user = new User(registerResult.getUserId());
            user.setNickName(registerResult.getNickName());
            user.setUserName(registerResult.getUserName());
            return user;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 注册用户
     * 
     * @param cellPhone
     *            手机号
     * @param password
     *            密码
     * @param smsCode
     *            短信验证码
     * @param orgName
     *            组织名称,可选
     * @param realm
     *            注册用户的域,可选
     * @param userName
     *            用户姓名,可选
     * @param nickName
     *            昵称,可选
     * @param nodeId
     *            节点编号,可选
     * @return {@link User}
     * @throws IllegalArgumentException
     *            if 空异常
     */
    public User registerUser(String cellPhone, String password, String smsCode, String orgName, String realm,String userName, String nickName, long nodeId)
            throws IllegalArgumentException, AccountException {
        // Optional fields go into a map that JsonUtils serializes. Empty strings are skipped, and
        // node_id is sent only when positive, so 0 or -1 leaves it out.
        if (cellPhone == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        String url = "${UCBaseUrl}users";
        ClientResource cr = new ClientResource(url);

        Map<String, Object> kvList = new HashMap<String, Object>();
        kvList.put("mobile", cellPhone);
        kvList.put("password", UCUtil.encryptMD5WithSalt(password));
        kvList.put("mobile_code", smsCode);
        if (!TextUtils.isEmpty(orgName)) {//判空
            kvList.put("org_name", orgName);
        }
        if (!TextUtils.isEmpty(realm)) {//判空
            kvList.put("realm", realm);
        }
        if (!TextUtils.isEmpty(userName)) {//判空
            kvList.put("user_name", userName);
        }
        if (!TextUtils.isEmpty(nickName)) {//判空
            kvList.put("nick_name", nickName);
        }
        if (nodeId > 0) {
            kvList.put("node_id", nodeId);
        }
        String body;
        try {

            body = JsonUtils.map2jsonStr(kvList);
        } catch (IOException e) {
            Logger.w(TAG,"registeUser:" + e.getMessage());
            // A serialization failure is reported as IllegalArgumentException, the same type used
            // for missing input.
            throw new IllegalArgumentException(e);
        }
        try {
            cr.addField(body);
            // The response is converted straight into a User.
            return cr.post(User.class);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage() + "");
            throw toAccountException(e);
        }
    }

    /**
     * 搜索通讯录成员
     * 
     * @param content
     *            关键字
     * @param pageNum
     *            一页显示的数目
     * @param pageIndex
     *            第几页
     * @return List<User>
     * @throws DaoException
     */
    public List<User> searchUser(String content, int pageNum, int pageIndex) throws DaoException {
        // Delegates to the user DAO; pageNum is the page size and pageIndex selects the page.
        return UCDaoFactory.getInstance().newUserDao().search(content, pageNum, pageIndex);
    }

    /**
     * 获取当前登录用户对象
     * 
     * @return 用户对象
     */
    public CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Replaces the in-memory user only; it does not save to the database or register security
     * handlers.
     */
    public void setCurrentUser(CurrentUser user) {
        mCurrentUser = user;
    }

    @Override
    public String getMACContent(IRequestDelegate iRequestDelegate, boolean isExpire) {
        // Returns null when there is no user or no token, so requests go out unsigned rather than
        // failing here.
        if (getCurrentUser() == null || getCurrentUser().getMacToken() == null) {
            return null;
        }
        String id = getCurrentUser().getMacToken().getAccessToken();

        // Estimated server time: with a server time of 1,000,000 ms captured at elapsedRealtime
        // 5,000 and a current elapsedRealtime of 65,000, runTime is 60,000 and the nonce starts
        // with 1,060,000.
        long runTime = SystemClock.elapsedRealtime() - getCurrentUser().getLoginTime();
        long currentTime = runTime + getCurrentUser().getMacToken().getCurrentTime().getTime();
        String nonce = currentTime + ":" + generateMixRandomCode(8);

        String host = iRequestDelegate.getHost();
        String uri = iRequestDelegate.getURI();
        // The signed content is nonce, HTTP method, URI and host, each followed by a newline; the
        // result is returned as JSON with access_token, mac and nonce.
        String content = nonce + "\n" + UCUtil.methodToString(iRequestDelegate.getMethod()) + "\n" + uri + "\n"
                + host + "\n";
        String macContent = encryptHMac256(content, getCurrentUser().getMacToken().getMacKey());
        String macStr = String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}",id,macContent,nonce);
        return macStr;
    }

    /**
     * Returns false without a request when nobody is logged in.
     */
    public boolean updateServerTime() throws AccountException {
        if (getCurrentUser() == null) {
            return false;
        }
        String url = "${UCBaseUrl}server/time";
        ClientResource cr = new ClientResource(url);

        try {
            Date result = (Date)cr.get(new GetServerTimeResult.GetServerTimeConverter());
            // Replaces the token's server time with the value the server returns now.
            mCurrentUser.getMacToken().setCurrentTime(result);

            // 重新记录登录时间戳
            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());

            // Saving with the new login time keeps the elapsed-time estimate correct after a
            // restart.
            saveUserToDB(mCurrentUser, true);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }

        return true;
    }

    /**
     * 通过uid和云盘名称 得到User类
     * @param uid uid
     * @param realm 云盘名称
     * @return user
     * @throws DaoException
     *  异常
     */
    public User getUserById(long uid, String realm) throws DaoException{
        return getUserById(uid,realm,false);
    }

    /**
     * 通过uid和云盘名称 得到User类
     * @param uid uid
     * @param realm 云盘名称
     * @param forced 是否强制从网络获取
     * @return user
     * @throws DaoException
     */
    public User getUserById(long uid, String realm, boolean forced) throws DaoException{
        return UCDaoFactory.getInstance().newUserDao(false).get(uid,realm,forced);
    }

    /**
     * 获取 csDownPreHostAgent
     *
     * @return String
     */
    public String getCsDownPreHostAgent() {
        return csDownPreHostAgent;
    }

    /**
     * 设置 csDownPreHostAgent，为空时不修改
     *
     * @param who              设置者标记
     * @param csDownIdentifier 新的值
     */
    public void setCsDownPreHostAgent(String who, String csDownIdentifier) {
        // Empty or null values are ignored and the previous value stays; each change is logged
        // with the caller's who tag.
        if(!TextUtils.isEmpty(csDownIdentifier)) {
            Logger.w(TAG, "setCsDownPreHostAgent who " + who + " 值是 " + csDownIdentifier);
            this.csDownPreHostAgent = csDownIdentifier;
            return;
        }
    }

    /**
     * 清区所有缓存的数据
     */
    public void clearCache(){
        // Clears both list and detail caches for organizations, org nodes and users; the user's
        // login is not touched.
        new OrganizationCacheDao().clearListCache();
        new OrganizationCacheDao().clearDetailCache();

        new OrgNodeCacheDao().clearListCache();
        new OrgNodeCacheDao().clearDetailCache();

        new UserCacheDao().clearListCache();
        new UserCacheDao().clearDetailCache();
    }

    /**
     *  将第三方平台登录回调的Intent交给当前第三方授权对象处理，建议放在Activity的onNewIntent()方法中
     * @param activity
     * @param iThirdLoginParam
     */
    public void handleThirdPlatformIntent(Activity activity, IThirdLoginParam iThirdLoginParam) {
        // Has no effect unless a third-party login has created mAuthBase.
        if(mAuthBase != null) {
            mAuthBase.handleIntent(activity, iThirdLoginParam);
        }
    }

    /**
     * 获取第三方平台登录成功回调类
     * @return mAuthBase
     */
    public IThirdPlatformAuthBase getAuthBase() {
        return mAuthBase;
    }

    /**
     * 检测是否为游客模式
     * @return true 当前是游客模式
     */
    public boolean isGuest() {
        // Guest status requires both the flag and no logged-in user, so logging in ends guest
        // behaviour even while the flag stays set.
        return mIsGuestMode && getCurrentUser() == null;
    }

    /**
     * 设置游客模式
     * @param isGuestMode true 开启游客模式
     */
    public void setGuestMode(boolean isGuestMode) {
        mIsGuestMode = isGuestMode;

        // Turning guest mode on registers the handlers so anonymous requests get the Orgname
        // header; turning it off only clears the flag.
        if (mIsGuestMode) {
            initSecurityDelegate();
        }
    }

    /**
     * 注册游客模式回调
     * @param tag       注册者标记
     * @param callback  回调
     */
    public void registerGuestListener(String tag,OnGuestListener callback){
        LogHandler.d(TAG,tag + " 注册游客模式监听");
        // Only one guest listener is kept; an empty tag or a null callback leaves the current
        // listener unchanged.
        if(TextUtils.isEmpty(tag)){
            LogHandler.e(TAG, "注册名不可为空，注册失败");
        }else{
            if(callback!=null){
                if(mOnGuestListener!=null){
                    LogHandler.d(TAG,"原游客模式监听被覆盖");
                }
                mOnGuestListener = callback;
            }else{
                LogHandler.e(TAG, "监听不可为空，注册失败");
            }
        }
    }

    /**
     * 取消注册游客模式回调
     * @param tag       注册者标记
     */
    public void unregisterGuestListener(String tag){
        LogHandler.d(TAG, tag + " 取消注册游客模式监听");
        if(TextUtils.isEmpty(tag)){
            LogHandler.e(TAG, "注册名不可为空，取消注册失败");
        }else{
            // Any non-empty tag clears the listener, whoever registered it.
            mOnGuestListener = null;
        }
    }

    /**
     * 注册自定义登录操作
     * @param tag   注册者标记
     * @param login 实现接口
     */
    public void setLogin(String tag,Login login){
        LogHandler.d(TAG, tag + " 设置登录实现");
        if(TextUtils.isEmpty(tag)){
            LogHandler.e(TAG, "注册名不可为空，设置失败");
        }else{
            // A null login with a non-empty tag is accepted and makes postData use the built-in
            // implementations again.
            mLogin = login;
        }
    }

    /**
     * 获取开放应用名称
     * @return 开放应用名称
     */
    public String getOrgName() {
        return mOrgName;
    }

    /**
     * 设置开放应用名称
     * @param orgName 开放应用名称
     */
    public void setOrgName(String orgName) {
        mOrgName = orgName;
    }

    public boolean isloginThirdPlatform(){
        // True only when the user carries third-party parameters with a non-empty platform type;
        // after a restart that comes from the stored tp_platform_type.
        if (getCurrentUser() != null && getCurrentUser().getThirdLoginParam() != null
                && !TextUtils.isEmpty(getCurrentUser().getThirdLoginParam().getPlatformType())){
            return true;
        }
        return false ;
    }

    /**
     * 使用第三方授权对象发起授权，授权成功后用第三方账号信息登录
     */
    private IThirdPlatformAuthBase loginThirdPlatform(Activity activity, final String orgName, final LoginCallback callback,
                                                      IThirdPlatformAuthBase authBase) {
        // With a null authBase, nothing is started and null is returned.
        LogHandler.d(TAG, "ThirdPlatformAuthBase is null : " + (authBase == null));
        if (authBase != null) {
            try {
                // doAuth reports through the listener: success sends the platform identity to the
                // server, cancel and fail are passed to the callback.
                authBase.doAuth(activity, new IThirdPlatformLoginListener() {
                    @Override
                    @TargetApi(3)
                    public void onSuccess(IThirdPlatformLoginInfo loginInfo, int flag, IThirdLoginParam loginParam) {
                        String body;
                        // open_id, app_id, source_plat and the platform token are inserted as they
                        // are; org_name is escaped and included only when non-empty.
                        if (TextUtils.isEmpty(orgName))
                            body = String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}",
                                    loginInfo.getUserID(), loginParam.getAppKey(), loginParam.getPlatformType(),
                                    loginInfo.getAccessToken());
                        else
                            body = String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"org_name\":\"%s\"}",
                                    loginInfo.getUserID(), loginParam.getAppKey(), loginParam.getPlatformType(),
                                    loginInfo.getAccessToken(), escapeJson(orgName));
                        // isThird is true and the platform info is passed along, so a successful
                        // login stores it on the user for later platform logout.
                        postData(true, null, body, callback, loginInfo, loginParam);
                    }

                    @Override
                    public void onCancel(int flag, IThirdLoginParam loginParam) {
                        if (callback != null) {
                            callback.onCanceled();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, int flag, IThirdLoginParam loginParam) {
                        if (callback != null) {
                            // A platform error is reported as status -1 with the platform's
                            // numeric code as the string error code, for example 3 becomes "3".
                            AccountException exception = new AccountException(new Status(-1),
                                    new ExtraErrorInfo(Integer.toString(errorCode), null, null, null, null, null));
                            callback.onFailed(exception);
                        }
                    }
                });
            } catch (ErrorParamException e) {
                // Parameter errors from doAuth reach the callback rather than the caller, with the
                // exception's code as the error code.
                if (callback != null) {
                    AccountException exception = new AccountException(new Status(-1),
                            new ExtraErrorInfo(Integer.toString(e.getErrCode()), null, null, null, null, null));
                    callback.onFailed(exception);
                }
            }
        }
        // Returns the handler even after a parameter error, so the caller still holds the object
        // that onActivityResult data must be forwarded to.
        return authBase;
    }

    /**
     * Same signing as the public getMACContent, but the result is formatted as an Authorization
     * header value instead of JSON.
     */
    private String getMACContent(IRequestDelegate iRequestDelegate) {
        if (getCurrentUser() == null || getCurrentUser().getMacToken() == null) {
            return null;
        }
        String id = getCurrentUser().getMacToken().getAccessToken();
        // 重新计算本地时间戳
        long runTime = SystemClock.elapsedRealtime() - getCurrentUser().getLoginTime();
        long currentTime = runTime + getCurrentUser().getMacToken().getCurrentTime().getTime();
        String nonce = currentTime + ":" + generateMixRandomCode(8);

        String host = iRequestDelegate.getHost();
        String uri = iRequestDelegate.getURI();
        String content = nonce + "\n" + UCUtil.methodToString(iRequestDelegate.getMethod()) + "\n" + uri + "\n"
                + host + "\n";
        String macContent = encryptHMac256(content, getCurrentUser().getMacToken().getMacKey());
        // Header form: a leading space, then MAC id="token",nonce="time:random",mac="base64".
        return " MAC id=\"" + id + "\",nonce=\"" + nonce + "\",mac=\"" + macContent + "\"";
    }

    /**
     * 初始化请求发送前添加认证请求头的处理器
     */
    private void initBeforeSendHandler() {
        if (mBeforeHandler == null) {
            mBeforeHandler = new BeforeSendHandler() {
                @Override
                public void handle(IRequestDelegate request) throws ResourceException {
                    // Orgname replaces Authorization only in guest mode with an org name set and
                    // no user; in every other case the request is MAC-signed.
                    if(mIsGuestMode && !TextUtils.isEmpty(mOrgName) && mCurrentUser == null) {
                        request.setRequestHead("Orgname", mOrgName);
                    } else {
                        request.setRequestHead("Authorization", getMACContent(request));
                    }
                }

            };
        }
    }

    /**
     * 初始化请求出错时的处理器
     */
    private void initErrorHandler() {
        if (mErrorHandler == null) {
            mErrorHandler = new ErrorHandler() {
                @Override
                public int handle(IRequestDelegate request, ResourceException e) {
                    // 1 表示重试请求，0 表示不重试
                    int result = 0;
                    // 判断是否是token过期
                    ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
                    // Errors without an extra error code are never retried.
                    if (extraErrorInfo != null && !TextUtils.isEmpty(extraErrorInfo.getCode())) {
                        if (extraErrorInfo.getCode().equals(Code.AUTH_TOKEN_EXPIRED.getCode())) {
                            try {
                                // An expired token is refreshed synchronously, then the request is
                                // retried; if refreshing fails, no retry.
                                refreshToken(getCurrentUser().getMacToken().getRefreshToken());
                                result = 1;
                            } catch (AccountException ae) {
                                Logger.w(TAG, "ErrorHandler.handle:" + ae.getErrorMessage());
                                result = 0;
                            }

                        } else if (extraErrorInfo.getCode().equals(Code.AUTH_INVALID_TIMESTAMP.getCode())) {
                            try {
                                // A timestamp rejection resyncs server time and retries, because
                                // the nonce time is derived from it.
                                updateServerTime();
                                result = 1;
                            } catch (AccountException ae) {
                                Logger.w(TAG,"ErrorHandler.handle:" + ae.getErrorMessage());
                                result = 0;
                            }
                            // token 非法
                        } else if (extraErrorInfo.getCode().equals(Code.AUTH_INVALID_TOKEN.getCode())){
                            // An invalid token cannot be recovered: the login is cleared
                            // everywhere and no retry is returned.
                            clearLogin();
                            //通知上层需要重新登录
                            if(mOnInvalidTokenListener != null) {
                                Logger.d(TAG, "onInvalidToken start");
                                long t = System.currentTimeMillis();
                                try {
                                    // Listener exceptions are caught and logged, so a faulty
                                    // listener cannot break error handling; the call is timed for
                                    // the log.
                                    mOnInvalidTokenListener.onInvalidToken();
                                } catch (Exception ex) {
                                    Logger.e(TAG, "onInvalidToken error" + ex.getMessage());
                                }
                                Logger.d(TAG, "onInvalidToken end, time=" + (System.currentTimeMillis() - t) + "ms");
                            }
                        } else if (extraErrorInfo.getCode().equals(Code.GUEST_ACCESS_DENIED.getCode())) {
                            if(mOnGuestListener!=null) {
                                Logger.d(TAG, "onGuestAccessDenied start");
                                long t = System.currentTimeMillis();
                                try {
                                    // Guest denial is only reported to the listener; the request
                                    // is not retried.
                                    mOnGuestListener.onGuestAccessDenied();
                                } catch (Exception ex) {
                                    Logger.e(TAG, "onGuestAccessDenied error" + ex.getMessage());
                                }
                                Logger.d(TAG, "onGuestAccessDenied end, time=" + (System.currentTimeMillis() - t) + "ms");
                            }
                        }
                    }
                    return result;
                }
            };
        }

    }

    private static boolean isSSOAppInstalled(Context activity, String action) {
        PackageManager pm = activity.getPackageManager();
        Intent it = new Intent(action);
        List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.GET_ACTIVITIES);
        // True when at least one activity on the device resolves the action.
        return list.size() > 0;
    }

    /***
     * 使用 HMAC-SHA256 算法加密字符串
     * 
     * @param content
     *            待加密字符串
     * @param key
     *            密钥
     * @return 加密后的字符串
     */
    private static String encryptHMac256(String content, String key) {
        // On any failure an empty string is returned and logged, so signing never throws.
        String resultString = "";
        try {
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            // Base64.DEFAULT ends the output with a newline; a 32-byte HMAC-SHA256 gives 44
            // characters plus that newline, which trim removes.
            resultString = Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.DEFAULT).trim();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        return resultString;
    }

    /**
     * 随机生成字符串
     * 
     * @param length
     *            字符串长度
     * @return 生成的字符串
     */
    private static String generateMixRandomCode(int length) {
        String firstCode = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String lastCode = firstCode + "0123456789";
        // Characters are drawn from a pool of 62 letters and digits with SecureRandom; length 8
        // gives codes such as the nonce suffix.
        Random random = new SecureRandom();
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < length; i++) {
            result.append(lastCode.charAt(random.nextInt(lastCode.length())));
        }
        return result.toString();
    }

    /**
     * 转义字符串以便放入 JSON 字符串值中
     *
     * @param value 原字符串
     * @return 转义后的字符串，null 时返回 null
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // JSONObject.quote escapes the text and adds surrounding quotes, which the substring
        // removes: a"b becomes "a\"b" and then a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 保存用户数据到数据库
     *
     * @param user 当前用户
     * @param isCurrent 是否为当前登录用户
     */
    public void saveUserToDB(CurrentUser user, boolean isCurrent) {
        // A null user is ignored. Otherwise user.getUser() and the MacToken must be non-null.
        if (user == null) {
            return;
        }

        // The table is cleared first, so it holds at most one account row, the one saved most
        // recently.
        SQLiteDatabase db = DbManager.instance().getDb();

        // 删除已存储的旧的用户信息,只保留一个用户的登录记录
        db.delete("account_info", "", null);

        ContentValues values = new ContentValues();
        values.put("account_id", String.valueOf(user.getUser().getUid()));
        values.put("access_token", user.getMacToken().getAccessToken());

        Date expireData = user.getMacToken().getExpireAt();
        // A missing expiry is stored as now plus 24*60*60*1000 = 86,400,000 ms, one day.
        if (expireData == null) {
            expireData = new Date();
            expireData.setTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        }
        values.put("access_token_expires_at", UC_TIME_FORMAT.format(expireData));
        values.put("refresh_token", user.getMacToken().getRefreshToken());
        // is_encrypt 1 tells initCurrentUserFromDBIfExisted to decrypt mac_key; rows saved with 0
        // are read as plain text.
        values.put("is_encrypt", 1);

        // 加密MAC_KEY
        String macKey = DataEntryptionUtils.encryptStr(this.getClass().getPackage().getName(), this.getClass().getSimpleName(), TAG, user.getMacToken().getMacKey());
        values.put("mac_key", macKey);
        values.put("mac_algorithm", user.getMacToken().getMacAlgorithm());
        Date serviceDate=user.getMacToken().getCurrentTime();

        // A missing server time is stored as the device's current time so the column always has a
        // parsable value.
        if(serviceDate==null){
            serviceDate=new Date();
            serviceDate.setTime(System.currentTimeMillis());
        }
        values.put("server_time", UC_TIME_FORMAT.format(serviceDate));
        values.put("login_time", user.getLoginTime());
        values.put("current_user", isCurrent ? 1 : 0);

        // Only the platform type of a third-party login is saved; the platform login info is not
        // written here.
        if(user.getThirdLoginParam() != null) values.put("tp_platform_type", user.getThirdLoginParam().getPlatformType());

        db.insert("account_info", null, values);
    }

    /**
     * 删除数据库中对应id的用户
     * @param userId 用户id
     */
    private void deleteUserFromDB(long userId){
        // Deletes by account_id; after logout the table is usually empty because saveUserToDB
        // keeps one row.
        SQLiteDatabase db = DbManager.instance().getDb();
        String whereClause = "account_id=?";
        String[] whereArgs = new String[] { String.valueOf(userId) };

        db.delete("account_info", whereClause, whereArgs);
    }

    public void initCurrentUserFromDBIfExisted() {
        SQLiteDatabase db = DbManager.instance().getDb();

        String selection = "current_user=?";
        String[] selectionArgs = new String[] {"1"};

        // Only rows flagged as the current user are read, and only the first one is used.
        Cursor c = db.query("account_info", null, selection, selectionArgs, null, null, null);

        CurrentUser curUser = null ;

        if (c.moveToFirst()) {
            String accountId = c.getString(c
                    .getColumnIndex("account_id"));
            String accessToken = c.getString(c
                    .getColumnIndex("access_token"));
            String access_token_expires_at = c
                    .getString(c
                            .getColumnIndex("access_token_expires_at"));
            String refresh_token = c.getString(c.getColumnIndex("refresh_token"));
            String mac_key = "";

            // 判断加密标志 兼容旧数据
            if(c.getInt(c.getColumnIndex("is_encrypt")) == 0){
                mac_key = c.getString(c.getColumnIndex("mac_key"));
            } else {
                mac_key = DataEntryptionUtils.decryptStr(this.getClass().getPackage().getName(), this.getClass().getSimpleName(), TAG, c.getString(c.getColumnIndex("mac_key")));
            }

            String mac_algorithm = c.getString(c
                    .getColumnIndex("mac_algorithm"));
            String server_time = c.getString(c
                    .getColumnIndex("server_time"));
            long login_time = c.getLong(c
                    .getColumnIndex("login_time"));

            String platformType = c.getString(c.getColumnIndex("tp_platform_type"));

            curUser = new CurrentUser();

            // 尝试从缓存获取用户信息
            long uid = Long.valueOf(accountId);
            // The cached User is preferred so restored users keep their profile fields; otherwise
            // only the uid is known.
            User user = User.getUserInfoFromCache(uid);
            if (user == null) {
                user = new User(Long.valueOf(accountId));
            }

            MacToken token = new MacToken();
            token.setAccessToken(accessToken);
            // If either date fails to parse, it is logged and that date stays as the new MacToken
            // holds it, while the rest of the token is still restored.
            try {
                token.setExpireAt(UC_TIME_FORMAT.parse(access_token_expires_at));
                token.setCurrentTime(UC_TIME_FORMAT.parse(server_time));
            } catch (ParseException e) {
                Logger.w(TAG, e.getMessage());
            }
            token.setRefreshToken(refresh_token);
            token.setMacKey(mac_key);
            token.setMacAlgorithm(mac_algorithm);

            curUser.setUserInfo(user);
            curUser.setMacToken(token);

            curUser.setLoginTime(login_time);

            // A stored platform type is turned into a minimal login param so isloginThirdPlatform
            // stays true after restart.
            if(!TextUtils.isEmpty(platformType)){
                IThirdLoginParam loginParam = (new ThirdLoginParam.LoginParamBuilder()).setPlatFormType(platformType).build();
                curUser.setTPLoginParam(loginParam);
            }

            LogHandler.i(TAG,"recover login user success === ");

            initSecurityDelegate();
        }

        // The cursor is closed before the user is published, whether or not a row was found.
        c.close();

        if(curUser!=null){
            setCurrentUser(curUser);
            initSecurityDelegate();
        }
    }

    /**************************  修改网关地址 ************************************/

    /**
     * 设置用户中心地址
     *
     * @param uri  用户中心地址
     */
    public void setBaseUrl(String uri) {
        // Later requests that use ${UCBaseUrl} resolve to the new address.
        GlobalHttpConfig.bindArgument("UCBaseUrl", uri);
    }

    /**
     * 设置CS会话地址
     *
     * @param uri  CS会话地址
     */
    public void setCSSessionUrl(String uri) {
        GlobalHttpConfig.bindArgument("CSSessionUrl", uri);
    }

    /**
     * 设置CS服务地址
     *
     * @param uri  CS服务地址
     */
    public void setCSBaseUrl(String uri) {
        GlobalHttpConfig.bindArgument("CSBaseUrl", uri);
    }

    /**
     * 设置统一服务的环境
     * @param env {@link UCEnv}
     */
    public void setEnv(UCEnv env) {
        // Uses the same path suffixes as the constructor defaults, so switching environment
        // changes only the host part.
        setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
        setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    public void setUcEnv(UCEnv env) {
        setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
    }

    public void setCsEnv(UCEnv env) {
        setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    /**
     * 返回当前使用的Url类型
     * @return Enum类型{@link UCEnv}
     */
    public UCEnv getEnv() {
        // Picks the environment by substring match in a fixed order, and the first match wins; a
        // custom URL matching none returns null.
        String presentUcUrl = (String)GlobalHttpConfig.getArgument("UCBaseUrl");

        if (presentUcUrl.contains(MAFUri.getUcServerUrl(UCEnv.Product))) {
            return UCEnv.Product;
        } else if (presentUcUrl.contains(MAFUri.getUcServerUrl(UCEnv.Development))) {
            return UCEnv.Development;
        } else if (presentUcUrl.contains(MAFUri.getUcServerUrl(UCEnv.Test))) {
            return UCEnv.Test;
        } else if (presentUcUrl.contains(MAFUri.getUcServerUrl(UCEnv.QA))) {
            return UCEnv.QA;
        } else if (presentUcUrl.contains(MAFUri.getUcServerUrl(UCEnv.PreProduct))) {
            return UCEnv.PreProduct;
        } else if (presentUcUrl.contains(MAFUri.getUcServerUrl(UCEnv.AWS))) {
            return UCEnv.AWS;
        }
        else {
            return null;
        }
    }

    /**
     * 查询当前用户信息
     */
    private CurrentUser queryCurrentUserFromContentPrivider(Context context) {

        // Returns null when the provider is absent, the cursor is null or no row exists, so
        // startSSOLogin falls back to launching the SSO screen.
        CurrentUser curUser = null;

        Uri uri = Uri.parse(CONTENT_PROVIDER_URI);
        ContentResolver resolver = context.getContentResolver();

        Cursor c = resolver.query(uri, new String[] { "account_id",
                "access_token", "access_token_expires_at", "refresh_token",
                "mac_key", "mac_algorithm", "server_time", "login_time" }, null,
                null, null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String accountId = c.getString(c
                            .getColumnIndex("account_id"));
                    String accessToken = c.getString(c
                            .getColumnIndex("access_token"));
                    String access_token_expires_at = c
                            .getString(c
                                    .getColumnIndex("access_token_expires_at"));
                    String refresh_token = c.getString(c
                            .getColumnIndex("refresh_token"));
                    // mac_key is taken as the provider returns it, without the decryption used for
                    // the local table.
                    String mac_key = c.getString(c
                            .getColumnIndex("mac_key"));
                    String mac_algorithm = c.getString(c
                            .getColumnIndex("mac_algorithm"));
                    String server_time = c.getString(c
                            .getColumnIndex("server_time"));
                    long login_time = c.getLong(c
                            .getColumnIndex("login_time"));

                    curUser = new CurrentUser();
                    // Only the uid is known here; the User is not looked up in the cache, and no
                    // third-party info is set.
                    User newUser = new User(Long.valueOf(accountId));
                    curUser.setUserInfo(newUser);

                    MacToken token = new MacToken();
                    token.setAccessToken(accessToken);
                    token.setRefreshToken(refresh_token);
                    try {
                        token.setExpireAt(UC_TIME_FORMAT
                                .parse(access_token_expires_at));
                        token.setCurrentTime(UCManager.UC_TIME_FORMAT
                                .parse(server_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    token.setMacKey(mac_key);
                    token.setMacAlgorithm(mac_algorithm);

                    curUser.setMacToken(token);
                    curUser.setLoginTime(login_time);

                    Logger.d(TAG, "query user success");
                } else {
                    Logger.d(TAG, "没有登录");
                }
            } finally {
                // The cursor is closed in finally, so it is released even if reading a column
                // throws.
                c.close();
            }
        }

        return curUser;
    }

    private void delUserFromContentPrivider(Context context, long userId) {
        // Any failure, such as no provider installed, is logged and swallowed, so clearLogin still
        // deletes the local row and broadcasts.
        try {
            Uri uri = Uri.parse(CONTENT_PROVIDER_URI);
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(uri, "account_id=?", new String[] { String.valueOf(userId) });
        } catch (Exception e) {
            Logger.w(TAG, "清除登录信息失败："+e.getMessage());
        }
    }

    public static void releaseInstance() {
        sInstance = null;
    }

    /**
     * 同步获取用户头像url
     *
     * @param uid
     *            对应的用户id
     * @param realm
     *            用户所在realm
     * @param size
     *            大小
     * @return 头像URL
     */
    public String getAvatarWithUid(long uid, String realm, int size) {
        // Synchronous: the avatar URL comes from UserAvatarDao for the given size.
        UserAvatarDao avatarDao = new UserAvatarDao();
        String url = avatarDao.getAvatar(uid, realm, size);
        return url;
    }
    /**
     * 同步获取用户头像url
     *
     * @param uid
     *            对应的用户id
     * @param realm
     *            用户所在realm
     * @param size
     *            大小
     * @return 头像URL
     */
    public String getAvatarWithUidInEnvProduct(long uid, String realm, int size) {
        UserAvatarDao avatarDao = new UserAvatarDao();
        // Same as getAvatarWithUid but through the DAO's product-environment lookup.
        String url = avatarDao.getAvatarInEnvProduct(uid, realm, size);
        return url;
    }
    /**
     * 监听Token失效的事件
     * @param listener 监听器
     * @deprecated 没必要的接口,建议使用 {@link UCManager#registerInvalidTokenListener(String , OnInvalidTokenListener )}
     */
    @Deprecated
    public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
        Logger.i(TAG, "注册Token失效监听：" + listener);

        // A null listener is rejected and the current one kept; a non-null one replaces any
        // earlier listener with a warning.
        if(listener!=null) {

            if (mOnInvalidTokenListener != null) {
                Logger.w(TAG, "原Token失效监听被覆盖");
            }

            mOnInvalidTokenListener = listener;
        } else {
            Logger.w(TAG, "监听不可为空");
        }
    }

    /**
     * 需要传入注册者标记
     */
    public void registerInvalidTokenListener(String tag, OnInvalidTokenListener listener) {
        Logger.w(TAG, tag + "注册Token失效监听");

        // The tag is checked only for being non-empty and logged; it is not stored, so later
        // registrations still replace this one.
        if(TextUtils.isEmpty(tag)){
            Logger.w(TAG, "Token失效监听注册名不能为空，注册失败");
        }else {
            //注册
            registerInvalidTokenListener(listener);
        }
    }

    /**
     * 取消监听Token失效的事件
     * @deprecated 没必要的接口,建议使用 {@link UCManager#unregisterInvalidTokenListener(String)}
     */
    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener listener) {
        // The argument is ignored; whatever listener is registered is cleared.
        mOnInvalidTokenListener = null;
    }

    /**
     * 传入取消注册者标记
     */
    public void unregisterInvalidTokenListener(String tag) {
        Logger.i(TAG, tag + "取消注册Token失效监听");
        // Any non-empty tag clears the single listener, whoever registered it.
        if(TextUtils.isEmpty(tag)){
            Logger.w(TAG, "Token失效监听注册名不能为空，取消注册失败");
        }else{
            //取消注册
            mOnInvalidTokenListener = null;
        }

    }

    private boolean isDBNewVersion(){
        int oldVer = DbConfManager.shareInstance().getVersion(UCManagerConstant.getTableName());
        int newVer = UCManagerConstant.getVersion();
        Logger.d(TAG, "oldVer = "+oldVer);
        Logger.d(TAG, "newVer = "+newVer);
        // True when the stored table version is lower than the constant; for example, stored 2
        // against constant 3 makes the constructor call updateTable.
        return oldVer < newVer;
    }
}
