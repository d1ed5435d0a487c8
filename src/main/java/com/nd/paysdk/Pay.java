/*
 * Parses a JSON charge description on a new worker thread and passes it to a channel-specific
 * payment routine, which reports the outcome through PayCallBack.onComplete. doPay decodes the
 * JSON into ChargeData with Gson and reports failure for missing data or a nonzero error code.
 * Otherwise it dispatches on the charge channel to alipay or wxPay, and alipay maps the returned
 * status to a PayState. Every callback made here runs on that worker thread, so UI work inside the
 * callback must be posted back to the main thread.
 */
package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.b;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.model.Channel;
import com.nd.model.ChargeData;
import com.nd.model.PayResult;
import com.nd.model.PayState;

import java.lang.reflect.Type;

/**
 *
 * 类描述 PaySDK 主要处理类
 */
public class Pay
{
	
    /**
     * Returns at once, because each call starts its own Thread to do the parsing and the payment.
     */
    public static void doPay(final Context mContext, final String chargeData, final PayCallBack mPayCallBack)
    {
    	Runnable payRunnable = new Runnable()
    	{

            @Override
            public void run()
            {
                Gson gson = new Gson();
                Type mType = new TypeToken<ChargeData>(){}.getType();
                // Gson returns null for null or empty input, and the check below treats that as a
                // data error.
                ChargeData mChargeData = gson.fromJson(chargeData, mType);
                
                // The parsed object and its charge info must both be present; otherwise the
                // callback gets Fail, error -1 and a null ChargeInfo.
                if(null != mChargeData && null != mChargeData.getmChargeInfo())
                {
                	// A server error code comes before any payment attempt: for example, errorCode
                	// 5 yields onComplete(null, Fail, 5).
                	if (0 != mChargeData.getErrorCode()) {
                		mPayCallBack.onComplete(null, PayState.Fail, mChargeData.getErrorCode());
                	} else {
	                    String channel = mChargeData.getmChargeInfo().getChannel();
	                    if(channel.equals(Channel.ALIPAY))
	                    {
	                        alipay(mContext, mChargeData, mPayCallBack);
	                    }
	                    else if(channel.equals(Channel.WX))
	                    {
	                        wxPay(mContext, mChargeData, mPayCallBack);
	                    }
                	}
                }
                else
                {
                    // 数据错误
                	mPayCallBack.onComplete(null, PayState.Fail, -1);
                }
                
            }
    	};
    	
    	Thread payThread = new Thread(payRunnable);
    	payThread.start();
    }
    
    /**
     * mContext must be an Activity, because it is cast before the payment call; the returned
     * string is parsed by PayResult into result text and status.
     */
    static void alipay(Context mContext, ChargeData mChargeData, PayCallBack mPayCallBack) {
        String AliPayParams = mChargeData.getmChargeInfo().getPayParams();
        if(TextUtils.isEmpty(AliPayParams)) {
            // 数据错误
        	mPayCallBack.onComplete(mChargeData.getmChargeInfo(), PayState.Fail, -1);
        } else {
        	b aliPayUtil = new b((Activity)mContext);
            String result = aliPayUtil.a(AliPayParams);
            PayResult mPayResult = new PayResult(result);
            // 结果字符串
            String resultInfo = mPayResult.getResult();
            // 结果码,判断是否成功
            String resultStatus = mPayResult.getResultStatus();
            
            // Status mapping: 9000 gives Success, 8000 gives Paying and 6001 gives Cancel; any
            // other status, or null, stays Fail.
            PayState mPayStat = PayState.Fail;
            if (TextUtils.equals(resultStatus, "9000")) {
            	mPayStat = PayState.Success;
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000"代表支付结果还在等待确认
            	if (TextUtils.equals(resultStatus, "8000")) {
            		mPayStat = PayState.Paying;
                } else {
                	// "6001"为用户取消，其他值判断为支付失败
                	if(TextUtils.equals(resultStatus, "6001")) {
                		mPayStat = PayState.Cancel;
                	}
                	else
                	{
                		mPayStat= PayState.Fail;
                	}
                }
            }
            // The error code is 0 here even for Fail or Cancel, so callers must check the PayState
            // to tell outcomes apart.
            mPayCallBack.onComplete(mChargeData.getmChargeInfo(), mPayStat, 0);
        }
    }
    
    static void wxPay(Context mContext, ChargeData mChargeData, PayCallBack mPayCallBack) {
    }
    
}
