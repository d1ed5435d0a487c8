/*
 * An ImageView that spins around its centre while visible, one turn per second at constant speed,
 * and stops when hidden.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载中图标: 显示时不停旋转
 */
public class LoadingImageView extends ImageView {
    private final RotateAnimation mRotate;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        // The constructor never starts the rotation; it runs only after setVisibility(VISIBLE).
        super(context, attrs);
        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setInterpolator(new LinearInterpolator());
    }

    public void setLoadingIcon(int resId) {
        setImageResource(resId);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation(mRotate);
        } else {
            // Both INVISIBLE and GONE stop the rotation.
            clearAnimation();
        }
    }
}
