/*
 * Jackson model for one page of the blacklist: a total count plus the user ids taken from the
 * items array.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取的黑名单列表
 */
public class ResultGetBlackList
{
	/**
	 * 黑名单总数
	 */
	@JsonProperty("total")
	private int total;
	
	/***
	 * 黑名单用户id数组
	 */
	private List<String> blackList;

	public int getTotal()
	{
		return total;
	}

	public List<String> getBlackList()
	{
		return this.blackList;
	}

	@JsonProperty("items")
	@JsonDeserialize(contentAs = BlackListUser.class)
	public void setBlackList(List<BlackListUser> items)
	{
		// Null items leave blackList null, which initBlackList treats as the end of paging. Each
		// BlackListUser is reduced to its uri string.
		if(items != null){
			this.blackList = new ArrayList<String>(items.size());
			for (BlackListUser item : items) {
				this.blackList.add(item.uri);
			}
		}
	}
}
