/*
 * Answers a Cordova call with the device's current default-locale language code, read afresh on
 * each execute. The args are ignored and the code goes back as a single OK result.
 */
package com.nd.social.component.voting.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class VotingLanguageAction extends CommonServiceAbstractFactory {

    @Override
    public void execute(CordovaInterface cordova, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        
        String language = Locale.getDefault().getLanguage();
        PluginResult result = new PluginResult(PluginResult.Status.OK, language);
        callbackContext.sendPluginResult(result);
    }
    
}
