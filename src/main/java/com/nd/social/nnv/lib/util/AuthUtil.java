/*
 * Builds authorization and URL query text from the signed-in user's session and page parameters.
 * getAuthHeader turns the current user's MAC token into an access_token/mac_key string. addParam
 * and addCommonParam append to a URL builder, choosing "?" or "&" by whether a "?" is already
 * present. addCommonParam combines getEnvValue's environment label, the language and
 * getCurrentUid.
 */
package com.nd.social.nnv.lib.util;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * 授权有关配置
 *
 */
public final class AuthUtil {

	private AuthUtil() {
	};
	
	/**
	 * Returns an empty string, never null, when no user is signed in or the user has no MAC token.
	 */
	public static String getAuthHeader(){
		CurrentUser mCurrentUser = UCManager.getInstance().getCurrentUser();
		String sAuth = "";
		if(mCurrentUser != null){
			MacToken mMacToken = mCurrentUser.getMacToken();
			if(mMacToken != null){
				sAuth = "access_token=" + mMacToken.getAccessToken() + "&mac_key="+ mMacToken.getMacKey();
			}
		}
		return sAuth;
	}

    public static String getParamValue(PageUri pageUri ,String strKey){
        Map<String, String> paramMap =  pageUri.getParam();
        // A missing map and a missing key both yield "", so callers cannot tell an absent key from
        // an empty value.
        return paramMap != null && paramMap.containsKey(strKey) ? paramMap.get(strKey) : "";
    }

    public static void addParam(StringBuilder sb ,String strKey, String strValue){
        if(sb == null) return;
        // Any "?" already present means a query has started: "page" becomes "page?k=v", while
        // "page?x=1" becomes "page?x=1&k=v"; key and value are appended as given.
        if(sb.toString().indexOf("?") > -1){
            sb.append("&");
        } else{
            sb.append("?");
        }
        sb.append(strKey).append("=").append(strValue);
    }

    public static String getEnvValue(ProtocolConstant.ENV_TYPE environment) {
        String net;
        switch (environment) {
            case DEV:
                net = "dev";
                break;
            case TEST:
                net = "test";
                break;
            // PRE_FORMAL maps to "beta"; UNKNOWN and any unlisted value fall to "unknown".
            case PRE_FORMAL:
               net = "beta";
                break;
            case FORMAL:
               net = "formal";
                break;
            case AWS:
               net = "aws";
                break;
            case UNKNOWN:
            default:
                net =  "unknown";
        }

        return net ;
    }

    public static long getCurrentUid(){
        try {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            if (user != null && user.getUser() != null) {
                return user.getUser().getUid();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Reached when no user or user record exists or the lookup threw, so 0 stands for no
        // current user.
        return 0;
    }
    /**
     * uid/language/net (the token and mac key stay out of the URL: the page's requests are signed by the app)
     */
    public static void addCommonParam(StringBuilder sb,ProtocolConstant.ENV_TYPE environment){
        if(sb == null) return;
        if(sb.toString().indexOf("?") > -1){
            sb.append("&");
        } else{
            sb.append("?");
        }
        // Appends net, language and uid in that order after the same "?"/"&" choice as addParam.
        sb.append("net=").append(getEnvValue(environment));
        sb.append("&language=").append(Utils.getLanguage());
        sb.append("&uid=").append(getCurrentUid());
    }
}
