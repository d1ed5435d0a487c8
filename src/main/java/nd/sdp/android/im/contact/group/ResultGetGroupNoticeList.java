/*
 * Jackson binding for a group notice list response: "items" becomes GroupNotice objects and
 * "total" is bound through its accessors.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class ResultGetGroupNoticeList {
	@JsonProperty("items") @JsonDeserialize(contentAs = GroupNotice.class)
	private List<GroupNotice> notices;
	private int total;
	public int getTotal(){return total;}
	public void setTotal(int size){total = size;}
	public List<GroupNotice> getNotices(){return notices;}
	public void setNotices(List<GroupNotice> n){notices = n;}
}
