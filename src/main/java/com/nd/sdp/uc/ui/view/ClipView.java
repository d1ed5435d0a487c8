/*
 * Builds a translucent dark overlay with a transparent square hole outlined in white, and later
 * cuts the same square out of a full-screen screenshot. initBg must run first. It derives the
 * square's position from the screen size minus the action bar and status bar. It then renders the
 * overlay through three successive ARGB bitmaps and sets the last one as the view background.
 * getClipBitmap reuses the stored square and shifts it down by both bar heights, because the
 * screenshot covers the whole screen while the overlay starts below the bars.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 截图框View 用于裁剪大图放入截图框
 */
public class ClipView extends View {

    //  位于截图框最外围的背景颜色
    private static final int BG_COLOR = 0x7F000000;

    /**
     * All size and position fields are filled only by initBg, and getClipBitmap reads them, so
     * initBg must be called before it.
     */
    private int mScreenWidth;  //  屏幕宽度
    private int mScreenHeight;  //  屏幕高度

    //小结的顶部
    private int mRectTop;

    //小结的右边
    private int mRectRight;

    //小结的底部
    private int mRectBottom;

    //小结的宽度同时也是高度
    private int mRectSize;

    //小结的左边
    private int mRectLeft;

    private int mBitmapHeight;
    private int mStatusBarHeight;
    private int mActionBarHeight;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *使用Bitmap组合成截图框形状的镂空图
     *
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    public void initBg(int screenWidth, int screenHeight, int actionBarHeight, int statusBarHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mActionBarHeight = actionBarHeight;
        mStatusBarHeight  = statusBarHeight;
        // The overlay covers only the area below the two bars, e.g. 1920 − 168 − 72 = 1680.
        mBitmapHeight = mScreenHeight - mActionBarHeight - mStatusBarHeight;

        //截图框
        mRectSize = (int) (mScreenWidth * 0.618);

        // Centers the square. With width 1080, the size is (int) 667.44 = 667, left = (1080 − 667)
        // / 2 = 206 and top = (1680 − 667) / 2 = 506, giving right 873 and bottom 1173. Integer
        // division drops the half pixel.
        mRectLeft = (mScreenWidth - mRectSize) / 2;
        mRectTop = (mBitmapHeight - mRectSize) /2;
        mRectRight = mRectLeft + mRectSize;
        mRectBottom = mRectTop + mRectSize;

        // 1、产生一个矩形的灰色背景图
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Step one fills a full-size bitmap with the half-transparent black BG_COLOR.
        Bitmap bgBitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);
        Rect outRect = new Rect(0, 0, mScreenWidth, mBitmapHeight);
        paint.setColor(BG_COLOR);
        bgCanvas.drawRect(outRect, paint);
        bgCanvas.drawBitmap(bgBitmap, outRect, outRect, paint);
        //使用saveLayer确保其在一个single layer中渲染
        bgCanvas.saveLayer(new RectF(outRect),paint,Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        bgCanvas.restore();

        paint.reset();

        // 2、将不透明的矩形画在背景上,形成镂空效果
        Bitmap circleBitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        Canvas circleCanvas = new Canvas(circleBitmap);
        Drawable imageDrawable = new BitmapDrawable(bgBitmap);
        paint.setColor(0xFFFFFFFF);
        Rect circleRoundRect = new Rect(0, 0, mScreenWidth, mBitmapHeight);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        RectF circleRect = new RectF(mRectLeft, mRectTop, mRectRight, mRectBottom);
        path.addRect(circleRect, Path.Direction.CW);
        path.close();
        // The opaque white square drawn here becomes the destination that the gray layer is
        // composited against.
        circleCanvas.drawPath(path, paint);

        //使用PorterDuff.Mode.SRC_OUT 来达到镂空
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        imageDrawable.setBounds(0, 0, mScreenWidth, mBitmapHeight);
        // On restore, the layer holding the gray image is composited through this paint with
        // SRC_OUT. That keeps the source only where the white square is absent, so the square ends
        // up fully transparent and the rest stays gray.
        circleCanvas.saveLayer(new RectF(circleRoundRect), paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        imageDrawable.draw(circleCanvas);
        circleCanvas.restore();

        paint.reset();
        path.reset();

        // bgBitmap can be recycled only after imageDrawable has drawn it, because the drawable
        // reads its pixels.
        bgBitmap.recycle();

        //  3、把形成的镂空图画在画布上、同时画白色的边框
        Bitmap circleFrameBitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleFrameBitmap);
        Drawable frameDrawable = new BitmapDrawable(circleBitmap);

        //画白色边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(0xffffffff);

        //使用PorterDuff.Mode.DST_OVER 合成镂空和白边框
        RectF frameRoundRect = new RectF(0, 0, mScreenWidth, mBitmapHeight);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //将边框向外扩1像素，避免和镂空区域重合
        RectF frameRect = new RectF(mRectLeft - 1, mRectTop - 1, mRectRight + 1, mRectBottom + 1);
        // With a 2-pixel stroke centered on an edge one pixel outside the hole, the border covers
        // exactly the two pixels next to it. For left 206 the stroke spans x 204 to 206 and does
        // not overlap the hole.
        path.addRect(frameRect, Path.Direction.CW);
        path.close();
        canvas.drawPath(path, paint);

        // DST_OVER puts the holed image beneath what is already on the canvas, so the white border
        // stays on top wherever they meet.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        frameDrawable.setBounds(0, 0, mScreenWidth, mBitmapHeight);
        canvas.saveLayer(frameRoundRect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        frameDrawable.draw(canvas);
        canvas.restore();

        paint.reset();
        path.reset();

        // circleBitmap is no longer needed once drawn. circleFrameBitmap is kept alive by the
        // background drawable and is not recycled.
        circleBitmap.recycle();

        Drawable mDrawable = new BitmapDrawable(circleFrameBitmap);
        // The background is scaled to the view's bounds, so the stored square lines up with the
        // visible hole only when this view is laid out at screenWidth by mBitmapHeight.
        setBackgroundDrawable(mDrawable);
    }

    /**
     * 获取框内截图
     *
     * @return  Bitmap
     */
    public Bitmap getClipBitmap(Bitmap screenShoot) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);

        // With the numbers above, the crop starts at x 209 and y 506 + 168 + 72 + 3 = 749 and is
        // 664 pixels wide and tall. The 3-pixel inset keeps the white border out.
        // Bitmap.createBitmap throws IllegalArgumentException if the screenshot does not reach y +
        // 664.
        Bitmap finalBitmap = Bitmap.createBitmap(screenShoot,
                mRectLeft + 3,  //边框问题，所以+3-3
                mRectTop + mActionBarHeight + mStatusBarHeight + 3,
                mRectSize - 3,
                mRectSize - 3);

        // The output is mRectSize square, so the 664-pixel crop is scaled up to 667 by the
        // drawable bounds below.
        Bitmap clipBitmap = Bitmap.createBitmap(mRectSize, mRectSize, Bitmap.Config.ARGB_8888);
        Drawable imageDrawable = new BitmapDrawable(finalBitmap);
        Canvas canvas = new Canvas(clipBitmap);

        RectF roundRect = new RectF(0, 0, mRectSize, mRectSize);
        RectF circleRect = new RectF(0, 0, mRectSize, mRectSize);

        Path path = new Path();
        path.addRect(circleRect, Path.Direction.CW);
        path.close();

        canvas.drawPath(path, paint);

        //使用PorterDuff.Mode.SRC_IN 只保留框内的图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        imageDrawable.setBounds(0, 0, mRectSize, mRectSize);
        // SRC_IN keeps the layer only where the white square is opaque. Because the square fills
        // the whole bitmap, the result is the crop stretched over the full output.
        canvas.saveLayer(roundRect, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        imageDrawable.draw(canvas);
        canvas.restore();

        paint.reset();
        path.reset();

        return clipBitmap;
    }
}
