package nd.sdp.android.im.contact.group;

import android.content.Context;

/**
 * 群模块工厂
 */
public final class GroupFactory {
	
	private GroupFactory(){}
	

	//group route constant for http invoke
	public static String BASE_URL = "http://im-group.example/v0.2";
	private static OnGroupIconChangeListener mIconChangeListener;

	public static void setBaseUrlGroup(String url){
		BASE_URL = url;
	}
	
	//group entity route constant for http invoke
	public static String MAIN_GROUP_BASEURL = "http://imcore.example/v0.2/api";
	
	public static void setBaseUrlEntityGroup(String url){
		MAIN_GROUP_BASEURL = url;
	}
	
	/**
	 * The long-uri overload always returns null, and callers must use the String overload.
	 */
	public static GroupOperator getGroupOperator(Context context,long selfUri)
	{
		return null;
		
	}
	
	/**
	 * selfUri is ignored; a new operator is built on each call.
	 */
	public static GroupOperator getGroupOperator(Context context,String selfUri)
	{
		return new GroupOperatorImpl(context);
		
	}
	
	/**
	 * set http baseurl
	 * @param pBaseUrl base url
	 */
	public static void setBaseUrl(String pBaseUrl)
	{
		BASE_URL = pBaseUrl;
	}
	
	/**
	 * set http baseurl
	 * @param pMainGroupBaseurl base url
	 */
	public static void setMainGroupBaseurl(String pMainGroupBaseurl)
	{
		MAIN_GROUP_BASEURL = pMainGroupBaseurl;
	}

	// 群封面service，默认为空
	private static String GROUP_AVATAR_SERVICE = "";
	/**
	 * Example: service "svc" and id "42" give "/svc/42/avatar/42.jpg"; with the default empty
	 * service the path starts with "//".
	 */
	private static final String GROUP_AVATAR = "/%s/%s/avatar/%s.jpg";

	/**
	 * 设置群封面获取service， 默认是 空 ""
	 * @param service 由业务层定义
	 */
	public static void setGroupAvatarService(String service) {
		GROUP_AVATAR_SERVICE = service;
	}

	/**
	 * 获取群封面的路径
	 * @param groupId 群ID
	 * @return
	 */
	public static String getGroupAvatarPath(String groupId) {
		return String.format(GROUP_AVATAR, GROUP_AVATAR_SERVICE, groupId, groupId);
	}

	/**
	 * 删除群封面缓存
	 * @param groupId 群ID
	 */
	public static void removeGroupIconCache(String groupId) {
		// With no listener registered the call does nothing.
		if (mIconChangeListener != null) {
			mIconChangeListener.onGroupIconChanged(groupId);
		}
	}
	/**
	 * 设置 一个接受群头像更新的回调， 用于业务层删除缓存
	 * @param iconChangeListener 实现 OnGroupIconChangeListener 的对象
	 */
	public static void setmIconChangeListener(
			OnGroupIconChangeListener iconChangeListener) {
		GroupFactory.mIconChangeListener = iconChangeListener;
	}

	public interface OnGroupIconChangeListener{
		public void onGroupIconChanged(String groupId);
	}
}
