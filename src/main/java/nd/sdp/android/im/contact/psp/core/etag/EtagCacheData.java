/*
 * A row for the DbUtils cache table. The URL is the primary key, so a second response stored for
 * the same URL either fails or replaces the old row, depending on the write call used (save
 * aborts, replace overwrites).
 */
package nd.sdp.android.im.contact.psp.core.etag;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;

/**
 * A cached GET response with its ETag, keyed by URL. expiredDate 0 never expires.
 */
public class EtagCacheData {

    /**
     * DbUtils never auto-increments a String key, so the caller must set the URL before the entity
     * is stored.
     */
    @Id(column = "url")
    @NoAutoIncrement
    private String url;

    @Column(column = "etag")
    private String eTag;

    @Column(column = "response")
    private String response;

    @Column(column = "expired_date")
    private long expiredDate;

    public void setUrl(String url) {
        this.url = url;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getExpiredDate() {
        return expiredDate;
    }
}
