package com.nd.model;

/**
 * 支付结果
 */

public enum PayState {Success, Cancel, Fail, Paying, Unpay}
