/*
 * Decodes the framed binary stream of a MINA session into MsgData objects. Each frame is an 8-byte
 * header whose last four bytes give the body length, followed by that many body bytes. Bodies of
 * ops 3 and 4 are kept as received and passed down the filter chain. Other bodies may be
 * XXTEA-decrypted, depending on the transport config, then parsed as protobuf RPC bodies, and each
 * inner message is handed to the packet observer.
 */
package com.nd.sdp.im.transportlayer.packet;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.XXTEA;
import com.nd.sdp.im.transportlayer.codec.DataNarrow;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 负责对收到的二进制数据进行解码，
 * 然后根据不同的操作封装为MsgData 数据结构.
 *
 */
public class SDPPacketDecoder extends CumulativeProtocolDecoder {

    public static final String TAG = "SDPPacketDecoder";

    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer ioBuffer, ProtocolDecoderOutput protocolDecoderOutput) throws Exception {
        // Returning true makes CumulativeProtocolDecoder call again while bytes remain; returning
        // false makes it keep the unread bytes and wait for more data.
        boolean bDecoded = false;

        if (ioBuffer.remaining() < 8) //包头长度
            return bDecoded;

        MsgData msg;
        // The frame read and any decryption run under the monitor of the object from
        // getSyncLoginReq, so they never interleave with other code that locks that same object.
        synchronized (TransportLayerInnerFactory.INSTANCE.getSyncLoginReq()) {//与登录的结果做一次同步处理
            if ((msg = getMsgDataFromIoBuffer(ioBuffer)) == null)
                return bDecoded;
        }
        msg.setSession(ioSession);

        TransportLogUtils.UploadLogW(TAG, "Recv PacketOperation:" + msg.getOperationDesc() + " Seq:" + msg.getSeq() + " sessionID:" + ioSession.getId() + " curObj:" + TransportLayerFactory.INSTANCE.getTransportManager());
        // Only ops 3 and 4 reach the decoder output. Every other op is consumed here and delivered
        // through the observer instead, but both paths report the frame as decoded.
        if (msg.getOp() == 4 || msg.getOp() == 3) {
            protocolDecoderOutput.write(msg);
            bDecoded = true;
        } else { //new packet  coming : rpc data coming
            procNewPacketArrived(msg);
            bDecoded = true;
        }

        return bDecoded;
    }

    /**
     * 解析rpc数据包，并逐条通知上层
     */
    private void procNewPacketArrived(MsgData msg) {
        try {
            // If any parse fails, the exception is printed and swallowed. Messages delivered
            // before the bad one stay delivered, and the rest of the body is dropped.
            Package.Body rpcbody = Package.Body.parseFrom(msg.getBody());
            if (rpcbody.hasFrom()) {
                msg.setFromUri(rpcbody.getFrom());
            }
            List<ByteString> list = rpcbody.getMsgsList();
            // The same msg instance is overwritten and passed to the observer for every inner
            // message, so an observer that keeps the reference will see later values.
            for (ByteString bystr : list) {
                // For ops other than 1 and 2, the message is still passed to the observer,
                // carrying only the header and body fields.
                if (msg.getOp() == (byte) 0x01) { //请求包
                    Package.RequestMsg reqmsg = Package.RequestMsg.parseFrom(bystr);
                    setMsgByReqData(msg, reqmsg); //设置补充数据到msg对象
                } else if (msg.getOp() == (byte) 0x02) { //返回包
                    Package.ResponseMsg respmsg = Package.ResponseMsg.parseFrom(bystr);
                    setMsgByRespData(msg, respmsg);//设置补充数据到msg对象
                }

                //上传给上层的接口
                IPacketTransportObserver obs = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
                if (obs != null) {
                    obs.onPacketReceived(msg);
                }
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void setMsgByReqData(MsgData msg, Package.RequestMsg reqMsg) {
        if (reqMsg.hasMethodId()) {
            msg.setMethodId(reqMsg.getMethodId());
        } else {
            msg.setMethodId(0); // msg is reused for each message of the body: no method id, not the previous one's
        }
        if (reqMsg.hasData()) {
            msg.setData(reqMsg.getData());
        } else {
            msg.setData(null);
        }
    }

    private void setMsgByRespData(MsgData msg, Package.ResponseMsg respMsg) {
        // The inner response's seq replaces the seq that was set for the frame.
        final int seq = respMsg.getSeq();
        msg.setSeq(seq);
        if (respMsg.hasErrCode()) {
            msg.setStatusCode(respMsg.getErrCode());
        } else {
            msg.setStatusCode(200); // msg is reused for each message of the body: no error code is success, not the previous one's code
        }
        if (respMsg.hasErrMsg()) {
            msg.setErrMsg(respMsg.getErrMsg());
        } else {
            msg.setErrMsg(null);
        }

        if (respMsg.hasData()) {
            msg.setData(respMsg.getData());
        } else {
            msg.setData(null);
        }
    }

    /**
     * 从IOBUFFER 解析出一个MSGDATA 对象.
     *
     * @param in IO buffer
     * @return msg 返回一个msgdata 对象
     */
    protected MsgData getMsgDataFromIoBuffer(IoBuffer in) {
        // Returns null both when fewer than 8 bytes are present and when the body is incomplete.
        // In both cases the buffer position is left where it started.
        MsgData data = null;
        if (in.remaining() >= 8) {
            in.position();
            // The mark lets reset undo the 8 header bytes just read if the body has not fully
            // arrived.
            in.mark();
            in.getShort(); //跳过包头前三个字节
            in.get();
            byte op = in.get();
            byte[] body_size = new byte[4];
            in.get(body_size, 0, 4);

            // For example, if the header gives 100 but only 60 bytes follow, the reset below
            // rewinds to the header and null is returned. The frame is then read again once at
            // least 100 body bytes are buffered.
            int contentLength = DataNarrow.bytesToInt(body_size, 0);
            // A negative length throws out of doDecode instead of waiting, because no amount of
            // further data could complete such a frame.
            if (contentLength < 0) {
                TransportLogUtils.UploadLogE(TAG, "Invalid Packet Size:" + contentLength);
                throw new IllegalArgumentException("Invalid packet size: " + contentLength);
            }
            // Oversized bodies are only logged; they are still decoded normally.
            if (contentLength > 64 * 1024) { //超过64k为大包
                TransportLogUtils.UploadLogE(TAG, "Warning Big Packet Size:" + contentLength);
            }
            TransportLogUtils.UploadLogW(TAG, "RecvBuffer remain Len:" + in.remaining() + " packet size:" + contentLength);
            if (in.remaining() < contentLength) { //还未到达完整包
                in.reset(); // 从新回流position, 保证以后可以在此处继续读取.
            } else {
                byte[] contentBytes = new byte[contentLength];
                in.get(contentBytes, 0, contentLength);
                data = createMsgData(op, contentBytes, contentLength);
            }
        }

        return data;
    }

    private MsgData createMsgData(byte op, byte[] bytesRawContent, int nRawContentLength) {
        MsgData msgdata;

        // Ops 3 and 4 are never decrypted, whatever the encryption setting.
        if (op == 4 || op == 3) {
            msgdata = genMsgDataOnUnEncryptBytes(op, bytesRawContent, nRawContentLength);
        } else if (TransportLayerFactory.getInstance().getTransportConfigManager().isEncryptTransport()) {
            msgdata = genMsgDataOnEncryptBytes(op, bytesRawContent, nRawContentLength);
        } else {
            msgdata = genMsgDataOnUnEncryptBytes(op, bytesRawContent, nRawContentLength);
        }

        return msgdata;
    }

    private MsgData genMsgDataOnUnEncryptBytes(byte op, byte[] bytesRawContent, int nRawContentLength) {
        MsgData msgdata = new MsgData();
        msgdata.setOp(op);
        msgdata.setContentLength(nRawContentLength);
        msgdata.setBody(bytesRawContent);
        return msgdata;
    }

    private MsgData genMsgDataOnEncryptBytes(byte op, byte[] bytesRawContent, int nRawContentLength) {
        byte[] bytesDecryptContent = XXTEA.XXTeaDecrypt(bytesRawContent, 0, nRawContentLength, TransportLayerInnerFactory.getInstance().getXXTEAKey());

        MsgData msgdata = new MsgData();
        msgdata.setOp(op);
        // The content length is taken from the decrypted output, so it can differ from the length
        // in the frame header.
        msgdata.setContentLength(bytesDecryptContent.length);
        msgdata.setBody(bytesDecryptContent);
        return msgdata;
    }
}
