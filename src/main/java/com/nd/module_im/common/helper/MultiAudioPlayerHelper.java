/*
 * Plays voice messages and chains playback through the received, unplayed audio messages in a
 * message list that callers maintain. notifyDataChanged rebuilds the queue of audio paths from
 * that list. play starts one path through AudioRecordManager, and its player callbacks update the
 * playing path, remove the finished path from the queue and start the next one. Listeners are told
 * about start, stop and completion so list items can refresh. The playing path is static, so
 * isPlaying and stopPlay work across all instances. A message is marked as played through its PLAY
 * extension value.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.module_im.im.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 由于可能存在多个未播放的音频，所以设置监听器让指定位置的子项状态刷新
 * 加载外部维护的数据
 */
public class MultiAudioPlayerHelper {
    /**
     * Each event fires after the player callback has already updated the playing path.
     */
    public interface PlayListener {
        void onStartPlay();

        void onCompletePlay();

        void onStopPlay();
    }

    public static final String PLAY = "PLAY";
    // 待连续播放的未读音频路径
    private List<String> mToPlayList = new ArrayList<String>();
    // 外部维护的消息列表
    private final List<ISDPMessage> mMsgList;
    /**
     * May be null; every callback checks it before notifying.
     */
    public PlayListener mPlayListener;
    /**
     * Static and shared by every instance: the path of the audio now playing, or null when idle.
     */
    private static String mPlayingPath;


    public MultiAudioPlayerHelper(List<ISDPMessage> pMsgList) {
        this.mMsgList = pMsgList;
        // Builds the queue at once, so the list passed in must not be null.
        notifyDataChanged();
    }

    public static void setIsPlayed(ISDPMessage pMessage) {
        boolean exsit = MessageUtils.hasKey(pMessage, PLAY);
        // Only the first marking writes the extension value and persists the message; later calls
        // change nothing.
        if (!exsit) {
            pMessage.addExtValue(PLAY, "done", true);
            IConversation regular = _IMManager.instance.getConversation(pMessage.getConversationId());
            // If the conversation is not found, the flag is set on the message object only and is
            // not stored.
            if (regular != null) {
                regular.updateMessage(pMessage);
            }
        }
    }

    public String getPlayingPath() {
        return mPlayingPath;
    }

    public void clear() {
        // Resets the shared state but does not stop the player.
        mPlayingPath = null;
        mToPlayList.clear();
    }

    public void play(final Context pContext, final String pPlayingPath) {
        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(pContext).setAudioRecordPlayerCallback(new SensorPlayerCallback(pContext) {
            @Override
            public void onStartPlayer(MediaPlayer pMediaPlayer) {
                super.onStartPlayer(pMediaPlayer);
                mPlayingPath = pPlayingPath;
                if (mPlayListener != null) {
                    mPlayListener.onStartPlay();
                }
            }

            @Override
            public void onStopPlayer() {
                super.onStopPlayer();
                // A stopped path is dropped from the queue, so a clip that was stopped by hand is
                // not replayed later in the chain.
                int indexOf = mToPlayList.indexOf(pPlayingPath);
                if (indexOf >= 0) {
                    mToPlayList.remove(indexOf);
                }
                mPlayingPath = null;
                if (mPlayListener != null) {
                    mPlayListener.onStopPlay();
                }
            }

            @Override
            public void onPlayComplete() {
                super.onPlayComplete();
                int indexOf = mToPlayList.indexOf(pPlayingPath);
                if (indexOf >= 0) {
                    mToPlayList.remove(indexOf);
                }
                String nextPath = null;
                // After removal, the same index points at the next queued path. For example, with
                // queue [a, b, c], finishing b removes index 1 and plays c. If the finished path
                // was not queued (index -1) or was the last one, the chain ends and the playing
                // path becomes null.
                if (mToPlayList.size() > indexOf && indexOf >= 0) {
                    nextPath = mToPlayList.get(indexOf);
                    play(pContext, nextPath);
                }
                // Set right away so isPlaying already reports the next path before its own start
                // callback runs.
                mPlayingPath = nextPath;
                if (mPlayListener != null) {
                    mPlayListener.onCompletePlay();
                }
            }
        }).setFilePath(pPlayingPath).build();
        AudioRecordManager.play(pContext, config);
    }

    public void setPlayListener(PlayListener pPlayListener) {
        mPlayListener = pPlayListener;
    }


    public static boolean isPlaying(String path) {
        if (mPlayingPath == null) {
            return false;
        }
        // The path comparison ignores case.
        return mPlayingPath.equalsIgnoreCase(path);
    }


    /**
     * 停止正在播放的音频
     */
    public static boolean stopPlay(ISDPMessage item) {
        // Stops the shared player only when this message's audio is the one playing, and returns
        // whether a stop was issued.
        if (item != null && item instanceof IAudioMessage) {
            IAudioMessage iAudioMessage = (IAudioMessage) item;
            String pPlayingPath = iAudioMessage.getAudioFile().getPath();
            if (isPlaying(pPlayingPath)) {
                AudioRecordManager.stopPlayer();
                return true;
            }
        }
        return false;
    }

    /**
     * 停止播放
     *
     */
    public static void stopPlay() {
        AudioRecordManager.stopPlayer();
    }


    /**
     * 更新列表时候刷新播放状态
     */
    public void notifyDataChanged() {
        // A fresh list replaces the queue, so paths that were already played come back unless
        // their messages have since been marked with PLAY.
        mToPlayList = new ArrayList<>();
        for (ISDPMessage sdpMessage : mMsgList) {
            if (sdpMessage instanceof IAudioMessage) {
                IAudioMessage audioMessage = (IAudioMessage) sdpMessage;
                // A path is queued only when the message came from someone else, is not yet marked
                // as played and was not recalled; the queue keeps the order of the message list.
                if (!sdpMessage.isFromSelf()
                        && !MessageUtils.hasKey(audioMessage, MultiAudioPlayerHelper.PLAY)
                        && !MessageUtils.isRecalledMessage(audioMessage)) {
                    String path = audioMessage.getAudioFile().getPath();
                    mToPlayList.add(path);
                }
            }
        }
    }

}
