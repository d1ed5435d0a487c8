/*
 * Returns the chat-file session ID that FileDentryDaoManager.getSession gives for a contact type
 * and contact ID, under the key chatFileSessionId. It returns null when either key is missing or
 * the lookup fails.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 返回用户的会话ID
 */
public class ReceiveEvent_GetChatFileSession extends ReceiveEvent_Base {

    /**
     * 会话接口 请求处理 对应方法
     */
    private static final String GET_CHATFILE_SESSION = "getChatFileSession";
    /**
     * 会话接口 请求处理
     */
    private static final String HANDLE_GET_CHATFILE_SESSION = "getChatFileSessionHandler";


        //请求参数 聊天文件列表  会话主要信息

        private static final String KEY_CHATFILE_CONTACT_TYPE = "chatFileContactType";
        private static final String KEY_CHATFILE_CONTACT_ID = "chatFileContactId";

        //返回参数 聊天文件列表  会话主要信息

        private static final String KEY_CHATFILE_RESULT_SESSION = "chatFileSessionId";

        public ReceiveEvent_GetChatFileSession() {
            // Registered under the event name getChatFileSessionHandler with getChatFileSession as
            // the method name, so dispatch arrives by the latter.
            super(HANDLE_GET_CHATFILE_SESSION, GET_CHATFILE_SESSION, true);
        }

        /********************** 会话接口 请求处理 **********************/

        /**
         * 就保存和获取会话ID
         * @param context
         * @param par
         * @return
         */
        private MapScriptable getChatFileSession(Context context, MapScriptable par){
            MapScriptable result = null;
            // par must not be null, because containsKey is called before any check. Both keys must
            // be present, or null comes back.
            if (par.containsKey(KEY_CHATFILE_CONTACT_TYPE) && par.containsKey(KEY_CHATFILE_CONTACT_ID)) {
                // The casts need an Integer and a Long. For example, an Integer contact ID fails
                // the long cast with ClassCastException, which is outside the try and reaches the
                // caller.
                int contactType = (int) par.get(KEY_CHATFILE_CONTACT_TYPE);
                long contactId = (long) par.get(KEY_CHATFILE_CONTACT_ID);
                try {
                    // Any failure here, including a null session, is caught and sets the result
                    // back to null.
                    Session session = FileDentryDaoManager.getSession(contactType, contactId, true);
                    result = new MapScriptable();
                    result.put(KEY_CHATFILE_RESULT_SESSION, session.session);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.w("IMComponet","getsessionfaild "+contactType+" "+contactId+" "+ e.getMessage());
                    // result is assigned just before the session field is read. Resetting it here
                    // keeps a failed lookup from returning an empty map.
                    result = null;
                }
            }
            return result;
        }

        @Override
        public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
            return getChatFileSession(context, par);
        }

}
