/*
 * A Cordova plugin that answers two actions from the page: "imageChoose" opens the local album
 * multi-select screen, and "picView" opens a photo pager on given paths. When the picker returns,
 * onActivityResult scales the chosen files on the Cordova thread pool into a cache folder as .a
 * files. It then sends the scaled paths to the stored callback. scaleImage saves
 * scaled-to-original pairs through DeviceDbUtil, and imageChoose reads them back, so scaled paths
 * that the page passes in become originals again for preselection. The callbackContext field links
 * execute to the later result, so each execute call replaces it.
 */
package com.nd.android.sdp.cordova.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.sdp.cordova.library.database.DeviceDbUtil;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * device组件api业务层
 */
public class DeviceApi extends CordovaPlugin {
    /**
     * Request code that imageChoose passes to startActivityForResult for the album picker.
     */
    public static final int REQUEST_IMAGE_CHOOSE = 4096;
    /**
     * Set on every execute call and read later in onActivityResult, so the picker result goes to
     * the callback of the latest call.
     */
    private CallbackContext callbackContext;
    /**
     * Suffix of scaled cache files; clearLocalImg deletes files whose path contains it.
     */
    private static final String EXT = ".a";
    private static final String IMAGE_CHOOSE = "imageChoose";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;

        // Stays false for "location" and unknown actions, so Cordova reports the action as not
        // handled.
        boolean hasAction = false;

        if (action.equals(IMAGE_CHOOSE)) {
            hasAction = imageChoose(args);
        } else if (action.equals("picView")) {
            // Throws JSONException when the first argument is missing or is not an object.
            JSONObject options = args.getJSONObject(0);

            JSONArray imgs = options.getJSONArray("imgs");
            // Defaults to the first image when the page gives no position.
            int position = options.optInt("position", 0);


            // An empty imgs array falls through and execute returns false.
            if (imgs != null && imgs.length() > 0) {
                ArrayList<String> imgPaths = new ArrayList<String>();
                for (int i = 0; i < imgs.length(); i++) {
                    imgPaths.add(imgs.getString(i));
                }

                // Returns true without calling the callback; only the picker flow reports a
                // result.
                PhotoViewPagerActivity.startPhotoViewer(cordova.getActivity(), imgPaths, position) ;
                return true;
            }

        } else if (action.equals("location")) {
            // location is not handled
        }

        return hasAction;
    }

    /**
     * Opens the local album picker with the options in the first argument.
     */
    private boolean imageChoose(JSONArray args) throws JSONException {
        // True once options are present, even though the result arrives later through
        // onActivityResult.
        boolean hasAction = true;

        // Null or empty args return false without opening the picker.
        if (args != null && args.length() != 0) {
            JSONObject options = args.getJSONObject(0);

            // getJSONArray throws when "imgs" is absent, so the page must send the key, even as an
            // empty array.
            JSONArray imgs = options.getJSONArray("imgs");
            String color = options.optString("mainColor", null);
            String titleTextColor = options.optString("titleTextColor", null) ;
            int limit = options.optInt("limit", 0);

            ArrayList<String> imagePaths = new ArrayList<String>();
            Intent it = new Intent(cordova.getActivity(), LocalAlbumMultiSelect.class);
            // Map from a scaled cache path to the original file it was made from, as saved by
            // scaleImage.
            Map<String, String> map = DeviceDbUtil.getMap(cordova.getActivity());
            if (imgs != null && imgs.length() > 0) {
                for (int i = 0; i < imgs.length(); i++) {
                    String filePath = imgs.getString(i);

                    // Example: if the page sends back "…/Cache2/1000_523.a" from an earlier pick,
                    // the map gives that file's original path, and the picker preselects the
                    // original; unknown paths pass through unchanged.
                    String srcFile = map.get(filePath);

                    if (!TextUtils.isEmpty(srcFile)) {
                        filePath = srcFile;
                    }

                    imagePaths.add(filePath);
                }

                it.putStringArrayListExtra("imagePaths", imagePaths);
            }

            // A limit of 0 or less adds no extra, leaving the picker's own maximum.
            if (limit > 0) {
                it.putExtra("maxSelectCount", limit);
            }

            if (!TextUtils.isEmpty(color)) {
                it.putExtra("title_background_color", color);
            }

            if(!TextUtils.isEmpty(titleTextColor)){
                // Color.parseColor throws IllegalArgumentException for an unrecognised color
                // string.
                it.putExtra("titleTextColor", Color.parseColor(titleTextColor));
            }

            // Passing this plugin makes Cordova route the picker's result to onActivityResult
            // below.
            cordova.startActivityForResult(this, it, REQUEST_IMAGE_CHOOSE);
        } else {
            hasAction = false;
        }
        return hasAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Scaling runs on the Cordova thread pool. The non-cancelable dialog stays up until success
        // is sent back on the UI thread.
        if (resultCode == Activity.RESULT_OK && intent != null) {

            // The original paths the user picked, in the picker's order.
            final ArrayList<String> fileNames = intent
                    .getStringArrayListExtra("RESULT_SELECTED_IMG");

            final  ProgressDialog dialog = new ProgressDialog(cordova.getActivity());

            dialog.setMessage(cordova.getActivity().getString(R.string.cordova_data_lodding));
            dialog.setCancelable(false);
            dialog.show();

            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread because scaling reads and writes image files.
                    ArrayList<String> imageCachePathList = scaleImage(fileNames)  ;
                    final  JSONArray res = new JSONArray(imageCachePathList);
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success and dialog dismissal run on the UI thread, which the dialog
                            // needs.
                            callbackContext.success(res);
                            if( dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    });

                }
            });

        } else if (resultCode == Activity.RESULT_CANCELED) {

            JSONArray res = new JSONArray();
            // A cancelled picker reports an error with an empty message.
            callbackContext.error("");

        } else {
            // Also reached when the result is OK but the intent is null.
            callbackContext.error("No images selected");
        }

    }

    /**
     * Returns scaled paths in the same order as the input files, or null for null or empty input.
     */
    private ArrayList<String> scaleImage( ArrayList<String> files ){
        ArrayList<String> imageCachePathList = null;
        if(files!=null && files.size()>0){
            // Deletes earlier .a files before this batch is written.
            clearLocalImg();
            String dirPath = getImageCachePath();


            imageCachePathList = new ArrayList<String>();

            Map<String,String> map = new HashMap<String, String>();
            for (String file : files) {

                // Reuses the scaled path stored for this original, so picking the same image again
                // writes to the same output path.
                String path = DeviceDbUtil.getKeyByValue(cordova.getActivity(), file);

                if (TextUtils.isEmpty(path)) {
                    // Example: currentTimeMillis 1000 and random 523 give "1000_523.a". The long
                    // and int are joined as text with a separator between them.
                    String fileName = getImageFileName(file);
                    path = dirPath + fileName;
                }

                // On ScaleException the error is only printed, and the path is still returned and
                // recorded.
                try {

                    Utils.scaleImage(cordova.getActivity(), file, path);

                } catch (ScaleException e) {
                    e.printStackTrace();
                }

                imageCachePathList.add(path);
                // Keyed by scaled path, which is the direction imageChoose looks up.
                map.put(path,file);

            }

            // The lookups above read stored pairs before delData is called; saveMap then writes
            // this batch's pairs.
            DeviceDbUtil.delData(cordova.getActivity());

            DeviceDbUtil.saveMap(cordova.getActivity(),map);

        }
        return imageCachePathList;
    }
    /**
     * Returns a directory path ending in a separator. On mounted external storage it is
     * <root>/ImageScaled/Cache2/; otherwise Cache2/ is appended to the app's cache directory path.
     */
    private String getImageCachePath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String dir = null;
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory().getPath();
            dir += File.separator + "ImageScaled" + File.separator;
        } else {
            dir = cordova.getActivity().getCacheDir().getPath() + File.separator;
        }
        dir += "Cache2" + File.separator;

        File dirs = new File(dir);
        // mkdirs also creates missing parent folders such as ImageScaled.
        if (!dirs.exists() && !dirs.isDirectory()) {
            dirs.mkdirs();
        }

        return dir;
    }

    /**
     * The path is only checked for emptiness and does not appear in the name; empty input gives
     * null. The random part ranges from 0 to 999.
     */
    private String getImageFileName(String path) {
        return TextUtils.isEmpty(path) ? null : System.currentTimeMillis() + "_" + (int) (Math.random() * 1000)
                + EXT;
    }

    private void clearLocalImg() {
        try {
            String dirPath = getImageCachePath() ;
            File dirFile = new File(dirPath);

            if (dirFile.exists()) {
                File[] dirFiles = dirFile.listFiles();
                if (dirFiles != null && dirFiles.length > 0) {
                    for (File file : dirFiles) {
                        if (file != null && !file.isDirectory()) {
                            // lastIndexOf matches ".a" anywhere in the path, not only as the
                            // suffix; folders are skipped above.
                            int idx = file.getPath().lastIndexOf(EXT);
                            if (idx > -1) {
                                file.delete();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while listing or deleting is only printed, so scaling still goes ahead.
            e.printStackTrace();
        }

    }


}
