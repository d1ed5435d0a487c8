/*
 * Builds an alert dialog that asks the user to confirm forwarding a message to one contact and
 * reports the choice through a Callback. The constructor checks the context, contact id and entity
 * type. It then sets the message from a resolved display name, attaches the two buttons and sets
 * the title. Callers still create and show the dialog from this builder.
 */
package com.nd.module_im.group.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserCacheDao;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class TransmitMsgDialog extends AlertDialog.Builder {
    private String mContactId;
    private EntityGroupType mEntityGroupType;
    private Context mContext;

    public TransmitMsgDialog(Context context, Bundle bundle, String contactId, String covnId, EntityGroupType type, final Callback callback) throws IllegalArgumentException {
        super(context);

        if(context == null || contactId == null || type == null) {
            throw new IllegalArgumentException();
        }

        mContactId = contactId;
        mContext = context;
        mEntityGroupType = type;
        setDisplay();
        setListener(callback);
        setTitle(R.string.chat_forward_msg);
    }

    public void setDisplay() {
        String name = "";
        // Group contacts take their name from NameCache with the extra true flag. Any other type
        // tries the cached user's nickname first.
        if(mEntityGroupType.equals(EntityGroupType.GROUP)) {
            name = NameCache.instance.getName(mContext, mContactId, true);
        } else {
            try {
                UserCacheDao userCache = new UserCacheDao();
                userCache.setObjId(mContactId);
                User user = userCache.getFromListCache();
                if (user != null) {
                    name = user.getNickName();
                }
            } catch (Exception ex) {
                // A failed lookup is only logged and leaves name empty, so the NameCache fallback
                // below still supplies a name.
                ex.printStackTrace();
            }

            if (TextUtils.isEmpty(name)) {
                name = NameCache.instance.getName(mContext, mContactId);
            }
        }
        // The resolved name fills the placeholder in the confirm-forward format string.
        setMessage(String.format(mContext.getResources().getString(R.string.chat_confirm_forward_to), name));
    }

    public void setListener(final Callback callback) {
        this.setNegativeButton(R.string.chat_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports false and confirm reports true, each before dismissing the
                // dialog.
                callback.onResult(false);
                dialog.dismiss();
            }
        });

        this.setPositiveButton(R.string.chat_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true);
                dialog.dismiss();
            }
        });
    }

    //true -- ok
    //false -- cancel
    public interface Callback {
        void onResult(boolean isOk);
    }
}
