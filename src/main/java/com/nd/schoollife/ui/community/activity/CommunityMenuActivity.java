/*
 * A member action menu for a community member list that reuses the image-change pop menu layout.
 * It reads the target user's id and role from the intent, labels the first button either set admin
 * or cancel admin according to that role, and hides the remove-member button. Every exit goes
 * through selfFinsh, which returns a business code and the user id. Tapping the empty area or
 * cancel returns result code CANCEL with business code 0.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.ui.DisplayUtil;

/**
 * 圈子成员列表操作菜单
 *
 */
public class CommunityMenuActivity extends BaseActivity{

	/**
	 * 菜单 请求码
	 */
	public static final int MENU_REQUEST_CODE = 1;
	/**
	 * 设置管理员
	 */
	public static final int SET_AMDIN = 1;
	/**
	 * 取消管理员
	 */
	public static final int CANCEL_ADMIN = 2;
	/**
	 * 转移成员
	 */
	public static final int MOVE_MEMBER = 3;
	/**
	 * 取消操作
	 */
	public static final int CANCEL = 0;
	
	/**
	 * Defaults of 0 and the member role apply when the extras are missing or reading them throws.
	 */
	private long mUid = 0;
	private int mMemberRole = RoleAuthority.CommunityRole.MENBER.val();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_popmenu_change_usrimg);
		try {
			Intent it = getIntent();
			if(null != it){
				mUid = it.getLongExtra("user_id", 0);
				mMemberRole = it.getIntExtra("member_role", RoleAuthority.CommunityRole.MENBER.val());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		init();
	}
	/**
	 * 初始化界面
	 */
	private void init() {
		RelativeLayout rlPopMenu = (RelativeLayout) findViewById(R.id.rl_chage_usr_img_popmenu);
		ViewGroup.LayoutParams lp = rlPopMenu.getLayoutParams();
		lp.width = DisplayUtil.getScreenWidth(CommunityMenuActivity.this);
		rlPopMenu.setLayoutParams(lp);
		// 空闲区域点击事件
		rlPopMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfFinsh(CANCEL, 0);
			}
		});
		// 取消按钮
		Button btnCancel = (Button) findViewById(R.id.btn_chage_img_cancel);
		// 取消按钮 点击事件
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfFinsh(CANCEL, 0);
			}
		});
		Button btnDoPraise = (Button) findViewById(R.id.btn_chage_img_from_camera);
		// Declared final so the click listener below can capture the code chosen from the role.
		final int finalBusCode;
		// 设置管理员，取消管理员
		if(mMemberRole == RoleAuthority.CommunityRole.ADMIN.val()){
			finalBusCode = CANCEL_ADMIN;
			btnDoPraise.setText(R.string.forum_cancel_admin);
		} else{
			finalBusCode = SET_AMDIN;
			btnDoPraise.setText(R.string.forum_set_admin);
		}
		btnDoPraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK, finalBusCode);
			}
		});
		// 移除成员
		Button btnDelePost = (Button) findViewById(R.id.btn_chage_img_from_photos);
		btnDelePost.setText(getString(R.string.forum_remove_member));
		// 点击事件
		btnDelePost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfFinsh(RESULT_OK, MOVE_MEMBER);
			}
		});
		// 设置不可见
		btnDelePost.setVisibility(View.GONE);
	}
	/**
	 * 完成操作
	 */
	private void selfFinsh(int resultCode, int busiCode) {
		// Every exit carries both extras, so the caller can always identify the target user;
		// CANCEL is 0, the same value as Activity.RESULT_CANCELED.
		Intent i = new Intent();
		i.putExtra("POST_DETAIL_TO_MENU_BUSICODE", busiCode);
		i.putExtra("user_id", mUid);
		setResult(resultCode, i);
		finish();
	}
}
