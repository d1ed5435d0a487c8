/*
 * Shows search suggestions grouped into sections: each keyword passed to search() goes through a
 * 500 ms debounce, and the last one standing starts doSearch. doSearch runs five search types on
 * an io thread. Each produces one SearchSectionResult, which is filtered, deduplicated and added
 * to SearchAdapter on the main thread. The adapter renders a row per section with up to three
 * results and a "more" button that opens SearchActivity. search() must only be called after
 * onViewCreated, since it touches the views that method looks up.
 */
package com.nd.module_im.search_v2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.activity.SearchActivity;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PersonRecentTypeSearcher;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.module_im.search_v2.type.RecentType;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 搜索类型列表碎片
 */
public class SearchTypesFragment extends Fragment {
    /**
     * Visible while a search is running; the empty-text observer reads its visibility, so it must
     * be hidden before the final adapter notification.
     */
    private ProgressBar mPb;
    private FrameLayout mView;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    /**
     * Receives raw keywords from search(); only the debounced subscription in onViewCreated
     * consumes it, and onDestroy completes it.
     */
    private final PublishSubject<String> mSearchString = PublishSubject.create();
    /**
     * The running doSearch pipeline, unsubscribed before each new search or empty keyword so stale
     * sections never reach the adapter.
     */
    private Subscription mSearchScription;
    private SearchAdapter mAdapter;
    /**
     * Keyword of the search currently shown, passed on when the "more" button opens
     * SearchActivity.
     */
    private String mKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Wrapping the inflater's context makes the layout resolve its attributes from
        // IMModuleTheme whatever the host activity's theme is.
        Context context = new ContextThemeWrapper(inflater.getContext(), R.style.IMModuleTheme);
        LayoutInflater contextWrapperInflater = LayoutInflater.from(context);
        mView = (FrameLayout) contextWrapperInflater.inflate(
                R.layout.chat_search_suggestion_v2, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPb = (ProgressBar) view.findViewById(R.id.pb);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvSearchResult);
        mTvEmpty = (TextView) view.findViewById(R.id.tvEmpty);

        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The panel stays hidden until doSearch runs for a non-empty keyword.
        view.setVisibility(View.GONE);

        mAdapter = new SearchAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Dragging the result list hides the soft keyboard; see mContentTouchListener.
        mRecyclerView.setOnTouchListener(mContentTouchListener);

        // Only a keyword followed by 500 ms without another one is searched. For example, "a",
        // "ab" and "abc" typed within 500 ms produce a single search for "abc". RxJava's debounce
        // emits on its own scheduler, so observeOn brings the call back to the main thread, which
        // doSearch needs for view updates.
        mSearchString
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // Empty strings arrive here only to cancel a pending keyword, so
                                // they are dropped.
                                if (!TextUtils.isEmpty(s)) {
                                    doSearch(s);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                }
                            }
                        });

        // Keeps the empty-text view in sync with the adapter. It reacts only to full
        // notifyDataSetChanged calls, which is all this adapter issues.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // "No results" is shown only once loading has finished. During a search the
                // adapter is empty but the progress bar is visible, so the text stays hidden.
                if (mAdapter.getItemCount() == 0 && mPb.getVisibility() == View.GONE) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completing the subject ends the debounce subscription, and the running search is
        // cancelled so no callbacks reach the destroyed views.
        mSearchString.onCompleted();
        if (mSearchScription != null && !mSearchScription.isUnsubscribed()) {
            mSearchScription.unsubscribe();
        }
    }

    public static SearchTypesFragment newInstance() {
        return new SearchTypesFragment();
    }

    /**
     * Must run on the main thread, because the empty-keyword branch changes view visibility
     * directly.
     */
    public void search(String keyWord) {
        // Cancels a running search at once; an empty keyword also replaces a keyword still
        // waiting in the debounce.
        if (mSearchScription != null) {
            mSearchScription.unsubscribe();
        }
        // An empty keyword hides the whole panel immediately and is passed to the debounce only
        // to drop a pending keyword.
        if (TextUtils.isEmpty(keyWord)) {
            mPb.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            mSearchString.onNext("");
        } else {
            mSearchString.onNext(keyWord);
        }
    }

    /**
     * Shows the panel with the progress bar and an empty adapter, then subscribes a new pipeline
     * that fills the adapter section by section.
     */
    private void doSearch(final String keyWord) {
        if (mSearchScription != null) {
            mSearchScription.unsubscribe();
        }
        mAdapter.clear();
        mPb.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);

        // Stored before the pipeline starts so "more" clicks in this result set open
        // SearchActivity with the same keyword.
        mKeyword = keyWord;

        mAdapter.clear();

        // 各搜索类型
        final ISearchType recentType = new RecentType<>(new PersonRecentTypeSearcher(), SearchTypeGenerator.OnSendMsgPersonClick.class);
        final ISearchType contactType = SearchTypeGenerator.generateDefaultPersonSearch();
        final ISearchType groupSearchType = SearchTypeGenerator.generateDefaultGroupSearch();
        final ISearchType agentSearchType = SearchTypeGenerator.generateDefaultAgentSearch(getContext());
        final ISearchType pspSearchTyp = SearchTypeGenerator.generateDefaultPspSearch();

        // The types are emitted in this order, and each inner Observable.create runs synchronously
        // on the one io thread chosen by subscribeOn. Sections are therefore computed one after
        // another, and the recent section reaches the map step before any later PersonType
        // section. The removal in that step relies on this order.
        mSearchScription = Observable
                .just(recentType, contactType, groupSearchType, agentSearchType, pspSearchTyp)
                .flatMap(new Func1<ISearchType, Observable<SearchSectionResult>>() {
                    @Override
                    public Observable<SearchSectionResult> call(final ISearchType searchType) {

                        return Observable
                                .create(new Observable.OnSubscribe<SearchSectionResult>() {
                                    @Override
                                    public void call(Subscriber<? super SearchSectionResult> subscriber) {
                                        try {
                                            ArrayList<SearchProvider> providers = searchType.getSearchProvider();
                                            final List<SearchResult> result = new ArrayList<>();
                                            // Recent matches go first in the section's list, so
                                            // they come before provider hits in the displayed
                                            // order.
                                            List searchRecentList = searchType.searchRecentList(getActivity(), keyWord, true);

                                            if (searchRecentList != null && !searchRecentList.isEmpty()) {
                                                result.addAll(searchRecentList);
                                            }

                                            for (SearchProvider sp : providers) {
                                                // Every provider is asked from offset 0 for at most
                                                // the type's section count, and their hits are
                                                // appended in provider order.
                                                result.addAll(sp.search(keyWord, 0, searchType.getSectionCount()));
                                            }

                                            SearchSectionResult searchSectionResult = new SearchSectionResult();
                                            searchSectionResult.results = result;
                                            searchSectionResult.searchType = searchType;
                                            subscriber.onNext(searchSectionResult);
                                            subscriber.onCompleted();
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                            // A failing section is skipped so the other sections
                                            // still arrive in the merged stream.
                                            subscriber.onCompleted();
                                        }
                                    }
                                });
                    }
                }).filter(new Func1<SearchSectionResult, Boolean>() {
                    @Override
                    public Boolean call(SearchSectionResult searchSectionResult) {
                        // Sections with no hits are dropped here and never become adapter rows.
                        return searchSectionResult != null && !searchSectionResult.results.isEmpty();
                    }
                }).map(new Func1<SearchSectionResult, SearchSectionResult>() {

                    // Lives in this Func1 instance, which is created anew on each doSearch, so
                    // recent results never carry over between keywords.
                    private List<PersonResult> recentResult;

                    @Override
                    public SearchSectionResult call(SearchSectionResult searchSectionResult) {
                        if (searchSectionResult.searchType instanceof RecentType) {
                            recentResult = searchSectionResult.results;
                        } else if (searchSectionResult.searchType instanceof PersonType && recentResult != null) {
                            // People already listed under recent are removed from the person
                            // section. For example, recent [A] and contacts [A, C] leave contacts
                            // as [C]. Removal uses equals on the result objects.
                            searchSectionResult.results.removeAll(recentResult);
                        }
                        // Removes duplicates within the section while keeping first-occurrence
                        // order, so [A, B, A] becomes [A, B]. It depends on the results' equals
                        // and hashCode.
                        searchSectionResult.results = new ArrayList<SearchResult>(new LinkedHashSet<SearchResult>(searchSectionResult.results));

                        return searchSectionResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SearchSectionResult>() {
                               @Override
                               public void call(SearchSectionResult searchResults) {
                                   // Sections arrive one at a time in the order computed, and each
                                   // one is shown at once rather than after all types finish.
                                   mAdapter.addResult(searchResults);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                }
                                // On failure the spinner is stopped, and sections added so far
                                // remain visible.
                                mPb.setVisibility(View.GONE);
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                // The progress bar is hidden before notifying, so the empty-text
                                // observer sees the finished state. If no section arrived, "no
                                // results" appears.
                                mPb.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
    }

    /**
     * Holds one SearchSectionResult per row. Clicks on result slots and avatars come back to this
     * class's onClick, and "more" clicks go to mOnMoreClick.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private List<SearchSectionResult> mResultList = new ArrayList<>();
        /**
         * The "more" view's tag is the section's ISearchType, set in handleCountable.
         */
        private final View.OnClickListener mOnMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISearchType type = (ISearchType) v.getTag();
                SearchActivity.start(getActivity(), type, mKeyword);
            }
        };

        /**
         * Empty sections are ignored here as well as in the pipeline's filter.
         */
        private void addResult(SearchSectionResult object) {
            if (!object.results.isEmpty()) {
                mResultList.add(object);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are themed with IMModuleTheme, like the fragment layout.
            LayoutInflater themeInflater = StyleUtils.getThemeInflater(parent.getContext(), R.style.IMModuleTheme);

            View overview = themeInflater.inflate(
                    R.layout.chat_search_overview, parent, false);

            CountableHolder countableHolder = new CountableHolder(overview);

            // The slot listeners are set once per holder; the slot's tag is swapped on each bind
            // to point at the current result.
            countableHolder.vResult1.setOnClickListener(this);
            countableHolder.vResult2.setOnClickListener(this);
            countableHolder.vResult3.setOnClickListener(this);
            countableHolder.vSearchMore.setOnClickListener(mOnMoreClick);

            return countableHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object object = mResultList.get(position);
            if (object instanceof SearchSectionResult) {
                handleCountable((CountableHolder) holder, (SearchSectionResult) object);
            }
        }

        @Override
        public int getItemCount() {
            return mResultList.size();
        }

        public void clear() {
            mResultList.clear();
            notifyDataSetChanged();
        }

        /**
         * Binds a section into the fixed three-slot row. The section's type is stored as the tag
         * on the row and on the "more" view, and each shown result is stored as the tag on its
         * slot and avatar, for the click handlers.
         */
        private void handleCountable(CountableHolder holder, SearchSectionResult result) {
            holder.tvSectionName.setText(result.searchType.getSectionName());

            // "More" appears only when the type allows it and there are more hits than slots. For
            // example, four results show three slots plus "more", while exactly three show no
            // "more".
            final boolean canSearchMoreInSectionSearch = result.searchType.canSearchMoreInSectionSearch();
            final List resultList = result.results;
            final int size = resultList.size();

            holder.vSearchMore.setVisibility(
                    canSearchMoreInSectionSearch && size > 3 ? View.VISIBLE : View.GONE);

            // onClick reaches this row-level tag by walking up from the clicked slot.
            holder.itemView.setTag(result.searchType);
            holder.vSearchMore.setTag(result.searchType);

            // A section without results hides the whole row; slots two and three are hidden
            // individually when the list is shorter.
            if (size >= 1) {
                SearchResult o = (SearchResult) resultList.get(0);
                o.setMainTitle(holder.tvMainTitle1);
                o.setSubTitle(holder.tvSubTitle1);
                o.setAvatar(holder.ivAvatar1);
                holder.ivAvatar1.setOnClickListener(this);
                holder.ivAvatar1.setTag(o);
                holder.vResult1.setTag(o);
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

            if (size >= 2) {
                SearchResult o = (SearchResult) resultList.get(1);
                o.setMainTitle(holder.tvMainTitle2);
                o.setSubTitle(holder.tvSubTitle2);
                o.setAvatar(holder.ivAvatar2);
                holder.ivAvatar2.setOnClickListener(this);
                holder.ivAvatar2.setTag(o);
                holder.vResult2.setTag(o);
                holder.vResult2.setVisibility(View.VISIBLE);
            } else {
                holder.vResult2.setVisibility(View.GONE);
            }

            if (size >= 3) {
                SearchResult o = (SearchResult) resultList.get(2);
                o.setMainTitle(holder.tvMainTitle3);
                o.setSubTitle(holder.tvSubTitle3);
                o.setAvatar(holder.ivAvatar3);
                holder.ivAvatar3.setOnClickListener(this);
                holder.ivAvatar3.setTag(o);
                holder.vResult3.setTag(o);
                holder.vResult3.setVisibility(View.VISIBLE);
            } else {
                holder.vResult3.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag is the bound SearchResult. For a slot, the view two levels up
            // is the row, whose tag is the section's ISearchType.
            SearchResult o = (SearchResult) v.getTag();
            ISearchType type = (ISearchType) ((View) v.getParent().getParent()).getTag();

            // Avatars are the only ImageViews given this listener, so they use the result's own
            // avatar handler, and whole-slot clicks go to the search type.
            if (v instanceof ImageView) {
                o.onClickAvatar(v);
            } else {
                type.onClick(v, o, null);
            }
        }
    }

    /**
     * Holds the views of one section row: the section name, three result slots and the "more"
     * view.
     */
    private class CountableHolder extends RecyclerView.ViewHolder {

        public ImageView ivAvatar1;
        public TextView tvMainTitle1;
        public TextView tvSubTitle1;

        public ImageView ivAvatar2;
        public TextView tvMainTitle2;
        public TextView tvSubTitle2;

        public ImageView ivAvatar3;
        public TextView tvMainTitle3;
        public TextView tvSubTitle3;

        public TextView tvSectionName;
        public View vSearchMore;
        public View vResult1;
        public View vResult2;
        public View vResult3;

        public CountableHolder(View itemView) {
            super(itemView);
            tvSectionName = (TextView) itemView.findViewById(R.id.tvSectionName);

            vResult1 = itemView.findViewById(R.id.vStubResult1);
            // Each slot's children are looked up inside that slot, because all three slots share
            // the same child ids.
            ivAvatar1 = (ImageView) vResult1.findViewById(R.id.ivImage);
            tvMainTitle1 = (TextView) vResult1.findViewById(R.id.tvItemTitle);
            tvSubTitle1 = (TextView) vResult1.findViewById(R.id.tvItemSubTitle);

            vResult2 = itemView.findViewById(R.id.vStubResult2);
            ivAvatar2 = (ImageView) vResult2.findViewById(R.id.ivImage);
            tvMainTitle2 = (TextView) vResult2.findViewById(R.id.tvItemTitle);
            tvSubTitle2 = (TextView) vResult2.findViewById(R.id.tvItemSubTitle);

            vResult3 = itemView.findViewById(R.id.vStubResult3);
            ivAvatar3 = (ImageView) vResult3.findViewById(R.id.ivImage);
            tvMainTitle3 = (TextView) vResult3.findViewById(R.id.tvItemTitle);
            tvSubTitle3 = (TextView) vResult3.findViewById(R.id.tvItemSubTitle);

            vSearchMore = itemView.findViewById(R.id.vSearchMore);
        }
    }


    /**
     * Pairs one search type with its hits. The list is raw so that both SearchResult lists and the
     * recent PersonResult list can be assigned to it.
     */
    private static class SearchSectionResult {
        public List results;
        public ISearchType searchType;
    }

    /**
     * Hides the soft keyboard once a drag on the result list is long enough, so more results
     * become visible.
     */
    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {


        public float mLastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The distance is measured from the ACTION_DOWN position, since mLastY is not
                    // updated on move. Any move more than 50 pixels from the touch-down point
                    // triggers the hide, and later moves request it again.
                    if (Math.abs(event.getY() - mLastY) > 50) {
                        FragmentActivity activity = getActivity();

                        View currentFocus = activity.getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager inputManager =
                                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(
                                    currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    break;
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and item clicks
            // still work.
            return false;
        }
    };
}
