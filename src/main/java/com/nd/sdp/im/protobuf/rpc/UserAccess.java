/*
 * Encodes and decodes six protocol-buffer lite message types plus a table of command numbers: one
 * message with two unsigned numbers, one with a single text field, one with three text fields and
 * an unsigned number, and three with no fields at all. Every message is an immutable object made
 * either by its nested Builder or by its static PARSER, whose private parsing constructor reads
 * wire tags into fields and records a presence bit per field in bitField0_. Builders gather values
 * through setters, and build copies them into a new message but throws unless the required fields
 * are present; parseFrom applies the same check after reading. Messages cache their isInitialized
 * result and serialized size, and text fields switch lazily between a String and its UTF-8
 * ByteString.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Outer holder for every message type, its read-only interface and the command-number enum; the
 * private constructor means it is never instantiated and serves only as a namespace for the nested
 * static types.
 */
public final class UserAccess {

    private UserAccess() {
    }

    /**
     * The body is empty because none of the nested messages declare extensions, so any registry
     * passed in is left unchanged; the parse methods that take a registry still forward it to
     * parseUnknownField.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by AuthResponse and its Builder, so code that only reads the two
     * numbers can accept either a finished message or one still being assembled. Each has method
     * reports a presence bit, while each get method returns the stored value, which is zero when
     * the field was never set.
     */
    public interface AuthResponseOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasPointId();

        long getPointId();

        boolean hasServerTime();

        int getServerTime();
    }

    /**
     * Each constant carries a wire number, exposed by getNumber and looked up by valueOf; lookups
     * compare that number, never the enum ordinal.
     */
    public enum CmdIDs
            implements Internal.EnumLite {
        CmdID_Auth(0, 12288),
        CmdID_Logout(1, 16386),
        CmdID_KickPointOffline(2, 16390),
        CmdID_KickedOffline(3, -16386),
        ;

        /**
         * These constants repeat the numbers passed to the enum constructors so they can serve
         * where a compile-time int is needed, such as a case label; changing a number means
         * editing the constructor argument, this constant and the switch in valueOf together.
         */
        public static final int CmdID_Auth_VALUE = 12288;
        public static final int CmdID_Logout_VALUE = 16386;
        public static final int CmdID_KickPointOffline_VALUE = 16390;
        public static final int CmdID_KickedOffline_VALUE = -16386;
        /**
         * Lookup table handed to the protobuf runtime through internalGetValueMap; it simply
         * delegates to valueOf, so an unrecognised number yields null rather than an exception.
         */
        private static Internal.EnumLiteMap<CmdIDs> internalValueMap =
                new Internal.EnumLiteMap<CmdIDs>() {
                    public CmdIDs findValueByNumber(int number) {
                        return CmdIDs.valueOf(number);
                    }
                };
        private final int value;
        /**
         * Keeps the second argument in value; that is the number getNumber returns and valueOf
         * matches.
         */
        CmdIDs(int index, int value) {
            this.value = value;
        }

        /**
         * Reverse lookup by wire number: for example 16386 returns CmdID_Logout while -16386
         * returns CmdID_KickedOffline, so the sign alone separates those two. Any number not
         * listed, including 0, returns null, so callers must null-check before switching on the
         * result.
         */
        public static CmdIDs valueOf(int value) {
            switch (value) {
                case 12288:
                    return CmdID_Auth;
                case 16386:
                    return CmdID_Logout;
                case 16390:
                    return CmdID_KickPointOffline;
                case -16386:
                    return CmdID_KickedOffline;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CmdIDs> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Returns the number given at construction, e.g. 12288 for CmdID_Auth, not the ordinal.
         */
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Read view of the text field implemented by KickedOfflineNotify and its Builder; getReason
     * and getReasonBytes expose the same field as text or as UTF-8 bytes, and either call may
     * switch which form is cached internally.
     */
    public interface KickedOfflineNotifyOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasReason();

        String getReason();

        ByteString getReasonBytes();
    }

    /**
     * Marker interfaces for the three field-less messages below; they add nothing beyond
     * MessageLiteOrBuilder but give each message and its builder a shared type, as the other
     * messages have.
     */
    public interface LogoutRequestOrBuilder
            extends MessageLiteOrBuilder {
    }

    public interface LogoutResponseOrBuilder
            extends MessageLiteOrBuilder {
    }

    public interface NO_RETURNOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Read view of AuthRequest shared with its Builder. Each of the three text fields has a String
     * getter and a ByteString getter over one stored value, and every field, including the numeric
     * one, has its own presence bit.
     */
    public interface AuthRequestOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasUid();

        String getUid();

        ByteString getUidBytes();

        boolean hasPlatformType();

        int getPlatformType();

        boolean hasAuthData();

        String getAuthData();

        ByteString getAuthDataBytes();

        boolean hasLoginInfo();

        String getLoginInfo();

        ByteString getLoginInfoBytes();
    }

    /**
     * Immutable message with two numeric fields, field 1 an unsigned 64-bit varint and field 2 an
     * unsigned 32-bit varint, both required by isInitialized. Instances come from the Builder,
     * from PARSER, or as the shared default instance; no method here changes their values
     * afterwards, which is what lets the size and initialization results be cached.
     */
    public static final class AuthResponse
            extends GeneratedMessageLite
            implements AuthResponseOrBuilder {

        /**
         * Field numbers used in the wire tags the parser matches and in the writeTo and
         * getSerializedSize calls; a tag is the field number shifted left by three with the wire
         * type in the low bits, so field 1 as a varint gives tag 8 and field 2 gives 16.
         */
        public static final int POINT_ID_FIELD_NUMBER = 1;

        public static final int SERVER_TIME_FIELD_NUMBER = 2;

        private static final long serialVersionUID = 0L;

        /**
         * Entry point for every static parse overload and for Builder.mergeFrom; parsePartialFrom
         * builds the message straight from the stream without checking required fields, and the
         * inherited parseFrom methods then check isInitialized and throw if either number is
         * missing.
         */
        public static Parser<AuthResponse> PARSER =
                new AbstractParser<AuthResponse>() {
                    public AuthResponse parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new AuthResponse(input, extensionRegistry);
                    }
                };

        /**
         * Created once in the static block with the constructor that reads no stream, then given
         * zero values by initFields; Builder.mergeFrom compares against this exact object by
         * identity to skip merging.
         */
        private static final AuthResponse defaultInstance;

        static {
            defaultInstance = new AuthResponse(true);
            defaultInstance.initFields();
        }

        /**
         * Presence bits: bit value 1 marks point ID as set and value 2 marks server time, so 3
         * means both are present. The getters ignore these bits and return the stored number
         * either way.
         */
        private int bitField0_;

        private long pointId_;

        private int serverTime_;

        /**
         * Cache for isInitialized with three states: -1 not yet computed, 0 missing a required
         * field, 1 complete. Caching holds because a built message's presence bits never change
         * afterwards.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Cached wire size, -1 until getSerializedSize first runs; later calls, including the one
         * inside writeTo, reuse it.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used only by Builder.buildPartial, which assigns the field values and presence bits
         * right after this returns.
         */
        private AuthResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Reads no stream, so the static block can create the default instance and then call
         * initFields to give it zero values.
         */
        private AuthResponse(boolean noInit) {
        }

        public static AuthResponse getDefaultInstance() {
            return defaultInstance;
        }

        public AuthResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until readTag returns 0 at end of input. Tag 8 reads point ID and tag 16
         * server time, each also setting its presence bit; any other tag goes to
         * parseUnknownField, which skips the field, and a false return for an end-group tag also
         * stops the loop. A repeated field overwrites the earlier value, so the last occurrence
         * wins.
         */
        private AuthResponse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Zeroes the fields first so that fields absent from the input keep their defaults.
            initFields();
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
                            // readUInt64 returns a signed long, so a wire value above 2^63-1 comes
                            // back negative here; the bits are kept exactly and re-encode to the
                            // same bytes.
                            pointId_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // Likewise for 32 bits: a wire value of 4294967295 is stored as -1.
                            serverTime_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so a caller such as
                // Builder.mergeFrom can still recover the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O error is rewrapped as InvalidProtocolBufferException with its
                // message and the partial message, so callers deal with one exception type.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, after field reading has stopped.
                makeExtensionsImmutable();
            }
        }

        /**
         * Each call returns a fresh builder with no fields set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields whose presence bits are set in the prototype; passing the default
         * instance returns an empty builder.
         */
        public static Builder newBuilder(AuthResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Seeds a new builder with this message's set fields; later changes to the builder leave
         * this message untouched.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * The parseFrom overloads differ only in input type and registry; each one requires a
         * complete message and throws if point ID or server time is absent.
         */
        public static AuthResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AuthResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AuthResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthResponse parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AuthResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then only that many bytes, so several messages written
         * back to back on one stream can be read one per call; the plain InputStream overloads
         * instead read to the end of the stream.
         */
        public static AuthResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AuthResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AuthResponse parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AuthResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<AuthResponse> getParserForType() {
            return PARSER;
        }

        /**
         * True only if bit value 1 was set by parsing or by Builder.setPointId; an explicitly set
         * point ID of 0 still reports true.
         */
        public boolean hasPointId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when the field is absent, so use hasPointId to tell unset from zero.
         */
        public long getPointId() {
            return pointId_;
        }

        public boolean hasServerTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * The unsigned wire value can exceed the int range; Integer.toUnsignedLong recovers it,
         * turning -1 into 4294967295.
         */
        public int getServerTime() {
            return serverTime_;
        }

        /**
         * Sets the zero defaults; called by the static block and at the start of the parsing
         * constructor, but not on the builder path, whose values come from buildPartial.
         */
        private void initFields() {
            pointId_ = 0L;
            serverTime_ = 0;
        }

        /**
         * Both fields are required: the first missing one makes this store 0 and return false, so
         * later calls answer from the cache without rechecking. Builder.build and the parseFrom
         * methods rely on this result to reject incomplete messages.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasPointId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasServerTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Calls getSerializedSize first to fill the size cache, then writes each set field in
         * field-number order; unset fields produce no bytes at all rather than zeros.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, pointId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, serverTime_);
            }
        }

        /**
         * Sums tag plus varint bytes for each set field. Example: point ID 5 and server time 300
         * give 1+1 for field 1 and 1+2 for field 2, since 300 needs two varint bytes, for 5 bytes
         * in all. The result is cached, so it must stay in step with what writeTo emits.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(1, pointId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, serverTime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization hook: the object written in place of this one is whatever the base
         * class's writeReplace returns.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Mutable counterpart of AuthResponse with its own values and presence bits; setters mark
         * a field present, clear methods unmark it, and build or buildPartial copy the current
         * state into a new message, so the builder can keep being changed afterwards.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<AuthResponse, Builder>
                implements AuthResponseOrBuilder {

            /**
             * Same layout as the message: bit value 1 for point ID and 2 for server time.
             */
            private int bitField0_;

            private long pointId_;

            private int serverTime_;

            /**
             * maybeForceBuilderInitialization does nothing here, so a new builder starts with zero
             * values and no bits set.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the values and clears each presence bit with a mask that keeps every other
             * bit: 0xfffffffe drops value 1 and 0xfffffffd drops value 2, so a bitField0_ of 3
             * ends as 0.
             */
            public Builder clear() {
                super.clear();
                pointId_ = 0L;
                bitField0_ = (bitField0_ & 0xfffffffe);
                serverTime_ = 0;
                bitField0_ = (bitField0_ & 0xfffffffd);
                return this;
            }

            /**
             * Builds a partial message and merges it into a new builder, so the copy has the same
             * set fields and shares nothing mutable with this one.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AuthResponse getDefaultInstanceForType() {
                return AuthResponse.getDefaultInstance();
            }

            /**
             * Throws the library's uninitialized-message exception unless both numbers were set;
             * buildPartial gives a message without that check.
             */
            public AuthResponse build() {
                AuthResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each value regardless of its bit, which works because a clear bit in this
             * builder always comes with a zero value, then passes on only the set bits; for
             * example a from_bitField0_ of 2 yields a message where only server time is present.
             */
            public AuthResponse buildPartial() {
                AuthResponse result = new AuthResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.pointId_ = pointId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.serverTime_ = serverTime_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites this builder's field with each field set in other and leaves the rest
             * alone; the identity check against the default instance skips the work for an empty
             * source.
             */
            public Builder mergeFrom(AuthResponse other) {
                if (other == AuthResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPointId()) {
                    setPointId(other.getPointId());
                }
                if (other.hasServerTime()) {
                    setServerTime(other.getServerTime());
                }
                return this;
            }

            /**
             * Same required-field rule as the message, but recomputed on every call since builder
             * state can change.
             */
            public final boolean isInitialized() {
                if (!hasPointId()) {
                    return false;
                }
                if (!hasServerTime()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses through PARSER and merges the result here. If parsing fails, the partial
             * message from the exception is merged in the finally block before the exception
             * propagates, so fields read up to the error stay in this builder.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AuthResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AuthResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasPointId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public long getPointId() {
                return pointId_;
            }

            /**
             * Any long is accepted and marks the field present, including 0.
             */
            public Builder setPointId(long value) {
                bitField0_ |= 0x00000001;
                pointId_ = value;
                return this;
            }

            /**
             * Unmarks the field and restores 0 so buildPartial copies the default.
             */
            public Builder clearPointId() {
                bitField0_ = (bitField0_ & 0xfffffffe);
                pointId_ = 0L;
                return this;
            }

            public boolean hasServerTime() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getServerTime() {
                return serverTime_;
            }

            /**
             * Stored as given; a negative int is written as its unsigned 32-bit equivalent, taking
             * five varint bytes.
             */
            public Builder setServerTime(int value) {
                bitField0_ |= 0x00000002;
                serverTime_ = value;
                return this;
            }

            public Builder clearServerTime() {
                bitField0_ = (bitField0_ & 0xfffffffd);
                serverTime_ = 0;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Immutable message with one required text field, number 1, sent as length-delimited bytes.
     * The field keeps whichever form was last produced, String or ByteString, so repeated reads in
     * the same form avoid converting again.
     */
    public static final class KickedOfflineNotify
            extends GeneratedMessageLite
            implements KickedOfflineNotifyOrBuilder {

        public static final int REASON_FIELD_NUMBER = 1;

        private static final long serialVersionUID = 0L;

        /**
         * As with the other messages, parses without the required-field check, which the inherited
         * parseFrom methods then apply.
         */
        public static Parser<KickedOfflineNotify> PARSER =
                new AbstractParser<KickedOfflineNotify>() {
                    public KickedOfflineNotify parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new KickedOfflineNotify(input, extensionRegistry);
                    }
                };

        private static final KickedOfflineNotify defaultInstance;

        static {
            defaultInstance = new KickedOfflineNotify(true);
            defaultInstance.initFields();
        }

        /**
         * Only bit value 1 is used, marking the reason as present.
         */
        private int bitField0_;

        // holds either a String or a ByteString
        private Object reason_;

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private KickedOfflineNotify(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private KickedOfflineNotify(boolean noInit) {
        }

        public static KickedOfflineNotify getDefaultInstance() {
            return defaultInstance;
        }

        public KickedOfflineNotify getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tag 10, field 1 with wire type 2, as raw bytes without decoding, deferring UTF-8
         * conversion to getReason. Other tags are skipped and a tag of 0 ends the loop.
         */
        private KickedOfflineNotify(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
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
                            bitField0_ |= 0x00000001;
                            // Storing the ByteString keeps the exact received bytes, so
                            // re-serialising a message whose reason was never read reproduces them
                            // even if they are not valid UTF-8.
                            reason_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(KickedOfflineNotify prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Like every overload here, checks for the required reason after parsing and throws
         * InvalidProtocolBufferException if it is absent.
         */
        public static KickedOfflineNotify parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static KickedOfflineNotify parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static KickedOfflineNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static KickedOfflineNotify parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static KickedOfflineNotify parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static KickedOfflineNotify parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes and reads no further than that
         * length.
         */
        public static KickedOfflineNotify parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static KickedOfflineNotify parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static KickedOfflineNotify parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static KickedOfflineNotify parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<KickedOfflineNotify> getParserForType() {
            return PARSER;
        }

        public boolean hasReason() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * The decoded String is cached back into reason_ only when the bs.isValidUtf8() check passes on the
         * bytes. Otherwise each call decodes again and the bytes are kept.
         */
        public String getReason() {
            Object ref = reason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    reason_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String to UTF-8 and stores the bytes in its place; alternating calls to
         * getReason and getReasonBytes therefore convert back and forth each time.
         */
        public ByteString getReasonBytes() {
            Object ref = reason_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                reason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * The parsing constructor calls this first, so an input without tag 10 leaves this default
         * in place.
         */
        private void initFields() {
            reason_ = "";
        }

        /**
         * Required-field check cached as in AuthResponse: a message without the reason is reported
         * incomplete on every call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasReason()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes tag 10, the byte length and the bytes; getReasonBytes may replace a cached String
         * with its encoding as a side effect.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getReasonBytes());
            }
        }

        /**
         * Example: a reason of "bye" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getReasonBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Builder for the single-text message; the reason can be given as a String or a ByteString
         * and is handed to the built message by reference in whichever form it holds.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<KickedOfflineNotify, Builder>
                implements KickedOfflineNotifyOrBuilder {

            private int bitField0_;

            /**
             * Holds a String or a ByteString as the message field does; setReason stores a String,
             * setReasonBytes a ByteString, and the getters convert on demand.
             */
            private Object reason_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores the default reason and drops bit value 1 with mask 0xfffffffe.
             */
            public Builder clear() {
                super.clear();
                reason_ = "";
                bitField0_ = (bitField0_ & 0xfffffffe);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public KickedOfflineNotify getDefaultInstanceForType() {
                return KickedOfflineNotify.getDefaultInstance();
            }

            public KickedOfflineNotify build() {
                KickedOfflineNotify result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Shares the reason object with the new message; String and ByteString cannot be
             * changed, so later builder calls replace the reference rather than alter the built
             * message.
             */
            public KickedOfflineNotify buildPartial() {
                KickedOfflineNotify result = new KickedOfflineNotify(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.reason_ = reason_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies other's stored object directly, String or ByteString, without decoding, and
             * marks it present; if other has no reason, this builder's reason stays as it was.
             */
            public Builder mergeFrom(KickedOfflineNotify other) {
                if (other == KickedOfflineNotify.getDefaultInstance()) {
                    return this;
                }
                if (other.hasReason()) {
                    bitField0_ |= 0x00000001;
                    reason_ = other.reason_;
                }
                return this;
            }

            public final boolean isInitialized() {
                if (!hasReason()) {
                    return false;
                }
                return true;
            }

            /**
             * Same partial-merge-on-failure behaviour as the AuthResponse builder: fields read
             * before a parse error are kept here and the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                KickedOfflineNotify parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (KickedOfflineNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasReason() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Unlike the message getter, stores the decoded String whether or not the bytes were
             * valid UTF-8, so a later getReasonBytes encodes the decoded text instead of returning
             * the original bytes.
             */
            public String getReason() {
                Object ref = reason_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    reason_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getReasonBytes() {
                Object ref = reason_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    reason_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null with NullPointerException before touching any state, so a failed call
             * leaves the builder unchanged.
             */
            public Builder setReason(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                reason_ = value;
                return this;
            }

            /**
             * Takes the value from the default instance, set there by initFields, and clears bit
             * value 1 so the reason is not written.
             */
            public Builder clearReason() {
                bitField0_ = (bitField0_ & 0xfffffffe);
                reason_ = getDefaultInstance().getReason();
                return this;
            }

            /**
             * Stores the bytes as given, without checking that they are UTF-8; writeTo emits them
             * unchanged.
             */
            public Builder setReasonBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                reason_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Message with no fields: parsing skips every field it meets, serialisation produces zero
     * bytes, and isInitialized is always true, so any well-formed wire input parses to a message
     * carrying nothing.
     */
    public static final class LogoutRequest
            extends GeneratedMessageLite
            implements LogoutRequestOrBuilder {

        private static final long serialVersionUID = 0L;

        public static Parser<LogoutRequest> PARSER =
                new AbstractParser<LogoutRequest>() {
                    public LogoutRequest parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new LogoutRequest(input, extensionRegistry);
                    }
                };

        private static final LogoutRequest defaultInstance;

        static {
            defaultInstance = new LogoutRequest(true);
            defaultInstance.initFields();
        }

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private LogoutRequest(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LogoutRequest(boolean noInit) {
        }

        public static LogoutRequest getDefaultInstance() {
            return defaultInstance;
        }

        public LogoutRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Every tag except 0 goes to parseUnknownField, so the input is read and discarded; the
         * loop also stops at an end-group tag.
         */
        private LogoutRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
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
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LogoutRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static LogoutRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogoutRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogoutRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogoutRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogoutRequest parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LogoutRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LogoutRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LogoutRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LogoutRequest parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LogoutRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<LogoutRequest> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        /**
         * No required fields, so the first call stores 1 and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Only fills the size cache; with no fields, nothing reaches the output stream.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
        }

        /**
         * Always computes and caches 0, so a length-prefixed write of this message is a single
         * zero length byte.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<LogoutRequest, Builder>
                implements LogoutRequestOrBuilder {

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LogoutRequest getDefaultInstanceForType() {
                return LogoutRequest.getDefaultInstance();
            }

            public LogoutRequest build() {
                LogoutRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates a new instance on each call, carrying no field data.
             */
            public LogoutRequest buildPartial() {
                LogoutRequest result = new LogoutRequest(this);
                return result;
            }

            /**
             * Nothing to copy: both branches return this whatever other is.
             */
            public Builder mergeFrom(LogoutRequest other) {
                if (other == LogoutRequest.getDefaultInstance()) {
                    return this;
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LogoutRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LogoutRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Second field-less message, behaving like LogoutRequest: no fields are read or written and
     * every instance counts as complete.
     */
    public static final class LogoutResponse
            extends GeneratedMessageLite
            implements LogoutResponseOrBuilder {

        private static final long serialVersionUID = 0L;

        public static Parser<LogoutResponse> PARSER =
                new AbstractParser<LogoutResponse>() {
                    public LogoutResponse parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new LogoutResponse(input, extensionRegistry);
                    }
                };

        private static final LogoutResponse defaultInstance;

        static {
            defaultInstance = new LogoutResponse(true);
            defaultInstance.initFields();
        }

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private LogoutResponse(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private LogoutResponse(boolean noInit) {
        }

        public static LogoutResponse getDefaultInstance() {
            return defaultInstance;
        }

        public LogoutResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads and discards whatever fields the input holds until a 0 tag or an end-group tag.
         */
        private LogoutResponse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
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
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(LogoutResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static LogoutResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogoutResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogoutResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LogoutResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LogoutResponse parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LogoutResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static LogoutResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static LogoutResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static LogoutResponse parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static LogoutResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<LogoutResponse> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
        }

        /**
         * Size is always 0, so writeTo emits nothing.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<LogoutResponse, Builder>
                implements LogoutResponseOrBuilder {

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public LogoutResponse getDefaultInstanceForType() {
                return LogoutResponse.getDefaultInstance();
            }

            public LogoutResponse build() {
                LogoutResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public LogoutResponse buildPartial() {
                LogoutResponse result = new LogoutResponse(this);
                return result;
            }

            /**
             * No field data, so merging has no effect on this builder.
             */
            public Builder mergeFrom(LogoutResponse other) {
                if (other == LogoutResponse.getDefaultInstance()) {
                    return this;
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LogoutResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LogoutResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Third field-less message with the same behaviour as the two before it; its serialised form
     * is empty.
     */
    public static final class NO_RETURN
            extends GeneratedMessageLite
            implements NO_RETURNOrBuilder {

        private static final long serialVersionUID = 0L;

        public static Parser<NO_RETURN> PARSER =
                new AbstractParser<NO_RETURN>() {
                    public NO_RETURN parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new NO_RETURN(input, extensionRegistry);
                    }
                };

        private static final NO_RETURN defaultInstance;

        static {
            defaultInstance = new NO_RETURN(true);
            defaultInstance.initFields();
        }

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private NO_RETURN(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private NO_RETURN(boolean noInit) {
        }

        public static NO_RETURN getDefaultInstance() {
            return defaultInstance;
        }

        public NO_RETURN getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Same discard-all parse loop as the other empty messages, with the partial message
         * attached to any exception.
         */
        private NO_RETURN(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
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
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(NO_RETURN prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static NO_RETURN parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NO_RETURN parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NO_RETURN parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NO_RETURN parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NO_RETURN parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NO_RETURN parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static NO_RETURN parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static NO_RETURN parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static NO_RETURN parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NO_RETURN parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<NO_RETURN> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<NO_RETURN, Builder>
                implements NO_RETURNOrBuilder {

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public NO_RETURN getDefaultInstanceForType() {
                return NO_RETURN.getDefaultInstance();
            }

            /**
             * Never throws here, since isInitialized always returns true for this type.
             */
            public NO_RETURN build() {
                NO_RETURN result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public NO_RETURN buildPartial() {
                NO_RETURN result = new NO_RETURN(this);
                return result;
            }

            public Builder mergeFrom(NO_RETURN other) {
                if (other == NO_RETURN.getDefaultInstance()) {
                    return this;
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Bytes merged here are consumed and dropped, since the parsed message has no fields
             * to carry over.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                NO_RETURN parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (NO_RETURN) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Immutable message with three length-delimited text fields (1, 3 and 4) and one unsigned
     * varint (2). Fields 1, 2 and 3 are required by isInitialized while field 4 may be absent;
     * each text field follows the same String-or-ByteString caching as the single-text message.
     */
    public static final class AuthRequest
            extends GeneratedMessageLite
            implements AuthRequestOrBuilder {

        /**
         * These numbers map to the tags matched in the parser: 1 to tag 10, 2 to 16, 3 to 26 and 4
         * to 34, each being the number times 8 plus wire type 2 for text or 0 for the varint.
         */
        public static final int UID_FIELD_NUMBER = 1;

        public static final int PLATFORM_TYPE_FIELD_NUMBER = 2;

        public static final int AUTH_DATA_FIELD_NUMBER = 3;

        public static final int LOGIN_INFO_FIELD_NUMBER = 4;

        private static final long serialVersionUID = 0L;

        public static Parser<AuthRequest> PARSER =
                new AbstractParser<AuthRequest>() {
                    public AuthRequest parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new AuthRequest(input, extensionRegistry);
                    }
                };

        private static final AuthRequest defaultInstance;

        static {
            defaultInstance = new AuthRequest(true);
            defaultInstance.initFields();
        }

        /**
         * One presence bit per field in number order: 1 uid, 2 platform type, 4 auth data, 8 login
         * info. A request with everything but login info has bitField0_ 7.
         */
        private int bitField0_;

        // the string fields hold either a String or a ByteString
        private Object uid_;

        /**
         * Held in a Java int, so unsigned wire values above 2^31-1 read back as negative.
         */
        private int platformType_;

        private Object authData_;

        private Object loginInfo_;

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private AuthRequest(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private AuthRequest(boolean noInit) {
        }

        public static AuthRequest getDefaultInstance() {
            return defaultInstance;
        }

        public AuthRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Each text field is kept as the raw ByteString read from the stream and decoded only when
         * a String getter runs; platform type is read as a varint. Unknown tags are skipped, and a
         * later occurrence of a field replaces an earlier one.
         */
        private AuthRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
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
                            bitField0_ |= 0x00000001;
                            uid_ = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            platformType_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            authData_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            loginInfo_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AuthRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Every parseFrom form rejects a request missing uid, platform type or auth data, whereas
         * PARSER.parsePartialFrom accepts it.
         */
        public static AuthRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AuthRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AuthRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthRequest parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AuthRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed request and stops, leaving any following bytes in the stream
         * for the next call.
         */
        public static AuthRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AuthRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AuthRequest parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AuthRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<AuthRequest> getParserForType() {
            return PARSER;
        }

        public boolean hasUid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * The decoded String is cached back only when the bs.isValidUtf8() check passes. Otherwise the raw
         * bytes stay in uid_.
         */
        public String getUid() {
            Object ref = uid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // toStringUtf8 replaces malformed byte sequences, so the returned text need not
                // encode back to the stored bytes.
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    uid_ = s;
                }
                return s;
            }
        }

        /**
         * Caches the UTF-8 encoding in place of a String; for a field read from the wire and never
         * decoded, the received ByteString comes back unchanged.
         */
        public ByteString getUidBytes() {
            Object ref = uid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                uid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasPlatformType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getPlatformType() {
            return platformType_;
        }

        public boolean hasAuthData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same decode-and-cache rule as getUid: valid UTF-8 replaces the cached bytes with the
         * String, while invalid bytes stay stored as received and are decoded again on every call.
         */
        public String getAuthData() {
            Object ref = authData_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    authData_ = s;
                }
                return s;
            }
        }

        public ByteString getAuthDataBytes() {
            Object ref = authData_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                authData_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasLoginInfo() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Login info is optional, so this returns the default when it is absent; hasLoginInfo
         * tells an absent value from an explicitly set one.
         */
        public String getLoginInfo() {
            Object ref = loginInfo_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    loginInfo_ = s;
                }
                return s;
            }
        }

        /**
         * A value held as a String is encoded once here; the next call finds the ByteString and
         * returns it directly.
         */
        public ByteString getLoginInfoBytes() {
            Object ref = loginInfo_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                loginInfo_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for all four fields, applied before parsing so fields missing from the input
         * keep them; the default instance gets them from the static block.
         */
        private void initFields() {
            uid_ = "";
            platformType_ = 0;
            authData_ = "";
            loginInfo_ = "";
        }

        /**
         * Checks uid, platform type and auth data in that order and stops at the first missing
         * one; login info is never consulted. Example: a bitField0_ of 13 (uid, auth data and
         * login info) lacks platform type, so this stores 0 and returns false.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasUid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPlatformType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAuthData()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set fields in ascending field number; text fields are written from their byte
         * form, which may convert and cache a String as a side effect.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getUidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, platformType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getAuthDataBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getLoginInfoBytes());
            }
        }

        /**
         * Example: uid "u1" costs 1+1+2=4 bytes, platform type 3 costs 1+1=2, a 10-byte auth data
         * costs 1+1+10=12, and with no login info the total is 18.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getUidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, platformType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getAuthDataBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getLoginInfoBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Mutable builder for the three-text request; text setters take a String or a ByteString,
         * and build refuses to produce a request lacking uid, platform type or auth data.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<AuthRequest, Builder>
                implements AuthRequestOrBuilder {

            private int bitField0_;

            private Object uid_ = "";

            private int platformType_;

            private Object authData_ = "";

            private Object loginInfo_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and clears its bit with the matching mask: 0xfffffffe,
             * 0xfffffffd, 0xfffffffb and 0xfffffff7 remove bit values 1, 2, 4 and 8, leaving
             * bitField0_ at 0.
             */
            public Builder clear() {
                super.clear();
                uid_ = "";
                bitField0_ = (bitField0_ & 0xfffffffe);
                platformType_ = 0;
                bitField0_ = (bitField0_ & 0xfffffffd);
                authData_ = "";
                bitField0_ = (bitField0_ & 0xfffffffb);
                loginInfo_ = "";
                bitField0_ = (bitField0_ & 0xfffffff7);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AuthRequest getDefaultInstanceForType() {
                return AuthRequest.getDefaultInstance();
            }

            public AuthRequest build() {
                AuthRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all four values and rebuilds the presence bits from the builder's; text
             * values are shared by reference, which works because String and ByteString cannot be
             * changed.
             */
            public AuthRequest buildPartial() {
                AuthRequest result = new AuthRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.uid_ = uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.platformType_ = platformType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.authData_ = authData_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.loginInfo_ = loginInfo_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Text fields are copied as stored objects with their bit set directly, while platform
             * type goes through setPlatformType; fields absent in other leave this builder's
             * values as they are.
             */
            public Builder mergeFrom(AuthRequest other) {
                if (other == AuthRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUid()) {
                    bitField0_ |= 0x00000001;
                    uid_ = other.uid_;
                }
                if (other.hasPlatformType()) {
                    setPlatformType(other.getPlatformType());
                }
                if (other.hasAuthData()) {
                    bitField0_ |= 0x00000004;
                    authData_ = other.authData_;
                }
                if (other.hasLoginInfo()) {
                    bitField0_ |= 0x00000008;
                    loginInfo_ = other.loginInfo_;
                }
                return this;
            }

            /**
             * Recomputed on every call, unlike the message's cached check, since builder fields
             * can still change.
             */
            public final boolean isInitialized() {
                if (!hasUid()) {
                    return false;
                }
                if (!hasPlatformType()) {
                    return false;
                }
                if (!hasAuthData()) {
                    return false;
                }
                return true;
            }

            /**
             * Merges even a partly parsed request before rethrowing, so fields read before the
             * error remain set while the exception still reaches the caller.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AuthRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AuthRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasUid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Always stores the decoded String, even for bytes that are not valid UTF-8, so such
             * bytes are not kept after this call.
             */
            public String getUid() {
                Object ref = uid_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    uid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getUidBytes() {
                Object ref = uid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    uid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected before any state changes; any other String is stored as is and
             * encoded only when bytes are needed.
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
             * Restores the default instance's value and clears bit value 1, so the next build
             * reports uid as missing.
             */
            public Builder clearUid() {
                bitField0_ = (bitField0_ & 0xfffffffe);
                uid_ = getDefaultInstance().getUid();
                return this;
            }

            /**
             * Accepts any bytes, valid UTF-8 or not; they reach the wire unchanged unless getUid
             * is called on the builder first, which replaces them with the decoded text.
             */
            public Builder setUidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                uid_ = value;
                return this;
            }

            public boolean hasPlatformType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getPlatformType() {
                return platformType_;
            }

            /**
             * Marks platform type present for any int, including 0 and negative values.
             */
            public Builder setPlatformType(int value) {
                bitField0_ |= 0x00000002;
                platformType_ = value;
                return this;
            }

            /**
             * Clears bit value 2 with mask 0xfffffffd and resets the value to 0, making the
             * builder incomplete.
             */
            public Builder clearPlatformType() {
                bitField0_ = (bitField0_ & 0xfffffffd);
                platformType_ = 0;
                return this;
            }

            public boolean hasAuthData() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getAuthData() {
                Object ref = authData_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    authData_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getAuthDataBytes() {
                Object ref = authData_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    authData_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Same null check and presence marking as setUid, using bit value 4.
             */
            public Builder setAuthData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                authData_ = value;
                return this;
            }

            /**
             * Clears bit value 4 with mask 0xfffffffb, so build fails until auth data is set
             * again.
             */
            public Builder clearAuthData() {
                bitField0_ = (bitField0_ & 0xfffffffb);
                authData_ = getDefaultInstance().getAuthData();
                return this;
            }

            public Builder setAuthDataBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                authData_ = value;
                return this;
            }

            public boolean hasLoginInfo() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getLoginInfo() {
                Object ref = loginInfo_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    loginInfo_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getLoginInfoBytes() {
                Object ref = loginInfo_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    loginInfo_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Login info is optional, so setting or clearing it never changes what isInitialized
             * returns.
             */
            public Builder setLoginInfo(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                loginInfo_ = value;
                return this;
            }

            /**
             * Clears bit value 8 with mask 0xfffffff7; the built request then omits field 4 on the
             * wire.
             */
            public Builder clearLoginInfo() {
                bitField0_ = (bitField0_ & 0xfffffff7);
                loginInfo_ = getDefaultInstance().getLoginInfo();
                return this;
            }

            public Builder setLoginInfoBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                loginInfo_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }
}
