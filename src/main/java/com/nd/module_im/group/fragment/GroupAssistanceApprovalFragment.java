/*
 * Lists related-group records and lets the user approve or deny each one through a presenter. The
 * presenter is created in onCreate and starts loading when the view is built. Results come back
 * through setRelatedGroups, which creates the list adapter once and afterwards only swaps its
 * data. The fragment also observes the SDK's related-group events from onCreate to onDestroy.
 * Aid-related changes move the matching record to the top, and additions are inserted at the top.
 * The other observer and load callbacks do nothing.
 */
package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.group.adapter.GroupAssistanceAdapter;
import com.nd.module_im.group.presenter.GroupAssistanceApprovalPresenter;
import com.nd.module_im.group.presenter.impl.GroupAssistanceApprovalPresenterImpl;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 群助手审批 FRAGMENT
 */
public class GroupAssistanceApprovalFragment extends Fragment implements GroupAssistanceApprovalPresenter.View, IRelatedGroupObserver {

    private static final String TAG = GroupAssistanceApprovalFragment.class.getSimpleName();
    private CustomLoadingDialog mPendingDialog;
    private ListView mLvContent;
    private TextView mTvEmptyMessage;
    private GroupAssistanceApprovalPresenter mPresenter;

    public static GroupAssistanceApprovalFragment newInstance() {
        GroupAssistanceApprovalFragment fragment = new GroupAssistanceApprovalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The presenter exists before onCreateView, where loadData is called.
        mPresenter = new GroupAssistanceApprovalPresenterImpl(this);
        _IMManager.instance.getMyGroups().addIRelatedGroupObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_assistance_approval, container, false);
        mTvEmptyMessage = (TextView) root.findViewById(R.id.tv_empty_message);
        mLvContent = (ListView) root.findViewById(R.id.lv_content);
        mPresenter.loadData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to finish before the reference is dropped. Unregistering stops
        // further observer callbacks.
        mPresenter.onDestroy();
        mPresenter = null;
        _IMManager.instance.getMyGroups().removeIRelatedGroupObserver(this);
    }


    @Override
    public void pending(String pHint) {
        // Dismisses any earlier dialog first, so only one is ever shown.
        clearPending();
        mPendingDialog = new CustomLoadingDialog(getActivity(), pHint);
        mPendingDialog.setText(pHint);
        mPendingDialog.setCancelable(true);
        mPendingDialog.show();
    }


    @Override
    public void clearPending() {
        if (mPendingDialog != null) {
            mPendingDialog.dismiss();
            // Nulling the field makes a second clearPending call a no-op.
            mPendingDialog = null;
        }
    }

    public void emptyMessage(boolean pIsEmpty) {
        if (pIsEmpty) {
            mLvContent.setVisibility(View.GONE);
            mTvEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            mLvContent.setVisibility(View.VISIBLE);
            mTvEmptyMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRelatedGroups(List<RelatedGroup> pRelatedGroups) {
        // A null list is rejected outright. An empty list is allowed and shows the empty message.
        if (pRelatedGroups == null) {
            throw new IllegalArgumentException();
        }
        // The first result creates the adapter and wires its approve and deny actions to the
        // presenter. Later results replace the adapter's data and redraw.
        if (mLvContent.getAdapter() == null) {
            mLvContent.setAdapter(new GroupAssistanceAdapter(pRelatedGroups, null, new Action1<RelatedGroup>() {
                @Override
                public void call(RelatedGroup pRelatedGroup) {
                    mPresenter.approveRequest(pRelatedGroup);
                }
            }, new Action1<RelatedGroup>() {
                @Override
                public void call(RelatedGroup pRelatedGroup) {
                    mPresenter.deniedRequest(pRelatedGroup);
                }
            }));
        } else {
            GroupAssistanceAdapter adapter = (GroupAssistanceAdapter) mLvContent.getAdapter();
            adapter.setRelatedGroups(pRelatedGroups);
            adapter.notifyDataSetChanged();
        }
        // Shows the empty message when the list has 0 entries and the list view otherwise.
        emptyMessage(!(pRelatedGroups.size() >= 1));
    }

    @Override
    public void toast(String pContent) {
        // The single value completes at once, so takeLast with a 1000 ms window still emits it.
        // observeOn moves the Toast onto the main thread whatever thread calls this method.
        Observable.just(pContent).takeLast(1, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String pText) {
                Toast.makeText(getActivity(), pText, Toast.LENGTH_SHORT).show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable pError) {
                pError.printStackTrace();
            }
        });
    }

    @Override
    public void onLoadListSuccess() {

    }

    @Override
    public void onLoadListFailed(Throwable e) {

    }

    @Override
    public void onDelete(long pGroupId) {

    }

    @Override
    public void onRelatedGroupChange(RelatedGroup pRelatedGroup) {

    }

    @Override
    public void onAdd(RelatedGroup pRelatedGroup) {

    }

    /**
     * Finds the listed record with the same message id and replaces it, moving the new copy to the
     * top. If no record matches, the list is left unchanged.
     */
    @Override
    public void onAidRelatedGroupChange(RelatedGroup pRelatedGroup) {
        Log.d(TAG, "onRelatedGroupChange " + pRelatedGroup);
        Log.d(TAG, "onRelatedGroupChange ", new Throwable());
        // Events can arrive before onCreateView has built the list, so they are ignored until
        // then.
        if (mLvContent == null) {
            return;
        }
        ListAdapter adapter = mLvContent.getAdapter();
        if (adapter != null) {
            ListIterator<RelatedGroup> iterator = ((GroupAssistanceAdapter) adapter).getRelatedGroups().listIterator();
            while (iterator.hasNext()) {
                RelatedGroup next = iterator.next();
                if (next.getMessageId() == pRelatedGroup.getMessageId()) {
                    // The old entry is removed through the iterator, and the new one is then
                    // inserted at index 0. The method returns at once, so the iteration never
                    // continues after the list changes.
                    iterator.remove();
                    ((GroupAssistanceAdapter) adapter).getRelatedGroups().listIterator(0).add(pRelatedGroup);
                    ((GroupAssistanceAdapter) adapter).notifyDataSetChanged();
                    return;
                }
            }

        }
    }

    /**
     * New records are placed at the top of the list, and the list view is then shown instead of
     * the empty message.
     */
    @Override
    public void onAddAidRelatedGroup(RelatedGroup pRelatedGroup) {
        if (mLvContent == null) {
            return;
        }
        ListAdapter adapter = mLvContent.getAdapter();
        if (adapter != null) {
            ((GroupAssistanceAdapter) adapter).getRelatedGroups().add(0, pRelatedGroup);
            ((GroupAssistanceAdapter) adapter).notifyDataSetChanged();
        }
        emptyMessage(false);
    }
}
