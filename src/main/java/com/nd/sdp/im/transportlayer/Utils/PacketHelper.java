/*
 * Helpers for the transport connection: framing packets, building the JSON login info and the
 * MAC-signed login auth data, logging responses, and checking sessions. genLoginAuthData is the
 * entry point for auth. For encrypted transport it creates a random 16-character key, registers it
 * with the inner factory, and returns the signed JSON, which includes that key, RSA-encrypted and
 * Base64-encoded. Otherwise it returns the signed JSON as plain text. The signature is an
 * HMAC-SHA256 over nonce, method, URI and host, keyed with the current user's MAC token.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.SDPTransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.mina.core.session.IoSession;

public class PacketHelper {

    public static String getConversationID(Uri uriConv) {
        // Returns an empty string for a null URI, for a URI without resource data, and for data
        // that fails to parse as a conversation resource.
        if (uriConv == null) {
            return "";
        }
        String szConvID = "";
        try {
            if (uriConv.hasResourceData()) {
                Common.UriResourceConversation uriRConv = Common.UriResourceConversation.parseFrom(uriConv.getResourceData());
                szConvID = uriRConv.getConvid();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return szConvID;
    }

    public static byte[] genTransportByteStream(byte[] pkg) {
        // The transport config decides whether the body is packed with packMsgUseXXTea or left
        // unencrypted. Both branches pass 1 as the first argument and return the assembler's
        // buffer.
        boolean bEncrypt = TransportLayerFactory.getInstance().getTransportConfigManager().isEncryptTransport();
        AssemblyCmdUtil cmdUtil = new AssemblyCmdUtil();
        if (bEncrypt) {
            cmdUtil.packMsgUseXXTea(1, pkg);
            return cmdUtil.getBuf();
        } else {
            cmdUtil.packMsgUnEncrypt(1, pkg);
            return cmdUtil.getBuf();
        }
    }

    public static void printMsgDataBriefInfo(String strFormatTitle, MsgData msgData) {
        // Logging is skipped when either the data or the title is missing.
        if (msgData == null || TextUtils.isEmpty(strFormatTitle)) {
            return;
        }
        String strFormatMsg = "Response Seq:" + msgData.getSeq() +
                " StatusCode:" + msgData.getStatusCode() + " ErrorMsg:" + msgData.getErrMsg();

        TransportLogUtils.UploadLogW(strFormatTitle, strFormatMsg);
    }

    public static String genLoginInfo(String strDeviceName, String strVersion, String strNetworkType, boolean isEncrypt) {
        // Empty arguments fall back to defaults: device name android, version 1.0, and the WIFI
        // network description.
        if (TextUtils.isEmpty(strDeviceName)) {
            strDeviceName = "android";
        }

        if (TextUtils.isEmpty(strVersion)) {
            strVersion = "1.0";
        }

        if (TextUtils.isEmpty(strNetworkType)) {
            strNetworkType = IMNetwokType.WIFI.getDesc();
        }

        // With encryption, an extra encrypt field with value 1 is added to the JSON.
        if (isEncrypt) {
            return String.format("{\"device_name\":\"%s\",\"network_type\":\"%s\",\"version\":\"%s\",\"encrypt\":\"%s\"}", strDeviceName,
                    strNetworkType, strVersion, 1);
        } else {
            return String.format("{\"device_name\":\"%s\",\"network_type\":\"%s\",\"version\":\"%s\"}", strDeviceName,
                    strNetworkType, strVersion);
        }
    }

    /**
     * Returns null when any argument is empty or when there is no current user or MAC token. It
     * builds the same nonce and signature as the three-argument overload, but writes the short
     * keys t, m, n and k, with the XXTEA key as k.
     */
    public static String genUnEncryptLoginAuthData(int nMethod, String strHost, String strUri, String strXXTEAKey) {
        if (TextUtils.isEmpty(strHost)
                || TextUtils.isEmpty(strUri)
                || TextUtils.isEmpty(strXXTEAKey)) {
            return null;
        }

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getMacToken() == null) {
            return null;
        }

        String strAccessToken = user.getMacToken().getAccessToken();
        // The timestamp is the token's current-time value in milliseconds plus the
        // elapsed-realtime difference from the user's login time. The nonce is that value, a
        // colon, and eight random letters or digits.
        long delta = SystemClock.elapsedRealtime() - user.getLoginTime();
        long timeStamp = user.getMacToken().getCurrentTime().getTime() + delta;
        String strNonce = timeStamp + ":" + generateMixRandomCode(8);
        // The signed text is nonce, method name, URI and host, each followed by a newline; for
        // example, method 1 appears as POST.
        String strContent = strNonce + "\n" + methodToString(nMethod) + "\n" + strUri + "\n" + strHost + "\n";
        String strMac = encryptHMac256(strContent, user.getMacToken().getMacKey());
        String strAuthData = String.format("{\"t\":\"%s\",\"m\":\"%s\",\"n\":\"%s\",\"k\":\"%s\"}", strAccessToken, strMac, strNonce, strXXTEAKey);
        return strAuthData;
    }


    public static String genEncryptLoginAuthData(int nMethod, String strHost, String strUri, String strXXTEAKey) {
        String strAuthData = genUnEncryptLoginAuthData(nMethod, strHost, strUri, strXXTEAKey);
        // A null from the unencrypted builder is passed on as null.
        if (TextUtils.isEmpty(strAuthData)) {
            return null;
        }
        TransportLogUtils.E("auth_data Len:" + strAuthData.length());
        // getBytes uses the platform default charset.
        byte[] bAuthData = strAuthData.getBytes();
        RSA rsa;
        try {
            rsa = new RSA();
            // The JSON bytes are RSA-encrypted with RSA.N and RSA.e, then Base64-encoded without
            // line breaks. Any exception is printed and yields null.
            rsa.initPublicKey(RSA.N, RSA.e);
            byte[] encryptText = rsa.encrypt(bAuthData);
            String strRet = Base64.encodeToString(encryptText, Base64.NO_WRAP);
            return strRet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String genUnEncryptLoginAuthData(int nMethod, String strHost, String strUri) {
        if (TextUtils.isEmpty(strHost) || TextUtils.isEmpty(strUri)) {
            return null;
        }

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getMacToken() == null) {
            return null;
        }

        String strAccessToken = user.getMacToken().getAccessToken();
        // Unlike the four-argument overload, this one also returns null when the MAC key or the
        // access token is empty.
        if (TextUtils.isEmpty(user.getMacToken().getMacKey()) || TextUtils.isEmpty(strAccessToken)) {
            return null;
        }
        long delta = SystemClock.elapsedRealtime() - user.getLoginTime();
        long timeStamp = user.getMacToken().getCurrentTime().getTime() + delta;
        String strNonce = timeStamp + ":" + generateMixRandomCode(8);
        String strContent = strNonce + "\n" + methodToString(nMethod) + "\n" + strUri + "\n" + strHost + "\n";
        String strMac = encryptHMac256(strContent, user.getMacToken().getMacKey());
        // Plain-transport auth JSON uses full key names and carries no XXTEA key.
        String strAuthData = String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", strAccessToken, strMac, strNonce);
        return strAuthData;
    }


    public static String genLoginAuthData(int nMethod, String strHost, String strUri, boolean isEncrypt) {
        if (TextUtils.isEmpty(strHost) || TextUtils.isEmpty(strUri)) {
            // An empty host or URI throws here, whereas the overloads called below return null for
            // their other missing inputs.
            throw new IllegalArgumentException("Host or Uri Argument Error");
        }

        if (isEncrypt) {
            // The key is the first 16 characters of a random UUID string, made of hex digits and
            // hyphens. It is stored in the inner factory before the auth data is built, so it
            // stays set even if building then returns null.
            String strXXTEAKey = UUID.randomUUID().toString().substring(0, 16);
            TransportLayerInnerFactory.getInstance().setXXTEAKey(strXXTEAKey);
            return genEncryptLoginAuthData(nMethod, strHost, strUri, strXXTEAKey);
        } else {
            return genUnEncryptLoginAuthData(nMethod, strHost, strUri);
        }
    }

    private static String encryptHMac256(String strContent, String strKey) {
        String resultString = "";
        try {
            SecretKeySpec signingKey = new SecretKeySpec(
                    strKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);

            // Base64.DEFAULT ends the output with a newline, which trim removes. On any exception
            // the error is logged and the initial result is returned.
            resultString = Base64.encodeToString(mac.doFinal(strContent.getBytes()), Base64.DEFAULT);
            resultString = resultString.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("UCManager", ex.getMessage());
        }
        return resultString;
    }

    private static String generateMixRandomCode(int index) {
        String src = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each of the index characters is drawn uniformly from the 62 letters and digits in src
        // using SecureRandom.
        SecureRandom rand = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < index; i++) {
            int number = rand.nextInt(62);
            sb.append(src.charAt(number));
        }
        return sb.toString();
    }

    public static boolean isCurrentSession(IoSession packetSession) {
        ITransportLayerManager transportManager = TransportLayerFactory.getInstance().getTransportManager();
        // The cast throws ClassCastException if the manager is not an SDPTransportLayerManager.
        // The result is true only when both sessions exist and share the same id.
        IoSession curSession = ((SDPTransportLayerManager) transportManager).getCurrentSession();
        return curSession != null && packetSession != null && curSession.getId() == packetSession.getId();
    }

    private static String methodToString(int nMethod) {
        String strReturn = "";
        // Turns the method code into the HTTP method name used in the signed content. Codes -1
        // through 7 have names, and any other code falls back to GET.
        switch (nMethod) {
            case -1:
                strReturn = "DEPRECATED_GET_OR_POST";
                break;
            case 0:
                strReturn = "GET";
                break;
            case 1:
                strReturn = "POST";
                break;
            case 2:
                strReturn = "PUT";
                break;
            case 3:
                strReturn = "DELETE";
                break;
            case 4:
                strReturn = "HEAD";
                break;
            case 5:
                strReturn = "OPTIONS";
                break;
            case 6:
                strReturn = "TRACE";
                break;
            case 7:
                strReturn = "PATCH";
                break;
            default:
                strReturn = "GET";
        }
        return strReturn;
    }
}
