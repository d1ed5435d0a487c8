/*
 * Holds one user's draw record, filled either through setters or from a JSON object by
 * initLotUser, which reads the ids, user name, rank, prize names, creation time, category id and
 * flag through JSONUtils. It is Serializable so a record can be passed whole between components.
 * comment, imageId, headImg, depart and errorcode are never read from JSON and must be set
 * separately.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import com.nd.android.u.tast.lottery.util.JSONUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LotUserData implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String prize_name;
	private String imageId;

	private int errorcode;
	private String comment;
	private long cate_id;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageid) {
		this.imageId = imageid;
	}

	private int rank;
	private String create_dt;
	private String short_name;
	private String user_name;
	private long uid;
	private String headImg;
	private String depart;
	private int flag;
	private long prize_id;

	/**
	 * Only this constructor sets depart to an empty string; an object built from JSON keeps depart
	 * null.
	 */
	public LotUserData() {
		id = 0;
		uid = 0;
		prize_id = 0;
		cate_id = 0;
		depart = "";
	}

	public LotUserData(JSONObject jsonObj) {
		this.initLotUser(jsonObj);
	}

	/**
	 * Can be called again on an existing object; each call overwrites every JSON-backed field
	 * except create_dt, which changes only when the new timestamp is positive.
	 */
	public void initLotUser(JSONObject jsonObj) {
		this.id = JSONUtils.getLong(jsonObj, "id");
		this.uid = JSONUtils.getLong(jsonObj, "uid");
		this.user_name = JSONUtils.getString(jsonObj, "user_name");
		this.rank = JSONUtils.getInt(jsonObj, "rank");
		this.prize_name = JSONUtils.getString(jsonObj, "prize_name");
		this.short_name = JSONUtils.getString(jsonObj, "short_name");
		// The timestamp is in seconds and is multiplied by 1000 for Date, e.g. 86400 becomes
		// 86400000 ms. Only month and day are kept, formatted in the device's default time zone. A
		// value of zero or less leaves create_dt as it was, which is null on a fresh object.
		long ctime = JSONUtils.getLong(jsonObj, "create_dt");
		if (ctime > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			this.create_dt = sdf.format(new Date(ctime * 1000L));
		}
		this.prize_id = JSONUtils.getLong(jsonObj, "prize_id");
		this.cate_id = JSONUtils.getLong(jsonObj, "cate_id");
		this.flag = JSONUtils.getInt(jsonObj, "flag");
	}

	public long getId() {
		return id;
	}

	public void setId(long _id) {
		this.id = _id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long _uid) {
		this.uid = _uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String username) {
		this.user_name = username;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String img) {
		this.headImg = img;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String dep) {
		this.depart = dep;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int _rank) {
		this.rank = _rank;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prizename) {
		this.prize_name = prizename;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String shortname) {
		this.short_name = shortname;
	}

	public long getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(long prizeid) {
		this.prize_id = prizeid;
	}

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cateId) {
		this.cate_id = cateId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int _flag) {
		this.flag = _flag;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int code) {
		this.errorcode = code;
	}
}
