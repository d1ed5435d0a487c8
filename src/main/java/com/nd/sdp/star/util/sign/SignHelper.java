/*
 * Headless support Fragment whose check runs once in onCreate, so it must be attached to an
 * activity for getActivity to return the one to close.
 */
package com.nd.sdp.star.util.sign;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.sdp.star.util.NDConstants;

import java.security.MessageDigest;

/**
 * 鉴权签名: 无界面的Fragment, 启动时检查本应用的签名证书(MD5指纹)是否为NDConstants.SIGN_MD5,
 * 读不到签名或不是则关闭启动页。
 */
public class SignHelper extends Fragment {
    private static final String TAG = "SignHelper";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        String fingerprint = getSignatureMd5(activity);
        // Calling equalsIgnoreCase on the constant keeps a null fingerprint from throwing: null
        // simply counts as a mismatch and the activity is finished.
        if (!NDConstants.SIGN_MD5.equalsIgnoreCase(fingerprint)) {
            Log.e(TAG, "signature not authorized: " + fingerprint);
            activity.finish();
        }
    }

    /**
     * @return 第一个签名证书的MD5指纹(形如 02:5D:...), 没有签名时为null
     */
    static String getSignatureMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first certificate is checked; a null or empty array yields null.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every byte except the first, and Formatter prints a Byte as
                // unsigned for %X, so bytes 10 and -1 give 0A:FF.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.w(TAG, "read signature failed", e);
            return null;
        }
    }
}
