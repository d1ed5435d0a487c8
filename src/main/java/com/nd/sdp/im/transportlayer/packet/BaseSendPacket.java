/*
 * Holds the retry and timeout bookkeeping shared by outgoing packets: the original send time,
 * retries so far, the timeout span in milliseconds, the retry limit and a feedback flag. The base
 * body is empty and isOverTime always returns false, so subclasses supply the real content and
 * timing check. addRetryTimes only counts up and is never compared against nMaxRetryTimes here.
 */
package com.nd.sdp.im.transportlayer.packet;

/**
 * 发送数据包的一个基类，数据包经过编码压缩后封装成一个字符串或者byte数组被发送.
 *
 */
public class BaseSendPacket implements ISendPacket {

    /**
     * Stays 0 until setLocalSendTime is called; timeout checks in subclasses measure from this
     * value.
     */
    protected long lLocalSendTime = 0; //只保存包原始发送时间
    protected int nRetryTimes = 0;
    protected int nOverTimeSpan = 60 * 1000; //单位是ms, 默认设为60s超时，重试一次
    protected int nMaxRetryTimes = 1;
    protected boolean bNeedFeedback = true;
    
    public BaseSendPacket() {
        super();
    }
    
    /**
     * 带重试次数的构造函数
     * @param nTimeoutSeconds 数据包超时时间，单位是秒
     * @param nMaxRetryTimes 重试次数
     */
    public BaseSendPacket(int nTimeoutSeconds, int nMaxRetryTimes) {
        super();
        // Both values must be positive; for example (0, 1) throws before any field is written.
        if (nTimeoutSeconds <= 0 || nMaxRetryTimes <= 0) {
            throw new IllegalArgumentException("BaseSendPacket construction input argument error");
        }
        // Seconds become milliseconds here, so 60 gives 60000, the same as the default span.
        nOverTimeSpan = nTimeoutSeconds * 1000;
        this.nMaxRetryTimes = nMaxRetryTimes;
    }

    @Override
    public byte[] getBody() {
        return new byte[0];
    }

    @Override
    public boolean isOverTime() {
        return false;
    }
    
    @Override
    public void addRetryTimes() {
        nRetryTimes++;
    }

    /**
     * 发送时间
     * @return 发送时间
     */
    public long getLocalSendTime() {
        return lLocalSendTime;
    }
    
    /**
     * 设置发送时间
     * @param lLocalSendTime 发送时间
     */
    public void setLocalSendTime(long lLocalSendTime) {
        this.lLocalSendTime = lLocalSendTime;
    }
    
    /**
     * 当前重试次数
     * @return 重试次数
     */
    public int getRetryTimes() {
        return nRetryTimes;
    }
    
    /**
     * 重试间隔，覆写此方法指定具体的间隔时间，
     * 默认为60 * 1000;
     * @return 重试间隔
     */
    public int getOverTimeSpan() {
        return nOverTimeSpan;
    }
    
    /**
     * 最大的重试次数, 覆写此方法指定具体的重试次数，
     * 默认为1
     * @return 最大重试次数
     */
    public int getMaxRetryTimes() {
        return nMaxRetryTimes;
    }
    
    /*
     * 设置是否需要反馈
     * @param isNeedFeedback true: 需要反馈
     *                       false: 不需要反馈
     */
    public void setNeedFeedback(boolean isNeedFeedback ) {
        this.bNeedFeedback = isNeedFeedback;
    }

    /**
     * 返回此包是否需要反馈
     * @return 是否需要反馈
     */
    public boolean isNeedFeedback() {
        return bNeedFeedback;
    }
}
