/*
 * Regular expressions for mention tags, plain @ names, user ids and topics. The lazy "@.+?" makes
 * AT_M_TAG_PATTERN stop at the first "</M>", so adjacent tags match one by one, and "." excludes
 * line breaks. HASHTAGS_PATTERN matches 1 to 40 characters between two "#", excluding the listed
 * punctuation, e.g. "#abc#" with group 1 "abc".
 */
package utils.wbAtUtils;

import java.util.regex.Pattern;

public class WbRegexUtils {

    // @目标格式：<M 12345>@某用户</M>
    // <M 12345> 即 M_TAG_STRING_BEGIN
    // @某用户 即 M_AT_PATTERN_STRING
    // </M> 即 M_TAG_STRING_END

    private static String M_TAG_STRING_BEGIN = "<M [0-9]+>";// @Tag S的正则表达式头
    /**
     * Public because WbAtView uses it both to build tags and to find where the name ends.
     */
    public static String M_TAG_STRING_END = "</M>";// @Tag E的正则表达式尾
    private static String M_AT_PATTERN_STRING = "@.+?";// @Tag中的@的正则表达式

    public static final Pattern M_TAG_BEGIN_PATTERN = Pattern.compile(M_TAG_STRING_BEGIN);// 生成@Tag头部正则表达式
    public static final Pattern AT_M_TAG_PATTERN = Pattern.compile(M_TAG_STRING_BEGIN + M_AT_PATTERN_STRING
            + M_TAG_STRING_END);// 匹配整个@Tag的正则表达式

    // 从@到</M>之间的内容都是@的用户名或备注
    // (?=pattern)这部分叫Lookahead，为了取得@和</M>之间的内容
    public static final Pattern AT_USER_PATTERN = Pattern.compile("@.+?(?=" + M_TAG_STRING_END + ")");

    private static String AUTO_AT_PATTERN_STRING = "@[^\\s@]+";
    public static final Pattern AUTO_AT_PATTERN = Pattern.compile(AUTO_AT_PATTERN_STRING);// 匹配用户名
    /**
     * Matches any digit run, e.g. 12345 in "<M 12345>".
     */
    public static final Pattern AT_UID_PATTERN = Pattern.compile("[0-9]+");// 匹配用户uid

    // 话题处理：
    public static final Pattern HASHTAGS_PATTERN = Pattern
            .compile("#([^\\[\\]\\#\\{\\};\\>\\<@\\-/\\(\\)$\\\\]{1,40})#");
}
