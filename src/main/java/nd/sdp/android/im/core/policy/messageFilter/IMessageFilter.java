/*
 * Single-method filter over the concrete message implementation, returning a boolean verdict per
 * message.
 */
package nd.sdp.android.im.core.policy.messageFilter;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Decides whether an arriving message is dropped.
 */
public interface IMessageFilter {

    boolean filterMessage(SDPMessageImpl message);
}
