/*
 * Carries a failed account call's HTTP status and the server's extra error info, and derives a
 * business Code from that info when constructed, so a null info yields Code.NONE_CODE.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * Account FC的所有接口调用过程中发生的错误描述类
 * 
 */
public final class AccountException extends Exception {
    private static final long serialVersionUID = -1742634269292602997L;

    
    private Code		mCode;
    /**
     * 访问API HTTP响应状态 ，如 200，404，405，406，500......
     */
    private Status		mStatus	= null;
    
    /**
     * 服务器端返回的业务异常情况描述以及错误数据具体描述信息
     */
    private ExtraErrorInfo mErrorInfo;
    

    /**
     * @return the mErrorInfo
     */
    public ExtraErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    
    public AccountException(Status status,ExtraErrorInfo errorInfo)
    {
    	mStatus = status;
    	mErrorInfo = errorInfo;
    	mCode = Code.valueOf(errorInfo);
    }
    
    public Code getCode() {
		return mCode;
	}
    
	public Status getStatus() {
		return mStatus;
	}
	
	
	public String getErrorMessage()
	{
	    // With no server error info the message falls back to a fixed local string instead of
	    // null.
	    return mErrorInfo == null?"网络不可用":mErrorInfo.getMessage();
	}
	
	@Override
	public void printStackTrace() {
		
		// Status and business code go to standard output ahead of the usual stack trace; the
		// status line is skipped when the exception was built with a null status.
		if(mStatus!=null)
		{
			System.out.println(String.format("http status : %d , description : %s", 
					mStatus.getCode(),
					mStatus.getDescription()));
		}
		
		if(mCode!=null)
		{
			System.out.println(String.format("business error code : %s , description : %s",
					mCode.getCode(),
					mCode.getDescription()));
		}
		
		super.printStackTrace();
	}

}
