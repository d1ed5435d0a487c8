/*
 * Lets a page in the WebView read the current user, run HTTP requests, resolve image URLs and
 * query guest state. Slow work runs on a new thread per call. Every asynchronous result returns
 * through callback, which uses the Handler made in the constructor to call a page function by name
 * with the payload. Failures become {code, msg} JSON through buildErrMsg, with callBackDaoErr
 * taking the code from a DaoException. Synchronous methods such as getImgUrl and isGuest return
 * their value straight to the script.
 */
package com.nd.social.nnv.lib.jscall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.nnv.lib.dao.HttpRequestDao;
import com.nd.social.nnv.lib.jscall.inter.IJsHttpRequest;
import com.nd.social.nnv.lib.util.AuthUtil;
import com.nd.social.nnv.lib.util.PropertySp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Android与Html页面进行交互的类
 */
public class JsHttpRequest implements IJsHttpRequest {
    public WebView view;
    /**
     * Bound to the thread that constructs this object, which is where callback posts; the
     * activities create it in onCreate, so that thread is the main thread.
     */
    private Handler handler;
    private Context context;

    public JsHttpRequest(WebView _view) {
        this.view = _view;
        this.handler = new Handler();

        // context stays null without a view; JudgeNetWorkStatus then reports no network, so every
        // execute call ends in the timeout error.
        if (null != view) {
            this.context = view.getContext();
        }
    }

    /**
     * @Title getCurrentUser
     * @Description 获取当前用户
     * @param callBackName 回调方法名称
     */
    @Override
    @JavascriptInterface
    public synchronized void getCurrentUser(final String callBackName, final String error) {
        // synchronized covers only starting the thread, so several lookups can still run at the
        // same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    CurrentUser cu = UCManager.getInstance().getCurrentUser();
                    if(null == cu){
                        callback(error, buildErrMsg("CurrentUser Is Null!"));
                    }else{
                        User user = cu.getUser();
                        // When getUser is null, or when the user has no user name, no nick name
                        // and no non-empty real_name property, the user is fetched again through
                        // getUserInfo. A DaoException from these calls is reported through
                        // callBackDaoErr.
                        if(null == user){
                            user = UCManager.getInstance().getCurrentUser().getUserInfo();
                        }else{
                            if(TextUtils.isEmpty(user.getUserName())
                                    && TextUtils.isEmpty(user.getNickName())){
                                Object obj = user.getAdditionalProperties().get("real_name");
                                if(null == obj || TextUtils.isEmpty(obj.toString())){
                                    user = UCManager.getInstance().getCurrentUser().getUserInfo();
                                }
                            }
                        }
                        Organization org = user.getOrganization();
                        OrgNode orgNode = user.getOrgNode();

                        // The page receives one flat object with user_id, user_name, nick_name,
                        // org_id, org_name, node_id, node_name and roles; roles is the string form
                        // of that property, or empty.
                        JSONObject jsonUser = new JSONObject();
                        jsonUser.put("user_id", user.getUid());
                        jsonUser.put("user_name", user.getUserName());
                        jsonUser.put("nick_name", user.getNickName());
                        jsonUser.put("org_id", org.getOrgId());
                        jsonUser.put("org_name", org.getOrgName());
                        jsonUser.put("node_id", orgNode.getNodeId());
                        jsonUser.put("node_name", orgNode.getNodeName());
                        String roles = "";
                        Map<String,Object> properties = user.getAdditionalProperties();
                        if(null != properties){
                            Object obj = user.getAdditionalProperties().get("roles");
                            if(null != obj){
                                roles = obj.toString();
                            }
                        }

                        jsonUser.put("roles", roles);

                        callback(callBackName, jsonUser.toString());
                    }
                }catch (DaoException e) {
                    callBackDaoErr(e, error);
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other exception goes to the error callback with code 1200 and its
                    // message.
                    callback(error, buildErrMsg(e.getMessage()));
                }
            }
        }).start();
    }

    @Override
    @JavascriptInterface
    public long getCurrentUid() {
        return AuthUtil.getCurrentUid();
    }

    /**
     * @Title execute
     * @Description 执行HTTP请求(处理完后通过回调方法返回给Html页面)(将异常信息返回给Html页面,跟控制台打印异常信息)
     * @param param	传递参数构成的字符串(格式为：[{url:请求url},JsonObject参数, {method:GET or POST or DELETE等}])
     * @param successCallBack 成功后的回调方法名称
     * @param errorCallBack 失败后的回调方法名称
     */
    @Override
    @JavascriptInterface
    public synchronized void execute(final String param, final String successCallBack, final String errorCallBack) {
        // param must be a JSON array of exactly three entries: an object holding url, the request
        // data, and an object holding method, for example [{url:"/items"},{id:1},{method:"GET"}].
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Checked first: without an active, available network the error callback gets
                    // code "timeout" and param is never parsed.
                    if(!JudgeNetWorkStatus(context)){
                        callback(errorCallBack, buildErrMsg("timeout", "Network Error!"));
                    }else{
                        //解析http请求参数
                        JSONArray jsonArray = new JSONArray(param);
                        //检测参数是否完整(请求地址、参数、方法)
                        if (jsonArray.length() != 3) {
                            // Any other length, such as a two-entry array, is rejected with code
                            // 1200 before anything is sent.
                            callback(errorCallBack, buildErrMsg("Incorrect Parameter!"));
                        } else {
                            JSONObject url = jsonArray.optJSONObject(0);
                            String str_url = url.optString("url");
                            Map<String,Object> params = new HashMap<>();
                            // Only an object in the second slot becomes params, each value turned
                            // to text by optString, so {id:1} gives id -> "1". An array or
                            // primitive in that slot adds no params but is still used as the POST
                            // body.
                            Object dataObj = jsonArray.get(1);
                            if(null != dataObj && dataObj instanceof JSONObject){
                                JSONObject jo_data = jsonArray.optJSONObject(1); 
                                if (null != jo_data) {
                                    Iterator<String> keys = jo_data.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        String value = jo_data.optString(key);
                                        params.put(key, value);
                                    }
                                }
                            }

                            JSONObject method = jsonArray
                                    .optJSONObject(2);
                            // A missing method yields an empty string and so reaches the final
                            // unsupported-method branch; names are matched case-insensitively, so
                            // get behaves like GET.
                            String str_method = method.optString("method");
                            if (str_method == null) {
                                callback(errorCallBack, buildErrMsg("Method Is Null!"));
                            } else if (str_method.equalsIgnoreCase("GET")) {
                                // GET sends the placeholder URL from bulidUrl together with
                                // params. POST sends the second entry's JSON text as the body to
                                // the bare url. DELETE sends the bare url with params.
                                String newUrl = bulidUrl(str_url, params);
                                String responseData = new HttpRequestDao().getData(newUrl, params);
                                callback(successCallBack, responseData);
                            } else if (str_method.equalsIgnoreCase("POST")) {
                                String responseData = new HttpRequestDao().postData(str_url, dataObj == null ? "" : dataObj.toString(), params);
                                callback(successCallBack, responseData);
                            } else if (str_method.equalsIgnoreCase("DELETE")) {
                                String responseData = new HttpRequestDao().delData(str_url, params);
                                callback(successCallBack, responseData);
                            } else {
                                callback(errorCallBack, buildErrMsg(
                                        "No Surport '" + str_method + "' Method!"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed param JSON ends here with code 1200; a missing first or third
                    // object surfaces as a RuntimeException and reaches the error callback in the
                    // same way.
                    callback(errorCallBack, buildErrMsg(e.getMessage()));
                    e.printStackTrace();
                } catch (DaoException e) {
                    // Errors from the request keep their own code; see callBackDaoErr.
                    callBackDaoErr(e, errorCallBack);
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    callback(errorCallBack, buildErrMsg(e.getMessage()));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    @SuppressWarnings("static-access")
    @JavascriptInterface
    public synchronized String getImgUrl(String dentryId, int size){
        // toCsSize maps the pixel size to a CsManager size: 0 maps to null, and any unlisted value
        // maps to SIZE_80.
        String url = CsManager.getDownCsUrlByRangeDen(dentryId, toCsSize(size));
        return url;
    }

    /**
     * 批量获取文件链接
     * @param paramStr参数格式:[{dentryId:文件dentryId,size:文件大小},...]<br/>
     * 返回方法体格式:[{url:图片链接,dentryId:文件dentryId},...]
     */
    @Override
    @JavascriptInterface
    public synchronized String getImgUrls(String paramStr){
        // Returns null for empty or non-array input. An item whose JSON fails is skipped, so the
        // result can be shorter than the request. For example, [{dentryId:"a",size:120}] gives
        // [{url:..., dentryId:"a"}].
        if(!TextUtils.isEmpty(paramStr)){
            try {
                JSONArray ja_reqs = new JSONArray(paramStr);
                JSONArray ja_res = new JSONArray();
                for(int i=0; i<ja_reqs.length(); i++){
                    try{
                        JSONObject jo_item = ja_reqs.optJSONObject(i);
                        String dentryId = jo_item.optString("dentryId");
                        int size = jo_item.optInt("size");
                        String url = getImgUrl(dentryId, size);
                        JSONObject jo_res = new JSONObject();
                        jo_res.put("url", url);
                        jo_res.put("dentryId", dentryId);
                        ja_res.put(jo_res);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                return ja_res.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public boolean isGuest() {
        return UCManager.getInstance().isGuest();
    }

    @Override
    @JavascriptInterface
    public String getGuestUserInfoUrl() {
        // Returns an empty string when the preference was never set.
        return PropertySp.getInstance(context).getString(Common.GUEST_USER_URL, "");
    }

    public String bulidUrl(String url, Map<String,Object> params){
        if(null == url){
            return null;
        }else{
            if(null == params || params.size() <= 0){
                return url;
            }else{
                String str_param = "";
                Iterator<String> it = params.keySet().iterator();
                while(it.hasNext()){
                    String key = it.next();
                    str_param = str_param + "&" + key + "=${" + key + "}";
                }
                if(str_param.length() > 1){
                    str_param = str_param.substring(1);
                }
                if(url.indexOf("?") > -1){
                    url += "&" + str_param;
                }else{
                    url += "?" + str_param;
                }
            }
        }
        return url;
    }

    /**
     * code becomes a JSON number when Integer.valueOf accepts it and otherwise stays a string, so
     * "1200" gives {"code":1200,"msg":...} while "timeout" stays quoted. Returns an empty string
     * if building the object fails.
     */
    public String buildErrMsg(String code, String msg){
        try {
            JSONObject errObj = new JSONObject();
            if(isCanToInt(code)){
                errObj.put("code", Integer.valueOf(code));
            }else{
                errObj.put("code", code);
            }
            errObj.put("msg", msg);
            return errObj.toString();
        }catch (Exception e) {
            while(true){
                try{
                    e.printStackTrace();
                    break;
                }catch(Exception ex){
                    e = ex;
                }
            }
        }
        return "";
    }

    /**
     * Prefers the server code from ExtraErrorInfo; when that is absent or empty, it uses the
     * exception's numeric code as text, which buildErrMsg then writes as a number.
     */
    private void callBackDaoErr(DaoException e, String errCallback){
        String code = "";
        ExtraErrorInfo errinfo = e.getExtraErrorInfo();
        if(null != errinfo){
            code = errinfo.getCode();
        }
        if(null == code || code.equals("")){
            code = "" + e.getCode(); //Exception code
        }
        callback(errCallback, buildErrMsg(code, e.getMessage()));
    }

    /**
     * True only if Integer.valueOf parses s; null, blank and values beyond int range all give
     * false.
     */
    public boolean isCanToInt(String s){
        boolean res = false;
        try{
            Integer.valueOf(s);
            res = true;
        }catch(NumberFormatException  e){
        }
        return res;
    }

    public String buildErrMsg(String msg){
        return buildErrMsg(Common.HTTP_INTER_ERR, msg);
    }

    public void callback(final String method, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String tData = data;
                if (!TextUtils.isEmpty(tData)) {
                    tData = "JSON.parse(" + JSONObject.quote(tData).replace("%", "\\u0025") + ")";
                }
                view.loadUrl("javascript:" + method + "(" + tData + ");");
            }
        });
    }

    /**
     * False for a null context or when there is no active network; otherwise returns the active
     * network's isAvailable flag.
     */
    public boolean JudgeNetWorkStatus(Context context) {
        boolean bisConnFlag = false;
        if(null == context){
            bisConnFlag = false;
        }else{
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null) {
                bisConnFlag = network.isAvailable();
            }
        }
        return bisConnFlag;
    }

    /**
     * 0 is the only value mapped to null; any other size outside the eight listed, such as 100,
     * falls back to SIZE_80.
     */
    public CsManager.CS_FILE_SIZE toCsSize(int size){
        CsManager.CS_FILE_SIZE f_size = null;
        switch(size){
            case 0:
                break;
            case Common.IMG_SIZE_80:
                f_size = CsManager.CS_FILE_SIZE.SIZE_80;
                break;
            case Common.IMG_SIZE_120:
                f_size = CsManager.CS_FILE_SIZE.SIZE_120;
                break;
            case Common.IMG_SIZE_160:
                f_size = CsManager.CS_FILE_SIZE.SIZE_160;
                break;
            case Common.IMG_SIZE_240:
                f_size = CsManager.CS_FILE_SIZE.SIZE_240;
                break;
            case Common.IMG_SIZE_320:
                f_size = CsManager.CS_FILE_SIZE.SIZE_320;
                break;
            case Common.IMG_SIZE_480:
                f_size = CsManager.CS_FILE_SIZE.SIZE_480;
                break;
            case Common.IMG_SIZE_640:
                f_size = CsManager.CS_FILE_SIZE.SIZE_640;
                break;
            case Common.IMG_SIZE_960:
                f_size = CsManager.CS_FILE_SIZE.SIZE_960;
                break;
            default:
                f_size = CsManager.CS_FILE_SIZE.SIZE_80;
        }
        return f_size;
    }
}
