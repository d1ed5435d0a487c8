package utils.text;

/**
 * name defaults to empty, so it is never null unless set.
 */
public class AtMentionInfo {
  /** 被@者的id */
  public long uid;
  /** 用户类型 */
  public int type;
  /** @文本 */
  public String name = "";
}
