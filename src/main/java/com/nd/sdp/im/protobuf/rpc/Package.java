/*
 * Defines lite protobuf message classes and three enums: Uri is an address record with seven
 * optional fields, Uris is a list of them, RequestMsg and ResponseMsg carry a call and its result,
 * Body pairs a sender Uri with target Uris, a flag and raw payloads, and Empty and NoReturn have
 * no fields. Each message gets its values in one of two ways. A Builder copies its fields and
 * presence bits in buildPartial, or the private stream constructor behind PARSER reads tags until
 * the input ends. For each singular field, presence is one bit in bitField0_, and writeTo and
 * getSerializedSize emit only fields whose bit is set. The size is cached on the first
 * getSerializedSize call. Builders share list storage with built messages and copy it before the
 * first change. Only ResponseMsg has a required field (seq), so its build() and the checking parse
 * paths fail without it.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

/**
 * Holder class with a private constructor, so it is never instantiated. Every message and enum is
 * a static member reached as Package.Name.
 */
public final class Package {
    private Package() {}
    /**
     * Adds nothing to the registry because no message here declares extensions. Calling it leaves
     * the registry unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    /**
     * Read view shared by Empty and Empty.Builder. It declares no accessors because the message
     * has no fields.
     */
    public interface EmptyOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }
    /**
     * Message with no fields, so its encoding is zero bytes. Any tag met while parsing is passed
     * to parseUnknownField rather than stored in a field.
     */
    public static final class Empty extends
            com.google.protobuf.GeneratedMessageLite
            implements EmptyOrBuilder {
        // Use Empty.newBuilder() to construct.
        private Empty(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            // Used only by Builder.buildPartial. There is no field state to copy across.
            super(builder);
        }
        /**
         * Used once by the static block at the end of the class to create defaultInstance without
         * reading a stream.
         */
        private Empty(boolean noInit) {}

        /**
         * Shared instance assigned only in the static block. Builder.mergeFrom compares against it
         * by identity to return early.
         */
        private static final Empty defaultInstance;
        public static Empty getDefaultInstance() {
            return defaultInstance;
        }

        public Empty getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until readTag returns 0 at end of input, or until parseUnknownField returns
         * false. With no known fields, every nonzero tag takes the default branch.
         */
        private Empty(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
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
                            // A false return ends the loop just as end of input would. The object
                            // built so far is still returned.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partly read instance travels with the exception. Builder.mergeFrom takes it
                // back through getUnfinishedMessage and merges it before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures, such as a failing InputStream, are rewrapped so the
                // constructor throws only one checked type, and that type still carries the
                // unfinished message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit path, whether parsing succeeded or threw.
                makeExtensionsImmutable();
            }
        }
        /**
         * Parser behind every static parseFrom and parseDelimitedFrom overload. AbstractParser
         * supplies those variants and routes each one to parsePartialFrom below.
         */
        public static Parser<Empty> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        // The anonymous AbstractParser has no type argument, so this method
                        // returns Object. parseMessage supplies the typed Empty.
                        return parseMessage(input, extensionRegistry);
                    }

                    public Empty parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new Empty(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Empty> getParserForType() {
            return PARSER;
        }

        /**
         * Called first by the stream constructor and by the static block. With no fields it
         * changes nothing.
         */
        private void initFields() {
        }
        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means initialized, 0 means not.
         * Empty has no required fields, so the first call stores 1.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes no bytes. The getSerializedSize call only fills the size cache, which stays 0.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
        }

        /**
         * -1 marks the size as not yet computed. A real size is never negative, so the marker
         * cannot collide with a result.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        /**
         * Passes the Java serialization replacement object up to GeneratedMessageLite instead of
         * serializing this class's fields directly.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload delegates to PARSER. The AbstractParser variants check
         * isInitialized after parsing and throw if it is false, which cannot happen for a message
         * without required fields.
         */
        public static Empty parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Empty parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * A zero-length array parses successfully to an instance with nothing in it.
         */
        public static Empty parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Empty parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Empty parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Empty parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes as the message.
         * AbstractParser returns null if the stream is already at its end before the prefix.
         */
        public static Empty parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static Empty parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads from the current position of an existing CodedInputStream up to its limit or end,
         * so a message embedded in a larger stream can be parsed in place.
         */
        public static Empty parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Empty parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a new Builder, and builders are never shared between calls.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from a blank builder and merges the prototype. Passing the default instance makes
         * the merge return at once.
         */
        public static Builder newBuilder(Empty prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Returns a builder seeded with this message, so the message itself stays untouched when
         * the builder is changed.
         */
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable counterpart used to assemble an Empty. There is nothing to set, so build and
         * buildPartial just wrap a new instance.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Empty, Builder>
                implements EmptyOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.Empty.newBuilder()
            private Builder() {
                // Hook called by the constructor. It has no nested builders to create here.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets only base-class state, since the builder holds no fields of its own.
             */
            public Builder clear() {
                super.clear();
                return this;
            }

            /**
             * Copies by taking a snapshot with buildPartial and merging it into a new builder, so
             * the two builders are independent afterward.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Empty getDefaultInstanceForType() {
                return Empty.getDefaultInstance();
            }

            /**
             * Throws through newUninitializedMessageException only if isInitialized is false. That
             * never happens for this type.
             */
            public Empty build() {
                Empty result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Empty buildPartial() {
                Empty result = new Empty(this);
                return result;
            }

            public Builder mergeFrom(Empty other) {
                // The identity check is a shortcut for the default instance. Because there are no
                // fields, any other Empty also leaves the builder unchanged.
                if (other == Empty.getDefaultInstance()) return this;
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message and merges it. If parsing throws, the finally block still
             * merges the unfinished message, and then the exception propagates to the caller.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Empty parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The exception may carry no unfinished message, and getUnfinishedMessage then
                    // returns null. The null check in finally covers that case.
                    parsedMessage = (Empty) e.getUnfinishedMessage();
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
            // Runs when the class loads, so defaultInstance is ready before any getDefaultInstance
            // or mergeFrom call.
            defaultInstance = new Empty(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of NoReturn, shared with its Builder. It has no accessors because the message has
     * no fields.
     */
    public interface NoReturnOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }
    /**
     * Second field-free message, laid out like Empty. Its encoding is empty, and isInitialized is
     * true from the first call on.
     */
    public static final class NoReturn extends
            com.google.protobuf.GeneratedMessageLite
            implements NoReturnOrBuilder {
        // Use NoReturn.newBuilder() to construct.
        private NoReturn(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Skips initialization and is used only by the static block, which calls initFields right
         * after.
         */
        private NoReturn(boolean noInit) {}

        /**
         * Single shared default used for identity checks in Builder.mergeFrom and returned by both
         * getDefaultInstance methods.
         */
        private static final NoReturn defaultInstance;
        public static NoReturn getDefaultInstance() {
            return defaultInstance;
        }

        public NoReturn getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Loops over tags until end of input (tag 0) or until parseUnknownField reports it cannot
         * continue. No tag is stored in a field.
         */
        private NoReturn(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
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
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches what was read so far, so a builder that merged from the stream can keep
                // it.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // I/O errors that are not protobuf errors become InvalidProtocolBufferException
                // with the same message text.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }
        /**
         * Shared parser used by all static parse methods of NoReturn.
         */
        public static Parser<NoReturn> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        // Goes through parseMessage, which builds the instance from the stream
                        // constructor.
                        return parseMessage(input, extensionRegistry);
                    }

                    public NoReturn parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new NoReturn(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<NoReturn> getParserForType() {
            return PARSER;
        }

        private void initFields() {
        }
        /**
         * Starts at -1 and becomes 1 on the first isInitialized call, because NoReturn has no
         * required field.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * The size call fills the cache, and no field bytes follow.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
        }

        /**
         * Stays 0 once computed, because nothing is ever written for this message.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        /**
         * Delegates the serialization replacement object to GeneratedMessageLite.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static NoReturn parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static NoReturn parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static NoReturn parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static NoReturn parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static NoReturn parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static NoReturn parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the message bytes, which matches writeDelimitedTo
         * on the sending side.
         */
        public static NoReturn parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static NoReturn parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static NoReturn parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static NoReturn parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh, unshared builder on every call.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Merging the prototype does nothing here, because the message carries no fields.
         */
        public static Builder newBuilder(NoReturn prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Builder for a field-free message. Its methods keep the same shape as the other builders
         * so callers can treat them alike.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        NoReturn, Builder>
                implements NoReturnOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.NoReturn.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            /**
             * buildPartial followed by a merge into a new builder. Nothing is shared between the
             * two builders.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public NoReturn getDefaultInstanceForType() {
                return NoReturn.getDefaultInstance();
            }

            /**
             * Cannot throw for missing fields, because isInitialized always returns true for this
             * type.
             */
            public NoReturn build() {
                NoReturn result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public NoReturn buildPartial() {
                NoReturn result = new NoReturn(this);
                return result;
            }

            public Builder mergeFrom(NoReturn other) {
                if (other == NoReturn.getDefaultInstance()) return this;
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the parsed or partly parsed message, then lets any parse exception continue
             * to the caller.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                NoReturn parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // May be null when the exception carries no unfinished message. The finally
                    // block checks for that.
                    parsedMessage = (NoReturn) e.getUnfinishedMessage();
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
            // Class-load setup of the shared default instance.
            defaultInstance = new NoReturn(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of Uri's seven optional fields, implemented by both Uri and Uri.Builder. Each hasX
     * reports presence, and each getX returns the stored value or the default when the field is
     * absent. The two text fields also expose their UTF-8 bytes.
     */
    public interface UriOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        boolean hasIdx();
        int getIdx();

        boolean hasServiceType();
        String getServiceType();
        com.google.protobuf.ByteString
        getServiceTypeBytes();

        boolean hasServiceNumber();
        long getServiceNumber();

        boolean hasDomain();
        String getDomain();
        com.google.protobuf.ByteString
        getDomainBytes();

        boolean hasResourceType();
        int getResourceType();

        boolean hasResourceData();
        com.google.protobuf.ByteString getResourceData();

        boolean hasExtraUriInfo();
        com.google.protobuf.ByteString getExtraUriInfo();
    }
    /**
     * Message with seven optional fields: idx (field 1), serviceType (2), serviceNumber (3),
     * domain (4), resourceType (5), resourceData (6) and extraUriInfo (10). Presence lives in
     * bitField0_ bits 0x01 through 0x40 in that order, and the same bit drives hasX, writeTo and
     * getSerializedSize.
     */
    public static final class Uri extends
            com.google.protobuf.GeneratedMessageLite
            implements UriOrBuilder {
        // Use Uri.newBuilder() to construct.
        private Uri(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Skips field setup and is used only by the static block, which calls initFields
         * immediately after.
         */
        private Uri(boolean noInit) {}

        /**
         * Shared default whose fields all hold initFields values and whose presence bits are all
         * clear.
         */
        private static final Uri defaultInstance;
        public static Uri getDefaultInstance() {
            return defaultInstance;
        }

        public Uri getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Dispatches on the raw tag, which is the field number shifted left by three and ORed with
         * the wire type. For example, 8 = (1 << 3) | 0 is field 1 as a varint, 18 = (2 << 3) | 2
         * is field 2 as length-delimited, and 82 = (10 << 3) | 2 is field 10. A field that appears
         * twice keeps its last value.
         */
        private Uri(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Sets every field to its default before reading, so absent fields read as 0, the
            // empty string or empty bytes.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Written before the numbered cases, but Java picks the branch by label,
                        // so the known tags below still match first.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // The uint32 is read into a Java int. Values above 2147483647 appear
                            // negative through getIdx, with the same bits.
                            idx_ = input.readUInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            // Kept as a raw ByteString. getServiceType decodes it to a String only
                            // when first asked.
                            serviceType_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // The uint64 goes into a long, so values above Long.MAX_VALUE appear
                            // negative through getServiceNumber.
                            serviceNumber_ = input.readUInt64();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            // Like serviceType, stored undecoded until getDomain is called.
                            domain_ = input.readBytes();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            // Field 5 as a varint: tag 40 = (5 << 3) | 0.
                            resourceType_ = input.readUInt32();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            // Field 6, tag 50. These bytes are never decoded as text.
                            resourceData_ = input.readBytes();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000040;
                            // Field 10 is length-delimited, hence tag (10 << 3) | 2 = 82.
                            extraUriInfo_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the fields read so far to the exception so mergeFrom can still merge
                // them before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Wraps I/O failures other than protobuf ones, keeping their message text and
                // attaching the fields read so far.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether the loop finished or threw.
                makeExtensionsImmutable();
            }
        }
        /**
         * Shared parser used by Uri's static parse methods and by the nested reads inside Uris and
         * Body.
         */
        public static Parser<Uri> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        // Returns Object because the anonymous parser is untyped. parseMessage
                        // gives the Uri type.
                        return parseMessage(input, extensionRegistry);
                    }

                    public Uri parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new Uri(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Uri> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 idx, 0x02 serviceType, 0x04 serviceNumber, 0x08 domain, 0x10
         * resourceType, 0x20 resourceData, 0x40 extraUriInfo. They are set by the stream
         * constructor or copied in by Builder.buildPartial.
         */
        private int bitField0_;
        public static final int IDX_FIELD_NUMBER = 1;
        private int idx_;
        /**
         * True only when field 1 was present in the input or set on the builder, even when its
         * value is 0.
         */
        public boolean hasIdx() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getIdx() {
            return idx_;
        }

        public static final int SERVICE_TYPE_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. The two getters below switch it between those
         * forms and cache the result.
         */
        private Object serviceType_;
        public boolean hasServiceType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Decodes the bytes as UTF-8 on demand. The decoded String replaces the bytes only when
         * they are valid UTF-8. Otherwise the exact bytes stay for writeTo, and every call decodes
         * again.
         */
        public String getServiceType() {
            Object ref = serviceType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    serviceType_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a String to UTF-8 and caches the ByteString, so getSerializedSize and writeTo
         * share one encoding. Alternating calls with getServiceType convert back and forth each
         * time.
         */
        public com.google.protobuf.ByteString
        getServiceTypeBytes() {
            Object ref = serviceType_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                serviceType_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int SERVICE_NUMBER_FIELD_NUMBER = 3;
        private long serviceNumber_;
        /**
         * Bit 0x04, so an explicit 0 still counts as present and is written.
         */
        public boolean hasServiceNumber() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public long getServiceNumber() {
            return serviceNumber_;
        }

        public static final int DOMAIN_FIELD_NUMBER = 4;
        /**
         * Same two-form storage as serviceType_: a String or a ByteString, converted lazily.
         */
        private Object domain_;
        public boolean hasDomain() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * Same lazy decode as getServiceType. Valid UTF-8 is cached as a String, and anything else
         * stays as bytes.
         */
        public String getDomain() {
            Object ref = domain_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    domain_ = s;
                }
                return s;
            }
        }
        /**
         * Caches the UTF-8 encoding of a String value. A ByteString is returned as stored.
         */
        public com.google.protobuf.ByteString
        getDomainBytes() {
            Object ref = domain_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                domain_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int RESOURCE_TYPE_FIELD_NUMBER = 5;
        private int resourceType_;
        public boolean hasResourceType() {
            // Bit 0x10. An absent field and an explicit 0 both give getResourceType() == 0, so
            // only this method tells them apart.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public int getResourceType() {
            return resourceType_;
        }

        public static final int RESOURCE_DATA_FIELD_NUMBER = 6;
        /**
         * Opaque bytes, never decoded. The default is ByteString.EMPTY, so the getter never
         * returns null.
         */
        private com.google.protobuf.ByteString resourceData_;
        public boolean hasResourceData() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public com.google.protobuf.ByteString getResourceData() {
            return resourceData_;
        }

        public static final int EXTRA_URI_INFO_FIELD_NUMBER = 10;
        /**
         * Field 10, the highest field number in Uri. Bit 0x40 tracks its presence.
         */
        private com.google.protobuf.ByteString extraUriInfo_;
        public boolean hasExtraUriInfo() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public com.google.protobuf.ByteString getExtraUriInfo() {
            return extraUriInfo_;
        }

        /**
         * Defaults match what a reader sees for absent fields. The text defaults are stored as
         * String, so the first getServiceType on a default message needs no decoding.
         */
        private void initFields() {
            idx_ = 0;
            serviceType_ = "";
            serviceNumber_ = 0L;
            domain_ = "";
            resourceType_ = 0;
            resourceData_ = com.google.protobuf.ByteString.EMPTY;
            extraUriInfo_ = com.google.protobuf.ByteString.EMPTY;
        }
        /**
         * Uri has no required fields, so the first call stores 1 and the cache never holds 0.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits fields in field-number order, each only when its presence bit is set. A field set
         * to its default value is still written. The leading getSerializedSize call fills the size
         * cache first.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, idx_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Reuses the ByteString that getSerializedSize just cached in serviceType_, so the
                // string is encoded only once.
                output.writeBytes(2, getServiceTypeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // writeUInt64 treats the long as unsigned, so a negative value takes ten varint
                // bytes.
                output.writeUInt64(3, serviceNumber_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getDomainBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, resourceType_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, resourceData_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(10, extraUriInfo_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Sums the tag and payload of each present field and caches the total. Example: with idx =
         * 5 and domain = "ab" set and nothing else, computeUInt32Size(1, 5) is 1 tag byte plus 1
         * value byte = 2, and computeBytesSize(4, "ab") is 1 + 1 length byte + 2 = 4, for a total
         * of 6.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The cached value stays valid because fields are not reassigned after construction.
            // The lazy string caching swaps form but keeps the same encoded bytes.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, idx_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Calling the bytes getter here stores the encoding in the field, and writeTo then
                // reuses it.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getServiceTypeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(3, serviceNumber_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, getDomainBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, resourceType_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(6, resourceData_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                // Field 10 still needs only one tag byte, because its tag 82 is below 128.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(10, extraUriInfo_);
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
         * Parses a complete Uri held in a ByteString. Malformed input throws
         * InvalidProtocolBufferException.
         */
        public static Uri parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Uri parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Uri parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Uri parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Uri parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Uri parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * The length prefix lets several Uri messages follow each other on one stream. A null
         * result means the stream ended before another message began.
         */
        public static Uri parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static Uri parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static Uri parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Uri parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with every field at its default and no presence bits set.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies only the fields the prototype marks present. Its absent fields stay at the
         * builder's defaults.
         */
        public static Builder newBuilder(Uri prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable copy of Uri's fields with its own presence bits, in the same layout as the
         * message (0x01 idx through 0x40 extraUriInfo), so buildPartial copies each bit to the
         * same position.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Uri, Builder>
                implements UriOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.Uri.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to the default initFields uses and drops its presence bit, so the
             * builder then builds a message with the same content as the default instance.
             */
            public Builder clear() {
                super.clear();
                idx_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                serviceType_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                serviceNumber_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                domain_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                resourceType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                resourceData_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                extraUriInfo_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * Goes through buildPartial, so the new builder gets the same values and presence
             * bits. String and ByteString values are shared between the two, and both types are
             * immutable.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Uri getDefaultInstanceForType() {
                return Uri.getDefaultInstance();
            }

            /**
             * Throws if a required field is unset instead of returning an incomplete message.
             * buildPartial skips this check.
             */
            public Uri build() {
                Uri result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value whether or not its bit is set. A clear bit always goes with a
             * default value, because setX sets value and bit together and clearX and clear reset
             * both together.
             */
            public Uri buildPartial() {
                Uri result = new Uri(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.idx_ = idx_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.serviceType_ = serviceType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.serviceNumber_ = serviceNumber_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.domain_ = domain_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.resourceType_ = resourceType_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.resourceData_ = resourceData_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.extraUriInfo_ = extraUriInfo_;
                // Assigned last, so the result's presence mask is exactly the bits gathered above.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites each field that is present in other and leaves the rest alone. Absent
             * fields in other never clear anything. Example: if the builder has idx 3 and domain
             * "a" and other has only idx 7, the result has idx 7 and domain "a".
             */
            public Builder mergeFrom(Uri other) {
                if (other == Uri.getDefaultInstance()) return this;
                if (other.hasIdx()) {
                    setIdx(other.getIdx());
                }
                if (other.hasServiceType()) {
                    // Copies the stored form, String or ByteString, directly rather than calling
                    // getServiceType. No UTF-8 conversion happens, and undecodable bytes pass
                    // through as they are.
                    bitField0_ |= 0x00000002;
                    serviceType_ = other.serviceType_;
                }
                if (other.hasServiceNumber()) {
                    setServiceNumber(other.getServiceNumber());
                }
                if (other.hasDomain()) {
                    // Same direct copy as serviceType: the bit is set first, then the raw stored
                    // object is taken over.
                    bitField0_ |= 0x00000008;
                    domain_ = other.domain_;
                }
                if (other.hasResourceType()) {
                    setResourceType(other.getResourceType());
                }
                if (other.hasResourceData()) {
                    setResourceData(other.getResourceData());
                }
                if (other.hasExtraUriInfo()) {
                    setExtraUriInfo(other.getExtraUriInfo());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a temporary Uri and merges it, so fields already on the builder survive
             * unless the input carries them.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Uri parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // When parsing fails partway, this is the Uri holding the fields read before
                    // the error. It is merged in the finally block.
                    parsedMessage = (Uri) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder presence mask, in the same bit layout as Uri.bitField0_.
             */
            private int bitField0_;

            private int idx_ ;
            public boolean hasIdx() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public int getIdx() {
                return idx_;
            }
            /**
             * Sets the presence bit too, so setIdx(0) still makes hasIdx true and causes field 1
             * to be written.
             */
            public Builder setIdx(int value) {
                bitField0_ |= 0x00000001;
                idx_ = value;

                return this;
            }
            /**
             * Clears the bit and restores 0 together, which keeps the rule that a clear bit means
             * a default value.
             */
            public Builder clearIdx() {
                bitField0_ = (bitField0_ & ~0x00000001);
                idx_ = 0;

                return this;
            }

            /**
             * Starts as the empty String. It may later hold a ByteString from setServiceTypeBytes,
             * mergeFrom or getServiceTypeBytes.
             */
            private Object serviceType_ = "";
            public boolean hasServiceType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * Unlike the message getter, this caches the decoded String whether or not the bytes
             * were valid UTF-8. After this call, building and writing use that String's own UTF-8
             * encoding.
             */
            public String getServiceType() {
                Object ref = serviceType_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    serviceType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Encodes a stored String once and keeps the bytes in place of the String.
             */
            public com.google.protobuf.ByteString
            getServiceTypeBytes() {
                Object ref = serviceType_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    serviceType_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Null throws NullPointerException. An empty string is accepted and still sets the
             * presence bit.
             */
            public Builder setServiceType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                serviceType_ = value;

                return this;
            }
            /**
             * Restores the default from the default instance, which is the empty String, and drops
             * presence.
             */
            public Builder clearServiceType() {
                bitField0_ = (bitField0_ & ~0x00000002);
                serviceType_ = getDefaultInstance().getServiceType();

                return this;
            }
            /**
             * Stores the bytes without checking UTF-8, and they are written exactly as given.
             */
            public Builder setServiceTypeBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                serviceType_ = value;

                return this;
            }

            /**
             * Starts at 0L and is only meaningful on the wire when bit 0x04 is set.
             */
            private long serviceNumber_ ;
            public boolean hasServiceNumber() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public long getServiceNumber() {
                return serviceNumber_;
            }
            /**
             * Accepts any long. On the wire it is an unsigned varint, so negative values take ten
             * bytes.
             */
            public Builder setServiceNumber(long value) {
                bitField0_ |= 0x00000004;
                serviceNumber_ = value;

                return this;
            }
            /**
             * Both value and bit are reset, so a later build reports hasServiceNumber false.
             */
            public Builder clearServiceNumber() {
                bitField0_ = (bitField0_ & ~0x00000004);
                serviceNumber_ = 0L;

                return this;
            }

            /**
             * Same String-or-ByteString storage as serviceType_, starting as the empty String.
             */
            private Object domain_ = "";
            public boolean hasDomain() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * Decodes and caches the String without a UTF-8 validity check, like getServiceType on
             * this builder.
             */
            public String getDomain() {
                Object ref = domain_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    domain_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Caches the UTF-8 form of a String value so repeated calls do not encode again.
             */
            public com.google.protobuf.ByteString
            getDomainBytes() {
                Object ref = domain_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    domain_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Rejects null. Any non-null string, empty included, marks domain as present.
             */
            public Builder setDomain(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                domain_ = value;

                return this;
            }
            /**
             * Resets to the default instance's value, the empty String, and clears bit 0x08.
             */
            public Builder clearDomain() {
                bitField0_ = (bitField0_ & ~0x00000008);
                domain_ = getDefaultInstance().getDomain();

                return this;
            }
            /**
             * Takes raw bytes, which are not checked as UTF-8 here or when written.
             */
            public Builder setDomainBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                domain_ = value;

                return this;
            }

            private int resourceType_ ;
            public boolean hasResourceType() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public int getResourceType() {
                return resourceType_;
            }
            /**
             * Written as uint32: a negative int goes out as its unsigned 32-bit pattern, which
             * takes five varint bytes.
             */
            public Builder setResourceType(int value) {
                bitField0_ |= 0x00000010;
                resourceType_ = value;

                return this;
            }
            /**
             * Drops bit 0x10 and restores 0.
             */
            public Builder clearResourceType() {
                bitField0_ = (bitField0_ & ~0x00000010);
                resourceType_ = 0;

                return this;
            }

            /**
             * Never null. It starts as ByteString.EMPTY, and the setter rejects null.
             */
            private com.google.protobuf.ByteString resourceData_ = com.google.protobuf.ByteString.EMPTY;
            public boolean hasResourceData() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public com.google.protobuf.ByteString getResourceData() {
                return resourceData_;
            }
            /**
             * Null throws. ByteString.EMPTY is allowed and still marks the field present, so an
             * empty field-6 entry gets written.
             */
            public Builder setResourceData(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                resourceData_ = value;

                return this;
            }
            /**
             * Restores the default instance's value, ByteString.EMPTY.
             */
            public Builder clearResourceData() {
                bitField0_ = (bitField0_ & ~0x00000020);
                resourceData_ = getDefaultInstance().getResourceData();

                return this;
            }

            /**
             * Payload bytes for field 10, ByteString.EMPTY until set.
             */
            private com.google.protobuf.ByteString extraUriInfo_ = com.google.protobuf.ByteString.EMPTY;
            public boolean hasExtraUriInfo() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public com.google.protobuf.ByteString getExtraUriInfo() {
                return extraUriInfo_;
            }
            /**
             * Null throws. Any other ByteString, empty included, marks field 10 present.
             */
            public Builder setExtraUriInfo(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                extraUriInfo_ = value;

                return this;
            }
            /**
             * Clears bit 0x40 and restores empty bytes.
             */
            public Builder clearExtraUriInfo() {
                bitField0_ = (bitField0_ & ~0x00000040);
                extraUriInfo_ = getDefaultInstance().getExtraUriInfo();

                return this;
            }
        }

        static {
            // Runs once at class load. Every Uri.getDefaultInstance() call afterward returns this
            // object.
            defaultInstance = new Uri(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of Uris: an ordered list of Uri entries, exposed by both the message and its
     * builder.
     */
    public interface UrisOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        java.util.List<Uri>
        getUrisList();
        Uri getUris(int index);
        int getUrisCount();
    }
    /**
     * Wraps one repeated Uri field, number 1. There is no presence bit, because an absent list is
     * simply empty.
     */
    public static final class Uris extends
            com.google.protobuf.GeneratedMessageLite
            implements UrisOrBuilder {
        // Use Uris.newBuilder() to construct.
        private Uris(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private Uris(boolean noInit) {}

        private static final Uris defaultInstance;
        public static Uris getDefaultInstance() {
            return defaultInstance;
        }

        public Uris getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Each tag 10 (field 1, length-delimited) holds one nested Uri, read through Uri.PARSER.
         * Entries are appended in input order.
         */
        private Uris(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag whose bit 0x01 means uris_ has been swapped for this parse's own
            // ArrayList. Until then uris_ is the shared empty list from initFields, which must not
            // be added to.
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
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                // The first entry allocates the list. Later entries reuse it
                                // because the flag is now set.
                                uris_ = new java.util.ArrayList<Uri>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            uris_.add(
                                    input.readMessage(Uri.PARSER, extensionRegistry));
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
                // Wraps the list as unmodifiable even when parsing threw, so the unfinished
                // message attached to the exception cannot be changed through its list.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    uris_ = java.util.Collections.unmodifiableList(uris_);
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<Uris> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return parseMessage(input, extensionRegistry);
                    }

                    public Uris parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new Uris(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Uris> getParserForType() {
            return PARSER;
        }

        public static final int URIS_FIELD_NUMBER = 1;
        private java.util.List<Uri> uris_;
        /**
         * Returns the internal list itself. It is either the empty list or an unmodifiable
         * wrapper, so callers cannot change the message through it.
         */
        public java.util.List<Uri> getUrisList() {
            return uris_;
        }
        /**
         * Same list object as getUrisList, typed as the read view interface.
         */
        public java.util.List<? extends UriOrBuilder>
        getUrisOrBuilderList() {
            return uris_;
        }
        public int getUrisCount() {
            return uris_.size();
        }
        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getUrisCount() - 1.
         */
        public Uri getUris(int index) {
            return uris_.get(index);
        }
        public UriOrBuilder getUrisOrBuilder(
                int index) {
            return uris_.get(index);
        }

        private void initFields() {
            // An absent field reads as an empty list, never null.
            uris_ = java.util.Collections.emptyList();
        }
        private byte memoizedIsInitialized = -1;
        /**
         * No required fields, so the result is computed once as true. The nested Uri entries have
         * no required fields either.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Each entry is written as tag 10, its length, then its own fields. The length comes from
         * the entry's cached getSerializedSize.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < uris_.size(); i++) {
                output.writeMessage(1, uris_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Example: two entries whose own sizes are 6 and 0 give (1 + 1 + 6) + (1 + 1 + 0) = 10,
         * since each entry needs one tag byte and a one-byte length.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < uris_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, uris_.get(i));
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

        public static Uris parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Uris parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Uris parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Uris parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Uris parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Uris parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static Uris parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static Uris parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static Uris parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Uris parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder holding the shared empty list until the first add.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * The prototype's list is adopted without copying, and it is copied only when this builder
         * first changes it.
         */
        public static Builder newBuilder(Uris prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Here bit 0x01 of bitField0_ is not presence. It means uris_ is an ArrayList owned by
         * this builder. While the bit is clear, uris_ may be shared with a built message or the
         * empty list, and it is copied before any change.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Uris, Builder>
                implements UrisOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.Uris.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Drops back to the shared empty list and gives up ownership instead of clearing in
             * place, since the current list may belong to a built message.
             */
            public Builder clear() {
                super.clear();
                uris_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                // The snapshot from buildPartial is adopted by the new builder's mergeFrom. Both
                // builders then copy on their next change, so neither affects the other.
                return create().mergeFrom(buildPartial());
            }

            public Uris getDefaultInstanceForType() {
                return Uris.getDefaultInstance();
            }

            public Uris build() {
                Uris result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Gives the result the current list as an unmodifiable view and drops the ownership
             * bit. The next edit on this builder then copies into a new ArrayList, and the built
             * message never sees it.
             */
            public Uris buildPartial() {
                Uris result = new Uris(this);
                int from_bitField0_ = bitField0_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    uris_ = java.util.Collections.unmodifiableList(uris_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.uris_ = uris_;
                return result;
            }

            /**
             * An empty builder list adopts other's list without copying, with the ownership bit
             * cleared. Otherwise other's entries are appended after the existing ones. Example: a
             * builder holding [a] merged with other [b, c] gives [a, b, c].
             */
            public Builder mergeFrom(Uris other) {
                if (other == Uris.getDefaultInstance()) return this;
                if (!other.uris_.isEmpty()) {
                    if (uris_.isEmpty()) {
                        uris_ = other.uris_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureUrisIsMutable();
                        uris_.addAll(other.uris_);
                    }

                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Parsed entries are appended through mergeFrom(Uris), so entries added earlier
                // stay in front.
                Uris parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Uris) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Holds only the ownership bit for uris_, because Uris has no singular fields.
             */
            private int bitField0_;

            private java.util.List<Uri> uris_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write guard called before every change. It copies the current entries into a
             * new ArrayList once and records ownership, so later changes go straight to that list.
             */
            private void ensureUrisIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    uris_ = new java.util.ArrayList<Uri>(uris_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Read-only view over the current list. In-place changes show through it, but a later
             * copy-on-write swaps the list and the view keeps the old one.
             */
            public java.util.List<Uri> getUrisList() {
                return java.util.Collections.unmodifiableList(uris_);
            }
            public int getUrisCount() {
                return uris_.size();
            }
            public Uri getUris(int index) {
                return uris_.get(index);
            }
            /**
             * Replaces the entry at index. The index must be inside the current size, or List.set
             * throws.
             */
            public Builder setUris(
                    int index, Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUrisIsMutable();
                uris_.set(index, value);

                return this;
            }
            /**
             * Calls build() on the given builder, which does not fail for missing fields because
             * Uri has none required.
             */
            public Builder setUris(
                    int index, Uri.Builder builderForValue) {
                ensureUrisIsMutable();
                uris_.set(index, builderForValue.build());

                return this;
            }
            /**
             * Null throws before the copy-on-write step, so a rejected call leaves the list as it
             * was.
             */
            public Builder addUris(Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUrisIsMutable();
                uris_.add(value);

                return this;
            }
            /**
             * Inserts the entry and shifts later entries right. The index may equal the size,
             * which appends.
             */
            public Builder addUris(
                    int index, Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUrisIsMutable();
                uris_.add(index, value);

                return this;
            }
            /**
             * Stores a built snapshot, so later changes to builderForValue do not reach the list.
             */
            public Builder addUris(
                    Uri.Builder builderForValue) {
                ensureUrisIsMutable();
                uris_.add(builderForValue.build());

                return this;
            }
            public Builder addUris(
                    int index, Uri.Builder builderForValue) {
                ensureUrisIsMutable();
                uris_.add(index, builderForValue.build());

                return this;
            }
            /**
             * Copy-on-write happens first, then the base Builder helper appends each value to
             * uris_ in iteration order.
             */
            public Builder addAllUris(
                    Iterable<? extends Uri> values) {
                ensureUrisIsMutable();
                super.addAll(values, uris_);

                return this;
            }
            /**
             * Switches back to the shared empty list instead of clearing in place, because the
             * current list may be owned by a built message.
             */
            public Builder clearUris() {
                uris_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);

                return this;
            }
            /**
             * Removes by position and shifts later entries left. An index outside the list throws.
             */
            public Builder removeUris(int index) {
                ensureUrisIsMutable();
                uris_.remove(index);

                return this;
            }
        }

        static {
            // Class-load setup of the default Uris, whose list is the shared empty list.
            defaultInstance = new Uris(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of RequestMsg's six optional fields. Two are text (method namespace and name) with
     * byte forms, and the rest are numbers or raw bytes.
     */
    public interface RequestMsgOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        boolean hasMethodNs();
        String getMethodNs();
        com.google.protobuf.ByteString
        getMethodNsBytes();

        boolean hasMethodName();
        String getMethodName();
        com.google.protobuf.ByteString
        getMethodNameBytes();

        boolean hasMethodId();
        int getMethodId();

        boolean hasSeq();
        int getSeq();

        boolean hasExpiredMsec();
        int getExpiredMsec();

        boolean hasData();
        com.google.protobuf.ByteString getData();
    }
    /**
     * Fields are methodNs (1), methodName (2), methodId (3, zigzag-encoded sint32), seq (4),
     * expiredMsec (5) and data (10). None is required, so isInitialized is always true.
     */
    public static final class RequestMsg extends
            com.google.protobuf.GeneratedMessageLite
            implements RequestMsgOrBuilder {
        // Use RequestMsg.newBuilder() to construct.
        private RequestMsg(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        /**
         * Used only for the default instance, whose fields initFields sets right after.
         */
        private RequestMsg(boolean noInit) {}

        private static final RequestMsg defaultInstance;
        public static RequestMsg getDefaultInstance() {
            return defaultInstance;
        }

        public RequestMsg getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tags 10 and 18 are fields 1 and 2 as length-delimited strings, 24, 32 and 40 are varint
         * fields 3 to 5, and 82 is field 10 as bytes. A repeated singular field keeps the last
         * value read.
         */
        private RequestMsg(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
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
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            // Stays a ByteString until getMethodNs decodes it.
                            methodNs_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            methodName_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // sint32 uses zigzag decoding: wire value 1 gives -1 and 2 gives 1, so
                            // small negative ids cost one byte like small positive ones.
                            methodId_ = input.readSInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            // The uint32 goes into an int, so values above 2147483647 appear
                            // negative through getSeq.
                            seq_ = input.readUInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            expiredMsec_ = input.readUInt32();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000020;
                            // Raw payload for field 10, kept exactly as received.
                            data_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly filled request for Builder.mergeFrom to recover.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs after both successful and failed reads.
                makeExtensionsImmutable();
            }
        }
        /**
         * Parser used by every static parse method of RequestMsg.
         */
        public static Parser<RequestMsg> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return parseMessage(input, extensionRegistry);
                    }

                    public RequestMsg parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new RequestMsg(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<RequestMsg> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits 0x01 methodNs through 0x20 data, in field-number order.
         */
        private int bitField0_;
        public static final int METHOD_NS_FIELD_NUMBER = 1;
        private Object methodNs_;
        public boolean hasMethodNs() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Valid UTF-8 bytes are replaced by the decoded String. Invalid bytes are decoded on every
         * call and kept as bytes for writing.
         */
        public String getMethodNs() {
            Object ref = methodNs_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    methodNs_ = s;
                }
                return s;
            }
        }
        /**
         * Caches the UTF-8 encoding when the stored form is a String.
         */
        public com.google.protobuf.ByteString
        getMethodNsBytes() {
            Object ref = methodNs_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                methodNs_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int METHOD_NAME_FIELD_NUMBER = 2;
        private Object methodName_;
        public boolean hasMethodName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Same decode-and-cache rule as getMethodNs, applied to methodName_.
         */
        public String getMethodName() {
            Object ref = methodName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    methodName_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a stored String once and keeps the bytes for writing.
         */
        public com.google.protobuf.ByteString
        getMethodNameBytes() {
            Object ref = methodName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                methodName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int METHOD_ID_FIELD_NUMBER = 3;
        private int methodId_;
        /**
         * Distinguishes an explicit 0 from an absent field 3, which getMethodId alone cannot.
         */
        public boolean hasMethodId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public int getMethodId() {
            return methodId_;
        }

        public static final int SEQ_FIELD_NUMBER = 4;
        private int seq_;
        public boolean hasSeq() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public int getSeq() {
            return seq_;
        }

        public static final int EXPIRED_MSEC_FIELD_NUMBER = 5;
        /**
         * Plain int copy of the uint32 field 5. Its presence is bit 0x10.
         */
        private int expiredMsec_;
        public boolean hasExpiredMsec() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public int getExpiredMsec() {
            return expiredMsec_;
        }

        public static final int DATA_FIELD_NUMBER = 10;
        private com.google.protobuf.ByteString data_;
        public boolean hasData() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public com.google.protobuf.ByteString getData() {
            return data_;
        }

        /**
         * Defaults are empty strings, zeros and empty bytes, matching what an absent field reads
         * as.
         */
        private void initFields() {
            methodNs_ = "";
            methodName_ = "";
            methodId_ = 0;
            seq_ = 0;
            expiredMsec_ = 0;
            data_ = com.google.protobuf.ByteString.EMPTY;
        }
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order after the size call fills the cache and the
         * encoded string bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getMethodNsBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getMethodNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // writeSInt32 zigzag-encodes before writing: -3 becomes 5, which is one byte after
                // the tag.
                output.writeSInt32(3, methodId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, seq_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, expiredMsec_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(10, data_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Example: methodId -1, seq 300 and 4 bytes of data give computeSInt32Size = 1 + 1,
         * computeUInt32Size(4, 300) = 1 + 2 and computeBytesSize(10, data) = 1 + 1 + 4, for a
         * total of 11.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getMethodNsBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getMethodNameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeSInt32Size(3, methodId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(4, seq_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, expiredMsec_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(10, data_);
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
         * Parses a complete RequestMsg from bytes. Absent fields read as defaults, and their hasX
         * methods return false.
         */
        public static RequestMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestMsg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestMsg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestMsg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestMsg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestMsg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed RequestMsg. It returns null when the stream has already ended.
         */
        public static RequestMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestMsg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestMsg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder whose fields are at defaults with no presence bits.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies only the prototype's present fields, in their stored String or ByteString form.
         */
        public static Builder newBuilder(RequestMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Builder with the same presence bit layout as RequestMsg, 0x01 through 0x20, since there
         * are no list fields needing an ownership bit.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        RequestMsg, Builder>
                implements RequestMsgOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to its default and clears the matching bit, one pair at a time.
             */
            public Builder clear() {
                super.clear();
                methodNs_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                methodName_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                methodId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                seq_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                expiredMsec_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                data_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Snapshot through buildPartial, then a merge into a new builder, so the copy carries
             * the same present fields.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RequestMsg getDefaultInstanceForType() {
                return RequestMsg.getDefaultInstance();
            }

            /**
             * Never throws for missing fields, because RequestMsg has no required ones.
             */
            public RequestMsg build() {
                RequestMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Bits map one to one from builder to message, because RequestMsg has no list whose
             * ownership bit would shift the layout.
             */
            public RequestMsg buildPartial() {
                RequestMsg result = new RequestMsg(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.methodNs_ = methodNs_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.methodName_ = methodName_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.methodId_ = methodId_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.seq_ = seq_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.expiredMsec_ = expiredMsec_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.data_ = data_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present fields of other overwrite the builder's. The two strings are copied in their
             * stored form without conversion, and the other fields go through the setters.
             */
            public Builder mergeFrom(RequestMsg other) {
                if (other == RequestMsg.getDefaultInstance()) return this;
                if (other.hasMethodNs()) {
                    bitField0_ |= 0x00000001;
                    methodNs_ = other.methodNs_;
                }
                if (other.hasMethodName()) {
                    bitField0_ |= 0x00000002;
                    methodName_ = other.methodName_;
                }
                if (other.hasMethodId()) {
                    setMethodId(other.getMethodId());
                }
                if (other.hasSeq()) {
                    setSeq(other.getSeq());
                }
                if (other.hasExpiredMsec()) {
                    setExpiredMsec(other.getExpiredMsec());
                }
                if (other.hasData()) {
                    setData(other.getData());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses and merges. Fields read before a parse error are still merged before the
             * error is rethrown.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                RequestMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (RequestMsg) e.getUnfinishedMessage();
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
             * Initially the empty String. It may hold a ByteString after setMethodNsBytes,
             * mergeFrom or getMethodNsBytes.
             */
            private Object methodNs_ = "";
            public boolean hasMethodNs() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Caches the decoded String even for invalid UTF-8, unlike the message getter, so
             * later writes use the String's own encoding.
             */
            public String getMethodNs() {
                Object ref = methodNs_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    methodNs_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getMethodNsBytes() {
                Object ref = methodNs_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    methodNs_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Rejects null. An empty string still marks field 1 present.
             */
            public Builder setMethodNs(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                methodNs_ = value;

                return this;
            }
            /**
             * Restores the empty String taken from the default instance and clears bit 0x01.
             */
            public Builder clearMethodNs() {
                bitField0_ = (bitField0_ & ~0x00000001);
                methodNs_ = getDefaultInstance().getMethodNs();

                return this;
            }
            /**
             * Stores bytes unchecked, and they are written as given.
             */
            public Builder setMethodNsBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                methodNs_ = value;

                return this;
            }

            private Object methodName_ = "";
            public boolean hasMethodName() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * Same decode-and-replace behavior as getMethodNs on this builder.
             */
            public String getMethodName() {
                Object ref = methodName_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    methodName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getMethodNameBytes() {
                Object ref = methodName_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    methodName_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Null throws. Any other value sets bit 0x02.
             */
            public Builder setMethodName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                methodName_ = value;

                return this;
            }
            /**
             * Resets to the default instance's empty String.
             */
            public Builder clearMethodName() {
                bitField0_ = (bitField0_ & ~0x00000002);
                methodName_ = getDefaultInstance().getMethodName();

                return this;
            }
            /**
             * Takes raw bytes for field 2 without validating them as text.
             */
            public Builder setMethodNameBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                methodName_ = value;

                return this;
            }

            private int methodId_ ;
            public boolean hasMethodId() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public int getMethodId() {
                return methodId_;
            }
            /**
             * Accepts any int, negatives included. Zigzag encoding keeps small negatives short on
             * the wire.
             */
            public Builder setMethodId(int value) {
                bitField0_ |= 0x00000004;
                methodId_ = value;

                return this;
            }
            public Builder clearMethodId() {
                bitField0_ = (bitField0_ & ~0x00000004);
                methodId_ = 0;

                return this;
            }

            private int seq_ ;
            public boolean hasSeq() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public int getSeq() {
                return seq_;
            }
            /**
             * uint32 on the wire, so a negative int goes out as its unsigned 32-bit pattern in
             * five varint bytes.
             */
            public Builder setSeq(int value) {
                bitField0_ |= 0x00000008;
                seq_ = value;

                return this;
            }
            /**
             * Clears bit 0x08 and sets seq back to 0.
             */
            public Builder clearSeq() {
                bitField0_ = (bitField0_ & ~0x00000008);
                seq_ = 0;

                return this;
            }

            private int expiredMsec_ ;
            public boolean hasExpiredMsec() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public int getExpiredMsec() {
                return expiredMsec_;
            }
            /**
             * Stored as given and written as uint32. The unit is not checked here.
             */
            public Builder setExpiredMsec(int value) {
                bitField0_ |= 0x00000010;
                expiredMsec_ = value;

                return this;
            }
            /**
             * Drops bit 0x10 and restores 0.
             */
            public Builder clearExpiredMsec() {
                bitField0_ = (bitField0_ & ~0x00000010);
                expiredMsec_ = 0;

                return this;
            }

            /**
             * Never null, because it starts as ByteString.EMPTY and the setter rejects null.
             */
            private com.google.protobuf.ByteString data_ = com.google.protobuf.ByteString.EMPTY;
            public boolean hasData() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public com.google.protobuf.ByteString getData() {
                return data_;
            }
            /**
             * Null throws. Empty bytes are allowed and still mark field 10 present.
             */
            public Builder setData(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                data_ = value;

                return this;
            }
            /**
             * Restores ByteString.EMPTY from the default instance and clears bit 0x20.
             */
            public Builder clearData() {
                bitField0_ = (bitField0_ & ~0x00000020);
                data_ = getDefaultInstance().getData();

                return this;
            }
        }

        static {
            // Default RequestMsg created at class load.
            defaultInstance = new RequestMsg(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of ResponseMsg: a required seq, a list of uint32 target indexes, an error code and
     * text, and raw data.
     */
    public interface ResponseMsgOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        boolean hasSeq();
        int getSeq();

        java.util.List<Integer> getTargetIdxList();
        int getTargetIdxCount();
        int getTargetIdx(int index);

        boolean hasErrCode();
        int getErrCode();

        boolean hasErrMsg();
        String getErrMsg();
        com.google.protobuf.ByteString
        getErrMsgBytes();

        boolean hasData();
        com.google.protobuf.ByteString getData();
    }
    /**
     * Fields are seq (1, required), targetIdx (2, repeated uint32 written packed), errCode (3,
     * sint32), errMsg (4) and data (10). Presence bits cover only the four singular fields: 0x01
     * seq, 0x02 errCode, 0x04 errMsg, 0x08 data.
     */
    public static final class ResponseMsg extends
            com.google.protobuf.GeneratedMessageLite
            implements ResponseMsgOrBuilder {
        // Use ResponseMsg.newBuilder() to construct.
        private ResponseMsg(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private ResponseMsg(boolean noInit) {}

        private static final ResponseMsg defaultInstance;
        public static ResponseMsg getDefaultInstance() {
            return defaultInstance;
        }

        public ResponseMsg getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Accepts targetIdx in both encodings: tag 16 carries one unpacked value per tag, and tag
         * 18 carries a packed run. Both append to the same list, so mixed input keeps every value
         * in arrival order.
         */
        private ResponseMsg(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local flag kept apart from bitField0_, where 0x02 means errCode. Here 0x02 means
            // targetIdx_ is this parse's own ArrayList.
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
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            seq_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                targetIdx_ = new java.util.ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Unpacked form: tag 16 = (2 << 3) | 0, one varint value per
                            // occurrence.
                            targetIdx_.add(input.readUInt32());
                            break;
                        }
                        case 18: {
                            // packed form: length-delimited run of varints
                            int length = input.readRawVarint32();
                            // Caps reading at the end of the run, so the loop below stops after
                            // exactly length bytes. popLimit then restores the outer limit.
                            int limit = input.pushLimit(length);
                            // A zero-length run creates no list, so the shared empty list stays in
                            // place.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
                                targetIdx_ = new java.util.ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Example: a run of length 3 holding varints 1 and 300 (one and two
                            // bytes) adds 1 and 300 to the list.
                            while (input.getBytesUntilLimit() > 0) {
                                targetIdx_.add(input.readUInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000002;
                            // Zigzag-decoded, so wire value 1 gives -1.
                            errCode_ = input.readSInt32();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000004;
                            errMsg_ = input.readBytes();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000008;
                            // Payload bytes of field 10, stored undecoded.
                            data_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The attached unfinished message may lack seq, and callers that merge it should
                // expect that.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps the list as unmodifiable on every exit, including a failed parse.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    targetIdx_ = java.util.Collections.unmodifiableList(targetIdx_);
                }
                makeExtensionsImmutable();
            }
        }
        /**
         * Parser behind the static parse methods. Its parseFrom variants check isInitialized, so
         * input without seq fails there, while parsePartialFrom accepts it.
         */
        public static Parser<ResponseMsg> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return parseMessage(input, extensionRegistry);
                    }

                    public ResponseMsg parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new ResponseMsg(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<ResponseMsg> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits of the singular fields only: 0x01 seq, 0x02 errCode, 0x04 errMsg, 0x08
         * data.
         */
        private int bitField0_;
        public static final int SEQ_FIELD_NUMBER = 1;
        private int seq_;
        public boolean hasSeq() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getSeq() {
            return seq_;
        }

        public static final int TARGET_IDX_FIELD_NUMBER = 2;
        /**
         * Boxed Integer list of uint32 values. Once construction ends it is unmodifiable or the
         * shared empty list.
         */
        private java.util.List<Integer> targetIdx_;
        public java.util.List<Integer>
        getTargetIdxList() {
            return targetIdx_;
        }
        public int getTargetIdxCount() {
            return targetIdx_.size();
        }
        /**
         * Unboxes the element at index. An out-of-range index throws.
         */
        public int getTargetIdx(int index) {
            return targetIdx_.get(index);
        }
        /**
         * Byte length of the packed payload, set by getSerializedSize and read by writeTo for the
         * length prefix. It stays -1 until getSerializedSize runs, so writeTo must call that
         * method first.
         */
        private int targetIdxMemoizedSerializedSize = -1;

        public static final int ERR_CODE_FIELD_NUMBER = 3;
        private int errCode_;
        /**
         * Bit 0x02 in the message, but the builder tracks errCode with 0x04.
         */
        public boolean hasErrCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getErrCode() {
            return errCode_;
        }

        public static final int ERR_MSG_FIELD_NUMBER = 4;
        private Object errMsg_;
        public boolean hasErrMsg() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * Same lazy UTF-8 handling as the other message strings: valid bytes are cached as a
         * String, invalid bytes stay as bytes.
         */
        public String getErrMsg() {
            Object ref = errMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    errMsg_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a String value to UTF-8 once and caches the bytes.
         */
        public com.google.protobuf.ByteString
        getErrMsgBytes() {
            Object ref = errMsg_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                errMsg_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int DATA_FIELD_NUMBER = 10;
        private com.google.protobuf.ByteString data_;
        public boolean hasData() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public com.google.protobuf.ByteString getData() {
            return data_;
        }

        /**
         * Sets seq to 0, targetIdx to the shared empty list, errCode to 0, errMsg to the empty
         * String and data to empty bytes. An absent seq still reads as 0 through getSeq.
         */
        private void initFields() {
            seq_ = 0;
            targetIdx_ = java.util.Collections.emptyList();
            errCode_ = 0;
            errMsg_ = "";
            data_ = com.google.protobuf.ByteString.EMPTY;
        }
        /**
         * Required-field check, cached: 0 once seq is found missing, 1 otherwise.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // seq is the only required field. A message parsed or partly built without it reports
            // false, and the cached 0 holds for its lifetime.
            if (!hasSeq()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Here the getSerializedSize call is required: it sets targetIdxMemoizedSerializedSize,
         * which the packed header below writes as the length.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, seq_);
            }
            if (getTargetIdxList().size() > 0) {
                // packed header: tag of field 2 as length-delimited, then the byte length
                output.writeRawVarint32(18);
                output.writeRawVarint32(targetIdxMemoizedSerializedSize);
            }
            // Values follow the header with no per-value tag. An empty list writes nothing at all,
            // header included.
            for (int i = 0; i < targetIdx_.size(); i++) {
                output.writeUInt32NoTag(targetIdx_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Zigzag-encoded: -32700, for instance, becomes 65399 and takes three varint
                // bytes.
                output.writeSInt32(3, errCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(4, getErrMsgBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(10, data_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Example: seq 1 and targetIdx [1, 300] give 2 bytes for field 1. The packed payload is 1
         * + 2 = 3 bytes, plus one tag byte and one length byte, so 5, for a total of 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(1, seq_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < targetIdx_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeUInt32SizeNoTag(targetIdx_.get(i));
                }
                size += dataSize;
                // The tag byte and length prefix count only for a non-empty list, matching
                // writeTo, which skips the header for an empty one.
                if (!getTargetIdxList().isEmpty()) {
                    // One byte for tag 18, which is below 128 and fits in a single varint byte.
                    size += 1;
                    size += com.google.protobuf.CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                // Stored even when 0, so writeTo reads a computed value rather than -1.
                targetIdxMemoizedSerializedSize = dataSize;
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeSInt32Size(3, errCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, getErrMsgBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(10, data_);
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
         * The parse fails with an uninitialized-message error when the bytes carry no seq.
         */
        public static ResponseMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseMsg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseMsg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseMsg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseMsg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseMsg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed ResponseMsg and fails if seq is missing, or returns null at
         * end of stream.
         */
        public static ResponseMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseMsg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseMsg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with no seq set, so build() throws until setSeq is called.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies present fields and appends the prototype's targetIdx values.
         */
        public static Builder newBuilder(ResponseMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Builder bits differ from the message's: 0x01 seq, 0x02 ownership of the targetIdx list,
         * 0x04 errCode, 0x08 errMsg, 0x10 data. buildPartial shifts them back into the message
         * layout.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ResponseMsg, Builder>
                implements ResponseMsgOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.ResponseMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Each field returns to its default and its builder bit is cleared. For targetIdx that
             * bit is list ownership, and dropping it means the next add copies the list.
             */
            public Builder clear() {
                super.clear();
                seq_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                targetIdx_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                errCode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                errMsg_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                data_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            public Builder clone() {
                // The clone adopts the snapshot's frozen list, and both builders copy it before
                // their next change.
                return create().mergeFrom(buildPartial());
            }

            public ResponseMsg getDefaultInstanceForType() {
                return ResponseMsg.getDefaultInstance();
            }

            /**
             * Throws an uninitialized-message exception when seq was never set. buildPartial
             * returns the message anyway.
             */
            public ResponseMsg build() {
                ResponseMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Maps builder bits to message bits: 0x04 becomes 0x02 (errCode), 0x08 becomes 0x04
             * (errMsg) and 0x10 becomes 0x08 (data). Example: builder bits 0x15 (seq, errCode,
             * data) give message bits 0x0B.
             */
            public ResponseMsg buildPartial() {
                ResponseMsg result = new ResponseMsg(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.seq_ = seq_;
                // Freezes the list for the result and drops ownership, so later edits on this
                // builder copy first.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    targetIdx_ = java.util.Collections.unmodifiableList(targetIdx_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.targetIdx_ = targetIdx_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.errCode_ = errCode_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.errMsg_ = errMsg_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.data_ = data_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present singular fields of other overwrite the builder's, and other's targetIdx
             * values are appended after the builder's own.
             */
            public Builder mergeFrom(ResponseMsg other) {
                if (other == ResponseMsg.getDefaultInstance()) return this;
                if (other.hasSeq()) {
                    setSeq(other.getSeq());
                }
                if (!other.targetIdx_.isEmpty()) {
                    // With nothing to keep, the builder adopts other's unmodifiable list and
                    // clears ownership, so the next change copies it.
                    if (targetIdx_.isEmpty()) {
                        targetIdx_ = other.targetIdx_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureTargetIdxIsMutable();
                        targetIdx_.addAll(other.targetIdx_);
                    }

                }
                if (other.hasErrCode()) {
                    setErrCode(other.getErrCode());
                }
                if (other.hasErrMsg()) {
                    // Sets bit 0x08 here, which is the builder's errMsg bit, and copies the stored
                    // String or ByteString unchanged.
                    bitField0_ |= 0x00000008;
                    errMsg_ = other.errMsg_;
                }
                if (other.hasData()) {
                    setData(other.getData());
                }
                return this;
            }

            /**
             * Same rule as the message check, but not cached, because builder state keeps
             * changing.
             */
            public final boolean isInitialized() {
                if (!hasSeq()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ResponseMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseMsg) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder mask in the layout given on the class, not the message's layout.
             */
            private int bitField0_;

            private int seq_ ;
            public boolean hasSeq() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public int getSeq() {
                return seq_;
            }
            /**
             * Sets builder bit 0x01, which is required before build() succeeds.
             */
            public Builder setSeq(int value) {
                bitField0_ |= 0x00000001;
                seq_ = value;

                return this;
            }
            public Builder clearSeq() {
                bitField0_ = (bitField0_ & ~0x00000001);
                seq_ = 0;

                return this;
            }

            /**
             * Shared empty list until ensureTargetIdxIsMutable swaps in an owned ArrayList.
             */
            private java.util.List<Integer> targetIdx_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write guard run before every change to targetIdx_. It copies once and sets
             * ownership bit 0x02.
             */
            private void ensureTargetIdxIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    targetIdx_ = new java.util.ArrayList<Integer>(targetIdx_);
                    bitField0_ |= 0x00000002;
                }
            }
            /**
             * Read-only view over the current list. A later copy-on-write swaps the list, and the
             * view keeps the old one.
             */
            public java.util.List<Integer>
            getTargetIdxList() {
                return java.util.Collections.unmodifiableList(targetIdx_);
            }
            public int getTargetIdxCount() {
                return targetIdx_.size();
            }
            public int getTargetIdx(int index) {
                return targetIdx_.get(index);
            }
            /**
             * Autoboxes value into the list at index, which must already exist.
             */
            public Builder setTargetIdx(
                    int index, int value) {
                ensureTargetIdxIsMutable();
                targetIdx_.set(index, value);

                return this;
            }
            /**
             * Appends the value, boxed. Negative ints are accepted and written as unsigned 32-bit
             * varints of five bytes.
             */
            public Builder addTargetIdx(int value) {
                ensureTargetIdxIsMutable();
                targetIdx_.add(value);

                return this;
            }
            /**
             * Copies first, then the base Builder helper appends each value in iteration order.
             */
            public Builder addAllTargetIdx(
                    Iterable<? extends Integer> values) {
                ensureTargetIdxIsMutable();
                super.addAll(values, targetIdx_);

                return this;
            }
            /**
             * Returns to the shared empty list and drops ownership rather than clearing a list a
             * built message may hold.
             */
            public Builder clearTargetIdx() {
                targetIdx_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);

                return this;
            }

            private int errCode_ ;
            public boolean hasErrCode() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public int getErrCode() {
                return errCode_;
            }
            /**
             * Sets builder bit 0x04, which becomes message bit 0x02 in buildPartial.
             */
            public Builder setErrCode(int value) {
                bitField0_ |= 0x00000004;
                errCode_ = value;

                return this;
            }
            public Builder clearErrCode() {
                bitField0_ = (bitField0_ & ~0x00000004);
                errCode_ = 0;

                return this;
            }

            /**
             * Empty String by default. It may hold a ByteString after setErrMsgBytes or mergeFrom.
             */
            private Object errMsg_ = "";
            public boolean hasErrMsg() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * Caches the decoded String regardless of UTF-8 validity, unlike the message's
             * getErrMsg.
             */
            public String getErrMsg() {
                Object ref = errMsg_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    errMsg_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * Encodes a stored String once and keeps the bytes in its place.
             */
            public com.google.protobuf.ByteString
            getErrMsgBytes() {
                Object ref = errMsg_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    errMsg_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Null throws. An empty string still marks errMsg present through bit 0x08.
             */
            public Builder setErrMsg(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                errMsg_ = value;

                return this;
            }
            /**
             * Restores the empty String and clears bit 0x08.
             */
            public Builder clearErrMsg() {
                bitField0_ = (bitField0_ & ~0x00000008);
                errMsg_ = getDefaultInstance().getErrMsg();

                return this;
            }
            /**
             * Stores the bytes without a UTF-8 check.
             */
            public Builder setErrMsgBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                errMsg_ = value;

                return this;
            }

            /**
             * Never null, because it starts as empty bytes and the setter rejects null.
             */
            private com.google.protobuf.ByteString data_ = com.google.protobuf.ByteString.EMPTY;
            public boolean hasData() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public com.google.protobuf.ByteString getData() {
                return data_;
            }
            /**
             * Sets builder bit 0x10, which becomes 0x08 in the built message.
             */
            public Builder setData(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                data_ = value;

                return this;
            }
            /**
             * Restores empty bytes from the default instance and clears bit 0x10.
             */
            public Builder clearData() {
                bitField0_ = (bitField0_ & ~0x00000010);
                data_ = getDefaultInstance().getData();

                return this;
            }
        }

        static {
            // Default ResponseMsg created at class load. It has no seq, so its own isInitialized
            // is false.
            defaultInstance = new ResponseMsg(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of Body: an optional sender Uri, repeated target Uris, an optional flag and
     * repeated byte strings.
     */
    public interface BodyOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        boolean hasFrom();
        Uri getFrom();

        java.util.List<Uri>
        getTargetsList();
        Uri getTargets(int index);
        int getTargetsCount();

        boolean hasFlag();
        int getFlag();

        java.util.List<com.google.protobuf.ByteString> getMsgsList();
        int getMsgsCount();
        com.google.protobuf.ByteString getMsgs(int index);
    }
    /**
     * Carries a sender Uri (field 1), repeated target Uris (2), a uint32 flag (3) and repeated
     * opaque byte strings (10). Presence bits exist only for from (0x01) and flag (0x02), and the
     * lists are empty when absent.
     */
    public static final class Body extends
            com.google.protobuf.GeneratedMessageLite
            implements BodyOrBuilder {
        // Use Body.newBuilder() to construct.
        private Body(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }
        private Body(boolean noInit) {}

        private static final Body defaultInstance;
        public static Body getDefaultInstance() {
            return defaultInstance;
        }

        public Body getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tags: 10 is the from message, 18 a target message, 24 the flag varint, and 82 one byte
         * string. The lists gain one entry per tag in arrival order.
         */
        private Body(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            // Local ownership flags: 0x02 for targets_ and 0x08 for msgs_. They are kept apart
            // from bitField0_, whose 0x02 means flag.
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
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // If from was already read, the new occurrence is merged into it field
                            // by field instead of replacing it. Example: if the first from has idx
                            // 1 and domain "a" and the second has only idx 2, the result has idx 2
                            // and domain "a".
                            Uri.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = from_.toBuilder();
                            }
                            from_ = input.readMessage(Uri.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(from_);
                                from_ = subBuilder.buildPartial();
                            }
                            // Set after the read in both paths, so the bit also covers the first
                            // occurrence.
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                targets_ = new java.util.ArrayList<Uri>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            targets_.add(
                                    input.readMessage(Uri.PARSER, extensionRegistry));
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000002;
                            // Stored as a plain int, so numbers not named in Flag are kept too.
                            flag_ = input.readUInt32();
                            break;
                        }
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                msgs_ = new java.util.ArrayList<com.google.protobuf.ByteString>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            // Each tag 82 adds one entry, kept as raw bytes.
                            msgs_.add(input.readBytes());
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
                // Both lists are frozen on every exit, success or failure, so an unfinished Body
                // cannot be changed through them.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    targets_ = java.util.Collections.unmodifiableList(targets_);
                }
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    msgs_ = java.util.Collections.unmodifiableList(msgs_);
                }
                makeExtensionsImmutable();
            }
        }
        /**
         * Parser used by Body's static parse methods. It reads nested Uris through Uri.PARSER.
         */
        public static Parser<Body> PARSER =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Object parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return parseMessage(input, extensionRegistry);
                    }

                    public Body parseMessage(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new Body(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Body> getParserForType() {
            return PARSER;
        }

        /**
         * Named numbers for the flag field: getNumber gives 1 for DO_NOT_ROUTE and 2 for
         * FROM_CLIENT. Body stores flag as a plain int, so it can hold numbers this enum does not
         * name.
         */
        public enum Flag
                implements Internal.EnumLite {
            DO_NOT_ROUTE(0, 1),
            FROM_CLIENT(1, 2),
            ;

            public static final int DO_NOT_ROUTE_VALUE = 1;
            public static final int FROM_CLIENT_VALUE = 2;


            public final int getNumber() { return value; }

            /**
             * Reverse lookup by number. It returns null for anything other than 1 and 2, including
             * 0 and 3.
             */
            public static Flag valueOf(int value) {
                switch (value) {
                    case 1: return DO_NOT_ROUTE;
                    case 2: return FROM_CLIENT;
                    default: return null;
                }
            }

            public static Internal.EnumLiteMap<Flag>
            internalGetValueMap() {
                return internalValueMap;
            }
            /**
             * Lookup object exposed through internalGetValueMap. It delegates to valueOf, so
             * unknown numbers give null.
             */
            private static Internal.EnumLiteMap<Flag>
                    internalValueMap =
                    new Internal.EnumLiteMap<Flag>() {
                        public Flag findValueByNumber(int number) {
                            return Flag.valueOf(number);
                        }
                    };

            /**
             * The wire number returned by getNumber, taken from the second constructor argument.
             */
            private final int value;

            private Flag(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Message presence bits: 0x01 from, 0x02 flag.
         */
        private int bitField0_;
        public static final int FROM_FIELD_NUMBER = 1;
        /**
         * Never null. It holds the default Uri when absent, so getFrom works without checking
         * hasFrom first.
         */
        private Uri from_;
        public boolean hasFrom() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public Uri getFrom() {
            return from_;
        }

        public static final int TARGETS_FIELD_NUMBER = 2;
        private java.util.List<Uri> targets_;
        /**
         * Returns the internal list, which is unmodifiable or the shared empty list.
         */
        public java.util.List<Uri> getTargetsList() {
            return targets_;
        }
        public java.util.List<? extends UriOrBuilder>
        getTargetsOrBuilderList() {
            return targets_;
        }
        public int getTargetsCount() {
            return targets_.size();
        }
        /**
         * Index must be within 0 to getTargetsCount() - 1, or List.get throws.
         */
        public Uri getTargets(int index) {
            return targets_.get(index);
        }
        public UriOrBuilder getTargetsOrBuilder(
                int index) {
            return targets_.get(index);
        }

        public static final int FLAG_FIELD_NUMBER = 3;
        private int flag_;
        public boolean hasFlag() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Returns the raw int. Flag.valueOf turns it into a constant, or null for an unnamed
         * number.
         */
        public int getFlag() {
            return flag_;
        }

        public static final int MSGS_FIELD_NUMBER = 10;
        /**
         * Raw byte strings for field 10, frozen after parsing or building.
         */
        private java.util.List<com.google.protobuf.ByteString> msgs_;
        public java.util.List<com.google.protobuf.ByteString>
        getMsgsList() {
            return msgs_;
        }
        public int getMsgsCount() {
            return msgs_.size();
        }
        public com.google.protobuf.ByteString getMsgs(int index) {
            return msgs_.get(index);
        }

        /**
         * from starts as the default Uri, both lists as the shared empty list, and flag as 0.
         */
        private void initFields() {
            from_ = Uri.getDefaultInstance();
            targets_ = java.util.Collections.emptyList();
            flag_ = 0;
            msgs_ = java.util.Collections.emptyList();
        }
        private byte memoizedIsInitialized = -1;
        /**
         * No required fields here or in Uri, so the cache becomes 1 on the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Wire order is from, every target, flag, then every msg. Repeated entries each carry
         * their own tag.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes tag 10, the nested size taken from the Uri's cache, and then its fields.
                output.writeMessage(1, from_);
            }
            for (int i = 0; i < targets_.size(); i++) {
                output.writeMessage(2, targets_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(3, flag_);
            }
            for (int i = 0; i < msgs_.size(); i++) {
                output.writeBytes(10, msgs_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Message fields cost tag + length + nested size, the flag costs tag + varint, and each
         * msg costs tag + length + bytes. The total is cached after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, from_);
            }
            for (int i = 0; i < targets_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, targets_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(3, flag_);
            }
            {
                // Example: msgs of 3 and 200 bytes give computeBytesSizeNoTag 1 + 3 = 4 and 2 +
                // 200 = 202 (200 needs a two-byte length), so dataSize is 206, and one tag byte
                // each gives 208.
                int dataSize = 0;
                for (int i = 0; i < msgs_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeBytesSizeNoTag(msgs_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getMsgsList().size();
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

        public static Body parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Body parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Body parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Body parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Body parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Body parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static Body parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static Body parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static Body parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static Body parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with from at the default Uri and both lists empty.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies the prototype's from and flag when present and adopts its lists without copying.
         */
        public static Builder newBuilder(Body prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Builder bits: 0x01 from presence, 0x02 targets ownership, 0x04 flag presence, 0x08 msgs
         * ownership.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Body, Builder>
                implements BodyOrBuilder {
            // Construct using com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores every field to its default. For the two lists, clearing their bit gives up
             * ownership, so the next change copies.
             */
            public Builder clear() {
                super.clear();
                from_ = Uri.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                targets_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                flag_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                msgs_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            public Builder clone() {
                // The clone takes over frozen lists from the snapshot, and both builders copy
                // before changing them.
                return create().mergeFrom(buildPartial());
            }

            public Body getDefaultInstanceForType() {
                return Body.getDefaultInstance();
            }

            public Body build() {
                Body result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Only flag moves position: builder bit 0x04 becomes message bit 0x02. The two lists
             * are frozen and handed over with their ownership bits dropped.
             */
            public Body buildPartial() {
                Body result = new Body(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.from_ = from_;
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    targets_ = java.util.Collections.unmodifiableList(targets_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.targets_ = targets_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.flag_ = flag_;
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    msgs_ = java.util.Collections.unmodifiableList(msgs_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.msgs_ = msgs_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * from is merged into the builder's existing from through mergeFrom(Uri), the lists
             * are appended, and flag overwrites when present.
             */
            public Builder mergeFrom(Body other) {
                if (other == Body.getDefaultInstance()) return this;
                if (other.hasFrom()) {
                    // Resolves to the mergeFrom(Uri) overload below, which merges into from_
                    // rather than into this builder's own fields.
                    mergeFrom(other.getFrom());
                }
                if (!other.targets_.isEmpty()) {
                    if (targets_.isEmpty()) {
                        targets_ = other.targets_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureTargetsIsMutable();
                        targets_.addAll(other.targets_);
                    }

                }
                if (other.hasFlag()) {
                    setFlag(other.getFlag());
                }
                if (!other.msgs_.isEmpty()) {
                    if (msgs_.isEmpty()) {
                        // Adopts other's frozen list directly when this builder has none, and
                        // copies on the next change.
                        msgs_ = other.msgs_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureMsgsIsMutable();
                        msgs_.addAll(other.msgs_);
                    }

                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Body parsedMessage = null;
                try {
                    // Parses a Body and merges it, so from is merged field by field and the lists
                    // are appended.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Body) e.getUnfinishedMessage();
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
             * Starts as the default Uri, so getFrom never returns null.
             */
            private Uri from_ = Uri.getDefaultInstance();
            public boolean hasFrom() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public Uri getFrom() {
                return from_;
            }
            /**
             * Replaces from entirely, with no field merging. Null throws.
             */
            public Builder setFrom(Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                from_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Stores builderForValue.build(), a snapshot unaffected by later changes to that
             * builder.
             */
            public Builder setFrom(
                    Uri.Builder builderForValue) {
                from_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Merges field by field only when a from other than the default instance is already
             * present. Otherwise the value is stored as it is. Either way presence is set, so
             * merging the default Uri into an empty builder still marks from present.
             */
            public Builder mergeFrom(Uri value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        from_ != Uri.getDefaultInstance()) {
                    from_ =
                            Uri.newBuilder(from_).mergeFrom(value).buildPartial();
                } else {
                    from_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * Resets from to the default Uri and clears bit 0x01.
             */
            public Builder clearFrom() {
                from_ = Uri.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            private java.util.List<Uri> targets_ =
                    java.util.Collections.emptyList();
            /**
             * Copy-on-write guard for targets_. It copies once into an owned ArrayList and sets
             * bit 0x02.
             */
            private void ensureTargetsIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    targets_ = new java.util.ArrayList<Uri>(targets_);
                    bitField0_ |= 0x00000002;
                }
            }
            /**
             * Read-only view over the current targets list. A later copy-on-write swaps the list,
             * and the view keeps the old one.
             */
            public java.util.List<Uri> getTargetsList() {
                return java.util.Collections.unmodifiableList(targets_);
            }
            public int getTargetsCount() {
                return targets_.size();
            }
            public Uri getTargets(int index) {
                return targets_.get(index);
            }
            /**
             * Replaces the target at an existing index. Null throws before the list is touched.
             */
            public Builder setTargets(
                    int index, Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTargetsIsMutable();
                targets_.set(index, value);

                return this;
            }
            /**
             * Stores the built snapshot of builderForValue at index.
             */
            public Builder setTargets(
                    int index, Uri.Builder builderForValue) {
                ensureTargetsIsMutable();
                targets_.set(index, builderForValue.build());

                return this;
            }
            /**
             * Appends after the copy-on-write step. Null throws first, leaving the list unchanged.
             */
            public Builder addTargets(Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTargetsIsMutable();
                targets_.add(value);

                return this;
            }
            /**
             * Inserts at index and shifts later targets right. An index equal to the size appends.
             */
            public Builder addTargets(
                    int index, Uri value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTargetsIsMutable();
                targets_.add(index, value);

                return this;
            }
            /**
             * Appends builderForValue.build(), which cannot fail for missing fields since Uri has
             * no required ones.
             */
            public Builder addTargets(
                    Uri.Builder builderForValue) {
                ensureTargetsIsMutable();
                targets_.add(builderForValue.build());

                return this;
            }
            public Builder addTargets(
                    int index, Uri.Builder builderForValue) {
                ensureTargetsIsMutable();
                targets_.add(index, builderForValue.build());

                return this;
            }
            /**
             * Copies first, then the base Builder helper appends each value in iteration order.
             */
            public Builder addAllTargets(
                    Iterable<? extends Uri> values) {
                ensureTargetsIsMutable();
                super.addAll(values, targets_);

                return this;
            }
            /**
             * Returns to the shared empty list instead of clearing a list a built Body may hold.
             */
            public Builder clearTargets() {
                targets_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);

                return this;
            }
            /**
             * Removes by position. Later targets shift left.
             */
            public Builder removeTargets(int index) {
                ensureTargetsIsMutable();
                targets_.remove(index);

                return this;
            }

            private int flag_ ;
            public boolean hasFlag() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public int getFlag() {
                return flag_;
            }
            /**
             * Takes any int, not only Flag numbers, and sets builder bit 0x04.
             */
            public Builder setFlag(int value) {
                bitField0_ |= 0x00000004;
                flag_ = value;

                return this;
            }
            /**
             * Clears bit 0x04 and resets flag to 0, so the next build has no flag.
             */
            public Builder clearFlag() {
                bitField0_ = (bitField0_ & ~0x00000004);
                flag_ = 0;

                return this;
            }

            /**
             * Shared empty list until ensureMsgsIsMutable swaps in an owned ArrayList.
             */
            private java.util.List<com.google.protobuf.ByteString> msgs_ = java.util.Collections.emptyList();
            /**
             * Copy-on-write guard for msgs_ using ownership bit 0x08.
             */
            private void ensureMsgsIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    msgs_ = new java.util.ArrayList<com.google.protobuf.ByteString>(msgs_);
                    bitField0_ |= 0x00000008;
                }
            }
            /**
             * Read-only view over the current list of byte strings.
             */
            public java.util.List<com.google.protobuf.ByteString>
            getMsgsList() {
                return java.util.Collections.unmodifiableList(msgs_);
            }
            public int getMsgsCount() {
                return msgs_.size();
            }
            public com.google.protobuf.ByteString getMsgs(int index) {
                return msgs_.get(index);
            }
            /**
             * Replaces the entry at an existing index. Null throws first.
             */
            public Builder setMsgs(
                    int index, com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgsIsMutable();
                msgs_.set(index, value);

                return this;
            }
            /**
             * Appends one payload. Empty bytes are allowed and add one tag byte plus one length
             * byte when written.
             */
            public Builder addMsgs(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgsIsMutable();
                msgs_.add(value);

                return this;
            }
            /**
             * Copies first, then appends each value through the base Builder helper.
             */
            public Builder addAllMsgs(
                    Iterable<? extends com.google.protobuf.ByteString> values) {
                ensureMsgsIsMutable();
                super.addAll(values, msgs_);

                return this;
            }
            /**
             * Returns to the shared empty list and drops ownership bit 0x08.
             */
            public Builder clearMsgs() {
                msgs_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);

                return this;
            }
        }

        static {
            // Default Body built at class load. It uses Uri's default instance for from, so Uri is
            // initialized first.
            defaultInstance = new Body(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Names the numbers 0 through 4, one per constant. getNumber and valueOf convert in each
     * direction.
     */
    public enum OP
            implements Internal.EnumLite {
        OP_NOOP(0, 0),
        OP_REQUEST(1, 1),
        OP_RESPONSE(2, 2),
        OP_HEARTBEAT(3, 3),
        OP_HEARTBEAT_ACK(4, 4),
        ;

        public static final int OP_NOOP_VALUE = 0;
        public static final int OP_REQUEST_VALUE = 1;
        public static final int OP_RESPONSE_VALUE = 2;
        public static final int OP_HEARTBEAT_VALUE = 3;
        public static final int OP_HEARTBEAT_ACK_VALUE = 4;


        public final int getNumber() { return value; }

        /**
         * Returns null for numbers outside 0 to 4, so a caller converting a raw int must check for
         * null.
         */
        public static OP valueOf(int value) {
            switch (value) {
                case 0: return OP_NOOP;
                case 1: return OP_REQUEST;
                case 2: return OP_RESPONSE;
                case 3: return OP_HEARTBEAT;
                case 4: return OP_HEARTBEAT_ACK;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<OP>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Lookup object that delegates to valueOf, with the same null result for unknown numbers.
         */
        private static Internal.EnumLiteMap<OP>
                internalValueMap =
                new Internal.EnumLiteMap<OP>() {
                    public OP findValueByNumber(int number) {
                        return OP.valueOf(number);
                    }
                };

        private final int value;

        private OP(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Named negative numbers. getNumber returns the number, and valueOf maps a number back,
     * returning null for any number not listed, such as 0 or -32606.
     */
    public enum Errors
            implements Internal.EnumLite {
        EC_RPC_PARSE_ERROR(0, -32700),
        EC_RPC_INVALID_REQUEST(1, -32600),
        EC_RPC_METHOD_NOT_FOUND(2, -32601),
        EC_RPC_INVALID_PARAMS(3, -32602),
        EC_RPC_INTERNAL_ERROR(4, -32603),
        EC_RPC_NO_PERMISSION(5, -32604),
        EC_RPC_REQUEST_TIMEOUT(6, -32605),
        EC_RPC_APPLICATION_ERROR(7, -32500),
        EC_RPC_TRANSPORT_ERROR(8, -32300),
        EC_LOGIN_UC_ERROR(9, -32000),
        ;

        public static final int EC_RPC_PARSE_ERROR_VALUE = -32700;
        public static final int EC_RPC_INVALID_REQUEST_VALUE = -32600;
        public static final int EC_RPC_METHOD_NOT_FOUND_VALUE = -32601;
        public static final int EC_RPC_INVALID_PARAMS_VALUE = -32602;
        public static final int EC_RPC_INTERNAL_ERROR_VALUE = -32603;
        public static final int EC_RPC_NO_PERMISSION_VALUE = -32604;
        public static final int EC_RPC_REQUEST_TIMEOUT_VALUE = -32605;
        public static final int EC_RPC_APPLICATION_ERROR_VALUE = -32500;
        public static final int EC_RPC_TRANSPORT_ERROR_VALUE = -32300;
        public static final int EC_LOGIN_UC_ERROR_VALUE = -32000;


        public final int getNumber() { return value; }

        /**
         * Exact-match lookup, with no ranges: -32701, for instance, returns null.
         */
        public static Errors valueOf(int value) {
            switch (value) {
                case -32700: return EC_RPC_PARSE_ERROR;
                case -32600: return EC_RPC_INVALID_REQUEST;
                case -32601: return EC_RPC_METHOD_NOT_FOUND;
                case -32602: return EC_RPC_INVALID_PARAMS;
                case -32603: return EC_RPC_INTERNAL_ERROR;
                case -32604: return EC_RPC_NO_PERMISSION;
                case -32605: return EC_RPC_REQUEST_TIMEOUT;
                case -32500: return EC_RPC_APPLICATION_ERROR;
                case -32300: return EC_RPC_TRANSPORT_ERROR;
                case -32000: return EC_LOGIN_UC_ERROR;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Errors>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Number-to-constant map that delegates to valueOf, so unlisted numbers give null.
         */
        private static Internal.EnumLiteMap<Errors>
                internalValueMap =
                new Internal.EnumLiteMap<Errors>() {
                    public Errors findValueByNumber(int number) {
                        return Errors.valueOf(number);
                    }
                };

        private final int value;

        private Errors(int index, int value) {
            this.value = value;
        }
    }
}
