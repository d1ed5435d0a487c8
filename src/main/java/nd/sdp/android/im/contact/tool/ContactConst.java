/*
 * Holds one integer flag, SYN_END_TAG, set to 1.
 */
package nd.sdp.android.im.contact.tool;

public class ContactConst {
	public static final int SYN_END_TAG = 1;
}
