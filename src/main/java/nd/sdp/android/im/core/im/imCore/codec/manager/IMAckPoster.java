/*
 * Coalesces inbox acknowledgements: ackMessage keeps the highest inbox ID seen, and a call finding
 * no pending task schedules one a second later on a single-thread scheduler to send the kept
 * message.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 用于对收到Inbox一条新消息时的ack进行一次统一发送<br>
 * 合并之前接收到的消息的Ack处理
 */
public enum  IMAckPoster {

    INSTANCE;

    private SDPMessageImpl mMessageToAck;

    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();

    private ScheduledFuture<?> mScheduledFuture;

    public void ackMessage(SDPMessageImpl message) {
        // Skips messages without a positive inbox ID, not needing ack, or older than the kept one;
        // an equal ID replaces it.
        if ((message != null) && (message.getInboxMsgId() > 0) && message.isNeedAck() && ((mMessageToAck == null) || (mMessageToAck.getInboxMsgId() <= message.getInboxMsgId()))) {
            mMessageToAck = message;
            if (mScheduledFuture == null) {
                //延迟1s以上才处理ack
                mScheduledFuture = mExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        doAckMessage();
                        // Clearing the handle lets the next call schedule again; the kept message
                        // stays, so older IDs remain ignored.
                        mScheduledFuture = null;
                    }
                }, 1, TimeUnit.SECONDS);
            }
        }
    }

    private void doAckMessage() {
        if (mMessageToAck != null) {
            IMMessageTransportManager.getInstance().ackMessage(mMessageToAck);
        }
    }

}
