/*
 * Lists the stored quick replies and lets the user add or delete them. Each change goes to
 * QuickReplyOperator's store first, then to the mReplies list given to the adapter, and
 * notifyDataSetChanged then redraws the list.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.adapter.QuickReplyAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;

/**
 * Settings of the quick replies: add one, long-click one to delete it.
 */
public class QuickReplyAcitivty extends BaseIMCompatActivity {

    private QuickReplyAdapter mAdapter;
    private QuickReplyList mReplies;
    private EditText mEtReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_quick_reply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_quick_reply_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEtReply = (EditText) findViewById(R.id.et_quick_reply);
        ListView listView = (ListView) findViewById(R.id.lv_quick_reply);
        mReplies = QuickReplyOperator.getInstance().getReply();
        mAdapter = new QuickReplyAdapter(this, mReplies);
        mAdapter.setState(QuickReplayItemView.ITEM_STATE.NORMAL_STATE);
        listView.setAdapter(mAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long click deletes at once, with no confirmation; returning true consumes it,
                // so no regular click follows.
                QuickReply reply = mAdapter.getItem(position);
                QuickReplyOperator.getInstance().deleteReply(reply);
                mReplies.remove(reply);
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        findViewById(R.id.btn_quick_reply_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReply();
            }
        });
    }

    void addReply() {
        String text = mEtReply.getText().toString().trim();
        // The input is trimmed first, so text made only of spaces adds nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        QuickReply reply = new QuickReply();
        reply.setText(text);
        // The new reply goes after the last one: an empty list gives order 0, and a last order of
        // 4 gives 5.
        reply.setOrder(mReplies.isEmpty() ? 0 : mReplies.get(mReplies.size() - 1).getOrder() + 1);
        // Stored before it is added to the list, so the screen shows only replies already handed
        // to the store.
        QuickReplyOperator.getInstance().insertReply(reply);
        mReplies.add(reply);
        mAdapter.notifyDataSetChanged();
        // The box is cleared only after a reply was added; empty input leaves it as typed.
        mEtReply.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
