/*
 * An ImageView that shows a loading icon as its background and runs the waiting animation. The
 * animation starts at construction and is restarted or cleared whenever visibility changes.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nd.sdp.star.R;

public class WaitingImageView extends ImageView {

	private Animation mAnimation;

	public WaitingImageView(Context context) {
		super(context);
		init(context);
	}

	public WaitingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaitingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		setBackgroundResource(R.drawable.common_icon_loading);
		// The loaded animation is kept so that setVisibility can restart the same instance.
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.waiting);
		startAnimation(mAnimation);
	}
	
	
	public void setWaitingIcon(int resid){
		setBackgroundResource(resid);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			startAnimation(mAnimation);
		}
		else{
			// For INVISIBLE or GONE the animation is detached, so it no longer runs on this view
			// while hidden.
			setAnimation(null);
		}
	}


}
