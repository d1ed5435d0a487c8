/*
 * Runs QQ login and logout through the Tencent SDK and reports each outcome to an
 * IThirdPlatformLoginListener. Calls pass 1 as the operation for login and 2 for logout. doAuth
 * validates its inputs and lazily creates one Tencent instance shared by all objects of this
 * class. It then either reuses a valid session and reports success at once, or starts an SDK login
 * whose result reaches AuthListener. For that, the host activity must forward its result to
 * authorizeCallBack. getUserInfoAfterAuth turns the SDK's callback-based profile request into a
 * blocking call by waiting on a latch that UserInfoListener releases.
 */
package com.nd.smartcan.accountclient.thirdLogin.internal.interfaceImpl;

import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_INVALID_ACTIVITY;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_INVALID_APPKEY;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_LOGIN_INFO_NO_TOKEN;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_LOGIN_INFO_NULL;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_NO_LISTENER;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_NO_PARAM;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_OTHER_PLATFORM_MASK;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_QQ_LOGOUT_FAIL;
import static com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode.CODE_SUCCESS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatfromAuthErrCode;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ效验、登录实现对象
 *
 */
public final class QQLoginAuth implements IThirdPlatformAuthBase {

    private static final String TAG = "QQLoginAuth";

    /**QQ用户信息中昵称的键名*/
    public static final String KEY_NICKNAME = "nickname";

    private IThirdLoginParam mParam;
    private IThirdPlatformLoginListener mListener;
    private boolean mbAuthed;
    private IThirdPlatformLoginInfo mILoginInfo;
    private IThirdPlatformUserInfo mIUserInfo;
    /**
     * Static, so it is shared by every instance. It is created once with the app key of whichever
     * instance first reaches createTencent, and a recycle on any instance clears it for all.
     */
    private static Tencent mTencent;
    /**
     * One-shot latch: count 1, counted down by whichever UserInfoListener callback fires.
     */
    private final CountDownLatch begin = new CountDownLatch(1);

    /**
     * The instance given to Tencent.handleResultData in authorizeCallBack.
     */
    private AuthListener loginListener = new AuthListener();

    /**
     * QQ登录构造实现
     * @param loginParam 传入登录相关参数封装类IThirdLoginParam
     */
    public QQLoginAuth(final IThirdLoginParam loginParam) {
        mParam = loginParam;
    }
    
	@Override
	public void doAuth(final Activity activity, final IThirdPlatformLoginListener listener) throws ErrorParamException {
		int iRet;

		// With no listener there is nothing to report to, so this is the only failure that throws;
		// later failures go to onFail.
		if (listener == null) {
			throw new ErrorParamException(CODE_NO_LISTENER);
		}

        mListener = listener;

        if (activity == null || activity.isFinishing()) {
        	mListener.onFail(CODE_INVALID_ACTIVITY, 1, mParam);
        	return;
        }
        
        iRet = createTencent(activity);
        if (iRet != 0) {
        	mListener.onFail(iRet, 1, mParam);
        	return;
        }
               
        // No valid session: start SDK login with scope "all". The outcome arrives in
        // AuthListener's onComplete, onError or onCancel.
        if (!mTencent.isSessionValid()) {
        	mTencent.login(activity, "all", new AuthListener());
        } else {
            String openId = mTencent.getOpenId();
            String token = mTencent.getAccessToken();
            long lExpireIn = mTencent.getExpiresIn();
            
            // Success needs a non-empty open id and token and a nonzero expiry from the cached
            // session.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token) && lExpireIn != 0) {
                mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
            						.setUserID(openId)
            						.setAccessToken(token)
            						.setInvalidTime(lExpireIn)
            						.build();
                mbAuthed = true;

                mListener.onSuccess(mILoginInfo, 1, mParam);
            }
        }

    }

	@Override
	public IThirdPlatformLoginInfo getLoginInfo() {
		return mILoginInfo;
	}
	
	@Override
	public IThirdPlatformUserInfo getUserInfoAfterAuth(Context context) {
		IThirdPlatformUserInfo ui = null;
		
		// Needs a completed auth, a context and a valid session; otherwise returns null without
		// contacting the SDK.
		if (mbAuthed && context != null && mTencent != null && mTencent.isSessionValid()) {
			
	        final UserInfo qqUserInfo = new UserInfo(context, mTencent.getQQToken());
            // The request runs on a new thread while the calling thread blocks in begin.await
            // until a UserInfoListener callback counts the latch down. If interrupted, it returns
            // whatever mIUserInfo holds.
            new Thread() {
				@Override
				public void run() {
		            qqUserInfo.getUserInfo(new UserInfoListener());
				}
            }.start();
            try {
                begin.await();
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage());
            }
            // May be null when the response had no non-empty nickname, or the request failed or
            // was cancelled.
            ui = mIUserInfo;
		}
		
        return ui;
	}

	@Override
	public void doLogout(final Context context, final IThirdPlatformLoginInfo loginInfo,
			final IThirdPlatformLoginListener listener)
			throws ErrorParamException {
		int iRet;

		if (listener == null) {
			throw new ErrorParamException(CODE_NO_LISTENER);
		}

		mListener = listener;

		// Same checks in the same order as doLogoutSync, but failures are reported through the
		// listener with operation 2.
		if (context == null) {
			mListener.onFail(ThirdPlatfromAuthErrCode.CODE_CONTEXT_NULL, 
					2, mParam);
			return;
		}

		if (loginInfo == null) {
			mListener.onFail(CODE_LOGIN_INFO_NULL, 2, mParam);
			return;
		}

		// The token is only checked for being non-empty; it is not compared with the SDK session.
		String strAccessToken = loginInfo.getAccessToken();
		if (TextUtils.isEmpty(strAccessToken)) {
			mListener.onFail(CODE_LOGIN_INFO_NO_TOKEN, 2, mParam);
			return;
		}

		iRet = createTencent(context);
		if (iRet != 0) {
			mListener.onFail(iRet, 2, mParam);
			return;
		}

		// Asynchronous logout reports success only when there was a valid session to end.
		if (mTencent.isSessionValid()) {
			mTencent.logout(context);
			mbAuthed = false;
			mListener.onSuccess(loginInfo, 2, mParam);
		} else {
			mListener.onFail(CODE_QQ_LOGOUT_FAIL, 2, mParam);
		}
	}

	@Override
	public int doLogoutSync(final Context context, final IThirdPlatformLoginInfo loginInfo) {
		// Returns the first failing code, or CODE_SUCCESS. Unlike doLogout, an already invalid
		// session still counts as success and clears mbAuthed. Because createTencent needs
		// mListener, an instance that never had doAuth or doLogout called returns
		// CODE_NO_LISTENER.
		int iRet = CODE_SUCCESS;

		if (context == null) {
			return ThirdPlatfromAuthErrCode.CODE_CONTEXT_NULL;
		}

		if (loginInfo == null) {
			return CODE_LOGIN_INFO_NULL;
		}

		String strAccessToken = loginInfo.getAccessToken();
		if (TextUtils.isEmpty(strAccessToken)) {
			return CODE_LOGIN_INFO_NO_TOKEN;
		}

		iRet = createTencent(context);
		if (iRet == 0) {
			if (mTencent.isSessionValid()) {
				mTencent.logout(context);
			}

			mbAuthed = false;
		}

		return iRet;
	}

	@Override
    public void authorizeCallBack(final int requestCode, final int resultCode, final Intent data) {
        // Only the request/result pair 10100 and 10101 is passed to the SDK; any other pair is
        // ignored.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
            	Tencent.handleResultData(data, loginListener);
            }
        }
    }

    /**
     * Returns CODE_SUCCESS or the first failing code. After recycle, mParam is null, so this
     * yields CODE_NO_PARAM until a new instance is made.
     */
    private int createTencent(final Context context) {
		int iCheckRet = CODE_SUCCESS;

		iCheckRet = checkParam(mParam);
		if (iCheckRet != CODE_SUCCESS) {
			return iCheckRet;
		}

		if (mListener == null) {
			return CODE_NO_LISTENER;
		}

        if (mTencent == null) {
            mTencent = Tencent.createInstance(mParam.getAppKey(), context);
        }
        
        return iCheckRet;
	}

	@Override
	public void recycle() {
		mbAuthed = false;
		mILoginInfo = null;
		mIUserInfo = null;
		mParam = null;
		// Clears the shared static instance, so every instance's next createTencent builds a new
		// one.
		mTencent = null;
	}

	/**
	 * 校验传入参数的合法性
	 * @param loginParam 待校验的IThirdLoginParam对象
	 * @return CODE_SUCCESS 校验成功；其他参数：校验失败
	 */
    public static int checkParam(final IThirdLoginParam loginParam) {
		// Only checks that the parameter exists and its app key is non-empty. The factory calls it
		// before constructing the handler.
		int iRet = CODE_SUCCESS;

		if (loginParam == null) {
			return CODE_NO_PARAM;
		}

		String strAppKey = loginParam.getAppKey();
		if (TextUtils.isEmpty(strAppKey)) {
			return CODE_INVALID_APPKEY;
		}

        return iRet;
    }

    class AuthListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The cast assumes the SDK delivers a JSONObject; any other type throws
            // ClassCastException.
            JSONObject jsonResponse = (JSONObject) o;
            if (null == jsonResponse || 0 == jsonResponse.length()) {
            	mListener.onFail(ThirdPlatfromAuthErrCode.CODE_QQ_APP_ERR, 1, mParam);
                return;
            }

            try {
                String openId = jsonResponse.getString("openid");
                String token = jsonResponse.getString("access_token");
                // getString and getLong throw JSONException when a key is missing; that is
                // reported as CODE_QQ_APP_ERR below.
                long lExpireIn = jsonResponse.getLong("expires_in");
                // If any field is empty or the expiry is zero, onFail fires.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token) && lExpireIn != 0) {
                    // Storing the token and open id in the SDK makes isSessionValid true, so a
                    // later doAuth can reuse the session without a new login.
                    mTencent.setAccessToken(token, Long.toString(lExpireIn));
                    mTencent.setOpenId(openId);
                    mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                    		.setUserID(openId)
                    		.setAccessToken(token)
                    		.setInvalidTime(mTencent.getExpiresIn())
                    		.build();
                    mbAuthed = true;

                    mListener.onSuccess(mILoginInfo, 1, mParam);
                } else {
                    mListener.onFail(ThirdPlatfromAuthErrCode.CODE_QQ_APP_ERR, 1, mParam);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
                mListener.onFail(ThirdPlatfromAuthErrCode.CODE_QQ_APP_ERR, 1, mParam);
            }
        }

        @Override
        public void onError(UiError uiError) {
        	// Example: SDK error code 3 becomes 1000003, which callers can tell apart from the
        	// local codes for any non-negative SDK code.
        	int iCode = CODE_OTHER_PLATFORM_MASK + uiError.errorCode;
        	mListener.onFail(iCode, 1, mParam);
        }

        @Override
        public void onCancel() {
        	mListener.onCancel(1, mParam);
        }

    }

    /**
     * Every callback counts the latch down, so the thread waiting in getUserInfoAfterAuth is
     * released on error, cancel or completion alike.
     */
    class UserInfoListener implements IUiListener {

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "errorCode: " + uiError.errorCode + ", errorMsg: " + uiError.errorMessage
                    + ", errorDetail: " + uiError.errorDetail);
            begin.countDown();
        }
        @Override
        public void onComplete(Object o) {
            JSONObject jsonResponse = (JSONObject) o;
            if (null != jsonResponse &&  0 != jsonResponse.length()) {
                try {
                    String nickname = jsonResponse.getString(KEY_NICKNAME);
                    if (!TextUtils.isEmpty(nickname)) {
                        // Set only for a non-empty nickname; otherwise the previous value is kept.
                        mIUserInfo = new ThirdPlatformUserInfo.UserInfoBuilder().setNickName(nickname).build();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            begin.countDown();
        }
        @Override
        public void onCancel() {
            begin.countDown();
        }
    }

}
