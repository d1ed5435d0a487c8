/*
 * Exposes the signed-in account to a JavaScript bridge through getCurrentLoginInfo. It reads
 * UCManager's CurrentUser and returns a JSON string of the uid, the token fields and the login
 * time, or null when no user is cached.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.AppFactoryJSBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class UcSDKJsInterfaceImp {

    private Context mContext;
    public UcSDKJsInterfaceImp(Context context) {
        super();
        this.mContext = context;
    }

    @AppFactoryJSBridge
    public String getCurrentLoginInfo(Context csReference,String params) {
        String value=null;
        CurrentUser currentUser=UCManager.getInstance().getCurrentUser();
        // Null is returned when there is no CurrentUser or no cached User.
        if(currentUser!=null){
           User user = currentUser.getUser();
            if(user!=null) {
                JSONObject logininfo = new JSONObject();
                try {
                    // The uid is sent as a string, not a number.
                    logininfo.put("account_id", String.valueOf(currentUser.getUser().getUid()));
                    // Assumes a MacToken is present whenever a user is cached.
                    logininfo.put("access_token", currentUser.getMacToken().getAccessToken());
                    logininfo.put("refresh_token", currentUser.getMacToken().getRefreshToken());
                    logininfo.put("mac_key", currentUser.getMacToken().getMacKey());
                    logininfo.put("mac_algorithm", currentUser.getMacToken().getMacAlgorithm());
                    logininfo.put("login_time", currentUser.getLoginTime());
                    // The platform type is added only after a third-party login.
                    if(currentUser.getThirdLoginParam()!=null){
                        logininfo.put("tp_platform_type", currentUser.getThirdLoginParam().getPlatformType());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the reply may hold only the fields put
                // before the failure.
                value=logininfo.toString();
            }

        }
        return value;
    }

}
