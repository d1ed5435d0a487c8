/*
 * Integer codes for an image-change choice: cancel, camera photo, or album pick.
 */
package com.nd.schoollife.ui.team.view;

public final class ChageImgType {
	/** 取消 */
	public static final int CHAGE_IMG_CANCEL = 0;
	/** 从摄像头拍照 */
	public static final int CHAGE_IMG_FROM_CAMERA = 1;
	/** 从相册选择 */
	public static final int CHAGE_IMG_FROM_PHOTO = 2;

	private ChageImgType() {

	}
}
