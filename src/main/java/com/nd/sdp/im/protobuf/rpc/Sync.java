/*
 * Defines the wire messages for pushing and fetching inbox messages, acknowledging them and
 * querying users' online state. Each message is an immutable class paired with a mutable Builder
 * and a read-only OrBuilder interface that both implement. Data enters either through a Builder's
 * setters, ending in build() or buildPartial(), or from bytes through a static PARSER whose stream
 * constructor reads tag by tag into private fields. Each class records which optional fields are
 * present as bits in bitField0_, and writeTo and getSerializedSize emit only those fields, in
 * field-number order. Repeated lists are shared between a builder and the messages it builds until
 * the builder next changes them, and it copies the list before that change.
 */
package com.nd.sdp.im.protobuf.rpc;

/**
 * Inbox sync service messages (LITE_RUNTIME, protobuf 2.5): method ids 20500-20503, pushes -20486/-20487.
 */
public final class Sync {
    /**
     * Private constructor: the outer class only groups the nested message types and is never
     * instantiated.
     */
    private Sync() {
    }

    /**
     * The body is empty, so the registry passed in is left exactly as it was; none of the messages
     * below read or declare extensions of their own.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both InboxMsgArrivedNotify and its Builder, so code that only
     * reads fields can take either. Each hasX reports whether the field was set or parsed; each
     * getX returns the field's default when hasX is false.
     */
    public interface InboxMsgArrivedNotifyOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasConvid();
        /**
         * getConvid and getConvidBytes are two views of one field; the implementations keep
         * whichever form they last produced and convert on demand.
         */
        String getConvid();
        com.google.protobuf.ByteString getConvidBytes();
        boolean hasSenderUaUri();
        /**
         * Never null in the shown implementations: an absent sender URI reads as the Package.Uri
         * default instance.
         */
        Package.Uri getSenderUaUri();
        boolean hasInboxMsgId();
        /**
         * Carried on the wire as an unsigned 64-bit value but returned as a Java long, so a value
         * at or above 2^63 comes back negative.
         */
        long getInboxMsgId();
        boolean hasConvtype();
        /**
         * Carried as an unsigned 32-bit value but returned as an int, so a value at or above 2^31
         * comes back negative.
         */
        int getConvtype();
        boolean hasConvMsgId();
        long getConvMsgId();
        boolean hasMsgTime();
        long getMsgTime();
        boolean hasRead();
        boolean getRead();
        boolean hasAck();
        boolean getAck();
        boolean hasListen();
        boolean getListen();
        boolean hasRecallFlag();
        boolean getRecallFlag();
        boolean hasContent();
        /**
         * Opaque payload bytes; nothing in this class decodes or inspects them.
         */
        com.google.protobuf.ByteString getContent();
    }

    /**
     * Immutable once built or parsed: eleven optional fields whose presence lives in bitField0_
     * bits 0x1 through 0x400, one bit per field in field-number order. The only way it can be
     * uninitialized is through a present senderUaUri that is itself uninitialized.
     */
    public static final class InboxMsgArrivedNotify extends
            com.google.protobuf.GeneratedMessageLite
            implements InboxMsgArrivedNotifyOrBuilder {
        /**
         * Used only by Builder.buildPartial, which then assigns every field and the presence bits
         * directly on the new instance.
         */
        private InboxMsgArrivedNotify(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Used only for the default instance: nothing is read, and the static initializer calls
         * initFields right after so every field holds its default.
         */
        private InboxMsgArrivedNotify(boolean noInit) {
        }

        /**
         * Shared empty message assigned once in the static initializer; Builder.mergeFrom compares
         * against it by identity to skip merging when there is nothing to copy.
         */
        private static final InboxMsgArrivedNotify defaultInstance;
        public static InboxMsgArrivedNotify getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Instance form of getDefaultInstance, returning the same shared empty message.
         */
        public InboxMsgArrivedNotify getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER. initFields runs first so any field missing from the input
         * reads as its default; the loop then reads one tag at a time, where a tag is field number
         * shifted left by 3 OR-ed with the wire type, and dispatches on it.
         */
        private InboxMsgArrivedNotify(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input, which case 0 turns into the end of the
                    // loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags this class does not know go to parseUnknownField, which returns
                            // false for an end-group tag and so also ends the loop; unknown fields
                            // therefore do not make parsing fail.
                            if (!parseUnknownField(input,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (length-delimited). The raw bytes are
                        // stored; UTF-8 decoding waits until getConvid is called.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            convid_ = input.readBytes();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited. If field 2 already appeared earlier
                        // in the same input, its bit is set and the newly read Uri is merged into
                        // the earlier one field by field instead of replacing it.
                        case 18: {
                            Package.Uri.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = senderUaUri_.toBuilder();
                            }
                            // The nested Uri is parsed with its own PARSER inside a length limit
                            // set by readMessage, so it cannot read past its own bytes.
                            senderUaUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(senderUaUri_);
                                senderUaUri_ = (Package.Uri) subBuilder.buildPartial();
                            }
                            // The presence bit is set only after the read, so the check above sees
                            // only earlier occurrences of field 2, never the current one.
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 24 is field 3 as a varint. A repeated occurrence simply overwrites
                        // the earlier value; the last one in the input wins.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            inboxMsgId_ = input.readUInt64();
                            break;
                        }
                        // Tag 32 is field 4 as a varint; readUInt32 yields an int, so values of
                        // 2^31 or more appear negative.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            convtype_ = input.readUInt32();
                            break;
                        }
                        // Tag 40 is field 5 as a varint, read as unsigned 64-bit into a long.
                        case 40: {
                            bitField0_ |= 0x00000010;
                            convMsgId_ = input.readUInt64();
                            break;
                        }
                        // Tag 48 is field 6 as a varint, read the same way as the two message ids.
                        case 48: {
                            bitField0_ |= 0x00000020;
                            msgTime_ = input.readUInt64();
                            break;
                        }
                        // Tags 56, 64, 72 and 80 are fields 7 to 10, each a varint boolean; any
                        // nonzero varint reads as true.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            read_ = input.readBool();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            ack_ = input.readBool();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            listen_ = input.readBool();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000200;
                            recallFlag_ = input.readBool();
                            break;
                        }
                        // Tag 90 is field 11, length-delimited; the payload is kept as a
                        // ByteString without any decoding.
                        case 90: {
                            bitField0_ |= 0x00000400;
                            content_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // setUnfinishedMessage attaches the partly filled message to the exception, so
                // Builder.mergeFrom(CodedInputStream) can still merge the fields read before the
                // error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is wrapped so the constructor only ever throws
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so a partial message handed out through the
                // exception is finished the same way as a complete one.
                makeExtensionsImmutable();
            }
        }

        /**
         * Single entry point for every static parseFrom and parseDelimitedFrom overload and for
         * Builder.mergeFrom(CodedInputStream); parsePartialFrom only runs the stream constructor,
         * leaving the initialization check to the public parse methods.
         */
        public static com.google.protobuf.Parser<InboxMsgArrivedNotify> PARSER =
                new com.google.protobuf.AbstractParser<InboxMsgArrivedNotify>() {
                    public InboxMsgArrivedNotify parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new InboxMsgArrivedNotify(input, extensionRegistry);
                    }
                };

        /**
         * Returns the same shared PARSER as the static field.
         */
        @java.lang.Override
        public com.google.protobuf.Parser<InboxMsgArrivedNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits for the eleven optional fields, bit n-1 for field n. Example: a message
         * with only convid and content set holds 0x001 | 0x400 = 0x401.
         */
        private int bitField0_;
        public static final int CONVID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Parsing stores bytes, a builder may store either,
         * and the two getters below swap the stored form to whichever one they last produced.
         */
        private java.lang.Object convid_;
        public boolean hasConvid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * If the field holds bytes, decodes them as UTF-8. The decoded String is cached only when
         * the bytes are valid UTF-8; otherwise the original bytes stay stored, so getConvidBytes
         * still returns them unchanged and every later getConvid call decodes again.
         */
        public String getConvid() {
            java.lang.Object ref = convid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    convid_ = s;
                }
                return s;
            }
        }
        /**
         * If the field holds a String, encodes it to UTF-8 once and keeps the resulting
         * ByteString, so writeTo and getSerializedSize reuse the encoded form instead of encoding
         * on every call.
         */
        public com.google.protobuf.ByteString
        getConvidBytes() {
            java.lang.Object ref = convid_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                convid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int SENDER_UA_URI_FIELD_NUMBER = 2;
        /**
         * Starts as the Uri default instance via initFields and is never null for a parsed or
         * built message.
         */
        private Package.Uri senderUaUri_;
        public boolean hasSenderUaUri() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public Package.Uri getSenderUaUri() {
            return senderUaUri_;
        }

        public static final int INBOX_MSG_ID_FIELD_NUMBER = 3;
        private long inboxMsgId_;
        public boolean hasInboxMsgId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * Returns the raw long; see the interface note on values at or above 2^63.
         */
        public long getInboxMsgId() {
            return inboxMsgId_;
        }

        public static final int CONVTYPE_FIELD_NUMBER = 4;
        private int convtype_;
        public boolean hasConvtype() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public int getConvtype() {
            return convtype_;
        }

        public static final int CONV_MSG_ID_FIELD_NUMBER = 5;
        private long convMsgId_;
        public boolean hasConvMsgId() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public long getConvMsgId() {
            return convMsgId_;
        }

        public static final int MSG_TIME_FIELD_NUMBER = 6;
        private long msgTime_;
        public boolean hasMsgTime() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public long getMsgTime() {
            return msgTime_;
        }

        public static final int READ_FIELD_NUMBER = 7;
        private boolean read_;
        public boolean hasRead() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public boolean getRead() {
            return read_;
        }

        public static final int ACK_FIELD_NUMBER = 8;
        private boolean ack_;
        public boolean hasAck() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public boolean getAck() {
            return ack_;
        }

        public static final int LISTEN_FIELD_NUMBER = 9;
        private boolean listen_;
        public boolean hasListen() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public boolean getListen() {
            return listen_;
        }

        public static final int RECALL_FLAG_FIELD_NUMBER = 10;
        private boolean recallFlag_;
        public boolean hasRecallFlag() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public boolean getRecallFlag() {
            return recallFlag_;
        }

        public static final int CONTENT_FIELD_NUMBER = 11;
        private com.google.protobuf.ByteString content_;
        public boolean hasContent() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        public com.google.protobuf.ByteString getContent() {
            return content_;
        }

        /**
         * Defaults for absent fields: empty string, the Uri default instance, zeros, false and
         * ByteString.EMPTY. Called first by the stream constructor and by the static initializer;
         * messages made by a builder get every value from the builder instead.
         */
        private void initFields() {
            convid_ = "";
            senderUaUri_ = Package.Uri.getDefaultInstance();
            inboxMsgId_ = 0L;
            convtype_ = 0;
            convMsgId_ = 0L;
            msgTime_ = 0L;
            read_ = false;
            ack_ = false;
            listen_ = false;
            recallFlag_ = false;
            content_ = com.google.protobuf.ByteString.EMPTY;
        }

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means false, 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * The only requirement is that a present senderUaUri is itself initialized; every other
         * field is an optional scalar or bytes. An absent senderUaUri is not checked at all. The
         * answer is computed once and cached.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (hasSenderUaUri()) {
                if (!getSenderUaUri().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Calls getSerializedSize first so this message's size, and through it the nested Uri's
         * size, are computed and memoized before writing; writeMessage then reuses the Uri's
         * cached size for its length prefix. Only fields whose bit is set are written, in
         * field-number order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Goes through getConvidBytes so a String value is encoded once and the ByteString
                // is kept for later writes.
                output.writeBytes(1, getConvidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, senderUaUri_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, inboxMsgId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, convtype_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(5, convMsgId_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt64(6, msgTime_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBool(7, read_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBool(8, ack_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBool(9, listen_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBool(10, recallFlag_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, content_);
            }
        }

        /**
         * -1 until the first call. The cached value stays valid for the life of the message
         * because its field values do not change after building or parsing; the convid form swap
         * leaves the encoded bytes the same.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Sums tag plus value bytes for each present field; every tag here is one byte because all
         * field numbers are at most 15. Example: convid "ab" and read true give 1+1+2 = 4 for
         * field 1 and 1+1 = 2 for field 7, so 6 in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getConvidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, senderUaUri_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(3, inboxMsgId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(4, convtype_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(5, convMsgId_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(6, msgTime_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(7, read_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(8, ack_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(9, listen_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(10, recallFlag_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(11, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through writeReplace, which only delegates to the base class's
         * replacement object.
         */
        private static final long serialVersionUID = 0L;
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The parseFrom overloads differ only in input type and registry; all delegate to PARSER.
         * Byte-array and ByteString forms throw InvalidProtocolBufferException, stream forms the
         * wider IOException.
         */
        public static InboxMsgArrivedNotify parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static InboxMsgArrivedNotify parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static InboxMsgArrivedNotify parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static InboxMsgArrivedNotify parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static InboxMsgArrivedNotify parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static InboxMsgArrivedNotify parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Delimited parsing reads a varint length prefix and then exactly that many bytes, so
         * several messages can be read one after another from the same stream.
         */
        public static InboxMsgArrivedNotify parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static InboxMsgArrivedNotify parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static InboxMsgArrivedNotify parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static InboxMsgArrivedNotify parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with every field unset.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Starts a builder from the fields present in prototype; mergeFrom copies only set fields,
         * so the builder's presence bits match the prototype's.
         */
        public static Builder newBuilder(InboxMsgArrivedNotify prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Builder seeded with this message's present fields; changing it never alters this
         * message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of InboxMsgArrivedNotify. Its private bitField0_ uses the same
         * one-bit-per-field layout as the message, so buildPartial can copy bits across unchanged.
         * Setters return this for chaining.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        InboxMsgArrivedNotify, Builder>
                implements InboxMsgArrivedNotifyOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to its default and clears its presence bit, returning the builder
             * to the empty state a new builder has.
             */
            public Builder clear() {
                super.clear();
                convid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                senderUaUri_ = Package.Uri.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                inboxMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                convtype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                read_ = false;
                bitField0_ = (bitField0_ & ~0x00000040);
                ack_ = false;
                bitField0_ = (bitField0_ & ~0x00000080);
                listen_ = false;
                bitField0_ = (bitField0_ & ~0x00000100);
                recallFlag_ = false;
                bitField0_ = (bitField0_ & ~0x00000200);
                content_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000400);
                return this;
            }

            /**
             * Snapshots via buildPartial and merges that snapshot into a fresh builder. Strings,
             * ByteStrings and the Uri are shared by reference, not copied.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public InboxMsgArrivedNotify getDefaultInstanceForType() {
                return InboxMsgArrivedNotify.getDefaultInstance();
            }

            /**
             * Like buildPartial, but throws when the result is uninitialized, which for this type
             * only happens with a present senderUaUri whose own required fields are missing.
             */
            public InboxMsgArrivedNotify build() {
                InboxMsgArrivedNotify result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the message, copies every field value whether set or not, and copies
             * presence bits one by one. The values are shared by reference; later setter calls
             * replace the builder's own fields, so the returned message does not change.
             */
            public InboxMsgArrivedNotify buildPartial() {
                InboxMsgArrivedNotify result = new InboxMsgArrivedNotify(this);
                // Example: builder bits 0x005 (convid and inboxMsgId set) give result bits 0x005;
                // the other nine fields still carry their default values into the result.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.convid_ = convid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.senderUaUri_ = senderUaUri_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.inboxMsgId_ = inboxMsgId_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.convtype_ = convtype_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.convMsgId_ = convMsgId_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.msgTime_ = msgTime_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.read_ = read_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.ack_ = ack_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.listen_ = listen_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.recallFlag_ = recallFlag_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.content_ = content_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Fields present in other overwrite this builder's values; a present senderUaUri is
             * merged field by field instead; fields absent in other stay as they are. Passing the
             * default instance returns at once because it has no fields set.
             */
            public Builder mergeFrom(InboxMsgArrivedNotify other) {
                if (other == InboxMsgArrivedNotify.getDefaultInstance()) return this;
                if (other.hasConvid()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored object in whichever form other holds it, String or
                    // ByteString, so no conversion happens; the bit is set directly because
                    // setConvid accepts only a String.
                    convid_ = other.convid_;
                }
                if (other.hasSenderUaUri()) {
                    mergeSenderUaUri(other.getSenderUaUri());
                }
                if (other.hasInboxMsgId()) {
                    setInboxMsgId(other.getInboxMsgId());
                }
                if (other.hasConvtype()) {
                    setConvtype(other.getConvtype());
                }
                if (other.hasConvMsgId()) {
                    setConvMsgId(other.getConvMsgId());
                }
                if (other.hasMsgTime()) {
                    setMsgTime(other.getMsgTime());
                }
                if (other.hasRead()) {
                    setRead(other.getRead());
                }
                if (other.hasAck()) {
                    setAck(other.getAck());
                }
                if (other.hasListen()) {
                    setListen(other.getListen());
                }
                if (other.hasRecallFlag()) {
                    setRecallFlag(other.getRecallFlag());
                }
                if (other.hasContent()) {
                    setContent(other.getContent());
                }
                return this;
            }

            /**
             * Same rule as the message's isInitialized, but recomputed every call because the
             * builder can still change.
             */
            public final boolean isInitialized() {
                if (hasSenderUaUri()) {
                    if (!getSenderUaUri().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it in. On a parse error the
             * finally block merges the partial message carried by the exception before it is
             * rethrown, so fields read before the failure end up in this builder.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                InboxMsgArrivedNotify parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (InboxMsgArrivedNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Presence bits for the builder, laid out exactly like the message's bitField0_.
             */
            private int bitField0_;

            /**
             * Starts as the empty string; holds either a String or a ByteString, as in the
             * message.
             */
            private java.lang.Object convid_ = "";
            public boolean hasConvid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * When bytes are stored, decodes them as UTF-8 and always keeps the decoded String,
             * whether or not the bytes were valid UTF-8.
             */
            public String getConvid() {
                java.lang.Object ref = convid_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    convid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Encodes a stored String to UTF-8 once and keeps the ByteString for later calls.
             */
            public com.google.protobuf.ByteString
            getConvidBytes() {
                java.lang.Object ref = convid_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    convid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Rejects null with NullPointerException before touching any state; the String is
             * stored as given and encoded only when bytes are needed.
             */
            public Builder setConvid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                convid_ = value;
                return this;
            }
            /**
             * Stores the bytes as given without checking that they are valid UTF-8; getConvid
             * decodes them later. Null is rejected first.
             */
            public Builder setConvidBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                convid_ = value;
                return this;
            }
            /**
             * Clears the bit and restores the default instance's convid, which is the empty string
             * set by initFields.
             */
            public Builder clearConvid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                convid_ = getDefaultInstance().getConvid();
                return this;
            }

            /**
             * Starts as the Uri default instance rather than null, so getSenderUaUri never returns
             * null.
             */
            private Package.Uri senderUaUri_ = Package.Uri.getDefaultInstance();
            public boolean hasSenderUaUri() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public Package.Uri getSenderUaUri() {
                return senderUaUri_;
            }
            /**
             * Replaces any earlier Uri completely; contrast with mergeSenderUaUri. Null is
             * rejected before any state changes.
             */
            public Builder setSenderUaUri(Package.Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                senderUaUri_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * When a non-default Uri is already present, merges value into it through a Uri
             * builder so fields set in value override and others are kept; when nothing or only
             * the default is present, value simply replaces it. The presence bit is set either
             * way.
             */
            public Builder mergeSenderUaUri(Package.Uri value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        senderUaUri_ != Package.Uri.getDefaultInstance()) {
                    senderUaUri_ = (Package.Uri)
                            Package.Uri.newBuilder(senderUaUri_).mergeFrom(value).buildPartial();
                } else {
                    senderUaUri_ = value;
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * Restores the default Uri and clears the bit, so hasSenderUaUri turns false and
             * writeTo omits field 2.
             */
            public Builder clearSenderUaUri() {
                senderUaUri_ = Package.Uri.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            private long inboxMsgId_ = 0L;
            public boolean hasInboxMsgId() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public long getInboxMsgId() {
                return inboxMsgId_;
            }
            /**
             * Sets the value and marks it present; even 0 counts as present and is written. A
             * negative long is written as the matching unsigned 64-bit pattern, which takes 10
             * bytes.
             */
            public Builder setInboxMsgId(long value) {
                inboxMsgId_ = value;
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * Restores 0 and clears the bit, so the field is left out of the output entirely.
             */
            public Builder clearInboxMsgId() {
                inboxMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            private int convtype_ = 0;
            public boolean hasConvtype() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public int getConvtype() {
                return convtype_;
            }
            /**
             * Any int is accepted; a negative value is written as a 5-byte varint holding its
             * unsigned 32-bit pattern.
             */
            public Builder setConvtype(int value) {
                convtype_ = value;
                bitField0_ |= 0x00000008;
                return this;
            }
            public Builder clearConvtype() {
                convtype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            private long convMsgId_ = 0L;
            public boolean hasConvMsgId() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public long getConvMsgId() {
                return convMsgId_;
            }
            /**
             * Same pattern as setInboxMsgId: stores the value and sets presence bit 0x10.
             */
            public Builder setConvMsgId(long value) {
                convMsgId_ = value;
                bitField0_ |= 0x00000010;
                return this;
            }
            public Builder clearConvMsgId() {
                convMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            private long msgTime_ = 0L;
            public boolean hasMsgTime() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public long getMsgTime() {
                return msgTime_;
            }
            /**
             * Stores the value and sets presence bit 0x20; nothing checks its range.
             */
            public Builder setMsgTime(long value) {
                msgTime_ = value;
                bitField0_ |= 0x00000020;
                return this;
            }
            public Builder clearMsgTime() {
                msgTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            private boolean read_ = false;
            public boolean hasRead() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public boolean getRead() {
                return read_;
            }
            /**
             * Marks the field present even when value is false, so setRead(false) still writes
             * field 7 as two bytes, whereas clearRead writes nothing.
             */
            public Builder setRead(boolean value) {
                read_ = value;
                bitField0_ |= 0x00000040;
                return this;
            }
            public Builder clearRead() {
                read_ = false;
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            private boolean ack_ = false;
            public boolean hasAck() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public boolean getAck() {
                return ack_;
            }
            /**
             * Same pattern as setRead, using presence bit 0x80.
             */
            public Builder setAck(boolean value) {
                ack_ = value;
                bitField0_ |= 0x00000080;
                return this;
            }
            public Builder clearAck() {
                ack_ = false;
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            private boolean listen_ = false;
            public boolean hasListen() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            public boolean getListen() {
                return listen_;
            }
            /**
             * Same pattern as setRead, using presence bit 0x100.
             */
            public Builder setListen(boolean value) {
                listen_ = value;
                bitField0_ |= 0x00000100;
                return this;
            }
            public Builder clearListen() {
                listen_ = false;
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            private boolean recallFlag_ = false;
            public boolean hasRecallFlag() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            public boolean getRecallFlag() {
                return recallFlag_;
            }
            /**
             * Same pattern as setRead, using presence bit 0x200.
             */
            public Builder setRecallFlag(boolean value) {
                recallFlag_ = value;
                bitField0_ |= 0x00000200;
                return this;
            }
            public Builder clearRecallFlag() {
                recallFlag_ = false;
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            /**
             * Starts as ByteString.EMPTY, never null.
             */
            private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
            public boolean hasContent() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            public com.google.protobuf.ByteString getContent() {
                return content_;
            }
            /**
             * Rejects null; stores the ByteString reference as given, and ByteString itself cannot
             * be changed afterwards.
             */
            public Builder setContent(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                content_ = value;
                bitField0_ |= 0x00000400;
                return this;
            }
            /**
             * Restores ByteString.EMPTY and clears bit 0x400, so the payload field is omitted when
             * written.
             */
            public Builder clearContent() {
                content_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000400);
                return this;
            }

        }

        static {
            // Builds the shared default instance without reading input; initFields fills in
            // defaults and bitField0_ stays 0, so every hasX returns false.
            defaultInstance = new InboxMsgArrivedNotify(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of a batch: a repeated list of InboxMsgArrivedNotify plus the optional
     * maxInboxId and remain counters.
     */
    public interface InboxMsgArrivedNotifyBatchOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<InboxMsgArrivedNotify> getMsgList();
        InboxMsgArrivedNotify getMsg(int index);
        int getMsgCount();
        boolean hasMaxInboxId();
        long getMaxInboxId();
        boolean hasRemain();
        int getRemain();
    }

    /**
     * Batch of InboxMsgArrivedNotify entries with two optional unsigned counters. The message's
     * bitField0_ uses bit 0x1 for maxInboxId and 0x2 for remain, while its Builder uses 0x1 to
     * track list ownership, so the builder's bits sit one place higher.
     */
    public static final class InboxMsgArrivedNotifyBatch extends
            com.google.protobuf.GeneratedMessageLite
            implements InboxMsgArrivedNotifyBatchOrBuilder {
        /**
         * Used only by Builder.buildPartial, which then assigns msg_, both counters and the
         * presence bits.
         */
        private InboxMsgArrivedNotifyBatch(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Used only by the static initializer, which calls initFields right after.
         */
        private InboxMsgArrivedNotifyBatch(boolean noInit) {
        }

        /**
         * Shared empty batch; Builder.mergeFrom compares against it by identity.
         */
        private static final InboxMsgArrivedNotifyBatch defaultInstance;
        public static InboxMsgArrivedNotifyBatch getDefaultInstance() {
            return defaultInstance;
        }

        public InboxMsgArrivedNotifyBatch getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER; same loop as the single-message parser, with an extra step
         * that collects repeated entries into a list.
         */
        private InboxMsgArrivedNotifyBatch(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag recording whether msg_ has been replaced by a fresh ArrayList during this
            // parse. The list is created only when the first element arrives, so a batch with no
            // entries keeps the shared empty list.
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
                        // Tag 10 is field 1, length-delimited; each occurrence appends one parsed
                        // InboxMsgArrivedNotify, so list order is input order.
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                msg_ = new java.util.ArrayList<InboxMsgArrivedNotify>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            msg_.add(input.readMessage(InboxMsgArrivedNotify.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 16 is field 2 as a varint, read as unsigned 64-bit into a long; a
                        // later occurrence overwrites an earlier one.
                        case 16: {
                            bitField0_ |= 0x00000001;
                            maxInboxId_ = input.readUInt64();
                            break;
                        }
                        // Tag 24 is field 3 as a varint; readUInt32 returns an int, so values of
                        // 2^31 or more appear negative.
                        case 24: {
                            bitField0_ |= 0x00000002;
                            remain_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, wrapping the list read so far as unmodifiable,
                // so even a partial batch taken from the exception cannot be changed through
                // getMsgList.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    msg_ = java.util.Collections.unmodifiableList(msg_);
                }
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<InboxMsgArrivedNotifyBatch> PARSER =
                new com.google.protobuf.AbstractParser<InboxMsgArrivedNotifyBatch>() {
                    public InboxMsgArrivedNotifyBatch parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new InboxMsgArrivedNotifyBatch(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<InboxMsgArrivedNotifyBatch> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits only for the two scalar fields; the list has no bit, and its size alone
         * says whether it has entries.
         */
        private int bitField0_;
        public static final int MSG_FIELD_NUMBER = 1;
        private java.util.List<InboxMsgArrivedNotify> msg_;
        /**
         * Returns the stored list itself. In the paths shown it is the shared empty list or a list
         * wrapped as unmodifiable, so callers cannot alter the message through it.
         */
        public java.util.List<InboxMsgArrivedNotify> getMsgList() {
            return msg_;
        }
        /**
         * Element count; 0 for a batch with no entries.
         */
        public int getMsgCount() {
            return msg_.size();
        }
        /**
         * Plain List.get, so an index outside 0 to count-1 throws IndexOutOfBoundsException.
         */
        public InboxMsgArrivedNotify getMsg(int index) {
            return msg_.get(index);
        }

        public static final int MAX_INBOX_ID_FIELD_NUMBER = 2;
        private long maxInboxId_;
        public boolean hasMaxInboxId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getMaxInboxId() {
            return maxInboxId_;
        }

        public static final int REMAIN_FIELD_NUMBER = 3;
        private int remain_;
        public boolean hasRemain() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getRemain() {
            return remain_;
        }

        /**
         * Defaults: the shared immutable empty list and zero counters.
         */
        private void initFields() {
            msg_ = java.util.Collections.emptyList();
            maxInboxId_ = 0L;
            remain_ = 0;
        }

        private byte memoizedIsInitialized = -1;
        /**
         * Initialized only if every element is; the first failing element caches false and stops
         * the loop. An empty batch is initialized. The result is cached.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            for (int i = 0; i < getMsgCount(); i++) {
                if (!getMsg(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Computes sizes first so each element's length prefix reuses its memoized size, then
         * writes every element as its own field-1 entry in list order, followed by the present
         * counters.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < msg_.size(); i++) {
                output.writeMessage(1, msg_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(2, maxInboxId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(3, remain_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Each element costs 1 tag byte, a varint length and its own size. Example: elements of
         * sizes 6 and 3 plus maxInboxId 5 give (1+1+6) + (1+1+3) + (1+1) = 15.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < msg_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, msg_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(2, maxInboxId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(3, remain_);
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
         * Parse overloads, all delegating to PARSER; byte forms throw
         * InvalidProtocolBufferException, stream forms IOException.
         */
        public static InboxMsgArrivedNotifyBatch parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then that many bytes of batch.
         */
        public static InboxMsgArrivedNotifyBatch parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static InboxMsgArrivedNotifyBatch parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static InboxMsgArrivedNotifyBatch parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it from a message through
         * mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(InboxMsgArrivedNotifyBatch prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits: 0x1 means msg_ is an ArrayList owned by this builder and may be changed in
         * place; 0x2 marks maxInboxId present; 0x4 marks remain present.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        InboxMsgArrivedNotifyBatch, Builder>
                implements InboxMsgArrivedNotifyBatchOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Drops the list back to the shared empty list and clears all three bits, including
             * ownership, so the next add allocates a new list.
             */
            public Builder clear() {
                super.clear();
                msg_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                maxInboxId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                remain_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Snapshots with buildPartial, which also gives up list ownership, and merges the
             * snapshot into a fresh builder; both builders then start out sharing the same
             * unmodifiable list.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public InboxMsgArrivedNotifyBatch getDefaultInstanceForType() {
                return InboxMsgArrivedNotifyBatch.getDefaultInstance();
            }

            /**
             * buildPartial plus the initialization check, which fails if any entry has a present
             * but uninitialized sender URI.
             */
            public InboxMsgArrivedNotifyBatch build() {
                InboxMsgArrivedNotifyBatch result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the current list to the new message. If the builder owned a mutable list, it
             * is wrapped as unmodifiable and ownership is dropped, so the message and builder
             * share one backing list and the builder's next change copies it first, leaving the
             * message unchanged.
             */
            public InboxMsgArrivedNotifyBatch buildPartial() {
                InboxMsgArrivedNotifyBatch result = new InboxMsgArrivedNotifyBatch(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    msg_ = java.util.Collections.unmodifiableList(msg_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.msg_ = msg_;
                // Presence bits move down one place: builder 0x2 becomes result 0x1 and builder
                // 0x4 becomes result 0x2. Example: builder bits 0x7 freeze the list and give
                // result bits 0x3.
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.maxInboxId_ = maxInboxId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.remain_ = remain_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Entries from other are appended, never deduplicated, so merging the same batch twice
             * doubles them. When this builder's list is empty, other's list is adopted by
             * reference with ownership cleared instead of being copied. Present counters in other
             * overwrite this builder's values.
             */
            public Builder mergeFrom(InboxMsgArrivedNotifyBatch other) {
                if (other == InboxMsgArrivedNotifyBatch.getDefaultInstance()) return this;
                if (!other.msg_.isEmpty()) {
                    if (msg_.isEmpty()) {
                        msg_ = other.msg_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureMsgIsMutable();
                        msg_.addAll(other.msg_);
                    }
                }
                if (other.hasMaxInboxId()) {
                    setMaxInboxId(other.getMaxInboxId());
                }
                if (other.hasRemain()) {
                    setRemain(other.getRemain());
                }
                return this;
            }

            /**
             * Recomputes on every call: true only if every entry is initialized.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getMsgCount(); i++) {
                    if (!getMsg(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Same merge-from-stream flow as the single-message builder; entries parsed before an
             * error are still appended.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                InboxMsgArrivedNotifyBatch parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (InboxMsgArrivedNotifyBatch) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Ownership and presence bits as described on the Builder class.
             */
            private int bitField0_;

            /**
             * Starts as the shared immutable empty list; ensureMsgIsMutable must run before any
             * in-place change.
             */
            private java.util.List<InboxMsgArrivedNotify> msg_ =
                    java.util.Collections.emptyList();
            /**
             * The first change after the builder lost or never had ownership copies the current
             * list into a new ArrayList and claims it. This keeps the shared empty list, lists
             * adopted from other messages and lists already handed to built messages untouched.
             */
            private void ensureMsgIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    msg_ = new java.util.ArrayList<InboxMsgArrivedNotify>(msg_);
                    bitField0_ |= 0x00000001;
                }
            }
            /**
             * Unmodifiable view, so changes must go through addMsg, addAllMsg or clearMsg, which
             * handle copying.
             */
            public java.util.List<InboxMsgArrivedNotify> getMsgList() {
                return java.util.Collections.unmodifiableList(msg_);
            }
            public int getMsgCount() {
                return msg_.size();
            }
            public InboxMsgArrivedNotify getMsg(int index) {
                return msg_.get(index);
            }
            /**
             * Rejects null, takes ownership of a private copy if needed, then appends.
             */
            public Builder addMsg(InboxMsgArrivedNotify value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgIsMutable();
                msg_.add(value);
                return this;
            }
            /**
             * Takes ownership first, then lets the base builder's addAll append every element of
             * values to msg_.
             */
            public Builder addAllMsg(
                    java.lang.Iterable<? extends InboxMsgArrivedNotify> values) {
                ensureMsgIsMutable();
                super.addAll(values, msg_);
                return this;
            }
            /**
             * Replaces the list with the shared empty list and clears ownership, leaving any list
             * already given to a built message as it was.
             */
            public Builder clearMsg() {
                msg_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            private long maxInboxId_ = 0L;
            public boolean hasMaxInboxId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public long getMaxInboxId() {
                return maxInboxId_;
            }
            /**
             * Stores the value and sets builder bit 0x2, which buildPartial turns into the
             * message's bit 0x1.
             */
            public Builder setMaxInboxId(long value) {
                maxInboxId_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * Restores 0 and clears builder bit 0x2.
             */
            public Builder clearMaxInboxId() {
                maxInboxId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            private int remain_ = 0;
            public boolean hasRemain() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public int getRemain() {
                return remain_;
            }
            /**
             * Stores the value and sets builder bit 0x4, which buildPartial turns into the
             * message's bit 0x2; a negative int is written as a 5-byte varint.
             */
            public Builder setRemain(int value) {
                remain_ = value;
                bitField0_ |= 0x00000004;
                return this;
            }
            public Builder clearRemain() {
                remain_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

        }

        static {
            // Builds the shared empty batch; its list is the immutable empty list and both
            // counters read as absent.
            defaultInstance = new InboxMsgArrivedNotifyBatch(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of the fetch request: an optional inbox message id and an optional limit.
     */
    public interface GetInboxMsgRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasInboxMsgId();
        long getInboxMsgId();
        boolean hasLimit();
        int getLimit();
    }

    /**
     * Fetch request with two optional unsigned fields and no nested messages, so it is always
     * initialized. Message and builder share the layout 0x1 for inboxMsgId and 0x2 for limit.
     */
    public static final class GetInboxMsgRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements GetInboxMsgRequestOrBuilder {
        private GetInboxMsgRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private GetInboxMsgRequest(boolean noInit) {
        }

        private static final GetInboxMsgRequest defaultInstance;
        public static GetInboxMsgRequest getDefaultInstance() {
            return defaultInstance;
        }

        public GetInboxMsgRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER: tag 8 is field 1 and tag 16 is field 2, both varints; any
         * other tag goes to parseUnknownField.
         */
        private GetInboxMsgRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // Unsigned 64-bit read into a long; a later occurrence overwrites an
                            // earlier one.
                            inboxMsgId_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // Unsigned 32-bit read into an int; values of 2^31 or more appear
                            // negative.
                            limit_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly read request so Builder.mergeFrom(CodedInputStream) can keep
                // what was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<GetInboxMsgRequest> PARSER =
                new com.google.protobuf.AbstractParser<GetInboxMsgRequest>() {
                    public GetInboxMsgRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetInboxMsgRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetInboxMsgRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 for inboxMsgId, 0x2 for limit.
         */
        private int bitField0_;
        public static final int INBOX_MSG_ID_FIELD_NUMBER = 1;
        private long inboxMsgId_;
        public boolean hasInboxMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getInboxMsgId() {
            return inboxMsgId_;
        }

        public static final int LIMIT_FIELD_NUMBER = 2;
        private int limit_;
        public boolean hasLimit() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getLimit() {
            return limit_;
        }

        /**
         * Both fields default to zero when absent.
         */
        private void initFields() {
            inboxMsgId_ = 0L;
            limit_ = 0;
        }

        private byte memoizedIsInitialized = -1;
        /**
         * No field can make this request uninitialized, so the check always ends true; the cache
         * only avoids repeating the trivial work.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only present fields, field 1 before field 2; a request with neither set
         * serializes to zero bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, inboxMsgId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, limit_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Example: inboxMsgId 300 and limit 20 give (1 tag + 2 varint bytes) + (1 + 1) = 5 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, inboxMsgId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, limit_);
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
         * Parse overloads, all delegating to PARSER.
         */
        public static GetInboxMsgRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetInboxMsgRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetInboxMsgRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetInboxMsgRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetInboxMsgRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetInboxMsgRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static GetInboxMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetInboxMsgRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static GetInboxMsgRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetInboxMsgRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it through mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(GetInboxMsgRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of GetInboxMsgRequest with the same bit layout, so presence bits
         * copy across unchanged.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetInboxMsgRequest, Builder>
                implements GetInboxMsgRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both fields to zero and clears both presence bits.
             */
            public Builder clear() {
                super.clear();
                inboxMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                limit_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Snapshot through buildPartial, merged into a fresh builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetInboxMsgRequest getDefaultInstanceForType() {
                return GetInboxMsgRequest.getDefaultInstance();
            }

            /**
             * buildPartial plus a check that for this type can never fail.
             */
            public GetInboxMsgRequest build() {
                GetInboxMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values unconditionally and their presence bits one for one.
             */
            public GetInboxMsgRequest buildPartial() {
                GetInboxMsgRequest result = new GetInboxMsgRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.inboxMsgId_ = inboxMsgId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.limit_ = limit_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Each field present in other overwrites this builder's value; absent ones leave it
             * alone.
             */
            public Builder mergeFrom(GetInboxMsgRequest other) {
                if (other == GetInboxMsgRequest.getDefaultInstance()) return this;
                if (other.hasInboxMsgId()) {
                    setInboxMsgId(other.getInboxMsgId());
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
             * Merges whatever the stream held, including the fields read before a parse error.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetInboxMsgRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetInboxMsgRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private long inboxMsgId_ = 0L;
            public boolean hasInboxMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getInboxMsgId() {
                return inboxMsgId_;
            }
            /**
             * Stores the value and marks it present, so even 0 is written; a negative long is
             * written as a 10-byte varint.
             */
            public Builder setInboxMsgId(long value) {
                inboxMsgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            public Builder clearInboxMsgId() {
                inboxMsgId_ = 0L;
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
             * Any int is accepted; a negative limit is written as a 5-byte varint holding its
             * unsigned 32-bit pattern.
             */
            public Builder setLimit(int value) {
                limit_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * Restores 0 and clears bit 0x2, so limit is left out of the output.
             */
            public Builder clearLimit() {
                limit_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

        }

        static {
            // Builds the shared default request with both fields absent.
            defaultInstance = new GetInboxMsgRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of the fetch response: only a repeated list of InboxMsgArrivedNotify.
     */
    public interface GetInboxMsgResponseOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<InboxMsgArrivedNotify> getMsgList();
        InboxMsgArrivedNotify getMsg(int index);
        int getMsgCount();
    }

    /**
     * Fetch response holding a single repeated field; with no optional scalars the message needs
     * no presence bits, and its Builder uses bit 0x1 only for list ownership.
     */
    public static final class GetInboxMsgResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements GetInboxMsgResponseOrBuilder {
        private GetInboxMsgResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private GetInboxMsgResponse(boolean noInit) {
        }

        private static final GetInboxMsgResponse defaultInstance;
        public static GetInboxMsgResponse getDefaultInstance() {
            return defaultInstance;
        }

        public GetInboxMsgResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER: each tag 10 appends one parsed InboxMsgArrivedNotify, and
         * other tags go to parseUnknownField.
         */
        private GetInboxMsgResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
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
                            // The list is created on the first element only, so a response with no
                            // entries keeps the shared empty list.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                msg_ = new java.util.ArrayList<InboxMsgArrivedNotify>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            msg_.add(input.readMessage(InboxMsgArrivedNotify.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // On success or failure, the list read so far is wrapped as unmodifiable before
                // the message is handed out.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    msg_ = java.util.Collections.unmodifiableList(msg_);
                }
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<GetInboxMsgResponse> PARSER =
                new com.google.protobuf.AbstractParser<GetInboxMsgResponse>() {
                    public GetInboxMsgResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new GetInboxMsgResponse(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<GetInboxMsgResponse> getParserForType() {
            return PARSER;
        }

        public static final int MSG_FIELD_NUMBER = 1;
        private java.util.List<InboxMsgArrivedNotify> msg_;
        /**
         * Returns the stored list, which in the paths shown is either the shared empty list or an
         * unmodifiable wrapper.
         */
        public java.util.List<InboxMsgArrivedNotify> getMsgList() {
            return msg_;
        }
        public int getMsgCount() {
            return msg_.size();
        }
        public InboxMsgArrivedNotify getMsg(int index) {
            return msg_.get(index);
        }

        /**
         * Defaults to the shared immutable empty list.
         */
        private void initFields() {
            msg_ = java.util.Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;
        /**
         * True only if every entry is initialized; an empty response is initialized. Cached after
         * the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            for (int i = 0; i < getMsgCount(); i++) {
                if (!getMsg(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Sizes are computed first so each entry's length prefix reuses its memoized size; entries
         * are written in list order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < msg_.size(); i++) {
                output.writeMessage(1, msg_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Each entry costs 1 tag byte, a varint length and its own size. Example: two entries of
         * 10 bytes each give 2 × (1+1+10) = 24.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < msg_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, msg_.get(i));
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
         * Parse overloads, all delegating to PARSER.
         */
        public static GetInboxMsgResponse parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetInboxMsgResponse parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetInboxMsgResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static GetInboxMsgResponse parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static GetInboxMsgResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetInboxMsgResponse parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static GetInboxMsgResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static GetInboxMsgResponse parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static GetInboxMsgResponse parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static GetInboxMsgResponse parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it through mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(GetInboxMsgResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder whose only bit, 0x1, records that msg_ is an ArrayList this builder owns and may
         * change in place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GetInboxMsgResponse, Builder>
                implements GetInboxMsgResponseOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Returns to the shared empty list and drops ownership.
             */
            public Builder clear() {
                super.clear();
                msg_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Snapshot through buildPartial, which freezes the list, merged into a fresh builder
             * that starts out sharing it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetInboxMsgResponse getDefaultInstanceForType() {
                return GetInboxMsgResponse.getDefaultInstance();
            }

            /**
             * buildPartial plus the initialization check over every entry.
             */
            public GetInboxMsgResponse build() {
                GetInboxMsgResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * If the builder owns its list, wraps it as unmodifiable and drops ownership, so the
             * response and builder share one backing list until the builder's next change copies
             * it.
             */
            public GetInboxMsgResponse buildPartial() {
                GetInboxMsgResponse result = new GetInboxMsgResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    msg_ = java.util.Collections.unmodifiableList(msg_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.msg_ = msg_;
                return result;
            }

            /**
             * Appends other's entries without deduplication; an empty builder adopts other's list
             * by reference and leaves ownership cleared, so a later add copies it first.
             */
            public Builder mergeFrom(GetInboxMsgResponse other) {
                if (other == GetInboxMsgResponse.getDefaultInstance()) return this;
                if (!other.msg_.isEmpty()) {
                    if (msg_.isEmpty()) {
                        msg_ = other.msg_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureMsgIsMutable();
                        msg_.addAll(other.msg_);
                    }
                }
                return this;
            }

            /**
             * Recomputed on every call: true only if every entry is initialized.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getMsgCount(); i++) {
                    if (!getMsg(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Merges the parsed response; entries read before a parse error are still appended.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                GetInboxMsgResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (GetInboxMsgResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private java.util.List<InboxMsgArrivedNotify> msg_ =
                    java.util.Collections.emptyList();
            /**
             * Copies the current list into a new ArrayList the first time the builder changes a
             * list it does not own.
             */
            private void ensureMsgIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    msg_ = new java.util.ArrayList<InboxMsgArrivedNotify>(msg_);
                    bitField0_ |= 0x00000001;
                }
            }
            /**
             * Unmodifiable view; changes go through the add and clear methods.
             */
            public java.util.List<InboxMsgArrivedNotify> getMsgList() {
                return java.util.Collections.unmodifiableList(msg_);
            }
            public int getMsgCount() {
                return msg_.size();
            }
            public InboxMsgArrivedNotify getMsg(int index) {
                return msg_.get(index);
            }
            /**
             * Rejects null, takes ownership of a private copy if needed, then appends.
             */
            public Builder addMsg(InboxMsgArrivedNotify value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgIsMutable();
                msg_.add(value);
                return this;
            }
            /**
             * Takes ownership, then appends every element of values through the base builder's
             * addAll.
             */
            public Builder addAllMsg(
                    java.lang.Iterable<? extends InboxMsgArrivedNotify> values) {
                ensureMsgIsMutable();
                super.addAll(values, msg_);
                return this;
            }
            /**
             * Replaces the list with the shared empty list and drops ownership; lists already in
             * built messages keep their entries.
             */
            public Builder clearMsg() {
                msg_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Builds the shared empty response.
            defaultInstance = new GetInboxMsgResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of the acknowledgement: a single optional inbox message id.
     */
    public interface AckInboxMsgRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasInboxMsgId();
        long getInboxMsgId();
    }

    /**
     * Acknowledgement request with one optional unsigned 64-bit field, present when bit 0x1 is
     * set, in both message and builder.
     */
    public static final class AckInboxMsgRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements AckInboxMsgRequestOrBuilder {
        private AckInboxMsgRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private AckInboxMsgRequest(boolean noInit) {
        }

        private static final AckInboxMsgRequest defaultInstance;
        public static AckInboxMsgRequest getDefaultInstance() {
            return defaultInstance;
        }

        public AckInboxMsgRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER: tag 8 is field 1 as a varint; other tags go to
         * parseUnknownField.
         */
        private AckInboxMsgRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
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
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // Unsigned 64-bit read into a long; the last occurrence in the input
                            // wins.
                            inboxMsgId_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<AckInboxMsgRequest> PARSER =
                new com.google.protobuf.AbstractParser<AckInboxMsgRequest>() {
                    public AckInboxMsgRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new AckInboxMsgRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<AckInboxMsgRequest> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        public static final int INBOX_MSG_ID_FIELD_NUMBER = 1;
        private long inboxMsgId_;
        public boolean hasInboxMsgId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public long getInboxMsgId() {
            return inboxMsgId_;
        }

        /**
         * Defaults inboxMsgId to 0 when absent.
         */
        private void initFields() {
            inboxMsgId_ = 0L;
        }

        private byte memoizedIsInitialized = -1;
        /**
         * No field can make this message uninitialized, so the check always ends true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when set; an acknowledgement with no id serializes to zero bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, inboxMsgId_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Example: inboxMsgId 1 gives 1 tag byte + 1 varint byte = 2; unset gives 0.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(1, inboxMsgId_);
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
         * Parse overloads, all delegating to PARSER.
         */
        public static AckInboxMsgRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AckInboxMsgRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AckInboxMsgRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AckInboxMsgRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AckInboxMsgRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static AckInboxMsgRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static AckInboxMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static AckInboxMsgRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static AckInboxMsgRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static AckInboxMsgRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it through mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(AckInboxMsgRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of AckInboxMsgRequest with the same one-bit layout.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AckInboxMsgRequest, Builder>
                implements AckInboxMsgRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets inboxMsgId to 0 and clears its presence bit.
             */
            public Builder clear() {
                super.clear();
                inboxMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AckInboxMsgRequest getDefaultInstanceForType() {
                return AckInboxMsgRequest.getDefaultInstance();
            }

            public AckInboxMsgRequest build() {
                AckInboxMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the value unconditionally and bit 0x1 if it is set.
             */
            public AckInboxMsgRequest buildPartial() {
                AckInboxMsgRequest result = new AckInboxMsgRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.inboxMsgId_ = inboxMsgId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites inboxMsgId only when other has it.
             */
            public Builder mergeFrom(AckInboxMsgRequest other) {
                if (other == AckInboxMsgRequest.getDefaultInstance()) return this;
                if (other.hasInboxMsgId()) {
                    setInboxMsgId(other.getInboxMsgId());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the parsed request, including a value read before a parse error.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                AckInboxMsgRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (AckInboxMsgRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private long inboxMsgId_ = 0L;
            public boolean hasInboxMsgId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public long getInboxMsgId() {
                return inboxMsgId_;
            }
            /**
             * Stores the value and marks it present, so 0 is still written; a negative long
             * becomes a 10-byte varint.
             */
            public Builder setInboxMsgId(long value) {
                inboxMsgId_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Restores 0 and clears the bit, so the field is omitted from output.
             */
            public Builder clearInboxMsgId() {
                inboxMsgId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Builds the shared default acknowledgement with no id set.
            defaultInstance = new AckInboxMsgRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of the online-state query: a repeated list of uid strings.
     */
    public interface QueryOnlineInfoRequestOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<String> getUidList();
        int getUidCount();
        String getUid(int index);
    }

    /**
     * Online-state query holding one repeated string field. Entries live in a LazyStringList,
     * which can keep each entry as parsed bytes and produce a String when one is read; the Builder
     * uses bit 0x1 only for list ownership.
     */
    public static final class QueryOnlineInfoRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements QueryOnlineInfoRequestOrBuilder {
        private QueryOnlineInfoRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private QueryOnlineInfoRequest(boolean noInit) {
        }

        private static final QueryOnlineInfoRequest defaultInstance;
        public static QueryOnlineInfoRequest getDefaultInstance() {
            return defaultInstance;
        }

        public QueryOnlineInfoRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER: each tag 10 appends one uid; other tags go to
         * parseUnknownField.
         */
        private QueryOnlineInfoRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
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
                            // The list is created on the first uid only, so a query with none
                            // keeps the shared EMPTY list.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                uid_ = new com.google.protobuf.LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Appended as raw bytes through readBytes; no UTF-8 check is made
                            // while parsing.
                            uid_.add(input.readBytes());
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // On success or failure, wraps the list in UnmodifiableLazyStringList before the
                // message is handed out.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    uid_ = new com.google.protobuf.UnmodifiableLazyStringList(uid_);
                }
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<QueryOnlineInfoRequest> PARSER =
                new com.google.protobuf.AbstractParser<QueryOnlineInfoRequest>() {
                    public QueryOnlineInfoRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new QueryOnlineInfoRequest(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<QueryOnlineInfoRequest> getParserForType() {
            return PARSER;
        }

        public static final int UID_FIELD_NUMBER = 1;
        /**
         * LazyStringList rather than a plain List, so entries can be held as bytes and turned into
         * Strings only when read.
         */
        private com.google.protobuf.LazyStringList uid_;
        /**
         * Returns the stored list, which in the paths shown is the shared EMPTY list or an
         * unmodifiable wrapper.
         */
        public java.util.List<String>
            getUidList() {
            return uid_;
        }
        public int getUidCount() {
            return uid_.size();
        }
        /**
         * Index outside 0 to count-1 throws as List.get does; a byte entry is returned as a
         * String.
         */
        public String getUid(int index) {
            return uid_.get(index);
        }

        /**
         * Defaults to the shared LazyStringArrayList.EMPTY, which must never be changed in place;
         * see ensureUidIsMutable.
         */
        private void initFields() {
            uid_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        }

        private byte memoizedIsInitialized = -1;
        /**
         * Plain strings cannot be uninitialized, so the check always ends true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each uid as its own field-1 entry in list order, taken through getByteString so
         * entries already held as bytes are not encoded again.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < uid_.size(); i++) {
                output.writeBytes(1, uid_.getByteString(i));
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Adds each entry's varint length plus its bytes, then one tag byte per entry because tag
         * 10 fits in one byte. Example: uids "ab" and "c" give (1+2)+(1+1) = 5 data bytes plus 2
         * tag bytes = 7; an empty list gives 0.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < uid_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeBytesSizeNoTag(uid_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getUidList().size();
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
         * Parse overloads, all delegating to PARSER.
         */
        public static QueryOnlineInfoRequest parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static QueryOnlineInfoRequest parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static QueryOnlineInfoRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static QueryOnlineInfoRequest parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static QueryOnlineInfoRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static QueryOnlineInfoRequest parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static QueryOnlineInfoRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static QueryOnlineInfoRequest parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static QueryOnlineInfoRequest parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static QueryOnlineInfoRequest parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it through mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(QueryOnlineInfoRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder whose bit 0x1 records that uid_ is a LazyStringArrayList it owns and may change
         * in place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        QueryOnlineInfoRequest, Builder>
                implements QueryOnlineInfoRequestOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Returns to the shared EMPTY list and drops ownership, so the next addUid allocates a
             * new list.
             */
            public Builder clear() {
                super.clear();
                uid_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Snapshot through buildPartial, which freezes the list, merged into a fresh builder
             * that starts out sharing it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public QueryOnlineInfoRequest getDefaultInstanceForType() {
                return QueryOnlineInfoRequest.getDefaultInstance();
            }

            public QueryOnlineInfoRequest build() {
                QueryOnlineInfoRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * If the builder owns its list, wraps it in UnmodifiableLazyStringList and drops
             * ownership; the message and builder then share the entries until the builder's next
             * change copies them.
             */
            public QueryOnlineInfoRequest buildPartial() {
                QueryOnlineInfoRequest result = new QueryOnlineInfoRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    uid_ = new com.google.protobuf.UnmodifiableLazyStringList(
                            uid_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.uid_ = uid_;
                return result;
            }

            /**
             * Appends other's uids without deduplication; an empty builder adopts other's list by
             * reference with ownership cleared, so a later change copies it first.
             */
            public Builder mergeFrom(QueryOnlineInfoRequest other) {
                if (other == QueryOnlineInfoRequest.getDefaultInstance()) return this;
                if (!other.uid_.isEmpty()) {
                    if (uid_.isEmpty()) {
                        uid_ = other.uid_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureUidIsMutable();
                        uid_.addAll(other.uid_);
                    }
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the parsed query; uids read before a parse error are still appended.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                QueryOnlineInfoRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (QueryOnlineInfoRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private com.google.protobuf.LazyStringList uid_ = com.google.protobuf.LazyStringArrayList.EMPTY;
            /**
             * The first change to a list the builder does not own copies it into a new
             * LazyStringArrayList, so the shared EMPTY list and lists inside built messages are
             * never changed.
             */
            private void ensureUidIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    uid_ = new com.google.protobuf.LazyStringArrayList(uid_);
                    bitField0_ |= 0x00000001;
                }
            }
            /**
             * Unmodifiable view of the builder's list; changes go through addUid, addAllUid and
             * clearUid.
             */
            public java.util.List<String>
            getUidList() {
                return java.util.Collections.unmodifiableList(uid_);
            }
            public int getUidCount() {
                return uid_.size();
            }
            public String getUid(int index) {
                return uid_.get(index);
            }
            /**
             * Rejects null, takes ownership of a private copy if needed, then appends the String.
             */
            public Builder addUid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUidIsMutable();
                uid_.add(value);
                return this;
            }
            /**
             * Takes ownership, then appends every value through the base builder's addAll.
             */
            public Builder addAllUid(
                    java.lang.Iterable<String> values) {
                ensureUidIsMutable();
                super.addAll(values, uid_);
                return this;
            }
            /**
             * Replaces the list with the shared EMPTY list and drops ownership.
             */
            public Builder clearUid() {
                uid_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Builds the shared empty query.
            defaultInstance = new QueryOnlineInfoRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of one user's online state: uid, the iospushing flag and a list of unsigned
     * platform-type numbers.
     */
    public interface OnlineInfoOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        boolean hasUid();
        String getUid();
        com.google.protobuf.ByteString getUidBytes();
        boolean hasIospushing();
        boolean getIospushing();
        java.util.List<Integer> getOnlinePlatformTypeList();
        int getOnlinePlatformType(int index);
        int getOnlinePlatformTypeCount();
    }

    /**
     * One user's online state. The parser accepts the platform-type list both as one varint per
     * tag and as a packed length-delimited block, but writeTo always writes one tag per value.
     * Message bits are 0x1 for uid and 0x2 for iospushing; the list has no bit.
     */
    public static final class OnlineInfo extends
            com.google.protobuf.GeneratedMessageLite
            implements OnlineInfoOrBuilder {
        private OnlineInfo(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private OnlineInfo(boolean noInit) {
        }

        private static final OnlineInfo defaultInstance;
        public static OnlineInfo getDefaultInstance() {
            return defaultInstance;
        }

        public OnlineInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER; the lone list is created on its first value and frozen in the
         * finally block.
         */
        private OnlineInfo(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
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
                        // Tag 10 is field 1, length-delimited; the uid is kept as raw bytes until
                        // getUid decodes it.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            uid_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 as a varint boolean; the last occurrence wins.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            iospushing_ = input.readBool();
                            break;
                        }
                        // Tag 24 is field 3 in unpacked form: one varint per tag, appended in
                        // input order.
                        case 24: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                onlinePlatformType_ = new java.util.ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            onlinePlatformType_.add(input.readUInt32());
                            break;
                        }
                        // Tag 26 is field 3 with wire type 2, the packed form: one length followed
                        // by back-to-back varints. Both forms append to the same list, so mixed
                        // input keeps every value in order.
                        case 26: {
                            // pushLimit stops reads at the end of the packed block and returns the
                            // previous limit, which is restored after the loop.
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            // Allocates only when the list does not exist yet and the block has
                            // bytes, so a zero-length packed block adds nothing and allocates
                            // nothing.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
                                onlinePlatformType_ = new java.util.ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Reads varints until the block is used up. Example: a 3-byte block
                            // 0x01 0xAC 0x02 yields 1 and then 300.
                            while (input.getBytesUntilLimit() > 0) {
                                onlinePlatformType_.add(input.readUInt32());
                            }
                            // Restores the outer limit so the fields after the packed block can
                            // still be read.
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // On success or failure, wraps the platform list as unmodifiable before the
                // message is handed out.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    onlinePlatformType_ = java.util.Collections.unmodifiableList(onlinePlatformType_);
                }
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<OnlineInfo> PARSER =
                new com.google.protobuf.AbstractParser<OnlineInfo>() {
                    public OnlineInfo parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new OnlineInfo(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<OnlineInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 for uid, 0x2 for iospushing.
         */
        private int bitField0_;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the getters below switch the stored form.
         */
        private java.lang.Object uid_;
        public boolean hasUid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8;
         * invalid bytes stay stored as they are and are decoded again on each call.
         */
        public String getUid() {
            java.lang.Object ref = uid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    uid_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a stored String once and keeps the ByteString for writeTo and getSerializedSize.
         */
        public com.google.protobuf.ByteString
        getUidBytes() {
            java.lang.Object ref = uid_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                uid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int IOSPUSHING_FIELD_NUMBER = 2;
        private boolean iospushing_;
        public boolean hasIospushing() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public boolean getIospushing() {
            return iospushing_;
        }

        public static final int ONLINE_PLATFORM_TYPE_FIELD_NUMBER = 3;
        /**
         * Boxed Integer values, each holding an unsigned 32-bit number in an int, so values of
         * 2^31 or more appear negative.
         */
        private java.util.List<Integer> onlinePlatformType_;
        public java.util.List<Integer> getOnlinePlatformTypeList() {
            return onlinePlatformType_;
        }
        public int getOnlinePlatformTypeCount() {
            return onlinePlatformType_.size();
        }
        /**
         * Unboxes the element; an index outside the list throws as List.get does.
         */
        public int getOnlinePlatformType(int index) {
            return onlinePlatformType_.get(index);
        }

        /**
         * Defaults: empty uid, iospushing false and the shared immutable empty list.
         */
        private void initFields() {
            uid_ = "";
            iospushing_ = false;
            onlinePlatformType_ = java.util.Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;
        /**
         * No field can make this message uninitialized, so the check always ends true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Computes the size first, then writes uid and iospushing if present, followed by one
         * tag-24 entry per platform type, never the packed form.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getUidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBool(2, iospushing_);
            }
            for (int i = 0; i < onlinePlatformType_.size(); i++) {
                output.writeUInt32(3, onlinePlatformType_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Sums the present scalars and, for the list, each value's varint size plus one tag byte
         * each. Example: uid "ab" (4), iospushing true (2) and types 1 and 300 ((1+2) data + 2
         * tags = 5) total 11.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getUidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(2, iospushing_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < onlinePlatformType_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeUInt32SizeNoTag(onlinePlatformType_.get(i));
                }
                size += dataSize;
                // One byte per element because tag 24 fits in a single byte.
                size += 1 * getOnlinePlatformTypeList().size();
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
         * Parse overloads, all delegating to PARSER.
         */
        public static OnlineInfo parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OnlineInfo parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static OnlineInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static OnlineInfo parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static OnlineInfo parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static OnlineInfo parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static OnlineInfo parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static OnlineInfo parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static OnlineInfo parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static OnlineInfo parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it through mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(OnlineInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits: 0x1 marks uid present, 0x2 marks iospushing present, 0x4 means the
         * platform list is an ArrayList this builder owns and may change in place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OnlineInfo, Builder>
                implements OnlineInfoOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets uid, iospushing and the list, clearing both presence bits and ownership.
             */
            public Builder clear() {
                super.clear();
                uid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                iospushing_ = false;
                bitField0_ = (bitField0_ & ~0x00000002);
                onlinePlatformType_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Snapshot through buildPartial, which freezes the list, merged into a fresh builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public OnlineInfo getDefaultInstanceForType() {
                return OnlineInfo.getDefaultInstance();
            }

            /**
             * buildPartial plus a check that for this type never fails.
             */
            public OnlineInfo build() {
                OnlineInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies uid and iospushing with their bits 0x1 and 0x2 unchanged. If the builder owns
             * the platform list, it is wrapped as unmodifiable and ownership bit 0x4 is cleared;
             * that bit is never copied to the message.
             */
            public OnlineInfo buildPartial() {
                OnlineInfo result = new OnlineInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.uid_ = uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.iospushing_ = iospushing_;
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    onlinePlatformType_ = java.util.Collections.unmodifiableList(onlinePlatformType_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.onlinePlatformType_ = onlinePlatformType_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * A present uid is copied in whichever form other stores it, and a present iospushing
             * overwrites this builder's value. Platform types are appended without deduplication,
             * or adopted by reference when this builder's list is empty.
             */
            public Builder mergeFrom(OnlineInfo other) {
                if (other == OnlineInfo.getDefaultInstance()) return this;
                if (other.hasUid()) {
                    bitField0_ |= 0x00000001;
                    uid_ = other.uid_;
                }
                if (other.hasIospushing()) {
                    setIospushing(other.getIospushing());
                }
                if (!other.onlinePlatformType_.isEmpty()) {
                    if (onlinePlatformType_.isEmpty()) {
                        onlinePlatformType_ = other.onlinePlatformType_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureOnlinePlatformTypeIsMutable();
                        onlinePlatformType_.addAll(other.onlinePlatformType_);
                    }
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the parsed message; fields and list values read before a parse error are
             * kept.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                OnlineInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (OnlineInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            /**
             * Starts as the empty string; holds either a String or a ByteString.
             */
            private java.lang.Object uid_ = "";
            public boolean hasUid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * When bytes are stored, decodes them and always keeps the decoded String, whether or
             * not the bytes were valid UTF-8.
             */
            public String getUid() {
                java.lang.Object ref = uid_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    uid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Encodes a stored String once and keeps the ByteString for later calls.
             */
            public com.google.protobuf.ByteString
            getUidBytes() {
                java.lang.Object ref = uid_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    uid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Rejects null; the String is stored as given and encoded only when bytes are needed.
             */
            public Builder setUid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                uid_ = value;
                return this;
            }
            /**
             * Stores bytes without any UTF-8 check; getUid decodes them later. Null is rejected
             * first.
             */
            public Builder setUidBytes(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                uid_ = value;
                return this;
            }
            /**
             * Clears bit 0x1 and restores the default instance's uid, the empty string.
             */
            public Builder clearUid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                uid_ = getDefaultInstance().getUid();
                return this;
            }

            private boolean iospushing_ = false;
            public boolean hasIospushing() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public boolean getIospushing() {
                return iospushing_;
            }
            /**
             * Marks the flag present even for false, so setIospushing(false) still writes field 2.
             */
            public Builder setIospushing(boolean value) {
                iospushing_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }
            public Builder clearIospushing() {
                iospushing_ = false;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Starts as the shared immutable empty list; any in-place change must be preceded by
             * ensureOnlinePlatformTypeIsMutable.
             */
            private java.util.List<Integer> onlinePlatformType_ =
                    java.util.Collections.emptyList();
            /**
             * The first change to a list the builder does not own copies it into a new ArrayList
             * and sets ownership bit 0x4.
             */
            private void ensureOnlinePlatformTypeIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    onlinePlatformType_ = new java.util.ArrayList<Integer>(onlinePlatformType_);
                    bitField0_ |= 0x00000004;
                }
            }
            /**
             * Unmodifiable view; changes go through the add and clear methods.
             */
            public java.util.List<Integer> getOnlinePlatformTypeList() {
                return java.util.Collections.unmodifiableList(onlinePlatformType_);
            }
            public int getOnlinePlatformTypeCount() {
                return onlinePlatformType_.size();
            }
            public int getOnlinePlatformType(int index) {
                return onlinePlatformType_.get(index);
            }
            /**
             * Takes a primitive int, so there is nothing to null-check; it is boxed on append.
             * Negative values are later written as 5-byte varints.
             */
            public Builder addOnlinePlatformType(int value) {
                ensureOnlinePlatformTypeIsMutable();
                onlinePlatformType_.add(value);
                return this;
            }
            /**
             * Takes ownership, then appends every value through the base builder's addAll.
             */
            public Builder addAllOnlinePlatformType(
                    java.lang.Iterable<? extends Integer> values) {
                ensureOnlinePlatformTypeIsMutable();
                super.addAll(values, onlinePlatformType_);
                return this;
            }
            /**
             * Replaces the list with the shared empty list and clears ownership bit 0x4.
             */
            public Builder clearOnlinePlatformType() {
                onlinePlatformType_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

        }

        static {
            // Builds the shared default OnlineInfo with no uid, no flag and no platform types.
            defaultInstance = new OnlineInfo(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of the online-state answer: a repeated list of OnlineInfo entries.
     */
    public interface QueryOnlineInfoResponseOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<OnlineInfo> getOnlineInfosList();
        OnlineInfo getOnlineInfos(int index);
        int getOnlineInfosCount();
    }

    /**
     * Answer to QueryOnlineInfoRequest holding one repeated OnlineInfo field; the message has no
     * presence bits, and its Builder uses bit 0x1 only for list ownership.
     */
    public static final class QueryOnlineInfoResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements QueryOnlineInfoResponseOrBuilder {
        private QueryOnlineInfoResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private QueryOnlineInfoResponse(boolean noInit) {
        }

        private static final QueryOnlineInfoResponse defaultInstance;
        public static QueryOnlineInfoResponse getDefaultInstance() {
            return defaultInstance;
        }

        public QueryOnlineInfoResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parse path behind PARSER: each tag 10 appends one OnlineInfo parsed with
         * OnlineInfo.PARSER; other tags go to parseUnknownField.
         */
        private QueryOnlineInfoResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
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
                            // The list is created on the first entry only, so an answer with no
                            // entries keeps the shared empty list.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                onlineInfos_ = new java.util.ArrayList<OnlineInfo>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            onlineInfos_.add(input.readMessage(OnlineInfo.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // On success or failure, wraps the entries read so far as unmodifiable.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    onlineInfos_ = java.util.Collections.unmodifiableList(onlineInfos_);
                }
                makeExtensionsImmutable();
            }
        }

        public static com.google.protobuf.Parser<QueryOnlineInfoResponse> PARSER =
                new com.google.protobuf.AbstractParser<QueryOnlineInfoResponse>() {
                    public QueryOnlineInfoResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new QueryOnlineInfoResponse(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public com.google.protobuf.Parser<QueryOnlineInfoResponse> getParserForType() {
            return PARSER;
        }

        public static final int ONLINE_INFOS_FIELD_NUMBER = 1;
        private java.util.List<OnlineInfo> onlineInfos_;
        /**
         * Returns the stored list, which in the paths shown is the shared empty list or an
         * unmodifiable wrapper.
         */
        public java.util.List<OnlineInfo> getOnlineInfosList() {
            return onlineInfos_;
        }
        public int getOnlineInfosCount() {
            return onlineInfos_.size();
        }
        public OnlineInfo getOnlineInfos(int index) {
            return onlineInfos_.get(index);
        }

        /**
         * Defaults to the shared immutable empty list.
         */
        private void initFields() {
            onlineInfos_ = java.util.Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;
        /**
         * Checks each entry in turn; since OnlineInfo.isInitialized always ends true, this check
         * passes for any content. Cached after the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            for (int i = 0; i < getOnlineInfosCount(); i++) {
                if (!getOnlineInfos(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Sizes are computed first so each entry's length prefix reuses its memoized size; entries
         * are written in list order.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < onlineInfos_.size(); i++) {
                output.writeMessage(1, onlineInfos_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Each entry costs 1 tag byte, a varint length and its own size. Example: one OnlineInfo
         * of 11 bytes gives 1 + 1 + 11 = 13.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < onlineInfos_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, onlineInfos_.get(i));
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
         * Parse overloads, all delegating to PARSER.
         */
        public static QueryOnlineInfoResponse parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static QueryOnlineInfoResponse parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static QueryOnlineInfoResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static QueryOnlineInfoResponse parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static QueryOnlineInfoResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static QueryOnlineInfoResponse parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static QueryOnlineInfoResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static QueryOnlineInfoResponse parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static QueryOnlineInfoResponse parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static QueryOnlineInfoResponse parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder; newBuilder(prototype) and toBuilder seed it through mergeFrom.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(QueryOnlineInfoResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder whose only bit, 0x1, records that onlineInfos_ is an ArrayList it owns and may
         * change in place.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        QueryOnlineInfoResponse, Builder>
                implements QueryOnlineInfoResponseOrBuilder {
            private Builder() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Returns to the shared empty list and drops ownership.
             */
            public Builder clear() {
                super.clear();
                onlineInfos_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public QueryOnlineInfoResponse getDefaultInstanceForType() {
                return QueryOnlineInfoResponse.getDefaultInstance();
            }

            public QueryOnlineInfoResponse build() {
                QueryOnlineInfoResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * If the builder owns its list, wraps it as unmodifiable and drops ownership; the
             * answer and builder share one backing list until the builder's next change copies it.
             */
            public QueryOnlineInfoResponse buildPartial() {
                QueryOnlineInfoResponse result = new QueryOnlineInfoResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    onlineInfos_ = java.util.Collections.unmodifiableList(onlineInfos_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.onlineInfos_ = onlineInfos_;
                return result;
            }

            /**
             * Appends other's entries without deduplication; an empty builder adopts other's list
             * by reference with ownership cleared.
             */
            public Builder mergeFrom(QueryOnlineInfoResponse other) {
                if (other == QueryOnlineInfoResponse.getDefaultInstance()) return this;
                if (!other.onlineInfos_.isEmpty()) {
                    if (onlineInfos_.isEmpty()) {
                        onlineInfos_ = other.onlineInfos_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureOnlineInfosIsMutable();
                        onlineInfos_.addAll(other.onlineInfos_);
                    }
                }
                return this;
            }

            /**
             * Recomputed on every call by checking each entry.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getOnlineInfosCount(); i++) {
                    if (!getOnlineInfos(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Merges the parsed answer; entries read before a parse error are still appended.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                QueryOnlineInfoResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (QueryOnlineInfoResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private java.util.List<OnlineInfo> onlineInfos_ =
                    java.util.Collections.emptyList();
            /**
             * Copies the current list into a new ArrayList the first time the builder changes a
             * list it does not own.
             */
            private void ensureOnlineInfosIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    onlineInfos_ = new java.util.ArrayList<OnlineInfo>(onlineInfos_);
                    bitField0_ |= 0x00000001;
                }
            }
            public java.util.List<OnlineInfo> getOnlineInfosList() {
                return java.util.Collections.unmodifiableList(onlineInfos_);
            }
            public int getOnlineInfosCount() {
                return onlineInfos_.size();
            }
            public OnlineInfo getOnlineInfos(int index) {
                return onlineInfos_.get(index);
            }
            /**
             * Rejects null, takes ownership of a private copy if needed, then appends.
             */
            public Builder addOnlineInfos(OnlineInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOnlineInfosIsMutable();
                onlineInfos_.add(value);
                return this;
            }
            /**
             * Takes ownership, then appends every element of values through the base builder's
             * addAll.
             */
            public Builder addAllOnlineInfos(
                    java.lang.Iterable<? extends OnlineInfo> values) {
                ensureOnlineInfosIsMutable();
                super.addAll(values, onlineInfos_);
                return this;
            }
            /**
             * Replaces the list with the shared empty list and drops ownership; lists already in
             * built answers keep their entries.
             */
            public Builder clearOnlineInfos() {
                onlineInfos_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

        }

        static {
            // Builds the shared empty answer.
            defaultInstance = new QueryOnlineInfoResponse(true);
            defaultInstance.initFields();
        }
    }

}
