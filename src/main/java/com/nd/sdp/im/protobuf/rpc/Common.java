/*
 * Defines protocol-buffer lite message types and three enums for an RPC layer. The messages are
 * conversation and user identifiers, open and close request/response pairs, a service-closed
 * notice, an empty reply, a policy member, and three resource descriptors. Each message class has
 * a static PARSER that builds instances through a private constructor, which reads tags from a
 * CodedInputStream and records each field it sees in bitField0_ presence bits. writeTo and
 * getSerializedSize emit only fields whose bit is set. Builders keep their own copies of the
 * fields and bits; buildPartial copies them into a fresh message, and build also rejects anything
 * isInitialized refuses. Each class's static block must run before parsing or default lookups,
 * since it creates both PARSER and the shared default instance.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Common {
    /**
     * Private and empty, so the holder cannot be instantiated; everything in it is a static nested
     * type or a static method.
     */
    private Common() {
    }

    /**
     * Adds nothing to the registry, since no type in this holder declares extensions; the parse
     * constructors still pass whatever registry they get on to parseUnknownField and readMessage.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-side view implemented by both ConversationID and ConversationID.Builder, so code that
     * only inspects convid and domain can take either a finished message or a builder that is
     * still being filled.
     */
    public interface ConversationIDOrBuilder extends MessageLiteOrBuilder {
        boolean hasConvid();

        String getConvid();

        com.google.protobuf.ByteString getConvidBytes();

        boolean hasDomain();

        String getDomain();

        com.google.protobuf.ByteString getDomainBytes();
    }

    /**
     * Immutable message pairing a string convid (field number 1, presence bit 0x1) with a string
     * domain (field number 3, presence bit 0x2). Field number 2 is not assigned here, so a field-2
     * tag on the wire goes to parseUnknownField like any other unrecognised tag. isInitialized
     * demands only convid.
     */
    public static final class ConversationID extends GeneratedMessageLite implements ConversationIDOrBuilder {
        /**
         * Presence bits: 0x1 means convid was present, 0x2 means domain was. The has methods test
         * these bits, and writeTo and getSerializedSize emit only fields whose bit is set, so an
         * empty string with its bit set is still written.
         */
        private int bitField0_;
        public static final int CONVID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString for the same text. Parsing stores the raw
         * ByteString; getConvid may swap in a decoded String and getConvidBytes swaps in a
         * ByteString, so the stored type depends on which accessor ran last.
         */
        private Object convid_;
        public static final int DOMAIN_FIELD_NUMBER = 3;
        private Object domain_;
        /**
         * Shared parser for this type, assigned once in the static block below. It is a public
         * non-final static, so every parseFrom overload reads whatever object it holds at call
         * time.
         */
        public static Parser<ConversationID> PARSER;
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true. Every
         * constructor starts it at -1.
         */
        private byte memoizedIsInitialized;
        /**
         * Cache for getSerializedSize, with -1 meaning not computed. Once set it is never reset;
         * no method on the message changes a field's content, only whether it is held as String or
         * ByteString.
         */
        private int memoizedSerializedSize;
        /**
         * Shared empty instance returned by getDefaultInstance; its fields come from initFields
         * and its presence bits are all zero, so every has method on it returns false.
         */
        private static final ConversationID defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial, which copies the field values and presence bits in after
         * construction.
         */
        private ConversationID(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            // Both caches start as unknown, so a built message computes its own validity and size
            // on first use rather than inheriting anything from the builder.
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Used only for the default instance. It assigns no field values, so the static block must
         * call initFields right after; without that, convid_ would be null and getConvid would
         * throw NullPointerException on the ByteString cast path.
         */
        private ConversationID(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Returns the one shared empty ConversationID; builders compare against this exact
         * reference in mergeFrom to skip merging altogether.
         */
        public static ConversationID getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Instance form of getDefaultInstance for the message interface; it returns the same
         * static object whichever instance it is called on.
         */
        public ConversationID getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor behind PARSER. It reads tag after tag until readTag reports end of
         * input (0) or parseUnknownField returns false, storing each recognised field and setting
         * its bit. When the same field appears twice, the last value read is kept.
         */
        private ConversationID(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Seeds both strings with empty text before reading, so a field absent from the input
            // reads back as an empty string instead of null.
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        // readTag returns 0 when the input has no more bytes, which the case 0
                        // branch turns into the end of the loop.
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 =
                            // 10. The raw bytes are stored undecoded; UTF-8 decoding waits until
                            // getConvid is called.
                            case 10:
                                // The bit is set before readBytes runs; if readBytes throws, the
                                // unfinished message attached to the exception has bit 0x1 set
                                // while convid_ still holds its earlier value.
                                this.bitField0_ |= 1;
                                this.convid_ = input.readBytes();
                                break;
                            // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26.
                            case 26:
                                this.bitField0_ |= 2;
                                this.domain_ = input.readBytes();
                                break;
                            default:
                                // Any other tag, such as 18 for a field-2 string, is passed to
                                // parseUnknownField; a false return stops the loop the same way
                                // end of input does.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaching this message lets callers such as Builder.mergeFrom recover
                        // the fields that were read before the error.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // A plain IOException from the stream is rewrapped as
                        // InvalidProtocolBufferException with the same message text and this
                        // partly filled object, so callers need only catch the protobuf exception
                        // type to reach the partial result.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Reached on every failure path, including unchecked exceptions, so
                    // makeExtensionsImmutable runs before the constructor exits either way; the
                    // success path calls it after the loop instead.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.makeExtensionsImmutable();
        }

        /**
         * Returns the static PARSER so generic code holding only an instance can parse more
         * messages of the same type.
         */
        public Parser<ConversationID> getParserForType() {
            return PARSER;
        }

        /**
         * Tests presence, not content: a convid sent as a zero-length field has the bit set and
         * reads as empty text, while an absent one also reads as empty text but has the bit clear.
         */
        public boolean hasConvid() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes lazily. The decoded String replaces the bytes only when bs.isValidUtf8() is true;
         * otherwise the bytes are kept and later calls decode again.
         */
        public String getConvid() {
            Object ref = this.convid_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.convid_ = s;
                }

                return s;
            }
        }

        /**
         * Returns the UTF-8 bytes of convid, caching them by replacing a stored String with the
         * ByteString. writeTo and getSerializedSize both call this, so after serialising the field
         * holds bytes until getConvid swaps a String back in.
         */
        public com.google.protobuf.ByteString getConvidBytes() {
            Object ref = this.convid_;
            if(ref instanceof String) {
                // copyFromUtf8 encodes the whole String; "ab" becomes two bytes, while a character
                // such as é becomes two bytes on its own.
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.convid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        public boolean hasDomain() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Same lazy decode as getConvid: the String replaces the stored bytes only when they are
         * valid UTF-8, so invalid input is decoded afresh on every call and each call returns a
         * new String.
         */
        public String getDomain() {
            Object ref = this.domain_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.domain_ = s;
                }

                return s;
            }
        }

        /**
         * Mirror of getConvidBytes for domain: a cached String is encoded once and replaced by its
         * ByteString.
         */
        public com.google.protobuf.ByteString getDomainBytes() {
            Object ref = this.domain_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.domain_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        /**
         * Sets both strings to empty text without touching presence bits; called by the parsing
         * constructor and by the static block for the default instance.
         */
        private void initFields() {
            this.convid_ = "";
            this.domain_ = "";
        }

        /**
         * The result depends only on the convid bit; domain is optional. Example: a message parsed
         * from just tag 26 and a domain has bit 0x2 only, so this caches 0 and returns false, and
         * Builder.build or PARSER.parseFrom would reject it.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasConvid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes present fields in field-number order, convid (1) then domain (3), using their
         * ByteString forms.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the size before any bytes go out; the write itself does not use
            // the returned number.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getConvidBytes());
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(3, this.getDomainBytes());
            }

        }

        /**
         * Sums tag, length prefix and payload for each present field. Example: convid "ab" costs 1
         * tag byte + 1 length byte + 2 = 4 and domain "x" costs 1 + 1 + 1 = 3, so the result is 7.
         * With no bits set the result is 0.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getConvidBytes());
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(3, this.getDomainBytes());
                }

                // Stored so every later call, including the one at the start of writeTo, returns
                // at once.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Hook for Java serialisation; it returns the superclass's replacement object, so the
         * message is serialised through that object rather than field by field.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * All parseFrom overloads forward to PARSER. Unlike parsePartialFrom, AbstractParser's
         * parseFrom throws InvalidProtocolBufferException when the parsed message fails
         * isInitialized, so input without convid is rejected here.
         */
        public static ConversationID parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConversationID parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Byte-array form with the same rule: a missing convid makes the call fail even when every
         * byte parsed.
         */
        public static ConversationID parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConversationID parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Treats the whole InputStream as one message, reading until the stream ends; any later
         * bytes are read as more fields of this message.
         */
        public static ConversationID parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ConversationID parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. AbstractParser returns null when the stream is already at its end
         * before the prefix.
         */
        public static ConversationID parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ConversationID parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Parses from the CodedInputStream's current position until readTag returns 0, then
         * applies the same isInitialized check as the other overloads.
         */
        public static ConversationID parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ConversationID parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder with both strings empty and no presence bits.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies every present field of prototype into a new builder; with the default instance as
         * prototype nothing is copied.
         */
        public static Builder newBuilder(ConversationID prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Builder seeded from this message. Changing the builder does not change this message,
         * because builder setters replace references rather than altering shared objects.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Created before defaultInstance in this block. parsePartialFrom returns the parsed
            // object without an isInitialized check; AbstractParser's checking overloads call it
            // and then test the result.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                // Runs the parsing constructor; any InvalidProtocolBufferException it throws
                // already carries the partial message.
                public ConversationID parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ConversationID(input, extensionRegistry);
                }
            };
            // Built with the constructor that assigns no fields and filled by initFields on the
            // next line; until that line runs, convid_ and domain_ are null.
            defaultInstance = new ConversationID(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of ConversationID. It keeps its own presence bits and
         * String/ByteString fields, and buildPartial copies them into a new message on each call,
         * so one builder can produce several independent messages.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ConversationID, com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder> implements ConversationIDOrBuilder {
            /**
             * Same bit layout as the message: 0x1 for convid, 0x2 for domain.
             */
            private int bitField0_;
            private Object convid_;
            private Object domain_;

            /**
             * Starts with both fields empty and no bits set; only create() calls it.
             */
            private Builder() {
                this.convid_ = "";
                this.domain_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder();
            }

            /**
             * Resets both fields to empty text and clears their bits. -2 is ...11111110 in two's
             * complement, so &= -2 clears 0x1; -3 is ...11111101 and clears 0x2. Example: bits 3
             * become 3 & -2 = 2, then 2 & -3 = 0.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder clear() {
                super.clear();
                this.convid_ = "";
                this.bitField0_ &= -2;
                this.domain_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Copies through buildPartial rather than build, so a builder still lacking convid can
             * be cloned; the clone receives the same field references and presence bits.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public ConversationID getDefaultInstanceForType() {
                return ConversationID.getDefaultInstance();
            }

            /**
             * Throws if convid is unset. Use buildPartial to get an incomplete message without
             * the check.
             */
            public ConversationID build() {
                ConversationID result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Creates the message and copies fields and bits one by one. Each field value is
             * copied whether or not its bit is set, so an unset convid reaches the message as
             * empty text with its bit clear.
             */
            public ConversationID buildPartial() {
                ConversationID result = new ConversationID(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.convid_ = this.convid_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.domain_ = this.domain_;
                // The bit word is assigned only after both fields are copied, so the returned
                // message never carries a bit without its field.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies each field that other has present, overwriting this builder's value; fields
             * absent in other leave this builder untouched. The reference test skips all work for
             * the default instance, whose bits are all clear anyway.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder mergeFrom(ConversationID other) {
                if(other != ConversationID.getDefaultInstance()) {
                    if(other.hasConvid()) {
                        this.bitField0_ |= 1;
                        // Copies the stored Object as is, so a ByteString in other stays a
                        // ByteString here and is decoded only if getConvid is called later.
                        this.convid_ = other.convid_;
                    }

                    if(other.hasDomain()) {
                        this.bitField0_ |= 2;
                        this.domain_ = other.domain_;
                    }
                }

                return this;
            }

            /**
             * Same rule as the message's isInitialized, but computed on every call because the
             * builder can still change.
             */
            public final boolean isInitialized() {
                return this.hasConvid();
            }

            /**
             * Parses one message from input and merges it into this builder. On a parse error the
             * finally block still merges the partial message before the exception propagates, so
             * fields read before the error are kept.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ConversationID parsedMessage = null;

                try {
                    parsedMessage = ConversationID.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    // getUnfinishedMessage returns the object the parsing constructor attached
                    // with setUnfinishedMessage; assigning it here lets the finally block merge
                    // it.
                    parsedMessage = (ConversationID) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    // parsedMessage stays null when an exception other than
                    // InvalidProtocolBufferException escapes parsePartialFrom; nothing is merged
                    // then.
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasConvid() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Turns stored bytes into a String and keeps it in place of the bytes, with no UTF-8
             * validity test; a stored String is returned directly.
             */
            public String getConvid() {
                Object ref = this.convid_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.convid_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a stored String to UTF-8 once and caches the ByteString in its place.
             */
            public com.google.protobuf.ByteString getConvidBytes() {
                Object ref = this.convid_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.convid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Rejects null with NullPointerException before touching state, so a failed call
             * leaves both the bit and the value as they were.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder setConvid(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.convid_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x1 and restores the value from the default instance, which initFields
             * left as empty text.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder clearConvid() {
                this.bitField0_ &= -2;
                this.convid_ = ConversationID.getDefaultInstance().getConvid();
                return this;
            }

            /**
             * Stores the ByteString exactly as given, without checking UTF-8; decoding happens
             * later in getConvid.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder setConvidBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.convid_ = value;
                    return this;
                }
            }

            public boolean hasDomain() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Decodes stored bytes into a String and keeps it. buildPartial does not call this; it
             * copies the raw Object.
             */
            public String getDomain() {
                Object ref = this.domain_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.domain_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public com.google.protobuf.ByteString getDomainBytes() {
                Object ref = this.domain_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.domain_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Marks domain present with bit 0x2; null is refused before any change, as in
             * setConvid.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder setDomain(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.domain_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x2 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder clearDomain() {
                this.bitField0_ &= -3;
                this.domain_ = ConversationID.getDefaultInstance().getDomain();
                return this;
            }

            /**
             * Stores raw bytes for domain and marks it present; nothing checks UTF-8 here.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ConversationID.Builder setDomainBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.domain_ = value;
                    return this;
                }
            }
        }
    }

    /**
     * Read view of uaCliUri shared by CloseRequest and its Builder.
     */
    public interface CloseRequestOrBuilder extends MessageLiteOrBuilder {
        boolean hasUaCliUri();

        Package.Uri getUaCliUri();
    }

    /**
     * Message with one nested Package.Uri field, uaCliUri (field number 1, bit 0x1), which
     * isInitialized requires. Parsing, builder merging and mergeUaCliUri combine a second Uri with
     * an existing one rather than replacing it.
     */
    public static final class CloseRequest extends GeneratedMessageLite implements CloseRequestOrBuilder {
        private int bitField0_;
        public static final int UA_CLI_URI_FIELD_NUMBER = 1;
        /**
         * Holds Package.Uri's default instance while absent, as set by initFields and by the
         * builder's constructor.
         */
        private Package.Uri uaCliUri_;
        public static Parser<CloseRequest> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final CloseRequest defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial, which fills uaCliUri_ and the bits after this returns.
         */
        private CloseRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Only for the default instance; uaCliUri_ stays null until initFields runs in the static
         * block.
         */
        private CloseRequest(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Shared empty CloseRequest whose uaCliUri is Package.Uri's default instance and whose bit
         * is clear.
         */
        public static CloseRequest getDefaultInstance() {
            return defaultInstance;
        }

        public CloseRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor: a field-1 tag reads a nested Package.Uri, and every other non-zero
         * tag goes to parseUnknownField.
         */
        private CloseRequest(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited. If uaCliUri was already
                            // present, its builder is taken first so the new occurrence is merged
                            // into the earlier one instead of replacing it.
                            case 10:
                                Package.Uri.Builder subBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.uaCliUri_.toBuilder();
                                }

                                // readMessage reads the length prefix and parses exactly that many
                                // bytes with Package.Uri.PARSER, handing on the registry.
                                this.uaCliUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
                                // Merge step for a repeated field 1: fields set in the later
                                // occurrence override the earlier one, and fields absent from it
                                // keep their earlier values. buildPartial is used, so the merged
                                // Uri is not tested with isInitialized here.
                                if(subBuilder != null) {
                                    subBuilder.mergeFrom(this.uaCliUri_);
                                    this.uaCliUri_ = subBuilder.buildPartial();
                                }

                                // The bit is set only after the nested message was read, so a
                                // failure inside readMessage leaves the presence bit as it was.
                                this.bitField0_ |= 1;
                                break;
                            default:
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches this partly read message so Builder.mergeFrom can keep what was
                        // parsed before the error.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Runs makeExtensionsImmutable on the error path too before the exception
                    // leaves the constructor.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<CloseRequest> getParserForType() {
            return PARSER;
        }

        /**
         * True only when a field-1 occurrence was parsed or a builder set the field.
         */
        public boolean hasUaCliUri() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns Package.Uri's default instance, not null, when the field is absent; use
         * hasUaCliUri to tell an absent field from an empty one.
         */
        public Package.Uri getUaCliUri() {
            return this.uaCliUri_;
        }

        /**
         * Points uaCliUri_ at Package.Uri's default instance; the presence bit stays clear.
         */
        private void initFields() {
            this.uaCliUri_ = Package.Uri.getDefaultInstance();
        }

        /**
         * Requires uaCliUri to be present. Only the presence bit is tested; the nested Uri's own
         * isInitialized is not consulted, unlike PolicyMember, which checks its nested UserID.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUaCliUri()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes the nested Uri as length-delimited field 1 when present; an absent field writes
         * zero bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.uaCliUri_);
            }

        }

        /**
         * computeMessageSize adds one tag byte, a varint holding the nested size, and the nested
         * size itself. Example: a 10-byte Uri gives 1 + 1 + 10 = 12; a 200-byte Uri needs a
         * two-byte length, giving 1 + 2 + 200 = 203.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.uaCliUri_);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * All parse overloads delegate to PARSER; the non-partial ones fail when uaCliUri is
         * missing.
         */
        public static CloseRequest parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloseRequest parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloseRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloseRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloseRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CloseRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read for streams holding several messages; null at a clean end of
         * stream.
         */
        public static CloseRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CloseRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CloseRequest parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CloseRequest parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder holding the default Uri with no bit set.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * On the fresh builder the prototype's uaCliUri goes through mergeUaCliUri, which just
         * stores it because no value is present yet.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder newBuilder(CloseRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Assigned before defaultInstance; parseMessage runs the parsing constructor above.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public CloseRequest parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CloseRequest(input, extensionRegistry);
                }
            };
            // Empty instance built with the no-field constructor and completed by initFields on
            // the next line.
            defaultInstance = new CloseRequest(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of CloseRequest; uaCliUri can be replaced with either setUaCliUri
         * overload or combined with mergeUaCliUri.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CloseRequest, com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder> implements CloseRequestOrBuilder {
            private int bitField0_;
            private Package.Uri uaCliUri_;

            /**
             * Starts with Package.Uri's default instance and the bit clear.
             */
            private Builder() {
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder();
            }

            /**
             * &= -2 clears only bit 0x1, and the value returns to Package.Uri's default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder clear() {
                super.clear();
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Copies through buildPartial, so a builder without uaCliUri can still be cloned.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public CloseRequest getDefaultInstanceForType() {
                return CloseRequest.getDefaultInstance();
            }

            /**
             * Throws the exception from newUninitializedMessageException when uaCliUri was never
             * set; otherwise returns the message from buildPartial.
             */
            public CloseRequest build() {
                CloseRequest result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies the Uri reference and the bit into a fresh CloseRequest; the Uri object
             * itself is shared between builder and message.
             */
            public CloseRequest buildPartial() {
                CloseRequest result = new CloseRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.uaCliUri_ = this.uaCliUri_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * A present uaCliUri in other is merged into this builder's Uri through mergeUaCliUri
             * rather than replacing it.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder mergeFrom(CloseRequest other) {
                if(other != CloseRequest.getDefaultInstance()) {
                    if(other.hasUaCliUri()) {
                        this.mergeUaCliUri(other.getUaCliUri());
                    }

                }
                return this;
            }

            /**
             * Presence-only test, matching the message's isInitialized.
             */
            public final boolean isInitialized() {
                return this.hasUaCliUri();
            }

            /**
             * Parses and merges one CloseRequest; on error the partial message is merged in the
             * finally block before the exception is rethrown.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CloseRequest parsedMessage = null;

                try {
                    parsedMessage = CloseRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (CloseRequest) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUaCliUri() {
                return (this.bitField0_ & 1) == 1;
            }

            public Package.Uri getUaCliUri() {
                return this.uaCliUri_;
            }

            /**
             * Replaces the Uri outright and marks it present; null is refused with
             * NullPointerException before any change.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder setUaCliUri(Package.Uri value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.uaCliUri_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * Takes the Uri from builderForValue.build(), so whatever check that build applies
             * runs here; a null builder fails at that call with NullPointerException.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder setUaCliUri(Package.Uri.Builder builderForValue) {
                this.uaCliUri_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges value into the current Uri when one is present and is not the shared default;
             * otherwise stores value directly. Example: after setUaCliUri(a), mergeUaCliUri(b)
             * yields a's fields overlaid by b's present fields; on a fresh builder it simply
             * stores b.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder mergeUaCliUri(Package.Uri value) {
                if((this.bitField0_ & 1) == 1 && this.uaCliUri_ != Package.Uri.getDefaultInstance()) {
                    // buildPartial lets an incomplete merged Uri through; completeness is
                    // checked only when this builder's build() runs.
                    this.uaCliUri_ = Package.Uri.newBuilder(this.uaCliUri_).mergeFrom(value).buildPartial();
                } else {
                    this.uaCliUri_ = value;
                }

                // The bit is set in both branches, so merging into an absent field makes it
                // present.
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores the default Uri and clears bit 0x1 with -2.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseRequest.Builder clearUaCliUri() {
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }
        }
    }

    /**
     * Read view of closedSvcUri for CloseResponse and its Builder.
     */
    public interface CloseResponseOrBuilder extends MessageLiteOrBuilder {
        boolean hasClosedSvcUri();

        Package.Uri getClosedSvcUri();
    }

    /**
     * Message carrying one nested Package.Uri, closedSvcUri, as field number 1 with presence bit
     * 0x1; isInitialized requires it. Field for field it has the same shape as CloseRequest, only
     * the field name differs.
     */
    public static final class CloseResponse extends GeneratedMessageLite implements CloseResponseOrBuilder {
        private int bitField0_;
        public static final int CLOSED_SVC_URI_FIELD_NUMBER = 1;
        /**
         * Package.Uri's default instance until a value is parsed or copied in by a builder.
         */
        private Package.Uri closedSvcUri_;
        public static Parser<CloseResponse> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final CloseResponse defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; both caches start at -1 so the message computes them
         * itself.
         */
        private CloseResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; closedSvcUri_ is null until initFields runs in the static
         * block.
         */
        private CloseResponse(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static CloseResponse getDefaultInstance() {
            return defaultInstance;
        }

        public CloseResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor: field 1 becomes closedSvcUri, all other tags go to
         * parseUnknownField, and reading stops at tag 0.
         */
        private CloseResponse(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10, (1 << 3) | 2. A second closedSvcUri on the wire is merged
                            // into the first through its builder, so fields from both occurrences
                            // end up combined, the later ones winning.
                            case 10:
                                Package.Uri.Builder subBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.closedSvcUri_.toBuilder();
                                }

                                // Reads a length-prefixed nested Uri with Package.Uri.PARSER.
                                this.closedSvcUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
                                if(subBuilder != null) {
                                    subBuilder.mergeFrom(this.closedSvcUri_);
                                    this.closedSvcUri_ = subBuilder.buildPartial();
                                }

                                // Marks the field present only after a successful read.
                                this.bitField0_ |= 1;
                                break;
                            default:
                                // Unknown tags, such as a field-2 tag, go to parseUnknownField; a
                                // false return ends parsing.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Keeps the partial message reachable from the exception for
                        // Builder.mergeFrom.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Rewraps a stream IOException as InvalidProtocolBufferException carrying
                        // this partial message.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Error path: makeExtensionsImmutable still runs before the exception leaves.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<CloseResponse> getParserForType() {
            return PARSER;
        }

        public boolean hasClosedSvcUri() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns Package.Uri's default instance when absent; hasClosedSvcUri tells the two cases
         * apart.
         */
        public Package.Uri getClosedSvcUri() {
            return this.closedSvcUri_;
        }

        /**
         * Points closedSvcUri_ at the default Uri without setting its bit.
         */
        private void initFields() {
            this.closedSvcUri_ = Package.Uri.getDefaultInstance();
        }

        /**
         * Presence of closedSvcUri alone decides the cached result: 1 if present, 0 if not.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasClosedSvcUri()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes field 1 only when present; a message without it serialises to zero bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.closedSvcUri_);
            }

        }

        /**
         * Example: a nested Uri of 127 bytes has a one-byte length varint, so 1 + 1 + 127 = 129;
         * at 128 bytes the length needs two bytes, giving 1 + 2 + 128 = 131.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.closedSvcUri_);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input lacking closedSvcUri.
         */
        public static CloseResponse parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloseResponse parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloseResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloseResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloseResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CloseResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns null at a clean end of stream, so a loop reading consecutive CloseResponses can
         * stop on null.
         */
        public static CloseResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CloseResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CloseResponse parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CloseResponse parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder holding the default Uri with no bit set.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's closedSvcUri through mergeClosedSvcUri into a fresh builder.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder newBuilder(CloseResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Builder seeded from this message; the nested Uri reference is shared, not copied.
         */
        public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block; it runs the parsing constructor.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public CloseResponse parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CloseResponse(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields on the next line.
            defaultInstance = new CloseResponse(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of CloseResponse with set, merge and clear operations for
         * closedSvcUri.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CloseResponse, com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder> implements CloseResponseOrBuilder {
            private int bitField0_;
            private Package.Uri closedSvcUri_;

            /**
             * Starts with the default Uri and bit 0x1 clear.
             */
            private Builder() {
                this.closedSvcUri_ = Package.Uri.getDefaultInstance();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder();
            }

            /**
             * Resets closedSvcUri to the default Uri and clears bit 0x1 with -2.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder clear() {
                super.clear();
                this.closedSvcUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Clones via buildPartial, so an incomplete builder still clones.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public CloseResponse getDefaultInstanceForType() {
                return CloseResponse.getDefaultInstance();
            }

            /**
             * Throws when closedSvcUri was never set; otherwise returns buildPartial's message.
             */
            public CloseResponse build() {
                CloseResponse result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies the Uri reference and its bit into a new CloseResponse.
             */
            public CloseResponse buildPartial() {
                CloseResponse result = new CloseResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.closedSvcUri_ = this.closedSvcUri_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Merges a present closedSvcUri from other into this builder's value; an absent one
             * changes nothing.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder mergeFrom(CloseResponse other) {
                if(other != CloseResponse.getDefaultInstance()) {
                    if(other.hasClosedSvcUri()) {
                        this.mergeClosedSvcUri(other.getClosedSvcUri());
                    }

                }
                return this;
            }

            /**
             * Presence-only check, same rule as the message.
             */
            public final boolean isInitialized() {
                return this.hasClosedSvcUri();
            }

            /**
             * Parses and merges; the finally block merges any partial message before an exception
             * propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CloseResponse parsedMessage = null;

                try {
                    parsedMessage = CloseResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (CloseResponse) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasClosedSvcUri() {
                return (this.bitField0_ & 1) == 1;
            }

            public Package.Uri getClosedSvcUri() {
                return this.closedSvcUri_;
            }

            /**
             * Replaces closedSvcUri and marks it present; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder setClosedSvcUri(Package.Uri value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.closedSvcUri_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * Stores builderForValue.build(), so that build's check applies; a null builder fails
             * with NullPointerException.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder setClosedSvcUri(Package.Uri.Builder builderForValue) {
                this.closedSvcUri_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Example: if the builder holds the shared default Uri with the bit set, the identity
             * test fails and value is stored directly instead of being merged into the empty
             * default.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder mergeClosedSvcUri(Package.Uri value) {
                if((this.bitField0_ & 1) == 1 && this.closedSvcUri_ != Package.Uri.getDefaultInstance()) {
                    this.closedSvcUri_ = Package.Uri.newBuilder(this.closedSvcUri_).mergeFrom(value).buildPartial();
                } else {
                    this.closedSvcUri_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores the default Uri and clears bit 0x1.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.CloseResponse.Builder clearClosedSvcUri() {
                this.closedSvcUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }
        }
    }

    /**
     * Read view of OpenRequest's uaCliUri and params, implemented by the message and its Builder.
     */
    public interface OpenRequestOrBuilder extends MessageLiteOrBuilder {
        boolean hasUaCliUri();

        Package.Uri getUaCliUri();

        boolean hasParams();

        com.google.protobuf.ByteString getParams();
    }

    /**
     * Message with a nested Package.Uri uaCliUri (field 1, bit 0x1, required by isInitialized) and
     * an opaque byte string params (field 2, bit 0x2, optional). params is never decoded as text;
     * it stays a ByteString throughout.
     */
    public static final class OpenRequest extends GeneratedMessageLite implements OpenRequestOrBuilder {
        private int bitField0_;
        public static final int UA_CLI_URI_FIELD_NUMBER = 1;
        /**
         * Package.Uri's default instance while absent.
         */
        private Package.Uri uaCliUri_;
        public static final int PARAMS_FIELD_NUMBER = 2;
        /**
         * Raw bytes, ByteString.EMPTY while absent; unlike the string fields elsewhere in this
         * holder it has no String form.
         */
        private com.google.protobuf.ByteString params_;
        public static Parser<OpenRequest> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final OpenRequest defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial, which fills both fields and the bit word afterwards.
         */
        private OpenRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; both fields stay null until initFields runs.
         */
        private OpenRequest(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static OpenRequest getDefaultInstance() {
            return defaultInstance;
        }

        public OpenRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor: field 1 becomes the nested Uri, field 2 the raw params bytes,
         * anything else goes to parseUnknownField.
         */
        private OpenRequest(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10: a repeated uaCliUri is merged into the earlier one through
                            // its builder rather than replacing it.
                            case 10:
                                Package.Uri.Builder subBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.uaCliUri_.toBuilder();
                                }

                                // Reads the nested Uri with Package.Uri.PARSER from a
                                // length-prefixed slice.
                                this.uaCliUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
                                // Merge for a second occurrence; buildPartial means the merged Uri
                                // is not tested for completeness here.
                                if(subBuilder != null) {
                                    subBuilder.mergeFrom(this.uaCliUri_);
                                    this.uaCliUri_ = subBuilder.buildPartial();
                                }

                                this.bitField0_ |= 1;
                                break;
                            // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18. A repeated
                            // params tag keeps only the last bytes read; byte fields are not
                            // merged.
                            case 18:
                                // Bit 0x2 is set before the read, so a failure mid-read leaves the
                                // bit set on the unfinished message with params_ still EMPTY or
                                // its earlier value.
                                this.bitField0_ |= 2;
                                this.params_ = input.readBytes();
                                break;
                            default:
                                // Unrecognised tags are skipped through parseUnknownField; a false
                                // return ends the loop.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message to the exception.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Converts a stream IOException into InvalidProtocolBufferException with
                        // the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs on the error path before rethrowing.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<OpenRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 test; a message built without uaCliUri reports false here.
         */
        public boolean hasUaCliUri() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns the default Uri, not null, when absent.
         */
        public Package.Uri getUaCliUri() {
            return this.uaCliUri_;
        }

        /**
         * Distinguishes an absent params from one sent with zero length; both read back as an
         * empty ByteString.
         */
        public boolean hasParams() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Returns the stored ByteString itself; no copy is made.
         */
        public com.google.protobuf.ByteString getParams() {
            return this.params_;
        }

        /**
         * Sets the default Uri and ByteString.EMPTY without setting any bit.
         */
        private void initFields() {
            this.uaCliUri_ = Package.Uri.getDefaultInstance();
            this.params_ = com.google.protobuf.ByteString.EMPTY;
        }

        /**
         * Only uaCliUri is required; a message carrying params alone reports false.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUaCliUri()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Field 1 goes out before field 2, matching field-number order.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.uaCliUri_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.params_);
            }

        }

        /**
         * Example: a 12-byte nested Uri and 3 bytes of params give (1 + 1 + 12) + (1 + 1 + 3) =
         * 19.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.uaCliUri_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.params_);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input lacking uaCliUri.
         */
        public static OpenRequest parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OpenRequest parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OpenRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OpenRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OpenRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OpenRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null when the stream is at its end before the prefix.
         */
        public static OpenRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static OpenRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static OpenRequest parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OpenRequest parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with the default Uri, ByteString.EMPTY and no bits.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype through mergeFrom, so uaCliUri goes through mergeUaCliUri and params
         * through setParams.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder newBuilder(OpenRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Builder seeded from this message; references to the Uri and params are shared.
         */
        public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created before the default instance; it runs the parsing constructor.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public OpenRequest parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new OpenRequest(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields on the next line.
            defaultInstance = new OpenRequest(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of OpenRequest with set, merge and clear operations for uaCliUri and
         * set and clear for params.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<OpenRequest, com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder> implements OpenRequestOrBuilder {
            private int bitField0_;
            private Package.Uri uaCliUri_;
            private com.google.protobuf.ByteString params_;

            /**
             * Starts with the default Uri, ByteString.EMPTY and no bits.
             */
            private Builder() {
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.params_ = com.google.protobuf.ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder();
            }

            /**
             * Clears bit 0x1 with -2 and bit 0x2 with -3; starting from bits 3 this gives 2 and
             * then 0.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder clear() {
                super.clear();
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                this.params_ = com.google.protobuf.ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Clones through buildPartial, so an incomplete builder still clones.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public OpenRequest getDefaultInstanceForType() {
                return OpenRequest.getDefaultInstance();
            }

            /**
             * Throws when uaCliUri is missing, whatever params holds.
             */
            public OpenRequest build() {
                OpenRequest result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies both fields and their bits into a fresh OpenRequest.
             */
            public OpenRequest buildPartial() {
                OpenRequest result = new OpenRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.uaCliUri_ = this.uaCliUri_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                // params_ is copied whether or not bit 0x2 is set; when unset it is
                // ByteString.EMPTY.
                result.params_ = this.params_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * uaCliUri is merged through mergeUaCliUri, while params is replaced whole by
             * setParams when other has it.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder mergeFrom(OpenRequest other) {
                if(other != OpenRequest.getDefaultInstance()) {
                    if(other.hasUaCliUri()) {
                        this.mergeUaCliUri(other.getUaCliUri());
                    }

                    if(other.hasParams()) {
                        this.setParams(other.getParams());
                    }
                }
                return this;
            }

            /**
             * Requires uaCliUri only, as the message does.
             */
            public final boolean isInitialized() {
                return this.hasUaCliUri();
            }

            /**
             * Parses and merges one OpenRequest; partial data is merged before any exception
             * propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                OpenRequest parsedMessage = null;

                try {
                    parsedMessage = OpenRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (OpenRequest) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Bit 0x1 test for the builder.
             */
            public boolean hasUaCliUri() {
                return (this.bitField0_ & 1) == 1;
            }

            public Package.Uri getUaCliUri() {
                return this.uaCliUri_;
            }

            /**
             * Replaces uaCliUri and marks it present; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder setUaCliUri(Package.Uri value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.uaCliUri_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * Stores builderForValue.build(); a null builder fails with NullPointerException at
             * that call.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder setUaCliUri(Package.Uri.Builder builderForValue) {
                this.uaCliUri_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges into an existing non-default Uri, otherwise stores value; either way bit 0x1
             * ends up set.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder mergeUaCliUri(Package.Uri value) {
                if((this.bitField0_ & 1) == 1 && this.uaCliUri_ != Package.Uri.getDefaultInstance()) {
                    this.uaCliUri_ = Package.Uri.newBuilder(this.uaCliUri_).mergeFrom(value).buildPartial();
                } else {
                    this.uaCliUri_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores the default Uri and clears bit 0x1.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder clearUaCliUri() {
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Bit 0x2 test; true even for a zero-length params.
             */
            public boolean hasParams() {
                return (this.bitField0_ & 2) == 2;
            }

            public com.google.protobuf.ByteString getParams() {
                return this.params_;
            }

            /**
             * Stores the ByteString reference itself; a null value is refused before the bit is
             * set.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder setParams(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.params_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x2 and restores ByteString.EMPTY read from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenRequest.Builder clearParams() {
                this.bitField0_ &= -3;
                this.params_ = OpenRequest.getDefaultInstance().getParams();
                return this;
            }
        }
    }

    /**
     * Read view of OpenResponse's openedSvcUri and info, implemented by the message and its
     * Builder.
     */
    public interface OpenResponseOrBuilder extends MessageLiteOrBuilder {
        boolean hasOpenedSvcUri();

        Package.Uri getOpenedSvcUri();

        boolean hasInfo();

        com.google.protobuf.ByteString getInfo();
    }

    /**
     * Message with a nested Package.Uri openedSvcUri (field 1, bit 0x1, required) and optional raw
     * bytes info (field 2, bit 0x2). It is laid out the same way as OpenRequest.
     */
    public static final class OpenResponse extends GeneratedMessageLite implements OpenResponseOrBuilder {
        private int bitField0_;
        public static final int OPENED_SVC_URI_FIELD_NUMBER = 1;
        /**
         * Package.Uri's default instance while absent.
         */
        private Package.Uri openedSvcUri_;
        public static final int INFO_FIELD_NUMBER = 2;
        /**
         * Opaque bytes, ByteString.EMPTY while absent; never converted to text here.
         */
        private com.google.protobuf.ByteString info_;
        public static Parser<OpenResponse> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final OpenResponse defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private OpenResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; fields are set later by initFields.
         */
        private OpenResponse(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static OpenResponse getDefaultInstance() {
            return defaultInstance;
        }

        public OpenResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor reading openedSvcUri from field 1 and info from field 2 until tag 0.
         */
        private OpenResponse(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10: a second openedSvcUri is merged into the first through its
                            // builder.
                            case 10:
                                Package.Uri.Builder subBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.openedSvcUri_.toBuilder();
                                }

                                // Reads the length-prefixed nested Uri with Package.Uri.PARSER.
                                this.openedSvcUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
                                if(subBuilder != null) {
                                    subBuilder.mergeFrom(this.openedSvcUri_);
                                    this.openedSvcUri_ = subBuilder.buildPartial();
                                }

                                // Bit 0x1 is set only after readMessage returns.
                                this.bitField0_ |= 1;
                                break;
                            // Tag 18 is field 2, length-delimited; a repeated info keeps only the
                            // last bytes.
                            case 18:
                                // The bit is set before readBytes, so a failed read still leaves
                                // bit 0x2 set on the partial message.
                                this.bitField0_ |= 2;
                                this.info_ = input.readBytes();
                                break;
                            default:
                                // Other tags are skipped through parseUnknownField; a false return
                                // stops parsing.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message for Builder.mergeFrom.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Wraps a stream IOException with the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Error path still runs makeExtensionsImmutable.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<OpenResponse> getParserForType() {
            return PARSER;
        }

        public boolean hasOpenedSvcUri() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Default Uri when absent; check hasOpenedSvcUri to tell.
         */
        public Package.Uri getOpenedSvcUri() {
            return this.openedSvcUri_;
        }

        /**
         * True when info was sent, even with zero length.
         */
        public boolean hasInfo() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Returns the stored ByteString without copying.
         */
        public com.google.protobuf.ByteString getInfo() {
            return this.info_;
        }

        /**
         * Sets the default Uri and EMPTY bytes, with no bits.
         */
        private void initFields() {
            this.openedSvcUri_ = Package.Uri.getDefaultInstance();
            this.info_ = com.google.protobuf.ByteString.EMPTY;
        }

        /**
         * Only openedSvcUri is required; info does not affect the result.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasOpenedSvcUri()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes openedSvcUri, then info, each only if its bit is set.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.openedSvcUri_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.info_);
            }

        }

        /**
         * Example: with no nested Uri but an info of 0 bytes marked present, the result is 1 tag
         * byte + 1 length byte = 2; presence alone costs bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.openedSvcUri_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.info_);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input without openedSvcUri.
         */
        public static OpenResponse parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OpenResponse parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OpenResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OpenResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OpenResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OpenResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at a clean end of stream.
         */
        public static OpenResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static OpenResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static OpenResponse parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OpenResponse parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with the default Uri, EMPTY info and no bits.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's present fields through mergeFrom.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder newBuilder(OpenResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Builder seeded from this message, sharing its field references.
         */
        public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public OpenResponse parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new OpenResponse(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields on the next line.
            defaultInstance = new OpenResponse(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of OpenResponse.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<OpenResponse, com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder> implements OpenResponseOrBuilder {
            private int bitField0_;
            private Package.Uri openedSvcUri_;
            private com.google.protobuf.ByteString info_;

            /**
             * Starts with the default Uri, EMPTY info and no bits.
             */
            private Builder() {
                this.openedSvcUri_ = Package.Uri.getDefaultInstance();
                this.info_ = com.google.protobuf.ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder();
            }

            /**
             * Clears 0x1 with -2 and 0x2 with -3 while restoring defaults.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder clear() {
                super.clear();
                this.openedSvcUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                this.info_ = com.google.protobuf.ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Clones through buildPartial so incomplete builders still clone.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public OpenResponse getDefaultInstanceForType() {
                return OpenResponse.getDefaultInstance();
            }

            /**
             * Throws when openedSvcUri was never set.
             */
            public OpenResponse build() {
                OpenResponse result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies both fields and their bits into a fresh OpenResponse.
             */
            public OpenResponse buildPartial() {
                OpenResponse result = new OpenResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.openedSvcUri_ = this.openedSvcUri_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.info_ = this.info_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * openedSvcUri is merged into the existing Uri; info is replaced outright when other
             * has it.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder mergeFrom(OpenResponse other) {
                if(other != OpenResponse.getDefaultInstance()) {
                    if(other.hasOpenedSvcUri()) {
                        this.mergeOpenedSvcUri(other.getOpenedSvcUri());
                    }

                    if(other.hasInfo()) {
                        this.setInfo(other.getInfo());
                    }
                }

                return this;
            }

            /**
             * Requires openedSvcUri only.
             */
            public final boolean isInitialized() {
                return this.hasOpenedSvcUri();
            }

            /**
             * Parses and merges; partial results are merged before exceptions propagate.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                OpenResponse parsedMessage = null;

                try {
                    parsedMessage = OpenResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (OpenResponse) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasOpenedSvcUri() {
                return (this.bitField0_ & 1) == 1;
            }

            public Package.Uri getOpenedSvcUri() {
                return this.openedSvcUri_;
            }

            /**
             * Replaces openedSvcUri and marks it present; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder setOpenedSvcUri(Package.Uri value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.openedSvcUri_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * Stores builderForValue.build(); a null builder fails at that call.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder setOpenedSvcUri(Package.Uri.Builder builderForValue) {
                this.openedSvcUri_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges into a present, non-default Uri, otherwise stores value; sets bit 0x1 in both
             * cases.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder mergeOpenedSvcUri(Package.Uri value) {
                if((this.bitField0_ & 1) == 1 && this.openedSvcUri_ != Package.Uri.getDefaultInstance()) {
                    this.openedSvcUri_ = Package.Uri.newBuilder(this.openedSvcUri_).mergeFrom(value).buildPartial();
                } else {
                    this.openedSvcUri_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores the default Uri and clears bit 0x1.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder clearOpenedSvcUri() {
                this.openedSvcUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasInfo() {
                return (this.bitField0_ & 2) == 2;
            }

            public com.google.protobuf.ByteString getInfo() {
                return this.info_;
            }

            /**
             * Stores info and sets bit 0x2; null is refused before any change.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder setInfo(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.info_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x2 and restores EMPTY from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.OpenResponse.Builder clearInfo() {
                this.bitField0_ &= -3;
                this.info_ = OpenResponse.getDefaultInstance().getInfo();
                return this;
            }
        }
    }

    /**
     * Has no accessors, since NO_RETURN has no fields.
     */
    public interface NO_RETURNOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with no fields. Parsing reads and discards every tag through parseUnknownField, the
     * serialised form is zero bytes, and isInitialized is always true, so any parse that finishes
     * without a wire error succeeds.
     */
    public static final class NO_RETURN extends GeneratedMessageLite implements NO_RETURNOrBuilder {
        public static Parser<NO_RETURN> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final NO_RETURN defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; there are no fields to copy afterwards.
         */
        private NO_RETURN(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private NO_RETURN(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static NO_RETURN getDefaultInstance() {
            return defaultInstance;
        }

        public NO_RETURN getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor that consumes the input until tag 0 or a false return from
         * parseUnknownField.
         */
        private NO_RETURN(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Every non-zero tag lands here because no field is recognised.
                            default:
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message; for this type it carries no field data.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Wraps a stream IOException as InvalidProtocolBufferException.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs on the error path as well.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<NO_RETURN> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        /**
         * With no required fields, the first call caches 1 and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Only primes the size cache; no bytes are written.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
        }

        /**
         * Always 0, cached after the first call.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; since isInitialized is always true, only wire errors
         * make them throw.
         */
        public static NO_RETURN parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NO_RETURN parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NO_RETURN parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NO_RETURN parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NO_RETURN parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NO_RETURN parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A zero length prefix with no payload yields an empty NO_RETURN.
         */
        public static NO_RETURN parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static NO_RETURN parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static NO_RETURN parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NO_RETURN parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Builder with no state.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder newBuilderForType() {
            return newBuilder();
        }

        public static com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder newBuilder(NO_RETURN prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created before the default instance.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public NO_RETURN parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new NO_RETURN(input, extensionRegistry);
                }
            };
            // Shared empty instance.
            defaultInstance = new NO_RETURN(true);
            defaultInstance.initFields();
        }

        /**
         * Builder with no state; build and buildPartial each return a new NO_RETURN.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<NO_RETURN, com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder> implements NO_RETURNOrBuilder {
            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder();
            }

            /**
             * Only the superclass reset applies; there are no fields.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder clear() {
                super.clear();
                return this;
            }

            /**
             * Clone via buildPartial; the result has no fields.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public NO_RETURN getDefaultInstanceForType() {
                return NO_RETURN.getDefaultInstance();
            }

            /**
             * isInitialized is always true here, so this never throws and behaves like
             * buildPartial.
             */
            public NO_RETURN build() {
                NO_RETURN result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Creates a new instance on each call; no fields are copied.
             */
            public NO_RETURN buildPartial() {
                NO_RETURN result = new NO_RETURN(this);
                return result;
            }

            /**
             * With no fields to copy, merging returns this builder unchanged for any other.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder mergeFrom(NO_RETURN other) {
                if(other == NO_RETURN.getDefaultInstance()) {
                    ;
                }

                return this;
            }

            /**
             * No required fields, so always true.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Still consumes the input: the parse reads and skips every field up to the end, and
             * merging the result changes nothing.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.NO_RETURN.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                NO_RETURN parsedMessage = null;

                try {
                    parsedMessage = NO_RETURN.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (NO_RETURN) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }
        }
    }

    /**
     * Read view of uaCliUri shared by ServiceClosedNotify and its Builder.
     */
    public interface ServiceClosedNotifyOrBuilder extends MessageLiteOrBuilder {
        boolean hasUaCliUri();

        Package.Uri getUaCliUri();
    }

    /**
     * One-field message holding a nested Package.Uri in uaCliUri (field 1, bit 0x1), which
     * isInitialized requires. Its wire form has the same shape as CloseRequest's: one
     * length-delimited field 1.
     */
    public static final class ServiceClosedNotify extends GeneratedMessageLite implements ServiceClosedNotifyOrBuilder {
        private int bitField0_;
        public static final int UA_CLI_URI_FIELD_NUMBER = 1;
        /**
         * Package.Uri's default instance while absent.
         */
        private Package.Uri uaCliUri_;
        public static Parser<ServiceClosedNotify> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final ServiceClosedNotify defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private ServiceClosedNotify(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; uaCliUri_ is null until initFields runs.
         */
        private ServiceClosedNotify(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static ServiceClosedNotify getDefaultInstance() {
            return defaultInstance;
        }

        public ServiceClosedNotify getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor: field 1 becomes uaCliUri and all else goes to parseUnknownField.
         */
        private ServiceClosedNotify(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10: a repeated uaCliUri merges into the earlier one through its
                            // builder.
                            case 10:
                                Package.Uri.Builder subBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.uaCliUri_.toBuilder();
                                }

                                // Reads the nested Uri from a length-prefixed slice with
                                // Package.Uri.PARSER.
                                this.uaCliUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
                                // Later fields override earlier ones; buildPartial skips the
                                // nested completeness test.
                                if(subBuilder != null) {
                                    subBuilder.mergeFrom(this.uaCliUri_);
                                    this.uaCliUri_ = subBuilder.buildPartial();
                                }

                                // Sets the bit only after the nested read succeeded.
                                this.bitField0_ |= 1;
                                break;
                            default:
                                // Skips unknown tags; a false return ends parsing.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message to the exception.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Wraps stream IOExceptions with the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs before any exception leaves.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<ServiceClosedNotify> getParserForType() {
            return PARSER;
        }

        public boolean hasUaCliUri() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns the default Uri when absent.
         */
        public Package.Uri getUaCliUri() {
            return this.uaCliUri_;
        }

        /**
         * Sets the default Uri without setting its bit.
         */
        private void initFields() {
            this.uaCliUri_ = Package.Uri.getDefaultInstance();
        }

        /**
         * Presence of uaCliUri alone decides validity; the nested Uri's own isInitialized is not
         * consulted.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUaCliUri()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes field 1 only when present.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.uaCliUri_);
            }

        }

        /**
         * Tag byte plus length varint plus nested size; example: a 5-byte Uri gives 7, and no Uri
         * gives 0.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.uaCliUri_);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input without uaCliUri.
         */
        public static ServiceClosedNotify parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ServiceClosedNotify parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ServiceClosedNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ServiceClosedNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ServiceClosedNotify parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ServiceClosedNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read returning null at a clean end of stream.
         */
        public static ServiceClosedNotify parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ServiceClosedNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ServiceClosedNotify parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ServiceClosedNotify parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with the default Uri and bit clear.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's uaCliUri via mergeUaCliUri.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder newBuilder(ServiceClosedNotify prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public ServiceClosedNotify parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ServiceClosedNotify(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields.
            defaultInstance = new ServiceClosedNotify(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of ServiceClosedNotify.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ServiceClosedNotify, com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder> implements ServiceClosedNotifyOrBuilder {
            private int bitField0_;
            private Package.Uri uaCliUri_;

            /**
             * Starts with the default Uri and no bit.
             */
            private Builder() {
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder();
            }

            /**
             * Restores the default Uri and clears bit 0x1 with -2.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder clear() {
                super.clear();
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Clones via buildPartial.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public ServiceClosedNotify getDefaultInstanceForType() {
                return ServiceClosedNotify.getDefaultInstance();
            }

            /**
             * Throws when uaCliUri was never set.
             */
            public ServiceClosedNotify build() {
                ServiceClosedNotify result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies the Uri reference and bit into a new message.
             */
            public ServiceClosedNotify buildPartial() {
                ServiceClosedNotify result = new ServiceClosedNotify(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.uaCliUri_ = this.uaCliUri_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Merges a present uaCliUri from other into this builder's Uri.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder mergeFrom(ServiceClosedNotify other) {
                if(other != ServiceClosedNotify.getDefaultInstance()) {
                    if(other.hasUaCliUri()) {
                        this.mergeUaCliUri(other.getUaCliUri());
                    }

                }
                return this;
            }

            /**
             * Presence-only check.
             */
            public final boolean isInitialized() {
                return this.hasUaCliUri();
            }

            /**
             * Parses and merges; partial data is merged in the finally block before rethrowing.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ServiceClosedNotify parsedMessage = null;

                try {
                    parsedMessage = ServiceClosedNotify.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (ServiceClosedNotify) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUaCliUri() {
                return (this.bitField0_ & 1) == 1;
            }

            public Package.Uri getUaCliUri() {
                return this.uaCliUri_;
            }

            /**
             * Replaces uaCliUri; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder setUaCliUri(Package.Uri value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.uaCliUri_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * Stores builderForValue.build(); a null builder fails with NullPointerException.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder setUaCliUri(Package.Uri.Builder builderForValue) {
                this.uaCliUri_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges into a present, non-default Uri, otherwise stores value; bit 0x1 is set
             * either way.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder mergeUaCliUri(Package.Uri value) {
                if((this.bitField0_ & 1) == 1 && this.uaCliUri_ != Package.Uri.getDefaultInstance()) {
                    this.uaCliUri_ = Package.Uri.newBuilder(this.uaCliUri_).mergeFrom(value).buildPartial();
                } else {
                    this.uaCliUri_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores the default Uri and clears the bit.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.ServiceClosedNotify.Builder clearUaCliUri() {
                this.uaCliUri_ = Package.Uri.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }
        }
    }

    /**
     * Read view of uid and domain shared by UserID and its Builder.
     */
    public interface UserIDOrBuilder extends MessageLiteOrBuilder {
        boolean hasUid();

        String getUid();

        com.google.protobuf.ByteString getUidBytes();

        boolean hasDomain();

        String getDomain();

        com.google.protobuf.ByteString getDomainBytes();
    }

    /**
     * Message with a string uid (field 1, bit 0x1, required) and a string domain (field 2, bit
     * 0x2). domain is field 2 here but field 3 in ConversationID, so the two types do not share a
     * wire position for domain.
     */
    public static final class UserID extends GeneratedMessageLite implements UserIDOrBuilder {
        private int bitField0_;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * String or ByteString holding uid, swapped by the accessors.
         */
        private Object uid_;
        public static final int DOMAIN_FIELD_NUMBER = 2;
        /**
         * String or ByteString holding domain, swapped by the accessors.
         */
        private Object domain_;
        public static Parser<UserID> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final UserID defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private UserID(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; fields are null until initFields runs.
         */
        private UserID(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static UserID getDefaultInstance() {
            return defaultInstance;
        }

        public UserID getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor storing uid from tag 10 and domain from tag 18; a repeated field
         * keeps its last value.
         */
        private UserID(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10, field 1 length-delimited; bytes are kept undecoded until
                            // getUid.
                            case 10:
                                this.bitField0_ |= 1;
                                this.uid_ = input.readBytes();
                                break;
                            // Tag 18 is (2 << 3) | 2, field 2 length-delimited.
                            case 18:
                                this.bitField0_ |= 2;
                                this.domain_ = input.readBytes();
                                break;
                            default:
                                // Other tags go to parseUnknownField; a false return ends the
                                // loop.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message for Builder.mergeFrom.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Rewraps stream IOExceptions with the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable still runs on failure.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.makeExtensionsImmutable();
        }

        public Parser<UserID> getParserForType() {
            return PARSER;
        }

        /**
         * Presence test; an absent uid reads back as empty text.
         */
        public boolean hasUid() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes lazily. The String is cached only when bs.isValidUtf8() holds; otherwise later calls
         * decode again.
         */
        public String getUid() {
            Object ref = this.uid_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.uid_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes a cached String once and stores the ByteString in its place.
         */
        public com.google.protobuf.ByteString getUidBytes() {
            Object ref = this.uid_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.uid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        /**
         * Bit 0x2 test for domain.
         */
        public boolean hasDomain() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Lazy decode of domain; the String is kept only when the bytes are valid UTF-8.
         */
        public String getDomain() {
            Object ref = this.domain_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.domain_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes and caches domain's UTF-8 bytes.
         */
        public com.google.protobuf.ByteString getDomainBytes() {
            Object ref = this.domain_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.domain_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        /**
         * Sets both strings to empty text without setting bits.
         */
        private void initFields() {
            this.uid_ = "";
            this.domain_ = "";
        }

        /**
         * uid is the only required field; a UserID with just a domain reports false.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes uid (field 1) then domain (field 2) when present.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getUidBytes());
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getDomainBytes());
            }

        }

        /**
         * Example: uid "u1" and domain "d" give (1 + 1 + 2) + (1 + 1 + 1) = 7; with only uid set
         * the result is 4.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getUidBytes());
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getDomainBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input without uid.
         */
        public static UserID parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserID parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserID parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserID parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserID parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserID parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at a clean end of stream.
         */
        public static UserID parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UserID parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UserID parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserID parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with empty strings and no bits.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's present fields into a new builder.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder newBuilder(UserID prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public UserID parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new UserID(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields.
            defaultInstance = new UserID(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of UserID; PolicyMember uses it to merge repeated user fields.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UserID, com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder> implements UserIDOrBuilder {
            private int bitField0_;
            private Object uid_;
            private Object domain_;

            /**
             * Starts with both strings empty and no bits.
             */
            private Builder() {
                this.uid_ = "";
                this.domain_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder();
            }

            /**
             * Clears uid's bit with -2 and domain's with -3 while resetting both to empty text.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder clear() {
                super.clear();
                this.uid_ = "";
                this.bitField0_ &= -2;
                this.domain_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Clones through buildPartial so a builder without uid still clones.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public UserID getDefaultInstanceForType() {
                return UserID.getDefaultInstance();
            }

            /**
             * Throws when uid is missing; setUser(UserID.Builder) in PolicyMember relies on this.
             */
            public UserID build() {
                UserID result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies both raw Objects and their bits into a new UserID.
             */
            public UserID buildPartial() {
                UserID result = new UserID(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.uid_ = this.uid_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.domain_ = this.domain_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies each present field of other as its raw Object, overwriting this builder's
             * value.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder mergeFrom(UserID other) {
                if(other != UserID.getDefaultInstance()) {
                    if(other.hasUid()) {
                        this.bitField0_ |= 1;
                        this.uid_ = other.uid_;
                    }

                    if(other.hasDomain()) {
                        this.bitField0_ |= 2;
                        this.domain_ = other.domain_;
                    }

                }
                return this;
            }

            /**
             * Requires uid only.
             */
            public final boolean isInitialized() {
                return this.hasUid();
            }

            /**
             * Parses and merges one UserID, merging partial data before an exception propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UserID parsedMessage = null;

                try {
                    parsedMessage = UserID.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (UserID) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUid() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Always replaces the bytes with the decoded String, unlike the message getter, which
             * checks bs.isValidUtf8() first.
             */
            public String getUid() {
                Object ref = this.uid_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.uid_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a String once and caches the ByteString.
             */
            public com.google.protobuf.ByteString getUidBytes() {
                Object ref = this.uid_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.uid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Sets uid and bit 0x1; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder setUid(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.uid_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x1 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder clearUid() {
                this.bitField0_ &= -2;
                this.uid_ = UserID.getDefaultInstance().getUid();
                return this;
            }

            /**
             * Stores raw bytes for uid without a UTF-8 check.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder setUidBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.uid_ = value;
                    return this;
                }
            }

            public boolean hasDomain() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Decodes stored bytes to a String and keeps it in place of the bytes.
             */
            public String getDomain() {
                Object ref = this.domain_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.domain_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a stored String and caches the bytes.
             */
            public com.google.protobuf.ByteString getDomainBytes() {
                Object ref = this.domain_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.domain_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Sets domain and bit 0x2; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder setDomain(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.domain_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x2 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder clearDomain() {
                this.bitField0_ &= -3;
                this.domain_ = UserID.getDefaultInstance().getDomain();
                return this;
            }

            /**
             * Stores raw bytes for domain and marks it present.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UserID.Builder setDomainBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.domain_ = value;
                    return this;
                }
            }
        }
    }

    /**
     * Read view of user and policyData shared by PolicyMember and its Builder.
     */
    public interface PolicyMemberOrBuilder extends MessageLiteOrBuilder {
        boolean hasUser();

        UserID getUser();

        boolean hasPolicyData();

        String getPolicyData();

        com.google.protobuf.ByteString getPolicyDataBytes();
    }

    /**
     * Message pairing a nested UserID user (field 1, bit 0x1) with a string policyData (field 2,
     * bit 0x2). It is the one message in this holder whose isInitialized also requires the nested
     * message to be initialised, so a user lacking uid makes the whole PolicyMember incomplete.
     */
    public static final class PolicyMember extends GeneratedMessageLite implements PolicyMemberOrBuilder {
        private int bitField0_;
        public static final int USER_FIELD_NUMBER = 1;
        /**
         * UserID's default instance while absent.
         */
        private UserID user_;
        public static final int POLICY_DATA_FIELD_NUMBER = 2;
        /**
         * String or ByteString holding policyData, swapped by the accessors.
         */
        private Object policyData_;
        public static Parser<PolicyMember> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final PolicyMember defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private PolicyMember(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; fields are null until initFields runs.
         */
        private PolicyMember(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static PolicyMember getDefaultInstance() {
            return defaultInstance;
        }

        public PolicyMember getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor reading user from field 1 and policyData from field 2 until tag 0.
         */
        private PolicyMember(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // A repeated field 1 merges into the earlier UserID through
                            // UserID.Builder: a later uid or domain overwrites, and a field
                            // missing from the later occurrence keeps its earlier value.
                            case 10:
                                UserID.Builder subBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.user_.toBuilder();
                                }

                                // Reads the nested UserID from a length-prefixed slice with
                                // UserID.PARSER.
                                this.user_ = input.readMessage(UserID.PARSER, extensionRegistry);
                                if(subBuilder != null) {
                                    subBuilder.mergeFrom(this.user_);
                                    // buildPartial skips UserID's uid check; the outer
                                    // isInitialized catches a missing uid later.
                                    this.user_ = subBuilder.buildPartial();
                                }

                                // Marks user present only after a successful read.
                                this.bitField0_ |= 1;
                                break;
                            // Tag 18, field 2 length-delimited; policyData keeps the last value
                            // read.
                            case 18:
                                // The bit is set before the read, so a failed read leaves bit 0x2
                                // set on the partial message.
                                this.bitField0_ |= 2;
                                this.policyData_ = input.readBytes();
                                break;
                            default:
                                // Unknown tags are skipped; a false return ends parsing.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message to the exception.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Rewraps stream IOExceptions with the partial message.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs on the error path.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<PolicyMember> getParserForType() {
            return PARSER;
        }

        public boolean hasUser() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns UserID's default instance when absent.
         */
        public UserID getUser() {
            return this.user_;
        }

        public boolean hasPolicyData() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Lazy UTF-8 decode; the String is kept only when the stored bytes are valid UTF-8.
         */
        public String getPolicyData() {
            Object ref = this.policyData_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.policyData_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes and caches policyData's bytes.
         */
        public com.google.protobuf.ByteString getPolicyDataBytes() {
            Object ref = this.policyData_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.policyData_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        /**
         * Sets the default UserID and empty text, with no bits.
         */
        private void initFields() {
            this.user_ = UserID.getDefaultInstance();
            this.policyData_ = "";
        }

        /**
         * Checks in order: user present, then user's own isInitialized, caching 0 at the first
         * failure. Example: a user holding only a domain passes the first test but fails the
         * second, because UserID requires uid.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUser()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.getUser().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes user as a nested message, then policyData as bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.user_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getPolicyDataBytes());
            }

        }

        /**
         * Example: a nested UserID of 4 bytes and policyData "ok" give (1 + 1 + 4) + (1 + 1 + 2) =
         * 10.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.user_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getPolicyDataBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject a missing user or a user
         * without uid.
         */
        public static PolicyMember parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PolicyMember parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PolicyMember parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PolicyMember parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PolicyMember parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PolicyMember parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at a clean end of stream.
         */
        public static PolicyMember parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PolicyMember parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PolicyMember parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PolicyMember parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with the default UserID, empty policyData and no bits.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype through mergeFrom, merging user and copying policyData.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder newBuilder(PolicyMember prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public PolicyMember parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new PolicyMember(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields.
            defaultInstance = new PolicyMember(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of PolicyMember.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PolicyMember, com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder> implements PolicyMemberOrBuilder {
            private int bitField0_;
            private UserID user_;
            private Object policyData_;

            /**
             * Starts with the default UserID, empty policyData and no bits.
             */
            private Builder() {
                this.user_ = UserID.getDefaultInstance();
                this.policyData_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder();
            }

            /**
             * Resets both fields and clears bits 0x1 and 0x2 with -2 and -3.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder clear() {
                super.clear();
                this.user_ = UserID.getDefaultInstance();
                this.bitField0_ &= -2;
                this.policyData_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Clones through buildPartial, so an incomplete builder still clones.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public PolicyMember getDefaultInstanceForType() {
                return PolicyMember.getDefaultInstance();
            }

            /**
             * Throws when user is absent or lacks uid, since the message's isInitialized checks
             * both.
             */
            public PolicyMember build() {
                PolicyMember result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies both fields and their bits into a new PolicyMember; the UserID reference is
             * shared.
             */
            public PolicyMember buildPartial() {
                PolicyMember result = new PolicyMember(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.user_ = this.user_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.policyData_ = this.policyData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * user is merged via mergeUser; policyData is copied as its raw Object with bit 0x2.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder mergeFrom(PolicyMember other) {
                if(other != PolicyMember.getDefaultInstance()) {
                    if(other.hasUser()) {
                        this.mergeUser(other.getUser());
                    }

                    if(other.hasPolicyData()) {
                        this.bitField0_ |= 2;
                        this.policyData_ = other.policyData_;
                    }

                }
                return this;
            }

            /**
             * Same two-step rule as the message, recomputed on every call.
             */
            public final boolean isInitialized() {
                return this.hasUser() && this.getUser().isInitialized();
            }

            /**
             * Parses and merges; partial data is merged before an exception propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PolicyMember parsedMessage = null;

                try {
                    parsedMessage = PolicyMember.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (PolicyMember) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUser() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Returns UserID's default instance when absent.
             */
            public UserID getUser() {
                return this.user_;
            }

            /**
             * Stores any UserID, complete or not; build later checks it. null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder setUser(UserID value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.user_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * UserID.Builder.build throws when uid is missing, so this overload cannot store a
             * UserID without uid; setUser(UserID) and mergeUser can.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder setUser(UserID.Builder builderForValue) {
                this.user_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Example: with user {uid a, domain x} present, merging {domain y} gives {uid a,
             * domain y} via UserID.Builder.mergeFrom; buildPartial means no uid check runs there.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder mergeUser(UserID value) {
                if((this.bitField0_ & 1) == 1 && this.user_ != UserID.getDefaultInstance()) {
                    this.user_ = UserID.newBuilder(this.user_).mergeFrom(value).buildPartial();
                } else {
                    this.user_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores UserID's default instance and clears bit 0x1.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder clearUser() {
                this.user_ = UserID.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasPolicyData() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Decodes stored bytes to a String and keeps it.
             */
            public String getPolicyData() {
                Object ref = this.policyData_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.policyData_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a stored String and caches the bytes.
             */
            public com.google.protobuf.ByteString getPolicyDataBytes() {
                Object ref = this.policyData_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.policyData_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Sets policyData and bit 0x2; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder setPolicyData(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.policyData_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x2 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder clearPolicyData() {
                this.bitField0_ &= -3;
                this.policyData_ = PolicyMember.getDefaultInstance().getPolicyData();
                return this;
            }

            /**
             * Stores raw bytes and marks policyData present.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.PolicyMember.Builder setPolicyDataBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.policyData_ = value;
                    return this;
                }
            }
        }
    }

    /**
     * Read view of uid, pointId and platformType shared by UriResourceUserPoint and its Builder.
     */
    public interface UriResourceUserPointOrBuilder extends MessageLiteOrBuilder {
        boolean hasUid();

        String getUid();

        com.google.protobuf.ByteString getUidBytes();

        boolean hasPointId();

        long getPointId();

        boolean hasPlatformType();

        int getPlatformType();
    }

    /**
     * Message with three required fields: string uid (field 1, bit 0x1), unsigned 64-bit pointId
     * (field 2, bit 0x2) and unsigned 32-bit platformType (field 3, bit 0x4). isInitialized fails
     * unless all three bits are set, even when a value equals its zero default.
     */
    public static final class UriResourceUserPoint extends GeneratedMessageLite implements UriResourceUserPointOrBuilder {
        private int bitField0_;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * String or ByteString holding uid.
         */
        private Object uid_;
        public static final int POINT_ID_FIELD_NUMBER = 2;
        /**
         * Read with readUInt64 into a Java long; a wire value above Long.MAX_VALUE appears here as
         * a negative number with the same 64 bits.
         */
        private long pointId_;
        public static final int PLATFORM_TYPE_FIELD_NUMBER = 3;
        /**
         * Read with readUInt32 into an int; wire values above Integer.MAX_VALUE appear negative.
         */
        private int platformType_;
        public static Parser<UriResourceUserPoint> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final UriResourceUserPoint defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private UriResourceUserPoint(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; uid_ stays null until initFields runs.
         */
        private UriResourceUserPoint(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static UriResourceUserPoint getDefaultInstance() {
            return defaultInstance;
        }

        public UriResourceUserPoint getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor handling tags 10, 16 and 24; others go to parseUnknownField.
         */
        private UriResourceUserPoint(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10, field 1 length-delimited; raw bytes until getUid.
                            case 10:
                                this.bitField0_ |= 1;
                                this.uid_ = input.readBytes();
                                break;
                            // Tag 16 is field 2 with wire type 0 (varint): (2 << 3) | 0 = 16.
                            case 16:
                                this.bitField0_ |= 2;
                                this.pointId_ = input.readUInt64();
                                break;
                            // Tag 24 is field 3, varint: (3 << 3) | 0 = 24.
                            case 24:
                                this.bitField0_ |= 4;
                                this.platformType_ = input.readUInt32();
                                break;
                            default:
                                // Unknown tags are skipped; a false return ends parsing.
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message to the exception.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Rewraps stream IOExceptions with the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs on the error path.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<UriResourceUserPoint> getParserForType() {
            return PARSER;
        }

        public boolean hasUid() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Lazy decode of uid; the String is kept only when the bytes are valid UTF-8.
         */
        public String getUid() {
            Object ref = this.uid_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.uid_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes and caches uid's bytes.
         */
        public com.google.protobuf.ByteString getUidBytes() {
            Object ref = this.uid_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.uid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        public boolean hasPointId() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Returns 0 when absent; hasPointId tells absent from an explicit 0.
         */
        public long getPointId() {
            return this.pointId_;
        }

        public boolean hasPlatformType() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Returns 0 when absent; hasPlatformType tells absent from an explicit 0.
         */
        public int getPlatformType() {
            return this.platformType_;
        }

        /**
         * All three start at zero values: empty uid, pointId 0 and platformType 0, with no bits
         * set.
         */
        private void initFields() {
            this.uid_ = "";
            this.pointId_ = 0L;
            this.platformType_ = 0;
        }

        /**
         * Checks the uid, pointId and platformType bits in that order and caches 0 at the first
         * missing one. Example: setting only uid and pointId gives false because bit 0x4 is clear.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasPointId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasPlatformType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes the three fields in field-number order, each only when its bit is set.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getUidBytes());
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeUInt64(2, this.pointId_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeUInt32(3, this.platformType_);
            }

        }

        /**
         * Example: uid "ab" (1 + 1 + 2 = 4), pointId 300 (1 tag byte + 2 varint bytes = 3) and
         * platformType 2 (1 + 1 = 2) give 9. A negative pointId takes 10 varint bytes, and a
         * negative platformType 5 under computeUInt32Size.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getUidBytes());
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeUInt64Size(2, this.pointId_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeUInt32Size(3, this.platformType_);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input missing any of the
         * three fields.
         */
        public static UriResourceUserPoint parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UriResourceUserPoint parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UriResourceUserPoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UriResourceUserPoint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UriResourceUserPoint parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UriResourceUserPoint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at a clean end of stream.
         */
        public static UriResourceUserPoint parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UriResourceUserPoint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UriResourceUserPoint parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UriResourceUserPoint parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with empty uid, zero numbers and no bits.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's present fields via mergeFrom.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder newBuilder(UriResourceUserPoint prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public UriResourceUserPoint parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new UriResourceUserPoint(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields.
            defaultInstance = new UriResourceUserPoint(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of UriResourceUserPoint.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UriResourceUserPoint, com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder> implements UriResourceUserPointOrBuilder {
            private int bitField0_;
            private Object uid_;
            private long pointId_;
            private int platformType_;

            /**
             * Only uid needs an explicit start value; pointId_ and platformType_ rely on Java's
             * zero defaults, matching initFields.
             */
            private Builder() {
                this.uid_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder();
            }

            /**
             * Clears the three bits with -2, -3 and -5 in turn; -5 is ...11111011 and removes 0x4.
             * From bits 7: 7 & -2 = 6, 6 & -3 = 4, 4 & -5 = 0.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder clear() {
                super.clear();
                this.uid_ = "";
                this.bitField0_ &= -2;
                this.pointId_ = 0L;
                this.bitField0_ &= -3;
                this.platformType_ = 0;
                this.bitField0_ &= -5;
                return this;
            }

            /**
             * Clones via buildPartial, so incomplete builders still clone.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public UriResourceUserPoint getDefaultInstanceForType() {
                return UriResourceUserPoint.getDefaultInstance();
            }

            /**
             * Throws unless uid, pointId and platformType were all set.
             */
            public UriResourceUserPoint build() {
                UriResourceUserPoint result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all three fields and their bits into a new message.
             */
            public UriResourceUserPoint buildPartial() {
                UriResourceUserPoint result = new UriResourceUserPoint(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.uid_ = this.uid_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.pointId_ = this.pointId_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.platformType_ = this.platformType_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * uid is copied as its raw Object; pointId and platformType go through their setters,
             * which also set their bits.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder mergeFrom(UriResourceUserPoint other) {
                if(other != UriResourceUserPoint.getDefaultInstance()) {
                    if(other.hasUid()) {
                        this.bitField0_ |= 1;
                        this.uid_ = other.uid_;
                    }

                    if(other.hasPointId()) {
                        this.setPointId(other.getPointId());
                    }

                    if(other.hasPlatformType()) {
                        this.setPlatformType(other.getPlatformType());
                    }

                }
                return this;
            }

            /**
             * All three bits must be set, as in the message.
             */
            public final boolean isInitialized() {
                return this.hasUid() && this.hasPointId() && this.hasPlatformType();
            }

            /**
             * Parses and merges; partial data is merged before an exception propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UriResourceUserPoint parsedMessage = null;

                try {
                    parsedMessage = UriResourceUserPoint.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (UriResourceUserPoint) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUid() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Decodes stored bytes to a String and keeps it.
             */
            public String getUid() {
                Object ref = this.uid_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.uid_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a stored String and caches the bytes.
             */
            public com.google.protobuf.ByteString getUidBytes() {
                Object ref = this.uid_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.uid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Sets uid and bit 0x1; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder setUid(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.uid_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x1 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder clearUid() {
                this.bitField0_ &= -2;
                this.uid_ = UriResourceUserPoint.getDefaultInstance().getUid();
                return this;
            }

            /**
             * Stores raw bytes for uid without a UTF-8 check.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder setUidBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.uid_ = value;
                    return this;
                }
            }

            public boolean hasPointId() {
                return (this.bitField0_ & 2) == 2;
            }

            public long getPointId() {
                return this.pointId_;
            }

            /**
             * No range check: any long is stored, including negatives that encode as large
             * unsigned values.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder setPointId(long value) {
                this.bitField0_ |= 2;
                this.pointId_ = value;
                return this;
            }

            /**
             * Clears bit 0x2 with -3 and resets pointId to 0.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder clearPointId() {
                this.bitField0_ &= -3;
                this.pointId_ = 0L;
                return this;
            }

            public boolean hasPlatformType() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getPlatformType() {
                return this.platformType_;
            }

            /**
             * Stores any int and sets bit 0x4; nothing here restricts the value.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder setPlatformType(int value) {
                this.bitField0_ |= 4;
                this.platformType_ = value;
                return this;
            }

            /**
             * Clears bit 0x4 with -5 and resets platformType to 0.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint.Builder clearPlatformType() {
                this.bitField0_ &= -5;
                this.platformType_ = 0;
                return this;
            }
        }
    }

    /**
     * Read view of uid shared by UriResourceUser and its Builder.
     */
    public interface UriResourceUserOrBuilder extends MessageLiteOrBuilder {
        boolean hasUid();

        String getUid();

        com.google.protobuf.ByteString getUidBytes();
    }

    /**
     * Message with a single required string uid (field 1, bit 0x1).
     */
    public static final class UriResourceUser extends GeneratedMessageLite implements UriResourceUserOrBuilder {
        private int bitField0_;
        public static final int UID_FIELD_NUMBER = 1;
        /**
         * String or ByteString holding uid, swapped by the accessors.
         */
        private Object uid_;
        public static Parser<UriResourceUser> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final UriResourceUser defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private UriResourceUser(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; uid_ is null until initFields runs.
         */
        private UriResourceUser(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static UriResourceUser getDefaultInstance() {
            return defaultInstance;
        }

        public UriResourceUser getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor storing uid from tag 10 and skipping all other tags.
         */
        private UriResourceUser(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10, field 1 length-delimited; a repeated uid keeps the last
                            // value.
                            case 10:
                                this.bitField0_ |= 1;
                                this.uid_ = input.readBytes();
                                break;
                            // Unknown tags go to parseUnknownField; a false return ends parsing.
                            default:
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message to the exception.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Rewraps stream IOExceptions with the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs on the error path.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<UriResourceUser> getParserForType() {
            return PARSER;
        }

        /**
         * Presence test; absent and empty both read as empty text.
         */
        public boolean hasUid() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes lazily and caches the String only when bs.isValidUtf8() holds.
         */
        public String getUid() {
            Object ref = this.uid_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.uid_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes and caches uid's bytes.
         */
        public com.google.protobuf.ByteString getUidBytes() {
            Object ref = this.uid_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.uid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        /**
         * Sets uid to empty text without setting its bit.
         */
        private void initFields() {
            this.uid_ = "";
        }

        /**
         * Requires uid; caches 1 or 0 on first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasUid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes uid as field 1 when present.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getUidBytes());
            }

        }

        /**
         * Example: a uid of 130 ASCII characters gives 1 tag byte + 2 length bytes + 130 = 133.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getUidBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input without uid.
         */
        public static UriResourceUser parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UriResourceUser parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UriResourceUser parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UriResourceUser parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UriResourceUser parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UriResourceUser parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at a clean end of stream.
         */
        public static UriResourceUser parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UriResourceUser parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UriResourceUser parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UriResourceUser parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with empty uid and no bit.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's uid via mergeFrom when present.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder newBuilder(UriResourceUser prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public UriResourceUser parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new UriResourceUser(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields.
            defaultInstance = new UriResourceUser(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of UriResourceUser.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UriResourceUser, com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder> implements UriResourceUserOrBuilder {
            private int bitField0_;
            private Object uid_;

            /**
             * Starts with empty uid and bit clear.
             */
            private Builder() {
                this.uid_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder();
            }

            /**
             * Resets uid and clears bit 0x1 with -2.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder clear() {
                super.clear();
                this.uid_ = "";
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Clones via buildPartial.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public UriResourceUser getDefaultInstanceForType() {
                return UriResourceUser.getDefaultInstance();
            }

            /**
             * Throws when uid was never set.
             */
            public UriResourceUser build() {
                UriResourceUser result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies uid and its bit into a new message.
             */
            public UriResourceUser buildPartial() {
                UriResourceUser result = new UriResourceUser(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.uid_ = this.uid_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies other's uid as its raw Object when present.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder mergeFrom(UriResourceUser other) {
                if(other != UriResourceUser.getDefaultInstance()) {
                    if(other.hasUid()) {
                        this.bitField0_ |= 1;
                        this.uid_ = other.uid_;
                    }

                }
                return this;
            }

            /**
             * Requires uid.
             */
            public final boolean isInitialized() {
                return this.hasUid();
            }

            /**
             * Parses and merges; partial data is merged before an exception propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UriResourceUser parsedMessage = null;

                try {
                    parsedMessage = UriResourceUser.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (UriResourceUser) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUid() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Decodes stored bytes to a String and keeps it in place of the bytes.
             */
            public String getUid() {
                Object ref = this.uid_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.uid_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a stored String and caches the bytes.
             */
            public com.google.protobuf.ByteString getUidBytes() {
                Object ref = this.uid_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.uid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Sets uid and bit 0x1; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder setUid(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.uid_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x1 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder clearUid() {
                this.bitField0_ &= -2;
                this.uid_ = UriResourceUser.getDefaultInstance().getUid();
                return this;
            }

            /**
             * Stores raw bytes for uid without a UTF-8 check.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser.Builder setUidBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.uid_ = value;
                    return this;
                }
            }
        }
    }

    /**
     * Read view of convid shared by UriResourceConversation and its Builder.
     */
    public interface UriResourceConversationOrBuilder extends MessageLiteOrBuilder {
        boolean hasConvid();

        String getConvid();

        com.google.protobuf.ByteString getConvidBytes();
    }

    /**
     * Message with a single required string convid (field 1, bit 0x1). Its wire form matches a
     * ConversationID carrying only convid.
     */
    public static final class UriResourceConversation extends GeneratedMessageLite implements UriResourceConversationOrBuilder {
        private int bitField0_;
        public static final int CONVID_FIELD_NUMBER = 1;
        /**
         * String or ByteString holding convid, swapped by the accessors.
         */
        private Object convid_;
        public static Parser<UriResourceConversation> PARSER;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final UriResourceConversation defaultInstance;
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; caches start at -1.
         */
        private UriResourceConversation(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Default-instance constructor; convid_ is null until initFields runs.
         */
        private UriResourceConversation(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public static UriResourceConversation getDefaultInstance() {
            return defaultInstance;
        }

        public UriResourceConversation getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parsing constructor storing convid from tag 10 and skipping all other tags.
         */
        private UriResourceConversation(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            boolean done = false;

            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10, field 1 length-delimited; a repeated convid keeps the last
                            // value.
                            case 10:
                                this.bitField0_ |= 1;
                                this.convid_ = input.readBytes();
                                break;
                            // Unknown tags go to parseUnknownField; a false return ends parsing.
                            default:
                                if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // Attaches the partial message to the exception.
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        // Rewraps stream IOExceptions with the partial message attached.
                        throw (new InvalidProtocolBufferException(ex.getMessage())).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // makeExtensionsImmutable runs on the error path.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }
            this.makeExtensionsImmutable();
        }

        public Parser<UriResourceConversation> getParserForType() {
            return PARSER;
        }

        /**
         * Presence test; absent and empty both read as empty text.
         */
        public boolean hasConvid() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes lazily and keeps the String only when bs.isValidUtf8() holds.
         */
        public String getConvid() {
            Object ref = this.convid_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.convid_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes and caches convid's bytes.
         */
        public com.google.protobuf.ByteString getConvidBytes() {
            Object ref = this.convid_;
            if(ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                this.convid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString)ref;
            }
        }

        /**
         * Sets convid to empty text without setting its bit.
         */
        private void initFields() {
            this.convid_ = "";
        }

        /**
         * Requires convid; caches 1 or 0 on first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized != -1) {
                return isInitialized == 1;
            } else if(!this.hasConvid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes convid as field 1 when present.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getConvidBytes());
            }

        }

        /**
         * Example: convid "c-1" gives 1 tag byte + 1 length byte + 3 = 5; absent gives 0.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getConvidBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parse overloads delegate to PARSER; the checking ones reject input without convid.
         */
        public static UriResourceConversation parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UriResourceConversation parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UriResourceConversation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UriResourceConversation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UriResourceConversation parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UriResourceConversation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at a clean end of stream.
         */
        public static UriResourceConversation parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UriResourceConversation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UriResourceConversation parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UriResourceConversation parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with empty convid and no bit.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder newBuilder() {
            return com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder.create();
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies prototype's convid via mergeFrom when present.
         */
        public static com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder newBuilder(UriResourceConversation prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Parser created first in the static block.
            PARSER = new com.google.protobuf.AbstractParser() {
                public Object parsePartialFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }

                public UriResourceConversation parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new UriResourceConversation(input, extensionRegistry);
                }
            };
            // Shared empty instance completed by initFields.
            defaultInstance = new UriResourceConversation(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of UriResourceConversation.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UriResourceConversation, com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder> implements UriResourceConversationOrBuilder {
            private int bitField0_;
            private Object convid_;

            /**
             * Starts with empty convid and bit clear.
             */
            private Builder() {
                this.convid_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder create() {
                return new com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder();
            }

            /**
             * Resets convid and clears bit 0x1 with -2.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder clear() {
                super.clear();
                this.convid_ = "";
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Clones via buildPartial.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public UriResourceConversation getDefaultInstanceForType() {
                return UriResourceConversation.getDefaultInstance();
            }

            /**
             * Throws when convid was never set.
             */
            public UriResourceConversation build() {
                UriResourceConversation result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies convid and its bit into a new message.
             */
            public UriResourceConversation buildPartial() {
                UriResourceConversation result = new UriResourceConversation(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.convid_ = this.convid_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies other's convid as its raw Object when present.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder mergeFrom(UriResourceConversation other) {
                if(other != UriResourceConversation.getDefaultInstance()) {
                    if(other.hasConvid()) {
                        this.bitField0_ |= 1;
                        this.convid_ = other.convid_;
                    }

                }
                return this;
            }

            /**
             * Requires convid.
             */
            public final boolean isInitialized() {
                return this.hasConvid();
            }

            /**
             * Parses and merges; partial data is merged before an exception propagates.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UriResourceConversation parsedMessage = null;

                try {
                    parsedMessage = UriResourceConversation.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (UriResourceConversation) ex.getUnfinishedMessage();
                    throw ex;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasConvid() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Decodes stored bytes to a String and keeps it in place of the bytes.
             */
            public String getConvid() {
                Object ref = this.convid_;
                if(!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString)ref).toStringUtf8();
                    this.convid_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Encodes a stored String and caches the bytes.
             */
            public com.google.protobuf.ByteString getConvidBytes() {
                Object ref = this.convid_;
                if(ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
                    this.convid_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString)ref;
                }
            }

            /**
             * Sets convid and bit 0x1; null is refused first.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder setConvid(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.convid_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 0x1 and reloads empty text from the default instance.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder clearConvid() {
                this.bitField0_ &= -2;
                this.convid_ = UriResourceConversation.getDefaultInstance().getConvid();
                return this;
            }

            /**
             * Stores raw bytes for convid without a UTF-8 check.
             */
            public com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation.Builder setConvidBytes(com.google.protobuf.ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.convid_ = value;
                    return this;
                }
            }
        }
    }

    /**
     * Maps the wire numbers 1, 2 and 4 to constants; the numbers skip 3, so valueOf(3) returns
     * null like any other unlisted number.
     */
    public static enum UriResourceType implements Internal.EnumLite {
        RESOURCE_TYPE_USER_POINT(0, 1),
        RESOURCE_TYPE_USER(1, 2),
        RESOURCE_TYPE_CONVERSATION(2, 4);

        /**
         * int constants equal to each constant's getNumber, usable where an int is needed, such as
         * case labels in a switch on a raw number.
         */
        public static final int RESOURCE_TYPE_USER_POINT_VALUE = 1;
        public static final int RESOURCE_TYPE_USER_VALUE = 2;
        public static final int RESOURCE_TYPE_CONVERSATION_VALUE = 4;
        /**
         * Lookup object for turning a wire number into a constant; it delegates to valueOf, so
         * unknown numbers also yield null here.
         */
        private static Internal.EnumLiteMap<UriResourceType> internalValueMap = new Internal.EnumLiteMap() {
            public Internal.EnumLite findValueByNumber(int number) {
                return lookupValue(number);
            }

            public UriResourceType lookupValue(int number) {
                return UriResourceType.valueOf(number);
            }
        };
        private final int value;

        /**
         * Returns the wire number given as the second constructor argument, not the declaration
         * position: RESOURCE_TYPE_CONVERSATION is declared third but returns 4.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Switch over the listed numbers only; 0, 3, negatives and anything above 4 return null,
         * so callers must handle null.
         */
        public static UriResourceType valueOf(int value) {
            switch(value) {
                case 1:
                    return RESOURCE_TYPE_USER_POINT;
                case 2:
                    return RESOURCE_TYPE_USER;
                case 4:
                    return RESOURCE_TYPE_CONVERSATION;
                default:
                    return null;
            }
        }

        /**
         * Exposes the lookup map to callers that resolve numbers generically.
         */
        public static Internal.EnumLiteMap<UriResourceType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores only the wire number, which getNumber reads back.
         */
        private UriResourceType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Wire numbers 1 to 4 without gaps; 0 has no constant, so valueOf(0) returns null.
     */
    public static enum PlatformType implements Internal.EnumLite {
        PLATFORM_TYPE_PC(0, 1),
        PLATFORM_TYPE_IOS(1, 2),
        PLATFORM_TYPE_ANDROID(2, 3),
        PLATFORM_TYPE_WEB(3, 4);

        /**
         * int forms of each constant's wire number.
         */
        public static final int PLATFORM_TYPE_PC_VALUE = 1;
        public static final int PLATFORM_TYPE_IOS_VALUE = 2;
        public static final int PLATFORM_TYPE_ANDROID_VALUE = 3;
        public static final int PLATFORM_TYPE_WEB_VALUE = 4;
        /**
         * Lookup map delegating to valueOf; unknown numbers give null.
         */
        private static Internal.EnumLiteMap<PlatformType> internalValueMap = new Internal.EnumLiteMap() {
            public Internal.EnumLite findValueByNumber(int number) {
                return lookupValue(number);
            }

            public PlatformType lookupValue(int number) {
                return PlatformType.valueOf(number);
            }
        };
        private final int value;

        /**
         * Returns the assigned wire number, e.g. 3 for PLATFORM_TYPE_ANDROID.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Example: valueOf(4) returns PLATFORM_TYPE_WEB, while valueOf(5) and valueOf(0) return
         * null.
         */
        public static PlatformType valueOf(int value) {
            switch(value) {
                case 1:
                    return PLATFORM_TYPE_PC;
                case 2:
                    return PLATFORM_TYPE_IOS;
                case 3:
                    return PLATFORM_TYPE_ANDROID;
                case 4:
                    return PLATFORM_TYPE_WEB;
                default:
                    return null;
            }
        }

        /**
         * Exposes the lookup map for generic number-to-constant resolution.
         */
        public static Internal.EnumLiteMap<PlatformType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Keeps only the wire number for getNumber.
         */
        private PlatformType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Maps 4096, 4097 and -4096 to constants. The negative value is a separate entry, so
     * valueOf(-4096) returns CmdID_ServiceClosed while valueOf(4096) returns CmdID_Open.
     */
    public static enum CmdIDs implements Internal.EnumLite {
        CmdID_Open(0, 4096),
        CmdID_Close(1, 4097),
        CmdID_ServiceClosed(2, -4096);

        /**
         * int forms of the three wire numbers, including the negative one.
         */
        public static final int CmdID_Open_VALUE = 4096;
        public static final int CmdID_Close_VALUE = 4097;
        public static final int CmdID_ServiceClosed_VALUE = -4096;
        /**
         * Lookup map delegating to valueOf; unlisted numbers give null.
         */
        private static Internal.EnumLiteMap<CmdIDs> internalValueMap = new Internal.EnumLiteMap() {
            public Internal.EnumLite findValueByNumber(int number) {
                return lookupValue(number);
            }

            public CmdIDs lookupValue(int number) {
                return CmdIDs.valueOf(number);
            }
        };
        private final int value;

        /**
         * Returns the assigned number, which is -4096 for CmdID_ServiceClosed.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Example: valueOf(4097) returns CmdID_Close; valueOf(4098) or valueOf(0) returns null.
         */
        public static CmdIDs valueOf(int value) {
            switch(value) {
                case 4096:
                    return CmdID_Open;
                case 4097:
                    return CmdID_Close;
                case -4096:
                    return CmdID_ServiceClosed;
                default:
                    return null;
            }
        }

        /**
         * Exposes the lookup map for generic number-to-constant resolution.
         */
        public static Internal.EnumLiteMap<CmdIDs> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Keeps only the wire number for getNumber.
         */
        private CmdIDs(int index, int value) {
            this.value = value;
        }
    }
}
