/*
 * Resource roots formed by appending each name straight onto the placeholder with no slash
 * between, so COMMENT is "${CmtIrtUrl}comments".
 */
package com.nd.android.cmtirt.common;

public class CmtIrtRequireUrl {
    
    public static final String BASE_URL = CmtIrtConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT;
    
    public static final String COUNTER = BASE_URL + "counters";
    
    public static final String COMMENT = BASE_URL + "comments";
    
    public static final String REPORTS = BASE_URL + "reports";
    
    public static final String INTERACTION = BASE_URL + "interactions";
    
    public static final String FILTERS = BASE_URL + "filters";
}
