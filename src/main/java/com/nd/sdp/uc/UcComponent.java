/*
 * Routes page requests sent to this component. getPage and goPage resolve a page name to its
 * screen class through pageClass; an unknown name gives null or a logged warning. goPage turns the
 * URI's parameters into intent extras and starts the screen, but the logout name runs logout
 * instead. logout revokes the session on a worker thread. Back on the main thread it turns
 * auto-login off, announces the result as both an app event and a system event, and then reopens
 * the login screen through goPage.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * The user centre component (com.nd.sdp.uc_component). Pages: login, modify_password and
 * choose_identity open their screens with the page's parameters as extras ("true"/"false" become
 * booleans); logout signs the current user out, tells the other components and opens login.
 */
public class UcComponent extends ComponentBase {

    private static final String TAG = "UcComponent";

    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_LOGOUT = "logout";
    public static final String PAGE_MODIFY_PASSWORD = "modify_password";
    public static final String PAGE_CHOOSE_IDENTITY = "choose_identity";

    private static final String EVENT_LOGOUT = "uc_on_logout";

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Logout, an unknown name and a null name all give null, because logout has no screen of its
     * own.
     */
    private static Class<? extends Activity> pageClass(String pageName) {
        if (PAGE_LOGIN.equals(pageName)) {
            return UcLoginActivity.class;
        } else if (PAGE_MODIFY_PASSWORD.equals(pageName)) {
            return UcModifyPasswordActivity.class;
        } else if (PAGE_CHOOSE_IDENTITY.equals(pageName)) {
            return UcChooseIdentityActivity.class;
        }
        return null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        Class<? extends Activity> cls = pageClass(uri.getPageName());
        if (cls == null) {
            return null;
        }
        PageWrapper wrapper = new PageWrapper(cls.getName());
        // Unlike goPage, this copies the parameters as raw strings, with no true/false conversion.
        Map<String, String> params = uri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                wrapper.setParam(param.getKey(), param.getValue());
            }
        }
        return wrapper;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        // Checked before pageClass, because logout has no screen class and would otherwise be
        // logged as an unknown page.
        if (PAGE_LOGOUT.equals(uri.getPageName())) {
            logout(context);
            return;
        }
        Class<? extends Activity> cls = pageClass(uri.getPageName());
        if (cls == null) {
            Logger.w(TAG, "no such page: " + uri.getPageUrl());
            return;
        }
        Intent intent = new Intent(context, cls);
        Map<String, String> params = uri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue();
                // Only the words true and false, in any case, become booleans. For example,
                // is_show_password=false gives a boolean extra false, while 1 or yes stays a
                // string.
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    intent.putExtra(param.getKey(), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(param.getKey(), value);
                }
            }
        }
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
    }

    /**
     * Revokes the token on the server (off the main thread); the local login is cleared even when
     * the server cannot be reached. Auto-login is switched off so the login page waits for the
     * user.
     */
    private void logout(final Context context) {
        // The server call runs in doInBackground so it stays off the main thread, and
        // onPostExecute runs back on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    UCManager.getInstance().logout(context);
                    return true;
                } catch (AccountException e) {
                    // If the revoke fails with AccountException, the local login is still cleared
                    // and false is reported as the outcome.
                    Logger.w(TAG, "logout: " + e.getMessage());
                    UCManager.getInstance().clearLogin();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                PreferencesConfig.getInstance(context).setAutoLogin(false);
                // The same table, holding only success, goes to the app-wide uc_on_logout event
                // and, when registered, to the system event component.
                MapScriptable<String, Object> table = new MapScriptable<>();
                table.put("success", success);
                AppFactory.instance().triggerEvent(context, EVENT_LOGOUT, table);
                // The instanceof check also covers an absent (null) component; in that case only
                // the app event is sent.
                ComponentBase systemEvent = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
                if (systemEvent instanceof SystemEventCom) {
                    ((SystemEventCom) systemEvent).sentLogOutEvent(context, table);
                }
                // Goes through goPage, so the parameter becomes a boolean extra false, and the
                // new-task flag is added when context is not an Activity.
                goPage(context, new PageUri("cmp://com.nd.sdp.uc_component/login?is_show_password=false"));
            }
        }.execute();
    }
}
