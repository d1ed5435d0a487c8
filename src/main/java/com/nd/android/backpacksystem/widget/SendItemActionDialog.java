/*
 * Shows a dialog for giving one of the user's backpack items to another user, with a send count, a
 * blessing text that accepts emoticons, and an optional voice recording. The constructor builds
 * views, listeners and ripple animations, and setData must then be called to load the item, the
 * receiver's name and avatar, and the default count and blessing. Recording runs through a touch
 * listener from AudioRecordManager, whose callbacks keep mRecordPath and mLastSuccRecordPath in
 * step with the UI. Sending runs GiveItemTask off the UI thread, then updates the cached item
 * count and posts an EventBus event. A bottom panel holding the recorder or the smiley picker
 * moves the window between bottom and centre gravity.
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
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.UserNameLoader;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.listener.CountTextWatcher;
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
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.TimeoutException;

public class SendItemActionDialog extends Dialog {
    /**
     * LEFT_BRACKET and SPRIT mark the start and end of the current count inside the formatted
     * length text, so afterTextChanged can colour just that number red.
     */
    private static final String LEFT_BRACKET = "(";
    private static final String SPRIT = "/";
    /**
     * Blessing limit in characters, counted by toString().length(); enforced both by the red
     * counter and by doSend, which refuses to send above it.
     */
    private static final int MAX_INPUT_WORDS_LENGTH = 140;
    /**
     * Used as 120 * 1000 = 120000 ms for the recorder's maximum time and as the cap in
     * getRealTime.
     */
    private static final int MAX_RECORD_SECOND = 120;

    private AnimationDrawable mAnimationRecord;
    private TextView mTvInputWordsLength;
    private EditText mEtSendCount;
    private ImageView mIvRecordAnimat;
    private TextView mTvRecordLength;
    private TextView mTvRecordingTime;
    private LinearLayout mLlRecordMsg;
    private Button mBtnDeleteRecord;
    private AnimationSet mLeftRippleAmtSet1;
    private AnimationSet mLeftRippleAmtSet2;
    private AnimationSet mLeftRippleAmtSet3;
    private AnimationSet mRightRippleAmtSet1;
    private AnimationSet mRightRippleAmtSet2;
    private AnimationSet mRightRippleAmtSet3;
    private ImageView mIvLeftRipple1;
    private ImageView mIvLeftRipple2;
    private ImageView mIvLeftRipple3;
    private ImageView mIvRightRipple1;
    private ImageView mIvRightRipple2;
    private ImageView mIvRightRipple3;

    /**
     * True from the startRecord callback until recording ends; while true, keyListener swallows
     * the back key.
     */
    private boolean mIsRecording = false;
    private Button mBtnLongClickRecord;
    private TextView mTvTouchToRecord;
    private EmotionEditText mEtBlessing;
    private EmotionView mSmileyView;
    private Window mWindow;
    private RelativeLayout mRlRecordSmiley;
    private InputMethodManager mInputMethodManager;

    private Activity mActivity;
    private Item mMyItems;
    private String mUserName;
    private long mSendUserId;

    // 录音文件路径
    private String mRecordPath = "";
    /**
     * Path of the last recording whose file existed when it succeeded; cancel and error handlers
     * restore mRecordPath from it, so an earlier good clip stays sendable after a failed retry.
     */
    private String mLastSuccRecordPath = "";
    private static final String RECORD_EXT = ".amr";

    /**
     * Returning true consumes BACK only while recording; otherwise false lets the dialog handle it
     * through onBackPressed.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mIsRecording) {
                return true;
            }
            return false;
        }
    };

    /**
     * Each new recording gets a millisecond-timestamp name with the .amr extension, and the
     * generator stores it in mRecordPath at once, so mRecordPath always points at the newest
     * attempt, even one that later fails.
     */
    private IFileNameGenerator nameGenerator = new IFileNameGenerator() {
        @Override
        public String getFileName() {
            mRecordPath = SdCardUtils.getStorePath(mActivity, "" + System.currentTimeMillis(), RECORD_EXT);
            return mRecordPath;
        }
    };

    /**
     * A single listener serves every clickable control and dispatches on the view id.
     */
    private View.OnClickListener mOnClickListene = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int clickedId = view.getId();
            if (R.id.llRecordMsg == clickedId) {
                // Tapping the recorded-message bar toggles playback; isPlaying is set only by the
                // player callbacks in createAudioRecordPlayerConfig.
                if (isPlaying) {
                    AudioRecordPlayer.stop();
                } else {
                    try {
                        AudioRecordPlayerConfig playerConfig = createAudioRecordPlayerConfig(mRecordPath);
                        AudioRecordPlayer.play(mActivity, playerConfig);
                    } catch (Exception e) {
                        // Resetting the flag after a failed start means the next tap tries to play
                        // again instead of calling stop.
                        isPlaying = false;
                        e.printStackTrace();
                    }
                }

            } else if (R.id.btnDeleteRecord == clickedId) {
                // Playback is stopped before the file it may be reading is deleted.
                AudioRecordPlayer.stop();
                deleteRecordFile();

            } else if (R.id.btnFace == clickedId) {
                // Tells onFocusChangeListener that the coming focus on mEtBlessing comes from the
                // smiley button, so it must not hide the panel that showBottom has just opened.
                isRequestFocusBySmile = true;
                showBottom(true);
                mEtBlessing.requestFocus();

            } else if (R.id.btnRecord == clickedId) {
                showBottom(false);
            } else if (R.id.btnSend == clickedId) {
                doSend();
            } else if (mEtSendCount.getId() == clickedId || mEtBlessing.getId() == clickedId) {
                // Tapping either text field while the panel is showing collapses it, so the
                // keyboard can take its place.
                if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {// 显示中
                    hidBottom();
                }
            }
        }
    };

    public SendItemActionDialog(Activity activity, int theme) {
        // The content view must be set before initView looks up views, and initEvent uses fields
        // that initView fills in, so the order of these calls matters.
        super(activity, theme);
        mActivity = activity;
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.bp_dlg_send_item_action);
        initView();
        initEvent();
        initAnimation();
    }

    /**
     * Must be called before the dialog is used: doSend and GiveItemTask read mMyItems and
     * mSendUserId set here; isReturnBack decides whether the activity finishes after a successful
     * send.
     */
    public void setData(long userid, int itemId, boolean isReturnBack) {
        mSendUserId = userid;
        this.isReturnBack = isReturnBack;
        final View vRoot = this.findViewById(R.id.rlRoot);
        // heightDiff is the visible frame height minus the root view height. For example, with a
        // 1920 px root and the keyboard leaving a 1100 px frame, it is -820, so the panel is
        // hidden and does not stack with the keyboard. With no keyboard the difference is 0 and
        // nothing happens.
        vRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();

                vRoot.getWindowVisibleDisplayFrame(r);
                int heightDiff = r.bottom - r.top - vRoot.getRootView().getHeight();
                if (heightDiff < 0) {
                    hidBottom();
                }
            }
        });

        // If the item is not in the cache, none of the views below are filled in.
        mMyItems = BackpackSystemData.INSTANCE.getItem(itemId);

        if (mMyItems != null) {
            ItemType itemProperty = BackpackSystemData.INSTANCE.getItemType(mMyItems.getItemTypeId());

            ImageView ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);

            BackpackImageLoader.loadByDentryId(mActivity, ivGiftImage, itemProperty.getIconPath());

            String strTemp = itemProperty.getTitle();
            TextView tvGiftName = (TextView) findViewById(R.id.tvGiftName);
            if (!TextUtils.isEmpty(strTemp)) {
                tvGiftName.setText(strTemp);
            } else {
                tvGiftName.setText("");
            }

            // count
            mEtSendCount.setText("1");
            mEtSendCount.setSelection(mEtSendCount.getText().length());
            // set text Watcher
            new CountTextWatcher(1, mMyItems.getAmount(), mEtSendCount);

            // 送的礼物默认祝福语
            strTemp = itemProperty.getSendMsg();
            if (!TextUtils.isEmpty(strTemp)) {
                mEtBlessing.setText(strTemp);
            } else {
                mEtBlessing.setText("");
            }
            // The caret goes to the end of the default blessing and focus goes to the blessing
            // field, so typing appends to it.
            mEtBlessing.setSelection(mEtBlessing.getText().length());
            mEtBlessing.requestFocus();

            // user name
            final TextView tvName = (TextView) findViewById(R.id.tvName);
            //加载接收者名字
            UserNameLoader.get().load(userid, itemId, new UserNameLoader.FetchNameCallback() {
                @Override
                public void afterFetchName(String name, long uid, int logId) {
                    mUserName = name;
                    tvName.setText(name);
                }
            });

            ImageView ivUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
            BackpackImageLoader.diplayAvatar(mActivity, ivUserHeader, userid);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mWindow = getWindow();
        // Full width and wrap-content height; gravity starts centred and is switched to bottom
        // only while the record/smiley panel is showing.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        // The counter starts at 0 out of MAX_INPUT_WORDS_LENGTH before any blessing is set;
        // mMsgTextWatcher updates it afterwards.
        mTvInputWordsLength.setText(getWordsLengthString(0));

        mEtBlessing = (EmotionEditText) findViewById(R.id.etBlessing);
        mEtBlessing.setOnFocusChangeListener(onFocusChangeListener);
        mEtBlessing.setOnClickListener(mOnClickListene);

        mSmileyView = (EmotionView) findViewById(R.id.smiley_view);
        // The emotion view is given mEtBlessing as its edit field; its send callback is empty, so
        // the picker raises no event of its own here.
        mSmileyView.init(6, new IEmotionEventV2() {

            @Override
            public void onEmotionSend(String arg0, int arg1, int arg2, long arg3) {

            }
        }, mEtBlessing);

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
        this.setOnKeyListener(keyListener);

        findViewById(R.id.btnFace).setOnClickListener(mOnClickListene);
        findViewById(R.id.btnRecord).setOnClickListener(mOnClickListene);
        findViewById(R.id.btnSend).setOnClickListener(mOnClickListene);

        mLlRecordMsg.setOnClickListener(mOnClickListene);
        mBtnDeleteRecord.setOnClickListener(mOnClickListene);

        // Keeps the length counter in step with every edit, including the default text set by
        // setData.
        mEtBlessing.addTextChangedListener(mMsgTextWatcher);

        // The recording-time label starts hidden and preset to 0 of MAX_RECORD_SECOND; stopRecord
        // hides it again with GONE.
        mTvRecordingTime.setVisibility(View.INVISIBLE);
        mTvRecordingTime.setText(String.format(mActivity.getString(R.string.recording_time),
                0, MAX_RECORD_SECOND));

        // 设置录音监听
        IAudioRecordCallback mAudioRecordCallback = new DefaultAudioRecordCallback(this) {
            private long recordedTime;

            @Override
            public void updateTime(long elapsedTime, long totalTime) {
                super.updateTime(elapsedTime, totalTime);
                // Converts and caps the elapsed value for display. For example, 5 becomes 5000,
                // and 130 becomes 130000, which is capped to 120000. The last stored value is what
                // success and too-long report.
                this.recordedTime = SendItemActionDialog.this.getRealTime(elapsedTime * 1000);
            }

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
                stopRecord();
                mTvTouchToRecord.setText(R.string.release_to_cancel);
                mIsRecording = false;
                if (mLastSuccRecordPath != null && new File(mLastSuccRecordPath).exists()) {
                    mRecordPath = mLastSuccRecordPath;
                } else {
                    mRecordPath = "";
                }
            }

            @Override
            public void recordTooLong(String pRecordPath, TimeoutException pException) {
                super.recordTooLong(pRecordPath, pException);
                onRecordSuccess(recordedTime);
            }

            @Override
            public void recordError(Throwable t) {
                super.recordError(t);
                onRecordError();
            }

            @Override
            public void startRecord() {
                //录音前停止正在播放的语音
                AudioRecordPlayer.stop();
                super.startRecord();
                mTvTouchToRecord.setText(R.string.lift_up_to_finish_record);
                showRipple();
                mIsRecording = true;
            }

            @Override
            public void recordSuccess(String pRecordPath) {
                super.recordSuccess(pRecordPath);
                onRecordSuccess(recordedTime);
            }
        };

        // Max 120000 ms, min 3000 ms, a volume change duration of 300, and file names from
        // nameGenerator, so every attempt updates mRecordPath.
        AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
                .setMaxRecordTime(MAX_RECORD_SECOND * 1000)
                .setMinRecordTime(3000)
                .setRecrodPathGenerator(nameGenerator)
                .setVolumeChangeDuration(300)
                .setCallback(mAudioRecordCallback).build();
        // The returned touch listener runs the whole press-and-hold recording cycle on this button
        // and reports through mAudioRecordCallback.
        mBtnLongClickRecord.setOnTouchListener(AudioRecordManager
                .getTouchListener(audioRecordConfig));
    }


    /**
     * Shows the message bar with its length and the delete button. The path is remembered as the
     * last success only if its file really exists, so a missing file never becomes a fallback.
     */
    public void onRecordSuccess(long time) {
        stopRecord();
        mIsRecording = false;
        mTvRecordLength.setText(Utils.recordTimeToString((int) time));
        mLlRecordMsg.setVisibility(View.VISIBLE);
        mBtnDeleteRecord.setVisibility(View.VISIBLE);
        if (mRecordPath != null && new File(mRecordPath).exists()) {
            mLastSuccRecordPath = mRecordPath;
        }
    }

    /**
     * Restores the previous good clip as the one to send if its file still exists; otherwise no
     * voice is attached.
     */
    public void onRecordError() {
        stopRecord();
        mIsRecording = false;
        if (mLastSuccRecordPath != null && new File(mLastSuccRecordPath).exists()) {
            mRecordPath = mLastSuccRecordPath;
        } else {
            mRecordPath = "";
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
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

    /**
     * 初始化左边的动画
     *
     * @param leftAnimationSet
     */
    private void initLeftAnimation(AnimationSet leftAnimationSet) {
        // Clearing first keeps repeated calls from stacking duplicate alpha, scale and translate
        // animations in the same set.
        leftAnimationSet.getAnimations().clear();

        leftAnimationSet.addAnimation(getAlphaAnimation());
        leftAnimationSet.addAnimation(getScaleAnimation());
        leftAnimationSet.addAnimation(getLeftTranslateAnimation());
    }

    /**
     * 初始化右边的动画
     *
     * @param rightAnimationSet
     */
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
     * 录音限制为120s
     *
     * @param realTime
     * @return
     */
    private long getRealTime(long realTime) {
        // Clamps to 120000: 90000 stays 90000, and 150000 becomes 120000.
        return realTime > MAX_RECORD_SECOND * 1000 ? MAX_RECORD_SECOND * 1000 : realTime;
    }

    private String getWordsLengthString(int length) {
        // Formats the length and the limit with a string resource; afterTextChanged relies on this
        // text containing "(" and "/" around the count.
        return String.format(mActivity.getString(R.string.send_gift_msg_words_length), length,
                MAX_INPUT_WORDS_LENGTH);
    }

    private TextWatcher mMsgTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable msgEtidt) {
            // Above the limit, the span from just after the first "(" up to the first "/" turns
            // red. For example, with text "(141/140)", "(" is at 0 and "/" is at 4, so characters
            // 1 to 3, "141", are coloured.
            int length = msgEtidt.toString().length();
            String strWordsLength = getWordsLengthString(length);
            if (length > MAX_INPUT_WORDS_LENGTH) {

                int leftBracketIndex = strWordsLength.indexOf(LEFT_BRACKET);
                int sripBracketIndex = strWordsLength.indexOf(SPRIT);
                SpannableStringBuilder style = new SpannableStringBuilder(strWordsLength);
                style.setSpan(new ForegroundColorSpan(Color.RED), leftBracketIndex + 1,
                        sripBracketIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvInputWordsLength.setText(style);
            } else {
                mTvInputWordsLength.setText(strWordsLength);
            }
        }
    };

    /**
     * Set by the smiley button and cleared on the next focus gain of mEtBlessing, so it affects
     * only one focus event.
     */
    boolean isRequestFocusBySmile = false;
    private boolean isReturnBack;
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the count field always hides an open panel; focusing the blessing hides it
            // unless the focus came from the smiley button.
            if (hasFocus) {
                if (v.getId() == mEtSendCount.getId()) {
                    if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {// 显示中
                        hidBottom();
                    }
                } else if (v.getId() == mEtBlessing.getId()) {
                    if (mRlRecordSmiley.getVisibility() == View.VISIBLE
                            && !isRequestFocusBySmile) {// 显示中
                        hidBottom();
                    }
                    isRequestFocusBySmile = false;
                }
            }
        }
    };

    /**
     * Does nothing when no path is set. mLastSuccRecordPath is not cleared here, but its file is
     * deleted, so later restores fail their exists() check and leave the path empty.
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
     * 发送礼物
     */
    public void doSend() {
        // Checks run in order: network, blessing length, then an empty count; the first failure
        // shows a toast and nothing is sent.
        if (!CommUtil.judgeNetWorkStatus(mActivity)) {
            ToastUtils.display(mActivity, R.string.network_error_to_set_network);
            return;
        }

        if (mEtBlessing.getText().length() > MAX_INPUT_WORDS_LENGTH) {
            ToastUtils.display(mActivity, R.string.words_length_too_long);
            return;
        }

        if (TextUtils.isEmpty(mEtSendCount.getText())) {
            ToastUtils.display(mActivity, R.string.send_count_empty);
            return;
        }

        // The Boolean argument is not read by doInBackground; the work, the progress dialog and
        // the result handling all live in GiveItemTask.
        new GiveItemTask((int) mSendUserId).execute(true);
    }

    private void showBottom(boolean showSmiley) {
        // The keyboard is closed using the focused view's window token before the panel appears;
        // showSmiley chooses whether the emoticon picker is visible inside it.
        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        mRlRecordSmiley.setVisibility(View.VISIBLE);
        mSmileyView.setVisibility(showSmiley ? View.VISIBLE : View.GONE);
        // Bottom gravity pins the dialog, with the panel, to the bottom of the screen; hidBottom
        // restores centre gravity.
        mWindow.setGravity(Gravity.BOTTOM);
    }

    private void hidBottom() {
        mWindow.setGravity(Gravity.CENTER_VERTICAL);
        mRlRecordSmiley.setVisibility(View.GONE);
    }

    /**
     * Returns the recorder UI to idle: animations cleared, ripples hidden, the prompt reset and
     * the timer label removed.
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

    @Override
    public void onBackPressed() {
        // The first back press closes the panel and the keyboard; only a back press with the panel
        // hidden dismisses the dialog.
        if (mRlRecordSmiley.getVisibility() == View.VISIBLE) {// 显示中
            hidBottom();
            mInputMethodManager.hideSoftInputFromWindow(mEtBlessing.getWindowToken(), 0);
        } else {
            super.onBackPressed();
        }
    }

    private void showRipple() {
        mIvLeftRipple1.setVisibility(View.VISIBLE);
        mIvLeftRipple2.setVisibility(View.VISIBLE);
        mIvLeftRipple3.setVisibility(View.VISIBLE);
        mIvRightRipple1.setVisibility(View.VISIBLE);
        mIvRightRipple2.setVisibility(View.VISIBLE);
        mIvRightRipple3.setVisibility(View.VISIBLE);
    }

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
     * 送礼物
     */
    private class GiveItemTask extends AsyncTask<Boolean, Integer, Boolean> {
        private int targetUserId = 0;
        private ProgressDialog progressDialog;
        private String errorMessage;

        GiveItemTask(int uid) {
            targetUserId = uid;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is indeterminate and not cancelable, so the user waits for the
            // request to finish.
            progressDialog = ProgressDialog.show(mActivity,
                    null, mActivity.getString(R.string.send_gifts_please_wait), true, false);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                // Sends the item id, receiver, parsed count, blessing and mRecordPath, which is an
                // empty string when no voice is attached.
                new BackpackServiceHelper().giveItem(
                        mActivity,
                        mMyItems.getItemId(),
                        targetUserId,
                        Integer.parseInt(mEtSendCount.getText().toString()),
                        mEtBlessing.getText().toString(),
                        mRecordPath,
                        null);

            } catch (DaoException e) {
                // The server error is turned into a message for onPostExecute; it may contain a
                // {userName} placeholder.
                errorMessage = BackpackServerMsgParser.parse(mActivity, e);
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Both the progress dialog and this dialog close before the result is handled,
            // whatever the outcome; cancel() also stops playback.
            progressDialog.cancel();
            SendItemActionDialog.this.cancel();
            if (result) {
                // The remaining amount is the owned amount minus the sent count: owning 5 and
                // sending 2 stores 3 in the cache.
                int _amount = mMyItems.getAmount()
                        - Integer.parseInt(mEtSendCount.getText().toString());

                BackpackSystemData.INSTANCE.updateItemCount(mMyItems.getItemId(), _amount);

                Toast.makeText(
                        mActivity,
                        mActivity.getString(R.string.present_succ),
                        Toast.LENGTH_SHORT).show();

                if (isReturnBack) {
                    mActivity.finish();
                }
                // The plain string event lets other subscribers react to a completed gift.
                EventBus.getDefault().post("event_bp_gift_sent");
            } else {
                // An empty server message falls back to the generic failure text; otherwise the
                // receiver's name, or an empty string, replaces the placeholder.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.present_fail);
                } else if (errorMessage.contains("{userName}")) {
                    errorMessage = errorMessage.replace("{userName}", mUserName != null ? mUserName : "");
                }
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void cancel() {
        super.cancel();
        AudioRecordPlayer.stop();
    }


    /**
     * Written only by the player callbacks below and by the click handler when play throws; the
     * click handler reads it to choose between play and stop.
     */
    private boolean isPlaying = false;
    private AudioRecordPlayerConfig createAudioRecordPlayerConfig(String voiceFilePath) {
        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(mActivity)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(mActivity) {
                    @Override
                    public void onStartPlayer(MediaPlayer pMediaPlayer) {
                        super.onStartPlayer(pMediaPlayer);
                        Log.d("AudioRecordPlayer", "@@ onStartPlayer...");
                        toggleRecordAnimation(true);
                        isPlaying = true;
                    }

                    @Override
                    public void onPlayComplete() {
                        super.onStopPlayer();
                        Log.d("AudioRecordPlayer", "@@ onPlayComplete...");
                        isPlaying = false;
                        toggleRecordAnimation(false);
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        isPlaying = false;
                        Log.d("AudioRecordPlayer", "@@ onStopPlayer()...");
                        toggleRecordAnimation(false);
                    }

                    /**
                     * 控制录音播放状态动画
                     *
                     * @param on
                     */
                    private void toggleRecordAnimation(boolean on) {
                        // The frame animation drawable is set and cached on first use; stopping
                        // also returns it to frame 0, so the idle icon shows its first frame.
                        if (mAnimationRecord == null) {
                            mIvRecordAnimat.setImageResource(R.drawable.bp_anim_play_record_green);
                            mAnimationRecord = (AnimationDrawable) mIvRecordAnimat.getDrawable();
                        }
                        if (on) {
                            mAnimationRecord.start();
                        } else if (mAnimationRecord.isRunning()) {
                            mAnimationRecord.stop();
                            mAnimationRecord.selectDrawable(0);
                        }
                    }
                })
                .setFilePath(voiceFilePath)
                .build();
        return config;
    }
}
