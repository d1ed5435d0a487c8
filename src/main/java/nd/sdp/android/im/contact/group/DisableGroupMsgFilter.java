/*
 * A message filter whose answer is true for every message, whatever it holds.
 */
package nd.sdp.android.im.contact.group;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.policy.messageFilter.IMessageFilter;

public class DisableGroupMsgFilter implements IMessageFilter {

	//过滤所有消息
	@Override
	public boolean filterMessage(SDPMessageImpl pMessage) {
		return true;
	}
}
