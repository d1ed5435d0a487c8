/*
 * Shows one chat. It builds the ChatFragment subclass that the intent names, hands it the intent's
 * extras and adds it to the container, or reuses the fragment the manager kept across recreation.
 * Picker results and the back key go to that fragment, and a chat error or the up button closes
 * the activity.
 */
package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

/**
 * Hosts one chat: the intent's "type" names the ChatFragment class (person, group, public
 * account...), its other extras (contactId, conversationId, name) go to the fragment.
 */
public class ChatActivity extends BaseIMCompatActivity implements ChatFragment.ChatUIInterface {

    private static final String TAG = "ChatActivity";
    private static final String FRAGMENT_TAG = "chat";

    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment under this tag with its
        // arguments, so adding a new one would stack a second chat.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof ChatFragment) {
            mChatFragment = (ChatFragment) existing;
            return;
        }
        mChatFragment = createFragment(getIntent());
        // An unusable type leaves nothing to show, so the activity closes rather than stay empty.
        if (mChatFragment == null) {
            finish();
            return;
        }
        mChatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, mChatFragment, FRAGMENT_TAG).commit();
    }

    /**
     * The chat screen the intent names; a person chat when it names none.
     */
    static ChatFragment createFragment(Intent intent) {
        Object type = intent.getSerializableExtra("type");
        // A missing or non-Class extra falls back to the person chat. A Class that is not a
        // ChatFragment, or one that newInstance cannot build (no usable no-argument constructor),
        // gives null.
        Class<?> fragmentClass = type instanceof Class ? (Class<?>) type : ChatFragment_P2P.class;
        if (!ChatFragment.class.isAssignableFrom(fragmentClass)) {
            Log.e(TAG, "not a chat screen: " + fragmentClass);
            return null;
        }
        try {
            return (ChatFragment) fragmentClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + fragmentClass + ": " + e);
            return null;
        }
    }

    ChatFragment getChatFragment() {
        return mChatFragment;
    }

    /**
     * The input bar starts its pickers from this activity: their results go on to the chat.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library marks requests started by a fragment with the fragment's index in
        // the upper 16 bits and delivers those itself. Only codes below 65536, which were started
        // from the activity, are forwarded here, so no result reaches the chat twice.
        if (mChatFragment != null && (requestCode >> 16) == 0) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onChatError() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment may consume the back key, and the activity goes back only when it returns
        // false.
        if (mChatFragment != null && mChatFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
