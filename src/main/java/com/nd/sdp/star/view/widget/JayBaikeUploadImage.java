/*
 * Image-upload task page with a photo slot and a length-limited caption. Tapping the empty slot
 * opens a three-option dialog. Camera and gallery each get a fresh crop URI and start an activity
 * for result, so the context must be an `Activity`. The cropped result comes back through
 * `onPhotoCropped`, which shows the image and a delete control. Deleting restores the empty slot
 * and clears the stored URI. `setCropParams` must be called before the dialog items or
 * `onPhotoCropped` are used, since both dereference `mCropParams`.
 */
package com.nd.sdp.star.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.BaikeTaskBehavior;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.util.cropPhoto.CropHelper;
import com.nd.sdp.star.util.cropPhoto.CropParams;
import com.nd.sdp.star.view.base.CommonBottomSelectDialog;
import com.nd.sdp.star.view.commonView.CommonLimitInputEditTextView;
import com.nd.sdp.star.view.userInterface.IBaikeTaskViewControl;

/**
 * Baike模板:上传图片模板
 */
public class JayBaikeUploadImage extends LinearLayout implements IBaikeTaskViewControl {
	private TextView mtvQuestion;
	private ImageView mivDefault;
	private ImageView mivTakePhotoIcon;
	/**
	 * Visible only while a photo is present; tapping it opens the image in an external viewer.
	 */
	private ImageView mivCroppedPhoto;
	/**
	 * Delete area; it and `mbtnDelete` both run `doDeletePhoto`.
	 */
	private RelativeLayout mrlDelete;
	private Button mbtnDelete;
	private CommonLimitInputEditTextView mEtInput;
	/**
	 * Holds the decoded bitmap only inside `onPhotoCropped`; it is cleared at the end, leaving the
	 * `ImageView` as the holder.
	 */
	private Bitmap mbmPhoto;
	private CropParams mCropParams;
	/**
	 * URI reported by the crop result; its presence and path decide whether the page can commit.
	 */
	private Uri mUriImg;
	
	private Context mContext;
	private BaikeTaskInfo mTaskInfo;
	/**
	 * Caption length limit, passed to the input view and shown in the over-limit message.
	 */
	private static final int MAX_INPUT = 25;
	
	/**
	 * Unlike the other task pages, this constructor also inflates the layout, but with no task
	 * info `setData` leaves the texts empty.
	 */
	public JayBaikeUploadImage(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public JayBaikeUploadImage(Context context, BaikeTaskInfo taskInfo) {
		super(context);
		mContext = context;
		mTaskInfo = taskInfo;
		init();
	}

	private void init(){
		initView();
		// Listeners are attached after `initView` because they need the views it looks up.
		initEvent();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.jay_baike_upload_image, this, true);
		mtvQuestion = (TextView) findViewById(R.id.tv_question);
		mivDefault = (ImageView) findViewById(R.id.iv_default);
		mivCroppedPhoto = (ImageView) findViewById(R.id.iv_cropped_photo);
		mivTakePhotoIcon = (ImageView) findViewById(R.id.iv_take_photo_icon);
		mrlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
		mbtnDelete = (Button) findViewById(R.id.btn_delete);
		mEtInput = (CommonLimitInputEditTextView) findViewById(R.id.et_limit_input);
		
		initQuestionTextView();
		
		setData();
	}
	
	private void initEvent(){
		mivDefault.setOnClickListener(mClickListener);
		mivCroppedPhoto.setOnClickListener(mClickListener);
		mrlDelete.setOnClickListener(mClickListener);
		mbtnDelete.setOnClickListener(mClickListener);
	}
	
	//设置问题textview的宽度为屏幕宽度
	private void initQuestionTextView(){
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// The cast is to `LinearLayout`'s params, so the question view's parent in the layout must
		// be a `LinearLayout`.
		LayoutParams lp = (LayoutParams) mtvQuestion.getLayoutParams();
		lp.width = dm.widthPixels;
		mtvQuestion.setLayoutParams(lp);
	}
	
    public void setData() {
    	// Returns early with no task info or behavior.
    	if(null == mTaskInfo || null == mTaskInfo.getTaskBehavior()){
    		return;
    	}
    	
    	BaikeTaskBehavior taskBehavior = mTaskInfo.getTaskBehavior();
    	mtvQuestion.setText(mTaskInfo.getQuestion());
    	mEtInput.setHint(taskBehavior.getPlaceHolder());
    	// Sets the limit with empty starting text.
    	mEtInput.setData(MAX_INPUT, "", null);
    }

    private void viewCroppedImg() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The view is hidden whenever this URI is null, so this only runs after a crop result.
		intent.setDataAndType(mUriImg, "image/*");
		mContext.startActivity(intent);
	}
    
    public void setCropParams(CropParams params) {
    	mCropParams = params;
    }

	public void onPhotoCropped(Uri uri) {
		mUriImg = uri;
		mivDefault.setVisibility(View.GONE);
		mivTakePhotoIcon.setVisibility(View.GONE);
		mrlDelete.setVisibility(View.VISIBLE);
		
		// Decodes from `mCropParams.uri`, the URI the camera or gallery intent was built with, not
		// from the uri argument.
		mbmPhoto = CropHelper.decodeUriAsBitmap(mContext, mCropParams.uri);
		mivCroppedPhoto.setImageBitmap(mbmPhoto);
		mivCroppedPhoto.setVisibility(View.VISIBLE);
		mbmPhoto = null;
	}
	
	public void doDeletePhoto(){
		mivDefault.setVisibility(View.VISIBLE);
		mivTakePhotoIcon.setVisibility(View.VISIBLE);
		mrlDelete.setVisibility(View.GONE);
		mivCroppedPhoto.setVisibility(View.GONE);
		// Clearing the URI makes `getCanCommit` false and `getReason` ask for a photo again. No
		// file is touched here.
		mUriImg = null;
	}
	
	public String getContent(){
		return mEtInput.getText().toString();
	}

	@Override
	public boolean getCanCommit() {
		// A photo URI with a non-empty path is required and the caption may be empty, but it must
		// stay within the limit.
		if(null == mUriImg || TextUtils.isEmpty(mUriImg.getPath()) || mEtInput.getIsOverInput()){
			return false;
		}
		return true;
	}

	@Override
	public String getReason() {
		// Photo problems are reported before caption length, matching the check order in
		// `getCanCommit`.
		if(null == mUriImg || TextUtils.isEmpty(mUriImg.getPath())){
			return mContext.getString(R.string.jay_baike_supply_photo_first);
		} else if(mEtInput.getIsOverInput()){
			return String.format(mContext.getString(R.string.jay_baike_over_input), MAX_INPUT);
		} else {
			return "";
		}
	}

	OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_default:
				// Item order is take photo, album, cancel, matching `onFirstItem`, `onSecondItem`
				// and `onThirdItem` below.
				CommonBottomSelectDialog commonSelectDialog = new CommonBottomSelectDialog(mContext,R.style.common_dialog_style);
				commonSelectDialog.setSelectBtnCallBack(mSelectBtnCallBack);
				commonSelectDialog.setItemText(mContext.getString(R.string.setting_take_photo), mContext.getString(R.string.setting_select_from_album),mContext.getString(R.string.setting_cancel));
				commonSelectDialog.setCanceledOnTouchOutside(true);
				commonSelectDialog.show();
				break;
				
			case R.id.iv_cropped_photo:
				viewCroppedImg();
				break;
				
			case R.id.rl_delete:
				//fall through
			case R.id.btn_delete:
				doDeletePhoto();
				break;

			default:
				break;
			}
			
		}
	};

	private CommonBottomSelectDialog.SelectItemCallBack mSelectBtnCallBack = new CommonBottomSelectDialog.SelectItemCallBack() {

		@Override
		public void onFirstItem() {
            // Clears the cache file for the previous crop URI before a new one replaces it.
            CropHelper.clearCachedCropFile(mCropParams.uri);
			mCropParams.uri = CropHelper.buildUri(mContext);
			// Camera capture uses request code 128 and gallery uses 127, so the activity's result
			// handler can tell them apart.
			Intent intent = CropHelper.buildCaptureIntent(mCropParams);
			((Activity) mContext).startActivityForResult(intent, 128);
		}

		@Override
		public void onSecondItem() {
            CropHelper.clearCachedCropFile(mCropParams.uri);
			mCropParams.uri = CropHelper.buildUri(mContext);
			((Activity) mContext).startActivityForResult(CropHelper.buildCropFromGalleryIntent(mCropParams), 127);
		}

		// The cancel choice starts nothing.
		@Override
		public void onThirdItem() {

		}
	};
}
