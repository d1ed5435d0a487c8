/*
 * Holds four sync timestamps (tag, friend, blacklist and request) as epoch milliseconds, which
 * Jackson fills through the String setters. Each setter parses an ISO 8601 string with
 * ISO8601Utils and raises any result of 0 or less to 1. An empty or null string also stores 1. A
 * getter returns 0 only if its setter was never called.
 */
package nd.sdp.android.im.contact.friend.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultFriendSyncTime
{
	private long tagTime;
	private long friendTime;
	private long blacklistTime;
	private long requestTime;

	public long getTagTime()
	{
		return tagTime;
	}

	@JsonProperty("tag_time")
	public void setTagTime(String tagTime)
	{
		// A timestamp at or before the epoch gives getTime() of 0 or less, which the check below
		// stores as 1, the same value as a missing time.
		if(TextUtils.isEmpty(tagTime)){
			this.tagTime = 1;
		}else{
			this.tagTime = nd.sdp.android.im.contact.tool.ISO8601Utils.parse(tagTime)
																	  .getTime();
			if (this.tagTime <= 0) {
				this.tagTime = 1;
			}
		}
	}

	public long getFriendTime()
	{
		return friendTime;
	}

	@JsonProperty("friend_time")
	public void setFriendTime(String friendTime)
	{
		// Same handling for empty strings and non-positive times as setTagTime.
		if (TextUtils.isEmpty(friendTime)) {
			this.friendTime = 1;
		} else {
			this.friendTime = nd.sdp.android.im.contact.tool.ISO8601Utils
					.parse(friendTime).getTime();
			if (this.friendTime <= 0) {
				this.friendTime = 1;
			}
		}
	}

	public long getBlacklistTime()
	{
		return blacklistTime;
	}

	@JsonProperty("blacklist_time")
	public void setBlacklistTime(String blacklistTime)
	{
		// Same handling for empty strings and non-positive times as setTagTime.
		if (TextUtils.isEmpty(blacklistTime)) {
			this.blacklistTime = 1;
		} else {
			this.blacklistTime = nd.sdp.android.im.contact.tool.ISO8601Utils
					.parse(blacklistTime).getTime();
			if (this.blacklistTime <= 0) {
				this.blacklistTime = 1;
			}
		}
	}

	public long getRequestTime()
	{
		return requestTime;
	}

	@JsonProperty("request_time")
	public void setRequestTime(String requestTime)
	{
		// Same handling for empty strings and non-positive times as setTagTime.
		if (TextUtils.isEmpty(requestTime)) {
			this.requestTime = 1;
		} else {
			this.requestTime = nd.sdp.android.im.contact.tool.ISO8601Utils
					.parse(requestTime).getTime();
			if (this.requestTime <= 0) {
				this.requestTime = 1;
			}
		}
	}

}
