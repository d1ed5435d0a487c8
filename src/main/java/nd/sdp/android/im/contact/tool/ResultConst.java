/*
 * Integer error codes for contact and group requests, each described by the comment above it:
 * general ones first, then group-specific ones, then one for discussions. The fields are public
 * static but not final, so they can be reassigned at run time.
 */
package nd.sdp.android.im.contact.tool;

public class ResultConst {

	// 任何情况下，服务器内部错误
	public static int CODE_SEVER_ERROR = 5250000;
	// 403 您没有权限执行该操作
	public static int CODE_NO_PRIVILIGE = 5240003;
	// 404 资源没有找到
	public static int CODE_RESOURCE_NO_FOUND = 5240004;
	// 资源请求的参数错误
	public static int CODE_BAD_REQEUST = 5240006;
	// 群没有找到
	public static int CODE_GROUP_NO_FOUND = 5240101;
	// 聊天已被锁定，无法拉人
	public static int CODE_GROUP_LOCK = 5240102;
	// 群成员没有找到
	public static int CODE_GROUP_MEMBER_NO_FOUND = 5240103;
	// 该请求已过期
	public static int CODE_EXPIRED_JOIN_REQEUST = 5240104;
	// 该邀请已过期
	public static int CODE_EXPIRED_GROUP_INVITE = 5240105;
	// 联系人未完全添加到群组成员，已执行部分操作
	public static int CODE_ERROR_ADD_GROUP_MEMBER = 5240106;
	// 联系人未完全添加到讨论组，已执行部分操作
	public static int CODE_ERROR_ADD_DISCUSSION_MEMBER = 5240206;

}
