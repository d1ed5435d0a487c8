/*
 * Lets the user type a numeric group number, looks that group up through the IM SDK on an IO
 * thread, and opens the results screen with the match. newInstance stores the hint in the
 * arguments and onCreate reads it back. onCreateView binds the views, and onResume then sets the
 * hint and attaches the listeners, so the view fields must be bound before onResume runs. A search
 * click parses the text to a long, shows a loading dialog and subscribes to an observable that
 * queries the SDK; the found group is wrapped in a one-element list and passed to the results
 * activity as a serializable extra. The dialog and the subscription are shared fields that
 * onDestroy releases.
 */
package com.nd.module_im.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.group.activity.SearchGroupsResultActivity;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchGroupByGidFragment extends Fragment {

    /**
     * Argument key for the hint text that onCreate reads and initComponentValue puts into the
     * input field.
     */
    public static final String SEARCH_HINT = "search_hint";
    public static final String SEARCH_TYPE = "search_type";

    /**
     * Limits the int given to newInstance to the two constants below; with SOURCE retention the
     * check exists only at build time.
     */
    @IntDef({SEARCH_GROUP_BY_GROUP_ID, SEARCH_GROUP_BY_KEY_WORDS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType{}
    public static final int SEARCH_GROUP_BY_GROUP_ID = 1;
    public static final int SEARCH_GROUP_BY_KEY_WORDS = 2;

    private EditText mEtSearch;
    private Button mBtSearch;
    private Button mBtSearchClear;
    private String mSearchHint;
    /**
     * Created anew on each search click and kept as a field so the subscriber callbacks can
     * dismiss it and onDestroy can cancel it.
     */
    private CustomLoadingDialog mDialog;

    /**
     * Holds the latest search subscription so onDestroy can unsubscribe and no callback reaches a
     * destroyed fragment.
     */
    private Subscription mSearchSubscription;

    /**
     * Stores both the hint and the search type in the argument bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static SearchGroupByGidFragment newInstance(String pSearchHint, @SearchType int pSearchType) {
        SearchGroupByGidFragment fragment = new SearchGroupByGidFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_HINT, pSearchHint);
        args.putInt(SEARCH_TYPE, pSearchType);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchGroupByGidFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the hint with an untyped get and a cast; a missing key leaves mSearchHint
            // null, so the field shows no hint.
            mSearchHint = (String) getArguments().get(SEARCH_HINT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.chat_fragment_search_group_by_gid, container, false);
        initComponent(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls use view fields that initComponent fills in onCreateView, which runs before
        // onResume.
        initComponentValue();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDialog != null) {
            mDialog.cancel();
        }

        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
    }

    private void initComponent(View view) {
        mEtSearch = (EditText) view.findViewById(R.id.etSearch);
        mBtSearch = (Button) view.findViewById(R.id.btn_search);
        mBtSearchClear = (Button) view.findViewById(R.id.btn_search_clear);
    }

    private void initComponentValue() {
        mEtSearch.setHint(mSearchHint);
    }

    private void initEvent() {
        mEtSearch.addTextChangedListener(mSearchTextWatcher);
        mBtSearch.setOnClickListener(mSearchListener);
        mBtSearchClear.setOnClickListener(mSearchClearListener);
    }

    private View.OnClickListener mSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled first so a second tap cannot start a parallel search; each
            // early return below enables it again.
            mBtSearch.setEnabled(false);

            String searchText = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(searchText)) {
                mBtSearch.setEnabled(true);
                return;
            }

            // For example "00123" parses to 123, while "12a" or a number beyond the long range
            // throws and shows the group-number error toast.
            long gid = 0;
            try {
                gid = Long.parseLong(searchText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.chat_type_group_number_error,
                        Toast.LENGTH_SHORT).show();
                mBtSearch.setEnabled(true);
                return;
            }

            // Shown before subscribing so it covers the IO-thread query; onCompleted and onError
            // both dismiss it.
            mDialog = new CustomLoadingDialog(getActivity(), getString(R.string.chat_searching_user));
            mDialog.setCancelable(true);
            mDialog.show();
            mSearchSubscription = getSearchGroupObservable(gid)
                    .map(new Func1<Group, List<Group>>() {
                        @Override
                        public List<Group> call(Group group) {
                            List<Group> groups = new ArrayList<>();
                            groups.add(group);
                            return groups;
                        }
                    })
                    .subscribe(new Subscriber<List<Group>>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted and onError both dismiss the dialog and enable the
                            // button, so the screen returns to idle whichever way the search ends.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            mBtSearch.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Passed to GroupExceptionUtil as the default string resource for the
                            // toast message.
                            int resId = R.string.chat_search_result_nothing_group;
                            String message = GroupExceptionUtil.getExceptionMessage(e, resId);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            mBtSearch.setEnabled(true);
                        }

                        @Override
                        public void onNext(List<Group> pGroups) {
                            Bundle bundle = new Bundle();
                            // The cast holds because the map step above always builds an
                            // ArrayList, which implements Serializable.
                            bundle.putSerializable("search_groups",
                                    (Serializable) pGroups);
                            Intent intent = new Intent(getActivity(), SearchGroupsResultActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
        }
    };

    private View.OnClickListener mSearchClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEtSearch.setText("");
        }
    };

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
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

        }
    };

    /**
     * Defers the SDK call until subscription; subscribeOn runs it on an IO thread and observeOn
     * delivers the callbacks on the main thread, where they touch views and start an activity.
     */
    private Observable<Group> getSearchGroupObservable(final long pGid) {
        return Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                try {
                    // Searches by group number with the id's decimal text and takes the first
                    // entry of the returned list.
                    Group group = _IMManager.instance.getMyGroups()
                                .searchGroup(GroupSearchType.GroupSearchByGroupNumber,
                                        String.valueOf(pGid), 0, 1)
                                .get(0);

                    // A null entry becomes an error that carries the nothing-found string, which
                    // the toast in onError shows.
                    if (group == null) {
                        subscriber.onError(new Throwable(getString(R.string.chat_search_result_nothing_group)));
                    } else {
                        subscriber.onNext(group);
                    }
                } catch (ResourceException | DbException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // Runs in finally, so onCompleted follows either onNext or onError.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
