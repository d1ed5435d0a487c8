package com.nd.module_im.search_v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.ISearchType;

/**
 * Single-type search screen. It needs a search type and a non-empty keyword in the starting
 * intent, or it finishes itself.
 */
public class SearchActivity extends BaseIMCompatActivity {


    private static final String PARAM_SEARCHTYPE = "type";
    private static final String PARAM_KEYWORD = "keyword";
    private static final String TAG_SEARCH = "search";
    private SearchFragment mSearchFragment;
    private SearchView mSearchView;
    private Toolbar mToolbar;

    /**
     * searchType is stored as a Serializable extra, so the implementation must be serializable.
     */
    public static void start(Context context, ISearchType searchType, String keyword) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putExtra(PARAM_SEARCHTYPE, searchType);
        starter.putExtra(PARAM_KEYWORD, keyword);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_common_search_v2);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment; reuse it instead of adding
        // a second one.
        if (savedInstanceState != null) {//状态保留
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
        }
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        // Without an intent there is no search type to build the fragment from.
        if (getIntent() == null) {
            throw new IllegalArgumentException();
        }
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance((ISearchType) getIntent().getSerializableExtra(PARAM_SEARCHTYPE));
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_common_search_container, mSearchFragment).commit();
        }
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setIconified(false);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            /**
             * Called when the user submits the query. This could be due to a key press on the keyboard or due to pressing a submit button. The listener canoverride the standard behavior by returning true to indicate that it hashandled the submit request. Otherwise return false to let the SearchView handle the submission by launching any associated intent.
             * Do not call this method to reset the query text as it will recursively call this listener if the query was altered by the user.
             * @param s the query text that is to be submitted//
             * @return true if the query has been handled by the listener, false to let the SearchView perform the default action.
             */
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            /**
             * Called when the query text is changed by the user.
             * @param s the new content of the query text field/
             * @return false if the SearchView should performthe default action of showing any suggestions if available, true if the action was handledby the listener.
             */
            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change, including an empty one, runs a search.
                mSearchFragment.search(s);
                return false;
            }
        });
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On first launch the intent keyword is applied. If it is empty, the screen closes
        // immediately.
        if (savedInstanceState == null) {
            final String keyword = getIntent().getStringExtra(PARAM_KEYWORD);
            if (!TextUtils.isEmpty(keyword)) {
                // Posting to the toolbar delays setQuery until after layout, so the query listener
                // fires once the fragment is attached.
                mToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        mSearchView.setQuery(keyword, true);
                    }
                });
            } else {
                finish();
            }
        } else {
            // Restores the query saved in onSaveInstanceState, which uses the same "keyword" key
            // as the intent extra constant.
            final String query = savedInstanceState.getString("keyword");
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    mSearchView.setQuery(query, true);
                }
            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current query so the search can be re-run after recreation.
        outState.putString("keyword", mSearchView.getQuery().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
