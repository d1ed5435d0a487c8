/*
 * Chooses and builds the chat list row view for a message, and reports the matching list view type
 * so an adapter can recycle rows of the same kind. getView and getViewType follow the same order.
 * Each first checks whether the message was recalled, then maps the message's content type string
 * through ContentType, and splits SYSTEM messages with isSystemP2p, so a view and its type stay in
 * step. Null input or an unknown content type yields a null view or type 0.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultMessageViewCreator implements IMessageViewCreator{

	@Override
	public IChatListItem getView(Context pContext, ISDPMessage pMessage) {
		// A null context or message gives no view, so callers must handle a null return.
		if(pContext == null || pMessage == null){
			return null;
		}

		IChatListItem result = null;

        //先判断是否是撤回消息
        boolean recalledMessage = MessageUtils.isRecalledMessage(pMessage);
        // The recall check comes before the content type, so a recalled message of any type is
        // shown as a tip row.
        if (recalledMessage) {
            result = new ChatListItemView_Tip(pContext);
            return result;
        }

        ContentType contentType = ContentType.getTypeByString(pMessage.getContentType());
		if (contentType == null) {
			return null;
		}
		switch (contentType) {
		case AUDIO:
			result = new ChatListItemView_Audio(pContext);
			break;
		case FILE:
			result = new ChatListItemVIew_File(pContext);
			break;
		case PICTURE:
			result = new ChatListItemView_Picture(pContext);
			break;
		case TEXT:
			result = new ChatListItemView_Text(pContext);
			break;
        case BOX:
            result = new ChatListItemView_Box(pContext);
            break;
        case CONTROL:
            // A CONTROL message gets a view only when it is a shake message; any other control
            // message leaves result null.
            boolean isShake = MessageUtils.isShakeMessage(pMessage);
            if (isShake){
                result = new ChatListItemView_Shake(pContext);
            }
            break;
        case STREAM:
            result = new ChatListItemView_Tip(pContext);
            break;
        case SYSTEM:
        	result = isSystemP2p(pMessage)? new ChatListItemView_System_P2P(pContext):new ChatListItemView_Tip(pContext);
            break;
        case RICH:
            result = new ChatListItemView_Rich(pContext);
            break;
		default:
			break;
		}

		return result;
	}

	@Override
	public int getViewType(ISDPMessage pMessage) {
		if (pMessage == null) {
            return 0;
        }

        // A recalled message reports the SYSTEM value whatever its own content type is.
        if (MessageUtils.isRecalledMessage(pMessage)) {
            return ContentType.SYSTEM.getValue();
        } else {
            String type = pMessage.getContentType();
            if (type != null) {
                ContentType contentType = ContentType.getTypeByString(type);
                if (contentType != null) {
                    if (contentType == ContentType.SYSTEM) {
                        if (isSystemP2p(pMessage))
                            return ContentType.SYSTEM_P2P.getValue();
                        else
                            return ContentType.SYSTEM.getValue();
                    }
                    return contentType.getValue();
                }
            }
        }
        return 0;
	}

	@Override
	public int getMaxViewTypeValue() {
		// The factory takes the largest value reported by its creators when it sizes its view type
		// count.
		return 13;
	}

	/**
	 * Parses the raw message as JSON and returns true only when its "cmd" field is non-empty and
	 * starts with "NTF". For example {"cmd":"NTF_X"} gives true, a missing cmd gives false, and
	 * raw text that is not valid JSON prints the stack trace and gives false.
	 */
	private boolean isSystemP2p(ISDPMessage iSdpMessage){
		try {
			JSONObject rawObj = new JSONObject(iSdpMessage.getRawMessage());
			String cmd = rawObj.optString("cmd");
			return TextUtils.isEmpty(cmd) ? false:cmd.startsWith("NTF");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
