/*
 * Owns the petals of one falling effect and the bitmaps they draw. add picks a random image path
 * from the PetalInfo, loads and scales that image from assets once per path into a cache, and
 * appends a Petal that starts above the top edge. PetalView's threads then read and move
 * petalList. clear recycles every cached bitmap and empties both collections.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.module_im.common.utils.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PetalSet {

    // 花瓣所需显示距离顶部的距离
    private static final int Y_POSITION = -100;

    // 该两项为花瓣下落的速度
    private static final int Y_SEED = 2;
    private static final int X_SEED = 0;

    private static final double PETAL_IN_WEITH = 0.07;

    private Map<String, Bitmap> mBmpMap = new HashMap<String, Bitmap>();

    // 存放所有花瓣的集合
    public ArrayList<Petal> petalList = new ArrayList<Petal>();

    private PetalInfo mLiftPetal;
    
    private Random mRandom;

    public PetalSet(PetalInfo liftPetal) {
        mLiftPetal = liftPetal;
        mRandom = new Random();
    }

    public void add(int num, double start_time, Context context, int surfceWidth) {
        // 添加花瓣到集合中
        for (int i = 0; i < num; i++) {

            String imagePath = getImageResPath();
            // An empty path stops the whole loop, not just this petal.
            if (TextUtils.isEmpty(imagePath)){
                break;// 返回的结果为空所以不加入图片
            }
            Bitmap tempImage = null;
            if (mBmpMap.containsKey(imagePath)) {
                tempImage = mBmpMap.get(imagePath);
            }
            if (tempImage == null) {
                try {
                    InputStream is = context.getAssets().open(imagePath);
                    tempImage = BitmapFactory.decodeStream(is);
                    //　落花的大小需要基于屏幕的大小进行缩放
                    float scale = (float) (surfceWidth * PETAL_IN_WEITH)
                            / tempImage.getWidth();
                    // A petal's width is 7% of the surface width, multiplied by the zoom percent.
                    // For a 1000 px surface, a bitmap 35 px wide and a zoom of 150, the scale is
                    // 70 / 35 = 2, then 2 × 1.5 = 3.
                    scale *= (mLiftPetal.getZoom() / 100f);
                    if (scale != 1f) {
                        tempImage = CommonUtils.zoomImg(tempImage, scale);
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed load ends this call, so the remaining petals of num are not added.
                    return;
                }
                mBmpMap.put(imagePath, tempImage);
            }

            double x;
            x = 0;
            // Math.random() + 0.3 lies in [0.3, 1.3), so x falls in [0.18, 0.78) of the surface
            // width, which is 180 to 780 px for a 1000 px surface.
            int tempX = (int) (x + surfceWidth * 3 * (Math.random() + 0.3) / 5);
            int tempY = Y_POSITION;
            int verticalV = Y_SEED;
            int horizontalV = X_SEED;

            // 将花生成花瓣对象并加入到集合
            Petal petal = new Petal(tempImage, tempX, tempY, verticalV,
                    horizontalV, start_time);
            petalList.add(petal);
        }
    }

    /**
     * 获取一张图片路径
     */
    private String getImageResPath() {
        List<String> imageResPaths = mLiftPetal.getLiftResIds();
        int next = mRandom.nextInt(imageResPaths.size());
        String imgResPath = imageResPaths.get(next);
        return imgResPath;
    }

    public void clear() {
        try {
            for (Bitmap bmp : mBmpMap.values()) {
                bmp.recycle();
            }
            mBmpMap.clear();
            petalList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
