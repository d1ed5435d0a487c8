/*
 * Shows a full-screen, swipeable viewer for the commodity pictures passed in the launching intent,
 * with a page-number indicator kept in step with the pager and a button that saves the current
 * picture. onBasicCreate sizes the window, finds the views and reads the three extras. afterCreate
 * wires the pager, the adapter and the save button only when the full-size URL array is non-empty.
 * Saving copies the loader's disk-cache file for the current URL into the public Pictures
 * directory and then asks the media scanner to pick it up.
 */
package com.nd.sdp.star.view.activity.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.MallImageZoomAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.PagerIndicatorNumberView;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.UUID;

/**
 * @类名: MallCommodityDetailPictureActivity
 */
public class MallCommodityDetailPictureActivity extends BaseActivity {

    private ViewPager mVpMallViewPager;
    private PagerIndicatorNumberView mIvMallIndicator;
    private MallImageZoomAdapter mMallImageAdapter;
    private String[] smallPictures, pictures;
    private int startPage;
    private ImageView mIvMallSaveImage;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

        // 设置Window铺满屏幕
        Window window = getWindow();
        // Clearing the decor view padding and setting both dimensions to MATCH_PARENT lets the
        // window fill the screen; the views are looked up only after setContentView.
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setContentView(R.layout.jay_mall_commodity_detail_picture_activity);
        mVpMallViewPager = (ViewPager) findView(R.id.vp_mall_view_pager);
        mIvMallIndicator = (PagerIndicatorNumberView) findView(R.id.iv_mall_indicator);
        mIvMallSaveImage = (ImageView) findView(R.id.iv_mall_save_image);

        // 获得传递的参数
        Intent intent = getIntent();
        // The small and full-size arrays go to the adapter together, but saving indexes only
        // pictures by pager position, so it must have an entry for every page; the start page
        // defaults to 0 when the extra is absent.
        smallPictures = intent.getStringArrayExtra("KEY_COMMODITY_PICTURE_SMALL_URL");
        pictures = intent.getStringArrayExtra("KEY_COMMODITY_PICTURE_URL");
        startPage = intent.getIntExtra("KEY_COMMODITY_PICTURE_INDEX", 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 为根布局设置点击事件, 相当于点击空白区域销毁图片
        findViewById(R.id.ll_mall_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallCommodityDetailPictureActivity.this.finish();
            }
        });

        // With a null or empty pictures array the pager gets no adapter and the save button gets
        // no listener, so only tap-to-close works.
        if (pictures != null && pictures.length > 0) {
            // 设置小圆点指示器长度
            mIvMallIndicator.setLength(pictures.length);
            // 设置ViewPager切换监听器
            mVpMallViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // 切换小圆点指示器
                    mIvMallIndicator.select(position);
                }
            });

            mMallImageAdapter = new MallImageZoomAdapter(smallPictures, pictures);
            mVpMallViewPager.setAdapter(mMallImageAdapter);
            // The start page is applied after setAdapter, because the pager needs its adapter
            // before it can move to a page.
            mVpMallViewPager.setCurrentItem(startPage);

            mIvMallSaveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveImage2SD();
                }
            });
        }
    }

    private void saveImage2SD() {
        // No adapter, no primary item, or no cached file all give the same still-downloading
        // message, so the user can simply retry later.
        if (mMallImageAdapter == null || mMallImageAdapter.getPrimaryItem() == null) {
            ToastUtil.show("图片正在下载，请稍后再试");
            return;
        }

        File pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails when the path exists as a plain file, or when it is missing and mkdirs cannot
        // create it; an existing directory passes.
        if ((pictureFile.exists() && !pictureFile.isDirectory()) || (!pictureFile.exists() && !pictureFile.mkdirs())) {
            ToastUtil.show("无法创建图片保存目录");
            return;
        }

        // A random UUID name means saving the same picture twice creates two separate files.
        String fileName = UUID.randomUUID().toString();
        String imageUrl = pictures[mVpMallViewPager.getCurrentItem()];
        // The copy source is the image loader's disk-cache file for the full-size URL, so nothing
        // can be saved until that picture has been fully downloaded and cached.
        File oldFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (oldFile == null || oldFile.length() <= 0) {
            ToastUtil.show("图片正在下载，请稍后再试");
            return;
        }

        String suffix = ".png";
        // The URL's extension is kept only when its last dot is within the final five characters:
        // for ".../b.jpg" (length 9, dot at 5) 5 >= 4 gives ".jpg", while a dot only in the host
        // name is far from the end and the default ".png" stays.
        int point = imageUrl.lastIndexOf('.');
        if (point >= imageUrl.length() - 5) {
            suffix = imageUrl.substring(point);
        }
        File outFile = new File(pictureFile, fileName + suffix);
        FileUtils.fileChannelCopy(oldFile, outFile);
        notifyChange(outFile);
    }

    private void notifyChange(File outFile) {
        // From KitKat on, only the new file is scanned; earlier versions broadcast a media-mounted
        // intent for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        ToastUtil.show("保存成功, 文件路径:" + outFile, ToastUtil.Layout.LONG);
    }

    @Override
    protected boolean onStatusBarTranslucent(Bundle savedInstanceState) {
        return true;
    }
}
