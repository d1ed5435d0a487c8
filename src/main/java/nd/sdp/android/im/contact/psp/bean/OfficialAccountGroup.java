/*
 * Holds a named, rankable group of OfficialAccountDetail entries for grouped listing. It has no
 * logic beyond its accessors.
 */
package nd.sdp.android.im.contact.psp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号分组对象
 */
public class OfficialAccountGroup {

    /**
     * 分组排序值
     */
    private Integer sort_rank;

    /**
     * 分组名称
     */
    private String groupName = "";
    /**
     * 分组下的公众号列表
     */
    private List<OfficialAccountDetail> subOfficialAccount = new ArrayList<OfficialAccountDetail>();

    /**
     * @return 获取分类的排序值
     */
    public Integer getReg_type() {
        // Despite the name, this reads sort_rank; it can be null because the field has no default.
        return sort_rank;
    }

    /**
     * @param reg_type 设置分类的排序值
     */
    public void setReg_type(Integer reg_type) {
        sort_rank = reg_type;
    }

    /**
     * @return 获取分类的名称
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName 设置分类的名称
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return 某一分类下的公众号list
     */
    public List<OfficialAccountDetail> getSubOfficialAccount() {
        // Returns the live list, not a copy; it starts as an empty ArrayList, so adding to it
        // changes this group.
        return subOfficialAccount;
    }

    /**
     * @param subOfficialAccount 公众号list
     */
    public void setSubOfficialAccount(List<OfficialAccountDetail> subOfficialAccount) {
        // Replaces the list outright, and a null argument makes getSubOfficialAccount return null.
        this.subOfficialAccount = subOfficialAccount;
    }
}
