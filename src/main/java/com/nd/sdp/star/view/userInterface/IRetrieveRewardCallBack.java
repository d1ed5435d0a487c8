package com.nd.sdp.star.view.userInterface;

import com.nd.sdp.star.model.domain.FansRank;

/**
 * Callbacks for claiming the star-ticket reward and for redrawing the district map with new fan
 * ranking data.
 */
public interface IRetrieveRewardCallBack {
    /**
     * 领取星票, 从Activity中回调真正领取星票的操作
     */
    void retrieveReward();

    /**
     * 刷新星区地图
     *
     * @param fRank FansRank
     */
    void refreshDistrictMap(FansRank fRank);

}
