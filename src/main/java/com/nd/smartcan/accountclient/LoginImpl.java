/*
 * Password login: posts the caller-built body to the ${UCBaseUrl}tokens endpoint and parses the
 * reply with LoginResultConverter. Values from LoginOptions override the ClientResource defaults
 * only when they pass the checks below.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public class LoginImpl implements Login{
	private static final String TAG = "LoginImpl";
	@Override
	public LoginResult login(String body, LoginOptions opt)
			throws ResourceException {
		String strUrl = "${UCBaseUrl}tokens";
		ClientResource cr = new ClientResource(strUrl);
		cr.addField(body);
		
		// A null opt keeps every ClientResource default.
		if(opt != null){
    		int connectTimeout = opt.getConnectionTimeout();
			int readTimeout = opt.getReadTimeout();
			int retryAttempts = opt.getRetryAttempts();
			int retryDelay = opt.getRetryDelays();
			if (connectTimeout > 0) {
				cr.setConnectionTimeout(connectTimeout);
			}
			if (readTimeout > 0) {
				cr.setReadTimeout(readTimeout);
			}
			// Zero passes this check, so a retry count of 0 is applied; only negative values keep
			// the default.
			if (retryAttempts > -1) {
				cr.setRetryAttempts(retryAttempts);
			}
			if (retryDelay > 0) {
				cr.setRetryDelay(retryDelay);
			}
		}
		

		// The converter builds the LoginResult, which is why the untyped post result can be cast.
		// REST failures propagate as ResourceException.
		LoginResult result = (LoginResult) cr.post(new LoginResult.LoginResultConverter());

		return result;
	}

}
