/*
 * Static lookup tables for smiley groups, read in parallel: entry i of a group's ID, NAME and TIP
 * arrays describes one smiley. Only the emoji tables hold data, filled once by the static block
 * when the class loads.
 */
package com.nd.sdp.star.util.smiley;

/**
 * 表情数据表: 各组表情的id、图片名(assets下)、提示文字。
 * emoji组为Unicode表情符号区 U+1F600..U+1F64F, 按码位顺序编号; 其余各组(普通、cos、猫、默认、酷猴、葡萄人)
 * 的图片不在本应用的assets中, 所以是空表。
 */
public class SmileyValueArray {
    private static final int EMOJI_FIRST_CODE_POINT = 0x1F600;
    /**
     * 80 entries, so ids run from 1000 through 1079.
     */
    private static final int EMOJI_COUNT = 0x50;
    private static final int EMOJI_FIRST_ID = 1000;

    public static final int[] NORMAL_ID = {};
    public static final String[] NORMAL_NAME = {};
    public static final String[] NORMAL_TIP = {};

    public static final int[] EMOJI_ID = new int[EMOJI_COUNT];
    public static final String[] EMOJI_NAME = new String[EMOJI_COUNT];
    public static final String[] EMOJI_TIP = new String[EMOJI_COUNT];
    public static final int[] EMOJI_UNICODE = new int[EMOJI_COUNT];
    public static final String[] EMOJI_HEX = new String[EMOJI_COUNT];

    public static final int[] COS_ID = {};
    public static final String[] COS_NAME = {};
    public static final String[] COS_GIF_NAME = {};
    public static final String[] COS_TIP = {};

    public static final int[] CAT_ID = {};
    public static final String[] CAT_NAME = {};
    public static final String[] CAT_TIP = {};
    public static final String[] CAT_GIF_NAME = {};

    public static final int[] DEFAULT_ID = {};
    public static final String[] DEFAULT_NAME = {};
    public static final String[] DEFAULT_TIP = {};

    public static final int[] COOLMONKEY_ID = {};
    public static final String[] COOLMONKEY_NAME = {};
    public static final String[] COOLMONKEY_TIP = {};

    public static final int[] GRAPEMAN_ID = {};
    public static final String[] GRAPEMAN_NAME = {};
    public static final String[] GRAPEMAN_TIP = {};

    static {
        for (int i = 0; i < EMOJI_COUNT; i++) {
            int codePoint = EMOJI_FIRST_CODE_POINT + i;
            // toHexString gives lowercase hex without a prefix: i = 0 gives 1f600, id 1000, asset
            // smiley/emoji_1f600.png and tip emoji_1f600, and i = 79 gives 1f64f and id 1079.
            String hex = Integer.toHexString(codePoint);
            EMOJI_ID[i] = EMOJI_FIRST_ID + i;
            EMOJI_NAME[i] = "smiley/emoji_" + hex + ".png";
            EMOJI_TIP[i] = "emoji_" + hex;
            // The code point is above the BMP, so turning it into text needs Character.toChars or
            // a surrogate pair, not a single char cast.
            EMOJI_UNICODE[i] = codePoint;
            EMOJI_HEX[i] = hex;
        }
    }
}
