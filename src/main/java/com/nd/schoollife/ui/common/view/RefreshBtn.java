/*
 * Refresh button that spins its icon while a refresh runs. A click asks the listener whether to
 * start; a true return starts an endless two-turn rotation, and the listener's owner must later
 * call stopRoting. The isRoting flag blocks further clicks and repeated starts until stopRoting
 * clears it.
 */
package com.nd.schoollife.ui.common.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 点击后旋转图标的刷新按钮
 */
public class RefreshBtn extends RelativeLayout {
    
    static final int ROTATION_ANIMATION_DURATION = 1200;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    
    public interface RefreshBtnOnClickListener {
        /**
         * 点击按钮
         * @param v 被点击的刷新按钮
         * @return 是否立即执行刷新动画,返回FALSE则不执行,否则则执行,由接口实现类控制动画结束动作
         */
        public boolean onRefreshOnClick(RefreshBtn v);
    }
    private Context mContext;
    
    /**
     * True from refreshingImpl until stopRoting; guards both the click handler and refreshingImpl
     * against restarting the animation.
     */
    private boolean isRoting = false;
    
    private ImageView mImageView;
    
    private RefreshBtnOnClickListener mOnClickListener;
    
    private final Matrix mHeaderImageMatrix;
    private final Animation mRotateAnimation;
    
    public boolean isRoting() {
        return isRoting;
    }

    public RefreshBtn(Context context) {
        this(context, null);
    }
    
    public RefreshBtn(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RefreshBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mContext = context;
        
        // Must run before the lines below because it assigns mImageView.
        initView();
        
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImageMatrix = new Matrix();
        mImageView.setImageMatrix(mHeaderImageMatrix);
        
        // Turns -720 degrees about the icon centre in 1200 ms, i.e. two counter-clockwise turns
        // per cycle, restarted forever at constant speed.
        mRotateAnimation = new RotateAnimation(0, -720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }
    
    public void setRefreshOnClickListener(RefreshBtnOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    
    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.forum_refresh_btn, null);

        mImageView = (ImageView) view.findViewById(R.id.iv_refresh);
        
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(view);
        
        this.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clicks are ignored while spinning or when no listener is set.
                if (mOnClickListener != null && !isRoting) {
                    if (mOnClickListener.onRefreshOnClick(RefreshBtn.this)) {
                        refreshingImpl();
                    }
                }
            }
        });
    }

    /**
     * 可由外部实现类调用,强制启动刷新动画
     */
    public void refreshingImpl() {
        if (!isRoting) {
            isRoting = true;
            mImageView.startAnimation(mRotateAnimation);
        }
    }
    
    /**
     * 可由外部实现类调用,强制停止动画
     */
    public void stopRoting() {
        // Clearing the animation alone does not reset the state, so the matrix is reset and the
        // flag cleared to allow the next refresh.
        mImageView.clearAnimation();
        resetImageRotation();
        isRoting = false;
    }
    
    private void resetImageRotation() {
        if (null != mHeaderImageMatrix) {
            mHeaderImageMatrix.reset();
            mImageView.setImageMatrix(mHeaderImageMatrix);
        }
    }
}
