/*
 * Tracks each outgoing packet through three shared pools: acking holds sent packets awaiting a
 * server response, pending holds packets kept for the next connection, and overtime holds packets
 * that ran out of retries. Transport callbacks move packets between the pools. A finished send
 * starts the overtime check. A timeout resends a fresh copy until the retry limit, then parks the
 * packet in the overtime pool and reports a message failure. Responses are matched by seq in
 * acking, then in overtime, where a late match turns into a success. An unexpected close moves
 * reservable packets to pending, and they are resent when the transport is established again. The
 * pools, the executor and the lock all come from TransportLayerInnerFactory, so they are shared
 * with every other caller of that singleton.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.SDPTransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.receive.IServerDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendAuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendLogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendNormalMessagePacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

import java.util.List;

public class SDPPacketTransportObserver implements IPacketTransportObserver {

    public static final String TAG = "SDPPacketTransportObserver";

    private IAckingPacketPool ackingPool = null;
    private IPendingPacketPool pendingPool = null;
    private IOverTimePacketPool overtimePool = null;
    private CheckPacketOvertTimeExecutor checkOverTimeExecutor = null;


    /**
     * Created by the factory's synchronized getPacketTransportObserver, so the nested getter calls
     * below re-enter the same enum monitor instead of blocking. A null dependency fails
     * construction at once rather than failing on the first callback.
     */
    public SDPPacketTransportObserver () {

        ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
        pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
        overtimePool = TransportLayerInnerFactory.getInstance().getOverTimePacketPool();
        checkOverTimeExecutor = TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();

        if(ackingPool == null || pendingPool == null || overtimePool == null || checkOverTimeExecutor == null){
            throw new IllegalArgumentException("Pool or Executor can not be null");
        }
    }

    private IMessageLayerObserver getMessageObserver(){

        // The cast ties this observer to SDPMessageTransportOperator; any other operator
        // implementation raises ClassCastException here. The returned observer may be null, and
        // every caller checks for that.
        SDPMessageTransportOperator operator = (SDPMessageTransportOperator)TransportLayerFactory.getInstance().getMessageTransportOperator();
        IMessageLayerObserver msgObserver = operator.getMessageObserver();

        return msgObserver;
    }


    //Packet事件
    @Override
    public void onPacketSendFinish(SDPBaseSendPacket packet){

        // A null packet is ignored. For every other packet, the overtime executor is what later
        // produces the onPacketSendOverTime calls.
        if(packet == null){
            return;
        }

        final SDPTransportLayerManager layerManager = (SDPTransportLayerManager)TransportLayerFactory.INSTANCE.getTransportManager();
        // After a deliberate shutdown (which empties the acking pool), or for a logout packet
        // (never tracked), no overtime check is started, so no resend or failure callback follows.
        if(layerManager.isConnectionNormalShutdown() || packet instanceof SendLogoutPacket){
            return;
        }

        TransportLogUtils.UploadLogW(TAG, "onPacketSendFinish:" + packet.getClass().getSimpleName() + "Seq:" + packet.getSeq() + " isNeedFeedback:" + packet.isNeedFeedback());

        //需要Ack (the packet joined the acking pool before its write)
        if(packet.isNeedFeedback()){

            TransportLogUtils.UploadLogW(TAG, "NeedAck Seq:" + packet.getSeq());
        }

        //启动检查超时事件
        checkOverTimeExecutor.checkPacketOverTime();
    }

    @Override
    public void onPacketSendFailed(SDPBaseSendPacket packet){

        if(packet == null){
            return;
        }

        // Send failures, unlike timeouts, are not retried here.
        TransportLogUtils.UploadLogE(TAG, "onPacketSendFailed Packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());

        //从ackingPool中移除，有可能还没发送成功。
        ackingPool.removePacketBySeq(packet.getSeq());

        // The packet object itself, not a copy, goes to pending, and sendAllPendingPacket resends
        // it once onTransportEstablished fires.
        if(packet.isNeedReserveToNextConnection()){
            //需要缓存到下一次链接中
            pendingPool.pushPacket(packet);
        }
    }

    @Override
    public void onPacketSendOverTime(SDPBaseSendPacket packet){

        TransportLogUtils.UploadLogW(TAG, "onPacketSendOverTime Packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());

        // The retry count is compared with the packet's own limit. With a limit of 3, a packet at
        // 2 retries is resent, and one at 3 is given up.
        if(packet.getRetryTimes() >= packet.getMaxRetryTimes()){

            TransportLogUtils.UploadLogW(TAG, "Send Packet OverTime Reach MaxRetry:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq() + " Retry:" + packet.getRetryTimes());

            // Only packets that carry a message report to the upper layer; other packet types are
            // only moved between pools.
            if(packet instanceof SDPMessageSendPacket){

                SDPMessageSendPacket pktWithMsg = (SDPMessageSendPacket)packet;
                IMessage msg = pktWithMsg.getMessage();

                IMessageLayerObserver msgObserver = getMessageObserver();
                if (msgObserver == null) {
                    return;
                }

                msgObserver.onConversationMessageSendFailed(msg);

            }

            //移动到超时的Packet池中
            ackingPool.removePacketBySeq(packet.getSeq());
            // Keeping the packet in the overtime pool lets a late server response still be matched
            // in procReceiveServerResponsePacket and reported as a success.
            overtimePool.addNewPacket(packet);

            return;
        }

        final SDPTransportLayerManager layerManager = (SDPTransportLayerManager)TransportLayerFactory.getInstance().getTransportManager();
        // Holding the same lock as response handling means a response cannot be matched while the
        // packet is being swapped for its copy.
        synchronized(TransportLayerInnerFactory.getInstance().getSyncObject()){

            if(packet instanceof SendNormalMessagePacket){

                SendNormalMessagePacket  pktWithMsg = (SendNormalMessagePacket)packet;
                pktWithMsg.getMessage().setResendAndSave(1);
            }

            // The old entry leaves the acking pool before the copy is sent, so the original object
            // is no longer tracked once the copy goes out.
            ackingPool.removePacketBySeq(packet.getSeq());
            SDPBaseSendPacket newPacket = packet.genNewPacketCopy();

            TransportLogUtils.UploadLogW(TAG, "Resend packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());

            layerManager.sendPacket(newPacket);
        }
    }

    /**
     * Server dispatch frames (op 1) are handled without the lock. Responses (op 2) are serialized
     * with resends through the shared sync object. Any other op value is dropped.
     */
    @Override
    public void onPacketReceived(MsgData msg){

        // op 1: server dispatch, op 2: response
        if(msg.getOp() == 1){

            procReceiveServerDispatchPacket(msg);

        }else if(msg.getOp() == 2){

            TransportLogUtils.UploadLogW(TAG, "onPacketReceived OP_RESPONSE_VALUE:" + msg.getSeq() );

            synchronized(TransportLayerInnerFactory.getInstance().getSyncObject()){

                procReceiveServerResponsePacket(msg);
            }
        }
    }

    @Override
    public void onTransportClosedUnexpectly() {

        // Packets are kept for reconnection instead of being reported failed, unlike after a
        // normal shutdown.
        TransportLogUtils.UploadLogE(TAG, "onTransportClosedUnexpectly");

        //将所有可重传Ack的移动到PendingPool中
        moveAllAckingPacketToPendingPool();
    }

    private void moveAllAckingPacketToPendingPool(){

        if (!ackingPool.isEmpty()) {

            TransportLogUtils.UploadLogW(TAG, "moveOnlyMessagePacketToPendingPool");

            List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet : listAcking) {

                // Only reservable packets survive, as fresh copies. Non-reservable ones are
                // dropped by the clear below, with no failure callback.
                if (packet.isNeedReserveToNextConnection()) {

                    pendingPool.pushPacket(packet.genNewPacketCopy());
                }
            }

            //不能先清除，再循环listAcking了
            ackingPool.clear();
        }
    }

    //将所有登录和注销的Packet丢弃掉
    private void discardLogoutAndAuthPacketFromAckingPool(){

        if (!ackingPool.isEmpty()) {

            TransportLogUtils.UploadLogW(TAG, "discardLogoutAndAuthPacketFromAckingPool");

            List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet : listAcking) {

                if(packet instanceof SendLogoutPacket){
                    ackingPool.removePacketBySeq(packet.getSeq());
                }

                if(packet instanceof SendAuthRequestPacket){
                    ackingPool.removePacketBySeq(packet.getSeq());
                }
            }
        }
    }

    /**
     * 通道建立，发送所有的队列
     */
    @Override
    public void onTransportEstablished() {

        // Pending packets are sent only here, after the channel is up.
        sendAllPendingPacket();
    }

    /**
     * After a deliberate shutdown, every message-bearing packet in the acking and pending pools
     * gets a failure callback, and other packet types are discarded. All three pools end empty, so
     * a response that arrives later matches nothing. Overtime packets get no new callback, because
     * their failure was reported when they were parked.
     */
    @Override
    public void onTransportNormalShutdown() {

        //把AckingPool中的所有Packet发送失败的回调
        if (!ackingPool.isEmpty()) {

            List<SDPBaseSendPacket> list = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet: list) {

                notifyUpperLayerMessageSendFail(packet);
            }

            ackingPool.clear();
        }

        //把PendingPool中的所有Packet发送失败的回调
        if (!pendingPool.isEmpty()) {

            List<SDPBaseSendPacket> listPending = pendingPool.getPendingPoolCopy();
            for (SDPBaseSendPacket packet : listPending) {

                if(packet != null){

                    notifyUpperLayerMessageSendFail(packet);
                }
            }

            pendingPool.clear();
        }

        overtimePool.clear();
    }

    @Override
    public void onLoginOvertime(){

        // Dropping the auth request means it is neither resent on timeout nor matched by a late
        // response.
        removeAuthPacketFromAckingPool();
    }

    @Override
    public void onLoginException() {

        removeAuthPacketFromAckingPool();
    }

    @Override
    public void onKickOffByServer() {

        // Kick-off handling is left wholly to the transport manager; no pool is touched here.
        final SDPTransportLayerManager layerManager = (SDPTransportLayerManager)TransportLayerFactory.getInstance().getTransportManager();
        layerManager.onKickOffByServer();
    }

    private void removeAuthPacketFromAckingPool(){

        if (!ackingPool.isEmpty()) {

            List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet : listAcking) {

                if (packet instanceof SendAuthRequestPacket) {
                    ackingPool.removePacketBySeq(packet.getSeq());
                }
            }
        }
    }

    private void sendAllPendingPacket(){

        if (!pendingPool.isEmpty()) {

            final SDPTransportLayerManager layerManager = (SDPTransportLayerManager)TransportLayerFactory.getInstance().getTransportManager();
            List<SDPBaseSendPacket> listPending = pendingPool.getPendingPoolCopy();

            // The pool is emptied before the sends, so a packet that onPacketSendFailed pushes
            // back during these sends is not erased by this clear.
            pendingPool.clear();

            for (SDPBaseSendPacket packet : listPending) {

                // Null entries and packets no longer marked reservable are skipped and are not
                // reported to the upper layer.
                if(packet != null && packet.isNeedReserveToNextConnection()){
                    layerManager.sendPacket(packet);
                }
            }
        }
    }

    private void notifyUpperLayerMessageSendFail(SDPBaseSendPacket packet){

        // Only message-bearing packets have something to report; all other types are ignored
        // silently.
        if(packet == null || !(packet instanceof  SDPMessageSendPacket)){
            return;
        }

        IMessage msg = ((SDPMessageSendPacket) packet).getMessage();
        IMessageLayerObserver msgObserver = getMessageObserver();

        if(msgObserver != null){
            msgObserver.onConversationMessageSendFailed(msg);
        }
    }

    private void procReceiveServerDispatchPacket(MsgData data){

        if(data == null){
            return;
        }

        ServerDispatchPacketHandlerManager handlerManager = TransportLayerInnerFactory.getInstance().getServDispatchPktHandlerManager();

        // Handlers are keyed by the frame's method id; an id with no registered handler is dropped
        // without a log.
        IServerDispatchPacketHandler packetHandler = handlerManager.getPacketHandlerByMethodID(data.getMethodId());
        if(packetHandler != null){

            packetHandler.onReceived(data);
        }
    }

    private void procReceiveServerResponsePacket(MsgData data){

        if(data == null){
            return;
        }

        int seq = data.getSeq();
        // The acking pool is searched first. On a miss the overtime pool is tried, and a seq found
        // in neither is only logged.
        SDPBaseSendPacket packet = ackingPool.getPacketBySeq(seq);
        if(packet == null){

            TransportLogUtils.UploadLogE(TAG, "Error, Seq:" + seq + " Response Can not found Origin Packet from AckingPool");

            packet = overtimePool.getPacketBySeq(seq);
            if (packet != null) {

                TransportLogUtils.UploadLogE(TAG, "Error, Seq:" + seq + " Response Can not found Origin Packet From OvertimePool");
                procReceiveOverTimeServerResponsePacket(data, packet);
            }

        }else {

            // The span is the response time minus the write time; for example, a packet written at
            // 1000 ms and answered at 1250 ms logs 250.
            TransportLogUtils.UploadLogW(TAG, "Found, Seq:" + seq + " response Span:" + (System.currentTimeMillis() - packet.getWriteTime()));

            // The packet processes the response before it leaves the pool, so it is still tracked
            // while its own handler runs.
            packet.onServerResponse(data);
            ackingPool.removePacketBySeq(packet.getSeq());
        }
    }

    private void procReceiveOverTimeServerResponsePacket(MsgData data, SDPBaseSendPacket packet) {

        if (data == null || packet == null) {
            return;
        }

        // A message that was already reported as failed when it timed out is now reported as sent.
        if (packet instanceof SDPMessageSendPacket) {

            SDPMessageSendPacket pktWithMsg = (SDPMessageSendPacket) packet;
            IMessage message = pktWithMsg.getMessage();

            SDPMessageTransportOperator operator = (SDPMessageTransportOperator) TransportLayerFactory.getInstance().getMessageTransportOperator();
            IMessageLayerObserver msgObserver = operator.getMessageObserver();

            if (msgObserver == null) {
                return;
            }

            msgObserver.onMessageSendSuccess(message);
        }

        //把Message从overtime池中移除
        overtimePool.removePacket(packet);
    }
}
