/*
 * Conversation list screen. refresh rebuilds mConversations from every IConversation through
 * RecentConversationFactory, sorts it with ORDER and redraws the adapter. The presenter's IM,
 * name, user and network listeners are registered in onCreate and removed in onDestroy. Their
 * callbacks post their work through runOnUiThread, so they may arrive on any thread. An
 * ACTION_REFRESH broadcast and every onResume also refresh the list. The optional toolbar menu
 * comes from TitleMenuFactory, and connection or network loss shows a tip above the list.
 */
package com.nd.module_im.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.presenter.impl.RecentContactPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.TitleMenuFactory;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The conversation list (the Friend tab's page chat_list): pinned conversations first, then the
 * latest; each row with its unread count, a click opens the chat, a long click its menu.
 */
public class RecentContactActivity extends BaseIMCompatActivity implements IRecentContactPresenter.IView {

    private ListView mListView;
    private TextView mTvNetworkTip;
    private TextView mTvEmpty;
    /**
     * Final and shared with the adapter, which reads it directly; refresh replaces its contents in
     * place, never the list object.
     */
    private final List<RecentConversation> mConversations = new ArrayList<>();
    private final RecentAdapter mAdapter = new RecentAdapter();
    private IRecentContactPresenter mPresenter;
    /**
     * Starts empty, so onOptionsItemSelected finds no match when the right button is hidden and
     * onCreateOptionsMenu never fills it.
     */
    private List<ITitleMenu> mTitleMenus = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy, so refresh broadcasts are heard for
     * the whole life of the activity, not only while it is visible.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * Pinned first (latest pin on top), then by the time of the latest message.
     */
    static final Comparator<RecentConversation> ORDER = new Comparator<RecentConversation>() {
        @Override
        public int compare(RecentConversation a, RecentConversation b) {
            // A larger up time sorts first; with equal up times, the later message sorts first.
            // Example: up times 300 and 0 put the first ahead whatever their message times; both
            // at 0 with times 900 and 500 put 900 ahead.
            if (a.getUpTime() != b.getUpTime()) {
                return a.getUpTime() > b.getUpTime() ? -1 : 1;
            }
            if (a.getTime() != b.getTime()) {
                return a.getTime() > b.getTime() ? -1 : 1;
            }
            // Equal keys return 0, and Collections.sort is stable, so ties keep the order
            // getAllConversations gave.
            return 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_recent_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_tab_message);
        setSupportActionBar(toolbar);
        mListView = (ListView) findViewById(R.id.lv_recent_contact);
        mTvNetworkTip = (TextView) findViewById(R.id.tv_network_tip);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mTvEmpty);

        mPresenter = new RecentContactPresenter(this);
        // Every register call here has a matching removal in onDestroy; a new listener needs its
        // removal added there too.
        mPresenter.registerImObserver();
        mPresenter.addNameChangeListener();
        mPresenter.addUserChangeListener();
        mPresenter.registerNetworkChangeListener();
        registerReceiver(mRefreshReceiver, new IntentFilter(RecentConversation.ACTION_REFRESH));
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each return to this screen, picking up changes made while another screen
        // was in front.
        refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mRefreshReceiver);
        mPresenter.unregisterImObserver();
        mPresenter.removeNameChangeListener();
        mPresenter.removeUserChangeListener();
        mPresenter.unregisterNetworkChangeListener();
        super.onDestroy();
    }

    /**
     * Reads every conversation again and sends the unread count to the tab badge.
     */
    void refresh() {
        // The factory is cleared before building; conversations for which it returns null are left
        // out.
        RecentConversationFactory.instance.clear();
        List<RecentConversation> list = new ArrayList<>();
        for (IConversation conversation : ConversationUtils.getAllConversations()) {
            RecentConversation recent = RecentConversationFactory.instance.createRecentConversation(conversation);
            if (recent != null) {
                list.add(recent);
            }
        }
        // Sorted in a new list before mConversations is replaced, so the adapter never sees a
        // half-built list.
        Collections.sort(list, ORDER);
        mConversations.clear();
        mConversations.addAll(list);
        mAdapter.notifyDataSetChanged();
        IMComponent.notifyMessageCountAsync(false);
    }

    /**
     * Returns the live list itself, which refresh clears and refills; callers see later changes.
     */
    List<RecentConversation> getConversations() {
        return mConversations;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!IMComConfig.getRecentContactRightBtnVisible()) {
            return super.onCreateOptionsMenu(menu);
        }
        mTitleMenus = TitleMenuFactory.getInstance().buildMenu();
        // Each ITitleMenu becomes an item whose id is the menu's own id and whose order is its
        // index; an icon is set only when it is non-zero.
        for (int i = 0; i < mTitleMenus.size(); i++) {
            ITitleMenu titleMenu = mTitleMenus.get(i);
            MenuItem item = menu.add(Menu.NONE, titleMenu.getId(), i, titleMenu.getLabel(this));
            if (titleMenu.getIcon() != 0) {
                item.setIcon(titleMenu.getIcon());
            }
            item.setShowAsAction(titleMenu.getShowAsAction());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matches the clicked item by id against the menus built above; the first match handles
        // it.
        for (ITitleMenu titleMenu : mTitleMenus) {
            if (titleMenu.getId() == item.getItemId()) {
                titleMenu.onClick(this);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by the IM, name and user callbacks, since refresh touches views and must run on the UI
     * thread.
     */
    private void refreshOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onIMConnectionStatusChanged(final IMConnectionStatus connectionStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only DISCONNECT shows the tip; any other status hides it.
                if (connectionStatus == IMConnectionStatus.DISCONNECT) {
                    mTvNetworkTip.setText(R.string.chat_network_unavailable);
                    mTvNetworkTip.setVisibility(View.VISIBLE);
                } else {
                    mTvNetworkTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onForceOffLine() {
        // Opens the page that IMComConfig gives for a forced logout.
        AppFactory.instance().goPage(this, IMComConfig.getForceLogoutPageUri().getPageUrl());
    }

    @Override
    public void onMessageSend(ISDPMessage message) {
        refreshOnUiThread();
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        refreshOnUiThread();
    }

    @Override
    public void onFileTransmitStatusChanged(ISDPMessage message, ISDPFile file) {
    }

    @Override
    public void onMessageDeleted(ISDPMessage message, String conversationUri) {
        refreshOnUiThread();
    }

    @Override
    public void OnUserInfoChange(String uid, User userInfo) {
        refreshOnUiThread();
    }

    @Override
    public void onNameChanged(String sid, String name) {
        refreshOnUiThread();
    }

    @Override
    public void onNetworkChanged(final boolean isConnected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Here the tip follows the device network state; whichever of this and
                // onIMConnectionStatusChanged runs last decides whether it shows.
                mTvNetworkTip.setText(R.string.chat_network_unavailable);
                mTvNetworkTip.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }
        });
    }

    private class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public RecentConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when it is a RecentContactItemView, otherwise builds a new
            // one, then binds the conversation at this position.
            RecentContactItemView itemView = convertView instanceof RecentContactItemView
                    ? (RecentContactItemView) convertView : new RecentContactItemView(RecentContactActivity.this);
            itemView.setData(getItem(position));
            return itemView;
        }
    }
}
