/*
 * Bottom toolbar entry that opens the cloud disk in single-choice mode so the user can pick one
 * file to send, with the result returned under request code 26. isEnable accepts group chats whose
 * group still exists in the user's group list. It also accepts one-to-one chats whose peer URI is
 * non-empty and whose type is known and not a public account. The accepted conversation is cached,
 * and onActivityDestroy clears it. Each click clears the click flag, and onActivityResume sets it
 * again.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 工具栏功能云盘
 */
public class BottomFunction_NetDisk implements IBottomFunction {

    /**
     * The query parameter puts the cloud-disk file list into single-choice mode.
     */
    public static final String URL_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice";

    private IConversation mConverstation;
    private boolean isClickEnable = true;

    public BottomFunction_NetDisk() {
    };

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.chat_attach_net_disk);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_cloud;
    }

    @Override
    public void onClick(Context context,  IBottomFunctionDataSwitcher switcher) {
        // The picker opens whether or not the flag was set; the flag only records that a click has
        // happened since the last resume.
        if(isClickEnable) {
            isClickEnable = false;
        }
        // Logged on every click, before the page opens.
        EventAspect.triggerEvent("IM_talk_input", "发送云盘文件");
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        selectFileFromNetDisk(activity);
    }

    // 1.是否单聊或群聊
    @Override
    public boolean isEnable(IConversation converstation) {
        boolean isEnable = false;
        if (converstation != null) {
            if(ConversationUtils.isGroupConversation(converstation)){
                //屏蔽已删除的群
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(converstation.getConversationId());
                // A group missing from the user's groups, such as a deleted one, disables the
                // entry.
                if(group == null) return isEnable;
            }else{
                String iConverUid = converstation.getChatterURI();
                if (TextUtils.isEmpty(iConverUid))
                    return isEnable;
                // Passes false as the group flag, matching this non-group branch.
                MessageEntity bindEntity = MessageEntity.getType(iConverUid, false);
                if(bindEntity == null || bindEntity.equals(
                        MessageEntity.PUBLIC_NUMBER)){
                    return isEnable;
                }
            }
            // The conversation is cached only after every check has passed.
            this.mConverstation = converstation;
            isEnable = true;
        }
        return isEnable;
    }

    @Override
    public void onActivityResume(Context context) {
        isClickEnable = true;
    }

    @Override
    public void onActivityDestroy(Context context) {
        this.mConverstation = null;
    }

    private void selectFileFromNetDisk(final Activity pActivity) {
        PageUri pageUri = new PageUri(URL_CHOOSE_FILE_FROM_NETDISK);

        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {

            @Override
            public int getRequestCode() {
                // This request code identifies the page's result when it returns to pActivity.
                return 26;
            }

            @Override
            public Activity getActivityContext() {
                return pActivity;
            }
        });
    }

}
