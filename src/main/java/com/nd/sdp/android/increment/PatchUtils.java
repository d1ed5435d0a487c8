/*
 * Builds a new APK from a patch file through the native AppFactoryApplyPatch.applyPatch. The
 * three-argument patch finds the installed APK with getInstalledApkPath, copies it with copyFile
 * next to the patch file, and passes that copy to the four-argument patch. The four-argument patch
 * checks external storage, the patch file and the old APK, clears the target path, and runs the
 * native merge. Once the native call returns or throws an Exception, it deletes both the patch
 * file and the old APK file it was given.
 */
package com.nd.sdp.android.increment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class PatchUtils {

    /**
     * 获取当前已安装apk的文件路径
     * @param ctx 上下文
     * @return 返回apk的文件路径，获取失败返回空字符串
     */
    public static String getInstalledApkPath(Context ctx) {
        String packageName = ctx.getPackageName();
        // Scans every installed application for one whose package name matches this app's. Returns
        // "" if the list is null, if no entry matches, or if the matched sourceDir file does not
        // exist.
        List<ApplicationInfo> lst = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        if(lst == null){
            return "";
        }
        for(ApplicationInfo ai:lst){
            if(packageName.equals(ai.packageName)){
                String apkFilePath = ai.sourceDir;
                File f = new File(apkFilePath);
                return f.exists() ? apkFilePath : "";
            }
        }
        return "";
    }

    /**
     * 判断sdcard是否可写
     * @return
     */
    public static boolean isSdCanWrite() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount such as
        // MEDIA_MOUNTED_READ_ONLY gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 复制文件
     * @param fromFile
     * @param toFile
     * @param rewrite
     * @throws IOException
     */
    public static void copyFile(File fromFile, File toFile, boolean rewrite) throws IOException {

        if (!toFile.getParentFile().exists()) {// 如果目标文件所在的目录不存在，则创建目录
            toFile.getParentFile().mkdirs();
        }

        // With rewrite false an existing target is not deleted, but the FileOutputStream below
        // still opens it truncated, so its content is replaced either way.
        if (toFile.exists() && rewrite) {// 如果目标文件已存在，则删除
            toFile.delete();
        }

        // 读取原文件，写入到新文件中
        FileInputStream fisfrom = new FileInputStream(fromFile);
        FileOutputStream fosto = new FileOutputStream(toFile);
        byte bt[] = new byte[1024 * 4];
        int c;
        // Copies in 4 KB chunks until read returns -1 at end of file.
        while ((c = fisfrom.read(bt)) > 0) {
            fosto.write(bt, 0, c);
        }
        fisfrom.close();
        fosto.close();
    }

    private PatchUtils(){}

    /**
     * 使用[patchPath]补丁，与当前安装的旧apk合成newPath
     * @param ctx 上下文
     * @param patchPath 补丁文件路径
     * @param newApkPath 合成后新的文件路径
     * @return 合成是否成功
     */
    public static boolean patch(Context ctx, String patchPath, String newApkPath) {
        boolean bRet = false;
        if (null == ctx
                || TextUtils.isEmpty(patchPath)
                || TextUtils.isEmpty(newApkPath)) {
            return bRet;
        }
        if (!PatchUtils.isSdCanWrite()) {
            Logger.w("ToolsUtils", "sdcard can not write");
            return bRet;
        }
        File patfch = new File(patchPath);
        if (!patfch.exists()) {
            Logger.w("ToolsUtils", "patch error:补丁包不存在!");
            return bRet;
        }
        String oldApkPath = getInstalledApkPath(ctx);
        if(TextUtils.isEmpty(oldApkPath)) {
            Logger.w("ToolsUtils", "patch error: 获取系统安装包失败！");
            return bRet;
        }
        File oldApk = new File(oldApkPath);
        // The copy keeps the installed APK's file name and goes into the patch file's directory.
        // For example, /sdcard/up/p.patch with base.apk gives /sdcard/up/base.apk.
        File oldApkFile = new File(patfch.getParent(), oldApk.getName());
        if (oldApkFile.exists()) {
            oldApkFile.delete();
        }
        try {
            copyFile(oldApk, oldApkFile, true);
        } catch (IOException e1) {
            Logger.w("ToolsUtils", "patch error: " + e1.getMessage());
            return bRet;
        }
        // The four-argument patch deletes this temporary copy and the patch file once the native
        // call has run.
        bRet = patch(ctx, oldApkFile.getAbsolutePath(), patchPath, newApkPath);
        return bRet;
    }

    /**
     * 使用[patchPath]补丁，与[oldApkPath]旧apk合成newPath
     * @param ctx 上下文
     * @param oldApkPath 旧apk文件路径
     * @param patchPath 补丁文件路径
     * @param newApkPath 合成后新的文件路径
     * @return 合成是否成功
     */
    public static boolean patch(Context ctx, String oldApkPath, String patchPath, String newApkPath) {
        boolean bRet = false;
        if (null == ctx
                || TextUtils.isEmpty(patchPath)
                || TextUtils.isEmpty(newApkPath)
                || TextUtils.isEmpty(oldApkPath)) {
            return bRet;
        }
        if (!PatchUtils.isSdCanWrite()) {
            Logger.w("ToolsUtils", "sdcard can not write");
            return bRet;
        }
        File patfch = new File(patchPath);
        if (!patfch.exists()) {
            Logger.w("ToolsUtils", "patch error:补丁包不存在!");
            return bRet;
        }
        File oldApkFile = new File(oldApkPath);
        if (!oldApkFile.exists()) {
            Logger.w("ToolsUtils", "patch error:旧apk包不存在!");
            return bRet;
        }
        File newApkFile = new File(newApkPath);
        // Any earlier file at the output path is removed before the merge.
        if (newApkFile.exists()) {
            newApkFile.delete();
        }
        try {
            AppFactoryApplyPatch.applyPatch(
                    oldApkFile.getAbsolutePath(),
                    patfch.getAbsolutePath(),
                    newApkFile.getAbsolutePath());
            // Success here means only that applyPatch returned without throwing; its int result
            // code is not consulted.
            bRet = true;
        } catch (Exception e) {
            bRet = false;
            // On an Exception the same cleanup runs as on success, and then false is returned.
            patfch.delete();
            oldApkFile.delete();
            Logger.w("ToolsUtils", "patch error: " + e.getMessage());
            return  bRet;
        }
        patfch.delete();
        oldApkFile.delete();
        return bRet;
    }
}
