/*
 * The contract for one business kind. processBusiness acts on a received system message, and
 * isNeedShowInUI decides from the notify type and its JSON payload whether that message is
 * displayed.
 */
package nd.sdp.android.im.core.im.imCore.businessProcessor;

import org.json.JSONObject;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * Handles the system notifications of one business kind.
 */
public interface IBusinessProcessor {

    void processBusiness(SystemMessageImpl message);

    boolean isNeedShowInUI(SystemNotify notify, JSONObject object);
}
