/*
 * Drives a music drawer panel whose views all live in a separately supplied root view, not in this
 * layout's own children. The three-argument constructor looks up those views and wires the drawer
 * and click listeners. User actions such as play, next song, retry and reward retrieval are
 * forwarded to the callback, and drawer open and close are reported through postEvent as 0 and 1.
 * The host then pushes state back in: which of the loading, retry or song-info panels shows, the
 * play or stop icon, cover rotation, and song, listening-count and reward details.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.JayMusicOnlineInfo;
import com.nd.sdp.star.model.domain.JayMusicSongInfo;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.userInterface.IJayMusicBoxCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class JayMusicBoxView extends RelativeLayout {
    /**
     * Every findViewById goes through this root, so it must be set before initView runs; the
     * one-argument constructor leaves it and all view fields null.
     */
    private View mRoot;
    private LinearLayout mllHandler;
    private SlidingDrawer mSlidingDrawer;
    private Button mbtnHandler;
    private ImageView mivAlbumCover;
    private TextView mtvSongTitle;
    private TextView mtvListeningCount;
    private RelativeLayout mlayoutDismiss;
    private Button mbtnDismiss;
    private TextView mtvClickToReGet;
    private LinearLayout mllSongInfo;
    private TextView mtvLoading;
    /**
     * Holds only the most recently started rotation, so stopRotateAlbumCover can cancel nothing
     * older.
     */
    private RotateAnimation mAnimation;
    private Button mbtnPlayState;
    private Button mbtnNextSong;
    private Button mbtnRetrieveReward;

    /**
     * May be null; each forwarding method checks it before calling.
     */
    private IJayMusicBoxCallBack mCallBack;

    /**
     * Counts above this bound are shown in units of ten thousand, as done in setOnlineInfo.
     */
    private static final int SHOW_TEN_THOUSAND_VALUE_BOUND = 99999;
    private static final int TEN_THOUSAND = 10000;

    public JayMusicBoxView(Context context) {
        super(context);
    }

    public JayMusicBoxView(Context context, View root, IJayMusicBoxCallBack callBack) {
        super(context);
        mRoot = root;
        mCallBack = callBack;
        // initView must run first because initEvent attaches listeners to the views it finds.
        initView();
        initEvent();
    }

    private void initView() {
        mllHandler = (LinearLayout) mRoot.findViewById(R.id.view_drawer_handler);
        mSlidingDrawer = (SlidingDrawer) mRoot.findViewById(R.id.sliding_drawer);
        mbtnHandler = (Button) mRoot.findViewById(R.id.btn_handle);

        mivAlbumCover = (ImageView) mRoot.findViewById(R.id.iv_album_cover);
        mivAlbumCover.setBackgroundResource(R.drawable.login_image);

        //View Drawer title contents
        mtvSongTitle = (TextView) mRoot.findViewById(R.id.tv_song_title);
        mtvListeningCount = (TextView) mRoot.findViewById(R.id.tv_listening_count);

        mlayoutDismiss = (RelativeLayout) mRoot.findViewById(R.id.rl_dismiss);
        mbtnDismiss = (Button) mRoot.findViewById(R.id.btn_dismiss);

        //获取曲目信息时的布局
        mtvClickToReGet = (TextView) mRoot.findViewById(R.id.tv_click_to_reget);

        // These three buttons are found here but not wired: play and next wait for initPlayEvent,
        // and the reward button waits for setCanFetchButton.
        mbtnPlayState = (Button) mRoot.findViewById(R.id.btn_play_state);
        mbtnNextSong = (Button) mRoot.findViewById(R.id.btn_next_song);
        mbtnRetrieveReward = (Button) mRoot.findViewById(R.id.btn_retrieve_reward);


    }

    /**
     * Empty; song details arrive through initViewBySong and setOnlineInfo instead.
     */
    public void setData() {

    }

    /**
     * Kept separate from initEvent, so play and next-song clicks do nothing until the host calls
     * this.
     */
    public void initPlayEvent() {
        mbtnPlayState.setOnClickListener(mClickListener);
        mbtnNextSong.setOnClickListener(mClickListener);
    }


    private void initEvent() {
        mllHandler.setOnClickListener(mClickListener);
        mSlidingDrawer.setOnDrawerOpenListener(drawerOpenListener);
        mSlidingDrawer.setOnDrawerCloseListener(drawerCloseListener);
        mSlidingDrawer.setOnDrawerScrollListener(drawerScrollListener);
        mlayoutDismiss.setOnClickListener(mClickListener);
        mbtnDismiss.setOnClickListener(mClickListener);
        // The reward button is not registered here; it gets this listener only when
        // setCanFetchButton shows it.
        mtvClickToReGet.setOnClickListener(mClickListener);

        //点击其他区域不穿透点击事件到Activity
        View rlMusicPlayMain = mRoot.findViewById(R.id.rl_music_play_main);
        rlMusicPlayMain.setOnClickListener(mClickListener);
    }

    OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids with no case, such as the main panel registered in initEvent, fall through, so
            // the click is consumed with no action.
            switch (v.getId()) {
                case R.id.view_drawer_handler:
                    mSlidingDrawer.animateOpen();
                    break;
                case R.id.rl_dismiss:
                case R.id.btn_dismiss:
                    mSlidingDrawer.animateClose();
                    break;
                case R.id.btn_next_song:
                    onNextSong();
                    break;
                case R.id.btn_play_state:
                    onPlayState();
                    break;
                case R.id.btn_retrieve_reward:
                    retrieveReward();
                    break;
                case R.id.tv_click_to_reget:
                    getMusicList();

                    break;

            }
        }
    };

    //DrawerOpened Listener
    private SlidingDrawer.OnDrawerOpenListener drawerOpenListener = new SlidingDrawer.OnDrawerOpenListener() {

        @Override
        public void onDrawerOpened() {
            // Opening starts page analytics under a fixed page name, blocks further handle clicks
            // while open and reports event 0 to the callback.
            BaseFragment.onUmPageStart("JayMusicBoxFragment");
            mllHandler.setClickable(false);
            postEvent(0);
            mtvSongTitle.requestFocus();
        }
    };

    private SlidingDrawer.OnDrawerCloseListener drawerCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
        @Override
        public void onDrawerClosed() {
            BaseFragment.onUmPageEnd("JayMusicBoxFragment");
            // Restores the handle that onScrollStarted hid; this is the only place it becomes
            // visible again, so it stays hidden while the drawer is open.
            mllHandler.setClickable(true);
            mbtnHandler.setVisibility(View.VISIBLE);
            mllHandler.setVisibility(View.VISIBLE);

            // Event 1 marks the close, pairing with 0 on open.
            postEvent(1);
        }
    };

    private SlidingDrawer.OnDrawerScrollListener drawerScrollListener = new SlidingDrawer.OnDrawerScrollListener() {

        @Override
        public void onScrollStarted() {
            // Hidden as soon as the drawer starts scrolling; see onDrawerClosed for when it
            // returns.
            mllHandler.setVisibility(View.INVISIBLE);
            mbtnHandler.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onScrollEnded() {
            mtvSongTitle.requestFocus();
        }

    };

    private void onPlayState() {
        if (mCallBack != null) {
            mCallBack.onPlayState();
        }
    }

    private void onNextSong() {
        if (mCallBack != null) {
            mCallBack.onNextSong();
        }
    }

    private void getMusicList() {
        if (mCallBack != null) {
            mCallBack.onGetMusicList();
        }
    }

    private void retrieveReward() {
        if (mCallBack != null) {
            mCallBack.retrieveReward();
        }
    }


    private void postEvent(int iEvent) {
        if (mCallBack != null) {
            mCallBack.postEvent(iEvent);
        }
    }


    /**
     * Does nothing when no rotation has been started.
     */
    public void stopRotateAlbumCover() {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }

    public void rotateAlbumCover() {
        // Each call builds a fresh animation around the cover's centre and replaces the reference
        // kept for stopRotateAlbumCover.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        // One full turn per 10000 ms at constant speed, repeated until cancelled.
        mAnimation.setDuration(10000L);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setFillEnabled(true);
        // With fill after on, the view keeps the rotation applied when the animation ends instead
        // of snapping back.
        mAnimation.setFillAfter(true);
        mAnimation.setFillBefore(false);
        mivAlbumCover.startAnimation(mAnimation);
    }

    /**
     * Looked up once on first use and cached.
     */
    private TextView getLoadingTextView() {
        if (mtvLoading == null) {
            mtvLoading = (TextView) mRoot.findViewById(R.id.tv_getting_list);
        }
        return mtvLoading;
    }

    /**
     * Each of the three show methods makes exactly one of song info, retry text and loading text
     * visible and sets the other two to GONE.
     */
    public void showSongInfo() {
        getSongInfoLayout().setVisibility(VISIBLE);
        mtvClickToReGet.setVisibility(GONE);
        getLoadingTextView().setVisibility(GONE);
    }


    public void showClickToReGet() {
        getSongInfoLayout().setVisibility(GONE);
        mtvClickToReGet.setVisibility(VISIBLE);
        getLoadingTextView().setVisibility(GONE);
    }

    public void showLoadingView() {
        getSongInfoLayout().setVisibility(GONE);
        mtvClickToReGet.setVisibility(GONE);
        getLoadingTextView().setVisibility(VISIBLE);
    }

    /**
     * Uses the same lazy lookup and caching as getLoadingTextView.
     */
    private LinearLayout getSongInfoLayout() {
        if (mllSongInfo == null) {
            mllSongInfo = (LinearLayout) mRoot.findViewById(R.id.ll_song_info);
        }
        return mllSongInfo;
    }


    /**
     * Opens at once, without animation and without the open check used in animateClose.
     */
    public void animateOpen() {
        mSlidingDrawer.open();
    }

    public void animateClose() {
        // Closing is only animated when the drawer is open; a closed drawer is left untouched.
        if (mSlidingDrawer.isOpened()) {
            mSlidingDrawer.animateClose();
        }
    }

    /**
     * Stops the cover rotation as well as swapping the icon. setPlayState only swaps the icon, and
     * the rotation restarts only when the caller starts it or a cover load finishes.
     */
    public void setStopState() {
        mbtnPlayState.setBackgroundResource(R.drawable.jay_music_play);
        stopRotateAlbumCover();
    }

    public void setPlayState() {
        mbtnPlayState.setBackgroundResource(R.drawable.jay_music_pause);
    }

    /**
     * info must not be null because its fields are read directly; onlineInfo may be null, in which
     * case setOnlineInfo keeps the previous count and reward display.
     */
    public void initViewBySong(JayMusicSongInfo info, JayMusicOnlineInfo onlineInfo) {
        // The callback's cover-loaded flag is cleared when loading starts and set only on
        // completion, so after a failed or cancelled load it stays false.
        ImageLoader.getInstance().displayImage(info.getAlbumIconUrl(), mivAlbumCover, ImageLoaderUtils.getCircleDisplayOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (mCallBack != null) {
                    mCallBack.setAlbumCoverLoaded(false);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mCallBack != null) {
                    mCallBack.setAlbumCoverLoaded(true);
                    //仅在播放状态下旋转封面
                    if (mCallBack.getIsPlayingState()) {
                        rotateAlbumCover();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            public void onLoadingProgress(long current, long total) {

            }
        });

        StringBuilder sb = new StringBuilder();
        // The title reads song name, then a divider string from resources, then album name.
        sb.append(info.getSongName())
                .append(getResources().getString(R.string.jay_music_song_album_div))
                .append(info.getAlbumName());
        mtvSongTitle.setText(sb.toString());
        setOnlineInfo(onlineInfo);
    }

    public void setOnlineInfo(JayMusicOnlineInfo onlineInfo) {

        if (onlineInfo != null) {

            // For example, 150000 is above the bound, so it is divided by 10000 and followed by
            // the ten-thousand suffix string; 99999 is printed in full with the plain
            // listening-count suffix.
            if (onlineInfo.getTotalListeningCount() > SHOW_TEN_THOUSAND_VALUE_BOUND) {
                mtvListeningCount.setText((onlineInfo.getTotalListeningCount() / TEN_THOUSAND) + getResources().getString(R.string.jay_music_ten_thousand_listening_count));
            } else {
                mtvListeningCount.setText(onlineInfo.getTotalListeningCount() + getResources().getString(R.string.jay_music_listening_count));
            }

            setRewardBtnText(onlineInfo);
        }

    }

    private void setRewardBtnText(JayMusicOnlineInfo onlineInfo) {

        // The backgrounds of both the reward button and the drawer handle follow the can-retrieve
        // flag, and they are set even when the type below hides the button.
        if (onlineInfo.getCanRetrieve()) {
            setCanRetrieveState();
        } else {
            setCantRetrieveState();
        }

        // Types 1 to 5 each pick a label and show the button; any other value hides it, so 0, for
        // example, leaves the button GONE.
        switch (onlineInfo.getRewardType()) {
            case 1:
                setCanFetchButton(R.string.jay_music_first_time_listen_reward);
                break;
            case 2:
                setCanFetchButton(R.string.jay_music_hundred_reward);
                break;
            case 3:
                setCanFetchButton(R.string.jay_music_thousand_reward);
                break;
            case 4:
                setCanFetchButton(R.string.jay_music_ten_thousand_reward);
                break;
            case 5:
                setCanFetchButton(R.string.jay_music_come_tomorrow);
                break;
            default:
                mbtnRetrieveReward.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * The click listener is attached only here, so the reward button sends retrieveReward only
     * after a type from 1 to 5 has been shown.
     */
    private void setCanFetchButton(int iResID) {
        mbtnRetrieveReward.setText(iResID);
        mbtnRetrieveReward.setVisibility(View.VISIBLE);
        mbtnRetrieveReward.setOnClickListener(mClickListener);
    }

    /**
     * Marks a reward as available on both the button and the drawer handle; setCantRetrieveState
     * reverses both.
     */
    public void setCanRetrieveState() {
        mbtnRetrieveReward.setBackgroundResource(R.drawable.jay_music_retrieve_reward);
        mllHandler.setBackgroundResource(R.drawable.jay_music_box_handler_reward);
    }

    public void setCantRetrieveState() {
        mbtnRetrieveReward.setBackgroundResource(R.drawable.jay_music_retrieve_reward_enable);
        mllHandler.setBackgroundResource(R.drawable.jay_music_box_handler);
    }


}
