/*
 * Request body for creating a group. Jackson writes the name, introduction, request policy, tag
 * and initial member list under the keys held in the class constants, and ignores unknown keys
 * when reading. Callers fill it through the setters before it is serialized.
 */
package nd.sdp.android.im.contact.group.http_post_param;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 创建群组内容
 * 封装创建一个群组所需要的内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateGroupCont {

    /**
     * These constants are the JSON keys the field annotations use, so changing one renames that
     * key in every body sent.
     */
    public static final String REQUEST_POLICY = "request_policy";
    public static final String INTRODUCTION = "introduction";
    public static final String GROUP_NAME = "gname";
    public static final String MEMBERS = "members";
    public static final String TAG = "tag";

    /**
     * 群名称
     */
    @JsonProperty(CreateGroupCont.GROUP_NAME)
    private String mGroupName;
    /**
     * 群简介.
     */
    @JsonProperty(CreateGroupCont.INTRODUCTION)
    private String mIntroduction;
    /**
     * 申请策略.
     */
    @JsonProperty(CreateGroupCont.REQUEST_POLICY)
    private int mRequestPolicy;
    /**
     * tag.
     */
    @JsonProperty(TAG)
    private int tag;


    public String getGroupName() {
        return mGroupName;
    }

    /**
     * @param name 群名称
     */
    public void setGroupName(String name) {
        mGroupName = name;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    /**
     * @param groupIntroduction 群介绍
     */
    public void setIntroduction(String groupIntroduction) {
        mIntroduction = groupIntroduction;
    }

    public int getRequestPolicy() {
        return mRequestPolicy;
    }

    /**
     * @param requestPolicy 申请策略
     */
    public void setRequestPolicy(int requestPolicy) {
        // Stored as a bare int with no range check; a policy never set is sent as 0.
        mRequestPolicy = requestPolicy;
    }

    public int getTag() {
        return tag;
    }

    /**
     * 设置tag
     *
     * @param t tag
     */
    public void setTag(int t) {
        tag = t;
    }

    /**
     * 群成员uri.
     */
    @JsonProperty(MEMBERS)
    @JsonDeserialize(contentAs = String.class)
    private List<String> mUris;

    /**
     * @param uri 创建群时所需添加的初始群成员
     */
    public void setMembers(List<String> uri) {
        // The list is kept by reference, so later changes to the caller's list show up in the
        // body; a null list is stored as null.
        mUris = uri;
    }

    public List<String> getMembers() {
        return mUris;
    }
}
