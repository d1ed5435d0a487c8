/*
 * Holds one group member's details. Jackson fills it from JSON and skips unknown properties, and
 * the ORM stores each field in a column named with a leading underscore. equals and hashCode both
 * cover the same ten fields, so two records match only when every field matches, updatetime
 * included.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import nd.sdp.android.im.core.orm.frame.annotation.Column;

/**
 * 群成员具体信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMemberDetail {
    //移位运算的临时值
    private static final int FIVE_BINARY = 32;
    /**
     * The column names differ from the field names by an added leading underscore.
     */
    @Column(column = "_allowadmin")
    private String allowadmin;
    @Column(column = "_sex")
    private int sex;
    @Column(column = "_gid")
    private long gid;
    @Column(column = "_uid")
    private long uid;
    @Column(column = "_grade")
    private int grade;
    @Column(column = "_nick")
    private String nick;
    @Column(column = "_phone")
    private String phone;
    @Column(column = "_email")
    private String email;
    @Column(column = "_notes")
    private String notes;
    @Column(column = "_updatetime")
    private long updatetime;

    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 31 before adding each field, with null strings counting as
        // 0, so the order of the fields changes the result.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((allowadmin == null) ? 0 : allowadmin.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        // Each long is folded into an int by XORing its high 32 bits (a shift by FIVE_BINARY) into
        // its low bits, the same mix as Long.hashCode. For example, gid 5 hashes to 5 because its
        // high half is zero.
        result = prime * result + (int) (gid ^ (gid >>> FIVE_BINARY));
        result = prime * result + grade;
        result = prime * result + ((nick == null) ? 0 : nick.hashCode());
        result = prime * result + ((notes == null) ? 0 : notes.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + sex;
        result = prime * result + (int) (uid ^ (uid >>> FIVE_BINARY));
        result = prime * result + (int) (updatetime ^ (updatetime >>> FIVE_BINARY));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity, null and exact class are checked first. Because getClass is compared, a
        // subclass instance never equals a GroupMemberDetail.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GroupMemberDetail other = (GroupMemberDetail) obj;
        // A null string matches only null; otherwise String.equals decides, and the same rule
        // holds for each string field below.
        if (allowadmin == null) {
            if (other.allowadmin != null)
                return false;
        } else if (!allowadmin.equals(other.allowadmin))
            return false;
        if (email == null) {
            if (other.email != null)
                return false;
        } else if (!email.equals(other.email))
            return false;
        if (gid != other.gid)
            return false;
        if (grade != other.grade)
            return false;
        if (nick == null) {
            if (other.nick != null)
                return false;
        } else if (!nick.equals(other.nick))
            return false;
        if (notes == null) {
            if (other.notes != null)
                return false;
        } else if (!notes.equals(other.notes))
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        if (sex != other.sex)
            return false;
        if (uid != other.uid)
            return false;
        // updatetime is compared too, so the same member saved at two different times does not
        // count as equal.
        if (updatetime != other.updatetime)
            return false;
        return true;
    }


    public String getAllowadmin() {
        return allowadmin;
    }

    public void setAllowadmin(String allowadmin) {
        this.allowadmin = allowadmin;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

}
