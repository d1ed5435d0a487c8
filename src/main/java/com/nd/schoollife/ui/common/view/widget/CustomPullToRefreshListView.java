/*
 * Adds automatic load-more to the pull-to-refresh list, driven by the last-item-visible event and
 * shown as a footer. setActionMode maps the four ActionMode values to library modes. For the
 * load-more modes it also registers this view as its own last-item listener. The refresh listener
 * installed in init forwards pulls to the PullToActionListener. When the adapter implements
 * ILoadDataPageCtrl, each refresh or load first sets its action to 99 (refresh) or 98 (load more),
 * and its isShowLoadMoreView decides between loading and the "no more data" footer. The caller
 * must call onLoadMoreComplate after each load, or isLoadingMore stays true and later last-item
 * events are ignored.
 */
package com.nd.schoollife.ui.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.pagination.ILoadDataPageCtrl;
import com.nd.schoollife.R;

/**
 * 增加了上拉加载更多的功能。使用PullToActionListener实现下拉刷新与上拉加载更多的功能。<p>
 * 上拉加载更多模式下，数据已经全部加载完毕时，在ListView底部显示“没有更多数据”的效果。
 */
public class CustomPullToRefreshListView extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener{

    public static final String TAG = CustomPullToRefreshListView.class.getSimpleName();
    /**
     * Receives refresh and load-more requests; onPullUpToRefresh throws when it is null instead of
     * ignoring the pull.
     */
    private   PullToActionListener mActionListerner;
    
    private Context mCtx;
    /**
     * Defaults to ONLY_PULLDOWNTOREFRESH in init, but the library mode itself only changes when
     * setActionMode is called.
     */
    private ActionMode mActionMode;
    /** 正在加载更多时，显示在ListView底部的视图。 */
    private View mLoadMoreFooterView;
    /** 正在加载更多时，动态文字界面元素 */
    private TextView mFooterTextView;
    /** 正在加载更多内容时，显示一个旋转样式图片。 */
    private View mFooterProgressBar;
        
    /**
     * 没有设置分页控制Adapter时，标识是否还有更多数据可以加载。
     */
    private boolean hasMoreDataFlag = false;
    /** 是否正在加载更多。*/
    private boolean isLoadingMore = false;
    /** 数据已加载完毕的文本显示。 */
    private TextView mNoMoreDataToLoadText;
    /** 是否显示“没有数据...”标识 */
    private boolean isDefaultNoMoreContentViewShowing = false;
   
    /** 当显示最后一行且没有更多数据时，由业务逻辑层处理的监听*/
    private ProcessOnLastItemVisibleListener mOnLastItemVisibleListener;
    
    /**
     * Set only when the adapter implements ILoadDataPageCtrl; while null, onLastItemVisible falls
     * back to hasMoreDataFlag.
     */
    private ILoadDataPageCtrl pageCtrl;
    
    public CustomPullToRefreshListView(Context context) {
        super(context);
        init(context);
    }
    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CustomPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }
    public CustomPullToRefreshListView(Context context, Mode mode,
            AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
    }
    
    /**
     * 注册列表数据下拉刷新/上拉加载更多事件。
     * @param mActListerner
     */
    public void setPullToActionListerner(PullToActionListener mActListerner) {
        this.mActionListerner = mActListerner;
    }
    /**
     * 设置ListView内的BaseAdabter。
     * 如果实现了{@link ILoadDataPageCtrl}，表示需要控制上拉加载更多显示无数据等UI效果。如果不是，则不进行此通用控制。
     */
    @Override
    public void setAdapter(ListAdapter adapter){
        super.setAdapter(adapter);
        if(adapter != null  ){
        	 if(adapter instanceof ILoadDataPageCtrl){
        		 this.pageCtrl = (ILoadDataPageCtrl)adapter;
         	 } 
        }
    };
	

	public ActionMode getmActionMode() {
		return mActionMode;
	}
	
	public void setActionMode(ActionMode actionMode) {
		mActionMode = actionMode;
		  // Only ONLY_PULLUPTOLOADMORE and BOTH register the last-item listener. The call resolves
		  // to the library overload because this class implements OnLastItemVisibleListener, not
		  // ProcessOnLastItemVisibleListener. In these modes the library never allows pulling from
		  // the end, so load more starts when the last row appears.
		  if (mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE ){
	        	this.setMode(Mode.DISABLED);
	        	this.setOnLastItemVisibleListener(this);
	       }else if (mActionMode == ActionMode.ONLY_PULLDOWNTOREFRESH) {
	    	   this.setMode(Mode.PULL_FROM_START);
	       }else if (mActionMode == ActionMode.DISABLED) {
	    	   this.setMode(Mode.DISABLED);
	       }else if(mActionMode == ActionMode.BOTH) {
	    	   this.setMode(Mode.PULL_FROM_START);
	    	   this.setOnLastItemVisibleListener(this);
	       }
		  //初始时，就设置以下匹配的文字说明。
		  this.setPullLabel(mCtx.getString(R.string.forum_pull_up_to_load_more)		 , Mode.PULL_UP_TO_REFRESH);
   	      this.setReleaseLabel(mCtx.getString(R.string.forum_pull_release_to_load)	 , Mode.PULL_UP_TO_REFRESH);
   	      this.setRefreshingLabel(mCtx.getString(R.string.forum_pull_loading_more)	 , Mode.PULL_UP_TO_REFRESH);
		  
	}
    
    /**
     * 初始化
     * @param ctx
     */
    private void init(Context ctx){
    	mCtx = ctx;
    	// Records the default without calling setMode, so the library keeps the mode the
    	// constructor gave it until setActionMode runs.
    	mActionMode = ActionMode.ONLY_PULLDOWNTOREFRESH;
    	registerActionListener();
    }
    
    /**
     * 删除底部布局。
     * @return
     */
    public boolean removeFootView(){
    	// When both footers exist, the result comes only from removing the load-more footer. For
    	// example, removing the no-more text gives true, but if the load-more footer is not
    	// attached the method returns false.
    	boolean flag = false;
    	
    	if(mNoMoreDataToLoadText != null){
    		 flag = this.getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
    	}
    	if(mLoadMoreFooterView != null){
    		 flag = this.getRefreshableView().removeFooterView(mLoadMoreFooterView);
    	}
    	return flag;
    }
    

    /**
     * 注册业务逻辑层执行的监听事件。
     */
    private void registerActionListener(){
    	/*
         * 下拉刷新监听，非上拉加载更多模式时
         */
		this.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			    // In load-more-only mode a pull-down refreshes nothing.
			    if(mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE){
			        return;
			    }
				if (mActionListerner != null) {
					//当数据全部加载完毕时，用户手工刷新时，各个页面的隐藏数据全部显示。上拉加载更多时，开始进行下一页的加载。
					if(mNoMoreDataToLoadText != null ){
						getRefreshableView().removeFooterView(mNoMoreDataToLoadText);
					}
					
					// Switches the adapter to refresh (99) before the listener fetches, so the
					// next updateData replaces the list instead of appending to it.
					if(pageCtrl != null){
						// 99：刷新
						pageCtrl.setAction(99);
					}
					isDefaultNoMoreContentViewShowing = false;
					mActionListerner.onPullDownToRefresh(refreshView);
					//双向模式下，下拉刷新后恢复为下拉刷新模式。
					if (mActionMode == ActionMode.BOTH){
						setMode(Mode.PULL_FROM_START);
					}
					
				}
			}
		
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-ups are ignored in pull-down-only mode; in other modes a missing listener
				// raises NullPointerException.
				if (mActionMode == ActionMode.ONLY_PULLDOWNTOREFRESH ){
					return;
				}
				if (mActionListerner != null){
					
					// Code 98 makes the adapter's next updateData append to the current list.
					if(pageCtrl != null){
						// 98：加载更多
						pageCtrl.setAction(98);
					}
					mActionListerner.onPullUpToLoadMore(refreshView);
				}else{
					throw new NullPointerException("ActionListerner is null！");
				}
			}				
		});
    }
    
    /**
     * 根据调用方式，设置ListView内Adapter的加载动作（刷新或加载更多）。
     * @param cs
     */
    public void setPageCtrlAction(CallStyle cs){
    	if(pageCtrl != null){
    		// Init and refresh both count as refresh (99) and allow the no-more footer to be shown
    		// again; every other CallStyle counts as load more (98). Nothing happens without a
    		// paging adapter.
    		if(cs == CallStyle.CALL_STYLE_INIT || cs == CallStyle.CALL_STYLE_REFLASH){
				isDefaultNoMoreContentViewShowing = false;
				pageCtrl.setAction(99);
			}else{
				pageCtrl.setAction(98);
			}
    	}
    }
    
    /**
     * 以编程的方式，出发下拉刷新事件。<b>注意：当处于初始化状态时，不会触发</b>
     */
    public void callPullDownToRefresh(boolean isInit){
    	// isInit lets a caller skip this during the first load. The mode is set to PULL_FROM_START
    	// first so the refresh starts from the top header.
    	if(mActionMode == ActionMode.ONLY_PULLUPTOLOADMORE || isInit ){
    		return;
    	}
    	setMode(Mode.PULL_FROM_START);
    	setRefreshing(true);
    }
    
    /**
     * 显示没有更多内容的视图。该视图在ListView的底部显示。
     */
    public void showDefaultNoMoreFootView() {
    	try {
    		// The flag stops the same TextView from being added as a footer twice; any exception
    		// from the list is printed and swallowed.
    		if(!isDefaultNoMoreContentViewShowing){
        		initNoMoreDataToLoadText();
    			// Added with no data and as not selectable, so it is not clickable as a list item.
    			this.getRefreshableView().addFooterView(mNoMoreDataToLoadText,null,false);
    			isDefaultNoMoreContentViewShowing = true;
    		} 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void initNoMoreDataToLoadText(){
		// Built once and then reused; getNoMoreDataToLoadText also creates it, so a
		// ProcessOnLastItemVisibleListener can place it itself.
		if(mNoMoreDataToLoadText == null){
    		mNoMoreDataToLoadText = new TextView(mCtx);
    		mNoMoreDataToLoadText.setBackgroundColor(Color.TRANSPARENT);
    		
    		mNoMoreDataToLoadText.setText(mCtx.getString(R.string.forum_str_no_more_data));
    		mNoMoreDataToLoadText.setPadding(0,10, 0, 10);
    		mNoMoreDataToLoadText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		mNoMoreDataToLoadText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    	}
    }
    
    public TextView getNoMoreDataToLoadText(){
    	initNoMoreDataToLoadText();
    	return mNoMoreDataToLoadText;
    }

    ///////////////////////////////////////下面是实现上拉加载更多控制的代码////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 当ListView显示最后一行时，手动刷新。根据业务逻辑层设置是否有更多数据，如果有则显示“正在加载...”文字，否则显示加载“全部数据  ”的文字。
     * <b>可以手工调用</b>
     */
    @Override
    public void onLastItemVisible() {
        // Returns early while a refresh or a load is running, so repeated last-item callbacks
        // don't start overlapping loads.
        if(isRefreshing() || isLoadingMore()){
            return ;
        }
    	// With a paging adapter, its isShowLoadMoreView decides. Without one, hasMoreDataFlag
    	// decides, and since that flag starts false, the no-more case is taken until
    	// setHasMoreDataFlag(true) is called.
    	if(pageCtrl != null){
    		if( !pageCtrl.isShowLoadMoreView()) {
    			// Clears any leftover loading footer and the loading flag before handing the
    			// no-more case to the custom listener or to the default footer.
    			onLoadMoreComplate();
    			if(mOnLastItemVisibleListener != null){
    				mOnLastItemVisibleListener.processOnLastItemWhenNoMoreData(this);
    			}else{
    				showDefaultNoMoreFootView();
    			}
    			return;
    		}else{
    			pageCtrl.setAction(98);
    		}
    	}else{
    		if(!hasMoreDataFlag){
    			if(mOnLastItemVisibleListener != null){
    				mOnLastItemVisibleListener.processOnLastItemWhenNoMoreData(this);
    			}else{
    				showDefaultNoMoreFootView();
    			}
    			return;
    		}
    	}
    	// Marks loading before calling out, so a last-item event fired during the load returns
    	// early until onLoadMoreComplate.
    	if(mActionListerner != null){
    		setLoadingMore(true);
    		mActionListerner.onPullUpToLoadMore(this);
    	}
    	addLoadMoreFoodView();
    }
  
    
    /**
     * 增加正在加载动态图标
     */
    private void addLoadMoreFoodView(){
    	if(mLoadMoreFooterView == null){
    		// Inflated once without a parent; the text and progress views are looked up once and
    		// kept for later calls.
    		mLoadMoreFooterView = ((LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forum_list_view_footer, null);
    		mFooterTextView = (TextView)mLoadMoreFooterView.findViewById(R.id.text_footer);
    		mFooterProgressBar = mLoadMoreFooterView.findViewById(R.id.progressBar_footer);
    	}
    	
    	// Restores the spinner and the loading text if the progress view was hidden.
    	if(mFooterProgressBar.getVisibility() == View.GONE ){
    		mFooterProgressBar.setVisibility(View.VISIBLE);
    		mFooterTextView.setText(R.string.forum_str_square_common_foot_loading);
    	}
        mLoadMoreFooterView.setVisibility(View.VISIBLE);
        // Removing the footer first keeps a single copy at the end of the list, because each
        // addFooterView call adds the view again.
        getRefreshableView().removeFooterView(mLoadMoreFooterView);
        getRefreshableView().addFooterView(mLoadMoreFooterView, null, false);
    }
    
    /**
     * Read only when the adapter does not implement ILoadDataPageCtrl.
     */
    public void setHasMoreDataFlag(boolean isHasMoreDataFlag) {
        this.hasMoreDataFlag = isHasMoreDataFlag;
    }

    /**
     * 当一个加载动作完成时，需要将正在加载提示组件中除掉
     */
    public void onLoadMoreComplate(){
    	// Ends a load started in onLastItemVisible; without this call isLoadingMore stays true and
    	// onLastItemVisible keeps returning early.
    	if(mLoadMoreFooterView != null){
    		getRefreshableView().removeFooterView(mLoadMoreFooterView);
    	}
    	setLoadingMore(false);
    }
    
    /**
     * Overload for the business-layer listener; once it is set, the no-more case calls it instead
     * of adding the default footer.
     */
    public void setOnLastItemVisibleListener(ProcessOnLastItemVisibleListener mOnLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = mOnLastItemVisibleListener;
    }
    public boolean isLoadingMore() {
        return isLoadingMore;
    }
    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

	/** 当没有更多数据可以加载时，需要在业务逻辑层中处理此监听触发事件*/
    public static interface ProcessOnLastItemVisibleListener{
    	
    	/**
    	 * Called each time the last row becomes visible with no more data, in place of
    	 * showDefaultNoMoreFootView.
    	 */
    	public void processOnLastItemWhenNoMoreData(CustomPullToRefreshListView  list);
    		
    	
    }
    
    /**
     * 控制ListView在什么模式下使用。
     */
    public static enum ActionMode {
    	/**
    	 * DISABLED turns pulling off and registers no last-item listener.
    	 */
    	ONLY_PULLDOWNTOREFRESH /*只有下拉刷新*/, ONLY_PULLUPTOLOADMORE /*只有上拉加载更多*/ , BOTH /*各种行为操作都有*/ , DISABLED
    }
    
    /**
     *  下拉刷新、上拉加载更多  监听事件  
     */
	public static interface PullToActionListener {
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView);
		public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView);
	}
    
   
}
