/*
 * Turns IM SDK messages into the short text shown for them and provides small per-message helpers
 * for avatars, recall state, extra values, cached files and online status. getDisplayContentByType
 * calls getContent, which tries the recall text first, then the shake text, then a switch on the
 * content type. System notifications go to getContentByNotifyType, which parses the raw JSON and
 * fills string resources with names from NameCache. isExistLocalName walks the same notification
 * types to report whether those names are already held locally. The class has no fields of its
 * own; it reads the current user from IMGlobalVariable and reaches NameCache, ConversationUtils,
 * AvatarManger and the SDK managers through their singletons.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static helpers and no state, so calls can be made in any order from any caller.
 */
public class MessageUtils {

    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private MessageUtils() {

    }

    /**
     * Builds the sentence for one system notification from its raw JSON text. data starts as msg,
     * so the raw text comes back unchanged when notify is null, when msg is not valid JSON, when
     * the type has no case below, or when a case breaks before assigning data. User names are
     * looked up with the flag false and group names with true, and each case fills the format
     * arguments of its string resource.
     */
    private static String getContentByNotifyType(Context ctx, String msg, SystemNotify notify) {
        String data = msg;
        if (notify != null) {
            try {
                String operator = "";
                JSONObject object = new JSONObject(msg);
                // operator is reused by most group cases as the acting user whose name is shown.
                operator = object.optString("operator");
                String gid = object.optString("gid");
                JSONObject info = null;
                if (object.has("info")) {
                    info = object.optJSONObject("info");
                    // When an info object is present its gid replaces any top-level gid. info is
                    // only set here; without an "info" key the cases below that read it keep the
                    // raw text or fall back to the cached group name.
                    gid = info.optString("gid");
                }
                // 获取content字段作为内容
                String content = object.optString("content");
                switch (notify) {
                    case FRIEND_REQUESTED:// 你申请你为好友
                        String uid = object.optString("uri");
                        String name = NameCache.instance.getName(ctx, uid, false);
                        // This case reads "message" rather than "content"; an empty value selects
                        // the string without the extra note.
                        content = object.optString("message");
                        if (TextUtils.isEmpty(content)) {
                            data = ctx.getString(R.string.chat_friend_requested, name);
                        } else {
                            data = ctx.getString(R.string.chat_friend_requested_content, name, content);
                        }
                        break;
                    case FRIEND_REMOVED:// 你已将%s从你的好友列表中移除
                        uid = object.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        data = ctx.getString(R.string.chat_friend_removed, name);
                        break;
                    case FRIEND_REFUSED:// 你已拒绝申请你为好友的申请
                        uid = object.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        // Here the top-level "content" value serves as the refusal reason; empty
                        // selects the plain refusal string.
                        if (TextUtils.isEmpty(content)) {
                            data = ctx.getString(R.string.chat_friend_refused, name);
                        } else {
                            data = ctx.getString(R.string.chat_friend_refused_reason, name, content);
                        }
                        break;
                    case FRIEND_APPROVAL_CONVERSATION:// 你已同意%s的好友申请
                        // The name shown is the other party's: the receiver's uri, unless the
                        // receiver is the current user, in which case the sender's. Example:
                        // receiver "100" is the current user and sender is "200", so the name of
                        // "200" is shown. A missing receiver, or a missing sender when the
                        // receiver is the current user, leaves the raw text.
                        JSONObject receiver = object.optJSONObject("friend_receiver");
                        JSONObject sender = object.optJSONObject("friend_sender");
                        if (receiver == null) {
                            break;
                        }
                        uid = receiver.optString("uri");
                        if (IMGlobalVariable.getCurrentUri().equals(uid)) {
                            if (sender == null) {
                                break;
                            }
                            uid = sender.optString("uri");
                        }
                        name = NameCache.instance.getName(ctx, uid, false);
                        data = ctx.getString(R.string.chat_friend_accepted, name);
                        break;
                    case FRIEND_ACCEPTED:// 你已同意%s的好友申请
                    case FRIEND_WITHOUT_APPROVAL: //免审核加好友， 显示同意对方好友申请
                        JSONObject friend = object.optJSONObject("friend");
                        if (friend == null) {
                            break;
                        }
                        uid = friend.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        data = ctx.getString(R.string.chat_friend_accepted, name);
                        break;
                    case GROUP_KICKED:// 你被踢出id为%s的群聊
                        if (gid != null) {
                            // A group name carried in info is preferred; an empty one falls back
                            // to getGroupName, which gives "name(gid)".
                            String gnameStr = info != null ? info.optString("gname") : "";
                            if (TextUtils.isEmpty(gnameStr)) {
                                gnameStr = getGroupName(ctx, gid);
                            }
                            String operatorName = NameCache.instance.getName(ctx, operator, false);
                            data = ctx.getString(R.string.chat_group_member_removed_self, operatorName, gnameStr);
                        }
                        break;
                    case GROUP_SELF_EXIT:// 你退出id为%s的群
                        if (gid != null) {
                            String gnameStr = info != null ? info.optString("gname") : "";
                            if (TextUtils.isEmpty(gnameStr)) {
                                gnameStr = getGroupName(ctx, gid);
                            }
                            int tag = info != null ? info.optInt("tag") : 0;
                            data = ctx.getString(R.string.chat_group_quited, gnameStr);
                        }
                        break;
                    case GROUP_INVITATION_REFUSED: // xx已拒绝你的邀请
                        if (gid != null) {
                            String uri = object.optString("uri");
                            String userName = NameCache.instance.getName(ctx, uri, false);
                            String groupName = NameCache.instance.getName(ctx, gid, true);
                            data = ctx.getString(R.string.chat_refuse_group_invite, userName, groupName);
                        }
                        break;
                    case GROUP_MEMBER_ADDED:// xx, xx, xx加入群聊, xx邀请xx加入群聊
                        if (gid != null) {
                            // The members array becomes the comma-joined name list; with no
                            // members the list text is empty.
                            ArrayList<String> uidsList = getUidsFromJson(object);
                            int type = object.optInt("type");
                            String operatorName = NameCache.instance.getName(ctx, operator, false);
                            // type 1 selects the invite wording. When the current user is the
                            // operator the "invite_me" string is used, which takes no operator
                            // name; any other type value uses the plain join string listing the
                            // members.
                            if (type == 1) {
                                if (operator != null && operator.equals(IMGlobalVariable.getCurrentUri())) {
                                    data = ctx.getString(R.string.chat_group_member_added_invite_me,
                                            getUidsString(ctx, uidsList));
                                } else {
                                    data = ctx.getString(R.string.chat_group_member_added_invite, operatorName,
                                            getUidsString(ctx, uidsList));
                                }
                            } else {
                                data = ctx.getString(R.string.chat_group_member_added, getUidsString(ctx, uidsList));
                            }
                        }
                        break;
                    case GROUP_MEMBER_REMOVED:// xx将xx移出群聊
                        if (gid != null) {
                            String operate = "";

                            ArrayList<String> uidsList = getUidsFromJson(object);
                            operate = NameCache.instance.getName(ctx, operator, false);
                            data = ctx.getString(R.string.chat_group_member_removed_kick, operate,
                                    getUidsString(ctx, uidsList));
                        }
                        break;
                    case GROUP_MEMBER_EXIT:// xx退出群聊
                        if (gid != null) {
                            String operate = "";
                            operate = NameCache.instance.getName(ctx, operator, false);
                            data = ctx.getString(R.string.chat_group_member_removed, operate);
                        }
                        break;
                    case GROUP_CREATED:// xx邀请你加入群聊/你已创建群聊"名字"/xx创建了群聊"名字"
                        // Needs info for the owner uri and group name. The owner being the current
                        // user selects the "me" strings; an empty members list gives a bare
                        // creation message, otherwise the member-added wording. Example: owner is
                        // the current user and members are ["7","8"], so
                        // chat_group_member_added_invite_me gets the two names joined by a comma.
                        if (gid != null && info != null) {
                            ArrayList<String> uidsList = getUidsFromJson(object);
                            String owneruri = info.optString("owner_uri");
                            String gname = info.optString("gname");
                            String operateName = NameCache.instance.getName(ctx, owneruri, false);
                            if (owneruri != null && owneruri.equals(IMGlobalVariable.getCurrentUri())) {
                                if (uidsList.isEmpty()) {
                                    data = ctx.getString(R.string.chat_group_created_me, gname);
                                } else {
                                    data = ctx.getString(R.string.chat_group_member_added_invite_me,
                                            getUidsString(ctx, uidsList));
                                }
                            } else {
                                if (uidsList.isEmpty()) {
                                    data = ctx.getString(R.string.chat_group_created, operateName, gname);
                                } else {
                                    data = ctx.getString(R.string.chat_group_member_added_invite, operateName,
                                            getUidsString(ctx, uidsList));
                                }
                            }

                        }
                        break;
                    case GROUP_INVITED:// xxx邀请你加入群"id"
                        if (gid != null && info != null) {
                            String operateName = NameCache.instance.getName(ctx, operator, false);
                            String gnameStr = info.optString("gname");
                            data = ctx.getString(R.string.chat_group_invite, operateName, gnameStr);
                        }
                        break;
                    case GROUP_INVITATION_ACCEPTED:// xx接受了你的群"名字"邀请
                        if (gid != null) {
                            String uri = object.optString("uri");
                            String userName = NameCache.instance.getName(ctx, uri, false);
                            String groupName = NameCache.instance.getName(ctx, gid, true);
                            data = ctx.getString(R.string.chat_accept_group_invite, userName, groupName);
                        }
                        break;
                    case GROUP_JOIN_ACCEPTED:// 你已加入该群
                        if (gid != null) {
                            // operator is read again from the same key; the value matches the one
                            // read before the switch.
                            operator = object.optString("operator");
                            String name2 = NameCache.instance.getName(ctx, operator, false);
                            data = ctx.getString(R.string.chat_accept_group_request, name2);
                        }
                        break;
                    case GROUP_JOIN_REFUSED: // xx拒绝了你加入该群的申请
                        if (gid != null) {
                            operator = object.optString("operator");
                            String name2 = NameCache.instance.getName(ctx, operator, false);
                            data = ctx.getString(R.string.chat_refuse_group_request, name2);
                        }
                        break;
                    case GROUP_JOIN_REQUESTED_NTF:
                        // The user name, group name and note are resolved before the gid check; an
                        // empty note selects the string without a note.
                        String uid2 = object.optString("uri");
                        String name3 = NameCache.instance.getName(ctx, uid2, false);
                        String groupName2 = getGroupName(ctx, gid);
                        String note = object.optString("note");
                        if (gid != null) {
                            if (TextUtils.isEmpty(note)) {
                                data = ctx.getString(R.string.chat_request_join_group, name3, groupName2);
                            } else {
                                data = ctx.getString(R.string.chat_request_join_group_with_note, name3, groupName2,
                                        note);
                            }
                        }
                        break;
                    case GROUP_INFO_CHANGED:
                        if (info == null) {
                            break;
                        }
                        String unameStr = NameCache.instance.getName(ctx, operator, false);
                        String notice = info.optString("notice");
                        String introduction = info.optString("introduction");
                        String gname = info.optString("gname");
                        // request_policy values 1 to 3 index the chat_group_join_policy array at
                        // tag - 1, e.g. 2 picks the second entry. Any other value, including 0
                        // when the key is absent, is passed to the same format as the number
                        // itself.
                        int tag = info.optInt("request_policy");
                        if (tag > 0 && tag < 4) {
                            String[] stringArray = ctx.getResources().getStringArray(R.array.chat_group_join_policy);
                            data = ctx.getString(R.string.chat_group_info_changed_detail, unameStr, gid, gname,
                                    introduction, notice, stringArray[tag - 1]);
                        } else {
                            data = ctx.getString(R.string.chat_group_info_changed_detail, unameStr, gid, gname,
                                    introduction, notice, tag);
                        }
                        break;

                    case BLACK_REMOVE:
                        String uid3 = object.optString("uri");
                        String unameStr2 = NameCache.instance.getName(ctx, uid3, false);
                        data = ctx.getString(R.string.chat_blacklist_remove, unameStr2);
                        break;
                    case BLACK_ADD:
                        String uid4 = object.optString("uri");
                        String unameStr3 = NameCache.instance.getName(ctx, uid4, false);
                        data = ctx.getString(R.string.chat_blacklist_add, unameStr3);
                        break;
                    case GROUP_DISMISSED:// 群"id"已解散
                        if (gid != null) {
                            String gnameStr = info != null ? info.optString("gname") : "";
                            if (TextUtils.isEmpty(gnameStr)) {
                                gnameStr = getGroupName(ctx, gid);
                            }
                            data = ctx.getString(R.string.chat_group_dimissed, gnameStr);
                        }
                        break;
                    case GROUP_MEMBER_ROLE_CHANGED:
                        if (gid != null) {
                            // The members here are the users whose role changed, and role comes
                            // from member_grade.
                            ArrayList<String> uidsList = getUidsFromJson(object);
                            String uidsStr = getUidsString(ctx, uidsList);
                            GroupMemberRole role = GroupMemberRole.getGroupMemberRoleByValue(object
                                    .optInt("member_grade"));
                            String groupNameStr12 = getGroupName(ctx, gid);
                            int count = uidsList.size();
                            // The "other" strings name the members and are used when more than one
                            // member changed, or exactly one who is not the current user. An empty
                            // list or a list holding only the current user selects the strings
                            // addressed to the current user. Example: ["5","6"] gives the "other"
                            // wording; [current uri] gives the self wording.
                            if (count > 1 || (count == 1 && !uidsList.contains(IMGlobalVariable.getCurrentUri()))) {
                                switch (role) {
                                    case GroupMemberRoleAdmin:
                                        data = ctx.getString(R.string.chat_role_admin_other, uidsStr, groupNameStr12);
                                        break;
                                    case GroupMemberRoleNormal:
                                        data = ctx.getString(R.string.chat_role_normal_other, uidsStr, groupNameStr12);
                                        break;
                                    case GroupMemberRoleOwner:
                                        data = ctx.getString(R.string.chat_role_owner_other, uidsStr, groupNameStr12);
                                        break;
                                }
                            } else {
                                switch (role) {
                                    case GroupMemberRoleAdmin:
                                        data = ctx.getString(R.string.chat_role_admin, groupNameStr12);
                                        break;
                                    case GroupMemberRoleNormal:
                                        data = ctx.getString(R.string.chat_role_normal, groupNameStr12);
                                        break;
                                    case GroupMemberRoleOwner:
                                        data = ctx.getString(R.string.chat_role_owner, groupNameStr12);
                                        break;
                                }
                            }
                        }
                        break;
                }
            } catch (JSONException e) {
                // A parse failure is only logged; data still holds the raw msg, which is what gets
                // returned.
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Reports whether every name that the notification text would show is already held locally by
     * NameCache. result defaults to true, so non-system messages, a null notify type, types
     * without a case and unparsable JSON all report true. Only uris are checked; group names are
     * not.
     */
    public static boolean isExistLocalName(Context pContext, ISDPMessage pMessage) {
        boolean result = true;
        if (pMessage != null && pMessage instanceof ISystemMessage) {
            SystemNotify notifyType = ((ISystemMessage) pMessage).getSystemNotify();
            if (notifyType == null) {
                result = true;
            } else {
                JSONObject object = null;
                try {
                    // The raw text is parsed once and both candidate keys are read up front for
                    // the cases below.
                    object = new JSONObject(pMessage.getRawMessage());
                    String operator = object.optString("operator");
                    String uid = object.optString("uri");
                    switch (notifyType) {
                        case FRIEND_REQUESTED:// 你申请你为好友
                        case FRIEND_REMOVED:// 你已将%s从你的好友列表中移除
                        case FRIEND_REFUSED:// 你已拒绝申请你为好友的申请
                        case BLACK_REMOVE:
                        case BLACK_ADD:
                        case GROUP_INVITATION_REFUSED: // xx已拒绝你的邀请
                        case GROUP_JOIN_REQUESTED_NTF:
                        case GROUP_INVITATION_ACCEPTED:// xx接受了你的群"名字"邀请
                            // Each of these types shows one user taken from the top-level "uri"
                            // key, so only that uri is checked.
                            result = NameCache.instance.isExistLocal(pContext, uid);
                            break;
                        case FRIEND_APPROVAL_CONVERSATION:// 你已同意%s的好友申请
                            JSONObject receiver = object.optJSONObject("friend_receiver");
                            JSONObject sender = object.optJSONObject("friend_sender");
                            // Both parties must be local: a missing receiver gives false at once,
                            // while a missing sender leaves the receiver's result in place.
                            if (receiver != null) {
                                uid = receiver.optString("uri");
                                result = NameCache.instance.isExistLocal(pContext, uid);
                            } else {
                                result = false;
                            }
                            if (result) {
                                if (sender != null) {
                                    uid = sender.optString("uri");
                                    result = NameCache.instance.isExistLocal(pContext, uid);
                                }
                            }
                            break;
                        case FRIEND_ACCEPTED:// 你已同意%s的好友申请
                            JSONObject friend = object.optJSONObject("friend");
                            // A missing friend object leaves result true here, whereas the next
                            // case returns false for a missing object or an empty uri.
                            if (friend != null) {
                                uid = friend.optString("uri");
                                result = NameCache.instance.isExistLocal(pContext, uid);
                            }
                            break;
                        case FRIEND_WITHOUT_APPROVAL: //免审核加好友， 显示同意对方好友申请
                            JSONObject friendJson = object.optJSONObject("friend");
                            if (friendJson == null) {
                                result = false;
                                break;
                            }
                            String friendUri = friendJson.optString("uri");
                            if (TextUtils.isEmpty(friendUri)) {
                                result = false;
                                break;
                            }

                            result =  NameCache.instance.isExistLocal(pContext, friendUri);

                            break;
                        case GROUP_MEMBER_ADDED:// xx, xx, xx加入群聊, xx邀请xx加入群聊
                        case GROUP_MEMBER_REMOVED:// xx将xx移出群聊
                            // The operator is checked first and the member list only when the
                            // operator is local, so the first miss decides the answer.
                            result = NameCache.instance.isExistLocal(pContext, operator);
                            if (result) {
                                result = checkUidList(pContext, object);
                            }
                            break;
                        case GROUP_CREATED:// xx邀请你加入群聊/你已创建群聊"名字"/xx创建了群聊"名字"
                            JSONObject info2 = object.optJSONObject("info");
                            // Without info there is no owner to check, so the answer is false.
                            if (info2 != null) {
                                String ownerUri = info2.optString("owner_uri");
                                result = NameCache.instance.isExistLocal(pContext, ownerUri);
                                if (result) {
                                    result = checkUidList(pContext, object);
                                }
                            } else {
                                result = false;
                            }
                            break;
                        case GROUP_INVITED:// xxx邀请你加入群"id"
                        case GROUP_MEMBER_EXIT:// xx退出群聊
                        case GROUP_INFO_CHANGED:
                        case GROUP_JOIN_ACCEPTED:// 你已加入该群
                        case GROUP_JOIN_REFUSED: // xx拒绝了你加入该群的申请
                            result = NameCache.instance.isExistLocal(pContext, operator);
                            break;
                        case GROUP_MEMBER_ROLE_CHANGED:
                            // Only the changed members are checked; the group name used in the
                            // text is not.
                            result = checkUidList(pContext, object);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns true for an empty or missing members array, and stops at the first uid that is not
     * local.
     */
    private static boolean checkUidList(Context pContext, JSONObject object) {
        boolean result;
        ArrayList<String> uids = getUidsFromJson(object);
        result = true;
        for (String uid : uids) {
            result = NameCache.instance.isExistLocal(pContext, uid);
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the cached group name followed by the gid in brackets, e.g. gid "123" with name
     * "Team" gives "Team(123)". If the lookup throws, only "(123)" is returned.
     */
    private static String getGroupName(Context ctx, String gid) {
        String result = "(" + gid + ")";
        try {
            result = NameCache.instance.getName(ctx, gid, true) + result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null only when the raw text is null, and "" when nothing can be found. Lookup order
     * is the top-level "uri", then "uid", then the "uid" of the first element of "jsonArray".
     * Example: {"uid":"","jsonArray":[{"uid":"9"}]} yields "9".
     */
    public static String getUid(ISystemMessage msg) {
        String result = "";
        if (msg.getRawMessage() == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(msg.getRawMessage());
            if (object.has("uri")) {
                result = object.optString("uri");
            } else {
                result = object.optString("uid");
                if (TextUtils.isEmpty(result)) {
                    // A missing array, an empty array or a first element that is not an object
                    // raises an exception that the Throwable clause swallows, so result keeps the
                    // empty "uid" value.
                    result = ((JSONObject) object.optJSONArray("jsonArray").opt(0)).optString("uid");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 缺少jsonArray等异常数据时保留已取得的值
        }
        return result;
    }

    /**
     * Returns null only for null raw text. When an "info" key exists the gid is read from that
     * object instead of the top level, matching how getContentByNotifyType chooses its gid.
     */
    public static String getGid(ISystemMessage msg) {
        String result = "";
        if (msg.getRawMessage() == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(msg.getRawMessage());
            if (object.has("info")) {
                object = object.optJSONObject("info");
            }
            result = object.optString("gid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the "members" array and turns each element into text with String.valueOf, so a numeric
     * 123 becomes "123". A missing or non-array "members" makes getJSONArray throw; the exception
     * is logged and the empty list is returned.
     */
    private static ArrayList<String> getUidsFromJson(JSONObject object) {
        ArrayList<String> result = new ArrayList<String>();
        JSONArray uids;
        try {
            uids = object.getJSONArray("members");
            if (uids != null && uids.length() > 0) {
                for (int index = 0; index < uids.length(); index++) {
                    String uidData = String.valueOf(uids.get(index));
                    result.add(uidData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the display names with commas, using the raw uid where NameCache gives an empty name.
     * Example: ["1","2"] with names "Ann" and "" gives "Ann,2".
     */
    private static String getUidsString(Context pContext, ArrayList<String> pUids) {
        StringBuffer sAppInfoStrBuilder = new StringBuffer();
        int size = pUids.size();
        for (int i = 0; i < size; ++i) {
            String str = NameCache.instance.getName(pContext, pUids.get(i), false);
            if (TextUtils.isEmpty(str)) {
                sAppInfoStrBuilder.append(pUids.get(i)).append(",");
            } else {
                sAppInfoStrBuilder.append(str).append(",");
            }
        }
        // Removes the trailing comma left by the loop; an empty list returns "" with nothing to
        // remove.
        if (sAppInfoStrBuilder.length() > 0) {
            sAppInfoStrBuilder.deleteCharAt(sAppInfoStrBuilder.length() - 1);
        }
        return sAppInfoStrBuilder.toString();
    }

    /**
     * 获取消息时间的格式化串
     */
    public static String getMessageTime(long time) {
        // Example: 5 << 32 = 21474836480 exceeds the threshold and shifts back to 5 seconds, while
        // 1000 stays as it is and becomes 1000000 ms before formatting.
        long time2 = time;
        // 数值过大时高32位是秒数，右移32位得到时间的秒数
        if (time2 > 10000000000l) {
            time2 = time2 >> 32;
        }
        // A new formatter is built on each call and formats in the device's default time zone and
        // locale.
        SimpleDateFormat otherChatSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time2 * 1000);
        String s = otherChatSdf.format(date);
        return s;
    }

    /**
     * 获取消息的内容
     */
    public static String getDisplayContentByType(Context ctx, ISDPMessage message) {
        // For group conversations the sender prefix is prepended, e.g. "Ann：" + "hello"; for other
        // conversations, or when the prefix is empty, only the content is returned.
        String prefix = "";
        String content = getContent(ctx, message);
        if (isGroupMessage(message)) {
            prefix = getGroupMessageSenderName(ctx, message);
        }
        return prefix + content;
    }

    /**
     * Returns "" for a null message. A recalled message wins over everything else, then a shake
     * control message, then the content-type switch, so a recalled shake shows the recall text.
     */
    private static String getContent(Context ctx, ISDPMessage message) {
        String displayContent;

        if (message == null) {
            return "";
        }

        displayContent = getRecallMessageContent(ctx, message);
        if (!TextUtils.isEmpty(displayContent)) {
            return displayContent;
        }

        displayContent = getControlMessageContent(ctx, message);
        if (!TextUtils.isEmpty(displayContent)) {
            return displayContent;
        }

        // A content type string that maps to no known type returns the raw message text unchanged.
        ContentType type = ContentType.getTypeByString(message.getContentType());
        if (type == null) {
            return message.getRawMessage();
        }

        switch (type) {

            case TEXT:
                // The casts in this switch rely on a message with a given content type
                // implementing the matching message interface; a mismatch throws
                // ClassCastException.
                displayContent = ((ITextMessage) message).getText();
                break;

            case AUDIO:
                displayContent = ctx.getString(R.string.chat_audio_message);
                break;

            case VIDEO:
                displayContent = ctx.getString(R.string.chat_video_message);
                break;

            case PICTURE:
                displayContent = ctx.getString(R.string.chat_picture_message);
                break;

            case FILE:
                displayContent = ctx.getString(R.string.chat_file_message);
                break;

            case STREAM:
                IStreamMessage streamMessage = (IStreamMessage) message;
                // Unlike getMessageTime, this always shifts by 32 bits with no threshold and then
                // converts seconds to milliseconds.
                String timeString = TimeUtils.getTimeString((message.getTime() >> 32) * 1000);
                // When the current user sent the stream, the "received_other" strings name the
                // conversation's chatter as the receiving side; if the conversation is not found
                // the raw text is returned instead.
                if (message.isFromSelf()) {// 文件发送方
                    IConversation conversation = ConversationUtils.getConversationFromCache(message
                            .getConversationId());
                    if (conversation == null) {
                        return message.getRawMessage();
                    }
                    String name = NameCache.instance.getName(ctx, conversation.getChatterURI());
                    // getType() of 0 selects the file strings, and any other value the folder
                    // strings.
                    if (streamMessage.getType() == 0) {
                        displayContent = ctx.getString(R.string.chat_file_received_other, timeString, name,
                                streamMessage.getFileName());
                    } else {
                        displayContent = ctx.getString(R.string.chat_folder_received_other, timeString, name,
                                streamMessage.getFileName());
                    }
                } else {// 文件接收方
                    if (streamMessage.getType() == 0) {
                        displayContent = ctx.getString(R.string.chat_file_received, timeString,
                                streamMessage.getFileName());
                    } else {
                        displayContent = ctx.getString(R.string.chat_folder_received, timeString,
                                streamMessage.getFileName());
                    }
                }
                break;
            case ARTICLE:
                // 获取word/excel等消息内容displaytext
                displayContent = ((IArticleMessage) message).getDisplayText();
                break;
            case SYSTEM:
            case SYSTEM_P2P:
                SystemNotify notifyType = null;
                // A message that is not an ISystemMessage passes a null type, so
                // getContentByNotifyType returns its raw text.
                if (message instanceof ISystemMessage) {
                    notifyType = ((ISystemMessage) message).getSystemNotify();
                }
                displayContent = getContentByNotifyType(ctx, message.getRawMessage(), notifyType);
                break;
            case BOX:
                // The summary is parsed from the raw box JSON; an empty result falls back to a
                // generic app-message label.
                displayContent = BoxView.parseMsgSummary(message.getRawMessage());
                if (TextUtils.isEmpty(displayContent)) {
                    displayContent = ctx.getString(R.string.chat_app_message);
                }
                break;
            case RICH:
                String body = message.getRawMessage();
                // The whitelist admits only img tags with their src attribute, so clean keeps the
                // text of other markup and drops its tags. The non-greedy pattern then replaces
                // each img tag up to its first ">" with the picture label. Example:
                // "hi<b>x</b><img src='a'>" becomes "hix" followed by the label.
                Whitelist whitelist = new Whitelist().addAttributes("img", "src");
                String rawMsg = Jsoup.clean(message.getRawMessage(), "", whitelist);
                final String regEx = "<img.*?>";
                // 正则表达式对象
                final Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(rawMsg);
                body = m.replaceAll(ctx.getString(R.string.chat_picture));
                displayContent = body;
                break;
            default:
                displayContent = message.getRawMessage();
        }

        return displayContent;
    }

    /**
     * Returns null when the message is not recalled or ctx is null, which lets getContent go on to
     * the next check. For a message the current user recalled it gives a fixed string; otherwise
     * it gives a string with the sender's name.
     */
    private static String getRecallMessageContent(Context ctx, ISDPMessage message) {
        if (isRecalledMessage(message) && ctx != null) {
            if (message.isFromSelf()) {
                return ctx.getString(R.string.chat_recall_self);
            } else {
                String name = NameCache.instance.getName(ctx, message.getSender());
                return ctx.getString(R.string.chat_recall_other, name);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null unless both arguments are present and the message is a shake, so getContent
     * falls through to the content-type switch.
     */
    private static String getControlMessageContent(Context ctx, ISDPMessage message) {
        if (message != null && ctx != null) {
            if (isShakeMessage(message)) {
                return ctx.getString(R.string.chat_shake);
            }
        }
        return null;
    }

    /**
     * 从消息中获取发送者名字
     */
    private static String getGroupMessageSenderName(Context pContext, ISDPMessage pMessage) {
        // Gives the "name：" prefix for group lists. It is empty for a null message, for the
        // current user's own messages, for received recalls (whose recall text already names the
        // sender), for senders whose entity is not a person, and when the name cannot be resolved.
        String name = "";

        if (pMessage == null) {
            return name;
        }
        String fromUid = pMessage.getSender();

        if (fromUid != null && fromUid.equals(IMGlobalVariable.getCurrentUri())) {
            name = "";
        } else if (pMessage.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()) {
            name = "";
        } else {
            MessageEntity fromEntity = MessageEntity.getType(fromUid, false);
            if (fromEntity == MessageEntity.PERSON) {
                name = NameCache.instance.getName(pContext, fromUid);
                // NameCache hands back the uid itself when it has no name, so that case is treated
                // as unresolved and no prefix is shown.
                if (name != null && name.equals(fromUid)) {
                    name = "";
                } else {
                    name += "：";
                }
            } else {
                name = "";
            }
        }
        return name;
    }

    /**
     * 确认消息是否是群消息
     */
    public static boolean isGroupMessage(ISDPMessage pMessage) {
        // A null message is treated as not belonging to a group; otherwise the conversation id
        // decides through ConversationUtils.
        return pMessage == null ? false : ConversationUtils.isGroupConversation(pMessage.getConversationId());
    }

    /**
     * 从消息中获取发送者的实体类型
     */
    public static MessageEntity getMessageSenderEntity(ISDPMessage pMessage) {
        // Returns null for a null message; otherwise the entity type is derived from the sender
        // uid alone.
        return pMessage == null ? null : MessageEntity.getType(pMessage.getSender(), false);
    }

    /**
     * 显示消息的发送者的头像
     */
    public static void showMessageSenderAvatar(ISDPMessage pMessage, ImageView mImgMyHead, ImageView mImgChatterHead) {
        // Messages from the current user load into mImgMyHead as a person, and all others into
        // mImgChatterHead with the entity type derived from the sender uid. An empty sender shows
        // a toast with the raw text and loads no avatar. pMessage and both views must be non-null.
        String uid = pMessage.getSender();
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.display(mImgMyHead.getContext(), "show avatar fail for no sender:" + pMessage.getRawMessage());
            return;
        }
        if (uid.equals(IMGlobalVariable.getCurrentUri())) {
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uid, mImgMyHead, true);
        } else {
            AvatarManger.instance.displayAvatar(getMessageSenderEntity(pMessage), uid, mImgChatterHead, true);
        }
    }

    /**
     * 确认消息是否已经撤消
     */
    public static boolean isRecalledMessage(ISDPMessage pMessage) {
        // Both the sender's successful recall and a received recall count as recalled; every other
        // flag value, and a null message, does not.
        boolean isRecalled = false;
        if (pMessage != null) {
            RecallFlag recallFlag = RecallFlag.getType(pMessage.getRecallFlag());
            if (recallFlag == RecallFlag.RECALL_SUCCESS || recallFlag == RecallFlag.RECALL_RECEIVED) {
                isRecalled = true;
            }
        }
        return isRecalled;
    }

    /**
     * Returns false for a null message or a null or empty extension map; otherwise it reports
     * whether the key is present.
     */
    public static boolean hasKey(ISDPMessage pMessage, String key) {
        boolean result = false;
        if (pMessage != null) {
            HashMap<String, String> extra = pMessage.getExtValues();
            if (extra != null && !extra.isEmpty()) {
                result = extra.containsKey(key);
            }
        }
        return result;
    }

    /**
     * Returns null when the message, the map or the key is missing, so a missing key and a stored
     * null look the same to the caller.
     */
    public static String getExtraValue(ISDPMessage pMessage, String key) {
        String result = null;
        if (pMessage != null) {
            HashMap<String, String> extra = pMessage.getExtValues();
            if (extra != null && !extra.isEmpty()) {
                result = extra.get(key);
            }
        }
        return result;
    }

    /**
     * Removes locally cached media only for received messages; the current user's own messages and
     * null are ignored. Types other than picture, audio, file and video leave sdpFile null and
     * nothing is deleted.
     */
    public static void deleteLocalFile(ISDPMessage message) {
        if (message == null || message.isFromSelf()) {
            return;
        }

        ISDPFile sdpFile = null;
        if (message instanceof IPictureMessage) {
            // Pictures are removed from the image loader's disk cache in both the thumbnail and
            // the large size, since each size is cached under its own URL.
            sdpFile = ((IPictureMessage) message).getOriPicture();
            deleteLocalPicture(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            deleteLocalPicture(sdpFile.getUrl(), IMConst.DEFAULT_BIG_SIZE);
        } else {
            if (message instanceof IAudioMessage) {
                sdpFile = ((IAudioMessage) message).getAudioFile();
            } else if (message instanceof IFileMessage) {
                sdpFile = ((IFileMessage) message).getFile();
            } else if (message instanceof IVideoMessage) {
                sdpFile = ((IVideoMessage) message).getVideoFile();
            }

            if (sdpFile != null) {
                sdpFile.deleteLocalFile();
            }
        }
    }

    /**
     * Builds the sized image URL, asks the ImageLoader disk cache for its file and deletes it if
     * it exists; an empty url does nothing.
     */
    private static void deleteLocalPicture(String url, int picSize) {
        if (!TextUtils.isEmpty(url)) {
            String fullPicUrl = IMStringUtils.getFullImageUrl(url, picSize);
            String file = ImageLoader.getInstance().getDiskCache().get(fullPicUrl).getAbsolutePath();
            File filePic = new File(file);
            if (filePic != null && filePic.exists()) {
                filePic.delete();
            }
        }
    }

    /**
     * Removes a file message's entry from the local file-list store on an io thread and then
     * reports the deletion to MessageRecallProcessor. Only IFileMessage instances with a file go
     * ahead; everything else returns at once.
     */
    public static void deleteFileFromCS(final ISDPMessage message) {
        if (message == null || !(message instanceof IFileMessage)) {
            return;
        }

        final IFileMessage fileMessage = (IFileMessage) message;
        final ISDPFile sdpFile = fileMessage.getFile();
        if (sdpFile == null) {
            return;
        }

        final String dentryId = sdpFile.getUrl();
        if (!message.isFromSelf()) {

        }

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    FileDentry dentry = new FileDentry();
                    // The file url must be a UUID string; anything else throws, and the exception
                    // is caught and logged below.
                    UUID uuid = UUID.fromString(sdpFile.getUrl());
                    dentry.setDentryId(uuid);
                    // 1 marks a one-to-one conversation and 2 a group conversation for the store
                    // delete.
                    int type = 1;
                    if (isGroupMessage(message)) {
                        type = 2;
                    }
                    IConversation conv = _IMManager.instance.getConversation(message.getConversationId());
                    // The chatter URI has to be numeric to parse as a long; a non-numeric value
                    // throws and is caught, so no store entry is removed.
                    long contactId = Long.valueOf(conv.getChatterURI());
                    FileDentryDaoManager.delete(dentry, type, contactId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the store delete succeeded, so MessageRecallProcessor always
                // gets the dentry id once the work completes.
                MessageRecallProcessor.INSTANCE.onFileDeleted(dentryId);
                pSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Lists the platforms present as keys in the status object, joined by "|". Example: keys
     * "ios", "android" and "web" give "Mobile|Web", since the two mobile keys add one "Mobile". An
     * object with none of these keys gives the offline text, and a null object gives null.
     */
    public static String getOnlineStatusDesc(Context context, JSONObject jsonObject) {
        String statusStr = null;
        if (jsonObject == null) {
            return statusStr;
        }
        StringBuffer buffer = new StringBuffer();
        if (jsonObject.has("android") || jsonObject.has("ios")) {
            buffer.append("Mobile").append("|");
        }
        if (jsonObject.has("pc")) {
            buffer.append("PC").append("|");
        }
        if (jsonObject.has("web")) {
            buffer.append("Web").append("|");
        }
        statusStr = buffer.toString();
        // A trailing "|" means at least one platform was found and it is stripped; otherwise the
        // localized offline string is used, or the literal "Offline" when no context is given.
        if (statusStr.endsWith("|")) {
            statusStr = statusStr.substring(0, statusStr.length() - 1);
        } else {
            if (context == null) {
                statusStr = "Offline";
            } else {
                statusStr = context.getString(R.string.chat_offline);
            }
        }
        return statusStr;
    }

    /**
     * True only for a received message whose sender entity is a person that ConcernManager reports
     * as one of the current user's concerns; the user's own messages and null are always false.
     */
    public static boolean isConcernMessage(ISDPMessage message) {
        boolean result = false;
        if (message != null && !message.isFromSelf()) {
            MessageEntity entity = MessageEntity.getMessageEntity(message);
            if (entity == MessageEntity.PERSON) {
                result = ConcernManager.INSTANCE.isMyConcern(message.getSender());
            }
        }
        return result;
    }

    /**
     * True only for a control message whose control type is SHAKING; null and other message kinds
     * give false.
     */
    public static boolean isShakeMessage(ISDPMessage message) {
        return message != null
                && message instanceof IControlMessage
                && ((IControlMessage) message).getControlType() == ControlType.SHAKING;
    }
}
