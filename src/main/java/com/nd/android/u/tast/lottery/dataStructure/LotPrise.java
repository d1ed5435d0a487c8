/*
 * Plain mutable record for one prize entry: category id and name, prize id, full and short names,
 * rank, image id and three integer codes for type, category and status. It has no logic of its
 * own; each field is read and written through its paired getter and setter, and the ids and names
 * start at zero and empty strings rather than null.
 */
package com.nd.android.u.tast.lottery.dataStructure;

public class LotPrise {
	private long cateId = 0;
	private int rank;
	private long prize_id = 0;
	private String cate_name = "";
	private String prize_name = "";
	private String short_name = "";
	private int type;
	private int category;
	private int status;
	/**
	 * Unlike the name fields, imageId has no initializer, so it stays null until setImageId is
	 * called.
	 */
	private String imageId;

	public long getCateId() {
		return cateId;
	}

	public void setCateId(long cateid) {
		cateId = cateid;
	}

	public long getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(long prizeid) {
		prize_id = prizeid;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int _rank) {
		rank = _rank;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String catename) {
		this.cate_name = catename;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prizename) {
		this.prize_name = prizename;
	}

	public int getType() {
		return type;
	}

	public void setType(int _type) {
		this.type = _type;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int cate) {
		this.category = cate;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String shortname) {
		this.short_name = shortname;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int sta) {
		this.status = sta;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imgId) {
		this.imageId = imgId;
	}
}
