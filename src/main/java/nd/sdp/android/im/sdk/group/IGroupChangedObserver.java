package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * 群信息改变回调
 *
 */
public interface IGroupChangedObserver {
    /**
     * create group successfully
     *
     * @param pGroup group info
     */
    void onCreateGroup(final Group pGroup);

    /**
     * add group
     *
     * @param pGroup group info
     */
    void onAddGroup(final Group pGroup);


    /**
     * remove group
     *
     * @param pGroupId group ID
     */
    void onRemoveGroup(final long pGroupId);

    /**
     * receive reply for join group request
     *
     * @param pGroup the group
     */
    void onJoinGroupAccept(final Group pGroup);

    /**
     * modify group info
     *
     * @param pGroup      group info
     * @param modifyParam modified parameters
     */
    void onGroupInfoChange(final Group pGroup, final Map<String, Object> modifyParam);

    /**
     * group list initialization is finish
     */
    void onGroupListInit();

    /**
     * group list initialization is failed
     */
    void onGroupInitFailed(Throwable pThrowable);
}
