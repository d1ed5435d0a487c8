/*
 * Base adapter for a sectioned, filterable list that also drives PinnedHeaderListView's pinned
 * header. Subclasses supply the full list, section titles and a per-row filter test, and section
 * lookups go to a SectionIndexer set from outside over the unfiltered list. While a filter is
 * active, rows come from mFilteredList and the list counts as unsectioned, so row headers and the
 * pinned header disappear. When registered as the list's scroll listener, it forwards the first
 * visible position to configureHeaderView.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a sectioned list with a pinned header: each row can show its section's header
 * (bindSectionHeader), the list can be narrowed by a filter text (doFilter).
 *
 * @param <T> the rows
 */
public abstract class SearchablePinnedHeaderListViewAdapter<T> extends BaseAdapter implements SectionIndexer,
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, Filterable {

    /**
     * Answers in positions of the unfiltered list; isSectioned keeps it out of row headers and
     * pinned-header state while a filter is active.
     */
    private SectionIndexer mSectionIndexer;
    private int mPinnedHeaderTextColor;
    private int mPinnedHeaderBackgroundColor;
    /**
     * Colours are applied to the pinned header only after one of the two setters has run; until
     * then the header keeps the colours of its own layout.
     */
    private boolean mHeaderColorsSet;
    /**
     * null means no filter is in effect, while an empty list means the filter matched nothing.
     */
    private List<T> mFilteredList;
    private CharSequence mFilterText;

    /**
     * Title of a section.
     */
    public abstract CharSequence getSectionTitle(int sectionIndex);

    /**
     * Whether a row stays in the list for the filter text.
     */
    public abstract boolean doFilter(T item, CharSequence constraint);

    /**
     * All rows, unfiltered.
     */
    public abstract List<T> getOriginalList();

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    private List<T> getShownList() {
        if (mFilteredList != null) {
            return mFilteredList;
        }
        // A null original list shows as empty instead of making getCount fail.
        List<T> original = getOriginalList();
        return original == null ? new ArrayList<T>() : original;
    }

    @Override
    public int getCount() {
        return getShownList().size();
    }

    @Override
    public T getItem(int position) {
        List<T> list = getShownList();
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so the same row has a different id when
        // filtered.
        return position;
    }

    @Override
    public Object[] getSections() {
        // Without an indexer the list has no sections: an empty array here, and -1 from both
        // lookups below.
        return mSectionIndexer == null ? new Object[0] : mSectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionIndexer == null ? -1 : mSectionIndexer.getSectionForPosition(position);
    }

    private boolean isSectioned() {
        // The indexer counts positions in the full list, so sections only hold when no filter is
        // active.
        return mSectionIndexer != null && mFilteredList == null;
    }

    /**
     * Shows the section title on the first row of each section, hides it on the others.
     *
     * @param divider shown on the rows that do not start a section (may be null)
     */
    public void bindSectionHeader(TextView headerView, View divider, int position) {
        // A row starts its section when that section's first position equals it. With sections of
        // 3 and 2 rows, position 3 is in section 1, which starts at 3, so it shows the title;
        // position 4 does not.
        int section = isSectioned() ? getSectionForPosition(position) : -1;
        boolean first = section >= 0 && getPositionForSection(section) == position;
        if (headerView != null) {
            if (first) {
                headerView.setText(getSectionTitle(section));
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
        if (divider != null) {
            // Divider and title are never both shown: a section's first row shows the title, and
            // every other row shows the divider.
            divider.setVisibility(first ? View.GONE : View.VISIBLE);
        }
    }

    public void setPinnedHeaderTextColor(int color) {
        mPinnedHeaderTextColor = color;
        mHeaderColorsSet = true;
    }

    public void setPinnedHeaderBackgroundColor(int color) {
        mPinnedHeaderBackgroundColor = color;
        mHeaderColorsSet = true;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The pinned header is hidden while filtered, without an indexer, or for a position
        // outside the shown rows.
        if (!isSectioned() || position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        // The last row of a section gets PUSHED_UP so the list slides the header away as the next
        // title arrives. SectionedSectionIndexer clamps a section past the end to the last one,
        // and the length check keeps the last section from being pushed. With starts 0 and 3, row
        // 2 is pushed, but in section 1 the next index 2 is out of range, so its rows stay
        // VISIBLE.
        int nextSectionStart = getPositionForSection(section + 1);
        if (nextSectionStart != -1 && section + 1 < getSections().length && position == nextSectionStart - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // A row in no section (-1) leaves the header as it was.
        int section = getSectionForPosition(position);
        if (section < 0) {
            return;
        }
        // The header may be a bare TextView or a layout; for a layout, the first TextView found
        // depth-first gets the title.
        TextView title = header instanceof TextView ? (TextView) header : findTextView(header);
        if (title != null) {
            title.setText(getSectionTitle(section));
            if (mHeaderColorsSet) {
                title.setTextColor(mPinnedHeaderTextColor);
            }
        }
        if (mHeaderColorsSet) {
            header.setBackgroundColor(mPinnedHeaderBackgroundColor);
        }
    }

    /**
     * Searches depth-first with children in order, and returns null when the tree holds no
     * TextView.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem still includes list header views; configureHeaderView subtracts them.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public CharSequence getFilterText() {
        return mFilterText;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Filter runs performFiltering on a worker thread and
        // publishResults on the main thread, so getOriginalList and doFilter must cope with being
        // called off the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<T> original = getOriginalList();
                // A null or empty text clears the filter: values stays null, so getShownList falls
                // back to the full list and sections come back.
                if (constraint == null || constraint.length() == 0 || original == null) {
                    results.values = null;
                    results.count = original == null ? 0 : original.size();
                    return results;
                }
                List<T> filtered = new ArrayList<>();
                for (T item : original) {
                    // Rows keep their order from the original list.
                    if (doFilter(item, constraint)) {
                        filtered.add(item);
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilterText = constraint;
                // The cast holds because performFiltering only stores null or a List<T>.
                // notifyDataSetChanged then makes the list read count and rows again.
                mFilteredList = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
