/*
 * Receives a payment outcome: the charge info, the resulting PayState and an error code.
 */
package com.nd.paysdk;

import com.nd.model.ChargeInfo;
import com.nd.model.PayState;

public interface PayCallBack
{
    public void onComplete(ChargeInfo chargeInfo, PayState mPayState, int mPayErr);
}
