/*
 * Builds protobuf Uri values that name a user or a conversation. The id is wrapped in its resource
 * message, serialized into resourceData, and tagged with a service type ("sync" or "disp") and a
 * resource type: 2 for users, 4 for conversations. ParseCommonRes reads these same resource type
 * numbers back.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;

public class CreateCommonRes {
	public final static String SERVICE_TYPE_SYNC = "sync";
	public final static String SERVICE_TYPE_DISP = "disp";

	public static Uri createUriResourceUser(String uidto) {
		UriResourceUser uriUser = UriResourceUser.newBuilder().setUid(uidto)
				.build();

		Uri uri = Uri.newBuilder().setServiceType(SERVICE_TYPE_SYNC)
				.setResourceType(2).setResourceData(uriUser.toByteString())
				.build();
		return uri;
	}

	public static Uri createSyncUriResourceConversation(String convid) {
		UriResourceConversation uriconver = UriResourceConversation
				.newBuilder().setConvid(convid).build();
		Uri uri = Uri.newBuilder().setServiceType(SERVICE_TYPE_SYNC)
				.setResourceType(4).setResourceData(uriconver.toByteString())
				.build();
		return uri;
	}

	/**
	 * Carries the same conversation payload as the sync variant; only the service type differs.
	 */
	public static Uri createDispUriResourceConversation(String convid) {
		UriResourceConversation uriconver = UriResourceConversation
				.newBuilder().setConvid(convid).build();
		Uri uri = Uri.newBuilder().setServiceType(SERVICE_TYPE_DISP)
				.setResourceType(4).setResourceData(uriconver.toByteString())
				.build();
		return uri;
	}
	
}
