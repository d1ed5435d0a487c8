/*
 * Carries one integer agree value for a reply to a group invitation.
 */
package nd.sdp.android.im.contact.group;

/**
 * 群邀请反馈实体类
 */
public class UserConfirmGroupInviteesCont {
	private int agree;

	public int getAgree() {
		return agree;
	}

	public void setAgree(int agree) {
		this.agree = agree;
	}
	
	
}
