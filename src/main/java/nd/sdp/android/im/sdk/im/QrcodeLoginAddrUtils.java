/*
 * Holds one process-wide, mutable base address; setBaseUrl replaces it for every later reader.
 */
package nd.sdp.android.im.sdk.im;

/**
 * 接口基础地址
 */
public class QrcodeLoginAddrUtils {

    public static String BASE_URL = "http://im-transfer.example/v2.0";

    public static void setBaseUrl(String url){
        BASE_URL = url;
    }

}
