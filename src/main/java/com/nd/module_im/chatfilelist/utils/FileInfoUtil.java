/*
 * Static helpers around stored chat files. They build the local path for a received file under a
 * per-user folder, translate TransmitDentry's integer transfer states into FileState, and open a
 * local file with a view intent typed by its extension.
 */
package com.nd.module_im.chatfilelist.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileParams;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.common.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Where chat files are kept and how they are opened.
 */
public final class FileInfoUtil {

    private FileInfoUtil() {
    }

    /**
     * Local path of a file received in a chat: the app's files folder "chatfile/<uid>/<name>".
     */
    public static String getPersonChatLocalPath(String fileName) {
        Context context = ChatFileParams.getContext();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so internal files
        // storage is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        // The uid in the path keeps each signed-in user's files apart. For example, uid 42 and
        // name a.txt give <root>/chatfile/42/a.txt.
        File dir = new File(root, "chatfile/" + ChatFileParams.getFromUid());
        // Creates the folder and its parents if they are missing, so the returned path can be
        // written to directly.
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    public static FileState transmitState2FileState(int state) {
        switch (state) {
            case TransmitDentry.TRANSMIT_STATE_TRANSMITING:
                return FileState.TRANSMITTING;
            case TransmitDentry.TRANSMIT_STATE_PAUSE:
                return FileState.TRANSMIT_PAUSE;
            case TransmitDentry.TRANSMIT_STATE_SUCCESS:
                return FileState.TRANSMIT_SUCCESS;
            case TransmitDentry.TRANSMIT_STATE_FAILD:
                return FileState.TRANSMIT_FAIL;
            case TransmitDentry.TRANSMIT_STATE_UNSTART:
                return FileState.TRANSMIT_UNSTART;
            // Any value not listed maps to UNKOWN rather than throwing.
            default:
                return FileState.UNKOWN;
        }
    }

    /**
     * Opens a local file with the app the system offers for its type.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        int dot = file.getName().lastIndexOf('.');
        String ext = dot < 0 ? "" : file.getName().substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.display(context, R.string.chat_file_no_app_to_open);
        }
    }
}
