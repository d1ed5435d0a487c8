/*
 * Loads one quiz task from the server and shows its song and album header. It adds the answer
 * widget that matches the task type: 0 selection, 1 fill-in, 2 wheel, 3 image upload. The left
 * button always submits option 0. The right button first asks the widget, through
 * IBaikeTaskViewControl, whether it can commit, then submits option 1. For type 3, the right
 * button instead runs a chain: fetch upload parameters, upload the cropped photo, read dentry_id
 * from the response, then submit. A progress dialog opens at the start of each chain and is
 * dismissed in its final callbacks. The activity closes only when the server reports success.
 */
package com.nd.sdp.star.view.activity.me;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.BaikeCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.model.domain.BaikeAnswerBase;
import com.nd.sdp.star.model.domain.BaikeAnswerResult;
import com.nd.sdp.star.model.domain.BaikeFillBlanksAnswer;
import com.nd.sdp.star.model.domain.BaikeSelectionAnswer;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.model.domain.BaikeTaskOptions;
import com.nd.sdp.star.model.domain.BaikeUploadImgAnswer;
import com.nd.sdp.star.model.domain.BaikeWheelAnswer;
import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.cropPhoto.BasePhotoCropActivity;
import com.nd.sdp.star.view.userInterface.IBaikeTaskViewControl;
import com.nd.sdp.star.view.widget.JayBaikeFillBlanksView;
import com.nd.sdp.star.view.widget.JayBaikeSelectionView;
import com.nd.sdp.star.view.widget.JayBaikeUploadImage;
import com.nd.sdp.star.view.widget.JayBaikeWheelView;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class JayBaikeTaskActivity extends BasePhotoCropActivity {
	private TextView titleText;
	private RelativeLayout mrlContent;
	private Button mbtnLeft;
	private Button mbtnRight;

	private BaikeTaskInfo mTask;
	/**
	 * Stays -1 until a task with a behavior arrives. With -1 or an unknown type, no widget is
	 * built and getAnswer returns null.
	 */
	private int miCurTaskType = -1;
	/**
	 * The chosen option index: 0 for the left button, 1 for the right. It is sent with every
	 * answer.
	 */
	private int miOption = 0;
	private IBaikeTaskViewControl mIViewControl;
	private JayBaikeSelectionView mSelectionView;
	private JayBaikeFillBlanksView mFillBlanksView;
	private JayBaikeWheelView mWheelView;
	private JayBaikeUploadImage mUploadImageView;
	private Uri mPhotoUri;
	/**
	 * Empty until an upload response is parsed; it is sent with type 3 answers.
	 */
	private String mstrPhotoDentryID = "";

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jay_baike_task_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		titleText = (TextView) findViewById(R.id.toolbar_title);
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
		mbtnLeft = (Button) findView(R.id.btn_left);
		mbtnRight = (Button) findView(R.id.btn_right);
		mrlContent = (RelativeLayout) findView(R.id.layout_content);
		getBaikeTask();
		initEvent();
	}

	private void initEvent() {
		mbtnLeft.setOnClickListener(mClickListener);
		mbtnRight.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The left button submits at once, without asking the widget whether it can
				// commit.
				case R.id.btn_left:
					miOption = 0;
					showProgressDlg(getString(R.string.jay_baike_committing));
					doCommitTask();
					break;
				case R.id.btn_right:
					dealRightBtnClicked();
					break;
				default:
					break;
			}
		}
	};

	private void getBaikeTask() {
		showProgressDlg(getString(R.string.jay_baike_getting_task_info));
		postCommand(BaikeCmd.getBaikeTaskInfo(), new CommandCallback<BaikeTaskInfo>() {

			@Override
			public void onSuccess(BaikeTaskInfo task) {
				dismissProgressDlg();
				mTask = task;
				initView();
			}

			@Override
			public void onFail(Exception e) {
				dismissProgressDlg();
				if (e != null && !TextUtils.isEmpty(e.getMessage())) {
					Toast.makeText(JayBaikeTaskActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(JayBaikeTaskActivity.this, getString(R.string.jay_baike_get_task_err), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void initView() {
		if (mTask != null) {
			titleText.setText(mTask.getSongName());
			ImageLoader.getInstance().displayImage(mTask.getAlbumIcon(), ((ImageView) findView(R.id.iv_portrait)), ImageLoaderUtils.getCircleDisplayOptions());
			((TextView) findView(R.id.tv_album)).setText(mTask.getAlbums());
			((TextView) findView(R.id.tv_song_title)).setText(mTask.getSongName());
			((TextView) findView(R.id.tv_task_desc)).setText(mTask.getQuestionDesc());
			findViewById(R.id.layout_head).setVisibility(View.VISIBLE);

			// Button labels come from the first two task options. A button is made visible only if
			// its option exists.
			if (mTask.getTaskBehavior() != null && mTask.getTaskBehavior().getTaskOptions() != null) {
				BaikeTaskOptions[] options = mTask.getTaskBehavior().getTaskOptions();
				if (options.length > 0) {
					mbtnLeft.setText(options[0].getOptionName());
					mbtnLeft.setVisibility(View.VISIBLE);
				}
				if (options.length > 1) {
					mbtnRight.setText(options[1].getOptionName());
					mbtnRight.setVisibility(View.VISIBLE);
				}
			}

			initBehaviorView();
		}
	}

	private void initBehaviorView() {
		if (mTask.getTaskBehavior() != null) {
			// The widget that matches the task type becomes mIViewControl. For any other type,
			// mIViewControl stays null and the right button does nothing.
			miCurTaskType = mTask.getTaskType();
			switch (miCurTaskType) {
				case 0:
					mSelectionView = new JayBaikeSelectionView(this, mTask);
					mrlContent.addView(mSelectionView);
					mIViewControl = mSelectionView;
					break;
				case 1:
					mFillBlanksView = new JayBaikeFillBlanksView(this, mTask);
					mrlContent.addView(mFillBlanksView);
					mIViewControl = mFillBlanksView;
					break;
				case 2:
					mWheelView = new JayBaikeWheelView(this, mTask);
					mrlContent.addView(mWheelView);
					mIViewControl = mWheelView;
					break;
				case 3:
					mUploadImageView = new JayBaikeUploadImage(this, mTask);
					// The upload widget gets the crop settings from BasePhotoCropActivity.
					mUploadImageView.setCropParams(getCropParams());
					mrlContent.addView(mUploadImageView);
					mIViewControl = mUploadImageView;
					break;
			}
		}
	}

	private void dealRightBtnClicked() {
		if (mIViewControl != null) {
			if (mIViewControl.getCanCommit()) {
				miOption = 1;
				// 上传图片题需先上传图片
				if (3 != miCurTaskType) {
					showProgressDlg(getString(R.string.jay_baike_committing));
					doCommitTask();
				} else {
					// Type 3 goes getUploadParam, then uploadFileToCS, then
					// mCSUploadListener.onNotifyPostExecute, which finally calls doCommitTask.
					getUploadParam();
				}
			} else {
				// If the widget reports that it cannot commit, its reason is shown and nothing is
				// sent.
				Toast.makeText(this, mIViewControl.getReason(), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onPhotoCropped(Uri photoUri) {
		if (mUploadImageView != null) {
			mUploadImageView.onPhotoCropped(photoUri);
		}
		// The cropped photo's Uri is kept because uploadFileToCS later reads its path as the local
		// file to upload.
		mPhotoUri = photoUri;
	}

	@Override
	public void onCropCancel() {
	}

	@Override
	public void onCropFailed(String message) {
		StringBuilder sbMsg = new StringBuilder();
		sbMsg.append(getString(R.string.clip_file_fail)).append("：").append(message);
		Toast.makeText(JayBaikeTaskActivity.this, sbMsg.toString(),
				Toast.LENGTH_LONG).show();
	}

	private void doCommitTask() {
		// The answer is built when this runs, from the current task type, miOption and, for type
		// 3, the dentry id.
		postCommand(BaikeCmd.commitBaikeAnswer(getAnswer()), new CmdCallback<BaikeAnswerResult>() {
			@Override
			public void onSuccess(BaikeAnswerResult result) {
				dismissProgressDlg();
				if (result != null) {
					Toast.makeText(JayBaikeTaskActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
					// The server's message is always shown. Only a successful result closes the
					// screen, so a failed answer can be submitted again.
					if (result.getSuccess()) {
						finish();
					}
				} else {
					Toast.makeText(JayBaikeTaskActivity.this, getString(R.string.jay_baike_commit_answer_err), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Exception e) {
				dismissProgressDlg();
				if (e != null && !TextUtils.isEmpty(e.getMessage())) {
					Toast.makeText(JayBaikeTaskActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(JayBaikeTaskActivity.this, getString(R.string.jay_baike_commit_answer_err), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private BaikeAnswerBase getAnswer() {
		BaikeAnswerBase answer = null;
		if (mTask != null) {
			switch ( miCurTaskType ) {
				case 0:
					answer = new BaikeSelectionAnswer(mTask.getQuestionID(), miOption );
					break;
				case 1:
					if ( mFillBlanksView != null ) {
						answer = new BaikeFillBlanksAnswer(mTask.getQuestionID(), mFillBlanksView.getContent(), miOption );
					}
					break;
				case 2:
					if ( mWheelView != null ) {
						answer = new BaikeWheelAnswer(mTask.getQuestionID(), mWheelView.getValue(), miOption );
					}
					break;
				case 3:
					if ( mUploadImageView != null ) {
						// The image answer carries the widget's content plus the dentry id from
						// the upload response.
						answer = new BaikeUploadImgAnswer(mTask.getQuestionID(), mUploadImageView.getContent(),
								mstrPhotoDentryID, miOption );
					}
					break;
			}
		}

		return answer;
	}

	private void getUploadParam() {
		showProgressDlg(getString(R.string.jay_baike_committing));
		postCommand(BaikeCmd.getCSUploadFileParam(), new CmdCallback<CSUploadFileParam>() {

			@Override
			public void onSuccess(CSUploadFileParam result) {
				// A null parameter object ends the chain: the dialog is dismissed and the
				// upload-failed toast is shown.
				if (result != null) {
					uploadFileToCS(result);
				} else {
					dismissProgressDlg();
					Toast.makeText(JayBaikeTaskActivity.this, getString(R.string.jay_baike_upload_photo_fail), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail(Exception e) {
				dealUploadPhotoFail(e);
			}

		});
	}

	private void uploadFileToCS(CSUploadFileParam param) {
		// special handle for file name: .jpg
		Time time = new Time();
		time.setToNow();
		String strFileName = time.format("%Y%m%d_%H%M%S")+".jpg";
		param.setFileName(strFileName);
		// If no photo has been cropped, no local path is set on the parameters.
		if ( mPhotoUri != null ) {
			param.setLocalFilePath( mPhotoUri.getPath() );
		}

		// The success callback is empty because the upload's outcome arrives through
		// mCSUploadListener. Only a failure to post the command ends the chain here.
		postCommand( BaikeCmd.uploadFileToCS(param, mCSUploadListener), new CmdCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
			}

			@Override
			public void onFail(Exception e) {
				dismissProgressDlg();
				Toast.makeText(JayBaikeTaskActivity.this, getString(R.string.jay_baike_upload_photo_fail), Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Receives upload events. Post-fail routes to dealUploadPhotoFail, and post-execute parses the
	 * response and then submits the answer.
	 */
	IDataProcessListener mCSUploadListener = new IDataProcessListener() {
		@Override
		public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {

		}

		@Override
		public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
			dealUploadPhotoFail(e);
		}

		@Override
		public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
		}

		@Override
		public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
			try {
				// The result's string form is parsed as JSON. A missing "dentry_id" gives an empty
				// string.
				JSONObject json = new JSONObject(result.toString());
				mstrPhotoDentryID = json.optString("dentry_id", "");
			} catch ( JSONException e ) {
				dismissProgressDlg();
				e.printStackTrace();
				Toast.makeText(JayBaikeTaskActivity.this, getString(R.string.jay_baike_upload_photo_fail), Toast.LENGTH_SHORT).show();
			}

			// This runs after the try in both cases, so a parse failure still submits the answer
			// with whatever mstrPhotoDentryID already held.
			doCommitTask();
		}
	};

	/**
	 * The shared failure end for the upload chain. It shows the exception message if there is one,
	 * or a generic upload-failed message otherwise.
	 */
	private void dealUploadPhotoFail(Exception e) {
		dismissProgressDlg();
		if (e != null && !TextUtils.isEmpty(e.getMessage())) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.jay_baike_upload_photo_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
