/*
 * A title bar that inflates its own children into itself and exposes setters for the title text
 * and for the buttons' visibility and background. Back and right button clicks go to an optional
 * TitleBarCallback. Without a callback, back finishes the hosting Activity when the context is
 * one, and the right button does nothing.
 */
package com.nd.android.weiboui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weiboui.R;

public class MicroblogTitleBar extends RelativeLayout implements View.OnClickListener{
    private Button btnBack;
    private Button btnRight;
    private TextView tvTitle;

    private TitleBarCallback mCallback;
    
    private Context mContext;
    
    public MicroblogTitleBar(Context context) {
        // Both shorter constructors chain into the three-argument one, so init runs exactly once.
        this(context, null);
    }
    
    public MicroblogTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MicroblogTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        mContext = context;
        
        this.setBackgroundResource(R.drawable.common_header_bg);
        // Attaching to this makes the layout's views children of this RelativeLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(mContext).inflate(R.layout.weibo_title_bar,this,true);
        btnBack = (Button) this.findViewById(R.id.back);
        btnRight = (Button) this.findViewById(R.id.right_btn);
        tvTitle = (TextView) this.findViewById(R.id.actionbar_title);
        
        // Replaces any background the layout set on the back button.
        btnBack.setBackgroundResource(R.drawable.weibo_xy_btn_header_back_bg);
        
        btnBack.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }
    
    public void setCallback(TitleBarCallback callback) {
        this.mCallback = callback;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if (mCallback != null) {
                mCallback.handleBackButtonClick();
            } else {
                // With no callback and a context that is not an Activity, the back click has no
                // effect.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
            
        } else if (id == R.id.right_btn) {
            if (mCallback != null) {
                mCallback.handleRightButtonClick();
            }
        } 
    }
    
    public void setRightButtonVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }
    
    public void setRightButtonBackground(int resId) {
        btnRight.setBackgroundResource(resId);
    }
    
    public void setLeftButtonVisibility(int visibility){
        btnBack.setVisibility(visibility);
    }
    
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }
    
    public void setTitle(String title) {
        tvTitle.setText(title);
    }
    
    /**
     * Implemented by the host to take over both button clicks.
     */
    public interface TitleBarCallback {
        public void handleBackButtonClick();
        public void handleRightButtonClick();
    }
}
