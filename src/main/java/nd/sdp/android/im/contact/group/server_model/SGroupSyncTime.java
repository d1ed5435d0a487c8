/*
 * Holds the two sync times of a group response as raw strings. Jackson fills them through the
 * annotated setters from the list_time and related_list_time keys and skips unknown keys.
 */
package nd.sdp.android.im.contact.group.server_model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SGroupSyncTime {

	public static final String JSON_PROPERTY_LIST_TIME = "list_time";
	public static final String JSON_PROPERTY_RELATED_LIST_TIME = "related_list_time";
	/**
	 * Stays null when the response has no list_time. The value is kept as the server sent it, not
	 * parsed.
	 */
	private String mListTime;
	private String mRelatedListTime;
	public SGroupSyncTime()
	{
		
	}
	public String getListTime() {
		return mListTime;
	}
	
	@JsonProperty(JSON_PROPERTY_LIST_TIME)
	public void setListTime(String pListTime) {
		this.mListTime = pListTime;
	}
	
	public String getRelatedListTime() {
		return mRelatedListTime;
	}
	
	@JsonProperty(JSON_PROPERTY_RELATED_LIST_TIME)
	public void setRelatedListTime(String pRelatedListTime) {
		this.mRelatedListTime = pRelatedListTime;
	}
	
	
}
