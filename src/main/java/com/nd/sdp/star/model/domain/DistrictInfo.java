/*
 * Holds district data as an array of hotspot items and a map from string keys to item arrays; the
 * accessors store and return the same references.
 */
package com.nd.sdp.star.model.domain;

import java.util.Map;

public class DistrictInfo {

    private DistrictItem[] hotspots;
    private Map<String, DistrictItem[]> citys;

    public DistrictItem[] getHotspots() {
        return hotspots;
    }

    public void setHotspots(DistrictItem[] hotspots) {
        this.hotspots = hotspots;
    }

    public Map<String, DistrictItem[]> getCitys() {
        return citys;
    }

    public void setCitys(Map<String, DistrictItem[]> citys) {
        this.citys = citys;
    }
}
