package nd.sdp.android.im.core.p2PEntityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 点对点实体群
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroup{

    /**
     * The group id is numeric here, while lookup by gid takes it as a string.
     */
    @JsonProperty("gid")
    public long gid;

    /**
     * Defaults to an empty string so a response without "convid" leaves it non-null; a setter or
     * JSON null can still make it null.
     */
    @JsonProperty("convid")
    public String convid = "";//私聊会话id

    @JsonProperty("member1")
    public String member1 = "";//成员1

    @JsonProperty("member2")
    public String member2 = "";//成员2

    /**
     * Creation time as sent by the server; no unit is applied or converted here.
     */
    @JsonProperty("ctime")
    public long ctime;

    /**
     * 设置点对点群ID
     * @param gid  群ID
     */
    public void setGid(long gid) {
        this.gid = gid;
    }

    /**
     * 设置点对点群会话ID
     * @param id 会话ID
     */
    public void setConvid(String id){
        this.convid = id;
    }
    /**
     * 设置第一个会话成员uri
     * @param uri 会话成员的uri
     */
    public void setMember1(String uri) {
        this.member1 = uri;
    }

    /**
     * 设置第二个会话成员的uri
     * @param uri 会话成员的uri
     */
    public void setMember2(String uri) {
        this.member2 = uri;
    }

    /**
     * 设置点对点群创建时间
     * @param ctime 群创建时间
     */
    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * 获取点对点群ID
     * @return 获取该群ID
     */
    public long getGid() {
        return gid;
    }

    /**
     * 获取点对点群创建时间
     * @return 群创建时间
     */
    public long getCtime() {
        return ctime;
    }

    /**
     * 获取点对点群会话ID
     * @return 群会话ID
     */
    public String getConvid(){return convid;}

    /**
     * 获取第一个会话成员的uri
     * @return 会话成员的uri
     */
    public String getMember1() {
        return member1;
    }

    /**
     * 获取第二个会话成员的uri
     * @return 会话成员的uri
     */
    public String getMember2() {
        return member2;
    }

}
