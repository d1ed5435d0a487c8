/*
 * Uploads user avatars and builds avatar addresses. setAvatar first fetches an upload session and
 * a target folder, then uploads the image bytes to "<folder>/<realm>/<userId>.jpg". getAvatar
 * builds a download URL from a base host and a path prefix: the base comes from the configured
 * download agent host or else from the environment, and the prefix from the environment alone. The
 * getRealAvatar variants return URL-encoded relative paths without a host. All of these paths are
 * built by the shared uniteUrl helper.
 */
package com.nd.smartcan.accountclient.dao;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.upload.ContentDataProcessor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatarDao {
    private final static String KEY_SESSION = "session";
    private final static String KEY_PATH = "path";
    private final static String KEY_FILE_PATH = "filePath";
    
    /**
     * Does a GET on the session endpoint. The JSON reply must contain "session" and "path",
     * otherwise setAvatar's getString calls throw JSONException.
     */
    private JSONObject requestSession() throws ResourceException, JSONException {
        String uri = "${CSSessionUrl}csession/avatar";
        ClientResource cr = new ClientResource(uri);
        JSONObject jo = new JSONObject(cr.get());
        return jo;
    }
    
    /**
     * 设置头像
     * @param userId 用户id
     * @param bytes 图片字节数组
     * @param realm 学校域或项目域
     * @return 返回图片url
     * @throws ResourceException 
     * @throws JSONException 
     */
    public final String setAvatar(long userId, byte[] bytes, String realm) throws ResourceException, JSONException{
        JSONObject jo = requestSession();
        String session = jo.getString(KEY_SESSION);
        String path = jo.getString(KEY_PATH);
        String uri = "${CSBaseUrl}upload?session=" + session;
        
        Map<String, Object> params = new HashMap<String, Object>();
        // Example: path "p", realm "r" and userId 42 give "p/r/42.jpg"; an empty or null realm
        // gives "p/42.jpg".
        params.put(KEY_FILE_PATH, path + "/" + (TextUtils.isEmpty(realm) ? "" : (realm + "/")) + String.valueOf(userId) + ".jpg");
        params.put("scope", 1);
        ContentDataProcessor processor = new ContentDataProcessor(AppContextUtils.getContext());
        return processor.upload(uri, bytes,params);
    }
    
    /**
     * 获取头像
     * @param userId 用户id
     * @param realm 学校域或项目域
     * @param size 图片尺寸
     * @return 返回图片url
     */
    public String getAvatar(long userId, String realm, int size) {
        String avatarUrl;
        UCEnv env = UCManager.getInstance().getEnv();

        //没有设置下载代理 host 时，按所处环境选择 host
        String csDownPreHost = UCManager.getInstance().getCsDownPreHostAgent();
        // A non-empty agent host replaces the environment-based host entirely. It is concatenated
        // directly with the prefix, so it must end with a slash.
        if(TextUtils.isEmpty(csDownPreHost)) {
            if(env != null && env.equals(UCEnv.Product)) {
                avatarUrl = "http://cdn.cs.example/v0.1/";
                //如果AWS，就设置为AWS的csHost
            } else if( env != null && env.equals(UCEnv.AWS)){
                avatarUrl = MAFUri.getCsBaseUrl(UCEnv.AWS) + "v0.1/";
            }
            else {
                // The placeholder is left unresolved in the string and reaches ClientResource
                // inside uniteUrl.
                avatarUrl = "${CSBaseUrl}";
            }
        }else {
            avatarUrl = UCManager.getInstance().getCsDownPreHostAgent();
        }

        String cscommon = "";
        // The prefix depends only on the environment, even when an agent host is set. Product and
        // AWS share a prefix, and a null or any other environment gets the preproduction prefix.
        if(env != null && env.equals(UCEnv.Product)) {
            cscommon = "static/cscommon/avatar/";
        } else if(env != null && env.equals(UCEnv.AWS)) {
            cscommon = "static/cscommon/avatar/";

        }else  {
            cscommon = "static/preproduction_content_cscommon/avatar/";
        }

        avatarUrl += cscommon;

        return uniteUrl(avatarUrl, userId, realm, size);
    }

    /**
     * Always builds a Product-host URL, ignoring the current environment and any agent host.
     */
    public String getAvatarInEnvProduct(long userId, String realm, int size) {

        String emvUrl = "static/cscommon/avatar/";
        String proUrl = MAFUri.getCsBaseUrl(UCEnv.Product);
        String avatarUrl = proUrl + emvUrl;
        return uniteUrl(avatarUrl, userId, realm, size);
    }


    /**
     * Always builds an AWS-host URL, ignoring the current environment and any agent host.
     */
    public String getAvatarInEnvAws(long userId, String realm, int size) {


        String emvUrl = "static/cscommon/avatar/";
        String proUrl = MAFUri.getCsBaseUrl(UCEnv.AWS);
        String avatarUrl = proUrl + emvUrl;
        return uniteUrl(avatarUrl, userId, realm, size);
    }

    /**
     * Appends "<userId>/[<realm>/]<userId>.jpg" and an optional size query to the base. Example:
     * base "B/", user 42, realm "r", size 80 give "B/42/r/42.jpg?size=80". A size of 0 or less
     * adds no query. The result is returned through ClientResource.getURI.
     */
    private String uniteUrl(String avatarUrl, long userId, String realm, int size) {
        avatarUrl += String.valueOf(userId);
        avatarUrl += "/";
        if (!TextUtils.isEmpty(realm)) {
            avatarUrl += realm;
            avatarUrl += "/";
        }
        avatarUrl += String.valueOf(userId);
        avatarUrl += ".jpg";

        if (size > 0) {
            avatarUrl += "?size="+size;
        }

        ClientResource cr = new ClientResource(avatarUrl);
        cr.bindArgument("UserId", userId);
        return cr.getURI();
    }

    //按当前环境获取 URL 编码后的实际头像地址
    public String getRealAvatar(long userId, String realm) {
        String cachedUri = "";
        UCEnv env = UCManager.getInstance().getEnv();
        // Same environment dispatch as getAvatar: Product and AWS have their own branches, and a
        // null or any other environment falls to preproduction.
        if (env != null && env.equals(UCEnv.Product)) {
            cachedUri = getRealAvatarInEnvProduct(userId, realm);
        } else if (env != null && env.equals(UCEnv.AWS)) {
            cachedUri = getRealAvatarInEnvAws(userId, realm);
        } else {
            cachedUri = getRealAvatarInEnvPreProduct(userId, realm);
        }
        return cachedUri;
    }

    //预生产环境下 URL 编码后的实际头像地址
    public String getRealAvatarInEnvPreProduct(long userId, String realm) {
        String preProductURL = "/preproduction_content_cscommon/avatar/";

        String URL1 = null;
        try {
            // Size 0 means no query string. The whole path, slashes included, is URL-encoded as
            // one value; on the encoding exception the method returns null.
            URL1 = URLEncoder.encode(uniteUrl(preProductURL, userId, realm, 0), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w("UserAvatarDao", e.getMessage());
        }
        return URL1;
    }

    public String getRealAvatarInEnvProduct(long userId, String realm) {
        String URL1 = "/cscommon/avatar/";
        String productURL = null;
        try {
            // Gives the same result as the AWS variant, because both use the same prefix.
            productURL = URLEncoder.encode(uniteUrl(URL1, userId, realm, 0), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w("UserAvatarDao", e.getMessage());
        }
        return productURL;
    }

    public String getRealAvatarInEnvAws(long userId, String realm) {
        String URL1 = "/cscommon/avatar/";
        String productURL = null;
        try {
            productURL = URLEncoder.encode(uniteUrl(URL1, userId, realm, 0), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w("UserAvatarDao", e.getMessage());
        }
        return productURL;
    }

}
