/*
 * Shows one group's text and, when the launching intent allows it, lets the user edit it;
 * subclasses supply the presenter, the title and the save action. onCreate reads the group id and
 * edit permission, wires up the views, then calls fresh so the subclass can load content. The
 * EditText is read-only while its key listener is null. startEdit puts back the saved listener and
 * finishEditCommit removes it again, so that listener also serves as the edit-mode flag that the
 * menu and back handlers check. The menu item switches between entering edit mode and handing the
 * text to editSaveClick.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;

public abstract class GroupShowBaseActivity extends BaseIMCompatActivity implements IGroupMessagePresenter.View {

    /**
     * Intent extra keys also used by the subclasses' start helpers: GROUPID must carry a non-zero
     * long, and GROUPROLE a boolean that turns editing on.
     */
    protected static final String GROUPID = "groupId";
    protected static final String GROUPROLE = "group_role";

    protected long mGroupId;
    private EditText mContentEdit;
    /**
     * Read from GROUPROLE; the edit menu item can appear only when this is true.
     */
    private boolean mEditable;
    IGroupMessagePresenter mPresenter;

    private Toolbar mToolbar;
    private MenuItem mSettingItem;
    /**
     * Text captured when editing begins, so onBackPressed can restore it and discard changes.
     */
    private String mBeforeEditTxt;
    private TextView mLimitHint;
    /**
     * Set when finishEditCommit runs before the menu exists, so onCreateOptionsMenu can still show
     * the edit item; until then the item stays hidden, even for editors.
     */
    private boolean notifyShowSettingItem;

    /**
     * Hard cap on content length, enforced by the input filter and shown in the counter.
     */
    public static final int GROUP_INTRODUCTION_MAX_LENGTH = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_show_message);
        initComponent();
        initEvent();

        // Called last so that the subclass presenter, created in initComponent, already exists.
        fresh();
    }

    private void initEvent() {
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 12 characters give "12 / 255"; the length filter keeps the first
                // number at or below 255.
                String hint = String.format("%d / %d", s.length(), GROUP_INTRODUCTION_MAX_LENGTH);
                mLimitHint.setText(hint);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected abstract void fresh();

    /**
     * Receives the text when the menu item is tapped during editing; edit mode ends only through
     * setEditContent or a back press.
     */
    protected abstract void editSaveClick(String editStr);

    /**
     * Replaces the content and leaves edit mode; this is also the first point at which the edit
     * item can become visible.
     */
    public void setEditContent(String msg) {
        mContentEdit.setText(msg);
        finishEditCommit();
    }

    public void setEditHint(@StringRes int hintRes) {
        mContentEdit.setHint(hintRes);
    }

    public void setToolbarTitle(@StringRes int titleRes) {
        getSupportActionBar().setTitle(titleRes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_show_message, menu);
        mSettingItem = menu.findItem(R.id.menu_setting);
        // Both are required: an editable role, and content that has been set at least once.
        if (mEditable && notifyShowSettingItem) {
            mSettingItem.setVisible(true);
            mSettingItem.setTitle(R.string.chat_quick_replay_edit);
            mSettingItem.setIcon(R.drawable.chat_bt_header_edit);
        } else {
            mSettingItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            res = true;
        } else {
            if (item.getItemId() == R.id.menu_setting) {
                // A null key listener means the field is read-only, so the tap enters edit mode;
                // otherwise it saves.
                if (mContentEdit.getKeyListener() == null) {
                    this.startEdit();
                } else {
                    editSaveClick(mContentEdit.getText().toString());
                }
            }
            // Even after handling the edit item, the call still goes to the superclass, and its
            // return value is used.
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onBackPressed() {

        // During editing, back discards the changes and leaves edit mode instead of closing the
        // screen.
        if (mContentEdit.getKeyListener() != null) {
            mContentEdit.setText(mBeforeEditTxt);
            finishEditCommit();
        } else {
            super.onBackPressed();
        }
    }

    private void finishEditCommit() {

        ActivityUtil.hideSoftInput(this);

        // If the menu is not inflated yet, this records that the item should appear once it is.
        if (mSettingItem != null) {
            if (mEditable) {
                mSettingItem.setVisible(true);
                mSettingItem.setTitle(R.string.chat_quick_replay_edit);
                mSettingItem.setIcon(R.drawable.chat_bt_header_edit);
            }
        } else {
            notifyShowSettingItem = true;
        }

        // Dropping the key listener makes the field read-only and marks edit mode as off.
        mContentEdit.setKeyListener(null);
        mContentEdit.clearFocus();
        setEditHint(R.string.chat_empty);
        mLimitHint.setVisibility(View.GONE);
    }

    protected void startEdit() {

        if (mSettingItem != null) {
            mSettingItem.setTitle(R.string.chat_finish);
            mSettingItem.setIcon(R.drawable.chat_ic_check_grey);
        }

        mBeforeEditTxt = mContentEdit.getText().toString();
        // Restores the listener that initComponent stored in the tag.
        mContentEdit.setKeyListener((KeyListener) mContentEdit.getTag());
        mContentEdit.setGravity(Gravity.TOP);
        mContentEdit.setSingleLine(false);
        mContentEdit.setHorizontallyScrolling(false);
        mContentEdit.requestFocus();

        ActivityUtil.showSoftInput(this, mContentEdit);

        // Setting the same text again fires the TextWatcher, so the counter shows the current
        // length (e.g. "40 / 255") before any typing; select-all lets the user overwrite the text
        // at once.
        mContentEdit.setText(mBeforeEditTxt);
        Selection.selectAll(mContentEdit.getText());

        mLimitHint.setVisibility(View.VISIBLE);
    }

    /**
     * Called once, from initComponent, after mGroupId is read, so implementations may use the id.
     */
    protected abstract IGroupMessagePresenter getPresenter();


    private void initComponent() {

        // 0 is both the default and the rejected value, so a missing extra aborts creation with an
        // exception.
        mGroupId = getIntent().getLongExtra(GROUPID, 0);
        mEditable = getIntent().getBooleanExtra(GROUPROLE, false);

        if (mGroupId == 0) {
            throw new IllegalArgumentException("GroupId is Empty!");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContentEdit = (EditText) findViewById(R.id.groupshow_edit);
        mPresenter = getPresenter();

        mContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GROUP_INTRODUCTION_MAX_LENGTH)});
        // keep the original key listener so editing can be switched back on later
        mContentEdit.setTag(mContentEdit.getKeyListener());
        // The field starts read-only until startEdit.
        mContentEdit.setKeyListener(null);

        mLimitHint = (TextView) findViewById(R.id.tvLimitHint);
        mLimitHint.setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(GroupShowBaseActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter's pending work is cancelled when the screen is destroyed.
            mPresenter.cannelAll();
        }
    }
}
