/*
 * Declares Protocol Buffers lite messages: a request and a response type for each of the three
 * names in CmdIDs, plus UserConfig, NodisturbInfo and TimePoint, which the set-config request
 * nests in that order. Each message is immutable once built. Its nested Builder collects values,
 * buildPartial copies them and their has-bits into a new message, and build also rejects messages
 * whose required fields are missing. Parsing goes the other way: a static PARSER runs a private
 * constructor that reads tags from a CodedInputStream until end of input, and the static parseFrom
 * helpers wrap that parser. Required-field checks recurse down the nesting chain, from
 * SetUserConfigRequest to UserConfig, NodisturbInfo and TimePoint.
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
 * Holder for the enum, message and view types below; it has no state of its own, and the private
 * constructor keeps it from being instantiated.
 */
public final class Apns {
	private Apns() {
	}

	/**
	 * Adds nothing to the registry, because no extensions are declared here; callers can still
	 * pass the registry to parsers without special-casing this class.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	/**
	 * Maps each command name to the number it carries on the wire. getNumber gives the number for
	 * a constant, and valueOf turns a number back into a constant, returning null for numbers not
	 * listed here.
	 */
	public static enum CmdIDs implements Internal.EnumLite {
		/**
		 * Only the second constructor argument is kept as the wire number; the first one, the
		 * declaration index, is dropped by the constructor.
		 */
		CmdID_PushPersonalChatMsg(0, 53248), 
		CmdID_SetUserConfig(1, 53504), 
		CmdID_DeleteUserConfig(2, 53505);

		/**
		 * These int constants repeat the numbers passed to the enum constants above, because a
		 * switch label must be a compile-time constant; valueOf depends on the two staying equal.
		 */
		public static final int CmdID_PushPersonalChatMsg_VALUE = 53248;
		public static final int CmdID_SetUserConfig_VALUE = 53504;
		public static final int CmdID_DeleteUserConfig_VALUE = 53505;

		public final int getNumber() {
			return this.value;
		}
		/**
		 * Wire number returned by getNumber; it is set once in the constructor and never changes.
		 */
		private final int value;

		/**
		 * Reverse lookup from wire number to constant. For example, 53505 yields
		 * CmdID_DeleteUserConfig, while 0 or any other unlisted number falls through to the
		 * default branch and yields null, so callers must null-check the result.
		 */
		public static CmdIDs valueOf(int value) {
			CmdIDs result;
			switch (value) {
				case CmdID_PushPersonalChatMsg_VALUE:
					result = CmdID_PushPersonalChatMsg;
					break;
				case CmdID_SetUserConfig_VALUE:
					result = CmdID_SetUserConfig;
					break;
				case CmdID_DeleteUserConfig_VALUE:
					result = CmdID_DeleteUserConfig;
					break;
				// Unknown numbers give null rather than an exception; this lets a parser treat an
				// unrecognized command as absent instead of failing.
				default:
					result = null;
					break;
			}
			return result;
		}

		/**
		 * Adapter that lets library code look constants up by number without knowing this enum
		 * type; both methods forward to valueOf, so they share its null result for unknown
		 * numbers.
		 */
		private static Internal.EnumLiteMap<CmdIDs> internalValueMap = new Internal.EnumLiteMap() {
			public Internal.EnumLite findValueByNumber(int value) {
				return lookupValue(value);
			}

			public Apns.CmdIDs lookupValue(int value) {
				return Apns.CmdIDs.valueOf(value);
			}
		};

		/**
		 * Exposes the shared lookup adapter; the same instance is returned on every call.
		 */
		public static Internal.EnumLiteMap<CmdIDs> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * The index argument is accepted but not stored; only value matters for lookup and
		 * encoding.
		 */
		private CmdIDs(int index, int value) {
			this.value = value;
		}

	}

	/**
	 * Request with five fields: senderUaUri (field 1, nested Package.Uri), msgId (field 2,
	 * uint64), msgTime (field 3, uint32), content (field 11, bytes) and badge (field 12, uint32).
	 * The first four are required by isInitialized and badge is optional. Presence of each field
	 * is tracked by a bit in bitField0_ rather than by null checks.
	 */
	public static final class PushPersonalChatMsgRequest extends GeneratedMessageLite implements PushPersonalChatMsgRequestOrBuilder {
		/**
		 * Presence bits: 0x1 senderUaUri, 0x2 msgId, 0x4 msgTime, 0x8 content, 0x10 badge. A value
		 * field without its bit holds a default and is neither written nor counted in the size.
		 */
		private int bitField0_;
		public static final int SENDER_UA_URI_FIELD_NUMBER = 1;
		private Package.Uri senderUaUri_;
		public static final int MSG_ID_FIELD_NUMBER = 2;
		private long msgId_;
		public static final int MSG_TIME_FIELD_NUMBER = 3;
		private int msgTime_;
		public static final int CONTENT_FIELD_NUMBER = 11;
		private ByteString content_;
		public static final int BADGE_FIELD_NUMBER = 12;
		private int badge_;
		/**
		 * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means
		 * true. Caching is valid because a built message does not change.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Cached encoded size; -1 means not computed yet. A real size is never negative, so -1
		 * cannot clash with a stored value.
		 */
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		/**
		 * Shared parser whose parsePartialFrom hook runs the stream-reading constructor.
		 * AbstractParser's parseFrom variants call that hook and then check isInitialized on the
		 * result, while parsePartialFrom skips the check.
		 */
		public static Parser<PushPersonalChatMsgRequest> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.PushPersonalChatMsgRequest parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PushPersonalChatMsgRequest(input, extensionRegistry);
			}
		};

		/**
		 * Used by Builder.buildPartial; the builder then assigns each field and the bit set
		 * directly, since they are private to this class but visible to the nested builder.
		 */
		private PushPersonalChatMsgRequest(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		/**
		 * Used only to create defaultInstance. It leaves every field null until the static block
		 * below runs initFields, so nothing may read defaultInstance before that block has
		 * finished.
		 */
		private PushPersonalChatMsgRequest(boolean noInit) {
		}

		/**
		 * Shared empty message: every has-bit is clear, so it encodes to zero bytes. Builders
		 * compare against it by identity to skip useless merges.
		 */
		private static final PushPersonalChatMsgRequest defaultInstance = new PushPersonalChatMsgRequest(true);

		static {
			defaultInstance.initFields();
		}

		public static PushPersonalChatMsgRequest getDefaultInstance() {
			return defaultInstance;
		}

		public PushPersonalChatMsgRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Builds a message straight from the wire. Each recognized tag sets its has-bit and stores
		 * the value; the loop ends at end of input or at a tag that parseUnknownField refuses.
		 * Errors carry the half-filled message out to the caller.
		 */
		private PushPersonalChatMsgRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Defaults come first so that fields absent from the input read as defaults rather
			// than null.
			initFields();

			boolean done = false;
			try {
				while (!done) {
					// readTag returns 0 at end of input, which is the case-0 exit below; every
					// real tag is at least 8, because field numbers start at 1.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						// A tag is (field number << 3) | wire type. Here it is field 1 with wire
						// type 2, length-delimited: (1 << 3) | 2 = 10.
						case 10:
							Package.Uri.Builder subBuilder = null;
							// If field 1 already appeared earlier in the same input, the new
							// occurrence is merged onto the earlier value instead of replacing it,
							// following the library's rule for repeated embedded messages.
							if ((this.bitField0_ & 0x1) == 1) {
								subBuilder = this.senderUaUri_.toBuilder();
							}
							this.senderUaUri_ = input.readMessage(Package.Uri.PARSER, extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(this.senderUaUri_);
								this.senderUaUri_ = subBuilder.buildPartial();
							}
							this.bitField0_ |= 1;
							break;
						// Field 2 as a varint: (2 << 3) | 0 = 16.
						case 16:
							this.bitField0_ |= 2;
							// The unsigned 64-bit value is held in a signed long, so a value of
							// 2^63 or more appears negative in Java; 2^64 - 1 reads back as -1.
							this.msgId_ = input.readUInt64();
							break;
						// Field 3 as a varint: (3 << 3) | 0 = 24.
						case 24:
							this.bitField0_ |= 4;
							this.msgTime_ = input.readUInt32();
							break;
						// Field 11 as length-delimited bytes: (11 << 3) | 2 = 88 + 2 = 90. The
						// bytes are kept as a ByteString with no decoding.
						case 90:
							this.bitField0_ |= 8;
							this.content_ = input.readBytes();
							break;

						// Field 12 as a varint: (12 << 3) | 0 = 96.
						case 96:
							this.bitField0_ |= 16;
							this.badge_ = input.readUInt32();
							break;
						// Any other tag, including field numbers this class does not know, goes to
						// parseUnknownField. That call skips the field and returns true; it
						// returns false for an end-group tag, which ends the loop the same way end
						// of input does.
						default:
							if (parseUnknownField(input, extensionRegistry, tag))
								break;
							done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches this partly filled message to the exception, so Builder.mergeFrom can
				// still merge what was read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Plain I/O failures are rewrapped so callers see a single exception type that
				// still carries the partial message.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure alike, so the message is left in its final state
				// either way.
				makeExtensionsImmutable();
			}
		}

		public Parser<PushPersonalChatMsgRequest> getParserForType() {
			return PARSER;
		}

		public boolean hasSenderUaUri() {
			return (this.bitField0_ & 0x1) == 1;
		}

		/**
		 * Returns the default Package.Uri instance, not null, when the field was never set; use
		 * hasSenderUaUri to tell the two apart.
		 */
		public Package.Uri getSenderUaUri() {
			return this.senderUaUri_;
		}

		public boolean hasMsgId() {
			return (this.bitField0_ & 0x2) == 2;
		}

		/**
		 * Returns 0 when unset, the same value an explicit 0 gives, so hasMsgId is the only way to
		 * tell them apart.
		 */
		public long getMsgId() {
			return this.msgId_;
		}

		public boolean hasMsgTime() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public int getMsgTime() {
			return this.msgTime_;
		}

		public boolean hasContent() {
			return (this.bitField0_ & 0x8) == 8;
		}

		/**
		 * ByteString.EMPTY when unset; the returned ByteString is immutable, so callers cannot
		 * alter the message through it.
		 */
		public ByteString getContent() {
			return this.content_;
		}

		/**
		 * 0x10 is 16, so the comparison is true exactly when bit 4 is set.
		 */
		public boolean hasBadge() {
			return (this.bitField0_ & 0x10) == 16;
		}

		public int getBadge() {
			return this.badge_;
		}

		/**
		 * Puts every field at its default without touching the has-bits; both the default instance
		 * and the parsing constructor depend on this.
		 */
		private void initFields() {
			this.senderUaUri_ = Package.Uri.getDefaultInstance();
			this.msgId_ = 0L;
			this.msgTime_ = 0;
			this.content_ = ByteString.EMPTY;
			this.badge_ = 0;
		}

		/**
		 * A message counts as complete when senderUaUri, msgId, msgTime and content are all
		 * present; badge is not checked. The first call stores 0 or 1 in memoizedIsInitialized and
		 * later calls return the stored answer.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!hasSenderUaUri()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasMsgId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasMsgTime()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasContent()) {
				this.memoizedIsInitialized = 0;
				return false;
			}

			// Stored only after every check passes; each failing branch stores 0 before it
			// returns.
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Emits present fields in ascending field-number order (1, 2, 3, 11, 12), which matches
		 * the order the parser recognizes but is not required by it.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			// Sizes are computed and cached before any bytes go out; writeMessage writes each
			// nested message behind a length prefix taken from its size.
			getSerializedSize();
			// Each write is guarded by the same has-bit test as in getSerializedSize, so the bytes
			// written always match the cached size.
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeMessage(1, this.senderUaUri_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeUInt64(2, this.msgId_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeUInt32(3, this.msgTime_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBytes(11, this.content_);
			}
			if ((this.bitField0_ & 0x10) == 16)
				output.writeUInt32(12, this.badge_);
		}

		/**
		 * Adds up tag-plus-value sizes for each present field. Example: only badge = 5 and a
		 * 3-byte content are set. badge costs 1 tag byte (96) plus 1 varint byte, which is 2, and
		 * content costs 1 tag byte (90) plus 1 length byte plus 3 data bytes, which is 5, for a
		 * total of 7.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeMessageSize(1, this.senderUaUri_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeUInt64Size(2, this.msgId_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeUInt32Size(3, this.msgTime_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(11, this.content_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeUInt32Size(12, this.badge_);
			}
			// Cached for later calls; this is valid only because a built message's field values
			// are not changed afterwards.
			this.memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Hands Java serialization to the superclass, which replaces this object with a serialized
		 * form built from its encoded bytes.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Parses a complete message from data. This and the other parseFrom variants throw
		 * InvalidProtocolBufferException when the bytes are malformed or leave senderUaUri, msgId,
		 * msgTime or content unset.
		 */
		public static PushPersonalChatMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		/**
		 * Same as the one-argument form, but nested messages may resolve extensions through
		 * extensionRegistry.
		 */
		public static PushPersonalChatMsgRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PushPersonalChatMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PushPersonalChatMsgRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		/**
		 * Reads the stream to its end, so the stream should contain this one message and nothing
		 * after it.
		 */
		public static PushPersonalChatMsgRequest parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PushPersonalChatMsgRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length first and then exactly that many bytes, so several messages can
		 * follow one another in one stream. Returns null if the stream is already at its end.
		 */
		public static PushPersonalChatMsgRequest parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PushPersonalChatMsgRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		/**
		 * Reads from a stream the caller already wraps, which lets one CodedInputStream feed
		 * several parses.
		 */
		public static PushPersonalChatMsgRequest parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PushPersonalChatMsgRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Starts an empty builder with all has-bits clear.
		 */
		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Builder seeded by merging prototype. Only fields with a set has-bit are copied, so unset
		 * fields stay absent rather than becoming explicit defaults.
		 */
		public static Builder newBuilder(PushPersonalChatMsgRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		/**
		 * New builder seeded from this message; later changes to the builder do not affect this
		 * message.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable counterpart of the message. Setters store values and set has-bits, build and
		 * buildPartial copy them into a fresh message, and the builder stays usable afterwards.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<PushPersonalChatMsgRequest, Builder>
				implements Apns.PushPersonalChatMsgRequestOrBuilder {
			/**
			 * Uses the same bit layout as the message's bitField0_, which lets buildPartial copy
			 * it bit for bit.
			 */
			private int bitField0_;
			private Package.Uri senderUaUri_ = Package.Uri.getDefaultInstance();

			private long msgId_;

			private int msgTime_;

			private ByteString content_ = ByteString.EMPTY;

			private int badge_;

			private Builder() {
				maybeForceBuilderInitialization();
			}

			/**
			 * Has no body; the constructor still calls it, so any later setup belongs here.
			 */
			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets each field and clears its bit. Each mask is a bitwise complement: -2 is ~0x1,
			 * -3 is ~0x2, -5 is ~0x4, -9 is ~0x8 and -17 is ~0x10, so each line drops exactly one
			 * bit.
			 */
			public Builder clear() {
				super.clear();
				this.senderUaUri_ = Package.Uri.getDefaultInstance();
				this.bitField0_ &= -2;
				this.msgId_ = 0L;
				this.bitField0_ &= -3;
				this.msgTime_ = 0;
				this.bitField0_ &= -5;
				this.content_ = ByteString.EMPTY;
				this.bitField0_ &= -9;
				this.badge_ = 0;
				this.bitField0_ &= -17;
				return this;
			}

			/**
			 * Copies the state by building a partial message and merging it into a fresh builder;
			 * the merge copies only set fields, so unset fields stay unset in the copy.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.PushPersonalChatMsgRequest getDefaultInstanceForType() {
				return Apns.PushPersonalChatMsgRequest.getDefaultInstance();
			}

			/**
			 * Throws when any required field (uri, msgId, msgTime, content) is unset. Use
			 * buildPartial to get an incomplete message without the check.
			 */
			public Apns.PushPersonalChatMsgRequest build() {
				Apns.PushPersonalChatMsgRequest result = buildPartial();
				// The check runs on the new message, so its cached isInitialized answer is already
				// filled when the caller gets it.
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every field value into a new message regardless of has-bits, but sets a bit
			 * in the result only where the builder has one; fields without a bit still hold their
			 * defaults. No required-field check happens here.
			 */
			public Apns.PushPersonalChatMsgRequest buildPartial() {
				PushPersonalChatMsgRequest result = new PushPersonalChatMsgRequest(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.senderUaUri_ = this.senderUaUri_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.msgId_ = this.msgId_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.msgTime_ = this.msgTime_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.content_ = this.content_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.badge_ = this.badge_;
				// The result's bits are assigned once, after all fields have been copied.
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * Copies only the fields that other has set. The scalar and bytes fields overwrite
			 * this builder's values, while senderUaUri is merged field by field through
			 * mergeSenderUaUri.
			 */
			public Builder mergeFrom(Apns.PushPersonalChatMsgRequest other) {
				// The default instance has no bits set, so merging it would change nothing; the
				// identity check skips that work.
				if (other == Apns.PushPersonalChatMsgRequest.getDefaultInstance())
					return this;
				if (other.hasSenderUaUri()) {
					mergeSenderUaUri(other.getSenderUaUri());
				}
				if (other.hasMsgId()) {
					setMsgId(other.getMsgId());
				}
				if (other.hasMsgTime()) {
					setMsgTime(other.getMsgTime());
				}
				if (other.hasContent()) {
					setContent(other.getContent());
				}

				if (other.hasBadge()) {
					setBadge(other.getBadge());
				}
				return this;
			}

			/**
			 * Uses the same four-field rule as the message's isInitialized, but it is recomputed
			 * on every call because a builder can still change.
			 */
			public final boolean isInitialized() {
				if (!hasSenderUaUri()) {
					return false;
				}
				if (!hasMsgId()) {
					return false;
				}
				if (!hasMsgTime()) {
					return false;
				}
				if (!hasContent()) {
					return false;
				}

				return true;
			}

			/**
			 * Parses a whole message from input and merges it into this builder, keeping fields
			 * already set that the input does not mention.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.PushPersonalChatMsgRequest parsedMessage = null;
				try {
					parsedMessage = Apns.PushPersonalChatMsgRequest.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// On a parse error the exception carries whatever the constructor read before
					// failing. It is kept here so the finally block merges it before the exception
					// propagates, leaving the builder with the fields read so far.
					parsedMessage = (Apns.PushPersonalChatMsgRequest) e.getUnfinishedMessage();
					throw e;
				} finally {
					// parsedMessage stays null only if the exception carried no message, and in
					// that case nothing is merged.
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasSenderUaUri() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public Package.Uri getSenderUaUri() {
				return this.senderUaUri_;
			}

			/**
			 * Replaces any earlier value outright, with no merge, and marks it present; null is
			 * rejected before any state changes.
			 */
			public Builder setSenderUaUri(Package.Uri value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.senderUaUri_ = value;

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Takes its value from builderForValue.build(), so any check that build makes applies
			 * here; a null builder throws NullPointerException on that call.
			 */
			public Builder setSenderUaUri(Package.Uri.Builder builderForValue) {
				this.senderUaUri_ = builderForValue.build();

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Merges into the current value only when one is present and is not the shared default
			 * instance; otherwise value is stored as given. Either way the bit ends up set.
			 */
			public Builder mergeSenderUaUri(Package.Uri value) {
				if (((this.bitField0_ & 0x1) == 1) && (this.senderUaUri_ != Package.Uri.getDefaultInstance())) {
					this.senderUaUri_ = Package.Uri.newBuilder(this.senderUaUri_).mergeFrom(value).buildPartial();
				} else {
					this.senderUaUri_ = value;
				}

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Restores the default Package.Uri and clears bit 0x1 (mask -2), after which build()
			 * rejects the message until the field is set again.
			 */
			public Builder clearSenderUaUri() {
				this.senderUaUri_ = Package.Uri.getDefaultInstance();

				this.bitField0_ &= -2;
				return this;
			}

			public boolean hasMsgId() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public long getMsgId() {
				return this.msgId_;
			}

			/**
			 * Accepts any long. It is written as an unsigned 64-bit varint, so negative values
			 * encode numbers of 2^63 and above and take the full ten varint bytes.
			 */
			public Builder setMsgId(long value) {
				this.bitField0_ |= 2;
				this.msgId_ = value;

				return this;
			}

			public Builder clearMsgId() {
				this.bitField0_ &= -3;
				this.msgId_ = 0L;

				return this;
			}

			public boolean hasMsgTime() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public int getMsgTime() {
				return this.msgTime_;
			}

			/**
			 * Accepts any int; it goes out as an unsigned 32-bit varint.
			 */
			public Builder setMsgTime(int value) {
				this.bitField0_ |= 4;
				this.msgTime_ = value;

				return this;
			}

			public Builder clearMsgTime() {
				this.bitField0_ &= -5;
				this.msgTime_ = 0;

				return this;
			}

			public boolean hasContent() {
				return (this.bitField0_ & 0x8) == 8;
			}

			public ByteString getContent() {
				return this.content_;
			}

			/**
			 * Rejects null. ByteString is immutable, so the reference is stored without copying.
			 */
			public Builder setContent(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.content_ = value;

				return this;
			}

			/**
			 * Resets to the value the default instance holds for content and clears bit 0x8 (mask
			 * -9), so build() then fails because content is required.
			 */
			public Builder clearContent() {
				this.bitField0_ &= -9;
				this.content_ = Apns.PushPersonalChatMsgRequest.getDefaultInstance().getContent();

				return this;
			}

			public boolean hasBadge() {
				return (this.bitField0_ & 0x10) == 16;
			}

			public int getBadge() {
				return this.badge_;
			}

			/**
			 * badge is the only optional field in this message. Setting it, even to 0, makes
			 * writeTo emit field 12, while leaving it unset omits the field entirely.
			 */
			public Builder setBadge(int value) {
				this.bitField0_ |= 16;
				this.badge_ = value;

				return this;
			}

			/**
			 * Clears bit 0x10 (mask -17) so badge is omitted from output again.
			 */
			public Builder clearBadge() {
				this.bitField0_ &= -17;
				this.badge_ = 0;

				return this;
			}
		}
	}

	/**
	 * Read-only view shared by the message and its Builder, so code can inspect either one through
	 * the same has and get methods.
	 */
	public static abstract interface PushPersonalChatMsgRequestOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasSenderUaUri();

		public abstract Package.Uri getSenderUaUri();

		public abstract boolean hasMsgId();

		public abstract long getMsgId();

		public abstract boolean hasMsgTime();

		public abstract int getMsgTime();

		public abstract boolean hasContent();

		public abstract ByteString getContent();

		public abstract boolean hasBadge();

		public abstract int getBadge();
	}

	/**
	 * Message with no fields: writeTo emits nothing, getSerializedSize is 0, and any fields found
	 * while parsing are skipped as unknown.
	 */
	public static final class PushPersonalChatMsgResponse extends GeneratedMessageLite implements
			PushPersonalChatMsgResponseOrBuilder {
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		/**
		 * Shared parser; parseFrom never fails the required-field check here, because this type
		 * declares no required fields.
		 */
		public static Parser<PushPersonalChatMsgResponse> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.PushPersonalChatMsgResponse parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new PushPersonalChatMsgResponse(input, extensionRegistry);
			}
		};

		private PushPersonalChatMsgResponse(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		/**
		 * Used only for defaultInstance; initFields has nothing to set, but the static block still
		 * calls it to match the other types.
		 */
		private PushPersonalChatMsgResponse(boolean noInit) {
		}

		private static final PushPersonalChatMsgResponse defaultInstance = new PushPersonalChatMsgResponse(true);

		static {
			defaultInstance.initFields();
		}

		public static PushPersonalChatMsgResponse getDefaultInstance() {
			return defaultInstance;
		}

		public PushPersonalChatMsgResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * No tag other than 0 is recognized, so every field in the input goes to parseUnknownField
		 * until end of input.
		 */
		private PushPersonalChatMsgResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
					default:
						if (parseUnknownField(input, extensionRegistry, tag))
							break;
						done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<PushPersonalChatMsgResponse> getParserForType() {
			return PARSER;
		}

		private void initFields() {
		}

		/**
		 * There are no required fields, so the first call stores 1 and every call returns true.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Only primes the size cache; no fields exist, so nothing is written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
		}

		/**
		 * Always 0, cached after the first call.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static PushPersonalChatMsgResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PushPersonalChatMsgResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PushPersonalChatMsgResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static PushPersonalChatMsgResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static PushPersonalChatMsgResponse parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PushPersonalChatMsgResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static PushPersonalChatMsgResponse parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static PushPersonalChatMsgResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static PushPersonalChatMsgResponse parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static PushPersonalChatMsgResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(PushPersonalChatMsgResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder with no state; build, clear and merge all leave nothing to track.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<PushPersonalChatMsgResponse, Builder>
				implements Apns.PushPersonalChatMsgResponseOrBuilder {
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

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.PushPersonalChatMsgResponse getDefaultInstanceForType() {
				return Apns.PushPersonalChatMsgResponse.getDefaultInstance();
			}

			public Apns.PushPersonalChatMsgResponse build() {
				Apns.PushPersonalChatMsgResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Makes a new empty message each time, with no fields to copy.
			 */
			public Apns.PushPersonalChatMsgResponse buildPartial() {
				PushPersonalChatMsgResponse result = new PushPersonalChatMsgResponse(this);

				return result;
			}

			/**
			 * Both branches return this unchanged, because there is nothing to merge.
			 */
			public Builder mergeFrom(Apns.PushPersonalChatMsgResponse other) {
				if (other == Apns.PushPersonalChatMsgResponse.getDefaultInstance())
					return this;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Still consumes the message's bytes from input, which keeps the stream aligned for
			 * whatever follows, and then merges the empty result.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.PushPersonalChatMsgResponse parsedMessage = null;
				try {
					parsedMessage = Apns.PushPersonalChatMsgResponse.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.PushPersonalChatMsgResponse) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
		}
	}

	/**
	 * Empty view interface, kept so the message and its builder share a common type.
	 */
	public static abstract interface PushPersonalChatMsgResponseOrBuilder extends MessageLiteOrBuilder {
	}

	/**
	 * Wraps one required UserConfig as field 1. It is initialized only when cfg is present and cfg
	 * itself passes its own required-field checks, so a deep gap such as a missing TimePoint hour
	 * fails it.
	 */
	public static final class SetUserConfigRequest extends GeneratedMessageLite implements SetUserConfigRequestOrBuilder {
		/**
		 * Single presence bit 0x1 for cfg.
		 */
		private int bitField0_;
		public static final int CFG_FIELD_NUMBER = 1;
		/**
		 * Holds UserConfig's default instance until field 1 is parsed or set.
		 */
		private Apns.UserConfig cfg_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<SetUserConfigRequest> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.SetUserConfigRequest parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SetUserConfigRequest(input, extensionRegistry);
			}
		};

		private SetUserConfigRequest(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private SetUserConfigRequest(boolean noInit) {
		}

		private static final SetUserConfigRequest defaultInstance = new SetUserConfigRequest(true);

		static {
			defaultInstance.initFields();
		}

		public static SetUserConfigRequest getDefaultInstance() {
			return defaultInstance;
		}

		public SetUserConfigRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads field 1 into cfg and passes every other tag to parseUnknownField; the loop ends on
		 * tag 0 or a refused tag.
		 */
		private SetUserConfigRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
						// Field 1, length-delimited embedded message: (1 << 3) | 2 = 10.
						case 10:
							Apns.UserConfig.Builder subBuilder = null;
							// A second field-1 occurrence is merged onto the first through a
							// UserConfig builder, so the scalar fields from the later copy win and
							// the nested noDisturb merges field by field.
							if ((this.bitField0_ & 0x1) == 1) {
								subBuilder = this.cfg_.toBuilder();
							}
							this.cfg_ = input.readMessage(Apns.UserConfig.PARSER, extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(this.cfg_);
								this.cfg_ = subBuilder.buildPartial();
							}
							this.bitField0_ |= 1;
							break;
						default:
							if (parseUnknownField(input, extensionRegistry, tag))
								break;
							done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<SetUserConfigRequest> getParserForType() {
			return PARSER;
		}

		public boolean hasCfg() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public Apns.UserConfig getCfg() {
			return this.cfg_;
		}

		private void initFields() {
			this.cfg_ = Apns.UserConfig.getDefaultInstance();
		}

		/**
		 * Checks presence first and then recurses into cfg; the answer is cached in
		 * memoizedIsInitialized as in the other messages.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!hasCfg()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			// Nested check: cfg must itself have token and appid, plus a complete noDisturb if it
			// has one.
			if (!getCfg().isInitialized()) {
				this.memoizedIsInitialized = 0;
				return false;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Primes the size cache, then writes cfg as a length-prefixed field 1 when present.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeMessage(1, this.cfg_);
		}

		/**
		 * Example: a cfg whose own encoding is 20 bytes costs 1 tag byte (10) plus 1 length byte
		 * plus 20, which is 22 in total; without cfg the size is 0.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeMessageSize(1, this.cfg_);
			}
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Whole-input parse; it throws if cfg is missing or incomplete, because AbstractParser
		 * checks isInitialized after parsing.
		 */
		public static SetUserConfigRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SetUserConfigRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SetUserConfigRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SetUserConfigRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SetUserConfigRequest parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static SetUserConfigRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SetUserConfigRequest parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static SetUserConfigRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static SetUserConfigRequest parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static SetUserConfigRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(SetUserConfigRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder holding one UserConfig reference plus its presence bit.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<SetUserConfigRequest, Builder>
				implements Apns.SetUserConfigRequestOrBuilder {
			private int bitField0_;
			private Apns.UserConfig cfg_ = Apns.UserConfig.getDefaultInstance();

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Drops cfg back to the default UserConfig and clears bit 0x1 with mask -2.
			 */
			public Builder clear() {
				super.clear();
				this.cfg_ = Apns.UserConfig.getDefaultInstance();
				this.bitField0_ &= -2;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.SetUserConfigRequest getDefaultInstanceForType() {
				return Apns.SetUserConfigRequest.getDefaultInstance();
			}

			public Apns.SetUserConfigRequest build() {
				Apns.SetUserConfigRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies cfg and its presence bit into a new message, with no required-field check.
			 */
			public Apns.SetUserConfigRequest buildPartial() {
				SetUserConfigRequest result = new SetUserConfigRequest(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.cfg_ = this.cfg_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * A present cfg in other is merged field by field through mergeCfg rather than
			 * replacing the current one.
			 */
			public Builder mergeFrom(Apns.SetUserConfigRequest other) {
				if (other == Apns.SetUserConfigRequest.getDefaultInstance())
					return this;
				if (other.hasCfg()) {
					mergeCfg(other.getCfg());
				}

				return this;
			}

			/**
			 * Recomputed on each call, with the same presence-then-nested rule as the message.
			 */
			public final boolean isInitialized() {
				if (!hasCfg()) {
					return false;
				}
				if (!getCfg().isInitialized()) {
					return false;
				}

				return true;
			}

			/**
			 * Parses and merges a message from input; on error the partially read message is
			 * merged before the exception leaves.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.SetUserConfigRequest parsedMessage = null;
				try {
					parsedMessage = Apns.SetUserConfigRequest.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.SetUserConfigRequest) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasCfg() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public Apns.UserConfig getCfg() {
				return this.cfg_;
			}

			/**
			 * Replaces cfg outright and marks it present; null is rejected first.
			 */
			public Builder setCfg(Apns.UserConfig value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.cfg_ = value;

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Calls build() on the given UserConfig builder, so it throws
			 * UninitializedMessageException when that builder lacks token or appid, or has a
			 * noDisturb that fails its own checks.
			 */
			public Builder setCfg(Apns.UserConfig.Builder builderForValue) {
				this.cfg_ = builderForValue.build();

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Merges into the current cfg only when one is set and is not the shared default
			 * instance; otherwise value is taken as given. The bit is set either way.
			 */
			public Builder mergeCfg(Apns.UserConfig value) {
				if (((this.bitField0_ & 0x1) == 1) && (this.cfg_ != Apns.UserConfig.getDefaultInstance())) {
					this.cfg_ = Apns.UserConfig.newBuilder(this.cfg_).mergeFrom(value).buildPartial();
				} else {
					this.cfg_ = value;
				}

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Restores the default UserConfig and clears the bit, after which build() fails
			 * because cfg is required.
			 */
			public Builder clearCfg() {
				this.cfg_ = Apns.UserConfig.getDefaultInstance();

				this.bitField0_ &= -2;
				return this;
			}
		}
	}

	/**
	 * Read-only view shared by SetUserConfigRequest and its builder.
	 */
	public static abstract interface SetUserConfigRequestOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasCfg();

		public abstract Apns.UserConfig getCfg();
	}

	/**
	 * Message with no fields; it encodes to zero bytes and skips every field it parses.
	 */
	public static final class SetUserConfigResponse extends GeneratedMessageLite implements SetUserConfigResponseOrBuilder {
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<SetUserConfigResponse> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.SetUserConfigResponse parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SetUserConfigResponse(input, extensionRegistry);
			}
		};

		private SetUserConfigResponse(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private SetUserConfigResponse(boolean noInit) {
		}

		private static final SetUserConfigResponse defaultInstance = new SetUserConfigResponse(true);

		static {
			defaultInstance.initFields();
		}

		public static SetUserConfigResponse getDefaultInstance() {
			return defaultInstance;
		}

		public SetUserConfigResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * No field numbers are recognized, so every non-zero tag goes to parseUnknownField until
		 * input ends.
		 */
		private SetUserConfigResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
					 default:
						if (parseUnknownField(input, extensionRegistry, tag))
							break;
						done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<SetUserConfigResponse> getParserForType() {
			return PARSER;
		}

		private void initFields() {
		}

		/**
		 * No required fields exist, so the answer is 1 from the first call on.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Only primes the size cache; there are no fields to write.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
		}

		/**
		 * Size is fixed at 0 and cached after the first call.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static SetUserConfigResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SetUserConfigResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SetUserConfigResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SetUserConfigResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SetUserConfigResponse parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static SetUserConfigResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SetUserConfigResponse parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static SetUserConfigResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static SetUserConfigResponse parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static SetUserConfigResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(SetUserConfigResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Stateless builder; each build returns a fresh empty message.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<SetUserConfigResponse, Builder>
				implements Apns.SetUserConfigResponseOrBuilder {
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

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.SetUserConfigResponse getDefaultInstanceForType() {
				return Apns.SetUserConfigResponse.getDefaultInstance();
			}

			public Apns.SetUserConfigResponse build() {
				Apns.SetUserConfigResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public Apns.SetUserConfigResponse buildPartial() {
				SetUserConfigResponse result = new SetUserConfigResponse(this);

				return result;
			}

			/**
			 * Returns this unchanged in both branches, because there are no fields to merge.
			 */
			public Builder mergeFrom(Apns.SetUserConfigResponse other) {
				if (other == Apns.SetUserConfigResponse.getDefaultInstance())
					return this;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Consumes one message's bytes from input and merges the empty result; a parse error
			 * still propagates after the finally block.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.SetUserConfigResponse parsedMessage = null;
				try {
					parsedMessage = Apns.SetUserConfigResponse.PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.SetUserConfigResponse) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
		}
	}

	/**
	 * Empty view interface shared by SetUserConfigResponse and its builder.
	 */
	public static abstract interface SetUserConfigResponseOrBuilder extends MessageLiteOrBuilder {
	}

	/**
	 * Empty message: its encoding is zero bytes, and any data parsed into it is skipped as unknown
	 * fields.
	 */
	public static final class DeleteUserConfigRequest extends GeneratedMessageLite implements DeleteUserConfigRequestOrBuilder {
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<DeleteUserConfigRequest> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.DeleteUserConfigRequest parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new DeleteUserConfigRequest(input, extensionRegistry);
			}
		};

		private DeleteUserConfigRequest(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private DeleteUserConfigRequest(boolean noInit) {
		}

		private static final DeleteUserConfigRequest defaultInstance = new DeleteUserConfigRequest(true);

		static {
			defaultInstance.initFields();
		}

		public static DeleteUserConfigRequest getDefaultInstance() {
			return defaultInstance;
		}

		public DeleteUserConfigRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Every non-zero tag is handed to parseUnknownField; reading stops at end of input or at a
		 * tag that call refuses.
		 */
		private DeleteUserConfigRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
					default:
						if (parseUnknownField(input, extensionRegistry, tag))
							break;
						done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<DeleteUserConfigRequest> getParserForType() {
			return PARSER;
		}

		private void initFields() {
		}

		/**
		 * Nothing is required, so the cached answer is always 1.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes no fields; the size call only fills the cache.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
		}

		/**
		 * Fixed at 0, cached on first use.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static DeleteUserConfigRequest parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DeleteUserConfigRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static DeleteUserConfigRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DeleteUserConfigRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static DeleteUserConfigRequest parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static DeleteUserConfigRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static DeleteUserConfigRequest parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static DeleteUserConfigRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static DeleteUserConfigRequest parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static DeleteUserConfigRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(DeleteUserConfigRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder with no fields; build never throws an uninitialized error, because isInitialized
		 * is always true.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<DeleteUserConfigRequest, Builder>
				implements Apns.DeleteUserConfigRequestOrBuilder {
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

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.DeleteUserConfigRequest getDefaultInstanceForType() {
				return Apns.DeleteUserConfigRequest.getDefaultInstance();
			}

			public Apns.DeleteUserConfigRequest build() {
				Apns.DeleteUserConfigRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public Apns.DeleteUserConfigRequest buildPartial() {
				DeleteUserConfigRequest result = new DeleteUserConfigRequest(this);

				return result;
			}

			/**
			 * Nothing to copy from other, so this is returned unchanged in both branches.
			 */
			public Builder mergeFrom(Apns.DeleteUserConfigRequest other) {
				if (other == Apns.DeleteUserConfigRequest.getDefaultInstance())
					return this;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Reads one message from input only to consume its bytes, then merges the empty
			 * result.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.DeleteUserConfigRequest parsedMessage = null;
				try {
					parsedMessage = Apns.DeleteUserConfigRequest.PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.DeleteUserConfigRequest) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
		}
	}

	/**
	 * Empty view interface shared by DeleteUserConfigRequest and its builder.
	 */
	public static abstract interface DeleteUserConfigRequestOrBuilder extends MessageLiteOrBuilder {
	}

	/**
	 * Empty message with the same behavior as the other field-less types: zero-byte encoding, all
	 * parsed fields skipped, always initialized.
	 */
	public static final class DeleteUserConfigResponse extends GeneratedMessageLite implements
			DeleteUserConfigResponseOrBuilder {
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<DeleteUserConfigResponse> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.DeleteUserConfigResponse parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new DeleteUserConfigResponse(input, extensionRegistry);
			}
		};

		private DeleteUserConfigResponse(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private DeleteUserConfigResponse(boolean noInit) {
		}

		private static final DeleteUserConfigResponse defaultInstance = new DeleteUserConfigResponse(true);

		static {
			defaultInstance.initFields();
		}

		public static DeleteUserConfigResponse getDefaultInstance() {
			return defaultInstance;
		}

		public DeleteUserConfigResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Every non-zero tag goes to parseUnknownField; the loop exits on tag 0 or a refused tag.
		 */
		private DeleteUserConfigResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
					default:
						if (parseUnknownField(input, extensionRegistry, tag))
							break;
						done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<DeleteUserConfigResponse> getParserForType() {
			return PARSER;
		}

		private void initFields() {
		}

		/**
		 * Nothing is required; the first call stores 1.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * No output; the call only fills the size cache.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
		}

		/**
		 * Fixed size of 0.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static DeleteUserConfigResponse parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DeleteUserConfigResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static DeleteUserConfigResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DeleteUserConfigResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static DeleteUserConfigResponse parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static DeleteUserConfigResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static DeleteUserConfigResponse parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static DeleteUserConfigResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static DeleteUserConfigResponse parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static DeleteUserConfigResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(DeleteUserConfigResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Stateless builder for the empty response type.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<DeleteUserConfigResponse, Builder>
				implements Apns.DeleteUserConfigResponseOrBuilder {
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

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.DeleteUserConfigResponse getDefaultInstanceForType() {
				return Apns.DeleteUserConfigResponse.getDefaultInstance();
			}

			public Apns.DeleteUserConfigResponse build() {
				Apns.DeleteUserConfigResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public Apns.DeleteUserConfigResponse buildPartial() {
				DeleteUserConfigResponse result = new DeleteUserConfigResponse(this);

				return result;
			}

			/**
			 * Returns this in both branches, because there is nothing to merge.
			 */
			public Builder mergeFrom(Apns.DeleteUserConfigResponse other) {
				if (other == Apns.DeleteUserConfigResponse.getDefaultInstance())
					return this;
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Consumes one message from input and merges the empty result, so the stream position
			 * moves past it.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.DeleteUserConfigResponse parsedMessage = null;
				try {
					parsedMessage = Apns.DeleteUserConfigResponse.PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.DeleteUserConfigResponse) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
		}
	}

	/**
	 * Empty view interface shared by DeleteUserConfigResponse and its builder.
	 */
	public static abstract interface DeleteUserConfigResponseOrBuilder extends MessageLiteOrBuilder {
	}

	/**
	 * Six fields: token and appid are required; noDisturb is an optional nested NodisturbInfo that
	 * must be complete when present; sound, hideContent and i18N are optional. The four text
	 * fields are typed Object so that each can hold either a decoded String or the raw ByteString
	 * read from the wire, converting lazily on first access.
	 */
	public static final class UserConfig extends GeneratedMessageLite implements UserConfigOrBuilder {
		/**
		 * Presence bits: 0x1 token, 0x2 sound, 0x4 noDisturb, 0x8 hideContent, 0x10 appid, 0x20
		 * i18N.
		 */
		private int bitField0_;
		public static final int TOKEN_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString; the getters below switch it between the two forms
		 * and cache the result.
		 */
		private Object token_;
		public static final int SOUND_FIELD_NUMBER = 2;
		private Object sound_;
		public static final int NO_DISTURB_FIELD_NUMBER = 3;
		private Apns.NodisturbInfo noDisturb_;
		public static final int HIDE_CONTENT_FIELD_NUMBER = 4;
		private boolean hideContent_;
		public static final int APPID_FIELD_NUMBER = 5;
		private Object appid_;
		public static final int I18N_FIELD_NUMBER = 6;
		private Object i18N_;

		/**
		 * -1 means not computed yet, 0 means incomplete and 1 means complete, as in the other
		 * messages.
		 */
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<UserConfig> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.UserConfig parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new UserConfig(input, extensionRegistry);
			}
		};

		private UserConfig(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private UserConfig(boolean noInit) {
		}

		private static final UserConfig defaultInstance = new UserConfig(true);

		static {
			defaultInstance.initFields();
		}

		public static UserConfig getDefaultInstance() {
			return defaultInstance;
		}

		public UserConfig getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Fills fields from the wire. Text fields are stored as undecoded ByteStrings, noDisturb
		 * is merged on repeat, and unrecognized tags are skipped through parseUnknownField.
		 */
		private UserConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
						// Field 1, length-delimited: (1 << 3) | 2 = 10. The bytes are stored as
						// is; UTF-8 decoding waits until getToken is called.
						case 10:
							this.bitField0_ |= 1;
							this.token_ = input.readBytes();
							break;
						// Field 2, length-delimited: (2 << 3) | 2 = 18.
						case 18:
							this.bitField0_ |= 2;
							this.sound_ = input.readBytes();
							break;
						// Field 3, embedded message: (3 << 3) | 2 = 26.
						case 26:
							Apns.NodisturbInfo.Builder subBuilder = null;
							// A repeated field 3 is merged onto the earlier NodisturbInfo, so
							// start and end from the later copy merge into the earlier ones.
							if ((this.bitField0_ & 0x4) == 4) {
								subBuilder = this.noDisturb_.toBuilder();
							}
							this.noDisturb_ = input.readMessage(Apns.NodisturbInfo.PARSER, extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(this.noDisturb_);
								this.noDisturb_ = subBuilder.buildPartial();
							}
							this.bitField0_ |= 4;
							break;
						// Field 4 as a varint: (4 << 3) | 0 = 32. readBool treats any non-zero
						// varint as true.
						case 32:
							this.bitField0_ |= 8;
							this.hideContent_ = input.readBool();
							break;
						// Field 5, length-delimited: (5 << 3) | 2 = 42.
						case 42:
							this.bitField0_ |= 16;
							this.appid_ = input.readBytes();
							break;
						// Field 6, length-delimited: (6 << 3) | 2 = 50.
						case 50:
							this.bitField0_ |= 32;
							this.i18N_ = input.readBytes();
							break;
						default:
							if (parseUnknownField(input, extensionRegistry, tag))
								break;
							done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<UserConfig> getParserForType() {
			return PARSER;
		}

		public boolean hasToken() {
			return (this.bitField0_ & 0x1) == 1;
		}

		/**
		 * Returns a String, decoding a stored ByteString on first use. The String replaces the
		 * bytes only when they are valid UTF-8; otherwise the bytes stay stored, decoding repeats
		 * on each call, and getTokenBytes and writeTo still see the original bytes.
		 */
		public String getToken() {
			Object ref = this.token_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			// Caching only valid UTF-8 keeps the stored bytes and the cached String in exact
			// correspondence.
			if (bs.isValidUtf8()) {
				this.token_ = s;
			}
			return s;
		}

		/**
		 * The opposite conversion: a stored String is encoded as UTF-8 once and the ByteString
		 * takes its place, so later calls and writeTo reuse the same bytes.
		 */
		public ByteString getTokenBytes() {
			Object ref = this.token_;
			if ((ref instanceof String)) {
				this.token_ = ByteString.copyFromUtf8((String) ref);
				return (ByteString) this.token_;
			}
			return (ByteString) ref;
		}

		public boolean hasSound() {
			return (this.bitField0_ & 0x2) == 2;
		}

		/**
		 * Same lazy decode-and-cache rule as getToken, applied to sound.
		 */
		public String getSound() {
			Object ref = this.sound_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.sound_ = s;
			}
			return s;
		}

		/**
		 * Same encode-and-cache rule as getTokenBytes, applied to sound.
		 */
		public ByteString getSoundBytes() {
			Object ref = this.sound_;
			if ((ref instanceof String)) {
				this.sound_ = ByteString.copyFromUtf8((String) ref);
				return (ByteString) this.sound_;
			}
			return (ByteString) ref;
		}

		public boolean hasNoDisturb() {
			return (this.bitField0_ & 0x4) == 4;
		}

		/**
		 * Returns NodisturbInfo's default instance, not null, when unset.
		 */
		public Apns.NodisturbInfo getNoDisturb() {
			return this.noDisturb_;
		}

		public boolean hasHideContent() {
			return (this.bitField0_ & 0x8) == 8;
		}

		/**
		 * Returns false both when unset and when explicitly false; hasHideContent tells the two
		 * apart.
		 */
		public boolean getHideContent() {
			return this.hideContent_;
		}

		public boolean hasAppid() {
			return (this.bitField0_ & 0x10) == 16;
		}

		/**
		 * Same lazy conversion as getToken; appid is required, so in a complete message this field
		 * is always present.
		 */
		public String getAppid() {
			Object ref = this.appid_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.appid_ = s;
			}
			return s;
		}

		public ByteString getAppidBytes() {
			Object ref = this.appid_;
			if ((ref instanceof String)) {
				this.appid_ = ByteString.copyFromUtf8((String) ref);
				return (ByteString) this.appid_;
			}
			return (ByteString) ref;
		}

		/**
		 * Bit 0x20 is 32, so the test is true exactly when bit 5 is set.
		 */
		public boolean hasI18N() {
			return (this.bitField0_ & 32) == 32;
		}

		/**
		 * Same lazy decode-and-cache rule as getToken, applied to i18N.
		 */
		public String getI18N() {
			Object ref = this.i18N_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.i18N_ = s;
			}
			return s;
		}

		public ByteString getI18NBytes() {
			Object ref = this.i18N_;
			if ((ref instanceof String)) {
				this.i18N_ = ByteString.copyFromUtf8((String) ref);
				return (ByteString) this.i18N_;
			}
			return (ByteString) ref;
		}

		/**
		 * Gives every field a non-null default, so getters on a fresh or partly parsed message
		 * never see null; the has-bits are left untouched.
		 */
		private void initFields() {
			this.token_ = "";
			this.sound_ = "";
			this.noDisturb_ = Apns.NodisturbInfo.getDefaultInstance();
			this.hideContent_ = false;
			this.appid_ = "";
			this.i18N_ = "";
		}

		/**
		 * Requires token and appid, then checks noDisturb only if it is present; the answer is
		 * cached in memoizedIsInitialized.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!hasToken()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasAppid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			// noDisturb is optional, but once present it must itself have start and end, each with
			// an hour.
			if ((hasNoDisturb()) && (!getNoDisturb().isInitialized())) {
				this.memoizedIsInitialized = 0;
				return false;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the present fields in order 1 to 6; text fields go through the bytes getters, so
		 * a String held at this point is encoded once and cached.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			// Fills the size cache first; the nested noDisturb needs its size for the length
			// prefix that writeMessage writes.
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				// getSerializedSize above has already encoded token to bytes, so this call just
				// returns the cached ByteString.
				output.writeBytes(1, getTokenBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, getSoundBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeMessage(3, this.noDisturb_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBool(4, this.hideContent_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(5, getAppidBytes());
			}
			if ((this.bitField0_ & 0x20) == 32)
				output.writeBytes(6, getI18NBytes());
		}

		/**
		 * Sums tag, length and data sizes for each present field. Example: a 10-character ASCII
		 * token costs 1 tag byte plus 1 length byte plus 10, which is 12, and hideContent costs 1
		 * tag byte plus 1 value byte, which is 2, for 14 in total.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				// Encoding here also converts a String token to a cached ByteString, which is why
				// writeTo afterwards needs no further encoding.
				size += CodedOutputStream.computeBytesSize(1, getTokenBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, getSoundBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeMessageSize(3, this.noDisturb_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBoolSize(4, this.hideContent_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5, getAppidBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeBytesSize(6, getI18NBytes());
			}
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static UserConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static UserConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static UserConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static UserConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static UserConfig parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static UserConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static UserConfig parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static UserConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static UserConfig parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static UserConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(UserConfig prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable counterpart of UserConfig. Text fields accept either a String or a ByteString,
		 * noDisturb can be set, merged or cleared, and build rejects results missing token or
		 * appid.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<UserConfig, Builder> implements
				Apns.UserConfigOrBuilder {
			private int bitField0_;
			/**
			 * Like the message, the builder's text fields hold a String or a ByteString: setX
			 * stores a String, setXBytes a ByteString, and the getters convert on demand.
			 */
			private Object token_ = "";

			private Object sound_ = "";

			private Apns.NodisturbInfo noDisturb_ = Apns.NodisturbInfo.getDefaultInstance();

			private boolean hideContent_;

			private Object appid_ = "";

			private Object i18N_ = "";

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets all six fields and their bits; -33 is ~0x20, which drops the i18N bit, and
			 * the earlier masks drop bits 0x1 through 0x10 in turn.
			 */
			public Builder clear() {
				super.clear();
				this.token_ = "";
				this.bitField0_ &= -2;
				this.sound_ = "";
				this.bitField0_ &= -3;
				this.noDisturb_ = Apns.NodisturbInfo.getDefaultInstance();
				this.bitField0_ &= -5;
				this.hideContent_ = false;
				this.bitField0_ &= -9;
				this.appid_ = "";
				this.bitField0_ &= -17;
				this.i18N_ = "";
				this.bitField0_ &= -33;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.UserConfig getDefaultInstanceForType() {
				return Apns.UserConfig.getDefaultInstance();
			}

			public Apns.UserConfig build() {
				Apns.UserConfig result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies each field and its bit into a new message. Text fields pass over in whatever
			 * form they currently hold, so a message may start with a String in one field and a
			 * ByteString in another.
			 */
			public Apns.UserConfig buildPartial() {
				UserConfig result = new UserConfig(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.token_ = this.token_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.sound_ = this.sound_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.noDisturb_ = this.noDisturb_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.hideContent_ = this.hideContent_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.appid_ = this.appid_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 32;
				}
				result.i18N_ = this.i18N_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * For the four text fields the stored object is copied directly, whatever its form, so
			 * no UTF-8 conversion happens during a merge. noDisturb merges field by field, and
			 * hideContent goes through its setter.
			 */
			public Builder mergeFrom(Apns.UserConfig other) {
				if (other == Apns.UserConfig.getDefaultInstance())
					return this;
				if (other.hasToken()) {
					this.bitField0_ |= 1;
					this.token_ = other.token_;
				}
				if (other.hasSound()) {
					this.bitField0_ |= 2;
					this.sound_ = other.sound_;
				}
				// Merges rather than replaces, so start and end already in this builder are
				// combined with those of other.
				if (other.hasNoDisturb()) {
					mergeNoDisturb(other.getNoDisturb());
				}
				if (other.hasHideContent()) {
					setHideContent(other.getHideContent());
				}
				if (other.hasAppid()) {
					this.bitField0_ |= 16;
					this.appid_ = other.appid_;
				}
				if (other.hasI18N()) {
					this.bitField0_ |= 32;
					this.i18N_ = other.i18N_;
				}
				return this;
			}

			/**
			 * Recomputed on every call, with the same token, appid and conditional noDisturb rules
			 * as the message.
			 */
			public final boolean isInitialized() {
				if (!hasToken()) {
					return false;
				}
				if (!hasAppid()) {
					return false;
				}
				if ((hasNoDisturb()) && (!getNoDisturb().isInitialized())) {
					return false;
				}

				return true;
			}

			/**
			 * Parses and merges one UserConfig from input; on error, whatever was read is merged
			 * before the exception propagates.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.UserConfig parsedMessage = null;
				try {
					parsedMessage = Apns.UserConfig.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.UserConfig) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasToken() {
				return (this.bitField0_ & 0x1) == 1;
			}

			/**
			 * Decodes a stored ByteString and keeps the resulting String in its place without a
			 * validity check; a later getTokenBytes then encodes that String.
			 */
			public String getToken() {
				Object ref = this.token_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					this.token_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Encodes a stored String once and caches the ByteString in its place.
			 */
			public ByteString getTokenBytes() {
				Object ref = this.token_;
				if ((ref instanceof String)) {
					this.token_ = ByteString.copyFromUtf8((String) ref);
					return (ByteString) this.token_;
				}
				return (ByteString) ref;
			}

			/**
			 * Rejects null, then stores the String and marks token present.
			 */
			public Builder setToken(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.token_ = value;

				return this;
			}

			/**
			 * Clears bit 0x1 and restores the default instance's token, so build() fails
			 * afterwards until token is set again.
			 */
			public Builder clearToken() {
				this.bitField0_ &= -2;
				this.token_ = Apns.UserConfig.getDefaultInstance().getToken();

				return this;
			}

			/**
			 * Stores raw bytes without decoding them; they are decoded only if getToken is called
			 * later.
			 */
			public Builder setTokenBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.token_ = value;

				return this;
			}

			public boolean hasSound() {
				return (this.bitField0_ & 0x2) == 2;
			}

			/**
			 * Same decode-and-store behavior as the builder's getToken, applied to sound.
			 */
			public String getSound() {
				Object ref = this.sound_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					this.sound_ = s;
					return s;
				}
				return (String) ref;
			}

			public ByteString getSoundBytes() {
				Object ref = this.sound_;
				if ((ref instanceof String)) {
					this.sound_ = ByteString.copyFromUtf8((String) ref);
					return (ByteString) this.sound_;
				}
				return (ByteString) ref;
			}

			/**
			 * Rejects null and marks sound present; sound is optional, so build does not depend on
			 * it.
			 */
			public Builder setSound(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.sound_ = value;

				return this;
			}

			/**
			 * Clears bit 0x2 (mask -3) and restores the default instance's sound.
			 */
			public Builder clearSound() {
				this.bitField0_ &= -3;
				this.sound_ = Apns.UserConfig.getDefaultInstance().getSound();

				return this;
			}

			/**
			 * Stores the bytes as is, with the has-bit 0x2 set.
			 */
			public Builder setSoundBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.sound_ = value;

				return this;
			}

			public boolean hasNoDisturb() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public Apns.NodisturbInfo getNoDisturb() {
				return this.noDisturb_;
			}

			/**
			 * Replaces noDisturb outright and marks it present; null is rejected first.
			 */
			public Builder setNoDisturb(Apns.NodisturbInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.noDisturb_ = value;

				this.bitField0_ |= 4;
				return this;
			}

			/**
			 * Calls build() on the given NodisturbInfo builder, so it throws
			 * UninitializedMessageException unless that builder has start and end, each with an
			 * hour.
			 */
			public Builder setNoDisturb(Apns.NodisturbInfo.Builder builderForValue) {
				this.noDisturb_ = builderForValue.build();

				this.bitField0_ |= 4;
				return this;
			}

			/**
			 * Merges into the current noDisturb only when one is present and is not the shared
			 * default; otherwise value is stored as given. The bit is set either way.
			 */
			public Builder mergeNoDisturb(Apns.NodisturbInfo value) {
				if (((this.bitField0_ & 0x4) == 4)
						&& (this.noDisturb_ != Apns.NodisturbInfo.getDefaultInstance())) {
					this.noDisturb_ = Apns.NodisturbInfo.newBuilder(this.noDisturb_).mergeFrom(value).buildPartial();
				} else {
					this.noDisturb_ = value;
				}

				this.bitField0_ |= 4;
				return this;
			}

			/**
			 * Restores the default NodisturbInfo and clears bit 0x4 (mask -5); because noDisturb
			 * is optional, build still succeeds.
			 */
			public Builder clearNoDisturb() {
				this.noDisturb_ = Apns.NodisturbInfo.getDefaultInstance();

				this.bitField0_ &= -5;
				return this;
			}

			public boolean hasHideContent() {
				return (this.bitField0_ & 0x8) == 8;
			}

			public boolean getHideContent() {
				return this.hideContent_;
			}

			/**
			 * Setting false still marks the field present, so writeTo emits field 4 with value 0,
			 * which costs 2 bytes.
			 */
			public Builder setHideContent(boolean value) {
				this.bitField0_ |= 8;
				this.hideContent_ = value;

				return this;
			}

			/**
			 * Clears bit 0x8 (mask -9) so hideContent is omitted from output.
			 */
			public Builder clearHideContent() {
				this.bitField0_ &= -9;
				this.hideContent_ = false;

				return this;
			}

			public boolean hasAppid() {
				return (this.bitField0_ & 0x10) == 16;
			}

			public String getAppid() {
				Object ref = this.appid_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					this.appid_ = s;
					return s;
				}
				return (String) ref;
			}

			public ByteString getAppidBytes() {
				Object ref = this.appid_;
				if ((ref instanceof String)) {
					this.appid_ = ByteString.copyFromUtf8((String) ref);
					return (ByteString) this.appid_;
				}
				return (ByteString) ref;
			}

			/**
			 * Rejects null and marks appid, one of the two required fields, present.
			 */
			public Builder setAppid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 16;
				this.appid_ = value;

				return this;
			}

			/**
			 * Clears bit 0x10 (mask -17); build() then throws because appid is required.
			 */
			public Builder clearAppid() {
				this.bitField0_ &= -17;
				this.appid_ = Apns.UserConfig.getDefaultInstance().getAppid();

				return this;
			}

			/**
			 * Stores raw bytes for appid without decoding them.
			 */
			public Builder setAppidBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 16;
				this.appid_ = value;

				return this;
			}

			public boolean hasI18N() {
				return (this.bitField0_ & 0x20) == 32;
			}

			public String getI18N() {
				Object ref = this.i18N_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;

					String s = bs.toStringUtf8();
					this.i18N_ = s;
					return s;
				}
				return (String) ref;
			}

			public ByteString getI18NBytes() {
				Object ref = this.i18N_;
				if ((ref instanceof String)) {
					this.i18N_ = ByteString.copyFromUtf8((String) ref);
					return (ByteString) this.i18N_;
				}
				return (ByteString) ref;
			}

			/**
			 * Rejects null and marks the optional i18N field present.
			 */
			public Builder setI18N(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 32;
				this.i18N_ = value;

				return this;
			}

			/**
			 * Clears bit 0x20 with mask -33 and restores the default instance's i18N.
			 */
			public Builder clearI18N() {
				this.bitField0_ &= -33;
				this.i18N_ = Apns.UserConfig.getDefaultInstance().getI18N();

				return this;
			}

			/**
			 * Stores raw bytes for i18N without decoding them.
			 */
			public Builder setI18NBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 32;
				this.i18N_ = value;

				return this;
			}
		}
	}

	/**
	 * Read-only view shared by UserConfig and its builder, offering both String and ByteString
	 * getters for each text field.
	 */
	public static abstract interface UserConfigOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasToken();

		public abstract String getToken();

		public abstract ByteString getTokenBytes();

		public abstract boolean hasSound();

		public abstract String getSound();

		public abstract ByteString getSoundBytes();

		public abstract boolean hasNoDisturb();

		public abstract Apns.NodisturbInfo getNoDisturb();

		public abstract boolean hasHideContent();

		public abstract boolean getHideContent();

		public abstract boolean hasAppid();

		public abstract String getAppid();

		public abstract ByteString getAppidBytes();

		public abstract boolean hasI18N();

		public abstract String getI18N();

		public abstract ByteString getI18NBytes();
	}

	/**
	 * Holds two required TimePoint values, start (field 1) and end (field 2). It is initialized
	 * only when both are present and each has its own required hour.
	 */
	public static final class NodisturbInfo extends GeneratedMessageLite implements NodisturbInfoOrBuilder {
		/**
		 * Presence bits: 0x1 start, 0x2 end.
		 */
		private int bitField0_;
		public static final int START_FIELD_NUMBER = 1;
		private Apns.NodisturbInfo.TimePoint start_;
		public static final int END_FIELD_NUMBER = 2;
		private Apns.NodisturbInfo.TimePoint end_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;
		public static Parser<NodisturbInfo> PARSER = new AbstractParser() {
			public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parseMessage(input, extensionRegistry);
			}

			public Apns.NodisturbInfo parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new NodisturbInfo(input, extensionRegistry);
			}
		};

		private NodisturbInfo(GeneratedMessageLite.Builder builder) {
			super(builder);
		}

		private NodisturbInfo(boolean noInit) {
		}

		private static final NodisturbInfo defaultInstance = new NodisturbInfo(true);

		static {
			defaultInstance.initFields();
		}

		public static NodisturbInfo getDefaultInstance() {
			return defaultInstance;
		}

		public NodisturbInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads start and end from the wire, merging repeated occurrences, and skips unrecognized
		 * tags through parseUnknownField.
		 */
		private NodisturbInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
						// Field 1 as an embedded message: (1 << 3) | 2 = 10; a repeat is merged
						// onto the earlier start.
						case 10:
							Apns.NodisturbInfo.TimePoint.Builder subBuilder = null;
							if ((this.bitField0_ & 0x1) == 1) {
								subBuilder = this.start_.toBuilder();
							}
							this.start_ = input.readMessage(Apns.NodisturbInfo.TimePoint.PARSER, extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(this.start_);
								this.start_ = subBuilder.buildPartial();
							}
							this.bitField0_ |= 1;
							break;
						// subBuilder was declared in the case-10 branch. The whole switch body is
						// one scope, so this branch reuses that variable after resetting it to
						// null.
						case 18:
							subBuilder = null;
							if ((this.bitField0_ & 0x2) == 2) {
								subBuilder = this.end_.toBuilder();
							}
							this.end_ = input.readMessage(Apns.NodisturbInfo.TimePoint.PARSER, extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(this.end_);
								this.end_ = subBuilder.buildPartial();
							}
							this.bitField0_ |= 2;
							break;
						default:
							if (parseUnknownField(input, extensionRegistry, tag))
								break;
							done = true;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}

		public Parser<NodisturbInfo> getParserForType() {
			return PARSER;
		}

		public boolean hasStart() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public Apns.NodisturbInfo.TimePoint getStart() {
			return this.start_;
		}

		public boolean hasEnd() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public Apns.NodisturbInfo.TimePoint getEnd() {
			return this.end_;
		}

		private void initFields() {
			this.start_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();
			this.end_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();
		}

		/**
		 * Checks that both fields are present before it recurses, so the nested checks never run
		 * on a default TimePoint; the answer is cached.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!hasStart()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasEnd()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!getStart().isInitialized()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!getEnd().isInitialized()) {
				this.memoizedIsInitialized = 0;
				return false;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Fills the size cache, then writes start and end as length-prefixed fields 1 and 2 when
		 * present.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeMessage(1, this.start_);
			}
			if ((this.bitField0_ & 0x2) == 2)
				output.writeMessage(2, this.end_);
		}

		/**
		 * Example: start and end each with hour 22 and minute 30 encode to 4 bytes apiece (2 per
		 * varint field). Each costs 1 tag byte plus 1 length byte plus 4, which is 6, so the total
		 * is 12.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeMessageSize(1, this.start_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeMessageSize(2, this.end_);
			}
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static NodisturbInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NodisturbInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NodisturbInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static NodisturbInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static NodisturbInfo parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static NodisturbInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static NodisturbInfo parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static NodisturbInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static NodisturbInfo parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static NodisturbInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(NodisturbInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable counterpart of NodisturbInfo, holding two TimePoint references and their
		 * presence bits.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<NodisturbInfo, Builder>
				implements Apns.NodisturbInfoOrBuilder {
			private int bitField0_;
			private Apns.NodisturbInfo.TimePoint start_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();

			private Apns.NodisturbInfo.TimePoint end_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets both TimePoint fields to the default instance; mask -2 clears start's bit and
			 * mask -3 clears end's bit.
			 */
			public Builder clear() {
				super.clear();
				this.start_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();
				this.bitField0_ &= -2;
				this.end_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();
				this.bitField0_ &= -3;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Apns.NodisturbInfo getDefaultInstanceForType() {
				return Apns.NodisturbInfo.getDefaultInstance();
			}

			public Apns.NodisturbInfo build() {
				Apns.NodisturbInfo result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies both references and their bits into a new message, with no completeness
			 * check.
			 */
			public Apns.NodisturbInfo buildPartial() {
				NodisturbInfo result = new NodisturbInfo(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.start_ = this.start_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.end_ = this.end_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * Merges present start and end from other field by field, through mergeStart and
			 * mergeEnd.
			 */
			public Builder mergeFrom(Apns.NodisturbInfo other) {
				if (other == Apns.NodisturbInfo.getDefaultInstance())
					return this;
				if (other.hasStart()) {
					mergeStart(other.getStart());
				}
				if (other.hasEnd()) {
					mergeEnd(other.getEnd());
				}

				return this;
			}

			/**
			 * Recomputed on each call: both fields must be present, and each must have its hour
			 * set.
			 */
			public final boolean isInitialized() {
				if (!hasStart()) {
					return false;
				}
				if (!hasEnd()) {
					return false;
				}
				if (!getStart().isInitialized()) {
					return false;
				}
				if (!getEnd().isInitialized()) {
					return false;
				}

				return true;
			}

			/**
			 * Parses and merges one NodisturbInfo from input, merging the partial message if
			 * parsing fails.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Apns.NodisturbInfo parsedMessage = null;
				try {
					parsedMessage = Apns.NodisturbInfo.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Apns.NodisturbInfo) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasStart() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public Apns.NodisturbInfo.TimePoint getStart() {
				return this.start_;
			}

			/**
			 * Replaces start outright and marks it present; null is rejected first.
			 */
			public Builder setStart(Apns.NodisturbInfo.TimePoint value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.start_ = value;

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Calls build() on the given TimePoint builder, so it throws
			 * UninitializedMessageException when that builder has no hour.
			 */
			public Builder setStart(Apns.NodisturbInfo.TimePoint.Builder builderForValue) {
				this.start_ = builderForValue.build();

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Merges into the current start only when one is set and is not the shared default;
			 * otherwise value is taken as given.
			 */
			public Builder mergeStart(Apns.NodisturbInfo.TimePoint value) {
				if (((this.bitField0_ & 0x1) == 1)
						&& (this.start_ != Apns.NodisturbInfo.TimePoint.getDefaultInstance())) {
					this.start_ = Apns.NodisturbInfo.TimePoint.newBuilder(this.start_).mergeFrom(value).buildPartial();
				} else {
					this.start_ = value;
				}

				this.bitField0_ |= 1;
				return this;
			}

			/**
			 * Restores the default TimePoint and clears bit 0x1; build() then fails because start
			 * is required.
			 */
			public Builder clearStart() {
				this.start_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();

				this.bitField0_ &= -2;
				return this;
			}

			public boolean hasEnd() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public Apns.NodisturbInfo.TimePoint getEnd() {
				return this.end_;
			}

			/**
			 * Replaces end outright and marks it present; null is rejected first.
			 */
			public Builder setEnd(Apns.NodisturbInfo.TimePoint value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.end_ = value;

				this.bitField0_ |= 2;
				return this;
			}

			/**
			 * Like the builder overload of setStart, it relies on TimePoint build(), which throws
			 * without an hour.
			 */
			public Builder setEnd(Apns.NodisturbInfo.TimePoint.Builder builderForValue) {
				this.end_ = builderForValue.build();

				this.bitField0_ |= 2;
				return this;
			}

			/**
			 * Same merge rule as mergeStart, applied to end and bit 0x2.
			 */
			public Builder mergeEnd(Apns.NodisturbInfo.TimePoint value) {
				if (((this.bitField0_ & 0x2) == 2)
						&& (this.end_ != Apns.NodisturbInfo.TimePoint.getDefaultInstance())) {
					this.end_ = Apns.NodisturbInfo.TimePoint.newBuilder(this.end_).mergeFrom(value).buildPartial();
				} else {
					this.end_ = value;
				}

				this.bitField0_ |= 2;
				return this;
			}

			/**
			 * Restores the default TimePoint and clears bit 0x2 (mask -3); build() then fails
			 * because end is required.
			 */
			public Builder clearEnd() {
				this.end_ = Apns.NodisturbInfo.TimePoint.getDefaultInstance();

				this.bitField0_ &= -3;
				return this;
			}
		}

		/**
		 * Two unsigned 32-bit varint fields held in Java ints: hour (field 1, required) and minute
		 * (field 2, optional). No range is applied to either value by this class.
		 */
		public static final class TimePoint extends GeneratedMessageLite implements
				Apns.NodisturbInfo.TimePointOrBuilder {
			/**
			 * Presence bits: 0x1 hour, 0x2 minute.
			 */
			private int bitField0_;
			public static final int HOUR_FIELD_NUMBER = 1;
			private int hour_;
			public static final int MINUTE_FIELD_NUMBER = 2;
			private int minute_;
			private byte memoizedIsInitialized = -1;
			private int memoizedSerializedSize = -1;
			private static final long serialVersionUID = 0L;
			public static Parser<TimePoint> PARSER = new AbstractParser() {
				public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return parseMessage(input, extensionRegistry);
				}

				public Apns.NodisturbInfo.TimePoint parseMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return new TimePoint(input, extensionRegistry);
				}
			};

			private TimePoint(GeneratedMessageLite.Builder builder) {
				super(builder);
			}

			private TimePoint(boolean noInit) {
			}

			private static final TimePoint defaultInstance = new TimePoint(true);

			static {
				defaultInstance.initFields();
			}

			public static TimePoint getDefaultInstance() {
				return defaultInstance;
			}

			public TimePoint getDefaultInstanceForType() {
				return defaultInstance;
			}

			/**
			 * Reads hour and minute from the wire and skips every other tag through
			 * parseUnknownField.
			 */
			private TimePoint(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
							// Field 1 as a varint: (1 << 3) | 0 = 8.
							case 8:
								this.bitField0_ |= 1;
								// readUInt32 returns a Java int, so values above 2^31 - 1 come
								// back negative; 4294967295 reads as -1.
								this.hour_ = input.readUInt32();
								break;
							// Field 2 as a varint: (2 << 3) | 0 = 16.
							case 16:
								this.bitField0_ |= 2;
								this.minute_ = input.readUInt32();
								break;
							default:
								if (parseUnknownField(input, extensionRegistry, tag))
									break;
								done = true;
						}
					}
				} catch (InvalidProtocolBufferException e) {
					throw e.setUnfinishedMessage(this);
				} catch (IOException e) {
					throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
				} finally {
					makeExtensionsImmutable();
				}
			}

			public Parser<TimePoint> getParserForType() {
				return PARSER;
			}

			public boolean hasHour() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public int getHour() {
				return this.hour_;
			}

			public boolean hasMinute() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public int getMinute() {
				return this.minute_;
			}

			private void initFields() {
				this.hour_ = 0;
				this.minute_ = 0;
			}

			/**
			 * Only hour is required; a TimePoint without minute still counts as complete. The
			 * answer is cached.
			 */
			public final boolean isInitialized() {
				byte isInitialized = this.memoizedIsInitialized;
				if (isInitialized != -1) {
					return isInitialized == 1;
				}
				if (!hasHour()) {
					this.memoizedIsInitialized = 0;
					return false;
				}

				this.memoizedIsInitialized = 1;
				return true;
			}

			/**
			 * Fills the size cache, then writes hour and then minute, each only when present.
			 */
			public void writeTo(CodedOutputStream output) throws IOException {
				getSerializedSize();
				if ((this.bitField0_ & 0x1) == 1) {
					output.writeUInt32(1, this.hour_);
				}
				if ((this.bitField0_ & 0x2) == 2)
					output.writeUInt32(2, this.minute_);
			}

			/**
			 * Example: hour 23 costs 1 tag byte (8) plus 1 varint byte, and minute 59 costs 1 tag
			 * byte (16) plus 1 varint byte, so the size is 4. Values of 128 and above need a
			 * second varint byte.
			 */
			public int getSerializedSize() {
				int size = this.memoizedSerializedSize;
				if (size != -1) {
					return size;
				}
				size = 0;
				if ((this.bitField0_ & 0x1) == 1) {
					size += CodedOutputStream.computeUInt32Size(1, this.hour_);
				}
				if ((this.bitField0_ & 0x2) == 2) {
					size += CodedOutputStream.computeUInt32Size(2, this.minute_);
				}
				this.memoizedSerializedSize = size;
				return size;
			}

			protected Object writeReplace() throws ObjectStreamException {
				return super.writeReplace();
			}

			public static TimePoint parseFrom(ByteString data) throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data);
			}

			public static TimePoint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}

			public static TimePoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data);
			}

			public static TimePoint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}

			public static TimePoint parseFrom(InputStream input) throws IOException {
				return PARSER.parseFrom(input);
			}

			public static TimePoint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				return PARSER.parseFrom(input, extensionRegistry);
			}

			public static TimePoint parseDelimitedFrom(InputStream input) throws IOException {
				return PARSER.parseDelimitedFrom(input);
			}

			public static TimePoint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return PARSER.parseDelimitedFrom(input, extensionRegistry);
			}

			public static TimePoint parseFrom(CodedInputStream input) throws IOException {
				return PARSER.parseFrom(input);
			}

			public static TimePoint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return PARSER.parseFrom(input, extensionRegistry);
			}

			public static Builder newBuilder() {
				return Builder.create();
			}

			public Builder newBuilderForType() {
				return newBuilder();
			}

			public static Builder newBuilder(TimePoint prototype) {
				return newBuilder().mergeFrom(prototype);
			}

			public Builder toBuilder() {
				return newBuilder(this);
			}

			/**
			 * Mutable counterpart of TimePoint; build rejects a result without an hour.
			 */
			public static final class Builder extends GeneratedMessageLite.Builder<TimePoint, Builder> implements
					Apns.NodisturbInfo.TimePointOrBuilder {
				private int bitField0_;
				private int hour_;
				private int minute_;

				private Builder() {
					maybeForceBuilderInitialization();
				}

				private void maybeForceBuilderInitialization() {
				}

				private static Builder create() {
					return new Builder();
				}

				/**
				 * Zeroes both values; mask -2 clears hour's bit and mask -3 clears minute's bit.
				 */
				public Builder clear() {
					super.clear();
					this.hour_ = 0;
					this.bitField0_ &= -2;
					this.minute_ = 0;
					this.bitField0_ &= -3;
					return this;
				}

				public Builder clone() {
					return create().mergeFrom(buildPartial());
				}

				public Apns.NodisturbInfo.TimePoint getDefaultInstanceForType() {
					return Apns.NodisturbInfo.TimePoint.getDefaultInstance();
				}

				public Apns.NodisturbInfo.TimePoint build() {
					Apns.NodisturbInfo.TimePoint result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				/**
				 * Copies both ints and their bits into a new message, with no required-field
				 * check.
				 */
				public Apns.NodisturbInfo.TimePoint buildPartial() {
					TimePoint result = new TimePoint(this);
					int from_bitField0_ = this.bitField0_;
					int to_bitField0_ = 0;
					if ((from_bitField0_ & 0x1) == 1) {
						to_bitField0_ |= 1;
					}
					result.hour_ = this.hour_;
					if ((from_bitField0_ & 0x2) == 2) {
						to_bitField0_ |= 2;
					}
					result.minute_ = this.minute_;
					result.bitField0_ = to_bitField0_;
					return result;
				}

				/**
				 * Copies hour and minute from other only where other has them set, overwriting the
				 * current values.
				 */
				public Builder mergeFrom(Apns.NodisturbInfo.TimePoint other) {
					if (other == Apns.NodisturbInfo.TimePoint.getDefaultInstance())
						return this;
					if (other.hasHour()) {
						setHour(other.getHour());
					}
					if (other.hasMinute()) {
						setMinute(other.getMinute());
					}

					return this;
				}

				/**
				 * Recomputed on each call; hour alone decides the answer.
				 */
				public final boolean isInitialized() {
					if (!hasHour()) {
						return false;
					}

					return true;
				}

				/**
				 * Parses and merges one TimePoint from input, merging whatever was read if an
				 * error occurs.
				 */
				public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
						throws IOException {
					Apns.NodisturbInfo.TimePoint parsedMessage = null;
					try {
						parsedMessage = Apns.NodisturbInfo.TimePoint.PARSER.parsePartialFrom(input,
								extensionRegistry);
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (Apns.NodisturbInfo.TimePoint) e.getUnfinishedMessage();
						throw e;
					} finally {
						if (parsedMessage != null) {
							mergeFrom(parsedMessage);
						}
					}
					return this;
				}

				public boolean hasHour() {
					return (this.bitField0_ & 0x1) == 1;
				}

				public int getHour() {
					return this.hour_;
				}

				/**
				 * Stores the int as given and marks hour present; it is written as an unsigned
				 * 32-bit varint.
				 */
				public Builder setHour(int value) {
					this.bitField0_ |= 1;
					this.hour_ = value;

					return this;
				}

				/**
				 * Clears bit 0x1 and zeroes hour; build() then throws because hour is required.
				 */
				public Builder clearHour() {
					this.bitField0_ &= -2;
					this.hour_ = 0;

					return this;
				}

				public boolean hasMinute() {
					return (this.bitField0_ & 0x2) == 2;
				}

				public int getMinute() {
					return this.minute_;
				}

				/**
				 * Stores the int as given and marks the optional minute present, so even 0 is
				 * written.
				 */
				public Builder setMinute(int value) {
					this.bitField0_ |= 2;
					this.minute_ = value;

					return this;
				}

				/**
				 * Clears bit 0x2 and zeroes minute, so writeTo omits field 2.
				 */
				public Builder clearMinute() {
					this.bitField0_ &= -3;
					this.minute_ = 0;

					return this;
				}
			}
		}

		/**
		 * Read-only view shared by TimePoint and its builder.
		 */
		public static abstract interface TimePointOrBuilder extends MessageLiteOrBuilder {
			public abstract boolean hasHour();

			public abstract int getHour();

			public abstract boolean hasMinute();

			public abstract int getMinute();
		}
	}

	/**
	 * Read-only view shared by NodisturbInfo and its builder; getters return TimePoint's default
	 * instance when a field is unset.
	 */
	public static abstract interface NodisturbInfoOrBuilder extends MessageLiteOrBuilder {
		public abstract boolean hasStart();

		public abstract Apns.NodisturbInfo.TimePoint getStart();

		public abstract boolean hasEnd();

		public abstract Apns.NodisturbInfo.TimePoint getEnd();
	}
}
