/*
 * Defines the protocol buffers lite types for the roam module: a request that carries one
 * Persistence.ConvMsg as field 1, a response with no fields, and an enum holding the roam message
 * command id 0x9000. Both message classes use the same pattern. A static default instance is
 * shared by all callers. A PARSER runs a private tag-reading constructor. A Builder tracks which
 * fields are present in a bit mask and copies them into a fresh message in buildPartial. Results
 * of isInitialized and getSerializedSize are cached, and writeTo relies on that cache. Callers
 * create messages with newBuilder()...build() or decode them with the parseFrom overloads, all of
 * which delegate to PARSER.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.AbstractParser;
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

/*
 * 定义所有的roam模块的协议号
 */
public final class Roam
{
    /**
     * Private so the outer class serves only as a namespace for the nested message and enum types.
     */
    private Roam( ) {
    }

    /**
     * Adds nothing to the registry, since no type in this class declares extensions.
     */
    public static void registerAllExtensions( ExtensionRegistryLite registry ) {
    }

    /**
     * Read-only view shared by RoamMsgRequest and its Builder, so code can read field 1 from a
     * finished message or from one still being built.
     */
    public interface RoamMsgRequestOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasMsg( );

        Persistence.ConvMsg getMsg( );
    }

    /**
     * Request carrying one required ConvMsg. isInitialized stays false until field 1 is set and
     * the nested message is itself initialized, so build() refuses a request without it.
     */
    public static final class RoamMsgRequest extends
                    GeneratedMessageLite
            implements
                    RoamMsgRequestOrBuilder {
        // Use RoamMsgRequest.newBuilder() to construct.
        private RoamMsgRequest( GeneratedMessageLite.Builder builder ) {
            // Fields are filled in afterwards by Builder.buildPartial, not here.
            super(builder);

        }

        /**
         * Used by the static initializer to create the default instance without running the
         * parser; initFields is called separately there.
         */
        private RoamMsgRequest( boolean noInit ) {
        }

        /**
         * Shared empty request, assigned once in the static block below. Builder.mergeFrom
         * compares against it by identity to skip merges that would change nothing.
         */
        private static final RoamMsgRequest defaultInstance;

        public static RoamMsgRequest getDefaultInstance( ) {
            return defaultInstance;
        }

        public RoamMsgRequest getDefaultInstanceForType( ) {
            return defaultInstance;
        }

        /**
         * Presence bits: bit 0 (0x1) is set once field 1 has been read or assigned, so hasMsg can
         * tell an explicitly set default ConvMsg from an unset field.
         */
        private int bitField0_;

        public static final int MSG_FIELD_NUMBER = 1;
        /**
         * On the default and parsed instances this is not null, because initFields puts the
         * ConvMsg default instance here first.
         */
        private Persistence.ConvMsg msg_;

        public boolean hasMsg( ) {
            return ( ( bitField0_ & 0x00000001 ) == 0x00000001 );
        }

        public Persistence.ConvMsg getMsg( ) {
            return msg_;
        }

        /**
         * Called by the parsing constructor and the static block so getMsg returns the ConvMsg
         * default rather than null when field 1 is absent.
         */
        private void initFields( ) {
            msg_ = Persistence.ConvMsg.getDefaultInstance();
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized( ) {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // Field 1 is required. A request parsed from empty input has bit 0 clear and reports
            // false here.
            if (!hasMsg()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Also checks the nested message, so a present but incomplete ConvMsg makes the whole
            // request uninitialized.
            if (!getMsg().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo( CodedOutputStream output )
                throws IOException {
            // Computes and caches the sizes first, so the length prefix that writeMessage emits
            // for the nested ConvMsg is already known.
            getSerializedSize();
            // Field 1 is written only when its presence bit is set; an unset field produces no
            // bytes at all.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, msg_);
            }

        }

        /**
         * Cached byte count, -1 until first computed.
         */
        private int memoizedSerializedSize = -1;

        public int getSerializedSize( ) {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Counts the tag, the length varint and the nested body. A 20-byte ConvMsg adds 1
                // + 1 + 20 = 22. A 200-byte one needs a two-byte length and adds 1 + 2 + 200 =
                // 203.
                size += CodedOutputStream.computeMessageSize(1, msg_);
            }

            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Hands Java serialization whatever replacement object the base class produces.
         */
        protected Object writeReplace( )
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom and parseDelimitedFrom overload forwards to PARSER. Malformed bytes end
         * in InvalidProtocolBufferException, and the AbstractParser entry points also reject a
         * message whose isInitialized is false.
         */
        public static RoamMsgRequest parseFrom( com.google.protobuf.ByteString data )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoamMsgRequest parseFrom( com.google.protobuf.ByteString data,
                                                ExtensionRegistryLite extensionRegistry )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoamMsgRequest parseFrom( byte[] data )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoamMsgRequest parseFrom( byte[] data,
                                                ExtensionRegistryLite extensionRegistry )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoamMsgRequest parseFrom( InputStream input )
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RoamMsgRequest parseFrom( InputStream input,
                                                ExtensionRegistryLite extensionRegistry )
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then that many bytes, so several requests written
         * one after another can be read back from one stream.
         */
        public static RoamMsgRequest parseDelimitedFrom( InputStream input )
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RoamMsgRequest parseDelimitedFrom( InputStream input,
                                                         ExtensionRegistryLite extensionRegistry )
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RoamMsgRequest parseFrom( com.google.protobuf.CodedInputStream input )
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RoamMsgRequest parseFrom( com.google.protobuf.CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry )
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder( ) {
            return Builder.create();
        }

        public Builder newBuilderForType( ) {
            return newBuilder();
        }

        /**
         * Starts from an empty builder and merges the prototype in, so the builder gets field 1
         * only if the prototype has it.
         */
        public static Builder newBuilder( RoamMsgRequest prototype ) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder( ) {
            return newBuilder(this);
        }

        /**
         * Mutable companion of RoamMsgRequest. It keeps its own bitField0_ and msg_, which
         * buildPartial copies into a fresh message.
         */
        public static final class Builder extends
                        GeneratedMessageLite.Builder<RoamMsgRequest, Builder>
                implements
                        RoamMsgRequestOrBuilder {
            private Builder( ) {
                maybeForceBuilderInitialization();
            }

            /**
             * Nothing to prepare, since the only field holds a finished ConvMsg rather than a
             * nested builder.
             */
            private void maybeForceBuilderInitialization( ) {
            }

            private static Builder create( ) {
                return new Builder();
            }

            @Override
            public Builder clear( ) {
                super.clear();
                msg_ = Persistence.ConvMsg.getDefaultInstance();
                // Clears bit 0 so hasMsg turns false, and build() fails until setMsg or mergeMsg
                // is called again.
                bitField0_ = ( bitField0_ & ~0x00000001 );
                return this;
            }

            public Builder clone( ) {
                // Snapshots the current state without the required-field check, so even an
                // incomplete builder can be cloned.
                return create().mergeFrom(buildPartial());
            }

            public RoamMsgRequest getDefaultInstanceForType( ) {
                return RoamMsgRequest.getDefaultInstance();
            }

            public RoamMsgRequest build( ) {
                RoamMsgRequest result = buildPartial();
                if (!result.isInitialized()) {
                    // Raised when field 1 is missing or the nested ConvMsg is incomplete;
                    // buildPartial returns the message without this check.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public RoamMsgRequest buildPartial( ) {
                RoamMsgRequest result = new RoamMsgRequest(this);
                // Only presence bits that belong to a field are carried over; with one field that
                // is just bit 0.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The ConvMsg reference is shared with the new message. Later setters on this
                // builder replace msg_ instead of changing that object, so the built message is
                // unaffected.
                result.msg_ = msg_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom( RoamMsgRequest other ) {
                // The default instance has no fields set, so merging it would change nothing.
                if (other == RoamMsgRequest.getDefaultInstance())
                    return this;
                if (other.hasMsg()) {
                    // Goes through mergeMsg, so a ConvMsg already held here is combined with the
                    // other one instead of overwritten.
                    mergeMsg(other.getMsg());
                }
                return this;
            }

            /**
             * Same rules as the message's isInitialized, but recomputed each time because the
             * builder's fields can still change.
             */
            public final boolean isInitialized( ) {
                if (!hasMsg()) {

                    return false;
                }
                if (!getMsg().isInitialized()) {

                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom( com.google.protobuf.CodedInputStream input,
                                      ExtensionRegistryLite extensionRegistry )
                    throws IOException {
                RoamMsgRequest parsedMessage = null;
                try {
                    // Parses a whole message, which the finally block then merges into this
                    // builder field by field.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the part read so far is kept. The finally block merges it
                    // in before the exception leaves, so the builder holds every field decoded
                    // before the bad data.
                    parsedMessage = (RoamMsgRequest) e.getUnfinishedMessage();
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
             * Starts as the ConvMsg default, so getMsg does not return null before any setter
             * runs.
             */
            private Persistence.ConvMsg msg_ = Persistence.ConvMsg.getDefaultInstance();

            public boolean hasMsg( ) {
                return ( ( bitField0_ & 0x00000001 ) == 0x00000001 );
            }

            public Persistence.ConvMsg getMsg( ) {
                return msg_;
            }

            public Builder setMsg( Persistence.ConvMsg value ) {
                // A null value is rejected before the field or its presence bit change.
                if (value == null) {
                    throw new NullPointerException();
                }
                msg_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Builds from the given ConvMsg builder at call time; later changes to that builder do
             * not reach this field.
             */
            public Builder setMsg( Persistence.ConvMsg.Builder builderForValue ) {
                msg_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder mergeMsg( Persistence.ConvMsg value ) {
                // Merges only when bit 0 is set and msg_ is not the default instance. Otherwise
                // the value replaces msg_. For example, after setMsg(a), mergeMsg(b) yields a with
                // b's set fields laid over it, while on a fresh builder it just stores b.
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        msg_ != Persistence.ConvMsg.getDefaultInstance()) {
                    // Uses buildPartial, so merging does not apply the required-field check inside
                    // ConvMsg; completeness is checked later by build().
                    msg_ = Persistence.ConvMsg.newBuilder(msg_).mergeFrom(value).buildPartial();
                } else {
                    msg_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Restores the default ConvMsg and clears bit 0, leaving the builder as if field 1 had
             * never been set.
             */
            public Builder clearMsg( ) {
                msg_ = Persistence.ConvMsg.getDefaultInstance();

                bitField0_ = ( bitField0_ & ~0x00000001 );
                return this;
            }
        }

        static {
            // Runs on first use of the class, before any caller can reach getDefaultInstance; the
            // parser below is assigned afterwards, in source order.
            defaultInstance = new RoamMsgRequest(true);
            defaultInstance.initFields();
        }

        /**
         * Decoding entry point. parsePartialFrom hands off to the private stream constructor, and
         * the AbstractParser parse methods wrap that call with their own checks.
         */
        public static Parser<RoamMsgRequest> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom( com.google.protobuf.CodedInputStream input,
                             ExtensionRegistryLite extensionRegistry )
                    throws InvalidProtocolBufferException {
                return parseRequest(input, extensionRegistry);
            }

            public RoamMsgRequest parseRequest( com.google.protobuf.CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry )
                    throws InvalidProtocolBufferException {
                return new RoamMsgRequest(input, extensionRegistry);
            }
        };

        @Override
        public Parser<RoamMsgRequest> getParserForType( ) {
            return PARSER;
        }

        /**
         * Decodes tag by tag until the input ends. Field 1 may appear more than once, and each
         * later copy is merged into the earlier one.
         */
        private RoamMsgRequest( com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry )
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Any tag other than 10 is passed to parseUnknownField. A false return
                            // also stops the loop. The default label placed before case 10 does
                            // not change which case matches.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field number 1 with wire type 2 (length-delimited): 1 << 3 | 2
                        // = 10.
                        case 10: {
                            Persistence.ConvMsg.Builder subBuilder = null;
                            // If field 1 was already read, the earlier value goes into a builder
                            // so the new occurrence can be merged into it rather than replace it.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = msg_.toBuilder();
                            }
                            msg_ = input.readMessage(Persistence.ConvMsg.PARSER,
                                           extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(msg_);
                                msg_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message so Builder.mergeFrom can still recover the
                // fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors become InvalidProtocolBufferException with the same partial
                // message attached, the only exception this constructor declares.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing succeeded or failed.
                makeExtensionsImmutable();
            }
        }
    }

    /**
     * Empty view, since the response declares no fields.
     */
    public interface RoamMsgResponseOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Response with no fields. It encodes to zero bytes and reports itself initialized. Its parser
     * hands every tag it reads to parseUnknownField.
     */
    public static final class RoamMsgResponse extends
                    GeneratedMessageLite
            implements
                    RoamMsgResponseOrBuilder {
        // Use RoamMsgResponse.newBuilder() to construct.
        private RoamMsgResponse( GeneratedMessageLite.Builder builder ) {
            super(builder);

        }

        private RoamMsgResponse( boolean noInit ) {
        }

        private static final RoamMsgResponse defaultInstance;

        public static RoamMsgResponse getDefaultInstance( ) {
            return defaultInstance;
        }

        public RoamMsgResponse getDefaultInstanceForType( ) {
            return defaultInstance;
        }

        private void initFields( ) {
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized( ) {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // No required fields, so once computed the answer is true.
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo( CodedOutputStream output )
                throws IOException {
            // Nothing to write; computing the size only fills the cache.
            getSerializedSize();
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize( ) {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            // No fields, so the cached size is 0.
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace( )
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RoamMsgResponse parseFrom( com.google.protobuf.ByteString data )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoamMsgResponse parseFrom( com.google.protobuf.ByteString data,
                                                 ExtensionRegistryLite extensionRegistry )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoamMsgResponse parseFrom( byte[] data )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoamMsgResponse parseFrom( byte[] data,
                                                 ExtensionRegistryLite extensionRegistry )
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoamMsgResponse parseFrom( InputStream input )
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RoamMsgResponse parseFrom( InputStream input,
                                                 ExtensionRegistryLite extensionRegistry )
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RoamMsgResponse parseDelimitedFrom( InputStream input )
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RoamMsgResponse parseDelimitedFrom( InputStream input,
                                                          ExtensionRegistryLite extensionRegistry )
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RoamMsgResponse parseFrom( com.google.protobuf.CodedInputStream input )
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RoamMsgResponse parseFrom( com.google.protobuf.CodedInputStream input,
                                                 ExtensionRegistryLite extensionRegistry )
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder( ) {
            return Builder.create();
        }

        public Builder newBuilderForType( ) {
            return newBuilder();
        }

        public static Builder newBuilder( RoamMsgResponse prototype ) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder( ) {
            return newBuilder(this);
        }

        public static final class Builder extends
                        GeneratedMessageLite.Builder<RoamMsgResponse, Builder>
                implements
                        RoamMsgResponseOrBuilder {
            private Builder( ) {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization( ) {
            }

            private static Builder create( ) {
                return new Builder();
            }

            @Override
            public Builder clear( ) {
                super.clear();
                return this;
            }

            public Builder clone( ) {
                return create().mergeFrom(buildPartial());
            }

            public RoamMsgResponse getDefaultInstanceForType( ) {
                return RoamMsgResponse.getDefaultInstance();
            }

            public RoamMsgResponse build( ) {
                RoamMsgResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public RoamMsgResponse buildPartial( ) {
                RoamMsgResponse result = new RoamMsgResponse(this);
                return result;
            }

            public Builder mergeFrom( RoamMsgResponse other ) {
                if (other == RoamMsgResponse.getDefaultInstance())
                    return this;
                // Both branches return unchanged, because there are no fields to copy.
                return this;
            }

            public final boolean isInitialized( ) {
                return true;
            }

            @Override
            public Builder mergeFrom( com.google.protobuf.CodedInputStream input,
                                      ExtensionRegistryLite extensionRegistry )
                    throws IOException {
                RoamMsgResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RoamMsgResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }

        static {
            // Same default-instance setup as the request; initFields does nothing here.
            defaultInstance = new RoamMsgResponse(true);
            defaultInstance.initFields();
        }

        public static Parser<RoamMsgResponse> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom( com.google.protobuf.CodedInputStream input,
                             ExtensionRegistryLite extensionRegistry )
                    throws InvalidProtocolBufferException {
                return parseResponse(input, extensionRegistry);
            }

            public RoamMsgResponse parseResponse( com.google.protobuf.CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry )
                    throws InvalidProtocolBufferException {
                return new RoamMsgResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<RoamMsgResponse> getParserForType( ) {
            return PARSER;
        }

        /**
         * Reads tags until readTag returns 0 or parseUnknownField returns false; no tag is stored
         * as a field.
         */
        private RoamMsgResponse( com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry )
                throws InvalidProtocolBufferException {
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
    }

    /**
     * Command ids for the roam module. CmdID_RoamMsg has the wire number 0x9000, which is 36864 in
     * decimal.
     */
    public enum CmdIDs implements Internal.EnumLite {
        /**
         * The first argument is an index the constructor ignores; only 0x9000 is kept as the
         * number.
         */
        CmdID_RoamMsg( 0, 0x9000 );

        private final int value;

        public final int getNumber( ) {
            return value;
        }

        /**
         * Maps a wire number back to its constant. Any number other than 0x9000 returns null, so
         * callers must handle null.
         */
        public static CmdIDs valueOf( int value ) {
            switch (value) {
                case 0x9000:
                    return CmdID_RoamMsg;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CmdIDs> internalGetValueMap( ) {
            return internalValueMap;
        }

        /**
         * Lookup table the lite runtime can use for enum numbers. Both methods go through valueOf,
         * so unknown numbers yield null here too.
         */
        private static Internal.EnumLiteMap<CmdIDs> internalValueMap = new Internal.EnumLiteMap() {
            public CmdIDs forNumber( int value ) {
                return valueOf(value);
            }

            @Override
            public Internal.EnumLite findValueByNumber( int number ) {
                return forNumber(number);
            }
        };

        /**
         * Plain int copy of the number, usable where a compile-time constant is needed, such as a
         * switch case.
         */
        public static final int CmdID_RoamMsg_VALUE = 0x9000;

        /**
         * Stores only the wire number that getNumber returns.
         */
        CmdIDs( int index, int value ) {
            this.value = value;
        }


    }
}
