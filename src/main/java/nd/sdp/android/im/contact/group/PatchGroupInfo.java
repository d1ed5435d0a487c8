/*
 * Plain bean with group name, introduction, notice and join permission; with no annotations,
 * Jackson would take the keys from the getters as gname, introduction, notice and joinperm.
 */
package nd.sdp.android.im.contact.group;

/**
 * 群基本信息
 */
public class PatchGroupInfo {
    private String gname;
    private String introduction;
    private String notice;
    private int joinperm;

    public String getGname() {
        return gname;
    }

    public void setGname(String aGroupName) {
        gname = aGroupName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String aGroupIntroduction) {
        introduction = aGroupIntroduction;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String aGroupNotice) {
        notice = aGroupNotice;
    }

    public int getJoinperm() {
        return joinperm;
    }

    /**
     * The parameter is named as a join strategy, but the value is stored unchanged as the int
     * joinperm.
     */
    public void setJoinperm(int aGroupJoinStrategy) {
        joinperm = aGroupJoinStrategy;
    }
}
