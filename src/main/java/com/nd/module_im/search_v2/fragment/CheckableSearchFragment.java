/*
 * Shows search results with a checkbox on each row, reusing SearchFragment's whole search flow. It
 * only swaps the row layout and, after each row is bound, asks the host activity through
 * CheckableCallback whether that result is checked and whether it may be toggled.
 */
package com.nd.module_im.search_v2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;

/**
 * 带选中状态框的搜索
 *
 */
public class CheckableSearchFragment extends SearchFragment {

    /**
     * Stores the search type under the same key SearchFragment.setArguments reads, so mSearchType
     * is set before onViewCreated builds the presenter; unlike newInstance it takes no extra
     * bundle.
     */
    public static SearchFragment newCheckableInstance(ISearchType searchType) {
        Bundle args = new Bundle();
        args.putSerializable(PARAM_SEARCH_TYPE, searchType);
        CheckableSearchFragment fragment = new CheckableSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.chat_search_item_checkable, parent,
                false);
    }

    @Override
    protected void afterBindViewHolder(View itemView, SearchResult result) {
        super.afterBindViewHolder(itemView, result);
        // If the host does not implement CheckableCallback, the checkbox keeps whatever state the
        // layout or recycled row gave it.
        if (getActivity() instanceof CheckableSearchFragment.CheckableCallback) {
            CheckBox cbCheck = (CheckBox) itemView.findViewById(R.id.checkbox);
            cbCheck.setChecked(((CheckableCallback) getActivity()).isResultChecked(result));
            boolean resultCheckable = ((CheckableCallback) getActivity()).isResultCheckable(result);
            cbCheck.setEnabled(resultCheckable);
            // A row that cannot be toggled is shown disabled and checked, even when
            // isResultChecked returned false for it.
            if (!resultCheckable) {
                cbCheck.setChecked(true);
            }
        }
    }

    public interface CheckableCallback extends SearchCallback {

        boolean isResultChecked(SearchResult result);

        boolean isResultCheckable(SearchResult result);
    }
}
