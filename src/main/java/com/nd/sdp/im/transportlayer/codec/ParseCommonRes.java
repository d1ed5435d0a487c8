/*
 * Extracts the id from a protobuf Uri according to its resource type. Types 2 (user) and 1 (user
 * point) give a uid, and type 4 (conversation) gives a conversation id.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;

public class ParseCommonRes {
	public static String parseResourceUserPointUri(Uri uri)
			throws InvalidProtocolBufferException {
		// Returned as an empty string when the Uri has no resource type or its type is not 1, 2 or
		// 4.
		String guid = "";
		if (uri.hasResourceType()) {
			int resType = uri.getResourceType();
			switch (resType) {
			case 2: {
				// Malformed resourceData makes parseFrom throw InvalidProtocolBufferException,
				// which propagates to the caller.
				UriResourceUser uriUser = UriResourceUser.parseFrom(uri
						.getResourceData());
				guid = uriUser.getUid();
			}
				break;
			case 1: {
				UriResourceUserPoint uripoint = UriResourceUserPoint
						.parseFrom(uri.getResourceData());
				guid = uripoint.getUid();
			}
				break;
			case 4: {
				UriResourceConversation uriconV = UriResourceConversation
						.parseFrom(uri.getResourceData());
				guid = uriconV.getConvid();
			}
				break;

			default:
				break;
			}
		}
		return guid;
	}
}
