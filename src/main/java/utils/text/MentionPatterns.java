/*
 * Regular expressions for mention markup, @names and #topic# text; mTagPattern joins the open tag,
 * a lazy @ name and the close tag.
 */
package utils.text;

import java.util.regex.Pattern;

public class MentionPatterns {
  
  private static String mTagOpenRegex = "<M [0-9]+>";
  public static String mTagCloseTag = "</M>";
  private static String atRegex = "@.+?";
  
  /** <M uid> */
  public static final Pattern  mTagOpenPattern = Pattern.compile(mTagOpenRegex);
  public static final Pattern  mTagPattern = Pattern.compile(new StringBuilder(mTagOpenRegex).append(atRegex).append(mTagCloseTag).toString());
  /** @名字，不含后面的</M> */
  public static final Pattern  atNamePattern = Pattern.compile("@.+?(?=" + mTagCloseTag + ")");
  /** @名字，不含空白和@ */
  private static String atNameRegex ="@[^\\s@]+";
  public static final Pattern atPattern = Pattern.compile(atNameRegex);
  public static final Pattern numberPattern = Pattern.compile("[0-9]+");
  /** #话题内容#*/
  public static final Pattern topicPattern = Pattern.compile("#([^\\[\\]\\#\\{\\};\\>\\<@\\-/\\(\\)$\\\\]{1,40})#");
  
  
  
}
