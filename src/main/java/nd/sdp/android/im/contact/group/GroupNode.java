/*
 * Wraps one group entry read by Jackson: the group info, the operator's member grade and the
 * cfg_mobile message setting. It has no setters, so after deserialization it is read only through
 * its getters. Unknown JSON properties are skipped.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import nd.sdp.android.im.sdk.group.Group;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNode {
    @JsonProperty("group_info")
    @JsonDeserialize(contentAs = Group.class)
    Group group_info;

    //操作人身份
    @JsonProperty("member_grade")
    int member_grade;

    //群消息配置
    @JsonProperty("cfg_mobile")
    @JsonDeserialize(contentAs = GroupMessageConfig.class)
    int groupMessageConfig;

    public int getMember_grade() {
        return member_grade;
    }

    public Group getGroup_info() {
        return group_info;
    }

    public int getGroupMessageConfig() {
        return groupMessageConfig;
    }

}
