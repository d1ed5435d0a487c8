/*
 * Request and reply body for blacklisting, holding only the user uri.
 */
package nd.sdp.android.im.contact.friend.model;

/**
 * 黑名单用户信息
 *
 */
public class BlackListUser {
	public String uri; //黑名单用户ID
}
