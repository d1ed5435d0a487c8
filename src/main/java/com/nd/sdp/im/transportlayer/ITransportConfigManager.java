package com.nd.sdp.im.transportlayer;

import android.content.Context;

/**
 * 用于对传输层配置的管理
 *
 */
public interface ITransportConfigManager
{
    /**
     * 设置待连接的服务器地址
     *
     * @param strAddr 服务器地址
     */
    public void setServerAddr(String strAddr);

    /**
     * 获取服务器地址
     *
     * @return 服务器地址
     */
    public String getServerAddr();

    /**
     * 设置待连接的服务器端口号
     *
     * @param nPort 服务器端口号，如18080
     */
    public void setServerPort(int nPort);

    /**
     * 获取待连接的服务器端口号
     *
     * @return 待连接的服务器端口号
     */
    public int getServerPort();

    /**
     * 设置每次重连的时间间隔
     *
     * @param lInterval 重连时间间隔，单位：秒
     */
    public void setReconnectInterval(long lInterval);

    /**
     * 获取重连的时间间隔
     *
     * @return 重连时间间隔，单位：毫秒
     */
    public long getReconnectInterval();

    /**
     * 设置网络链接的超时时间
     *
     * @param lTimeout 超时时间，单位：秒
     */
    public void setConnectTimeout(long lTimeout);

    /**
     * 获取网络链接的超时时间
     *
     * @return 超时时间
     */
    public long getConnectTimout();

    /**
     * 设置心跳包的发送间隔
     *
     * @param nInterval 心跳包发送间隔，单位：秒
     */
    public void setHeartBeatInterval(int nInterval);

    /**
     * 获取心跳包发送间隔
     *
     * @return 心跳包发送间隔
     */
    public int getHeartBeatInterval();

    /**
     * 设置最大重连次数
     *
     * @param times 重连次数
     */
    public void setMaxReconnectTimes(int times);

    /**
     * 获取最大重连次数
     *
     * @return 重连次数
     */
    public int getMaxReconnectTimes();

    /**
     * 设置登录请求的超时时间，如果超时IM连接层会自动断开当前连接进行重连
     *
     * @param timeout 时间，单位：秒
     */
    public void setLoginReqTimeOut(long timeout);

    /**
     * 获取登录请求的超时时间
     *
     * @return 登录请求的超时时间
     */
    public long getLoginReqTimeOut();

    /**
     * 设置设备名称（登录上报数据使用）
     *
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName);

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public String getDeviceName();

    /**
     * Network type reported at login; the implementation ignores null and keeps the previous
     * value.
     */
    public void setNetworkType(String networkType);

    /**
     * Returns the last non-null network type set, or the implementation's default.
     */
    public String getNetworkType();

    /**
     * 设置IM应用的版本号（登录上报时使用）
     *
     * @param strVersion IM应用的版本号
     */
    public void setAppVersion(String strVersion);

    /**
     * 获取IM应用的版本号
     *
     * @return IM应用的版本号
     */
    public String getClientVersion();

    /**
     * 获取当前传输层是否开启传输数据加密
     *
     * @return 是否开启传输数据加密
     */
    public boolean isEncryptTransport();

    /**
     * 设置是否加密传输数据
     *
     * @param bEncrypt 是否加密传输数据
     */
    public void setEncryptTransport(boolean bEncrypt);

    /**
     * 业务层设置AppContext
     *
     * @param ctx AppContext
     */
    public void setAppContext(Context ctx);

    /**
     * 业务层获取AppContext
     *
     * @return AppContext
     */
    public Context getAppContext();

    /**
     * 设置Login平台类型
     *
     * @param platformType
     */
    public void setLoginPlatformType(int platformType);

    /**
     * 获取Login平台类型
     *
     * @return platformType
     */
    public int getLoginPlatformType();
}
