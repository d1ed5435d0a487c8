/*
 * Long-press menu item that deletes one message from its conversation and is enabled for every
 * non-null message. onClick removes the message, stops audio playback if this message's file is
 * playing, and for a file message deletes its upload transfer record, looked up by the local
 * message id.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * <p>Description：删除单条消息</p>
 *
 */
public class MenuItemDelete implements IChatListLongClickMenu {
	private ISDPMessage mMessage;
	
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_delete);
	}

	@Override
	public void onClick(Context mContext) {
        // All steps share one try block: any exception, such as a missing conversation or a file
        // message that is not an SDPMessageImpl, is logged and the remaining steps are skipped.
        try {
            EventAspect.triggerEvent("IM_talk_news", "删除");
            IConversation conversation = ConversationManager.instance.getConversation(mMessage.getConversationId());
			// 删除数据
            conversation.deleteMessage(mMessage);
            // 停止播放
            if (mMessage instanceof IAudioMessage) {
            	String path = ((IAudioMessage) mMessage).getAudioFile().getPath();
                // Playback stops only when the player is on this message's file, so deleting a
                // different audio message leaves the current playback running.
                if (MultiAudioPlayerHelper.isPlaying(path)) {
                    AudioRecordPlayer.stop();
                }
            }

            //删除后，取消传输
            if (mMessage instanceof IFileMessage) {
                // The lookup key is the message's local msg id, which the upload stored for it.
                String msgId = ((SDPMessageImpl) mMessage).getLocalMsgID();
                // Without a local id there is no transfer to look up, and a null dentry means no
                // upload record exists.
                if(!TextUtils.isEmpty(msgId)) {
                    TransmitDentry dentry = ChatFileSdk.instance.getTransmit().getUploadDentryByMsgId(msgId);
                    if (dentry != null) {
                        ChatFileSdk.instance.getTransmit().deleteTransmit(dentry);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MenuItemDelete"," delete error "+e.toString());
        }
	}

	@Override
	public boolean isEnable(ISDPMessage msg) {
		if(msg == null) {
			return false;
		}
		mMessage = msg;
		return true;
	}
	
	// 同类实例视为相等，避免菜单列表重复添加
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof MenuItemDelete)
			return true;
		return super.equals(o);
	}
}
