package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 查询返回对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Uri {

	/**
	 * objectId
	 */
	@JsonProperty("uri")
	public String uri;
}
