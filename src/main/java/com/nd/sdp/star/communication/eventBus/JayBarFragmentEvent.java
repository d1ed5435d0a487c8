/*
 * Holds a changeable event code and message; a new instance starts with the music-box-opened code
 * and an empty message until the setters change them.
 */
package com.nd.sdp.star.communication.eventBus;

public class JayBarFragmentEvent {

    /**
     * The value 5 lies outside 0 to 3, so this code stays distinct from the music codes held in
     * the same field.
     */
    public static final int SHOW_IM_COUNT = 5;//查询IM消息数量

    public static final int BAR_EVENT_MUSIC_BOX_CLOSED = 1;// 音乐盒被关闭了
    public static final int BAR_EVENT_MUSIC_BOX_OPENED = 0;// 音乐盒被打开了
    public static final int BAR_EVENT_MUSIC_PLAYING = 2;// 音乐开始播放
    public static final int BAR_EVENT_MUSIC_PAUSE = 3;// 音乐暂停了播放

    private int miEvent = BAR_EVENT_MUSIC_BOX_OPENED;

    private String mMessage = "";

    public void setEvent(int iEvent)
    {
        this.miEvent = iEvent;
    }

    public int getEvent()
    {
        return this.miEvent;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
