/*
 * Shows one friend row with a display name and avatar, plus an optional extra view appended inside
 * the row. Child views are bound only in onFinishInflate, so the row must be inflated from XML
 * with its children before initComponentValue or addExtendView is called.
 */
package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FriendView extends LinearLayout {

	private TextView usernameText = null;
	private ImageView mivAvatar = null;
	private View mExtendView;
	private LinearLayout mLlUserItemLayout;

	public FriendView(Context context) {
		super(context);
	}

	public FriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getView();
	}

	/**
	 * Looks the views up by id among the children that were already inflated.
	 */
	public void getView() {
		mLlUserItemLayout = (LinearLayout) findViewById(R.id.user_item_layout);
		mivAvatar = (ImageView)findViewById(R.id.user_item_img_face);
		usernameText = (TextView) findViewById(R.id.user_item_tx_name);
	}

	/**
	 * The name falls back in order: remark name, then the cached name for the user id, then the
	 * raw id. For example, a friend with no remark and no cached name shows its user id.
	 */
	public void 		initComponentValue( final Friend friend) {
		String name = friend.getRemarkName();
		if(TextUtils.isEmpty(name)){
			String fid = friend.getUserId();
			name = NameCache.instance.getName(getContext(), fid);
			if(TextUtils.isEmpty(name)) name = fid;
		}

		usernameText.setText(name);
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, friend.getUserId(), mivAvatar, true);
	}

	/**
	 * Uses the uri both as the name-cache key and as the avatar id, and shows the uri itself when
	 * no name is cached.
	 */
	public void initComponentValue(String uri) {
		String name = NameCache.instance.getName(getContext(), uri);
		if(TextUtils.isEmpty(name)) name = uri;

		usernameText.setText(name);
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, mivAvatar, true);
	}

	// 增加扩展布局
	public void addExtendView(View view) {
		// Each call adds one more child to the row, but only the last view is kept for
		// getExtendView.
		mLlUserItemLayout.addView(view);
		mExtendView = view;
	}
	
	// 获取扩展布局
	public View getExtendView() {
		return mExtendView;
	}
	
	// 获取item底层布局
	public ViewGroup getExtendLayoutRoot() {
		return mLlUserItemLayout;
	}
}
