/*
 * Uploads a local JPEG as the user's portrait in one of two ways. uploadPortrait sends a multipart
 * POST with the user id and the file to the base URL plus a fixed path, then parses a 200 or 201
 * JSON body into UploadPortraitResult. uploadPortraitWithUC sends the image bytes through the
 * account client's current User and then fetches the resulting avatar URL. Both methods catch the
 * failures raised inside their try blocks and print them. A failed uploadPortrait returns a
 * default-constructed result, and a failed uploadPortraitWithUC returns a false flag with an empty
 * URL.
 */
package com.nd.sdp.star.model.dao;

import android.text.TextUtils;

import com.nd.sdp.star.model.domain.UCUploadPortraitResult;
import com.nd.sdp.star.model.domain.UploadPortraitResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageUploadUtils;
import com.nd.sdp.star.util.NDConstants;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class UploadPortraitDao extends BaseDao<UploadPortraitResult> {

    /**
     * 上传头像接口
     */
    private static final String UPLOAD_INTERFACE_NAME = "v06/subuserinfo/starappjay/profilephoto";
    /**
     * These are the multipart form field names: "userId" holds the user id as text, and "file"
     * holds the image part typed as image/jpeg.
     */
    private static final String KEY_SECTION_UID = "userId";
    private static final String KEY_SECTION_FILE = "file";

    /**
     * 图片文件类型
     */
    private static final String KEY_FILE_TYPE = "image/jpeg";

    /**
     * 上传头像
     *
     * @param localPath 文件本地路径
     * @return UploadPortraitResult 上传结果
     * @throws HttpException
     */
    public UploadPortraitResult uploadPortrait(String localPath) throws HttpException {
        // A null boundary lets the entity generate its own boundary, and UTF-8 is the charset used
        // for the text parts.
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                null, Charset.forName("utf-8"));
        // The relative path has no leading slash, so the base URL must already end with one.
        String strUrl = NDConstants.getBaseUrl() + UPLOAD_INTERFACE_NAME;
        FileBody fileBody = new FileBody(new File(localPath), KEY_FILE_TYPE);
        try {
            // Concatenating with an empty string turns the id into its string form before it is
            // wrapped as a text part.
            multipartEntity.addPart(KEY_SECTION_UID, new StringBody(UCService.getUserId() + ""));
            multipartEntity.addPart(KEY_SECTION_FILE, fileBody);
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setEntity(multipartEntity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httppost);
            // The status is captured here, but the body is read in full below whatever the status
            // is.
            int statusCode = httpResponse.getStatusLine().getStatusCode();

            InputStream in = httpResponse.getEntity().getContent();
            Header encode = httpResponse.getFirstHeader("Content-Encoding");

            // The match ignores case, so a "GZIP" header also wraps the stream for decompression.
            if (encode != null && encode.getValue().equalsIgnoreCase("gzip")) {
                in = new GZIPInputStream(in);
            }

            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            String line = null;
            StringBuilder sbReceive = new StringBuilder();
            String lineBreak = System.getProperty("line.separator");
            // The system line separator is appended after every line, so a non-empty body always
            // ends with a separator.
            while ((line = rd.readLine()) != null) {
                sbReceive.append(line + lineBreak);
            }

            // Only 200 and 201 are parsed; any other status, such as 204 or 500, falls through to
            // the default result below.
            if (statusCode == 200 || statusCode == 201) {
                String lineResult = sbReceive.toString();
                // toString never returns null here, so the length check is what matters: an empty
                // body gives the default result.
                if (lineResult != null && lineResult.length() > 0) {
                    return ClientResourceUtils
                            .stringToObj(lineResult, UploadPortraitResult.class);
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A non-2xx status, an empty body and every caught exception all end here with a fresh,
        // unpopulated result.
        return new UploadPortraitResult();
    }


    /**
     * The User is fetched outside the try block, so a failure while getting the current user
     * propagates to the caller. Only ResourceException and JSONException raised by the avatar
     * calls are turned into a failure result.
     */
    public UCUploadPortraitResult uploadPortraitWithUC(String localPath) throws HttpException {
        User currentUser = UCManager.getInstance().getCurrentUser().getUser();
        try {
            //上传头像到UC
            String result = currentUser.setAvatar("", ImageUploadUtils.transferToByteArray(localPath));
            // Any non-empty reply from setAvatar counts as a successful upload; an empty or null
            // reply skips straight to the failure result.
            if (!TextUtils.isEmpty(result)) {
                //获取正式头像链接
                String strImgUrl = currentUser.getAvatar("", 0);
                if (!TextUtils.isEmpty(strImgUrl)) {
                    return new UCUploadPortraitResult(true, strImgUrl);
                }
            }
        } catch (ResourceException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both an empty reply and a caught exception end with success false and an empty URL.
        return new UCUploadPortraitResult(false, "");
    }
}
