/*
 * Top-level ranking response holding a national array and two regional blocks. The city block is
 * read from the country_rank key.
 */
package com.nd.sdp.star.model.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoriesAllRank {
    //全国排行榜
    @JsonProperty("nationwide_rank")
    private CategoriesRankNationalData[] mArrayNationalData;

    //省排行榜
    @JsonProperty("province_rank")
    private CategoriesAllRankAreaData mProvinceRankData;

    //市排行榜
    @JsonProperty("country_rank")
    private CategoriesAllRankAreaData mCityRankData;

    /**
     * Returns the array as held, with no copy; it is null if nationwide_rank was absent.
     */
    public CategoriesRankNationalData[] getNationalData() {
        return mArrayNationalData;
    }

    public CategoriesAllRankAreaData getProvinceData() {
        return mProvinceRankData;
    }

    public CategoriesAllRankAreaData getCityData() {
        return mCityRankData;
    }
}
