/*
 * Holds the signed-in account's session state: the cached User, the login time, the MacToken, and
 * optional third-party login data. Package-private setters fill this state, and public getters
 * read it back. The remaining methods build ${UCBaseUrl} requests keyed by the cached user's uid,
 * send them through ClientResource, and turn ResourceException or DaoException into
 * AccountException. Methods that change profile fields call getUserInfo(true) after a successful
 * request so the cached User matches the server. The update methods read mUser.getUid() directly,
 * so a user must already be set before they are called.
 */
package com.nd.smartcan.accountclient;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.model.RoleList;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains current user information on user's terminal.
 * <p>mUser, login time, and {@link MacToken} will be available at the same time.</p>
 */
public final class CurrentUser implements Serializable {

	private static final String TAG = "CurrentUser";
	private static final String QUOTATION = "\"";
	/**
	 * Fixed stream id, so serialized instances still read back after compatible field changes.
	 */
	static final long serialVersionUID = 6379254310501056778L;

    // 第三方登录参数
    private IThirdLoginParam mTLParam;
    // 用于持有第三方登录的各个平台对应的具体登录信息
    private IThirdPlatformLoginInfo mTPLoginInfo;

    /**
     * Stores the third-party login parameters as given, without copying or validating them;
     * getThirdLoginParam returns the same object.
     */
    public void setTPLoginParam(IThirdLoginParam iTLParam) {
        mTLParam = iTLParam;
    }

    public IThirdLoginParam getThirdLoginParam() {
        return mTLParam;
    }

    /**
     * Holds the platform-specific login details that go with mTLParam; null means none were set.
     */
    public void setTPLoginInfo(IThirdPlatformLoginInfo iTPlatformLoginInfo) {
        mTPLoginInfo = iTPlatformLoginInfo;

    }

    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return mTPLoginInfo;
    }
	/**
	 * Gets current user info.
	 * @return user info. {@code null} when login and didn't call {@link #getUserInfo()} yet.
	 * @throws AccountException
	 */
	public User getUserInfo() throws AccountException	{
		// Uses the cache when it can; see getUserInfo(boolean).
		return getUserInfo(false);
	}

	/**
	 * Gets current user info.
	 * @param force Don't use cache when {@code force} is {@code true}.
	 * @return user info, {@code null} when has't logout yet and didn't call {@link #getUserInfo()} yet, return {@code null} when not login yet.
	 */
	public User getUserInfo(boolean force) throws AccountException	{
		User user = null;
		// Without a user or with uid 0 there is nothing to look up, so null is returned and mUser
		// is left unchanged.
		if (this.mUser != null && this.mUser.getUid() != 0) {
			try {
				// The DAO result replaces the cached user, so getUser() afterwards returns
				// whatever this lookup produced. The empty string is passed as the second key
				// argument.
				this.mUser = UCDaoFactory.getInstance().newUserDao(false).get(this.mUser.getUid(), "", force);
                user = this.mUser;
			} catch (DaoException e) {
				// DAO failures keep their status and extra error info inside the AccountException.
				throw toAccountException(e);
			}
		}

		return user;
	}

	/**
	 * Gets current user info from cache.
	 * <p>You may call {@link #getUserInfo()} first</p>.
	 * @return
	 */
	public User getUser() {
		return this.mUser;
	}

	void setUserInfo(User user) {
		this.mUser = user;
	}

	/**
	 * Gets last login time.
	 * @return The value 0 will be returned when login and didn't call {@link #getUserInfo()} yet.
	 */
	public long getLoginTime() {
		return this.mLoginTime;
	}

	void setLoginTime(long loginTime) {
		this.mLoginTime = loginTime;
	}

	/**
	 * Gets server time when last login or refresh {@link MacToken}.
	 * @return The value {@code new Date(0)} will be returned when login and didn't call {@link #getUserInfo()} yet.
	 */
	public Date getRefreshTokenTime() {
		// Falls back to the epoch (new Date(0)) before a token is set, so callers never get null
		// here.
		return this.mMacToken == null ? new Date(0) : this.mMacToken.getCurrentTime();
	}

	/**
	 * Gets current {@link MacToken}.
	 * @return The {@link MacToken} object will be returned when login and didn't call {@link #getUserInfo()} yet.
	 */
	public MacToken getMacToken() {
		return this.mMacToken;
	}

	void setMacToken(MacToken token) {
		this.mMacToken = token;
	}

    /**
     * Cached user. It is set through setUserInfo and replaced on every getUserInfo call that
     * reaches the DAO.
     */
    private User mUser;

    /**
     * Login time as set by the login flow; it is 0 until setLoginTime is called.
     */
    private long mLoginTime;

    /**
     * Token from the last login or refresh; getRefreshTokenTime reads its server time.
     */
    private MacToken mMacToken;

	/**
	 * Get roles of this user in a specific realm.
	 * @param realm Realm name
	 * @return List of {@link Role}.
	 * @throws ResourceException
	 */
	public List<Role> getRoles(String realm) throws ResourceException {
		List<Role> roles = null;
		// No user or uid 0 gives an empty, modifiable list and sends no request.
		if (this.mUser == null || this.mUser.getUid() == 0) {
			roles = new ArrayList<Role>();
		} else {
			// The placeholders are filled in by ClientResource: user_id and realm are bound on the
			// next lines, and UCBaseUrl is resolved by the library.
			String strUrl = "${UCBaseUrl}users/${user_id}/roles?realm=${realm}";
			ClientResource cr = new ClientResource(strUrl);
			cr.bindArgument("user_id", this.mUser.getUid());
			cr.bindArgument("realm", realm);
			RoleList roleList = cr.get(RoleList.class);
			// A null response body also yields an empty list; otherwise the list is the one the
			// RoleList holds.
			roles = roleList == null ? new ArrayList<Role>() : roleList.getItems();
		}

		return roles;
	}

	/**
     * Bind new mobile.
     * @param mobileNumber
     * @param smsCode
     * @throws IllegalArgumentException
     * @throws AccountException
     */
	public void updateMobile(String mobileNumber, String smsCode) throws IllegalArgumentException, AccountException {
		if (mobileNumber == null || smsCode == null) {
			throw new IllegalArgumentException();
		}

    	// Requires a set user; the uid is concatenated straight into the path.
    	String strUrl = "${UCBaseUrl}users/" + this.mUser.getUid() + "/mobile";
    	ClientResource cr = new ClientResource(strUrl);
    	String format = "{\"new_mobile\":\"%s\",\"mobile_code\":\"%s\"}";
    	// The number and SMS code are inserted verbatim between the quotes in the template.
    	String body = String.format(format, mobileNumber, smsCode);
    	try {
			cr.put(body);
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}
	}

	/**
	 * Change password.
	 * @param oldPsw Old password
	 * @param newPsw New password
	 * @return {@code true} if success, or else {@code false}.
	 * @throws IllegalArgumentException
	 * @throws AccountException
	 */
    public boolean updatePassword(String oldPsw, String newPsw) throws IllegalArgumentException, AccountException {
		if (oldPsw == null || newPsw == null) {
			throw new IllegalArgumentException();
		}

    	String strUrl = "${UCBaseUrl}users/" + this.mUser.getUid() + "/password/actions/modify";
    	ClientResource cr = new ClientResource(strUrl);
    	String format = "{\"old_password\":\"%s\",\"new_password\":\"%s\"}";
    	// Both passwords are passed through UCUtil.encryptMD5WithSalt, so neither value is sent as
    	// typed.
    	String body = String.format(format, UCUtil.encryptMD5WithSalt(oldPsw), UCUtil.encryptMD5WithSalt(newPsw));
    	try {
			cr.put(body);
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}

		// Failure always surfaces as an exception, so this method never returns false.
		return true;
	}

    /**
     * Change user name.
     * @param userName
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
		if (TextUtils.isEmpty(userName)) {
			throw new IllegalArgumentException();
		}

    	String strUrl = "${UCBaseUrl}users/" + this.mUser.getUid();
    	ClientResource cr = new ClientResource(strUrl);
    	String format = "{\"user_name\":%s}";
    	// JSONObject.quote adds the surrounding quotes and escapes the text, which is why the
    	// template has none around %s.
    	String body = String.format(format, JSONObject.quote(userName));
    	try {
			cr.patch(body);
			// Refreshes the cache from the server after the change. A DAO failure here also
			// surfaces as an AccountException, through getUserInfo.
			this.getUserInfo(true);
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}
	}

    /**
     * Set nick name.
     * @param userNickName new nick name
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    public void updateUserNickName(String userNickName) throws AccountException {
		if (TextUtils.isEmpty(userNickName)) {
			throw new IllegalArgumentException();
		}

    	String strUrl = "${UCBaseUrl}users/" + this.mUser.getUid();
    	ClientResource cr = new ClientResource(strUrl);
    	String format = "{\"nick_name\":%s}";
    	String body = String.format(format, JSONObject.quote(userNickName));
    	try {
			cr.patch(body);
			this.getUserInfo(true);
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}
	}

    /**
     * Update description.
     * <p>Keys starting with "org." go to the org extra info, the others to the realm extra info when {@code realm} is not empty.</p>
     * @param realm
     * @param info
     * @return {@code true} if success.
     * @throws AccountException
     */
    @SuppressWarnings("unchecked")
	public boolean updateUserExInfo(String realm, Map<String, String> info) throws AccountException {
		if (info == null) {
			throw new IllegalArgumentException();
		}

		Set<String> keySet = info.keySet();
		HashMap<String, String> realmInfo = new HashMap<String, String>();
		HashMap<String, String> orgInfo = new HashMap<String, String>();
		// Splits keys into two groups. For example, realm "r" with {"org.a":"1","b":"2"} gives
		// orgInfo {"a":"1"} and realmInfo {"b":"2"}.
		for(String key : keySet) {
			if (key.startsWith("org.")) {
				// The key starts with "org.", so the first match of this pattern is that prefix at
				// index 0, and only the prefix is stripped.
				orgInfo.put(key.replaceFirst("org.", ""), info.get(key));
			} else if(!TextUtils.isEmpty(realm)){
				realmInfo.put(key, info.get(key));
			}
		}

		StringBuilder realmBody = new StringBuilder();
		if (realmInfo.size() > 0) {
			Set<String> realmKeySet = realmInfo.keySet();
			for(String key : realmKeySet) {
				// Realm entries are sent with the realm prefixed to the key, so in the example "b"
				// becomes "r.b".
				realmBody.append(JSONObject.quote(realm + "." + key));
				realmBody.append(":");
				realmBody.append(JSONObject.quote(realmInfo.get(key)));
				realmBody.append(",");
			}
			// Removes the trailing comma left by the loop; this runs only when at least one entry
			// was appended.
			realmBody.deleteCharAt(realmBody.length() - 1);// 去掉最后一个“,”
		}

		StringBuilder orgBody = new StringBuilder();
		if (orgInfo.size() > 0) {
			Set<String> orgKeySet = orgInfo.keySet();
			for(String key : orgKeySet) {
				orgBody.append(JSONObject.quote(key));
				orgBody.append(":");
				orgBody.append(JSONObject.quote(orgInfo.get(key)));
				orgBody.append(",");
			}
			orgBody.deleteCharAt(orgBody.length() - 1);// 去掉最后一个“,”
		}

		StringBuilder body = new StringBuilder();
		body.append("{");
		if (realmInfo.size() > 0) {
			body.append("\"realm_exinfo\":{");
			body.append(realmBody);
			body.append("}");
		}
		if (orgInfo.size() > 0) {
			// A separator is needed only when the realm section was written first. The example
			// gives {"realm_exinfo":{"r.b":"2"},"org_exinfo":{"a":"1"}}.
			body.append(realmInfo.size() > 0 ? "," : "");
			body.append("\"org_exinfo\":{");
			body.append(orgBody);
			body.append("}");
		}
		// If both groups are empty, the body is just "{}", and it is still sent.
		body.append("}");

    	String strUrl = "${UCBaseUrl}users/" + this.mUser.getUid();
    	ClientResource cr = new ClientResource(strUrl);
    	try {
    		// The hand-built JSON string becomes the request body for the PATCH that follows.
    		cr.addField(body.toString());
			cr.patch();
			this.getUserInfo(true);
			return true;
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}
	}

    public boolean updateRealmExInfo(Map<String, String> info) throws AccountException {
		// Null or empty input returns false without contacting the server.
		if (info == null || info.isEmpty()) {
			return false;
		}

    	String strUrl = "${UCBaseUrl}users/" + this.mUser.getUid();
    	ClientResource cr = new ClientResource(strUrl);
    	try {
    		Map<String, Object> stringObjectMap = new HashMap<String, Object>();
    		stringObjectMap.put("realm_exinfo", info);
    		// The cast picks the Object overload, so the nested map is serialized as
    		// {"realm_exinfo":{...}} instead of being treated as raw text. Unlike
    		// updateUserExInfo, keys are not prefixed with a realm.
    		cr.addField((Object) stringObjectMap);
			cr.patch();
			// The cached user is not refreshed here; call getUserInfo(true) to see the change.
			return true;
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}
	}

    /**
     * Keeps the HTTP status and extra error info from the REST failure.
     */
    private static AccountException toAccountException(ResourceException e) {
    	return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    private static AccountException toAccountException(DaoException e) {
    	return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }
}
