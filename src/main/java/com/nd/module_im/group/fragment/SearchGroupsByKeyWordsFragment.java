/*
 * Keyword group search screen that hands the query to an injected presenter and reacts to its
 * results through the view callbacks. onCreate restores the last typed text and runs the Dagger
 * component to fill mPresenter; onCreateView binds the views, and onResume sets the hint, restores
 * the text and attaches this fragment as text watcher and click listener. A click checks the
 * keyword, disables the button, shows a loading dialog and calls search. searchResult opens the
 * results activity, while searchError and searchComplete enable the button again; onDestroy asks
 * the presenter to cancel.
 */
package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SearchGroupsResultActivity;
import com.nd.module_im.group.dagger.DaggerSearchGroupsComponent;
import com.nd.module_im.group.dagger.SearchGroupsModule;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import java.util.List;

import javax.inject.Inject;

import nd.sdp.android.im.sdk.group.Group;

public class SearchGroupsByKeyWordsFragment extends Fragment
        implements TextWatcher, View.OnClickListener, ISearchGroupsPresenter.ISearchGroupsView {

    /**
     * Filled by setupComponent in onCreate; the module is built with this fragment, so the
     * presenter can call back into it.
     */
    @Inject
    ISearchGroupsPresenter mPresenter;

    private EditText mEtSearch;
    private Button mBtSearch;
    private Button mBtSearchClear;
    private CustomLoadingDialog mDialog;

    private static final String KEY_WORD = "key_word";
    /**
     * mSearchText follows the field's raw text for state saving, while mKeyword is the trimmed
     * text of the last search, passed on to the results screen.
     */
    private String mSearchText, mKeyword;

    public static SearchGroupsByKeyWordsFragment newInstance() {
        SearchGroupsByKeyWordsFragment fragment = new SearchGroupsByKeyWordsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            mSearchText = savedInstanceState.getString(KEY_WORD);
        }
        // Must run before onDestroy or any click, since both call mPresenter.
        setupComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout as the group-number screen, so the same view ids are looked up
        // below.
        View view = inflater.inflate(R.layout.chat_fragment_search_group_by_gid, container, false);
        initComponent(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initComponentValue();
        initEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSearchText follows the field through afterTextChanged, so the current keyword is
        // saved.
        outState.putString(KEY_WORD, mSearchText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.cancelSearch();
    }

    private void setupComponent() {
        DaggerSearchGroupsComponent.builder().searchGroupsModule(new SearchGroupsModule(this))
                .build().inject(this);
    }

    private void initComponent(View view) {
        mEtSearch = (EditText) view.findViewById(R.id.etSearch);
        mBtSearch = (Button) view.findViewById(R.id.btn_search);
        mBtSearchClear = (Button) view.findViewById(R.id.btn_search_clear);
    }

    private void initComponentValue() {
        mEtSearch.setHint(getString(R.string.chat_please_type_key_word));
        if (!TextUtils.isEmpty(mSearchText)){
            // Puts back text saved across recreation; null or empty text leaves the field blank.
            mEtSearch.setText(mSearchText);
        }

    }

    private void initEvent() {
        mEtSearch.addTextChangedListener(this);
        mBtSearch.setOnClickListener(this);
        mBtSearchClear.setOnClickListener(this);
    }

    @Override
    public void searchResult(List<Group> groups) {
        // The result count comes from the list size, so groups must not be null.
        SearchGroupsResultActivity.start(getActivity(), groups, mKeyword, groups.size());
    }

    @Override
    public void searchError(String error) {
        // Only the button is restored here; the dialog is dismissed in searchComplete.
        mBtSearch.setEnabled(true);
        ToastUtils.display(getActivity(), error);
    }

    @Override
    public void searchComplete() {
        mBtSearch.setEnabled(true);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String filter = s.toString();
        if (filter.length() > 0) {
            mBtSearchClear.setVisibility(View.VISIBLE);
        } else {
            mBtSearchClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mSearchText = s.toString();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view identity picks the action.
        if (v == mBtSearch) {
            mKeyword = mEtSearch.getText().toString().trim();
            // For example "   " trims to empty, reports the error through searchError and never
            // reaches the presenter.
            if (TextUtils.isEmpty(mKeyword)) {
                searchError(getString(R.string.chat_group_search_error));
                return;
            }
            mBtSearch.setEnabled(false);
            mDialog = new CustomLoadingDialog(getActivity(), getString(R.string.chat_searching_user));
            mDialog.setCancelable(true);
            mDialog.show();
            mPresenter.search(mKeyword);
        } else if (v == mBtSearchClear) {
            mEtSearch.setText("");
        }
    }
}
