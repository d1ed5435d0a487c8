/*
 * Shows recent groups instead of all groups, and reloads the list whenever a group message is sent
 * or received or any message is deleted. It does this by registering an observer with the IM
 * manager during init. release must be called to remove the observer. The anonymous observer holds
 * a reference to this view, so until then the manager keeps the view reachable.
 */
package com.nd.module_im.group.views;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.module_im.group.adapter.MyGroupsViewAdapter;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

public class RecentGroupsView extends MyGroupsView {
	private IIMObserver mImObserver;

	public RecentGroupsView(Context context, SwipeCallback pCallback) {
		super(context, pCallback);
	}

	public RecentGroupsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		// super.init already requests the recent list, through the getData override, before the
		// observer exists.
		super.init(context);
		// The field has no initializer, so the value assigned here during the superclass
		// constructor is not reset afterwards.
		mImObserver = new IIMObserver() {
			@Override
			public void onIMConnectionStatusChanged(
					IMConnectionStatus pOriginStatus) {
			}
			@Override
			public void onForceOffLine() {
			}
			@Override
			public void onMessageSend(ISDPMessage pISDPMessage) {
				 if (MessageUtils.isGroupMessage(pISDPMessage)) {
					RecentGroupsView.this.refresh();  
				 }
			}
			@Override
			public void onMessageReceived(ISDPMessage pISDPMessage) {
				 if (MessageUtils.isGroupMessage(pISDPMessage)) {
					 RecentGroupsView.this.refresh();  
				 }
			}
			@Override
			public void onFileTransmitStatusChanged(ISDPMessage pISDPMessage,
					ISDPFile pISDPFile) {
			}
			@Override
			public void onMessageDeleted(ISDPMessage pISDPMessage,
					String pConversationId) {
				// Unlike send and receive, a deletion reloads the list whatever kind of message it
				// was.
				RecentGroupsView.this.refresh();  
			}
		};
		registerImObserver();
	}

	@Override
	public void release(){
		super.release();
		unregisterImObserver();
	}

	@Override
	protected void getData(){
		// Switches the data source to the presenter's recent-group query.
		mPresenter.getRecentGroupList();
	}
	
	@Override
	protected MyGroupsViewAdapter generateAdapter() {
		return new MyGroupsViewAdapter(false);
	}

	public void registerImObserver(){
		_IMManager.instance.addIMObserver(mImObserver);
	}

	public void unregisterImObserver(){
		_IMManager.instance.removeIMObserver(mImObserver);
	}

}
