/*
 * Builds an in-memory Group from conversation-level fields without any network or database call.
 * The current user's role is owner when originator equals the current global uri and normal
 * otherwise, so originator must be non-null because it is dereferenced. uri is set to the current
 * account so that later operator lookups on the group target it.
 */
package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

public final class GroupOperation {

    public static Group getNewGroupInstance(String convid,
                                            String originator, long tStamp, long gid, String gname, int tag,
                                            String groupNumber, String snippet, String fullSequencer, String simpleSequencer) {
        Group g = new Group();

        if (originator.equals(IMSDKGlobalVariable.getCurrentUri())) {
            g.grade = GroupMemberRole.GroupMemberRoleOwner.getIntValue();
        } else {
            g.grade = GroupMemberRole.GroupMemberRoleNormal.getIntValue();
        }

        g.gid = gid;
        g.convid = convid;
        g.groupName = gname;
        g.tag = tag;
        g.uri = IMSDKGlobalVariable.getCurrentUri();

        g.fullSequencer = fullSequencer;
        g.sequencer = simpleSequencer;

        return g;
    }
}
