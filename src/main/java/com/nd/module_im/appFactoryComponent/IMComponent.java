/*
 * Plugs the IM module into the app framework as a component. onInit comes first: it stores the
 * application context, applies the IM servers of the framework environment, and initialises the IM
 * SDK, event handlers and contact display items. Login and logout start and stop IM for the
 * current uid, and network changes are fanned out to listeners kept in a static list. The static
 * helpers turn IM actions into framework events, some of which wait for other components' answers.
 * The last unread count sent to the badge is kept statically, so repeats are skipped.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.CompPageFactory;
import com.nd.module_im.appFactoryComponent.receiveevent.ReceiveEventFactory;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.qrcode.QrcodeOperation;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayItem_GroupAssistance;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.envconfig.IEnvConfig;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_AWS;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_DEV;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_FORMAL;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_FORMAL_B;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_PREFORMAL;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_TEST;

/**
 * The IM component (com.nd.social.im): sets up the IM SDK for the app's environment, starts IM
 * after login, opens its pages through CompPageFactory and answers events through
 * ReceiveEventFactory.
 */
public class IMComponent extends ComponentBase {

    private static final String TAG = "IMComponent";

    /** Events this component sends to the others. */
    private static final String EVENT_GET_FLOWER_CIRCLE_VIEW = "f_get_flower_circle_view";
    private static final String EVENT_BADGET_CHANGE = "handler_badget_change_event";
    private static final String EVENT_CLICK_PORTRAIT = "im_click_portrait";
    private static final String EVENT_CLICK_SEND_FLOWER = "im_click_send_flower";
    private static final String EVENT_PLACE_ERP_ORDER = "im_place_erp_order";
    private static final String EVENT_FILE_UPLOAD_SUCCESS = "im_file_upload_success";
    private static final String EVENT_SHARE_FILE_SELECTED = "im_share_file_selected";
    private static final String EVENT_SAVE_TO_COLLECTION = "im_save_message_to_collection";
    private static final String EVENT_QRCODE_DETECT = "qrcode_detect";

    /**
     * Page name sent with the badge event, so the badge lands on the chat list tab.
     */
    private static final String PAGE_CHAT_LIST = "chat_list";

    /**
     * Shared by all instances; all access is synchronized on the list itself.
     */
    private static final List<onNetworkChangedListener> sNetworkListeners = new ArrayList<>();

    /**
     * Last badge count sent; -1 means none yet, so the first call always sends, even a count of 0.
     */
    private static int sLastUnreadCount = -1;

    /**
     * Told when the network comes or goes.
     */
    public interface onNetworkChangedListener {
        void onNetworkChanged(boolean isConnected);
    }

    @Override
    public void onInit() {
        Context context = getContext();
        // The application context stored here is what notifyMessageCount later uses to trigger the
        // badge event.
        IMGlobalVariable.setContext(context.getApplicationContext());
        EventAspect.init(context);
        // The environment's servers are applied before the SDK is initialised; a null environment
        // gets the formal servers.
        getEnvConfig(getEnvironment()).setEnvConfig();
        _IMManager.instance.init(context);
        // Handlers are registered under this component's id; receiveEvent later asks the same
        // factory.
        ReceiveEventFactory.getInstance().registerEvent(context, getId());
        ContactDisplayItemFactory.instance.registerDisplayItem(new ContactDisplayItem_GroupAssistance());
    }

    /**
     * The IM servers of each environment.
     */
    static IEnvConfig getEnvConfig(ProtocolConstant.ENV_TYPE envType) {
        // No environment, like any type not listed below, falls back to the formal servers.
        if (envType == null) {
            return new EnvConfig_FORMAL();
        }
        switch (envType) {
            case DEV:
                return new EnvConfig_DEV();
            case TEST:
            // TEST, INTEGRATION and PRESSUER_TEST all share the test servers.
            case INTEGRATION:
            case PRESSUER_TEST:
                return new EnvConfig_TEST();
            case PRE_FORMAL:
                return new EnvConfig_PREFORMAL();
            case FORMAL_B:
                return new EnvConfig_FORMAL_B();
            case AWS:
                return new EnvConfig_AWS();
            default:
                return new EnvConfig_FORMAL();
        }
    }

    @Override
    public void onDestroy() {
        // Component teardown stops IM, just as logout does.
        _IMManager.instance.stopIM();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        // Page lookups and navigation are all handed to CompPageFactory.
        return CompPageFactory.getInstance().getPage(context, uri);
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        CompPageFactory.getInstance().goPage(context, uri);
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
        CompPageFactory.getInstance().goPageForResult(uri, listener);
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // Events the factory knows are handled there; everything else goes to the base class.
        if (ReceiveEventFactory.getInstance().containsEvent(methodName)) {
            return ReceiveEventFactory.getInstance().onReceiveEvent(context, methodName, param);
        }
        return super.receiveEvent(context, methodName, param);
    }

    /**
     * After login: the SDK is set to the signed-in user and IM is started.
     */
    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        // Reset to 0 first; IM starts only if getCurrentUid then gives a nonzero uid.
        IMGlobalVariable.setUid(0);
        long uid = IMGlobalVariable.getCurrentUid();
        Log.d(TAG, "loginInEvent uid:" + uid);
        // With uid 0 neither the SDK user is set nor IM started.
        if (uid != 0) {
            _IMManager.instance.setIMManager(uid, getContext());
            _IMManager.instance.startIM();
        }
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // Stops IM, clears the uid and resets the badge cache, so the first count after the next
        // login is always sent.
        _IMManager.instance.stopIM();
        IMGlobalVariable.setUid(0);
        sLastUnreadCount = -1;
    }

    @Override
    public void onNetWorkChange(MapScriptable param) {
        super.onNetWorkChange(param);
        boolean isConnected = false;
        // A missing param or a value that is not a Boolean counts as disconnected.
        if (param != null && param.get(ProtocolConstant.KEY_IS_NETWORK_CONNECTIVITY) instanceof Boolean) {
            isConnected = (Boolean) param.get(ProtocolConstant.KEY_IS_NETWORK_CONNECTIVITY);
        }
        List<onNetworkChangedListener> listeners;
        synchronized (sNetworkListeners) {
            // Copy under the lock and call outside it: listeners may register or remove themselves
            // while being told, and the lock is not held while they run.
            listeners = new ArrayList<>(sNetworkListeners);
        }
        for (onNetworkChangedListener listener : listeners) {
            listener.onNetworkChanged(isConnected);
        }
    }

    public static void registerOnNetworkChangedListener(onNetworkChangedListener listener) {
        synchronized (sNetworkListeners) {
            // Null and duplicates are ignored, so each listener hears each change once.
            if (listener != null && !sNetworkListeners.contains(listener)) {
                sNetworkListeners.add(listener);
            }
        }
    }

    public static void removeOnNetworkChangedListener(onNetworkChangedListener listener) {
        synchronized (sNetworkListeners) {
            // Removing a listener that was never added changes nothing.
            sNetworkListeners.remove(listener);
        }
    }

    /**
     * Sends the unread message count to the chat_list tab badge. Unless forced, an unchanged
     * count is not sent again.
     */
    public static void notifyMessageCountAsync(final boolean force) {
        // Each call starts a new thread, so counting unread messages never runs on the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyMessageCount(force);
            }
        }).start();
    }

    static void notifyMessageCount(boolean force) {
        int count = ConversationUtils.getUnreadMessageCount();
        // Unless forced, an unchanged count sends nothing, e.g. counts 3 then 3 send one event.
        if (!force && count == sLastUnreadCount) {
            return;
        }
        sLastUnreadCount = count;
        BadgetStatus status = new BadgetStatus();
        // The badge shows only for a positive count, and its text caps at 99+: 150 shows 99+,
        // while 0 is hidden.
        status.setIsVisible(count > 0);
        status.setType(count > 0 ? ProtocolConstant.TYPE_BADGET.HAVE_MSG : ProtocolConstant.TYPE_BADGET.NOT_MSG);
        status.setMessage(count > 99 ? "99+" : String.valueOf(count));
        MapScriptable param = new MapScriptable();
        param.put("key_handler_badget_change_event_param", status);
        param.put("key_handler_badget_change_event_param_page_name", PAGE_CHAT_LIST);
        // Uses the context stored by onInit, not one from the caller.
        AppFactory.instance().triggerEvent(IMGlobalVariable.getContext(), EVENT_BADGET_CHANGE, param);
    }

    public static void notifyClickPortrait(Context context, String uri) {
        MapScriptable param = new MapScriptable();
        param.put("uri", uri);
        // triggerEvent returns nothing, so the caller gets no answer.
        AppFactory.instance().triggerEvent(context, EVENT_CLICK_PORTRAIT, param);
    }

    public static void notifyClickSendFlower(Context context, String uri) {
        MapScriptable param = new MapScriptable();
        param.put("uri", uri);
        AppFactory.instance().triggerEvent(context, EVENT_CLICK_SEND_FLOWER, param);
    }

    public static void notifyPlaceErpOrder(Context context, String uri, String name, String content) {
        MapScriptable param = new MapScriptable();
        param.put("uri", uri);
        param.put("name", name);
        param.put("content", content);
        AppFactory.instance().triggerEvent(context, EVENT_PLACE_ERP_ORDER, param);
    }

    public static void onFileUploadSuccess(Context context, String dentryId, String name, String md5) {
        MapScriptable param = new MapScriptable();
        param.put("dentryId", dentryId);
        param.put("name", name);
        param.put("md5", md5);
        AppFactory.instance().triggerEvent(context, EVENT_FILE_UPLOAD_SUCCESS, param);
    }

    /**
     * @return true when a component took the selected file
     */
    public static boolean onShareFileSelected(Context context, String path, String name, String md5, String dentryId,
                                              String conversationId, String contactId, String session) {
        MapScriptable param = new MapScriptable();
        param.put("path", path);
        param.put("name", name);
        param.put("md5", md5);
        param.put("dentryId", dentryId);
        param.put("conversationId", conversationId);
        param.put("contactId", contactId);
        param.put("session", session);
        // Waits for the other components' answers; any non-empty answer array counts as taken,
        // whatever it holds.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, EVENT_SHARE_FILE_SELECTED, param);
        return results != null && results.length > 0;
    }

    public static void saveMessageToCollection(Context context, MapScriptable param) {
        // The caller's param is sent on as it is.
        AppFactory.instance().triggerEvent(context, EVENT_SAVE_TO_COLLECTION, param);
    }

    public static MapScriptable[] triggerQRCodeDetect(Context context, Bitmap bmp) {
        MapScriptable param = new MapScriptable();
        param.put("image", bmp);
        // Returns whatever triggerEventSync gives, unchecked.
        return AppFactory.instance().triggerEventSync(context, EVENT_QRCODE_DETECT, param);
    }

    public static void triggerDecodeQRCode(Context context, Bitmap bmp) {
        // Decoding goes straight to QrcodeOperation, not through an event.
        QrcodeOperation.INSTANCE.decodeQRCode(context, bmp);
    }

    /**
     * Asks the other components for the flower button of a user; null when none offers one.
     */
    public static View triggerEventGetFlowerCircleView(Context context, long uid, boolean showNum, boolean clickable) {
        MapScriptable param = new MapScriptable();
        param.put("uid", uid);
        param.put("showNum", showNum);
        param.put("clickable", clickable);
        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, EVENT_GET_FLOWER_CIRCLE_VIEW, param);
        // Only the first answer is read, and its widget entry must be a View; anything else gives
        // null.
        if (results != null && results.length > 0 && results[0] != null) {
            Object widget = results[0].get("widget");
            if (widget instanceof View) {
                return (View) widget;
            }
        }
        return null;
    }
}
