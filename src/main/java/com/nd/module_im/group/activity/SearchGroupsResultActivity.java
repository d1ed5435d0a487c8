/*
 * Displays a list of groups passed in the intent extras and opens a group's detail screen on
 * click. The second start overload also passes a keyword and the next offset, which turns on
 * load-more. Each load-more runs a keyword search on the io scheduler and appends the page to
 * mGroups on the main thread. It then advances mStart and sets mIsEnd when a page is short. A
 * non-null mSearchingSubscription marks a request in flight, and onLoadFinish clears it so the
 * next load-more can start.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.R;
import com.nd.module_im.group.adapter.SearchGroupAdapter;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.widget.LoadMoreListView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索群结果显示
 */
public class SearchGroupsResultActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {
    public static final String KEY_SEARCH_GROUPS = "search_groups";
    private static final String KEY_KEYWORD = "KEYWORD";
    private static final String KEY_START = "START";
    private static final String KEY_LOAD_MORE = "LOAD_MORE";

    /**
     * 启动搜索结果页
     *
     * @param context 上下文
     * @param pGroups 待显示的数据
     */
    public static void start(Context context, List<Group> pGroups) {
        // This overload leaves KEY_LOAD_MORE out, so load-more stays off. The list is cast to
        // Serializable, so it must be serializable at runtime.
        Intent starter = new Intent(context, SearchGroupsResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SEARCH_GROUPS, (Serializable) pGroups);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    public static void start(Context context, List<Group> pGroups,String pKeyWord,int pSize) {
        Intent starter = new Intent(context, SearchGroupsResultActivity.class);
        Bundle bundle = new Bundle();
        // The presence of KEY_LOAD_MORE turns on load-more. pSize becomes the first offset: with
        // 20 groups already shown, the next search starts at 20.
        bundle.putBoolean(KEY_LOAD_MORE,true);
        bundle.putSerializable(KEY_SEARCH_GROUPS, (Serializable) pGroups);
        bundle.putString(KEY_KEYWORD,pKeyWord);
        bundle.putInt(KEY_START,pSize);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    public static final int PAGE_SIZE = 20;

    private List<Group> mGroups = new ArrayList<>();
    private SearchGroupAdapter mGroupsAdapter;


    private LoadMoreListView mLvResultDisplay;

    //是否开启搜索结果加载更多
    private boolean mLoadMore = false;
    //下一次加载开始位置
    private int mStart;
    private String mKeyWord;
    private Subscription mSearchingSubscription;
    //是否已到结尾
    private boolean mIsEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Reads the extras without a null check; both start methods always put them.
        if (bundle.containsKey(KEY_SEARCH_GROUPS)) {
            mGroups = (List<Group>) bundle.get(KEY_SEARCH_GROUPS);
        }
        if(bundle.containsKey(KEY_LOAD_MORE)){
           mLoadMore = bundle.getBoolean(KEY_LOAD_MORE);
           mKeyWord = bundle.getString(KEY_KEYWORD);
           mStart = bundle.getInt(KEY_START);
        }

        if (mGroups != null) {
            // The adapter and load-more share the same mGroups instance, which onNext appends to.
            mGroupsAdapter = new SearchGroupAdapter(mKeyWord,mGroups);
            setContentView(R.layout.chat_search_users_list);
            initComponent();
            initComponentValue();
            initEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the list that onItemClick disabled, so clicks work again after returning from
        // the detail screen.
        mLvResultDisplay.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchingSubscription != null) {
            mSearchingSubscription.unsubscribe();
        }
    }


    @Override
    protected void initComponent() {
        super.initComponent();
        mLvResultDisplay = (LoadMoreListView) findViewById(R.id.lv_result_display);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        mIvHeaderBack.setVisibility(View.VISIBLE);
        setActivityTitle(R.string.chat_search_result);
        mLvResultDisplay.setDividerHeight(0);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        mLvResultDisplay.setOnItemClickListener(this);
        if (mLoadMore) {
            // The load-more listener is registered only when load-more is on.
            mLvResultDisplay.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list stays disabled until onResume, so repeated taps while the detail screen starts
        // do nothing.
        mLvResultDisplay.setEnabled(false);

        Intent intent = new Intent(this, SearchGroupDetailActivity.class);
        // The position indexes mGroups directly, and the gid is passed under "KEY_GID".
        intent.putExtra("KEY_GID", mGroups.get(position).getGid());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        if (!mIsEnd) {
            // A non-null subscription means a search is still running, so repeated calls are
            // ignored until onLoadFinish.
            if (mSearchingSubscription == null) {
                mSearchingSubscription = getSearchingSubscription(mKeyWord, mStart, PAGE_SIZE);
            }
        } else {
            // Once the end is reached, a toast is shown and the load indicator is stopped without
            // any request.
            Toast.makeText(this, R.string.chat_no_more, Toast.LENGTH_SHORT).show();
            onLoadFinish();
        }
    }

    private Subscription getSearchingSubscription(final String pKeyWord, final int pStart, final int pSize) {
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> pSubscriber) {
                try {
                    // A blocking search that runs on the io scheduler, using the keyword, offset
                    // and page size captured when the subscription was built.
                    List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, pKeyWord, pStart, pSize);
                    // Nothing is emitted if the subscriber has already unsubscribed, as onDestroy
                    // does.
                    if (!pSubscriber.isUnsubscribed()) {
                        if (groups == null) {
                            // A null result becomes an error carrying the "not found by keyword"
                            // text.
                            pSubscriber.onError(new Throwable(AppFactory.instance().getApplicationContext().getString(R.string.chat_group_not_found_by_keyword)));
                        } else {
                            pSubscriber.onNext(groups);
                        }
                    }
                } catch (ResourceException | DbException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }finally {
                    pSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<List<Group>>() {
            @Override
            public void onCompleted() {
                // Stops the load indicator and clears the subscription, so the next onLoadMore can
                // start a new search.
                onLoadFinish();
            }

            @Override
            public void onError(Throwable pThrowable) {
                onLoadFinish();
                // The message shown comes from the exception, with chat_search_failed as the
                // fallback.
                String message = GroupExceptionUtil.getExceptionMessage(pThrowable, R.string.chat_search_failed);
                Toast.makeText(SearchGroupsResultActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<Group> pGroups) {
                // The offset moves by the full PAGE_SIZE, for example from 20 to 40. A page of
                // fewer than 20 marks the end, so no further search is made.
                mStart += PAGE_SIZE;
                if (pGroups.size() < PAGE_SIZE) {
                    mIsEnd = true;
                }
                mGroups.addAll(pGroups);
                // The whole list is handed to the adapter again after each append.
                mGroupsAdapter.setGroups(mKeyWord, mGroups);
            }
        });
    }
    /**
     * This is the single reset point for the completion and error paths and for the end-reached
     * path in onLoadMore.
     */
    private void onLoadFinish(){
        mLvResultDisplay.onLoadMoreComplete();
        mSearchingSubscription = null;
    }
}
