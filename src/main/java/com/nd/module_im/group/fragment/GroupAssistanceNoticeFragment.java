/*
 * Shows the list of related groups held by GroupAssistanceAdapter and keeps it in step with two
 * sources. The first is a GroupAssistanceNoticePresenterImpl created in onCreate, which calls back
 * through the View methods here (setRelatedGroups, emptyMessage, pending, clearPending,
 * loadMessageFailed, toast). The second is the IM manager's group list, on which the fragment is
 * registered as IRelatedGroupObserver from onCreate until onDestroy. Observer callbacks edit the
 * adapter's own list in place and then notify it, so they only take effect after setRelatedGroups
 * has created the adapter; most of them must arrive on the main thread or checkThread throws.
 */
package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.group.adapter.GroupAssistanceAdapter;
import com.nd.module_im.group.presenter.GroupAssistanceNoticePresenter;
import com.nd.module_im.group.presenter.impl.GroupAssistanceNoticePresenterImpl;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Use the {@link GroupAssistanceNoticeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GroupAssistanceNoticeFragment extends Fragment implements GroupAssistanceNoticePresenter.View, IRelatedGroupObserver {

    private static final String TAG = GroupAssistanceNoticeFragment.class.getSimpleName();
    /**
     * Created in onCreate with this fragment as its view; set to null in onDestroy after its own
     * onDestroy has run.
     */
    private GroupAssistanceNoticePresenter mPresenter;
    private ListView mLvContent;
    private TextView mTvEmptyMessage;

    public GroupAssistanceNoticeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GroupAssistanceNoticeFragment.
     */
    public static GroupAssistanceNoticeFragment newInstance() {
        // The arguments Bundle is empty, and onCreate reads nothing from it.
        GroupAssistanceNoticeFragment fragment = new GroupAssistanceNoticeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        mPresenter = new GroupAssistanceNoticePresenterImpl(this);
        // Registers on the shared group list so onRelatedGroupChange, onDelete and onAdd reach
        // this fragment. onDestroy removes it again; without that, the manager would keep calling
        // a destroyed fragment.
        _IMManager.instance.getMyGroups().addIRelatedGroupObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_assistance_notice, container, false);
        mLvContent = (ListView) root.findViewById(R.id.lv_content);
        mTvEmptyMessage = (TextView) root.findViewById(R.id.tv_empty_message);
        mTvLoadFailed = (TextView) root.findViewById(R.id.tv_load_failed);
        // All views are looked up first because the callbacks that loading can lead to, such as
        // setRelatedGroups or loadMessageFailed, read these fields.
        mPresenter.loadData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is shut down before the reference is dropped, and the observer is removed
        // last.
        mPresenter.onDestroy();
        mPresenter = null;
        _IMManager.instance.getMyGroups().removeIRelatedGroupObserver(this);
    }

    @Override
    public void onLoadListSuccess() {
        // A successful list load dismisses any loading dialog and hides the failure text. It then
        // asks the presenter to load again, so the list is rebuilt from the new data.
        checkThread();
        clearPending();
        mTvLoadFailed.setVisibility(View.GONE);
        mPresenter.loadData();
    }

    private void checkThread() {
        // Compares the calling thread's Looper with the main one and throws
        // IllegalArgumentException on any other thread, since the callbacks touch views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("请在主线程回调这个函数");
        }
    }

    @Override
    public void onLoadListFailed(Throwable e) {
        checkThread();
        loadMessageFailed();
    }

    @Override
    public void onRelatedGroupChange(RelatedGroup pRelatedGroup) {
        checkThread();
        // No adapter exists until setRelatedGroups has received a non-null list, so changes that
        // arrive before that are dropped.
        if (mLvContent.getAdapter() == null) {
            return;
        }
        // Moves a changed group to the top: the first entry with the same group id is removed and
        // the new object is inserted at index 0. Example: ids [1, 2, 3] and a change for 3 give
        // [3', 1, 2]; a change for an id not in the list does nothing.
        Iterator<RelatedGroup> iterator = ((GroupAssistanceAdapter) mLvContent.getAdapter()).getRelatedGroups().iterator();
        while (iterator.hasNext()) {
            RelatedGroup next = iterator.next();
            if (next.getGroupId() != pRelatedGroup.getGroupId()) {
                continue;
            }
            // Removal goes through the iterator, and the loop breaks right after the add, so the
            // iterator is never used again once the list has changed by other means.
            iterator.remove();
            ((GroupAssistanceAdapter) mLvContent.getAdapter()).getRelatedGroups().add(0, pRelatedGroup);
            ((GroupAssistanceAdapter) mLvContent.getAdapter()).notifyDataSetChanged();
            break;
        }

    }

    /**
     * Removes the first entry with the given id and shows the empty message when the list becomes
     * empty. Like onRelatedGroupChange, nothing happens before an adapter exists.
     */
    @Override
    public void onDelete(long pGroupId) {
        checkThread();
        if (mLvContent.getAdapter() == null) {
            return;
        }
        Iterator<RelatedGroup> iterator = ((GroupAssistanceAdapter) mLvContent.getAdapter()).getRelatedGroups().iterator();
        while (iterator.hasNext()) {
            RelatedGroup next = iterator.next();
            if (next.getGroupId() != pGroupId) {
                continue;
            }
            // Only the first matching entry is removed. Example: ids [1, 2] and onDelete(2) leave
            // [1]; a following onDelete(1) empties the list and switches to the empty message.
            iterator.remove();
            if (((GroupAssistanceAdapter) mLvContent.getAdapter()).getRelatedGroups().isEmpty()) {
                emptyMessage(true);
            }
            ((GroupAssistanceAdapter) mLvContent.getAdapter()).notifyDataSetChanged();
            break;
        }
    }

    /**
     * The empty message is hidden even for inviting and join-request entries that are then
     * skipped; all other groups are put at the top of the list once an adapter exists.
     */
    @Override
    public void onAdd(RelatedGroup pRelatedGroup) {
        checkThread();
        emptyMessage(false);
        if (pRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.GroupInviting
                || pRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.JoinRequest) {
            return;
        }
        // Without an adapter this method keeps nothing. When an adapter exists, the group goes to
        // index 0 with no check for an entry that already has the same id.
        if (mLvContent.getAdapter() == null) {
            return;
        }
        ((GroupAssistanceAdapter) mLvContent.getAdapter()).getRelatedGroups().add(0, pRelatedGroup);
        ((GroupAssistanceAdapter) mLvContent.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onAidRelatedGroupChange(RelatedGroup pRelatedGroup) {

    }

    @Override
    public void onAddAidRelatedGroup(RelatedGroup pRelatedGroup) {

    }

    @Override
    public void clearPending() {
        // Logs the caller's full stack trace at debug level on every call.
        Log.d(TAG, "clearPending " + Arrays.toString(Thread.currentThread().getStackTrace()));
        // The null check and the reset let this run any number of times while the dialog is
        // dismissed only once.
        if (mPendingDialog != null) {
            mPendingDialog.dismiss();
            mPendingDialog = null;
        }
    }

    @Override
    public void emptyMessage(boolean pIsEmpty) {
        // Switches between the list and the empty text. The load-failed text is left as it is;
        // only onLoadListSuccess hides it.
        if (pIsEmpty) {
            mLvContent.setVisibility(View.GONE);
            mTvEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            mLvContent.setVisibility(View.VISIBLE);
            mTvEmptyMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadingMessage() {
        // Shows a cancelable dialog with the chat_loading text and keeps it in mPendingDialog so
        // clearPending can dismiss it.
        mPendingDialog = new CustomLoadingDialog(getActivity(), getString(R.string.chat_loading));
        mPendingDialog.setText(getString(R.string.chat_loading));
        mPendingDialog.setCancelable(true);
        mPendingDialog.show();
    }

    private CustomLoadingDialog mPendingDialog;
    private TextView mTvLoadFailed;

    @Override
    public void loadMessageFailed() {
        // Closes the loading dialog and leaves only the failure text visible; tapping that text
        // asks the presenter to reload. The click listener is set again on each failure, replacing
        // the earlier one.
        clearPending();
        mTvEmptyMessage.setVisibility(View.GONE);
        mLvContent.setVisibility(View.GONE);
        mTvLoadFailed.setVisibility(View.VISIBLE);
        mTvLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reloadData();
            }
        });
    }

    @Override
    public void toast(String pContent) {
        // just emits one item and completes at once, so takeLast(1, 1000 ms) passes that item on.
        // observeOn then moves the Toast onto the main thread, which lets this be called from any
        // thread. Errors are only printed.
        Observable.just(pContent)
                .takeLast(1, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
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
    public void setRelatedGroups(List<RelatedGroup> pRelatedGroups) {
        // A null list leaves the current display unchanged.
        if (pRelatedGroups == null) {
            return;
        }
        // The first list creates the adapter with three callbacks that forward a row's delete,
        // approve and deny actions to the presenter; approve and deny pass the group id. Later
        // lists are handed to the existing adapter, whose list the observer callbacks then edit.
        if (mLvContent.getAdapter() == null) {
            mLvContent.setAdapter(new GroupAssistanceAdapter(pRelatedGroups
                    , new Action1<RelatedGroup>() {
                @Override
                public void call(RelatedGroup pRelatedGroup) {
                    mPresenter.delete(pRelatedGroup);
                }
            }, new Action1<RelatedGroup>() {
                @Override
                public void call(RelatedGroup pRelatedGroup) {
                    mPresenter.approveInvitation(pRelatedGroup.getGroupId());
                }
            }, new Action1<RelatedGroup>() {
                @Override
                public void call(RelatedGroup pRelatedGroup) {
                    mPresenter.deniedInvitation(pRelatedGroup.getGroupId());
                }
            }));
        } else {
            GroupAssistanceAdapter adapter = (GroupAssistanceAdapter) mLvContent.getAdapter();
            adapter.setRelatedGroups(pRelatedGroups);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void pending(String pHint) {
        Log.d(TAG, "pending " + Arrays.toString(Thread.currentThread().getStackTrace()));
        // Dismisses any earlier dialog first, so successive pending calls leave only the newest
        // one showing.
        clearPending();
        mPendingDialog = new CustomLoadingDialog(getActivity(), pHint);
        mPendingDialog.setText(pHint);
        mPendingDialog.setCancelable(true);
        mPendingDialog.show();
    }
}
