/*
 * Payment SDK order response whose JSON keys are capitalized, e.g. "ErrorCode" and "ChargeInfo".
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付sdk下单结果; 整个结果以json交给支付sdk(com.nd.paysdk.Pay), 所以字段名与其ChargeData一致
 */
public class PaySdkResult {
    /**
     * The error code is a string, so it is compared as text.
     */
    @JsonProperty("ErrorCode")
    private String errorCode;

    @JsonProperty("msg")
    private String msg;

    /**
     * Static nested type, so Jackson can build it without an outer instance; null when ChargeInfo
     * is absent.
     */
    @JsonProperty("ChargeInfo")
    private PaySdkDataResult paySdkDataResult;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public PaySdkDataResult getPaySdkDataResult() {
        return paySdkDataResult;
    }

    /**
     * 支付订单信息(支付通道、订单号、支付参数)
     */
    public static class PaySdkDataResult {
        /**
         * Channel and Amount have no getters, but their annotations keep them in Jackson reading
         * and writing.
         */
        @JsonProperty("Channel")
        private String channel;

        @JsonProperty("OrderNo")
        private String orderNo;

        /**
         * Amount is a string, not a number.
         */
        @JsonProperty("Amount")
        private String amount;

        @JsonProperty("PayParams")
        private String payParams;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayParams() {
            return payParams;
        }
    }
}
