/*
 * Exposes two voting pages, a home page and an activity detail page, as local web-app assets
 * opened in IndexActivity or WebViewActivity. goPage and getPage both pick the activity by page
 * name and get the asset URL from buildUrl, which adds page parameters and then the environment's
 * common parameters. afterInit binds the VotingUrl argument and registers METHOD_RESULT_RETURN
 * against VOTED_RESULT_RETURN; receiveEvent turns that method call into an Android broadcast named
 * VOTED_RESULT_RETURN. On logout every activity in ActivityStack2 is finished.
 */
package com.nd.social.component.voting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.social.nnv.lib.util.AuthUtil;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;

public class VotingComponent extends ComponentBase {

    public static final String METHOD_RESULT_RETURN = "method_result_return";
    public static final String VOTED_RESULT_RETURN = "voted_result_return";
    // 投票事件
    public static final String ON_VOTING_VOTED_EVENT = "on_voting_voted_event";

    // 进入领取豆界面
    public static final String ON_CLICK_GET_AWARDS = "onClickGetAwards";
    // 回退事件
    public static final String ON_CLICK_BACK = "onClickBack";

    /**
     * Page names are matched with equals on the constant, so a null page name matches neither and
     * takes the fallback branches.
     */
    private final String VOTING_HOME_PAGE = "votingHomePage";
    private final String VOTING_DETAIL_PAGE = "votingDetailPage";


    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Any name other than the home page, including unknown ones, opens WebViewActivity; for an
        // unknown name buildUrl adds no page file, only the base folder and common parameters.
        if (VOTING_HOME_PAGE.equals(pageUri.getPageName())) {
            IndexActivity.startUrl(context, buildUrl(pageUri), getProperty("title"), null);
        } else {
            WebViewActivity.startUrl(context, buildUrl(pageUri));
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        // Stays null for unknown page names, so callers get null instead of a page.
        PageWrapper wrapper = null;
        if (VOTING_HOME_PAGE.equals(page.getPageName())) {
            wrapper = new PageWrapper(IndexActivity.class.getName());
        } else if (VOTING_DETAIL_PAGE.equals(page.getPageName())) {
            wrapper = new PageWrapper(WebViewActivity.class.getName());
        }
        if (wrapper != null) {
            wrapper.setParam(WebViewActivity.PARAM_URL, buildUrl(page));
            // The title is passed only when the property is non-empty, unlike goPage, which passes
            // it as is.
            if (!TextUtils.isEmpty(getProperty(WebViewActivity.PARAM_TITLE))) {
                wrapper.setParam(WebViewActivity.PARAM_TITLE, getProperty(WebViewActivity.PARAM_TITLE));
            }
            // Both pages get the callback JSON, even though its key is named after IndexActivity.
            wrapper.setParam(IndexActivity.PARAM_ND_PARAMS, buildParamsJson().toString());
        }
        return wrapper;
    }

    @Override
    public void afterInit() {
        // the voting pages address their service as ${VotingUrl}, the host of the app's environment
        ClientResource.bindGlobalArgument("VotingUrl",
                "http://voting." + AuthUtil.getEnvValue(getEnvironment()) + ".example/voting/v0.1/");
        AppFactory.instance().registerEvent(getContext(),VOTED_RESULT_RETURN, getId(), METHOD_RESULT_RETURN);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String name, MapScriptable argv) {
        Log.d("VotingComponent", "receiveEvent:" + name + ", param:" + argv.toString());
        // argv must hold uid as a Long and isSuccess as a Boolean, since both are cast and unboxed
        // into primitive extras.
        if(!TextUtils.isEmpty(name) && name.equals(METHOD_RESULT_RETURN)){
            Intent intent = new Intent(VOTED_RESULT_RETURN);
            intent.putExtra("uid", (Long)argv.get("uid"));
            intent.putExtra("isSuccess", (Boolean)argv.get("isSuccess"));
            context.sendBroadcast(intent);
        }
        // The base class still gets every event after the broadcast is sent.
        return super.receiveEvent(context, name, argv);
    }

    private String buildUrl(PageUri page) {
        String url = "file:///android_asset/webapp_voting/app/mobile/";
        StringBuilder sb = new StringBuilder(url);
        // For activityId 42 and isDirect true this yields
        // activity.html?activityId=42&isDirect=true after the base path, before the common
        // parameters.
        if (VOTING_DETAIL_PAGE.equals(page.getPageName())) {
            sb.append("activity.html").append("?activityId=")
                    .append(AuthUtil.getParamValue(page, "activityId"));
            sb.append("&isDirect=").append(
                    AuthUtil.getParamValue(page, "isDirect"));
        } else if (VOTING_HOME_PAGE.equals(page.getPageName())) {
            sb.append("index.html");
        }

        // Applied to both pages after the page-specific part, using the component's current
        // environment.
        AuthUtil.addCommonParam(sb, this.getEnvironment());

        return sb.toString();
    }

    /**
     * Returns access_token and mac_key in query form, or an empty string when the current user has
     * no MAC token.
     */
    private String getAuthHeader() {
        String sAuth = "";
        String accessToken = "";
        String macKey = "";
        UCManager uc = UCManager.getInstance();
        MacToken macToken = uc.getCurrentUser().getMacToken();
        if (macToken != null) {
            accessToken = macToken.getAccessToken();
            macKey = macToken.getMacKey();
            sAuth = "access_token=" + accessToken + "&mac_key=" + macKey;
        }

        return sAuth;
    }

    private JSONObject buildParamsJson() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so an unset
            // property leaves its key out.
            json.put(ON_CLICK_GET_AWARDS, getProperty(ON_CLICK_GET_AWARDS));
            json.put(ON_CLICK_BACK, getProperty(ON_CLICK_BACK));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("buildParamsJson", json.toString());

        return json;
    }

    @Override
    public void logOutEvent(MapScriptable argv) {
        // The base logout handling runs before the stacked activities are closed.
        super.logOutEvent(argv);
        //退出所有的webViewActivity
        ActivityStack2.finishAll();
    }
}
