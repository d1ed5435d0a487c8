package com.nd.sdp.star.view.userInterface;

/**
 * Province, city and town selection callbacks. The FromServer methods fetch a level remotely and
 * the FromMap methods reuse data already held in memory, so both variants exist for each level
 * below province.
 */
public interface IMallDistrictSelectCallBack {
    /**
     * 获取省份数据
     */
    void getProvinceListFromServer();

    /**
     * 选择省份从server端获取城市数据
     *
     * @param provinceId
     */
    void getCityListFromServer(int provinceId);

    /**
     * 选择省份获取内存中城市数据
     *
     * @param provinceId
     */
    void getCityListFromMap(int provinceId);

    /**
     * 选择城市从server端获取区镇信息
     *
     * @param provinceId
     * @param cityId
     */
    void getTownListFromServer(int provinceId, int cityId);

    /**
     * 选择城市从内存中获取区镇信息
     *
     * @param provinceId
     * @param cityId
     */
    void getTownListFromMap(int provinceId, int cityId);
}
