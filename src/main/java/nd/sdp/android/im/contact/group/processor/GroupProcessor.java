/*
 * Handles group-related system notifications: isNeedShowInUI decides whether a notice is shown,
 * and processBusiness parses the raw message into JSON and routes it by SystemNotify type to one
 * private handler. Each handler pulls the group id and the fields it needs out of the payload and
 * reports one change to SdkContactGroupChangedListener.INSTANCE. After the switch, every
 * successfully parsed message, whatever its type, is also passed to
 * RelatedGroupListChangedListener.INSTANCE. The class keeps no fields of its own, so handlers
 * share nothing but the parsed JSON.
 */
package nd.sdp.android.im.contact.group.processor;

import nd.sdp.android.im.contact.group.RelatedGroupListChangedListener;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.SdkContactGroupChangedListener;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupProcessor implements IBusinessProcessor {


	@Override
	public boolean isNeedShowInUI(SystemNotify type, JSONObject pJson) {
		// Starts false so every early return hides the notice; only a type that passes the checks
		// below returns its own getValue() flag.
		boolean isNeedShowInUI = false;

		if (type != null) {
			JSONObject lJsonObject = null;
			// A dismissal without an "info" object is hidden; pJson must be non-null for this type
			// and for role changes, since both read from it.
			if (type == SystemNotify.GROUP_DISMISSED) {
				lJsonObject = pJson.optJSONObject("info");
				if (lJsonObject == null) {
					return isNeedShowInUI;
				}
			}
			else if (type == SystemNotify.GROUP_MEMBER_ROLE_CHANGED) {
				// The grade is looked up through GroupMemberRole, so any value that maps to a role
				// other than normal or admin falls through to the type's flag.
				int lRole = pJson.optInt("member_grade");
				GroupMemberRole lRoleType = GroupMemberRole.getGroupMemberRoleByValue(lRole);

				if (lRoleType == GroupMemberRole.GroupMemberRoleNormal || lRoleType == GroupMemberRole.GroupMemberRoleAdmin) {
					// 自己是普通用户，或被设置为管理员不通知
					return isNeedShowInUI;
				}
			}
			isNeedShowInUI = type.getValue();
		}
		return isNeedShowInUI;
	}

	@Override
	public void processBusiness(SystemMessageImpl pMessage) {

		// A null message or a null notify type ends the call before any listener runs.
		if (pMessage == null) {
			return;
		}
		SystemNotify type = pMessage.getSystemNotify();
		if (type == null) {
			return;
		}

		// 同步回来的消息
		JSONObject lJson = null;

		// A raw message that is not a JSON object is logged and dropped, so neither the type
		// handler nor the related-group listener sees it.
		try {
			lJson = new JSONObject(pMessage.getRawMessage());
		} catch (JSONException e) {
			e.printStackTrace();

			return;
		}

		switch (type) {

		case GROUP_CREATED:
			doCreateGroup(lJson);
			break;

		case GROUP_INFO_CHANGED:
			doGroupInfoChanged(lJson);
			break;
		case GROUP_ICON_CHANGED:
			doGroupIconChanged(lJson);
			break;

		case GROUP_JOIN_ACCEPTED:
			doAddGroup(lJson);
			break;

		// Leaving, being kicked and dismissal share one removal path that reads the group from the
		// "info" object.
		case GROUP_SELF_EXIT:
		case GROUP_KICKED:
		case GROUP_DISMISSED:
			doGroupRemoved(lJson);
			break;

		case GROUP_MEMBER_ADDED:
			doAddMember(lJson);
			break;

		case GROUP_MEMBER_REMOVED:
			doMemberQuit(lJson);
			break;

		case GROUP_MEMBER_EXIT:
			doMemberExit(lJson);
			break;

		case GROUP_MEMBER_ROLE_CHANGED:
			doMemberRoleChanged(lJson);
			break;

		case GROUP_INVITATION_ACCEPTED:
			doInvitationAccept(lJson);
			break;

		// Types without a handler still reach the related-group listener below.
		default:
			break;
		}
		// the group assistant's list of related groups (requests, invitations, removals)
		RelatedGroupListChangedListener.INSTANCE.processRelatedGroupMessage(pMessage, lJson);

	}

	/**
	 * 申请加群通过
	 *
	 */
	private void doAddGroup(JSONObject jsonObject) {
		// A missing gid reads as 0 through optLong and is still passed on.
		long gid = jsonObject.optLong("gid");
		SdkContactGroupChangedListener.INSTANCE.onAddGroup(gid);
	}

	/**
	 * Reports that the invited user named by "uri" joined; the gid arrives as a string and
	 * StringUtils.getLong converts it.
	 */
	private void doInvitationAccept(JSONObject jsonObject) {
		String lAddedUri = jsonObject.optString("uri");
		String gid = jsonObject.optString("gid");
		if (gid != null) {
			long lGid = StringUtils.getLong(gid);
			SdkContactGroupChangedListener.INSTANCE.onInviteGroupMemberAccept(lGid, lAddedUri);
		}
	}

	private void doGroupRemoved(JSONObject jsonObject) {

		// Here the ids sit inside the nested "info" object; nothing is reported if it is absent.
		JSONObject lJsonObject = jsonObject.optJSONObject("info");
		if (lJsonObject != null) {
			String gid = lJsonObject.optString("gid");
			if (gid != null) {
				// 清空群会话消息
				String lConvID = lJsonObject.optString("convid");
                if(null!=lConvID)
                {
                	// The group's conversation is emptied of all messages before the removal is
                	// reported, and only when that conversation is found locally.
                	IConversation lIConversation = _IMManager.instance.getConversation(lConvID);
					if (lIConversation != null) {
                		lIConversation.deleteAllMessages(IConversation.DELETE_TYPE.DELETE_ALL);
                	}

                }

				long lGid = StringUtils.getLong(gid);
				SdkContactGroupChangedListener.INSTANCE.onRemoveGroup(lGid);
			}
		}
	}


	/**
	 * Collects the non-empty entries of "members" and reports them in one onAddGroupMember call,
	 * e.g. ["a", "", me] gives ["a", me]. When an entry equals the current user's uri, the group
	 * itself is also registered from "info" before the member list is sent. "members" must be
	 * present, and "info" too whenever the current user is listed, or a NullPointerException is
	 * thrown.
	 */
	private void doAddMember(JSONObject jsonObject)  {
		long gid = jsonObject.optLong("gid");

		List<String> mem = new ArrayList<String>();
		JSONArray uids = jsonObject.optJSONArray("members");
		for (int i = 0; i < uids.length(); i++) {
			if (!TextUtils.isEmpty(uids.optString(i))) {
				mem.add(uids.optString(i));
				if (uids.optString(i).equals(IMSDKGlobalVariable.getCurrentUri())) {
					JSONObject info = jsonObject.optJSONObject("info");
					String convid = info.optString("convid");
					// Creation time is not read from the payload; 0 is passed.
					long createTime = 0;
					String adminUid = info.optString("owner_uri");
					String gname = info.optString("gname");
					String introduction = info.optString("introduction");
					String gno = info.optString("gno");
					int tag = info.optInt("tag");
					String fullSequencer = info.optString("full_sequencer");
					String simpleSequencer = info.optString("simple_sequencer");
					SdkContactGroupChangedListener.INSTANCE.onAddGroup(convid, adminUid, createTime, gid, gname, tag, gno, introduction, fullSequencer,
							simpleSequencer);
				}
			}
		}
		SdkContactGroupChangedListener.INSTANCE.onAddGroupMember(gid, mem);
	}


	/**
	 * 创建群
	 */
	private void doCreateGroup(JSONObject jsonObject) {
		// Requires an "info" object; a missing or non-positive gid skips the group registration
		// entirely.
		JSONObject lJsonObject = jsonObject.optJSONObject("info");
		long gid = lJsonObject.optLong("gid");
		if (gid > 0) {
			String convid = lJsonObject.optString("convid");
			long createTime = 0;
			String adminUid = lJsonObject.optString("owner_uri");
			String gname = lJsonObject.optString("gname");
			String introduction = lJsonObject.optString("introduction");
			String gno = lJsonObject.optString("gno");
			int tag = lJsonObject.optInt("tag");
			String fullSequencer = lJsonObject.optString("full_sequencer");
			String simpleSequencer = lJsonObject.optString("simple_sequencer");
			SdkContactGroupChangedListener.INSTANCE.onAddGroup(convid, adminUid, createTime, gid, gname, tag, gno, introduction, fullSequencer,
					simpleSequencer);
		}
	}



	/**
	 *  群成员角色修改
	 *
	 */
	private void doMemberRoleChanged(JSONObject jsonObject) {
		// Long.parseLong below throws NumberFormatException for an empty or non-numeric gid; every
		// uid in "members" gets the same new role.
		String gid = jsonObject.optString("gid");

		if (gid != null) {
			List<String> lUidList = getUidsFromJson(jsonObject);
			int lRole = jsonObject.optInt("member_grade");
			GroupMemberRole lRoleType = GroupMemberRole.getGroupMemberRoleByValue(lRole);

			SdkContactGroupChangedListener.INSTANCE.onGroupMemberRoleChange(Long.parseLong(gid), lUidList, lRoleType);
		}
	}

	/**
	 * 群成员被移除
	 *
	 */
	private void doMemberQuit(JSONObject jsonObject) {
		String gid = jsonObject.optString("gid");

		if (gid != null) {
			// The removed uids come from "members" as a list, reported in a single
			// onRemoveGroupMember call.
			List<String> lUidList = getUidsFromJson(jsonObject);

			SdkContactGroupChangedListener.INSTANCE.onRemoveGroupMember(StringUtils.getLong(gid), lUidList);
		}
	}

	/**
	 * Converts every element of "members" with String.valueOf, so a numeric uid 123 becomes "123".
	 * A missing or non-array "members" is caught and yields an empty list, and empty entries are
	 * kept, unlike in doAddMember.
	 */
	private ArrayList<String> getUidsFromJson(JSONObject jsonObject) {
		JSONArray lJsonArray = null;
		ArrayList<String> groupMemberList = new ArrayList<String>();
		try {
			lJsonArray = jsonObject.getJSONArray("members");
			if (lJsonArray != null && lJsonArray.length() > 0) {
				for (int i = 0; i < lJsonArray.length(); i++) {
					String uidData = String.valueOf(lJsonArray.get(i));
					groupMemberList.add(uidData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return groupMemberList;
	}

	/**
	 * 群成员主动退出
	 *
	 */
	private void doMemberExit(JSONObject jsonObject) {
		String gid = jsonObject.optString("gid");

		if (gid != null) {
			// The leaving member is the message's "operator", reported as a single uid rather than
			// a list.
			String lUid = jsonObject.optString("operator");
			SdkContactGroupChangedListener.INSTANCE.onGroupMemberQuit(StringUtils.getLong(gid), lUid);
		}
	}

	/**
	 * 群资料变更
	 *
	 */
	private void doGroupInfoChanged(JSONObject jsonObject) {

		// Passes the whole "info" object as a JSON string together with the gid read from it; a
		// missing "info" throws NullPointerException.
		JSONObject lJsonObject = jsonObject.optJSONObject("info");
		long gid = lJsonObject.optLong("gid");
		SdkContactGroupChangedListener.INSTANCE.onGroupInfoChange(gid, lJsonObject.toString());
	}

	/**
	 * 群组 icon 修改
     */
	private void doGroupIconChanged(JSONObject jsonObject) {
		// The gid stays a string for this listener, and an empty or missing one is ignored.
		String lGid = jsonObject.optString("gid");
		if(!TextUtils.isEmpty(lGid)){

			SdkContactGroupChangedListener.INSTANCE.onGroupIconChange(lGid);

		}
	}
}
