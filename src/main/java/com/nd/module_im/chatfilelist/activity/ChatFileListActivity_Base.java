/*
 * Base screen that lists a chat's files through a presenter. onCreate reads the contact type,
 * contact id and conversation id from the intent, builds the list with a hidden header and a
 * hidden loading footer, then lets the subclass create and start its presenter. The presenter
 * calls back through IView to fill mFileInfos, update transfer state and progress, show a wait
 * dialog, or raise toasts. Scrolling to the end requests the next page. Taps and long-clicks are
 * routed through the presenter to download, pause, resume, open, forward or delete.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.adapter.ChatFileListAdapter;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The files of one chat, newest first, page by page: tap to download or open, long-click to
 * forward or delete. Each kind of chat (person, group, meeting) brings its presenter.
 */
public abstract class ChatFileListActivity_Base extends BaseIMCompatActivity implements IChatFileListPresenter.IView,
        ChatFileListAdapter.OnDownload, ChatFileListAdapter.OnOpen, AdapterView.OnItemClickListener {

    /**
     * Assigned by the subclass in createPresenter and null until then, which is why onDestroy
     * checks it before use.
     */
    protected IChatFileListPresenter mPresenter;
    /**
     * This field and the two after it are read from intent extras in onCreate, defaulting to 0, 0
     * and null. mConversationId may later be replaced by onGetConversation.
     */
    protected int mContactType;
    protected long mContactId;
    protected String mConversationId;
    protected ChatFileListAdapter mAdapter;
    protected ListView mScrollListView;
    /**
     * A header that cannot be selected, added hidden. Because it is a header, it shifts every list
     * position by one, which the index math in the click handlers corrects for.
     */
    protected View mNoFileHeader;
    /**
     * The same list instance is handed to the adapter. Clearing or appending here and then calling
     * notifyDataSetChanged changes what is shown. It is final so that shared reference can never
     * be swapped out.
     */
    protected final List<FileInfo> mFileInfos = new ArrayList<>();

    private View mLoadingFooter;
    /**
     * Copied from the last page result. Next-page requests are only sent while it is true.
     */
    private boolean mHasNextPage;
    /**
     * Set when a next-page request is sent and cleared when any result arrives. It stops duplicate
     * requests while the user keeps scrolling, and it tells onGetFileInfoComplete to append rather
     * than replace.
     */
    private boolean mLoadingNext;
    /**
     * The single wait dialog. showPending dismisses the previous one before replacing it.
     */
    private ProgressDialog mPendingDialog;

    /**
     * Must assign mPresenter. It runs after the views and the adapter exist.
     */
    protected abstract void createPresenter();

    /**
     * Called right after createPresenter. Subclasses use it to pass the ids and request the first
     * page.
     */
    protected abstract void initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chat_file_list);
        mContactType = getIntent().getIntExtra("CHAT_CONTACT_TYPE", 0);
        mContactId = getIntent().getLongExtra("CHAT_CONTACT_ID", 0);
        mConversationId = getIntent().getStringExtra("CHAT_CONVERSATION_ID");
        // The order matters. initComponentValue needs the ListView from initComponent, and the
        // presenter's first results land in mAdapter, which must already be set when initPresenter
        // starts loading.
        initComponent();
        initComponentValue();
        createPresenter();
        initPresenter();
    }

    protected void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_files);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mScrollListView = (ListView) findViewById(R.id.lv_chat_files);
        mNoFileHeader = LayoutInflater.from(this).inflate(R.layout.chat_file_list_empty_header, mScrollListView, false);
        mNoFileHeader.setVisibility(View.GONE);
        // Passing false makes the header unselectable. It still counts in list positions, so click
        // handlers subtract getHeaderViewsCount().
        mScrollListView.addHeaderView(mNoFileHeader, null, false);
        mLoadingFooter = LayoutInflater.from(this).inflate(R.layout.chat_list_load_more, mScrollListView, false);
        mLoadingFooter.setVisibility(View.GONE);
        // The footer is made visible only while a next page is loading.
        mScrollListView.addFooterView(mLoadingFooter, null, false);
    }

    protected void initComponentValue() {
        mAdapter = createAdapter();
        // The adapter is given the shared mFileInfos list itself, not a copy made here.
        mAdapter.setData(mFileInfos);
        mAdapter.setOnDownload(this);
        mAdapter.setOnOpen(this);
        mScrollListView.setAdapter(mAdapter);
        mScrollListView.setOnItemClickListener(this);
        mScrollListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header, list position 1 maps to adapter index 0. Position 0
                // (the header) gives -1 and is rejected. The footer's position gives an index
                // equal to getCount(), which fails the upper bound.
                int index = position - mScrollListView.getHeaderViewsCount();
                if (index >= 0 && index < mAdapter.getCount()) {
                    showFileMenu(mAdapter.getItem(index));
                    // Returning true consumes the long click, so no ordinary item click follows
                    // it.
                    return true;
                }
                return false;
            }
        });
        mScrollListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row, footer included in totalItemCount, is on screen. For
                // example, 20 files plus header and footer give a total of 22, so a first visible
                // item of 15 with 7 visible triggers. mLoadingNext is set first so later scroll
                // callbacks send no second request.
                if (mHasNextPage && !mLoadingNext && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mLoadingNext = true;
                    mLoadingFooter.setVisibility(View.VISIBLE);
                    mPresenter.getNextFileInfo();
                }
            }
        });
    }

    protected ChatFileListAdapter createAdapter() {
        return new ChatFileListAdapter(this);
    }

    void showFileMenu(final FileInfo fileInfo) {
        new MaterialDialog.Builder(this)
                .items(new String[]{getString(R.string.chat_forward), getString(R.string.chat_delete)})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the position in the items array: 0 forwards, and any other
                        // value deletes.
                        if (which == 0) {
                            mPresenter.forwardFile(fileInfo);
                        } else {
                            mPresenter.deleteFile(fileInfo);
                        }
                    }
                }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - mScrollListView.getHeaderViewsCount();
        if (index >= 0 && index < mAdapter.getCount()) {
            FileInfo fileInfo = mAdapter.getItem(index);
            // Only a finished transfer opens the file. Every other state goes to onDown, which
            // pauses, resumes or starts the download.
            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
                onOpen(fileInfo);
            } else {
                onDown(fileInfo, index);
            }
        }
    }

    @Override
    public void onDown(FileInfo pInfo, int pIndex) {
        // A tap toggles a running transfer to paused and a paused one back to running. Unstarted,
        // failed or unknown states start a new download.
        if (pInfo.getState() == FileState.TRANSMITTING) {
            mPresenter.pause(pInfo);
        } else if (pInfo.getState() == FileState.TRANSMIT_PAUSE) {
            mPresenter.resume(pInfo);
        } else {
            mPresenter.downloadFile(pInfo);
        }
    }

    @Override
    public void onUpload(FileInfo info) {
        mPresenter.upload(info);
    }

    @Override
    public void onOpen(FileInfo pInfo) {
        FileInfoUtil.openFile(this, pInfo.getFilePath());
    }

    @Override
    public void onGetConversation(IConversation conversation) {
        // A null conversation leaves the id taken from the intent in place.
        if (conversation != null) {
            mConversationId = conversation.getConversationId();
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * The first page replaces the list, a next page is appended.
     */
    @Override
    public void onGetFileInfoComplete(List<FileInfo> fileInfos, boolean hasNextPage) {
        // The scroll listener's flag is the only thing that marks a result as a next page. Any
        // result arriving without it, including the first load, clears the list first.
        if (!mLoadingNext) {
            mFileInfos.clear();
        }
        // A null list adds nothing, but it still resets the paging state and hides the footer
        // below.
        if (fileInfos != null) {
            mFileInfos.addAll(fileInfos);
        }
        // Stored only after the rows are merged. The scroll listener will then decide on the next
        // page against the updated list.
        mHasNextPage = hasNextPage;
        mLoadingNext = false;
        mLoadingFooter.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileInfoStateChage(FileInfo fileInfo, FileState state, FileState preState) {
        // Writes the new state onto the FileInfo object passed in, then redraws the whole list.
        fileInfo.setState(state);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileInfoTransmitChage(FileInfo fileInfo, long current, long total) {
        // Stores the bytes done so far on the FileInfo, then redraws so its row can show the
        // progress.
        fileInfo.setmTransmitSize(current);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onException(FileInfo fileInfo, Exception e) {
        // Falls back to the generic transfer failure text when the exception carries no message.
        toast(e.getMessage() == null ? getString(R.string.chat_file_transmit_failed) : e.getMessage());
    }

    @Override
    public void onFileDeleteComplete(boolean isSuccess, FileInfo fileInfo) {
        if (isSuccess) {
            // On success only the adapter is told to drop the entry. On failure the row stays and
            // a toast explains why.
            mAdapter.delete(fileInfo);
        } else {
            toast(R.string.chat_delete_fail);
        }
    }

    @Override
    public void clearPending() {
        // The null and isShowing checks make this safe to call repeatedly or before any dialog has
        // been shown.
        if (mPendingDialog != null && mPendingDialog.isShowing()) {
            mPendingDialog.dismiss();
        }
    }

    @Override
    public void showPending() {
        showPending(R.string.chat_please_wait);
    }

    @Override
    public void showPending(int resId) {
        clearPending();
        // Indeterminate and not cancelable, so it stays up until clearPending runs. onDestroy also
        // calls clearPending before the activity goes away.
        mPendingDialog = ProgressDialog.show(this, null, getString(resId), true, false);
    }

    @Override
    public void toast(int resId) {
        ToastUtils.display(this, resId);
    }

    @Override
    public void toast(String string) {
        ToastUtils.display(this, string);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        clearPending();
        if (mPresenter != null) {
            // Tells the presenter the screen is going away. It is skipped if no presenter was ever
            // created.
            mPresenter.onActivityDestroy();
        }
        super.onDestroy();
    }
}
