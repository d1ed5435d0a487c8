/*
 * Jackson binding for a group list response: the "items" array becomes GroupNode objects and
 * "total" is an int count. Unknown fields are ignored.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 网络请求结果的处理类。用于获取网络请求结果之后的群列表处理
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupList {
    /**
     * contentAs tells Jackson to build each list element as a GroupNode.
     */
    @JsonProperty("items") @JsonDeserialize(contentAs = GroupNode.class)
    private List<GroupNode> list;
    @JsonProperty("total") private int total;
    public int getTotal(){return total;}
    public void setTotal(int size){total = size;}
    public List<GroupNode> getList(){return list;}
    public void setList(List<GroupNode> groupList){list = groupList;}
}
