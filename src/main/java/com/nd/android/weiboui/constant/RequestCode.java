/*
 * Request codes grouped by screen in the high byte (0x01 compose, 0x02 detail, 0x03 profile), so
 * codes from different screens never collide.
 */
package com.nd.android.weiboui.constant;

/**
 * 请求码枚举,最低两位属于当前字段自身的定义,最高两位表示是哪个界面
 * <p>
 * 枚举请求码
 */
public class RequestCode {
    /**
     * 打开相机
     */
    public static final int COMPOSE_CAMERA_PICK = 0x0100;

    /**
     * 打开相册
     */
    public static final int COMPOSE_ALBUM_PICK = 0x0101;

    /**
     * 选择at
     */
    public static final int COMPOSE_SELECT_AT = 0x0102;

    /**
     * 图片预览
     */
    public static final int COMPOSE_PICTURE_PREVIEW = 0x0103;

    /**
     * 选择话题
     */
    public static final int COMPOSE_SELECT_TOPIC = 0x0104;

    /**
     * 写评论
     */
    public static final int DETAIL_WRITE_COMMENT = 0x0200;

    /**
     * 查看图片
     */
    public static final int DETAIL_PICTURE_SHOW = 0x0201;

    /**
     * Passed by DefaultHeadFragment when it opens the following list (0x0300) or the follower list
     * (0x0301).
     */
    public static final int PROFILE_TO_FOLLOWING = 0x0300;
    public static final int PROFILE_TO_FOLLOWER = 0x0301;
}
