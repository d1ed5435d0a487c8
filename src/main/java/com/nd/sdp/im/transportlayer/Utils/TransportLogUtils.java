package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

public class TransportLogUtils {
    public static final String TRANSPORT_LOG = "TransportLog";
    public static final String TRANSPORT_LOG1 = "TRANSPORT_LOG1";

    public static void I(String strMsg) {
        Log.i(TRANSPORT_LOG, strMsg);
    }

    public static void I1(String strMsg) {
        Log.i(TRANSPORT_LOG1, strMsg);
    }

    public static void V(String strMsg) {
        Log.v(TRANSPORT_LOG, strMsg);
    }

    public static void W(String strMsg) {
    }

    public static void E(String strMsg) {
    }

    public static void UploadLogE(String strTag, String strMsg) {
        Logger.e(strTag, strMsg);
    }

    public static void UploadLogW(String strTag, String strMsg) {
        Logger.w(strTag, strMsg);
    }

    public static void printInvokeStack() {
        TransportLogUtils.printInvokeStack("InvokeStack", 0);
    }

    public static void printInvokeStack(String TAG, int nLine) {
        StringBuilder sb = new StringBuilder("");
        // The exception is never thrown; it only captures the stack at this point, so the first
        // frame printed is printInvokeStack itself.
        Exception e = new Exception("hhhhhhhhhhhhhhhhhhh");
        StackTraceElement[] trace = e.getStackTrace();
        int nPrintLine = 0;
        // An nLine of zero or less prints every frame, and a positive nLine is capped at the stack
        // depth. For example, nLine 5 on a 3-frame trace prints 3 lines.
        if (nLine <= 0) {
            nPrintLine = trace.length;
        } else if (trace.length >= nLine) {
            nPrintLine = nLine;
        } else {
            nPrintLine = trace.length;
        }
        for (int i = 0; i < nPrintLine; i++) {
            sb.append(" " + trace[i] + "\n");
        }

        Log.w(TAG, sb.toString());
    }
}
