/*
 * Holds a single int result value with a getter and a setter.
 */
package nd.sdp.android.im.contact.group;

public class ResultUserReq {
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int r) {
		this.result = r;
	}
}
