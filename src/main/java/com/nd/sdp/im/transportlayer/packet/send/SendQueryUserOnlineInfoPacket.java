/*
 * Asks the server for the online status of a list of user IDs and hands each returned entry to the
 * observer. The constructor requires a non-empty list and clears bNeedReserveToNextConnection.
 * getBody targets the request at a user URI built from the transport manager's current URI, and
 * returns null when that URI is empty. Each OnlineInfo in the response becomes an IMOnlineInfo
 * holding the UID, the iOS push flag and the platform types, with one callback per entry.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.protobuf.rpc.Sync.OnlineInfo;
import com.nd.sdp.im.protobuf.rpc.Sync.QueryOnlineInfoRequest;
import com.nd.sdp.im.protobuf.rpc.Sync.QueryOnlineInfoResponse;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.List;

/**
 * 查询在线状态封包
 */
public class SendQueryUserOnlineInfoPacket extends SDPBaseSendPacket {

	/**
	 * The list reference is stored as given, so copies made by genNewPacketCopy share the same
	 * list.
	 */
	private List<String> listUid = null;

	public SendQueryUserOnlineInfoPacket(List<String> listUid) {
		super(IMSMessageLevel.HIGH, 60, 1);

		// A null or empty list throws IllegalArgumentException, so every constructed packet has at
		// least one UID.
		if (listUid == null || listUid.isEmpty()) {
			throw new IllegalArgumentException("Uid list can not be empty");
		}

		bNeedReserveToNextConnection = false;
		this.listUid = listUid;
	}

	@Override
	public byte[] getBody() {
		if(listUid == null || listUid.isEmpty()){
			return null;
		}
		printPacketInfo();

		// The URI is read each time getBody runs, so a retried copy uses whatever URI is current
		// at that moment.
		String strCurrentUri = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
		if(TextUtils.isEmpty(strCurrentUri)){
			return null;
		}
		
		Uri uri = CreateCommonRes.createUriResourceUser(strCurrentUri);

		QueryOnlineInfoRequest ackreq = QueryOnlineInfoRequest.newBuilder()
				.addAllUid(listUid).build();
		RequestMsg authbody = RequestMsg.newBuilder()
				.setMethodId(20503)
				.setSeq(seq).setData(ackreq.toByteString()).build();

		Body body = Body.newBuilder().addTargets(uri)
				.addMsgs(authbody.toByteString()).build();

		return PacketHelper.genTransportByteStream(body.toByteArray());
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		SendQueryUserOnlineInfoPacket newPakcet = new SendQueryUserOnlineInfoPacket(
				listUid);
		newPakcet.copyRetryTime(this);
		return newPakcet;
	}

	@Override
	public void onServerResponse(MsgData rawData) {
		// No status code check is made here; the body is parsed whatever the status.
		if (rawData == null) {
			return;
		}
		printResponseInfo(rawData);
		try {
			QueryOnlineInfoResponse pResponse = QueryOnlineInfoResponse
					.parseFrom(rawData.getData());
			List<OnlineInfo> listOnlineInfo = pResponse.getOnlineInfosList();
			// An empty list in the response produces no callbacks at all.
			if (listOnlineInfo == null || listOnlineInfo.isEmpty()) {
				return;
			}
			for (OnlineInfo info : listOnlineInfo) {
				if (info == null) {
					continue;
				}
				IMOnlineInfo imOnlineInfo = convertOnlineInfo(info);
				// Entries that cannot be converted are skipped, and the loop carries on with the
				// rest.
				if(imOnlineInfo != null){
					msgObserver.onQueryUserOnlineInfoResponse(imOnlineInfo);
				}
			}

		} catch (InvalidProtocolBufferException e) {
			// A parse failure only prints the trace; no entries are reported.
			e.printStackTrace();
		}
	}

	private IMOnlineInfo convertOnlineInfo(OnlineInfo info) {
		if (info == null) {
			return null;
		}
		IMOnlineInfo onlineInfo = new IMOnlineInfo();
		onlineInfo.uid = info.getUid();
		onlineInfo.isIOsPushing = info.getIospushing();
		onlineInfo.platforms = getPlatformArrayFromList(info
				.getOnlinePlatformTypeList());
		return onlineInfo;
	}

	/**
	 * Unboxes the platform types, for example [1, 3] becomes int[]{1, 3}. An empty list gives null
	 * rather than an empty array, so readers of platforms must handle null.
	 */
	private int[] getPlatformArrayFromList(List<Integer> listPlatform) {
		int[] result = null;
		if (listPlatform == null || listPlatform.isEmpty()) {
			return result;
		}
		result = new int[listPlatform.size()];
		for (int i = 0; i < listPlatform.size(); i++) {
			result[i] = listPlatform.get(i);
		}
		return result;
	}
}
