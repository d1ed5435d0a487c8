/*
 * Collects relative REST paths for sync, friends, blacklist, concerns, friend requests, entities
 * and groups. Several constants share one path and differ only in the verb prefix of their name,
 * such as GET_BLACKLIST, POST_BLACKLIST and DELETE_BLACKLIST. Paths carry placeholders in two
 * styles: underscore-wrapped tokens such as _gid_, and ${...} tokens. Some paths include a query
 * string. Param holds the key names used by the ${...} style.
 */
package nd.sdp.android.im.contact.tool;

public final class RequestConst {

	/**
	 * Private, so the class cannot be instantiated from outside; it only holds constants.
	 */
	private RequestConst(){
		
	}
	
	/**
	 * Each path below begins with this slash, whether it is built from SLASH or written literally.
	 */
	public final static String SLASH = "/";

	// sync start
	public final static String GET_SYNC = SLASH + "sync";

	public final static String GET_SYNC_REQUEST = SLASH + "sync/requests";

	public final static String GET_SYNC_REVISIONS = SLASH + "sync/revisions";

	public final static String GET_SYNC_TAG = SLASH + "sync/tags";
	public final static String GET_SYNC_FRIENDS = SLASH + "sync/friends";
	public final static String GET_SYNC_BLACKLIST = SLASH + "sync/blacklist";
	public final static String GET_SYNC_CONCERN = SLASH + "sync/concerns";
	// sync end

	// Friend start
	public final static String GET_FRIENDS = SLASH + "friends";
	// blackList start
	public final static String GET_BLACKLIST = SLASH + "blacklist";
	public final static String POST_BLACKLIST = SLASH + "blacklist";
	public final static String DELETE_BLACKLIST = SLASH + "blacklist";
	// blackList end

	// concern start
	public final static String GET_CONCERN = SLASH + "concerns";
	public final static String ADD_CONCERN = SLASH + "concerns";
	public final static String DELETE_CONCERN = SLASH + "concerns";
	// concern end

	public final static String DELETE_FRIEND = SLASH + "friends";
	public final static String PATCH_FRIEND = SLASH + "friends";

	// 好友请求start
	public final static String GET_FRIEND_REQUESTS = SLASH + "requests";
	public final static String POST_FRIEND_REQUEST = SLASH + "requests";
	/**
	 * Ends in a slash, unlike POST_FRIEND_REQUEST, so appending an id gives a path such as
	 * "/requests/7".
	 */
	public final static String PATCH_FRIEND_REQUEST = SLASH + "requests/";
	public final static String DELETE_FRIEND_REQUEST = SLASH + "requests/";
	// 好友请求end

	// 当前实体列表start
	public final static String GET_ENTITY_GROUPS = SLASH
			+ "entities/_uri_/groups?$offset=_offset_&$limit=_limit_";
	public final static String GET_ENTITY_GROUP = SLASH
			+ "entities/_uri_/groups/_gid_";
	public final static String GET_ENTITY_CONFIG = SLASH + "entities/_uri_/configs";
	public final static String PATCH_ENTITY_CONFIG = SLASH + "entities/_uri_/configs";
	public final static String PATCH_ENTITY_GROUP_CONFIG = SLASH + "entities/_uri_/groups/_gid_";
	public final static String DELETE_ENTITY_GROUP = SLASH
			+ "entities/_uri_/groups/_gid_";
	// 当前实体列表end

	// 群start
	public final static String POST_GROUP_CONTENT_SESSION = SLASH
			+ "groups/_gid_/content/session";

	public final static String CREATE_GROUP = SLASH + "groups";
	/**
	 * Lookups by group number and by conversation id use the same /groups path, with the query
	 * keys gno and convid.
	 */
	public final static String GET_GROUP_BY_GROUP_NUMBER = SLASH
			+ "groups?gno=_groupNumber_";
	public final static String URL_GET_GROUP_DETAIL_BY_CONVID = SLASH
			+ "groups?convid=_convid_";
	public final static String GET_GROUP_DETAIL = SLASH + "groups/_gid_";
	public final static String PATCH_GROUP_DETAIL = SLASH + "groups/_gid_";
	public final static String DELETE_GROUP = SLASH + "groups/_gid_";
	public final static String GET_GROUP_MEMBER_LIST = SLASH
			+ "groups/_gid_/members";
	/**
	 * This member path uses _uri_, while PUT_GROUP_MEMBER_INFO and DELETE_GROUP_ADMIN use _uid_,
	 * so the token to replace depends on the constant.
	 */
	public final static String GET_GROUP_MEMBER_INFO = SLASH
			+ "groups/_gid_/members/_uri_";
	public final static String GET_GROUP_NOTICES = SLASH + "groups/_gid_/notices";
	public final static String POST_GROUP_NOTICES = SLASH + "groups/_gid_/notices";
	public final static String MODIFY_GROUP_NOTICES = SLASH + "groups/_gid_/notices/_nid_";
	public final static String PATCH_GROUP_OWNER = SLASH + "groups/_gid_/owner";
	public final static String POST_GROUP_ADMIN = SLASH + "groups/_gid_/admins";
	public final static String DELETE_GROUP_ADMIN = SLASH
			+ "groups/_gid_/admins/_uid_";
	public final static String POST_GROUP_INVITE = SLASH
			+ "groups/_gid_/invitees";
	public final static String PATCH_GROUP_INVITE = SLASH
			+ "groups/_gid_/invitees";
	public final static String DELETE_GROUP_MEMBER = SLASH
			+ "groups/_gid_/members/_uri_";
	public final static String PATCH_GROUP_REQUEST = SLASH
			+ "groups/_gid_/requests/_uri_";
	public final static String POST_GROUP_REQUEST = SLASH
			+ "groups/_gid_/requests";
	public final static String GET_GROUP_REQUEST = SLASH
			+ "groups/_gid_/requests";
	// 群必须唯一的具体某个群的群成员信息
	public final static String PUT_GROUP_MEMBER_INFO = SLASH
			+ "groups/_gid_/members/_uid_";
	// 群end

	// 当前实体群列表start
	public final static String GET_ENTITY_GROUP_INVITEES = SLASH
			+ "entities/_uri_/invitees";
	// 当前实体群列表end

	/**
	 * 用户公开群列表相关--求信息
	 */
	public final static String URL_REQUEST_FRIEND = "/api/requests";
	/** 添加好友隐私设置接口 */
	public final static String ORG_FRIEND_ADD_POLICY = SLASH + "policies/org/";
	/**
	 * 用户公开群列表相关--求好友标签
	 */
	public final static String URL_FRIEND_TAG = "/tags";

	/**
	 * Written as a full literal with an /api prefix, like URL_REQUEST_FRIEND, rather than built
	 * from SLASH.
	 */
	public final static String URL_USER_SEARCH_GROUP = "/api/groups";
	// 推荐普通群接口
	public final static String GET_RECOM_GROUP_GROUPS = SLASH + "recom/groups";

	/**
	 * SYNC_GROUP_GROUPS and SYNC_GROUP_ENTITIES end in a slash, so an appended segment follows
	 * directly: "/sync/groups/" + "5" gives "/sync/groups/5".
	 */
	public final static String SYNC_GROUP_GROUPS = SLASH + "sync/groups/";
	public final static String SYNC_GROUP_ENTITIES = SLASH + "sync/entities/";

	/**
	 * 实体相关接口
	 */
	public final static String SYNC_TIME_ENTITIES = SLASH + "entities/";


	/**
	 * 实体相关关注接口 关联群组
	 */
	public final static String GET_ENTITY_RELATED_GROUPS = SLASH + "entities/${uri}/related_groups?$offset=${offset}&$limit=${limit}";

	/**
	 * 实体相关关注接口 关注/取消关注群组
	 */
	public final static String DELETE_ENTITY_RELATED_GROUP = SLASH + "entities/${uri}/related_groups/${gid}";

	/**
	 * Key names matching the ${offset}, ${limit}, ${uri} and ${gid} tokens in
	 * GET_ENTITY_RELATED_GROUPS and DELETE_ENTITY_RELATED_GROUP. Mapping uri to 100 and gid to 7
	 * turns the delete path into "/entities/100/related_groups/7".
	 */
	public static class Param {

		public static final String OFFSET = "offset";
		public static final String LIMIT = "limit";
		public static final String URI = "uri";
		public static final String GID = "gid";
	}
}
