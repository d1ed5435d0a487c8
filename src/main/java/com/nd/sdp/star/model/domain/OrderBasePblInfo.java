/*
 * Reply to an exchange request, mapped from JSON: a message and success flag, an add_exp flag, the
 * resulting order as OrderBaseInfo, a PblInfo and a RewardDetail, all through plain getters and
 * setters.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderBasePblInfo {
    /**
     msg	兑换失败,积分/exp不足
     success	false
     add_exp	false
     orderMsg	订单信息, 见 OrderBaseInfo
     pblInfo	{ "pbl_info": {...} }
     reward_details	任务奖励详情
     */

    @JsonProperty("msg")
    private String msg;
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("add_exp")
    private boolean addExp;

    /**
     * The JSON key orderMsg is camelCase unlike the snake_case keys around it; the annotation must
     * keep that exact spelling for the order to map.
     */
    @JsonProperty("orderMsg")
    private OrderBaseInfo orderBaseInfo;
    /**
     * Likewise read from the camelCase pblInfo key; each nested object stays null when its key is
     * missing.
     */
    @JsonProperty("pblInfo")
    private PblInfo pblInfo;
    @JsonProperty("reward_details")
    private RewardDetail rewardDetail;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isAddExp() {
        return addExp;
    }

    public void setAddExp(boolean addExp) {
        this.addExp = addExp;
    }

    public OrderBaseInfo getOrderBaseInfo() {
        return orderBaseInfo;
    }

    public void setOrderBaseInfo(OrderBaseInfo orderBaseInfo) {
        this.orderBaseInfo = orderBaseInfo;
    }

    public PblInfo getPblInfo() {
        return pblInfo;
    }

    public void setPblInfo(PblInfo pblInfo) {
        this.pblInfo = pblInfo;
    }

    public RewardDetail getRewardDetail() {
        return rewardDetail;
    }

    public void setRewardDetail(RewardDetail rewardDetail) {
        this.rewardDetail = rewardDetail;
    }
}
