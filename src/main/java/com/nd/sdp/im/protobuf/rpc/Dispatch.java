/*
 * Defines the wire messages of a conversation message service as immutable protocol buffer lite
 * types: sending a message and getting back its id and time, marking messages read, asking for the
 * highest read id, paging through messages, fetching read cursors for several conversations at
 * once, recalling a message, and a read notification. Each message class is paired with a Builder;
 * callers set fields on the Builder, call build() to get a frozen message and write it with
 * writeTo, while incoming bytes go through the static PARSER, whose private stream constructor
 * runs a tag loop that fills the fields directly. Each object tracks which optional scalars are
 * present in its own bitField0_, and repeated lists are shared between a Builder and the messages
 * it built until a write forces a private copy. Nested types from Common and Persistence are read
 * with their own PARSER and checked with their own isInitialized.
 */
package com.nd.sdp.im.protobuf.rpc;

/**
 * Conversation dispatch service messages (LITE_RUNTIME, protobuf 2.5): method ids 28720-28726, push -28720.
 */
public final class Dispatch {
    /**
     * Private so the outer class only groups the nested message types and is never instantiated.
     */
    private Dispatch() {
    }

    /**
     * Nothing is added because none of the nested messages declare extensions; callers that
     * assemble one registry from several message files can still call this like the others.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read side shared by SendConvMsgRequest and its Builder, so code that only inspects fields
     * can take either; each has method reports whether the field was set, while the matching
     * getter returns the stored value or the default of empty bytes or zero.
     */
    public interface SendConvMsgRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasContent();
        com.google.protobuf.ByteString getContent();
        boolean hasQosFlag();
        int getQosFlag();
        boolean hasMsgSeq();
        long getMsgSeq();
        boolean hasResendFlag();
        int getResendFlag();
    }

    /**
     * Immutable request with four optional fields: an opaque content payload (field 1), an
     * unsigned 32-bit QoS flag (field 2), an unsigned 64-bit sequence (field 3) and an unsigned
     * 32-bit resend flag (field 4). Instances come only from Builder.buildPartial or from PARSER
     * and never change afterwards, which is what lets the serialized size and the initialization
     * result be cached in fields below.
     */
    public static final class SendConvMsgRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements SendConvMsgRequestOrBuilder {
        /**
         * Called only from Builder.buildPartial, which assigns every value and the presence bits
         * right after this constructor returns.
         */
        private SendConvMsgRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Used once, by the static initializer, to create the default instance; its fields stay
         * unset until initFields runs there.
         */
        private SendConvMsgRequest(boolean noInit) {
        }

        /**
         * One shared message with nothing present; Builder.mergeFrom compares against it by
         * reference to skip the field-by-field copy.
         */
        private static final SendConvMsgRequest defaultInstance;
        public static SendConvMsgRequest getDefaultInstance() {
            return defaultInstance;
        }

        public SendConvMsgRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads one encoded message field by field. Each tag equals the field number shifted left
         * by three, ORed with the wire type, so each case label names both the field and how its
         * bytes are laid out. A scalar field that appears twice is simply overwritten, so the last
         * value on the wire wins.
         */
        private SendConvMsgRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults go in first so that fields absent from the input read back as empty bytes
            // or zero rather than null.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input, or its current length limit, is exhausted;
                    // case 0 turns that into the loop exit.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags not listed below are skipped; parseUnknownField returns false
                            // only for an end-group tag, which also ends this message.
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2): a varint length
                        // followed by that many content bytes.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            content_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 as a varint (2 << 3 | 0); readUInt32 keeps the low 32
                        // bits, so values above 2147483647 show up negative in the Java int.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            qosFlag_ = input.readUInt32();
                            break;
                        }
                        // Tag 24 is field 3 as a varint (3 << 3 | 0); wire values at or above 2^63
                        // land in the long as negative numbers.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            msgSeq_ = input.readUInt64();
                            break;
                        }
                        // Tag 32 is field 4 as a varint (4 << 3 | 0), read the same way as the QoS
                        // flag.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            resendFlag_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partly filled object travels with the exception, so Builder.mergeFrom can
                // keep the fields that were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is rethrown as the protocol buffer exception type, so
                // callers handle one kind of error, again with the partial object attached.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Sits in finally so the library's post-parse step runs whether the loop finished
                // normally or threw.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared entry point for every static parseFrom overload and for Builder.mergeFrom;
         * parsePartialFrom just runs the stream constructor, and AbstractParser's parseFrom
         * methods add the isInitialized check on top.
         */
        public static com.google.protobuf.Parser<SendConvMsgRequest> PARSER =
                new com.google.protobuf.AbstractParser<SendConvMsgRequest>() {
                    public SendConvMsgRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new SendConvMsgRequest(input, extensionRegistry);
                    }
                };

        /**
         * Lets generic library code parse more messages of this type starting from an instance,
         * without naming the class.
         */
        @java.lang.Override
        public com.google.protobuf.Parser<SendConvMsgRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 content, 0x2 QoS flag, 0x4 sequence, 0x8 resend flag. A message
         * carrying content and a sequence holds 0x5; the getters never look at these bits.
         */
        private int bitField0_;
        public static final int CONTENT_FIELD_NUMBER = 1;
        private com.google.protobuf.ByteString content_;
        /**
         * True only when field 1 was set or parsed, which lets callers tell an explicitly sent
         * empty payload apart from a missing one.
         */
        public boolean hasContent() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns ByteString.EMPTY, never null, when the field is absent, because initFields or
         * the static initializer put it there.
         */
        public com.google.protobuf.ByteString getContent() {
            return content_;
        }

        public static final int QOS_FLAG_FIELD_NUMBER = 2;
        private int qosFlag_;
        public boolean hasQosFlag() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Returns 0 when absent; use hasQosFlag to tell an explicit zero from a missing field.
         */
        public int getQosFlag() {
            return qosFlag_;
        }

        public static final int MSG_SEQ_FIELD_NUMBER = 3;
        private long msgSeq_;
        public boolean hasMsgSeq() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * Holds the raw 64 bits of the unsigned sequence, so values at or above 2^63 read as
         * negative longs.
         */
        public long getMsgSeq() {
            return msgSeq_;
        }

        public static final int RESEND_FLAG_FIELD_NUMBER = 4;
        private int resendFlag_;
        public boolean hasResendFlag() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * Returns 0 when absent; the field is only written when hasResendFlag is true.
         */
        public int getResendFlag() {
            return resendFlag_;
        }

        /**
         * Puts in the declared defaults; the parsing constructor calls it before reading and the
         * static initializer calls it for the default instance.
         */
        private void initFields() {
            content_ = com.google.protobuf.ByteString.EMPTY;
            qosFlag_ = 0;
            msgSeq_ = 0L;
            resendFlag_ = 0;
        }

        /**
         * Cache of the initialization check: -1 means not yet computed, 0 means false and 1 means
         * true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // With no required fields and no nested messages there is nothing to check, so the
            // first call stores 1 and every later call returns true from the cache.
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only present fields, in field-number order; a message with nothing present
         * produces zero bytes, and PARSER reads the output back into equal field values.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing, so later size queries, and a length prefix
            // computed around this message, reuse the stored value.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, content_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, qosFlag_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, msgSeq_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, resendFlag_);
            }
        }

        /**
         * -1 marks the size as not yet computed; the cache stays correct because fields never
         * change after construction.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Adds each present field's tag byte and payload. Example: a 5-byte content (1 tag + 1
            // length + 5 data = 7) plus sequence 300 (1 tag + 2 varint bytes = 3) gives 10, which
            // is then cached.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, content_);
            }
            // A QoS flag of 1 costs 2 bytes; a negative int is written as a 5-byte varint, so it
            // costs 6.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, qosFlag_);
            }
            // Sequence 0 still costs 2 bytes when present; a negative long is written as a 10-byte
            // varint, costing 11.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(3, msgSeq_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(4, resendFlag_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id so Java serialization does not derive one from the class shape.
         */
        private static final long serialVersionUID = 0L;
        /**
         * Java serialization is routed through the superclass's replacement object instead of
         * writing these fields directly.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data; the initialization check that
         * parseFrom adds cannot fail for this type.
         */
        public static SendConvMsgRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        /**
         * The registry is handed down to the tag loop; this message declares no extensions, so
         * unknown tags are skipped either way.
         */
        public static SendConvMsgRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Parses the whole array as one message; trailing bytes that form valid unknown fields are
         * skipped rather than rejected.
         */
        public static SendConvMsgRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SendConvMsgRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Reads the stream to its end and treats all of it as one message; use parseDelimitedFrom
         * when several messages share one stream.
         */
        public static SendConvMsgRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static SendConvMsgRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so messages written one
         * after another with a length prefix can be read back one at a time; returns null when the
         * stream is already at its end.
         */
        public static SendConvMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static SendConvMsgRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag, which is the end of the stream or its current push limit, so a
         * caller can parse a bounded part of a larger stream.
         */
        public static SendConvMsgRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static SendConvMsgRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns a new builder with no fields present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies only the fields present in prototype; passing the default instance returns an
         * empty builder straight away.
         */
        public static Builder newBuilder(SendConvMsgRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Starts a builder from this message's present fields; the message itself stays unchanged.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart holding its own values and presence bits; setters return the builder
         * for chaining, and each build or buildPartial call returns a new immutable message, so
         * one builder can produce several.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SendConvMsgRequest, Builder>
                implements SendConvMsgRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores every default and clears every presence bit, so the builder behaves like a
             * fresh one.
             */
            public Builder clear() {
                super.clear();
                content_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                qosFlag_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                msgSeq_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                resendFlag_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Snapshots the current state through buildPartial and merges that into a new builder,
             * so the clone and the original then change independently.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public SendConvMsgRequest getDefaultInstanceForType() {
                return SendConvMsgRequest.getDefaultInstance();
            }

            /**
             * Throws via newUninitializedMessageException when the result fails isInitialized;
             * with no required fields that branch is never taken here.
             */
            public SendConvMsgRequest build() {
                SendConvMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value into a new message and translates the presence bits, leaving this
             * builder usable for more changes and builds.
             */
            public SendConvMsgRequest buildPartial() {
                SendConvMsgRequest result = new SendConvMsgRequest(this);
                // Builder and message use the same bit layout, so each bit carries over one to
                // one.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The ByteString reference is shared rather than copied; ByteString is immutable,
                // so neither side can change the other's content.
                result.content_ = content_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.qosFlag_ = qosFlag_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.msgSeq_ = msgSeq_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.resendFlag_ = resendFlag_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites only fields present in other and keeps the rest. Example: a builder with
             * QoS 1 and sequence 7, merged with a message holding only sequence 9, ends with QoS 1
             * and sequence 9.
             */
            public Builder mergeFrom(SendConvMsgRequest other) {
                // Reference check against the shared default instance, which has nothing present,
                // so the field checks can be skipped.
                if (other == SendConvMsgRequest.getDefaultInstance()) return this;
                if (other.hasContent()) {
                    setContent(other.getContent());
                }
                if (other.hasQosFlag()) {
                    setQosFlag(other.getQosFlag());
                }
                if (other.hasMsgSeq()) {
                    setMsgSeq(other.getMsgSeq());
                }
                if (other.hasResendFlag()) {
                    setResendFlag(other.getResendFlag());
                }
                return this;
            }

            /**
             * Always true, since this message has no required fields.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a separate message and merges it, so existing builder fields survive
             * unless the input sets them too.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                SendConvMsgRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // On malformed input the partly parsed message is still merged in the finally
                    // block before the exception propagates, so fields read before the error stay
                    // in the builder.
                    parsedMessage = (SendConvMsgRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // parsedMessage stays null when a runtime exception escapes the parser, and
                    // then nothing is merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same layout as the message's presence bits: 0x1 content, 0x2 QoS, 0x4 sequence, 0x8
             * resend flag.
             */
            private int bitField0_;

            private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
            public boolean hasContent() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public com.google.protobuf.ByteString getContent() {
                return content_;
            }
            /**
             * Rejects null with NullPointerException; an empty ByteString is accepted and still
             * marks the field present, so it will be written as a zero-length field.
             */
            public Builder setContent(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                content_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets to empty and clears the bit, so the next build leaves field 1 out of the
             * encoding.
             */
            public Builder clearContent() {
                content_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            private int qosFlag_ = 0;
            public boolean hasQosFlag() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public int getQosFlag() {
                return qosFlag_;
            }
            /**
             * Any int is accepted; a negative value goes out as its unsigned 32-bit pattern and
             * takes five varint bytes.
             */
            public Builder setQosFlag(int value) {
                qosFlag_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            public Builder clearQosFlag() {
                qosFlag_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            private long msgSeq_ = 0L;
            public boolean hasMsgSeq() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public long getMsgSeq() {
                return msgSeq_;
            }
            /**
             * Any long is accepted; a negative value is sent as an unsigned 64-bit number and
             * takes ten varint bytes.
             */
            public Builder setMsgSeq(long value) {
                msgSeq_ = value;
                bitField0_ |= 0x00000004;
                return this;
            }
            public Builder clearMsgSeq() {
                msgSeq_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            private int resendFlag_ = 0;
            public boolean hasResendFlag() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public int getResendFlag() {
                return resendFlag_;
            }
            /**
             * Marks field 4 present even for 0, so an explicit zero is still written and
             * hasResendFlag reads true on the other side.
             */
            public Builder setResendFlag(int value) {
                resendFlag_ = value;
                bitField0_ |= 0x00000008;
                return this;
            }
            public Builder clearResendFlag() {
                resendFlag_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

        }

        static {
            // Created without running initFields in the constructor and initialized here, giving
            // one shared instance with every field at its default and no presence bits.
            defaultInstance = new SendConvMsgRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by SendConvMsgResponse and its Builder: two unsigned 64-bit values, msgId
     * (field 1) and msgTime (field 2), each with a presence check.
     */
    public interface SendConvMsgResponseOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasMsgId();
        long getMsgId();
        boolean hasMsgTime();
        long getMsgTime();
    }

    /**
     * Immutable message holding two optional uint64 values, msgId in field 1 and msgTime in field
     * 2; it is created by its Builder or by PARSER and never changes afterwards.
     */
    public static final class SendConvMsgResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements SendConvMsgResponseOrBuilder {
        private SendConvMsgResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only the static initializer uses this, to create the shared default instance.
         */
        private SendConvMsgResponse(boolean noInit) {
        }

        /**
         * Shared instance with neither field present; Builder.mergeFrom compares against it by
         * reference.
         */
        private static final SendConvMsgResponse defaultInstance;
        public static SendConvMsgResponse getDefaultInstance() {
            return defaultInstance;
        }

        public SendConvMsgResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop for two varint fields; if a tag repeats, the last value read is kept, and
         * unknown tags are skipped.
         */
        private SendConvMsgResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Both longs start at 0 so an absent field reads as zero rather than a leftover value.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // A zero tag means the input or its current limit is used up, which stops the
                    // loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint (1 << 3 | 0).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            msgId_ = input.readUInt64();
                            break;
                        }
                        // Tag 16 is field 2 as a varint (2 << 3 | 0); as with field 1, wire values
                        // at or above 2^63 come back negative.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            msgTime_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial result attached to the exception so Builder.mergeFrom can keep what was
                // read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors are converted to the single protocol buffer exception type,
                // with the partial object attached.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by every parseFrom overload below and by Builder.mergeFrom; it skips the
         * initialization check that AbstractParser's parseFrom adds.
         */
        public static com.google.protobuf.Parser<SendConvMsgResponse> PARSER =
                new com.google.protobuf.AbstractParser<SendConvMsgResponse>() {
                    public SendConvMsgResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new SendConvMsgResponse(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<SendConvMsgResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 msgId, 0x2 msgTime.
         */
        private int bitField0_;
        public static final int MSG_ID_FIELD_NUMBER = 1;
        private long msgId_;
        public boolean hasMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns 0 when absent; use hasMsgId to tell an explicit zero from a missing value.
         */
        public long getMsgId() {
            return msgId_;
        }

        public static final int MSG_TIME_FIELD_NUMBER = 2;
        private long msgTime_;
        public boolean hasMsgTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Raw 64 bits of the unsigned time value; returns 0 when absent.
         */
        public long getMsgTime() {
            return msgTime_;
        }

        /**
         * Sets both defaults before parsing and for the default instance.
         */
        private void initFields() {
            msgId_ = 0L;
            msgTime_ = 0L;
        }

        /**
         * -1 not computed, 0 false, 1 true; with no required fields the stored value is always 1.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes msgId then msgTime, each only when present; with neither present nothing is
         * written.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, msgId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, msgTime_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: msgId 1 and msgTime 1 give (1 + 1) + (1 + 1) = 4 bytes; a negative msgId
            // alone gives 1 + 10 = 11. The result is cached since the fields never change.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, msgId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, msgTime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data; the added initialization check
         * always passes here.
         */
        public static SendConvMsgResponse parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SendConvMsgResponse parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Parses the whole array as a single message.
         */
        public static SendConvMsgResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SendConvMsgResponse parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static SendConvMsgResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static SendConvMsgResponse parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length and then that many bytes; returns null when the stream is already
         * exhausted, which lets a reader loop until null.
         */
        public static SendConvMsgResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static SendConvMsgResponse parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Stops at a zero tag, the end of the stream or its current limit.
         */
        public static SendConvMsgResponse parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static SendConvMsgResponse parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with neither field present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies the present fields of prototype; the default instance yields an empty builder.
         */
        public static Builder newBuilder(SendConvMsgResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart with its own values and presence bits; each build produces a
         * separate immutable message.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        SendConvMsgResponse, Builder>
                implements SendConvMsgResponseOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both longs to 0 and clears both presence bits.
             */
            public Builder clear() {
                super.clear();
                msgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Copies current state into a new, independent builder via buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public SendConvMsgResponse getDefaultInstanceForType() {
                return SendConvMsgResponse.getDefaultInstance();
            }

            /**
             * The isInitialized check always passes here, so build behaves like buildPartial.
             */
            public SendConvMsgResponse build() {
                SendConvMsgResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and carries the presence bits over one to one.
             */
            public SendConvMsgResponse buildPartial() {
                SendConvMsgResponse result = new SendConvMsgResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.msgId_ = msgId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.msgTime_ = msgTime_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Only fields present in other overwrite the builder. Example: builder with msgId 5
             * and msgTime 10, merged with a message holding only msgTime 20, ends with msgId 5 and
             * msgTime 20.
             */
            public Builder mergeFrom(SendConvMsgResponse other) {
                // The shared default instance has nothing present, so it is skipped by reference.
                if (other == SendConvMsgResponse.getDefaultInstance()) return this;
                if (other.hasMsgId()) {
                    setMsgId(other.getMsgId());
                }
                if (other.hasMsgTime()) {
                    setMsgTime(other.getMsgTime());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a separate message and merges it, keeping builder fields the input does
             * not set.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                SendConvMsgResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Fields read before a parse error are still merged in finally, then the error
                    // propagates.
                    parsedMessage = (SendConvMsgResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks msgId present, 0x2 marks msgTime present.
             */
            private int bitField0_;

            private long msgId_ = 0L;
            public boolean hasMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getMsgId() {
                return msgId_;
            }
            /**
             * Marks field 1 present even for 0, so the value is written.
             */
            public Builder setMsgId(long value) {
                msgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets to 0 and clears the bit, leaving field 1 out of the next build's encoding.
             */
            public Builder clearMsgId() {
                msgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            private long msgTime_ = 0L;
            public boolean hasMsgTime() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public long getMsgTime() {
                return msgTime_;
            }
            /**
             * Negative longs are sent as unsigned 64-bit values and take ten varint bytes.
             */
            public Builder setMsgTime(long value) {
                msgTime_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * Resets to 0 and clears bit 0x2.
             */
            public Builder clearMsgTime() {
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

        }

        static {
            // One shared instance with both fields at 0 and nothing present.
            defaultInstance = new SendConvMsgResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by MarkreadConvMsgRequest and its Builder, with presence check and getter
     * for one unsigned 64-bit id.
     */
    public interface MarkreadConvMsgRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasConvMsgId();
        long getConvMsgId();
    }

    /**
     * Immutable message with a single optional uint64, convMsgId, in field 1; built by its Builder
     * or read by PARSER.
     */
    public static final class MarkreadConvMsgRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements MarkreadConvMsgRequestOrBuilder {
        private MarkreadConvMsgRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private MarkreadConvMsgRequest(boolean noInit) {
        }

        /**
         * Shared empty instance used as the reference-equality shortcut in Builder.mergeFrom.
         */
        private static final MarkreadConvMsgRequest defaultInstance;
        public static MarkreadConvMsgRequest getDefaultInstance() {
            return defaultInstance;
        }

        public MarkreadConvMsgRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop with one known field; a repeated field 1 keeps the last value and every other
         * tag is skipped.
         */
        private MarkreadConvMsgRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // convMsgId starts at 0 so a message without field 1 reads as zero.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint (1 << 3 | 0).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            convMsgId_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for every parseFrom overload and for Builder.mergeFrom; no initialization check at
         * this level.
         */
        public static com.google.protobuf.Parser<MarkreadConvMsgRequest> PARSER =
                new com.google.protobuf.AbstractParser<MarkreadConvMsgRequest>() {
                    public MarkreadConvMsgRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new MarkreadConvMsgRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<MarkreadConvMsgRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 records whether convMsgId was set or parsed.
         */
        private int bitField0_;
        public static final int CONV_MSG_ID_FIELD_NUMBER = 1;
        private long convMsgId_;
        public boolean hasConvMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns 0 when absent; values at or above 2^63 read as negative longs.
         */
        public long getConvMsgId() {
            return convMsgId_;
        }

        /**
         * Sets convMsgId to 0 before parsing and for the default instance.
         */
        private void initFields() {
            convMsgId_ = 0L;
        }

        /**
         * Cached result; always 1 after the first call since there is nothing required.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when present, so an empty message encodes as zero bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, convMsgId_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: convMsgId 1000 needs a 2-byte varint, so size is 1 tag + 2 = 3; the result
            // is cached.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, convMsgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data.
         */
        public static MarkreadConvMsgRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static MarkreadConvMsgRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static MarkreadConvMsgRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static MarkreadConvMsgRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static MarkreadConvMsgRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static MarkreadConvMsgRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; returns null when the stream is already at its end.
         */
        public static MarkreadConvMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static MarkreadConvMsgRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the stream's current limit.
         */
        public static MarkreadConvMsgRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static MarkreadConvMsgRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with convMsgId absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies convMsgId from prototype only if it is present there.
         */
        public static Builder newBuilder(MarkreadConvMsgRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; every build returns a new immutable message and leaves the builder
         * usable.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        MarkreadConvMsgRequest, Builder>
                implements MarkreadConvMsgRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets to 0 and clears the presence bit.
             */
            public Builder clear() {
                super.clear();
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Independent copy made through buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public MarkreadConvMsgRequest getDefaultInstanceForType() {
                return MarkreadConvMsgRequest.getDefaultInstance();
            }

            /**
             * The initialization check always passes, so this never throws for this type.
             */
            public MarkreadConvMsgRequest build() {
                MarkreadConvMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the value and its presence bit into a new message.
             */
            public MarkreadConvMsgRequest buildPartial() {
                MarkreadConvMsgRequest result = new MarkreadConvMsgRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.convMsgId_ = convMsgId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites convMsgId only when other has it; the default instance is skipped by
             * reference.
             */
            public Builder mergeFrom(MarkreadConvMsgRequest other) {
                if (other == MarkreadConvMsgRequest.getDefaultInstance()) return this;
                if (other.hasConvMsgId()) {
                    setConvMsgId(other.getConvMsgId());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges what the stream sets into the builder; on a parse error the fields read so
             * far are merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                MarkreadConvMsgRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (MarkreadConvMsgRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks convMsgId present.
             */
            private int bitField0_;

            private long convMsgId_ = 0L;
            public boolean hasConvMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getConvMsgId() {
                return convMsgId_;
            }
            /**
             * Marks the field present even for 0, so zero is still written.
             */
            public Builder setConvMsgId(long value) {
                convMsgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets to 0 and clears the bit, so the field is omitted on the next build.
             */
            public Builder clearConvMsgId() {
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with convMsgId 0 and nothing present.
            defaultInstance = new MarkreadConvMsgRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Declares no accessors because GetMaxReadConvMsgIDRequest has no fields.
     */
    public interface GetMaxReadConvMsgIDRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Immutable message with no fields at all; its encoding is always empty, so sending one
     * carries no data beyond its own presence.
     */
    public static final class GetMaxReadConvMsgIDRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements GetMaxReadConvMsgIDRequestOrBuilder {
        private GetMaxReadConvMsgIDRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private GetMaxReadConvMsgIDRequest(boolean noInit) {
        }

        /**
         * Shared instance; every instance of this type holds the same, empty content.
         */
        private static final GetMaxReadConvMsgIDRequest defaultInstance;
        public static GetMaxReadConvMsgIDRequest getDefaultInstance() {
            return defaultInstance;
        }

        public GetMaxReadConvMsgIDRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Every tag is unknown here and gets skipped, so any well-formed input yields an empty
         * message; the input is still read through to its end.
         */
        private GetMaxReadConvMsgIDRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Skips each field it meets; an end-group tag stops the loop.
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached for Builder.mergeFrom, though it carries no fields.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for the parseFrom overloads; with no fields, parsing only checks that the input is
         * well formed.
         */
        public static com.google.protobuf.Parser<GetMaxReadConvMsgIDRequest> PARSER =
                new com.google.protobuf.AbstractParser<GetMaxReadConvMsgIDRequest>() {
                    public GetMaxReadConvMsgIDRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetMaxReadConvMsgIDRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetMaxReadConvMsgIDRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Empty because there are no fields, but still called so creation follows the same steps
         * as the other types.
         */
        private void initFields() {
        }

        /**
         * Always resolves to 1; there is nothing to check.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes nothing; the size call only fills the cache.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Size is always 0 since no field is ever present.
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Returns an empty message for any well-formed data, including an empty ByteString.
         */
        public static GetMaxReadConvMsgIDRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetMaxReadConvMsgIDRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Any well-formed byte array parses; its fields are discarded.
         */
        public static GetMaxReadConvMsgIDRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetMaxReadConvMsgIDRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end.
         */
        public static GetMaxReadConvMsgIDRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetMaxReadConvMsgIDRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads the length prefix and skips that many bytes; returns null when the stream is
         * already at its end.
         */
        public static GetMaxReadConvMsgIDRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetMaxReadConvMsgIDRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static GetMaxReadConvMsgIDRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetMaxReadConvMsgIDRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder; there is nothing to set on it.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Nothing to copy, so this returns an empty builder regardless of prototype.
         */
        public static Builder newBuilder(GetMaxReadConvMsgIDRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder with no setters; build returns a new empty message each time.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetMaxReadConvMsgIDRequest, Builder>
                implements GetMaxReadConvMsgIDRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Only the base class state is reset, since there are no fields.
             */
            public Builder clear() {
                super.clear();
                return this;
            }

            /**
             * The clone is another empty builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetMaxReadConvMsgIDRequest getDefaultInstanceForType() {
                return GetMaxReadConvMsgIDRequest.getDefaultInstance();
            }

            /**
             * The check always passes, so build never throws here.
             */
            public GetMaxReadConvMsgIDRequest build() {
                GetMaxReadConvMsgIDRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates a new empty message; there are no values or bits to copy.
             */
            public GetMaxReadConvMsgIDRequest buildPartial() {
                GetMaxReadConvMsgIDRequest result = new GetMaxReadConvMsgIDRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                return result;
            }

            /**
             * Nothing to copy from other, so the builder is returned unchanged.
             */
            public Builder mergeFrom(GetMaxReadConvMsgIDRequest other) {
                if (other == GetMaxReadConvMsgIDRequest.getDefaultInstance()) return this;
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads and discards the input's fields; a parse error still propagates after the
             * empty partial message is merged.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetMaxReadConvMsgIDRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetMaxReadConvMsgIDRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

        }

        static {
            // Shared empty instance.
            defaultInstance = new GetMaxReadConvMsgIDRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by GetMaxReadConvMsgIDResponse and its Builder, with presence check and
     * getter for one unsigned 64-bit id.
     */
    public interface GetMaxReadConvMsgIDResponseOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasConvMsgId();
        long getConvMsgId();
    }

    /**
     * Immutable message with one optional uint64, convMsgId, in field 1; it is the only field that
     * PARSER keeps.
     */
    public static final class GetMaxReadConvMsgIDResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements GetMaxReadConvMsgIDResponseOrBuilder {
        private GetMaxReadConvMsgIDResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private GetMaxReadConvMsgIDResponse(boolean noInit) {
        }

        /**
         * Shared empty instance, compared by reference in Builder.mergeFrom.
         */
        private static final GetMaxReadConvMsgIDResponse defaultInstance;
        public static GetMaxReadConvMsgIDResponse getDefaultInstance() {
            return defaultInstance;
        }

        public GetMaxReadConvMsgIDResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop for a single varint field; a repeated field 1 keeps the last value read.
         */
        private GetMaxReadConvMsgIDResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // convMsgId starts at 0 so a missing field reads as zero.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint (1 << 3 | 0).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            convMsgId_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached so a builder can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom.
         */
        public static com.google.protobuf.Parser<GetMaxReadConvMsgIDResponse> PARSER =
                new com.google.protobuf.AbstractParser<GetMaxReadConvMsgIDResponse>() {
                    public GetMaxReadConvMsgIDResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetMaxReadConvMsgIDResponse(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetMaxReadConvMsgIDResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 tells a parsed or set convMsgId from the default.
         */
        private int bitField0_;
        public static final int CONV_MSG_ID_FIELD_NUMBER = 1;
        private long convMsgId_;
        public boolean hasConvMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns 0 when absent; use hasConvMsgId to tell an explicit zero from a missing field.
         */
        public long getConvMsgId() {
            return convMsgId_;
        }

        /**
         * Sets the default before parsing and for the default instance.
         */
        private void initFields() {
            convMsgId_ = 0L;
        }

        /**
         * Always caches 1; no required fields.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when present.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, convMsgId_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: convMsgId 127 fits one varint byte, giving 1 + 1 = 2 bytes; 128 needs two,
            // giving 3.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, convMsgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data.
         */
        public static GetMaxReadConvMsgIDResponse parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetMaxReadConvMsgIDResponse parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetMaxReadConvMsgIDResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetMaxReadConvMsgIDResponse parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static GetMaxReadConvMsgIDResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetMaxReadConvMsgIDResponse parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static GetMaxReadConvMsgIDResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetMaxReadConvMsgIDResponse parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static GetMaxReadConvMsgIDResponse parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetMaxReadConvMsgIDResponse parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with convMsgId absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies convMsgId from prototype only when present there.
         */
        public static Builder newBuilder(GetMaxReadConvMsgIDResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; each build returns a new immutable message.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetMaxReadConvMsgIDResponse, Builder>
                implements GetMaxReadConvMsgIDResponseOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets to 0 and clears the presence bit.
             */
            public Builder clear() {
                super.clear();
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Independent copy made via buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetMaxReadConvMsgIDResponse getDefaultInstanceForType() {
                return GetMaxReadConvMsgIDResponse.getDefaultInstance();
            }

            /**
             * The check always passes, so this never throws here.
             */
            public GetMaxReadConvMsgIDResponse build() {
                GetMaxReadConvMsgIDResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the value and carries the presence bit over.
             */
            public GetMaxReadConvMsgIDResponse buildPartial() {
                GetMaxReadConvMsgIDResponse result = new GetMaxReadConvMsgIDResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.convMsgId_ = convMsgId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites convMsgId only when other has it set.
             */
            public Builder mergeFrom(GetMaxReadConvMsgIDResponse other) {
                if (other == GetMaxReadConvMsgIDResponse.getDefaultInstance()) return this;
                if (other.hasConvMsgId()) {
                    setConvMsgId(other.getConvMsgId());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges parsed fields; on error the partial result is merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetMaxReadConvMsgIDResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetMaxReadConvMsgIDResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks convMsgId present.
             */
            private int bitField0_;

            private long convMsgId_ = 0L;
            public boolean hasConvMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getConvMsgId() {
                return convMsgId_;
            }
            /**
             * Marks the field present even for 0.
             */
            public Builder setConvMsgId(long value) {
                convMsgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets to 0 and clears the bit, so the field is omitted on the next build.
             */
            public Builder clearConvMsgId() {
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with convMsgId 0 and nothing present.
            defaultInstance = new GetMaxReadConvMsgIDResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by GetConvMsgRequest and its Builder: an unsigned 64-bit id (field 1) and
     * an unsigned 32-bit limit (field 2), each with a presence check.
     */
    public interface GetConvMsgRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasConvMsgId();
        long getConvMsgId();
        boolean hasLimit();
        int getLimit();
    }

    /**
     * Immutable message holding an optional uint64 convMsgId (field 1) and an optional uint32
     * limit (field 2).
     */
    public static final class GetConvMsgRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements GetConvMsgRequestOrBuilder {
        private GetConvMsgRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private GetConvMsgRequest(boolean noInit) {
        }

        /**
         * Shared empty instance, used as the shortcut in Builder.mergeFrom.
         */
        private static final GetConvMsgRequest defaultInstance;
        public static GetConvMsgRequest getDefaultInstance() {
            return defaultInstance;
        }

        public GetConvMsgRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop for two varint fields; a repeated tag keeps its last value and unknown tags are
         * skipped.
         */
        private GetConvMsgRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Both fields start at zero so absent ones read as 0.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint (1 << 3 | 0), read into a long.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            convMsgId_ = input.readUInt64();
                            break;
                        }
                        // Tag 16 is field 2 as a varint (2 << 3 | 0); values above 2147483647
                        // appear negative in the int.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            limit_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom.
         */
        public static com.google.protobuf.Parser<GetConvMsgRequest> PARSER =
                new com.google.protobuf.AbstractParser<GetConvMsgRequest>() {
                    public GetConvMsgRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetConvMsgRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetConvMsgRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 convMsgId, 0x2 limit.
         */
        private int bitField0_;
        public static final int CONV_MSG_ID_FIELD_NUMBER = 1;
        private long convMsgId_;
        public boolean hasConvMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getConvMsgId() {
            // Returns 0 when absent; values at or above 2^63 read as negative longs.
            return convMsgId_;
        }

        public static final int LIMIT_FIELD_NUMBER = 2;
        private int limit_;
        public boolean hasLimit() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Returns 0 when absent; use hasLimit to tell an explicit zero limit from a missing one.
         */
        public int getLimit() {
            return limit_;
        }

        /**
         * Sets both defaults before parsing and for the default instance.
         */
        private void initFields() {
            convMsgId_ = 0L;
            limit_ = 0;
        }

        /**
         * Always caches 1; no required fields.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes convMsgId then limit, each only when present.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, convMsgId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, limit_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: convMsgId 1000 (1 + 2 = 3 bytes) and limit 20 (1 + 1 = 2 bytes) give 5
            // bytes, which is then cached.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, convMsgId_);
            }
            // A negative limit is written as a 5-byte varint, costing 6 bytes with its tag.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, limit_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data.
         */
        public static GetConvMsgRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvMsgRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetConvMsgRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvMsgRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static GetConvMsgRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvMsgRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static GetConvMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetConvMsgRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static GetConvMsgRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvMsgRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with neither field present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies the present fields of prototype.
         */
        public static Builder newBuilder(GetConvMsgRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; each build returns a new immutable message.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetConvMsgRequest, Builder>
                implements GetConvMsgRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both fields and clears both presence bits.
             */
            public Builder clear() {
                super.clear();
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                limit_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Independent copy via buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetConvMsgRequest getDefaultInstanceForType() {
                return GetConvMsgRequest.getDefaultInstance();
            }

            /**
             * The check always passes, so this never throws here.
             */
            public GetConvMsgRequest build() {
                GetConvMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and carries each presence bit over one to one.
             */
            public GetConvMsgRequest buildPartial() {
                GetConvMsgRequest result = new GetConvMsgRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.convMsgId_ = convMsgId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.limit_ = limit_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Only present fields of other overwrite. Example: builder with convMsgId 50 and limit
             * 10, merged with a message holding only limit 30, ends with convMsgId 50 and limit
             * 30.
             */
            public Builder mergeFrom(GetConvMsgRequest other) {
                if (other == GetConvMsgRequest.getDefaultInstance()) return this;
                if (other.hasConvMsgId()) {
                    setConvMsgId(other.getConvMsgId());
                }
                if (other.hasLimit()) {
                    setLimit(other.getLimit());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges parsed fields; on error the partial result is merged before the exception
             * propagates.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetConvMsgRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetConvMsgRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks convMsgId present, 0x2 marks limit present.
             */
            private int bitField0_;

            private long convMsgId_ = 0L;
            public boolean hasConvMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getConvMsgId() {
                return convMsgId_;
            }
            /**
             * Marks field 1 present even for 0.
             */
            public Builder setConvMsgId(long value) {
                convMsgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            public Builder clearConvMsgId() {
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            private int limit_ = 0;
            public boolean hasLimit() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public int getLimit() {
                return limit_;
            }
            /**
             * Any int is accepted; a negative limit is sent as its unsigned 32-bit pattern.
             */
            public Builder setLimit(int value) {
                limit_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * Resets to 0 and clears bit 0x2, so limit is left out of the next build.
             */
            public Builder clearLimit() {
                limit_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

        }

        static {
            // Shared instance with both fields 0 and nothing present.
            defaultInstance = new GetConvMsgRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by GetConvMsgResponse and its Builder: list, indexed access and count for
     * the repeated msgs field.
     */
    public interface GetConvMsgResponseOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<Persistence.ConvMsg> getMsgsList();
        Persistence.ConvMsg getMsgs(int index);
        int getMsgsCount();
    }

    /**
     * Immutable message holding a repeated field 1 of Persistence.ConvMsg entries, kept in wire
     * order; the list is read-only once the message exists.
     */
    public static final class GetConvMsgResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements GetConvMsgResponseOrBuilder {
        private GetConvMsgResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private GetConvMsgResponse(boolean noInit) {
        }

        /**
         * Shared instance with an empty list; compared by reference in Builder.mergeFrom.
         */
        private static final GetConvMsgResponse defaultInstance;
        public static GetConvMsgResponse getDefaultInstance() {
            return defaultInstance;
        }

        public GetConvMsgResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Collects every field-1 record into one list in the order they appear; unknown tags are
         * skipped.
         */
        private GetConvMsgResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag recording whether this parse allocated its own ArrayList, so the first
            // element replaces the shared empty list and the finally block knows to freeze it.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // The first element swaps the empty default list for a new ArrayList;
                            // later elements reuse it.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                msgs_ = new java.util.ArrayList<Persistence.ConvMsg>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Tag 10 is field 1 as length-delimited (1 << 3 | 2); each record is
                            // parsed by ConvMsg's own PARSER with the same registry and appended.
                            msgs_.add(input.readMessage(Persistence.ConvMsg.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached; its list is frozen by the finally block before the
                // exception leaves.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs even when parsing fails, so both complete and partial messages expose a
                // read-only list.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    msgs_ = java.util.Collections.unmodifiableList(msgs_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom; nested ConvMsg entries are not
         * checked for initialization here.
         */
        public static com.google.protobuf.Parser<GetConvMsgResponse> PARSER =
                new com.google.protobuf.AbstractParser<GetConvMsgResponse>() {
                    public GetConvMsgResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetConvMsgResponse(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetConvMsgResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Repeated fields carry no presence bit; an empty list means nothing was sent.
         */
        public static final int MSGS_FIELD_NUMBER = 1;
        private java.util.List<Persistence.ConvMsg> msgs_;
        /**
         * Returns the internal list directly; it is read-only, so callers cannot change the
         * message through it.
         */
        public java.util.List<Persistence.ConvMsg> getMsgsList() {
            return msgs_;
        }
        public int getMsgsCount() {
            return msgs_.size();
        }
        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getMsgsCount() - 1.
         */
        public Persistence.ConvMsg getMsgs(int index) {
            return msgs_.get(index);
        }

        /**
         * Starts with the shared empty list so getMsgsCount is 0 until something is added.
         */
        private void initFields() {
            msgs_ = java.util.Collections.emptyList();
        }

        /**
         * -1 not computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Fails as soon as one ConvMsg fails its own check, and caches 0 so later calls return
            // at once.
            for (int i = 0; i < getMsgsCount(); i++) {
                if (!getMsgs(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each entry as its own field-1 record, preserving list order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < msgs_.size(); i++) {
                output.writeMessage(1, msgs_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each entry costs 1 tag byte, its length varint and its body. Example: two entries of
            // 20 bytes each give 2 * (1 + 1 + 20) = 44.
            size = 0;
            for (int i = 0; i < msgs_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, msgs_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * parseFrom also runs isInitialized, so it throws when a nested ConvMsg fails its own
         * check.
         */
        public static GetConvMsgResponse parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvMsgResponse parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetConvMsgResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvMsgResponse parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static GetConvMsgResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvMsgResponse parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static GetConvMsgResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetConvMsgResponse parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static GetConvMsgResponse parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvMsgResponse parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Takes over the prototype's list by reference; a later add makes a private copy first.
         */
        public static Builder newBuilder(GetConvMsgResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; bit 0x1 of its bitField0_ means msgs_ is a private ArrayList it may
         * change in place, while a clear bit means the list may be shared and must be copied
         * before any change.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetConvMsgResponse, Builder>
                implements GetConvMsgResponseOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Drops the list for the shared empty one and clears the ownership bit.
             */
            public Builder clear() {
                super.clear();
                msgs_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * The snapshot freezes the current list, so the clone and this builder both copy it on
             * their next change.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetConvMsgResponse getDefaultInstanceForType() {
                return GetConvMsgResponse.getDefaultInstance();
            }

            /**
             * Throws when any entry fails its own initialization check.
             */
            public GetConvMsgResponse build() {
                GetConvMsgResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the current list to the new message without copying it.
             */
            public GetConvMsgResponse buildPartial() {
                GetConvMsgResponse result = new GetConvMsgResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Freezes an owned list and gives up ownership, so a later addMsgs copies rather
                // than changing the list the built message now holds.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    msgs_ = java.util.Collections.unmodifiableList(msgs_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                // When the bit was clear the list was already shared or empty, so it is passed on
                // as is.
                result.msgs_ = msgs_;
                return result;
            }

            /**
             * Appends other's entries after the builder's own, it does not replace them. Example:
             * builder [a] merged with [b, c] becomes [a, b, c].
             */
            public Builder mergeFrom(GetConvMsgResponse other) {
                if (other == GetConvMsgResponse.getDefaultInstance()) return this;
                if (!other.msgs_.isEmpty()) {
                    // An empty builder list adopts other's read-only list directly and marks it
                    // not owned, deferring the copy until the next change.
                    if (msgs_.isEmpty()) {
                        msgs_ = other.msgs_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // Otherwise makes the list private first, then appends.
                        ensureMsgsIsMutable();
                        msgs_.addAll(other.msgs_);
                    }
                }
                return this;
            }

            /**
             * False if any entry fails its own check; build uses this path through the message's
             * isInitialized.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getMsgsCount(); i++) {
                    if (!getMsgs(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Entries parsed from the stream are appended to the existing ones; on error the
             * entries read so far are still merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetConvMsgResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetConvMsgResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only bit 0x1 is used: msgs_ is an owned, mutable ArrayList.
             */
            private int bitField0_;

            /**
             * Starts on the shared immutable empty list, so nothing is allocated until the first
             * add.
             */
            private java.util.List<Persistence.ConvMsg> msgs_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write step: replaces a shared or frozen list with a new ArrayList holding
             * the same entries and sets the ownership bit; a no-op when already owned.
             */
            private void ensureMsgsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    msgs_ = new java.util.ArrayList<Persistence.ConvMsg>(msgs_);
                    bitField0_ |= 0x00000001;
                }
            }
            /**
             * Read-only wrapper around the list held at the time of the call.
             */
            public java.util.List<Persistence.ConvMsg> getMsgsList() {
                return java.util.Collections.unmodifiableList(msgs_);
            }
            public int getMsgsCount() {
                return msgs_.size();
            }
            public Persistence.ConvMsg getMsgs(int index) {
                return msgs_.get(index);
            }
            /**
             * Rejects null with NullPointerException; otherwise makes the list private and
             * appends.
             */
            public Builder addMsgs(Persistence.ConvMsg value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgsIsMutable();
                msgs_.add(value);
                return this;
            }
            /**
             * Makes the list private, then lets the base class append every element of values in
             * iteration order.
             */
            public Builder addAllMsgs(
                    java.lang.Iterable<? extends Persistence.ConvMsg> values) {
                ensureMsgsIsMutable();
                super.addAll(values, msgs_);
                return this;
            }
            /**
             * Resets to the shared empty list and drops ownership.
             */
            public Builder clearMsgs() {
                msgs_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with an empty list.
            defaultInstance = new GetConvMsgResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by GetConvReadCursorBatchRequest and its Builder: list, indexed access and
     * count for the repeated conv field.
     */
    public interface GetConvReadCursorBatchRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<Common.ConversationID> getConvList();
        Common.ConversationID getConv(int index);
        int getConvCount();
    }

    /**
     * Immutable message holding a repeated field 1 of Common.ConversationID values, kept in wire
     * order with a read-only list.
     */
    public static final class GetConvReadCursorBatchRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements GetConvReadCursorBatchRequestOrBuilder {
        private GetConvReadCursorBatchRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private GetConvReadCursorBatchRequest(boolean noInit) {
        }

        /**
         * Shared instance with an empty list, compared by reference in Builder.mergeFrom.
         */
        private static final GetConvReadCursorBatchRequest defaultInstance;
        public static GetConvReadCursorBatchRequest getDefaultInstance() {
            return defaultInstance;
        }

        public GetConvReadCursorBatchRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Collects every field-1 record into one list in wire order; unknown tags are skipped.
         */
        private GetConvReadCursorBatchRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag showing whether this parse has replaced the empty default list with its
            // own ArrayList.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // The first record allocates the ArrayList; later ones append to it.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                conv_ = new java.util.ArrayList<Common.ConversationID>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Tag 10 is field 1 as length-delimited (1 << 3 | 2); each record is
                            // parsed by ConversationID's own PARSER.
                            conv_.add(input.readMessage(Common.ConversationID.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached; its list is frozen in finally first.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Freezes the list on success and on failure alike.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    conv_ = java.util.Collections.unmodifiableList(conv_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom; no nested initialization check
         * here.
         */
        public static com.google.protobuf.Parser<GetConvReadCursorBatchRequest> PARSER =
                new com.google.protobuf.AbstractParser<GetConvReadCursorBatchRequest>() {
                    public GetConvReadCursorBatchRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetConvReadCursorBatchRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetConvReadCursorBatchRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Repeated field without a presence bit; an empty list means no ids were sent.
         */
        public static final int CONV_FIELD_NUMBER = 1;
        private java.util.List<Common.ConversationID> conv_;
        /**
         * Returns the internal read-only list directly.
         */
        public java.util.List<Common.ConversationID> getConvList() {
            return conv_;
        }
        public int getConvCount() {
            return conv_.size();
        }
        /**
         * Throws IndexOutOfBoundsException outside 0 to getConvCount() - 1.
         */
        public Common.ConversationID getConv(int index) {
            return conv_.get(index);
        }

        /**
         * Starts with the shared empty list.
         */
        private void initFields() {
            conv_ = java.util.Collections.emptyList();
        }

        /**
         * -1 not computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Fails at the first ConversationID that fails its own check and caches 0.
            for (int i = 0; i < getConvCount(); i++) {
                if (!getConv(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each id as a separate field-1 record in list order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < conv_.size(); i++) {
                output.writeMessage(1, conv_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each id costs 1 tag byte, its length varint and its body. Example: three ids of 10
            // bytes each give 3 * (1 + 1 + 10) = 36.
            size = 0;
            for (int i = 0; i < conv_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, conv_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws when data is malformed or a nested ConversationID fails its check.
         */
        public static GetConvReadCursorBatchRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvReadCursorBatchRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetConvReadCursorBatchRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvReadCursorBatchRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static GetConvReadCursorBatchRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvReadCursorBatchRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static GetConvReadCursorBatchRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetConvReadCursorBatchRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static GetConvReadCursorBatchRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvReadCursorBatchRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Shares the prototype's list until the first change.
         */
        public static Builder newBuilder(GetConvReadCursorBatchRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; bit 0x1 means conv_ is an owned ArrayList that may be changed in
         * place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetConvReadCursorBatchRequest, Builder>
                implements GetConvReadCursorBatchRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Back to the shared empty list, ownership cleared.
             */
            public Builder clear() {
                super.clear();
                conv_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Independent builder; both sides copy the frozen list on their next change.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetConvReadCursorBatchRequest getDefaultInstanceForType() {
                return GetConvReadCursorBatchRequest.getDefaultInstance();
            }

            /**
             * Throws when any ConversationID fails its own check.
             */
            public GetConvReadCursorBatchRequest build() {
                GetConvReadCursorBatchRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Passes the current list to the new message without copying.
             */
            public GetConvReadCursorBatchRequest buildPartial() {
                GetConvReadCursorBatchRequest result = new GetConvReadCursorBatchRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Freezes an owned list and drops ownership, so later adds cannot reach the built
                // message.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    conv_ = java.util.Collections.unmodifiableList(conv_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.conv_ = conv_;
                return result;
            }

            /**
             * Appends other's ids after the builder's own. Example: [x] merged with [y] becomes
             * [x, y].
             */
            public Builder mergeFrom(GetConvReadCursorBatchRequest other) {
                if (other == GetConvReadCursorBatchRequest.getDefaultInstance()) return this;
                if (!other.conv_.isEmpty()) {
                    // An empty list adopts other's read-only list and is marked not owned,
                    // deferring the copy.
                    if (conv_.isEmpty()) {
                        conv_ = other.conv_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // A non-empty list is made private before appending.
                        ensureConvIsMutable();
                        conv_.addAll(other.conv_);
                    }
                }
                return this;
            }

            /**
             * False if any id fails its own check.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getConvCount(); i++) {
                    if (!getConv(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Appends parsed ids; on error the ids read so far are merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetConvReadCursorBatchRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetConvReadCursorBatchRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only bit 0x1 is used: conv_ is owned and mutable.
             */
            private int bitField0_;

            /**
             * Shared immutable empty list until the first add.
             */
            private java.util.List<Common.ConversationID> conv_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write: copies a shared or frozen list into a new ArrayList and sets
             * ownership; does nothing if already owned.
             */
            private void ensureConvIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    conv_ = new java.util.ArrayList<Common.ConversationID>(conv_);
                    bitField0_ |= 0x00000001;
                }
            }
            /**
             * Read-only wrapper around the list held at the time of the call.
             */
            public java.util.List<Common.ConversationID> getConvList() {
                return java.util.Collections.unmodifiableList(conv_);
            }
            public int getConvCount() {
                return conv_.size();
            }
            public Common.ConversationID getConv(int index) {
                return conv_.get(index);
            }
            /**
             * Rejects null; otherwise copies if needed and appends.
             */
            public Builder addConv(Common.ConversationID value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureConvIsMutable();
                conv_.add(value);
                return this;
            }
            /**
             * Copies if needed, then the base class appends each element in iteration order.
             */
            public Builder addAllConv(
                    java.lang.Iterable<? extends Common.ConversationID> values) {
                ensureConvIsMutable();
                super.addAll(values, conv_);
                return this;
            }
            /**
             * Shared empty list again, ownership dropped.
             */
            public Builder clearConv() {
                conv_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with an empty list.
            defaultInstance = new GetConvReadCursorBatchRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by ConvReadCursor and its Builder: an embedded conversation id (field 1)
     * and an unsigned 64-bit cursor (field 2), each with a presence check.
     */
    public interface ConvReadCursorOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasConv();
        Common.ConversationID getConv();
        boolean hasCursor();
        long getCursor();
    }

    /**
     * Immutable pair of an optional Common.ConversationID (field 1) and an optional uint64 cursor
     * (field 2); lists of these make up GetConvReadCursorBatchResponse.
     */
    public static final class ConvReadCursor extends
            com.google.protobuf.GeneratedMessageLite
            implements ConvReadCursorOrBuilder {
        private ConvReadCursor(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private ConvReadCursor(boolean noInit) {
        }

        /**
         * Shared empty instance, compared by reference in Builder.mergeFrom.
         */
        private static final ConvReadCursor defaultInstance;
        public static ConvReadCursor getDefaultInstance() {
            return defaultInstance;
        }

        public ConvReadCursor getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop for one embedded message and one varint; unknown tags are skipped.
         */
        private ConvReadCursor(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // conv_ starts as ConversationID's default instance rather than null, so getConv
            // always returns an object.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 as length-delimited (1 << 3 | 2).
                        case 10: {
                            Common.ConversationID.Builder subBuilder = null;
                            // When field 1 appears more than once, the earlier value is turned
                            // into a builder so the next occurrence merges into it instead of
                            // replacing it.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = conv_.toBuilder();
                            }
                            // Parses the new occurrence with ConversationID's own PARSER.
                            conv_ = input.readMessage(Common.ConversationID.PARSER, extensionRegistry);
                            // Merging keeps fields from the earlier occurrence that the later one
                            // does not set; buildPartial avoids an initialization check here,
                            // which isInitialized performs later.
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(conv_);
                                conv_ = (Common.ConversationID) subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 16 is field 2 as a varint (2 << 3 | 0); a repeated cursor keeps its
                        // last value.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            cursor_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom.
         */
        public static com.google.protobuf.Parser<ConvReadCursor> PARSER =
                new com.google.protobuf.AbstractParser<ConvReadCursor>() {
                    public ConvReadCursor parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new ConvReadCursor(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<ConvReadCursor> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 conv, 0x2 cursor.
         */
        private int bitField0_;
        public static final int CONV_FIELD_NUMBER = 1;
        private Common.ConversationID conv_;
        public boolean hasConv() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns ConversationID's default instance when absent, never null.
         */
        public Common.ConversationID getConv() {
            return conv_;
        }

        public static final int CURSOR_FIELD_NUMBER = 2;
        private long cursor_;
        public boolean hasCursor() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public long getCursor() {
            // Returns 0 when absent; values at or above 2^63 read as negative longs.
            return cursor_;
        }

        /**
         * Sets the defaults before parsing and for the default instance.
         */
        private void initFields() {
            conv_ = Common.ConversationID.getDefaultInstance();
            cursor_ = 0L;
        }

        /**
         * -1 not computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Only a present conv is checked, so a missing conv never makes this message
            // uninitialized.
            if (hasConv()) {
                if (!getConv().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes conv then cursor, each only when present.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, conv_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, cursor_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: a 6-byte conv (1 tag + 1 length + 6 = 8) and cursor 5 (1 + 1 = 2) give 10
            // bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, conv_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, cursor_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws when data is malformed or a present conv fails its own check.
         */
        public static ConvReadCursor parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ConvReadCursor parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ConvReadCursor parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ConvReadCursor parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static ConvReadCursor parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ConvReadCursor parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static ConvReadCursor parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ConvReadCursor parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static ConvReadCursor parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ConvReadCursor parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with neither field present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies the present fields of prototype; conv goes through mergeConv.
         */
        public static Builder newBuilder(ConvReadCursor prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; conv_ holds an immutable ConversationID, so merging into it builds
         * a replacement object.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ConvReadCursor, Builder>
                implements ConvReadCursorOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets conv to the default instance, cursor to 0, and clears both bits.
             */
            public Builder clear() {
                super.clear();
                conv_ = Common.ConversationID.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                cursor_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Independent copy via buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ConvReadCursor getDefaultInstanceForType() {
                return ConvReadCursor.getDefaultInstance();
            }

            /**
             * Throws when a present conv fails its own check.
             */
            public ConvReadCursor build() {
                ConvReadCursor result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both references and carries each presence bit over one to one.
             */
            public ConvReadCursor buildPartial() {
                ConvReadCursor result = new ConvReadCursor(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The ConversationID is shared between builder and message; builder changes
                // replace the reference rather than altering that object.
                result.conv_ = conv_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.cursor_ = cursor_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Merges conv field by field rather than replacing it, and overwrites cursor when
             * present in other.
             */
            public Builder mergeFrom(ConvReadCursor other) {
                if (other == ConvReadCursor.getDefaultInstance()) return this;
                if (other.hasConv()) {
                    mergeConv(other.getConv());
                }
                if (other.hasCursor()) {
                    setCursor(other.getCursor());
                }
                return this;
            }

            /**
             * False only when conv is present and fails its own check.
             */
            public final boolean isInitialized() {
                if (hasConv()) {
                    if (!getConv().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Merges parsed fields; on error the partial result is merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ConvReadCursor parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (ConvReadCursor) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks conv present, 0x2 marks cursor present.
             */
            private int bitField0_;

            private Common.ConversationID conv_ = Common.ConversationID.getDefaultInstance();
            public boolean hasConv() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public Common.ConversationID getConv() {
                return conv_;
            }
            /**
             * Rejects null; replaces any earlier conv entirely instead of merging.
             */
            public Builder setConv(Common.ConversationID value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                conv_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Combines value into the current conv, keeping fields value does not set, and marks
             * the field present.
             */
            public Builder mergeConv(Common.ConversationID value) {
                // Merging is only needed when a real conv is already held; the default instance
                // carries nothing to keep.
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        conv_ != Common.ConversationID.getDefaultInstance()) {
                    conv_ = (Common.ConversationID)
                            Common.ConversationID.newBuilder(conv_).mergeFrom(value).buildPartial();
                } else {
                    // With nothing to merge into, value is taken as is.
                    conv_ = value;
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Back to the default instance with the bit cleared, so field 1 is omitted on the next
             * build.
             */
            public Builder clearConv() {
                conv_ = Common.ConversationID.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            private long cursor_ = 0L;
            public boolean hasCursor() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public long getCursor() {
                return cursor_;
            }
            /**
             * Marks field 2 present even for 0; negative longs are sent as unsigned 64-bit values.
             */
            public Builder setCursor(long value) {
                cursor_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * Resets to 0 and clears bit 0x2.
             */
            public Builder clearCursor() {
                cursor_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

        }

        static {
            // Shared instance with default conv, cursor 0 and nothing present.
            defaultInstance = new ConvReadCursor(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by GetConvReadCursorBatchResponse and its Builder: list, indexed access and
     * count for the repeated cursors field.
     */
    public interface GetConvReadCursorBatchResponseOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<ConvReadCursor> getCursorsList();
        ConvReadCursor getCursors(int index);
        int getCursorsCount();
    }

    /**
     * Immutable message holding a repeated field 1 of ConvReadCursor entries in wire order, with a
     * read-only list.
     */
    public static final class GetConvReadCursorBatchResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements GetConvReadCursorBatchResponseOrBuilder {
        private GetConvReadCursorBatchResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private GetConvReadCursorBatchResponse(boolean noInit) {
        }

        /**
         * Shared instance with an empty list, compared by reference in Builder.mergeFrom.
         */
        private static final GetConvReadCursorBatchResponse defaultInstance;
        public static GetConvReadCursorBatchResponse getDefaultInstance() {
            return defaultInstance;
        }

        public GetConvReadCursorBatchResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Collects every field-1 record into one list in wire order; unknown tags are skipped.
         */
        private GetConvReadCursorBatchResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag showing whether this parse allocated its own ArrayList.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // The first record replaces the empty default list with a new
                            // ArrayList.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                cursors_ = new java.util.ArrayList<ConvReadCursor>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Tag 10 is field 1 as length-delimited (1 << 3 | 2); each entry is
                            // parsed by ConvReadCursor.PARSER, which itself merges duplicate conv
                            // fields.
                            cursors_.add(input.readMessage(ConvReadCursor.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached; its list is frozen in finally first.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Freezes the list on success and on failure alike.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    cursors_ = java.util.Collections.unmodifiableList(cursors_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom; nested entries are not checked
         * at this level.
         */
        public static com.google.protobuf.Parser<GetConvReadCursorBatchResponse> PARSER =
                new com.google.protobuf.AbstractParser<GetConvReadCursorBatchResponse>() {
                    public GetConvReadCursorBatchResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetConvReadCursorBatchResponse(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetConvReadCursorBatchResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Repeated field without a presence bit; an empty list means no cursors were sent.
         */
        public static final int CURSORS_FIELD_NUMBER = 1;
        private java.util.List<ConvReadCursor> cursors_;
        /**
         * Returns the internal read-only list directly.
         */
        public java.util.List<ConvReadCursor> getCursorsList() {
            return cursors_;
        }
        public int getCursorsCount() {
            return cursors_.size();
        }
        /**
         * Throws IndexOutOfBoundsException outside 0 to getCursorsCount() - 1.
         */
        public ConvReadCursor getCursors(int index) {
            return cursors_.get(index);
        }

        /**
         * Starts with the shared empty list.
         */
        private void initFields() {
            cursors_ = java.util.Collections.emptyList();
        }

        /**
         * -1 not computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Fails at the first cursor whose present conv fails its check, and caches 0.
            for (int i = 0; i < getCursorsCount(); i++) {
                if (!getCursors(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each cursor as its own field-1 record in list order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < cursors_.size(); i++) {
                output.writeMessage(1, cursors_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each cursor costs 1 tag byte, its length varint and its body. Example: the 10-byte
            // cursor from ConvReadCursor, twice, gives 2 * (1 + 1 + 10) = 24.
            size = 0;
            for (int i = 0; i < cursors_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, cursors_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws when data is malformed or a nested entry fails its check.
         */
        public static GetConvReadCursorBatchResponse parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvReadCursorBatchResponse parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetConvReadCursorBatchResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetConvReadCursorBatchResponse parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static GetConvReadCursorBatchResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvReadCursorBatchResponse parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static GetConvReadCursorBatchResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetConvReadCursorBatchResponse parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static GetConvReadCursorBatchResponse parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetConvReadCursorBatchResponse parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Shares the prototype's list until the first change.
         */
        public static Builder newBuilder(GetConvReadCursorBatchResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; bit 0x1 means cursors_ is an owned ArrayList that may be changed in
         * place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetConvReadCursorBatchResponse, Builder>
                implements GetConvReadCursorBatchResponseOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Shared empty list again, ownership cleared.
             */
            public Builder clear() {
                super.clear();
                cursors_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Independent builder; both sides copy the frozen list on their next change.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetConvReadCursorBatchResponse getDefaultInstanceForType() {
                return GetConvReadCursorBatchResponse.getDefaultInstance();
            }

            /**
             * Throws when any cursor fails its own check.
             */
            public GetConvReadCursorBatchResponse build() {
                GetConvReadCursorBatchResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Passes the current list to the new message without copying.
             */
            public GetConvReadCursorBatchResponse buildPartial() {
                GetConvReadCursorBatchResponse result = new GetConvReadCursorBatchResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Freezes an owned list and drops ownership so later adds cannot reach the built
                // message.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    cursors_ = java.util.Collections.unmodifiableList(cursors_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.cursors_ = cursors_;
                return result;
            }

            /**
             * Appends other's cursors after the builder's own; entries for the same conversation
             * are not combined.
             */
            public Builder mergeFrom(GetConvReadCursorBatchResponse other) {
                if (other == GetConvReadCursorBatchResponse.getDefaultInstance()) return this;
                if (!other.cursors_.isEmpty()) {
                    // An empty list adopts other's read-only list and is marked not owned.
                    if (cursors_.isEmpty()) {
                        cursors_ = other.cursors_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // A non-empty list is made private before appending.
                        ensureCursorsIsMutable();
                        cursors_.addAll(other.cursors_);
                    }
                }
                return this;
            }

            /**
             * False if any cursor fails its own check.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getCursorsCount(); i++) {
                    if (!getCursors(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Appends parsed cursors; on error those read so far are merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetConvReadCursorBatchResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetConvReadCursorBatchResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only bit 0x1 is used: cursors_ is owned and mutable.
             */
            private int bitField0_;

            /**
             * Shared immutable empty list until the first add.
             */
            private java.util.List<ConvReadCursor> cursors_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write: copies a shared or frozen list into a new ArrayList and sets
             * ownership; does nothing when already owned.
             */
            private void ensureCursorsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    cursors_ = new java.util.ArrayList<ConvReadCursor>(cursors_);
                    bitField0_ |= 0x00000001;
                }
            }
            /**
             * Read-only wrapper around the list held at the time of the call.
             */
            public java.util.List<ConvReadCursor> getCursorsList() {
                return java.util.Collections.unmodifiableList(cursors_);
            }
            public int getCursorsCount() {
                return cursors_.size();
            }
            public ConvReadCursor getCursors(int index) {
                return cursors_.get(index);
            }
            /**
             * Rejects null; otherwise copies if needed and appends.
             */
            public Builder addCursors(ConvReadCursor value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCursorsIsMutable();
                cursors_.add(value);
                return this;
            }
            /**
             * Copies if needed, then the base class appends each element in iteration order.
             */
            public Builder addAllCursors(
                    java.lang.Iterable<? extends ConvReadCursor> values) {
                ensureCursorsIsMutable();
                super.addAll(values, cursors_);
                return this;
            }
            /**
             * Shared empty list again, ownership dropped.
             */
            public Builder clearCursors() {
                cursors_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with an empty list.
            defaultInstance = new GetConvReadCursorBatchResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by RecallMsgRequest and its Builder, with presence check and getter for one
     * unsigned 64-bit time value.
     */
    public interface RecallMsgRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasMsgTime();
        long getMsgTime();
    }

    /**
     * Immutable message with a single optional uint64, msgTime, in field 1.
     */
    public static final class RecallMsgRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements RecallMsgRequestOrBuilder {
        private RecallMsgRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private RecallMsgRequest(boolean noInit) {
        }

        /**
         * Shared empty instance, compared by reference in Builder.mergeFrom.
         */
        private static final RecallMsgRequest defaultInstance;
        public static RecallMsgRequest getDefaultInstance() {
            return defaultInstance;
        }

        public RecallMsgRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop with one known varint field; a repeated field 1 keeps its last value and other
         * tags are skipped.
         */
        private RecallMsgRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // msgTime starts at 0 so a missing field reads as zero.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint (1 << 3 | 0).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            msgTime_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom.
         */
        public static com.google.protobuf.Parser<RecallMsgRequest> PARSER =
                new com.google.protobuf.AbstractParser<RecallMsgRequest>() {
                    public RecallMsgRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new RecallMsgRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<RecallMsgRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 records whether msgTime was set or parsed.
         */
        private int bitField0_;
        public static final int MSG_TIME_FIELD_NUMBER = 1;
        private long msgTime_;
        public boolean hasMsgTime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getMsgTime() {
            // Returns 0 when absent; values at or above 2^63 read as negative longs.
            return msgTime_;
        }

        /**
         * Sets the default before parsing and for the default instance.
         */
        private void initFields() {
            msgTime_ = 0L;
        }

        /**
         * Always caches 1; no required fields.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when present, so an empty message encodes as zero bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, msgTime_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: a value of 1,000,000,000,000 needs a 6-byte varint, so size is 1 + 6 = 7; a
            // negative long gives 1 + 10 = 11.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, msgTime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data.
         */
        public static RecallMsgRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RecallMsgRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RecallMsgRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RecallMsgRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static RecallMsgRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RecallMsgRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static RecallMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RecallMsgRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static RecallMsgRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RecallMsgRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with msgTime absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies msgTime from prototype only when present there.
         */
        public static Builder newBuilder(RecallMsgRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; each build returns a new immutable message.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        RecallMsgRequest, Builder>
                implements RecallMsgRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets to 0 and clears the presence bit.
             */
            public Builder clear() {
                super.clear();
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Independent copy via buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RecallMsgRequest getDefaultInstanceForType() {
                return RecallMsgRequest.getDefaultInstance();
            }

            /**
             * The check always passes, so this never throws here.
             */
            public RecallMsgRequest build() {
                RecallMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the value and carries the presence bit over.
             */
            public RecallMsgRequest buildPartial() {
                RecallMsgRequest result = new RecallMsgRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.msgTime_ = msgTime_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites msgTime only when other has it set.
             */
            public Builder mergeFrom(RecallMsgRequest other) {
                if (other == RecallMsgRequest.getDefaultInstance()) return this;
                if (other.hasMsgTime()) {
                    setMsgTime(other.getMsgTime());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges parsed fields; on error the partial result is merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                RecallMsgRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (RecallMsgRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks msgTime present.
             */
            private int bitField0_;

            private long msgTime_ = 0L;
            public boolean hasMsgTime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getMsgTime() {
                return msgTime_;
            }
            /**
             * Marks the field present even for 0; negative longs are sent as unsigned 64-bit
             * values.
             */
            public Builder setMsgTime(long value) {
                msgTime_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets to 0 and clears the bit, so field 1 is omitted on the next build.
             */
            public Builder clearMsgTime() {
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with msgTime 0 and nothing present.
            defaultInstance = new RecallMsgRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read side shared by ConvMsgReadNotify and its Builder, with presence check and getter for
     * one unsigned 64-bit id.
     */
    public interface ConvMsgReadNotifyOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasConvMsgId();
        long getConvMsgId();
    }

    /**
     * Immutable message with a single optional uint64, convMsgId, in field 1; same field layout as
     * MarkreadConvMsgRequest, so the same bytes parse into either type.
     */
    public static final class ConvMsgReadNotify extends
            com.google.protobuf.GeneratedMessageLite
            implements ConvMsgReadNotifyOrBuilder {
        private ConvMsgReadNotify(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Only for the static default instance.
         */
        private ConvMsgReadNotify(boolean noInit) {
        }

        /**
         * Shared empty instance, compared by reference in Builder.mergeFrom.
         */
        private static final ConvMsgReadNotify defaultInstance;
        public static ConvMsgReadNotify getDefaultInstance() {
            return defaultInstance;
        }

        public ConvMsgReadNotify getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag loop with one known varint field; a repeated field 1 keeps its last value and other
         * tags are skipped.
         */
        private ConvMsgReadNotify(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // convMsgId starts at 0 so a missing field reads as zero.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Zero tag ends the loop at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint (1 << 3 | 0).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            convMsgId_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Partial object attached for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry for all parseFrom overloads and Builder.mergeFrom.
         */
        public static com.google.protobuf.Parser<ConvMsgReadNotify> PARSER =
                new com.google.protobuf.AbstractParser<ConvMsgReadNotify>() {
                    public ConvMsgReadNotify parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new ConvMsgReadNotify(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<ConvMsgReadNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 records whether convMsgId was set or parsed.
         */
        private int bitField0_;
        public static final int CONV_MSG_ID_FIELD_NUMBER = 1;
        private long convMsgId_;
        public boolean hasConvMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getConvMsgId() {
            // Returns 0 when absent; use hasConvMsgId to tell an explicit zero from a missing id.
            return convMsgId_;
        }

        /**
         * Sets the default before parsing and for the default instance.
         */
        private void initFields() {
            convMsgId_ = 0L;
        }

        /**
         * Always caches 1; no required fields.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when present.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, convMsgId_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: convMsgId 300 needs two varint bytes, so size is 1 + 2 = 3; the result is
            // cached.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, convMsgId_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed version id for Java serialization.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data.
         */
        public static ConvMsgReadNotify parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ConvMsgReadNotify parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ConvMsgReadNotify parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ConvMsgReadNotify parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end as one message.
         */
        public static ConvMsgReadNotify parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ConvMsgReadNotify parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null when the stream is already at its end.
         */
        public static ConvMsgReadNotify parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ConvMsgReadNotify parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until a zero tag or the current limit.
         */
        public static ConvMsgReadNotify parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ConvMsgReadNotify parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with convMsgId absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies convMsgId from prototype only when present there.
         */
        public static Builder newBuilder(ConvMsgReadNotify prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; each build returns a new immutable message.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ConvMsgReadNotify, Builder>
                implements ConvMsgReadNotifyOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets to 0 and clears the presence bit.
             */
            public Builder clear() {
                super.clear();
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Independent copy via buildPartial and mergeFrom.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ConvMsgReadNotify getDefaultInstanceForType() {
                return ConvMsgReadNotify.getDefaultInstance();
            }

            /**
             * The check always passes, so this never throws here.
             */
            public ConvMsgReadNotify build() {
                ConvMsgReadNotify result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the value and carries the presence bit over.
             */
            public ConvMsgReadNotify buildPartial() {
                ConvMsgReadNotify result = new ConvMsgReadNotify(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.convMsgId_ = convMsgId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites convMsgId only when other has it set.
             */
            public Builder mergeFrom(ConvMsgReadNotify other) {
                if (other == ConvMsgReadNotify.getDefaultInstance()) return this;
                if (other.hasConvMsgId()) {
                    setConvMsgId(other.getConvMsgId());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges parsed fields; on error the partial result is merged before rethrowing.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ConvMsgReadNotify parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (ConvMsgReadNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks convMsgId present.
             */
            private int bitField0_;

            private long convMsgId_ = 0L;
            public boolean hasConvMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getConvMsgId() {
                return convMsgId_;
            }
            /**
             * Marks the field present even for 0, so zero is still written.
             */
            public Builder setConvMsgId(long value) {
                convMsgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets to 0 and clears the bit, so the field is omitted on the next build.
             */
            public Builder clearConvMsgId() {
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Shared instance with convMsgId 0 and nothing present.
            defaultInstance = new ConvMsgReadNotify(true);
            defaultInstance.initFields();
        }
    }

}
