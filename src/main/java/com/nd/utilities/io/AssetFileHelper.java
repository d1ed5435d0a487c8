package com.nd.utilities.io;

import android.content.Context;

import com.nd.utilities.language.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类名：AssetFileHelper
 * 作用：资源文件操作辅助类
 */
public class AssetFileHelper {

    /** assetfile打开时间的大限制 */
    private static long sAssertFileTimeInMillion = Long.MAX_VALUE;

    /**
     * 获取assetfile打开时间的大限制
     */
    public static long getAssertFileTimeInMillion() {
        // The stored limit is only read and written in this class; it starts at Long.MAX_VALUE.
        return sAssertFileTimeInMillion;
    }

    /**
     * 设置assetfile打开时间的大限制
     * @param timeInMillion
     */
    public static void setAssertFileTime(long timeInMillion) {
        AssetFileHelper.sAssertFileTimeInMillion = timeInMillion;
    }

    /** 配置文件路径关键字符串 -- prefix */
    private static final String PREFIX_PATH = "Plugin://";

    /** 配置文件路径关键字符串 -- ID使用的前缀 */
    public static final String WIDGET_PREFIX = "@widget/";

    /** 配置文件路径关键字符串 -- ID使用的前缀 */
    public static final String PAGE_PREFIX = "@page/";

    /** 配置文件路径关键字符串 -- ID使用的前缀 */
    public static final String CONFIG_PREFIX = "@config/";

    /** javascript - 配置文件路径关键字符串 -- ID使用的前缀 */
    public static final String JAVASCRIPT_PREFIX = "@js/";

    /** layout - 配置文件路径关键字符串 -- ID使用的前缀 */
    public static final String LAYOUT_PREFIX = "@layout/";

    /** javascript -- 关键字符串 */
    public static final String JAVASCRIPT = "javascript";

    /** 模版样式 -- 关键字符串 */
    public static final String TEMPLATE = "template";

    /** 图片 -- 关键字符串 */
    public static final String IMAGES = "images";

    /** 国际化相关 --- 关键字符串 */
    public static final String I18N = "i18n";

    /** 页面路径 -- 关键字符串 */
    public static final String PAGE = "pages";

    /** 配置路径 -- 关键字符串 */
    public static final String CONFIG = "config";

    /** 控件路径 -- 关键字符串 */
    public static final String WIDGET = "widgets";

    /** lua路径 -- 关键字符串 */
    public static final String LUA = "lua";

    /**
     * 根据assetpath路径从而得到唯一的identifier名称
     * @param assetsPath 资源路径
     * @param mode 参数模式 -- @AssetFileHelper.PAGE,@AssetFileHelper.WIDGET ...
     * @return String
     */
    public static final String getIdentifier(String assetsPath, String mode) {
        String[] array = assetsPath.split("/");
        StringBuilder sb = new StringBuilder();
        sb.append(mode).append("_").append(array[array.length - 1]);
        return sb.toString();
    }

    /**
     * 根据路径从而得到InputStream【先按照各自的方式解析根路径如何向下解析】
     * @param context Context
     * @param nodeValue 路径的值
     */
    public static InputStream getAssetInputStream(Context context, String nodeValue) throws IOException {
        InputStream is = null;
        // Returns null, not an exception, when the value is empty or carries none of the widget,
        // page or config prefixes; callers must check for null.
        if (!StringUtils.isEmpty(nodeValue)) {
            if (nodeValue.startsWith(WIDGET_PREFIX)) {
                is = AssetFileHelper.getWidgetAssetInputStream(context,
                        nodeValue.substring(WIDGET_PREFIX.length()));
            } else if (nodeValue.startsWith(AssetFileHelper.PAGE_PREFIX)) {
                is = AssetFileHelper.getPageAssetInputStream(context,
                        nodeValue.substring(PAGE_PREFIX.length()));
            } else if (nodeValue.startsWith(AssetFileHelper.CONFIG_PREFIX)) {
                is = AssetFileHelper.getConfigAssetInputStream(context,
                        nodeValue.substring(AssetFileHelper.CONFIG_PREFIX.length()));
            }
        }
        return is;
    }


    /**
     * 得到widget的资源文件路径流
     * @param context Context 上下文
     * @param assetPath 资源文件的路径 【路径格式Plugin://登陆ID/控件ID/XXXXXXXXX】
     */
    public static InputStream getWidgetAssetInputStream(Context context, String assetPath) throws IOException {
        return getAssetInputStream( context, assetPath, AssetFileHelper.WIDGET);
    }


    /**
     * 获取模板资源的路径入流
     * @param context Context 上下文
     * @param assetPath 资源文件的路径 【路径格式Plugin://登陆ID/控件ID/XXXXXXXXX】
     * @throws IOException
     */
    public static InputStream getTemplateAssetInputStream(Context context, String assetPath) throws IOException {
        return getAssetInputStream(context, assetPath, AssetFileHelper.TEMPLATE);
    }


    /**
     * 得到page的资源文件路径
     * @param context Context 上下文
     * @param assetPath 资源文件的路径 【路径格式Plugin://登陆ID/控件ID/XXXXXXXXX】
     * @throws IOException
     */
    public static InputStream getPageAssetInputStream(Context context, String assetPath) throws IOException {
        return getAssetInputStream( context, assetPath, AssetFileHelper.PAGE);
    }


    /**
     * 得到config路径的资源文件
     * @param context Context 上下文
     * @param assetPath 资源文件的路径 【路径格式Plugin://登陆ID/控件ID/XXXXXXXXX】
     */
    public static InputStream getConfigAssetInputStream(Context context, String assetPath) throws IOException {
        return getAssetInputStream( context, assetPath, AssetFileHelper.CONFIG);
    }


    /**
     * 根据参数模式得到路径的资源文件
     * @param context Context 上下文
     * @param assetPath 资源文件的路径 【路径格式Plugin://登陆ID/控件ID/XXXXXXXXX】
     * @param modeName 参数模式 -- page,widget...
     */
    public static InputStream getAssetInputStream(Context context, String assetPath, String modeName) throws IOException{
        InputStream is = null;
        if (!StringUtils.isEmpty(modeName) && !StringUtils.isEmpty(assetPath) && assetPath.startsWith(PREFIX_PATH)) {
            String pathAfterPrefix = assetPath.substring(PREFIX_PATH.length());
            String[] paths = pathAfterPrefix.split("/");
            if (paths.length >= 2) {
                String pluginId = paths[0]; // pluginid
                String fileName = paths[1]; // file name
                is = context.getAssets().open("default" + '/' + pluginId + '/' + modeName + '/' + fileName);
            }
        }
        return is;
    }
}
