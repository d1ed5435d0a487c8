/*
 * Shows the user's friend list in a pinned-header list and acts as the view for an
 * IFriendsPresenter. onAttach requires the host activity to implement Callback, and onCreateView
 * reads it. onCreate builds the presenter and a name-change pipeline, onCreateView inflates the
 * views and registers with NameCache, and onActivityCreated attaches the adapter and asks the
 * presenter for the list. The presenter answers through getFriendListSuccess, error and pending.
 * Name changes are funnelled through a PublishSubject debounced at 300 ms, so a burst of renames
 * causes a single adapter refresh on the main thread.
 */
package com.nd.module_im.friend.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.FriendNewAdapter;
import com.nd.module_im.friend.presenter.IFriendsPresenter;
import com.nd.module_im.friend.presenter.impl.FriendsPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.friend.Friend;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 主界面--好友列表界面
 *
 */
public class FriendsNewFragment extends Fragment implements AdapterView.OnItemClickListener,
        NameCache.INameChangerListener, IFriendsPresenter.View {

    /**
     * Host activity, assigned in onAttach; onCreateView calls it, so the fragment must be attached
     * to a Callback host before its view is built.
     */
    private Callback mCallback;

    private PinnedHeaderListView mListView;
    private TextView mTvEmpty;
    protected ProgressBar mPb;

    protected IFriendsPresenter mPresenter;

    private SwipeSearchLayout mSwipeSearchLayout;

    protected FriendNewAdapter mAdapter;

    protected View mView;

    /**
     * Receives one event per name change from onNameChanged; the debounced subscriber built in
     * onCreate consumes it.
     */
    private PublishSubject<NameCache.NameCacheModel> mNameCachePublishSubject = PublishSubject.create();
    /**
     * Held so onDestroy can end the name-change pipeline.
     */
    private Subscription mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the presenter's view, and subclasses decide through
        // isLisenterFriendChanged whether the presenter follows friend changes.
        mPresenter = new FriendsPresenter(this, getResources(), isLisenterFriendChanged());

        //修改名字同步问题，设置一个300毫秒的延迟,用于刷新列表
        mSubscription = mNameCachePublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<NameCache.NameCacheModel, Boolean>() {
                    @Override
                    public Boolean call(NameCache.NameCacheModel nameCacheModel) {
                        // Drops events once the fragment is no longer added, so the adapter is not
                        // refreshed after detach. For example, ten renames within 300 ms leave
                        // only the last event, and that one passes only if isAdded() is still
                        // true.
                        return isAdded();
                    }
                })
                .subscribe(new Action1<NameCache.NameCacheModel>() {
                    @Override
                    public void call(NameCache.NameCacheModel t1) {
                        // mAdapter is set in onActivityCreated, and onNameChanged only publishes
                        // once it is non-null, so it is set by the time this runs.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t1) {
                        // An error is reported, and it ends the subscription, so later name
                        // changes no longer refresh the list.
                        CrashReportManager.postException(t1);
                    }
                });

    }

    /**
     * 是否监听好友变化,默认监听
     */
    protected boolean isLisenterFriendChanged() {
        // Subclasses return false to stop the presenter following friend changes.
        return true;
    }

    public PinnedHeaderListView getFriendListView() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces the supplied inflater with one themed by IMModuleTheme. The pinned header below
        // is inflated with the same themed inflater.
        inflater = StyleUtils.getThemeInflater(getActivity(), R.style.IMModuleTheme);
        mView = inflater.inflate(R.layout.chat_fragment_friends_new, container, false);
        mListView = (PinnedHeaderListView) mView.findViewById(R.id.friendlist_friend_list_new);
        mTvEmpty = (TextView) mView.findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) mView.findViewById(R.id.pb);

        // Registered here and removed in onDestroyView, so the listener lives as long as the view.
        NameCache.instance.addNameChangedListener(this);

        mSwipeSearchLayout = (SwipeSearchLayout) mView.findViewById(R.id.srLayout);
        mListView.setPinnedHeaderView(inflater
                .inflate(R.layout.chat_pinned_header_listview_side_header, mListView, false));

        //下拉搜索
        if(mCallback.isSwipeSearchAvailable()){
            // The pull gesture does not reload anything: it clears the refreshing indicator at
            // once and hands control to the host's onSearch.
            mSwipeSearchLayout.setOnRefreshListener(
                    new SwipeSearchLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            mSwipeSearchLayout.setRefreshing(false);
                            mCallback.onSearch();
                        }
                    });
        }else{
            // Turns the pull gesture off when the host reports search unavailable.
            mSwipeSearchLayout.setEnabled(false);
        }

        return mView;
    }

    /*
    重写此方法实现定制的Adapter
     */
    protected FriendNewAdapter getFriendListAdapter() {
        return new FriendNewAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here through the overridable getFriendListAdapter, after the list view exists, so
        // subclasses can supply their own adapter.
        mAdapter = getFriendListAdapter();
        mAdapter.setPinnedHeaderTextColor(getResources().getColor(
                R.color.chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(
                R.color.common_window_background));
        mListView.setAdapter(mAdapter);
        // The adapter also serves as the list's scroll listener.
        mListView.setOnScrollListener(mAdapter);
        mListView.setOnItemClickListener(this);
        // The load starts only after the adapter is attached, because getFriendListSuccess hands
        // the result to mAdapter.refresh.
        mPresenter.getFriendList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the name listener and releases the presenter together with the view, ending
        // the presenter's callbacks into the views.
        NameCache.instance.removeNameChangedListener(this);
        mPresenter.release();
    }

    @Override
    public void onNameChanged(String id, String name) {
        // Changes arriving before the adapter exists are dropped rather than queued.
        if(mAdapter!=null){
            mNameCachePublishSubject.onNext(new NameCache.NameCacheModel(id, name));
        }
    }


    @Override
    public void getFriendListSuccess(List<Friend> list) {
        Activity activity = getActivity();
        // When there is no activity or it is finishing, the method returns without touching the
        // views or the adapter.
        if (activity != null && !activity.isFinishing()) {
            // A null or empty list shows the empty label, but the list is still passed to the
            // adapter so old rows are replaced.
            if (list != null && !list.isEmpty()) {
                mTvEmpty.setVisibility(View.GONE);
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        }else{
            return ;
        }

        mAdapter.refresh(list);
    }

    @Override
    public void error(Throwable ex) {
        // Converts the exception into a user-facing message through ExceptionUtils and shows it as
        // a short toast.
        Toast.makeText(getActivity(), ExceptionUtils.getDisplayMessage(getActivity(), ex), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pending(boolean pending) {
        // Called by the presenter to show the progress bar while a load is in flight.
        mPb.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventAspect.triggerEvent("IM_fren_search", "列表选择");
        // The Friend is read from the tag on the row's friendView child, not looked up by
        // position. A missing tag or a tag of another type only logs an error.
        Object tag = view.findViewById(R.id.friendView).getTag();
        if (tag != null && tag instanceof Friend) {
            // Opens the chat using the friend's user id and conversation id.
            ActivityUtil.goChatActivity(getActivity(),((Friend) tag).getUserId(), ((Friend) tag).getConvId(), "", false);
        } else {
            Log.e("chat", "friend tag set error");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the name-change pipeline here, in onDestroy, later than onDestroyView, because the
        // pipeline was created in onCreate.
        if(mSubscription!=null)
            mSubscription.unsubscribe();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callback fails the attach with IllegalArgumentException.
        if(!(activity instanceof Callback)){
            throw new IllegalArgumentException();
        }
        mCallback = (Callback)activity;
    }

    /*---------------------搜索----------------*/
    public void setSwipeSearchEnable(boolean enabled){
        // Works only after onCreateView has set mSwipeSearchLayout.
        mSwipeSearchLayout.setEnabled(enabled);
    }


    public void initSearchView(MenuItem searchMenuItem, SearchView searchView){
        // Passes the menu item and search view to the swipe layout so the pull gesture can drive
        // the toolbar search.
        mSwipeSearchLayout.initWithSearchMenuItem(searchMenuItem, searchView);
    }


    /**
     * Contract the host activity must implement: whether pull-to-search is offered, and what to do
     * when it fires.
     */
    public interface Callback{
        boolean isSwipeSearchAvailable();
        void onSearch();
    }

    @NonNull
    public PinnedHeaderListView getListView() {
        // Returns the same list view as getFriendListView.
        return mListView;
    }
}
