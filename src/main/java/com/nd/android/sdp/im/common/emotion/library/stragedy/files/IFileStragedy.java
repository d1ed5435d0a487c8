package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

/**
 * 类IFileStragedy的实现描述：文件流获取策略
 * 
 */
public interface IFileStragedy
{

	/**
	 * Returns the size of the emotion image file, taking the same group, emotion and config path
	 * arguments as getImagePath.
	 */
	public abstract long getFileSize( Context pContext, String pGroupName, String pEmotionName, String pImagePath );

	/**
	 * 获取图片路径
	 * @param pGroupName 组名
	 * @param pEmotionName 表情名(可能为空)
	 * @param pImagePath config配置的图片uri
	 * @return 图片路径
	 */
	public abstract String getImagePath( String pGroupName, String pEmotionName, String pImagePath );

}
