/*
 * Talks over HTTP to a QR-code login service and to the account service: it reads a channel's app
 * list, sends a PATCH to a channel, and clones the current user's access token. Channel URLs are
 * built by putting the channel id in place of the "_channelid_" placeholder in a path appended to
 * QrcodeLoginAddrUtils.BASE_URL. The token-clone request carries a MAC header, signed with
 * HMAC-SHA256 under the current user's MAC key over a nonce, the method, the base path and the
 * host. No state is kept between calls.
 */
package com.nd.module_im.qrcode.dao;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.Map;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeLoginDao {

    public static final String GET_QRCODELOGIN_APPS = "/api/channels/_channelid_/apps";
    public static final String PATCH_QRCODELOGIN = "/api/channels/_channelid_";

    /**
     * Sends body as JSON in a synchronous OkHttp PATCH that blocks the calling thread until the
     * response arrives. It returns the HTTP reason phrase, not the response body, for any 2xx or
     * 4xx status; any other status throws IOException.
     */
    public String patchLogin(String channelId, Map<String, Object> body) throws IOException, JSONException {
        // getResourceUri is protected, so a subclass can change the endpoint; every occurrence of
        // the placeholder becomes the channel id.
        String url = getResourceUri().replace("_channelid_",channelId);
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        JSONObject json = new JSONObject(body);
        RequestBody requestBody = RequestBody.create(JSON, TypedString.convertToBytes(json.toString()));

        Request request = new Request.Builder()
                .url(url)
                .patch(requestBody)
                .build();
        Response mResponse = client.newCall(request).execute();
        int code = mResponse.code();
        Log.d("Orvel", "code1 = "+ code);
        final String result = mResponse.message();
        Log.d("Orvel", "result = "+ result);
        // Integer division groups a status by its first digit, e.g. 204/100 = 2 and 409/100 = 4
        // both return, while 500/100 = 5 throws.
        if(code / 100 == 2 || code / 100 == 4) {
            return result;
        } else {
            throw new IOException("Unexpected code " + mResponse);
        }

    }

    /**
     * Posts to the token-clone action for the current access token and returns the response parsed
     * as a Map. The request URI keeps the ${UCBaseUrl} placeholder as written, while the signing
     * block reads the same base from GlobalHttpConfig.
     */
    public Map<String, Object> postTokenClone() throws ResourceException {
        Map<String, Object> postResult = null;

        CurrentUser mCurrentUser = UCManager.getInstance().getCurrentUser();
        String accessToken = mCurrentUser.getMacToken().getAccessToken();
        String uri = "${UCBaseUrl}tokens/"+accessToken+"/actions/clone";
        ClientResource cr = new ClientResource(uri);

        /**
         * mac begin
         */
        {
            String UCBasePath = (String)GlobalHttpConfig.getArgument("UCBaseUrl");

            // This estimates the current server time: the token's recorded time plus the
            // elapsedRealtime since login. For example, token time T, login at 10,000 ms and now
            // 70,000 ms give T + 60,000.
            long runTime = SystemClock.elapsedRealtime() - mCurrentUser.getLoginTime();
            long currentTime = mCurrentUser.getMacToken().getCurrentTime().getTime() + runTime;
            // The nonce has the form "<millis>:<8 random letters or digits>" and is both signed
            // and sent in the header.
            String nonce = currentTime + ":" + generateMixRandomCode(8);
            // 生成需要加密的串
            String str2 = nonce + "\n"  +"POST" + "\n" + UCBasePath + "\n";

            Uri uri2 = Uri.parse(UCBasePath);
            String host2 = uri2.getAuthority();
            str2 = str2 + host2 + "\n";
            // The signed text is the nonce, "POST", the base path and the host, each ended by a
            // newline; it is replaced by its Base64 HMAC.
            str2 = encryptHMac256(str2, mCurrentUser.getMacToken().getMacKey()); // mac_key
            String requestUri2 = UCBasePath;

            // Builds the JSON object that is passed as the POST content, carrying mac, nonce,
            // http_method, request_uri and host.
            String requestHeader2 = "{" +
                    "\"mac\":\"" + str2 + "\"," +
                    "\"nonce\":\"" + nonce + "\"," +
                    "\"http_method\":\"POST\"," +
                    "\"request_uri\":\"" + requestUri2 + "\"," +
                    "\"host\":\"" + host2 + "\"}";


            postResult = cr.post(requestHeader2, Map.class);
        }
        /**
         * mac end
         */

        return postResult;
    }

    /**
     * GETs the channel's app list and lets ClientResource map the response into ResultGetApps.
     */
    public ResultGetApps getAppInfo (String channelId) throws IOException, ResourceException {
        String uri = QrcodeLoginAddrUtils.BASE_URL +GET_QRCODELOGIN_APPS;
        String uriTemp = uri.replace("_channelid_", channelId);

        ClientResource cr = new ClientResource(uriTemp);
        ResultGetApps responseBody  = cr.get(ResultGetApps.class);

        return responseBody;
    }

    /**
     * 生成随机数
     * @param sum 生成随机数的个数
     * @Param 生成混合模式的随机数
     */
    private  static String generateMixRandomCode(int sum){
        String verification_code = "";
        // 用来随机生成取数字,大小写字母
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // SecureRandom picks each of the sum characters uniformly from the 62 letters and digits;
        // sum 0 yields an empty string.
        Random random = new SecureRandom();
        StringBuilder sf = new StringBuilder();
        for (int i = 0; i < sum; i++) {
            int number = random.nextInt(str.length());
            char charAt = str.charAt(number);
            sf.append(charAt);
        }
        verification_code = sf.toString();

        return verification_code;
    }


    /**
     * Keys HMAC-SHA256 with the key's bytes and hashes str's bytes, both in the platform default
     * charset. If any step throws, the method returns an empty string.
     */
    private static String encryptHMac256(String str, String key) {
        String resultString =  "";
        try {
            SecretKey sk = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac smac = Mac.getInstance(sk.getAlgorithm());
            smac.init(sk);
            byte[] ret = smac.doFinal(str.getBytes());

            // Base64.DEFAULT appends a line break, which trim removes so the value fits in one
            // header line.
            String digest = Base64.encodeToString(ret, Base64.DEFAULT).trim();
            resultString = digest;
        } catch (Exception e) {

        }
        return resultString;
    }

    protected String getResourceUri(){
       return QrcodeLoginAddrUtils.BASE_URL +PATCH_QRCODELOGIN;
    }

}
