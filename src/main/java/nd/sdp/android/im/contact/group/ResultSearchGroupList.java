/*
 * Jackson binding for a group search response: "items" becomes GroupDetail objects and "total" is
 * bound through its accessors.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class ResultSearchGroupList {
	@JsonProperty("items") @JsonDeserialize(contentAs = GroupDetail.class)
	private List<GroupDetail> list;
	private int total;
	public int getTotal(){return total;}
	public void setTotal(int size){total = size;}
	public List<GroupDetail> getList(){return list;}
	public void setList(List<GroupDetail> l){list = l;}
}
