/*
 * Base fragment that ties a pull-to-refresh list or grid to a background load. Pulling down,
 * pulling up or calling onRefresh starts a DataLoadTask. The task fetches through the subclass's
 * fetchData off the main thread, then asks the subclass to rebind its adapter through
 * notifyListDataChanged. A subclass must call initPullToRefreshListView before any load, because
 * the task uses the stored widget and the no-data label. The OnRefreshListener gets before, during
 * and after callbacks around each load, and the default one does nothing.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.listener.OnPullEventListenerImpl;

/**
 * 带有下拉刷新的Fragment基类
 *
 */
public abstract class BasePullToRefreshFragment extends Fragment {
    /**
     * Stored by initPullToRefreshListView; the task calls onRefreshComplete on it only for
     * PULL_DOWN and PULL_UP loads, to end the widget's refresh animation.
     */
    private PullToRefreshAdapterViewBase pullToRefreshListView;
    private TextView tvNoDataView;
    
    /**
     * PULL_UP is the only type that asks fetchData for more data (moreData true); NORMAL is a load
     * started from code and never touches the widget's refresh state.
     */
    public enum LoadType {PULL_DOWN, PULL_UP, NORMAL};
    
    /**是否在初始化后加载数据*/
    protected boolean mLoadDataAfterInit = false;
    
    /**
     * 设置在初始化数据后加载数据
     * @param loadDataAfterInit 是否要在初始自动加载数据
     */
    public void setLoadDataAfterInit(boolean loadDataAfterInit) {
        this.mLoadDataAfterInit = loadDataAfterInit;
    }
    
    /**
     * Replaces the default no-op listener for every load started after this call.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }
    
    /**
     * Starts a NORMAL load, which reloads from scratch and leaves the widget's pull state alone.
     */
    public void onRefresh(Context context) {
        new DataLoadTask(context, LoadType.NORMAL).execute();
    }
    
    protected OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onBeforeRefresh(LoadType loadType) {
            
        }
        @Override
        public void onRefreshing(LoadType loadType) {
            
        }
        @Override
        public void onAfterRefresh(LoadType loadType) {
        }
    };
    
    /**
     * onBeforeRefresh runs on the main thread only when the network check passes, onRefreshing
     * runs on the background thread just before fetchData, and onAfterRefresh runs on the main
     * thread before the result is shown.
     */
    public interface OnRefreshListener{
        void onBeforeRefresh(LoadType loadType);
        void onRefreshing(LoadType loadType);
        void onAfterRefresh(LoadType loadType);
    }
    
    private class DataLoadTask extends AsyncTask<Boolean, Void, TaskResult> {
        private Context context;
        private LoadType loadType;
        public DataLoadTask(Context context, LoadType loadType) {
            this.context = context;
            this.loadType = loadType;
        }
        
        @Override
        protected void onPreExecute() {
            // When offline, the task shows a toast, ends the pull animation so the widget does not
            // stay stuck, and cancels itself, so onPostExecute and handleResult are not run for
            // this task.
            if (CommUtil.judgeNetWorkStatus(context) == false) {
                Toast.makeText(context, getString(R.string.network_error_to_set_network), Toast.LENGTH_SHORT).show();
                if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                    pullToRefreshListView.onRefreshComplete();
                }
                cancel(true);
            } else {
                onRefreshListener.onBeforeRefresh(loadType);
            }
        }
        @Override
        protected TaskResult doInBackground(Boolean... params) {
            return loadData(params);
        }
        protected TaskResult loadData(Boolean... params) {
            onRefreshListener.onRefreshing(loadType);
            // PULL_UP passes true so results are added to the earlier data; PULL_DOWN and NORMAL
            // pass false and load fresh data.
            return BasePullToRefreshFragment.this.fetchData(context, loadType == LoadType.PULL_UP);
        }
        @Override
        protected void onPostExecute(TaskResult result) {
            handleResult(result);
        }
        /**
         * The listener is told first, then the pull animation ends, then the status picks the
         * outcome. EMPTY on a pull-up only shows a no-more-data toast and keeps the list. EMPTY on
         * any other load goes to showResult, which shows the no-data label. ERROR shows the result
         * message and leaves the list as it was.
         */
        protected void handleResult(TaskResult result) {
            onRefreshListener.onAfterRefresh(loadType);
            if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                pullToRefreshListView.onRefreshComplete();
            }
            if (result.getStatus() == TaskResult.Status.EMPTY) {//没有更多的数据了
                if (loadType == LoadType.PULL_UP) {
                    Toast.makeText(context, context.getString(R.string.bp_nomore_data), Toast.LENGTH_SHORT).show();
                } else{
                    showResult(result);
                }
            } else if (result.getStatus() == TaskResult.Status.OK) {//请求成功
                showResult(result);
            } else if (result.getStatus() == TaskResult.Status.ERROR) {//出现错误
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        
        /**
         * The adapter is rebound at once, but the no-data label changes 220 ms later on the main
         * thread; it is hidden only for OK, so an EMPTY result shows it.
         */
        private void showResult(final TaskResult result) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvNoDataView.setVisibility(result.getStatus() == TaskResult.Status.OK ? View.GONE: View.VISIBLE);
                }
            }, 220);
            notifyListDataChanged();
        }
    }
    
    /**
     * 当数据发生变化后需要调用的该方法，来处理数据
     */
    protected abstract void notifyListDataChanged();
    /**
     * 从网络加载数据
     * @param context
     * @param moreData true-增加到之前的数据中，false-是新加载的数据
     * @return
     */
    protected abstract TaskResult fetchData(Context context, boolean moreData);
    
    /**
     * Mode.BOTH turns on both pull directions, and each direction starts its own DataLoadTask with
     * the matching LoadType.
     */
    protected void initPullToRefreshListView(final Context context, View rootView, PullToRefreshAdapterViewBase pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
        tvNoDataView = (TextView) rootView.findViewById(R.id.bp_tv_nodata);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnPullEventListener(new OnPullEventListenerImpl<GridView>(tvNoDataView));
        
        // The arguments (false, true) select only the end (bottom) loading layout, so only the
        // pull-up label is changed.
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(context.getString(R.string.bp_pull_up_to_load_more));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                new DataLoadTask(context, LoadType.PULL_DOWN).execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                new DataLoadTask(context, LoadType.PULL_UP).execute();
            }
        });
    }
}
