/*
 * Describes one paged emotion group: the grid size in rows and columns, how many pages there are,
 * how many emotions each page holds, how to look up one emotion by page and position, and how to
 * build the grid view of a page with a click listener attached.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.view.View;

public interface IGroup
{
	public abstract int getColumn( );

	public abstract Emotion getEmotion( int pPage, int pPosition );

	public abstract int getEmotionCount( int pPage );

	/**
	 * 同getView，复写此方法可以自己定义每页表情
	 * @param pContext
	 * @param pPage
	 * @param pRow
	 * @param pListener
	 * @return 返回分页的表情面板
	 */
	public abstract View getGridView( Context pContext, int pPage, int pRow, View.OnClickListener pListener );

	public abstract int getPageCount( );

	public abstract int getRow( );

}
