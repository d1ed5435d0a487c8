/*
 * Gives a non-View class the same loading, error and content handling as BaseView by inflating the
 * shared base layout into a detached RelativeLayout. Callers fetch that layout with
 * getViewContainer and add it to their own hierarchy. As an IProcessView4Task it can be passed to
 * the BaseTask constructor so a task toggles its spinner and error view. Subclasses get mCtx and
 * mInflater, and put content into the inner container through setContentView.
 */
package com.nd.schoollife.ui.common.base;

import com.nd.schoollife.R;

import android.content.Context;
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
 *         <p>2> public View setContentView(int layoutResID)<p>
 */
public abstract class BaseViewManager implements IProcessView4Task{
    public static final String TAG = BaseViewManager.class.getSimpleName();

    private RelativeLayout mViewContainer;
    protected Context mCtx;
    private RelativeLayout mContainerLayout;
    private OnReloadClickedListener mOnReloadClickedListener;
    private LinearLayout mErrorView;
    protected LayoutInflater mInflater;
    private ProgressBar mLoadingProgressBar;
    private boolean isEmptyViewShowing=false;
    
    public BaseViewManager(Context context) {
        mCtx = context;
        initView();
    }
    
    public RelativeLayout getViewContainer() {
        return mViewContainer;
    }

    private void initView() {
        mInflater = LayoutInflater.from(mCtx);
        // The null root leaves the returned layout unattached, so getViewContainer's result must
        // be added to a parent by the caller.
        mViewContainer = (RelativeLayout) mInflater.inflate(R.layout.forum_view_base_layout, null);
        mErrorView = (LinearLayout) mViewContainer.findViewById(R.id.base_network_error_view);
        mContainerLayout = (RelativeLayout) mViewContainer.findViewById(R.id.base_container_view);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.base_network_error_view) {
                    if (null != mOnReloadClickedListener) {
                        // The error view is hidden, but the container stays GONE and
                        // isEmptyViewShowing stays true until hideErrorView is called.
                        mOnReloadClickedListener.onReloadClicked();
                        mErrorView.setVisibility(View.GONE);
                    }
                }
            }});
        mErrorView.setVisibility(View.GONE);
    }

    // 显示内容布局 
    public void setContentView(View contentView) {
    	mContainerLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 显示内容布局
    public View setContentView(int layoutResID) {
        // With a non-null root, inflate attaches the layout and returns the root, so the value
        // returned is mContainerLayout, not the inflated layout's top view.
        return LayoutInflater.from(mCtx).inflate(layoutResID, mContainerLayout);
    }

    // 控制点击重新加载
    public void setOnReloadClickListener(OnReloadClickedListener listener) {
        this.mOnReloadClickedListener = listener;

    }
    
    /**
     * 显示加载动画
     */
    public void showLoading(){
    	if(mViewContainer==null){
    		LogUtil.e(TAG, "mViewContainer is null");
    	}else{
	        try {
	            // The lookup runs on the first call only; a failed lookup or cast is logged and
	            // swallowed.
	            if (null == mLoadingProgressBar){
	            	mLoadingProgressBar = (ProgressBar) mViewContainer.findViewById(R.id.pb_baseview_loading);
	            } 
	            if (mLoadingProgressBar.getVisibility() == View.GONE){
	            	mLoadingProgressBar.setVisibility(View.VISIBLE);
	            }
	        } catch(Exception e) {
	        	LogUtil.e(TAG, e.getMessage());
	        }
    	}
    }
    
    /**
     * 隐藏加载动画
     */
    public void dismissLoading() {
        try {
            // A null field, meaning showLoading was never called, makes this a no-op.
            if (null != mLoadingProgressBar && mLoadingProgressBar.getVisibility() == View.VISIBLE) {
            	mLoadingProgressBar.setVisibility(View.GONE);
            }
        } catch(Exception e) {
        	LogUtil.e(TAG, e.getMessage());
        }
    }

    //判断当前是否显示错误页面
    public boolean isEmptyViewShowing(){
    	// Reflects only the last showErrorView or hideErrorView call.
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
        // With no reload listener, processReloadViewDisplay leaves the views unchanged.
        if (null != mOnReloadClickedListener) {
            if (result){
            	hideErrorView();
            } else {
            	showErrorView();
            }
        }
    }

}
