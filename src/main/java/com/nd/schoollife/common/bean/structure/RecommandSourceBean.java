/*
 * A plain data holder with a type string, a user bean, a tags string and a community bean, each
 * read and written through a getter and a setter with no checks.
 */
package com.nd.schoollife.common.bean.structure;

public class RecommandSourceBean {
    private String type;
    private CommunityUserInfoBean user;
    private String tags;
    private SimpleCommunityInfoBean community;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommunityUserInfoBean getUser() {
        return user;
    }

    public void setUser(CommunityUserInfoBean user) {
        this.user = user;
    }

    /**
     * The accessor pair is named Tag, while the backing field is named tags; both refer to the
     * same single string.
     */
    public String getTag() {
        return tags;
    }

    public void setTag(String tag) {
        this.tags = tag;
    }

    public SimpleCommunityInfoBean getCommunity() {
        return community;
    }

    public void setCommunity(SimpleCommunityInfoBean community) {
        this.community = community;
    }
}
