/*
 * Holds the string constants the SDK uses to build request URLs: a placeholder prefix, path
 * segments and query keys, grouped in static nested classes, plus a client type value.
 */
package com.nd.android.cmtirt.common;

public class CmtIrtConstDefine {

	public static final String CMTIRT_CLIENT_TYPE = "Android";
	
	/**
	 * @Description:Url前缀定义
	 */
	public static class UrlResourceConst {
		public static final String URL_RESOURCE_KEY = "CmtIrtUrl";
		/**
		 * Built from the key, so it reads "${CmtIrtUrl}"; renaming the key changes the prefix that
		 * every URL in CmtIrtRequireUrl starts with.
		 */
		public static final String URL_RESOURCE_CONTENT= "${" + URL_RESOURCE_KEY + "}";
	}
	
	/**
	 * @Description:url方式接口中用到的Key值
	 */
	public static class UrlKeyConst {
		/**
		 * Path segments that the comment DAO places after list/ and before the object type,
		 * choosing sent, received or per-object comments.
		 */
		public static final String BYME = "byme";
		public static final String TOME = "tome";
		public static final String TOOBJ = "toobj";
		
		public static final String MAX_CMT_ID = "max_cmt_id";
		public static final String MAX_IRT_ID = "max_irt_id";
		public static final String MIN_SCORE = "min_score";
		
		/**
		 * The leading $ is part of the query key itself, so a request carries text such as
		 * $limit=20.
		 */
		public static final String $LIMIT = "$limit";
		public static final String $COUNT = "$count";
		public static final String $SELECT = "$select";
		public static final String SIZE = "size";
		public static final String PAGE = "page";
	}
	
	/**
	 * @Description:多个不同接口拼接同一个URL后，URL后面的Key值
	 */
	public static class SelectNameConst {
		public static final String SELECT_COMMENT = "comment";
		public static final String SELECT_FAVOR = "favor";
		public static final String SELECT_PRAISE = "praise";
	}
	
	
	/**
	 * @Description:评论相关的url接口路径
	 */
	public static class CommentNameConst {
		public static final String COMMENT_LIST = "list";
		public static final String COMMENT_QUICK = "quick_comment";
	}
	
	/**
	 * @Description:交互相关url接口路径
	 */
	public static class InterActionNameConst {
		public static final String INTERACTION_TO_USER_LIST = "to_user_list";
		public static final String INTERACTION_USER_IRT_LIST = "user_irt_list";
		public static final String INTERACTION_OBJECT_IRT_LIST = "object_irt_list";
	}
	
}
