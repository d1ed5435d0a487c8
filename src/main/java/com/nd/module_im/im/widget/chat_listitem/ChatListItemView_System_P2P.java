/*
 * Renders one system notification in the chat list (a friend request, a group invitation or a
 * request to join a group) with Agree and Refuse buttons that stay visible until the request is
 * marked handled. setData binds the message and decides whether the buttons show, based on its
 * notify type and on whether it carries the OP_KEY extra. A button tap checks the network, shows a
 * blocking progress dialog and runs doAgree or doRefuse on a new thread. That thread posts a
 * result code to the handler on the view's thread. The handler closes the dialog, marks matching
 * messages handled through the list and adapter given by setListAndAdapter, and toasts the
 * outcome.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListItemView_System_P2P extends RelativeLayout implements IChatListItem {

	public interface MessageOperatedCallBack {
		/**
		 * send the uid which has been operated.
		 * @param uidOrGid uid or gid
		 * @param status operation status
		 */
		void sendUid(String uidOrGid, String status);
	}

    /**
     * Extra key set to "1" on a message once its request has been handled; while it is present,
     * showOperationButton keeps the buttons hidden.
     */
    public static final String OP_KEY = "OPKEY";

	private TextView tvNotice;
	private ImageView mImgHead;
	private TextView tvContent;
	private LinearLayout llOperation;
	private ProgressDialog mDialog;
	private ISystemMessage mSystemMessage;
	private MessageTimeView messageTimeView;
	private MessageTimeDivider mMessageTimeDivider;

	//SystemMessage受理结果
	private final static int AGREE_SUCCESS=0;
	private final static int AGREE_FAIL=1;
	private final static int REFUSE_SUCCESS=2;
	private final static int REFUSE_FAIL=3;

	public ChatListItemView_System_P2P(Context context) {
		super(context);
		initView(context);
	}

	public ChatListItemView_System_P2P(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflates the themed layout into this view with the operation row hidden, so setData reveals
	 * it only for pending requests. Both buttons share one listener, which tells them apart by
	 * view id.
	 */
	private void initView(Context context) {
		StyleUtils.getThemeInflater(context,R.style.IMModuleTheme).inflate(R.layout.chat_listitem_system_message,this, true);
		messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
		tvContent = (TextView) findViewById(R.id.tvContent);
		llOperation = (LinearLayout) findViewById(R.id.llOp);
		llOperation.setVisibility(View.GONE);
		findViewById(R.id.tvAgree).setOnClickListener(listener);
		findViewById(R.id.tvRefuse).setOnClickListener(listener);

		tvNotice = (TextView) findViewById(R.id.tvNotice);
		mImgHead = (ImageView) findViewById(R.id.iv_userhead_receive);
		mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
	}

	/**
	 * Must be called before a button result arrives: setMessageOperated walks this list to mark
	 * handled messages and refreshes this adapter, and does nothing while the list is null or
	 * empty.
	 */
	public void setListAndAdapter(List<ISDPMessage> sdpMessages,SDPMessageAdapter adapter){
		mSdpMessages = sdpMessages;
		mAdapter = adapter;
	}
    
	/**
	 * Handles Agree and Refuse taps. Without a network it only shows a toast. Otherwise the dialog
	 * is created once and reused, and made non-cancelable so the user waits for the outcome, while
	 * the SDK call runs off the UI thread.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if(!NetWorkUtils.isNetworkAvaiable(getContext())){
				ToastUtils.display(getContext(), R.string.chat_network_invalid);
				return;
			}

			final int id = v.getId();
			if (mDialog == null) {
				mDialog = new ProgressDialog(getContext());
			}
			mDialog.setMessage(v.getContext().getString(R.string.psp_waiting));
			mDialog.setCancelable(false);
			mDialog.show();
            Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
            ActivityUtil.showProgressDialog(mDialog, activity);
			new Thread(new Runnable() {
				@Override
				public void run() {
					int result=AGREE_SUCCESS;
					try {
                        // result is set to the failure code before the call, so if doAgree or
                        // doRefuse throws, the catch blocks still report the right failure; e.g.
                        // an IMException for a missing group reaches the handler as AGREE_FAIL
                        // together with its message.
                        if (id == R.id.tvAgree) {//同意
                        result = AGREE_FAIL;
                        result = doAgree();
                    } else if (id == R.id.tvRefuse) {//拒绝
                        result = REFUSE_FAIL;
                        result = doRefuse();
                    }
                    // On a normal return the code is sent alone, so msg.obj is null and the
                    // handler treats the error text as empty.
                    handler.obtainMessage(result).sendToTarget();

                } catch (NumberFormatException e) {
                    String errorMsg = e.getMessage();
                    handler.obtainMessage(result, errorMsg).sendToTarget();
                } catch (IMException e) {
                    String errorMsg = e.getMessage();
                    handler.obtainMessage(result, errorMsg).sendToTarget();
                } catch (DaoException e) {
                    // DaoException text goes through ExceptionUtils for display, whereas the other
                    // two exception types pass their raw message.
                    String errorMsg = ExceptionUtils.getDisplayMessage(getContext(), e);
                    handler.obtainMessage(result, errorMsg).sendToTarget();
                }


            }
        }).start();
        }
    };


	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs this view, which is where the dialog and toast calls are made.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mDialog.dismiss();
			String errorMsg=(String) msg.obj;
			if(TextUtils.isEmpty(errorMsg)){
				errorMsg="";
			}
			// These two fixed error texts say the request was already handled or no longer exists,
			// so the buttons are retired even though the call failed.
			if(errorMsg.equals("该申请可能已被处理")||errorMsg.equals("好友请求不存在")){
				setMessageOperated();
			}
			// Success codes also mark the request handled; failure codes leave the buttons in
			// place so the user can try again.
			switch (msg.what) {
				case AGREE_SUCCESS:
				case REFUSE_SUCCESS:
					setMessageOperated();
					break;
			}
			// Toast text is the outcome string from getInfo with any error appended in
			// parentheses, e.g. the failed-invitation string followed by "(reason)". Nothing is
			// shown when both are empty, as happens for notify types getInfo does not cover.
			StringBuilder info=new StringBuilder();
			info.append(getInfo(msg.what, mSystemMessage.getSystemNotify()));
			if(!TextUtils.isEmpty(errorMsg)){
				info.append('(').append(errorMsg).append(')');
			}
			if(!TextUtils.isEmpty(info.toString())){
				ToastUtils.display(getContext(),info.toString());
			}
		}
		
	};
	

	
    @Override
	public void setData(final ISDPMessage message){

		// The cast means only system messages may be bound here. The sender's avatar is loaded as
		// a friend-agent entity before the content and buttons are set.
		mSystemMessage = (ISystemMessage )message;
		messageTimeView.setData(message);
		mMessageTimeDivider.setData(message);

		String sender = mSystemMessage.getSender();
		AvatarManger.instance.displayAvatar(MessageEntity.FRIEND_AGENT,
				sender, mImgHead, true);

		if(message instanceof ISystemMessage){
			showOperationButton((ISystemMessage)message);
		}else{
			tvContent.setText(message.getRawMessage());
		}

	}

	@Override
	public ISDPMessage getData() {
		return mSystemMessage;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setLongClickListener(OnLongClickListener l) {
		llOperation.setOnLongClickListener(l);
		setOnLongClickListener(l);
	}

	@Override
	public void setChatItemHeadLongClick(
			IChatItemHeadLongClick iChatItemHeadLongClick) {
	}
	
	private void showOperationButton(ISystemMessage message) {
		if (null != message) {
			mSystemMessage = message;
			// 显示文本
			tvContent.setText(MessageUtils.getDisplayContentByType(getContext(),
					message));
			// Both the operation row and the notice are hidden first because setData can rebind
			// this view to another message; each case below reopens only what it needs.
			llOperation.setVisibility(View.GONE);
			tvNotice.setVisibility(View.GONE);

			final SystemNotify notifyType = message.getSystemNotify();
			if (notifyType != null) {
				switch (notifyType) {
					//加好友请求 和 邀请加群
					case FRIEND_REQUESTED:
					case GROUP_INVITED:
						// Friend requests and group invitations show the buttons whenever no
						// OP_KEY marker is present.
						if (!MessageUtils.hasKey(message, OP_KEY)) {
							llOperation.setVisibility(View.VISIBLE);
						}
						break;
					case GROUP_JOIN_REQUESTED_NTF:					
						if (!MessageUtils.hasKey(message, OP_KEY)) {
							// Join requests show the buttons only if the group is known locally.
							// Otherwise a background thread asks ContactGroupOperator to check and
							// refresh the group, and a notice naming the gid appears instead. The
							// gid here comes from the raw message JSON rather than from
							// MessageUtils.getGid.
							final long gid = getGid(mSystemMessage.getRawMessage());
							Group group = ContactSdkUtil.getGroupByGid(gid);
							if (group != null) {
								llOperation.setVisibility(View.VISIBLE);
							} else {
								//群不存在
								new Thread(new Runnable() {									
									@Override
									public void run() {
										ContactGroupOperator.checkGroupExistAndUpdate(gid);
									}
								}).start();
								tvNotice.setText(getContext().getString(R.string.chat_group_not_exist, gid));
								tvNotice.setVisibility(View.VISIBLE);
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Reads the gid field from the raw message JSON; a missing field or unparsable text yields 0,
	 * e.g. {"gid":123} gives 123 and "abc" gives 0.
	 */
	private long getGid(String msg) {
		long gid = 0;
		try {
			JSONObject json = new JSONObject(msg);
			gid = json.optLong("gid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gid;
	}
	
	/**
	 * Makes the accepting SDK call for the current message's notify type and returns AGREE_SUCCESS
	 * only when that call returns true. A ResourceException is printed and leaves AGREE_FAIL, as
	 * does a notify type outside the three cases. A non-numeric invitation gid makes
	 * Long.parseLong throw NumberFormatException, which the caller reports.
	 */
	private int doAgree() throws IMException, DaoException {
		int result = AGREE_FAIL;
		String uid = MessageUtils.getUid(mSystemMessage);
		SystemNotify notify = mSystemMessage.getSystemNotify();
		if (notify == SystemNotify.GROUP_INVITED) {
			// 入群邀请
			long gid = Long.parseLong(MessageUtils.getGid(mSystemMessage));
			try {
				if (_IMManager.instance
						.getMyGroups().approveGroupInvitation(gid, uid, true)) {
					result = AGREE_SUCCESS;
				}
			} catch (ResourceException e) {
				e.printStackTrace();
			}
		} else if(notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF){
			long gid = StringUtils.getLong(MessageUtils.getGid(mSystemMessage));
			Group group = ContactSdkUtil.getGroupByGid(gid);
			if(null != group){
				//同意加群申请
				try {
					if (group.approveMember(uid, true)) {
						result = AGREE_SUCCESS;
					}
				} catch (ResourceException e) {
					e.printStackTrace();
				}
			} else {
				// Throwing here rather than returning AGREE_FAIL lets the handler show this reason
				// alongside the failure text.
				throw new IMException(0, "agree group fail:can't get group " + gid);
			}

		} else if (notify == SystemNotify.FRIEND_REQUESTED) {
			//好友请求
			String requestUid = MessageUtils.getUid(mSystemMessage);
			if(_IMManager.instance
					.getMyFriends().acceptFriend(requestUid, 0)){
				//成功
				result = AGREE_SUCCESS;
			}
		}
		return result;
	}

	/**
	 * Mirrors doAgree, passing false to the approval calls and using rejectFriend for friend
	 * requests; returns REFUSE_SUCCESS only on a true result. Here both group branches parse the
	 * gid with Long.parseLong.
	 */
	private int doRefuse() throws IMException, DaoException {
		int result = REFUSE_FAIL;
		String uid = MessageUtils.getUid(mSystemMessage);
		SystemNotify notify = mSystemMessage.getSystemNotify();
		if (notify == SystemNotify.GROUP_INVITED) {
			// 入群邀请
			long gid = Long.parseLong(MessageUtils.getGid(mSystemMessage));
			try {
				if (_IMManager.instance
						.getMyGroups().approveGroupInvitation(gid, uid, false)) {
					result = REFUSE_SUCCESS;
				}
			} catch (ResourceException e) {
				e.printStackTrace();
			}
		} else if(notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF){
			long gid = Long.parseLong(MessageUtils.getGid(mSystemMessage));
			Group group = ContactSdkUtil.getGroupByGid(gid);
			if(null != group){
				//拒绝加群申请
				try {
					if (group.approveMember(uid, false)) {
						result = REFUSE_SUCCESS;
					}
				} catch (ResourceException e) {
					e.printStackTrace();
				}
			} else {
				throw new IMException(0, "refuse group fail:can't get group " + gid);
			}

		} else if (notify == SystemNotify.FRIEND_REQUESTED) {
			//好友请求
			String requestUid = MessageUtils.getUid(mSystemMessage);
			if (_IMManager.instance
					.getMyFriends().rejectFriend(requestUid)) {
				// 成功
				result = REFUSE_SUCCESS;
			}
		}
		return result;
	}

	/**
	 * Maps a result code and notify type to a localized outcome string; any other notify type, or
	 * a code outside the four, yields an empty string.
	 */
	private String getInfo(int state, SystemNotify notify) {
		String info = "";
		switch (state) {
			case AGREE_SUCCESS:
				if (notify == SystemNotify.GROUP_INVITED) {
					//入群邀请
					info = getResources().getString(R.string.chat_approve_group_invitation_successfully);
				} else if(notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF){
					//同意加群申请
					info = getResources().getString(R.string.chat_approve_group_member_join_successfully);
				} else if (notify == SystemNotify.FRIEND_REQUESTED) {
					//好友请求
					info = getResources().getString(R.string.chat_approve_friend_request_successfully);
				}
				break;
			case AGREE_FAIL:
				if (notify == SystemNotify.GROUP_INVITED) {
					//入群邀请
					info = getResources().getString(R.string.chat_approve_group_invitation_failed);
				} else if(notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF){
					//同意加群申请
					info = getResources().getString(R.string.chat_approve_group_member_join_failed);
				} else if (notify == SystemNotify.FRIEND_REQUESTED) {
					//好友请求
					info = getResources().getString(R.string.chat_approve_friend_request_failed);
				}
				break;
			case REFUSE_SUCCESS:
				if (notify == SystemNotify.GROUP_INVITED) {
					//入群邀请
					info = getResources().getString(R.string.chat_refuse_group_invitation_successfully);
				} else if(notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF){
					//拒绝加群申请
					info = getResources().getString(R.string.chat_refuse_group_member_join_successfully);
				} else if (notify == SystemNotify.FRIEND_REQUESTED) {
					//好友请求
					info = getResources().getString(R.string.chat_refuse_friend_request_successfully);
				}
				break;
			case REFUSE_FAIL:
				if (notify == SystemNotify.GROUP_INVITED) {
					//入群邀请
					info = getResources().getString(R.string.chat_refuse_group_invitation_failed);
				} else if(notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF){
					//拒绝加群申请
					info = getResources().getString(R.string.chat_refuse_group_member_join_failed);
				} else if (notify == SystemNotify.FRIEND_REQUESTED) {
					//好友请求
					info = getResources().getString(R.string.chat_refuse_friend_request_failed);
				}
				break;
		}
		return info;
	}
	
	/***
	 * 已操作
	 */
	private void setMessageOperated(){
		// Returns at once when setListAndAdapter has supplied no list, so nothing is marked and
		// the adapter is not refreshed.
		if(mSdpMessages == null || mSdpMessages.size() == 0){
			return;
		}
		for (ISDPMessage sdpMessage : mSdpMessages) {			
			// Every message whose uid matches the current one is marked, not only the tapped item,
			// so repeated requests from the same uid all lose their buttons. Each entry is cast to
			// ISystemMessage, so the list must hold only system messages.
			if(MessageUtils.getUid((ISystemMessage)sdpMessage).equals(MessageUtils.getUid(mSystemMessage))){
				// 标识为已操作
				sdpMessage.addExtValue(OP_KEY, "1", true);
				// The marker is written back through updateMessage on the message's conversation
				// when that conversation can be found.
				IConversation conversation = _IMManager.instance
						.getConversation(mSystemMessage.getConversationId());
				if (conversation != null) {
					conversation.updateMessage(sdpMessage);
				}
			}
		}
		// Refreshing the adapter lets items be bound again, where showOperationButton sees OP_KEY
		// and keeps the buttons hidden.
		mAdapter.notifyDataSetChanged();
	}
	
	private List<ISDPMessage> mSdpMessages;//SDPMessage列表
	private SDPMessageAdapter mAdapter;//list的adapter
}
