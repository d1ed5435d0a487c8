package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 同步好友分组对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagSyn {

	/**
	 * 动作;1表示新增，2表示修改，3表示删除
	 */
	@JsonProperty("action")
    public int action;
	/**
	 * 本次同步操作的版本号
	 */
	@JsonProperty("rev")
    public long rev;
	
	/**
	 * 好友分组对象
	 */
	@JsonProperty("info")
	public FriendGroup info;
    
}
