/*
 * Shows a user's collected goods in three swipeable tabs: CD, concert and other. The tab captions
 * are styled through StarAppUtils. onBasicCreate reads USER_ID and selectTabId from the launching
 * Intent and then runs initView. initView puts one fragment per tab into mapFragment, keyed 0 to
 * 2, and the pager adapter serves those fragments by position. The toolbar title is fixed for the
 * signed-in user's own collection. For any other user it is filled in later, after MeInfoCmd
 * returns that user's profile. onRestart refreshes all three fragments.
 */
package com.nd.sdp.star.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.star.view.fragment.JayMeCdFragmentPage;
import com.nd.sdp.star.view.fragment.JayMeConcertFragmentPage;
import com.nd.sdp.star.view.fragment.JayMeOtherFragmentPage;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * 收藏商品 Activity [个人中心]
 */
public class WareTabActivity extends BaseActivity {

    // 收藏商品 Tab
    private CommonTabPageIndicator indicator;

    private TextView mTitleText;
    private WareTabPagerAdapter mIndicatorAdapter;

    /**
     * Holds the tab fragments by position (0 CD, 1 concert, 2 other). getItem reads from here, so
     * these keys must match getCount and getPageTitle.
     */
    private SparseArray<BaseFragment> mapFragment = new SparseArray<>();
    private JayMeCdFragmentPage jayMeCdFragmentPage;
    private JayMeConcertFragmentPage jayMeConcertFragmentPage;
    private JayMeOtherFragmentPage jayMeOtherFragmentPage;

    /**
     * An empty id and the signed-in user's id both count as "own collection" in initView.
     */
    private String userId = "";
    private String selectTabId = "";

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ware_tab);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.common_color_activity_bg);
        toolbar.setTitle("");

        mTitleText = (TextView)findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The launching Intent must carry extras. initView calls equals on userId, so USER_ID must
        // be present.
        userId = getIntent().getExtras().getString("USER_ID");

        selectTabId = getIntent().getExtras().getString("selectTabId");

        initView();
    }

    @Override
    protected void afterCreate(Bundle bundle) {

    }

    @Override
    protected void onRestart(){
        super.onRestart();
        // The three fragments are created in initView during onBasicCreate, so they exist before
        // any restart, and each refresh reloads its tab's data when the user comes back.
        jayMeCdFragmentPage.refresh();
        jayMeConcertFragmentPage.refresh();
        jayMeOtherFragmentPage.refresh();
    }

    @Override
    protected void onResumeFragments(){
        super.onResumeFragments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pages come from mapFragment, not from new instances, so the fields and the pager share the
     * same fragment objects.
     */
    class WareTabPagerAdapter extends FragmentPagerAdapter {

        public WareTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mapFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 to 2 gets an empty caption.
            String str = "";
            if (position == 0) {
                str = getResources().getString(R.string.ware_jayme_cd);
            } else if (position == 1) {
                str = getResources().getString(R.string.ware_concert);
            } else if (position == 2) {
                str = getResources().getString(R.string.ware_other);
            }
            return StarAppUtils.getAwardTitleText(getApplicationContext(), str);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    private void getUserName() {
        // Fetches the viewed user's profile only to choose the title wording. On failure the title
        // stays unset.
        postCommand(MeInfoCmd.getMeInfoV09(userId), new CommandCallback() {
            @Override
            public void onSuccess(Object object) {
                MeInfo result = (MeInfo) object;
                updateUserName(result);
            }

            public void updateUserName(MeInfo result) {
                setUserName(result);
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void setUserName(MeInfo meInfo) {
        // Sex 0 shows the "her" title and 1 shows "his". -1 and every other value fall through to
        // the neutral "its" title.
        if(meInfo.getUserInfo().getSex() == 0 ){
            mTitleText.setText(this.getResources().getString(R.string.collection_her_goods));
        } else if(meInfo.getUserInfo().getSex() ==  1){
            mTitleText.setText(this.getResources().getString(R.string.collection_his_goods));
        } else if(meInfo.getUserInfo().getSex() ==  -1){
            mTitleText.setText(this.getResources().getString(R.string.collection_its_goods));
        } else {
            mTitleText.setText(this.getResources().getString(R.string.collection_its_goods));
        }
    }

    private void initView() {
        mIndicatorAdapter = new WareTabPagerAdapter(getSupportFragmentManager());

        if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId()))) {
            mTitleText.setText("我的收藏品");
        } else {
            getUserName();
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mIndicatorAdapter);
        mIndicatorAdapter.notifyDataSetChanged();

        indicator = (CommonTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setVisibility(View.VISIBLE);

        jayMeCdFragmentPage = new JayMeCdFragmentPage();
        jayMeConcertFragmentPage = new JayMeConcertFragmentPage();
        jayMeOtherFragmentPage = new JayMeOtherFragmentPage();

        jayMeCdFragmentPage.setUserId(userId);
        jayMeConcertFragmentPage.setUserId(userId);
        jayMeOtherFragmentPage.setUserId(userId);

        mapFragment.put(0, jayMeCdFragmentPage);
        mapFragment.put(1, jayMeConcertFragmentPage);
        mapFragment.put(2, jayMeOtherFragmentPage);

        if(selectTabId != null) {
            // selectTabId is the tab index as text, for example "2" opens the "other" tab. A null
            // value keeps tab 0, and non-numeric text throws NumberFormatException.
            pager.setCurrentItem(Integer.parseInt(selectTabId));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
