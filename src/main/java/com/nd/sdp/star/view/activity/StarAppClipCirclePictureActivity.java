/*
 * Lets the user choose a circular region of a picture and returns it as a saved JPEG file. The
 * image comes from a file path, decoded in a background task with downsampling retries, or from a
 * content URI, decoded at once on the main thread. It is shown in an ImageView under a
 * ClipCircleView overlay. Drag and pinch-zoom change mMatrix, and the rotate buttons bake a
 * quarter turn into mPrimaryBitmap. On confirm, the window is screenshotted, cut by the overlay,
 * scaled to 600x600 and saved, and its path is returned. Touch and button listeners are attached
 * only after a bitmap exists, and initClipView keeps retrying until the overlay has been laid out.
 */
package com.nd.sdp.star.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ImageUploadUtils;
import com.nd.sdp.star.util.StarAppClipUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.widget.ClipCircleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 圆形裁剪
 */
public class StarAppClipCirclePictureActivity extends BaseActivity implements View.OnTouchListener,
        View.OnClickListener {
    /**
     * If both extras are present, the path extra wins. The path is used even when empty, while the
     * URI must be non-empty.
     */
    public static final String PRIMARY_BITMAP_PATH = "primary_bitmap_path";
    public static final String PRIMARY_BITMAP_URI = "primary_bitmap_uri";
    /**
     * The result intent carries the saved file's path under this key, not a bitmap.
     */
    public static final String RESULT_KEY = "BITMAP";
    // 这三个作用于OnTouch事件（拖拉）
    // 不拖不拉
    private static final int NONE = 0;
    // 拖
    private static final int DRAG = 1;
    // 拉（缩放）
    private static final int ZOOM = 2;
    private Activity mActivity;
    private TitleView mTitleView;
    private Bitmap mPrimaryBitmap;// 原图
    private ClipCircleView mClipCircleView;
    private ImageView mIvPrimaryBitmap;
    private Button mBtnConfirm;
    /**
     * Zero means not yet known. initClipView fetches it lazily and retries while it is still zero.
     */
    private int mStatusBarHeight = 0;
    private TextView mTvClockwiseRotate;
    private TextView mTvContraRotate;
    // 拖动后的图片矩阵
    private Matrix mMatrix = new Matrix();
    // 拖动前的图片矩阵
    private Matrix mSavedMatrix = new Matrix();
    // 默认模式为不拖不拉
    private int mMode = NONE;
    /**
     * Position of the first finger at ACTION_DOWN. Drag offsets are measured from here against
     * mSavedMatrix.
     */
    private PointF mStart = new PointF();
    /**
     * Midpoint between two fingers, used as the pivot for pinch scaling.
     */
    private PointF mMid = new PointF();
    /**
     * Finger spacing recorded at the second finger's down event. It is the divisor of the zoom
     * ratio.
     */
    private float mOldDist = 1f;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

    }

    @Override
    public void afterCreate(Bundle arg0) {
        // The smart bar is hidden on the inflated view before it becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.startapp_clip_picture_activity, null);
        if (StarAppUtils.isNeedToHideBottomSmartbar()) {
            StarAppUtils.hideBottomSmartbar(this, view);
        }
        setContentView(view);
        mActivity = this;
        // initView must run first, because the URI branch of initDataFromIntent uses
        // mIvPrimaryBitmap at once.
        initView();
        initDataFromIntent();
    }

    @Override
    protected void onDestroy() {
        // Releases both bitmaps and drops view references. The overlay's background is detached
        // before its bitmap is recycled so the view never draws a recycled bitmap.
        super.onDestroy();
        mActivity = null;
        mTvClockwiseRotate = null;
        mTvContraRotate = null;
        if (mPrimaryBitmap != null && !mPrimaryBitmap.isRecycled()) {
            mPrimaryBitmap.recycle();
        }
        mPrimaryBitmap = null;
        mIvPrimaryBitmap = null;
        mBtnConfirm = null;
        if (mClipCircleView != null) {
            // Assumes the overlay background, when set, is a BitmapDrawable. Any other drawable
            // would throw here.
            BitmapDrawable clipBg = (BitmapDrawable) mClipCircleView.getBackground();
            if (clipBg != null) {
                Bitmap bmp = ((BitmapDrawable) mClipCircleView.getBackground()).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    mClipCircleView.setBackgroundDrawable(null);
                    bmp.recycle();
                }
            }
        }
        mClipCircleView = null;
        mMatrix.reset();
        mMatrix = null;
        mSavedMatrix.reset();
        mSavedMatrix = null;
        mStart = null;
        mMid = null;
    }

    // 初始化控件
    private void initView() {
        // onClick dispatches by view id, not by which field holds the view.
        mTitleView = (TitleView) findViewById(R.id.view_title);
        mIvPrimaryBitmap = (ImageView) findViewById(R.id.ivPrimaryBitmap);
        mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        mTvClockwiseRotate = (TextView) findViewById(R.id.tvContrarotate);
        mTvContraRotate = (TextView) findViewById(R.id.tvClockwiseRotate);
    }

    // 获取图片缓存路径或URI
    private void initDataFromIntent() {
        // 获取原图缓存路径或URI
        Intent localIntent = getIntent();
        // If neither extra is present, nothing loads and no listeners are attached, so the screen
        // stays empty.
        if (localIntent == null) {
            finish();
            return;
        } else if (localIntent.hasExtra(PRIMARY_BITMAP_PATH)) {
            // The path branch continues in LoadingBitmap.doSuccess on the UI thread once decoding
            // ends.
            String strPrimaryBitmapPath = localIntent.getStringExtra(PRIMARY_BITMAP_PATH);
            // 显示图片
            new LoadingBitmap(strPrimaryBitmapPath).execute();
        } else if (localIntent.hasExtra(PRIMARY_BITMAP_URI)
                && !TextUtils.isEmpty(localIntent.getStringExtra(PRIMARY_BITMAP_URI))) {
            String strUri = localIntent.getStringExtra(PRIMARY_BITMAP_URI);
            Uri uri = Uri.parse(strUri);
            // 显示图片
            mPrimaryBitmap = StarAppClipUtil.decodeUriAsBitmap(this, uri);
            if (mPrimaryBitmap == null) {
                finish();
                return;
            }
            mIvPrimaryBitmap.setImageBitmap(mPrimaryBitmap);
            initEvent();
            initClipView();

        }
    }

    // 初始化事件
    protected void initEvent() {
        // Called only once a bitmap is shown, so gestures and buttons always have an image to act
        // on.
        mIvPrimaryBitmap.setOnTouchListener(this);
        mIvPrimaryBitmap.requestFocus();
        mBtnConfirm.setOnClickListener(this);
        mTvClockwiseRotate.setOnClickListener(this);
        mTvContraRotate.setOnClickListener(this);
    }

    // 初始化裁剪框
    private void initClipView() { // 要确保有正确的宽高传进来
        // Can run before layout, when the overlay still measures 0x0.
        if (mClipCircleView == null) {
            //原图大小和剪切框大小
            mClipCircleView = (ClipCircleView) findViewById(R.id.clipCircleView);
        }
        // The overlay's size is the box the bitmap is fitted into, both here and in doRotate.
        int mContentW = mClipCircleView.getWidth();
        int mContentH = mClipCircleView.getHeight();
        //获得状态栏高度,可根据实际情况改
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = StarAppClipUtil.getBarHeight(this);
        }

        // 获取高度
        if ((mContentW == 0) || (mClipCircleView == null) || (mStatusBarHeight == 0)) {
            // 延迟获取剪切框大小

            Message msg = mHandler.obtainMessage();
            // Posting to the main-thread handler re-enters initClipView after queued work such as
            // layout. This repeats until the width and bar height are non-zero.
            msg.what = OBTAIN_VIEW;
            mHandler.sendMessage(msg);
        } else {

            //设置裁剪框大小与render背景色
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Full-screen size plus status bar height let the overlay draw its background over the
            // whole window.
            mClipCircleView.initBg(dm.widthPixels, dm.heightPixels, mStatusBarHeight);

            Matrix matrix = new Matrix();
            // The fit matrix is baked into a new bitmap by createBitmap. The display matrix
            // mMatrix is then rebuilt from that bitmap.
            StarAppClipUtil.reSetImageMatrix(matrix, mPrimaryBitmap, mContentW, mContentH);
            matrix.postRotate(0, mPrimaryBitmap.getWidth() / 2, mPrimaryBitmap.getHeight() / 2);
            try {
                mPrimaryBitmap = Bitmap.createBitmap(mPrimaryBitmap, 0, 0, mPrimaryBitmap.getWidth(),
                        mPrimaryBitmap.getHeight(), matrix,
                        true);
            } catch (OutOfMemoryError e) {

            }
            mIvPrimaryBitmap.setImageBitmap(mPrimaryBitmap);
            StarAppClipUtil.reSetImageMatrix(mMatrix, mPrimaryBitmap, mContentW, mContentH);
            // Clears the view's current matrix before installing mMatrix.
            mIvPrimaryBitmap.getImageMatrix().reset();
            mIvPrimaryBitmap.setImageMatrix(mMatrix);
            mIvPrimaryBitmap.invalidate();

        }
    }

    /**
     * Message code that asks the handler to retry initClipView.
     */
    private static final int OBTAIN_VIEW = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //初始化View
                case OBTAIN_VIEW:
                    initClipView();
                    break;

                default:
                    break;
            }
        }
    };

    // 加载图片
    private class LoadingBitmap extends AsyncTask<Void, Integer, Integer> {
        private String mFilePath = "";

        public LoadingBitmap(String strPath) {
            this.mFilePath = strPath;
        }

        @Override
        protected void onPostExecute(Integer iResult) {
            super.onPostExecute(iResult);
            // 0 means continue setup. The -1 from a missing file leaves the screen as it is.
            if (iResult == 0) {
                doSuccess();
            }
        }

        protected void doSuccess() {
            // The activity may have been destroyed during decoding. onDestroy nulls mActivity.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            } else if (mPrimaryBitmap == null) {
                finish();
                return;
            }
            try {
                mIvPrimaryBitmap.setImageBitmap(mPrimaryBitmap);
                mIvPrimaryBitmap.postInvalidate();
            } catch (OutOfMemoryError e) {
                ToastUtil.showToast(mActivity, getString(R.string.out_of_memory_tip));
                finish();
                return;
            }
            initEvent();
            initClipView();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            super.onCancelled();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            finish();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            File file = new File(mFilePath);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding starts at half resolution in each dimension.
                options.inSampleSize = 2;

                // Retries until a decode succeeds. For example, a 4000x3000 image decodes at
                // 2000x1500, then after an OutOfMemoryError at 1000x750, then at 500x375.
                while (true) {
                    try {
                        if (isCancelled()) {
                            return -1;
                        }
                        // 解码成图片
                        mPrimaryBitmap = BitmapFactory.decodeStream(
                                new FileInputStream(mFilePath), null, options);
                        // 对图片进行重力方向旋转
                        int degree = ImageUploadUtils.getDegree(mFilePath);
                        if (degree > 0) {
                            mPrimaryBitmap = ImageUploadUtils.rotateBitmap(mPrimaryBitmap, degree);
                        }
                        // 成功加载，退出循环
                        break;
                    } catch (OutOfMemoryError e) {

                        if (options == null) {
                            options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                        } else {
                            // The sample size doubles on each failure: 2, 4, 8 and so on.
                            options.inSampleSize *= 2;
                        }

                    } catch (FileNotFoundException e) {
                        // 文件不存在，退出循环
                        return -1;
                    }
                }
            }

            return 0;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;
        // Masking removes the pointer-index bits so secondary-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:

                // Snapshot of the matrix, so each move is computed from the gesture's start and
                // errors do not accumulate.
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mOldDist = StarAppClipUtil.spacing(event);
                // Fingers 10 px or less apart are ignored for zooming, since such a small divisor
                // would give jumpy ratios.
                if (mOldDist > 10f) {
                    mSavedMatrix.set(mMatrix);
                    StarAppClipUtil.midPoint(mMid, event);
                    mMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. A remaining finger does not drag until a
                // new ACTION_DOWN.
                mMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) { // 拖动
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else if (mMode == ZOOM) { // 图片缩放
                    // Works on a candidate matrix, and mMatrix takes it only if both scale values
                    // stay within 0.1 to 2.
                    Matrix mtx = new Matrix(mMatrix);
                    float newDist = StarAppClipUtil.spacing(event);
                    if (newDist > 10f) {
                        mtx.set(mSavedMatrix);
                        float scale = newDist / mOldDist;
                        mtx.postScale(scale, scale, mMid.x, mMid.y); // 縮放比例
                    }
                    float[] values = new float[9];
                    mtx.getValues(values);

                    // Index 0 is the x scale and index 4 the y scale. For example, with a saved
                    // scale of 1.5 and spacing going from 100 to 150, the candidate scale is 2.25,
                    // so it is rejected and the image stays at its last accepted size.
                    if (values[0] > 2 || values[4] > 2) {

                    } else if (values[0] < 0.1f || values[4] < 0.1f) {
                        //最小缩放比例不能小于10%
                    } else {
                        mMatrix = new Matrix(mtx);
                    }
                }
                break;
            default:
                break;
        }

        // Applied on every event, including ones that left mMatrix unchanged.
        view.setImageMatrix(mMatrix);
        return true;
    }

    /**
     * 裁剪bitmap，保存后返回结果
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnConfirm) {
            //裁剪
            Bitmap finaBitmap = mClipCircleView.getClipBitmap(StarAppClipUtil.takeScreenShot(this));
            // The output is always 600x600, whatever the size of the circle on screen.
            finaBitmap = Bitmap.createScaledBitmap(finaBitmap, 600, 600, true);
            String tmpPath = StarAppUtils.getSDCardCacheDir(getBaseContext());
            if (TextUtils.isEmpty(tmpPath)) {
                resultFail();
            } else {
                //新文件的路径
                File file = new File(tmpPath, "avator_clip.jpg");
                tmpPath = file.getPath();
                try {
                    // If saving fails, a toast is shown and the activity stays open for another
                    // try.
                    StarAppClipUtil.compressImageAndSave(finaBitmap, tmpPath, 0);
                } catch (IOException e) {
                    ToastUtil.showToast(this, getString(R.string.clip_file_save_fail));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_KEY, tmpPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (i == R.id.tvContrarotate) {
            doRotate(true);
        } else if (i == R.id.tvClockwiseRotate) {
            doRotate(false);
        }
    }

    /**
     * 旋转图片
     *
     * @param isContrarotate 是否逆时针旋转
     */
    private void doRotate(boolean isContrarotate) {
        // Rotating discards the user's pan and zoom. mMatrix is rebuilt from scratch.
        mMatrix = new Matrix();
        int mContentW = mClipCircleView.getWidth();
        int mContentH = mClipCircleView.getHeight();
        int degrees;
        if (isContrarotate) {
            degrees = -90;
        } else {
            degrees = 90;
        }

        Matrix matrix = new Matrix();
        StarAppClipUtil.reSetImageMatrix(matrix, mPrimaryBitmap, mContentW, mContentH);
        // The quarter turn goes into the bitmap's pixels, swapping its width and height. The view
        // matrix then holds no rotation, which keeps the zoom bounds at values[0] and values[4]
        // meaningful.
        matrix.postRotate(degrees, mPrimaryBitmap.getWidth() / 2, mPrimaryBitmap.getHeight() / 2);
        try {
            mPrimaryBitmap = Bitmap.createBitmap(mPrimaryBitmap, 0, 0, mPrimaryBitmap.getWidth(),
                    mPrimaryBitmap.getHeight(), matrix,
                    true);
        } catch (OutOfMemoryError e) {

        }
        mIvPrimaryBitmap.setImageBitmap(mPrimaryBitmap);
        StarAppClipUtil.reSetImageMatrix(mMatrix, mPrimaryBitmap, mContentW, mContentH);
        mIvPrimaryBitmap.getImageMatrix().reset();
        mIvPrimaryBitmap.setImageMatrix(mMatrix);
        mIvPrimaryBitmap.invalidate();
    }

    /**
     * 结果错误
     */
    private void resultFail() {
        // Reached only when no cache directory is available.
        setResult(RESULT_CANCELED);
        finish();
    }

}
