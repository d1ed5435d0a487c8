/*
 * Renders one received-item log entry as a list row and handles its voice clip, thank and
 * gift-back actions. setData fills the views from an ItemLog, looking up the item type and the
 * business name in BackpackSystemData; it must run before any click, because the listener reads
 * the stored entry. Tapping the voice area does one of three things: it stops a clip that is
 * playing, plays a cached .amr file, or downloads the clip to a .temp file. After a download it
 * renames the file and re-triggers the click so the clip plays. Play state is kept in a static map
 * keyed by log id and shared by all rows, so a row rebound to a playing entry restarts its
 * animation.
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
import com.nd.android.backpacksystem.activity.MybagActivity;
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
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ItemLogListItemView extends LinearLayout {

    /**
     * Shared by every instance: maps a log id to whether its clip is playing. Written by the
     * player callbacks and the playback error paths. An id that is absent counts as not playing.
     */
    private static Map<Integer, Boolean> playStatusMap = new HashMap<>();
    
    /**下载中的临时文件扩展名*/
    private static final String TEMP_EXT = ".temp";
    /**
     * Extension of a finished voice file. A download keeps TEMP_EXT until onSuccess renames it, so
     * a partial download does not pass the .amr existence check.
     */
    private static final String RECORD_EXT = ".amr";
    /**
     * One day in ms, 86,400,000, which fits in an int.
     */
    private static final int DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

    private Activity         mActivity;

    private LinearLayout     mLlGiftRecord;
    private ImageView        mIvGiftRecord;
    private ProgressBar      mPbLoading;

    private TextView         mTvCount;
    private TextView         mTvGiftName;
    private ImageView        mIvGiftImage;

    private TextView         mTvGiftBlessing;
    private TextView         mTvUserName;
    private ImageView        mIvUserHeader;
    private Button           mBtnThanks;
    private Button           mBtnInReturn;
    private TextView         mTvGiftTime;
    /**
     * Entry last passed to setData. It is null before the first call, and the click handler
     * dereferences it.
     */
    private ItemLog       mGiftBoxInfo;
    /**
     * Frame animation taken from mIvGiftRecord's drawable. setData fetches it when the file is
     * cached, and each voice click fetches it again. The player callbacks start and reset it.
     */
    private AnimationDrawable mAnimationRecord;
    private ImageView mIvRecordDownload;

    public ItemLogListItemView(Activity context) {
        super(context);
        mActivity = context;
        initView();
        initEvent();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the views become this layout's children and the
        // findViewById calls below search them.
        LayoutInflater.from(mActivity).inflate(R.layout.bp_itemlog_list_item, this, true);
        // Adds 15 dp of horizontal padding, converted to pixels for the device density.
        setPadding(Utils.dipToPx(mActivity, 15), 0, Utils.dipToPx(mActivity, 15), 0);
        // 礼物语音
        mLlGiftRecord = (LinearLayout) findViewById(R.id.llGiftRecord);
        mIvGiftRecord = (ImageView) findViewById(R.id.ivGiftRecord);
        mIvRecordDownload = (ImageView) findViewById(R.id.ivRecordDownload);
        mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        // 礼物图像
        mIvGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        // 礼物名称
        mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
        // 礼物数量
        mTvCount = (TextView) findViewById(R.id.tvCount);
        // 发送者名字
        mTvUserName = (TextView) findViewById(R.id.tvUserName);
        // 发送者头像
        mIvUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
        // 礼物时间
        mTvGiftTime = (TextView) findViewById(R.id.tvGiftTime);
        // 祝愿消息
        mTvGiftBlessing = (TextView) findViewById(R.id.tvGiftBlessing);
        // 致谢
        mBtnThanks = (Button) findViewById(R.id.btnThanks);
        // 我也回赠
        mBtnInReturn = (Button) findViewById(R.id.btnInReturn);
    }

    private void initEvent() {
        // One shared listener serves all three views and branches on the clicked view's id.
        mLlGiftRecord.setOnClickListener(mOnClick);
        mBtnThanks.setOnClickListener(mOnClick);
        mBtnInReturn.setOnClickListener(mOnClick);
    }

    /**
     * 获取缓存目录下backpack文件夹中的文件路径，目录不存在则创建
     * 
     * @param md5 文件名
     * @param ext 扩展名
     * @return 文件绝对路径
     */
    private String getStorePath(String md5, String ext) {
        // Resolves the cache root, then creates the backpack subfolder on first use so the
        // download has a directory to write into.
        String strCacheDir = SdCardUtils.getSDCardCacheDir(mActivity);
        File targetDir = new File(strCacheDir, "backpack");
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // The file name is the md5 string plus the extension, e.g. "abc" + ".temp" gives
        // <cache>/backpack/abc.temp.
        File targetFile = new File(targetDir, md5 + ext);
        return targetFile.getAbsolutePath();
    }

    /**
     * 创建播放器配置
     * 
     * @param logId
     * @param voiceFilePath
     * @return
     */
    private AudioRecordPlayerConfig createAudioRecordPlayerConfig(final int logId, String voiceFilePath) {
        // The callback captures logId, so start and stop update the status of the entry that was
        // clicked, even if the row is rebound meanwhile. The animation it touches is whatever
        // mAnimationRecord this row holds at that time.
        AudioRecordPlayerConfig mAudioRecordPlayerConfig = new AudioRecordPlayerConfig.Builder(mActivity)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(mActivity) {

                    @Override
                    public void onStartPlayer(MediaPlayer pMediaPlayer) {
                        super.onStartPlayer(pMediaPlayer);
                        Log.d("@@", "@@ audio player start.." + logId + ", callbackObj:" + hashCode());
                        // The animation starts only when the player reports that playback has
                        // begun, not when the row is tapped.
                        mAnimationRecord.start();
                        setPlayStatus(logId, true);
                    };
                    @Override
                    public void onPlayComplete() {
                        super.onStopPlayer();
                        Log.d("@@", "@@ audio player stop.." + logId + ", callbackObj:" + hashCode());
                        // Marks the entry as not playing and rewinds the animation, so a later
                        // setData or tap sees it as idle.
                        setPlayStatus(logId, false);
                        animationReset();
                    }
                    
                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        Log.d("@@", "@@ audio player stop.." + logId + ", callbackObj:" + hashCode());
                        // Same cleanup as on completion, for a stop that arrives before the end of
                        // the clip.
                        setPlayStatus(logId, false);
                        animationReset();
                    }
                    
                }).setFilePath(voiceFilePath).build();
        return mAudioRecordPlayerConfig;
    }

    /**
     * 设置数据
     * 
     * @param info
     */
    public void setData(ItemLog info) {
        // A null entry leaves every view showing whatever it held before.
        if (info != null) {
            mGiftBoxInfo = info;

            ItemType itemType = BackpackSystemData.INSTANCE.getItemType(mGiftBoxInfo
                    .getItemTypeId());
            // 设置礼品名称
            String strTemp = null;
            // An unknown type id falls back to showing the numeric id, e.g. id 42 with no ItemType
            // is shown as "42".
            if (itemType == null) {
                strTemp = Integer.toString(mGiftBoxInfo.getItemTypeId());
            } else {
                strTemp = itemType.getTitle();
            }

            if (TextUtils.isEmpty(strTemp)) {
                mTvGiftName.setText("");
            } else {
                mTvGiftName.setText(strTemp);
            }

            // 设置礼品数量
            if (mGiftBoxInfo.getAmount() > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                strTemp = String.format(mActivity.getString(R.string.gift_count), mGiftBoxInfo.getAmount());
                SpannableStringBuilder style = new SpannableStringBuilder(strTemp);
                // Colors only the part of the string after the full-width colon "：". If the
                // formatted text has no such colon, indexOf returns -1, the span starts at 0 and
                // the whole text is colored.
                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bp_gift_count_text_color)), 
                        strTemp.indexOf("：") + 1, strTemp.length(), 
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvCount.setText(style);
            } else {
                mTvCount.setVisibility(View.GONE);
            }

            // 设置语音
            strTemp = mGiftBoxInfo.getVoiceMessage();

            if (TextUtils.isEmpty(strTemp)) {
                mLlGiftRecord.setVisibility(View.GONE);
            } else {
                mLlGiftRecord.setVisibility(View.VISIBLE);
                //根据dentryId生成md5，检查本地是否存在，存在则显示播放图标，不存在则显示下载图标
                String md5 = MD5ArithmeticUtils.getMd5(strTemp);
                String localFilePath = SdCardUtils.getStorePath(mActivity, md5, RECORD_EXT); 
                if (new File(localFilePath).exists()) {
                    mIvGiftRecord.setVisibility(View.VISIBLE);
                    // The drawable must be an AnimationDrawable for this cast to succeed.
                    mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
                    
                    // Consults the static map so that a rebound row whose entry is still playing
                    // keeps animating.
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

            // 设置创建时间
            mTvGiftTime.setText(formatTime(mGiftBoxInfo.getLogTime().longValue()));

            // 设置祝愿信息
            CharSequence content = "";
            if (!TextUtils.isEmpty(mGiftBoxInfo.getTextMessage())) {
                // Emoticon codes in the text are turned into images sized to the blessing view's
                // text size in pixels.
                content = EmotionManager.getInstance().decode(mGiftBoxInfo.getTextMessage(), 
                        (int)mTvGiftBlessing.getTextSize(), (int)mTvGiftBlessing.getTextSize());
            }

            mTvGiftBlessing.setText(content);

            // Cleared first so that no branch below leaves a previous entry's name showing.
            mTvUserName.setText("");
            // 设置赠送者
            if (mGiftBoxInfo.getLogType() == 3) {
                mTvUserName.setText(mActivity.getString(R.string.admin));

                mBtnInReturn.setVisibility(INVISIBLE);
                mBtnThanks.setVisibility(INVISIBLE);
            } else if (mGiftBoxInfo.getLogType() == 1) {

                // 日志是赠送类型
                mBtnInReturn.setVisibility(VISIBLE);
                mBtnThanks.setVisibility(VISIBLE);

                mTvUserName.setText(mGiftBoxInfo.getFromUserName());
            } else if (mGiftBoxInfo.getLogType() == 2) {
                // 日志是系统类型

                SysBusiness sb = BackpackSystemData.INSTANCE.getSysBusiness(mGiftBoxInfo
                        .getSourceSysId());
                // If the business id is not found, a generic business-system label is shown.
                if (sb != null) {
                    mTvUserName.setText(sb.getBussinessName());
                } else {
                    mTvUserName.setText(mActivity.getString(R.string.business_system));
                }

                mBtnInReturn.setVisibility(INVISIBLE);
                mBtnThanks.setVisibility(INVISIBLE);
            } else {
                mBtnInReturn.setVisibility(VISIBLE);
                mBtnThanks.setVisibility(INVISIBLE);

                mTvUserName.setText("");
            }

            // 加载礼物图片和发送者头像
            BackpackImageLoader.loadByDentryId(mActivity, mIvGiftImage, itemType==null?"-1":itemType.getIconPath());
            BackpackImageLoader.diplayAvatar(mActivity, mIvUserHeader, mGiftBoxInfo.getSourceUid());
        }
    }

    /**
     * Overrides the name chosen by setData. The field is assigned in the constructor, so the check
     * only matters before that.
     */
    public void setFromUserName(String userName) {
        if (mTvUserName != null) {
            mTvUserName.setText(userName);
        }
    }

    /**
     * 取消动画
     */
    private void animationReset() {
        // Acts only on a running animation. selectDrawable(0) rewinds to the first frame so the
        // icon looks idle.
        if (mAnimationRecord != null && mAnimationRecord.isRunning()) {
            mAnimationRecord.stop();
            mAnimationRecord.selectDrawable(0);
        }
    }

    /**
     * Installs the play animation drawable when none is held yet, then either starts it or stops
     * it and rewinds it to frame 0.
     */
    private void switchPlayingAnimation(boolean on) {
        if (mAnimationRecord == null) {
            mIvGiftRecord.setImageResource(R.drawable.bp_anim_play_record_white);
            mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
        }

        if (on) {
            mAnimationRecord.start();
        } else {
            if (mAnimationRecord.isRunning()) {
                mAnimationRecord.stop();
                mAnimationRecord.selectDrawable(0);
            }
        }
    }

    private OnClickListener     mOnClick                = new OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            View v) {
                                                                        // A second tap on an entry marked as playing stops
                                                                        // the shared player and returns without replaying.
                                                                        if (v.getId() == R.id.llGiftRecord) {
                                                                            //此条记录是否正在播放
                                                                            if (isPlaying(mGiftBoxInfo.getLogId())) {
                                                                                AudioRecordPlayer.stop();
                                                                                return;
                                                                            }
                                                                            //播放语音
                                                                            String voiceInfo = mGiftBoxInfo
                                                                                    .getVoiceMessage();
                                                                            //检查本地语音文件是否存在
                                                                            String md5 = MD5ArithmeticUtils.getMd5(voiceInfo);
                                                                            String ext = RECORD_EXT;
                                                                            String filePath = SdCardUtils.getStorePath(mActivity, md5, ext);
                                                                            
                                                                            File file = new File(filePath);
                                                                            
                                                                            // The animation reference is refreshed from this
                                                                            // row's image view before playback, so the callbacks
                                                                            // animate the row that was tapped.
                                                                            mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
                                                                            
                                                                            //本地存在播放
                                                                            if (file.exists()) {
                                                                                try {
                                                                                    AudioRecordPlayerConfig cfg = createAudioRecordPlayerConfig(
                                                                                            mGiftBoxInfo.getLogId(), filePath);
                                                                                    // Plays through the shared AudioRecordPlayer with a
                                                                                    // config whose callback is tied to this entry's log
                                                                                    // id.
                                                                                    AudioRecordPlayer.play(mActivity, cfg);
                                                                                } catch (IllegalArgumentException e) {
                                                                                    // If the player rejects the file or its state, the
                                                                                    // entry is marked as not playing so the next tap
                                                                                    // tries again instead of stopping.
                                                                                    setPlayStatus(mGiftBoxInfo.getLogId(), false);
                                                                                    e.printStackTrace();
                                                                                } catch (IllegalStateException e) {
                                                                                    setPlayStatus(mGiftBoxInfo.getLogId(), false);
                                                                                    e.printStackTrace();
                                                                                }

                                                                            } else {
                                                                                //是否有网络
                                                                                if (!CommUtil
                                                                                        .judgeNetWorkStatus(mActivity)) {
                                                                                    ToastUtils
                                                                                            .display(mActivity, R.string.network_error_to_set_network);
                                                                                    return;
                                                                                }
                                                                                // 如果不存在,下载该文件
                                                                                String url = CsManager
                                                                                        .getDownCsUrlByRangeDen(voiceInfo);
                                                                                

                                                                                Log.d("@@", "@@ getDownloadFileUrl: " + url);
                                                                                
                                                                                // The download goes to a .temp file in this class's
                                                                                // own backpack folder. onSuccess renames it to .amr.
                                                                                File targetFile = new File(getStorePath(md5, TEMP_EXT));

                                                                                new ProgressDownload(mIProgressListener)
                                                                                    .startDownload(url, targetFile);
                                                                            }
                                                                        }
                                                                        // 致谢
                                                                        if (v.getId() == R.id.btnThanks) {
                                                                            //是否有网络
                                                                            if (!CommUtil
                                                                                    .judgeNetWorkStatus(mActivity)) {
                                                                                ToastUtils
                                                                                        .display(mActivity, R.string.network_error_to_set_network);
                                                                                return;
                                                                            }
                                                                            //点击进入会话页面
                                                                            String url = "cmp://com.nd.social.im/chat?id="
                                                                                    + mGiftBoxInfo.getSourceUid();
                                                                            AppFactory.instance().goPage(mActivity, url);

                                                                            // Stops any playing clip after leaving the list for
                                                                            // the chat page.
                                                                            AudioRecordPlayer.stop();
                                                                        }
                                                                        // 我也赠送
                                                                        if (v.getId() == R.id.btnInReturn) {
                                                                            //是否有网络
                                                                            if (!CommUtil
                                                                                    .judgeNetWorkStatus(mActivity)) {
                                                                                ToastUtils
                                                                                        .display(mActivity, R.string.network_error_to_set_network);
                                                                                return;
                                                                            } 
                                                                            //跳转到物品列表并传递uId
                                                                            Intent intent = new Intent(mActivity, MybagActivity.class);
                                                                            intent.putExtra("isPresentMode", true);
                                                                            intent.putExtra("uid", (long) mGiftBoxInfo.getSourceUid());
                                                                            mActivity.startActivity(intent);
                                                                            
                                                                            AudioRecordPlayer.stop();
                                                                        }
                                                                    }
                                                                };

    /**
     * Download callbacks: onStart swaps the download icon for a spinner, onSuccess renames the
     * file and replays the click, and onFail restores the download icon and shows a toast.
     */
    private ProgressDownload.IProgressListener mIProgressListener = new ProgressDownload.IProgressListener() {
        @Override
        public void onSuccess(String path) {
            resetLoadingViews();
            // 下载完成后先修改本地的临时文件名称
            String targetPath = path.replace(TEMP_EXT, RECORD_EXT);
            File file = new File(path);
            file.renameTo(new File(targetPath));
            // Re-runs the voice click handler, so the new file goes through the normal existence
            // check and playback path.
            mLlGiftRecord.performClick();
        }

        @Override
        public void onStart() {
            mIvRecordDownload.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long cur, long total) {
        }

        @Override
        public void onFail(String msg) {
            resetLoadingViews();
            // On failure the play icon that resetLoadingViews made visible is hidden again and the
            // download icon returns.
            mIvGiftRecord.setVisibility(View.GONE);
            mIvRecordDownload.setVisibility(View.VISIBLE);
            ToastUtils.display(mActivity, R.string.record_file_down_fail);
        }

        // Cleanup shared by success and failure: shows the play icon, rewinds the animation and
        // hides the spinner.
        private void resetLoadingViews() {
            mIvGiftRecord.setVisibility(View.VISIBLE);
            animationReset();
            mPbLoading.setVisibility(View.GONE);
        }
    };

    /**
     * 格式化消息发送的时间
     * 
     * @return 当天的返回x秒/分钟/小时前，其余返回昨天或x天前（最多7天）加上时段；
     *         时间为负数时返回空字符串
     */
    private String formatTime(long mUpdateTime) {
        // A negative timestamp yields an empty string.
        if (mUpdateTime < 0) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        int thisDay = now.get(Calendar.DATE);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mUpdateTime);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        StringBuilder format = new StringBuilder();
        // 如果时间比现在的时间还要晚
        if (c.after(now)) {
            // A timestamp later than now gets only the "from future" label, with no part of day
            // appended.
            format.append(mActivity.getString(R.string.from_future));
        } else {
            // Counts whole elapsed days, rounded down, e.g. 30 hours ago gives 1, which is shown
            // as yesterday.
            long diffDays = (now.getTimeInMillis() - c.getTimeInMillis()) / DAY_IN_MILLIS;
            if (diffDays == 0) {
                // 今天
                if (thisDay == day) {
                    long temp = (now.getTimeInMillis() - c.getTimeInMillis()) / 1000; // 经过多少秒
                    // Clamped to at least 1, so a same-millisecond entry shows "1 second ago"
                    // rather than 0.
                    temp = Math.max(1, temp);
                    int tMinute = 60;
                    int tHour = 3600;
                    // tDay evaluates to 60 * 3600 = 216000 seconds.
                    int tDay = tMinute * 3600;
                    if (temp < tMinute) {
                        return format.append(temp)
                                .append(mActivity.getString(R.string.seconds_before)).toString();
                    } else if (temp < tHour) {
                        // e.g. 125 s gives 125 / 60 = 2 minutes ago. Integer division truncates.
                        return format.append(temp / tMinute)
                                .append(mActivity.getString(R.string.minutes_before)).toString();
                    } else if (temp < tDay) {
                        // e.g. 7300 s gives 7300 / 3600 = 2 hours ago.
                        return format.append(temp / tHour)
                                .append(mActivity.getString(R.string.hours_before)).toString();
                    }
                } else {
                    // 昨天
                    format.append(mActivity.getString(R.string.yesterday));
                }
            } else if (diffDays == 1) {
                // 昨天
                format.append(mActivity.getString(R.string.yesterday));
            } else if (diffDays >= 7) {
                // 超过7天都算为7天前
                format.append(7).append(mActivity.getString(R.string.days_before));
            } else {
                // 天前
                format.append(diffDays).append(mActivity.getString(R.string.days_before));
            }

            // 设置时段
            if (hour >= 5 && hour < 6) {
                format.append(mActivity.getString(R.string.early_morning));
            } else if (hour >= 6 && hour < 8) {
                format.append(mActivity.getString(R.string.morning));
            } else if (hour >= 8 && hour < 11) {
                format.append(mActivity.getString(R.string.forenoon));
            } else if (hour >= 11 && hour < 13) {
                format.append(mActivity.getString(R.string.noon));
            } else if (hour >= 13 && hour < 17) {
                format.append(mActivity.getString(R.string.afternoon));
            } else if (hour >= 17 && hour < 18) {
                format.append(mActivity.getString(R.string.dusk));
            } else if (hour >= 18 && hour < 23) {
                format.append(mActivity.getString(R.string.evening));
            } else if (!(hour < 23 && hour >= 1)) {
                format.append(mActivity.getString(R.string.midnight));
            } else if (hour >= 1 && hour < 3) {
                format.append(mActivity.getString(R.string.before_dawn));
            } else if (hour >= 3 && hour < 5) {
                format.append(mActivity.getString(R.string.dawn));
            }

        }
        return format.toString();
    }

    /**
     * A missing id returns false instead of unboxing a null from get.
     */
    private boolean isPlaying(int logId) {
        return playStatusMap.containsKey(logId) ? playStatusMap.get(logId) : false;
    }
    
    private void setPlayStatus(int logId, boolean isPlaying) {
        // Overwrites any earlier status for the same log id, so each id holds one entry.
        playStatusMap.put(logId, isPlaying);
    }
}
