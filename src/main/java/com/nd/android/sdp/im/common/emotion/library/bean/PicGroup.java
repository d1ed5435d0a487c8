/*
 * Group with a fixed 4 × 2 layout, so one page holds 8 emotions. Paging and cell building come
 * from Group.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Picture emotions (sent as a message of their own), 4 per row, 2 rows a page.
 */
public class PicGroup extends Group {

	public PicGroup(IFileStragedy pFileStragedy) {
		super(pFileStragedy);
	}

	@Override
	public int getColumn() {
		return 4;
	}

	@Override
	public int getRow() {
		return 2;
	}
}
