/*
 * Jackson bean for an item record. Every wire field is a boxed type, so NON_NULL leaves any field
 * that was never set out of the JSON. The numeric getters turn null into 0 so callers never unbox
 * null, while the string getters may return null. fromUserName is ignored by Jackson and exists
 * only locally.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 物品记录：收到的物品（礼物盒）或赠送请求
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemLog implements ItemTypeIdentifiable {

	@JsonProperty("log_id")
	private Integer logId;

	/**
	 * 1：用户赠送；2：系统业务发放；3：其它
	 */
	@JsonProperty("log_type")
	private Integer logType;

	@JsonProperty("log_time")
	private Long logTime;

	@JsonProperty("item_id")
	private Integer itemId;

	@JsonProperty("item_type_id")
	private Integer itemTypeId;

	@JsonProperty("amount")
	private Integer amount;

	@JsonProperty("source_uid")
	private Integer sourceUid;

	@JsonProperty("source_sys_id")
	private Long sourceSysId;

	@JsonProperty("target_uid")
	private Integer targetUid;

	@JsonProperty("text_message")
	private String textMessage;

	@JsonProperty("voice_message")
	private String voiceMessage;

	/**
	 * Excluded from JSON in both directions, so only its setter fills it.
	 */
	@JsonIgnore
	private String fromUserName;

	public int getLogId() {
		return logId == null ? 0 : logId;
	}

	public int getLogType() {
		return logType == null ? 0 : logType;
	}

	/**
	 * Returns a Long, unlike the other numeric getters, but still gives 0 instead of null.
	 */
	public Long getLogTime() {
		return logTime == null ? Long.valueOf(0) : logTime;
	}

	/**
	 * Setters such as this one fill fields that then appear in the written JSON. Fields that are
	 * never set stay null and are omitted.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public int getItemTypeId() {
		return itemTypeId == null ? 0 : itemTypeId;
	}

	public int getTypeId() {
		return getItemTypeId();
	}

	public int getAmount() {
		return amount == null ? 0 : amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getSourceUid() {
		return sourceUid == null ? 0 : sourceUid;
	}

	public long getSourceSysId() {
		return sourceSysId == null ? 0 : sourceSysId;
	}

	public void setTargetUid(int targetUid) {
		this.targetUid = targetUid;
	}

	public String getTextMessage() {
		return textMessage;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}

	public String getVoiceMessage() {
		return voiceMessage;
	}

	public void setVoiceMessage(String voiceMessage) {
		this.voiceMessage = voiceMessage;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
}
