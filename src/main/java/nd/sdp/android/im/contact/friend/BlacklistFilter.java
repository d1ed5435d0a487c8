/*
 * Checks incoming messages against the friend blacklist. A one-to-one message whose sender id is
 * blacklisted yields false and is logged as filtered; group messages and all other senders yield
 * true.
 */
package nd.sdp.android.im.contact.friend;

import android.util.Log;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.policy.messageFilter.IMessageFilter;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 黑名单过滤器
 */
public class BlacklistFilter implements IMessageFilter{
    @Override
    public boolean filterMessage(SDPMessageImpl message) {
        // Only P2P messages are checked, so a blacklisted sender's messages in group conversations
        // still yield true.
        if(message.getEntityGroupType() == EntityGroupType.P2P) {
            String id = message.getSender();
            if(MyFriendsImpl.getInstance().getBlackListModule().isInBlackList(id)) {
                Log.e(IMSDKConst.LOG_TAG,"blacklist filtered " + id);
                return false;
            }
        }
        return true;
    }
}
