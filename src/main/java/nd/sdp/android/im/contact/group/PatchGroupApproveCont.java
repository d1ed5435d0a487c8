/*
 * Body for GroupOperator.approveGroup, carrying the int agree value.
 */
package nd.sdp.android.im.contact.group;

public class PatchGroupApproveCont{
    private int agree;

    public int getAgree() {
        return agree;
    }

    public void setAgree(int aAgree) {
        agree = aAgree;
    }
}
