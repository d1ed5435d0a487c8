/*
 * Turns system notification messages (friend, blacklist and group events) into display text.
 * getContent hands the raw JSON and the notify type to getContentByNotifyType, which switches on
 * the type. It reads the fields for that type and resolves user and group ids to names through
 * NameCache before filling a localized string resource. When a type is not handled, or its fields
 * are missing, the raw JSON itself comes back as the text. The public static helpers check whether
 * every name a message needs is already cached locally, and pull the uid or gid out of a raw
 * system message.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageContentSupplier extends BaseMessageContentSupplier {

    /**
     * Returns null for null or non-system messages; otherwise the text comes from
     * getContentByNotifyType, which falls back to the raw JSON string.
     */
    @Override
    protected String getContent(Context context, ISDPMessage message) {
        String result = null;
        if (message != null && message instanceof ISystemMessage) {
            SystemNotify notify = null;
            if (message instanceof ISystemMessage) {
                notify = ((ISystemMessage) message).getSystemNotify();
            }
            result = getContentByNotifyType(context, message.getRawMessage(), notify);
        }
        return result;
    }

    /**
     * Reuses the json parameter as the output: each case that can build text overwrites it, and
     * every other path returns the untouched raw JSON. That includes a null notify, an unhandled
     * type, a missing field that makes a case break early, and a parse failure.
     */
    private static String getContentByNotifyType(Context ctx, String json, SystemNotify notify) {
        if (notify != null) {
            JSONObject j = null;
            JSONObject infoJson = null;
            try {
                j = new JSONObject(json);
                // optString yields an empty string, not null, when the key is absent, so operator,
                // gid and content are never null here.
                String operator = j.optString("operator");
                String gid = j.optString("gid");
                // A nested "info" object takes priority for the group id, so
                // {"gid":"1","info":{"gid":"2"}} resolves gid to "2"; infoJson stays null when
                // there is no "info" key.
                if (j.has("info")) {
                    infoJson = j.optJSONObject("info");
                    gid = infoJson.optString("gid");
                }
                String name = null;
                String uid = null;
                String result;
                // Top-level "content" serves as the optional reason for FRIEND_REFUSED;
                // FRIEND_REQUESTED replaces it with "message".
                String content = j.optString("content");
                switch (notify) {
                    case FRIEND_REQUESTED:
                        uid = j.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        // An empty or absent "message" picks the resource without the request
                        // text; otherwise the text is passed as the second format argument.
                        content = j.optString("message");
                        if (TextUtils.isEmpty(content)) {
                            json = ctx.getString(R.string.chat_friend_requested, name);
                        } else {
                            json = ctx.getString(R.string.chat_friend_requested_content, name, content);
                        }
                        break;
                    case FRIEND_REFUSED:
                        uid = j.optString("uri");
                        name = NameCache.instance.getName(ctx, uid , false);
                        if (TextUtils.isEmpty(content)) {
                            json = ctx.getString(R.string.chat_friend_refused, name);
                        } else {
                            json = ctx.getString(R.string.chat_friend_refused_reason, name, content);
                        }
                        break;
                    case FRIEND_ACCEPTED:
                    case FRIEND_WITHOUT_APPROVAL:
                        // Both accepted-friend types carry the friend's uri inside a nested
                        // "friend" object rather than at top level.
                        JSONObject friend = j.optJSONObject("friend");
                        if (friend == null) {
                            break;
                        }
                        uid = friend.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        json = ctx.getString(R.string.chat_friend_accepted, name);
                        break;

                    case FRIEND_REMOVED:
                        uid = j.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        json = ctx.getString(R.string.chat_friend_removed, name);
                        break;

                    case FRIEND_APPROVAL_CONVERSATION:
                        JSONObject friend_receiver = j.optJSONObject("friend_receiver");
                        JSONObject friend_sender = j.optJSONObject("friend_sender");
                        // Without "friend_receiver", or without "friend_sender" when it is
                        // needed, the raw JSON is shown as the text.
                        if (friend_receiver == null) {
                            break;
                        }
                        // When the receiver is the current user, the other party is the sender, so
                        // the sender's name is shown; otherwise the receiver's name is shown.
                        String temp = friend_receiver.optString("uri");
                        if (IMGlobalVariable.getCurrentUri().equals(temp)){
                            if (friend_sender == null) {
                                break;
                            }
                            temp = friend_sender.optString("uri");
                        }
                        name = NameCache.instance.getName(ctx, temp, false);
                        json = ctx.getString(R.string.chat_friend_accepted, name);
                        break;
                    case BLACK_ADD:
                        uid = j.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        json = ctx.getString(R.string.chat_blacklist_add, name);
                        break;

                    case BLACK_REMOVE:
                        uid = j.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        json = ctx.getString(R.string.chat_blacklist_remove, name);
                        break;

                    case GROUP_JOIN_REQUESTED_NTF:
                        uid = j.optString("uri");
                        name = NameCache.instance.getName(ctx, uid, false);
                        String note = j.optString("note");
                        // getGroupName formats the group as its cached name followed by the id in
                        // parentheses, for example "Team(123)".
                        if (null != gid) {
                            if (TextUtils.isEmpty(note)) {
                                json = ctx.getString(R.string.chat_request_join_group, name, getGroupName(ctx, gid));
                            } else {
                                json = ctx.getString(R.string.chat_request_join_group_with_note, name, getGroupName(ctx, gid),
                                        note);
                            }
                        }
                        break;

                    case GROUP_INVITATION_REFUSED:
                        if (null != gid) {
                            uid = j.optString("uri");
                            name = NameCache.instance.getName(ctx, uid, false);
                            // Unlike getGroupName, this looks up the cached group name alone,
                            // without the "(gid)" suffix.
                            result = NameCache.instance.getName(ctx, gid, true);
                            json = ctx.getString(R.string.chat_refuse_group_invite, name, result);
                        }
                        break;

                    case GROUP_JOIN_REFUSED:
                        if (null != gid) {
                            // Re-reads "operator" at top level, which gives the same value as the
                            // one read before the switch.
                            operator = j.optString("operator");
                            name = NameCache.instance.getName(ctx, operator, false);
                            json = ctx.getString(R.string.chat_refuse_group_request, name);
                        }
                        break;

                    case GROUP_JOIN_ACCEPTED:
                        if (null != gid) {
                            operator = j.optString("operator");
                            name = NameCache.instance.getName(ctx, operator, false);
                            json = ctx.getString(R.string.chat_accept_group_request, name);
                        }
                        break;

                    case GROUP_INVITATION_ACCEPTED:
                        if (null != gid) {
                            uid = j.optString("uri");
                            name = NameCache.instance.getName(ctx, uid, false);
                            result = NameCache.instance.getName(ctx, gid, true);
                            json = ctx.getString(R.string.chat_accept_group_invite, name, result);
                        }
                        break;

                    case GROUP_INVITED:
                        if (null != gid && null != infoJson) {
                            // The inviter is the top-level "operator"; the group name is taken
                            // from the message itself, not from NameCache.
                            name = NameCache.instance.getName(ctx, operator, false);
                            // Reads the group name from "info"; a message without "info" keeps
                            // the raw JSON as the text.
                            result = infoJson.optString("gname");
                            json = ctx.getString(R.string.chat_group_invite, name, result);
                        }
                        break;

                    // Unlike the other group cases this has no gid guard and reads its fields from
                    // "info", so without an "info" object the raw JSON is shown.
                    case GROUP_INFO_CHANGED:
                        if (infoJson == null) {
                            break;
                        }
                        name = NameCache.instance.getName(ctx, operator, false);
                        String notice = infoJson.optString("notice");
                        String introduction = infoJson.optString("introduction");
                        String gname = infoJson.optString("gname");
                        // A missing "request_policy" reads as 0; only values 1 to 3 are mapped to
                        // text from the chat_group_join_policy array.
                        int request_policy = infoJson.optInt("request_policy");
                        if (request_policy > 0 && request_policy < 4) {
                            String[] resStr = ctx.getResources().getStringArray(R.array.chat_group_join_policy);
                            // The array is zero-based, so request_policy 2 selects resStr[1].
                            json = ctx.getString(R.string.chat_group_info_changed_detail, name, gid, gname, introduction, notice, resStr[request_policy-1]);
                        } else {
                            // Out-of-range policies are passed as the raw number instead of a text
                            // label.
                            json = ctx.getString(R.string.chat_group_info_changed_detail, name, gid, gname, introduction, notice, request_policy);
                        }
                        break;

                    case GROUP_SELF_EXIT:
                        if (null != gid) {
                            // The group name is taken from "info" when present and non-empty;
                            // otherwise getGroupName resolves it from the cache with the id
                            // appended.
                            result = infoJson != null ? infoJson.optString("gname") : "";
                            if (TextUtils.isEmpty(result)) {
                                result = getGroupName(ctx, gid);
                            }
                            int tag = infoJson != null ? infoJson.optInt("tag") : 0;
                            json = ctx.getString(R.string.chat_group_quited, result);
                        }
                        break;

                    case GROUP_KICKED:
                        if (null != gid) {
                            result = infoJson != null ? infoJson.optString("gname") : "";
                            if (TextUtils.isEmpty(result)) {
                                result = getGroupName(ctx, gid);
                            }
                            // The operator here is the one who removed the current user; the group
                            // name uses the same fallback as GROUP_SELF_EXIT.
                            json = ctx.getString(R.string.chat_group_member_removed_self,
                                    NameCache.instance.getName(ctx, operator, false), result);
                        }
                        break;

                    case GROUP_MEMBER_EXIT:
                        if (null != gid) {
                            name = NameCache.instance.getName(ctx, operator, false);
                            json = ctx.getString(R.string.chat_group_member_removed, name);
                        }
                        break;

                    case GROUP_MEMBER_REMOVED:
                        if (null != gid) {
                            // Removed members come from the top-level "members" array;
                            // getUidsString joins their names with commas.
                            ArrayList<String> list = getUidsFromJson(j);
                            result = NameCache.instance.getName(ctx, operator, false);
                            json = ctx.getString(R.string.chat_group_member_removed_kick, result, getUidsString(ctx, list));
                        }
                        break;

                    case GROUP_MEMBER_ADDED:
                        if (null != gid) {
                            ArrayList<String> list = getUidsFromJson(j);
                            // "type" 1 selects the invitation wording; any other value, including
                            // an absent one that reads as 0, selects the plain member-added
                            // wording.
                            int type = j.optInt("type");
                            name = NameCache.instance.getName(ctx, operator, false);
                            if (type == 1) {
                                // When the current user is the inviter, the first-person resource
                                // is used and the operator's name is not shown.
                                if (operator != null && operator.equals(IMGlobalVariable.getCurrentUri())) {
                                    json = ctx.getString(R.string.chat_group_member_added_invite_me, getUidsString(ctx, list));
                                } else {
                                    json = ctx.getString(R.string.chat_group_member_added_invite, name,
                                            getUidsString(ctx, list));
                                }
                            } else {
                                json = ctx.getString(R.string.chat_group_member_added, getUidsString(ctx, list));
                            }
                        }
                        break;

                    case GROUP_DISMISSED:
                        if (null != gid) {
                            result = infoJson != null ? infoJson.optString("gname") : "";
                            if (TextUtils.isEmpty(result)) {
                                result = getGroupName(ctx, gid);
                            }
                            json = ctx.getString(R.string.chat_group_dimissed, result);
                        }
                        break;

                    case GROUP_CREATED:
                        if (null != gid && null != infoJson) {
                            ArrayList<String> list = getUidsFromJson(j);
                            // For a creation the group owner from "info" replaces the top-level
                            // operator as the person named.
                            operator = infoJson.optString("owner_uri");
                            result = infoJson.optString("gname");
                            name = NameCache.instance.getName(ctx, operator, false);
                            // Four outcomes: the owner is or is not the current user, and the
                            // members list is empty (a created-group message) or not (an
                            // invitation message listing the members).
                            if (null != operator && operator.equals(IMGlobalVariable.getCurrentUri())) {
                                if (list.isEmpty()) {
                                    json = ctx.getString(R.string.chat_group_created_me, result);
                                } else {
                                    json = ctx.getString(R.string.chat_group_member_added_invite_me,
                                            getUidsString(ctx, list));
                                }
                            } else {
                                if (list.isEmpty()) {
                                    json = ctx.getString(R.string.chat_group_created, name, result);
                                } else {
                                    json = ctx.getString(R.string.chat_group_member_added_invite, name,
                                            getUidsString(ctx, list));
                                }
                            }
                        }
                        break;

                    case GROUP_MEMBER_ROLE_CHANGED:
                        if (null != gid) {
                            ArrayList<String> list = getUidsFromJson(j);
                            String users = getUidsString(ctx, list);
                            // The new role comes from "member_grade"; a role outside owner, admin
                            // and normal reaches the default branches and leaves the raw JSON.
                            GroupMemberRole role = GroupMemberRole.getGroupMemberRoleByValue(
                                    j.optInt("member_grade"));
                            String groupName = getGroupName(ctx, gid);
                            int userCount = list.size();
                            // The first-person wording applies when the members list is empty or
                            // holds exactly the current user; any other list, for example two
                            // members or one other user, names the users.
                            if (userCount <= 1 && (userCount != 1 || list.contains(IMGlobalVariable.getCurrentUri()))) {
                                switch (role){
                                    case GroupMemberRoleOwner:
                                        json = ctx.getString(R.string.chat_role_owner, groupName);
                                        break;
                                    case GroupMemberRoleAdmin:
                                        json = ctx.getString(R.string.chat_role_admin, groupName);
                                        break;
                                    case GroupMemberRoleNormal:
                                        json = ctx.getString(R.string.chat_role_normal, groupName);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (role){
                                    case GroupMemberRoleOwner:
                                        json = ctx.getString(R.string.chat_role_owner_other, users, groupName);
                                        break;
                                    case GroupMemberRoleAdmin:
                                        json = ctx.getString(R.string.chat_role_admin_other, users, groupName);
                                        break;
                                    case GroupMemberRoleNormal:
                                        json = ctx.getString(R.string.chat_role_normal_other, users, groupName);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Reports whether every user a system message would name already has a locally cached name.
     * Non-system messages, a null notify type, unparseable JSON and types not listed below all
     * return true.
     */
    public static boolean isExistLocalName(Context pContext, ISDPMessage pMessage) {
        boolean result = true;
        if (pMessage != null && pMessage instanceof ISystemMessage) {

            SystemNotify notify = ((ISystemMessage) pMessage).getSystemNotify();
            if (notify == null)
                return true;

            JSONObject j = null;
            try {
                // operator and uid are read once here and serve the cases that use top-level
                // fields; cases with nested objects read their own uri.
                j = new JSONObject(pMessage.getRawMessage());
                String operator = j.optString("operator");
                String uid = j.optString("uri");

                switch (notify) {
                    case FRIEND_REQUESTED:
                    case BLACK_ADD:
                    case BLACK_REMOVE:
                    case FRIEND_REFUSED:
                    case FRIEND_REMOVED:
                    case GROUP_JOIN_REQUESTED_NTF:
                    case GROUP_INVITATION_REFUSED:
                    case GROUP_INVITATION_ACCEPTED:
                        // These types name a single user from the top-level "uri".
                        return NameCache.instance.isExistLocal(pContext, uid);
                    case FRIEND_ACCEPTED:
                        JSONObject friend = j.optJSONObject("friend");
                        if (friend != null) {
                            uid = friend.optString("uri");
                            return NameCache.instance.isExistLocal(pContext, uid);
                        }
                        // A FRIEND_ACCEPTED message without a "friend" object falls through to the
                        // initial result of true.
                        break;
                    case FRIEND_WITHOUT_APPROVAL:
                        JSONObject friendJson = j.optJSONObject("friend");
                        // Unlike FRIEND_ACCEPTED, a missing friend object or empty uri counts as
                        // not cached.
                        if(friendJson == null){
                            return false;
                        }
                        String friendUri = friendJson.optString("uri");
                        if(TextUtils.isEmpty(friendUri)){
                            return  false;
                        }
                        return NameCache.instance.isExistLocal(pContext, friendUri);
                    case FRIEND_APPROVAL_CONVERSATION:
                        JSONObject friend_receiver = j.optJSONObject("friend_receiver");
                        JSONObject friend_sender = j.optJSONObject("friend_sender");
                        // Both receiver and sender are checked, although the display names only
                        // one of them. A missing receiver returns false; a receiver that is cached
                        // with no sender object falls through with result true.
                        result = false;
                        if (friend_receiver != null) {
                            uid = friend_receiver.optString("uri");
                            result = NameCache.instance.isExistLocal(pContext, uid);
                        }
                        if (result) {
                            if (friend_sender != null) {
                                uid = friend_sender.optString("uri");
                                return NameCache.instance.isExistLocal(pContext, uid);
                            }
                        } else {
                            return result;
                        }
                        break;

                    case GROUP_JOIN_ACCEPTED:
                    case GROUP_JOIN_REFUSED:
                    case GROUP_INFO_CHANGED:
                    case GROUP_MEMBER_EXIT:
                    case GROUP_INVITED:
                        return NameCache.instance.isExistLocal(pContext, operator);

                    case GROUP_MEMBER_ROLE_CHANGED:
                        // Role changes name only the listed members, so only those are checked.
                        return checkUidList(pContext, j);

                    case GROUP_CREATED:
                        JSONObject infoJson = j.optJSONObject("info");
                        if (null == infoJson) {
                            return false;
                        }
                        String owner=infoJson.optString("owner_uri");
                        // The owner is checked before the members; a missing "info" counts as not
                        // cached.
                        if(!NameCache.instance.isExistLocal(pContext,owner)){
                            return false;
                        }
                        return checkUidList(pContext, j);
                    case GROUP_MEMBER_ADDED:
                    case GROUP_MEMBER_REMOVED:
                        // The operator must be cached first, then every uid in "members".
                        if(!NameCache.instance.isExistLocal(pContext,operator)){
                            return false;
                        }
                        return checkUidList(pContext, j);
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns false at the first uid in "members" that has no cached name; an empty or absent
     * members list returns true.
     */
    private static boolean checkUidList(Context pContext, JSONObject j) {
        ArrayList<String> list = getUidsFromJson(j);
        for (String s : list) {
            if (!NameCache.instance.isExistLocal(pContext, s))
                return false;
        }
        return true;
    }

    /**
     * Builds "name(gid)", for example gid "123" with cached name "Team" gives "Team(123)". If the
     * lookup throws, only "(123)" is returned.
     */
    private static String getGroupName(Context ctx, String gid) {
        String value = "(" + gid + ")";
        try {
            value = NameCache.instance.getName(ctx, gid, true) + value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null when there is no raw message, and an empty string when the JSON cannot be
     * parsed.
     */
    public static String getUid(ISystemMessage msg) {
        String content = msg.getRawMessage();
        String uid = null;
        if (content == null) {
            return null;
        }

        try {
            // Set to empty before parsing so that any failure below returns "" rather than null.
            uid = "";
            try {
                JSONObject j = new JSONObject(msg.getRawMessage());
                // "uri" wins whenever the key exists, even if its value is empty; "uid" and then
                // the first element of "jsonArray" are only consulted without it.
                if (j.has("uri")) {
                    uid = j.optString("uri");
                } else {
                    uid = j.optString("uid");
                    // no uid at top level: fall back to the first entry of "jsonArray"
                    if (TextUtils.isEmpty(uid)) {
                        // If "jsonArray" is absent or its first entry is not an object, the
                        // exception is swallowed by the outer catch and uid stays "".
                        JSONArray ja = j.optJSONArray("jsonArray");
                        JSONObject j2 = (JSONObject) ja.opt(0);
                        uid = j2.optString("uid");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }

        return uid;
    }

    /**
     * Reads the group id from "info" when that key exists, else from the top level, matching how
     * getContentByNotifyType resolves gid. Returns null for a null raw message and "" on a parse
     * failure.
     */
    public static String getGid(ISystemMessage msg) {
        String content = msg.getRawMessage();
        if (content == null) {
            return null;
        }
        String gid = null;
        try {
            JSONObject j = new JSONObject(msg.getRawMessage());
            if(j.has("info")){
                j = j.optJSONObject("info");
            }
            gid = j.optString("gid");
        } catch (JSONException e) {
            e.printStackTrace();
            gid = "";
        }
        return gid;
    }

    /**
     * Collects the "members" array as strings; String.valueOf turns a numeric entry such as 1001
     * into "1001".
     */
    private static ArrayList<String> getUidsFromJson(JSONObject j) {

        ArrayList<String> uidList = new ArrayList<String>();
        try {
            // getJSONArray throws when "members" is absent or not an array; the catch below then
            // returns the empty list.
            JSONArray jArray = j.getJSONArray("members");
            if (jArray != null) {
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        String uid = String.valueOf(jArray.get(i));
                        uidList.add(uid);
                    }
                }
            }
            return uidList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uidList;
    }

    /**
     * Joins display names with commas, for example ["a","b"] where only "a" has the name "Ann"
     * gives "Ann,b". An empty list gives "".
     */
    private static String getUidsString(Context pContext, ArrayList<String> uids) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, l = uids.size(); i < l; i++) {
            String name = NameCache.instance.getName(pContext, uids.get(i), false);
            // A uid without a cached name is shown as the uid itself.
            if (TextUtils.isEmpty(name))
                sb.append(uids.get(i)).append(",");
            else
                sb.append(name).append(",");
        }
        // Drops the trailing comma appended after the last entry.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
