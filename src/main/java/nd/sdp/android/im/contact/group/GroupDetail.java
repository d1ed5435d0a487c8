/*
 * Holds group details that Jackson maps from JSON. Each field is bound to the key named in its
 * FIELD_ constant, and keys without a bound field are dropped because unknown properties are
 * ignored. Fields are set only by mapping and read through getters. Equality compares a subset of
 * the fields, and the hash uses the group ID alone, which is part of that subset.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetail  {

	//-----------------------Select required fields-----------------------
	public final static String FIELD_GROUP_ID = "gid";//群ID
	public final static String FIELD_GROUP_NO = "gno";//群号
	public final static String FIELD_GROUP_NAME = "gname";//群名称
	public final static String FIELD_INTRODUCTION = "introduction";//简介
	public final static String FIELD_OWNER_URI = "owner_uri";//群主URI
	public final static String FIELD_MEMBER_COUNT = "member_num";//群成员数量
	public final static String FIELD_CREATE_TIME = "create_time";//创建时间
	public final static String FIELD_CONVERSATION_ID = "convid";//关联会话ID
	public final static String FIELD_SEQUENCER = "simple_sequencer";//简单序列号
	public final static String FIELD_FULL_SEQUENCER = "full_sequencer";//完整序列号

	public final static String FIELD_INVITE_POLICY = "invite_policy";//加入群的策略
	public final static String FIELD_REQUEST_POLICY = "request_policy";//请求加群时候的策略
	public final static String FIELD_TAG = "tag";
	public final static String FIELD_NOTICE = "notice";//公告内容
	/**
	 * No field is bound to message_config, so the ignoreUnknown setting drops it whenever JSON is
	 * read into this class.
	 */
	public final static String FIELD_MESSAGE_CONFIG = "message_config";
	
	@JsonProperty(FIELD_GROUP_ID)
	private long groupId;//群ID
	
	@JsonProperty(FIELD_GROUP_NO)
	private long groupNumber;//群号
	
	@JsonProperty(FIELD_GROUP_NAME)
	private String groupName;//群名称
	
	@JsonProperty(FIELD_INTRODUCTION)
	private String introduction;//简介
	
	/**
	 * The owner URI is held as a number, so a non-numeric owner_uri value makes the whole read
	 * fail.
	 */
	@JsonProperty(FIELD_OWNER_URI)
	private long ownerUri;//群主URI
	
	@JsonProperty(FIELD_MEMBER_COUNT)
	private int memberCount;//群成员数量
	
	@JsonProperty(FIELD_CREATE_TIME)
	private String createTime;//创建时间
	
	@JsonProperty(FIELD_CONVERSATION_ID)
	private String conversationId;//会话ID
	
	@JsonProperty(FIELD_SEQUENCER)
	private String sequencer;//简单序列号
	
	@JsonProperty(FIELD_FULL_SEQUENCER)
	private String fullSequencer;//完全序列号
	
	@JsonProperty(FIELD_INVITE_POLICY)
	private String invitePolicy;//加入群的策略
	
	@JsonProperty(FIELD_REQUEST_POLICY)
	private String requestPolicy;//请求加群的策略
	
	@JsonProperty(FIELD_TAG)
	private int tag;
	
	@JsonProperty(FIELD_NOTICE)
	private String notice;

	public final static int INVITE_POLICY_ALL = 1;//所有人都可以邀请加人
	public final static int INVITE_POLICY_ONLY_OWNER = 0;//只有群主才可以邀请加人
	
	public final static int REQUEST_POLICY_AGREE = 1;//同意任何人申请
    public final static int REQUEST_POLICY_REJECT = 3;//拒绝任何人申请    
    public final static int REQUEST_POLICY_MANUAL = 2;//需要群管理员审核
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		// Because equals compares exact classes with getClass, an instance of a subclass never
		// equals a GroupDetail, which keeps the relation symmetric.
		if (o == null || getClass() != o.getClass())
			return false;

		GroupDetail that = (GroupDetail) o;

		// Compares only identity, owner, time, name, intro and member count; sequencers, policies,
		// tag and notice are ignored. Null string fields are equal only to null.
		return ownerUri == that.ownerUri && eq(createTime, that.createTime) && groupId == that.groupId
				&& groupNumber == that.groupNumber && eq(conversationId, that.conversationId) 
				&& memberCount == that.memberCount && eq(groupName, that.groupName) 
				&& eq(introduction, that.introduction);
			
	}
	
	/**
	 * The 64-bit ID is folded into 32 bits by XOR of its halves. For example, groupId 0x100000002
	 * gives a high half of 1 and a low half of 2, so 1 ^ 2 = 3.
	 */
	@Override
	public int hashCode() {
		// Based on the group ID, which equals also compares, so equal instances hash alike.
		return (int) (groupId ^ (groupId >>> 32));
	}

	/**
	 * Null-safe string comparison: eq(null, null) is true, eq(null, "a") is false, and eq("a",
	 * "a") falls through to String.equals.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
	
	public long getGroupId() {
		return groupId;
	}
	
	public String getGroupName(){
		return groupName;
	}
	
	public long getOwnerUri() {
		return ownerUri;
	}
	
	public int getMemberCount() {
		return memberCount;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public long getGroupNumber() {
		return groupNumber;
	}
	
	public String getConversationId() {
		return conversationId;
	}
	
	
	public String getSequencer() {
		return sequencer;
	}
	
	
	public String getFullSequencer() {
		return fullSequencer;
	}
	
	public String getInvitePolicy() {
		return invitePolicy;
	}
	
	public String getRequestPolicy() {
		return requestPolicy;
	}
	
	public int getTag() {
		return tag;
	}
	
	public String getNotice() {
		return notice;
	}

}
