/*
 * Notice body used to post, modify and delete group notices; it is mapped by Jackson under the key
 * content and also converts itself through IJsonConverter.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostGroupNotice implements IJsonConverter {
    @JsonProperty("content")
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String aGroupNotice) {
        notice = aGroupNotice;
    }

    @Override
    public String toJson(Object obj) {
        // Writes the notice as a quoted, escaped string inside enclosing braces.
        return "{\"content\":" + JSONObject.quote(notice) + "}";
    }

    @Override
    public Object toObject(String json) {
        PostGroupNotice notice = new PostGroupNotice();
        try {
            // optString gives an empty string when content is absent; malformed JSON is only
            // printed, and an instance with a null notice is returned.
            notice.setNotice(new JSONObject(json).optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notice;
    }
}
