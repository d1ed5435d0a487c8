/*
 * Wraps every subclass layout in a shared frame with a normal content area, an optional header and
 * a network-error view that can trigger a reload. onCreate builds the frame, then calls the
 * subclass hooks in order: initData, initHeadView, initContentView and initEvent. setContentView
 * is overridden so that subclass layouts go inside the normal area instead of replacing the frame.
 * As an IProcessView4Task, the activity lets tasks show or dismiss a LoadingDialog fragment and
 * switch between the normal and error views. While resumed, it registers itself as the current
 * activity in SchoolLifeGlobal.
 */
package com.nd.schoollife.ui.common.base;

import com.nd.schoollife.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.fragment.LoadingDialog;

public abstract class BaseFragmentActivity extends BaseActivity implements IProcessView4Task {

    /**
     * Set to this in onCreate before any hook runs, so the overridden setContentView can inflate
     * with it from initContentView.
     */
    protected Context mCtx;

    /**
     * 重新加载按钮点击事件
     */
    private OnReloadClickedListener mOnReloadClickedListener = null;

    /**
     * 网络错误时的视图
     */
    private LinearLayout emptyView = null;

    /**
     * 正常显示的视图
     */
    private RelativeLayout normalView = null;

    /**
     * 网络错误视图是否显示
     */
    private boolean isEmptyViewShowing = false;

    private Button btnBack = null;

    /** 空列表时，自定义的head view */
    private View customEmptyHeaderView = null;

    private FrameLayout headerViewContainer = null;

    /**
     * Holds the most recent loading fragment; showLoading replaces it on every call.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * True between onResume and onPause; onDestroy clears the global current activity only while
     * this is still set.
     */
    private boolean isCurActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this ;
        // An exception from any hook is logged and the remaining hooks are skipped, leaving the
        // activity open with whatever was built.
        try {
            this.initBaseView();
            this.initData(savedInstanceState);
            this.customEmptyHeaderView = initHeadView(this);

            // The header is shown only when the subclass returns a view and the layout has the
            // header container.
            if (this.customEmptyHeaderView != null && headerViewContainer != null) {
                this.headerViewContainer.addView(customEmptyHeaderView);
                this.headerViewContainer.setVisibility(View.VISIBLE);
            }

            this.initContentView();
            this.initEvent();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(BaseFragmentActivity.class.getSimpleName(), e.getMessage());
        }

    }

    /**
     * 初始化基视图
     */
    private void initBaseView() {
        // Calls super.setContentView because this class's own override inflates into normalView,
        // which does not exist yet.
        super.setContentView(R.layout.forum_base_fragment_activity);
        this.normalView = (RelativeLayout) findViewById(R.id.base_fragment_normal_view);
        this.headerViewContainer = (FrameLayout) findViewById(R.id.base_fragment_header);
        this.emptyView = (LinearLayout) findViewById(R.id.base_fragment_network_error);
        this.emptyView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The reload listener is called only when one is set. Afterwards the error view is
                // hidden, but the normal view's visibility and isEmptyViewShowing stay as they
                // were.
                if(view.getId() == R.id.base_fragment_network_error){

                    if(mOnReloadClickedListener != null ){
                        mOnReloadClickedListener.onReloadClicked();
                        BaseFragmentActivity.this.emptyView.setVisibility(View.GONE);
                    }

                }
            }
        });
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * 获得基页面根视图
     * @return
     */
    protected View getRootView(){
        return findViewById(R.id.base_root_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SchoolLifeGlobal.getInstance().setCurActivity(this);
        isCurActivity = true;
    }

    @Override
    protected void onPause() {
        // The global current activity is cleared before super.onPause.
        SchoolLifeGlobal.getInstance().setCurActivity(null);
        isCurActivity = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isCurActivity) {
            SchoolLifeGlobal.getInstance().setCurActivity(null);
        }
        super.onDestroy();
    }

    public View getEmptyHeaderView() {
        return customEmptyHeaderView;
    }

    public void setOnReloadClickListener(OnReloadClickedListener listener){
        this.mOnReloadClickedListener = listener;
    }

    public boolean isEmptyViewShowing(){
        return this.isEmptyViewShowing;
    }

    public void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.normalView.setVisibility(View.GONE);
        this.isEmptyViewShowing = true;
    }

    public void hideEmptyView() {
        this.normalView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.isEmptyViewShowing = false;
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initContentView();

    protected abstract void initEvent();

    protected abstract View initHeadView(Context context);

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into normalView as the parent, so the layout is appended inside the frame
        // rather than replacing it.
        LayoutInflater.from(mCtx).inflate(layoutResID, normalView);
    }

    @Override
    public void showLoading() {
        if (!isFinishing()) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            // The previous loading dialog is removed in the same transaction that adds the new
            // one, so only one is tracked.
            if (loadingDialog != null) {
                ft.remove(loadingDialog);
            }
            loadingDialog = new LoadingDialog();
            ft.add(loadingDialog, "loading").commitAllowingStateLoss();
        }
    }

    @Override
    public void dismissLoading() {
        if (!isFinishing()) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (loadingDialog != null) {
                ft.remove(loadingDialog).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void processReloadViewDisplay(boolean isSuccess) {
        // Without a reload listener, neither a success nor a failure changes which view is
        // visible.
        if (this.mOnReloadClickedListener != null) {
            if (isSuccess) {
                this.hideEmptyView();
            } else {
                this.showEmptyView();
            }
        }
    }
}
