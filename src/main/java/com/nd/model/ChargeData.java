/*
 * Gson fills both fields from the JSON keys ErrorCode and ChargeInfo; the class has no setters.
 */
package com.nd.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付数据: 错误码和支付订单信息
 */
public class ChargeData {
    @SerializedName("ErrorCode")
    private int ErrorCode;      // 错误码, 0 为成功
    @SerializedName("ChargeInfo")
    private ChargeInfo mChargeInfo; // 支付订单信息

    public int getErrorCode() {
        return ErrorCode;
    }

    public ChargeInfo getmChargeInfo() {
        return mChargeInfo;
    }
}
