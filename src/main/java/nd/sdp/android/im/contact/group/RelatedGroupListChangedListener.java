/*
 * Routes group system notifications by their notify kind to handlers that build a related-group
 * record from the JSON payload, or load one from the database. Each result is stored through a
 * GroupOperator for the current user, and every registered IRelatedGroupObserver is then notified
 * on the Android main thread. Two write paths exist. insertOrUpdateToDatabase stores
 * RelatedGroupDB rows and fires onAdd or onRelatedGroupChange. update stores AidGroupDB entries
 * for requests and refusals by other users and fires onAddAidRelatedGroup or
 * onAidRelatedGroupChange. Both paths read the stored record before writing, and whether it
 * existed decides which callback fires.
 */
package nd.sdp.android.im.contact.group;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Vector;

import nd.sdp.android.im.contact.group.local_model.AidGroupDB;
import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 处理关联群列表的信息，分析信息数据，然后更新数据库
 * 这是单例模式。
 */
public enum  RelatedGroupListChangedListener {
    /**
     * The enum's only constant supplies the shared instance. It holds no mutable fields, so all
     * state lives in the database and the observer list.
     */
    INSTANCE;

    private static final String TAG = "RelatedGroupListChanged";
    /**
     * Keys read from notification payloads. "gid" is read at the top level by getGroupId and
     * inside the group_info object by onGroupRequest.
     */
    public static final String JSON_PROPERTY_NOTE = "note";
    public static final String JSON_PROPERTY_GROUP_INFO = "group_info";
    public static final String JSON_PROPERTY_GID = "gid";
    public static final String JSON_PROPERTY_URI = "uri";
    public static final String JSON_PROPERTY_MEMBERS = "members";
    public static final String JSON_PROPERTY_TYPE = "type";

    /**
     * Compared with the payload "type" of GROUP_MEMBER_ADDED. Any other value, including 0 when
     * the key is absent, leads to no action.
     */
    public static final int TYPE_INVITE = 1;
    public static final int TYPE_REQUEST = 2;

    /**
     * 处理响应的群组消息
     * @param pMessage
     * @param pObject
     */
    public void processRelatedGroupMessage(SystemMessageImpl pMessage, JSONObject pObject) {
        // The message id is used only by the aid paths (onGroupRequest, onGroupInvitedRefused),
        // which record it in the AidGroupDB entry.
        long messageId = pMessage.getMsgId();
        SystemNotify systemNotify = pMessage.getSystemNotify();

        Log.d(TAG, "\nsystemNotify " + systemNotify + "\njson " + pObject);
        // Notify kinds not listed here fall through and change nothing.
        switch (systemNotify){
            case GROUP_INVITED://被邀请加入群
                onInvited(pObject);
                break;

            case GROUP_SELF_EXIT://自己退出了某个群
                onGroupQuit(pObject);
                break;

            case GROUP_KICKED://被踢出了某个群
                onGroupRemove(pObject);
                break;

            case GROUP_DISMISSED://解散了某个群
                onGroupDismissed(pObject);
                break;

            case GROUP_JOIN_REQUESTED_NTF://加群请求的通知，包括管理员和自己
                // optString returns an empty string for a missing key, so the length check is what
                // filters out payloads without a requester uri.
                String uri = pObject.optString(JSON_PROPERTY_URI);
                if((uri != null) && (uri.length() > 0)){
                    if(!uri.equals(IMSDKGlobalVariable.getCurrentUri())){//如果有人请求加群， 当前用户也会接收到这个通知，避免自己加自己群的bug（那样也可以把群信息加载到关联群列表）
                        onGroupRequest(messageId, pObject);
                    }
                }
                break;

            case GROUP_JOIN_REFUSED://被拒绝加入某个群
                onGroupJoinRefused(pObject);
                break;

            case GROUP_MEMBER_ADDED://邀请别人加群，这个消息返回后当群中有人同意被邀请或者有人申请加群时也会收到通知，
                // optInt yields 0 when "type" is missing, which matches neither case below.
                int type = pObject.optInt(JSON_PROPERTY_TYPE);
                JSONArray members = pObject.optJSONArray(JSON_PROPERTY_MEMBERS);

                switch (type){
                    case TYPE_INVITE:
                        if(members != null) {
                            // Only the first member is checked. For members ["u1","u2"] with u1 as
                            // the current user, the stored invitation is marked accepted; if only
                            // u2 is the current user, nothing happens.
                            String userUri = members.optString(0);
                            if ((userUri != null) && (userUri.length() > 0)){
                                if(userUri.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())){
                                    onInvitedAccepted(pObject);//添加自己
                                }
                            }
                        }
                        break;

                    case TYPE_REQUEST:
                        //如果通过，则不处理
                        break;
                }
                break;

            case GROUP_INVITATION_REFUSED://拒绝了邀请
                // If the refusing uri is the current user (ignoring case), the user's own
                // invitation record becomes DENIED. Otherwise another user refused an invitation,
                // and that refusal is stored as an aid entry tagged with the message id.
                String userUri = pObject.optString(JSON_PROPERTY_URI);
                if((userUri != null) && (userUri.length() > 0)) {
                    if (userUri.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())) {
                        onInvitedRefused(pObject);
                    } else {
                        onGroupInvitedRefused(messageId, pObject);
                    }
                }
                break;
        }
    }

    /**
     * 申请加入群---待处理
     * @param pObject
     */
    private void onGroupJoin(JSONObject pObject){
        String operator = pObject.optString(JSON_PROPERTY_URI);
        JSONObject groupInfo = pObject.optJSONObject(JSON_PROPERTY_GROUP_INFO);

        GroupTag tag = GroupTag.getByValue(groupInfo.optInt("tag"));
        long groupId = groupInfo.optLong(JSON_PROPERTY_GID);
        String conversationId = groupInfo.optString("convid");
        String groupName = groupInfo.optString("gname");
        String fullSequencer = groupInfo.optString("full_sequencer");
        String simpleSequencer = groupInfo.optString("simple_sequencer");

        RelatedGroup r = RelatedGroup.getRelatedGroup(operator, tag, RelatedGroupFlag.GroupJoin, RelatedGroupStatus.PENDING,
                groupId, conversationId, groupName, fullSequencer, simpleSequencer);
        insertOrUpdateToDatabase(r, groupId);
    }

    /**
     * 关联请求加群 ---被拒绝
     * @param pObject
     */
    private void onGroupJoinRefused(JSONObject pObject){
        // The group id comes from the top-level "gid". With no stored record the notice is
        // dropped, so a refusal never creates an entry. Because a record exists, observers receive
        // onRelatedGroupChange.
        RelatedGroup relatedGroup = getRelatedGroupFromDB(getGroupId(pObject));
        if(relatedGroup != null){
            relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.DENIED);
            relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.GroupJoin);
            insertOrUpdateToDatabase(relatedGroup, getGroupId(pObject));
        }
    }

    /**
     * 加群请求-----被通过
     * @param pObject
     */
    private void onGroupJoinAccepted(JSONObject pObject){
        RelatedGroup relatedGroup = getRelatedGroupFromDB(getGroupId(pObject));
        if(relatedGroup != null){
            relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.PASSED);
            relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.GroupJoin);
            insertOrUpdateToDatabase(relatedGroup, getGroupId(pObject));
        }
    }

    /**
     * 被邀请---待处理
     * @param pObject
     */
    private void onInvited(JSONObject pObject){
        // A fresh PENDING record is built from the payload. The overload called here takes the
        // group id from the nested "info" object, not the top level.
        RelatedGroup relatedGroup = RelatedGroup.getRelatedGroup(pObject, RelatedGroupFlag.GroupInvited, RelatedGroupStatus.PENDING);
        insertOrUpdateToDatabase(relatedGroup, pObject);
    }

    /**
     * 被邀请----同意拉群
     * @param pObject
     */
    private void onInvitedAccepted(JSONObject pObject){
        // This follows the same load-modify-store pattern as the refusal handlers. It sets PASSED
        // and keeps the GroupInvited flag, and does nothing if the group was never stored.
        RelatedGroup relatedGroup = getRelatedGroupFromDB(getGroupId(pObject));
        if(relatedGroup != null){
            relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.PASSED);
            relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.GroupInvited);
            insertOrUpdateToDatabase(relatedGroup, getGroupId(pObject));
        }
    }

    /**
     * 被邀请---- 拒绝
     * @param pObject
     */
    private void onInvitedRefused(JSONObject pObject){
        RelatedGroup relatedGroup = getRelatedGroupFromDB(getGroupId(pObject));
        if(relatedGroup != null){
            relatedGroup.setRelatedGroupStatus(RelatedGroupStatus.DENIED);
            relatedGroup.setRelatedGroupFlag(RelatedGroupFlag.GroupInvited);
            insertOrUpdateToDatabase(relatedGroup, getGroupId(pObject));
        }
    }

    /**
     * 成功退群
     * @param pObject
     */
    private void onGroupQuit(JSONObject pObject){
        // Quit, kick and dismiss each build a fresh PASSED record with their own flag. Any stored
        // entry for the group is written over, and observers get a change callback instead of an
        // add callback.
        RelatedGroup relatedGroup = RelatedGroup.getRelatedGroup(pObject, RelatedGroupFlag.GroupQuit, RelatedGroupStatus.PASSED);
        insertOrUpdateToDatabase(relatedGroup, pObject);
    }

    /**
     * 被踢出群
     * @param pObject
     */
    private void onGroupRemove(JSONObject pObject){
        RelatedGroup relatedGroup = RelatedGroup.getRelatedGroup(pObject, RelatedGroupFlag.GroupRemoved, RelatedGroupStatus.PASSED);
        insertOrUpdateToDatabase(relatedGroup, pObject);
    }

    /**
     * 解散了某个群
     * @param pObject
     */
    private void onGroupDismissed(JSONObject pObject){
        RelatedGroup relatedGroup = RelatedGroup.getRelatedGroup(pObject, RelatedGroupFlag.GroupDismissed, RelatedGroupStatus.PASSED);
        insertOrUpdateToDatabase(relatedGroup, pObject);
    }

    /**
     * 群系统消息：请求加群---待处理
     * @param pMessageId
     * @param pObject
     */
    private void onGroupRequest(long pMessageId, JSONObject pObject){
        // Group fields come from group_info, while the requester uri and note come from the top
        // level. The result is stored as a PENDING JoinRequest aid entry.
        JSONObject groupInfo = pObject.optJSONObject(JSON_PROPERTY_GROUP_INFO);

        long groupId = groupInfo.optLong(JSON_PROPERTY_GID);
        String operator = pObject.optString(JSON_PROPERTY_URI);
        GroupTag tag = GroupTag.getByValue(groupInfo.optInt("tag"));
        String conversationId = groupInfo.optString("convid");
        String groupName = groupInfo.optString("gname");
        String fullSequencer = groupInfo.optString("full_sequencer");
        String simpleSequencer = groupInfo.optString("simple_sequencer");
        String note = pObject.optString(JSON_PROPERTY_NOTE);


        AidGroupDB aidGroupDB = AidGroupDB.getAidGroupDB(pMessageId, groupId, operator, RelatedGroupStatus.PENDING,
                RelatedGroupFlag.JoinRequest, tag, conversationId, groupName, fullSequencer, simpleSequencer, note);
        update(aidGroupDB);
    }

    /**
     * 邀请项
     * 被邀请人---邀请拒绝
     * @param pMessageId
     * @param pObject
     */
    private void onGroupInvitedRefused(long pMessageId, JSONObject pObject){
        // The payload carries only gid and uri, so tag, names and sequencers are copied from the
        // locally stored Group. If that group is not in the local database, nothing is recorded or
        // notified.
        long groupId = pObject.optLong("gid");
        String operator = pObject.optString("uri");

        GroupOperator groupOperator = getGroupOperator();
        Group group = groupOperator.dbGetGroup(groupId);
        if(group != null){
            AidGroupDB aidGroupDB = AidGroupDB.getAidGroupDB(pMessageId, groupId, operator, RelatedGroupStatus.DENIED, RelatedGroupFlag.GroupInviting,
                    GroupTag.getByValue(group.getTag()), group.getConvid(),
                    group.getGroupName(), group.getFullSequencer(), group.getSequencer(), "");
            update(aidGroupDB);
        }
    }

    /**
     * 邀请项
     * 被邀请人--- 邀请同意
     * @param pMessageId
     * @param pObject
     */
    private void onGroupInvitedAccepted(long pMessageId, JSONObject pObject){
        JSONObject info = pObject.optJSONObject("info");

        long groupId= info.optLong("gid");
        GroupTag tag = GroupTag.getByValue(info.optInt("tag"));
        String operator = pObject.optString("operator");
        String conversationId = info.optString("convid");
        String groupName = info.optString("gname");
        String fullSequencer = info.optString("full_sequencer");
        String simpleSequencer = info.optString("simple_sequencer");

        AidGroupDB aidGroupDB = AidGroupDB.getAidGroupDB(pMessageId, groupId, operator, RelatedGroupStatus.PASSED, RelatedGroupFlag.GroupInviting,
                tag, conversationId, groupName, fullSequencer, simpleSequencer, "");
        update(aidGroupDB);
    }


    /**
     * 更新Aid关联群组
     */
    private void update(AidGroupDB aidGroupDB){
        // The aid entry is converted to a RelatedGroup, which is used both for the lookup key and
        // as the value passed to observers.
        RelatedGroup relatedGroup = RelatedGroup.getRelatedGroup(aidGroupDB);
        Vector<IRelatedGroupObserver> iRelatedGroupObservers = _IMManager.instance.getMyGroups().getIRelatedGroupObservers();

        GroupOperator operator = getGroupOperator();
        RelatedGroup relatedGroupFromDb = null;
        try {
            // The read runs before the insert so it reflects the state before the write. A
            // DbException from either call is only printed, and observers are still notified
            // afterwards. A failed read leaves relatedGroupFromDb null, so onAddAidRelatedGroup
            // fires.
            relatedGroupFromDb = operator.dbGetRelatedGroup(relatedGroup.getGroupId());
            operator.dbInsertAidRelatedGroup(aidGroupDB);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if(relatedGroupFromDb == null){
            for(final IRelatedGroupObserver iRelatedGroupObserver : iRelatedGroupObservers){
                // Each observer gets its own single-item Observable delivered on the main thread.
                // The callback therefore runs asynchronously after update returns, and any
                // exception it throws reaches the error action, which prints it.
                Observable.just(relatedGroup)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RelatedGroup>() {
                            @Override
                            public void call(RelatedGroup t) {
                                iRelatedGroupObserver.onAddAidRelatedGroup(t);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable t) {
                                t.printStackTrace();
                            }
                        });
            }
        } else {
            for(final IRelatedGroupObserver iRelatedGroupObserver : iRelatedGroupObservers){
                Observable.just(relatedGroup)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RelatedGroup>() {
                            @Override
                            public void call(RelatedGroup t) {
                                iRelatedGroupObserver.onAidRelatedGroupChange(t);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable t) {
                                t.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * 更新数据库
     * @param pRelatedGroup
     * @param pObject
     */
    private void insertOrUpdateToDatabase(RelatedGroup pRelatedGroup, JSONObject pObject){
        // This overload takes the gid from the nested "info" object, unlike getGroupId, which
        // reads the top-level "gid".
        long groupId = pObject.optJSONObject("info").optLong("gid");
        insertOrUpdateToDatabase(pRelatedGroup, groupId);
    }

    /**
     * 更新数据库
     * @param pRelatedGroup
     * @param pGroupId
     */
    private void insertOrUpdateToDatabase(RelatedGroup pRelatedGroup, long pGroupId){
        GroupOperator pGroupOperator = getGroupOperator();
        try {
            Vector<IRelatedGroupObserver> iRelatedGroupObservers = _IMManager.instance.getMyGroups().getIRelatedGroupObservers();
            // The lookup uses the record's own group id and precedes the insert so that the
            // add-or-change choice sees the state before the write. A DbException here or in the
            // insert skips all notification, which differs from update.
            RelatedGroup relatedGroup = pGroupOperator.dbGetRelatedGroup(pRelatedGroup.getGroupId());

            // The insert is called whether or not a record exists. The callback chosen below is
            // the only signal that tells an add from a change.
            pGroupOperator.dbInsertRelatedGroup(RelatedGroupDB.getRelatedGroupDB(pRelatedGroup));

            if(relatedGroup == null){
                for(final IRelatedGroupObserver iRelatedGroupObserver : iRelatedGroupObservers){
                    Observable.just(pRelatedGroup)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<RelatedGroup>() {
                                @Override
                                public void call(RelatedGroup t) {
                                    iRelatedGroupObserver.onAdd(t);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                }
            } else {
                for(final IRelatedGroupObserver iRelatedGroupObserver : iRelatedGroupObservers){
                    Observable.just(pRelatedGroup)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<RelatedGroup>() {
                                @Override
                                public void call(RelatedGroup t) {
                                    iRelatedGroupObserver.onRelatedGroupChange(t);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Json数据获取groupId
     * @param pObject
     * @return
     */
    private long getGroupId(JSONObject pObject){
        // Returns 0 when "gid" is missing or not numeric.
        return pObject.optLong(JSON_PROPERTY_GID);
    }

    /**
     * 从数据库获取关联群
     * @param pGroupId
     * @return
     */
    private RelatedGroup getRelatedGroupFromDB(long pGroupId){
        // Returns null both when no record exists and when the lookup throws. Callers treat either
        // case as nothing to update.
        RelatedGroup r = null;
        try {
            r = getGroupOperator().dbGetRelatedGroup(pGroupId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return r;
    }

    @NonNull
    private GroupOperator getGroupOperator() {
        // A GroupOperator is fetched on every call instead of being held, scoped to the context
        // and to whichever user uri is current at that moment.
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }
}
