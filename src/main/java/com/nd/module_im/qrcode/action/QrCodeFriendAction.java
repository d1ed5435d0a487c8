/*
 * Opens a user's home page from a scanned add-friend code. Every occurrence of the add-friend
 * action prefix is removed from the content, the rest is parsed as a numeric user id, and only a
 * positive id is passed to the app factory's page router.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.qrcode.QRActionUrl;
import com.nd.smartcan.appfactory.AppFactory;

public class QrCodeFriendAction implements IQrCodeAction {

    @Override
    public void action(Context context, String content) {
        addFriendActionAsync(context,content);
    }

    private void addFriendActionAsync(Context context, String content) {
        String friendId = content.replace(QRActionUrl.ACTIONURL_ADD_FRIEND, "");
        if(! TextUtils.isEmpty(friendId)) {
            long fidTemp = 0;
            try{
                fidTemp = Long.parseLong(friendId);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A failed parse leaves the id at 0, so text like "abc", a zero or a negative number
            // ends here without navigating or showing any message.
            if(fidTemp > 0) {
                long fid = fidTemp;
                AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + fid);
            }
        }
    }
}
