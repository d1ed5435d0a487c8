package utils.url;

import android.net.Uri;

/**
 * 给网址加上当前用户的参数
 */
public final class UrlParamsBuilder {

    /**
     * 要附加的参数
     */
    public static class Params {
        public long uid;
        public String userName;
    }

    private UrlParamsBuilder() {
    }

    /**
     * @return url 附加 uid、user_name 后的网址
     */
    public static String appendParams(String url, Params params) {
        if (url == null || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("uid", String.valueOf(params.uid));
        if (params.userName != null) {
            builder.appendQueryParameter("user_name", params.userName);
        }
        return builder.build().toString();
    }
}
