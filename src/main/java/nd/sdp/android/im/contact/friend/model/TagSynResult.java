/*
 * Jackson model for one page of friend-group sync changes together with an end marker.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 同步好友分组返回对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagSynResult
{
	
	/**
	 * Read from the JSON key "e", not "end".
	 */
	@JsonProperty("e")
	public int end;
	
	/**
	 * 好友分组同步对象
	 */
	@JsonProperty("items")
	@JsonDeserialize(contentAs = TagSyn.class)
	public List<TagSyn> tagSyns;
	
}
