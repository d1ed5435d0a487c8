/*
 * Renders a file message in the chat list. A send-side card and a receive-side card are both
 * inflated into the inherited send and receive containers, and mIsFromSelf decides which card each
 * update writes to. setData chooses where the file icon comes from: the local path, the transmit
 * file, or a remote thumbnail URL. For received or successfully sent messages, it also looks up
 * the transfer record keyed by the file URL, maps it through getState, and passes it to
 * updateItem. Taps go to onFileClick, which opens a finished local file or pauses, resumes or
 * starts a transfer through ChatFileSdk. The icon view's tag carries, from one bind to the next,
 * whether the local file existed.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_P2P;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 文件Item
 */
public class ChatListItemVIew_File extends ChatListItemView {

	private TextView tv_receive_file_name;//接收文件的名称
	private TextView tv_receive_file_size;//接收文件的大小
	private TextView tv_receive_file_state;//接收文件的状态
	private ImageView iv_receive_file_icon;//接收文件的图标
	private ProgressBar pb_receive_file_progress;

	private TextView tv_send_file_name;//发送文件的名称
	private TextView tv_send_file_size;//发送文件的大小
	private TextView tv_send_file_state;//发送文件的状态
	private ImageView iv_send_file_icon;//发送文件的图标
	private ProgressBar pb_send_file_progress;

	private RelativeLayout sendRootView;
	private RelativeLayout receiveRootView;

	/**
	 * addView reads inherited views such as mLSend and mProgressSend, so they must already be
	 * non-null when super returns.
	 */
	public ChatListItemVIew_File(Context context) {
		super(context);
		addView(context);
	}

	private void addView(final Context context) {
		// With a null root the inflated card gets no parent here; it is attached to its container
		// at the end of addView.
		receiveRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.chat_list_item_file_receive, null);
		iv_receive_file_icon = (ImageView) receiveRootView.findViewById(R.id.iv_file_icon);
		tv_receive_file_name = (TextView) receiveRootView.findViewById(R.id.tv_file_name);
		tv_receive_file_size = (TextView) receiveRootView.findViewById(R.id.tv_file_size);
		tv_receive_file_state = (TextView) receiveRootView.findViewById(R.id.tv_file_state);
		pb_receive_file_progress = (ProgressBar) receiveRootView.findViewById(R.id.pb_file_progress);

		sendRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.chat_list_item_file_send, null);
		iv_send_file_icon = (ImageView) sendRootView.findViewById(R.id.iv_file_icon);
		tv_send_file_name = (TextView) sendRootView.findViewById(R.id.tv_file_name);
		tv_send_file_size = (TextView) sendRootView.findViewById(R.id.tv_file_size);		
		tv_send_file_state = (TextView) sendRootView.findViewById(R.id.tv_file_state);
		pb_send_file_progress = (ProgressBar) sendRootView.findViewById(R.id.pb_file_progress);

		// Hides the inherited progress text and removes the container background and padding, so
		// only the file card is visible.
		mProgressSend.setVisibility(View.GONE);
		mProgressReceive.setVisibility(View.GONE);
		mProgressSend.setText("");
		mLSend.setBackgroundColor(getResources().getColor(R.color.transparent));
		mLSend.setPadding(0, 0, 0, 0);
		mLReceive.setBackgroundColor(getResources().getColor(R.color.transparent));
		mLReceive.setPadding(0, 0, 0, 0);

		mLSend.addView(sendRootView);
		mLReceive.addView(receiveRootView);
	}

	@Override
	public void setData(final ISDPMessage message) {
	// Computed before super.setData replaces mMessage. It is true when the same message is rebound
	// with only its status changed, for example sending then sent, and it later stops the remote
	// thumbnail from reloading.
	boolean isSameItem = false;
	if(mMessage != null && mMessage.equals(message) && mMessage.getStatus() != message.getStatus()){
		isSameItem = true;
		}
		super.setData(message);
		// Assumes every message bound to this view is an IFileMessage.
		IFileMessage fileMsg = (IFileMessage) mMessage;
		ISDPFile sdpFile = fileMsg.getFile();
		if (sdpFile != null) {
			String path = sdpFile.getPath();

			ImageView fileIcon;
			if(mIsFromSelf){
				fileIcon = iv_send_file_icon;
			}else{
				fileIcon = iv_receive_file_icon;
			}

			boolean isExit = false;
			// Any exception here, such as a null path, leaves isExit false.
			try{
				isExit = new File(path).exists();
			} catch (Exception e){}

			boolean isExitBefore = false;
			// The tag holds the isExit value from the previous bind. On a first bind the tag is
			// unset, unboxing fails, and isExitBefore stays false.
			try{
				isExitBefore = (boolean) fileIcon.getTag();
			} catch (Exception e){}

			// The icon is reloaded from local data when the transfer succeeded or when file
			// existence changed since the last bind. For example, the tag was false and the file
			// is now on disk, so true != false and the icon is redrawn from the path.
			if (sdpFile.getStatus() == FileTransmitStatus.TRANSMIT_SUCCESS
					|| isExit != isExitBefore) {
				if(isExit){
					FileIconManager.INSTANCE.setFileIcon(getContext(), true, path, null, fileIcon, null, null);
				}else{
					// When the path is missing, the transmit file is tried next, then the remote
					// thumbnail; if getTransmitFile throws, the plain path is used.
					try {
						File downloadFile = sdpFile.getTransmitFile();
						if (downloadFile != null && downloadFile.exists()) {
							FileIconManager.INSTANCE.setFileIcon(getContext(), true, downloadFile.getAbsolutePath(), null, fileIcon, null, null);
						} else {
							if (!isSameItem) {
								String url = IMStringUtils.getFullImageUrl(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
								FileIconManager.INSTANCE.setFileIcon(getContext(), false, url, sdpFile.getName(), fileIcon, null, null);
							}
						}
					} catch (IMException e) {
						FileIconManager.INSTANCE.setFileIcon(getContext(), true, path, null, fileIcon, null, null);
						e.printStackTrace();
					}
				}
			} else {

				// With no success and no existence change, only the remote thumbnail is shown, and
				// it is skipped on status-only rebinds.
				if (!isSameItem) {
					String url = IMStringUtils.getFullImageUrl(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
					FileIconManager.INSTANCE.setFileIcon(getContext(), false, url, sdpFile.getName(), fileIcon, null, null);
				}
			}
			// Saved so the next setData call can detect a change in local existence.
			fileIcon.setTag(isExit);
		}

		// The listener is set again on every bind and reads mMessage when clicked, so a resend
		// always targets the message bound at that moment.
		mFailSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!NetWorkUtils.isNetworkAvaiable(arg0.getContext())) {
					ToastUtils.display(getContext(),
							R.string.chat_connect_failuer_toast);
					return;
				}

				doResend(mMessage);
			}
		});

		// 判断文件状态
		if (mMessage.getStatus()==MessageStatus.RECEIVED
				|| mMessage.getStatus() == MessageStatus.SEND_SUCCESS) {
			// With no transfer record, updateItem(0, 0, 0) falls to its default branch, which
			// shows the download prompt, and total falls back to the file size.
			TransmitDentry transmitDentry = getTransmitDentry();
			if (transmitDentry == null) {
				updateItem(0, 0, 0);
			} else {
				int state = getState(transmitDentry);
				updateItem(state, transmitDentry.getTransmitSize(),
						transmitDentry.getSize());
			}
		}
	}
	
	
	
	
	
	/**
     * 重发入口函数,可子类重写
     * @param message 当前消息
     */
	@Override
	protected void doResend(ISDPMessage message) {
		// If the conversation cannot be found, nothing is resent.
		IConversation conversation = _IMManager.instance
				.getConversation(message.getConversationId());
		if (conversation != null) {
			// --是否是文件上传重试
			TransmitDentry dentry = ChatFileSdk.instance.getTransmit()
					.getUploadDentryByMsgId(((SDPMessageImpl) message).getLocalMsgID());
			if (dentry == null) {
				super.doResend(message);
			} else {
				ChatFileSdk
						.instance
						.getTransmit()
						.reUpload(dentry,conversation.getConversationId());
			}
		}
	}
	
	
	

	/**
	 * state selects the text: 1 shows resume, 2 shows pause, 3 shows open, 4 hides the state text,
	 * and any other value shows download. A total of zero or less falls back to the file size so a
	 * percentage can still be drawn. The method always returns true.
	 */
	public boolean updateItem(int state, long progress, long total) {
		if (total <= 0) {
			ISDPFile sdkFile = getSDPFile();
			if (sdkFile != null) {
				total = sdkFile.getFilesize();
			}
		}

		switch (state) {
		case 1:
			if (mIsFromSelf) {
				tv_send_file_state.setVisibility(View.VISIBLE);
				tv_send_file_state
						.setText(R.string.chat_file_click_to_resume);
				if (total > 0) {
					pb_send_file_progress.setVisibility(View.VISIBLE);
					pb_send_file_progress
							.setProgress((int) (progress * 100 / total));
				} else {
					// With an unknown size the bar is reset to 0, but its visibility is left as it
					// was.
					pb_send_file_progress.setProgress(0);
				}
			} else {
				tv_receive_file_state.setVisibility(View.VISIBLE);
				tv_receive_file_state
						.setText(R.string.chat_file_click_to_resume);
				if (total > 0) {
					pb_receive_file_progress.setVisibility(View.VISIBLE);
					pb_receive_file_progress
							.setProgress((int) (progress * 100 / total));
				} else {
					pb_receive_file_progress.setProgress(0);
				}
			}

			break;

		case 2:
			if (mIsFromSelf) {
				tv_send_file_state.setVisibility(View.VISIBLE);
				tv_send_file_state
						.setText(R.string.chat_file_click_to_pause);
				if (total > 0) {
					pb_send_file_progress.setVisibility(View.VISIBLE);
					pb_send_file_progress
							.setProgress((int) (progress * 100 / total));
				} else {
					pb_send_file_progress.setProgress(0);
				}
			} else {
				tv_receive_file_state.setVisibility(View.VISIBLE);
				tv_receive_file_state
						.setText(R.string.chat_file_click_to_pause);
				if (total > 0) {
					pb_receive_file_progress.setVisibility(View.VISIBLE);
					pb_receive_file_progress
							.setProgress((int) (progress * 100 / total));
				} else {
					pb_receive_file_progress.setProgress(0);
				}
			}

			break;

		case 3:
			if (mIsFromSelf) {
				// A finished transfer clears the bar and offers to open the file.
				pb_send_file_progress.setProgress(0);
				tv_send_file_state.setVisibility(View.VISIBLE);
				tv_send_file_state.setText(R.string.chat_file_click_to_open);
			} else {
				pb_receive_file_progress.setProgress(0);
				tv_receive_file_state.setVisibility(View.VISIBLE);
				tv_receive_file_state.setText(R.string.chat_file_click_to_open);
			}
			break;

		case 4:
			if (mIsFromSelf) {
				tv_send_file_state.setVisibility(View.GONE);
				pb_send_file_progress.setProgress(0);
			} else {
				tv_receive_file_state.setVisibility(View.GONE);
				pb_receive_file_progress.setProgress(0);
			}
			break;

		default:
			if (mIsFromSelf) {
				pb_send_file_progress.setProgress(0);
				tv_send_file_state.setVisibility(View.VISIBLE);
				tv_send_file_state.setText(R.string.chat_file_click_down);
			} else {
				pb_receive_file_progress.setProgress(0);
				tv_receive_file_state.setVisibility(View.VISIBLE);
				tv_receive_file_state.setText(R.string.chat_file_click_down);
			}
			break;
		}
		return true;
	}

	@Override
	void makeContent() {
		try {
			// Writes the file name, empty when missing, and the formatted size into the card for
			// this side. The receive card is also reset to zero progress with the read prompt. Any
			// exception is logged, not thrown.
			ISDPFile sdkFile = ((IFileMessage) mMessage).getFile();
			if (sdkFile != null) {
				String name = sdkFile.getName();
				if (TextUtils.isEmpty(name))
					name = "";
				long tmp = sdkFile.getFilesize();
				String size = Util.getSize(tmp);
				if (mIsFromSelf) {
					tv_send_file_size.setText(size);
					tv_send_file_name.setText(name);
				} else {
					tv_receive_file_name.setText(name);
					tv_receive_file_size.setText(size);
					pb_receive_file_progress.setProgress(0);
					tv_receive_file_state
							.setText(R.string.chat_file_click_to_read);
				}
				postInvalidate();
				// The same listener goes on both containers; it decides at click time whether the
				// tap does anything.
				mLSend.setOnClickListener(fileOnClickListener);
				mLReceive.setOnClickListener(fileOnClickListener);
			}
		} catch (Exception e) {
			Log.e(ChatListItemVIew_File.class.getSimpleName(),
					"makeContent error : " + e.toString());
		}
	}

	@Override
	public void setFileStatus(ISDPFile sdkFile) {
		// A null file or status leaves the views unchanged. The receive bar is reset first even
		// for the user's own messages.
		if (sdkFile != null && sdkFile.getStatus() != null) {
			pb_receive_file_progress.setProgress(0);
			switch (sdkFile.getStatus()) {
			case TRANSMITTING:
				if (mIsFromSelf) {
					pb_send_file_progress.setVisibility(View.VISIBLE);
					tv_send_file_state.setText(R.string.chat_file_sending);
					// The value from the inherited getProgress is truncated to int for the bar.
					pb_send_file_progress.setProgress((int) getProgress(sdkFile));
				} else {
					pb_receive_file_progress.setVisibility(View.VISIBLE);
					tv_receive_file_state
							.setText(R.string.chat_file_downloading);
					pb_receive_file_progress.setProgress((int) getProgress(sdkFile));
				}
				break;
			case TRANSMIT_SUCCESS:
				if (mIsFromSelf) {
					pb_send_file_progress.setProgress(0);
					mFailSend.setVisibility(View.INVISIBLE);
					tv_send_file_state.setText(R.string.chat_file_has_send);
				} else {
					pb_receive_file_progress.setProgress(0);
					mFailReceive.setVisibility(View.GONE);
					tv_receive_file_state
							.setText(R.string.chat_file_click_to_read);
				}
				break;
			case TRANSMIT_FAIL:
				{
					// This text is only logged; the UI shows fixed failure strings below. The
					// resource is the fallback when there is no error message.
					String msg = GroupExceptionUtil.getExceptionMessage(sdkFile.getErrorMsg(), R.string.chat_file_transmit_failed);
					Log.e("chatLog", msg);
				}
				if (mIsFromSelf) {
					pb_send_file_progress.setProgress(0);
					mFailSend.setVisibility(View.VISIBLE);
					tv_send_file_state.setText(R.string.chat_file_send_fail);
				} else {
					pb_receive_file_progress.setProgress(0);
					mFailReceive.setVisibility(View.VISIBLE);
					tv_receive_file_state
							.setText(R.string.chat_file_down_fail);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void setMessageStatus(ISDPMessage msg) {
		// Most branches write send-side views whatever mIsFromSelf is; only RECEIVED checks it.
		// Statuses not listed change nothing.
		switch (msg.getStatus()) {
		case SEND_SENDING:
			tv_send_file_state.setText(R.string.chat_file_sending);
			pb_send_file_progress.setVisibility(View.VISIBLE);
			break;
		case SEND_SUCCESS:
			tv_send_file_state.setText(R.string.chat_file_click_to_read);
			break;
		case SEND_FORBIDDEN:
		case SEND_FAIL:
			tv_send_file_state.setText(R.string.chat_file_send_fail);
			mFailSend.setVisibility(View.VISIBLE);
			break;
		case RECEIVED:
			if (mIsFromSelf) {
				mFailSend.setVisibility(View.INVISIBLE);
				tv_send_file_state.setText(R.string.chat_file_has_send);
			}
			break;
		}
	}

	private OnClickListener fileOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Taps are ignored until the message is received or sent successfully, so no transfer
			// starts for pending or failed messages.
			if (mMessage.getStatus() != MessageStatus.RECEIVED
					&& mMessage.getStatus() != MessageStatus.SEND_SUCCESS) {
				return;
			}

			onFileClick();
		}
	};

	@Override
	public void setLongClickListener(OnLongClickListener longListener) {
		mLSend.setOnLongClickListener(longListener);
		mLReceive.setOnLongClickListener(longListener);
		// Tagging the containers with this item lets a shared long-click handler get back to this
		// view from the clicked container.
		mLSend.setTag(this);
		mLReceive.setTag(this);
		this.setOnLongClickListener(longListener);
	}

	@Override
	ISDPFile getSDPFile() {
		return ((IFileMessage) mMessage).getFile();
	}
	
	

	/**
	 * 将传输记录的状态转换为updateItem使用的显示状态
	 */
	private int getState(TransmitDentry transmitDentry) {
		// Maps record states to updateItem codes: 0 becomes 2, the pause prompt; 1 becomes 1, the
		// resume prompt; 2 becomes 3, the open prompt. Any other value, including 3, becomes 0,
		// the download prompt.
		int state = 0;
		if (transmitDentry != null) {
			if (transmitDentry.getState() == 0) {
				state = 2;
			} else if (transmitDentry.getState() == 1) {
				state = 1;
			} else if (transmitDentry.getState() == 2) {
				state = 3;
			}
		}
		return state;
	}

	private TransmitDentry getTransmitDentry() {
		ISDPFile sdkFile = getSdpFile();
		TransmitDentry transmitDentry = null;
		if (sdkFile != null) {
			// Transfer records are keyed by the file URL. A missing file or URL returns null,
			// which callers treat as never transferred.
			String url = sdkFile.getUrl();
			if (url != null) {
				transmitDentry = ChatFileSdk.instance.getTransmit()
						.getTransmitDentry(url);
			}
		}
		return transmitDentry;
	}

	private ISDPFile getSdpFile() {
		IFileMessage fileMsg = (IFileMessage) mMessage;
		ISDPFile sdkFile = fileMsg.getFile();
		return sdkFile;
	}

	private void startDownloadNewFile() {
		// The network check comes first, so offline taps show a toast and start nothing.
		if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
			ToastUtils.display(getContext(),
					R.string.chat_connect_failuer_toast);
			return;
		}
		ISDPFile sdkFile = getSdpFile();
		// Without a file or URL there is nothing to download, so the group or one-to-one file list
		// opens instead.
		if(sdkFile == null || TextUtils.isEmpty(sdkFile.getUrl())) {
			if (MessageUtils.isGroupMessage(mMessage)) {
				gotoShareFileActivity();
			}else {
				gotoPersonChatFileListActivity();
			}
			Logger.w(ChatListItemVIew_File.class,"sdpFile or url is null");
			return;
		}
		String fid = sdkFile.getUrl();
		String fileName = sdkFile.getName();
		String savePath = FileInfoUtil.getPersonChatLocalPath(fileName);
		FileDentry fileDentry = new FileDentry();// 用户只点击一个文件
		// UUID.fromString throws IllegalArgumentException unless the URL is in UUID form, so file
		// URLs are expected to be dentry IDs.
		fileDentry.setDentryId(UUID.fromString(fid));
		fileDentry.setSize(sdkFile.getFilesize());

		IConversation con = _IMManager.instance
				.getConversation(mMessage.getConversationId());// 根据会话ID得到会话
		// Requires the conversation to exist and its chatter URI to be numeric; otherwise
		// Long.valueOf or the call on con throws.
		long uid = Long.valueOf(con.getChatterURI());

		String etag = sdkFile.getMd5();
		// The type flag is 1 for a one-to-one chat and 2 for a group chat.
		int conversationTypeFlag = 1;
		if(MessageUtils.isGroupMessage(mMessage)){
			conversationTypeFlag = 2;
		}
		ChatFileSdk.instance.getTransmit().download(fileDentry, savePath,
				etag, conversationTypeFlag, uid);// 1是会话类型(若是群聊，这里为2)

	}

	private void onFileClick() {

		// A null record means the file was never transferred, so a fresh download starts.
		TransmitDentry transmitDentry = getTransmitDentry();

		if (transmitDentry == null) {
			startDownloadNewFile();
		} else {
			int status = transmitDentry.getState();

			// 已传输完成：本地文件存在则直接打开，否则标记为需重新下载
			if (2 == status) {
				File tmp = new File(transmitDentry.getLocalPath());
				if (tmp.exists()) {
					FileInfoUtil.openFile(getContext(),
							transmitDentry.getLocalPath());
					return;
				}
				transmitDentry
						.setState(3);
			}

			if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
				ToastUtils.display(getContext(),
						R.string.chat_connect_failuer_toast);
				return;
			}

			IConversation con = _IMManager.instance
					.getConversation(mMessage.getConversationId());// 根据会话ID得到会话
			long uid = Long.valueOf(con.getChatterURI());// 得到对方的UID

			// State 0 pauses, 1 resumes, and 3 downloads again with the file's MD5. Other states
			// do nothing.
			switch (transmitDentry.getState()) {
			case 0:
				ChatFileSdk.instance.getTransmit().pauseTransmit(transmitDentry);
				break;
			case 1:
				ChatFileSdk.instance.getTransmit().resumeTransmit(transmitDentry, 1, uid);
				break;
			case 3:
				ISDPFile sdkFile = getSDPFile();
				if (sdkFile != null) {
					String md5 = sdkFile.getMd5();
					ChatFileSdk.instance.getTransmit().download(transmitDentry, 1, uid, md5);// 1是会话类型
				}
				break;
			default:
				break;
			}
		}
	}
	
	
   /**
    * Resolves the peer UID from the bound message's conversation; the chatter URI must be numeric.
    * It then opens the group file list for that conversation.
    */
   private void  gotoShareFileActivity(){
	     String conversationId = this.getData().getConversationId();
	     IConversation con = _IMManager.instance.getConversation(conversationId);
	     long uid = Long.valueOf(con.getChatterURI());
		 ChatFileListActivity_Group.startGroupChatFileListActivity(  this.getContext(),uid,this.mMessage.getConversationId());
	  }
   
   /**
    * Same lookup as the group variant, but opens the one-to-one file list.
    */
   private void  gotoPersonChatFileListActivity(){
       String conversationId = this.getData().getConversationId();
       IConversation con = _IMManager.instance.getConversation(conversationId);
       long uid = Long.valueOf(con.getChatterURI());
       ChatFileListActivity_P2P.startPersonChatFileListActivity(  this.getContext(),uid,this.mMessage.getConversationId());
    }
}
