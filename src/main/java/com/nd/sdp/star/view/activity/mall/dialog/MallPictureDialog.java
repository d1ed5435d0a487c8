/*
 * Shows full-screen, swipeable pages of product pictures with a page-number indicator, and can
 * save the current picture to the device. The pictures and smallPictures arrays go to the pager
 * adapter. The pager position indexes pictures both for the indicator and for the save action.
 * Tapping the root view or pressing back only hides the dialog, so it can be shown again and moved
 * to another page with setStartPage. Saving copies the current image out of the Universal Image
 * Loader disk cache into the public Pictures directory. It then asks the media scanner to index
 * the new file.
 */
package com.nd.sdp.star.view.activity.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.MallImageZoomAdapter;
import com.nd.sdp.star.view.itemView.PagerIndicatorNumberView;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.UUID;

/**
 * 商品详情页图片展示对话框
 */
public class MallPictureDialog extends Dialog {

    private ViewPager mVpMallViewPager;
    private PagerIndicatorNumberView mIvMallIndicator;
    /**
     * Passed only to the adapter; the save action reads pictures instead.
     */
    private String[] smallPictures;
    private String[] pictures;
    private ImageView mIvMallSaveImage;
    private MallImageZoomAdapter mMallImageAdapter;
    /**
     * Applied to the pager in initViewData, and again by setStartPage once the pager exists.
     */
    private int startPage;

    public MallPictureDialog(Context context, String[] smallPictures, String[] pictures, int startPage) {
        super(context, R.style.common_dialog_style);

        this.smallPictures = smallPictures;
        this.pictures = pictures;
        this.startPage = startPage;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor padding and forcing MATCH_PARENT on both sides makes the dialog cover
        // the whole screen instead of the style's default size.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setContentView(R.layout.jay_mall_commodity_detail_picture_activity);
        initView();
    }

    private void initView() {
        mVpMallViewPager = (ViewPager) findViewById(R.id.vp_mall_view_pager);
        mIvMallIndicator = (PagerIndicatorNumberView) findViewById(R.id.iv_mall_indicator);
        mIvMallSaveImage = (ImageView) findViewById(R.id.iv_mall_save_image);

        findViewById(R.id.ll_mall_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the views and adapter alive, so a later show returns to the same
                // pager state.
                hide();
            }
        });

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed; every other key falls through to the dialog's
                // default handling.
                boolean processed = false;
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    hide();
                    processed = true;
                }
                return processed;
            }
        });

        initViewData();
    }

    private void initViewData() {
        // With no pictures, the adapter and save listener are never set up, so mMallImageAdapter
        // stays null and the save button does nothing.
        if (pictures == null || pictures.length <= 0) return;
        mIvMallIndicator.setLength(pictures.length);
        // Keeps the number indicator in step with the page the user swipes to.
        mVpMallViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mIvMallIndicator.select(position);
            }
        });
        mMallImageAdapter = new MallImageZoomAdapter(this, smallPictures, pictures);
        mVpMallViewPager.setAdapter(mMallImageAdapter);
        // Set after the adapter is attached, because setting the item on an empty pager would not
        // show that page.
        mVpMallViewPager.setCurrentItem(startPage);

        mIvMallSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage2SD();
            }
        });
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
        // The pager is null until onCreate runs; before then the value is only stored and applied
        // at creation.
        if (mVpMallViewPager != null) {
            mVpMallViewPager.setCurrentItem(startPage);
        }
    }

    /**将图片从硬盘缓存区复制到外部存储的图片目录
     */
    private void saveImage2SD() {
        // A null primary item means no page is on screen yet, and the code falls through to the
        // "still downloading" toast.
        if (mMallImageAdapter != null && mMallImageAdapter.getPrimaryItem() != null) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Fails if the path exists but is not a directory, or if it does not exist and mkdirs
            // cannot create it.
            if (folder.exists() ? !folder.isDirectory() : !folder.mkdirs()) {
                ToastUtil.show("无法创建图片保存目录");
                return;
            }

            // 复制到外部存储
            String fileTitle = UUID.randomUUID().toString();
            String imageUrl = pictures[mVpMallViewPager.getCurrentItem()];

            // The disk cache is keyed by the full-size URL, and a missing or zero-length file
            // means the image is not downloaded yet.
            File cache = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (cache != null && cache.length() > 0) {
                int indexOfExt = imageUrl.lastIndexOf('.');
                String extension;
                // The suffix is kept only when the last dot falls within the final five
                // characters. "…/a.jpeg" keeps ".jpeg". "…/img.jpg?w=100" has nine characters
                // after its dot, so it falls back to ".png".
                if (indexOfExt >= imageUrl.length() - 5) {
                    extension = imageUrl.substring(indexOfExt);
                } else {
                    extension = ".png";
                }

                File imgCpy = new File(folder, fileTitle + extension);

                // The copy's outcome is not checked, so the scan and success toast always follow.
                FileUtils.fileChannelCopy(cache, imgCpy);
                notifyChange(imgCpy);
                return;
            }
        }
        ToastUtil.show("图片正在下载，请稍后再试");
    }

    private void notifyChange(File file) {
        // From KitKat the single new file is scanned. Older versions trigger a rescan of the whole
        // external storage via ACTION_MEDIA_MOUNTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Uri fileUri = Uri.fromFile(file);
            Intent fileRenewIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            getContext().sendBroadcast(fileRenewIntent);
        } else {
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        ToastUtil.show("保存成功, 文件路径:" + file, ToastUtil.Layout.LONG);
    }
}
