package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * 对传输层当前状态进行管理： 启动/停止，获取当前状态
 *
 *
 */
public interface ITransportLayerManager
{
    /**
     * 尝试连接服务器并执行登陆
     *
     * @param auth 用户凭证
     * @return 是否连接成功
     */
    public boolean startIM(long auth);

    /**
     * 断开与服务器的连接
     *
     * @return 是否执行了发送断开网络连接Message
     */
    public boolean stopIM();

    /**
     * Current user URI; the message operator parses it with Long.parseLong when acking, so it must
     * be numeric there.
     */
    public String getCurrentURI();

    /**
     * 添加连接服务器状态观察者
     *
     * @param observer 观察者
     */
    public void addIMConnectionStatusObserver(IIMConnectionStatusObserver observer);

    /**
     * 删除连接服务器状态观察者
     *
     * @param observer 观察者
     */
    public void removeIMConnectionStatusObserver(IIMConnectionStatusObserver observer);

    /**
     * 获取当前IM连接情况
     *
     * @return 当前连接情况
     */
    public IMConnectionLayerStatus getConnectionStatus();
}
