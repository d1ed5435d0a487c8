/*
 * Turns raw message text into a SpannableString with clickable mentions, URLs and hashtags, and
 * measures or truncates such text. The build methods first rewrite each mention match into its
 * bare name and record where it lands. They pass that text through EmotionManager's decode, then
 * add AT spans at the recorded offsets. Next come two spans over each web URL, a click span and an
 * image span, and optionally hashtag spans. Clicks go through URLSpanNoUnderline to an
 * OnSpanClickListener. measureTextLength and truncateText weigh characters by code point and avoid
 * cutting through a mention, bracketed token, URL or hashtag.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.commonResource.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

import utils.mention.AtInputHelper;
import utils.mention.AtMentionInfo;
import utils.mention.MentionPatterns;

/**
 * <p>
 * ClassName:ContentUtils
 * </p>
 * <p>
 * Description: 内容处理工具类
 * </p>
 * 
 */
public final class ContentUtils {

    /**
     * Callbacks that the spans call on click. Each span type calls exactly one of them, and a null
     * listener makes the click do nothing.
     */
    public interface OnSpanClickListener {
        // 处理URL
        public void clickUrl(Context ctx, String url);

        // 处理@
        public void clickAt(Context ctx, long uid);

        // 处理#
        public void clickTag(Context ctx, String tagKeyword);
    }

    /**
     * URLSpan drawn without an underline and colored by its type. onClick routes to the listener
     * by type and does not call the superclass, so no URL is opened directly.
     */
    public static class URLSpanNoUnderline extends URLSpan {

        public enum SpanType {
            URL,
            AT,
            HASHTAGS;
        }

        protected SpanType spanType;
        /**
         * Read only for AT spans, where it must be a Long uid; any other value makes an AT click
         * do nothing.
         */
        protected Object extra;
        private OnSpanClickListener listener;

        public URLSpanNoUnderline(String url, SpanType spanType, OnSpanClickListener listener) {
            super(url);
            this.spanType = spanType;
            this.listener = listener;
        }

        public URLSpanNoUnderline(String url, SpanType spanType, Object obj, OnSpanClickListener listener) {
            this(url, spanType, listener);
            this.extra = obj;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The underline is removed after the superclass has set its styling. Hashtags get one
            // fixed color, while URL, AT and any other type share a second one.
            ds.setUnderlineText(false);
            switch (this.spanType) {
                case HASHTAGS:
                    ds.setColor(0xffe76812);
                    break;

                case URL:
                case AT:
                default:
                    ds.setColor(0xff3a7383);
                    break;
            }

        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof URLSpanNoUnderline) {
                URLSpanNoUnderline us = (URLSpanNoUnderline) o;
                // Two spans are equal when type and URL text match; extra and listener are not
                // compared.
                return us.spanType.equals(this.spanType) && us.getURL().equals(this.getURL());
            }

            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void onClick(View widget) {

            Context context = widget.getContext();

            String url = getURL();

            switch (this.spanType) {
                case URL:
                    if (listener != null) {
                        listener.clickUrl(context, url);
                    }
                    break;

                case AT:
                    if (extra instanceof Long) {
                        long uid = (Long) extra;
                        if (listener != null) {
                            listener.clickAt(context, uid);
                        }
                    }
                    break;

                // The url is the whole hashtag match and loses its first and last characters, e.g.
                // "#abc#" gives "abc". A two-character url gives an empty tag name, and a shorter
                // one is ignored.
                case HASHTAGS: {
                    if (url.length() > 1) {
                        String tagName = url.substring(1, url.length() - 1);
                        if (listener != null) {
                            listener.clickTag(context, tagName);
                        }
                    }
                }
                break;
                default:
                    break;

            }
        }
    }

    /**
     * Adds no behavior of its own; applyUrlSpansWithListener uses it for the clickable part of
     * each URL.
     */
    public static class URLImageClickSpan extends URLSpanNoUnderline {

        public URLImageClickSpan(String url, SpanType spanType, OnSpanClickListener listener) {
            super(url, spanType, listener);
        }

    }

    /**
     * ImageSpan that also carries the raw URL text it covers. The URL is set after construction
     * through setUrl.
     */
    public static class UrlImageSpan extends ImageSpan {
        private String url;

        public UrlImageSpan(Drawable d) {
            super(d);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * 构建可显示的带表情、at、url和话题的字符序列
     *
     * @param sourceContent 原字符
     * @return 可显示的带表情、at、url和话题的字符序列
     */
    public static SpannableString buildSpannableContent(Context context, String sourceContent,
                                                        OnSpanClickListener listener) {
        ArrayList<AtMentionInfo> wbAtInfoList = new ArrayList<>();
        // Mentions become bare names here first, so the offsets stored in wbAtInfoList index into
        // the text that is decoded next.
        String onlyAtContent = extractAtContent(sourceContent, wbAtInfoList);
        // The cast requires decode to return a SpannableString.
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(onlyAtContent, 30, 30);
        // Each later stage matches against ss.toString(), the current plain text, and adds its
        // spans onto the same object.
        ss = applyAtSpansAtPositions(ss.toString(), ss, wbAtInfoList, listener);
        ss = applyUrlSpansWithListener(context, ss.toString(), ss, listener);
        return applyHashtagSpans(ss.toString(), ss, listener);
    }

    /**
     * 把匹配到的AT替换为AT名称,并记录每个AT在结果中的位置
     *
     * @param sourceContent 原字符
     * @param wbAtInfoList  用于接收AT信息的列表,可为null
     * @return 替换后的字符
     */
    private static String extractAtContent(String sourceContent, ArrayList<AtMentionInfo> wbAtInfoList) {
        if (!TextUtils.isEmpty(sourceContent)) {
            Matcher m = MentionPatterns.AT_NAME_AND_UID.matcher(sourceContent);
            // lastEnd marks the end of the source already copied into replace. Text before a match
            // is copied only when that match does not start right at lastEnd.
            int lastEnd = 0;
            StringBuffer replace = new StringBuffer();
            while (m.find()) {
                int begin = m.start();
                int end = m.end();
                if (begin != lastEnd) {
                    replace.append(sourceContent.substring(lastEnd, begin));
                    lastEnd = begin;
                }
                String strM = m.group();

                Matcher beginM = MentionPatterns.UID_SECTION.matcher(strM);
                if (beginM.find()) {
                    String strBegin = beginM.group();

                    Matcher uidM = MentionPatterns.UID.matcher(strBegin);
                    Matcher atM = MentionPatterns.AT_NAME.matcher(strM);
                    if (atM.find() && uidM.find()) {
                        AtMentionInfo wbAtInfo = new AtMentionInfo();
                        wbAtInfo.name = atM.group();
                        try {
                            // A uid that fails to parse leaves uid unset, but the mention is still
                            // recorded and replaced by its name.
                            wbAtInfo.uid = Long.parseLong(uidM.group());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The offset is where the name starts in the rewritten text. For example,
                        // if "hi " precedes the first mention, it is copied first and the offset
                        // is 3.
                        wbAtInfo.offset = replace.length();
                        if (wbAtInfoList != null) {
                            wbAtInfoList.add(wbAtInfo);
                        }
                        replace.append(wbAtInfo.name);
                        // lastEnd only moves past a mention when it is fully parsed. A match that
                        // fails to parse is therefore copied later with the surrounding text.
                        lastEnd = end;
                    }
                }
            }
            // A lastEnd of 0 means nothing was copied, so the source is used as it is. Otherwise
            // only the tail after the last copied position is added.
            if (lastEnd == 0) {
                replace.append(sourceContent);
            } else if (lastEnd != sourceContent.length()) {
                replace.append(sourceContent.substring(lastEnd, sourceContent.length()));
            }
            sourceContent = replace.toString();
        }
        // Null or empty input is returned unchanged.
        return sourceContent;
    }

    /**
     * 构建可显示的带表情、at、url的字符序列(不处理话题)
     *
     * @param sourceContent 原字符
     * @return 可显示的带表情、at、url的字符序列
     */
    public static SpannableString buildSpannableContentWithoutHashtags(Context context, String sourceContent,
                                                                       OnSpanClickListener listener) {
        ArrayList<AtMentionInfo> wbAtInfoList = new ArrayList<>();
        // Same pipeline as buildSpannableContent without the hashtag stage.
        String onlyAtContent = extractAtContent(sourceContent, wbAtInfoList);
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(onlyAtContent, 30, 30);
        ss = applyAtSpansAtPositions(ss.toString(), ss, wbAtInfoList, listener);
        return applyUrlSpansWithListener(context, ss.toString(), ss, listener);
    }

    /**
     * 对源文本设置AT
     *
     * @param onlyAtContent    仅包含AT文本(提取出的AT)
     * @param sourceStr
     * @param ss
     * @param atOnClickListner
     * @return
     */
    public static SpannableString applyAtSpans(String onlyAtContent, String sourceStr, SpannableString ss,
                                               OnSpanClickListener atOnClickListner) {
        // This variant finds mentions in sourceStr and places each name in onlyAtContent by
        // searching forward from the end of the previous hit. Repeated names therefore map to
        // successive occurrences, in order.
        int findBeginIndex = 0;
        ArrayList<AtMentionInfo> wbAtInfoList = findAtMentions(sourceStr);
        // A null ss is replaced by a fresh SpannableString over sourceStr, and span positions
        // still come from onlyAtContent.
        if (ss == null)
            ss = new SpannableString(sourceStr);

        if (!TextUtils.isEmpty(onlyAtContent) && wbAtInfoList.size() > 0) {
            for (AtMentionInfo info : wbAtInfoList) {
                // A name that is not found is skipped without moving findBeginIndex, so later
                // names are still searched from the last hit.
                int startPos = onlyAtContent.indexOf(info.name, findBeginIndex);

                if (startPos == -1)
                    continue;

                findBeginIndex = startPos + info.name.length();
                ss.setSpan(
                        new URLSpanNoUnderline(info.name, URLSpanNoUnderline.SpanType.AT, Long.valueOf(info.uid), atOnClickListner),
                        startPos, findBeginIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return ss;
    }

    /**
     * 对源文本设置AT
     *
     * @param onlyAtContent    仅包含AT文本(提取出的AT)
     * @param ss
     * @param atOnClickListner
     */
    private static SpannableString applyAtSpansAtPositions(String onlyAtContent, SpannableString ss, ArrayList<AtMentionInfo> wbAtInfoList,
                                                           OnSpanClickListener atOnClickListner) {
        // Returns ss untouched for null ss, empty text or an empty or null mention list.
        if (ss == null
                || TextUtils.isEmpty(onlyAtContent)
                || wbAtInfoList == null
                || wbAtInfoList.isEmpty())
            return ss;

        if (wbAtInfoList != null && wbAtInfoList.size() > 0) {
            for (AtMentionInfo info : wbAtInfoList) {
                // Searching from the recorded offset keeps two mentions with the same name on
                // their own occurrences. For example, names recorded at offsets 0 and 10 each find
                // their own copy instead of both finding the first.
                int startPos = onlyAtContent.indexOf(info.name, info.offset);

                if (startPos == -1)
                    continue;

                int endPos = startPos + info.name.length();
                ss.setSpan(
                        new URLSpanNoUnderline(info.name, URLSpanNoUnderline.SpanType.AT, Long.valueOf(info.uid), atOnClickListner),
                        startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return ss;
    }

    /**
     * Parses mentions the same way as extractAtContent but leaves the text alone and records no
     * offsets. It returns an empty list, never null, for empty input.
     */
    protected static ArrayList<AtMentionInfo> findAtMentions(String sourceStr) {
        ArrayList<AtMentionInfo> wbAtInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(sourceStr)) {
            Matcher m = MentionPatterns.AT_NAME_AND_UID.matcher(sourceStr);

            while (m.find()) {
                String strM = m.group();

                Matcher beginM = MentionPatterns.UID_SECTION.matcher(strM);
                if (beginM.find()) {
                    String strBegin = beginM.group();

                    Matcher uidM = MentionPatterns.UID.matcher(strBegin);
                    Matcher atM = MentionPatterns.AT_NAME.matcher(strM);
                    if (atM.find() && uidM.find()) {
                        AtMentionInfo wbAtInfo = new AtMentionInfo();
                        wbAtInfo.name = atM.group();
                        try {
                            wbAtInfo.uid = Long.parseLong(uidM.group());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        wbAtInfoList.add(wbAtInfo);
                    }
                }
            }
        }
        return wbAtInfoList;
    }

    public static SpannableString applyUrlSpans(Context context, String sourceStr, SpannableString ss) {
        // URL spans built with a null listener, so their clicks do nothing.
        return applyUrlSpansWithListener(context, sourceStr, ss, null);
    }

    /**
     * 对源文本设置带有监听器的URL
     *
     * @param context
     * @param sourceStr
     * @param ss
     * @param urlOnClickListener
     * @return
     */
    public static SpannableString applyUrlSpansWithListener(Context context, String sourceStr, SpannableString ss, OnSpanClickListener urlOnClickListener) {
        // A null ss is replaced by a new SpannableString over sourceStr.
        if (ss == null)
            ss = new SpannableString(sourceStr);

        Matcher m = UrlPatterns.WEB_URL.matcher(sourceStr);
        while (m.find()) {
            // Each URL gets two spans over the same range. One is clickable and carries the link
            // form from UrlPatterns.toLinkUrl. The other is an ImageSpan that draws a rendered
            // label in place of the URL text.
            ss.setSpan(
                    new URLImageClickSpan(UrlPatterns.toLinkUrl(m.group()), URLSpanNoUnderline.SpanType.URL, urlOnClickListener),
                    m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // A new drawable is rendered for every match, with the default label and normal
            // background.
            UrlImageSpan span = new UrlImageSpan(ContentUtils.createUrlDrawable(context, false, null));
            span.setUrl(m.group());
            ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 对源文本设置话题
     *
     * @param sourceStr
     * @param ss
     * @param hashTagsOnClickListener
     * @return
     */
    public static SpannableString applyHashtagSpans(String sourceStr, SpannableString ss, OnSpanClickListener hashTagsOnClickListener) {
        if (ss == null)
            ss = new SpannableString(sourceStr);

        Matcher m = MentionPatterns.HASHTAGS.matcher(sourceStr);
        while (m.find()) {
            String hashtagsMatch = m.group();
            // A match whose inner text is blank ends the loop, so no hashtag after it gets a span.
            if (hashtagsMatch.substring(1, hashtagsMatch.length() - 1).trim().length() == 0) {
                break;
            }
            // The span keeps the whole match as its url, which onClick trims at both ends.
            URLSpanNoUnderline span = new URLSpanNoUnderline(hashtagsMatch, URLSpanNoUnderline.SpanType.HASHTAGS, hashTagsOnClickListener);
            ss.setSpan(
                    span,
                    m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return ss;
    }


    /**
     * 渲染文本成图片
     *
     * @param textView
     * @return
     */
    public static Drawable renderTextView(final Context context, TextView textView) {
        // UNSPECIFIED lets the view size itself to its content before it is laid out at the
        // origin.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-textView.getScrollX(), -textView.getScrollY());
        textView.draw(c);
        textView.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = textView.getDrawingCache();
        // The cache bitmap is copied before destroyDrawingCache, so the returned drawable holds
        // its own pixels.
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        textView.destroyDrawingCache();
        BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), viewBmp);
        // ImageSpan sizes itself from the drawable's bounds, so they are set to the bitmap's
        // intrinsic size.
        bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
        return bmpDrawable;
    }

    /**
     * 创建URL图片链接drawable
     *
     * @param isPressed
     * @return
     */
    public static Drawable createUrlDrawable(Context context, boolean isPressed, String content) {
        // Inflated with no parent. A null content falls back to the default label string resource.
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView urlTextView = (TextView) lf.inflate(R.layout.wblst_url_textview, null);
        if(content == null){
            urlTextView.setText(R.string.wblst_url_text);
        }else{
            urlTextView.setText(content);
        }

        if (isPressed) {
            urlTextView.setBackgroundResource(R.drawable.wblst_url_bg_press);
        } else {
            urlTextView.setBackgroundResource(R.drawable.wblst_url_bg_normal);
        }
        return ContentUtils.renderTextView(context, urlTextView);
    }

    /**
     * 替换URL的Span
     *
     * @return 若成功修改，返回最新的span
     */
    public static UrlImageSpan replaceUrlSpan(TextView tv, UrlImageSpan originalSpan, Spannable sb, boolean isPress, String content) {
        // Positions are read before removal because getSpanStart and getSpanEnd return -1 once the
        // span is detached.
        int start = sb.getSpanStart(originalSpan);
        int end = sb.getSpanEnd(originalSpan);
        UrlImageSpan newSpan = null;
        sb.removeSpan(originalSpan);
        // The old span is always removed. If it was not attached, null is returned and the
        // TextView is left as it is.
        if (-1 != start && -1 != end) {
            newSpan = new UrlImageSpan(ContentUtils.createUrlDrawable(tv.getContext(), isPress, content));
            sb.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText applies the edited spannable so that the new drawable is shown.
            tv.setText(sb);
        }

        return newSpan;
    }

    /**
     * 计算字符串长度,码点在0~255之间的字符长度为0.5个单位,其他字符长度为1个单位
     *
     * @param countStr 输入字符串
     * @param useAt    				计算长度时是否去掉URL并把@na（UID）算作一个字符
     * @return positon 1 字符串长度, 2 最大下标
     */
    public static float[] measureTextLength(String countStr, boolean useAt, int maxLength) {
        // With useAt, the weights come from the text with URLs removed and mentions collapsed.
        // Meanwhile j walks countStr in step, so len[1] is an index into the original string.
        String processStr = countStr;
        if (useAt) {
            processStr = AtInputHelper.collapseMentions(stripUrls(processStr));
        }
        float[] len = new float[2];
        int j = 0;
        for (int i = 0; i < processStr.length(); i++) {
            int ascii = Character.codePointAt(processStr, i);
            // Code points 0 to 255 weigh 0.5 and all others weigh 1, e.g. "ab中" gives 0.5 + 0.5 +
            // 1 = 2.0.
            if (ascii >= 0 && ascii <= 255) {
                len[0] += 0.5;
            } else {
                len[0] += 1;
            }

            // j advances only while the running length is within maxLength, so it stops just past
            // the last original character that fits. Without useAt, j stays 0.
            if (useAt && len[0] <= maxLength) {
                int ascii2 = Character.codePointAt(countStr, j);
                // Skips original characters that are absent from processStr, such as URL text and
                // collapsed mention parts, until the same code point is reached.
                while (ascii != ascii2 && j < countStr.length()) {
                    ++j;
                    ascii2 = Character.codePointAt(countStr, j);
                }
                if (ascii == ascii2 && j < countStr.length()) {
                    ++j;
                }
            }
        }
        len[1] = j;
        return len;
    }

    /**
     * Returns text with every WEB_URL match removed and the pieces around them joined, e.g. "see X
     * now" with X a URL becomes "see  now".
     */
    public static String stripUrls(String text) {
        StringBuilder sb = new StringBuilder();
        Matcher m = UrlPatterns.WEB_URL.matcher(text);
        int last = 0;
        // The first match is handled on its own to copy the prefix. After that, last marks the end
        // of the previous match.
        if (m.find()) {
            int start = m.start();
            last = m.end();
            if (start > 0) {
                sb.append(text.substring(0, start));
            }
        }
        while (m.find()) {
            int start = m.start();
            if (last < start) {
                sb.append(text.substring(last, start));
            }
            last = m.end();
        }
        if (last < text.length()) {
            sb.append(text.substring(last));
        }
        return sb.toString();
    }

    /**
     * 截断文本,对于@和表情以及URL需要处理
     *
     * @param longText
     * @param maxLength
     * @return
     */
    public static String truncateText(String longText, int maxLength) {
        if (!TextUtils.isEmpty(longText)) {
            // Measured with useAt, so the cut index comes from mention- and URL-aware counting.
            // Text within maxLength is returned unchanged.
            float[] len = measureTextLength(longText, true, maxLength);
            // Every assignment to longText comes last in its branch, so an out-of-range index
            // anywhere here leaves the input as it was.
            try {
                if (!(len[0] <= maxLength)) {
                    StringBuilder retStr = new StringBuilder("...");
                    int atStart = findMentionStart(longText, (int) len[1]);
                    // If the cut would split a mention, the whole mention is dropped before "..."
                    // is appended. A mention at index 0 falls through to the other checks.
                    if (atStart > 0) {
                        longText = retStr.insert(0, longText.substring(0, atStart)).toString();
                    } else {
                        // Avoids splitting a short bracketed token. With a cut at 10, "[" at 8 and
                        // "]" at 11, right is 2 + 9 + 1 = 12, and 12 - 8 < 6, so the text is cut
                        // at 8. A missing "]" gives right = left + 1, which never passes the
                        // check.
                        int left = longText.substring(0, (int) len[1]).lastIndexOf("[");
                        if (left > 0) {
                            int right = longText.substring(left + 1).indexOf("]") + left + 1 + 1;
                            if (right > len[1] && right - left < 6) {
                                longText = retStr.insert(0, longText.substring(0, left)).toString();
                                return longText;
                            }
                        }
                        // The same guard is then applied to URLs and to hashtags, in that order.
                        // If none applies, the text is cut at len[1].
                        int urlStart = findUrlStart(longText, (int) len[1]);
                        if (urlStart > 0) {
                            longText = retStr.insert(0, longText.substring(0, urlStart)).toString();
                        } else {
                            int tagStart = findHashtagStart(longText, (int) len[1]);
                            if (tagStart > 0) {
                                longText = retStr.insert(0, longText.substring(0, tagStart)).toString();
                            } else
                                longText = retStr.insert(0, longText.substring(0, (int) len[1])).toString();
                        }
                    }
                }
            } catch (StringIndexOutOfBoundsException ignored) {
            }
        }

        return longText;
    }

    /**
     * Returns the start of the first match that begins before suggestedEnd and reaches it or
     * beyond, i.e. one the cut would split, and -1 if there is none. Matches come in order, so
     * scanning stops at the first one starting after the cut.
     */
    private static int findMentionStart(String source, int suggestedEnd) {
        Matcher m = MentionPatterns.AT_NAME_AND_UID.matcher(source);
        while (m.find()) {
            if (m.start() <= suggestedEnd) {
                if (m.start() < suggestedEnd && m.end() >= suggestedEnd) {
                    return m.start();
                }
            } else {
                break;
            }
        }
        return -1;
    }

    /**
     * Same rule as findMentionStart, applied to WEB_URL matches.
     */
    private static int findUrlStart(String source, int suggestedEnd) {
        Matcher m = UrlPatterns.WEB_URL.matcher(source);
        while (m.find()) {
            if (m.start() <= suggestedEnd) {
                if (m.start() < suggestedEnd && m.end() >= suggestedEnd) {
                    return m.start();
                }
            } else {
                break;
            }
        }
        return -1;
    }

    /**
     * Same rule as findMentionStart, applied to hashtag matches.
     */
    private static int findHashtagStart(String source, int suggestedEnd) {
        Matcher m = MentionPatterns.HASHTAGS.matcher(source);
        while (m.find()) {
            if (m.start() <= suggestedEnd) {
                if (m.start() < suggestedEnd && m.end() >= suggestedEnd) {
                    return m.start();
                }
            } else {
                break;
            }
        }
        return -1;
    }

    public static String normalizeContent(String src) {
        // Returns its input unchanged.
        return src;
    }
}
