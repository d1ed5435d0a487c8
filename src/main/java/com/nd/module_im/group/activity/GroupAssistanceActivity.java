/*
 * Shows two tabs over a ViewPager, with approval requests on the first page and notices on the
 * second; the toolbar's up button closes the screen. The titles array gives both the tab labels
 * and the page count. Adding a page therefore means adding a title and a case in getItem.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.fragment.GroupAssistanceApprovalFragment;
import com.nd.module_im.group.fragment.GroupAssistanceNoticeFragment;

/**
 * The group assistant: requests to approve (join requests, invitations) and notices (group
 * dismissed, member quit...) on two tabs.
 */
public class GroupAssistanceActivity extends BaseIMCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_group_assistance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_group_assistance);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String[] titles = {getString(R.string.chat_group_assistance_approve), getString(R.string.chat_group_assistance_notice)};
        ViewPager pager = (ViewPager) findViewById(R.id.vp_group_assistance);
        // FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem
        // only for a page that has none yet. The TabLayout below takes its tabs and their labels
        // from this adapter.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gives the notice page.
                return position == 0 ? GroupAssistanceApprovalFragment.newInstance() : GroupAssistanceNoticeFragment.newInstance();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_group_assistance)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; it finishes the screen instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
