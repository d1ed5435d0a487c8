/*
 * Holds the limits used to check user input: name patterns, minimum and maximum lengths, counts of
 * tags, images and categories, content sizes, paging bounds and display lengths for square items.
 * Team and community limits are separate constants even where their values are equal, so either
 * can change alone. The private constructor leaves the class holding only constants.
 */
package com.nd.schoollife.common.constant;

public final class ValidateConst{
	
	
	
	private ValidateConst() {
		
	}
	
    /**
     * Accepts ASCII letters, digits, underscore and the CJK ideographs from U+4E00 to U+9FA5.
     * Because of the *, an empty string also matches, so the minimum length of 1 must be checked
     * on its own.
     */
    public final static String TEAM_NAME_REGEX = "[a-zA-Z0-9_\u4e00-\u9fa5]*";
    
    public final static String COMMUNITY_NAME_REGEX = "[a-zA-Z0-9_\u4e00-\u9fa5]*";
    
    // 组圈名称长度
    public final static int COMMUNITY_NAME_MIN = 1;
    public final static int TEAM_NAME_MIN = 1;
    public final static int TEAM_NAME_MAX = 30;
    public final static int COMMUNITY_NAME_MAX = 30;

    //组圈标签长度
    public final static int TEAM_TAGS_SIZE_MAX = 5;
    public final static int COMMUNITY_TAGS_SIZE_MAX = 5;
    /**
     * A minimum of 0 lets a team or community have no tags at all, and at most 5 are allowed.
     */
    public final static int COMMUNITY_TAGS_SIZE_MIN = 0;
    public final static int TEAM_TAGS_SIZE_MIN = 0;

    //组圈简介长度
    public final static int TEAM_INTRO_MAX = 140;
    public final static int COMMUNITY_INTRO_MAX = 140;
    

    //组圈图片数
    public final static int POST_IMAGES_SIZE = 9;
    public final static int COMMENT_IMAGES_SIZE = 9;

    //组圈分类长度
    public final static int TEAM_CATEGORY_SIZE = 1;
    public final static int COMMUNITY_CATEGORY_SIZE = 1;

    /**
     * Posts and comments allow up to 10000 characters, while a reply is held to 280.
     */
    public static final int POST_CONTENT_SIZE = 10000;
    public static final int COMMENT_CONTENT_SIZE = 10000;
    public static final int REPLY_CONTENT_SIZE = 280;
    
    public static final int AT_NAME_MAX_LENGTH = 11;
    /**
     * A requested page size is bounded by 100, and 10 is the default value.
     */
    public static final int PAGING_SIZE_MAX = 100;
    public static final int PAGING_SIZE_DEFAULT = 10;
    
    public static final int SQUARE_SEARCH_POST_DEFAULT_SIZE = 20;
    public static final int SQUARE_SEARCH_SCOPE_DEFAULT_SIZE = 20;

    public static final int COMMUNITY_JOIN_INTRO_SIZE = 75;

    public static final int SQUARE_BANNER_SIZE = 3;
    /**
     * Each English limit here and below is twice its Chinese one: 11 against 22, 18 against 36 and
     * 5 against 10.
     */
    public static final int SQUARE_BANNER_TITLE_CHINESE_SIZE = 11;
    public static final int SQUARE_BANNER_TITLE_ENGLISH_SIZE = 22;

    /**
     * The square shows 2 hot communities, 2 hot teams and 2 hot posts, next to 3 banners.
     */
    public static final int SQUARE_HOT_COMMUNITY_SIZE = 2;
    public static final int SQUARE_HOT_COMMUNITY_INTRO_CHINESE_SIZE = 18;
    public static final int SQUARE_HOT_COMMUNITY_INTRO_ENGLISH_SIZE = 36;
    public static final int SQUARE_HOT_COMMUNITY_TITLE_CHINESE_SIZE = 18;
    public static final int SQUARE_HOT_COMMUNITY_TITLE_ENGLISH_SIZE = 36;

    public static final int SQUARE_HOT_TEAM_SIZE = 2;
    public static final int SQUARE_HOT_TEAM_INTRO_CHINESE_SIZE = 18;
    public static final int SQUARE_HOT_TEAM_INTRO_ENGLISH_SIZE = 36;
    public static final int SQUARE_HOT_TEAM_TITLE_CHINESE_SIZE = 18;
    public static final int SQUARE_HOT_TEAM_TITLE_ENGLISH_SIZE = 36;

    public static final int SQUARE_HOT_POST_SIZE = 2;
    public static final int SQUARE_HOT_POST_USER_NAME_CHINESE_SIZE = 5;
    public static final int SQUARE_HOT_POST_USER_NAME_ENGLISH_SIZE = 10;
    public static final int SQUARE_HOT_POST_SOURCE_NAME_CHINESE_SIZE = 11;
    public static final int SQUARE_HOT_POST_SOURCE_NAME_ENGLISH_SIZE = 22;

}
