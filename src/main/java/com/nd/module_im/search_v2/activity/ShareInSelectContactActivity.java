/*
 * Receives ACTION_SEND shares from other apps, hands them to a contact picker through
 * SelectContactManager, and then closes itself. When no user is logged in, it opens the login page
 * and sets sJumpToLogin, which keeps the action and extras in static fields so that
 * startSelectContact can rebuild the same share intent. A shared stream is turned into a file
 * path, through MediaStore for content URIs, and is skipped when it lies inside this app's data
 * directory. Shared text becomes a text message that is forwarded.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.io.IOException;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 使用其他app分享uri消息
 */
public class ShareInSelectContactActivity extends Activity {
    private static final String URI_KEY_IMAGE = "image";
    private static final String CONTENT_SCHEME = "content";
    /**
     * Kept in static fields so they outlive this activity; onDestroy clears them unless a login
     * detour has been flagged.
     */
    public static Bundle mArguments;
    public static String mAction;
    //判断启动登录标志位
    public static boolean sJumpToLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArguments = getIntent().getExtras();
        mAction = getIntent().getAction();
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void init() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            sJumpToLogin = true;
            //切换到登录Activity
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
            finish();
        } else {
            Intent it = getIntent();
            // Any action other than ACTION_SEND just finishes the activity.
            if (it != null && it.getAction() != null && it.getAction().equals(Intent.ACTION_SEND)) {
                Bundle extras = it.getExtras();
                if (extras.containsKey(Intent.EXTRA_STREAM)) {
                    Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                    if (uri != null) {
                        try {
                            // A content URI is resolved through MediaStore; it goes to the QR code
                            // send path if its string contains "image" and to the file send path
                            // otherwise. URIs with any other scheme use their path directly and
                            // always go to the file send path.
                            if (CONTENT_SCHEME.equals(uri.getScheme())) {
                                String bmpPath = getAbsoluteImagePath(uri);
                                // A path inside the app's own data directory is dropped without
                                // any message.
                                if (!isAppPrivateFile(bmpPath)) {
                                    if (uri.toString().contains(URI_KEY_IMAGE)) {
                                        SelectContactManager.startSelectContactActivityBySendQRCode(this, bmpPath);
                                    } else {
                                        SelectContactManager.startSelectContactActivityBySendFile(this, bmpPath);
                                    }
                                }
                            } else {
                                String bmpPath = uri.getPath();
                                if (!isAppPrivateFile(bmpPath)) {
                                    SelectContactManager.startSelectContactActivityBySendFile(this, bmpPath);
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure while resolving the path or starting the picker shows a
                            // send-failure toast.
                            ex.printStackTrace();
                            ToastUtils.display(this, R.string.chat_file_send_fail);
                        }
                    }
                } else if (extras.containsKey(Intent.EXTRA_TEXT)) {
                    String mText = extras.getString(Intent.EXTRA_TEXT);
                    try {
                        ISDPMessage message;
                        message = MessageFactory.createTextMessage(mText);
                        if (message == null) {
                            return;
                        }
                        SelectContactManager.startSelectContactActivityByForward(this, message, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            finish();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A path
     * counts when it equals dataDir or starts with dataDir plus the separator: with dataDir
     * /data/data/x, /data/data/x/files/a matches but /data/data/xy/a does not. A null path gives
     * false; a resolution error gives true, which makes the callers skip the file.
     */
    private boolean isAppPrivateFile(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Queries the uri for the MediaStore DATA column and reads it from the first row; managedQuery
     * ties the cursor to this activity's lifecycle.
     */
    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While a login detour is pending, the saved share data is kept for startSelectContact.
        if (!sJumpToLogin){
            mAction = null;
            mArguments = null;
        }
    }

    /**
     * 从其他app启动选择联系人
     *
     * @param ctx the ctx
     */

    public static void startSelectContact(Context ctx) {
        // Rebuilds the share intent from the saved action and extras. FLAG_ACTIVITY_NEW_TASK
        // allows ctx to be a context that is not an activity.
        Intent intent = new Intent(ctx, ShareInSelectContactActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(mAction);
        intent.putExtras(mArguments);
        ctx.startActivity(intent);
    }
}
