/*
 * Implements every IGroupChangedObserver callback as an empty method, so a listener can subclass
 * it and override only the group events it needs while the rest do nothing.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

public class GroupChangeObserverAdapter implements IGroupChangedObserver {
    @Override
    public void onGroupListInit() {
    }

    @Override
    public void onCreateGroup(Group pGroup) {
    }

    @Override
    public void onAddGroup(Group pGroup) {
    }

    @Override
    public void onRemoveGroup(long pGroupId) {
    }

    @Override
    public void onJoinGroupAccept(Group pGroup) {
    }

    @Override
    public void onGroupInfoChange(Group pGroup, Map<String, Object> pairs) {
    }

    @Override
    public void onGroupInitFailed(Throwable e) {
    }
}
