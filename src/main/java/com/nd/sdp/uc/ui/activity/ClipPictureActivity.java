/*
 * Loads a picture named by the launching Intent, either from a file path (type "camera") or a
 * content URI (type "gallery"), and lets the user drag and pinch-scale it under a ClipView
 * overlay. initDataFromIntent decodes the bitmap, then initEvent wires the touch and title
 * listeners, then initClipView rotates and fits the bitmap once the ClipView has been laid out,
 * re-posting itself through mHandler until then. onTouch edits mMatrix from a snapshot taken at
 * each gesture start, with mStart, mMid and mOldDist holding that gesture's state. On confirm, a
 * screenshot is cut by the ClipView, written over the original path, and that path is returned.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.ClipView;
import com.nd.sdp.uc.utils.ClipUtils;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * @description 剪裁图片的页面
 */
public class ClipPictureActivity extends FragmentActivity implements View.OnTouchListener {

    private static final String TAG = "ClipPictureActivity";

    // from which to obtain bitmap
    private static final String KEY_TYPE = "type";
    /**
     * Values of the KEY_TYPE extra; any other value, or no value, decodes nothing and the check at
     * the end of initDataFromIntent finishes the activity.
     */
    private static final String VALUE_CAMERA = "camera";
    private static final String VALUE_GALLERY = "gallery";

    /**
     * Read in both branches; the file at this path is also where the cropped result is written.
     */
    public static final String PRIMARY_BITMAP_PATH = "primary_bitmap_path";
    public static final String PRIMARY_BITMAP_URI = "primary_bitmap_uri";

    /**
     * The result extra carries the path string of the saved file, not bitmap data.
     */
    public static final String RESULT_KEY = "BITMAP";

    /**
     * Message code that makes mHandler call initClipView again.
     */
    private static final int OBTAIN_VIEW = 1;

    private Activity mActivity;
    private ImageView mIvPicture;
    private Bitmap mPrimaryBitmap;

    private ClipView mClipView;
    private String mBitmapPath;
    private Uri mBitmapUri;
    private UcActivityTitle mTitle;
    /**
     * mMatrix is the live transform on mIvPicture; mSavedMatrix is a copy taken when a gesture
     * starts, so each move is applied to that copy rather than stacking on the previous move.
     */
    private Matrix mMatrix = new Matrix();
    private Matrix mSavedMatrix = new Matrix();

    /** 动作标志：无 */
    private static final int NONE = 0;
    /** 动作标志：拖动 */
    private static final int DRAG = 1;
    /** 动作标志：缩放 */
    private static final int ZOOM = 2;
    /** 初始化动作标志 */
    private int mMode = NONE;
    /** 记录起始坐标 */
    private PointF mStart = new PointF();
    /** 记录缩放时两指中间点坐标 */
    private PointF mMid = new PointF();
    /**
     * Finger spacing measured when the second finger goes down; the zoom factor is the current
     * spacing divided by this, e.g. 100 to 150 pixels gives 1.5.
     */
    private float mOldDist = 1f;

    /**
     * Page name sent with the analytics page start and end events.
     */
    private String PAGE_NAME = getClass().getSimpleName();

    /**
     * Created with the activity, so its messages run on the same thread as initClipView's first
     * call.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OBTAIN_VIEW:
                    initClipView();
                    break;
                default:
                    break;
            }
        }
    };

    protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {

        @Override
        public void onBtnClick(int clickType) {
            // Click type 257 cancels; 258 produces the cropped image.
            if (257 == clickType) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (258 == clickType) {// 生成截取图片
                // With no network the crop is refused and the activity stays open.
                if (!ClipUtils.JudgeNetWorkStatus(mActivity)) {// 网络不可用
                    GlobalToast.showToast(ClipPictureActivity.this,
                            getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                    return;
                }

                // The crop is taken from what is on screen, so the current mMatrix position and
                // scale decide which part of the picture ends up in the result.
                Bitmap bitmap = ClipUtils.takeScreenShot(ClipPictureActivity.this);
                Bitmap finaBitmap = mClipView.getClipBitmap(bitmap);
                try {
                    // Overwrites the file at mBitmapPath, so the caller gets back the same path it
                    // sent; on IOException the activity stays open and no result is set.
                    ClipUtils.compressImageAndSave(finaBitmap, mBitmapPath, 0);
                } catch (IOException e) {
                    GlobalToast.showToast(ClipPictureActivity.this,
                            getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_KEY, mBitmapPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.uc_component_activity_clip_picture);

        mActivity = this;

        // Must run before initDataFromIntent, which uses mIvPicture and, through initEvent,
        // mTitle.
        initView();

        initDataFromIntent();

        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }

    @Override
    protected void onDestroy() {
        try {

            mActivity = null;

            // Recycles the displayed bitmap only if it is not already recycled, then drops view
            // and matrix references.
            if (null != mPrimaryBitmap && !mPrimaryBitmap.isRecycled()) {
                mPrimaryBitmap.recycle();
            }
            mPrimaryBitmap = null;
            mIvPicture = null;
            mMatrix.reset();
            mMatrix = null;
            mSavedMatrix.reset();
            mSavedMatrix = null;
            mStart = null;
            mMid = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvPicture = (ImageView) findViewById(R.id.iv_picture);
        mTitle = (UcActivityTitle) findViewById(R.id.clip_title);
    }

    @SuppressWarnings("deprecation")
    private void initDataFromIntent() {
        // 根据Intent请求的不同请求方式，展示截取框
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else if (VALUE_CAMERA.equals(intent.getStringExtra(KEY_TYPE))) {

            mBitmapPath = intent.getStringExtra(PRIMARY_BITMAP_PATH);
            String uri = intent.getStringExtra(PRIMARY_BITMAP_URI);
            // In the camera branch the URI is kept only for the rotation lookup in initClipView;
            // decoding uses the path.
            mBitmapUri = Uri.parse(uri);

            LogHandler.d(TAG, "from camera");
            LogHandler.d(TAG, "mBitmapPath = " + mBitmapPath);
            LogHandler.d(TAG, "mBitmapUri = " + mBitmapUri.toString());

            // For the camera type an empty path skips decoding; mPrimaryBitmap then stays null and
            // the check below finishes the activity.
            if (!TextUtils.isEmpty(mBitmapPath)) {
                try {
                    // A missing file leaves mPrimaryBitmap null, and the next check finishes the
                    // activity.
                    mPrimaryBitmap = BitmapFactory.decodeStream(new FileInputStream(mBitmapPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (null == mPrimaryBitmap) {
                finish();
                return;
            }

            mIvPicture.setImageBitmap(mPrimaryBitmap);
            mIvPicture.postInvalidate();

            // Listeners are attached only after a bitmap is shown, so a finishing activity never
            // gets touch or title callbacks.
            initEvent();// 初始化事件

            initClipView();
        } else if (VALUE_GALLERY.equals(intent.getStringExtra(KEY_TYPE))) {

            mBitmapPath = intent.getStringExtra(PRIMARY_BITMAP_PATH);
            String uri = intent.getStringExtra(PRIMARY_BITMAP_URI);
            mBitmapUri = Uri.parse(uri);

            LogHandler.d(TAG, "from gallery");
            LogHandler.d(TAG, "mBitmapPath = " + mBitmapPath);
            LogHandler.d(TAG, "mBitmapUri = " + mBitmapUri.toString());

            if (null != mBitmapUri) {
                // Gallery pictures are decoded from the URI; the path is still kept as the save
                // destination.
                mPrimaryBitmap =  ClipUtils.decodeUriAsBitmap(this, mBitmapUri);
            }

            if (null == mPrimaryBitmap) {
                finish();
                return;
            }

            mIvPicture.setImageBitmap(mPrimaryBitmap);
            mIvPicture.postInvalidate();

            initEvent();// 初始化事件

            initClipView();
        }

        // Catches an Intent whose type matches neither branch.
        if (null == mPrimaryBitmap) {
            finish();
            return;
        }
    }

    /**
     * 初始化事件
     */
    protected void initEvent() {
        mIvPicture.setOnTouchListener(this);
        mIvPicture.requestFocus();
        mTitle.setTitleBtnCallback(mTitleBtnCallback);
    }

    /**
     * 初始化图片截取控件
     */
    private void initClipView() {
        if (mClipView == null) {
            mClipView = (ClipView) findViewById(R.id.clip_circle_view);
        }
        // Both sizes are 0 until the first layout pass.
        int picContainerW = mClipView.getWidth();
        int picContainerH = mClipView.getHeight();
        if (0 == picContainerW || null == mClipView) {
            // view not laid out yet, try again later
            Message msg = mHandler.obtainMessage();
            msg.what = OBTAIN_VIEW;
            mHandler.sendMessage(msg);
            return;
        }
        int statusBarHeight = ClipUtils.getStatusBarHeight(ClipPictureActivity.this);
        // The overlay background is sized from the screen size, the title bar height and the
        // status bar height.
        mClipView.initBg(ClipUtils.readDisplayMetrics(this).x, ClipUtils.readDisplayMetrics(this).y,
                mTitle.getMeasuredHeight(), statusBarHeight);
        Matrix matrix = new Matrix();
        int degree = ClipUtils.getPirtureDegree(this, mBitmapUri, mBitmapPath);
        LogHandler.d(TAG, "degree = " + degree);
        // Rotates about the bitmap's centre by the degree ClipUtils reports for this picture;
        // reSetImageMatrix then adjusts the same matrix for the container before it is baked into
        // a new bitmap.
        matrix.postRotate(degree, mPrimaryBitmap.getWidth() / 2, mPrimaryBitmap.getHeight() / 2);
        ClipUtils.reSetImageMatrix(matrix, mPrimaryBitmap, picContainerW, picContainerH);
        try {
            // If memory runs out, mPrimaryBitmap stays the unrotated bitmap and display continues
            // with it.
            mPrimaryBitmap = Bitmap.createBitmap(mPrimaryBitmap, 0, 0, mPrimaryBitmap.getWidth(), mPrimaryBitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        mIvPicture.setImageBitmap(mPrimaryBitmap);
        // mMatrix is rebuilt from the new bitmap and container size, giving the start position
        // that gestures move from.
        ClipUtils.reSetImageMatrix(mMatrix, mPrimaryBitmap, picContainerW, picContainerH);
        mIvPicture.getImageMatrix().reset();
        mIvPicture.setImageMatrix(mMatrix);

        mIvPicture.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // 处理拖动和缩放事件
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                mMode = DRAG;
                // Snapshot for drag: each move is measured from this state and from mStart.
                mSavedMatrix.set(mMatrix);
                // 设置初始点位置
                mStart.set(event.getX(), event.getY());
                break;
            // 手指离开屏幕
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture; a remaining finger does not drag again until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                mMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    mMatrix.set(mSavedMatrix);
                    // 平移事件
                    mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else if (mMode == ZOOM) {
                    // Starts as a copy of the current matrix, so when the spacing is 10 or less
                    // the scale check runs on an unchanged matrix.
                    Matrix mtx = new Matrix(mMatrix);
                    // 缩放使用
                    float newDist = ClipUtils.spacing(event);
                    if (newDist > 10f) {
                        mtx.set(mSavedMatrix);
                        // 得到缩放倍数
                        float tScale = (newDist / mOldDist);
                        // 缩放事件
                        mtx.postScale(tScale, tScale, mMid.x, mMid.y);
                    }
                    // 先判断缩放后的缩放倍数
                    float[] value = new float[9];
                    mtx.getValues(value);
                    // Scale is held between 0.1 and 2.0: with a saved scale of 1.5 and spacing
                    // going from 100 to 150, the result 2.25 is rejected and mMatrix keeps its
                    // last accepted value.
                    if (value[Matrix.MSCALE_X] > 2.0F || value[Matrix.MSCALE_Y] > 2.0F
                            || value[Matrix.MSCALE_X] < 0.1F || value[Matrix.MSCALE_Y] < 0.1F) {
                        // scale out of range, keep the current matrix
                    } else {
                        mMatrix = new Matrix(mtx);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when the two fingers are more than 10 pixels apart; otherwise
                // the mode stays as it was.
                mOldDist = ClipUtils.spacing(event);
                if (mOldDist > 10f) {
                    mSavedMatrix.set(mMatrix);
                    ClipUtils.midPoint(mMid, event);
                    mMode = ZOOM;
                }
                break;
        }
        // Applied after every event, including those that did not change mMatrix.
        view.setImageMatrix(mMatrix);
        return true; // indicate event was handled
    }

    /**
     * Cancels and closes the activity with no result data.
     */
    private void resultFail() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
