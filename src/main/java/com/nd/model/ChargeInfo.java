/*
 * Read-only view of a payment order. The private fields have getters but no setters or
 * constructor, so they are filled in from outside this class's own code.
 */
package com.nd.model;

/**
 * 支付订单信息
 */

public class ChargeInfo {
    private String Channel; //支付通道
    private String OrderNo; //商户生成的订单号
    /**
     * Stored as a string, so it must be parsed before any arithmetic.
     */
    private String Amount;  //订单总金额, 人民币单位：分（如订单总金额为 1 元，此处请填 100）
    private String ClientIp;//客户端IP
    private String Subject;//商品的标题
    private String Body;//商品的描述信息
    private String TimeExpire;//订单失效时间
    private String Remark;  //备注
    private String PayParams;  // 支付参数
    private String Sign;  // 签名
    private String PublicKey;  // 证书公钥

    public String getPayParams() {
        return PayParams;
    }

    public String getPublicKey() {
        return PublicKey;
    }

    public String getSign() {
        return Sign;
    }

    public String getChannel() {
        return Channel;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getClientIp() {
        return ClientIp;
    }

    public String getSubject() {
        return Subject;
    }

    public String getBody() {
        return Body;
    }

    public String getTimeExpire() {
        return TimeExpire;
    }

    public String getRemark() {
        return Remark;
    }
}
