/*
 * Callback pair for a request, each side receiving the response as a JSONObject.
 */
package nd.sdp.android.im.sdk.im.observer;

import org.json.JSONObject;

public interface ICommonRequestObserver {

    public void onRequestSuccess(JSONObject pJSONObject);

    public void onRequestFail(JSONObject pJSONObject);
}
