/*
 * Shows a QR code built from a serializable QrShowAction passed in the launching Intent, and lets
 * the user forward or save it as a JPEG. gotoShowQR stores the action under ACTION; onCreate reads
 * it back, takes the id, name, title and encoded text from it, and asks the app framework's
 * synchronous "qrcode_encode" event to render that text into a Bitmap held in mBitmap. The two
 * menu handlers write that same bitmap to a new UUID-named file through saveBitmap, then either
 * pass the path to contact selection or announce the file to the media scanner. onDestroy recycles
 * the bitmap. PersonalAction is the QrShowAction built from a string user id.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.qrcode.QRActionUrl;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 二维码显示页面
 */
public class QrCodeShowActivity extends BaseIMCompatActivity {
    /**
     * Intent extra key under which gotoShowQR stores the QrShowAction that initComponent reads
     * back.
     */
    public static final String ACTION = "action";
    public static final String ID = "id";
    public static final String NAME = "name";
    private ImageView mQRCodeImageView;
    /**
     * Encoded QR image: set only by initBitmap, read by saveBitmap, recycled and cleared in
     * onDestroy.
     */
    private Bitmap mBitmap;
    private Toolbar mToolbar;
    private QrShowAction mAction;
    private TextView mTVGroupName;
    private long mId;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_qrcode_show);
        initComponent();
    }

    private void initComponent() {
        // The launching Intent must carry a QrShowAction under ACTION, as gotoShowQR provides;
        // without it mAction is null and the next line throws.
        mAction = (QrShowAction) getIntent().getSerializableExtra(ACTION);
        mId = mAction.getId();
        mName = mAction.getName(this);

        // An id of 0 is rejected; PersonalAction.getId returns 0 when its string is not a number,
        // so an id like "abc" ends here with this exception.
        if (mId == 0) {
            throw new IllegalArgumentException("id is Empty!");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mAction.getTitle(this));

        mTVGroupName = (TextView) findViewById(R.id.group_name);
        mTVGroupName.setText(mName);

        // The avatar is looked up by the id as text, as a group entity.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP,
                String.valueOf(mId), ((ImageView) findViewById(R.id.group_item_img_face)), true);
        mQRCodeImageView = (ImageView) findViewById(R.id.qrshow_iv);

        String content = mAction.getUriContent();
        // Must run after mQRCodeImageView is found, because initBitmap puts the image straight
        // into it.
        boolean result = initBitmap(content);

        if (!result) {
            finish();
            Toast.makeText(this, R.string.chat_generate_qrcode_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu_qrcode_show, menu);
        return true;
    }

    /**
     * Sends the text and a square pixel size from the dimension resource to the "qrcode_encode"
     * event and waits for the reply. Only the first reply is used; true is returned only when its
     * "result" is true, in which case its "image" becomes mBitmap and is shown.
     */
    private boolean initBitmap(String content) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("content", content);
        param.put("size", getResources().getDimensionPixelSize(R.dimen.chat_group_qrcode_widthandheight));
        MapScriptable[] qrcodeEncodeContents = AppFactory.instance().triggerEventSync(this, "qrcode_encode", param);

        if (qrcodeEncodeContents == null || qrcodeEncodeContents.length <= 0) {
            return false;
        }

        final MapScriptable qrcodeEncodeContent = qrcodeEncodeContents[0];
        // The reply must hold a Boolean under "result"; it is unboxed directly.
        if ((boolean) qrcodeEncodeContent.get("result")) {
            mBitmap = (Bitmap) qrcodeEncodeContent.get("image");
            mQRCodeImageView.setImageBitmap(mBitmap);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public static void gotoShowQR(Context activity, QrShowAction action) {
        Intent intent = new Intent(activity, QrCodeShowActivity.class);
        intent.putExtra(ACTION, action);
        activity.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Each tap writes a new cache file named by a random UUID, so earlier exports are not
        // overwritten.
        if (id == R.id.chat_menu_qrcode_forward) {
            // 分享给朋友
            File imgFile = FilePathManager.getImageCacheFile(this,
                    UUID.randomUUID() + ".jpg", true);
            if (imgFile != null) {
                String bmpPath = imgFile.getAbsolutePath();
                if (saveBitmap(bmpPath)) {
                    //发送给朋友
                    SelectContactManager.startSelectContactActivityBySendQRCode(this, bmpPath);
                }
            }
        }

        // After a successful write, the scan broadcast lets the file show up in media apps, and
        // the toast formats the saved path into its message.
        if (id == R.id.chat_menu_qrcode_save) {
            // 保存图片到卡上
            File imgFile = FilePathManager.getImageFile(this,
                    UUID.randomUUID() + ".jpg", true);
            if (imgFile != null) {
                String bmpPath = imgFile.getAbsolutePath();
                if (saveBitmap(bmpPath)) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(imgFile);
                    mediaScanIntent.setData(contentUri);
                    this.sendBroadcast(mediaScanIntent);
                    Toast.makeText(this, String.format(getString(R.string.chat_down_success_path), bmpPath), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Returns true for every item, so no other handler sees the selection.
        return true;
    }

    /**
     * Writes mBitmap as a quality-100 JPEG to the given path. Returns false with a toast when
     * there is no SD card, and false without a message when there is no bitmap, the file cannot be
     * created or writing throws.
     */
    private boolean saveBitmap(final String bmpPath) {
        boolean result = false;
        if (!SdCardUtils.isSdCardExist()) {
            Toast.makeText(this, R.string.chat_no_sdcard, Toast.LENGTH_SHORT).show();
            return result;
        }

        if (mBitmap == null) {
            return result;
        }

        final File imgFile = new File(bmpPath);
        if (imgFile.exists()) {
            // Clears any old file first, since createNewFile returns false for an existing file
            // and the save would then stop.
            imgFile.delete();
        }
        FileOutputStream out = null;
        boolean createFile = true;
        try {
            createFile = imgFile.createNewFile();
            if(!createFile){
                return result;
            }
            out = new FileOutputStream(imgFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed only when it was opened; when createNewFile fails,
            // out stays null.
            if(createFile && out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Supplies what the screen needs: a nonzero numeric id, a display name, a toolbar title and
     * the text to encode; it travels inside an Intent, hence Serializable.
     */
    public interface QrShowAction extends Serializable {
        long getId();

        String getName(Context context);

        String getTitle(Context context);

        String getUriContent();
    }

    public static class PersonalAction implements QrShowAction {
        private String mId;

        public PersonalAction(String id) {
            mId = id;
        }

        @Override
        public long getId() {
            long id = 0L;
            try {
                // A non-numeric id is logged and leaves 0, which initComponent then rejects.
                id = Long.parseLong(mId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public String getName(Context context) {
            return NameCache.instance.getName(context, mId);
        }

        @Override
        public String getTitle(Context context) {
            return context.getResources().getString(R.string.chat_contact_qrcode);
        }

        @Override
        public String getUriContent() {
            // The encoded text is the add-friend action prefix followed directly by the raw id,
            // e.g. id "12345" gives prefix + "12345".
            return String.format("%s%s", QRActionUrl.ACTIONURL_ADD_FRIEND, mId);
        }
    }
}
