/*
 * Long-press menu item that copies a text message's text to the system clipboard. isEnable shows
 * it only for messages whose content type is TEXT, and onClick records an analytics event and
 * copies only when the stored message is an ITextMessage.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.ClipboardManager;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * <p>Description：复制消息内容</p>
 *
 */
public class MenuItemCopy implements IChatListLongClickMenu {
	private ISDPMessage mMessage;
	
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_copy);
	}

	@Override
	public void onClick(Context context) {
		EventAspect.triggerEvent("IM_talk_news", "复制");
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A message that is not an ITextMessage leaves the clipboard unchanged, though the event
        // has already been recorded.
        if(mMessage instanceof ITextMessage) {
        	cm.setText(((ITextMessage)mMessage).getText());
        }
	}

	@Override
	public boolean isEnable(ISDPMessage msg) {
		if(msg != null) {
			// Any non-null message is stored, even when its type then disables the item.
			mMessage = msg;
			//只有文本消息可以被复制
			String contentType = msg.getContentType();
			ContentType type = ContentType.getTypeByString(contentType);
			if(type == ContentType.TEXT) {
				return true;
			}
		}
		return false;
	}
	
	// 同类实例视为相等，避免菜单列表重复添加
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof MenuItemCopy)
			return true;
		return super.equals(o);
	}
}
