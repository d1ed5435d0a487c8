/*
 * Screen listing contact entry rows. onCreate asks ContactDisplayItemFactory once for the items of
 * getDisplayType() and shows them through a small inline adapter that lets each item draw its own
 * icon and tip. A tap is handed to that item's onClick with this activity. Subclasses change only
 * the display type, and the rows, their look and their actions all come from the items.
 */
package com.nd.module_im.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

import java.util.List;

/**
 * The contacts hub: friends, groups, organisation, blacklist, public accounts... one row each,
 * as registered in ContactDisplayItemFactory.
 */
public class ContactActivity extends BaseIMCompatActivity {

    /**
     * Intent extra that decides whether the up arrow shows. When absent it counts as true, so
     * callers pass false to hide the arrow.
     */
    public static final String KEY_SHOW_BACK_BTN = "KEY_SHOW_BACK_BTN";

    /**
     * Fetched once in onCreate and never refreshed while the screen lives.
     */
    private List<IContactDisplayItem> mItems;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_contact);
        setSupportActionBar(toolbar);
        // The default of true means a plain start(context) always shows the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(KEY_SHOW_BACK_BTN, true));

        // getDisplayType() is a hook, so a subclass such as CloudContactActivity picks which list
        // is loaded here.
        mItems = ContactDisplayItemFactory.instance.getDisplayItems(getDisplayType());
        ListView listView = (ListView) findViewById(R.id.lv_contact_items);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public IContactDisplayItem getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, since the items carry no ids of their own here.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is offered. Every row uses the same layout, so
                // any convertView fits.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(ContactActivity.this).inflate(R.layout.chat_contact_item, parent, false);
                IContactDisplayItem item = getItem(position);
                item.showIcon((ImageView) row.findViewById(R.id.iv_contact_item_icon));
                item.showTip((TextView) row.findViewById(R.id.tv_contact_item_name), false);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no headers, so the click position indexes mItems directly.
                mItems.get(position).onClick(ContactActivity.this);
            }
        });
    }

    /**
     * Which entries the hub shows.
     */
    protected ContactDisplayType getDisplayType() {
        return ContactDisplayType.NORMAL;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the hub, returning to whatever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
