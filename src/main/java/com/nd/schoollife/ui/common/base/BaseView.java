/*
 * A RelativeLayout that inflates a shared base layout into itself: a content container, a network
 * error view and a loading progress bar. It implements IProcessView4Task so a BaseTask built with
 * this view can show and hide its loading and error state. Subclasses put their content into the
 * container through setContentView. The error view and the container are shown in turn, and a task
 * result changes them only when a reload listener is set.
 */
package com.nd.schoollife.ui.common.base;

import com.nd.schoollife.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;

/**
 *
 * <p>1.实现基类容错处理, 包括任务loading和 错误页面展示<p>
 * <p>2.任务回调时候调用回调显示错误页面的处理</p>
 * <p>3.提供给子类加载自定义内容布局的函数<p>
 *         <p>2> public void setContentView(int layoutResID)<p>
 */
public abstract class BaseView extends RelativeLayout implements IProcessView4Task {
	public static final String TAG = BaseView.class.getSimpleName();

    private Context mCtx;
    private RelativeLayout mContainerLayout;
    private OnReloadClickedListener mOnReloadClickedListener;
    private LinearLayout mErrorView;
    private ProgressBar mLoadingProgressBar;
    private boolean isEmptyViewShowing=false;
    
    public BaseView(Context context) {
        super(context);
        mCtx = context;
        // initView reads mCtx, so both constructors set it first.
        initView();
    }
    
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView();
    }
    
    /**
     * Returns the view itself, matching the BaseViewManager method that returns a separate
     * inflated container.
     */
    public RelativeLayout getViewContainer() {
    	return this;
    }

    private void initView() {
        // 引入自定义视图
        LayoutInflater.from(mCtx).inflate(R.layout.forum_view_base_layout,
                this);
        mErrorView = (LinearLayout) findViewById(R.id.base_network_error_view);
        mContainerLayout = (RelativeLayout) findViewById(R.id.base_container_view);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.base_network_error_view) {
                    if (null != mOnReloadClickedListener) {
                        mOnReloadClickedListener.onReloadClicked();
                        // Only the error view is hidden here; the container stays GONE and the
                        // flag stays true until hideErrorView runs. Without a listener a tap does
                        // nothing.
                        mErrorView.setVisibility(View.GONE);
                    }
                }
            }});
        mErrorView.setVisibility(View.GONE);
    }

    // 显示内容布局
    public void setContentView(View contentView) {
        // The view is added to the inner container, not to this layout, so hiding the container
        // hides all content.
        mContainerLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 显示内容布局
    public void setContentView(int layoutResID) {
        LayoutInflater.from(mCtx).inflate(layoutResID, mContainerLayout);
    }

    // 控制点击重新加载
    public void setOnReloadClickListener(OnReloadClickedListener listener) {
        this.mOnReloadClickedListener = listener;
    }
    
    /**
     * 显示加载动画
     */
    public void showLoading() {
        try {
            // The progress bar is looked up on first use. dismissLoading before any showLoading is
            // a no-op because the field is still null. A missing id ends in a logged exception,
            // not a crash.
            if (null == mLoadingProgressBar){
            	mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_baseview_loading);
            } 
            if (mLoadingProgressBar.getVisibility() == View.GONE){
            	mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
        	LogUtil.e(TAG, e.getMessage());
        }
    }
    
    /**
     * 隐藏加载动画
     */
    public void dismissLoading() {
        try {
            if (null != mLoadingProgressBar && mLoadingProgressBar.getVisibility() == View.VISIBLE) {
            	mLoadingProgressBar.setVisibility(View.GONE);
            }
        } catch(Exception e) {
        	LogUtil.e(TAG, e.getMessage());
        }
    }
    //判断当前是否显示错误页面
    public boolean isEmptyViewShowing(){
    	// Tracks only showErrorView and hideErrorView calls.
    	return isEmptyViewShowing;
    }
    //显示错误页面
    public void showErrorView(){
    	mErrorView.setVisibility(View.VISIBLE);
    	mContainerLayout.setVisibility(View.GONE);
    	isEmptyViewShowing = true;
    }
    //隐藏错误页面
    public void hideErrorView(){
    	mContainerLayout.setVisibility(View.VISIBLE);
    	mErrorView.setVisibility(View.GONE);
    	isEmptyViewShowing = false;
    }
    
    /**
     * 根据任务回调结果 控制ErrorView 视图的显示
     */
    @Override
    public void processReloadViewDisplay(boolean result) {
        // With no reload listener, task results never show the error view, since the user would
        // have no way to retry.
        if (null != mOnReloadClickedListener) {
            if (result){
            	hideErrorView();
            } else {
            	showErrorView();
            }
        }
    }
}
