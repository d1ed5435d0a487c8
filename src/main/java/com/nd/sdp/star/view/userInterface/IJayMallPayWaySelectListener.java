package com.nd.sdp.star.view.userInterface;

/**
 * 选择支付方式
 */
public interface IJayMallPayWaySelectListener {
    /**
     * 点击选择支付方式响应
     *
     * @param payWayId 选择支付方式的ID
     */
    void selectPayWay(int payWayId);
}
