/*
 * Serializes outgoing packets for a MINA session by copying the bytes from
 * SDPBaseSendPacket.getBody into a new IoBuffer and writing it out. Null arguments, other object
 * types and a null body all produce no output and raise no error.
 */
package com.nd.sdp.im.transportlayer.packet;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 负责对发送的消息进行Encode 处理.
 *
 */
public class SDPPacketEncoder implements ProtocolEncoder {

    @Override
    public void encode(IoSession ioSession, Object packet, ProtocolEncoderOutput output) throws Exception {
        if (ioSession == null || packet == null || output == null) {
            return; //当异常时，简单进行返回
        }

        if (!(packet instanceof SDPBaseSendPacket)) {
            return; //放过不是此类的对象
        }

        //继续处理操作
        this.writeByteToOutput(((SDPBaseSendPacket) packet).getBody(), output);
    }

    @Override
    public void dispose(IoSession ioSession) throws Exception {
        return;
    }

    /**
     * 将byte数组封装为IoBuffer并写入output.
     */
    private void writeByteToOutput(byte[] body, ProtocolEncoderOutput output) {
        if (body == null)
            return;
        final IoBuffer buffer = IoBuffer.allocate(body.length);
        buffer.put(body);
        // Flip sets the position to 0 and the limit to the body length, so the writer reads
        // exactly the copied bytes.
        buffer.flip();
        output.write(buffer);
    }


}
