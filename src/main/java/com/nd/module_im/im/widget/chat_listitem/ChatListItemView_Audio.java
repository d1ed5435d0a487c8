/*
 * Shows a voice message as a bubble whose width grows with its length, with a seconds label, an
 * unread dot for received clips and a playback state. When the content is built it starts a
 * download if the audio file is not on disk yet, and a tap only plays audio that is already
 * present. setData syncs the bubble with MultiAudioPlayerHelper's current playback by file path.
 * The sent-side failure icon either downloads again or resends, depending on whether the file has
 * a local path.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import java.io.File;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Audio extends ChatListItemView implements IChatListItem {

    /**
     * Divides millisecond durations into seconds.
     */
    public static final float DURA = 1000.0f;
    /**
     * Added to the duration in seconds before scaling, so even a zero-second clip gets a base
     * width.
     */
    private static final int MIN_AUDIO_LENGTH = 60;

    private Context mContext;
    private AudioItem_Receive mAudioItem_Receive;
    private AudioItem_send mAudioItem_Send;
    private OnAudioClick mOnAudioClick;
    private ImageView mImgUnread;
    private int mStep;

    public ChatListItemView_Audio(Context context) {
        super(context);
        mContext = context;
        addView();

        //设置语音指定状态，并且能捕获并且消耗掉点击事件；
        mLSend.setOnClickListener(audioOnClickListener);
        mLReceive.setOnClickListener(audioOnClickListener);
        mImgUnread = (ImageView) findViewById(R.id.imgAudioRead);
        // Width step per second of audio: 0.8dp turned into pixels for this screen.
        mStep = DisplayUtil.dip2px(getContext(), 0.8f);
    }

    /**
     * Does nothing when the path is empty, shows a toast while the file is not yet on disk, and
     * only then tells the OnAudioClick listener the path.
     */
    private View.OnClickListener audioOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ISDPFile file = getSDPFile();
            final String filePath = file.getPath();
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            File audioFile = new File(filePath);
            if (!audioFile.exists()) {
                ToastUtils.display(getContext(), R.string.chat_audio_not_download_finished);
                return;
            }

            if (mOnAudioClick != null) {
                mOnAudioClick.onAudioClick(filePath); //语音开始播放监听
            }

        }
    };

    /**
     * Floors milliseconds to whole seconds, e.g. 3500 ms gives 3. A file that is not an IAudioFile
     * yields 2.
     */
    private int getDuration(){
        ISDPFile file = getSDPFile();
        if (file instanceof IAudioFile) {
            int duration = (int) Math.floor((((IAudioFile) file).getDuration()) / DURA);//毫秒除以1000就是秒
            return duration;
        }
        return 2;
    }
    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Each bubble container is tagged with this item so a shared listener can find the row that
     * was long-pressed.
     */
    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mLSend.setOnLongClickListener(listener);
        mLReceive.setOnLongClickListener(listener);

        mLSend.setTag(this);
        mLReceive.setTag(this);
        setOnLongClickListener(listener);
    }

    /**
     * Assumes mMessage is an IAudioMessage; any other message type throws ClassCastException here.
     */
    @Override
    protected ISDPFile getSDPFile() {

        final IAudioMessage msg = (IAudioMessage) mMessage;
        return msg.getAudioFile();
    }

    /**
     * Sizes and labels only the bubble for the side being shown, e.g. 3 seconds gives the label
     * 3", then starts the download if it is needed.
     */
    @Override
    void makeContent() {
        int duration = getDuration();
        // 根据语音长度更改控件长度
        if (mIsFromSelf) {
            resetWidgetWidth(mAudioItem_Send, duration);
            mAudioItem_Send.setmDuration_send(getDuration() + "\"");
        } else {
            resetWidgetWidth(mAudioItem_Receive, duration);
            mAudioItem_Receive.setmDuration_receive(getDuration() + "\"");
        }

        doDownload();

    }

    private void addView() {
        mAudioItem_Receive = new AudioItem_Receive(mContext);
        mAudioItem_Send = new AudioItem_send(mContext);
        mLReceive.addView(mAudioItem_Receive);
        mLSend.addView(mAudioItem_Send);
    }

    /**
     * A failed transfer is skipped, so a download is not retried automatically; a download starts
     * when the path is empty or no file exists there.
     */
    void doDownload() {
        ISDPFile file = getSDPFile();
        if ((file == null) || (FileTransmitStatus.TRANSMIT_FAIL == file.getStatus())) {
            return;
        }

        String filePath = file.getPath();
        if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
            downloadAction(file);
        }
    }

    /**
     * Picks the bubble by whether the received layout is visible. For a received clip it also
     * records the play and hides the unread dot.
     */
    private void startPlay(){
        if (mRecevieRl.getVisibility() != GONE) {
            mAudioItem_Receive.startPlay();
        } else {
            mAudioItem_Send.startPlay();
        }

        if (!mIsFromSelf){
            MultiAudioPlayerHelper.setIsPlayed(mMessage); // 标记为已播放
            mImgUnread.setVisibility(GONE);
        }
    }

    private void stopPlay(){
        if (mRecevieRl.getVisibility() != GONE) {
            mAudioItem_Receive.stopPlay();
        } else {
            mAudioItem_Send.stopPlay();
        }
    }

    /**
     * Playback state is matched by file path against MultiAudioPlayerHelper, so a row bound again
     * while its clip is playing keeps its playing look.
     */
    @Override
    public void setData(ISDPMessage message) {

        super.setData(message);
        // 如果正在播这条音频
        if (MultiAudioPlayerHelper.isPlaying(getSDPFile().getPath())) {
            startPlay();
        } else {
            stopPlay();
        }

        if (!mIsFromSelf) {
            // A message that has the PLAY key counts as heard, and its unread dot stays hidden.
            if (MessageUtils.hasKey(mMessage, "PLAY")) {
                mImgUnread.setVisibility(GONE);
            } else {
                mImgUnread.setVisibility(VISIBLE);
            }
        }

        // A tap with no network shows a toast. Without a local path it downloads again; with a
        // path it resends the message.
        mFailSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
                    ToastUtils.display(getContext(), R.string.chat_connect_failuer_toast);
                    return;
                }
                ISDPFile file = getSDPFile();
                if (file == null) {
                    return;
                }

                String filePath = file.getPath();
                if (TextUtils.isEmpty(filePath)) {
                    try {
                        file.download();
                    } catch (IMException pE) {
                        pE.printStackTrace();
                        ToastUtils.display(getContext(), pE.getMessage());
                    }
                    return;

                } else {
                    doResend(mMessage);
                    return;
                }
            }
        });
    }

    public void setOnAudioClick(OnAudioClick pOnAudioClick) {
        mOnAudioClick = pOnAudioClick;
    }

    /**
     * 根据语音时长按照一定比例，重设 item 宽度
     *
     * @param pDuration
     *         语音时长，单位 s
     */
    private void resetWidgetWidth(LinearLayout pWidget, int pDuration) {

        // Minimum width is mStep × (seconds + 60), e.g. with mStep of 2 px a 10 s clip gets 2 × 70
        // = 140 px.
        pWidget.setMinimumWidth(mStep * (pDuration + MIN_AUDIO_LENGTH));
    }
    
    
    public interface OnAudioClick {
        /**
         * 语音点击事件
         * @param pPath 音频路径
         */
        void onAudioClick(String pPath);
    }


}
