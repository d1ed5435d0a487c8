/*
 * Jackson binding for a group member list response, plus a helper that stamps members with their
 * group id. Unknown fields are ignored.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupMemberList{
	@JsonProperty("items") @JsonDeserialize(contentAs = GroupMember.class)
	private List<GroupMember> list;
	/**
	 * This field has no annotation and is bound as "total" through the setTotal and getTotal
	 * accessors.
	 */
	private int total;
	public int getTotal(){return total;}
	public void setTotal(int size){total = size;}
	public List<GroupMember> getList(){return list;}
	public void setList(List<GroupMember> l){list = l;}
	/**
	 * Sets gid on each member, then calls createId, so gid must be set before createId. A null
	 * list throws a NullPointerException.
	 */
	void createIds(long gid){
	    for(int i = 0; i < list.size(); i++){
	        GroupMember m = list.get(i);
	        m.gid = gid;
	        m.createId();
        }
    }
}
