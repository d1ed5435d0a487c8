/*
 * Shows one received-gift log entry as a list row: gift title and count, sender name and avatar, a
 * relative time label, the blessing text with emotions decoded, and an optional voice message.
 * setData fills the views from an ItemLog. The shared click listener either plays the voice file
 * cached under the MD5 of its dentry id, or downloads it to a .temp file. On download success the
 * file is renamed to .amr and the voice area is clicked again so playback starts. Playing state is
 * kept per log id in a static map shared by every row, so a recycled row can restore its animation
 * on the next setData.
 */
package com.nd.android.backpacksystem.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.activity.MyGiftSingleActivity;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.weiboui.utils.common.MD5ArithmeticUtils;
import com.nd.android.backpacksystem.helper.ProgressDownload;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GiftBoxListItemView extends LinearLayout {

    private static final String RECORD_EXT = ".amr";
    private static final String TEMP_EXT = ".temp";
    /**
     * 86,400,000 ms fits in an int; formatTime divides elapsed milliseconds by it to get whole
     * days.
     */
    private static final int DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
    private Activity mActivity;
    private LinearLayout mLlGiftRecord;
    private ImageView mIvGiftRecord;
    private ImageView mIvRecordDownload;
    private ImageView mIvGiftImage;
    private TextView mTvGiftName;
    private TextView mTvCount;
    private TextView mTvUserName;
    private ImageView mIvUserHeader;
    private TextView mTvGiftTime;
    private TextView mTvGiftBlessing;
    private Button mBtnThanks;
    private Button mBtnInReturn;
    private AnimationDrawable mAnimationRecord;
    private ItemLog mGiftBoxInfo;
    private ProgressBar mPbLoading;
    /**
     * Static, so it outlives any single row and survives view recycling; keyed by log id, and a
     * missing key reads as not playing.
     */
    private static Map<Integer, Boolean> playStatusMap = new HashMap<Integer, Boolean>();
    /**
     * One listener serves the voice area and both buttons, dispatching on the clicked view's id.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llGiftRecord) {
                // A tap on the entry that is already playing stops playback instead of starting it
                // again.
                if (isPlaying(mGiftBoxInfo.getLogId())) {
                    AudioRecordPlayer.stop();
                    return;
                }

                String voiceDentryId = mGiftBoxInfo.getVoiceMessage();
                // The cache name is the MD5 of the voice dentry id, so a given voice message
                // always maps to the same .amr file name; setData uses the same rule to choose
                // which icon to show.
                String fileMd5 = MD5ArithmeticUtils.getMd5(voiceDentryId);
                String filePath = SdCardUtils.getStorePath(mActivity, fileMd5, RECORD_EXT);
                File file = new File(filePath);
                // Captured here so the player callbacks built below can start and reset the
                // animation.
                mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
                if (file.exists()) {
                    try {
                        AudioRecordPlayerConfig cfg = createAudioRecordPlayerConfig(mGiftBoxInfo.getLogId(), filePath);
                        AudioRecordPlayer.play(mActivity, cfg);
                    } catch (IllegalArgumentException e) {
                        setPlayStatus(mGiftBoxInfo.getLogId(), false);
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        setPlayStatus(mGiftBoxInfo.getLogId(), false);
                        e.printStackTrace();
                    }
                }
                else {
                    // Downloading is attempted only when the network check passes; otherwise a
                    // toast is shown and nothing else changes.
                    if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                        ToastUtils.display(mActivity, R.string.network_error_to_set_network);
                        return;
                    }
                    String url = ContentService.instance.getDownloadFileUrl(voiceDentryId);
                    Log.d("@@", "@@ getDownloadFileUrl: " + url);
                    // The temporary file goes under the cache dir's backpack folder via the local
                    // getStorePath; onSuccess later swaps its extension to .amr.
                    String tempFilePath = getStorePath(fileMd5, TEMP_EXT);
                    new ProgressDownload(mIProgressListener).startDownload(url, new File(tempFilePath));
                }
            }
            // The thanks button is hidden in initView, so this branch has no action.
            if (v.getId() == R.id.btnThanks) {
                //暂时不显示
            }
            // Needs network; opens MyGiftSingleActivity with the sender's uid, then stops any
            // voice playback.
            if (v.getId() == R.id.btnInReturn) {
                if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                    ToastUtils.display(mActivity, R.string.network_error_to_set_network);
                    return;
                }
                Intent intent = new Intent(mActivity, MyGiftSingleActivity.class);
                intent.putExtra("fragment_type", 259);
                intent.putExtra("uid", mGiftBoxInfo.getSourceUid());
                mActivity.startActivity(intent);
                AudioRecordPlayer.stop();
            }
        }
    };

    /**
     * Callbacks for the voice download started in mOnClick.
     */
    private ProgressDownload.IProgressListener mIProgressListener = new ProgressDownload.IProgressListener() {
        @Override
        public void onSuccess(String filePath) {
            hide();
            // String replace swaps every ".temp" in the path, e.g. ".../backpack/abc.temp" becomes
            // ".../backpack/abc.amr"; the renameTo result is not checked.
            String fileName = filePath.replace(TEMP_EXT, RECORD_EXT);
            new File(filePath).renameTo(new File(fileName));
            // Re-dispatches the voice click so the downloaded file goes through the normal play
            // path.
            mLlGiftRecord.performClick();
        }

        @Override
        public void onStart() {
            // The download icon is replaced by the spinner while the transfer runs.
            mIvRecordDownload.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long cur, long total) {
        }

        @Override
        public void onFail(String error) {
            hide();
            // The play icon is hidden again and the download icon restored, so a later tap retries
            // the download.
            mIvGiftRecord.setVisibility(View.GONE);
            mIvRecordDownload.setVisibility(View.VISIBLE);
            ToastUtils.display(mActivity, R.string.record_file_down_fail);
        }

        // Shared by success and failure: restores the play icon, rewinds the animation and hides
        // the spinner.
        private void hide() {
            mIvGiftRecord.setVisibility(View.VISIBLE);
            animationReset();
            mPbLoading.setVisibility(View.GONE);
        }
    };

    /**
     * An Activity is required because it is used to start activities, show toasts and drive the
     * audio player.
     */
    public GiftBoxListItemView(Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(mActivity).inflate(R.layout.gift_box_list_item, this, true);
        this.setPadding(Utils.dipToPx(mActivity, 15), 0, Utils.dipToPx(mActivity, 15), 0);
        mLlGiftRecord = (LinearLayout) findViewById(R.id.llGiftRecord);
        mIvGiftRecord = (ImageView) findViewById(R.id.ivGiftRecord);
        mIvRecordDownload = (ImageView) findViewById(R.id.ivRecordDownload);
        mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        mIvGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
        mTvCount = (TextView) findViewById(R.id.tvCount);
        mTvUserName = (TextView) findViewById(R.id.tvUserName);
        mIvUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
        mTvGiftTime = (TextView) findViewById(R.id.tvGiftTime);
        mTvGiftBlessing = (TextView) findViewById(R.id.tvGiftBlessing);
        mBtnThanks = (Button) findViewById(R.id.btnThanks);
        // The thanks button is always hidden, and its click branch does nothing.
        mBtnThanks.setVisibility(View.GONE);
        mBtnInReturn = (Button) findViewById(R.id.btnInReturn);
    }

    private void initEvent() {
        mLlGiftRecord.setOnClickListener(mOnClick);
        mBtnThanks.setOnClickListener(mOnClick);
        mBtnInReturn.setOnClickListener(mOnClick);
    }

    /**
     * Builds "<SD cache dir>/backpack/<fileName><ext>", creating the folder on demand; a failed
     * mkdirs is not detected here.
     */
    private String getStorePath(String fileName, String ext ) {
        String strCacheDir = SdCardUtils.getSDCardCacheDir(mActivity);
        File dir = new File(strCacheDir, "backpack");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName + ext).getAbsolutePath();
    }

    /**
     * Each play gets a fresh callback that captures logId, so status updates reach the entry that
     * started playing even if this row has since been rebound to another log. The animation calls,
     * however, use whatever drawable mAnimationRecord holds when the callback fires.
     */
    private AudioRecordPlayerConfig createAudioRecordPlayerConfig(final int logId, final String voiceFilePath) {
        AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(mActivity).
                setAudioRecordPlayerCallback(new SensorPlayerCallback(mActivity) {

                    @Override
                    public void onStartPlayer(MediaPlayer pMediaPlayer) {
                        super.onStartPlayer(pMediaPlayer);
                        Log.d("@@", "@@ audio player start.." + logId + ", callbackObj:" + this.hashCode());
                        mAnimationRecord.start();
                        setPlayStatus(logId, true);
                    }

                    @Override
                    public void onPlayComplete() {
                        // Completion is handled the same way as an explicit stop: the status is
                        // cleared and the animation rewound.
                        super.onStopPlayer();
                        Log.d("@@", "@@ audio player stop.." + logId + ", callbackObj:" + this.hashCode());
                        setPlayStatus(logId, false);
                        animationReset();
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        Log.d("@@", "@@ audio player stop.." + logId + ", callbackObj:" + this.hashCode());
                        setPlayStatus(logId, false);
                        animationReset();
                    }
                }).
                        setFilePath(voiceFilePath).
                        build();
        return playerConfig;
    }

    /**
     * 设置Item上实际显示的内容
     */
    public void setData(ItemLog info) {
        // Kept for the click handlers, which read the voice id, log id and sender uid from it.
        mGiftBoxInfo = info;

        // If the type id has no ItemType, nothing below runs and the row keeps whatever it showed
        // before.
        ItemType itemType = BackpackSystemData.INSTANCE.getItemType(mGiftBoxInfo.getTypeId());
        if (itemType != null) {
            String strTemp = itemType.getTitle();
            if (TextUtils.isEmpty(strTemp)) {
                mTvGiftName.setText("");
            }
            else {
                mTvGiftName.setText(strTemp);
            }

            if (mGiftBoxInfo.getAmount() > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                strTemp = String.format(mActivity.getString(R.string.gift_count), mGiftBoxInfo.getAmount());

                SpannableStringBuilder style=new SpannableStringBuilder(strTemp);

                // The colour span starts just after the full-width colon "：". For a formatted text
                // "x：3", only "3" is coloured. If there is no colon, indexOf returns -1 and the
                // span covers the whole string.
                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bp_gift_count_text_color)), strTemp.indexOf("：") + 1, strTemp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvCount.setText(style);
            }
            else {
                mTvCount.setVisibility(View.GONE);
            }

            strTemp = mGiftBoxInfo.getVoiceMessage();
            if (TextUtils.isEmpty(strTemp)) {
                // 语音消息的dentryId为空时就隐藏整个语音消息部分
                mLlGiftRecord.setVisibility(View.GONE);
            } else {
                mLlGiftRecord.setVisibility(View.VISIBLE);
                // The play icon is shown only when the cached .amr exists; otherwise the download
                // icon invites a tap.
                String filePath = SdCardUtils.getStorePath(mActivity, MD5ArithmeticUtils.getMd5(strTemp), RECORD_EXT);
                if (new File(filePath).exists()) {
                    mIvGiftRecord.setVisibility(View.VISIBLE);
                    mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();

                    // A recycled row whose log is still marked playing in the static map resumes
                    // the animation.
                    if (isPlaying(mGiftBoxInfo.getLogId())) {
                        mAnimationRecord.start();
                    } else {
                        animationReset();
                    }
                    mIvRecordDownload.setVisibility(View.GONE);
                } else {
                    mIvGiftRecord.setVisibility(View.GONE);
                    mIvRecordDownload.setVisibility(View.VISIBLE);
                }
            }

            mTvGiftTime.setText(formatTime(mGiftBoxInfo.getLogTime()));

            // 处理带表情的文本
            CharSequence content = EmotionManager.getInstance().decode(mGiftBoxInfo.getTextMessage(),
                    (int)mTvGiftBlessing.getTextSize(),
                    (int)mTvGiftBlessing.getTextSize());
            mTvGiftBlessing.setText(content);
            mTvUserName.setText("");
            // The name label and return button depend on the log type: 3 shows the admin label, 2
            // the business-system label (return button hidden, space kept), 1 the sender's name
            // with the return button, and any other value an empty name with the return button.
            if (mGiftBoxInfo.getLogType() == 3) {
                mTvUserName.setText(mActivity.getString(R.string.admin));
                mBtnInReturn.setVisibility(View.INVISIBLE);
            } else if (mGiftBoxInfo.getLogType() == 1) {
                mBtnInReturn.setVisibility(View.VISIBLE);
                mTvUserName.setText(mGiftBoxInfo.getFromUserName());
            } else if (mGiftBoxInfo.getLogType() == 2) {
                mTvUserName.setText(mActivity.getString(R.string.business_system));
                mBtnInReturn.setVisibility(View.INVISIBLE);
            } else {
                mBtnInReturn.setVisibility(View.VISIBLE);
                mTvUserName.setText("");
            }

            // itemType is non-null inside this block, so its icon path can be read directly.
            BackpackImageLoader.loadByDentryId(mActivity,mIvGiftImage,  itemType.getIconPath());
            BackpackImageLoader.diplayAvatar(mActivity, mIvUserHeader, mGiftBoxInfo.getSourceUid());
        }
    }

    /**
     * 设置ListItem中显示的用户名
     */
    public void setFromUserName(String name) {
        if (mTvUserName != null) {
            mTvUserName.setText(name);
        }
    }

    /**
     * Only a running animation is stopped and rewound to frame 0; a stopped one is left on its
     * current frame.
     */
    private void animationReset() {
        if (mAnimationRecord != null && mAnimationRecord.isRunning()) {
            mAnimationRecord.stop();
            mAnimationRecord.selectDrawable(0);
        }
    }

    /**
     * Negative time gives "" and a future time the from_future label. Whole elapsed days choose
     * the prefix, and then a part-of-day label is appended. Example: 30 hours elapsed gives
     * diffDays 1, so yesterday plus the label for the entry's hour.
     */
    private String formatTime(long mUpdateTime) {
        String result = "";
        if (mUpdateTime < 0) {
            return result;
        }

        StringBuilder format = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int thisDay = now.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mUpdateTime);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (c.after(now)) {
            format.append(mActivity.getString(R.string.from_future));
        } else {
            // Integer division truncates, so anything under 24 hours counts as 0 days even across
            // midnight.
            long diffDays = (now.getTimeInMillis() - c.getTimeInMillis()) / DAY_IN_MILLIS;
            if (diffDays == 0) {
                // A gap under a day but on a different calendar day, such as 23:00 to 01:00, falls
                // to the else branch and reads as yesterday plus the hour label.
                if (thisDay == day) {
                    // 获得时间戳的秒数
                    long temp = (now.getTimeInMillis() - c.getTimeInMillis()) / 1000;
                    // Clamped to at least 1 so a zero-second gap never shows "0".
                    temp = temp > 1 ? temp : 1;
                    // 1小时 = 60 分钟 = 60 * 60 秒
                    int tMinute = 60, tHour = 60 * tMinute, tDay = 60 * tMinute * 60;
                    if ((temp < tMinute)) {
                        return format.append(temp).append(mActivity.getString(R.string.seconds_before)).toString();
                    } else if (temp < tHour) {
                        return format.append(temp / tMinute).append(mActivity.getString(R.string.minutes_before))
                                .toString();
                    } else if (temp < tDay) {
                        return format.append(temp / tHour).append(mActivity.getString(R.string.hours_before))
                                .toString();
                    }
                } else {
                    format.append(mActivity.getString(R.string.yesterday));
                }
            } else if (diffDays == 1) {
                format.append(mActivity.getString(R.string.yesterday));
            } else if (diffDays >= 7) {
                // Gaps of seven days or more are all shown as 7 days before.
                format.append("7").append(mActivity.getString(R.string.days_before));
            } else {
                format.append(diffDays).append(mActivity.getString(R.string.days_before));
            }

            if (hour >= 5 && hour < 6) {
                format.append(mActivity.getString(R.string.early_morning)); // 清晨
            } else if (hour >= 6 && hour < 8) {
                format.append(mActivity.getString(R.string.morning)); // 早上好
            } else if (hour >= 8 && hour < 11) {
                format.append(mActivity.getString(R.string.forenoon)); // 上午好
            } else if (hour >= 11 && hour < 13) {
                format.append(mActivity.getString(R.string.noon)); // 中午好
            } else if (hour >= 13 && hour < 17) {
                format.append(mActivity.getString(R.string.afternoon));// 下午好
            } else if (hour >= 17 && hour < 18) {
                format.append(mActivity.getString(R.string.dusk)); // 黄昏
            } else if (hour >= 18 && hour < 23) {
                format.append(mActivity.getString(R.string.evening)); // 晚上好
            } else if ((hour < 23 && hour >= 1)) {
                if (hour >= 1 && hour < 3) {
                    format.append(mActivity.getString(R.string.before_dawn));// 凌晨
                } else if (hour >= 3 && hour < 5) {
                    format.append(mActivity.getString(R.string.dawn)); // 黎明
                }
            } else {
                format.append(mActivity.getString(R.string.midnight)); // 夜深了
            }
        }

        return format.toString();
    }

    /**
     * Unboxes the stored flag; an unknown log id counts as not playing.
     */
    private boolean isPlaying(int logId) {
        return playStatusMap.containsKey(logId) ? playStatusMap.get(logId) : false;
    }

    private void setPlayStatus(int logId, boolean isPlaying) {
        playStatusMap.put(logId, isPlaying);
    }
}
