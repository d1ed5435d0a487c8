/*
 * Activity request codes grouped by screen: 0x1xx for compose, 0x2xx for detail and 0x3xx for
 * profile; each value must stay distinct so returned results can be told apart.
 */
package com.nd.android.weiboui;

public class RequestCode {
	public static final int DETAIL_WRITE_COMMENT = 0x0000200;
	public static final int DETAIL_PICTURE_SHOW = 0x0000201;
	public static final int COMPOSE_CAMERA_PICK = 0x0000100;
	public static final int COMPOSE_ALBUM_PICK = 0x0000101;
	public static final int COMPOSE_SELECT_AT = 0x0000102;
	public static final int COMPOSE_PICTURE_PREVIEW = 0x0000103;
	public static final int PROFILE_TO_FOLLOWING = 0x0000300;
	public static final int PROFILE_TO_FOLLOWER = 0x0000301;
}
