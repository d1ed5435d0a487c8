package com.nd.sdp.star;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.nd.sdp.star";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WANDOUJIA";
  public static final int VERSION_CODE = 801403;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean LOG_DEBUG = false;
  public static final boolean APP_RELEASE_ENV = true;
  public static final String BaseUrl = "https://api.example";
  // OrgName 对应组织名
  public static final String OrgName = "sampleorg";
  public static final String AppUpdateStageType = "STAGE_RELEASE";
  public static final String AppUpdateEnvClient = "release";
  public static final String InviteCodeUrl = "http://activity.example/activity/appinvite.html";
  public static final String LONG_TEAM_OR_COMMUNITY_ID = "00000000-0000-0000-0000-000000000000";
  public static final Integer UCURL = 0;
  public static final Long Jay_Uid = 2000186211L;
  public static final String UMENG_SHA1_KEY = "YOUR_UMENG_SHA1_KEY";

  public static final String JAY_BAIKE_URL_HOME = "http://wiki.example/index.html";
  public static final String JAY_BAIKE_URL_FIRST = "http://wiki.example/fullpage.html";
}
