/*
 * Fetches a REST resource with conditional-GET caching, keeping each response body and its ETag in
 * a local database keyed by the request URI. getWithEtag looks up a stored entry through getEtag
 * and, if it has a tag, sends it as If-None-Match. A fresh response is read and passed to
 * saveEtag. A 304 reply falls back to the stored body. The resulting string is then returned as is
 * or deserialized into the requested class.
 */
package nd.sdp.android.im.contact.psp.core.etag;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 带Etag对ClientResource扩展
 *
 */
public class EtagClientResource extends ClientResource {
    /**
     * Compared against resultClazz.getName() to decide whether the body is returned as the raw
     * string or deserialized.
     */
    private static final String STRING_TYPE = "java.lang.String";

    /**
     * Constructor argument kept as the cache key; both the lookup and the save use it, so every
     * request made through one instance shares a single cache row.
     */
    private String mUri;
    public EtagClientResource(final String uri) {
        super(uri);
        mUri = uri;

    }

    /**
     * 发送带Etag的Get请求并同步获取响应数据.
     *
     * @param <T> 响应数据反序列化后要生成的类类型.
     * @param resultClazz 响应数据反序列化后要生成的类类型.
     * @return 响应数据反序列化后的类实例.
     * @throws ResourceException Restful调用异常
     */
    public <T extends Object> T getWithEtag(final Class<T> resultClazz) throws ResourceException {
        T result = null;
        String responseStr = null;
        // A null entry here means nothing is stored, the stored entry had expired and was deleted,
        // or the database read failed.
        EtagCacheData etagCacheData = getEtag(mUri);
        // The conditional header is added only when a non-empty tag exists, so a row with an empty
        // tag behaves like a cache miss.
        if (etagCacheData != null && !TextUtils.isEmpty(etagCacheData.geteTag())) {
            addHeader("If-None-Match", etagCacheData.geteTag());
        }
        String uriString = getURI();
        long commonStart = System.currentTimeMillis();
        try {
            HttpResponse response = handleRequest(0);
            responseStr = ClientResourceUtils.readFromInputStream(response);
            result = (T) responseStr;
            // The body was already read into responseStr, so the same string is both returned and
            // stored alongside the new ETag.
            saveEtag(response, responseStr);
        } catch (ResourceException e) {
            // A 304 is only usable when a cached body exists. A 304 without a stored entry, and
            // every other error status, is rethrown to the caller.
            if (e.getStatus().getCode() == 304 && etagCacheData != null) {

                responseStr = etagCacheData.getResponse();
                result = (T) responseStr;
            } else {
                throw e;
            }
        }

        // Applies to fresh and cached bodies alike: an empty body yields null whatever type was
        // requested.
        if (ClientResourceUtils.isEmptyString(responseStr)) {
            result = null;
        } else if (!resultClazz.getName().equals(STRING_TYPE)) {
            // For example, String.class skips this branch and returns the raw text, while any
            // other class is built from the body by stringToObj.
            result = (T) ClientResourceUtils.stringToObj(responseStr, resultClazz);
        }

        return result;
    }
    /**
     * Reads the stored row for the URL and purges it if expired. A database error is only printed,
     * and the method then returns whatever was found before the failure, usually null.
     */
    private EtagCacheData getEtag(String url) {

        EtagCacheData data;
        if (TextUtils.isEmpty(url)) {
            data = null;
        } else {
            data = null;
            try {
                data = EtagDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(EtagCacheData.class, EtagDbUtil.TABLE_NAME_ETAG_DATA, url);
                if (data != null) {
                    // An expiry of 0 or less means the row never expires. For example, an expiry
                    // of 1000 checked at time 2000 deletes the row and returns null.
                    if (data.getExpiredDate() > 0 && data.getExpiredDate() < System.currentTimeMillis()) {
                        //删除
                        EtagDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteById(EtagCacheData.class, url, EtagDbUtil.TABLE_NAME_ETAG_DATA);
                        data = null;
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return data;
    }


    /**
     * Persists the body only when the response carries a non-empty ETag header; responses without
     * one leave any older row untouched.
     */
    private void saveEtag(final HttpResponse response, final String responseStr) {
        if (response != null) {
            Header header = response.getFirstHeader("ETag");
            if (header != null && !TextUtils.isEmpty(header.getValue())) {
                EtagCacheData data = new EtagCacheData();
                data.seteTag(header.getValue());
                // Keyed by mUri, so saveOrUpdate overwrites the previous tag and body for the same
                // URI. The expiry is not set here.
                data.setUrl(mUri);
                data.setResponse(responseStr);
                try {
                    EtagDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(data, EtagDbUtil.TABLE_NAME_ETAG_DATA);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
