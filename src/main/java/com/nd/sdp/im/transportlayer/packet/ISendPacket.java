package com.nd.sdp.im.transportlayer.packet;

/**
 * 一个发送文本的接口, 所有发送的文本都需要实现此接口，并进行正确重试管理.
 * 其中重试次数、重试超时时间等可在具体实现过程中进行控制。
 *
 */

public interface ISendPacket {

    /**
     * 返回此文本需要发送的内容， 一个byte数组
     *
     * @return packet 具体的数据
     */
    byte[] getBody();

    /**
     * 该数据包是否已经超时
     *
     * @return 是否超时
     */
    boolean isOverTime();

    /**
     * 增加重试次数
     */
    void addRetryTimes();
}
