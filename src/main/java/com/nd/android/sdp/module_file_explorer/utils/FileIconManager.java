/*
 * Picks a drawable resource for a file from its extension and, for pictures, videos and APKs,
 * loads a real thumbnail into an ImageView. The singleton's static block registers extension
 * strategies in a fixed order plus per-category loaders. getIconByExt asks each strategy in that
 * order and takes the first positive resource id, falling back to the unknown icon. setFileIcon
 * classifies the file with FileCategoryHelper, shows the extension icon directly when the category
 * has no loader, and otherwise passes the work to that loader with options that use the extension
 * icon as placeholder. The ImageLoader singleton must be initialised first, or setFileIcon does
 * nothing.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper.FileCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum FileIconManager {
    INSTANCE;

    /**
     * Lookup order is list order, so ResourceStrategy, registered first, overrides the fixed
     * extension lists whenever a matching clouddisk_icon_ drawable exists.
     */
    private final List<IconStrategy> mIconStragedies = new ArrayList<IconStrategy>();
    /**
     * Only Picture, Video and Apk get loaders; any other category shows the static icon.
     */
    private final Map<FileCategory, IconLoader> mIconLoaders = new HashMap<FileCategory, IconLoader>();

    private static final int MICRO_KIND = 3;
    static {
        // Enum constants are built before this block runs, so INSTANCE and its collections already
        // exist when it fills them.
        INSTANCE.regStragedy(new ResourceStrategy());
        INSTANCE.regStragedy(new PictureStrategy());
        INSTANCE.regStragedy(new ExcelStrategy());
        INSTANCE.regStragedy(new PptStrategy());
        INSTANCE.regStragedy(new Mp3Strategy());
        INSTANCE.regStragedy(new DocStrategy());
        INSTANCE.regStragedy(new VideoStrategy());
        INSTANCE.regStragedy(new TextStrategy());

        INSTANCE.regIconLoader(FileCategory.Picture, new PictureIconLoader());
        INSTANCE.regIconLoader(FileCategory.Video, new VideoIconLoader());
        INSTANCE.regIconLoader(FileCategory.Apk, new ApkIconLoader());
    }

    public int getIconByMime(Context pContext, String mime) {
        // An unknown MIME type yields no extension, which getIconByExt turns into the unknown
        // icon.
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (TextUtils.isEmpty(extensionFromMimeType) == false)
            extensionFromMimeType = extensionFromMimeType.toLowerCase();
        return getIconByExt(pContext, extensionFromMimeType);
    }

    public int getIconByFileName(Context pContext, String pFileName) {
        // Whatever FileUtil.fileExt returns goes through getIconByExt, which accepts it with or
        // without a leading dot.
        String extensionFromMimeType = FileUtil.fileExt(pFileName);
        return getIconByExt(pContext, extensionFromMimeType);
    }

    public int getIconByExt(Context pContext, String pExtensionFromMimeType) {
        if (TextUtils.isEmpty(pExtensionFromMimeType))
            return R.drawable.clouddisk_icon_unknown;
        // One leading dot is removed so ".pdf" and "pdf" reach the strategies in the same bare
        // form.
        if (pExtensionFromMimeType.startsWith("."))
            pExtensionFromMimeType = pExtensionFromMimeType.substring(1);

        // E.g. "JPG": ResourceStrategy looks for clouddisk_icon_JPG and gets 0 if no such drawable
        // exists, then PictureStrategy matches ignoring case and returns clouddisk_icon_pic.
        for (IconStrategy stragedy : mIconStragedies) {
            int iconRes = stragedy.getIconRes(pContext, pExtensionFromMimeType);
            if (iconRes > 0) {
                return iconRes;
            }
        }
        return R.drawable.clouddisk_icon_unknown;
    }

    /**
     * @param requestProertyHashMap http请求需要自定义property时,需要将映射关系传递过来.如果没有,可以传null
     */
    public void setFileIcon(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        if (ctx == null)
            return;

        // At least a path or a name, plus a target view, is required; otherwise the view is left
        // untouched.
        if ((TextUtils.isEmpty(filePath) && TextUtils.isEmpty(fileName)) || ivFileIcon == null)
            return;

        // Without an initialised ImageLoader not even the static icon is set.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }

        FileCategory fc = null;
        // For local files the path decides the category, with the name used only when the path is
        // empty.
        if (isLocalFile) {
            if (TextUtils.isEmpty(filePath)) {
                if (TextUtils.isEmpty(fileName))
                    return;

                fc = FileCategoryHelper.getCategoryFromPath(fileName);
                if (fc == null)
                    return;
            } else {
                fc = FileCategoryHelper.getCategoryFromPath(filePath);
            }
        } else {
            // A remote file with no name returns early when the path is also empty or yields no
            // category.
            if (TextUtils.isEmpty(fileName)) {
                if (TextUtils.isEmpty(filePath))
                    return;

                fc = FileCategoryHelper.getCategoryFromPath(filePath);
                if (fc == null)
                    return;
            }
            fc = FileCategoryHelper.getCategoryFromPath(fileName);
        }

        int defaultImageId = 0;
        // The fallback icon comes from the path for local files and from the name for remote ones.
        if (isLocalFile) {
            defaultImageId = getIconByFileName(ctx, filePath);
        } else {
            defaultImageId = getIconByFileName(ctx, fileName);
        }

        // A category with no loader, including a null category, gets just the static icon.
        if (mIconLoaders.containsKey(fc) == false) {
            ivFileIcon.setImageResource(defaultImageId);
            return;
        }

        if(isLocalFile == true){//本地文件才需要去确认是否存在
            boolean isFileExist = false;
            // new File throws NullPointerException when filePath is null, which can happen if only
            // fileName was given; the catch treats that as a missing file so the static icon is
            // shown.
            try {
                File file = new File(filePath);
                isFileExist = file.exists();
            }catch (Exception e){

            }
            if(isFileExist == false){//本地文件并不真实存在
                ivFileIcon.setImageResource(defaultImageId);
                return;
            }
        }
        // Caller options are used unchanged; the defaults show the extension icon while loading,
        // for an empty URI and on failure, and cache in memory and on disk.
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImageId)
                    .showImageForEmptyUri(defaultImageId)
                    .showImageOnFail(defaultImageId)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        IconLoader iconLoader = mIconLoaders.get(fc);
        iconLoader.loadIcon(ctx, isLocalFile, filePath, fileName, ivFileIcon, displayImageOptions, requestProertyHashMap);
    }

    /**
     * Finds the MediaStore row id whose _data column equals the path in the external video or
     * image table; returns 0 when the query gives no cursor or no matching row.
     */
    private static long getDbId(Context ctx, String path, boolean isVideo) {

        final String volumeName = "external";
        Uri mediaUri = null;
        if (isVideo) {
            mediaUri = Media.getContentUri(volumeName);
        } else {
            mediaUri = Images.Media.getContentUri(volumeName);
        }

        String selectionClause = "_data=?";
        String[] selectionParams = new String[] { path };
        String[] projection = { Media._ID, Media.DATA };
        Cursor c = ctx.getContentResolver().query(mediaUri, projection, selectionClause, selectionParams, null);
        if (c == null)
            return 0;

        long dbId = 0;
        // Only the first matching row is read.
        while (c.moveToNext()) {
            dbId = c.getLong(0);
            break;
        }
        c.close();
        return dbId;
    }

    /**
     * Registering the same category again replaces the earlier loader.
     */
    private void regIconLoader(FileCategory pCategory, IconLoader pIconLoader) {
        mIconLoaders.put(pCategory, pIconLoader);
    }

    /**
     * Renders a category-specific image into the view, using options already filled with the
     * extension icon as fallback.
     */
    private interface IconLoader {
        void loadIcon(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap);
    }

    /**
     * Returns a drawable id for a bare extension, or a non-positive value to let the next strategy
     * try.
     */
    private interface IconStrategy {
        public int getIconRes(Context pContext, String ext);
    }
    private static class ApkIconLoader implements IconLoader {



        @Override
        public void loadIcon(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
            Drawable icon = null;
            try {
                // The icon is read from filePath whether or not the file is local; any exception
                // or null result falls back to the extension icon, and the given options are not
                // used.
                icon = FileExplorerUtil.getApkIcon(ctx, filePath);
            } catch (Exception e) {
            }
            if (icon == null) {
                int defaultImageId = FileIconManager.INSTANCE.getIconByFileName(ctx, isLocalFile ? filePath : fileName);
                ivFileIcon.setImageResource(defaultImageId);
            } else {
                ivFileIcon.setImageDrawable(icon);
            }
        }

    }

    private static class VideoIconLoader implements IconLoader {

        @Override
        public void loadIcon(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
            String uri = "";
            try {
                // A path not in MediaStore gives dbId 0, so the URI ends in /0 and is still handed
                // to the image loader.
                long dbId = FileIconManager.getDbId(ctx, filePath, true);
                uri = "content://media/external/video/media/" + dbId;
            } catch (Exception e) {
            }
            // uri stays empty only when getDbId threw, and then the view is left as it was.
            if (!TextUtils.isEmpty(uri)) {
                // A new options object is built from the given one with the request-property map
                // as downloader extra.
                ImageLoader.getInstance().displayImage(uri, ivFileIcon, new DisplayImageOptions.Builder().cloneFrom(displayImageOptions).extraForDownloader(requestProertyHashMap).build());
            }
        }
    }

    private static class PictureIconLoader implements IconLoader {

        @Override
        public void loadIcon(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
            String newPath = filePath;

            if (isLocalFile && Scheme.ofUri(filePath) != Scheme.FILE) {
                newPath = Scheme.FILE.wrap(filePath);
            }

            ImageLoader.getInstance().displayImage(newPath, ivFileIcon, new DisplayImageOptions.Builder().cloneFrom(displayImageOptions).extraForDownloader(requestProertyHashMap).build());
        }

    }

    private static class ResourceStrategy implements IconStrategy {

        @Override
        public int getIconRes(Context pContext, String ext) {
            // The name uses the extension as received, without lower-casing, e.g. "pdf" gives
            // clouddisk_icon_pdf; getIdentifier returns 0 when the app has no such drawable.
            String resName = "clouddisk_icon_" + ext;

            int resID = pContext.getResources().getIdentifier(resName, "drawable", pContext.getPackageName());
            return resID;
        }

    }

    private static class TextStrategy extends ExtensionStrategy {

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_txt;
        }

        @Override
        protected String[] getExtensions() {
            return new String[] { "TXT", "LOG", "XML", "INI", "LRC" };
        }

    }

    private static class VideoStrategy extends ExtensionStrategy {

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_mp4;
        }

        @Override
        protected String[] getExtensions() {
            // Mixed case in this list is harmless because ExtensionStrategy compares ignoring
            // case.
            return new String[] { "MP4", "WMV", "MPEG", "M4V", "3GP", "3GPP", "3g2", "3gpp2", "asf" };
        }

    }

    private static class DocStrategy extends ExtensionStrategy {

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_doc;
        }

        @Override
        protected String[] getExtensions() {
            return new String[] { "DOC", "DOT", "DOCX", "DOTX" };
        }

    }

    private static class Mp3Strategy extends ExtensionStrategy {

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_mp3;
        }

        @Override
        protected String[] getExtensions() {
            return new String[] { "MP3", "WMA", "WAV", "MID" };
        }

    }

    private static class ExcelStrategy extends ExtensionStrategy {

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_xls;
        }

        @Override
        protected String[] getExtensions() {
            return new String[] { "XLS", "XLT", "XLSX", "XLTX" };
        }

    }

    private static class PptStrategy extends ExtensionStrategy {

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_ppt;
        }

        @Override
        protected String[] getExtensions() {
            return new String[] { "PPT", "POT", "PPS", "PPTX", "POTX", "PPSX" };
        }

    }

    private static class PictureStrategy extends ExtensionStrategy {

        @Override
        protected String[] getExtensions() {
            return new String[] { "JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP" };
        }

        @Override
        protected int getDrawableRes() {
            return R.drawable.clouddisk_icon_pic;
        }

    }

    /**
     * Subclasses supply an extension list and one drawable; a case-insensitive match returns that
     * drawable, otherwise 0 so the search moves on.
     */
    private static abstract class ExtensionStrategy implements IconStrategy {

        @Override
        public int getIconRes(Context pContext, String ext) {
            for (String e : getExtensions()) {
                if (e.equalsIgnoreCase(ext)) {
                    return getDrawableRes();
                }
            }
            return 0;
        }

        protected abstract String[] getExtensions();

        protected abstract int getDrawableRes();
    }

    /**
     * Appends, so the order of registration is the order of lookup.
     */
    private void regStragedy(IconStrategy pIconStragedy) {
        mIconStragedies.add(pIconStragedy);
    }

}
