package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 协议解析辅助工具类
 */
public final class ProtocolUtils {
    private static final String TAG = "ProtocolUtils";

    private ProtocolUtils() {

    }

    /**
     * 解析协议
     * @param url 原地址
     * @return 协议值
     */
    public static String parseProtocol(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url) && url.contains(":")) {
            final String[] data = url.split(":");
            if (data != null && data.length >= 1) {
                result = data[0];
            }
        }
        return result;
    }

    /**
     * 解析插件名称,如eim或其它插件
     */
    public static String parsePlugin(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            String result_without_param = deleteParamData(url);
            final String[] data = result_without_param.split("//");
            if (data != null && data.length > 1 && data[1] != null) {
                final String[] dataSub = data[1].split("/");
                result = dataSub[0];
            }
        }
        return result;
    }

    /**
     * 解析跳转页面名称
     */
    public static String parsePageName(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            String result_without_param = deleteParamData(url);
            final String[] data = result_without_param.split("//");
            if (data != null && data.length > 1 && data[1] != null) {
                final String[] dataSub = data[1].split("/");
                if (dataSub != null && dataSub.length > 1 && dataSub[1] != null) {
                    result = dataSub[1];
                    if (result == null || result.length() <= 0) {
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 解析页面类名序号
     */
    public static String parsePageSeq(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            String result_without_param = deleteParamData(url);
            final String[] data = result_without_param.split("//");
            if (data != null && data.length > 1 && data[1] != null) {
                final String[] dataSub = data[1].split("/");
                if (dataSub != null && dataSub.length > 2 && dataSub[2] != null) {
                    result = dataSub[2];
                }
            }
        }
        return result;
    }

    /**
     * 把url链接的参数都去掉
     */
    private static String deleteParamData(String url) {
        String result_without_param = null;
        // Returns the input unchanged when it has no "?", so any non-empty URL gives a non-null
        // result, which the parse methods rely on before calling split.
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            final String[] data = url.split("[?]", -1);
            if (data != null && data.length > 1) {
                result_without_param = data[0];
            }
        } else {
            result_without_param = url;

        }
        return result_without_param;
    }

    /**
     * 解析参数
     */
    public static Map<String, String> parseParam(String url) {
        Map<String, String> result = null;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // Without a limit a URL ending in "?" splits into one part and the method returns
            // null; text after a second "?" is ignored because only index 1 is read.
            final String[] data = url.split("[?]");
            if (data != null && data.length > 1) {
                final String param = data[1];
                if (param == null) {
                    return null;
                }
                final String[] params = param.split("&");

                if (params != null && params.length >= 1) {
                    result = new HashMap<String, String>();
                    for (String p : params) {
                        // Pairs that do not split into exactly two parts are skipped: "a", "a="
                        // (trailing empty part dropped) and "a=b=c" all add nothing. A repeated
                        // key keeps its last value, and values stay URL-encoded; see URLDecoder.
                        final String[] temp = p.split("=");
                        if ((temp != null && temp.length == 2)) {
                            result.put(temp[0], temp[1]);
                        }
                    }

                    // A query with no usable pair gives null rather than an empty map, so callers
                    // such as PageUri must check for null.
                    if (result.size() <= 0) {
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 解析第一个 // 后面的数据（到下一个 // 为止），属于使用方自己的逻辑定义
     */
    public static String parseUrlWithoutProtocal(final String url) {
        String result_without_protocal = null;
        if (!TextUtils.isEmpty(url)) {
            final String[] data = url.split("//");
            if (data != null && data.length > 1) {
                result_without_protocal = data[1];
            }
        }
        return result_without_protocal;
    }

    /**
     * 获取组件唯一id
     * @param namespace 命名空间
     * @param name 组件名称
     * @return 组件唯一id
     */
    public static String getComId(String namespace, String name) {
        // Both arguments must be non-null; surrounding whitespace is trimmed, so " im " and "chat"
        // give "im.chat".
        return namespace.trim() + "." + name.trim();
    }

    /**
     * 根据key获取对应是环境标识
     * @param env 环境标识key
     * @return 环境
     */
    public static ProtocolConstant.ENV_TYPE getEnvByKey(int env) {
        ProtocolConstant.ENV_TYPE envType = ProtocolConstant.ENV_TYPE.UNKNOWN;
        // Keys 1, 2 and 5 through 10 map to named environments; any other value, including 3 and
        // 4, stays UNKNOWN.
        switch (env) {
            case 1:
                envType = ProtocolConstant.ENV_TYPE.DEV;
                break;

            case 2:
                envType = ProtocolConstant.ENV_TYPE.TEST;
                break;

            case 5:
                envType = ProtocolConstant.ENV_TYPE.PRE_FORMAL;
                break;

            case 6:
                envType = ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
                break;

            case 7:
                envType = ProtocolConstant.ENV_TYPE.INTEGRATION;
                break;

            case 8:
                envType = ProtocolConstant.ENV_TYPE.FORMAL;
                break;

            case 9:
                envType = ProtocolConstant.ENV_TYPE.FORMAL_B;
                break;

            case 10:
                envType = ProtocolConstant.ENV_TYPE.AWS;
                break;

            default:
                break;
        }
        return envType;
    }


    /**
     * 获取应用本地图片路径配置集,在assets 目录结构为
     * app_factory/zh-CN/ 或者 以扩展包语言命名如in, id等
     */
    public static String getLocalConfig() {
        String mCurrentLocal = "zh-CN";

        // An injected strategy takes precedence over the device locale and its value is passed on
        // as is; getConfigPrePath later falls back to zh-CN if no folder matches it.
        IGetAsertsStrategy getAsertsStrategy = AppFactory.instance().getIGetAsertsStrategy();
        if (getAsertsStrategy != null) { // 使用其它方注入的策略，读取aserts 前缀文件夹名称
            Logger.w(TAG, "使用其它方注入的策略，读取aserts 前缀文件夹名称-----------");
            mCurrentLocal = getAsertsStrategy.getLocalConfig();
        } else {
            // Only Chinese and Indonesian ("in", mapped to the folder name "id") get their own
            // folders; every other language falls back to "en".
            String lan = Locale.getDefault().getLanguage();
            if ("zh".equals(lan)) {
                mCurrentLocal = "zh-CN";
            } else if ("in".equals(lan)) {
                mCurrentLocal = "id";
            } else {
                mCurrentLocal = "en";
            }

        }

        return mCurrentLocal;
    }


    /**
     * 获取本地图片配置路径
     */
    public static String getConfigPrePath(final Context context, final String currentEnv) {
        String returnPath = "app_factory";
        // zh-CN is returned without listing assets, so context is only touched when currentEnv is
        // some other non-empty value.
        if ("zh-CN".equals(currentEnv)) {
            returnPath += "/zh-CN";
        } else {
            if (!TextUtils.isEmpty(currentEnv)) {
                try {
                    // Lists the entries directly under app_factory and appends currentEnv only on
                    // an exact name match, e.g. "en" gives "app_factory/en" when that folder
                    // exists.
                    final String assets_pill[] = context.getAssets().list(returnPath);
                    if (assets_pill != null && assets_pill.length > 0) {
                        for (final String e : assets_pill) {
                            if (e != null) {
                                if (e.equals(currentEnv)) {
                                    returnPath += "/" + currentEnv;
                                    return returnPath;
                                }
                            }
                        }
                    }
                } catch (IOException ex) {
                    LogHandler.e(TAG, "list assets " + returnPath + " 出错" + ex.getMessage());
                }
            }

            // Reached when currentEnv is empty, no folder matches or listing fails, which makes
            // zh-CN the default for every unknown locale.
            returnPath += "/zh-CN";
        }
        return returnPath;
    }


    /**
     * 获取指定的图片文件
     * @param context 宿主上下文
     * @param img 资源名称
     */
    public static BitmapDrawable getAssertDrawable(final Context context, final String img) {
        BitmapDrawable returnDrawable = null;
        if (context != null && !TextUtils.isEmpty(img)) {
            // The folder is resolved on each call, so a locale change is picked up the next time
            // an image is loaded.
            String currentEnv = ProtocolUtils.getLocalConfig();
            String prePath = ProtocolUtils.getConfigPrePath(context, currentEnv);
            returnDrawable = ProtocolUtils.getDrawable(context, prePath + "/" + img);
        }
        return returnDrawable;
    }


    /**
     * 获取指定路径的图片对象
     */
    public static BitmapDrawable getDrawable(final Context context, final String src) {
        BitmapDrawable bitMapDbl = null;
        if (context != null && !TextUtils.isEmpty(src)) {
            try {
                // src is a path relative to assets; a missing file raises IOException, which is
                // logged and leaves the result null.
                final InputStream is = context.getAssets().open(src);
                if (is != null) {
                    try {
                        bitMapDbl = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
                    } finally {
                        // Closing in finally releases the stream even when decoding throws.
                        is.close();
                    }
                }
            } catch (IOException e) {
                LogHandler.e(TAG, "获取下面路径的图片出错，请检查是否存在这个图片 path " + src + e.getMessage());
            }
        }
        return bitMapDbl;
    }

    /**
     * 执行退出程序语句
     */
    public static void doExitApplication() {
        try {
            // Components are destroyed first, while the process still runs; an exception from any
            // step is logged and the method returns with the process still alive.
            LogHandler.i(TAG, "开始，执行退出语句--------------------------------");
            //销毁所有组件
            AppFactory.instance().onDestroy();
            LogHandler.i(TAG, "所有组件销毁结束，执行退出语句--------------------------------");
            //杀死当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
            //调用退出虚拟机
            System.exit(0);
        } catch (Exception ex) {
            LogHandler.e(TAG, "当前退出出现异常，不影响使用" + ex.getMessage());
        }

    }


    /**
     * 检测用户在切换手机语言环境时，是否需要重新触发重启app. 规则为: 当前还没有初始化完成就不相应语言切换功能，有些手机一开机也会调用
     */
    public static void configurationLocalChange(Configuration config) {
        LogHandler.w(TAG, "configurationLocalChange-------------begin---------------------");
        if (config != null) {
            if (!AppFactory.instance().isInited()) {
                LogHandler.w(TAG, "还没有初始化完成就不相应语言切换功能，有些手机一开机也会调用----------------------------------");
                return;
            } else {
                String lang = AppFactory.instance().getLang();
                // Exit happens only when the stored language is non-null and differs from the new
                // locale's language code, e.g. stored "zh" and new "en"; the same language or a
                // null stored language does nothing.
                if (lang != null && !lang.equals(config.locale.getLanguage())) {
                    LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
                    doExitApplication();
                }
            }
        }
    }


    /** 编码URL，所有页面跳转的传真传递的时候，使用这个编码。接收页面，使用 URLDecoder 来解码
     * 编码URL
     */
    public static String URLEncoder(final String param) {
        String result = param;
        if (!TextUtils.isEmpty(param)) {
            try {
                // Encodes with UTF-8 in form style, so spaces become "+"; null or empty input, or
                // an encoding failure, returns the input unchanged.
                result = java.net.URLEncoder.encode(param, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG, "编码出现异常 " + param + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 解码URL，所有页面跳转的传真传递的时候，使用 URLEncoder 这个编码。接收页面，使用 URLDecoder 来解码
     */
    public static String URLDecoder(final String param) {
        String result = param;
        if (!TextUtils.isEmpty(param)) {
            try {
                // Reverses URLEncoder, turning "+" back into a space; null or empty input, or an
                // encoding failure, returns the input unchanged.
                result = java.net.URLDecoder.decode(param, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG, "解码出现异常 " + param + e.getMessage());
            }
        }
        return result;
    }


}
