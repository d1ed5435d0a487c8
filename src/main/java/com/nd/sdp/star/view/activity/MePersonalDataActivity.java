/*
 * Shows the signed-in user's profile (avatar, nickname, gender, region, birthday, signature) and
 * lets the user edit it or log out. The profile comes from saved state or intent extras under
 * "KEY_USER_INFO", or else it is fetched through MeInfoCmd, and initData copies mUserInfo into the
 * views. Text fields and region are edited in child activities whose results arrive in
 * onActivityResult; gender and birthday are edited in dialogs whose callbacks send partial
 * UserInfo patches. An avatar change chains a camera or album pick, then a clip activity, then a
 * background upload. When any edit succeeded, finish hands the new UserInfo back to the caller
 * with RESULT_OK.
 */
package com.nd.sdp.star.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.dao.UploadPortraitDao;
import com.nd.sdp.star.model.domain.UCUploadPortraitResult;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.StarAppClipUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.CommonSelectDialog;
import com.nd.sdp.star.view.widget.CommonSelectWheelDialog;
import com.nd.sdp.star.view.widget.CommonTipDlg;
import com.nd.sdp.star.view.widget.MeSetBirthdayDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.HttpException;

public class MePersonalDataActivity extends BaseActivity {

	/**
	 * Bundle key for the camera temp file path, so a camera result can still find the photo if
	 * this activity is recreated while the camera is open.
	 */
	private static final String SAVE_STATE_PHOTO_PATH_KEY = "SAVE_STATE_PHOTO_PATH_KEY";
	
	/**
	 * Request codes for startActivityForResult; the camera code also serves as the type the avatar
	 * dialog is built with, which its button callbacks check.
	 */
	private static final int CAMERA_PICKED_WITH_DATA = 256;
	private static final int ALBUM_PICKED_WITH_DATA = 257;
	private static final int CLIP_PICTURE_DATA = 258;
	private static final int MODIFY_DATA = 259;

	private static final int MODIFY_BIRTHDAY = 260;
	
	/**
	 * Kept so the anonymous listeners below can pass this activity as a Context.
	 */
	private Activity mActivity;
	private ImageView mIvAvator;
	private TextView mTvNickname;
	private TextView mTvGender;
	private TextView mTvRegion;
	private TextView mTvBirthday;
	private TextView mTvSignature;
	
	private CommonTipDlg mLogOutCommonTipDlg;
	/**
	 * Destination of the camera photo: assigned just before the camera launches, read back in
	 * onActivityResult and persisted in onSaveInstanceState.
	 */
	private File mTmpPhotoFile;
	private int mResultCode = 0;
	private UserInfo mUserInfo;
	/**
	 * Set through initData's update flag; finish reads it to decide whether to return the user
	 * info.
	 */
	private boolean mNeedUpdateMeInfo = false;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		// The layout must be set here, because afterCreate looks up its views.
		setContentView(R.layout.me_personal_data_activity);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		mActivity = this;

		// Views are bound before getUserInfo because initData can run right away when the bundle
		// already carries the user info. Saved state takes precedence over the launching intent's
		// extras.
		initView();
		if (savedInstanceState != null) {
			getUserInfo(savedInstanceState);
		}
		else {
			getUserInfo(getIntent().getExtras());
		}
		initEvent();
        
        // Restores the camera temp file so a pending CAMERA_PICKED_WITH_DATA result can still
        // locate the photo.
        if(savedInstanceState != null && savedInstanceState.containsKey(SAVE_STATE_PHOTO_PATH_KEY)) {
        	mTmpPhotoFile = new File(savedInstanceState.getString(SAVE_STATE_PHOTO_PATH_KEY));
        }
	}

	private void getUserInfo(Bundle bundle)
	{
		// Uses the parcelled UserInfo when present, otherwise falls back to a network fetch;
		// initData(false) leaves the activity's result as canceled, since nothing has been edited
		// yet.
		if (null != bundle && bundle.containsKey("KEY_USER_INFO"))
		{
			mUserInfo = bundle.getParcelable("KEY_USER_INFO");
			initData(false);
		}
		else
		{
			getUserInfo();
		}
	}

	private void getUserInfo()
	{
		// Asynchronous fetch; both callbacks check isFinishing so a closing activity neither
		// touches its views nor shows a toast.
		postCommand(MeInfoCmd.getUserSubInfo(),
				new CmdCallback<UserInfo>()
				{
					@Override
					public void onSuccess(UserInfo userInfo)
					{
						if (!isFinishing())
						{
							mUserInfo = userInfo;
							initData(false);
						}
					}

					@Override
					public void onFail(Exception exception)
					{
						if (!isFinishing())
						{
							Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_get_user_info_err), Toast.LENGTH_SHORT).show();
						}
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
	 * Copies mUserInfo into the views. Sex 0 shows the women label, 1 the men label and any other
	 * value an empty string. When mUserInfo is null nothing changes, including mNeedUpdateMeInfo.
	 */
	private void initData(boolean update) {
		if (mUserInfo != null) {
			mTvNickname.setText(mUserInfo.getNickname());

			if (0 == mUserInfo.getSex()) {
				mTvGender.setText(getString(R.string.personal_data_women));
			} else if (1 == mUserInfo.getSex()) {
				mTvGender.setText(getString(R.string.personal_data_men));
			} else {
				mTvGender.setText("");
			}

			mTvRegion.setText(mUserInfo.getDistrict());
			mTvSignature.setText(mUserInfo.getSignature());
			mTvBirthday.setText(mUserInfo.getBirthday());

			// The avatar is loaded from the picture URL with circle display options;
			// uploadPortrait evicts this URL from the caches before calling here.
			ImageLoader.getInstance().displayImage(mUserInfo.getPicture(), mIvAvator, ImageLoaderUtils.getCircleDisplayOptions());
			mNeedUpdateMeInfo = update;
		}
	}

	protected void initEvent() {
		findViewById(R.id.rl_avator).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlNickname).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlQRCode).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlGender).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlRegion).setOnClickListener(mOnClickListener);
		findViewById(R.id.rlBirthday).setOnClickListener(mOnClickListener);
		findViewById(R.id.rl_signature).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_quit_login).setOnClickListener(mOnClickListener);
	}

	/**
	 * Routes taps on each profile row to its editor. Any NullPointerException thrown while
	 * handling a tap is logged under the "HYK" tag instead of propagating.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				int vId = v.getId();

				if (vId == R.id.rl_avator) {
					CommonSelectDialog commonSelectDialog = new CommonSelectDialog(
							MePersonalDataActivity.this.mActivity,
							R.style.common_dialog_style, CAMERA_PICKED_WITH_DATA);
					commonSelectDialog.isShowTitle(false);
					commonSelectDialog.setSelectBtnCallBack(mSelectBtnCallBack);
					commonSelectDialog.setCanceledOnTouchOutside(true);
					commonSelectDialog.show();
				} else if (vId == R.id.rlNickname) {
					// The nickname row passes 256 and the signature row 257 as the "activity_type"
					// extra for ModifyPersonalActivity; the result always comes back under
					// MODIFY_DATA.
					modifyUserInfo(256);
				} else if (vId == R.id.rlGender) {
					setGender();
				} else if (vId == R.id.rl_signature) {
					modifyUserInfo(257);
				} else if (vId == R.id.rlBirthday) {
					setBirthday();
				} else if (vId == R.id.rlRegion) {
					toSelectLocationActivity();
				} else if (R.id.btn_quit_login == v.getId()) {
					MePersonalDataActivity.this.sureToLogout();
				}
			} catch (NullPointerException e) {
				Log.e("HYK", "NullPointerException: " + e.toString());
			}
		}
	};

	/**
	 * Buttons of the avatar dialog: button 1 takes a photo and button 2 opens the album. Each
	 * checks that the type is the one the dialog was created with.
	 */
	private CommonSelectDialog.SelectBtnCallBack mSelectBtnCallBack = new CommonSelectDialog.SelectBtnCallBack() {

		@Override
		public void onButton1(int type) {
			if (type == CAMERA_PICKED_WITH_DATA) {
				// The temp file must be assigned before the camera starts, because the photo is
				// later read from this file and not from the returned Intent.
				mTmpPhotoFile = StarAppClipUtil.getCameraTmpFile();
				StarAppUtils.openSystemCamera(mActivity, mTmpPhotoFile, 100, CAMERA_PICKED_WITH_DATA);
			}
		}

		@Override
		public void onButton2(int type) {
			if (type == CAMERA_PICKED_WITH_DATA) {
				openLocalAlbum();
			}
		}

		@Override
		public void onButton3(int type) {

		}

	};

	private void modifyUserInfo(int type) {
		// The user info extra is added only once it has loaded, so the child activity may be
		// started without it.
		Intent intent = new Intent(mActivity, ModifyPersonalActivity.class);
		intent.putExtra("activity_type", type);
		if(mUserInfo != null) {
			intent.putExtra("KEY_USER_INFO", mUserInfo);
		}
		startActivityForResult(intent, MODIFY_DATA);
	}

	public void toSelectLocationActivity()
	{
		// Request code 518 is matched by the matching case in onActivityResult, which hands the
		// result to setArea.
		Intent intent = new Intent();
		intent.setClass(this, SelectLocationActivity2.class);
		startActivityForResult(intent, 518);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored. The avatar flow runs camera or album, then
		// CLIP_PICTURE_DATA, then uploadPortrait.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 518:
				setArea(data);
				break;
			case CAMERA_PICKED_WITH_DATA:
		    	
				// If the file is missing, for example because no photo was written, a failure
				// toast is shown and no clipping starts.
				if (mTmpPhotoFile != null && mTmpPhotoFile.exists()) {
					String cameraPath = mTmpPhotoFile.getPath();
					toClipPictureData(cameraPath);
				} else {
					ToastUtil.showToast(this, getString(R.string.get_system_photo_fail));
				}
				break;
			case ALBUM_PICKED_WITH_DATA:
				// The album returns a URI, which is resolved to a file path because the clip
				// activity takes a path extra.
				toClipPictureData(getRealFilePath(data.getData()));
				break;
			case CLIP_PICTURE_DATA:
				if (data != null) {
					// The clip activity returns the path of the clipped image under "BITMAP"; that
					// file is what gets uploaded.
					String clipPath = data.getStringExtra("BITMAP");
					uploadPortrait(clipPath);
				}
				break;

			case MODIFY_DATA:
				// The edited info returned by ModifyPersonalActivity is applied directly, and
				// initData(true) marks it to be passed back from finish.
				if (data.getExtras().containsKey("KEY_USER_INFO"))
				{
					Toast.makeText(MePersonalDataActivity.this, getString(R.string.setting_user_info_success), Toast.LENGTH_SHORT).show();

					mUserInfo = data.getExtras().getParcelable("KEY_USER_INFO");
					initData(true);
				}
				break;
			default:
				break;
			}
		}
	}
    
    /**
     * Patches only the district code and name. A missing "districtCode" extra reads as 0, so
     * nothing is sent, and nothing is sent before the user info has loaded.
     */
    private void setArea(Intent data)
    {
        String district   = data.getStringExtra("district");
        int    districtCode = data.getIntExtra("districtCode", 0);
        if ((districtCode > 0) && (mUserInfo != null))
        {
            UserInfo userInfo = new UserInfo();
            userInfo.addPatchDistrictCode(districtCode).addPatchDistrict(district);
            patchUserInfo(userInfo);
        }
    }
	
	private void toClipPictureData(String path) {
		// The source image path is handed over under "primary_bitmap_path"; the clip activity's
		// answer arrives as CLIP_PICTURE_DATA.
		Intent intent = new Intent(this, StarAppClipCirclePictureActivity.class);
		intent.putExtra("primary_bitmap_path", path);
		startActivityForResult(intent, CLIP_PICTURE_DATA);
	}

	/**
	 * Sends a full update through setUserSubInfo. On success the UserInfo returned by the server
	 * replaces mUserInfo; a null or unsuccessful response leaves the state and the views unchanged
	 * without a message.
	 */
	private void modifyUserInfo(UserInfo userInfo) {

		postCommand(MeInfoCmd.setUserSubInfo(userInfo),
				new CmdCallback<UserInfoResult>() {
					@Override
					public void onSuccess(UserInfoResult userInfo) {
						if (!isFinishing()) {
							if (null == userInfo || !userInfo.isSuccess()) {

							} else {
								mUserInfo = userInfo.getUserInfo();
								Toast.makeText(
										MePersonalDataActivity.this,
										getString(R.string.setting_user_info_success),
										Toast.LENGTH_SHORT).show();
								initData(true);
							}
						}
					}

					@Override
					public void onFail(Exception exception) {
						if (!isFinishing()) {
							Toast.makeText(MePersonalDataActivity.this,
									getString(R.string.setting_user_info_err),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
    /**
     * Sends only the fields added to the patch object. On success the UserInfo returned by the
     * server replaces mUserInfo as a whole, and initData(true) flags it for return from finish.
     */
    private void patchUserInfo(UserInfo userInfo)
    {

        postCommand(MeInfoCmd.patchUserInfo(userInfo),
                new CmdCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult userInfo) {
                        if (!isFinishing()) {
                            if (null == userInfo || !userInfo.isSuccess()) {

                            } else {
                                mUserInfo = userInfo.getUserInfo();
                                Toast.makeText(
                                        MePersonalDataActivity.this,
                                        getString(R.string.setting_user_info_success),
                                        Toast.LENGTH_SHORT).show();
                                initData(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        if (!isFinishing()) {
                            Toast.makeText(MePersonalDataActivity.this,
                                    getString(R.string.setting_user_info_err),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    
	/**
	 * The confirmation dialog is built on first use and reused on later taps.
	 */
	private void sureToLogout() {
		if (mLogOutCommonTipDlg == null) {
			mLogOutCommonTipDlg = new CommonTipDlg(
					MePersonalDataActivity.this,
					getString(R.string.setting_sure_to_logout),
					getString(R.string.setting_sure_to_logout_cancel),
					getString(R.string.setting_sure_to_logout_ok),
					R.style.common_dialog_style);
			mLogOutCommonTipDlg.setOnListener(commonDlgClickListener);
		}
		mLogOutCommonTipDlg.show();
	}
	
	/**
	 * The right button, labelled with the confirm string, performs the logout; the cancel button
	 * takes no action here.
	 */
	private CommonTipDlg.OnCommonDlgClickListener commonDlgClickListener = new CommonTipDlg.OnCommonDlgClickListener() {
		@Override
		public void onRightBtnClicked() {
			StarAppUtils.doLogout(MePersonalDataActivity.this);
		}

		@Override
		public void onLeftBtnClicked() {

		}
	};

	/**
	 * The upload runs on an AsyncTask worker thread. An HttpException yields a null result, which
	 * shows the error toast in onPostExecute.
	 */
	private void uploadPortrait(String strPath) {

		AsyncTask<String, Integer, UCUploadPortraitResult> task = new AsyncTask<String, Integer, UCUploadPortraitResult>() {

			@Override
			protected UCUploadPortraitResult doInBackground(String... params) {
				UCUploadPortraitResult portraitResult = null;
				try {
					portraitResult = new UploadPortraitDao()
							.uploadPortraitWithUC(params[0]);
				} catch (HttpException e) {
				}
				return portraitResult;
			}

			@Override
			protected void onPostExecute(UCUploadPortraitResult result) {
				if (result != null && result.getIsSuccess()) {
					if (mUserInfo != null)
						mUserInfo.setPicture(result.getPortraitUrl());

					Toast.makeText(MePersonalDataActivity.this,
							getString(R.string.setting_user_upload_portrait_success),
							Toast.LENGTH_SHORT).show();
					// The portrait URL is evicted from the memory and disk caches before initData,
					// so the loader fetches the image again instead of showing a cached copy for
					// that URL.
					ImageLoader.getInstance().removeFromMemCache(result.getPortraitUrl());
					ImageLoader.getInstance().removeFromDiscCache(ImageLoaderUtils.getCircleDisplayOptions(), result.getPortraitUrl());
					initData(true);
				} else {
					Toast.makeText(MePersonalDataActivity.this,
							getString(R.string.setting_user_upload_portrait_err),
							Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		};
		task.execute(strPath);

		super.onStart();
	}

	@Override
	public void finish() {
		if (mNeedUpdateMeInfo) {
			Intent intent = new Intent();
			intent.putExtra("KEY_USER_INFO", mUserInfo);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

    public void openLocalAlbum()
    {
        if (!StarAppUtils.isSdCardExist())
        {
            ToastUtil.showToast(R.string.setting_no_sdcard);
        }
        else
        {
            Intent intent = null;
            try
            {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            catch (Exception e)
            {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }

            try
            {
                startActivityForResult(intent, ALBUM_PICKED_WITH_DATA);
            }
            catch (ActivityNotFoundException e)
            {
                ToastUtil.showToast(R.string.setting_no_local_album);
            }
        }
    }
	
	@SuppressWarnings("deprecation")
	public String getRealFilePath( final Uri uri )
	{
	    if ( null == uri ) 
	    	return null;
	    final String scheme = uri.getScheme();
	    String data = null;
	    
	    if ( scheme == null )
	    {
	        data = uri.getPath();
	    }
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) 
	    {
	        data = uri.getPath();
	    }
	    else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) )
	    {
	        Cursor cursor = getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
	        
	        if ( null != cursor )
	        {
	            if ( cursor.moveToFirst() )
	            {
	                int index = cursor.getColumnIndex( ImageColumns.DATA );
	                if ( index > -1 )
	                {
	                    data = cursor.getString( index );
	                }
	            }
	            // The cursor is closed whether or not a row was read.
	            cursor.close();
	        }
	    }
	    
	    return data;
	}

	/**
	 * The wheel lists men first and women second, but sex is stored as 1 for men and 0 for women,
	 * so the starting index is (sex + 1) % 2: sex 1 gives 0 and sex 0 gives 1. A null user starts
	 * at 0.
	 */
	private void setGender() {
		int curItem = 0;
		if(mUserInfo != null) {
			curItem = (mUserInfo.getSex() + 1) % 2;
		}
		String[] options = new String[2];
		options[0] = getString(R.string.personal_data_men);
		options[1] = getString(R.string.personal_data_women);
		CommonSelectWheelDialog commonSelectWheelDialog = new CommonSelectWheelDialog(mActivity, R.style.UpgradeDialogStyle);
		commonSelectWheelDialog.setTitleText(R.string.personal_data_gender);
		commonSelectWheelDialog.setOptions(options, curItem);
		commonSelectWheelDialog.setOnSelectCallback(mOnSelectCallBack);
		commonSelectWheelDialog.setCanceledOnTouchOutside(true);
		commonSelectWheelDialog.show();
	}
	
	/**
	 * Parses the stored birthday as "month-day": "3-15" has its dash at index 1 and gives month 3,
	 * day 15. An empty string, a missing dash, or a dash first or last keeps 1 and 1, and any
	 * parse failure also ends with month 1, day 1.
	 */
	private void setBirthday() {
		int iMonth = 1;
		int iDay = 1;
		if(mUserInfo != null) {
			String strCurBirthday = mUserInfo.getBirthday();
			if (!TextUtils.isEmpty(strCurBirthday)) {
				int iLength = strCurBirthday.length();
				int iDivIndex = strCurBirthday.indexOf('-');

				if (iDivIndex > 0 && iDivIndex != (iLength - 1)) {
					try {
						iMonth = Integer.parseInt(strCurBirthday.substring(0, iDivIndex));
						iDay = Integer.parseInt(strCurBirthday.substring(iDivIndex + 1, iLength));
					} catch(NumberFormatException e) {
						iMonth = 1;
					}

				}
			}
		}
		MeSetBirthdayDialog meSetBirthdayDialog = new MeSetBirthdayDialog(mActivity, R.style.UpgradeDialogStyle);
		try {
			meSetBirthdayDialog.setData(iMonth, iDay);
		}
		catch(NumberFormatException e) {
			Log.e("HYK", "NumberFormatException :" + e.toString());
		}
		meSetBirthdayDialog.setCanceledOnTouchOutside(true);
		meSetBirthdayDialog.setSetBirtydayCallBack(mSetBirtydayCallBack);
		meSetBirthdayDialog.show();
	}
	
	
	private CommonSelectWheelDialog.OnSelectCallback mOnSelectCallBack = new CommonSelectWheelDialog.OnSelectCallback() {		
		@Override
		public void onSelectData(int selectPosition, String selectString) {
			// position 0 is "men" (sex 1), position 1 is "women" (sex 0)
			int iSelectedGender = (selectPosition+1)%2;

			if (mUserInfo != null) {
				// Choosing the current gender sends no request, and nothing is sent before the
				// user info has loaded.
				if (mUserInfo.getSex() == iSelectedGender)
					return;

				UserInfo userInfo = new UserInfo();
				userInfo.addPatchGender(iSelectedGender);
				patchUserInfo(userInfo);
			}
		}
	};
	
	private MeSetBirthdayDialog.SetBirtydayCallBack mSetBirtydayCallBack = new MeSetBirthdayDialog.SetBirtydayCallBack() {
		@Override
		public void onSelectDate(int month, int day) {
			if (mUserInfo != null) {
				UserInfo userInfo = new UserInfo();
				// Writes the birthday in the unpadded "month-day" form that setBirthday parses, so
				// March 5 is sent as "3-5".
				userInfo.addPatchBirth(Integer.toString(month) + "-" + Integer.toString(day));
				patchUserInfo(userInfo);
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Only the path is saved; afterCreate rebuilds the File from it when the activity is
		// recreated.
		if(mTmpPhotoFile != null) {
			outState.putString(SAVE_STATE_PHOTO_PATH_KEY, mTmpPhotoFile.getPath());
		}
        super.onSaveInstanceState(outState);
    }
}
