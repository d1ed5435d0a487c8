package utils.mention;

/**
 * 文本中的一个提及
 */
public class AtMentionInfo {

    /** 被提及者的 uid */
    public long uid;
    /** @名字 */
    public String name = "";
    /** 在去掉标签后的文本中的位置 */
    public int offset;
}
