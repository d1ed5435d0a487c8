/*
 * Shows the signed-in user's profile (avatar, nickname, gender, region, birthday, signature) and
 * lets the user edit each field, open the about and IM settings pages, or log out. Profile data
 * comes from the launching intent or a server fetch; only then are the edit rows wired to one
 * shared click listener. Text edits go through commit, then for nicknames through updateNickName;
 * gender and birthday go through patchUserInfo; the avatar goes from PhotoTaker to the crop
 * callbacks to uploadPortrait. mUserInfo is the shared copy that each success path updates before
 * redrawing through initData. A started photo flow and its crop URI are saved across recreation so
 * returning activity results still reach a PhotoTaker.
 */
package com.nd.sdp.star.view.activity.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.DistinctCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.DistinctChangeCheckResult;
import com.nd.sdp.star.model.domain.UCUploadPortraitResult;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.cropPhoto.BasePhotoCropActivity;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.util.takePhoto.PhotoTaker;
import com.nd.sdp.star.view.activity.me.SelectLocationActivity2;
import com.nd.sdp.star.view.base.CommonBottomSelectDialog;
import com.nd.sdp.star.view.widget.MeSetBirthdayDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.event.EventBus;

/**
 * 个人资料页面
 */
public class MePersonalDataActivity extends BasePhotoCropActivity{
	/**
	 * Request code for the about page; onActivityResult has no case for it, so that result only
	 * reaches the photo taker.
	 */
	private static int TO_ABOUTUS_ACTIVITY = 1;
	
	private static final String KEY_HAS_STARTED_PHOTO_TAKER = "KEY_HAS_STARTED_PHOTO_TAKER";
	private static final String KEY_PHOTO_URI = "KEY_PHOTO_URI";
	private static final String SAVE_STATE_PHOTO_PATH_KEY = "SAVE_STATE_PHOTO_PATH_KEY";

	private ImageView mIvAvator;
	private TextView mTvNickname;
	private TextView mTvGender;
	private TextView mTvRegion;
	private TextView mTvBirthday;
	private TextView mTvSignature;
	
	private Activity mActivity;
	private UserInfo mUserInfo;
	
	private PhotoTaker mPhotoTaker;
	
	private static final int MODIFY_DATA = 0x103;
	/**
	 * Set once the user picks camera or album; when true, onSaveInstanceState stores the crop URI
	 * so getPhotoTakerInfo can rebuild the photo flow after recreation.
	 */
	private boolean mbHasStartedPhotoTaker = false;
	private DialogUtils mLogOutCommonTipDlg;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.me_personal_data_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
		tvTitle.setText(R.string.setting);
		toolbar.setBackgroundResource(R.color.wlh_common_white_color);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		mActivity = this;

		// initView needs the content view set in onBasicCreate, since it looks up every field view
		// by id.
		initView();
		// A restored state takes priority over the intent extras; either bundle falls back to a
		// server fetch when it lacks KEY_USER_INFO.
		if (savedInstanceState != null){
			getUserInfo(savedInstanceState);
			getPhotoTakerInfo(savedInstanceState);
		} else {
			getUserInfo(getIntent().getExtras());
		}

		// 退出登录
		findViewById(R.id.btn_quit_login).setOnClickListener(mOnClickListener);

	}

	/**
	 * With KEY_USER_INFO present the profile is shown at once; otherwise the no-argument overload
	 * fetches it and enables the rows only when the reply arrives.
	 */
	private void getUserInfo(Bundle bundle){
		if (bundle != null && bundle.containsKey("KEY_USER_INFO")) {
			mUserInfo = bundle.getParcelable("KEY_USER_INFO");

			initData(false);
			initEvent();
		}
		else {
			getUserInfo();
		}


	}
	/**
	 * Rebuilds the PhotoTaker and puts the saved URI back into the crop parameters only when both
	 * the started flag and the URI were saved, so onActivityResult has a taker to forward to.
	 */
	private void getPhotoTakerInfo(Bundle bundle){
		if (bundle != null && bundle.containsKey(KEY_HAS_STARTED_PHOTO_TAKER)){
			mbHasStartedPhotoTaker = bundle.getBoolean(KEY_HAS_STARTED_PHOTO_TAKER);
			if (mbHasStartedPhotoTaker){
				if (bundle.containsKey(KEY_PHOTO_URI)){
					mPhotoTaker = new PhotoTaker(this, this, null);
					getCropParams().uri = (bundle.getParcelable(KEY_PHOTO_URI));
				}
			}
		}
	}
	private void getUserInfo(){

		postCommand(MeInfoCmd.getUserSubInfo(), new CmdCallback<UserInfo>() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				onUserInfoLoaded(userInfo);
			}

			// A null profile leaves the rows unwired, because initEvent is called only inside the
			// null check.
			public void onUserInfoLoaded(UserInfo userInfo) {
				if (userInfo != null) {
					mUserInfo = userInfo;
					initData(false);
					initEvent();
				}
			}

			@Override
			public void onFail(Exception e) {
				super.onFail(e);
				//当请求userInfo失败也监听
				initEvent();
			}
		});
	}

	private void initView() {
		mIvAvator = (ImageView) findViewById(R.id.ivAvator);
		mTvNickname = (TextView) findViewById(R.id.tvNickname);
		mTvGender = (TextView) findViewById(R.id.tvGender);
		mTvRegion = (TextView) findViewById(R.id.tvRegion);
		mTvBirthday = (TextView) findViewById(R.id.tvBirthday);
		mTvSignature = (TextView) findViewById(R.id.tv_signature);
	}

	/**
	 * The bUpdata flag is not read; every call redraws all fields from mUserInfo, and does nothing
	 * while mUserInfo is null.
	 */
	private void initData(boolean bUpdata){
		if (mUserInfo != null) {
			mTvNickname.setText(mUserInfo.getNickname());
			// Sex 0 shows the women label, 1 the men label, and any other value leaves the field
			// blank.
			if (mUserInfo.getSex() == 0) {
				mTvGender.setText(getString(R.string.personal_data_women));
			} else if (1 == mUserInfo.getSex()) {
				mTvGender.setText(getString(R.string.personal_data_men));
			} else {
				mTvGender.setText("");
			}

			mTvRegion.setText(mUserInfo.getDistrict());
			mTvSignature.setText(mUserInfo.getSignature());
			mTvBirthday.setText(mUserInfo.getBirthday());

			ImageLoader.getInstance().displayImage(mUserInfo.getPicture(), mIvAvator, ImageLoaderUtils.getCircleDisplayOptions());
		}
	}

	/**
	 * Wires every edit row and the about and IM settings rows; the logout button is wired
	 * separately in afterCreate so it works before the profile loads.
	 */
	protected void initEvent(){
		findViewById(R.id.rl_avator).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlNickname).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlGender).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlRegion).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlBirthday).setOnClickListener(mOnClickListener);
		findViewById(R.id.rl_signature).setOnClickListener(mOnClickListener);

		// 关于我们
		findViewById(R.id.rlAboutUs).setOnClickListener(mOnClickListener);
		// IM通用设置
		findViewById(R.id.rlImCommonSetting).setOnClickListener(mOnClickListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the ME_SETTING event each time the page comes to the foreground.
		onUmEvent("ME_SETTING");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

				// One listener serves every row and dispatches by view id; the IM settings and
				// about checks are separate ifs after the main chain, but each id matches at most
				// one branch.
				int vId = v.getId();
				if (vId == R.id.rl_avator) {// 修改头像
					CommonBottomSelectDialog commonSelectDialog = new CommonBottomSelectDialog(MePersonalDataActivity.this, R.style.common_dialog_style);
					commonSelectDialog.setSelectBtnCallBack(mSelectBtnCallBack);
					commonSelectDialog.setItemText(getString(R.string.setting_take_photo), getString(R.string.setting_select_from_album), getString(R.string.setting_cancel));
					commonSelectDialog.setCanceledOnTouchOutside(true);
					commonSelectDialog.show();
				} else if (vId == R.id.rlNickname) {// 修改昵称
					ModifyPersonalInput(1);
				} else if (vId == R.id.rlGender) {// 修改性别
					setGender();
				} else if (vId == R.id.rl_signature) {
					ModifyPersonalInput(2);
				} else if (vId == R.id.rlBirthday) {// 修改生日
					setBirthday();
				} else if (vId == R.id.rlRegion) {// 修改地址
					toSelectLocationCheck();
				} else if (R.id.btn_quit_login == vId) {
					sureToLogout();
				}
				if (vId == R.id.rlImCommonSetting) {
					Intent intent = new Intent(MePersonalDataActivity.this,
							ComCfgActivity.class);
					startActivity(intent);
				}

				if (vId == R.id.rlAboutUs) {
					showAboutUs();
				}

			} catch (NullPointerException e) {
				Log.e("HYK", "NullPointerException: " + e.toString());
			}
		}
	};

	/**
	 * Camera and album choices each create a fresh PhotoTaker and set the started flag; the third
	 * item, cancel, does nothing.
	 */
	private CommonBottomSelectDialog.SelectItemCallBack mSelectBtnCallBack = new CommonBottomSelectDialog.SelectItemCallBack() {
		@Override
		public void onFirstItem() {
			mbHasStartedPhotoTaker = true;
			mPhotoTaker = new PhotoTaker(MePersonalDataActivity.this, MePersonalDataActivity.this, null);
			mPhotoTaker.takePhoto();
		}

		@Override
		public void onSecondItem() {
			mbHasStartedPhotoTaker = true;
			mPhotoTaker = new PhotoTaker(MePersonalDataActivity.this, MePersonalDataActivity.this, null);
			mPhotoTaker.openPhotoLibraryMenu();
		}

		@Override
		public void onThirdItem() {
		}
	};

	/**
	 * Shared input dialog built once on first use; title, length range and input callback are set
	 * again on every call so it can serve nickname and signature in turn.
	 */
	DialogUtils dialog = null;
	private void ModifyPersonalInput(int mType){
		if (dialog == null){
			dialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
					.inputType(8289)
					.positiveText(R.string.agree).positiveColorRes(R.color.blue_myself)
					.negativeText(R.string.cancel).negativeColorRes(R.color.black);
		}
		// Type 1 edits the nickname within 0 to 8 characters, type 2 the signature within 0 to 16;
		// both prefill the current value and trim the input before sending.
		switch (mType) {
			case 1://修改昵称
				dialog.title(R.string.modify_nickname)
						.inputRange(0,8)
						.input(getString(R.string.nickname_hint), mUserInfo.getNickname() , false, new DialogUtils.InputCallback() {
							@Override
							public void onInput(DialogUtils dialog, CharSequence input) {
								String mInputName = input.toString().trim();
								doNickName(mInputName);
								dialog.dismiss();
							}
						});


				break;
			case 2://修改个性签名
				dialog.title(R.string.personal_data_signature)
						.inputRange(0,16)
						.input(getString(R.string.sign_default), mUserInfo.getSignature(), true, new DialogUtils.InputCallback() {
							@Override
							public void onInput(DialogUtils dialog, CharSequence input) {
								String strSign = input.toString().trim();
								doSignature(strSign);
								dialog.dismiss();
							}
						});
				break;
		}

		dialog.show();
	}

	/**
	 * Sends only the signature as a patch field; commit with type 2 shows the server's returned
	 * signature.
	 */
	private void doSignature(String mInputName){
		UserInfo userInfo = new UserInfo();
		userInfo.addPatchSign(mInputName);
		commit(userInfo, 2);
	}

	/**
	 * An unchanged nickname shows the success toast without a request; a name rejected by
	 * filteSpecialNickName sends nothing; any other name is patched and then passed on to
	 * updateNickName by commit.
	 */
	private void doNickName(String mInputName){
		// 判断输入的名字是否和之前一致
		if (mUserInfo.getNickname().equals(mInputName)) {
			ToastUtil.show(getResources().getString(R.string.setting_user_info_success), ToastUtil.Layout.BOTTOM);
			dialog.dismiss();
		} else {
			if(filteSpecialNickName(mInputName)){

			}else {
				UserInfo userInfo = new UserInfo();
				userInfo.addPatchNickName(mInputName);
				userInfo.setNickname(mInputName);
				commit(userInfo, 1);
			}
		}
	}

	/**
	 * Second step of a nickname change: after the profile patch returns a nickname, it is sent
	 * through the UC command as well.
	 */
	public void updateNickName(final UserInfoResult result){
		postCommand(UCCmd.updateNickName(result.getUserInfo().getNickname()), new CmdCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean aBoolean) {
				onNickNameUpdated(aBoolean);
			}

			public void onNickNameUpdated(Boolean isUpdated) {
				// The success path runs whatever Boolean comes back, shows the toast, and raises
				// event_uc_update_info with the nickname key so other modules can refresh.
				ToastUtil.show(getResources().getString(R.string.setting_user_info_success), ToastUtil.Layout.BOTTOM);
				LogUtils.e("updateNickName", "ok");
				MapScriptable map = new MapScriptable();
				map.put("key_uc_update_info", "param_update_user_nickname");
				AppFactory.instance().triggerEvent(MePersonalDataActivity.this, "event_uc_update_info", map);
				// Local state and the label change only while the page is not finishing; the toast
				// and the app event fire either way.
				if (!isFinishing()) {
					mUserInfo.setNickname(result.getUserInfo().getNickname());
					mTvNickname.setText(result.getUserInfo().getNickname());
				}
			}

			@Override
			public void onFail(Exception e) {
				// A failed UC update is only logged; the profile patch from commit has already
				// succeeded and nothing is rolled back.
				LogUtils.e("updateNickName", "error");
			}
		});
	}

	/**
	 * Patches the profile and routes the reply by type: a type 1 reply carrying a non-empty
	 * nickname goes on to updateNickName, and any other reply with user info updates the signature
	 * field and label.
	 */
	public void commit(UserInfo userInfo, final int mType) {
		postCommand(MeInfoCmd.patchUserInfo(userInfo), new CmdCallback<UserInfoResult>() {

			@Override
			public void onSuccess(UserInfoResult result) {
				onCommitResult(result);
			}

			public void onCommitResult(UserInfoResult result) {

				//验证该昵称是否可用,如果可用则使用UC接口修改昵称
				if(mType == 1 && result != null && result.getUserInfo() != null
						&& !TextUtils.isEmpty(result.getUserInfo().getNickname())) {
					updateNickName(result);
				} else if (result != null && result.getUserInfo() != null) {
					mUserInfo.setSignature(result.getUserInfo().getSignature());
					mTvSignature.setText(result.getUserInfo().getSignature());
					ToastUtil.show(getResources().getString(R.string.setting_user_info_success), ToastUtil.Layout.BOTTOM);
				}

			}

			@Override
			public void onFail(Exception e) {
				// Prefers the exception's own message for the toast and falls back to the generic
				// error string when the message is empty or the exception is null.
				if(!isFinishing()) {
					if (e != null && !TextUtils.isEmpty(e.getMessage())){
						ToastUtil.show(e.getMessage());
					}else {
						ToastUtil.show(getResources().getString(R.string.setting_user_info_err));
					}
				}
			}
		}, false);

	}

	/**
	 * Returns true and shows a toast when the name holds a slash, backslash or any ASCII,
	 * full-width or book-title angle bracket; for example "a<b" is rejected and "ab" passes.
	 */
	private boolean filteSpecialNickName(String mInputName){
		if (mInputName.contains("\\")||mInputName.contains("/")||mInputName.contains("<")
				||mInputName.contains(">")||mInputName.contains("《")||mInputName.contains("》")
				||mInputName.contains("＜")||mInputName.contains("＞")){
			ToastUtil.show(getString(R.string.nick_error));
			return true;
		}else {
			return false;
		}
	}

	/** 显示关于我们界面 */
	private void showAboutUs() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivityForResult(intent, TO_ABOUTUS_ACTIVITY);
	}

	/**
	 * A district code of 0 counts as a first-time setting and opens the picker with the prompt at
	 * once; otherwise the server decides whether another change is allowed.
	 */
	public void toSelectLocationCheck() {
		//检查是否可以修改, 0代表首次设置
		if (mUserInfo != null && mUserInfo.getDistrictCode() == 0) {
			toSelectLocationActivity(true);
		} else { //非首次，需要进行次数校验
			postCommand(DistinctCmd.distinctChangeCheck(), new CmdCallback<DistinctChangeCheckResult>() {
				@Override
				public void onSuccess(DistinctChangeCheckResult distinctChangeCheckResult) {
					onDistinctChecked(distinctChangeCheckResult);
				}

				public void onDistinctChecked(DistinctChangeCheckResult result) {
					// A null check result does nothing; a refusal shows the server's message only
					// when it is non-empty.
					if (result != null) {
						//允许进行修改
						if (result.isAccept()) {
							toSelectLocationActivity(false);
						} else { //提示用户不能进行修改
							if (result.getMsg() != null && result.getMsg().length() > 0) {
								ToastUtil.show(result.getMsg(), ToastUtil.Layout.BOTTOM);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * bPrompt is passed as the showPrompt extra; request code 518 is the one onActivityResult
	 * matches to reload the profile.
	 */
	private void toSelectLocationActivity(boolean bPrompt) {
		Intent intent = new Intent();
		intent.setClass(this, SelectLocationActivity2.class);
		intent.putExtra("showPrompt", bPrompt);
		startActivityForResult(intent, 518);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; every one goes to the current PhotoTaker first,
		// whatever its request code, and code 518 then refetches the profile after a region
		// change.
		if (resultCode == RESULT_OK) {
			if (mPhotoTaker != null){
				mPhotoTaker.dealOnActivityResult(requestCode, resultCode, data);
			}
			switch (requestCode) {
			case 518 :
				getUserInfo();
				break;
			default :
				break;
			}
		}
	}
	
	/**
	 * Shared path for gender and birthday patches: on success the server's profile replaces
	 * mUserInfo and the view is redrawn.
	 */
	private void patchUserInfo(UserInfo info){
		postCommand(MeInfoCmd.patchUserInfo(info), new CmdCallback<UserInfoResult>() {
			@Override
			public void onSuccess(UserInfoResult userInfoResult) {
				onPatchResult(userInfoResult);
			}

			public void onPatchResult(UserInfoResult result) {
				if(result!=null&& result.isSuccess()){
					// If the page is finishing, an update event is posted instead so other screens
					// can refresh, and local state is left alone.
					if(isFinishing()){
						MeInfoUpdateEvent me = new MeInfoUpdateEvent();
						EventBus.getDefault().post(me);
					}else{
						mUserInfo = result.getUserInfo();
						Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_user_info_success), Toast.LENGTH_SHORT).show();
						initData(true);
					}
					
				}else{
					if(!isFinishing()) {
						Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_user_info_err), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				if(!isFinishing()) {
					Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_user_info_err), Toast.LENGTH_SHORT).show();
				}
			}
		}, false);
	}
	
	/**
	 * The confirm dialog is built once and reused; only the positive button acts, calling
	 * StarAppUtils.doLogout.
	 */
	private void sureToLogout(){
		if(mLogOutCommonTipDlg == null){
			mLogOutCommonTipDlg = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
					.title(R.string.setting_sure_to_logout).titleColorRes(R.color.common_tip_dlg_text_red)
					.positiveText(R.string.agree).positiveColorRes(R.color.blue)
					.negativeText(R.string.disagree).negativeColorRes(R.color.black)
					.onPositive(new DialogUtils.SingleClickCallback() {
						@Override
						public void onClick(DialogUtils dialog) {
							StarAppUtils.doLogout(MePersonalDataActivity.this);
						}
					});
		}
		mLogOutCommonTipDlg.show();
	}
	
	/**
	 * Removes the returned portrait URLs stored under keys 0, 80, 120 and 240, plus the current
	 * picture URL, from both the memory and disk caches of the image loader; a null or empty map
	 * removes nothing.
	 */
	private void clearPortraitCache(SparseArray<String> mapUrls){
		if(mapUrls == null || mapUrls.size() == 0){
			return;
		}
		
		if(mapUrls.indexOfKey(0) >= 0){
			MemoryCacheUtils.removeFromCache(mapUrls.get(0), ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(mapUrls.get(0), ImageLoader.getInstance().getDiskCache());
		}
		if (mUserInfo != null) {
			MemoryCacheUtils.removeFromCache(mUserInfo.getPicture(), ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(mUserInfo.getPicture(), ImageLoader.getInstance().getDiskCache());
		}
		if(mapUrls.indexOfKey(80) >= 0){
			MemoryCacheUtils.removeFromCache(mapUrls.get(80), ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(mapUrls.get(80), ImageLoader.getInstance().getDiskCache());
		}
		if(mapUrls.indexOfKey(120) >= 0){
			MemoryCacheUtils.removeFromCache(mapUrls.get(120), ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(mapUrls.get(120), ImageLoader.getInstance().getDiskCache());
		}
		if(mapUrls.indexOfKey(240) >= 0){
			MemoryCacheUtils.removeFromCache(mapUrls.get(240), ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(mapUrls.get(240), ImageLoader.getInstance().getDiskCache());
		}
	}
	
	/**
	 * Uploads the cropped image; on success it clears cached portraits, posts a MeInfoUpdateEvent
	 * with the portrait flag set, and redraws.
	 */
	private void uploadPortrait(Uri uriImg){
		postCommand(MeInfoCmd.uploadPortrait(uriImg), new CmdCallback<UCUploadPortraitResult>() {
			@Override
			public void onSuccess(UCUploadPortraitResult ucUploadPortraitResult) {
				onPortraitUploaded(ucUploadPortraitResult);
			}

			public void onPortraitUploaded(UCUploadPortraitResult result) {
				// Success needs a non-null result, a true success flag and a URL map; anything
				// else shows the upload error toast.
				if(result != null && result.getIsSuccess() && result.getPortraitUrlMap() != null){
					SparseArray<String> mapUrls = result.getPortraitUrlMap();
					
					clearPortraitCache(mapUrls);
					
					//发送修改头像事件
					MeInfoUpdateEvent event = new MeInfoUpdateEvent();
					event.setPortraitUpdate(true);
					EventBus.getDefault().post(event);
					
					if(!isFinishing()){
						// initData shows the same picture URL again, and since its cache entries
						// were just removed the image loader has to load it anew.
						initData(true);
						Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_user_upload_portrait_success), Toast.LENGTH_SHORT).show();
					}
				}else{
					if(!isFinishing()) {
						Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_user_upload_portrait_err), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				if (!isFinishing()) {
					super.onFail(e);
				}
			}
		}, false);
		super.onStart();
	}
	
	/**
	 * Maps a URI to a file path: null gives null, a missing or file scheme gives the URI path, a
	 * content URI gives the DATA column of the first row, and any other scheme gives null.
	 */
	public String getRealFilePath(Uri uri) {
		String realPath = null;
		if (uri == null)
			return realPath;
		String scheme = uri.getScheme();
		if (scheme == null)
			realPath = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme))
			realPath = uri.getPath();
		else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri, new String[] { Images.ImageColumns.DATA }, null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(Images.ImageColumns.DATA);
					if (index > -1) {
						realPath = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row or the column was found.
				cursor.close();
			}
		}
		return realPath;
	}

	/**
	 * The dialog lists men first and women second, while sex uses 1 for men and 0 for women, so
	 * (sex + 1) % 2 maps between them: sex 1 gives index 0, sex 0 gives index 1, and a sex of 2
	 * also gives index 1.
	 */
	private void setGender() {
		int curItem = 0;
		if (mUserInfo != null) {
			curItem = (mUserInfo.getSex() + 1) % 2;
		}
		String[] options = {
				getString(R.string.personal_data_men),
				getString(R.string.personal_data_women)
		};
		new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
				.title(R.string.personal_data_gender)
				.items(options)
				.itemsCallbackSingleChoice(curItem, new DialogUtils.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(DialogUtils dialog, View itemView, int selectPosition, CharSequence text) {
						boolean result = false;
						// The same formula maps back: position 0 gives 1 (men) and position 1
						// gives 0 (women); an unchanged choice sends no patch and returns false.
						int iSelectedGender = (selectPosition + 1) % 2;
						if (mUserInfo != null && mUserInfo.getSex() != iSelectedGender) {
							UserInfo userInfo = new UserInfo();
							userInfo.addPatchGender(iSelectedGender);
							patchUserInfo(userInfo);
							result = true;
						}
						return result;
					}
				})
				.positiveText(R.string.agree).positiveColorRes(R.color.blue)
				.negativeText(R.string.disagree).negativeColorRes(R.color.black)
				.show();
	}
	
	private MeSetBirthdayDialog.SetBirtydayCallBack mSetBirtydayCallBack = new MeSetBirthdayDialog.SetBirtydayCallBack() {
		@Override
		public void onSelectDate(int iMonth, int iDay) {
			if (mUserInfo != null){
				UserInfo userInfo = new UserInfo();
				// Formats the birthday as unpadded month-day, so March 5 becomes "3-5", the form
				// setBirthday parses back.
				userInfo.addPatchBirth(Integer.toString(iMonth) + "-" + Integer.toString(iDay));
				patchUserInfo(userInfo);
			}
		}
	};
	
	/**
	 * Starts the picker at 1-1 unless the stored birthday splits at its first dash into numbers;
	 * for example "3-15" gives month 3 and day 15, while "-5", "3-" or "a-b" all keep 1-1.
	 */
	private void setBirthday() {
		int iMonth = 1;
		int iDay = 1;
		if (mUserInfo != null){
			String strCurBirthday = mUserInfo.getBirthday();
			if (!TextUtils.isEmpty(strCurBirthday)){
				int iLength = strCurBirthday.length();
				int iDivIndex = strCurBirthday.indexOf('-');
				if ((iDivIndex > 0) && (iDivIndex != (iLength - 1))){
					String strMonth;
					String strDay;
					try {
						strMonth = strCurBirthday.substring(0, iDivIndex);
						strDay = strCurBirthday.substring(iDivIndex + 1, iLength);
						iMonth = Integer.parseInt(strMonth);
						iDay = Integer.parseInt(strDay);
					} catch (NumberFormatException ex){
						iMonth = 1;
						iDay = 1;
					}
				}
			}
		}
		MeSetBirthdayDialog meSetBirthdayDialog = new MeSetBirthdayDialog(mActivity, R.style.UpgradeDialogStyle);
		try {
			meSetBirthdayDialog.setData(iMonth, iDay);
		} catch (NumberFormatException e) {
			Log.e("HYK", "NumberFormatException :" + e.toString());
		}
		meSetBirthdayDialog.setCanceledOnTouchOutside(true);
		meSetBirthdayDialog.setSetBirtydayCallBack(mSetBirtydayCallBack);
		meSetBirthdayDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the flag and crop URI only after a photo flow has started, matching the keys
		// getPhotoTakerInfo checks on restore.
		if (mbHasStartedPhotoTaker){
			outState.putBoolean(KEY_HAS_STARTED_PHOTO_TAKER, mbHasStartedPhotoTaker);
			outState.putParcelable(KEY_PHOTO_URI, getCropParams().uri);
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		uploadPortrait(getCropParams().uri);
	}

	@Override
	public void onCropCancel() {
	}

	/**
	 * Shows a long error toast; the message argument is not shown, and cancelling a crop does
	 * nothing at all.
	 */
	@Override
	public void onCropFailed(String msg) {
		Toast.makeText(this, getString(R.string.clip_file_fail), Toast.LENGTH_LONG).show();
	}
}
