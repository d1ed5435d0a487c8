/*
 * Shows a contact picker that puts a recent-contact list and a search fragment on one screen.
 * onCreate builds the list first: header rows for optional sub search types, a section hint and an
 * optional file assistant entry are wrapped around the recent-contact adapter. getData then loads
 * the recent contacts on an io thread and fills the adapter on the main thread. Text typed in the
 * toolbar SearchView goes to SearchFragment, and clicks on results are handed to the ISearchType
 * taken from the intent. Tapping a sub type reopens this activity for that type with
 * startActivityForResult, and a RESULT_OK from that screen finishes this one as well.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.SimpleDividerItemDecoration;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.henrytao.recyclerview.BaseAdapter;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 将搜索页面与最近联系人页面合并
 */
public class SelectContactActivity extends BaseIMCompatActivity implements SearchFragment.SwitchVOrgCallback {
    /**
     * Request code for sub-type screens; onActivityResult finishes this activity only when a
     * request with this code returns RESULT_OK.
     */
    private static final int REQUEST_SUBTYPE = 0x1001;
    private static final int REQUEST_SWITCH_ORG = 0x1002;
    /**
     * Read from PARAM_SEARCH_TYPE in initComponent. It supplies the recent list, the section title
     * and the click handling, so it must be set before generateHeaderAdapter and getData run.
     */
    protected ISearchType mSearchType;
    private RecyclerView mRvRecent;
    private RecentContactAdapter mAdapter;
    private ProgressBar mPb;
    private SwipeSearchLayout mSrLayout;
    private SearchView mSearchView;
    private MenuItem mSearchMenuItem;
    private SearchFragment mSearchFragment;
    private Toolbar mToolbar;
    /**
     * Tag under which the SearchFragment is added, so that after recreation the existing instance
     * is found instead of adding a second one.
     */
    private static final String TAG_SEARCH = "search";

    /**
     * 是否需要文件助手入口
     */
    public static final String PARAM_NEED_FILE_ASSITANCE = "need_file_assist";

    /**
     * 指定选择联系人的类型
     */
    public static final String PARAM_SEARCH_TYPE = "search_type";

    /**
     * 直接指定一个子搜索类型的列表
     */
    public static final String PARAM_SUB_SEARCHTYPE = "sub_search_type";

    /**
     * 页面标题
     */
    public static final String PARAM_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getData uses mPb, mAdapter and mSearchType, which are all assigned in
        // initComponent.
        initComponent(savedInstanceState);
        getData();
    }

    protected void initComponent(Bundle savedInstanceState) {
        setContentView(R.layout.chat_activity_select_recent_contact);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSrLayout = (SwipeSearchLayout) findViewById(R.id.srLayout);
        mRvRecent = (RecyclerView) findViewById(R.id.rv_recent_contact);
        mRvRecent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RecentContactAdapter();
        // Null when the intent has no sub-type list; HeaderRecyclerViewAdapter then substitutes an
        // empty list.
        ArrayList<ISearchType> subtypeList = getSubSearchType();
        // Assigned before generateHeaderAdapter, which reads its recent section name.
        mSearchType = getSearchType();

        // 检查需要显示的subType,头部item
        HeaderRecyclerViewAdapter wrapperAdapter = generateHeaderAdapter(subtypeList);
        mRvRecent.setAdapter(wrapperAdapter);
        mPb = (ProgressBar) findViewById(R.id.pb);

        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // by tag rather than created again.
        if (savedInstanceState != null) {
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
        }

        if (mSearchFragment == null) {
            // The fragment receives the same search type and the whole extras bundle of this
            // activity.
            mSearchFragment = SearchFragment.newInstance(mSearchType, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, mSearchFragment, TAG_SEARCH).commit();
        }
    }

    /**
     * Builds the non-sub-type header rows: the section hint always comes first, and the file
     * assistant row follows only when PARAM_NEED_FILE_ASSITANCE is true. The adapter places these
     * after any sub-type rows. For example, two sub types with the flag set give four header rows:
     * sub type 0, sub type 1, the hint, then the file assistant.
     */
    @NonNull
    private HeaderRecyclerViewAdapter generateHeaderAdapter(ArrayList<ISearchType> subtypeList) {
        List<HeaderItem> headerItems = new ArrayList<>();
        int recentSectionName = mSearchType.getRecentSectionName();
        RecentSectionHint recentSectionHint = new RecentSectionHint(recentSectionName);
        headerItems.add(recentSectionHint);

        boolean needFileAssist = getIntent().getBooleanExtra(PARAM_NEED_FILE_ASSITANCE, false);
        if (needFileAssist) {
            headerItems.add(new FileAssistanceHeader());
        }
        return new HeaderRecyclerViewAdapter(mAdapter, subtypeList, headerItems);
    }

    /**
     * 获取直接跳转的二级类型列表
     */
    public ArrayList<ISearchType> getSubSearchType() {
        // Unchecked cast of the extra; the result is null when the intent has no such extra.
        return (ArrayList<ISearchType>) getIntent().getSerializableExtra(PARAM_SUB_SEARCHTYPE);
    }

    public ISearchType getSearchType() {
        return (ISearchType) getIntent().getSerializableExtra(PARAM_SEARCH_TYPE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The title is read from the extras here, after onCreate has installed the toolbar as the
        // action bar.
        String title = getIntent().getStringExtra(PARAM_TITLE);
        mToolbar.setTitle(title);
    }

    public void setToolbarTitle(int resId) {
        // Goes through the action bar, which is the toolbar set in initComponent.
        getSupportActionBar().setTitle(resId);
    }

    /**
     * Shows the progress bar and queries the recent list with an empty key and false as the last
     * argument, then passes the result to mAdapter. The bar is hidden in the completion callback.
     */
    private void getData() {
        mPb.setVisibility(View.VISIBLE);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // 获取搜索数据
                Object o = mSearchType.searchRecentList(SelectContactActivity.this, "", false);
                subscriber.onNext(o);
                subscriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object searchResults) {
                        // The result is cast without a check to a list of SearchResult; the
                        // adapter keeps this list instead of copying it.
                        mAdapter.setSearchResults((List<? extends SearchResult>) searchResults);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                            Toast.makeText(SelectContactActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mPb.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 点击了搜索结果
     */
    public void onItemClick(View view, SearchResult result) {
        // Passes this activity's original extras so that the search type can use whatever the
        // caller put in the intent.
        mSearchType.onClick(view, result, getIntent().getExtras());
    }

    /**
     * 跳转到二级搜索页面
     */
    public void onSubItemClick(Activity context, Bundle bundle, ISearchType searchType) {
        startSubtype(context, bundle, searchType);
    }

    /**
     * 点击了文件助手
     */
    protected void onFileAssistantClick(View v) {
        // Opens the file assistant chat with the same fixed id that FileAssistanceHeader uses for
        // its avatar, forwards this activity's extras, and then closes the picker.
        Intent chatIntent = ActivityUtil.getChatIntent(v.getContext(), "281474976720003", null, null, ChatFragment_FileAssistant.class);
        chatIntent.putExtras(getIntent().getExtras());
        v.getContext().startActivity(chatIntent);
        finish();
    }

    /**
     * 点击二级菜单
     *
     * @param context 响应跳转的Activity
     */
    public static void startSubtype(Activity context, Bundle bundle, ISearchType searchType) {
        // Changes the bundle it is given, or a new one when it is null: it sets the chosen type
        // and removes the sub-type list and the file assistant flag, so the child screen shows
        // neither. It is started for result under REQUEST_SUBTYPE, so the caller closes when the
        // child reports RESULT_OK.
        Intent starter = new Intent(context, SelectContactActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(PARAM_SEARCH_TYPE, searchType);
        bundle.remove(PARAM_SUB_SEARCHTYPE);
        bundle.remove(PARAM_NEED_FILE_ASSITANCE);
        starter.putExtras(bundle);
        context.startActivityForResult(starter, REQUEST_SUBTYPE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_select_contact, menu);
        mSearchMenuItem = menu.findItem(R.id.chat_menu_search);
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        // Submitting returns false, which leaves the SearchView to its default handling; each text
        // change, including clearing the text, is sent to mSearchFragment.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchFragment.search(newText);
                return true;
            }
        });
        // The search fragment and the SwipeSearchLayout are both bound to the same menu item and
        // SearchView.
        mSearchFragment.initSearchHead(mSearchMenuItem);
        mSrLayout.initWithSearchMenuItem(mSearchMenuItem, mSearchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_SUBTYPE is handled: a finished pick in a child sub-type screen closes this
        // screen too, which unwinds nested sub-type screens one by one.
        switch (requestCode) {
            case REQUEST_SUBTYPE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard that the search field may have left open.
        ActivityUtil.hideSoftInput(this);
    }

    /**
     * 头部展示的subType,item
     */
    private class HeaderRecyclerViewAdapter extends me.henrytao.recyclerview.RecyclerViewAdapter implements View.OnClickListener {

        private List<HeaderItem> headerItems = new ArrayList<>();
        private List<ISearchType> mSubTypes;

        /**
         * @param baseAdapter 被包装的Adapter
         * @param subTypes    可显示二级菜单
         * @param items       headerItems
         */
        public HeaderRecyclerViewAdapter(RecyclerView.Adapter baseAdapter, List<ISearchType> subTypes, @NonNull List<HeaderItem> items) {
            // Header count is the number of sub types plus the number of items, and the footer
            // count is 0. For example, 2 sub types and 2 items declare 4 headers.
            super(baseAdapter, subTypes != null ? subTypes.size() + items.size() : items.size(), 0);
            if (subTypes != null) {
                mSubTypes = subTypes;
            } else {
                mSubTypes = new ArrayList<>();
            }
            headerItems.addAll(items);

            // Equals the number of sub types. With no sub types it is 0 and the decoration gets
            // only 0. With 2 sub types it is 2 and the decoration gets 1 and 2, which are the last
            // sub-type row and the first header item.
            int startHeaderIndex = getHeaderCount() - headerItems.size();

            if (startHeaderIndex < 1) {
                // 对列表添加分割线
                mRvRecent.addItemDecoration(new SimpleDividerItemDecoration(getResources(), 0));
            } else {
                // 对列表中startHeaderIndex-1到startHeaderIndex项添加分割线
                mRvRecent.addItemDecoration(new SimpleDividerItemDecoration(getResources(), startHeaderIndex - 1, startHeaderIndex));
            }
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only sub-type rows are bound here; every other header view is fully built by its
            // HeaderItem when it is created.
            if (mSubTypes == null || position >= mSubTypes.size()) {
                return;
            }
            ISearchType searchType = mSubTypes.get(position);
            ((TextView) holder.itemView).setText(searchType.getSubtypeResID());
            // Stored so that onClick can tell which sub type was tapped.
            holder.itemView.setTag(searchType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return null;
        }

        /**
         * Treats viewType as the header index. Below the sub-type count it inflates a clickable
         * sub-type row; otherwise it takes headerItems at viewType minus the sub-type count. With
         * 2 sub types, viewType 3 maps to headerItems[1].
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View view = null;
            if (mSubTypes != null && viewType < mSubTypes.size()) {
                view = inflater.inflate(R.layout.chat_search_item_sub_types, parent, false);
                view.setOnClickListener(this);
            } else {
                HeaderItem headerItem = headerItems.get(viewType - (mSubTypes != null ? mSubTypes.size() : 0));
                view = headerItem.inflateView(inflater, parent);
            }
            return new BaseAdapter.ViewHolder(view);
        }

        @Override
        public void onClick(View v) {
            ISearchType searchType = (ISearchType) v.getTag();
            // Starts the sub-type screen from the activity that owns the tapped view, using the
            // type stored as the view's tag.
            onSubItemClick((Activity) v.getContext(), getIntent().getExtras(), searchType);
        }
    }

    /**
     * Holds the avatar, title and subtitle views of the common_list_item_vertical row.
     */
    private class RecentContactHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvMainTitle;
        public TextView tvSubtitle;

        public RecentContactHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivImage);
            tvMainTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        }
    }

    /**
     * Shows the recent contacts that getData supplies; it reports 0 items until that list has been
     * set.
     */
    private class RecentContactAdapter extends RecyclerView.Adapter<RecentContactHolder> {
        private List<? extends SearchResult> mSearchResults;

        public void setSearchResults(List<? extends SearchResult> searchResults) {
            mSearchResults = searchResults;
        }

        @Override
        public RecentContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item_vertical, parent, false);
            return new RecentContactHolder(view);
        }

        @Override
        public void onBindViewHolder(RecentContactHolder holder, int position) {
            final SearchResult result = mSearchResults.get(position);
            // Each SearchResult fills its own avatar and title; recent rows hide the subtitle.
            result.setAvatar(holder.ivAvatar);
            result.setMainTitle(holder.tvMainTitle);
            holder.tvSubtitle.setVisibility(View.GONE);
            holder.itemView.setTag(result);
            // A new listener is created on every bind and captures the current result, so a
            // recycled row always clicks through to the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, result);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mSearchResults == null ? 0 : mSearchResults.size();
        }
    }

    /**
     * 文件助手Header
     */
    public class FileAssistanceHeader implements HeaderItem {

        private View.OnClickListener mOnFileTransfer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileAssistantClick(v);
            }
        };

        /**
         * Instantiates a new File assistance header.
         */
        public FileAssistanceHeader() {
            super();
        }

        @Override
        public View inflateView(LayoutInflater inflater, ViewGroup container) {
            // Uses the same row layout as the recent contacts. The avatar is loaded as an
            // APP_AGENT entity with the fixed id that onFileAssistantClick opens.
            View view = inflater.inflate(R.layout.common_list_item_vertical, container, false);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivImage);
            AvatarManger.instance.displayAvatar(MessageEntity.APP_AGENT, "281474976720003", ivAvatar, true);
            ((TextView) view.findViewById(R.id.tvItemTitle)).setText(R.string.chat_file_assistant);
            view.findViewById(R.id.tvItemSubTitle).setVisibility(View.GONE);
            view.setOnClickListener(mOnFileTransfer);
            return view;
        }
    }

    /**
     * 最近访问会话分割头
     */
    public static class RecentSectionHint implements HeaderItem, Serializable {
        /**
         * A string resource id, as returned by ISearchType.getRecentSectionName.
         */
        private int sectionName;

        /**
         * Instantiates a new Recent section hint.
         *
         * @param sectionName the section name
         */
        public RecentSectionHint(int sectionName) {
            super();
            this.sectionName = sectionName;
        }

        @Override
        public View inflateView(LayoutInflater inflater, ViewGroup container) {
            // The root of the inflated layout is cast to a TextView and receives the section name.
            View view = inflater.inflate(R.layout.chat_item_recent_header_spacing, container, false);
            ((TextView) view).setText(sectionName);
            return view;
        }
    }

    /**
     * Header项
     */
    public interface HeaderItem {
        /**
         * Inflate view view.
         *
         * @param inflater  the inflater
         * @param container the container
         *
         * @return the view
         */
        View inflateView(LayoutInflater inflater, ViewGroup container);
    }

}
