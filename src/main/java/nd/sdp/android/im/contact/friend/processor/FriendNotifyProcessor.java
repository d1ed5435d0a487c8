/*
 * Turns friend-related system notifications into calls on an IFriendAction. processBusiness parses
 * the message's raw text into a JSONObject once and picks a handler by the SystemNotify value.
 * Each handler reads one or two fields from that object, maps nested JSON to model objects with
 * Jackson where needed, and passes the result to the matching callback. The only state is the
 * action given to the constructor. Every parse failure is printed and dropped, so a malformed
 * payload never reaches a callback.
 */
package nd.sdp.android.im.contact.friend.processor;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import nd.sdp.android.im.contact.friend.IFriendAction;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友通知消息处理
 */
public class FriendNotifyProcessor implements IBusinessProcessor {

    /**
     * JSON keys read from the raw notification body; handlers look fields up by these names.
     */
    public static final String FIELD_FRIEND = "friend";
    public static final String FIELD_FRIEND_SENDER = "friend_sender";
    public static final String FIELD_FRIEND_RECIEVER = "friend_receiver";
    public static final String FIELD_FRIEND_URI = "uri";
    public static final String FIELD_FRIEND_MESSAGE = "message";
    public static final String FIELD_FRIEND_GROUP_TAG = "tag";
    public static final String FIELD_CONCERN = "concern";


    //好友相关操作
    private IFriendAction mIFriendAction;

    /**
     * The action must be non-null, since every handler calls it without a check.
     */
    public FriendNotifyProcessor(IFriendAction friendAction) {
        mIFriendAction = friendAction;
    }
    /**
     * A null message or notify is dropped silently. A raw body that is not a JSON object is
     * printed and dropped before anything is logged, and no handler runs.
     */
    @Override
    public void processBusiness(SystemMessageImpl pMessage) {
        if (pMessage == null) {
            return;
        }
        SystemNotify pNotify = pMessage.getSystemNotify();
        if (pNotify == null) {
            return;
        }
        JSONObject pObject = null;
        try {
            pObject = new JSONObject(pMessage.getRawMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            //消息解析失败
            return;
        }
        // Logged only after the body has parsed, so failed messages leave no trace here beyond the
        // stack trace.
        Log.d(getClass().getSimpleName(), "processBusiness: " + pNotify.name());
        switch (pNotify) {
            case FRIEND_REMOVED:
                doRemoveFriend(pObject);
                break;
            // Both notify kinds share one handler, which reads the complete friend object from the
            // "friend" field.
            case FRIEND_ACCEPTED:
            case FRIEND_WITHOUT_APPROVAL:
                doAddFriend(pObject);
                break;
            // This case carries a receiver and a sender object instead of a single friend, so it
            // needs its own handler.
            case FRIEND_APPROVAL_CONVERSATION:
                doAddFriend2(pObject);
                break;
            case FRIEND_EDIT:
                doEditFriend(pObject);
                break;
            case BLACK_ADD:
                doAddBlacklist(pObject);
                break;
            case BLACK_REMOVE:
                doRemoveBlacklist(pObject);
                break;
            case FRIEND_GROUP_ADD:
                doFriendGroupAdd(pObject);
                break;
            case FRIEND_GROUP_DEL:
                doFriendGroupDel(pObject);
                break;
            case FRIEND_GROUP_MODIFY:
                doFriendGroupModify(pObject);
                break;
            case CONCERN_ADD:
                doAddConcern(pObject);
                break;
            case CONCERN_DELETE:
                doDeleteConcern(pObject);
                break;
            // Any other notify value is accepted and ignored.
            default:
                break;
        }
    }

    /**
     * 是否在UI上显示
     *
     * @param pNotify
     * @param pObject
     * @return
     */
    @Override
    public boolean isNeedShowInUI(SystemNotify pNotify, JSONObject pObject) {
        // The answer comes only from the flag carried by the notify constant; the JSON body is not
        // consulted. A null notify means the message is not shown.
        if (pNotify == null) {
            return false;
        }
        return pNotify.getValue();
    }

    /**
     * 新的好友请求
     *
     * @param pObject
     */
    private void doFriendRequestReceive(JSONObject pObject) {
        // Only uri and message come from the payload. State -1, operator 1 and group id 0 are
        // fixed values set for every incoming request.
        FriendRequest friendRequest = new FriendRequest();
        friendRequest.uri = pObject.optString(FIELD_FRIEND_URI);
        friendRequest.note = pObject.optString(FIELD_FRIEND_MESSAGE);
        friendRequest.state = -1;
        friendRequest.operator = 1;
        friendRequest.friendGroupId = 0L;
        mIFriendAction.onReceiveFriendRequest(friendRequest);
    }

    /***
     * 对方拒绝加好友
     * @param pObject
     */
    private void doFriendRequestRefuse(JSONObject pObject) {
        // A refusal is reported as a state change on an existing request, not as a new request,
        // with an empty note and fixed state 1 and operator 2.
        FriendRequest friendRequest = new FriendRequest();
        friendRequest.uri = pObject.optString(FIELD_FRIEND_URI);
        friendRequest.note = "";
        friendRequest.state = 1;
        friendRequest.operator = 2;
        friendRequest.friendGroupId = 0L;
        mIFriendAction.onFriendRequestStateChanged(friendRequest);
    }

    /**
     * 好友请求数据删除
     *
     * @param pObject
     */
    private void doFriendRequestRemove(JSONObject pObject) {
        // optString yields an empty string when the uri key is absent, and that value is passed on
        // as is.
        mIFriendAction.onFriendRequestRemove(pObject.optString(FIELD_FRIEND_URI));
    }

    /**
     * 同意加好友
     *
     * @param pObject
     */
    private void doAddFriend(JSONObject pObject) {
        // The friend field holds nested JSON that Jackson maps to Friend. Any mapping failure is
        // printed and no callback is made.
        String friend = pObject.optString(FIELD_FRIEND);
        if (friend != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Friend f = mapper.readValue(friend, Friend.class);
                mIFriendAction.onAddFriend(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 同意加好友
     *
     * @param pObject
     */
    private void doAddFriend2(JSONObject pObject) {
        // Trace: the current user is A. If the receiver is A and the sender is B, B is re-read
        // from the sender field and onAddFriend(B) is called. If the receiver is B, onAddFriend(B)
        // is called at once. Either way, the callback gets the other party.
        String friend = pObject.optString(FIELD_FRIEND_RECIEVER);
        if (friend != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Friend f = mapper.readValue(friend, Friend.class);
                //如果是加自己的接收方，则要取发送方生成对象：加自己的接收方推过来的对象要改成发送方的数据
                if (f.getUserId().equals(IMSDKGlobalVariable.getCurrentUri())) {
                    friend = pObject.optString(FIELD_FRIEND_SENDER);
                    if (friend == null) {
                        return;
                    }
                    f = mapper.readValue(friend, Friend.class);
                }
                mIFriendAction.onAddFriend(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Nothing happens when the uri field names the current user. Otherwise the request from
     * friend.getUserId() is reported as changed, with state 0, operator 1 and the friend's group
     * id.
     */
    private void onAcceptFriendRequest(JSONObject pObject, Friend friend) {
        String operatorUri = pObject.optString(FIELD_FRIEND_URI);
        //请求方不是自己时，将好友请求状态更新为已同意
        if (!IMSDKGlobalVariable.getCurrentUri().equals(operatorUri)) {
            FriendRequest friendRequest = new FriendRequest();
            friendRequest.uri = friend.getUserId();
            friendRequest.note = null;
            friendRequest.state = 0;
            friendRequest.operator = 1;
            friendRequest.friendGroupId = friend.getFriendGroupId();
            mIFriendAction.onFriendRequestStateChanged(friendRequest);
        }
    }

    /**
     * 删除好友
     *
     * @param pObject
     */
    private void doRemoveFriend(JSONObject pObject) {
        // An absent or empty uri is skipped, so onRemoveFriend never receives an empty string.
        String uri = pObject.optString(FIELD_FRIEND_URI);
        if (!TextUtils.isEmpty(uri)) {
            mIFriendAction.onRemoveFriend(uri);
        }
    }

    /**
     * 修改好友信息
     *
     * @param pObject
     */
    private void doEditFriend(JSONObject pObject) {
        // Same mapping as doAddFriend, but the result is reported as an edit of an existing
        // friend.
        String friend = pObject.optString(FIELD_FRIEND);
        if (friend != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                Friend f = mapper.readValue(friend, Friend.class);
                mIFriendAction.onEditFriend(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * modify friend group
     *
     * @param pObject
     */
    private void doFriendGroupModify(JSONObject pObject) {
        // The "tag" field holds the whole group as nested JSON. If it is absent or does not map,
        // the failure is printed and no edit is reported.
        String groupJson = pObject.optString(FIELD_FRIEND_GROUP_TAG);
        ObjectMapper mapper = new ObjectMapper();
        try {
            FriendGroup group = mapper.readValue(groupJson, FriendGroup.class);
            mIFriendAction.onEditFriendGroup(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete friend group
     *
     * @param pObject
     */
    private void doFriendGroupDel(JSONObject pObject) {
        // optLong returns 0 when tag_id is absent or not numeric, and 0 is then passed to
        // onRemoveFriendGroup.
        long id = pObject.optLong("tag_id");
        mIFriendAction.onRemoveFriendGroup(id);
    }

    /**
     * add friend group
     *
     * @param pObject
     */
    private void doFriendGroupAdd(JSONObject pObject) {
        String groupJson = pObject.optString(FIELD_FRIEND_GROUP_TAG);
        ObjectMapper mapper = new ObjectMapper();
        try {
            FriendGroup group = mapper.readValue(groupJson, FriendGroup.class);
            mIFriendAction.onAddFriendGroup(group);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delete friend from blacklist
     *
     * @param pObject
     */
    private void doRemoveBlacklist(JSONObject pObject) {
        // The uri is passed on even when it is empty.
        String uri = pObject.optString(FIELD_FRIEND_URI);
        mIFriendAction.onRemoveBlacklist(uri);
    }

    /**
     * add friend to blacklist
     *
     * @param pObject
     */
    private void doAddBlacklist(JSONObject pObject) {
        String uri = pObject.optString(FIELD_FRIEND_URI);
        mIFriendAction.onAddBlacklist(uri);
    }

    /***
     * 添加好友关注
     *
     * @param pObject
     */
    private void doAddConcern(JSONObject pObject) {
        // After mapping, setShake(1) is applied before the callback, replacing whatever value the
        // payload supplied for that property.
        String concern = pObject.optString(FIELD_CONCERN);
        if (concern != null) {
            ObjectMapper mapper = new ObjectMapper();
            Concern ce = null;
            try {
                ce = mapper.readValue(concern, Concern.class);
                ce.setShake(1);
                mIFriendAction.onAddConcern(ce);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除好友关注
     *
     * @param pObject
     */
    private void doDeleteConcern(JSONObject pObject) {
        // The literal "uri" is the same key as FIELD_FRIEND_URI. An empty value is skipped.
        String uri = pObject.optString("uri");
        if(!TextUtils.isEmpty(uri)){
            mIFriendAction.onDeleteConcern(uri);
        }
    }

}
