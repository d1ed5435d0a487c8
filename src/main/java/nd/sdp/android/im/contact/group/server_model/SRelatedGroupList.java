/*
 * Wraps one page of related groups. Jackson maps total to an int and items to a list whose
 * elements it builds as SRelatedGroup, skipping unknown keys.
 */
package nd.sdp.android.im.contact.group.server_model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SRelatedGroupList {

	public static final String JSON_PROPERTY_TOTAL = "total";
	public static final String JSON_PROPERTY_ITEMS = "items";
	/**
	 * Defaults to 0 when total is absent. It is the server's figure and is not checked against the
	 * list size.
	 */
	private int mTotal;
	/**
	 * Null, not empty, when the response has no items key.
	 */
	private List<SRelatedGroup> mSRelatedGroupList;
	public SRelatedGroupList()
	{
		
	}
	public int getTotal() {
		return mTotal;
	}
	
	@JsonProperty(JSON_PROPERTY_TOTAL)
	public void setTotal(int pTotal) {
		this.mTotal = pTotal;
	}
	
	public List<SRelatedGroup> getSRelatedGroupList() {
		return mSRelatedGroupList;
	}
	
	@JsonProperty(JSON_PROPERTY_ITEMS)
	@JsonDeserialize(contentAs = SRelatedGroup.class)
	public void setSRelatedGroupList(List<SRelatedGroup> pSRelatedGroupList) {
		this.mSRelatedGroupList = pSRelatedGroupList;
	}
	
	@Override
	public String toString() {
		return "SRelatedGroupList{" +
				"mTotal=" + mTotal +
				", mSRelatedGroupList=" + mSRelatedGroupList +
				'}';
	}
}
