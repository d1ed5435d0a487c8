/*
 * Shows a dialog for giving one backpack item to another user, with a send count, a blessing text
 * with emoji, and an optional voice clip. The constructor builds the views and wires the
 * listeners; setData then fills in the item, the default count and text, and the recipient's name
 * and avatar. Recording callbacks and a file-name generator share mRecordPath and
 * mLastSuccRecordPath, so a cancelled or failed take falls back to the last good clip. Send runs
 * GiveData in the background, which closes the dialog, updates the cached item count on success
 * and posts an EventBus notice either way.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.listener.CountTextWatcher;
import com.nd.android.backpacksystem.listener.DialogCallBack;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.TimeoutException;

/**
 * 带消息的送礼
 *
 */
public class DlgSendGiftWithMsg extends Dialog {

	/**
	 * Posted on the default EventBus by GiveData after every send attempt, whether it succeeded or
	 * failed.
	 */
	public static final String SEND_FINISH_SELECT_GIFT_PERSON_ACTIVITY = "send_finish_select_gift_person_activity";
	private static final int MAXLINES = 5;

	/**
	 * Extension given to the generator for every new recording file.
	 */
	private final String RECORD_EXT = ".amr";
	/**
	 * Longest blessing allowed; doSend refuses longer text and the counter turns red past it.
	 */
	private final int MAX_INPUT_WORDS_LENGTH = 140;
	private final String LEFT_BRACKET = "(";
	private final String SPRIT = "/";
	/**
	 * Upper bound in seconds used by getRealTime and in the recording-time label.
	 */
	private final int MAX_RECORD_SECOND = 120;

	private Activity mActivity;
	/**
	 * Recipient id set in setData and read by GetUserData and doSend.
	 */
	private long mSendUserId ;

	private DialogCallBack mDialogCallBack;
	/**
	 * Item being given, looked up in setData; GiveData reads its id and amount, so setData must
	 * run before a send.
	 */
	private Item mMyItems;

	private RelativeLayout mRlRecordSmiley;
	private LinearLayout mLlRecordMsg;
	private TextView mTvRecordLength;
	private ImageView mIvRecordAnimat;
	private Button mBtnDeleteRecord;

	private AnimationDrawable mAnimationRecord;

	private EmotionEditText mEtBlessing;
	private TextView mTvInputWordsLength;
	private EditText mEtSendCount;
	private EmotionView mSmileyView;

	private InputMethodManager mInputMethodManager;
	private Window mWindow;

	private boolean mIsRecording = false; // 是否处于录制声音状态
	private Button mBtnLongClickRecord;
	private String mRecordPath = ""; // 录音文件的路径
	// 上次录制成功的录音文件路径，录制取消或出错时用来恢复
	private String mLastSuccRecordPath = "";
	private TextView mTvTouchToRecord;

	private ImageView mIvLeftRipple1;
	private ImageView mIvLeftRipple2;
	private ImageView mIvLeftRipple3;
	private ImageView mIvRightRipple1;
	private ImageView mIvRightRipple2;
	private ImageView mIvRightRipple3;
	private AnimationSet mLeftRippleAmtSet1, mRightRippleAmtSet1;
	private AnimationSet mLeftRippleAmtSet2, mRightRippleAmtSet2;
	private AnimationSet mLeftRippleAmtSet3, mRightRippleAmtSet3;
	private TextView mTvRecordingTime;

	/**
	 * Swallows BACK only while a recording is running, so the dialog cannot be dismissed mid-take;
	 * at other times the key falls through to onBackPressed.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return keyCode == KeyEvent.KEYCODE_BACK && mIsRecording;
		}
	};

	/**
	 * The layout must be set before initView looks up views, and initEvent and initAnimation rely
	 * on the fields initView fills, so this order matters.
	 */
	public DlgSendGiftWithMsg(Activity activity, int theme, DialogCallBack dialogCallBack) {
		super(activity, theme);

		mActivity = activity;
		mDialogCallBack = dialogCallBack;
		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		this.setContentView(R.layout.dlg_send_gift_with_msg);

		initView();
		initEvent();
		initAnimation();
	}

	/**
	 * Must be called after construction; if no item matches itemId, the listener is still added
	 * but the item views, count, blessing and recipient stay unfilled.
	 */
	public void setData(int userid,int itemId) {
		mSendUserId = userid;

		//键盘监听
		final View vRoot = findViewById(R.id.rlRoot);
		// A new layout listener is added each time setData is called.
		vRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				vRoot.getWindowVisibleDisplayFrame(r);
				// Visible frame height minus root view height; e.g. a root of 1920 with a visible
				// frame of 1000 gives -920, which closes the emoji/record panel whenever the soft
				// keyboard takes space.
				int heightDiff = (r.bottom - r.top) - vRoot.getRootView().getHeight();
				if (heightDiff < 0) {
					hidBottom();
				}
			}
		});
		mMyItems = BackpackSystemData.INSTANCE.getItem(itemId);
		if (mMyItems != null) {
			ItemType itemProperty = BackpackSystemData.INSTANCE.getItemType(mMyItems.getTypeId());

			// 礼物图标
			ImageView ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
			BackpackImageLoader.loadByDentryId(mActivity, ivGiftImage, itemProperty.getIconPath());

			// 礼物名称
			String strTemp = itemProperty.getTitle();
			TextView tvGiftName = (TextView) findViewById(R.id.tvGiftName);
			if (!TextUtils.isEmpty(strTemp)) {
				tvGiftName.setText(strTemp);
			} else {
				tvGiftName.setText("");
			}

			// 发送个数，默认值
			mEtSendCount.setText("1");
			mEtSendCount.setSelection(mEtSendCount.getText().length());

			// 发送个数的监控
			new CountTextWatcher(1, mMyItems.getAmount(), mEtSendCount);

			// 默认的祝福语
			strTemp = itemProperty.getSendMsg();
			if (!TextUtils.isEmpty(strTemp)) {
				mEtBlessing.setText(strTemp);
			} else {
				mEtBlessing.setText("");
			}
			mEtBlessing.setSelection(mEtBlessing.getText().length());
			// Focusing the blessing after filling it means the focus listener sees it as a normal
			// focus gain.
			mEtBlessing.requestFocus();

			// 取赠送礼物对象的姓名
			new GetUserData().execute(true);

			// 取赠送礼物对象的头像
			ImageView ivUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
			BackpackImageLoader.diplayAvatar(mActivity, ivUserHeader, userid);
		}

	}

	private void initView() {
		mWindow = getWindow();
		// Full width, wrapped height, centred vertically; showBottom and hidBottom later switch
		// gravity between BOTTOM and CENTER_VERTICAL.
		mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mWindow.setGravity(Gravity.CENTER_VERTICAL);

		mLlRecordMsg = (LinearLayout) findViewById(R.id.llRecordMsg);
		mTvRecordLength = (TextView) findViewById(R.id.tvRecordLength);
		mIvRecordAnimat = (ImageView) findViewById(R.id.ivRecordAnimat);
		mBtnDeleteRecord = (Button) findViewById(R.id.btnDeleteRecord);
		mRlRecordSmiley = (RelativeLayout) findViewById(R.id.rlRecordSmiley);
		mTvRecordingTime = (TextView) findViewById(R.id.tvRecordingTime);

		mEtSendCount = (EditText) findViewById(R.id.etSendCount);
		mEtSendCount.setOnFocusChangeListener(onFocusChangeListener);
		mEtSendCount.setOnClickListener(mOnClickListene);

		mTvInputWordsLength = (TextView) findViewById(R.id.tvInputWordsLength);
		// Shows zero of the maximum until the first text change runs the watcher.
		mTvInputWordsLength.setText(getWordsLengthString(0));

		mEtBlessing = (EmotionEditText) findViewById(R.id.etBlessing);
		mEtBlessing.setOnFocusChangeListener(onFocusChangeListener);
		mEtBlessing.setOnClickListener(mOnClickListene);

		mSmileyView = (EmotionView) findViewById(R.id.smiley_view);
		mSmileyView.init(6, null, mEtBlessing);

		// 录音事件相关
		mBtnLongClickRecord = (Button) findViewById(R.id.btnLongClickRecord);
		mTvTouchToRecord = (TextView) findViewById(R.id.tvTouchToRecord);

		mIvLeftRipple1 = (ImageView) findViewById(R.id.ivLeftRipple1);
		mIvLeftRipple2 = (ImageView) findViewById(R.id.ivLeftRipple2);
		mIvLeftRipple3 = (ImageView) findViewById(R.id.ivLeftRipple3);

		mIvRightRipple1 = (ImageView) findViewById(R.id.ivRightRipple1);
		mIvRightRipple2 = (ImageView) findViewById(R.id.ivRightRipple2);
		mIvRightRipple3 = (ImageView) findViewById(R.id.ivRightRipple3);
	}

	private void initEvent() {

		setOnKeyListener(keyListener);

		findViewById(R.id.btnFace).setOnClickListener(mOnClickListene);
		findViewById(R.id.btnRecord).setOnClickListener(mOnClickListene);
		findViewById(R.id.btnSend).setOnClickListener(mOnClickListene);

		mLlRecordMsg.setOnClickListener(mOnClickListene);
		mBtnDeleteRecord.setOnClickListener(mOnClickListene);
		mEtBlessing.addTextChangedListener(mMsgTextWatcher);

		// 录音
		mTvRecordingTime.setVisibility(View.INVISIBLE);
		mTvRecordingTime.setText(String.format(mActivity.getString(R.string.recording_time), 0, MAX_RECORD_SECOND));
		// Bridges the record manager's events to this dialog's state: startRecord sets
		// mIsRecording, while success, too-long and error paths all end in stopRecord and reset
		// the record animation.
		IAudioRecordCallback mAudioRecordCallback = new DefaultAudioRecordCallback(this) {
			private long time;
			@Override
			public void updateVolumeView(double volume) {
				super.updateVolumeView(volume);
			}

			@Override
			public void normalRecord() {
				super.normalRecord();
				mTvTouchToRecord.setText(R.string.lift_up_to_finish_record);
			}

			@Override
			public void tryToCancelRecord() {
				super.tryToCancelRecord();
				// stopRecord sets the hint back to the idle text, so the cancel hint is set after
				// it.
				stopRecord();
				mTvTouchToRecord.setText(R.string.release_to_cancel);

				mIsRecording = false;
				mAnimationRecord = (AnimationDrawable) mIvRecordAnimat.getDrawable();
				mAnimationRecord.stop();
				mAnimationRecord.selectDrawable(0);

				// The path of the cancelled take is dropped and the last successful clip, if its
				// file still exists, becomes the one sent; otherwise no clip is sent.
				if (mLastSuccRecordPath != null && new File(mLastSuccRecordPath).exists()) {
					mRecordPath = mLastSuccRecordPath;
				} else {
					mRecordPath = "";
				}
			}

			@Override
			public void recordTooLong(final String pRecordPath, TimeoutException pException) {
				super.recordTooLong(pRecordPath, pException);
				// A take cut off at the maximum is kept as a normal success, using the last
				// clamped time.
				onRecordSuccess(time);
			}
			@Override
			public void recordError(Throwable t) {
				super.recordError(t);
				onRecordError();
			}

			@Override
			public void startRecord() {
				// Stops any clip being played back before a new take starts.
				AudioRecordPlayer.stop();
				super.startRecord();
				mTvTouchToRecord.setText(R.string.lift_up_to_finish_record);
				showRipple();
				mIsRecording = true;
			}
			@Override
			public void recordSuccess(final String pRecordPath) {
				super.recordSuccess(pRecordPath);
				onRecordSuccess(time);
			}
			@Override
			public void updateTime(long elapsed,long total) {
				super.updateTime(elapsed,total);
				// Elapsed is scaled by 1000 and clamped by getRealTime; e.g. 130 becomes 130000
				// and is cut to 120000, while 45 becomes 45000.
				time = getRealTime(elapsed * 1000);
			}
		};

		/** 创建录音相关配置 */
		final AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
				.setMaxRecordTime(120 * 1000).setMinRecordTime(3 * 1000)
				.setRecrodPathGenerator(nameGenerator)
				.setVolumeChangeDuration(300).setCallback(mAudioRecordCallback)
				.build();


		/** 添加监听 */
		mBtnLongClickRecord.setOnTouchListener(AudioRecordManager
				.getTouchListener(audioRecordConfig));
	}

	/**
	 * Shows the clip bar with its length and delete button, and only records mRecordPath as the
	 * fallback when the file is really on disk.
	 */
	public void onRecordSuccess(long time) {
		stopRecord();
		mIsRecording = false;
			
		mTvRecordLength.setText(Utils.recordTimeToString((int)time));
		mLlRecordMsg.setVisibility(View.VISIBLE);
		mBtnDeleteRecord.setVisibility(View.VISIBLE);
		
		mAnimationRecord = (AnimationDrawable) mIvRecordAnimat.getDrawable();
		mAnimationRecord.stop();
		mAnimationRecord.selectDrawable(0);

		if (mRecordPath != null && new File(mRecordPath).exists()) {
			mLastSuccRecordPath = mRecordPath;
		}
	}

	/**
	 * Same as the cancel path: the current take is abandoned and mRecordPath returns to the last
	 * good clip or to empty.
	 */
	public void onRecordError() {
		stopRecord();
		mIsRecording = false;

		mAnimationRecord = (AnimationDrawable) mIvRecordAnimat.getDrawable();
		mAnimationRecord.stop();
		mAnimationRecord.selectDrawable(0);

		if (mLastSuccRecordPath != null && new File(mLastSuccRecordPath).exists()) {
			mRecordPath = mLastSuccRecordPath;
		} else {
			mRecordPath = "";
		}
	}

	/**
	 * Called for each new take; it also stores the path in mRecordPath, so the path is known
	 * before any success or error callback arrives. The current millisecond time makes each name
	 * distinct.
	 */
	private IFileNameGenerator nameGenerator = new IFileNameGenerator() {
		@Override
		public String getFileName() {
			mRecordPath = SdCardUtils.getStorePath(mActivity, String.valueOf(System.currentTimeMillis()), RECORD_EXT);
			return mRecordPath;
		}
	};

	/**
	 * Left and right sides each get three ripple sets; the null checks let this run again without
	 * replacing existing sets.
	 */
	private void initAnimation() {

		// 左边圆圈涟漪
		if (mLeftRippleAmtSet1 == null) {
			mLeftRippleAmtSet1 = new AnimationSet(true);
		}
		if (mLeftRippleAmtSet2 == null) {
			mLeftRippleAmtSet2 = new AnimationSet(true);
		}
		if (mLeftRippleAmtSet3 == null) {
			mLeftRippleAmtSet3 = new AnimationSet(true);
		}
		initLeftAnimation(mLeftRippleAmtSet1);
		initLeftAnimation(mLeftRippleAmtSet2);
		initLeftAnimation(mLeftRippleAmtSet3);

		// 右边圆圈涟漪
		if (mRightRippleAmtSet1 == null) {
			mRightRippleAmtSet1 = new AnimationSet(true);
		}
		if (mRightRippleAmtSet2 == null) {
			mRightRippleAmtSet2 = new AnimationSet(true);
		}
		if (mRightRippleAmtSet3 == null) {
			mRightRippleAmtSet3 = new AnimationSet(true);
		}
		initRightAnimation(mRightRippleAmtSet1);
		initRightAnimation(mRightRippleAmtSet2);
		initRightAnimation(mRightRippleAmtSet3);
	}

	private void initLeftAnimation(AnimationSet leftAnimationSet) {
		// Clearing first keeps repeated calls from stacking duplicate animations; each set
		// receives freshly loaded alpha, scale and translate instances so no Animation object is
		// shared between sets.
		leftAnimationSet.getAnimations().clear();
		leftAnimationSet.addAnimation(getAlphaAnimation());
		leftAnimationSet.addAnimation(getScaleAnimation());
		leftAnimationSet.addAnimation(getLeftTranslateAnimation());
	}

	private void initRightAnimation(AnimationSet rightAnimationSet) {
		rightAnimationSet.getAnimations().clear();
		rightAnimationSet.addAnimation(getAlphaAnimation());
		rightAnimationSet.addAnimation(getScaleAnimation());
		rightAnimationSet.addAnimation(getRightTranslateAnimation());
	}

	private Animation getAlphaAnimation() {
		return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_alpha);
	}

	private Animation getScaleAnimation() {
		return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_scale);
	}

	private Animation getLeftTranslateAnimation() {
		return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_left_translate);
	}

	private Animation getRightTranslateAnimation() {
		return AnimationUtils.loadAnimation(mActivity, R.anim.bp_record_ripple_right_translate);
	}

	/**
	 * Does nothing when no clip path is set; otherwise deletes the file if present, clears the
	 * path so no clip is sent, and hides the clip bar. mLastSuccRecordPath is left as it was.
	 */
	private void deleteRecordFile() {
		if (!TextUtils.isEmpty(mRecordPath)) {
			File file = new File(mRecordPath);
			if (file.exists()) {
				file.delete();
			}

			mRecordPath = "";
			mLlRecordMsg.setVisibility(View.GONE);
			mBtnDeleteRecord.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves every clickable view, dispatching on view id.
	 */
	private View.OnClickListener mOnClickListene = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int viewId = v.getId();

			if (R.id.llRecordMsg == viewId) {
				// Plays whatever file mRecordPath currently names.
				AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(mActivity)
				.setAudioRecordPlayerCallback(
					new SensorPlayerCallback(mActivity) {
						@Override
						public void onStopPlayer() {
							super.onStopPlayer();
						}
					}).setFilePath(mRecordPath)
				.build();

				AudioRecordPlayer.play(mActivity, playerConfig);

			} else if (R.id.btnDeleteRecord == viewId) {
				// Playback is stopped before the file is removed.
				AudioRecordPlayer.stop();
				deleteRecordFile();
			} else if (R.id.btnFace == viewId) {
				// Set before requestFocus so the focus listener does not close the panel that
				// showBottom just opened.
				isRequestFocusBySmile = true;
				showBottom(true);
				mEtBlessing.requestFocus();
			} else if (R.id.btnRecord == viewId) {
				showBottom(false);
			} else if (R.id.btnSend == viewId) {
				doSend();
			}else if(mEtSendCount.getId() == viewId || mEtBlessing.getId() == viewId){
				if(mRlRecordSmiley.getVisibility() == View.VISIBLE){
					hidBottom();
				}
			}
		}
	};

	/**
	 * Cleared only when the blessing field next gains focus; if it already had focus, the flag
	 * stays set until then.
	 */
	boolean isRequestFocusBySmile = false;
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				if(v.getId() ==  mEtSendCount.getId()){
					if(mRlRecordSmiley.getVisibility() == View.VISIBLE){
						hidBottom();
					}
				}else if(v.getId() == mEtBlessing.getId()){
					if(mRlRecordSmiley.getVisibility() == View.VISIBLE && !isRequestFocusBySmile){
						hidBottom();
					}
					isRequestFocusBySmile = false;
				}
			}
		}

	};

	/**
	 * Checks run in order (network, text length, empty count) and the first failing one shows a
	 * toast; only when all pass does GiveData start.
	 */
	public void doSend() {
		if (!CommUtil.judgeNetWorkStatus(mActivity)) {
			ToastUtils.display(mActivity, R.string.network_error_to_set_network);
		} else if (mEtBlessing.getText().length() > MAX_INPUT_WORDS_LENGTH) {
			ToastUtils.display(mActivity, R.string.words_length_too_long);
		} else if (TextUtils.isEmpty(mEtSendCount.getText())) {
			ToastUtils.display(mActivity, R.string.send_count_empty);
		} else {
			// The id was stored from an int in setData, so the narrowing cast keeps its value.
			new GiveData((int)mSendUserId).execute(true);
		}
	}

	private void showBottom(boolean showSmiley) {
		// 先隐藏键盘
		mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		mRlRecordSmiley.setVisibility(View.VISIBLE);
		mSmileyView.setVisibility(showSmiley ? View.VISIBLE : View.GONE);
		// Bottom gravity puts the dialog, with the panel below its inputs, at the bottom of the
		// screen.
		mWindow.setGravity(Gravity.BOTTOM);
	}

	private void hidBottom() {
		mWindow.setGravity(Gravity.CENTER_VERTICAL);
		mRlRecordSmiley.setVisibility(View.GONE);
	}

	private TextWatcher mMsgTextWatcher = new TextWatcher() {

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void afterTextChanged(Editable s) {
			
			// Counts UTF-16 chars of the raw text, matching the length check in doSend.
			int length = s.toString().length();
			String strWordsLength = getWordsLengthString(length);
			
			if (length > MAX_INPUT_WORDS_LENGTH) {
				int index1 = strWordsLength.indexOf(LEFT_BRACKET);
				int index2 = strWordsLength.indexOf(SPRIT);
				
				SpannableStringBuilder style = new SpannableStringBuilder(strWordsLength);
				// Colours the part between the first "(" and the first "/"; if the formatted text
				// read "(141/140)", index1 is 0 and index2 is 4, so "141" turns red.
				style.setSpan(new ForegroundColorSpan(Color.RED), index1 + 1, index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mTvInputWordsLength.setText(style);
			} else {
				mTvInputWordsLength.setText(strWordsLength);
			}
		}
	};

	/**
	 * GiveData also ends through this method, so playback stops after a send as well as on user
	 * cancel.
	 */
	@Override
	public void cancel() {
		super.cancel();
		// 关闭对话框时停止录音播放
		AudioRecordPlayer.stop();
	}

	/**
	 * Resets the recording UI to idle: ripple animations cleared, ripples hidden, idle hint shown,
	 * timer label gone.
	 */
	private void stopRecord() {
		if (mIsRecording) {
			mIsRecording = false;
		}

		clearAllAnimation();
		hideRipple();
		mTvTouchToRecord.setText(R.string.long_click_to_start_record);
		mTvRecordingTime.setVisibility(View.GONE);
	}

	/**
	 * The first BACK closes the panel and keyboard; only a second BACK with the panel hidden
	 * reaches the default dismissal.
	 */
	@Override
	public void onBackPressed() {
		if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {
			hidBottom();
			mInputMethodManager.hideSoftInputFromWindow(mEtBlessing.getWindowToken(), 0);
		} else {
			super.onBackPressed();
		}
	}

	// 显示波纹
	private void showRipple() {
		mIvLeftRipple1.setVisibility(View.VISIBLE);
		mIvLeftRipple2.setVisibility(View.VISIBLE);
		mIvLeftRipple3.setVisibility(View.VISIBLE);

		mIvRightRipple1.setVisibility(View.VISIBLE);
		mIvRightRipple2.setVisibility(View.VISIBLE);
		mIvRightRipple3.setVisibility(View.VISIBLE);
	}

	// 隐藏波纹
	private void hideRipple() {
		mIvLeftRipple1.setVisibility(View.INVISIBLE);
		mIvLeftRipple2.setVisibility(View.INVISIBLE);
		mIvLeftRipple3.setVisibility(View.INVISIBLE);

		mIvRightRipple1.setVisibility(View.INVISIBLE);
		mIvRightRipple2.setVisibility(View.INVISIBLE);
		mIvRightRipple3.setVisibility(View.INVISIBLE);
	}

	private void clearAllAnimation() {
		mIvLeftRipple1.clearAnimation();
		mIvLeftRipple2.clearAnimation();
		mIvLeftRipple3.clearAnimation();

		mIvRightRipple1.clearAnimation();
		mIvRightRipple2.clearAnimation();
		mIvRightRipple3.clearAnimation();
	}

	/**
	 * Clamps a millisecond value to MAX_RECORD_SECOND * 1000, i.e. 120000.
	 */
	private long getRealTime(long time) {
		if (MAX_RECORD_SECOND * 1000 < time) {
			return MAX_RECORD_SECOND * 1000;
		}

		return time;
	}

	/**
	 * Fills the counter resource with the current length and the 140 limit.
	 */
	private String getWordsLengthString(int length) {
		return String.format(mActivity.getString(R.string.send_gift_msg_words_length), length, MAX_INPUT_WORDS_LENGTH);
	}

	/**
	 * Takes the nickname, falls back to the "real_name" extra field when it is empty, and returns
	 * an empty name when the lookup throws DaoException.
	 */
	private class GetUserData extends AsyncTask<Boolean, Void, String> {

		@Override
		protected String doInBackground(Boolean... params) {
			String name = "";
			try {
				User mUserSimple = UCManager.getInstance().getUserById(mSendUserId,"nickname");
				name = mUserSimple.getNickName();
				
				if (TextUtils.isEmpty(name) && mUserSimple.getUserExInfo() != null) {
					name = (String) mUserSimple.getUserExInfo().get("real_name");
				}
			} catch (DaoException e) {
				e.printStackTrace();
			}
			return name;
		}

		@Override
		protected void onPostExecute(String strTemp) {
			// 赠送礼物的对象
			TextView tvName = (TextView) findViewById(R.id.tvName);
			if (!TextUtils.isEmpty(strTemp)) {
				tvName.setText(strTemp);
			} else {
				tvName.setText("");
			}
		}
	}

	/**
	 * Runs the give call under a non-cancelable progress dialog; on failure msg holds the parsed
	 * server message for the toast.
	 */
	private class GiveData extends AsyncTask<Boolean, Void , Boolean> {
		private ProgressDialog mProgressDialog;
		private String msg;
		private int uid = 0;

		GiveData(int uid) {
			this.uid = uid;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.send_gifts_please_wait),
					true, false);
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				// Count and blessing are read from the views here, and mRecordPath is whatever
				// clip is current at send time, or empty if none.
				new BackpackServiceHelper().giveItem(mActivity, mMyItems.getItemId(), uid,
						Integer.parseInt(mEtSendCount.getText().toString()),
						mEtBlessing.getText().toString(), mRecordPath, null);
			} catch (DaoException e){
				msg = BackpackServerMsgParser.parse(mActivity, e);
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.cancel();

			// The dialog closes whether the send worked or not.
			DlgSendGiftWithMsg.this.cancel();

			if (result) {
				// Remaining amount is the old amount minus the count sent; e.g. 5 held and 2 sent
				// leaves 3 in the cached data.
				int _amount = mMyItems.getAmount() - Integer.parseInt(mEtSendCount.getText().toString());
				BackpackSystemData.INSTANCE.updateItemCount(mMyItems.getItemId(), _amount);
			}

			EventBus.getDefault().post(SEND_FINISH_SELECT_GIFT_PERSON_ACTIVITY);

			// Toasts are skipped when the host activity is already finishing.
			if (!mActivity.isFinishing()) {
				if (result) {
					Toast.makeText(mActivity, mActivity.getString(R.string.present_succ), Toast.LENGTH_SHORT).show();
				} else {
					// Falls back to the generic failure string when the server message could not
					// be parsed into text.
					Toast.makeText(mActivity, (TextUtils.isEmpty(msg)) ? mActivity.getString(R.string.present_fail) : msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
