/*
 * Holds one stored conversation message with four optional fields (a sender id string, a message
 * id, a time and a content string) and converts it to and from the protocol buffer wire format
 * using the lite runtime. Bytes come in through PARSER, whose private constructor reads tags one
 * at a time and records each field it meets in a presence bit mask. All the static parseFrom
 * methods delegate to PARSER. Values go out through writeTo, which writes only fields whose bit is
 * set, in field-number order. New messages are assembled in the mutable Builder and frozen by
 * buildPartial, which copies values and presence bits into a fresh message.
 */
package com.nd.sdp.im.protobuf.rpc;

/**
 * Stored conversation messages (LITE_RUNTIME, protobuf 2.5).
 */
public final class Persistence {
    private Persistence() {
    }

    /**
     * Left empty because ConvMsg declares no extensions, so nothing needs to be added to the
     * registry.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-side view shared by ConvMsg and its Builder. Each hasX reports whether the field was
     * set or parsed, while getX returns the default (empty string or 0) when it was not.
     */
    public interface ConvMsgOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasSenderUid();
        String getSenderUid();
        com.google.protobuf.ByteString getSenderUidBytes();
        boolean hasConvMsgId();
        long getConvMsgId();
        boolean hasMsgTime();
        long getMsgTime();
        boolean hasContent();
        String getContent();
        com.google.protobuf.ByteString getContentBytes();
    }

    /**
     * After construction, the only writes to its fields come from the string getters swapping a
     * field between its String and ByteString forms, which leaves the value itself unchanged.
     */
    public static final class ConvMsg extends
            com.google.protobuf.GeneratedMessageLite
            implements ConvMsgOrBuilder {
        /**
         * Leaves fields at their Java defaults; buildPartial fills in the values and presence bits
         * right after this returns.
         */
        private ConvMsg(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Skips all setup; only the static initializer uses it, to make the shared default
         * instance before initFields runs.
         */
        private ConvMsg(boolean noInit) {
        }

        /**
         * Shared empty message with no presence bits set; Builder.mergeFrom compares against it by
         * identity to skip work.
         */
        private static final ConvMsg defaultInstance;
        public static ConvMsg getDefaultInstance() {
            return defaultInstance;
        }

        public ConvMsg getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Each tag packs the field number and wire type as (number << 3) | type. So 10 is field 1
         * length-delimited, 16 is field 2 varint, 24 is field 3 varint and 34 is field 4
         * length-delimited. A field seen twice keeps its last value.
         */
        private ConvMsg(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Sets defaults first so any field absent from the input reads as an empty string or
            // 0.
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // A zero tag means the input is exhausted, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags with other field numbers or wire types are skipped rather than
                            // rejected; parseUnknownField returns false on an end-group tag, which
                            // also ends this message.
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            // Stored as raw bytes; conversion to String waits until getSenderUid
                            // is called.
                            senderUid_ = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // Unsigned 64-bit varint read into a signed long, so values above
                            // Long.MAX_VALUE come back negative.
                            convMsgId_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            msgTime_ = input.readUInt64();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            content_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the fields read so far, so a caller such as Builder.mergeFrom can
                // recover them.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are rewrapped so callers see one exception type, also
                // carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Placed in finally so it runs whether parsing succeeds or fails, including for
                // the unfinished message attached to an exception.
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry point for every static parseFrom and parseDelimitedFrom method; each call builds a
         * new ConvMsg via the stream constructor.
         */
        public static com.google.protobuf.Parser<ConvMsg> PARSER =
                new com.google.protobuf.AbstractParser<ConvMsg>() {
                    public ConvMsg parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new ConvMsg(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<ConvMsg> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 is sender id, 0x2 is message id, 0x4 is time and 0x8 is content. For
         * example, a message with only sender and time set holds 0x5.
         */
        private int bitField0_;
        public static final int SENDER_UID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the two getters below convert it and cache
         * whichever form was last requested.
         */
        private java.lang.Object senderUid_;
        public boolean hasSenderUid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Decodes lazily. The decoded String replaces the bytes only if they are valid UTF-8.
         * Otherwise the bytes stay, so writeTo sends them unchanged, and each call decodes them
         * again.
         */
        public String getSenderUid() {
            java.lang.Object ref = senderUid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    senderUid_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a cached String to UTF-8 once and keeps the ByteString, so repeated
         * serialization does not re-encode it.
         */
        public com.google.protobuf.ByteString
        getSenderUidBytes() {
            java.lang.Object ref = senderUid_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                senderUid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int CONV_MSG_ID_FIELD_NUMBER = 2;
        private long convMsgId_;
        public boolean hasConvMsgId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public long getConvMsgId() {
            return convMsgId_;
        }

        public static final int MSG_TIME_FIELD_NUMBER = 3;
        private long msgTime_;
        public boolean hasMsgTime() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public long getMsgTime() {
            return msgTime_;
        }

        public static final int CONTENT_FIELD_NUMBER = 4;
        private java.lang.Object content_;
        public boolean hasContent() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * Follows the same lazy decoding and caching rule as getSenderUid.
         */
        public String getContent() {
            java.lang.Object ref = content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    content_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getContentBytes() {
            java.lang.Object ref = content_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                content_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * These defaults are what the getters return for unset fields; this runs before parsing
         * and for the default instance.
         */
        private void initFields() {
            senderUid_ = "";
            convMsgId_ = 0L;
            msgTime_ = 0L;
            content_ = "";
        }

        /**
         * -1 means not yet computed and 1 means initialized; with no required fields the answer is
         * always true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only present fields, in ascending field-number order, so the output matches
         * exactly what getSerializedSize counted.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size memo before writing; nothing written below reads it, since every
            // field is a scalar or a byte string.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getSenderUidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, convMsgId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, msgTime_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getContentBytes());
            }
        }

        /**
         * Cached after the first call; this holds because a built message's values never change.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each present field adds its tag size plus its payload. For example, sender id "abc"
            // adds 1 tag byte, 1 length byte and 3 data bytes, giving 5. Message id 300 adds 1 tag
            // byte plus a 2-byte varint, giving 3. A negative long always takes 10 varint bytes,
            // or 11 with its tag.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getSenderUidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, convMsgId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(3, msgTime_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, getContentBytes());
            }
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
         * Every overload delegates to PARSER and throws InvalidProtocolBufferException on
         * malformed data; the stream variants can also pass on IOException.
         */
        public static ConvMsg parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ConvMsg parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ConvMsg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ConvMsg parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ConvMsg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ConvMsg parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes, so several messages
         * can share one stream; the library returns null when the stream is already at its end.
         */
        public static ConvMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ConvMsg parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ConvMsg parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ConvMsg parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies only the fields present in the prototype into a fresh builder.
         */
        public static Builder newBuilder(ConvMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Keeps its own presence mask and field values, separate from any message it built, so
         * later setter calls never change an already built ConvMsg.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ConvMsg, Builder>
                implements ConvMsgOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each value and clears its presence bit, so buildPartial then yields a message
             * with no fields present.
             */
            public Builder clear() {
                super.clear();
                senderUid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                content_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Snapshots the current state into a message and merges it into a new builder, so the
             * copy and the original then change independently.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ConvMsg getDefaultInstanceForType() {
                return ConvMsg.getDefaultInstance();
            }

            /**
             * The check never fails here because isInitialized always returns true, so build and
             * buildPartial give the same result.
             */
            public ConvMsg build() {
                ConvMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value, set or not, but carries across only the presence bits that are
             * set, so an unset field still holds its default and reads as absent. String fields
             * are shared by reference in whichever form they currently hold.
             */
            public ConvMsg buildPartial() {
                ConvMsg result = new ConvMsg(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.senderUid_ = senderUid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.convMsgId_ = convMsgId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.msgTime_ = msgTime_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.content_ = content_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites this builder's fields with every field present in other and leaves the
             * rest alone. The identity check skips the default instance, which has no fields
             * present. String fields are taken in their current form, String or ByteString,
             * without conversion.
             */
            public Builder mergeFrom(ConvMsg other) {
                if (other == ConvMsg.getDefaultInstance()) return this;
                if (other.hasSenderUid()) {
                    bitField0_ |= 0x00000001;
                    senderUid_ = other.senderUid_;
                }
                if (other.hasConvMsgId()) {
                    setConvMsgId(other.getConvMsgId());
                }
                if (other.hasMsgTime()) {
                    setMsgTime(other.getMsgTime());
                }
                if (other.hasContent()) {
                    bitField0_ |= 0x00000008;
                    content_ = other.content_;
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Fields are parsed into a temporary message and merged in the finally block. On a
             * parse error, the fields read before the error are still merged and the exception is
             * then rethrown, so the builder can be left partly updated.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ConvMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (ConvMsg) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private java.lang.Object senderUid_ = "";
            public boolean hasSenderUid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Unlike the message getter, this caches the decoded String even when the bytes are
             * not valid UTF-8, replacing the original bytes with their decoded form.
             */
            public String getSenderUid() {
                java.lang.Object ref = senderUid_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    senderUid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getSenderUidBytes() {
                java.lang.Object ref = senderUid_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    senderUid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Rejects null with NullPointerException. The empty string is accepted and marks the
             * field present, which is not the same as clearing it.
             */
            public Builder setSenderUid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                senderUid_ = value;
                return this;
            }
            public Builder setSenderUidBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                senderUid_ = value;
                return this;
            }
            /**
             * Restores the empty default and clears the presence bit, so hasSenderUid returns
             * false again.
             */
            public Builder clearSenderUid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                senderUid_ = getDefaultInstance().getSenderUid();
                return this;
            }

            private long convMsgId_ = 0L;
            public boolean hasConvMsgId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public long getConvMsgId() {
                return convMsgId_;
            }
            /**
             * Accepts any long; negative values are written as unsigned 64-bit and take 10 varint
             * bytes.
             */
            public Builder setConvMsgId(long value) {
                convMsgId_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            public Builder clearConvMsgId() {
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            private long msgTime_ = 0L;
            public boolean hasMsgTime() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public long getMsgTime() {
                return msgTime_;
            }
            public Builder setMsgTime(long value) {
                msgTime_ = value;
                bitField0_ |= 0x00000004;
                return this;
            }
            public Builder clearMsgTime() {
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            private java.lang.Object content_ = "";
            public boolean hasContent() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public String getContent() {
                java.lang.Object ref = content_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    content_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getContentBytes() {
                java.lang.Object ref = content_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    content_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Same null rule and presence marking as setSenderUid.
             */
            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                content_ = value;
                return this;
            }
            public Builder setContentBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                content_ = value;
                return this;
            }
            public Builder clearContent() {
                bitField0_ = (bitField0_ & ~0x00000008);
                content_ = getDefaultInstance().getContent();
                return this;
            }

        }

        static {
            // Uses the no-init constructor, then initFields, so the shared instance has empty
            // strings, zeros and no presence bits.
            defaultInstance = new ConvMsg(true);
            defaultInstance.initFields();
        }
    }

}
