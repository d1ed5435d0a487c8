/*
 * Supplies emotion groups by handing back the list that AssetsGroups.getAssetsGroups() builds.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 类DefaultEmotionGetter的实现描述：默认的表情获取：本地资源表情包
 * 
 */
public class AssetsEmotionGetter implements IEmotionGetter
{
	private static final String TAG = "DefaultEmotionGetter";

	/**
	 * @param pContext
	 * @return 获取表情数据
	 */
	@Override
	public List<Group> getEmotionGroups( Context pContext )
	{
		// The list is returned as it is, so any change a caller makes to it also reaches whoever
		// else holds that same list.
		ArrayList<Group> groupList = AssetsGroups.getAssetsGroups();
		return groupList;
	}

}
