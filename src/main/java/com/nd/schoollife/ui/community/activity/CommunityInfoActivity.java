/*
 * Shows one forum section's details: an avatar over a blurred copy of it, the name, the category,
 * up to five tags and the intro, all filled in by the fetch callback in onGetCommunityInfoTask.
 * That fetch runs when the content view is built, when reload is clicked, and when either edit
 * screen returns result 1. The section owner opens those edit screens by touching the sign or
 * intro areas. A user whose role allows it changes the avatar through a chain in onActivityResult:
 * pop menu, then camera or album (request 101), then crop in GetImageUtil, then an upload task.
 * Only after the upload succeeds does updateUserImage show the new bitmap. communityInfo, which
 * the fetch sets, is shared by the listeners and by finish, and beginTime times each fetch or
 * upload for the log.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.schoollife.R;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.BlurUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.GetImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.CommunityTagList;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectGridviewAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.PopMenuActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 板块详情界面
 *
 */
public class CommunityInfoActivity extends BaseSchoollifeActivity implements
		OnReloadClickedListener {

	/**
	 * 板块详情页启动页
	 */
	public static final int REQUEST_CODE = 1792;
	/**
	 * Request codes that keep the three child screens apart in onActivityResult; the album chooser
	 * uses 101 instead.
	 */
	private static final int START_CHAGE_USR_IMG_POPMENU_REQUESTCODE = 1;
	private static final int START_ALTER_COMMUNITY_INTRO_REQUESTCODE = 2;
	private static final int START_ALTER_COMMUNITY_SIGN_REQUESTCODE = 3;

	private CircleImageView civAvatar;
	private CommunityInfoOnTouchListener communityInfoOnTouchListener = null;
	private CommunityInfoOnClickListener communityInfoOnClickListener = null;
	private CommunityTagList taglist = null;

	private GetImageUtil getImageUtil = null;
	/**
	 * Set true in the upload's pre-execute step and false after its post-execute step; while it is
	 * true, popChageImgMenu opens no menu, so a second upload cannot start during one in progress.
	 */
	private boolean isUpdatingAvatar = false;
	/**
	 * Read from the launching intent and passed unchanged to every task and to both edit screens
	 * under the same extra key.
	 */
	String communityId;
	/**
	 * Stays null until the first successful fetch and is replaced by each later successful fetch;
	 * the touch and click listeners and finish all read it.
	 */
	ForumSectionInfo communityInfo = null;

	/**
	 * Set once the intro editor returns 1 and never cleared, so finish always hands the caller the
	 * latest fetched intro after any edit.
	 */
	boolean isCommunityIntroChange = false;

	/**
	 * 按钮监听
	 *
	 */
	private class CommunityInfoOnTouchListener implements
			View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			// Acting only on ACTION_UP opens the editor once per gesture; returning false leaves
			// the event to the view itself, for example so the tag grid still scrolls.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int id = view.getId();
				if (id == R.id.rl_community_info_sign
						|| id == R.id.gv_community_info_signs) {
					// Only a user whose uid equals the section's uid reaches the editor; for
					// anyone else the touch does nothing.
					if (communityInfo.getUid() == GlobalSetting.getUid()) {
						alterCommunitySign();
					}

				} else if (id == R.id.rl_community_info_intro) {
					if (communityInfo.getUid() == GlobalSetting.getUid()) {
						alterCommunityIntro();
					}
				}
			}
			return false;
		}
	}

	/**
	 * 按钮监听
	 *
	 */
	private class CommunityInfoOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_common_head_back) {
				finish();
			} else if (id == R.id.civ_community_avatar) {
				// The role gate comes first, and the network check follows, so a user without a
				// connection gets a toast instead of picking an image that cannot be uploaded.
				if (RoleAuthority.CommunityRole
						.isAlterCommunityInfoEnable(communityInfo
								.getRole())) {// 只有社长和管理员可以点击修改板块头像
					if (!NetWorkUtils.judgeNetWorkStatus(CommunityInfoActivity.this)) {
						ToastUtil.showShortToast(CommunityInfoActivity.this, getString(R.string.forum_network_error));
					} else {
						popChageImgMenu();
					}
				}

			}
		}
	}

	/**
	 * Start time handed to CustomLogUtils together with a success flag; it is reset before the
	 * first fetch, before fetches that follow edits, and before image results, so each logged
	 * duration covers one operation.
	 */
	private long beginTime = 0;

	@Override
	protected View initHeadView(Context context) {
		beginTime = System.currentTimeMillis();

		View headView = LayoutInflater.from(context).inflate(
				R.layout.forum_common_head, null);
		((TextView) headView.findViewById(R.id.tv_common_head_title))
				.setText(getString(R.string.forum_community_info));

		return headView;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_community_info);
		civAvatar = (CircleImageView) findViewById(R.id.civ_community_avatar);
		communityId = getIntent().getStringExtra(
				"LONG_TEAM_OR_COMMUNITY_ID");
		onGetCommunityInfoTask();
	}

	@Override
	protected void initData(Bundle savedInslanceState) {
		communityInfoOnTouchListener = new CommunityInfoOnTouchListener();
		communityInfoOnClickListener = new CommunityInfoOnClickListener();
		taglist = new CommunityTagList();
		// Receives the saved state so that a pending camera or crop result survives activity
		// recreation; this pairs with onSaveInstanceState below.
		getImageUtil = new GetImageUtil(this, savedInslanceState);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.rl_community_info_sign).setOnTouchListener(
				communityInfoOnTouchListener);
		findViewById(R.id.rl_community_info_intro).setOnTouchListener(
				communityInfoOnTouchListener);
		findViewById(R.id.gv_community_info_signs).setOnTouchListener(
				communityInfoOnTouchListener);
		((Button) findViewById(R.id.btn_common_head_back)).setOnClickListener(
				communityInfoOnClickListener);
		((CircleImageView) findViewById(R.id.civ_community_avatar)).setOnClickListener(
				communityInfoOnClickListener);
		setOnReloadClickListener(this);
	}

	/**
	 * 启动编辑板块页面
	 */
	private void alterCommunitySign() {

		Intent intent = new Intent(this, AlterCommunitySignActivity.class);
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID",
				communityId);
		// Fills five fixed slots. Each slot that has a tag gets tagname i and tagid i, and each
		// empty slot gets sign i set to none. With two tags, for example, it writes tagname0,
		// tagid0, tagname1, tagid1, then sign2, sign3 and sign4.
		for (int i = 0; i < 5; i++) {
			if (i < taglist.size()) {
				intent.putExtra("tagname" + i, taglist.getTagInfoByIndex(i)
						.getName());
				intent.putExtra("tagid" + i, taglist.getTagInfoByIndex(i)
						.getId());
			} else {
				intent.putExtra("sign" + i, "none");
			}
		}
		startActivityForResult(intent,
				START_ALTER_COMMUNITY_SIGN_REQUESTCODE);
	}

	/**
	 * 启动编辑简介页面
	 */
	private void alterCommunityIntro() {

		Intent intent = new Intent(this, AlterCommunityIntroActivity.class);
		// The editor is seeded with the intro text as currently displayed, not with a value read
		// from communityInfo.
		intent.putExtra("COMMUNITY_INTRO",
				((TextView) findViewById(R.id.tv_community_info_intro))
						.getText());
		intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID",
				communityId);
		startActivityForResult(intent,
				START_ALTER_COMMUNITY_INTRO_REQUESTCODE);
	}

	/**
	 * 更新板块头像
	 *
	 * @param bmp
	 */
	private void updateUserImage(Bitmap bmp) {
		// 模糊背景图片
		ImageView ivAvatarImg = (ImageView) findViewById(R.id.iv_community_avatar_bk_img);
		// The blur is wrapped in a try so that a failure leaves the old backdrop in place, while
		// the avatar below is still set.
		try {
			Bitmap bmpBlur = BlurUtil.blurFullBitmap(bmp, 10);
			ivAvatarImg.setImageBitmap(bmpBlur);
		} catch (Exception e) {
			e.printStackTrace();
		}
		civAvatar.setImageBitmap(bmp);
	}

	/**
	 * 更新用户头像任务
	 *
	 */
	private void onUpdateUserImageTask(final Bitmap bmp) {
		// 构造回调函数对象
		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {

			@Override
			public void onProcessPreExecute() {
				isUpdatingAvatar = true;
				showLoading();
			}

			@Override
			public void onProcessingExecute(Object... values) {
			}

			@Override
			public void onProcessingPostExecute(Object result) {
				dismissLoading();

				// Success is judged only by the result being a ForumSectionInfo; null or any other
				// object is passed to showErrorShortToast. The new bitmap is shown only once the
				// server has accepted it.
				if (result != null && result instanceof ForumSectionInfo) {
					updateUserImage(bmp);
					CustomLogUtils.writeLogToFile("版块详情页面 更改头像 ", beginTime, true);
				} else {
					CommunityUtils
							.showErrorShortToast(mCtx, result,
									getString(R.string.forum_change_head_fail));
					CustomLogUtils.writeLogToFile("版块详情页面 更改头像 ", beginTime, false);
				}
				isUpdatingAvatar = false;
			}

		};

		// 构造Task
		CommunityTask task = new CommunityTask(this,
				4103,
				CallStyle.CALL_STYLE_SUBMIT, callback);

		// The task uploads the cropped file at this path; the bitmap argument is used only for
		// display after success.
		String uri = getImageUtil.getCropImgUri().getPath();

		task.execute(String.valueOf(communityId), uri);
	}

	/**
	 * 获取版块信息 //4097
	 */
	private void onGetCommunityInfoTask() {
		// 构造回调函数对象
		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {

			@Override
			public void onProcessPreExecute() {
			}

			@Override
			public void onProcessingExecute(Object... values) {
			}

			@Override
			public void onProcessingPostExecute(Object result) {

				// Same success test as the upload; on failure nothing on screen changes apart from
				// the toast.
				if (result != null && result instanceof ForumSectionInfo) {
					communityInfo = (ForumSectionInfo) result;
					// 显示头像
					String key = communityInfo.getImageId();
					ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
													 View view) {
						}

						public void onLoadingProgress(long current, long total) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
							// If loading fails, the bundled default drawable stands in, so the
							// avatar and the blurred backdrop are still filled.
							Drawable d = getResources().getDrawable(
									R.drawable.forum_ic_default);
							BitmapDrawable bd = (BitmapDrawable) d;
							updateUserImage(bd.getBitmap());
						}

						@Override
						public void onLoadingComplete(String imageUri,
													  View view, Bitmap bmp) {
							updateUserImage(bmp);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					};
					CommunityUtils.showAvatar(communityInfo.getFid(), key,
							civAvatar, imageLoadingListener);

					// 显示版块名称
					String name = communityInfo.getName();

					TextView tvName = (TextView) findViewById(R.id.tv_community_info_community_name);
					tvName.setText(name);

					// 显示版块中心
					ForumCategoryInfo categorys = communityInfo
							.getCategoryInfo();

					// A section with no category leaves the category text as the layout defines
					// it.
					if (categorys != null) {
						TextView tvCategory = (TextView) findViewById(R.id.tv_community_info_category);
						tvCategory.setText(categorys.getName());
					}

					// 显示版块标签
					String tagStr = communityInfo.getTagList();
					// Clearing before parsing keeps a reload from appending to the tags of the
					// previous fetch.
					taglist.clear();
					if (!TextUtils.isEmpty(tagStr)) {
						// The tag string is comma-separated and at most the first five tags are
						// kept. For example, "a,b,c,d,e,f" gives six tags, tagCount is 5, and f is
						// dropped. An empty or null string leaves the list empty.
						String[] tagArray = tagStr.split(",");
						ForumTagInfo[] tags = new ForumTagInfo[tagArray.length];
						for (int index = 0; index < tagArray.length; index++) {

							ForumTagInfo tag = new ForumTagInfo();
							tag.setName(tagArray[index]);
							tags[index] = tag;
						}

						taglist.clear();
						int tagCount = tags.length < 5 ? tags.length : 5;
						for (int index = 0; index < tagCount; index++) {
							taglist.addTagInfo(tags[index]);
						}
					}

					GridView gvcommunitySign = (GridView) findViewById(R.id.gv_community_info_signs);

					// A fresh adapter is built on every fetch and given the current taglist.
					gvcommunitySign.setAdapter(new CommunityTagSelectGridviewAdapter(
							CommunityInfoActivity.this, taglist, true));

					// 显示简介
					TextView tvIntro = (TextView) findViewById(R.id.tv_community_info_intro);
					tvIntro.setText(communityInfo.getIntro());

					// 显示整个屏幕 scrollview 为default visible
					ScrollView sv = (ScrollView) findViewById(R.id.sv_community_info);
					// Explicitly set visible here, on success only.
					sv.setVisibility(View.VISIBLE);

					CustomLogUtils.writeLogToFile("版块详情界面 获取版块详情 ", beginTime, true);
				} else {

					CommunityUtils
							.showErrorShortToast(CommunityInfoActivity.this,
									result, getString(R.string.forum_loading_faild));
					CustomLogUtils.writeLogToFile("版块详情界面 获取版块详情 ", beginTime, false);
				}
			}
		};

		// 构造Task
		CommunityTask task = new CommunityTask(this,
				4097, CallStyle.CALL_STYLE_INIT,
				callback);
		task.execute(String.valueOf(communityId));
	}

	/*
	 * 从相册或者拍照
	 */
	private void popChageImgMenu() {
		if (!isUpdatingAvatar) {
			// 注册点击事件
			int[] viewIds = {R.id.btn_chage_img_from_camera,
					R.id.btn_chage_img_from_photos, R.id.btn_chage_img_cancel,
					R.id.rl_chage_usr_img_popmenu};

			// 设置各按钮的返回结果
			int[] results = new int[viewIds.length];
			// These values line up with viewIds by index: camera returns 1, album returns 2, and
			// both the cancel button and the background return 0. Only 1 and 2 are acted on in
			// onActivityResult.
			results[0] = 1;
			results[1] = 2;
			results[2] = 0;
			results[3] = 0;

			Intent intent = PopMenuActivity.getPopMenuIntent(this,
					R.layout.forum_popmenu_change_usrimg, viewIds, results,
					viewIds.length);
			startActivityForResult(intent, START_CHAGE_USR_IMG_POPMENU_REQUESTCODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Edit screens signal a saved change with result 1, which triggers a refetch; the intro
		// editor also marks the intro as changed so that finish reports it.
		if (requestCode == START_ALTER_COMMUNITY_INTRO_REQUESTCODE
				&& resultCode == 1) {

			beginTime = System.currentTimeMillis();
			onGetCommunityInfoTask();
			isCommunityIntroChange = true;
		}

		if (requestCode == START_ALTER_COMMUNITY_SIGN_REQUESTCODE
				&& resultCode == 1) {
			beginTime = System.currentTimeMillis();
			onGetCommunityInfoTask();

		}

		// The menu's result picks camera or album. A camera result later arrives in the final else
		// branch through getImageUtil; an album choice returns under request 101.
		if (requestCode == START_CHAGE_USR_IMG_POPMENU_REQUESTCODE) {

			switch (resultCode) {
				case 1: {// 拍照
					getImageUtil.doTakePhoto();
					break;
				}
				case 2: {// 相册
					final ActivityConfig config = new ActivityConfig.ActivityConfigBuilder()
								.setRequestCode(101)
								.setStyle(R.style.forum_ImageChooseStyle)
								.setLimitCount(1).setLimitMinHeight(110)
								.setLimitMinWidth(110).build();
					LocalAlbumMultiSelect.startLocalAlbumMultiSelect(this, config);
					break;
				}
				default:
					break;
			}
		} else if (requestCode == 101) {
			// Cancelling the album returns no data, so nothing follows.
			if (data == null) {
				return;
			}

			ArrayList<String> imageList = data
					.getStringArrayListExtra("RESULT_SELECTED_IMG");
			if(imageList != null) {
				// 只处理第一张图片
				for (String path : imageList) {
					File file = new File(path);
					if(PostUtils.isGifPicture(path) && file.length() > 5242880L) {
						ToastUtil.showShortToast(CommunityInfoActivity.this, R.string.forum_gif_file_exceed_limit);
					} else {
						getImageUtil.doCropPhoto(Uri.fromFile(file));
					}
					break;
				}
			}
		} else {
			// Every other request code, including the two edit codes, reaches getImageUtil; an
			// upload starts only when it returns a non-null bitmap, as it does for a finished
			// crop.
			beginTime = System.currentTimeMillis();
			Bitmap bmp = getImageUtil.onActivityResult(requestCode, resultCode, data);
			if (bmp != null) {
				onUpdateUserImageTask(bmp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back goes through finish so that the intro result is attached.
		finish();
	}

	@Override
	public void finish() {
		// A result is set only after an intro edit; the caller reads the new intro under
		// forum_intro_change.
		if (isCommunityIntroChange) {
			Intent data = new Intent();
			data.putExtra("forum_intro_change", communityInfo.getIntro());
			CommunityInfoActivity.this.setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public void onReloadClicked() {
		onGetCommunityInfoTask();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The null check covers a save that happens before initData has created the helper.
		if (getImageUtil != null) {
			getImageUtil.onSaveInstanceState(outState);
		}

		super.onSaveInstanceState(outState);
	}
}
