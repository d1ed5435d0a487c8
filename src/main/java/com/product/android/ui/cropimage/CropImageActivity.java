/*
 * Lets the user pan, pinch-zoom or double-tap-zoom a picture behind a fixed square frame, then
 * saves the framed area as a new image. onCreate reads the source Uri and output size from the
 * intent and starts LoadImageTask to decode and rotate the bitmap. The task's success step shows
 * the bitmap and calls init to fit it to the view. Touches edit mMatrix. On save, getBitmap cuts
 * the square out of a window screenshot using CropView's offsets, and SaveCropTask scales it,
 * stores it and returns its Uri through setResult.
 */
package com.product.android.ui.cropimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.ui.gif.BitmapToolkit;
import com.common.android.utils.ImageUtils;
import com.common.android.utils.ToastUtils;
import com.common.android.utils.task.progressTask.ProgressTask;

import java.io.File;

import forum.resources.ForumResources;

/***
 * 保存选择区域操作为异步操作，界面控制需自行写成方法 编辑论坛资源位
 */
public class CropImageActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Touch modes: NONE ignores moves, DRAG_IMAGE translates the image, ZOOM_IMAGE scales it about
	 * the midpoint of the two fingers.
	 */
	private static final int NONE = 0;
	private static final int DRAG_IMAGE = 1;
	private static final int ZOOM_IMAGE = 2;

	// 两次点击时间间隔
	private static final int DOUBLE_CLICK_TIME_SPACE = 250;

	// 最小缩放距离
	private static final float DISTANCE_AT_LEAST = 10;

	/**
	 * Message code that makes mHandler run init again.
	 */
	private static final int OBTAIN_VIEW = 1;

	private ImageView mIvImg;
	private TextView tvSaveAlbum;

	private CropView mCropView;
	private Button mBtnSave;

	// 截取区域大小，参照传入尺寸。
	private int mAvatarHeight = 640;
	private int mAvatarWidth = 640;

	/**
	 * mMatrix is the live image transform. mSaveMatrix is a snapshot taken when a gesture starts,
	 * so each move applies its full offset from that start instead of adding up steps.
	 */
	private Matrix mMatrix = new Matrix(); // 矩阵
	private Matrix mSaveMatrix = new Matrix();

	private PointF mStartPoint = new PointF(); // 移动时起点
	private PointF mMultiPoint = new PointF(); // 缩放时中点
	private float mOldDistance; // 缩放时两点距离

	private int mMode = NONE; // 模式

	/**
	 * Tracks whether a double tap has enlarged the image; the next double tap restores the fitted
	 * view.
	 */
	private boolean isBigImg = false;

	private long mLastClickTime = 0;

	/**
	 * The fit scale and centering offsets computed in init. changeSize reuses them to restore the
	 * fitted view.
	 */
	private float mScale;
	private float mSubX;
	private float mSubY;
	/**
	 * Zoom factor for a double tap; init lowers it for images only slightly larger than the view.
	 */
	private float mBigScale = 3f;
	private boolean isSavePhoto = false;

	private ImageButton mReturnBtn;

	// 状态条高度
	private int mStatusBarHeight = 0;

	// 原始位图
	private Bitmap mPrimaryBitmap = null;

	// 原始Uri
	Uri mOriginalUri = null;

	/**
	 * Posts init back to the main loop until the crop view has been laid out.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case OBTAIN_VIEW:
					init();

					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ForumResources.LayoutRes2.forum_activity_portrait_crop);

		TextView tvMove = (TextView) findViewById(ForumResources.IdRes.tv_move_zoom);
		tvMove.getBackground().setAlpha(77);

		tvSaveAlbum = (TextView) findViewById(ForumResources.IdRes.tv_save_to_album);
		tvSaveAlbum.setOnClickListener(this);

		mIvImg = (ImageView) findViewById(ForumResources.IdRes.src_img);
		mIvImg.setOnTouchListener(this);

		mReturnBtn = (ImageButton) findViewById(ForumResources.IdRes.imgBtn_portrait_return);
		mReturnBtn.getBackground().setAlpha(0);
		mReturnBtn.setOnClickListener(this);

		// With no source Uri the user sees a toast and the screen closes before any loading
		// starts.
		if ((getIntent() == null) || (!getIntent().hasExtra("mCropUri")))
		{
			ToastUtils.display(this, getResources().getString(ForumResources.StringRes.forum_portrait_no_picture));
			finish();
			return;
		}

		Intent intent = getIntent();
		mOriginalUri = Uri.parse(intent.getStringExtra("mCropUri"));
		// outputX is read into mAvatarHeight and outputY into mAvatarWidth; both default to 640.
		mAvatarHeight = intent.getIntExtra("outputX", mAvatarHeight);
		mAvatarWidth = intent.getIntExtra("outputY", mAvatarWidth);

		mBtnSave = (Button) findViewById(ForumResources.IdRes.btn_crop_save);
		mBtnSave.setOnClickListener(this);

		// init is not called here; LoadImageTask calls it once the bitmap is ready.
		new LoadImageTask(this,ForumResources.StringRes.forum_wait_for_loading_image).execute(new Void[0]);

	}

	private void init()
	{
		mCropView = (CropView) findViewById(ForumResources.IdRes.iv_crop_image);
		// 恢复。没有进行初始化 暂时提交判断
		if (mCropView == null)
		{
			return;
		}
		int mContentW = mCropView.getWidth();
		int mContentH = mCropView.getHeight();
		// 控件尚未完成布局时，稍后再初始化
		if ((mContentW == 0) || (mCropView == null))
		{
			// While the view width is still zero, init reposts itself and returns, and this
			// repeats until layout gives the view a size.
			Message msg = mHandler.obtainMessage();
			msg.what = OBTAIN_VIEW;
			mHandler.sendMessage(msg);
			return;
		}

		float mPrimaryW = mPrimaryBitmap.getWidth();
		float mPrimaryH = mPrimaryBitmap.getHeight();

		// The smaller ratio makes the whole image fit. For a 720x1000 view and a 1440x1200 image,
		// scaleW is 0.5, scaleH is about 0.833, and mScale is 0.5.
		float scaleW = mContentW / mPrimaryW;
		float scaleH = mContentH / mPrimaryH;

		mScale = (scaleW < scaleH) ? scaleW : scaleH; // 缩放比例
		// 问题：图像小于裁剪区域时，不能缩小；
		if ((mScale < 1.0f) && ((1.0f / mScale) < mBigScale))
		{
			// Runs only for an image larger than the view whose shrink factor is under 3. With
			// mScale 0.5, 1/0.5 = 2 and mBigScale becomes (2 + 0.5) / 2 = 1.25.
			mBigScale = (float) (1.0f / mScale + 0.5) / 2;
		}
		// Centering offsets. In the same example, mSubX = (720 - 720) / 2 = 0 and mSubY = (1000 -
		// 600) / 2 = 200.
		mSubX = (mContentW - mScale * mPrimaryW) / 2;
		mSubY = (mContentH - mScale * mPrimaryH) / 2;

		// Scaling comes before translating, so the offsets are in view pixels.
		mMatrix.postScale(mScale, mScale);
		mMatrix.postTranslate(mSubX, mSubY);

		mIvImg.setImageMatrix(mMatrix);
		// changeSize and getBitmap both need the status bar height.
		getBarHeight();

	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event)
	{
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// A second press within 250 ms of the previous one toggles the zoom instead of
				// starting a drag. The time is recorded on every press.
				if ((event.getEventTime() - mLastClickTime) < DOUBLE_CLICK_TIME_SPACE)
				{
					changeSize(event.getX(), event.getY());
				} else
				{
					mSaveMatrix.set(mMatrix);
					mStartPoint.set(event.getX(), event.getY());
					mMode = DRAG_IMAGE;
				}
				mLastClickTime = event.getEventTime();
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch starts only when the fingers are more than 10 px apart, which keeps the
				// later division away from tiny distances.
				mOldDistance = spacing(event);
				if (mOldDistance > DISTANCE_AT_LEAST)
				{
					mSaveMatrix.set(mMatrix);
					multidPoint(mMultiPoint, event);
					mMode = ZOOM_IMAGE;
				}
				break;

			// Lifting any finger ends the gesture, and the finger left down does not drag until a
			// new press.
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				mMode = NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mMode == DRAG_IMAGE)
				{
					// Restores the snapshot and applies the total offset since the press.
					mMatrix.set(mSaveMatrix);
					mMatrix.postTranslate(event.getX() - mStartPoint.x, event.getY() - mStartPoint.y);
				} else if (mMode == ZOOM_IMAGE)
				{
					float newDistance = spacing(event);
					if (newDistance > DISTANCE_AT_LEAST)
					{
						mMatrix.set(mSaveMatrix);
						// The ratio is taken against the distance at the second finger's press.
						// Going from 100 px to 150 px gives 1.5x about the saved midpoint.
						float scale = newDistance / mOldDistance;
						mMatrix.postScale(scale, scale, mMultiPoint.x, mMultiPoint.y);
					}
				}
				break;
		}
		view.setImageMatrix(mMatrix);
		// Returning true keeps the follow-up move and up events coming to this listener.
		return true; // indicate event was handled
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ForumResources.IdRes.btn_crop_save)
		{
			// A new save starts only when no earlier save task is running. The crop is captured
			// here, before the task executes.
			if ((processTask == null) || (processTask.getStatus() != AsyncTask.Status.RUNNING))
			{
				processTask = new SaveCropTask(this,ForumResources.StringRes.forum_wait);
				processTask.cropBitmap = getBitmap();
				processTask.execute(new Void[0]);//不等执行
			}

		} else if (id == ForumResources.IdRes.imgBtn_portrait_return)
		{
			finish();
		} else if (id == ForumResources.IdRes.tv_save_to_album)
		{
			// Toggles the option and switches its icon to match.
			isSavePhoto = !isSavePhoto;
			if (isSavePhoto)
				tvSaveAlbum.setCompoundDrawablesWithIntrinsicBounds(ForumResources.DrawableRes.forum_portrait_round_select, 0,
						0, 0);
			else
				tvSaveAlbum.setCompoundDrawablesWithIntrinsicBounds(ForumResources.DrawableRes.forum_portrait_round_no, 0, 0, 0);
		}
	}

	private Bitmap decodeUriAsBitmap(Uri uri)
	{
		Bitmap bitmap = null;
		try
		{
			// Any exception, such as an unreadable Uri, gives null.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Restoring rebuilds the fitted matrix from scratch. Enlarging multiplies the current matrix
	 * by mBigScale and then shifts it so the tapped point stays in place. With mBigScale 3 and x =
	 * 100, the point scales to 300 and Tx = -200 brings it back to 100. The y value is first
	 * reduced by the status bar height.
	 */
	private void changeSize(float x, float y)
	{
		if (isBigImg)
		{
			mMatrix.reset();
			mMatrix.postScale(mScale, mScale);
			mMatrix.postTranslate(mSubX, mSubY);
			isBigImg = false;
		} else
		{
			isBigImg = true;
			float Tx = -((mBigScale - 1) * x);
			float Ty = -((mBigScale - 1) * (y - mStatusBarHeight));
			mMatrix.postScale(mBigScale, mBigScale);
			mMatrix.postTranslate(Tx, Ty);
		}
	}

	/**
	 * 求俩点间的距离
	 */
	private float spacing(MotionEvent event)
	{
		// Only the first two pointers are used.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private SaveCropTask processTask;

	/**
	 * 求俩点间的中点坐标
	 */
	private void multidPoint(PointF point, MotionEvent event)
	{
		float bs1 = event.getX(0) + event.getX(1);
		float bs2 = event.getY(0) + event.getY(1);
		point.set(bs1 / 2, bs2 / 2);
	}

	private Bitmap getBitmap()
	{
		// The screenshot includes the status bar, so its height is refreshed before cutting.
		getBarHeight();

		Bitmap finalBitmap = null;
		Bitmap screenShoot = null;

		if (mCropView != null)
		{
			screenShoot = takeScreenShot();
			if ((screenShoot != null))
			{
				// The rectangle is the CropView square shifted down by the status bar, with 3 px
				// trimmed from each side so the frame lines stay out. For finallength 720 the
				// result is 714x714.
				finalBitmap = Bitmap.createBitmap(screenShoot,
						mCropView.requestWidth + 3,
						mCropView.requestHeight + mStatusBarHeight + 3,
						 mCropView.finallength - 6,
						mCropView.finallength - 6);

			}
			// createBitmap can return its source itself, so the screenshot is recycled only when
			// it is a different object.
			if (finalBitmap != screenShoot)
			{
				if (screenShoot != null)
				{
					if (!screenShoot.isRecycled())
					{
						screenShoot.recycle();
					}
				}
			}
		}

		return finalBitmap;
	}

	private void getBarHeight()
	{
		// 先取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		mStatusBarHeight = frame.top;
	}

	/**
	 * 截图，只有通过此方法生成的位图来截取才不会变形
	 */
	private Bitmap takeScreenShot()
	{
		View view = getWindow().getDecorView();
		// Turning the drawing cache off and on drops any earlier capture, so the screenshot shows
		// the current matrix.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 特意清空了。
		if (mPrimaryBitmap != null)
		{
			// Frees the decoded source image once the screen is gone.
			if (!mPrimaryBitmap.isRecycled())
			{
				mPrimaryBitmap.recycle();
				mPrimaryBitmap = null;
			}

		}
	}

	/**
	 * 保存文件此步会导致变形
	 * 
	 */
	class SaveCropTask extends ProgressTask
	{

		@Override
		protected Object doInBackground(Object[] params)
		{
			return saveImage((Void[])params);
		}

		/**
		 * Marks a failed save; doFail shows the failure toast only for this value.
		 */
		private final int defaultResult=-1;
		private Uri savedUri;
		private Bitmap cropBitmap;
		
		public SaveCropTask(Context context, int resId)
		{
			super(context, resId);
		}

		@Override
		protected void doSuccess()
		{
			Intent intent = new Intent();
			// The saved Uri is returned under the same key the input Uri came in.
			intent.putExtra("mCropUri", savedUri.toString());
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		protected void doFail(int result)
		{
			if (defaultResult==result)
			{
				ToastUtils.display(mContext, ForumResources.StringRes.forum_pic_crop_fail);
			}
		}

		protected Integer saveImage(Void... params){
			
			Bitmap finalBmp = cropBitmap;
			if (finalBmp == null)
			{
				return defaultResult;
			}
			// Resizes only when both the height and the width differ from the target. A 714x714
			// crop with a 640x640 target is rescaled.
			if ((finalBmp.getHeight() != mAvatarHeight) && (finalBmp.getWidth() != mAvatarWidth))
			{
				final Bitmap bakBit = BitmapToolkit.zoomBitmap(finalBmp, mAvatarHeight, mAvatarWidth);
				// The unscaled crop is freed once the resized copy exists.
				finalBmp.recycle();
				finalBmp = bakBit;
			}

			// The Uri is kept for doSuccess to return to the caller.
			savedUri = PortraitModify.insertImageToSD(mContext, finalBmp);

			if (finalBmp != null)
			{
				if (!finalBmp.isRecycled())
				{
					finalBmp.recycle();
				}
			}
			return 0;
		}
	}

	class LoadImageTask extends ProgressTask
	{

		@Override
		protected Object doInBackground(Object[] params) {
			return loadBitmap((Void[])params);
		}

		public LoadImageTask(Context context, int resId) {
			super(context, resId);
		}

		@Override
		protected void doSuccess() {

			// init may repost itself if the crop view has no size yet.
			mIvImg.setImageBitmap(mPrimaryBitmap);

			init();

		}

		@Override
		protected void doFail(int result) {
			finish();
		}
		
		protected Integer loadBitmap(Void... params){
			// A decode failure returns -1, and doFail then closes the screen.
			mPrimaryBitmap = decodeUriAsBitmap(mOriginalUri);
			if (mPrimaryBitmap != null)
			{
				// Rotation applies only when the Uri maps to an existing local file and
				// BitmapToolkit reports a positive degree for it.
				File cropCameraFile=new File(ImageUtils.getImgLocalPathByUri(CropImageActivity.this, mOriginalUri));
				if (cropCameraFile != null&&cropCameraFile.exists())
				{
					int rotateDegree = 0;
					if (cropCameraFile != null)
					{
						rotateDegree = BitmapToolkit.getDegree(cropCameraFile.getAbsolutePath());
					}
					if (rotateDegree > 0)
					{
						mPrimaryBitmap = BitmapToolkit.rotateBitmap(mPrimaryBitmap, rotateDegree);
					}

				}
				return 0;
				
			}else{
				return -1;
			}
		}

	}
}
