/*
 * Bottom toolbar entry that opens the local file browser activity for a result with request code
 * 0. Repeated taps are ignored through isClickEnable, which a click clears and onActivityResume
 * sets back. isEnable applies the same rules as the collection and cloud-disk entries: an existing
 * group, or a typed peer that is not a public account. It caches nothing, so onActivityDestroy has
 * no state to clear.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 本地文件
 */
public class BottomFunction_File  implements IBottomFunction{

    private boolean isClickEnable = true;
    public BottomFunction_File(){};

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.chat_attach_file);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_folder;
    }

    @Override
    public void onActivityResume(Context context) {
        isClickEnable = true;
    }

    @Override
    public void onActivityDestroy(Context context) {

    }

    @Override
    public void onClick(Context context, IBottomFunctionDataSwitcher switcher) {

        if(!isClickEnable) return;
        // The event is logged before the null-context check; a null context leaves the flag set,
        // so the next tap tries again.
        EventAspect.triggerEvent("IM_talk_input", "发送文件");
        if(context == null) return;
        isClickEnable = false;
        selectFileFromLocal(context);
    }

    private void selectFileFromLocal(Context context) {
        Intent intent = new Intent(context, FMLocalFileActivity.class);
        // Unwraps a themed wrapper so startActivityForResult reaches the hosting Activity.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public boolean isEnable(IConversation converstation) {
        boolean isEnable = false;
        if (converstation != null) {

            if(ConversationUtils.isGroupConversation(converstation)){
                //屏蔽已删除的群
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(converstation.getConversationId());
                // A group that is no longer in the user's groups, such as a deleted one, disables
                // the entry.
                if(group == null) return isEnable;
            }else{
                String iConverUid = converstation.getChatterURI();
                if (TextUtils.isEmpty(iConverUid))
                    return isEnable;
                MessageEntity bindEntity = MessageEntity.getType(iConverUid, false);
                // An unknown type or a public account returns false.
                if(bindEntity == null || bindEntity.equals(
                        MessageEntity.PUBLIC_NUMBER)){
                    return isEnable;
                }
            }
            isEnable = true;
        }
        return isEnable;
    }

    @Override
    public boolean equals(Object o) {
        // All BottomFunction_File instances compare equal; anything else uses identity comparison.
        if (o==null || !(o instanceof BottomFunction_File)) {
            return super.equals(o);
        }
        return true;
    }
}
