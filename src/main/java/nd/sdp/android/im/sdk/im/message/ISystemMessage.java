/*
 * Message whose payload is a SystemNotify value describing a system notification.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * 系统消息
 */
public interface ISystemMessage extends ISDPMessage {

    SystemNotify getSystemNotify();
}
