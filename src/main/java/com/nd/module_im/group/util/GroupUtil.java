/*
 * Turns group message-notification settings and join-request policies into localized display
 * strings. It also tells whether an error's message equals one particular resource string.
 */
package com.nd.module_im.group.util;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;

public final class GroupUtil {
	
	public static String getMessageConfigString(GroupMessageConfig pConfig, Context pContext, boolean pIsDiscuss){
		// Any enum value without a case of its own falls to default and returns this empty string.
		String msgCfgStr = "";
		switch(pConfig){
		case GroupMessageAutoPopupRemind:{
			msgCfgStr = pContext.getString(R.string.chat_group_message_auto_popup_remind);
			break;
		}
		case GroupMessageReceiveAndRemind:{
			msgCfgStr = pContext.getString(R.string.chat_group_notify_receive_and_notify);// 接收并提醒
			break;
		}
		case GroupMessageReciveAndSilent:{
			msgCfgStr = pContext.getString(R.string.chat_group_notify_receive_and_shownum);// 接收但不提醒
			break;
		}
		// The block setting has two wordings, and pIsDiscuss picks the discussion-group one.
		case GroupMessageBlock:{
			// 屏蔽
			if ((pIsDiscuss))
			{
				msgCfgStr = pContext.getString(R.string.chat_discussion_notify_mask);// 讨论组屏蔽群消息
			}
			else
			{
				msgCfgStr = pContext.getString(R.string.chat_group_notify_mask);// 群组屏蔽群消息
			}
			
			break;
		}
		
		default:{
			break;
		}
		}
		
		return msgCfgStr;
	}

	public static String getGroupJoinPolicyString(GroupJoinRequestPolicy pGroupJoinReqPolicy, Context pContext){
		// Values without a case of their own return an empty string.
		String joinPolicy = "";
		switch(pGroupJoinReqPolicy){
			case AUTOMATIC_GRANT:{
				// 自动同意
				joinPolicy = pContext.getString(R.string.chat_agree_to_join);
				break;
			}
			case AUTOMATIC_REJECT:{
				//拒绝
				joinPolicy = pContext.getString(R.string.chat_reject_request);
				break;
			}
			case MANUAL_GRANT:{
				//需管理员同意
				joinPolicy = pContext.getString(R.string.chat_administrator_grant);
				break;
			}
			default:{
				break;
			}	
		}
		return joinPolicy;
	}



	/**
	 * The message is read with "" as the fallback and compared with the resource text. A true
	 * result tells the caller that the error needs no display.
	 */
	public static boolean isDealtMessage(Throwable e,Context pContext){
		// 这个是HTTP请求没找到的错误信息， 此种情况不用显示给用户
		return GroupExceptionUtil.getExceptionMessage(e, "").equals(pContext.getString(R.string.IMG_REQUEST_NOT_FOUND));
	}
	
}
