/*
 * Plays a shuffled song list fetched from a server through one MediaPlayer, keeping a three-value
 * play state (stop, play, pause) in step with the player and JayMusicBoxView, and reports
 * listening and reward status to the server. afterCreate starts the list request; on success the
 * online info is stored, the songs are shuffled and a repeating online-info query begins. Taps in
 * the view arrive through mCallBack and run the play toggle, next-song, list reload or reward
 * handlers. mbCanOperate blocks new taps while an async prepare is pending and is restored by
 * player callbacks or dealException. Network changes, phone calls and EventBus events warn, pause,
 * resume or stop playback, and onDestroy removes these sources and releases the player.
 */
package com.nd.sdp.star.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.JayMusicCmd;
import com.nd.sdp.star.communication.eventBus.JayBarFragmentEvent;
import com.nd.sdp.star.communication.eventBus.JayMusicEvent;
import com.nd.sdp.star.model.domain.JayMusicList;
import com.nd.sdp.star.model.domain.JayMusicOnlineInfo;
import com.nd.sdp.star.model.domain.JayMusicRetrieveRewardResult;
import com.nd.sdp.star.model.domain.JayMusicSongInfo;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.interfaceDefine.IAction;
import com.nd.sdp.star.util.schedule.ScheduleOperate;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.userInterface.IJayMusicBoxCallBack;
import com.nd.sdp.star.view.widget.JayMusicBoxView;
import com.nd.smartcan.frame.command.CommandCallback;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Description: 周杰伦基金箱，允许多种网络环境下播放，线程全异步方式
 */
public class JayMusicBoxFragment extends BaseFragment {

    // 播放状态-停止播放()
    private static final int PLAY_STATE_STOP = 0;
    // 播放状态-正在播放
    private static final int PLAY_STATE_PLAY = 1;
    // 播放状态-暂停播放
    private static final int PLAY_STATE_PAUSE = 2;
    // 解析路径时,出现暂停情况
    private static final int ERR_PAUSED_WHEN_SUFFER = -38;
    // 连点多次Toast时，总计Toast的次数
    private static final int TOAST_WAIT_COUNT = 3;
    // 连点时两次Toast之间的等待毫秒数
    private static final int WAIT_MILLI_SECOND = 2000;
    // 千
    private static final int THOUSAND = 1000;
    // 百
    private static final int HUNDRED = 100;
    // 万
    private static final int TEN_THOUSAND = 10000;

    /**
     * Built in initView with mCallBack, so user taps in the view come back to this fragment; every
     * UI change here goes through it.
     */
    private JayMusicBoxView mJayMusicBoxView;
    /**
     * Null until the first valid list load; replaced whole by each server reply and adjusted
     * locally by setOnlineInfoLocal between replies.
     */
    private JayMusicOnlineInfo mCurOnlineInfo;
    // 当前播放的索引
    private int miPlayIndex = 0;

    /**
     * Created in initView and released and set to null in onDestroy; only stopPlaying,
     * pauseBeforePlayOtherMedia and resumePlayAfterPlayOtherMedia check it for null.
     */
    public MediaPlayer mPlayer;
    // 是否异常后不自动播放下一曲
    private boolean mbErrorAndNotNext = false;
    // 当前是否有效的操作
    private boolean mbCanOperate = true;
    // 是否需要Toast提醒网络
    private boolean mbNeedToastNetWork = true;
    // 是否需要在播放时Toast提醒网络
    private boolean mbToastNetWorkWhenPlay = false;
    // 是否已经获取专辑图片
    private boolean mbAlbumDownloaded = false;
    // 是否是被其他媒体打断而导致播放停止
    private boolean mbPausedByOther = false;
    // 是否正在处理首次收听
    private boolean mbDealingFirstListen = false;
    // 是否正在领取收益
    private boolean mbRetrievingReward = false;
    // 是否正在获取列表
    private boolean mbGettingMusicList = false;
    // 信息查询间隔
    private long mlQueryInterval = 30 * 1000;
    /**
     * 当前的播放状态, <br>
     * 播放状态,停止播放(PLAY_STATE_STOP)/播放(PLAY_STATE_PLAY)/暂停播放(PLAY_STATE_PAUSE)
     */
    private int miPlayState = PLAY_STATE_STOP;
    // 播放队列
    private List<JayMusicSongInfo> mPlayList;
    // 广播接收
    private BroadcastReceiver NetWorkBroadCastReceiver;
    // 查询的定时器
    private ScheduleOperate mQuerySchedule;

    @Override
    protected int getViewLayout() {
        return R.layout.jay_music_box;
    }

    /**
     * Must run before anything that touches mPlayer or mJayMusicBoxView, which afterCreate ensures
     * by calling it first; the four listeners drive the play state after each async prepare.
     */
    private void initView() {
        mJayMusicBoxView = new JayMusicBoxView(getActivity(), mRoot,
                mCallBack);
        mPlayer = new MediaPlayer();
        // 音乐类型
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 准备完成
        mPlayer.setOnPreparedListener(mPrepareListener);
        // 设置错误监听
        mPlayer.setOnErrorListener(mErrListener);
        // 设置缓冲变化完成
        mPlayer.setOnBufferingUpdateListener(mBufferingListerner);
        // 播放完成监听
        mPlayer.setOnCompletionListener(mCompleteListener);
    }

    private void listenNetWork() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetWorkBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Wi-Fi down and mobile data up: while playing, warn now and suppress further
                // warnings; otherwise defer the warning so playUrl shows it on the next play.
                if (mbNeedToastNetWork && !wifiNetInfo.isConnected() && null != mobNetInfo && mobNetInfo.isConnected()) {
                    if (PLAY_STATE_PLAY == miPlayState) {
                        Toast.makeText(getActivity(), getString(R.string.jay_music_non_wifi_env), Toast.LENGTH_SHORT).show();
                        mbNeedToastNetWork = false;
                    } else {
                        mbToastNetWorkWhenPlay = true;
                    }
                }
                // Any return to Wi-Fi, or loss of mobile data, re-arms the warning so the next
                // switch to mobile data warns again.
                if (wifiNetInfo.isConnected() || null == mobNetInfo || !mobNetInfo.isConnected()) {
                    mbNeedToastNetWork = true;
                    mbToastNetWorkWhenPlay = false;
                }
            }
        };
        // Registered on the activity and unregistered in onDestroy, so each afterCreate must be
        // matched by one onDestroy.
        getActivity().registerReceiver(NetWorkBroadCastReceiver, mFilter);
    }

    // 播放mp3
    private void playUrl(String url) {
        // Cleared first so callers can tell whether this call failed: every catch below runs
        // dealException, which sets the flag back to true.
        mbErrorAndNotNext = false;
        if (mbToastNetWorkWhenPlay) {
            mbToastNetWorkWhenPlay = false;
            Toast.makeText(getActivity(), getString(R.string.jay_music_non_wifi_env), Toast.LENGTH_SHORT).show();
        }
        try {
            // From STOP the player is reset to idle before setDataSource; prepareAsync returns at
            // once and onPrepared starts playback later, which is why callers leave mbCanOperate
            // false.
            if (miPlayState == PLAY_STATE_STOP) {
                mPlayer.reset();
                mPlayer.setDataSource(url);
                mPlayer.prepareAsync();// 异步准备
                // Must come before setOnlineInfoLocal(true): for reward type 1 that call sets
                // canRetrieve, and dealFirstListen only sends its request while canRetrieve is
                // still false.
                dealFirstListen();
                // 设置当前的在线信息
                setOnlineInfoLocal(true);
            } else if (PLAY_STATE_PAUSE == miPlayState) {
                // A paused player needs no prepare, so taps are re-enabled here at once.
                mPlayer.start();
                mbCanOperate = true;
                dealFirstListen();
                setOnlineInfoLocal(true);
            } else if (PLAY_STATE_PLAY == miPlayState) {
                // 正在播放，但是先设定为停止状态
                mPlayer.stop();
                // This branch does not count a new listener or send a first-listen request, since
                // the listener was already counted while playing.
                mPlayer.reset();
                mPlayer.setDataSource(url);
                mPlayer.prepareAsync();// 异步准备
            }
            // The cover rotates only after the view reported it loaded through
            // setAlbumCoverLoaded.
            if (mbAlbumDownloaded) {
                mJayMusicBoxView.rotateAlbumCover();
            }
            BaseActivity.onUmEvent(mContext, "PLAY_MUSIC");
        } catch (IllegalArgumentException e) {
            // All four exception types end the same way: the player is stopped, reset and put in
            // STOP.
            dealException(false);
            e.printStackTrace();
        } catch (SecurityException e) {
            dealException(false);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            dealException(false);
            e.printStackTrace();
        } catch (IOException e) {
            dealException(false);
            e.printStackTrace();
        }
    }

    /**
     * Moves the listener count by one without waiting for the server, never below zero. Going
     * online, type 1 becomes retrievable at once and types 2, 3 and 4 at 100, 1000 and 10000
     * listeners; e.g. type 3 at 999 goes to 1000, which is at least THOUSAND, so canRetrieve turns
     * true. Going offline clears canRetrieve for every type but 1. Nothing happens while
     * mCurOnlineInfo is null.
     */
    private void setOnlineInfoLocal(boolean bOnline) {
        // 本地先更新下数字，同时会检索文字状态
        if (null != mCurOnlineInfo) {
            long lListenCount = mCurOnlineInfo.getTotalListeningCount();
            if (bOnline) {
                mCurOnlineInfo.setTotalListeningCount(lListenCount + 1);
            } else if (lListenCount > 0) {
                mCurOnlineInfo.setTotalListeningCount(lListenCount - 1);
            }
            if (bOnline) {
                if (1 == mCurOnlineInfo.getRewardType()
                        || (2 == mCurOnlineInfo.getRewardType()
                        && mCurOnlineInfo.getTotalListeningCount() >= HUNDRED)
                        || (3 == mCurOnlineInfo.getRewardType()
                        && mCurOnlineInfo.getTotalListeningCount() >= THOUSAND)
                        || (4 == mCurOnlineInfo.getRewardType()
                        && mCurOnlineInfo.getTotalListeningCount() >= TEN_THOUSAND)) {
                    mCurOnlineInfo.setCanRetrieve(true);
                }
            } else {
                if (1 != mCurOnlineInfo.getRewardType()) {
                    mCurOnlineInfo.setCanRetrieve(false);
                }
            }
            mJayMusicBoxView.setOnlineInfo(mCurOnlineInfo);
        }
    }

    /**
     * 处理播放异常，重置播放器并回到停止状态
     *
     * @param bCausedByStop 是否由stop操作引起的异常,若true则不再调用stop
     */
    private void dealException(boolean bCausedByStop) {
        // The error flag makes playUrl callers return early and stops onCompletion from moving to
        // the next song; taps are re-enabled so the user can try again.
        mbCanOperate = true;
        mbErrorAndNotNext = true;
        // 由stop引起的异常不再重复stop
        if (!bCausedByStop) {
            try {
                // stop can itself throw in some player states; catching it lets reset still run.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mPlayer.reset();
        miPlayState = PLAY_STATE_STOP;
        mJayMusicBoxView.setStopState();
        // Always counted as going offline, which subtracts one listener from the local count.
        setOnlineInfoLocal(false);
    }

    // 准备完成
    private MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Preparation is done, so taps are accepted again.
            mbCanOperate = true;
            if (PLAY_STATE_PAUSE != miPlayState) {
                mp.start();
            } else {
                // 为了避免在异步准备播放之前，用户已经点击了暂停
                mp.pause();
            }
        }
    };

    /**
     * Buffering progress also re-enables taps, so mbCanOperate may turn true before onPrepared
     * runs.
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingListerner = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        // 更新缓存进度的回调
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mbCanOperate = true;
        }
    };

    // 结束事件
    private MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // MediaPlayer also calls onCompletion after an error when onError returns false, as
            // mErrListener does; the error flag keeps that case from moving to the next song.
            if (!mbErrorAndNotNext && PLAY_STATE_PAUSE != miPlayState) {
                dealNextSong();
            }
        }
    };

    private MediaPlayer.OnErrorListener mErrListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Resetting first returns the player to idle before any toast is shown.
            dealException(false);
            // 点pause导致的异常不提醒
            if (ERR_PAUSED_WHEN_SUFFER != what) {
                // An extra code of -1004, or no connection at all, selects the network-error
                // toast; any other error shows the generic one.
                if (-1004 == extra || !NetworkUtil.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.jay_music_play_network_err), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.jay_music_play_err), Toast.LENGTH_SHORT).show();
                }
            }
            // Returning false lets MediaPlayer go on to call onCompletion, which the error flag
            // then ignores.
            return false;
        }
    };

    /**
     * 处理播放事件
     */
    private void dealPlayState() {
        // Taps while a prepare is pending end here, with a rate-limited toast from
        // checkCanOperate.
        if (!checkCanOperate()) {
            return;
        }
        // 无连点
        miToastWaitCount = 0;
        if (PLAY_STATE_PLAY == miPlayState) {
            try {
                mPlayer.pause();
                miPlayState = PLAY_STATE_PAUSE;
                mJayMusicBoxView.setStopState();
                // Event 3 follows a pause and event 2 a start; what they do is decided by whoever
                // listens for JayBarFragmentEvent.
                doPostEvent(3);
                // Pausing counts as going offline; the resume path in playUrl counts the listener
                // back.
                setOnlineInfoLocal(false);
            } catch (IllegalStateException e) {
                dealException(false);
                e.printStackTrace();
            }
        } else {
            // Blocks further taps until onPrepared, a buffering update or dealException re-enables
            // them; the PAUSE branch of playUrl re-enables them at once.
            mbCanOperate = false;
            JayMusicSongInfo songObj = getCurSong();
            if (null != songObj) {
                playUrl(songObj.getDownUrl());
                if (mbErrorAndNotNext) {
                    return;
                }
            }
            // Set after playUrl, not before it, because playUrl branches on the old state: from
            // STOP or PAUSE it prepares or resumes, and only from PLAY does it stop and reload.
            // Any exception inside playUrl has already reset the state to STOP, and the method
            // then returns above without setting PLAY.
            miPlayState = PLAY_STATE_PLAY;
            mJayMusicBoxView.setPlayState();
            doPostEvent(2);
        }
    }

    /**
     * Wraps the number in a JayBarFragmentEvent and posts it on the default EventBus; the view can
     * also post through mCallBack.postEvent.
     */
    private void doPostEvent(int iEvent) {
        JayBarFragmentEvent baseEvent = new JayBarFragmentEvent();
        baseEvent.setEvent(iEvent);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * 如果不能操作，那么连续点击时要Toast提醒3次，然后提示网络异常
     */
    private boolean checkCanOperate() {
        // At most one toast per WAIT_MILLI_SECOND, gated by mbCanToast, which mRunnable reopens.
        // While blocked, three toasts say the player is not ready (count 0, 1, 2 to 3), the fourth
        // reports a network error and sets the count back to 0. Accepted taps also set the count
        // to 0, so the sequence restarts.
        boolean bCanOperate = false;
        if (!mbCanOperate) {
            if (mbCanToast) {
                if (miToastWaitCount < TOAST_WAIT_COUNT) {
                    Toast.makeText(getActivity(), getString(R.string.jay_music_player_is_not_prepared), Toast.LENGTH_SHORT).show();
                    miToastWaitCount++;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.str_network_error), Toast.LENGTH_SHORT).show();
                    miToastWaitCount = 0;
                }
                mbCanToast = false;
                mHandler.postDelayed(mRunnable, WAIT_MILLI_SECOND);
            }
        } else {
            bCanOperate = true;
        }
        return bCanOperate;
    }

    // 处理播放下一首的事件
    private void dealNextSong() {
        if (!checkCanOperate()) {
            return;
        }
        // Locks taps for the async prepare that playUrl starts below.
        mbCanOperate = false;
        // 无连点
        miToastWaitCount = 0;
        mJayMusicBoxView.stopRotateAlbumCover();
        // Moves to the next song and wraps at the end; with five songs, index 4 becomes 5, which
        // equals the size, so it goes back to 0.
        miPlayIndex++;
        if (null != mPlayList && miPlayIndex == mPlayList.size()) {
            // 重置列队
            miPlayIndex = 0;
        }
        JayMusicSongInfo songObj = getCurSong();
        if (null != songObj) {
            mJayMusicBoxView.initViewBySong(songObj, mCurOnlineInfo);
            try {
                // Stops from any state; if stop throws, dealException(true) resets without calling
                // stop a second time, and the state stays STOP.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                dealException(true);// 由stop引起的异常
                e.printStackTrace();
                return;
            }
            // 暂停时不需要设置下线
            if (PLAY_STATE_PLAY == miPlayState) {
                setOnlineInfoLocal(false);
            }
            // Setting STOP makes playUrl take the reset-and-prepare branch, which counts the
            // listener online and may send the first-listen request.
            miPlayState = PLAY_STATE_STOP;
            playUrl(songObj.getDownUrl());
            // If playUrl failed and set STOP through dealException, that state is kept.
            if (mbErrorAndNotNext) {
                return;
            }
            // The state becomes PLAY now, while onPrepared starts the audio once preparation ends.
            miPlayState = PLAY_STATE_PLAY;
            mJayMusicBoxView.setPlayState();
            doPostEvent(2);
        } else {
            // No current song (list not loaded or empty), so nothing will re-enable taps unless
            // the lock is released here.
            mbCanOperate = true;
        }
    }

    // 设置音乐列表
    private void setJayMusicList(JayMusicList listJayMusic) {
        // Shuffles first so the song shown is the first one of the new random order at the current
        // index.
        generateShuffleList(listJayMusic);
        JayMusicSongInfo songObj = getCurSong();
        if (null != songObj) {
            mJayMusicBoxView.initViewBySong(songObj,
                    listJayMusic.getOnlineInfo());
        }
    }

    // 生成随机歌曲列表
    private void generateShuffleList(JayMusicList listJayMusic) {
        if (listJayMusic != null) {
            JayMusicSongInfo[] arraySong = listJayMusic.getSongInfoList();
            if (null != arraySong) {
                // Arrays.asList gives a fixed-size list backed by the array, so the shuffle works
                // in place and reorders that array too. A null list or null array keeps the
                // previous mPlayList; miPlayIndex is not reset.
                mPlayList = Arrays.asList(arraySong);
                Collections.shuffle(mPlayList);
            }
        }
    }

    /**
     * 获取当前的歌曲
     */
    private JayMusicSongInfo getCurSong() {
        // Returns null when no list is loaded or the index is beyond its end.
        if (null != mPlayList && mPlayList.size() > miPlayIndex) {
            return mPlayList.get(miPlayIndex);
        }
        return null;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // initView must come first because every later step uses the view or the player;
        // registering with EventBus enables onEventMainThread, and each source added here is
        // removed in onDestroy.
        initView();
        dealGetMusicList();
        EventBus.getDefault().register(this);
        listenNetWork();
        createPhoneListener();
    }

    /**
     * 处理获取音乐列表事件
     */
    private void dealGetMusicList() {
        // Only one list request runs at a time; the flag is cleared in onFail and at the end of
        // onListLoaded.
        if (!mbGettingMusicList) {
            mbGettingMusicList = true;
            mJayMusicBoxView.showLoadingView();
            postCommand(JayMusicCmd.getJayMusicOnlineList(0),
                    new CmdCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            onListLoaded((JayMusicList) result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mbGettingMusicList = false;
                            mJayMusicBoxView.showClickToReGet();
                        }

                        public void onListLoaded(JayMusicList list) {
                            // A usable list needs a non-empty song array and online info;
                            // otherwise the retry view and a toast are shown.
                            if (null != list && null != list.getSongInfoList()
                                    && 0 != list.getSongInfoList().length
                                    && null != list.getOnlineInfo()) {
                                mJayMusicBoxView.initPlayEvent();
                                mCurOnlineInfo = list.getOnlineInfo();
                                // The server interval replaces the 30-second default and is read
                                // by eternalGetOnlineInfo just below.
                                mlQueryInterval = mCurOnlineInfo.getQueryInterval();
                                setJayMusicList(list);
                                mJayMusicBoxView.showSongInfo();
                                // 开启持续更新状态
                                eternalGetOnlineInfo();
                            } else {
                                mJayMusicBoxView.showClickToReGet();
                                Toast.makeText(getActivity(), getString(R.string.jay_music_get_list_fail), Toast.LENGTH_SHORT).show();
                            }
                            mbGettingMusicList = false;
                        }
                    });
        }
    }

    private void eternalGetOnlineInfo() {
        // Stopping the old timer first means a list reload never leaves two timers running.
        if (null != mQuerySchedule) {
            mQuerySchedule.stop();
        }
        // mlQueryInterval is passed as both timing arguments; each tick asks the server for fresh
        // online info.
        mQuerySchedule = new ScheduleOperate(new IAction() {
            @Override
            public void doAction() {
                dealGetOnlineInfo();
            }
        }, mlQueryInterval, mlQueryInterval);
        mQuerySchedule.start();
    }

    /**
     * 获取在线信息
     */
    private void dealGetOnlineInfo() {
        // Sends 1 while the state is PLAY and 0 otherwise; a failed query is ignored and the next
        // tick tries again.
        postCommand(JayMusicCmd.getOnlineInfo(getIsOnline()), new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                onOnlineInfoLoaded((JayMusicOnlineInfo) result);
            }

            @Override
            public void onFail(Exception e) {
            }

            public void onOnlineInfoLoaded(JayMusicOnlineInfo onlineInfo) {
                if (null != onlineInfo) {
                    // The server reply replaces every local one-step change made by
                    // setOnlineInfoLocal.
                    mCurOnlineInfo = onlineInfo;
                    mJayMusicBoxView.setOnlineInfo(mCurOnlineInfo);
                }
            }
        });
    }

    private int getIsOnline() {
        return PLAY_STATE_PLAY != miPlayState ? 0 : 1;
    }

    /**
     * 处理领取收益事件
     */
    private void dealRetrieveReward() {
        // A second request while one is pending is ignored; mCurOnlineInfo is dereferenced here,
        // and the only caller in mCallBack checks it for null first.
        if (!mbRetrievingReward) {
            mbRetrievingReward = true;
            postCommand(JayMusicCmd.retrieveReward(mCurOnlineInfo.getRewardType(), getIsOnline()),
                    new CmdCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            onRewardRetrieved((JayMusicRetrieveRewardResult) result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mbRetrievingReward = false;
                        }

                        public void onRewardRetrieved(JayMusicRetrieveRewardResult result) {
                            if (null != result) {
                                // 领取成功后置为不可领取状态
                                mJayMusicBoxView.setCantRetrieveState();
                                if (null != result.getOnlineInfo()) {
                                    mCurOnlineInfo = result.getOnlineInfo();
                                    mJayMusicBoxView.setOnlineInfo(mCurOnlineInfo);
                                }
                                if (null != result.getPblInfo()) {
                                    LevelUpDialog.show(result.getPblInfo());
                                }
                                ToastUtil.show(StarAppUtils.getExpAndGoldAndFlowerText(
                                        getActivity(), result.getMsg()), ToastUtil.Layout.LONG);
                            } else {
                                ToastUtil.show(R.string.jay_music_retrieve_reward_fail);
                            }
                            // Cleared after a success here, or in onFail after a failure.
                            mbRetrievingReward = false;
                        }
                    });
        }
    }

    /**
     * 在本时间段内，第一次有效收听时通知服务器
     */
    private void dealFirstListen() {
        // Only for reward type 1 that is not yet retrievable; the flag stops duplicate requests
        // when play is tapped again before the reply arrives.
        if (!mbDealingFirstListen && null != mCurOnlineInfo
                && 1 == mCurOnlineInfo.getRewardType()
                && !mCurOnlineInfo.getCanRetrieve()) {
            mbDealingFirstListen = true;
            postCommand(JayMusicCmd.firstListenEvent(1),
                    new CommandCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            onFirstListenDone((JayMusicOnlineInfo) result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            mbDealingFirstListen = false;
                        }

                        public void onFirstListenDone(JayMusicOnlineInfo info) {
                            if (null != info) {
                                mCurOnlineInfo = info;
                                mJayMusicBoxView.setOnlineInfo(mCurOnlineInfo);
                            }
                            mbDealingFirstListen = false;
                        }
                    });
        }
    }

    /**
     * 停止播放
     */
    private void stopPlaying() {
        // Acts only while audio is actually playing, so a paused player is left as it is, both for
        // event 0 and in onDestroy.
        if (null != mPlayer && mPlayer.isPlaying()) {
            try {
                mPlayer.stop();
                mPlayer.reset();
                miPlayState = PLAY_STATE_STOP;
                mJayMusicBoxView.setStopState();
                setOnlineInfoLocal(false);
            } catch (IllegalStateException e) {
                // stop threw, so reset without a second stop.
                dealException(true);
                e.printStackTrace();
            }
        }
    }

    /**
     * 用于第三方打开并播放某个音频/视频时，基金箱暂停播放
     */
    private void pauseBeforePlayOtherMedia() {
        // The state stays PLAY while only the player pauses; mbPausedByOther lets the resume call
        // tell this pause apart from a user pause. Nothing happens during a pending prepare.
        if (PLAY_STATE_PLAY == miPlayState && mbCanOperate && null != mPlayer) {
            try {
                mPlayer.pause();
                mbPausedByOther = true;
            } catch (IllegalStateException e) {
                dealException(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * 用于第三方打开并停止音频/视频时，基金箱继续播放
     */
    private void resumePlayAfterPlayOtherMedia() {
        // Resumes only a pause made by pauseBeforePlayOtherMedia, and only if the user has not
        // changed the state since.
        if (mbPausedByOther && PLAY_STATE_PLAY == miPlayState && null != mPlayer) {
            try {
                mPlayer.start();
                mbPausedByOther = false;
            } catch (IllegalStateException e) {
                dealException(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * EventBus calls this on the main thread. Code 0 stops, 1 runs the close animation, 2 pauses
     * for other media, 3 resumes; any other value is ignored.
     */
    public void onEventMainThread(JayMusicEvent eventReceived) {
        if (null != eventReceived) {
            switch (eventReceived.getEvent()) {
                case 0:
                    // 停止播放
                    stopPlaying();
                    break;
                case 1:
                    mJayMusicBoxView.animateClose();
                    break;
                case 2:
                    pauseBeforePlayOtherMedia();
                    break;
                case 3:
                    resumePlayAfterPlayOtherMedia();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event, network and phone sources are removed before the player is released and set to
        // null, so their callbacks no longer reach it.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(NetWorkBroadCastReceiver);
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Stop must come before release; after this, mPlayer is null.
        stopPlaying();
        mPlayer.release();
        mPlayer = null;
        // 停止定时器
        if (null != mQuerySchedule) {
            mQuerySchedule.stop();
        }
        // Drops a pending toast-gate reset so mRunnable does not run after destroy.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Phone call state drives the pause and resume in mPhoneStateListener; LISTEN_NONE in
     * onDestroy removes the listener.
     */
    public void createPhoneListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    // 当前是否允许Toast
    private boolean mbCanToast = true;
    // Toast连续等的次数
    private int miToastWaitCount = 0;

    // 使得Toast等待有效的handler和Runnable
    Handler mHandler = new Handler();

    /**
     * Runs WAIT_MILLI_SECOND after a throttled toast and opens the toast gate again.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mbCanToast = true;
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * Returns null for a null online info or a reward type outside 1 to 5; type 5 has a hint text
     * but no retrieve rule in setOnlineInfoLocal.
     */
    private String getGrayBtnClickedText() {
        String strText = null;
        if (null != mCurOnlineInfo) {
            switch (mCurOnlineInfo.getRewardType()) {
                case 1:
                    strText = getString(R.string.jay_music_jay_every_day_fm_tip);
                    break;
                case 2:
                    strText = getString(R.string.jay_music_hundred_fm_tip);
                    break;
                case 3:
                    strText = getString(R.string.jay_music_thousand_fm_tip);
                    break;
                case 4:
                    strText = getString(R.string.jay_music_ten_thousand_fm_tip);
                    break;
                case 5:
                    strText = getString(R.string.jay_music_today_over_come_tomorrow);
                    break;
            }
        }
        return strText;
    }

    private IJayMusicBoxCallBack mCallBack = new IJayMusicBoxCallBack() {
        @Override
        public void postEvent(int iEvent) {
            doPostEvent(iEvent);
        }

        @Override
        public void onPlayState() {
            dealPlayState();
        }

        @Override
        public void onNextSong() {
            dealNextSong();
        }

        @Override
        public void onGetMusicList() {
            dealGetMusicList();
        }

        @Override
        public void setAlbumCoverLoaded(boolean bLoaded) {
            mbAlbumDownloaded = bLoaded;
        }

        @Override
        public void retrieveReward() {
            // A tap before the list loads does nothing; a non-retrievable state shows the hint for
            // the current reward type when there is one.
            if (null != mCurOnlineInfo) {
                if (mCurOnlineInfo.getCanRetrieve()) {
                    dealRetrieveReward();
                } else {
                    String strToast = getGrayBtnClickedText();
                    if (!TextUtils.isEmpty(strToast)) {
                        ToastUtil.show(strToast, ToastUtil.Layout.LONG);
                    }
                }
            }
        }

        @Override
        public boolean getIsPlayingState() {
            // Follows miPlayState, not the player, so it is also true while preparing or paused
            // for another app.
            return PLAY_STATE_PLAY == miPlayState;
        }
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and an active call pause playback; a return to idle resumes it only if this
            // listener or an event paused it.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    resumePlayAfterPlayOtherMedia();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pauseBeforePlayOtherMedia();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

}
