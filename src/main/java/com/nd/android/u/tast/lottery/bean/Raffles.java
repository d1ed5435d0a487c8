/*
 * Holds one draw result as plain fields with getters and setters: the winner's id and name, the
 * prize id and name, its rank, a status, a flag, a comment, a creation time kept as a string and
 * an image id. The three ids start at 0, and the strings stay null until they are set.
 */
package com.nd.android.u.tast.lottery.bean;

public class Raffles
{
	private long id=0;
	private String user_name;
	private long uid=0;
	private long prize_id=0;
	private int status;
	private String prize_name;
	private int rank;
	private String create_dt;
	private int flag;
	private String comment;
	private String imageId;
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageid) {
		imageId = imageid;
	}
	public long getId() {
		return id;
	}
	public void setId(long lId) {
		id = lId;
	}
	public String getUserName() {
		return user_name;
	}
	public void setUserName(String userName) {
		user_name = userName;
	}
	public long getUId() {
		return uid;
	}
	public void setUId(long uId) {
		uid = uId;
	}
	/**
	 * Reads the field status; the accessor and field names differ, as they do for uid.
	 */
	public int getPrize_status() {
		return status;
	}
	public void setPrize_status(int prizeStatus) {
		status = prizeStatus;
	}
	public long getPrize_id() {
		return prize_id;
	}
	public void setPrize_id(long prizeId) {
		prize_id = prizeId;
	}
	public String getPrize_name() {
		return prize_name;
	}
	public void setPrize_name(String prizeName) {
		prize_name = prizeName;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int iRank) {
		rank = iRank;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public void setCreate_dt(String createDt) {
		create_dt = createDt;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int iFlag) {
		flag = iFlag;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String _comment) {
		comment = _comment;
	}




}
