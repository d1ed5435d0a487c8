/*
 * Abstract base for picture message items. It inflates the picture item layout and binds the
 * send/receive containers, the GIF badge, the send mask and the status widgets. setData resets the
 * badge, delegates drawing to the subclass's makeContent, shows the transfer state of getSDPFile()
 * for messages not yet sent successfully, and makes the failure icon resend the message.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class ChatListItemView_Picture_Base extends ChatListItemViewBase {
	protected ImageView mImgGifIcon, mIvSendMask;
	private double mProgress;


	public ChatListItemView_Picture_Base(Context context) {
		super(context);
	}
	@Override
	protected void initView(Context context) {
		LayoutInflater factory = getLayoutInflater(context);
		factory.inflate(R.layout.chat_list_item_picture, this, true);

		mProgressSend = (TextView)findViewById(R.id.progress_send);
		mFailSend = (ImageView)findViewById(R.id.msg_status_send);
		mLSend = (LinearLayout)findViewById(R.id.llMy);
		mLReceive = (LinearLayout)findViewById(R.id.llContact);
		mPbSend = (ProgressBar)findViewById(R.id.pb_sending);
		mImgGifIcon = (ImageView)findViewById(R.id.imgGifIcon);
		mIvSendMask = (ImageView)findViewById(R.id.imgMaskSend);

		super.initView(context);
	}

	@Override
	public void setData(final ISDPMessage message) {
		if(message != null){
			super.setData(message);
			// The GIF badge is hidden before makeContent, so it shows only when makeContent turns
			// it on for the current message.
			mImgGifIcon.setVisibility(View.GONE);
			makeContent();
			MessageStatus status = message.getStatus();
			// Transfer progress and failure state are reflected only while the message status is
			// not SEND_SUCCESS.
			if(status != MessageStatus.SEND_SUCCESS){
				setFileStatus(getSDPFile());

			}
			setMessageStatus(message);
			mFailSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a network only a toast appears; otherwise the same message is resent
					// through its conversation, and nothing happens if the conversation cannot be
					// found.
					if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
					ToastUtils.display(getContext(), R.string.chat_connect_failuer_toast);
				} else {
					IConversation mConversation = _IMManager.instance.getConversation(message.getConversationId());
					if (mConversation != null) {
						mConversation.sendMessage(message);
					}
				}
				}
			});
		}
	}

	public void setFileStatus(ISDPFile file) {
		// A null file or null status is a no-op; progress and failure views change only for items
		// marked mIsFromLocal, and statuses other than these three are ignored.
		if (file == null || file.getStatus() == null) {
			return;
		}

		switch (file.getStatus()) {
			case TRANSMITTING:
				if(mIsFromLocal){
					mProgressSend.setVisibility(VISIBLE);
					mProgressSend.setText(getProgress(file)+"%");
				}
				break;
			case TRANSMIT_FAIL:
				Log.e("chatLog", GroupExceptionUtil.getExceptionMessage(file.getErrorMsg(),R.string.chat_file_transmit_failed));
				if(mIsFromLocal){
					mProgressSend.setVisibility(View.GONE);
					mFailSend.setVisibility(View.VISIBLE);
				}
				break;
			case TRANSMIT_SUCCESS:
				if(mIsFromLocal){
					mProgressSend.setVisibility(View.GONE);
					mFailSend.setVisibility(View.GONE);
				}
				break;
			}
	}

	public double getProgress(ISDPFile file) {
		// The transfer fraction is scaled to a percentage and truncated, e.g. 0.456 gives 45;
		// because it is returned as a double, the label reads "45.0%".
		mProgress = file.getTransmitProgress();
		return (int) (mProgress * 100);
	}

	abstract void makeContent();
	abstract ISDPFile getSDPFile();
}
