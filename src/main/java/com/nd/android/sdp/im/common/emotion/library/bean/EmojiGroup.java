/*
 * Grid shape of the emoji group: 7 columns by 3 rows, so a full page holds 21; everything else
 * comes from Group.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Emotions typed into the text, 7 per row, 3 rows a page.
 */
public class EmojiGroup extends Group {

	public EmojiGroup(IFileStragedy pFileStragedy) {
		super(pFileStragedy);
	}

	@Override
	public int getColumn() {
		return 7;
	}

	@Override
	public int getRow() {
		return 3;
	}
}
