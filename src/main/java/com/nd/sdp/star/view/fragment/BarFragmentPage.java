/*
 * Forum screen with three swipeable tabs (all posts, hot posts and posts from the user's city)
 * whose page fragments come from another component through AppFactory events, plus a dimming mask
 * for an embedded music box. The city code comes from the fragment arguments or, when empty, from
 * the user's profile via a command. onShow loads it and rebuilds the pager until a load succeeds,
 * and a CHANGE_LOCATION broadcast reloads it from the profile. EventBus links the page and the
 * music box: this page posts a close event and shows or hides the mask when told.
 */
package com.nd.sdp.star.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.utils.StringUtils;
import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.DistinctCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.command.SocialCmd;
import com.nd.sdp.star.communication.eventBus.JayBarFragmentEvent;
import com.nd.sdp.star.communication.eventBus.JayMusicEvent;
import com.nd.sdp.star.model.domain.DistrictList;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.widget.ScllorTabView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import de.greenrobot.event.EventBus;

public class BarFragmentPage extends BaseFragment {
    /**
     * Semi-transparent black for unselected tab labels; SELECTOR_COLOR marks the selected tab and
     * the indicator.
     */
    private static int COLOR = Color.parseColor("#55000000");
    private static int SELECTOR_COLOR = Color.parseColor("#DC487F");

    private ScllorTabView mScllorTabView;
    private TextView tabAll, tabHot, tabCity;
    private ImageView imgEdit;
    private ImageView imgMsg;
    private ImageView imgRed;
    private ViewPager mViewPager;
    private ForumPagerAdapter mAdapter;

    /**
     * True once the city and pager are set up; while false, each onShow tries to load again.
     */
    private boolean isSuccess = false;
    private ChangeLocationReceiver receiver;


    /**
     * Caches one page fragment per pager position so getItem creates each only once. It is cleared
     * before the pager is rebuilt so the city page is made again with the current cityCode.
     */
    private SparseArray<Fragment> viewLists;
    /**
     * Empty means the city is unknown; getData parses it with Integer.parseInt, so a non-empty
     * value must be numeric.
     */
    private String cityCode = "";

    public static String CHANGE_LOCATION = "com.nd.sdp.star.CHANGE_LOCATION";

    private JayMusicBoxFragment mJayMusicBox;
    private View mViewJayMusicBoxMask;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_bar;
    }

    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {

        // Requires arguments to have been set on the fragment, or getArguments returns null and
        // this throws.
        cityCode = getArguments().getString("city_code");
        init();
        changeColor(0);
        receiver = new ChangeLocationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHANGE_LOCATION);
        // Paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(receiver,intentFilter);

    }

    private void init() {

        tabAll = (TextView) findById(R.id.tab_all);
        tabHot = (TextView) findById(R.id.tab_hot);
        tabCity = (TextView) findById(R.id.tab_city);
        imgEdit = (ImageView) findById(R.id.img_edit);
        imgMsg = (ImageView) findById(R.id.img_msg);
        imgRed = (ImageView) findById(R.id.img_red);
        imgRed.setVisibility(View.INVISIBLE);

        mViewPager = (ViewPager) findById(R.id.viewPager);
        // Keeps the pages on either side of the current one alive, so with three pages all of them
        // stay created.
        mViewPager.setOffscreenPageLimit(3);
        mScllorTabView = (ScllorTabView) findById(R.id.scllorTabView);
        mScllorTabView.setTabNum(3);
        mScllorTabView.setCurrentNum(0);
        mScllorTabView.setSelectedColor(SELECTOR_COLOR);

        viewLists = new SparseArray<>();


        mViewJayMusicBoxMask = (View)findById(R.id.view_jay_music_mask);
        // Consumes every touch so the content under the mask gets none; lifting the finger posts
        // the close event for the music box.
        mViewJayMusicBoxMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        closeMusicBox();
                        break;
                }
                return true;
            }
        });
        makeJayMusicBox();
        // Enables onEventMainThread; paired with unregister in onDestroy.
        EventBus.getDefault().register(BarFragmentPage.this);
    }


    private void makeJayMusicBox(){
        // Guard so the music box child fragment is added only once.
        if(mJayMusicBox == null){
            mJayMusicBox = new JayMusicBoxFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.rl_jay_music_box, mJayMusicBox);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 从服务器取数据
     */
    private void getDataFromService() {
        // Cleared first so getItem builds fresh fragments for the new adapter that initPagers
        // installs.
        viewLists.clear();
        postCommand(MeInfoCmd.getUserSubInfo(), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUserInfo((UserInfo) result);
            }

            public void handleUserInfo(UserInfo result) {
                // A null profile leaves isSuccess false and the pager unchanged, so the next
                // onShow retries.
                if (result != null) {
                    // The profile's district code replaces any city code taken from the arguments.
                    cityCode = String.valueOf(result.getDistrictCode());
                    initPagers(cityCode);
                    // This second request only fills in the city tab's label, because the pager is
                    // already built.
                    postCommand(DistinctCmd.getAddressInfoByCode(result.getDistrictCode()), new CmdCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleDistrictInfo((DistrictList) result);
                        }

                        public void handleDistrictInfo(DistrictList result) {
                            // Uses the first district's name; a null result or an empty list falls
                            // back to the default city label.
                            if (result != null && result.getDistrictNewItems().length > 0) {
                                tabCity.setText(result.getDistrictNewItems()[0].getName());
                            } else {
                                tabCity.setText(R.string.jay_bar_tab_city);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            tabCity.setText(R.string.jay_bar_tab_city);
                        }
                    });
                    isSuccess = true;
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the pager is still built with no city so the page still works, and
                // isSuccess stays false so the next onShow retries.
                Toast.makeText(getActivity(), "获得地区信息失败!", Toast.LENGTH_SHORT).show();
                cityCode = "";
                initPagers("");
                isSuccess = false;
            }
        });
    }

    private void getData() {
        viewLists.clear();
        initPagers(cityCode);
        // Throws NumberFormatException if cityCode is not a whole number; onShow calls this only
        // when cityCode is non-empty.
        postCommand(DistinctCmd.getAddressInfoByCode(Integer.parseInt(cityCode)), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDistrictInfo((DistrictList) result);
            }

            public void handleDistrictInfo(DistrictList result) {
                if (result != null && result.getDistrictNewItems().length > 0) {
                    tabCity.setText(result.getDistrictNewItems()[0].getName());
                } else {
                    tabCity.setText(R.string.jay_bar_tab_city);
                }
            }

            @Override
            public void onFail(Exception e) {
                tabCity.setText(R.string.jay_bar_tab_city);

            }
        });
        // Set at once, before the district lookup answers, so a failed label lookup does not cause
        // a reload.
        isSuccess = true;
    }


    private void initPagers(String cityCode) {
        // Tab handlers are set again on each rebuild; setOnClickListener replaces the earlier
        // ones.
        initEvent();
        // A new adapter each time, together with the cleared viewLists, makes the pages get built
        // again; getItem reads the cityCode field when it creates the city page.
        mAdapter = new ForumPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Feeds the page index and scroll fraction to the tab indicator so it follows the
                // swipe.
                mScllorTabView.setOffset(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                changeColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        changeColor(0);
    }

    private void initEvent() {
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the tab that is already showing asks the forum component to refresh that
                // list; otherwise it switches page and recolours the tabs.
                if (mViewPager.getCurrentItem() == 0) {
                    AppFactory.instance().triggerEventSync(getActivity(), "f_pull_down_refresh_all_fragment", new MapScriptable<>());
                } else {
                    mViewPager.setCurrentItem(0);
                    changeColor(0);
                }
            }
        });
        tabHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mViewPager.getCurrentItem() == 1) {
                    AppFactory.instance().triggerEventSync(getActivity(), "f_pull_down_refresh_hot_post_fragment", new MapScriptable<>());
                } else {
                    mViewPager.setCurrentItem(1);
                    changeColor(1);
                }
            }
        });
        tabCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mViewPager.getCurrentItem() == 2) {
                    AppFactory.instance().triggerEventSync(getActivity(), "f_pull_down_refresh_same_city_fragment", new MapScriptable<>());
                } else {
                    mViewPager.setCurrentItem(2);
                    changeColor(2);
                }
            }
        });
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the forum's post editor for the configured section.
                AppFactory.instance().goPage(getActivity(), "cmp://com.nd.social.forum/forumPostSendPage?sectionId="+ NDConstants.LONG_TEAM_OR_COMMUNITY_ID);
            }
        });
        imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppFactory.instance().goPage(getActivity(), "cmp://com.nd.social.forum/forumMessageBoxPage");
            }
        });
    }

    /**
     * Greys all three labels, then highlights the one at index. For example, index 1 highlights
     * the hot tab, and any index outside 0 to 2 leaves all three grey.
     */
    private void changeColor(int index) {
        tabAll.setTextColor(COLOR);
        tabHot.setTextColor(COLOR);
        tabCity.setTextColor(COLOR);
        if (index == 0) {
            tabAll.setTextColor(SELECTOR_COLOR);
        } else if (index == 1) {
            tabHot.setTextColor(SELECTOR_COLOR);
        } else if (index == 2) {
            tabCity.setTextColor(SELECTOR_COLOR);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The unread count is refreshed on every show, whether or not the data has loaded.
        getForumUnreadCount();
        // With no city code, the city is fetched from the profile; with one, it is used directly.
        // After a success, the existing pages are only refreshed.
        if (!isSuccess) {
            if (StringUtils.isEmpty(cityCode)) {
                getDataFromService();
            } else {
                getData();
            }
        } else {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }

        // Paired with onUmPageEnd in onHide under the same page name.
        onUmPageStart("BarFragmentPage");
    }

    @Override
    public void onHide() {
        super.onHide();

        onUmPageEnd("BarFragmentPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 获取微社区的未读数
     */
    private void getForumUnreadCount() {
        postCommand(SocialCmd.getForumUnreadCount(getActivity()), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUnreadCount((Integer) result);
            }

            public void handleUnreadCount(Integer result) {
                // More than zero unread shows the red dot; zero or a failed request hides it.
                if (result > 0) {
                    imgRed.setVisibility(View.VISIBLE);
                } else {
                    imgRed.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                imgRed.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * 城市跳转后的广播接受者
     */
    private class ChangeLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals(CHANGE_LOCATION)) {
                getDataFromService();
            }
        }
    }

    class ForumPagerAdapter extends FragmentStatePagerAdapter {

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three tab labels and the indicator's tab count.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // A negative index means no fragment is cached for this position yet.
            if (viewLists.indexOfKey(position) < 0) {
                if (position == 0) {
                    MapScriptable allPostParams=new MapScriptable();
                    allPostParams.put("forum_id",NDConstants.LONG_TEAM_OR_COMMUNITY_ID);
                    allPostParams.put("is_need_top_recommend",true);

                    // Takes the fragment from the first handler result under "all_post_fragment".
                    // The all and city pages ask for top recommendations; the hot page does not.
                    Fragment fragment=(Fragment)AppFactory.instance().triggerEventSync(getActivity(),"f_get_forum_all_post_fragment",allPostParams)[0].get("all_post_fragment");

                    viewLists.put(position, fragment);
                } else if (position == 1) {
                    MapScriptable hotPostParams=new MapScriptable();
                    hotPostParams.put("forum_id",NDConstants.LONG_TEAM_OR_COMMUNITY_ID);

                    Fragment fragment=(Fragment)AppFactory.instance().triggerEventSync(getActivity(),"f_get_forum_hot_post_fragment",hotPostParams)[0].get("hot_post_fragment");

                    viewLists.put(position, fragment);
                } else if (position == 2) {
                    MapScriptable param = new MapScriptable();
                    // The city page gets cityCode as it is at creation time. A later change only
                    // reaches it after viewLists is cleared and a new adapter is set, as both
                    // loaders do.
                    param.put("city_code",cityCode);
                    param.put("forum_id",NDConstants.LONG_TEAM_OR_COMMUNITY_ID);
                    param.put("is_need_top_recommend",true);

                    Fragment fragment=(Fragment)AppFactory.instance().triggerEventSync(getActivity(), "f_get_forum_same_city_post_fragment",param)[0].get("same_city_fragment");

                    viewLists.put(position, fragment);
                }
            }
            // A position outside 0 to 2 is never cached, so null is returned.
            return viewLists.get(position);
        }

        /**
         * Left empty so pages are not removed when scrolled away, and the fragments cached in
         * viewLists stay attached for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    /**
     * Posts a JayMusicEvent with code 1 on the default bus.
     */
    private void closeMusicBox(){
        JayMusicEvent jayMusicEvent = new JayMusicEvent();
        jayMusicEvent.setEvent(1);
        EventBus.getDefault().post(jayMusicEvent);
    }

    /**
     * EventBus delivers this on the main thread: code 0 shows the mask over the page and code 1
     * removes it, while a null event or any other code is ignored.
     */
    public void onEventMainThread(JayBarFragmentEvent jayBarFragmentEvent) {
        if (jayBarFragmentEvent != null) {
            switch (jayBarFragmentEvent.getEvent()) {
                case 0:
                    mViewJayMusicBoxMask.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    mViewJayMusicBoxMask.setVisibility(View.GONE);

                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the music box whenever this page is hidden.
        if(hidden){
            closeMusicBox();
        }
    }
}
