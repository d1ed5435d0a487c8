/*
 * Shows the friends that match a search text taken from the fragment arguments. Searches go
 * through the presenter, and results come back to searchFinish, which fills the list adapter.
 * Local searches are debounced through mHandler: a MSG_TO_SEARCH message is sent after 90 ms, and
 * it then schedules a loading dialog 300 ms later unless results arrive first. NameCache name
 * changes are pushed into a subject and debounced for 200 ms before the list redraws.
 * onDestroyView cancels pending messages, the dialog, the subscription, the name listener and the
 * presenter.
 */
package com.nd.module_im.friend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.friend.adapter.FriendSearchAdapter;
import com.nd.module_im.friend.presenter.IFriendSearchPresenter;
import com.nd.module_im.friend.presenter.impl.FriendSearchPresenter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.friend.Friend;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class FriendSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, NameCache.INameChangerListener, IFriendSearchPresenter.View {

    private static final int MSG_SHOW_SEARCHING = 1;
    private static final int MSG_TO_SEARCH = 2;
    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String SEARCH_TEXT = "search_text";

    private ListView         mListView;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    protected View           tvTips;

    private FriendSearchAdapter mAdapter;

    private CustomLoadingDialog mDialog;

    private IFriendSearchPresenter mPresenter;

    private Subscription                                         mSubscribe;
    private PublishSubject<NameCache.NameCacheModel> mNameCachePublishSubject = PublishSubject.create();

    private String mSearchText;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_SEARCHING:
                    // Builds the loading dialog and keeps it in mDialog so searchFinish or
                    // onDestroyView can cancel it.
                    mDialog = new CustomLoadingDialog(getActivity(), getString(R.string.chat_searching_user));
                    mDialog.setCancelable(true);
                    break;

                case MSG_TO_SEARCH:
                    // If searchFinish arrives within 300 ms, it removes this pending message and
                    // no dialog is built for a fast search.
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_SEARCHING, 300);
                    // msg.obj is the search key passed in searchFriendByLocal.
                    mPresenter.searchFriend(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * onCreate reads the search text from the arguments, so the fragment needs arguments set this
     * way, or getArguments returns null there.
     */
    public static FriendSearchFragment newInstance(String searchText) {

        FriendSearchFragment fragment = new FriendSearchFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_TEXT, searchText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchText = getArguments().getString(SEARCH_TEXT);

        mPresenter = new FriendSearchPresenter(this);

        // Debouncing turns a burst of name changes into one redraw, 200 ms after the last one.
        // Events are moved to the main thread before the adapter is touched, and are dropped once
        // the fragment is no longer added. Errors are sent to the crash reporter.
        mSubscribe = mNameCachePublishSubject.debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers
                .mainThread()).filter(new Func1<NameCache.NameCacheModel, Boolean>() {
            @Override
            public Boolean call(NameCache.NameCacheModel nameCacheModel) {
                return isAdded();
            }
        }).subscribe(new Action1<NameCache.NameCacheModel>() {
            @Override
            public void call(NameCache.NameCacheModel t1) {
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t1) {
                CrashReportManager.postException(t1);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chat_fragment_friend_search, null);

        mListView = (ListView) view.findViewById(R.id.friendlist_friend_list);

        tvTips = view.findViewById(R.id.friends_list_tx_add);

        view.findViewById(R.id.btn_add_friend).setOnClickListener(this);

        // A listener set through setOnResultItemClickListener before the view existed takes the
        // place of this fragment's own chat-opening handler.
        if (mOnItemClickListener != null) {
            mListView.setOnItemClickListener(mOnItemClickListener);
        } else {
            mListView.setOnItemClickListener(this);
        }

        // Paired with the removal in onDestroyView.
        NameCache.instance.addNameChangedListener(this);

        searchFriendByLocal(mSearchText);
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending search or dialog message so neither runs after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            mDialog.cancel();
        }

        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }

        NameCache.instance.removeNameChangedListener(this);

        mPresenter.release();
    }

    @Override
    public void searchFinish(List<Friend> friends) {
        // Stops the delayed dialog from appearing once results are in.
        mHandler.removeMessages(MSG_SHOW_SEARCHING);
        if (mDialog != null) {
            mDialog.cancel();
        }

        // The adapter is created on the first result; before that, onNameChanged emits nothing
        // because mAdapter is null.
        if (mAdapter == null) {
            mAdapter = new FriendSearchAdapter(getActivity());
            ((ListView) mListView).setAdapter(mAdapter);
            mListView.setCacheColorHint(0);
            ((ListView) mListView).setDivider(null);
        }
        // For example, an empty key leads to searchFinish(null): the tips view is shown and the
        // adapter is refreshed with null.
        if (friends != null && friends.size() > 0) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }

        mAdapter.refresh(friends);
    }


    /**
     * 本地查询好友
     *
     * @param sKey
     */
    public void searchFriendByLocal(String sKey) {
        if (TextUtils.isEmpty(sKey)) {
            searchFinish(null);
        } else {
            // Only the last key sent within 90 ms is searched: "a" then "ab" typed 50 ms apart
            // runs a single search for "ab".
            mHandler.removeMessages(MSG_TO_SEARCH);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TO_SEARCH, sKey), 90);
        }
    }

    /**
     * 网络查找好友
     *
     * @param sKey
     */
    public void searchFriendByServer(String sKey) {
        // Unlike the local path, the loading dialog is created at once, with no delay.
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (TextUtils.isEmpty(sKey)) {
            searchFinish(null);
        } else {
            mDialog = new CustomLoadingDialog(getActivity(), getString(R.string.chat_searching_user));
            mDialog.setCancelable(true);
            mPresenter.searchFriendByServer(sKey);
        }
    }

    /**
     * 设置接口，由上级Activity接收点击事件进行网络搜索
     *
     * @param onItemClickListener
     */
    public void setOnResultItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Stored so that onCreateView can apply it if the list does not exist yet; applied right
        // away if it does.
        mOnItemClickListener = onItemClickListener;
        if (mListView != null) {
            mListView.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A row whose tag is a Friend opens a chat with that friend's user id, conversation id and
        // remark name; any other tag is only logged.
        Object tag = view.getTag();
        if (tag != null && tag instanceof Friend) {
            Friend friend = (Friend) tag;
            String convId = friend.getConvId();
            ActivityUtil.goChatActivity(getActivity(), friend.getUserId(), convId, friend.getRemarkName(), false);
        } else {
            Log.e("chat", "friend tag set error");
        }
    }

    @Override
    public void onNameChanged(String id, String name) {
        if (mAdapter != null) {
            // Forwarded only once the adapter exists, because the subscriber calls
            // mAdapter.notifyDataSetChanged.
            mNameCachePublishSubject.onNext(new NameCache.NameCacheModel(id, name));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_friend) {
            Activity activity = getActivity();
            // getActivity can be null while the fragment is detached; the click is then ignored.
            if (activity != null) {
                Intent intent = new Intent(activity, SearchUserActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
