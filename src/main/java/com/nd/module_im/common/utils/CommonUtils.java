/*
 * Static helpers shared across the IM module: toasts, network and storage checks, running-task
 * queries, message text linkification, bitmap scaling, ordered fuzzy matching, device id caching,
 * URL routing, sharing and dialing. Message text goes through changeToSpan or appendSpan. These
 * find web URLs and phone numbers with UrlUtils patterns and attach MyUrlSpan or NumClickableSpan
 * plus a color span. The result is then handed to MsgSpanManager and EmotionManager. Clicking a
 * MyUrlSpan opens WebViewActivity, the same screen handleUrlEventCMPAndHttp uses for http and
 * https links. The only mutable static state is the cached device id in mDevicesID.
 */
package com.nd.module_im.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatButton;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.msgSpan.MsgSpanManager;
import com.nd.module_im.im.activity.WebViewActivity;
import com.nd.module_im.im.widget.msg_num_click.MsgNumClick_Phone;
import com.nd.module_im.im.widget.msg_num_click.NumClickableSpan;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import com.nd.android.weiboui.utils.common.MD5ArithmeticUtils;

/**
 * 公共工具类
 */
public class CommonUtils {

    /**
     * Rounds down to whole seconds after a float division: 1999 ms gives 1.999 and then 1, and
     * -1500 ms gives -1.5 and then -2.
     */
    public static int millsec2Sec(long millisec) {
        return Double.valueOf(Math.floor(millisec / 1000f)).intValue();
    }

    /**
     * 显示toast
     * @param context
     * @param resId
     */
    public static void displayToast(Context context, int resId) {
        // Failures while building or showing the toast, such as a call from a thread without a
        // Looper, are printed and not rethrown.
        try {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the resource-id form, but any exception is dropped silently.
     */
    public static void displayToast(Context context, String content) {
        try {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * 判断网络状态
     * @param mContext
     * @return
     */
    public static boolean isNetWorkConnected(Context mContext) {
        // A null context is reported as offline rather than throwing.
        if (mContext == null) {
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is false; otherwise it is whatever isAvailable reports
        // for that network.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 是否存在SD卡
     * @return true：存在，false：不存在
     */
    public static boolean isExitsSdcard() {
        String SDState = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so read-only mounted or unmounted storage gives
        // false.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the fully qualified class name of the top activity in the first running task, the
     * same value isTopActivity compares.
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is requested. A null or empty list gives empty text.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        } else {
            return "";
        }
    }

    /**
     * 获得系统判断是否处于前台的Activity
     * @param context 上下文
     * @param target 目标类
     * @return Activity是否处于顶级
     */
    public static boolean isTopActivity(Context context, Class<?> target) {
        // 获取设备Activity管理器
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取当前正在运行的Activity
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // An empty task list gives false; a match needs the top activity's full class name to
        // equal target.getName().
        if (taskInfo.size() > 0) {
            String acti = taskInfo.get(0).topActivity.getClassName(); // 全路径
            String tar = target.getName(); // 全路径
            if (acti.equals(tar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marker that getDaoExceptionMessage looks for inside exception text.
     */
    public static final String DAO_EXCEPTION_MESSAGE = "message=";

    /**
     * Extracts the text after "message=" up to the next comma, or to the end if there is none. For
     * example, "failed: message=duplicate key,code=5" gives "duplicate key". Null, empty or
     * marker-free input comes back unchanged.
     */
    public static String getDaoExceptionMessage(String src) {
        String message = src;
        if (!TextUtils.isEmpty(src)) {
            int index = src.indexOf(DAO_EXCEPTION_MESSAGE);
            if (index != -1) {
                // Moves index past the marker so the result starts at the message itself.
                index += DAO_EXCEPTION_MESSAGE.length();
                int end = src.indexOf(',', index);
                if (end != -1) {
                    message = src.substring(index, end);
                } else {
                    message = src.substring(index);
                }
            }
        }
        return message;
    }

    /**
     * 对url和sms加上点击事件
     * @param context
     * @param spanned 要处理的文字源
     * @param textSize 缩放表情用的
     * @param linkColor 链接颜色
     */
    public static void appendSpan(Context context, Spannable spanned, int textSize, int linkColor) {
        // Works in place on spanned: URL spans first, then phone spans, then the message-span and
        // emoticon decoders, so the caller's Spannable ends up carrying every span.
        Matcher matcher = UrlUtils.WEB_URL.matcher(spanned);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String url = matcher.group();
            // Each web URL gets a MyUrlSpan holding the matched text as is, plus a color span over
            // the same range.
            spanned.setSpan(new MyUrlSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanned.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Phone matching is a second pass over the same text, so a range matched by both patterns
        // carries both a URL span and a number span.
        matcher = UrlUtils.PHONE_URL.matcher(spanned);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String url = matcher.group();
            // The number span wraps a MsgNumClick_Phone built from the matched text, which
            // receives the tap.
            NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(context, url));
            spanned.setSpan(ncs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        MsgSpanManager.INSTANCE.decode(linkColor, spanned);
        // The text size is passed as both emoticon dimensions.
        EmotionManager.getInstance().decode(spanned, textSize, textSize);
    }

    /**
     * 将text转化为spant，并对url及电话号码设置点击
     * @param context
     * @param text
     * @param textSize
     * @param linkColor
     */
    public static SpannableStringBuilder changeToSpan(Context context, String text, int textSize, int linkColor) {
        // Matches are found in the raw text but replaced in the builder, which holds the
        // emoticon-decoded text. The offsets therefore line up only while the decoded text keeps
        // the raw text's length.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        CharSequence cs = EmotionManager.getInstance().decode(text, textSize, textSize);
        spannableStringBuilder.append(cs);
        Matcher m = UrlUtils.ALL_PATTERN_URL.matcher(text);

        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String urltext = text.substring(start, end);

            SpannableString urlSpannable = new SpannableString(urltext);
            // URL matches go through getHtml, which adds a MyUrlSpan over the URL, and then
            // receive the link color.
            if (UrlUtils.isUrl(urltext)) {
                urlSpannable = getHtml(urlSpannable, urltext);
                urlSpannable.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (UrlUtils.isPhone(urltext)) {
                // Whichever of the three phone branches runs, the match gets the same
                // NumClickableSpan and link color; the 10-digit and isTelPhone checks do not
                // change the spans.
                if (urltext.length() == 10 && urltext.indexOf("-") == -1) {
                    if (UrlUtils.isTelPhone(urltext)) {

                        NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(context, urltext));
                        urlSpannable.setSpan(ncs, 0, urltext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        urlSpannable.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(context, urltext));
                        urlSpannable.setSpan(ncs, 0, urltext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        urlSpannable.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(context, urltext));
                    urlSpannable.setSpan(ncs, 0, urltext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    urlSpannable.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The match is swapped for its spanned copy; a match that is neither URL nor phone is
            // replaced by plain text with the same content.
            spannableStringBuilder.replace(start, end, urlSpannable);
        }
        // Runs after all replacements so the message span decoder sees the final text.
        MsgSpanManager.INSTANCE.decode(linkColor, spannableStringBuilder);
        return spannableStringBuilder;
    }

    /**
     * Adds a MyUrlSpan for each web URL found in str. The stored link is the match passed through
     * UrlUtils.makeUrl, while the span covers the raw matched range. Null or empty str returns
     * span untouched.
     */
    public static SpannableString getHtml(SpannableString span, String str) {
        Matcher m;
        if (!TextUtils.isEmpty(str)) {
            m = UrlUtils.WEB_URL.matcher(str);
        } else {
            return span;
        }

        int len = span.length();
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String url = UrlUtils.makeUrl(m.group());
            // The end is clamped to span's length because the matcher runs over str, which need
            // not be as long as span. For example, a match ending at 30 on a 25-character span
            // stops at 25.
            span.setSpan(new MyUrlSpan(url), start, Math.min(end, len), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return span;
    }

    /**
     * URL span whose click opens its link in WebViewActivity instead of the default handling.
     */
    static class MyUrlSpan extends URLSpan {

        public MyUrlSpan(String src) {
            super(src);
        }

        @Override
        public void onClick(View widget) {

            // A non-null tag on the clicked view cancels this one click and is cleared, so the
            // next click opens the link.
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                Context context = widget.getContext();
                String url = getURL();

                WebViewActivity.open(context, url, null);
            }

        }

    }

    /**
     * 获取系统语言种类: zh,en,...
     * @return
     */
    public static String getCurrSysLanguage() {
        // Reads the locale from the module's global context, so the result follows the app's
        // resource configuration, for example "zh" or "en".
        Configuration cf = IMGlobalVariable.getContext().getResources().getConfiguration();
        Locale locale = cf.locale;
        String language = locale.getLanguage();
        return language;
    }

    /**
     * 处理图片缩放
     * @param bm
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // Scales each axis on its own, so the aspect ratio is not kept; 200x100 to 100x100 uses
        // scales 0.5 and 1.0. If memory runs out, the original bitmap is returned unscaled.
        try {
            // 获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError ooe) {
            ooe.printStackTrace();
        }

        return bm;
    }

    /**
     * Scales both axes by ratio, so 0.5 turns 200x100 into 100x50. On out-of-memory the input
     * bitmap is returned.
     */
    public static Bitmap zoomImg(Bitmap bm, float ratio) {
        try {
            // 获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            // 得到新的图片
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError ooe) {
            ooe.printStackTrace();
        }

        return bm;
    }

    /**
     * 模糊查找字符串 按顺序在源字符串中查找待匹配串的每个字符（不要求连续） 用于通过拼音过滤列表
     * @param sSrc
     * @param sSearch
     * @return
     */
    public static boolean fuzzyMatch(final String sSrc, final String sSearch) {
        boolean bRet = false;
        char cMatch;
        char cCurr;

        int iSrc = 0;
        int iMatch = 0;

        // sSearch must not be empty, as its first character is read before any length check.
        cMatch = sSearch.charAt(0);
        int iSrcSize = sSrc.length();
        int iSrchSize = sSearch.length();
        // Trace: "zhangsan" with "zs" matches 'z' at 0, then skips ahead to 's' at 5 and returns
        // true. "zs" against "zhang" runs out of source and returns false.
        while (iSrc < iSrcSize) {
            // 如果剩余的未比较的字符，已经小于待匹配的，直接返回
            if ((iSrcSize - iSrc) < (iSrchSize - iMatch)) {
                break;
            }

            // 取SRC字符串中的一个字符
            cCurr = sSrc.charAt(iSrc);

            // Comparison is exact and case-sensitive, and each source character can satisfy at
            // most one search character.
            if (cMatch == cCurr) {
                iMatch++;
                iSrc++;
                // 如果已经查找到最后一个字符了，则返回TRUE
                if (iMatch == iSrchSize) {
                    bRet = true;
                    break;
                } else {
                    cMatch = sSearch.charAt(iMatch);
                }
            } else {
                iSrc++;
            }
        }

        return bRet;
    }

    /**
     * Cache for getDeviceID. It is public and static, so any assignment, including clearing it to
     * empty, makes the next call query the telephony service again.
     */
    public static String mDevicesID = null;

    /**
     * Queries the device id once and keeps its MD5 hash in mDevicesID, so callers get the hash,
     * not the raw id.
     */
    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(mDevicesID)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty id, as on a device without a SIM, takes the NO_DEVICES_ID branch.
            String deviceID = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceID)) {
                mDevicesID = MD5ArithmeticUtils.getMd5(deviceID);
            } else {
                // The fallback is cached too, so later calls return it without asking the
                // telephony service again.
                mDevicesID = "NO_DEVICES_ID";
            }
        }
        return mDevicesID;
    }

    /**
     * 遇到 event:// cmp:// 则处理掉，否则返回false
     * @param context
     * @param url
     * @return 是否被处理了
     */
    public static boolean handleUrlEventAndCMP(Context context, String url) {
        // Returns true once the URL has been passed on; null arguments or any other scheme give
        // false.
        boolean handled = true;
        if (url == null || context == null) {
            handled = false;
            return handled;
        }

        if (url.startsWith(IMStringUtils.PRE_EVENT)) {
            // For event links, the page name and query parameters come from RequestUtils, and the
            // parameters are copied into a MapScriptable for AppFactory.triggerEvent.
            String pageName = RequestUtils.UrlPage(url);
            Map<String, String> mapOfParam = RequestUtils.URLRequest(url);
            MapScriptable<String, Object> obj = new MapScriptable<String, Object>();
            obj.putAll(mapOfParam);
            AppFactory.instance().triggerEvent(context, pageName, obj);
        } else if (url.startsWith("cmp://")) { // cmp link
            AppFactory.instance().goPage(context, url);
        } else {
            handled = false;
        }
        return handled;
    }
    /**
     * 遇到 event:// cmp:// 及http://则处理掉，否则返回false
     * @param context
     * @param url
     * @return 是否被处理了
     */
    public static boolean handleUrlEventCMPAndHttp(Context context, String url) {
        // Same routing as handleUrlEventAndCMP, with http and https links also opened in
        // WebViewActivity.
        boolean handled = true;
        if (url == null || context == null) {
            handled = false;
            return handled;
        }

        if (url.startsWith(IMStringUtils.PRE_EVENT)) {
            String pageName = RequestUtils.UrlPage(url);
            Map<String, String> mapOfParam = RequestUtils.URLRequest(url);
            MapScriptable<String, Object> obj = new MapScriptable<String, Object>();
            obj.putAll(mapOfParam);
            AppFactory.instance().triggerEvent(context, pageName, obj);
        } else if (url.startsWith("cmp://")) { // cmp link
            AppFactory.instance().goPage(context, url);
        } else if (url.startsWith(IMStringUtils.PRE_HTTP) || url.startsWith(IMStringUtils.PRE_HTTPS)) {
            WebViewActivity.open(context, url, null);
        } else {
            handled = false;
        }
        return handled;
    }
    /**
     * 打开系统的分享事件，来分享文字内容
     * @param context
     * @param text 为null的话，就不分享了
     * @param subject 分享主题
     * @param title 分享对话框标题
     */
    public static void shareContent(Context context, String text, String subject, String title) {
        // Null text skips sharing entirely, while empty text still opens the chooser without any
        // text extras. An empty title falls back to the chat_share string.
        if (null != text) {
            // 分享内容，创建一个Intent
            Intent intent = new Intent(Intent.ACTION_SEND);
            // 设置分享内容的类型
            intent.setType("text/plain");
            // 添加分享内容主题
            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The text is also put under the "content" key, for receivers that read it there
                // rather than from EXTRA_TEXT.
                intent.putExtra(ND_IM_TEXT, text);
            }
            // 创建分享的Dialog
            context.startActivity(Intent.createChooser(intent,
                    TextUtils.isEmpty(title) ? context.getString(R.string.chat_share) : title));
        }
    }

    /**
     * Extra key under which shareContent repeats the shared text.
     */
    private static final String ND_IM_TEXT = "content";

    /**
     * 供给支持库支持代码适配，将按钮的背景颜色加入背景色 4.x以下会有按下去效果
     * @param buttonView
     * @param context
     * @param normalBgColorOja 默认颜色
     * @param pressedBgColor 点击后的颜色
     */
    public static void setCompatButtonSupportBackgroundTintList(AppCompatButton buttonView, Context context, @ColorRes
            int normalBgColorOja,  @ColorRes
            int pressedBgColor) {
        // Both colors are resolved from resource ids before the state list is built.
        int colorPressed = context.getResources().getColor(pressedBgColor);

        int[] colors = {colorPressed, context.getResources().getColor(normalBgColorOja)};
        // ColorStateList picks the first state set that matches, and the empty set matches every
        // state. The pressed entry must come first, or it would never be used.
        int[][] states = {{android.R.attr.state_pressed}, new int[]{}};
        ColorStateList colorList = new ColorStateList(states, colors);
        buttonView.setSupportBackgroundTintList(colorList);
    }

    public static void callPhoneNumber(Context ctx, String number) {
        // Any exception from starting the call, such as a denied call permission, is printed and
        // shown to the user as the chat_call_authority_disabled toast.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)); // ACTION_CALL启动拨号并拨出电话
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.display(ctx, R.string.chat_call_authority_disabled);
        }

    }
}
