/*
 * Holds four strings that Jackson reads from JSON: the text and voice messages for receiving and
 * for thanking.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys other than the four mapped below are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
	/**
	 * The ask fields map to the receive_message and receive_voice keys, so the Java and JSON names
	 * differ.
	 */
	@JsonProperty("receive_message")
	private String askTextMessage;
	@JsonProperty("receive_voice")
	private String askVoiceMessage;
	/**
	 * Any of the four fields stays null when its key is absent.
	 */
	@JsonProperty("thank_message")
	private String thankTextMessage;
	@JsonProperty("thank_voice")
	private String thankVoiceMessage;
	
	public String getAskTextMessage() {
		return askTextMessage;
	}

	public void setAskTextMessage(String askTextMessage) {
		this.askTextMessage = askTextMessage;
	}
	
	public String getAskVoiceMessage() {
		return askVoiceMessage;
	}

	public void setAskVoiceMessage(String askVoiceMessage) {
		this.askVoiceMessage = askVoiceMessage;
	}

	public String getThankTextMessage() {
		return thankTextMessage;
	}

	public void setThankTextMessage(String thankTextMessage) {
		this.thankTextMessage = thankTextMessage;
	}

	public String getThankVoiceMessage() {
		return thankVoiceMessage;
	}

	public void setThankVoiceMessage(String thankVoiceMessage) {
		this.thankVoiceMessage = thankVoiceMessage;
	}
}
