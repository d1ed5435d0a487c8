/*
 * Shows the user's blacklist in a list where they can remove entries in an edit mode, add entries
 * through a dialog, and open a chat by tapping an entry. onCreate builds the views, subscribes to
 * name changes, then asks the presenter to initialise and load the list. The presenter reports
 * back through the View callbacks, which fill or refresh the adapter and toggle the edit menu
 * item. If a list result arrives before the options menu is built, isInitSuccess carries the edit
 * item's visibility until onCreateOptionsMenu reads it. release runs from both finish and
 * onDestroy and tears down the dialog, presenter, subscription and name listener.
 */
package com.nd.module_im.friend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.adapter.BlackListManagerAdapter;
import com.nd.module_im.friend.dialog.AddBlackListDialog;
import com.nd.module_im.friend.presenter.IFriendBlackListPresenter;
import com.nd.module_im.friend.presenter.impl.FriendBlackListPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 黑名单管理
 */
public class BlackListManagerActivity extends BaseIMCompatActivity implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, NameCache.INameChangerListener, IFriendBlackListPresenter.View {


    private ListView mLvBlackListManager;
    private BlackListManagerAdapter adapter;
    private View mTipsView;

    /**
     * True while the adapter shows delete controls; only the edit menu item toggles it.
     */
    private boolean mDeleteMode = false;

    /**
     * Loading dialog made anew for each delete, dismissed by both delete callbacks and cancelled
     * in release.
     */
    private CustomLoadingDialog mDialog;
    private MenuItem mEditItem;

    private IFriendBlackListPresenter mPresenter;

    /**
     * onNameChanged pushes name updates here; the debounced subscription built in onCreate
     * consumes them.
     */
    private PublishSubject<NameCache.NameCacheModel> mNameCachePublishSubject = PublishSubject.create();
    private Subscription mSubscribe;
    /**
     * -1 means no list result yet, 0 an empty list, 1 a non-empty one; it is written only while
     * mEditItem is still null and read once the menu is created.
     */
    private int isInitSuccess = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("cycle","onCreate");
        setContentView(R.layout.chat_activity_blacklist_manager);

        mPresenter = new FriendBlackListPresenter(this);

        initComponent();
        initComponentValue();
        initEvent();

        // The listener added here is removed again in release, so a finished activity stops
        // getting name callbacks.
        NameCache.instance.addNameChangedListener(this);
        //名称变更时节流刷新列表
        mSubscribe = mNameCachePublishSubject.debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<NameCache.NameCacheModel, Boolean>() {
                    // Drops events that arrive once the activity is finishing, so a closing screen
                    // is not refreshed.
                    @Override
                    public Boolean call(NameCache.NameCacheModel nameCacheModel) {
                        return !isFinishing();
                    }
                })
                .subscribe(new Action1<NameCache.NameCacheModel>() {
                    @Override
                    public void call(NameCache.NameCacheModel nameCacheModel) {
                        // The adapter exists here because onNameChanged emits only after it is
                        // created; a burst of, say, five name updates within 200 ms gives one
                        // refresh, 200 ms after the last.
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the subscription, so no later name changes refresh the
                        // list.
                        CrashReportManager.postException(throwable);
                    }
                });

        // init runs before the load; the load's result comes back through getBlackListSuccess or
        // getBlackListFail.
        mPresenter.init();
        mPresenter.getBlackList();
    }


    protected void initComponent() {
        mLvBlackListManager = (ListView) findViewById(R.id.lv_blacklist_manager);
        mTipsView=findViewById(R.id.blacklist_manager_tips);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar must be set as the action bar first, or getSupportActionBar would return
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    protected void initComponentValue() {
    }

    protected void initEvent() {
        mLvBlackListManager.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("cycle","onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.chat_create_group, menu);
        mEditItem = menu.findItem(R.id.chat_menu_create);
        mEditItem.setIcon(R.drawable.chat_bt_header_edit);
        mEditItem.setTitle(R.string.chat_quick_replay_edit);
        // Hidden by default, and it stays hidden while isInitSuccess is -1, so the item appears
        // only once a non-empty list is known.
        mEditItem.setVisible(false);

        if (isInitSuccess == 0) {
            mEditItem.setVisible(false);
        } else if (isInitSuccess == 1) {
            mEditItem.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation returns result code 1 with an empty intent; finish also runs release.
        if (itemId == android.R.id.home) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        } else if (itemId == R.id.chat_menu_create) {
            //编辑模式
            if (mDeleteMode == true) {
                mDeleteMode = false;
                mEditItem.setIcon(R.drawable.chat_bt_header_edit);
                adapter.setDeleteMode(false);

                if (adapter.getCount() == 0) {
                    mEditItem.setVisible(false);
                }
            } else {
                mDeleteMode = true;
                mEditItem.setIcon(R.drawable.chat_bt_header_determine);
                adapter.setDeleteMode(true);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * mPresenter is set to null so that its release runs only once, even though this method is
     * reached from both finish and onDestroy.
     */
    private void release() {
        if (mDialog != null) {
            mDialog.cancel();
        }

        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }

        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }

        NameCache.instance.removeNameChangedListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    /**
     * The dialog returns the chosen uid in its public field, and an empty value means the user
     * cancelled. The checks run in order (network, already blacklisted, self), and each one that
     * fails shows a toast and returns before myDialog.dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AddBlackListDialog myDialog = (AddBlackListDialog) dialog;

        //Uid为空即"用户取消了该操作"
        if (!TextUtils.isEmpty(myDialog.mBlackListUid)) {
            String blackListUri = myDialog.mBlackListUid;
            //必须要将Uid还原,否则会影响到下次的操作
            myDialog.mBlackListUid = "";
            if (!Tools.isNetworkAvailable(this)) {
                //提示网络不可用
                ToastUtils.display(this, R.string.chat_network_unavailable);
                return;
            }

            /*黑名单已经存在*/
            if (mPresenter.isBlackListUser(blackListUri)) {
                ToastUtils.display(this, R.string.chat_blacklist_was_black);
                return;
            }

            /*不能把自己加进黑名单*/
            String curId = IMGlobalVariable.getCurrentUri();
            // blackListUri is already known to be non-empty; adding is refused when it equals the
            // current user's uri.
            if (blackListUri != null && blackListUri.equals(curId)) {
                ToastUtils.display(this, R.string.chat_blacklist_canot_add_self);
                return;
            }

            mPresenter.addToBlackList(blackListUri);
        }
        myDialog.dismiss();
    }

    /**
     * Network is checked before any dialog is made. The dialog is kept in mDialog so the delete
     * callbacks can dismiss it.
     */
    private void deleteBlackList(final String uri) {
        if (!Tools.isNetworkAvailable(this)) {
            //提示网络不可用
            ToastUtils.display(this, R.string.chat_network_unavailable);
            return;
        }

        mDialog = new CustomLoadingDialog(this, getString(R.string.blacklist_removing));
        mDialog.setCancelable(true);

        mPresenter.deleteFromBlackList(uri);
    }

    @Override
    public void getBlackListSuccess(List<String> blackList) {
        // A non-empty list shows the edit item and a null or empty one hides it; if the menu is
        // not built yet, the choice is stored in isInitSuccess instead.
        if (blackList != null && blackList.size() > 0) {
            if (mEditItem != null) {
                mEditItem.setVisible(true);
            } else {
                isInitSuccess = 1;
            }

        } else {
            if (mEditItem != null) {
                mEditItem.setVisible(false);
            } else {
                isInitSuccess = 0;
            }

        }

        // The first result creates the adapter and wires the delete button; later results only
        // replace its data.
        if (adapter == null) {
            adapter = new BlackListManagerAdapter();

            adapter.setList(blackList);
            mLvBlackListManager.setAdapter(adapter);

            adapter.setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = view.getTag();
                    // The delete button's tag must hold the entry's uri as a String; any other tag
                    // makes the click do nothing.
                    if (obj == null || !(obj instanceof String))
                        return;
                    deleteBlackList((String) obj);
                }
            });
        } else {
            adapter.setList(blackList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBlackListFail(Throwable e) {
        // Falls back to the generic load-failed text when the exception gives no display message.
        String msg = ExceptionUtils.getDisplayMessage(this, e);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.chat_get_black_list_failed);
        }

        ToastUtils.display(this, msg);
    }

    @Override
    public void addToBlackListSuccess(List<String> blackList) {
        // Relies on getBlackListSuccess having created the adapter already.
        adapter.setList(blackList);
        adapter.notifyDataSetChanged();

        // Shows the edit item without checking the list size.
        if (mEditItem != null) {
            mEditItem.setVisible(true);
        } else {
            isInitSuccess = 1;
        }

        ToastUtils.display(this, R.string.blacklist_add_success);
    }

    @Override
    public void addToBlackListFail(Throwable e) {
        // A null throwable gets the unknown-error text; otherwise the exception's message is used,
        // or the add-failed text when that message is empty.
        if (e != null) {
            String msg = ExceptionUtils.getDisplayMessage(this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.blacklist_add_fail);
            }
            ToastUtils.display(this, msg);
        } else {
            ToastUtils.display(this, R.string.blacklist_unkown_error);
        }
    }

    @Override
    public void deleteFromBlackListSuccess(List<String> blackList) {
        // The loading dialog is dismissed on both success and failure.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // Edit item visibility is not changed here; it is hidden only when delete mode is left
        // with no entries.
        adapter.setList(blackList);
        adapter.notifyDataSetChanged();

        ToastUtils.display(this, R.string.blacklist_remove_success);
    }

    @Override
    public void deleteFromBlackListFail(Throwable e) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (e != null) {
            String msg = ExceptionUtils.getDisplayMessage(this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.chat_blacklist_delete_failure);
            }
            ToastUtils.display(this, msg);
        } else {
            ToastUtils.display(this, R.string.blacklist_unkown_error);
        }
    }

    @Override
    public void onNameChanged(String id, String name) {
        // Updates before the adapter exists are ignored because there is nothing to refresh yet.
        if (adapter != null) {
            mNameCachePublishSubject.onNext(new NameCache.NameCacheModel(id, name));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each adapter item is the entry's uri as a String; an empty uri opens nothing.
        String uri = (String) adapter.getItem(position);
        if (!TextUtils.isEmpty(uri)) {
            ActivityUtil.goChatActivity(this, uri, "", "", false);
        }
    }
}
