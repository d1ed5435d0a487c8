/*
 * String helpers for IM content: scheme prefixes used across the module, splitting a query string
 * into a MapScriptable, resolving image references to downloadable URLs, and coloring a leading
 * range of text. getFullImageUrl chooses by the prefix of src between the account avatar service,
 * the emotion library and ContentService.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMConst;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * IM字符串工具类
 *
 */
public final class IMStringUtils {

    public static final String PRE_FILE = "file://";
    /**
     * assets://
     */
    public static final String PRE_ASSETS = "assets://";
    /**
     * PRE_HTTP, PRE_HTTPS and PRE_EVENT are also read by CommonUtils when it routes URLs.
     */
    static final String PRE_HTTP = "http://";
    static final String PRE_HTTPS = "https://";
    static final String PRE_DENTRY = "dentry://";
    public static final String PRE_SMILEY = "smiley://";
    static final String PRE_EVENT = "event://";
    static final String PRE_USER = "user://";

    /**
     * The private constructor keeps the class static-only.
     */
    private IMStringUtils() {
    }

    /**
     * 把event://test?a=b&c=d分解到Map中
     *
     * @param params
     * @return
     */
    public static MapScriptable<String, String> getParam(String params) {
        MapScriptable<String, String> param = new MapScriptable<String, String>();
        if (!TextUtils.isEmpty(params)) {
            String[] datas = params.split("&");
            if (null != datas && datas.length > 0) {
                for (String data : datas) {
                    String[] details = data.split("=");
                    if (null != details && details.length == 2) {
                        param.put(details[0], details[1]);
                    }
                }
            }
        }
        return param;
    }

    /**
     * 取得完整的图片路径
     *
     * @param src
     * @return
     */
    public static String getFullImageUrl(String src, int size) {
        // Empty input and http or https URLs are returned unchanged.
        if (!TextUtils.isEmpty(src) && !src.startsWith(IMStringUtils.PRE_HTTP) && !src.startsWith(IMStringUtils.PRE_HTTPS)) {
            if (isUserDentry(src)) {
                src = src.replace(PRE_USER, "");
                long uid = StringUtils.getLong(src);
                src = UCManager.getInstance().getAvatarWithUid(uid, null, IMConst.DEFAULT_AVATAR_SIZE);
            } else if (src.startsWith(PRE_SMILEY)) {
                src = EmotionManager.getInstance().decodePic(src);
            } else {
                if (src.startsWith(PRE_DENTRY)) {
                    src = src.replace(PRE_DENTRY, "");
                }
                src = ContentService.instance.getDownloadPictureUrl(src, size);
            }
        }

        return src;
    }

    /**
     * src must not be null.
     */
    public static boolean isUserDentry(String src) {
        return src.startsWith(PRE_USER);
    }

    /**
     * 增加字符串 前缀颜色
     *
     * @param context
     * @param content  字符串
     * @param range    截取长度
     * @param color    颜色资源
     * @param textSize 字体大小
     * @return
     */
    public static CharSequence getSpannedContent(Context context, String content, int range, int color, int textSize) {
        // range must lie within content: range 3 on "Tom: hi" colors "Tom", while a larger value
        // makes setSpan throw.
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
        SpannableString string = new SpannableString(content);
        CharSequence chat = string;
        string.setSpan(span, 0, range, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A textSize of 0 skips emoticon decoding and returns the colored string as is.
        if (textSize != 0)
            chat = EmotionManager.getInstance().decode(chat, textSize, textSize);
        return chat;
    }
}
