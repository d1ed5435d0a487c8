// Stand-in for the custom "SwipeSearchLayout" widget the IM screens use (a pull-down layout tied
// to a search menu item); no registry serves it. Written from its callers.
package android.support.v4.widget;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * A SwipeRefreshLayout tied to a search menu item: pulling down opens the search when the screen
 * gives no refresh of its own; while the search is open, pulling is off.
 */
public class SwipeSearchLayout extends SwipeRefreshLayout {

    private MenuItem mSearchMenuItem;
    private OnRefreshListener mListener;
    private boolean mEnabledBeforeSearch = true;

    public SwipeSearchLayout(Context context) {
        this(context, null);
    }

    public SwipeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    setRefreshing(false);
                    if (mSearchMenuItem != null) {
                        MenuItemCompat.expandActionView(mSearchMenuItem);
                    }
                }
            }
        });
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void initWithSearchMenuItem(MenuItem searchMenuItem, SearchView searchView) {
        mSearchMenuItem = searchMenuItem;
        if (searchMenuItem == null) {
            return;
        }
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                mEnabledBeforeSearch = isEnabled();
                setEnabled(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                setEnabled(mEnabledBeforeSearch);
                return true;
            }
        });
    }
}
