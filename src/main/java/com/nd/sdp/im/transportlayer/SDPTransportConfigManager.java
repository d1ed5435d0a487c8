/*
 * Holds the transport settings as plain fields with defaults, plus buffer and timeout constants
 * for the socket layer. Setters for reconnect interval, connect timeout and login timeout take
 * seconds and store milliseconds, so each getter returns 1000 times the argument; for example
 * setConnectTimeout(30) makes getConnectTimout return 30000. The heartbeat interval, port, retry
 * count and platform type are stored exactly as given. String setters ignore null and keep the
 * previous value, while setAppContext rejects null with an exception.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

public class SDPTransportConfigManager implements
        ITransportConfigManager
{
    public static final int PACKETHEADLEN = 8; // fixed header length
    /**
     * Worked sizes: 64 * 1024 = 65536 for the regular maximum and 256 * 1024 = 262144 for the
     * limit, four times larger.
     */
    public static final int MAX_BUFFER_SIZE = 64 * 1024; // socket receive
    // buffer max size
    public static final int MAX_BUFFER_LIMIT = 256 * 1024; // socket receive
    // buffer limit
    public static final int BUFFERSIZEEXCEED = -2; // receive buffer overflow.
    public static final int OFFLINEFLAG = -1; // network is not available.
    public static final int WAIT_TIMEOUT = 3000;// 等待型接口超时时间

    private String mServerAddr = "lbsim.example";
    private int mServerPort = 22200;
    /**
     * These defaults are already in milliseconds, matching what the seconds-based setters store:
     * 30 s connect timeout, 20 s reconnect interval and 20 s login timeout.
     */
    private long mConnectTimeout = 30000;
    /**
     * 30 * 3 = 90; since setHeartBeatInterval does no conversion, this stays in the setter's unit,
     * seconds per the interface.
     */
    private int mHeartBeatInterval = 30 * 3;
    private int mMaxReconnectTimes = 3;
    private long mReconnectInterval = 20000;
    private long mLoginReqTimeOut = 20000;
    private String mDeviceName = "android";
    private String mClientVersion = "1.0";
    /**
     * Starts as the WIFI description and changes only through a non-null setNetworkType.
     */
    private String mNetworkType = IMNetwokType.WIFI.getDesc();

    private boolean bEncryptTransport = true;

    /**
     * Null until setAppContext runs, so getAppContext returns null before then.
     */
    private Context mAppContext = null;

    private int nLoginPlatformType = 3;

    @Override
    public void setServerAddr(String strAddr)
    {
        mServerAddr = strAddr;
    }

    @Override
    public String getServerAddr()
    {
        return mServerAddr;
    }

    @Override
    public void setServerPort(int nPort)
    {
        mServerPort = nPort;
    }

    @Override
    public int getServerPort()
    {
        return mServerPort;
    }

    @Override
    public void setReconnectInterval(long lInterval)
    {
        // Seconds to milliseconds: 20 becomes 20000; the long multiply has no overflow check.
        mReconnectInterval = 1000 * lInterval;
    }

    @Override
    public long getReconnectInterval()
    {
        return mReconnectInterval;
    }

    @Override
    public void setConnectTimeout(long lTimeout)
    {
        mConnectTimeout = 1000 * lTimeout;
    }

    @Override
    public long getConnectTimout()
    {
        return mConnectTimeout;
    }

    @Override
    public void setHeartBeatInterval(int nInterval)
    {
        // Stored unconverted, unlike the interval and timeout setters that multiply by 1000.
        mHeartBeatInterval = nInterval;
    }

    @Override
    public int getHeartBeatInterval()
    {
        return mHeartBeatInterval;
    }

    @Override
    public void setMaxReconnectTimes(int times)
    {
        mMaxReconnectTimes = times;
    }

    @Override
    public int getMaxReconnectTimes()
    {
        return mMaxReconnectTimes;
    }

    @Override
    public void setLoginReqTimeOut(long timeout)
    {
        mLoginReqTimeOut = 1000 * timeout;
    }

    @Override
    public long getLoginReqTimeOut()
    {
        return mLoginReqTimeOut;
    }

    @Override
    public void setDeviceName(String deviceName)
    {
        // A null name is ignored, so the last value, initially the default, stays in use.
        if (deviceName == null)
        {
            return;
        }
        mDeviceName = deviceName;
    }

    @Override
    public String getDeviceName()
    {
        return mDeviceName;
    }

    @Override
    public void setNetworkType(String networkType)
    {
        if (networkType == null)
        {
            return;
        }
        mNetworkType = networkType;
    }

    @Override
    public String getNetworkType()
    {
        return mNetworkType;
    }

    @Override
    public void setAppVersion(String strVersion)
    {
        if (strVersion == null)
        {
            return;
        }
        mClientVersion = strVersion;
    }

    @Override
    public String getClientVersion()
    {
        return mClientVersion;
    }

    @Override
    public boolean isEncryptTransport()
    {
        return bEncryptTransport;
    }

    @Override
    public void setEncryptTransport(boolean bEncrypt)
    {
        this.bEncryptTransport = bEncrypt;
    }

    @Override
    public void setAppContext(Context ctx)
    {
        if (ctx == null)
        {
            throw new IllegalArgumentException("Wrong Argument, Context can not be null");
        }

        // Only the application context is kept, never the passed context itself, and an identical
        // one returns early without reassigning.
        if (this.getAppContext() == ctx.getApplicationContext())
        {
            return;
        }
        this.mAppContext = ctx.getApplicationContext();
    }

    @Override
    public Context getAppContext()
    {
        return mAppContext;
    }

    @Override
    public void setLoginPlatformType(int nPlatformType) {
        this.nLoginPlatformType = nPlatformType;
    }

    @Override
    public int getLoginPlatformType() {
        return nLoginPlatformType;
    }
}
