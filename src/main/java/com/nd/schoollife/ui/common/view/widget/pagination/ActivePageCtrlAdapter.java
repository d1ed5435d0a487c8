/*
 * Holds the rows for a list that pages by marker values rather than page numbers. The action code
 * set through setAction (99 refresh, 98 load more) decides what updateData does with a fetched
 * page: replace or append, remove duplicates via isDuplicate, and set the more-data flag that the
 * list view reads. updateData also stores the page's max and min markers in ActivePageInfo, and
 * getMaxActive and getMinActive turn a CallStyle into the markers for the next request.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.task.CallStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 主动分页逻辑适配器。
 * 
 *               当服务器的分页形式是根据最后一条数据的唯一标识，取后面一页的数据时，只需要此类，进行分页的。
 */
public abstract class ActivePageCtrlAdapter <T> extends BaseAdapter implements CollectionDataUtil.DataDuplicate<T>,ILoadDataPageCtrl{
    
	public static final  String TAG = ActivePageCtrlAdapter.class.getSimpleName();
	
    /**
     * When duplicates are removed it is reassigned to the same object, because removeDuplicate
     * changes the list in place and returns it.
     */
    private  List<T> mList = new ArrayList<T>();
    
    
    private CtrlViewCallBack mCallBack ;

    
    /**  上拉加载更多时的分页相关数据*/
    private ActivePageInfo mPageInfo = null;
    
    protected Context mCtx;
    
    /**
     * The page info holds the page size and the markers; updateData does nothing while it is null.
     */
    public ActivePageCtrlAdapter(Context ctx, ActivePageInfo page){
    	this.mCtx = ctx;
    	this.mPageInfo = page;
    }
    
	public List<T> getList() {
		return mList;
	}
	
	/** 99：刷新；98：加载更多 */
	private int actionMode = 99;
	
	/** 刷新或加载更多*/
	@Override
	public void setAction(int action) {
		this.actionMode = action;
		LogUtil.v(TAG, "setAction="+action);
	}



	/** 当比较两条数据时，是否相等。 该绑定在 CollectionDataUtil 中*/
	@Override
	public boolean isDataDuplicate(T data1, T data2) {
		return this.isDuplicate(data1, data2);
	}
	protected abstract boolean isDuplicate(T data1, T data2);

	
	
	
		
	public void setCtrlViewCallBack(CtrlViewCallBack callBack) {
		this.mCallBack = callBack;
	}
	
	protected int getActionMode() {
		
		return actionMode;
	}
	
	/** 设置分页大小 */ 
	public void setPageSize(int maxSize){
		if(this.mPageInfo != null){
			this.mPageInfo.setSize(maxSize);
		}
	}
	private ActivePageInfo getPageInfo() {
		
		return mPageInfo;
	}
	

	/** 标识，是否显示加载更多，如果有更多内容时，则为true */
	private boolean hasMoreData = true;
	
	/** 根据返回集合的大小，判断是否有更多页的控制。逻辑为，只要有一次没有获取满值，则返回false。 */
	@Override
	public boolean isShowLoadMoreView() {
		return hasMoreData;
	}
	
	
	
	/**
	  * 只能在UI线程中执行，这里没有进行异步线程同步处理。
	 * @param list
	 */
	public void updateData(List<T> list ,long max ,long min, boolean isNeedDuplicate) {
		// A null list or null page info is logged and ignored, and hasMoreData keeps its old
		// value.
		if(list == null){
			LogUtil.e(TAG, "updateData(list) input params is null!");
			return;
		}
		if(getPageInfo() == null){
			LogUtil.e(TAG, "PageInfo is null!");
			return;
		}
		
		if(mList == null ){
			mList  = new ArrayList<T>() ;
		}
		if(getActionMode() == 99){
			
			// A page shorter than the page size marks the end: with size 20, 15 items give
			// hasMoreData false and 20 give true. Duplicates are removed, keeping the earlier
			// copy, only in the short-page case.
			if(list.size() < (getPageInfo().getSize())){
				this.mList.clear();
				this.mList.addAll(list);
				if(isNeedDuplicate){
					this.mList = CollectionDataUtil.removeDuplicate(this.mList , true , this);
				}
				hasMoreData = false;
			}else{
				this.mList.clear();
				this.mList.addAll(list);
				hasMoreData = true;
			}
		}else if(getActionMode() == 98){

			// Appends the new page, then removes duplicates keeping the later copy, so an item
			// already shown stays only at its newer position.
			this.mList.addAll(list);
			if(isNeedDuplicate){
				this.mList = CollectionDataUtil.removeDuplicate(this.mList , false , this);
			}
			// The end test uses the size of the new page, not of the whole list; the callback lets
			// the screen react.
			if(list.size() < (getPageInfo().getSize())){
				hasMoreData = false;
				if(mCallBack != null){
					mCallBack.processNoMoreData();
				}
			}else{
				hasMoreData = true;
				if(mCallBack != null){
					mCallBack.processHasMoreData();
				}
			}
		}
		
		// Runs for any action code. The max marker only grows: stored -1 with max 500 gives 500,
		// then max 300 leaves 500, and a max of 0 or less is ignored. The min marker is always
		// overwritten, even with -1.
		if(max > 0 && (max > this.mPageInfo.getMaxActive() || this.mPageInfo.getMaxActive() < 0) ){
			this.mPageInfo.setMaxActive(max);
		}
		this.mPageInfo.setMinActive(min);
		
		notifyDataSetChanged();
	}
	
	public long getMaxActive(CallStyle cs){
		// Refresh and init ask for max 0; load more and every other style return -1.
		long max = -1;
		switch (cs) {
		case CALL_STYLE_REFLASH:
		case CALL_STYLE_INIT:
			max = 0;//这里两个都是算刷新的。
			break;
		case CALL_STYLE_LOADMORE:
			break;
		default:
			break;
		}
		return max;
	}
	public long getMinActive(CallStyle cs){
		// None, load more and submit continue from the stored min marker; refresh, init and other
		// styles return -1.
		long min = -1;
		switch (cs) {
		case CALL_STYLE_REFLASH:
		case CALL_STYLE_INIT:
			break;

		case CALL_STYLE_NONE:
		case CALL_STYLE_LOADMORE:
		case CALL_STYLE_SUBMIT:
			min = getPageInfo().getMinActive();
			break;
		default:
			break;
		}
		return min;
	}
	
	  /**
     * 获得页的显示大小。
     * 
     * @return
     */
    public int getPageSize() {
    	// Returns 0 when there is no page info.
    	return getPageInfo() != null?getPageInfo().getSize():0;
    }
    

    /**
     * 分页控制界面层回调
     */
    public static interface CtrlViewCallBack{
    	void processNoMoreData();
    	void processHasMoreData();
    }
}
