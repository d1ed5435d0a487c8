/*
 * Wraps the transport layer's message operator in a lazily created singleton implementing the same
 * interface. Every call except isMessageSending and setMessageObserver first starts IM when the
 * wrapped operator has no message observer. The five operations that send a message also tag
 * SDPMessageImpl instances with their IMTransportOperationType before delegating; the rest pass
 * straight through.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

import java.util.List;

import nd.sdp.android.im.core.im.imCore.IMTransportOperationType;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 应用逻辑层关于IM传输业务的封装类<br>
 *
 */
public class IMMessageTransportManager implements IMessageTransportOperator {

    private IMessageTransportOperator mMessageTransportOperator;

    private static IMMessageTransportManager mInstance;


    public static IMMessageTransportManager getInstance() {
        if (mInstance == null) {
            mInstance = new IMMessageTransportManager();
        }
        return mInstance;
    }

    /**
     * The operator is fetched once here, so the wrapper keeps whatever the factory returned at
     * first use.
     */
    private IMMessageTransportManager() {
        mMessageTransportOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
    }

    @Override
    public boolean isMessageSending(IMessage msg) {
        // Only a query, so it does not start IM.
        return mMessageTransportOperator.isMessageSending(msg);
    }

    @Override
    public boolean sendMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        // The tag is set before delegating so the transport layer can tell a normal send from an
        // ack, read mark, read query or recall; other IMessage types pass through untagged.
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl)msg).setTransportType(IMTransportOperationType.SendNormalMessage);
        }
        return mMessageTransportOperator.sendMessage(msg);
    }

    @Override
    public void queryUserOnlineInfo(List<String> listUid) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.queryUserOnlineInfo(listUid);
    }

    @Override
    public void sendLogoutMessage() {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.sendLogoutMessage();
    }

    /**
     * 回复一次含更新游标信息的ack
     *
     * @param msg
     */
    @Override
    public void ackMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl)msg).setTransportType(IMTransportOperationType.SendAckMessage);
        }
        mMessageTransportOperator.ackMessage(msg);
    }

    @Override
    public void markReadConvMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl)msg).setTransportType(IMTransportOperationType.SendMarkReadConvMessage);
        }
        // Read marks with a negative message ID are dropped, though IM has already been started
        // and the message tagged.
        if (msg.getMsgId() >= 0) {
            mMessageTransportOperator.markReadConvMessage(msg);
        }
    }

    @Override
    public void getMaxReadConvMessageID(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl)msg).setTransportType(IMTransportOperationType.SendGetMaxReadConvMessageID);
        }
        mMessageTransportOperator.getMaxReadConvMessageID(msg);
    }

    @Override
    public void getConvReadCursorBatch(List<String> listConvID) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.getConvReadCursorBatch(listConvID);
    }

    @Override
    public void getInboxMessage(long lStartInboxID, int nLimit) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.getInboxMessage(lStartInboxID, nLimit);
    }

    @Override
    public void recallMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl)msg).setTransportType(IMTransportOperationType.SendRecallMessage);
        }
        mMessageTransportOperator.recallMessage(msg);
    }

    @Override
    public void setMessageObserver(IMessageLayerObserver obs) {
        // Setting the observer does not start IM; once an observer is present,
        // startTransportLayerIfNecessary no longer triggers startIM.
        mMessageTransportOperator.setMessageObserver(obs);
    }

    // 传输层尚未设置消息观察者时先启动IM
    private void startTransportLayerIfNecessary() {
        // Requires the wrapped operator to be an SDPMessageTransportOperator, as the cast fails
        // otherwise.
        SDPMessageTransportOperator operator = (SDPMessageTransportOperator)mMessageTransportOperator;
        // IMTransportLayerManager.startIM installs the message observer, after which this check
        // stops calling startIM for later operations.
        if (operator.getMessageObserver() == null) {
            _IMManager.instance.startIM();
        }
    }


}
