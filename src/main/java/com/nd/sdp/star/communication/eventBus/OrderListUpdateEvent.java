/*
 * Pairs an event type with the list index of the affected order; the constructor stores both
 * through the setters, which can change them later.
 */
package com.nd.sdp.star.communication.eventBus;

/**
 * 订单列表订单更新事件
 */
public class OrderListUpdateEvent {
    private int mEventType;
    /**
     * This index refers to the order's position in the list, so it only stays valid while the list
     * keeps its current order.
     */
    private int mOrderIndex;// 订单的列表索引

    public OrderListUpdateEvent(int eventType, int orderIndex) {
        setEventType(eventType);
        setOrderIndex(orderIndex);
    }

    public int getEventType() {
        return mEventType;
    }

    public int getOrderIndex() {
        return mOrderIndex;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public void setOrderIndex(int orderIndex) {
        mOrderIndex = orderIndex;
    }


    /**
     * The constructor accepts any int as an event type; these three values are the only ones
     * defined here.
     */
    public static final class EVENT_TYPE {
        public static final int ORDER_PAY = 1;// 支付
        public static final int ORDER_DELETE = 2;// 删除
        public static final int ORDER_MORE = 3;// 更多
    }
}
