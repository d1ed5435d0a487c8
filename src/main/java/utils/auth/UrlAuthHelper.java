/*
 * Expands placeholder tokens in a URL into the user's id, access token, MAC key, an encoded MAC
 * authorization value and nickname. resolveUrl feeds each replacer the previous one's output, in
 * the fixed order uid, access token, MAC key, auth, nickname. The access token and auth steps each
 * call fetchMacContent. It asks the UCManager singleton for MAC content tied to the URL's host and
 * parses the JSON into MacContent.
 */
package utils.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.IOException;

import utils.MacKeyUtils;

public class UrlAuthHelper {

  public static String resolveUrl(String url, UserParams params) {
    if (!TextUtils.isEmpty(url)) {
      // A null params acts as uid 0 and an empty nickname.
      long uid = params != null ? params.uid : 0;
      String nickname = params != null && params.nickname != null ? params.nickname : "";
      String replaced = replaceUid(url, uid);
      replaced = replaceAccessToken(replaced);
      replaced = replaceMacKey(replaced);
      replaced = replaceAuthHeader(replaced);
      // Nickname goes last, so placeholder text inside a nickname is never expanded by the earlier
      // steps.
      replaced = replaceNickname(replaced, nickname);
      return replaced;
    }
    return url;
  }

  public static class UserParams {
    public long uid;
    public String nickname;
  }

  // uid类型的replace，只替换找到的第一种占位符
  private static String replaceUid(String url, long uid) {
    // Only the first form found is replaced, checked in the order #uid#, ${uid}, #user_id#,
    // ${user_id}, though every copy of that form is replaced; for "a?x=#uid#&y=${uid}" with uid 5
    // the result is "a?x=5&y=${uid}".
    String result = url;
    String u = "#uid#";
    boolean isContain = url.contains(u);
    if (!isContain) {
      u = "${uid}";
      isContain = url.contains(u);
      if (!isContain) {
        u = "#user_id#";
        isContain = url.contains(u);
        if (!isContain) {
          u = "${user_id}";
          isContain = url.contains(u);
        }
      }
    }
    if (isContain) {
      result = url.replace(u, Long.toString(uid));
    }
    return result;
  }

  /**
   * Describes a request to UCManager with a caller-chosen method and host, a fixed URI of "/", and
   * header writes dropped.
   */
  private static class HostRequestDelegate implements IRequestDelegate {
    private String host;
    private int method;

    public HostRequestDelegate(int method, String host) {
      this.host = host;
      this.method = method;
    }

    @Override
    public int getMethod() {
      return method;
    }

    @Override
    public String getHost() {
      return host;
    }

    @Override
    public String getURI() {
      return "/";
    }

    @Override
    public void setRequestHead(String name, String value) {
    }
  }

  private static String extractHost(String url) {
    int headSep = url.indexOf("://") + 3;
    int tailSep = url.indexOf("/", headSep);
    if (tailSep == -1)
      tailSep = url.length();
    return headSep > tailSep ? "" : url.substring(headSep, tailSep);
  }

  /**
   * The fields map to the short JSON keys a, b and c in the text UCManager returns.
   */
  public static class MacContent {
    @JsonProperty("a")
    public String accessToken;
    @JsonProperty("c")
    public String nonce;
    @JsonProperty("b")
    public String mac;
  }

  public static MacContent fetchMacContent(String url) {

    UCManager uc = UCManager.getInstance();
    String sJson = uc.getMACContent(new HostRequestDelegate(0, extractHost(url)), false);
    // Stays null when UCManager returns empty text or the JSON fails to parse, and callers treat
    // null as no credentials.
    MacContent macContent = null;
    if (!TextUtils.isEmpty(sJson)) {
      ObjectMapper mapper = new ObjectMapper();
      try {
        macContent = mapper.readValue(sJson, MacContent.class);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return macContent;
  }

  // access_token类型的replace
  private static String replaceAccessToken(String url) {
    String u = "#access_token#";
    boolean isContain = url.contains(u);
    if (!isContain) {
      u = "${access_token}";
      isContain = url.contains(u);
    }
    if (isContain) {
      MacContent macContent = fetchMacContent(url);
      // Without MAC content the placeholder is replaced by an empty string.
      return url.replace(u, macContent != null ? macContent.accessToken : "");
    }
    return url;
  }

  private static String replaceAuthHeader(String url) {
    String u = "${auth}";
    String retUrl = null;
    boolean isContain = url.contains(u);
    if (isContain) {
      MacContent macContent = fetchMacContent(url);
      if (macContent != null) {
        String sAuth = "MAC id=\"" + macContent.accessToken + "\",nonce=\"" + macContent.nonce + "\",mac=\""
            + macContent.mac + "\"";
        // Uri.encode percent-encodes the quotes, commas and space so the value fits inside a URL.
        String ucKey = Uri.encode(sAuth);
        retUrl = url.replace(u, ucKey);
      }
    }
    // retUrl is still null when ${auth} is absent or no MAC content came back, and then the URL
    // passes through unchanged.
    if(TextUtils.isEmpty(retUrl)) {
      retUrl = url;
    }
    return retUrl;
  }

  private static String replaceNickname(String url, String nickname) {
    String u = "${nickname}";
    return url.contains(u) ? url.replace(u, nickname) : url;
  }

  // mac_key类型的replace
  private static String replaceMacKey(String url) {
    String u = "#mac_key#";
    boolean isContain = url.contains(u);
    if (!isContain) {
      u = "${mac_key}";
      isContain = url.contains(u);
    }
    if (isContain) {
      return url.replace(u, MacKeyUtils.getMacKey2());
    }
    return url;
  }
}
