/*
 * Supplies the codec pair for the IM socket filter chain, returning the same encoder and decoder
 * on every call.
 */
package com.nd.sdp.im.transportlayer.packet;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Frame codec of the IM socket: SDPPacketEncoder out, SDPPacketDecoder in.
 */
public class SDPPacketCodecFactory implements ProtocolCodecFactory {

    /**
     * Built once per factory and handed to every session, so any state the encoder keeps is shared
     * by all sessions; the same holds for the decoder below.
     */
    private final SDPPacketEncoder encoder = new SDPPacketEncoder();

    private final SDPPacketDecoder decoder = new SDPPacketDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
