/*
 * Plain holder that pairs a uid with an int status, read and written through getters and setters.
 */
package nd.sdp.android.im.contact.group;

public class GroupInviteStatus {

    private long uid;
    private int status;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
