/*
 * Holds the rows for a list that pages by page number. The action code set by setAction (99
 * refresh, 98 load more) decides in updateData whether a fetched page replaces or extends the
 * list, which copy isDuplicate-based removal keeps, and how the page counter in CommonPageInfo
 * moves. The resulting more-data flag is read by the list view through isShowLoadMoreView.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.schoollife.common.utils.ui.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通分页Adapter。
 * 
 *               当需要采取控制上拉加载更多效果时，需要继承此类
 */
public abstract class CommonPageCtrlAdapter <T> extends BaseAdapter 
									implements CollectionDataUtil.DataDuplicate<T>,
												ILoadDataPageCtrl{
    
	public static final  String TAG = CommonPageCtrlAdapter.class.getSimpleName();
	
    private  List<T> mList = new ArrayList<T>();
    
    
    private CtrlViewCallBack mCallBack ;

    
    /**  上拉加载更多时的分页相关数据*/
    private CommonPageInfo mPageInfo = null;
    
    protected Context mCtx;
    
    public CommonPageCtrlAdapter(Context ctx, CommonPageInfo page){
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

	/** 标识，是否显示加载更多，如果有更多内容时，则为true */
	private boolean hasMoreData = true;
	
	/** 根据返回集合的大小，判断是否有更多页的控制。逻辑为，只要有一次没有获取满值，则返回false。 */
	@Override
	public boolean isShowLoadMoreView() {
		return hasMoreData;
	}
	
	/**
	 * Overrides the flag that updateData sets from the page size.
	 */
	public void setHasMoreDataFlag(boolean hasMoreData){
		this.hasMoreData = hasMoreData;
	}
	
	public void setCtrlViewCallBack(CtrlViewCallBack callBack) {
		this.mCallBack = callBack;
	}
	
	protected int getActionMode() {
		
		return actionMode;
	}
	
	public CommonPageInfo getPageInfo() {
		
		return mPageInfo;
	}

	
	/** 
	 * @return 默认返回0
	 */
	public long getMaxId() {
		// Returns 0 unless a subclass overrides it.
		return 0;
	};
	
	public void clearData(){
		// Empties the rows but leaves the page counter and the more-data flag unchanged.
		if(mList != null){
			mList.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	  * 只能在UI线程中执行，这里没有进行异步线程同步处理。
	 * @param list
	 */
	public void updateData(List<T> list , boolean isNeedDuplicate) {
		// A null page counts as the end of data, while the rows and the page counter stay
		// unchanged.
		if(list == null){
			LogUtil.e(TAG, "updateData(list ) input list is null!");
			hasMoreData = false;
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
			
			// Refresh resets to page 1. With size 20, 20 items leave hasMoreData true and 8 make
			// it false. Duplicates are removed afterwards, keeping earlier copies, so the flag
			// reflects the fetched count, not the deduplicated one.
			this.mList.clear();
			if(!list.isEmpty()){
				this.mList.addAll(list);
			}
			mPageInfo.setPage(1);
			if(list.size() < (getPageInfo().getSize())){
				hasMoreData = false;
			}else{
				hasMoreData = true;
			}
			if(isNeedDuplicate){
				this.mList = CollectionDataUtil.removeDuplicate(this.mList , true , this);
			}
		}else if(getActionMode() == 98){

			// Load more appends, removes duplicates keeping later copies, and advances the page by
			// one whatever the page length; for example, page 1 becomes 2 even for an empty page.
			if(!list.isEmpty()){
				this.mList.addAll(list);
			}
			if(isNeedDuplicate){
				this.mList = CollectionDataUtil.removeDuplicate(this.mList , false , this);
				
			}
			mPageInfo.setPage(mPageInfo.getPage() + 1);
			// The end test uses the new page's size; the callback lets the screen react.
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
		notifyDataSetChanged();
	}
	
	
	/** 当比较两条数据时，是否相等。 该绑定在 CollectionDataUtil 中*/
	@Override
	public boolean isDataDuplicate(T data1, T data2) {
		return this.isDuplicate(data1, data2);
	}
	/** 具体实现类，根据业务需要实现对象相等，但不可强制使用equal来处理，因为有可能该对象只是在用某个属性作等*/
	protected abstract boolean isDuplicate(T data1, T data2);
	
	/**
     * 分页控制界面层回调
     */
    public static interface CtrlViewCallBack{
    	void processNoMoreData();
    	void processHasMoreData();
    }
}
