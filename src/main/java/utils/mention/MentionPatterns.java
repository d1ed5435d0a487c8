package utils.mention;

import java.util.regex.Pattern;

/**
 * 提及（&lt;M uid&gt;@名字&lt;/M&gt;）和话题（#话题#）的正则
 */
public final class MentionPatterns {

    public static final String M_TAG_CLOSE = "</M>";
    private static final String M_TAG_OPEN = "<M [0-9]+>";

    /** 整个提及标签：&lt;M uid&gt;@名字&lt;/M&gt; */
    public static final Pattern AT_NAME_AND_UID = Pattern.compile(M_TAG_OPEN + "@.+?" + M_TAG_CLOSE);
    /** 同 {@link #AT_NAME_AND_UID} */
    public static final Pattern AT_PATTERN = AT_NAME_AND_UID;
    /** 标签头：&lt;M uid&gt; */
    public static final Pattern UID_SECTION = Pattern.compile(M_TAG_OPEN);
    /** 同 {@link #UID_SECTION} */
    public static final Pattern AT_BEGIN_PATTERN = UID_SECTION;
    /** 数字（uid） */
    public static final Pattern UID = Pattern.compile("[0-9]+");
    /** 同 {@link #UID} */
    public static final Pattern UID_PATTERN = UID;
    /** @名字（不含后面的 &lt;/M&gt;） */
    public static final Pattern AT_NAME = Pattern.compile("@.+?(?=" + M_TAG_CLOSE + ")");
    /** 同 {@link #AT_NAME} */
    public static final Pattern AT_CONTENT_PATTERN = AT_NAME;
    /** #话题# */
    public static final Pattern HASHTAGS = Pattern.compile("#([^\\[\\]\\#\\{\\};\\>\\<@\\-/\\(\\)$\\\\]{1,40})#");

    private MentionPatterns() {
    }
}
