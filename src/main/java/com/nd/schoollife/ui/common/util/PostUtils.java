/*
 * Static helpers for forum posts: length limits and truncation of text that holds URLs, mentions
 * and smileys, mention UID extraction, clickable span rendering, count formatting and a per-user
 * posting cooldown. dealLongPost turns screen width into a weighted character budget and passes it
 * to processLongPost. processLongPost uses findUrl, findAt, findSmiley and getWordLength to cut
 * the text, and resolveSmileyAtUrl then builds the clickable span. saveCreatePostSuccessTime and
 * canCreatePost share the static last-success time, which is backed by AppSp under the key from
 * createPostSuccessKey.
 */
package com.nd.schoollife.ui.common.util;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.TextUtils;

import com.common.android.utils.StringUtils;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.bean.structure.TagPosition;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.smartcan.accountclient.core.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.ContentUtils;
import utils.url.UrlParamsBuilder;
import utils.mention.AtInputHelper;
import utils.mention.MentionPatterns;
import utils.UrlPatterns;

/**
 * 帖子操作工具类
 * 
 */
public final class PostUtils {

    private final static String TAG = "PostUtils";
    /** 发帖内容最大长度 */
    public static final int MAX_SIZE_OF_POST = 5000;
    /** 跟帖内容最大长度 */
    public static final int MAX_SIZE_OF_COMMENT = 5000;
    /** 跟帖内容警告长度 */
    public static final int WARN_SIZE_OF_COMMENT = 4900;
    
    public static final int WARN_SIZE_OF_REPLY = 70;
    public static final int MAX_SIZE_OF_REPLY = 140;
    
    /** 图片附件最大数量 */
    public static final int MAX_NUM_OF_PIC = 9;

    
    public static final String R_TAG_STRING_END = "</ReplyTo>";
    
    /**
     * Opening reply tag carrying a numeric id, for example <ReplyTo 123>.
     */
    private static String R_TAG_STRING_BEGIN = "<ReplyTo [0-9]+>";
    
    /**
     * Lazy match, so a full reply-tag pattern stops at the first closing tag instead of spanning
     * several replies.
     */
    private static String R_AT_PATTERN_STRING = ".+?";
    
    /** 查找回复开始标签正则 */ 
    public final static Pattern R_TAG_BEGIN_PATTERN = Pattern.compile(R_TAG_STRING_BEGIN);

    /**
     * 单一回复标签
     */
    public final static Pattern AT_R_TAG_PATTERN = Pattern.compile(R_TAG_STRING_BEGIN + R_AT_PATTERN_STRING + R_TAG_STRING_END);
    
    /**
     * Matches the shortest text that is directly followed by the closing tag, without consuming
     * the tag itself.
     */
    public final static Pattern AT_R_USER_PATTERN = Pattern.compile(".+?(?="+R_TAG_STRING_END+")");
    /**
     * Zero means not yet loaded; canCreatePost then reads the value from AppSp.
     */
    private static long LastCreatePostSuccessTime = 0;

    private PostUtils() {
    }
    
    /**
     * 获取任意混合字符串的长度及指定长度对应的字符串位置
     * （0-255的字符记0.5，其余字符记1）
     * 
     * @param processStr
     * @param maxOrMax
     * @param maxLen
     * @return {长度, 不超过maxLen的字符数}
     */
    public static float[] getWordLength(String processStr, boolean maxOrMax,
            int maxLen) {
        float[] result = new float[2];
        int position = 0;
        for (int i = 0; i < processStr.length(); i++) {
            // Characters are visited one UTF-16 unit at a time; codes 0 to 255 weigh 0.5 and every
            // other unit weighs 1.
            int ascii = Character.codePointAt(processStr, i);
            if (ascii >= 0 && ascii <= 255) {
                result[0] += 0.5F;
            } else {
                result[0] += 1.0F;
            }
            // position counts characters while the running weight stays within maxLen. For
            // example, "ab中" with maxLen 1 gives running weights 0.5, 1.0 and 2.0 and returns
            // {2.0, 2}.
            if (result[0] <= maxLen) {
                position++;
            }
        }
        result[1] = position;
        return result;
    }

    /***********************************<br/>
     * 判断是否为gif图片地址（以gif结尾或包含gif&）<br/>
     *************************************/
    public static boolean isGifPicture(String strUrl) {
        boolean ret = false;

        if (!TextUtils.isEmpty(strUrl)) {
            // Lower-cases first so that GIF and gif both match; null or empty input returns false.
            String strTemp = strUrl.toLowerCase(Locale.getDefault());
            // A URL counts if it ends in gif or contains gif& in its query.
            if (strTemp.endsWith("gif") || strTemp.contains("gif&")) {
                ret = true;
            }
        }
        return ret;
    }

    /** 
     * 获取一条信息的At用户的UID列表
     * @param sourceContent 原始信息
     * @return 信息中存在的At用户UID的列表 格式为：UID,
     */
    public static String getAtUserList(String sourceContent) {
        Matcher m = null;
        Matcher atBeginM = null;
        Matcher uidM = null;
        
        StringBuilder atInfoList = new StringBuilder();
        HashSet<String> atIdList = new HashSet<String>();
        
        String strBegin = null;
        String strM = null;
        
        try {
            if (TextUtils.isEmpty(sourceContent)) {
                return atInfoList.toString();
            }
            
            // For each full mention tag, the opening part is isolated and the first UID inside it
            // is taken. The HashSet drops repeats, so the order of the result is not fixed.
            m = MentionPatterns.AT_PATTERN.matcher(sourceContent);
            while (m.find()) {
                strM = m.group();
                atBeginM = MentionPatterns.AT_BEGIN_PATTERN.matcher(strM);
                if (atBeginM.find()) {
                    strBegin = atBeginM.group();
                    uidM = MentionPatterns.UID_PATTERN.matcher(strBegin);
                    if (uidM.find()) {
                        atIdList.add(uidM.group());
                    }
                }
            }
            // Every UID is followed by a comma; for example, two users give "12,34,".
            for (String s : atIdList) {
                atInfoList.append(s).append(",");
            }
        } catch (Exception e) {
            // Any failure is swallowed, and the ids appended so far are returned.
            e.printStackTrace();
        }
        return atInfoList.toString();
    }
	  
    /**
     * 处理输入内容中的@用户
     * 
     * @param content
     * @return
     */
    public static String replaceAllInputAt(String content) {
        
        // Records the span of every complete mention tag first, so that bare @ matches inside
        // those tags can be skipped.
        Matcher mcMTag = MentionPatterns.AT_PATTERN.matcher(content);
        ArrayList<Point> indexs = new ArrayList<Point>();    
        while (mcMTag.find()) {
            int begin = mcMTag.start();
            int end = mcMTag.end();
            Point p = new Point(begin, end);
            indexs.add(p);
        }
        

        Matcher mcInputAt = MentionPatterns.AT_BEGIN_PATTERN.matcher(content);

        StringBuilder sb = new StringBuilder();
        int lastEnd = 0;
        int currentIndex = 0;
        while (mcInputAt.find()) {
            
            int begin = mcInputAt.start();
            int end = mcInputAt.end();
            // A match lying inside a recorded tag is left as it is, and the next search starts
            // after that tag's index.
            int index = findInMTag(begin, end, indexs, currentIndex);
            if (index != -1) {
                currentIndex = index;
                continue;
            }
            String name = mcInputAt.group().substring(1, end - begin).trim();
            long uid = 0;
            // Copies the plain text between the previous match and this one.
            if (begin != lastEnd) {
                sb.append(content.substring(lastEnd, begin));
            }
            if (uid != 0) {
                sb.append(AtInputHelper.buildAtTag(name, uid));
            } else {
                sb.append(mcInputAt.group());
            }
            
            lastEnd = end;
        }

        // If no bare @ was handled, the content is used whole; otherwise the tail after the last
        // match is added.
        if (lastEnd == 0) {
            sb.append(content);
        } else {
            if (lastEnd != content.length()) {
                sb.append(content.subSequence(lastEnd, content.length()));
            }
        }
        
        return sb.toString();
    }
    
    
    /**
     * Returns the index just after the first tag, at or after currentIndex, that strictly encloses
     * begin and end, or -1 if there is none. A match starting exactly at a tag's start does not
     * count as inside it.
     */
    private static int findInMTag(int begin, int end, ArrayList<Point> indexs, int currentIndex) {
        int result = -1;
        
        int size  = indexs == null ? 0 : indexs.size();
        
        if (size == 0) {
            return result;
        }
        
        for (int i = currentIndex; i < size; i++) {
            Point p = indexs.get(i);
            if (begin > p.x && end < p.y) {
                result = i + 1;
                break;
            }
        }
        
        return result;
    }
    
   /**
    *处理过长的帖子内容
    */
    public static SpannableString dealLongPost(final Context mCtx, String content,int space,float textSize,int rows) {
        // Budget example: a 1080 px screen minus a space converted to 90 px leaves 990. At
        // textSize 30 that is 33 per row, times 3 rows is 99, and minus 3 gives 96 weighted units.
        int width = (DisplayUtil.getScreenWidth(mCtx) -DisplayUtil.dip2px(mCtx, space));
        float valueCount = width / textSize * rows - 3;
        // Truncation runs on the raw text first, so spans are built only for the part that is
        // kept.
        return resolveSmileyAtUrl(mCtx, processLongPost(content, (int) valueCount));
    }

  /**
   * 处理表情、@人、URL没显示不全的问题
   * @param ctx
   * @param content
   * @return
   */
    public static SpannableString resolveSmileyAtUrl(Context ctx,String content) {
      // Empty text gives an empty span. Otherwise a mention click opens the user's avatar page, a
      // hashtag click does nothing, and a URL click opens WebViewActivity.
      return TextUtils.isEmpty(content) ?
          SpannableString.valueOf("") :
          ContentUtils.buildSpannableContentWithoutHashtags(ctx, content, new ContentUtils.OnSpanClickListener() {
              @Override
              public void clickAt(Context context, long nUid) {
                ForumComponent.goAvatarPage(context, nUid);
              }
  
              @Override
              public void clickTag(Context context, String sTag) {
              }
  
              @Override
              public void clickUrl(Context context, String sUrl) {
                // The current user's uid and display name are appended to the URL before it is
                // passed as extras_url.
                UrlParamsBuilder.Params value = new UrlParamsBuilder.Params();
                value.uid = GlobalSetting.getUid();
                value.userName = UserHelper.getUserDisplayName(GlobalSetting.getCurrentUser());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("extras_url", UrlParamsBuilder.appendParams(sUrl, value));
                context.startActivity(intent);
              }
            });
    }
    
    /**
     * 处理长的的字符串,使其只显示指定长度 <br/>
     * 适用范围:消息、帖子内容过长 <br/>
     * 
     * @param longText
     *            待处理的字符串
     * @param maxLength
     *            显示...时的位置
     * @return
     */
    private static String processLongPost(String longText, int maxLength) {
        // This check compares the raw char count, not the weighted length, so text shorter than
        // maxLength is returned untouched even if it is all wide characters.
        if (TextUtils.isEmpty(longText) || longText.length() < maxLength)
            return longText;

        // store return string
        StringBuilder retStr = new StringBuilder();
        List<TagPosition> tagPositions = new ArrayList<TagPosition>();

        // collect all tags in the raw string
        List<TagPosition> urlTag = findUrl(longText);
        // Only the first URL that crosses maxLength is used, and the limit moves to that URL's end
        // so the link is not cut in the middle.
        for (TagPosition tag : urlTag) {
            if (tag.getEnd() >= maxLength && tag.getStart().intValue() <= maxLength) {
                // if a url tag cross maxLength, process it as a whole
                maxLength = tag.getEnd();
                break;
            }
        }
        tagPositions.addAll(urlTag);
        tagPositions.addAll(findAt(longText));
        tagPositions.addAll(findSmiley(longText));

        // sort all tags by global index
        Collections.sort(tagPositions);
        // max step 1:if found no tags, only process Chinese/English
        if (tagPositions.isEmpty()) {
            // get the length of chinese and take maxLength
            // as the max length
            float[] enLength = getWordLength(longText, true, maxLength);
            float length = enLength[0];
            // With no tags the text is cut by weight alone. For example, maxLength 4 and
            // "abcdefghij" weigh 5.0 with 8 chars fitting, which gives "abcdefgh...".
            retStr.append(longText.substring(0, (int) enLength[1]));
            if (length > maxLength) {
                retStr.append("...");
            }
            return retStr.toString();
        }

        // max step 2:found tags
        float realLength = 0; // length in ture
        float length = 0; // length as internet count
        for (int i = 0; i < tagPositions.size(); i++) {
            TagPosition tag = tagPositions.get(i);
            int startPos = tag.getStart();
            int endPos = tag.getEnd();
            // Text before the first tag is measured on its own; if it already exceeds the budget,
            // the result is cut there.
            if (i == 0) {
                if (startPos > 0) {
                    float[] enLength = getWordLength(longText.substring(0, startPos), true,
                            maxLength);
                    length = enLength[0];
                    realLength = enLength[1];
                    if (length > maxLength) {
                        retStr.append(longText.substring(0, (int) realLength)).append("...");
                        return retStr.toString();
                    }
                }
            } else {
                // found previous tag, process the string between previous and
                // this tag
                int distance = startPos - tagPositions.get(i - 1).getEnd();
                // The gap between the previous tag's end and this tag is measured against the
                // budget that is left; overlapping tags give no positive gap and add nothing.
                if (distance > 0) {
                
                    float[] enLength = getWordLength(
                            longText.substring(startPos - distance, startPos), true,
                            (int) (maxLength - length));
                    length += enLength[0];
                    // length in ture +maxLength +
                    // enlength[0] - enlength[0] - length ==
                    // length in ture +maxLength - length
                    if (length > maxLength) {
                        realLength += (maxLength + enLength[0] - length);
                        break;
                    } else if (new Float(length).intValue() == maxLength) {
                        // A weight landing exactly on the budget keeps the whole gap and stops.
                        realLength += enLength[1];
                        break;
                    } else {
                        realLength += enLength[1];
                    }
                }
            }

            // add the length of this tag
            switch (tag.getType()) {
                // Tag weights: a mention counts the length of its display text, a smiley 1.2 and a
                // URL 5.5, while realLength advances by the tag's full span in the raw text.
                case AT:
                    realLength += (endPos - startPos);
                    length += tag.getAtContent().length();
                    break;
                case SMILEY:
                    realLength += (endPos - startPos);
                    length += 1.2;
                    break;
                case URL:
                    realLength += (endPos - startPos);
                    length += 5.5;
                    break;

            }
            // A tag that reaches the budget is taken back out, so it is dropped whole rather than
            // shown in part.
            if (length >= maxLength) {
                realLength -= (endPos - startPos);
                break;
            }
        }
        // max step 3:found maxLength to last tag
        if (length < maxLength) {
            // process the remain string
            float[] enLength = getWordLength(longText.substring((int) realLength),
                    true, (int) (maxLength - length));
            // Text after the last handled tag gets the leftover budget; realLength is a char index
            // into the raw text.
            length += enLength[0];
            realLength += enLength[1];
        }
        retStr.append(longText.substring(0, (int) realLength));

        // The ellipsis is added only when the weighted total went past the budget.
        if (length > maxLength) {
            retStr.append("...");
        }

        return retStr.toString();
    }

    private static List<TagPosition> findUrl(String sourceContent) {
        Matcher m = UrlPatterns.URL_PATTERN.matcher(sourceContent);
        List<TagPosition> tags = new ArrayList<TagPosition>();
        while (m.find()) {
            TagPosition tagPosition = new TagPosition();
            tagPosition.setStart(m.start());
            tagPosition.setEnd(m.end());
            tagPosition.setType(TagPosition.TAG_TYPE.URL);
            tags.add(tagPosition);
        }
        return tags;
    }

    private static List<TagPosition> findAt(String sourceContent) {
        Matcher m = MentionPatterns.AT_PATTERN.matcher(sourceContent);
        Matcher atM = null;
        List<TagPosition> tags = new ArrayList<TagPosition>();
        String strM = null;
        while (m.find()) {
            strM = m.group();
            // Only mentions whose content part matches are kept, and that text is stored for the
            // weighting in processLongPost.
            atM = MentionPatterns.AT_CONTENT_PATTERN.matcher(strM);
            if (atM.find()) {
                TagPosition tagPosition = new TagPosition();
                tagPosition.setAtContent(atM.group());
                tagPosition.setStart(m.start());
                tagPosition.setEnd(m.end());
                tagPosition.setType(TagPosition.TAG_TYPE.AT);
                tags.add(tagPosition);
            }
        }
        return tags;
    }

    private static List<TagPosition> findSmiley(String sourceContent) {
        // Matches a bracket pair holding only CJK ideographs and digits, including an empty [];
        // the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("\\[[\u4e00-\u9fa5\\d]*\\]");
        Matcher m = pattern.matcher(sourceContent);
        List<TagPosition> tags = new ArrayList<TagPosition>();
        while (m.find()) {
            TagPosition tagPosition = new TagPosition();
            tagPosition.setStart(m.start());
            tagPosition.setEnd(m.end());
            tagPosition.setType(TagPosition.TAG_TYPE.SMILEY);
            tags.add(tagPosition);
        }
        return tags;
    }

    /**
     * 
     * @param pib post 详情
     * @param newCib 新跟帖，跟帖少于2条时插入到最前
     * @return
     */
    public static PostInfoBean updateCommentsInPost(PostInfoBean pib, ThreadInfoBean newCib) {
        try {
            // A null or invalid post is returned unchanged.
            if (pib != null && pib.isValidObject()) {
                if (pib.getThreadPost() == null) {
                    ArrayList<ThreadInfoBean> list = new ArrayList<ThreadInfoBean>();
                    pib.setThreadPost(list);
                }
                // The new comment goes to the front only while fewer than two are held, so a post
                // with 2 comments is left as it is; a null comment is ignored.
                if (pib.getThreadPost().size() < 2) {
                    if  (newCib != null) {
                        pib.getThreadPost().add(0, newCib);
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are swallowed, and the same object is still returned.
            ex.printStackTrace();
        }
        // Returns the object it was given, changed in place.
        return pib;
    }



    public static long uploadPostImage(Context context, String filePath) {
        return 0;
    }

    public static String getPostImageUrl(long fid) {
        return null;
    }
    
    public static String getUserAvatarUrl(long fid) {
        return null;
    }

    /**
     * 截取指定长度的字符串，超出部分以...代替
     *
     */
    public final static String getFormatStringByDefine(String content,  int length){
        // Null, empty or a non-positive length gives "". For example, "hello" with 3 becomes
        // "hel...", so the output can be three chars longer than length.
        if (!StringUtils.isEmpty(content) && length > 0) {
            String moreStr = "...";
            if (content.length() > length) {
                content = content.substring(0, length);
                content += moreStr;
            }
        } else {
            content = "";
        }
        return content;
    }
    
    public static String getFormatStrForCount(Context ctx, long c) {
        String result;
        try {
            // The count passes through a float, which holds about 7 significant digits, so very
            // large values are rounded.
            final float count = Float.parseFloat(String.valueOf(c));
            // 数量和单位
            if (count >= 100000000f) {
                //英文使用十亿，其他使用亿
                DecimalFormat df1 = new DecimalFormat(ctx.getString(R.string.forum_billion));
                double d1;
                // English divides by a billion and other languages by 10^8. For example, 150000000
                // shows 0.15 in English and 1.5 otherwise, under the forum_billion pattern.
                if (isEnglishCode(ctx)) {
                    d1 = count / 1000000000f;
                } else {
                    d1 = count / 100000000f;
                }
                result = df1.format(d1);
            } else if (count >= 10000f) {
                //英文使用千，其他使用万
                DecimalFormat df2 = new DecimalFormat(ctx.getString(R.string.forum_ten_thousand));
                double d2;
                // For example, 25000 gives 25 in English and 2.5 otherwise, under the
                // forum_ten_thousand pattern.
                if (isEnglishCode(ctx)) {
                    d2 = count / 1000;
                } else {
                    d2 = count / 10000f;
                }
                result = df2.format(d2);
            } else {
                // Below 10000 the plain integer is shown.
                result = String.valueOf((int)count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A bad format pattern or any other failure falls back to the raw number.
            result = String.valueOf(c);
        }
        return result;
    }
    
    /** 判断是否是英文 **/
    public static boolean isEnglishCode(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code that contains en after lower-casing counts as English.
        return language == null ? false : language.toLowerCase().contains("en");
    }
    
    public static void saveCreatePostSuccessTime(Context ctx) {
        // The time is kept in memory and also saved in AppSp under the current user's key.
        LastCreatePostSuccessTime = System.currentTimeMillis();
        AppSp.getInstatce(ctx).setValue(createPostSuccessKey(), LastCreatePostSuccessTime);
    }
    
    public static boolean canCreatePost(Context ctx) {
        
        // The stored time is read only while the field is 0; after that the in-memory value is
        // used.
        if (LastCreatePostSuccessTime == 0) {
            LastCreatePostSuccessTime = AppSp.getInstatce(ctx).getLong(createPostSuccessKey(), 0L);
        }
        
        // Posting is allowed once more than the component's spacing interval has passed since the
        // last success.
        return (System.currentTimeMillis() - LastCreatePostSuccessTime) > ForumComponent.PROPERTY_CREATE_POST_SPACING_INTERVAL;
    }
    
    public static String createPostSuccessKey() {
        // The key includes the uid, so each user has a separate cooldown record.
        return "forumCreatePostSuccessKey -- " + GlobalSetting.getUid();
    }


    /**
     * 是否已经从服务器获取个人信息
     * @param user
     * @return
     */
    public static boolean isAllreadyGetUserInfo(User user) {
        boolean ret = false;
        if (user != null) {
            Map<String, Object> additional = user.getAdditionalProperties();
            if (additional != null) {
                Object o = additional.get("forum_isAllreadyGetUserInfo");
                // Only a Boolean true counts; a missing key, another type, or a null user or map
                // gives false.
                if (o != null && o instanceof Boolean) {
                    Boolean isGetUserInfo = (Boolean)o;
                    if (isGetUserInfo) 
                        ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 
     * @param user
     */
    public static void setAllReadyGetUserInfo(User user) {
        if (user != null) {
            Map<String, Object> additional = user.getAdditionalProperties();
            if (additional != null) {
                // Stores true under the key that isAllreadyGetUserInfo reads; does nothing when
                // the user or its map is null.
                additional.put("forum_isAllreadyGetUserInfo", true);
            }
        }
    }
}
