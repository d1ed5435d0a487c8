/*
 * Keeps the rows of a paged list and, after each fetched page, decides whether to replace or
 * extend the list and whether a load-more view should show. The caller sets the action mode (99
 * refresh, 98 load more) before passing a page to updateData. updateData compares the page's ghost
 * value with the stored one, rewrites the list and page number, then notifies the view. Subclasses
 * supply isDuplicate, which duplicate removal reaches through isDataDuplicate.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.schoollife.common.utils.ui.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控制分页的BaseAdapter
 * 主要控制是否显示加载更多按钮
 */
public abstract class GhostPageCtrlAdapter<T> extends BaseAdapter implements CollectionDataUtil.DataDuplicate<T>, ILoadDataPageCtrl {

    protected Context mCtx;
    /**
     * 显示数据的list
     */
    private List<T> mList = new ArrayList<T>();
    /**
     * 分页相关信息
     */
    private GhostPageInfo mPageInfo = null;
    /**动作模式 ,目前有刷新(99)和加载更多(98)*/
    private int actionMode = 99;
    /**是否有显示更多数据*/
    private boolean hasMoreData = true;
    /**有无更多数据的回调接口*/
    private CtrlViewCallBack mCallBack;

	public static final String TAG = GhostPageCtrlAdapter.class.getSimpleName();

    public GhostPageCtrlAdapter(Context ctx,GhostPageInfo page) {
        this.mCtx = ctx;
        this.mPageInfo = page;
    }

    /**获得显示的data列表*/
    public List<T> getList() {
        return mList;
    }

    @Override
    public void setAction(int action) {
        this.actionMode = action;
    }

    /**设置回调接口*/
    public void setCtrlViewCallBack(CtrlViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**获得动作模式*/
    protected int getActionMode() {
        return this.actionMode;
    }

    public GhostPageInfo getPageInfo() {
        return mPageInfo;
    }

    /**数据是否重复*/
    @Override
    public boolean isDataDuplicate(T obj1, T obj2){
        return isDuplicate(obj1,obj2);
    }

    /**让子类决定是否重复*/
    protected abstract boolean isDuplicate(T obj1, T obj2);

    /**告之是否有更多数据,进行显示处理*/
    @Override
    public boolean isShowLoadMoreView() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean more){
        this.hasMoreData = more;
    }

    /**更新数据*/
    public void updateData(List<T> sourceList,GhostPageInfo sourceApi, boolean isNeedRemoveDuplicate) {
        if (sourceList == null) {
            LogUtil.e(TAG,"updateData(list，GhostPageInfo api) input list is null!");
            return;
        }
        if (getPageInfo() == null) {
            LogUtil.e(TAG,"PageInfo is null!");
            return;
        }

        //初始化自身列表
        if (mList == null) {
            mList = new ArrayList<T>();
        }



        // A changed ghost value means the listing itself changed, so the old rows are dropped
        // whatever the action mode is, and the page number goes back to 1.
        if (getPageInfo().getGhostV() != sourceApi.getGhostV()) {//分页参考值改变
            // 清空list,重新设置数据
            mList.clear();
            if (!sourceList.isEmpty()) {
                mList.addAll(sourceList);
            }
            getPageInfo().setPage(1);
            // A short page marks the end: with size 20, a reply of 15 rows sets hasMoreData false,
            // while exactly 20 rows keeps it true.
            if(sourceList.size() < getPageInfo().getSize()){
                hasMoreData = false;
            }else {
                hasMoreData = true;
            }
        }else if (getActionMode() == 99) {
            //分页参考值一致,且为刷新, 清空list
            mList.clear();
            if (!sourceList.isEmpty()) {
                mList.addAll(sourceList);
            }
            if(sourceList.size() < getPageInfo().getSize()){
                hasMoreData = false;
            }else{
                hasMoreData = true;
            }
            mPageInfo.setPage(1);
        }else if (getActionMode() == 98) {
            //分页参考值一致,且为加载更多
            mList.addAll(sourceList);
            //去掉重复数据
            if (isNeedRemoveDuplicate)
                mList = CollectionDataUtil.removeDuplicate(mList, false, this);
            // The page number advances even when the reply is empty.
            mPageInfo.setPage(mPageInfo.getPage() + 1);
            if(sourceList.size() < getPageInfo().getSize()){
                hasMoreData = false;
                // Only the load-more branch reports to the callback; the reset and refresh
                // branches leave it silent.
                if(mCallBack != null){
                    mCallBack.processNoMoreData();
                }
            }else{
                hasMoreData = true;
                if(mCallBack != null ){
                    mCallBack.processHasMoreData();
                }
            }
        }
        // Stored after the branches so the next call compares against this reply. With an
        // unchanged ghost value and a mode other than 99 or 98, the rows stay as they were, but
        // the call still reaches here and notifies.
        getPageInfo().setGhostV(sourceApi.getGhostV());

        notifyDataSetChanged();
    }

    /**有更多数据和无更多数据的回调*/
    public interface CtrlViewCallBack {

        void processNoMoreData();

        void processHasMoreData();
    }
}
