package com.nd.module_im.search_v2.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.search_v2.fragment.SearchTypesFragment;
import com.nd.sdp.android.common.res.widget.RevealBackgroundView;

/**
 * Search type picker that opens with a circular reveal from the view that was tapped, then slides
 * in the app bar.
 */
public class SearchTypesActivity extends BaseIMCompatActivity implements RevealBackgroundView.OnStateChangeListener {


    private static final String ARG_REVEAL_START_LOCATION = "click_location";
    private static final String SAVE_KEYWORD = "keyword";

    private RevealBackgroundView vRevealBackground;
    private View mAppbar;
    private Toolbar mToolbar;
    private MenuItem mSearchItem;
    private SearchView mSearchView;
    private View mSearchCloseView;
    private static final String TAG_SEARCH = "search";
    private SearchTypesFragment mSearchTypeFragment;


    /**
     * Passes the center of view in window coordinates as the reveal origin. For example, a 100x40
     * view at (20, 300) gives (70, 320). Disables the default transition.
     */
    public static void start(Activity context, View view) {
        Intent starter = new Intent(context, SearchTypesActivity.class);
        int[] startingLocation = new int[2];
        view.getLocationInWindow(startingLocation);//获取在当前窗口内的绝对坐标
        startingLocation[0] += view.getWidth() / 2;
        startingLocation[1] += view.getHeight() / 2;
        starter.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        context.startActivity(starter);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_search_types);
        setupToolbar();
        setupRevealBackground(savedInstanceState);
        View rlContent = findViewById(R.id.rl_content);
        // An empty listener consumes clicks on the content area.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // After recreation the fragment manager restores the fragment; reuse it instead of adding
        // a second one.
        if (savedInstanceState != null) {//状态保留
            mSearchTypeFragment = (SearchTypesFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
        }
        if (mSearchTypeFragment == null) {
            mSearchTypeFragment = SearchTypesFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, mSearchTypeFragment).commit();
        }

        // 恢复搜索关键字
        if (savedInstanceState != null) {
            final String query = savedInstanceState.getString(SAVE_KEYWORD);
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    mSearchView.setQuery(query, true);
                }
            });
        }
    }

    private void setupToolbar() {
        vRevealBackground = (RevealBackgroundView) findViewById(R.id.rb_view);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mAppbar = findViewById(R.id.appbar);
        // Posted because the app bar height is known only after layout. This hides the bar above
        // the screen until the reveal finishes.
        mAppbar.post(new Runnable() {
            @Override
            public void run() {
                mAppbar.setTranslationY(-mAppbar.getHeight());
            }
        });
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setIconified(false);
        mSearchView.clearFocus();
        mSearchCloseView = mSearchView.findViewById(R.id.search_close_btn);
        // Width 0 hides the close button until the first text change restores WRAP_CONTENT.
        mSearchCloseView.getLayoutParams().width = 0;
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
                //first input text, open the search close
                if (mSearchCloseView.getLayoutParams().width == 0) {
                    mSearchCloseView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mSearchView.requestLayout();
                }
                if (TextUtils.isEmpty(s)) {
                    mSearchCloseView.setVisibility(View.GONE);
                } else {
                    mSearchCloseView.setVisibility(View.VISIBLE);
                }
                mSearchTypeFragment.search(s);
                return false;
            }
        });
        // Closing the search view closes the whole screen.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                finish();
                return true;
            }
        });
    }

    @Override
    protected void initTheme() {
        // Transparent theme so the reveal animation shows over the previous screen.
        setTheme(R.style.IMModuleTheme_Transparent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();//处理toolbar回退按钮
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setOnStateChangeListener(this);
        // The reveal runs only on first launch. A recreated screen jumps straight to the finished
        // frame.
        if (savedInstanceState == null) {
            final int[] startingLocation = getIntent().getIntArrayExtra(ARG_REVEAL_START_LOCATION);
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is one-shot. Returning false skips this frame so the reveal
                    // starts from its first frame.
                    vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                    vRevealBackground.startFromLocation(startingLocation);
                    return false;
                }
            });
        } else {
            vRevealBackground.setToFinishedFrame();
        }
    }

    @Override
    public void onStateChange(int state) {
        // State 2 is handled as the end of the reveal: the app bar slides down and the keyboard is
        // shown.
        if (state == 2) {
            mAppbar.animate().setInterpolator(new DecelerateInterpolator()).translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current query so onCreate can restore it after recreation.
        outState.putString(SAVE_KEYWORD, mSearchView.getQuery().toString());
    }
}
