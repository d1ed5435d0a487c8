package com.nd.sdp.star.view.userInterface;

/**
 * 音乐盒操作回调接口
 */
public interface IJayMusicBoxCallBack {
    /**
     * 获取播放列表
     */
    void onGetMusicList();

    /**
     * 播放下一首
     */
    void onNextSong();

    /**
     * 领取星票, 从Activity中回调真正领取星票的操作
     */
    void retrieveReward();

    /**
     * 获取是否正在播放
     */
    boolean getIsPlayingState();

    /**
     * 播放操作
     */
    void onPlayState();

    /**
     * if photo loaded complete
     *
     * @param isLoadedComlete
     */
    void setAlbumCoverLoaded(boolean isLoadedComlete);

    /**
     * Lets the music box view pass an integer event code up to its owner; the codes are defined by
     * the implementer.
     */
    void postEvent(int eventCode);

}
