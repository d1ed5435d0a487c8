/*
 * Builds mention tags that wrap a user id and an @name, and turns text holding such tags into
 * display text or into a collapsed form for counting length. Both conversions use the
 * MentionPatterns expressions to find each whole tag and then the @name inside it. Null or empty
 * input always gives an empty string, never null.
 */
package utils.mention;

import android.text.TextUtils;

import java.util.regex.Matcher;

/**
 * 提及标签的生成与转换
 */
public final class AtInputHelper {

    private AtInputHelper() {
    }

    /**
     * @return &lt;M uid&gt;@name&lt;/M&gt;
     */
    public static String buildAtTag(String name, long uid) {
        // For example, name "Tom" with uid 42 gives "<M 42>@Tom" followed by the closing tag
        // constant.
        return "<M " + uid + ">@" + name + MentionPatterns.M_TAG_CLOSE;
    }

    /**
     * 同 {@link #buildAtTag(String, long)}
     */
    public static String buildAtName(String name, long uid) {
        return buildAtTag(name, uid);
    }

    /**
     * @return 把每个提及标签换成其中的 @名字 后的文本
     */
    public static String getOnlyAtContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Matcher m = MentionPatterns.AT_NAME_AND_UID.matcher(content);
        int last = 0;
        while (m.find()) {
            // Copies the plain text between the previous tag and this one unchanged.
            sb.append(content, last, m.start());
            Matcher name = MentionPatterns.AT_NAME.matcher(m.group());
            // If no @name is found inside a tag, the whole tag is dropped from the result.
            if (name.find()) {
                sb.append(name.group());
            }
            last = m.end();
        }
        // Keeps the text after the last tag, or the whole input when no tag matched.
        sb.append(content.substring(last));
        return sb.toString();
    }

    /**
     * @return 每个提及标签只算一个字符（换成 @）后的文本，用于计算长度
     */
    public static String collapseMentions(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Each whole tag counts as one character, so "hi <M 42>@Tom</M>" collapses to "hi @".
        return MentionPatterns.AT_NAME_AND_UID.matcher(content).replaceAll("@");
    }
}
