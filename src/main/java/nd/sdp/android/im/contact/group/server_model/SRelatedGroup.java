/*
 * Models one related-group entry of a server response. Jackson builds it with the no-argument
 * constructor and fills the group, operator, flag and status through the annotated setters from
 * the group_info, operator, flag and status keys. Flag and status are converted to the
 * RelatedGroupFlag and RelatedGroupStatus enums while parsing. Keys not mapped here are ignored
 * rather than failing the parse.
 */
package nd.sdp.android.im.contact.group.server_model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SRelatedGroup {
	
	public static final String JSON_PROPERTY_GROUP_INFO = "group_info";
	public static final String JSON_PROPERTY_OPERATOR = "operator";
	public static final String JSON_PROPERTY_FLAG = "flag";
	public static final String JSON_PROPERTY_STATUS = "status";
	/**
	 * Each field stays null when its key is missing from the response, so callers of the getters
	 * must handle null.
	 */
	private Group mGroup;
	private String mOperator;
	private RelatedGroupFlag mRelatedGroupFlag;
	private RelatedGroupStatus mRelatedGroupStatus;
	public SRelatedGroup()
	{
		
	}
	public Group getGroup() {
		return mGroup;
	}


	@JsonProperty(JSON_PROPERTY_GROUP_INFO)
	@JsonDeserialize(contentAs = Group.class)
	public void setGroup(Group pGroup) {
		this.mGroup = pGroup;
	}

	public String getOperator() {
		return mOperator;
	}
	
	@JsonProperty(JSON_PROPERTY_OPERATOR)
	public void setOperator(String pOperator) {
		this.mOperator = pOperator;
	}
	
	public RelatedGroupFlag getRelatedGroupFlag() {
		return mRelatedGroupFlag;
	}
	
	@JsonProperty(JSON_PROPERTY_FLAG)
	public void setRelatedGroupFlag(RelatedGroupFlag pRelatedGroupFlag) {
		this.mRelatedGroupFlag = pRelatedGroupFlag;
	}
	
	public RelatedGroupStatus getRelatedGroupStatus() {
		return mRelatedGroupStatus;
	}
	
	@JsonProperty(JSON_PROPERTY_STATUS)
	public void setRelatedGroupStatus(RelatedGroupStatus pRelatedGroupStatus) {
		this.mRelatedGroupStatus = pRelatedGroupStatus;
	}
	
	/**
	 * Group, flag and status print through their own toString, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "SRelatedGroup{" +
				"mGroup=" + mGroup +
				", mOperator='" + mOperator + '\'' +
				", mRelatedGroupFlag=" + mRelatedGroupFlag +
				", mRelatedGroupStatus=" + mRelatedGroupStatus +
				'}';
	}
}
