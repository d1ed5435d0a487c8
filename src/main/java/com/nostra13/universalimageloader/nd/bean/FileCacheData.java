/*
 * ORMLite entity holding cache-validation data for one URL: an ETag, a last-modified value and an
 * expiry date. FileCacheDao reads and writes these rows.
 */
package com.nostra13.universalimageloader.nd.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName="FileCacheData")
public class FileCacheData {
    /**
     * The URL is the primary key, so each URL has at most one row, and FileCacheDao looks rows up
     * and deletes them by it.
     */
    @DatabaseField(id=true)
	String url = null;
	
	@DatabaseField
	String eTag = null;
	
	@DatabaseField
	String lastModify = null;
	
	@DatabaseField
	Date expiredDate = null;

	/**
	 * ORMLite needs a no-argument constructor to build objects from query results.
	 */
	public FileCacheData() {
	}

    /**
     * The argument order (url, expiredDate, eTag, lastModify) differs from the field order.
     */
    public FileCacheData(String url, Date expiredDate, String eTag, String lastModify) {
        this.expiredDate = expiredDate;
        this.eTag = eTag;
        this.url = url;
        this.lastModify = lastModify;
    }

    public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String geteTag() {
		return eTag;
	}

	public void seteTag(String eTag) {
		this.eTag = eTag;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getLastModify() {
		return lastModify;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

}
