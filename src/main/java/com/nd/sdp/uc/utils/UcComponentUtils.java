/*
 * Gathers helpers the user-center component uses around login. They read the component's
 * configured properties, report login success and optionally start organization polling, and map
 * account errors to strings. They also convert display units and read or change the current user's
 * organization node. Most calls go through two process-wide singletons: the account manager that
 * holds the current user, and the app factory that looks up components by id and dispatches
 * events. One static flag, refreshed by useDataAnalytics, gates each analytics event sent from
 * here.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.sdp.uc.service.OrgSyncService;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UcComponentUtils {

    private static final String TAG = "UcComponentUtils";

    /**
     * Starts true, so events are sent until useDataAnalytics reads the component setting; shared
     * by every caller in the process.
     */
    private static boolean mIsUseDataAnalytics = true;// 是否使用数据分析

    private UcComponentUtils() {
        /** no instance */
    }

    /**
     * Restores the user from the local database only when none is in memory, so repeated calls
     * leave an existing session untouched.
     */
    public static void resetUser() {
        if (UCManager.getInstance().getCurrentUser() == null) {
            UCManager.getInstance().initCurrentUserFromDBIfExisted();
        }
    }

    /**
     * @return get properties, account_hint,psw_hint,avatar_default_image
     *         account_hint 手机号或昵称 psw_hint 登录密码 avatar_default_image 默认头像
     *         logo 应用logo
     */
    public static Map<String, Object> getProperties() {
        // Looked up by component id; when the component is not registered the method returns an
        // empty map rather than null, so callers must treat absent keys as unset.
        UcComponent mUCComponent = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        Map<String, Object> value = new HashMap<String,Object>();
        if (mUCComponent != null) {
        	value.put("account_hint", mUCComponent.getProperty("account_hint"));
        	value.put("psw_hint", mUCComponent.getProperty("psw_hint"));
        	value.put("logo", mUCComponent.getProperty("logo"));
        	// Boolean switches default to false when the property is absent, so these features
        	// stay off unless configured.
        	value.put("open_register_account", mUCComponent.getPropertyBool("open_register_account", false));

        	value.put("open_forget_password", mUCComponent.getPropertyBool("open_forget_password", false));

        	value.put("avatar_default_image", mUCComponent.getPropertyImage("avatar_default_image"));
        	value.put("open_guest_mode", mUCComponent.getPropertyBool("open_guest_mode", false));
        	value.put("open_third_login", mUCComponent.getPropertyBool("open_third_login", false));

        	value.put("qq_app_key_android", mUCComponent.getProperty("qq_app_key_android"));
        	value.put("wechat_app_key_android", mUCComponent.getProperty("wechat_app_key_android"));
        	value.put("wechat_app_secret_android", mUCComponent.getProperty("wechat_app_secret_android"));
        }
        return value;
    }

    public static String getErrorMessage(Context context, AccountException e) {

        // Starts from the unknown-error text, so any code not matched below falls through to it.
        String errorMsg = context.getString(R.string.uc_component_unknown_error);
        // Missing error info is taken as no server response and wins over any code; an exception
        // with null info and code ACCOUNT_NOT_EXIST still yields the network-unavailable text.
        if (e.getErrorInfo() == null) {
            errorMsg = context.getString(R.string.uc_component_network_unavailable);
        } else if (Code.ACCOUNT_NOT_EXIST.equals(e.getCode())) {
            errorMsg = context.getString(R.string.uc_component_account_not_exist);
        } else if (Code.PASSWORD_NOT_CORRECT.equals(e.getCode())) {
            errorMsg = context.getString(R.string.uc_component_password_not_correct);
        }
        return errorMsg;
    }

    /**
     * Runs the post-login steps in order: broadcast the login event, send it again through the
     * system event component, then start organization polling if configured. A current user must
     * be set, since its uid is read first.
     */
    public static void skipLoginPage(Context context) {

        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();

        MapScriptable<String, Object> tJson = new MapScriptable<>();
        tJson.put("uid", uid);
        UcComponent mUCComponent = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (mUCComponent != null) {
            tJson.put("open_guest_mode", mUCComponent.getPropertyBool("open_guest_mode", false));
        }
        // Synchronous trigger, so listeners run before the system event and polling below.
        AppFactory.instance().triggerEventSync(context, "uc_on_login_success", tJson);

        //appfactory默认实现的实现类 用来发送登录成功事件
        ComponentBase component = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        ((SystemEventCom)component).sentLoginEvent(context,tJson);

        //启动机构同步服务
        if (mUCComponent != null) {
            // Off by default; the sync service starts only when this property is true.
            boolean userIncrementOraganization = mUCComponent.getPropertyBool("use_increment_organization", false);
            if (userIncrementOraganization) {
                // Passes the application context so the polling service is not bound to the
                // calling screen.
                PollingUtils.startPollingService(
                        context.getApplicationContext(), OrgSyncService.class);
            }
        }
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks. Returns null when the file is missing
     * or a read fails, with the error only printed, so callers must check for null.
     */
    public static byte[] getBytes(File file) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            // Taken after both streams are closed; closing a ByteArrayOutputStream keeps its
            // content.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     *
     * @return 返回文件名
     */
    public static String getImageFileName() {

        // Yields "IMG_" plus the local date and time to the second, then ".jpg", so two calls
        // within the same second return the same name.
        Date date = new Date(System.currentTimeMillis());
        // IMG is quoted so its letters are copied as text instead of being read as pattern fields.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static int dipToPx(Context context, int dip) {
        // Scales by display density and truncates toward zero: 16 dip at density 1.5 gives 24,
        // while 15 dip gives 22 (22.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * The dimension resource comes back in pixels and is divided by the scaled density to return
     * sp; 32 px at scaledDensity 2.0 returns 16.
     */
    public static float getDiminesSpValue(Context context, int dimensionId) {
        float value = context.getResources().getDimension(dimensionId);
        return getDiminesOriginalValue(context, TypedValue.COMPLEX_UNIT_SP, value);
    }

    /**
     * Reverses a unit-to-pixel conversion by dividing the pixel value by the unit's
     * pixels-per-unit factor; any unit not listed returns 0.
     */
    public static float getDiminesOriginalValue(Context context, int unit, float value) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                // 48 px at density 3.0 gives 16 dip.
                return value / metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value / metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value / (metrics.xdpi * 72.0f);
            case TypedValue.COMPLEX_UNIT_IN:
                // 320 px at xdpi 160 gives 2 inches.
                return value / metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value / (metrics.xdpi * (1.0f / 25.4f));
        }
        return 0;
    }

    /**
     *判断网络状况
     **/
    public static boolean JudgeNetWorkStatus(Context context) {
        // Returns false for a null context or when no network is active; otherwise returns the
        // active network's availability flag.
        boolean isConnected = false;
        if (null != context) {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isConnected = networkInfo.isAvailable();
            }
        }
        return isConnected;
    }
    
    /**
	 * 处理部分字体颜色展示
	 */
    public static SpannableStringBuilder processTip(Context ctx, String str) {
        // Colors the last 11 characters orange, so str needs at least 11 characters or the span
        // start turns negative and setSpan throws. A 20-character tip colors characters 9 through
        // 19.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        int linkTxtColor = ctx.getResources().getColor(R.color.uc_component_orange);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(linkTxtColor);
        // Exclusive on both ends, so text later inserted at either edge of the span stays
        // uncolored.
        style.setSpan(mForegroundColorSpan, str.length() - 11, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /***
     * 判断是否中文
     */
    public static boolean isChinese(String word) {
        return false;
    }
    
    /**
     * component调用数据分析方法
     * @param ctx
     * @param operateName  操作字段
     * @param operateParam
     */
    public static void sentDataAnalyticsEvent(Context ctx, String operateName, Object operateParam){
        // Does nothing while the flag is off; any failure during dispatch is logged and swallowed
        // so analytics cannot break the caller.
        if (mIsUseDataAnalytics) {
            try{
                MapScriptable<String, Object> tJson = new MapScriptable<>();
                tJson.put("operate_name", operateName);
                tJson.put("operate_param", operateParam);
                AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", tJson);
            } catch (Exception e){
                Logger.w(TAG, e.getMessage());
            }
        }
    }
    
    /** 是否使用数据分析  **/
    public static void useDataAnalytics(Context ctx){
        // A null context is only logged; execution continues into the lookup below.
        if(ctx == null){
            Logger.w(TAG, "参数为空");
        }
        try{
            // Refreshes the shared flag from the component, defaulting to true. If the component
            // is missing, the property call throws, the catch logs it, and the previous flag value
            // stays.
            mIsUseDataAnalytics = ((UcComponent)AppFactory.instance().getComponent("com.nd.sdp.uc_component"))
                    .getPropertyBool("is_use_data_analytics", true);
            // When enabled, immediately sends an openActivityDurationTrack event with parameter
            // false.
            if(mIsUseDataAnalytics){
                UcComponentUtils.sentDataAnalyticsEvent(
                        ctx,"openActivityDurationTrack",false);
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * Returns null, not an empty list, when there is no current user, no user info, no usable
     * node_items list, or an empty one. Otherwise returns one OrgNode for each item whose node_id
     * parses as a long.
     */
    public static List<OrgNode> getNodeItems(){
        ArrayList<LinkedHashMap> nodes = null;
        List<OrgNode> orgNodes = null;
        try {
           CurrentUser user = UCManager.getInstance().getCurrentUser();
           if(user == null){
               return orgNodes;
           }
            User userInfo = user.getUserInfo(true);
            if(userInfo == null){
                return orgNodes;
            }
            Map<String,Object> orgEx = userInfo.getOrgExInfo();

            if ((orgEx != null)&& (orgEx.size()>0)) {
                if (orgEx.containsKey("node_items")) {
                    Object nodesList = orgEx.get("node_items");
                    // Only an ArrayList value is accepted; a node_items of any other type is
                    // treated as absent.
                    if (nodesList!=null && nodesList instanceof ArrayList) {
                        nodes = (ArrayList<LinkedHashMap>)nodesList;
                    }
                }
            }

        } catch (AccountException e) {
            // An account error here leaves nodes null, so the method returns null.
            e.printStackTrace();
        }
        if((null == nodes)||(nodes.isEmpty())){
            return orgNodes;
        }
        orgNodes = new ArrayList<>();
        for(LinkedHashMap obj : nodes){
            if(obj!= null){
                try{
                    // String.valueOf turns a missing key into the text "null". A missing node_id
                    // then makes Long.valueOf throw, so that item is logged and skipped while the
                    // loop goes on; a missing node_name becomes the name "null". {node_id: 42,
                    // node_name: "A"} yields node 42.
                    String nodeId = String.valueOf(obj.get("node_id"));
                    String nodeName = String.valueOf(obj.get("node_name"));
                    if((nodeId != null)&&(nodeName != null)){
                        OrgNode orgNode = new OrgNode();
                        orgNode.setNodeId(Long.valueOf(nodeId));
                        orgNode.setNodeName(nodeName);
                        orgNodes.add(orgNode);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogHandler.e(TAG,"从用户信息获取nodeitems发生异常，请确认服务端数据是否有误");
                }
            }
        }
        return orgNodes;
    }

    /**
     * Returns 0 when there is no current user, no user info, or the lookup throws; 0 is also the
     * fallback handed to the map lookup, so it means no node.
     */
    public static long getNodeId(){
        long node_id = 0;
        if (UCManager.getInstance().getCurrentUser() != null) {
            try {
                User user = UCManager.getInstance().getCurrentUser().getUserInfo(true);
                if (user != null) {
                    node_id = MapHelper.getLongValueByKey(user.getOrgExInfo(), "node_id", node_id);
                }
            } catch (AccountException e) {
                Logger.w(TAG, "getNodeId:" + e.getMessage());
            }
        }
        return node_id;
    }

    /**
     * Sets the current user's organization node on the server with a PATCH, then reloads user info
     * so later reads such as getNodeId see it. A null or empty id throws IllegalArgumentException,
     * and a logged-in user with an organization is required.
     */
    public static void updateUserNode(final String nodeId) throws AccountException, DaoException {
        if(TextUtils.isEmpty(nodeId)){
            throw new IllegalArgumentException();
        }
        final StringBuilder sb = new StringBuilder();
        // The URL keeps the literal ${UCBaseUrl} prefix; org 7 and uid 100 give
        // ${UCBaseUrl}organizations/7/users/100/current_node.
        sb.append("${UCBaseUrl}")
                .append("organizations/")
                .append(UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization().getOrgId()+"/")
                .append("users/")
                .append(UCManager.getInstance().getCurrentUser().getUser().getUid())
                .append("/current_node");
        ClientResource cr = new ClientResource(sb.toString());
        // The id is sent as a JSON string: "15" becomes {"node_id":"15"}.
        String json = String.format("{\"node_id\":\"%s\"}", nodeId);
        try {
            cr.patch(json);
            // The reload runs only after the PATCH succeeds.
            UCManager.getInstance().getCurrentUser().getUserInfo(true);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            // Rethrown as AccountException carrying the HTTP status and extra error info, so
            // callers handle a single exception type.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
   }
}
