package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天消息列表项转存云盘选项菜单项
 *
 */
public class MenuItemForwardNetDisk implements IChatListLongClickMenu {
    /**
     * 要转存的消息
     */
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.chat_save_netdisk);
    }

    @Override
    public void onClick(Context context) {
        // saveToNetDisk reads mMessage without a null check, so it relies on isEnable having
        // stored a non-null message since the last click.
        saveToNetDisk(context);

        // 清理变量
        mMessage = null;
    }

    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean ret = false;

        // 只有文件消息和非表情的图片消息能够转存
        if (null != message) {
            // Kept even when the result is false; onClick uses whatever message was stored last.
            mMessage = message;

            if (message instanceof IFileMessage) {
                ret = true;
            } else if (message instanceof IPictureMessage) {
                ISDPFile file = ((IPictureMessage)message).getOriPicture();
                if (null != file) {
                    String uri = file.getUrl();
                    if(!TextUtils.isEmpty(uri) && !uri.startsWith("smiley://")) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    private void saveToNetDisk(Context context) {
		EventAspect.triggerEvent("IM_talk_news", "转存云盘");

		ISDPFile file = null;
        String mCurContentType = mMessage.getContentType();
        ContentType nCurContentType = ContentType.getTypeByString(mCurContentType);

        // The file is picked by content type, not by the instanceof tests used in isEnable; a
        // message of any other content type leaves file null and nothing is saved.
        if (nCurContentType == ContentType.FILE) {
            file = ((IFileMessage)mMessage).getFile();
        }
        if (nCurContentType == ContentType.PICTURE) {
            file = ((IPictureMessage)mMessage).getOriPicture();
        }

        if (file != null) {
            String md5 = file.getMd5();
            // Without an md5 the event is never sent; only a toast is shown.
            if (TextUtils.isEmpty(md5)) {
                ToastUtils.display(context, "md5 is null");
            } else {
                MapScriptable<String, String> params = new MapScriptable<>();
                params.put("md5", md5);
                params.put("filename", file.getName());

                AppFactory.instance().triggerEvent(context, "event_save_to_netdisk", params);
            }
        }
    }
}
