/*
 * Jackson model pairing a policy name with an integer value, whose meaning depends on the policy.
 * POLICY_KEY_ADD_FRIEND is the name to compare against.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 好友接口策略
 */
public class OrgFriendPolicy {

	public static final String POLICY_KEY_ADD_FRIEND = "friend_without_approval";

	/**
	 * 策略名称（加好友必须申请的值是friend_without_approval）
	 */
	@JsonProperty("policy")
	public String policy;
	
	/**
	 * 值结合具体业务
	 */
	@JsonProperty("policy_value")
	public int policy_value;
	
}
