/*
 * Builds the login (authentication) request and turns the server's answer into calls on the
 * transport layer manager. The constructor needs a non-empty uid, auth data and login info,
 * fetches the manager from the TransportLayerFactory, sets high priority with a 60 timeout span
 * and one retry, and keeps the packet from carrying over to the next connection. getBody packs an
 * AuthRequest inside a RequestMsg and Body, then frames it unencrypted with AssemblyCmdUtil rather
 * than the PacketHelper stream. onServerResponse routes by status code and, for two error codes,
 * by the error message text; recoverable cases end in onLoginException, the rest in onLoginFailed.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.SDPTransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.LoginErrorMsg;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 认证(登录)报文.
 * 
 */
public class SendAuthRequestPacket extends SDPBaseSendPacket {
    public static final String TAG = "SendAuthRequestPacket";

    private String uid = "";
    private int platform_type = 0;
    private String auth_data = "";
    private String login_info ="";
    /**
     * Taken from the factory in the constructor and cast to SDPTransportLayerManager; every
     * outcome of a server response is reported through it.
     */
    private SDPTransportLayerManager layerManager = null;

    public SendAuthRequestPacket(String uid, int platform_type, String auth_data, String login_info) {
        super(IMSMessageLevel.HIGH, 60, 1);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(auth_data)||TextUtils.isEmpty(login_info)) {
            throw new IllegalArgumentException("Input argument can not be null");
        }
        bNeedReserveToNextConnection = false;
        this.uid = uid;
        this.platform_type = platform_type;
        this.auth_data = auth_data;
        this.login_info=login_info;
        layerManager = (SDPTransportLayerManager) TransportLayerFactory.getInstance()
                .getTransportManager();
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy goes back through the constructor, so it is validated again and re-reads the
        // manager from the factory before the retry state is copied.
        SendAuthRequestPacket packet = new SendAuthRequestPacket(this.uid, this.platform_type,
                this.auth_data, this.login_info);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        UserAccess.AuthRequest method = UserAccess.AuthRequest.newBuilder().setUid(this.uid)
                .setPlatformType(platform_type).setAuthData(this.auth_data)
                .setLoginInfo(this.login_info).build();
        byte[] bByte = null;
        // A frame is built only when the serialised request is non-empty; otherwise getBody
        // returns null.
        if (method.toByteString().size() > 0) {
            RequestMsg authbody = RequestMsg.newBuilder().setMethodId(12288)
                    .setSeq(this.seq).setData(method.toByteString()).build();
            Body body = Body.newBuilder().addMsgs(authbody.toByteString()).build();
            AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
            // Frames the body without encryption through AssemblyCmdUtil, unlike the other send
            // packets here, which use PacketHelper.genTransportByteStream.
            cmdutil.packMsgUnEncrypt(1, body.toByteArray());
            bByte = cmdutil.getBuf();
        }

        return bByte;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (null != data) {

            printResponseInfo(data);

            // 200 leads to success handling; -32000 and -32604 are split further by error message;
            // any other code, for example 500, goes straight to onLoginFailed.
            int wStatusCode = data.getStatusCode();

            if (200 == wStatusCode) {
                onLoginSuccess(data);
            } else if (-32000 == wStatusCode) {
                onLoginUCException(data.getErrMsg());
            } else if (-32604 == wStatusCode) {
                onLoginAuthException(data.getErrMsg());
            } else {
                layerManager.onLoginFailed();
            }
        }
    }

    /**
     * 登录成功的处理回调
     * 
     * @param data
     *            MsgData
     */
    private void onLoginSuccess(MsgData data) {
        // If the payload does not parse, the exception is only printed and the observer is
        // skipped, yet layerManager.onLoginSuccess still runs below.
        try {
            // 获取鉴权信息
            UserAccess.AuthResponse response = UserAccess.AuthResponse.parseFrom(data.getData());
            long pointId = response.getPointId();
            int curtime = response.getServerTime();

            // 通知消息回调给上层
            msgObserver.onLoginSuccess(pointId, curtime);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // Reached on both the parsed and the failed-parse path, so the manager always learns of a
        // 200 reply.
        layerManager.onLoginSuccess();
    }

    /**
     * 登陆异常,ErrMsg错误信息
     * 
     * @param strErrMsg
     *            错误信息
     */
    private void onLoginUCException(String strErrMsg) {
        // Messages are compared case-insensitively with LoginErrorMsg descriptions; an empty or
        // unknown message counts as a plain login failure.
        if (TextUtils.isEmpty(strErrMsg)) {
            layerManager.onLoginFailed();
        } else if (LoginErrorMsg.INVALID_TIMESTAMP.getDesc().equalsIgnoreCase(strErrMsg)) {
            onLoginUCExceptionInValidTimeStamp();
        } else if (LoginErrorMsg.INVALID_TOKEN.getDesc().equalsIgnoreCase(strErrMsg)
                || LoginErrorMsg.TOKEN_EXPIRED.getDesc().equalsIgnoreCase(strErrMsg)) {
            onLoginUCExceptionInValidTokenOrTokenExpire();
        } else {
            layerManager.onLoginFailed();
        }
    }

    /**
     * 登陆失败,ErrMsg错误信息
     * 
     * @param strErrMsg
     *            错误信息
     */
    private void onLoginAuthException(String strErrMsg) {
        // Same matching as the UC branch: empty or unrecognised text fails the login, while an
        // auth-data error and unsupported encryption are reported as exceptions.
        if (TextUtils.isEmpty(strErrMsg)) {
            layerManager.onLoginFailed();
        } else if (LoginErrorMsg.AUTHDATA_ERROR.getDesc().equalsIgnoreCase(strErrMsg)) {
            onLoginAuthExceptionAuthDataError();
        } else if (LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc().equalsIgnoreCase(strErrMsg)) {
            TransportLogUtils.E(LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc());
            onLoginAuthExceptionEncryptUnsupport();
        } else {
            layerManager.onLoginFailed();
        }
    }

    /**
     * 登陆异常,服务器时间错误
     */
    private void onLoginUCExceptionInValidTimeStamp() {
        TransportLogUtils.UploadLogE(TAG, "onLoginUCExceptionInValidTimeStamp");
        // A failure to update the server time is only printed; onLoginException is still reported
        // afterwards.
        try {
            UCManager.getInstance().updateServerTime();
        } catch (AccountException e1) {
            e1.printStackTrace();
        }
        layerManager.onLoginException();
    }

    /**
     * 登陆异常,刷新Token
     */
    private void onLoginUCExceptionInValidTokenOrTokenExpire() {
        TransportLogUtils.UploadLogE(TAG, "onLoginUCExceptionInValidTokenOrTokenExpire");
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Without a current user or its MAC token there is no refresh token to use, so these cases
        // are reported as failures rather than exceptions.
        if (null == user) {
            TransportLogUtils.UploadLogE(TAG, "getCurrentUser From UC return NULL");
            layerManager.onLoginFailed();
        } else if (null == user.getMacToken()) {
            TransportLogUtils.UploadLogE(TAG, "getMacToken From UC return NULL");
            layerManager.onLoginFailed();
        } else {
            String refreshToken = user.getMacToken().getRefreshToken();
            // A refresh error is only printed and onLoginException is still called, so the
            // reported outcome does not depend on whether the refresh succeeded.
            try {
                UCManager.getInstance().refreshToken(refreshToken);
            } catch (AccountException e) {
                e.printStackTrace();
            }
            layerManager.onLoginException();
        }
    }

    /**
     * 登陆失败,AuthData错误
     */
    private void onLoginAuthExceptionAuthDataError() {
        TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionAuthDataError");
        layerManager.onLoginException();
    }

    /**
     * 登陆失败,加密类型不支持
     */
    private void onLoginAuthExceptionEncryptUnsupport() {
        TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionEncryptUnsupport");
        // Switches encrypted transport off in the shared config manager before the exception is
        // reported.
        TransportLayerFactory.getInstance().getTransportConfigManager().setEncryptTransport(false);
        layerManager.onLoginException();
    }
}
