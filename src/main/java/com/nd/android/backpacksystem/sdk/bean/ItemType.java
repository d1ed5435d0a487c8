/*
 * Item type record that Jackson maps from snake_case JSON keys, one field per key, with plain
 * getters and setters. Only receiveMsg gets extra handling: its array is copied on the way in and
 * out, so callers cannot change the stored array.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class ItemType {
	/**
	 * typeId is read from item_type_id, so the field name and the JSON key differ.
	 */
	@JsonProperty("item_type_id")
	private int typeId;
	@JsonProperty("item_group_id")
	private int itemGroupId;
	@JsonProperty("title")
	private String title;
	@JsonProperty("note")
	private String note;
	@JsonProperty("icon_path")
	private String iconPath;
	/**
	 * needJoin, expireEnable and the two button flags are held as int, not boolean, exactly as
	 * received; no value range is checked.
	 */
	@JsonProperty("need_join")
	private int needJoin;
	@JsonProperty("expire_enable")
	private int expireEnable;
	/**
	 * Stored as long with no unit conversion; the setter accepts any value, including negative
	 * ones.
	 */
	@JsonProperty("expire_seconds")
	private long expireSeconds;
	@JsonProperty("update_time")
	private long updateTime;
	/**
	 * Each element of the receive_msg array is deserialized as a String.
	 */
	@JsonProperty("receive_msg")
	@JsonDeserialize(contentAs = String.class)
	private String[] receiveMsg;
	@JsonProperty("send_msg")
	private String sendMsg;
	@JsonProperty("use_action_url")
	private String useActionUrl;
	@JsonProperty("usebtn_show_flag")
	private int useButtonShowFlag;
	@JsonProperty("sendbtn_show_flag")
	private int sendButtonShowFlag;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getItemGroupId() {
		return itemGroupId;
	}

	public void setItemGroupId(int itemGroupId) {
		this.itemGroupId = itemGroupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getNeedJoin() {
		return needJoin;
	}

	public void setNeedJoin(int needJoin) {
		this.needJoin = needJoin;
	}

	public int getExpireEnable() {
		return expireEnable;
	}

	public void setExpireEnable(int expireEnable) {
		this.expireEnable = expireEnable;
	}

	public long getExpireSeconds() {
		return expireSeconds;
	}

	public void setExpireSeconds(long expireSeconds) {
		this.expireSeconds = expireSeconds;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * clone makes a shallow copy: the returned array is new, but its String elements are shared,
	 * which is harmless because Strings are immutable. Null stays null.
	 */
	public String[] getReceiveMsg() {
		return receiveMsg == null ? null : receiveMsg.clone();
	}

	/**
	 * Copies the incoming array, so later edits to the caller's array do not reach this object;
	 * passing null stores null.
	 */
	public void setReceiveMsg(String[] receiveMsg) {
		this.receiveMsg = receiveMsg == null ? null : receiveMsg.clone();
	}

	public String getSendMsg() {
		return sendMsg;
	}

	public void setSendMsg(String sendMsg) {
		this.sendMsg = sendMsg;
	}

	public String getUseActionUrl() {
		return useActionUrl;
	}

	public void setUseActionUrl(String useActionUrl) {
		this.useActionUrl = useActionUrl;
	}

	public int getUseButtonShowFlag() {
		return useButtonShowFlag;
	}

	public void setUseButtonShowFlag(int useButtonShowFlag) {
		this.useButtonShowFlag = useButtonShowFlag;
	}

	public int getSendButtonShowFlag() {
		return sendButtonShowFlag;
	}

	public void setSendButtonShowFlag(int sendButtonShowFlag) {
		this.sendButtonShowFlag = sendButtonShowFlag;
	}

}
