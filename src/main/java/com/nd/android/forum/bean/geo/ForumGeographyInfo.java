package com.nd.android.forum.bean.geo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * BBS文章地理信息.
 *
 */
public class ForumGeographyInfo extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;
	
    /**
     * The key is spelled "longtitude", and the spelling must stay as the server sends it or the
     * value is dropped. Coordinates are kept as strings and never parsed.
     */
    @JsonProperty("longtitude")
	private String mLongtitude;
    @JsonProperty("latitude")
	private String mLatitude;
    /**
     * The key "city" fills mCityCode, which is exposed as getCity()/setCity().
     */
    @JsonProperty("city")
	private String mCityCode;
    @JsonProperty("address")
	private String mAddress;
	/**
	 * @return the longtitude
	 */
	public String getLongtitude() {
		return mLongtitude;
	}
	/**
	 * @param longtitude the longtitude to set
	 */
	public void setLongtitude(String longtitude) {
		this.mLongtitude = longtitude;
	}
	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return mLatitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return mCityCode;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.mCityCode = city;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return mAddress;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.mAddress = address;
	}
    
} // end class ForumGeographyInfo
