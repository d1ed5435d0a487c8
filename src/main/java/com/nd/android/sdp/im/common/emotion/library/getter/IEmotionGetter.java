package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.List;

/**
 * 类IEmotionGetter的实现描述：表情获取接口
 * 
 */
public interface IEmotionGetter
{
	/**
	 * @param pContext
	 * @return 获取表情数据
	 */
	public abstract List<Group> getEmotionGroups( Context pContext );

}
