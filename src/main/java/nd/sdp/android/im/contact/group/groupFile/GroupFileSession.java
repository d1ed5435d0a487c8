/*
 * Holds a group-file session read from the JSON keys path, avatar_path, session and expires. The
 * session text is URL-encoded as it is set, so getSession hands back the encoded form.
 */
package nd.sdp.android.im.contact.group.groupFile;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GroupFileSession {
    //设置Uri的path
    @JsonProperty("path")
    private String path;
    @JsonProperty("avatar_path")
    private String avatar_path;
    //设置Uri的Query，?session=xxxxxxxxx
    @JsonProperty("session")
    private String session;
    //过期时间，过期后需重新获取session
    @JsonProperty("expires")
    private long expires;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getSession() {
        return session;
    }

    /**
     * Uri.encode escapes every character other than letters, digits and -_.!~*'() so the value
     * fits one query parameter, e.g. "a b&c" is stored as "a%20b%26c".
     */
    public void setSession(String session) {
        //需要编码
        this.session = Uri.encode(session);
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
