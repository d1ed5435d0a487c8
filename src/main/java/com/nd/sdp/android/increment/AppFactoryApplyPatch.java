/*
 * Loads the native patching library once, when the class initializes, and records whether that
 * worked. Callers can check canUseNative() before invoking the native applyPatch merge.
 */
package com.nd.sdp.android.increment;

public final class AppFactoryApplyPatch {
    private static final boolean sCanUseNative;

    static {
        boolean canUseNative;
        try {
            // 如果能正常Load就能使用
            System.loadLibrary("IncrementalUpdatesAppFactory");
            canUseNative = true;
        } catch (Throwable e) {
            canUseNative = false;
        }
        sCanUseNative = canUseNative;
    }

    /**
     * 是否能使用Native
     *
     * @return
     */
    public static boolean canUseNative() {
        return sCanUseNative;
    }

    /**
     *
     * @param oldFilePath 旧的APK文件路径
     * @param patchFilePath 补丁文件路径
     * @param newFilePath 合成新的APK文件路径
     * @return native返回的结果码
     */
    public static native int applyPatch(String oldFilePath, String patchFilePath, String newFilePath);
}
