/*
 * Static helpers for the chat module's screens. They build and start Intents for ChatActivity,
 * which carry the contact id, conversation id, display name and chat fragment class, plus optional
 * custom and system extras. gotoChatActivityFromOtherModule turns a loosely typed parameter map
 * from another module into one of these calls, choosing between a group and a one-to-one chat. The
 * remaining helpers open the search and contact screens, show or hide the soft keyboard, and show
 * or dismiss dialogs only while the owning activity is not finishing.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public final class ActivityUtil {
    private ActivityUtil() {
        //nothing to do .
    }

    /**
     * 获取跳转聊天界面的Intent
     * @param current 源Activity界面
     * @param targetClass 聊天界面的Fragment类型
     */
    public static Intent getChatIntent(Context current, String contactId ,String conversationId,String name,
                                        Class<?> targetClass){
        // The fragment class is stored under "type" as a Serializable extra. It decides whether
        // ChatActivity hosts the group or the one-to-one chat fragment.
        Intent intent = new Intent(current,ChatActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("conversationId",conversationId);
        intent.putExtra("name",name);
        intent.putExtra("type",targetClass);
        return intent;
    }

    /**
     * 获取跳转聊天界面的Intent
     * @param current 源Activity界面
     * @param targetClass 聊天界面的Fragment类型
     * @param custom 自定义消息
     * @param system 系统消息
     */
    public static Intent getChatIntent(Context current, String contactId ,String conversationId,String name,
                                       Class<?> targetClass,String custom,String[] system){
        Intent intent = new Intent(current,ChatActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("conversationId",conversationId);
        intent.putExtra("name",name);
        intent.putExtra("type",targetClass);
        // Same extras as the shorter overload, plus "custom" and "system" for the chat screen.
        intent.putExtra("custom",custom);
        intent.putExtra("system",system);
        return intent;
    }

    /**
     * 跳转聊天界面
     *
     * @param context
     * @param onlyId 只读id
     * @param conversationId 会话ID
     * @param name
     * @param isGroup
     */
    public static void goChatActivity(Context context, String onlyId ,String conversationId,String name,boolean isGroup) {
        // Both branches start ChatActivity. They differ only in the fragment class passed as
        // "type".
        Class<?> type = ChatFragment_P2P.class;
        if (isGroup) {
            type = ChatFragment_Group.class;
            context.startActivity(getChatIntent(context , onlyId ,conversationId,name,type));
        } else {
            context.startActivity(getChatIntent(context , onlyId ,conversationId,name,type));
        }
    }

    /**
     * 跳转聊天界面
     *
     * @param context
     * @param onlyId 只读id
     * @param conversationId 会话ID
     * @param name
     * @param isGroup
     * @param custom
     * @param system
     */
    public static void goChatActivity(Context context, String onlyId, String conversationId, String name, boolean isGroup, String custom, String[] system) {
        Class<?> type = ChatFragment_P2P.class;
        // For a group chat the custom and system values are not put into the Intent. Only the
        // one-to-one branch carries them.
        if (isGroup) {
            type = ChatFragment_Group.class;
            context.startActivity(getChatIntent(context , onlyId ,conversationId,name,type));
        } else {
            context.startActivity(getChatIntent(context , onlyId ,conversationId,name,type,custom,system));
        }
    }

    /**
     * 其他模块进入聊天界面
     * @param context
     * @param params
     */

    public static void gotoChatActivityFromOtherModule(Context context, Map params) {
        String contactId = null;
        // The id may be any object, so String.valueOf accepts numbers too. For example, a Long
        // 12345 becomes "12345".
        try {
            Object oId = params.get("id");
            if (oId != null) {
                contactId = String.valueOf(oId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "uid" is read only when "id" is missing or empty.
        if(TextUtils.isEmpty(contactId)){
            try{
                Object oId = params.get("uid");
                if (oId != null) {
                  contactId = String.valueOf(oId);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Without any id the user sees a toast and nothing is opened.
        if (TextUtils.isEmpty(contactId)) {
            ToastUtils.display(context, "contactId is empty !");
            return;
        }

        String custom = "";
        if (params.containsKey("custom")) {
            try {
                // A non-String value throws ClassCastException, which is caught, so custom stays
                // "".
                custom = (String) params.get("custom");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] system = new String[0];
        if (params.containsKey("system")) {
            try {
                Object obj = params.get("system");
                // Only a real String[] is accepted. Any other type, or null, leaves an empty
                // array.
                if (obj != null && obj instanceof String[]) {
                    system = (String[]) params.get("system");
                } else {
                    system = new String[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
                system = new String[0];
            }
        }
        String name = (String) params.get("name");
        // If "type" is absent, or unparseable such as "abc" (the exception is caught before
        // assignment), the chat stays one-to-one.
        int chatType = CHAT_TYPE_P2P;
        if (params.containsKey("type")) {
            try {
                Object oType = params.get("type");
                if (oType instanceof String) {
                    chatType = Integer.parseInt((String) oType);
                } else {
                    // Unboxes an Integer. Other types throw, are caught, and leave the one-to-one
                    // default.
                    chatType = (int) oType;
                }
                // Negative types are rejected with a toast. Zero and values other than 2 fall to
                // the one-to-one branch.
                if (chatType < 0) {
                    ToastUtils.display(context, "unknown type:" + chatType);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (chatType) {
            case CHAT_TYPE_GROUP:

                // For groups the contact id is the group id, for example "1001" becomes gid 1001.
                // The conversation id must come from the locally cached group.
                long lGid = StringUtils.getLong(contactId);
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(lGid);
                if(group == null || TextUtils.isEmpty(group.getConvid())){
                    Logger.w(ActivityUtil.class,"can't get conversation id by gid："+contactId);
                    ToastUtils.display(context,context.getString(R.string.chat_not_found_group));
                    break;
                }
                goChatActivity(context,contactId,group.getConvid(),name,true);
                break;
            // Every type other than 2 opens a one-to-one chat, with the conversation id looked up
            // from the friend list by contact id.
            default:
                String conversationId = _IMManager.instance.getMyFriends().getConversationId(contactId);
                goChatActivity(context, contactId, conversationId, name, false, custom, system);
        }
    }

    /**
     * 跳转搜索好友或群界面
     * @param id
     * @param name
     * @param isGroup
     */
    public static void gotoSerachActivity(Context activity, String id,String name ,boolean isGroup) {
        Intent intent = new Intent(activity,SearchUserActivity.class);

        intent.putExtra("name", name);

        // Group searches get chatType and groupId extras. Others get only contactId. The name is
        // always passed.
        if(isGroup) {
            intent.putExtra("chatType", EntityGroupType.GROUP.getValue());
            intent.putExtra("groupId", id);
        } else {
            intent.putExtra("contactId",id);
        }

        activity.startActivity(intent);
    }


    /**
     * 跳转好友列表界面
     * @param context
     * @param isSingle
     */
    public static void gotoContactActivity(Context context,boolean isSingle) {
        Intent contactIntent = new Intent(context,ContactActivity.class);
        // Passed through to ContactActivity under KEY_SHOW_BACK_BTN.
        contactIntent.putExtra("KEY_SHOW_BACK_BTN", isSingle);
        context.startActivity(contactIntent);
    }

    /**
     * 隐藏键盘
     * @param pContext
     */
    public static void hideSoftInput(Context pContext) {
        // Only Activity contexts are handled. Anything else returns without touching the keyboard.
        if(null != pContext && pContext instanceof Activity){
            InputMethodManager imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
            // Nothing is done when the window's soft-input mode is already SOFT_INPUT_STATE_HIDDEN
            // or no view has focus, because hiding needs a focused view's window token.
            if ((activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) && (activity.getCurrentFocus() != null)) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示软键盘
     * @param pContext
     * @param pEtText
     */
    public static void showSoftInput(Context pContext, EditText pEtText) {
        if(null != pContext && pContext instanceof Activity){
            InputMethodManager imm = (InputMethodManager)pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity activity = (Activity) pContext;
            // Focus is requested first so that getCurrentFocus, used next, refers to the EditText.
            pEtText.requestFocus();
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * show common dialog
     * @param hideDialog
     * @param activity
     */
    public static void showDialog(Dialog hideDialog, Activity activity){
        // A dialog is shown only for a live activity. A BadTokenException from a window that is
        // already gone is swallowed.
        if(hideDialog != null && activity != null && !activity.isFinishing()){
            try {
                hideDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * hide common dialog
     * @param hideDialog
     * @param activity
     */
    public static void DismissDialog(DialogInterface hideDialog, Activity activity){
        if(hideDialog != null && activity != null && !activity.isFinishing()){
            try {
                hideDialog.dismiss();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show progress dialog
     * @param hideDialog
     * @param activity
     */
    public static void showProgressDialog(ProgressDialog hideDialog,Activity activity) {
        // Like showDialog, but also swallows IllegalStateException thrown by show().
        if (hideDialog != null && activity != null && !activity.isFinishing()) {
            try {
                hideDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch(IllegalStateException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * hide progress dialog
     * @param hideDialog
     * @param activity
     */
    public static void DismissProgressDialog(ProgressDialog hideDialog,Activity activity) {
        if (hideDialog != null && activity != null && !activity.isFinishing()) {
            try {
                hideDialog.dismiss();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示等待进度条
     * @param pActivity  当前activity
     * @param pProgressDialog  进度条需要操作的progressDialog
     * @param pTitle  显示标题
     * @param pMessage  显示消息
     * @return
     */
    public static ProgressDialog showProgressDialog(Activity pActivity, ProgressDialog pProgressDialog, String pTitle, String pMessage) {
        // A new dialog is non-cancelable. An existing dialog that is already showing is returned
        // untouched, so its title and message are not changed. Callers should keep the returned
        // reference for the next call.
        if (null == pProgressDialog) {
            pProgressDialog = new ProgressDialog(pActivity);
            pProgressDialog.setCancelable(false);
        } else {
            if (pProgressDialog.isShowing()) {
                return pProgressDialog;
            }
        }
        pProgressDialog.setMessage(pMessage);
        pProgressDialog.setTitle(pTitle);
        ActivityUtil.showProgressDialog(pProgressDialog, pActivity);
        return pProgressDialog;
    }

    /**
     * Values of the "type" entry read by gotoChatActivityFromOtherModule. Only the group value has
     * its own branch there.
     */
    private static final int CHAT_TYPE_P2P = 1;//1对1会话
    private static final int CHAT_TYPE_GROUP = 2;//群聊会话
}
