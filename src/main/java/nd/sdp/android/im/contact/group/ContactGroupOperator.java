/*
 * Static helpers that look up groups for the current user through a GroupOperator, which
 * GroupFactory supplies fresh on each call from the global context and current URI.
 */
package nd.sdp.android.im.contact.group;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;

public final class ContactGroupOperator {

	private ContactGroupOperator()
	{
		
	}
	
	/**
	 * 检测本地群信息是否存在，不存在时候从服务端获取并创建
	 * @param gid 群ID
	 * @return
	 */
	public static boolean checkGroupExistAndUpdate(long gid) {
		boolean isExist = false;
		GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
				IMSDKGlobalVariable.getCurrentUri());
		Group group = oper.dbGetGroupListByGid(gid);
		// A local row whose gid differs from the one requested counts as missing. A fetched group
		// is saved locally only when non-null.
		if(group == null || group.getGid() != gid) {
			group = oper.getGroupFromNet(gid);
			if(group != null) {
				oper.dbSaveGroup(group);
				isExist = true;				
			}
		}else {
			isExist = true;				
		}
		// True when the group was found locally or fetched from the network. False only when the
		// network returned null.
		return isExist;
	}

	/**
	 * 根据会话ID获取监听群，出错时返回null
	 * @param gid
	 * @return
	 */
	public static Group getListenGroup(String gid) {
		GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
				IMSDKGlobalVariable.getCurrentUri());
		Group group = null;
		// Any exception from the lookup is printed and swallowed, so null means either no group or
		// an error.
		try {
			group = oper.getListenGroupByConversationID(gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}
	
}
