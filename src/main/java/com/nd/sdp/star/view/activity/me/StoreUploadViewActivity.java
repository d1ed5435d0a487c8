/*
 * Collects a description and pictures for a collection item and submits them as a
 * StoreUploadPicture. Pictures live in two lists: mPictures, filled once from the intent when
 * editing, and mDentryIds, which grows with each successful content-service upload; commit sends
 * both. A new picture goes from the add button through the gallery crop into onPhotoCropped, which
 * first asks CollectionCmd for an upload session and then uploads the cropped cache file;
 * UploadListener records the returned dentry id and shows the thumbnail.
 */
package com.nd.sdp.star.view.activity.me;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CollectionCmd;
import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.model.domain.StoreUploadPicture;
import com.nd.sdp.star.model.domain.StoreUploadResult;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.cropPhoto.BasePhotoCropActivity;
import com.nd.sdp.star.util.cropPhoto.CropHelper;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒藏品: 填写描述、从相册选图(裁剪后上传到内容服务), 提交后藏品详情页显示。
 * Intent: "type" 藏品类型, "good_id" 商品; 编辑时还有 "uploadDesc"、"uploadPics"、"uploadSmallPic"
 */
public class StoreUploadViewActivity extends BasePhotoCropActivity {
    /**
     * Extra keys for editing; the small-picture array is read at the same index as the picture
     * array.
     */
    private static final String UPLOAD_DESC = "uploadDesc";
    private static final String UPLOAD_PICS = "uploadPics";
    private static final String UPLOAD_SMALL_PICS = "uploadSmallPic";

    private EditText mEtDesc;
    private LinearLayout mLlPictures;
    private View mBtnCommit;
    /** 已有图片(编辑时带入)的地址 */
    private final List<String> mPictures = new ArrayList<String>();
    /** 本次新上传图片的内容服务id */
    private final List<String> mDentryIds = new ArrayList<String>();

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.store_upload_view_activity);
        mEtDesc = (EditText) findViewById(R.id.et_store_upload_desc);
        mLlPictures = (LinearLayout) findViewById(R.id.ll_store_upload_pics);
        mBtnCommit = findViewById(R.id.btn_store_upload_commit);

        String desc = getIntent().getStringExtra(UPLOAD_DESC);
        if (desc != null) {
            mEtDesc.setText(desc);
        }
        String[] pics = getIntent().getStringArrayExtra(UPLOAD_PICS);
        String[] smallPics = getIntent().getStringArrayExtra(UPLOAD_SMALL_PICS);
        if (pics != null) {
            for (int i = 0; i < pics.length; i++) {
                mPictures.add(pics[i]);
                // A thumbnail uses the small picture at the same index and falls back to the full
                // picture when the small array is missing or shorter; mPictures always gets the
                // full address.
                addThumbnail(smallPics != null && i < smallPics.length ? smallPics[i] : pics[i]);
            }
        }

        findViewById(R.id.btn_store_upload_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the cached crop file first means the crop starts with no leftover file
                // at params.uri.
                CropHelper.clearCachedCropFile(getCropParams().uri);
                // With REQUEST_CROP, CropHelper.handleResult passes the outcome on as
                // onPhotoCropped with the cache-file uri.
                startActivityForResult(CropHelper.buildCropFromGalleryIntent(getCropParams()), CropHelper.REQUEST_CROP);
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    private void addThumbnail(String uri) {
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail is a fixed dimen_dip100 wide and fills the row height; thumbnails are
        // appended in order, edit pictures first, then uploads.
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_dip100);
        mLlPictures.addView(iv, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(uri, iv);
    }

    /**
     * 裁剪好的图片: 取上传参数后上传到内容服务
     */
    @Override
    public void onPhotoCropped(final Uri uri) {
        // Two steps in order: the session command returns a CSUploadFileParam, and only with it
        // can the file upload start.
        postCommand(CollectionCmd.getStoreUploadImageSession(), new CmdCallback<CSUploadFileParam>() {
            @Override
            public void onSuccess(CSUploadFileParam param) {
                if (param == null) {
                    ToastUtil.show(R.string.store_upload_fail);
                    return;
                }
                Time time = new Time();
                time.setToNow();
                // Names the uploaded file after the current local time as year, month, day,
                // underscore, hour, minute, second, plus .jpg.
                param.setFileName(time.format("%Y%m%d_%H%M%S") + ".jpg");
                // Uploads straight from the cropped cache file path.
                param.setLocalFilePath(uri.getPath());
                // The command's own Boolean result is ignored; success or failure of the upload is
                // reported only through UploadListener.
                postCommand(CollectionCmd.uploadFileToCS(param, new UploadListener(uri)), new CmdCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }
                });
            }
        });
    }

    /**
     * Receives the upload outcome for one cropped file and keeps its local uri, so the thumbnail
     * shows the file that was sent.
     */
    private class UploadListener implements IDataProcessListener {
        private final Uri mUri;

        UploadListener(Uri uri) {
            mUri = uri;
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            try {
                // The result is turned into a string and parsed as JSON; a missing dentry_id
                // becomes empty, which ends in the failure toast just as a parse error does.
                String dentryId = new JSONObject(String.valueOf(result)).optString("dentry_id", "");
                if (!TextUtils.isEmpty(dentryId)) {
                    // Only ids added here reach commit; a failed upload leaves nothing in
                    // mDentryIds.
                    mDentryIds.add(dentryId);
                    // View changes go through runOnUiThread because the shown code does not fix
                    // which thread this callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addThumbnail(mUri.toString());
                        }
                    });
                    return;
                }
            } catch (JSONException e) {
                // falls through to the failure toast
            }
            showFail();
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            showFail();
        }
    }

    private void showFail() {
        // For the same reason: the toast can be requested from an upload callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(R.string.store_upload_fail);
            }
        });
    }

    private void commit() {
        String desc = mEtDesc.getText().toString().trim();
        // Submitting is refused only when there is no old picture, no new upload and an empty
        // trimmed description; any one of them is enough to proceed.
        if (mPictures.isEmpty() && mDentryIds.isEmpty() && desc.length() == 0) {
            ToastUtil.show(R.string.store_upload_empty);
            return;
        }
        StoreUploadPicture item = new StoreUploadPicture();
        item.setUserId(UCService.getUserId());
        // type and good_id are passed on from the intent unchanged and are null if the caller did
        // not supply them.
        item.setType(getIntent().getStringExtra("type"));
        item.setGoodId(getIntent().getStringExtra("good_id"));
        item.setDesc(desc);
        item.setPictures(mPictures.toArray(new String[mPictures.size()]));
        item.setDentryIds(mDentryIds.toArray(new String[mDentryIds.size()]));
        // The button stays disabled while the request runs, so a second tap cannot send the same
        // item again; both callbacks enable it again.
        mBtnCommit.setEnabled(false);
        postCommand(CollectionCmd.getStoreUploadPictureArticle(item), new CmdCallback<StoreUploadResult>() {
            @Override
            public void onSuccess(StoreUploadResult result) {
                mBtnCommit.setEnabled(true);
                if (result != null && result.isSuccess()) {
                    ToastUtil.show(R.string.store_upload_ok);
                    // RESULT_OK tells the opening screen that the item was submitted before this
                    // page closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Shows the server's msg when it has one, otherwise the generic failure text.
                    ToastUtil.show(result == null || TextUtils.isEmpty(result.getMsg())
                            ? getString(R.string.store_upload_fail) : result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail keeps CmdCallback's default failure handling before the button is
                // restored.
                super.onFail(e);
                mBtnCommit.setEnabled(true);
            }
        });
    }
}
